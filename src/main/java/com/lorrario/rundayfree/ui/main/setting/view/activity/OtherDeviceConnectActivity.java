/*
 * Settings screen for linking one external data source at a time, shown as two switches tied to
 * connectType "GARMIN" and "SAMSUNG", plus a Bluetooth band switch served by inherited scan and
 * connection calls. The link itself is kept by the server. loadDeviceConnectInfo copies it into
 * preferences, and refreshConnectionState sets the switches from those preferences. The GARMIN
 * path runs like this: a worker thread fetches the authorization URL, handler message 1 opens a
 * web activity, onActivityResult passes on the verifier, a second worker fetches the token, and
 * message 2 saves it to the server. Switch state changes only after a server reply succeeds.
 */
package com.lorrario.rundayfree.ui.main.setting.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.PrefManager;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.dialog.popup.PopUpObject;
import com.lorrario.rundayfree.device.garmin.GarminConnector;
import com.lorrario.rundayfree.device.miband.MibandBaseActivity;
import com.lorrario.rundayfree.device.samsung.SamsungHealthManager;
import com.lorrario.rundayfree.network.volley.NetworkManager;
import com.lorrario.rundayfree.network.volley.response.DismissDeviceResponse;
import com.lorrario.rundayfree.network.volley.response.GetDeviceConnectResponse;
import com.lorrario.rundayfree.network.volley.response.SaveDeviceConnectResponse;
import com.lorrario.rundayfree.util.ConnectionChecker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OtherDeviceConnectActivity extends MibandBaseActivity {
    private PrefManager preferenceHelper;

    private GarminConnector garminConnector;
    private SamsungHealthManager samsungHealthManager;
    /**
     * Set on the fetch thread and read on the main thread once message 2 arrives; its two parts
     * are sent as token1 and token2.
     */
    private com.github.scribejava.core.model.a oauthToken;

    /**
     * Stays null until refreshConnectionState runs after a successful server reply, and switch
     * clicks are ignored until then. An empty string means nothing is linked.
     */
    private String connectType;
    private String authUrl;
    /**
     * The same code is passed to startActivityForResult and checked in onActivityResult.
     */
    private int oauthRequestCode = 1001;

    /**
     * One pattern is used both to parse the server's date strings and to format the date sent when
     * saving.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private Switch garminSwitch;
    private Switch samsungSwitch;
    Switch mibandSwitch;
    private ConnectionChecker networkChecker;

@Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected int setLayout() {
        return R.layout.other_device_connect_act;
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or different result does nothing, so the switches keep the state
        // refreshConnectionState last gave them.
        if (requestCode == oauthRequestCode && resultCode == RESULT_OK)  {
            // The verifier goes onto the connector before the fetch thread starts, because
            // getAccessToken runs after it.
            String oauthVerifier = data.getStringExtra("oauthVerifier");
            garminConnector.setOauthVerifier(oauthVerifier);
            fetchGarminAccessToken();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton(true);
        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f5f6fa));
        }

        garminConnector = new GarminConnector(getActivity(), mAppData);
        samsungHealthManager = new SamsungHealthManager(getActivity(), mAppData);
        preferenceHelper = mAppData.getPrefManager();



        // Consume every event except down and up so the switches cannot be dragged
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_UP) {
                    return true;
                }
                return false;
            }
        };

        networkChecker = new ConnectionChecker(getActivity(), false);

        garminSwitch = findViewById(R.id.garmin_switch);
        garminSwitch.setOnTouchListener(touchListener);
        // The switches start off; the real state is applied only when loadDeviceConnectInfo's
        // reply reaches refreshConnectionState.
        garminSwitch.setChecked(false);
        garminSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connectType == null) {
                    return;
                }
                if (connectType.equals("GARMIN")) {
                    // A Switch toggles itself before onClick runs, so this undoes the toggle. The
                    // linked switch stays on until a disconnect is confirmed and the server
                    // agrees.
                    garminSwitch.setChecked(true);
                    showDisconnectConfirm();
                } else {
                    // The switch is held off until a save succeeds. If a different source is
                    // linked, dialog 1031 asks first; if nothing is linked, authorization starts
                    // at once. For example, with connectType "SAMSUNG", tapping this switch turns
                    // it off, shows the dialog, and only a positive answer starts authorization.
                    garminSwitch.setChecked(false);
                    if (!connectType.equals("")) {
                        popupManager.createDialog(1031, new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onNegative(AlertDialog dialog) {
                                super.onNegative(dialog);
                            }

                            @Override
                            public void onPositive(AlertDialog dialog) {
                                super.onPositive(dialog);
                                // Nothing is dismissed here; the later save overwrites connectType
                                // and the stored tokens.
                                startGarminAuth();
                            }
                        }).show();
                    } else {
                        startGarminAuth();
                    }
                }
            }
        });

        samsungSwitch = findViewById(R.id.samsung_switch);
        samsungSwitch.setChecked(false);
        samsungSwitch.setOnTouchListener(touchListener);
        samsungSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (connectType == null) {
                    return;
                }
                if (connectType.equals("SAMSUNG")) {
                    samsungSwitch.setChecked(true);
                    showDisconnectConfirm();
                } else {
                    // Mirrors the garminSwitch handler, with connectSamsung in place of
                    // authorization.
                    samsungSwitch.setChecked(false);
                    if (!connectType.equals("")) {
                        popupManager.createDialog(1031, new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onNegative(AlertDialog dialog) {
                                super.onNegative(dialog);
                            }

                            @Override
                            public void onPositive(AlertDialog dialog) {
                                super.onPositive(dialog);
                                connectSamsung();
                            }
                        }).show();
                    } else {
                        connectSamsung();
                    }
                }
            }
        });

        // Placed after both switches are assigned, because refreshConnectionState writes to both.
        loadDeviceConnectInfo();

        mibandSwitch = findViewById(R.id.miband_switch);
        mibandSwitch.setChecked(false);
        // Only ACTION_UP is consumed, so the switch never toggles by itself. Its state is set by
        // the disconnect dialog or the inherited scan and connection calls.
        mibandSwitch.setOnTouchListener((v, event) -> {
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return false;
            }
            if (mibandSwitch.isChecked()) {
                showMibandDisconnectDialog();
            } else {
                scanDevice(new MibandScanListener(OtherDeviceConnectActivity.this));
            }
            return true;
        });
        // Wrapped because checkConnectedMiband is marked as requiring API 18.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            checkConnectedMiband();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the manager's session when the screen is destroyed.
        if (samsungHealthManager != null) {
            samsungHealthManager.disconnect();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return false;
    }

    /**
     * Both switches are cleared, then at most one is set from preferences. "GARMIN" also needs
     * garminConnector.isConnected(), while "SAMSUNG" relies on preferences alone. For example,
     * "GARMIN" stored but not connected leaves both off while connectType stays "GARMIN", so
     * tapping garminSwitch shows the disconnect dialog.
     */
    private void refreshConnectionState() {
        garminSwitch.setChecked(false);
        samsungSwitch.setChecked(false);
        connectType = preferenceHelper.getString("user_pref", getString(R.string.pref_connect_type), "");
        if (connectType.equals("GARMIN")) {
            if (garminConnector.isConnected()) {
                garminSwitch.setChecked(true);
            }
        } else if (connectType.equals("SAMSUNG")) {
            samsungSwitch.setChecked(true);
        }
    }

    private void saveGarminConnection() {
        // Set before saving, because saveDeviceConnect sends connectType and stores it in
        // preferences on success.
        connectType = "GARMIN";
        saveDeviceConnect(oauthToken.a(), oauthToken.b());
    }

    private void saveSamsungConnection() {
        connectType = "SAMSUNG";
        // This source has no OAuth token, so a fixed pair of strings fills the token slots.
        saveDeviceConnect("samsung", "health");
    }

    private void startGarminAuth() {
        // getAuthorizationUrl runs on a worker thread; message 1 brings the continuation back to
        // messageHandler so the activity is started from its thread.
        Thread garminAuthThread = new Thread(new Runnable() {
            @Override
            public void run() {
                authUrl = garminConnector.getAuthorizationUrl();
                messageHandler.sendEmptyMessage(1);
            }
        });
        garminAuthThread.start();
    }

    private void connectSamsung() {
        samsungHealthManager.connect(new SamsungHealthManager.SamsungConnectCallback() {
            @Override
            public void onConnectResult(boolean isConnected) {
                // A false result saves nothing, so the switch stays off.
                if (isConnected) {
                    saveSamsungConnection();
                }
            }
        });
    }

    private void disconnectDevice() {
        // The local session is closed only for "SAMSUNG"; the server dismissal below is sent for
        // any connectType.
        if (connectType.equals("SAMSUNG")) {
            samsungHealthManager.disconnect();
        }
        NetworkManager networkManager = new NetworkManager(getActivity());
        networkManager.dismissDevice(user.getLSeq(), user.getAccessToken(), connectType, new NetworkManager.ResultCallback() {
            @Override
            public void onResult(Object result, int timeoutCount) {
                if (result instanceof DismissDeviceResponse) {
                    // Only when the result is 30000 are all five link preferences reset: the type
                    // and tokens to empty strings and the two dates to 0. The refresh then turns
                    // both switches off and sets connectType to "".
                    if (((DismissDeviceResponse) result).getResult() == 30000) {
                        preferenceHelper.putString("user_pref", getString(R.string.pref_connect_type), "");
                        preferenceHelper.putString("user_pref", getString(R.string.pref_access_token), "");
                        preferenceHelper.putString("user_pref", getString(R.string.pref_token_secret), "");
                        preferenceHelper.putLong("user_pref", getString(R.string.pref_connect_date), 0L);
                        preferenceHelper.putLong("user_pref", getString(R.string.pref_current_update_date), 0L);
                        refreshConnectionState();
                    }
                }
            }
        });
    }

    private void loadDeviceConnectInfo() {
        // Offline, no request is made, so connectType stays null and both switch handlers return
        // early.
        if (!networkChecker.isNetworkAvailable()) {
            return;
        }
        NetworkManager networkManager = new NetworkManager(getActivity());
        networkManager.getDeviceConnect(user.getLSeq(), user.getAccessToken(), new NetworkManager.ResultCallback() {
            @Override
            public void onResult(Object result, int timeoutCount) {
                if (result instanceof GetDeviceConnectResponse) {
                    try {
                        GetDeviceConnectResponse response = (GetDeviceConnectResponse) result;
                        if (response.getResult() == 30000) {
                            long connectDate = 0;
                            // An empty date string is stored as 0. If parsing throws, every
                            // preference write and the refresh are skipped, so one bad date keeps
                            // the earlier state.
                            if (!response.connectDate.equals("")) {
                                Date date = dateFormat.parse(response.connectDate);
                                connectDate = date.getTime();
                            }
                            long updateDate = 0;
                            if (!response.updateDate.equals("")) {
                                Date date = dateFormat.parse(response.updateDate);
                                updateDate = date.getTime();
                            }
                            // The server's values replace all five link preferences before the
                            // switches are recomputed.
                            preferenceHelper.putString("user_pref", getString(R.string.pref_connect_type), response.connectDevice);
                            preferenceHelper.putString("user_pref", getString(R.string.pref_access_token), response.token1);
                            preferenceHelper.putString("user_pref", getString(R.string.pref_token_secret), response.token2);
                            preferenceHelper.putLong("user_pref", getString(R.string.pref_connect_date), connectDate);
                            preferenceHelper.putLong("user_pref", getString(R.string.pref_current_update_date), updateDate);
                            refreshConnectionState();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void fetchGarminAccessToken() {
        Thread fetchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The field is assigned before message 2 is sent, so the handler reads the new
                // token.
                oauthToken = garminConnector.getAccessToken();
                messageHandler.sendEmptyMessage(2);
            }
        });
        fetchThread.start();
    }

    private void openGarminAuthPage() {
        Intent intent = new Intent(getActivity(), OtherDeviceConnectWebActivity.class);
        // onActivityResult reads the verifier back under the "oauthVerifier" extra.
        intent.putExtra("authorizationUrl", authUrl);
        startActivityForResult(intent, oauthRequestCode);
    }



    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void checkConnectedMiband() {
        // The band switch mirrors whether the inherited check finds a connected device. If one is
        // found, its address is stored; if not, the stored band is reset.
        getConnectedMibandDevice(new MibandDeviceCallback() {
            @Override
            public void onDeviceConnected(BluetoothDevice device) {
                mibandSwitch.setChecked(true);
                setMiband(device.getAddress());
            }

            @Override
            public void onDeviceNotConnected() {
                mibandSwitch.setChecked(false);
                resetMiband();
            }
        });
    }

    private void showMibandDisconnectDialog() {
        popupManager.createDialog(1130, new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
            }

            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                // Disconnecting the band is local only: no server call is made.
                mibandSwitch.setChecked(false);
                resetMiband();
                Toast.makeText(getContext(), R.string.text_637, Toast.LENGTH_SHORT).show();
            }
        }).show();
    }

    // 1: authorization URL is ready, 2: access token has been fetched
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other code is ignored.
            switch (msg.what) {
                case 1:
                    openGarminAuthPage();
                    break;
                case 2:
                    saveGarminConnection();
                    break;
            }
        }
    };

    private void showDisconnectConfirm() {
        PopUpObject object = new PopUpObject(2, getString(R.string.text_5004), getString(R.string.text_5014), getString(R.string.text_4) , getString(R.string.text_3));
        popupManager.createDialog(object, new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
            }

            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                // Only the positive button unlinks; the negative button just closes the dialog.
                disconnectDevice();
            }
        }).show();
    }

    private void saveDeviceConnect(String token1, String token2) {
        // One timestamp is used for the string sent to the server and both stored dates. The
        // stored connect and update dates are therefore equal, with the sent string cut to whole
        // seconds.
        final long now = System.currentTimeMillis();
        final String strDate = dateFormat.format(new Date(now));

        NetworkManager networkManager = new NetworkManager(getActivity());
        networkManager.saveDeviceConnect(user.getLSeq(), user.getAccessToken(),
                connectType, token1, token2, strDate, new NetworkManager.ResultCallback() {
            @Override
            public void onResult(Object result, int timeoutCount) {
                if (result instanceof SaveDeviceConnectResponse) {
                    // On success, preferences take connectType, both tokens and now, then the
                    // switches are recomputed; any other reply leaves the preferences untouched.
                    if (((SaveDeviceConnectResponse) result).getResult() == 30000) {
                        preferenceHelper.putString("user_pref", getString(R.string.pref_connect_type), connectType);
                        preferenceHelper.putString("user_pref", getString(R.string.pref_access_token), token1);
                        preferenceHelper.putString("user_pref", getString(R.string.pref_token_secret), token2);
                        preferenceHelper.putLong("user_pref", getString(R.string.pref_connect_date), now);
                        preferenceHelper.putLong("user_pref", getString(R.string.pref_current_update_date), now);
                        refreshConnectionState();
                    }
                }
            }
        });
    }
}
