/*
 * Shows the user's shoes from the local database, newest registration first, and lets the user
 * pick the shoe in use, add new shoes and delete checked ones. At start, a logged-in user with
 * network gets a server sync through ShoesUtil before init builds the list; otherwise init runs on
 * local data at once. A tap toggles the selected id, which is written to the user's use_shoes_id
 * column right away. New shoes are stored locally first and then sent to the server, whose
 * returned id is saved on the shoe. Deletions go to the server first, and only rows it reports
 * back are removed locally; each change ends in reloadShoesList, which re-reads and re-sorts the
 * database.
 */
package com.lorrario.rundayfree.ui.plan.view.ready.setting.activity;

import adapter.ShoesListAdapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.db.ContentValue;
import com.lorrario.rundayfree.db.table.Shoes;
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.DeleteShoesResult;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.ShoesCreateRequest;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.ShoesDeleteListRequest;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.response.ShoesCreateResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.response.ShoesDeleteListResponse;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.util.AccountHelper;
import com.lorrario.rundayfree.util.LocationUtil;
import com.lorrario.rundayfree.util.RundayUtil;
import com.lorrario.rundayfree.util.ShoesUtil;
import com.lorrario.rundayfree.util.AppUtil;
import com.lorrario.rundayfree.util.StringUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import fh.b_2;
import fh.d_2;
import fh.u_2;

import api.ApiClient;

import analytics.AnalyticsLogger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 신발 관리 리스트 설정 화면을 구성하는 액티비티
 * 신발 데이터의 생성, 삭제를 담당한다.
 */
public class ShoesSettingActivity extends BaseActivity {

    final int mode = 2;

    /**
     * These stay null until onCreateOptionsMenu inflates the menu; edit mode swaps the sync and
     * edit items for the delete item.
     */
    MenuItem deleteMenuItem, editMenuItem, syncMenuItem;
    ListView shoesListView;
    Button addShoesButton;
    TextView emptyShoesText;

    ShoesListAdapter shoesAdapter;
    List<Shoes> shoesList;

    /**
     * Id of the shoe in use, taken from the user record; 0 means no shoe is selected.
     */
    int selectedShoesId;
    /**
     * True when the distance unit preference is "1"; it picks the distance label in the add
     * dialog, decides how the typed distance is formatted and is passed to the adapter.
     */
    boolean useMiles;
    boolean editMode;

    AccountHelper distanceUnitHelper;
    ShoesUtil shoesSyncManager;

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.shoes_act;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.text_441);

        distanceUnitHelper = new AccountHelper(this, false);
        shoesSyncManager = new ShoesUtil(this);

        setBackButton(true);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsLogger.logScreen(this, "신발선택");
    }

    /**
     * The delete item is shown only while setEditMode(true) is in effect, so the home button uses
     * it as the edit-mode test.
     */
    private boolean isDeleteItemVisible() {
        return deleteMenuItem.isVisible();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.shoes_menu, menu);
        syncMenuItem = menu.findItem(R.id.shoes_menu_sync);
        editMenuItem = menu.findItem(R.id.shoes_menu_edit);
        deleteMenuItem = menu.findItem(R.id.shoes_menu_delete);

        // Sync is offered only to logged-in users, matching the login checks in initViews and
        // setEditMode.
        if(!distanceUnitHelper.isLoggedIn())
            syncMenuItem.setVisible(false);

        // The list may already be loaded when the menu is created, so the edit item is set from
        // the list size here as well as after each reload.
        updateEditItemVisibility();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

    	// When AppUtil.isClickable returns false the selection is dropped and none of the actions
    	// below run.
    	if(!AppUtil.isClickable())
    		return false;

        switch(item.getItemId()) {
            case R.id.shoes_menu_sync:
                syncShoes(true);
                break;
            case R.id.shoes_menu_edit:
                setEditMode(true);
                break;
            case R.id.shoes_menu_delete:
                showDeleteDialog();
                break;
            case android.R.id.home:
                // Inside edit mode the toolbar back arrow only leaves edit mode; outside it, the
                // screen closes with RESULT_OK like the system back key.
                if(isDeleteItemVisible())
                    setEditMode(false);
                else {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // The system back key always closes with RESULT_OK, even while edit mode is on.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void setData() {
        // Only the stored value "1" turns miles on; a missing preference falls back to "0" and
        // leaves useMiles false.
        useMiles = pm.getString("setting_pref", getString(R.string.setting_distance_unit), "0").equals("1");
    }

    private void initViews() {
        shoesListView = (ListView) findViewById(R.id.lvShoes);
        emptyShoesText = (TextView) findViewById(R.id.tvShoesEmpty);
        addShoesButton = (Button) findViewById(R.id.btShoesAdd);
        addShoesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddShoesDialog();
            }
        });

        // Both network and login are needed for the startup sync; without either, init builds the
        // list from local data alone.
        if(TimeUtil.isNetworkAvailable(this) && distanceUnitHelper.isLoggedIn())
            syncShoes(false);
        else
            init();
    }

    /**
     * 신발 리스트 데이터를 서버와 로컬과 싱크를 맞춘다.
     */
    private void syncShoes(boolean withDialog) {
        // withDialog is true only for the menu sync, where reloadShoesList refreshes the list; the
        // startup sync passes false so init creates the adapter and the tap listener.
        shoesSyncManager.syncShoesList(new ShoesUtil.ServiceCheckCallback() {
            @Override
            public void onComplete() {

                if (withDialog)
                    reloadShoesList();
                else
                    init();
            }

            @Override
            public void onError() {
                // On failure a popup is shown; at startup the local list is still loaded.
                popupManager.showShoesErrorPopup(ShoesSettingActivity.this);
                if (!withDialog)
                    init();
            }
        });
    }

    /**
     * 모든 작업을 초기화 한다.
     * 신발 리스트의 아이템 수가 0 개인 경우 별도의 텍스트를 출력한다.
     */
    private void init() {
        shoesList = loadSortedShoes();

        // The starting selection comes from the user record, so a shoe chosen in an earlier visit
        // is highlighted.
        selectedShoesId = user.getUse_shoes_id();

        shoesAdapter = new ShoesListAdapter(this, shoesList, selectedShoesId, useMiles);
        shoesListView.setAdapter(shoesAdapter);

        // The listener reads the shoesList field at tap time, so it follows the list that
        // reloadShoesList swaps in later.
        shoesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Shoes selectedItem = shoesList.get(i);

                // Tapping the shoe already in use clears the selection: with selectedShoesId 5, a
                // tap on id 5 sets 0 and a tap on id 7 sets 7. The choice is saved at once, not on
                // exit.
                if(selectedShoesId == selectedItem.getId())
                    selectedShoesId = 0;
                else
                    selectedShoesId = selectedItem.getId();

                shoesAdapter.setSelectedId(selectedShoesId);
                saveSelectedShoes();

                shoesAdapter.notifyDataSetChanged();
            }
        });

        updateEmptyState();
    }

    private void setEditMode(boolean visible) {
        editMode = visible;

        // Entering edit mode hides sync, edit and the add button and shows delete; leaving it
        // restores them, with sync shown only for logged-in users.
        if(visible) {
            syncMenuItem.setVisible(false);
            editMenuItem.setVisible(false);
            deleteMenuItem.setVisible(true);
            addShoesButton.setVisibility(View.GONE);
        } else {

            if(distanceUnitHelper.isLoggedIn())
                syncMenuItem.setVisible(true);
            editMenuItem.setVisible(true);
            deleteMenuItem.setVisible(false);
            addShoesButton.setVisibility(View.VISIBLE);
        }

        // The adapter gets the same flag and is redrawn so its rows match the new mode.
        shoesAdapter.setEditMode(visible);
        shoesAdapter.notifyDataSetChanged();
    }

    private void saveSelectedShoes() {
        // 최종적으로 사용하게 된 신발 ID를 데이터베이스에 저장한다.
        ContentValue values = new ContentValue();
        values.put("use_shoes_id", selectedShoesId);
        dbManager.updateObject(user, user.getId(), values);
    }

    private void updateEditItemVisibility() {

        // This is reached from list loads that can happen before the menu is inflated; it returns
        // early then, and onCreateOptionsMenu calls it again once the items exist.
        if(editMenuItem == null)
            return;

        if(shoesList != null && shoesList.size() >= 1)
            editMenuItem.setVisible(true);
        else
            editMenuItem.setVisible(false);
    }

    /**
     * 신발 리스트의 데이터 개수를 확인하여 개수가 0 개인 경우 별도의
     * 안내 메시지 및 관련 UI를 출력한다.
     */
    private void updateEmptyState() {
        // Called after every load, so the edit item disappears as soon as the last shoe is gone.
        updateEditItemVisibility();

        if(shoesList != null && shoesList.size() >= 1) {
            emptyShoesText.setVisibility(View.GONE);
            shoesListView.setVisibility(View.VISIBLE);
        } else {
            emptyShoesText.setVisibility(View.VISIBLE);
            shoesListView.setVisibility(View.GONE);
            // The add button is forced visible because an empty list leaves nothing to edit.
            addShoesButton.setVisibility(View.VISIBLE);

            // 삭제 등으로 신발 리스트가 0 개일 때, 선택한 신발을 더 이상 사용할 수 없기 때문에
            // 선택한 신발 ID를 0으로 초기화시킨다.
            if(selectedShoesId > 0) {
                selectedShoesId = 0;
                shoesAdapter.setSelectedId(selectedShoesId);
                saveSelectedShoes();
            }
        }

    }

    /**
     * Returns the InputMethodManager result; hiding uses the view's window token with
     * HIDE_NOT_ALWAYS.
     */
    public boolean setKeyboardVisible(View view, final boolean visible) {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if(visible)
            return imm.showSoftInput(view, 0);
        else
            return imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 신발을 생성하는 다이얼로그
     */
    private void showAddShoesDialog() {

        View v = LayoutInflater.from(this).inflate(R.layout.dlg_shoes_add, null, false);
        // The dialog uses a custom layout with its own buttons, so all button handling is wired
        // below rather than through the builder.
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(v).show();

        final EditText etName = (EditText) v.findViewById(R.id.etName);
        TextView tvDistance = (TextView) v.findViewById(R.id.tvDistanceTitle);
        final EditText etDistance = (EditText) v.findViewById(R.id.etDistance);

        Button btnNegative = (Button) v.findViewById(R.id.btnNegative);
        final Button btnPositive = (Button) v.findViewById(R.id.btnPositive);

        tvDistance.setText(R.string.text_83);
        // The distance label switches to the miles text when useMiles is set.
        if(useMiles)
            tvDistance.setText(R.string.text_14);

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String name = s.toString();

                // The add button is enabled only for a name of two or more characters that
                // StringUtil.isBlank does not report blank: "a" keeps it disabled, "ab" enables
                // it.
                if(StringUtil.isBlank(name) || name.length() <= 0) {
                    btnPositive.setEnabled(false);
                } else if(name.length() >= 2){
                    btnPositive.setEnabled(true);
                } else
                    btnPositive.setEnabled(false);
            }
        });

        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialog != null)
                    dialog.dismiss();
            }
        });

        // 신발 추가
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a loaded list nothing is added; the list is loaded instead and the
                // dialog stays open.
                if(shoesList == null) {
                    reloadShoesList();
                    return;
                }

                AnalyticsLogger.logEvent("버튼선택", "신발_추가");

                String shoesName = etName.getText().toString();
                String shoesDistance = etDistance.getText().toString();

                // An empty field or a lone "." becomes "0.0" so the Double.parseDouble below has a
                // number; in miles mode the parsed value is passed through LocationUtil.formatKm
                // before it is parsed again.
                if(shoesDistance.isEmpty() || shoesDistance.equals("."))
                    shoesDistance = "0.0";
                else if(useMiles)
                    shoesDistance = LocationUtil.formatKm(Double.parseDouble(shoesDistance));

                // UUTC
                String uutc = RundayUtil.getOpenUdid(ShoesSettingActivity.this) + "@" + System.currentTimeMillis();
                // 등록 날짜
                String regDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                // The uutc joins the device id from RundayUtil.getOpenUdid with the current
                // millisecond time, and regDate uses the same pattern loadSortedShoes parses, so
                // the new shoe sorts to the top.
                Shoes shoes = new Shoes(getCurrentUser(), uutc, regDate, shoesName, Double.parseDouble(shoesDistance));
                shoesList.add(shoes);
                // The shoe is saved locally before any network call, so it exists on this device
                // even when the server request is skipped.
                dbManager.addObject(shoes);

                if(TimeUtil.isNetworkAvailable(ShoesSettingActivity.this) && distanceUnitHelper.isLoggedIn()) {
                    ShoesCreateRequest request = new ShoesCreateRequest(ShoesSettingActivity.this,
                            user.getEmailAdress(), user.getLSeq(), user.getAccessToken(),
                            shoes.getUutc(), shoes.getName(), shoes.getRegDate(),
                            shoes.getBaseDistance(), shoes.getTrainingDistance());

                    // Handler a shows the not-connected dialog; handler b stores the server id
                    // only when isSuccess holds and the reply echoes this shoe's uutc, tying the
                    // reply to this exact shoe.
                    ApiClient.getInstance(ShoesSettingActivity.this).createShoes(request, new d_2<ShoesCreateResponse>() {
                        @Override
                        public void a(b_2<ShoesCreateResponse> apiCall, Throwable throwable) {
                            notConnectDialog();
                        }

                        @Override
                        public void b(b_2<ShoesCreateResponse> apiCall, u_2<ShoesCreateResponse> response) {

                            if(response.a().isSuccess()
                                    && uutc.equals(response.a().UUTC)) {

                                ContentValue values = new ContentValue();
                                values.put("shoesId", response.a().shoesUID);
                                // The server's shoesUID goes into the shoesId column;
                                // getCheckedShoesIds uses it to decide whether a deletion goes
                                // through the server.
                                dbManager.updateObject(shoes, shoes.getId(), values);

                                reloadShoesList();
                            }
                        }
                    });
                } else {
                    reloadShoesList();
                }

                // The dialog closes as soon as the request is started, without waiting for the
                // reply.
                if (dialog != null)
                    dialog.dismiss();
            }
        });

        // The keyboard request is posted 100 ms later through the activity handler, after show()
        // has run, rather than made directly.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                setKeyboardVisible(etName, true);
            }
        }, 100);
    }

    /**
     * 선택한 신발을 삭제하는 다이얼로그
     */
    private void showDeleteDialog() {
        // Confirming sends the checked shoes with server ids to the server; cancelling only leaves
        // edit mode.
        popupManager.createDialog(10, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {

                List<Long> deleteShoesIdList = getCheckedShoesIds();
                // getCheckedShoesIds has already handed checked shoes without a server id to
                // removeLocalShoes, so an empty result skips the request and only refreshes the
                // screen.
                if(deleteShoesIdList.size() > 0) {
                    AnalyticsLogger.logEvent("버튼선택", "신발_삭제");

                    ShoesDeleteListRequest request = new ShoesDeleteListRequest(ShoesSettingActivity.this,
                            user.getEmailAdress(), user.getLSeq(), user.getAccessToken(), deleteShoesIdList);

                    ApiClient.getInstance(ShoesSettingActivity.this).deleteShoesList(request, new d_2<ShoesDeleteListResponse>() {
                        @Override
                        public void a(b_2<ShoesDeleteListResponse> apiCall, Throwable throwable) {
                            notConnectDialog();
                        }

                        @Override
                        public void b(b_2<ShoesDeleteListResponse> apiCall, u_2<ShoesDeleteListResponse> response) {

                            // When isSuccess is false nothing is removed and edit mode stays on.
                            if (response.a().isSuccess()) {
                                // 로컬 신발 데이터에 대한 결과를 처리한다.
                            	final List<DeleteShoesResult> deleteResultList = response.a().deleteResultList;
                                deleteLocalShoes(deleteResultList);

                                setEditMode(false);
                                reloadShoesList();
                            }
                        }
                    });
                } else {
                    setEditMode(false);
                    reloadShoesList();
                }

                // super.onPositive runs right after the request is queued, before any reply
                // arrives.
                super.onPositive(dialog);
            }

            @Override
            public void onNegative(AlertDialog dialog) {

                setEditMode(false);
                super.onNegative(dialog);
            }
        }).show();
    }

    private void reloadShoesList() {
        shoesList = loadSortedShoes();

        // The adapter is null if init has not run yet; it is then built here from the user's
        // stored selection and the unit preference, read as setData does, with a copy of the list.
        if (shoesAdapter == null) {
            selectedShoesId = user.getUse_shoes_id();

            useMiles = pm.getString("setting_pref", getString(R.string.setting_distance_unit), "0").equals("1");
            shoesAdapter = new ShoesListAdapter(this, new ArrayList<>(shoesList), selectedShoesId, useMiles);
            shoesListView.setAdapter(shoesAdapter);
        }

        // Clearing and re-adding keeps the same adapter on the ListView, so the selection and edit
        // mode already set on it stay in place.
        shoesAdapter.clear();
        shoesAdapter.addAll(shoesList);
        shoesAdapter.notifyDataSetChanged();
        updateEmptyState();
    }

    private void deleteLocalShoes(List<DeleteShoesResult> deleteResultList) {
        // 로컬 신발 데이터에 대한 결과를 처리한다.
        for (DeleteShoesResult deleteItem : deleteResultList) {
            // Only entries whose result code equals 30000 are deleted from the local database; any
            // other code leaves the local row in place.
            if (deleteItem.getDeleteResult() == 30000)
                dbManager.deleteShoes(deleteItem.getShoesUID());
        }
    }

    private List<Long> getCheckedShoesIds() {

        List<Long> deleteShoesIdList = new ArrayList<>();
        List<Shoes> needSaveList = new ArrayList<>();

        for(Shoes shoes : shoesList) {
           if(shoes.isCheck()) {

               // Checked shoes with no server id (shoesId below 1) are not sent to the server but
               // collected for shoesSyncManager.removeLocalShoes.
               if(shoes.getShoesId() < 1){
                   needSaveList.add(shoes);
                   continue;
               }

               deleteShoesIdList.add(shoes.getShoesId());
           }
        }

        shoesSyncManager.removeLocalShoes(needSaveList);

        return deleteShoesIdList;
    }

    private List<Shoes> loadSortedShoes() {

        // dbManager returns the current user's shoes, and the list is sorted in place.
        List<Shoes> shoesList = dbManager.getAllObjectShoes(user.getUserId());

        Collections.sort(shoesList, new Comparator<Shoes>() {
            // One formatter serves every comparison of a single sort, and the sort runs on one
            // thread.
            DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            @Override
            public int compare(Shoes shoes1, Shoes shoes2) {
                try {
                    // Empty regDates tie with each other and sort before any dated shoe, so after
                    // the reverse below they end up last.
                    if (shoes1.getRegDate().equals("") && shoes2.getRegDate().equals("")) {
                        return 0;
                    } else if (shoes1.getRegDate().equals("")) {
                        return -1;
                    } else if (shoes2.getRegDate().equals("")) {
                        return 1;
                    }

                    Date firstDate = f.parse(shoes1.getRegDate());
                    Date secondDate = f.parse(shoes2.getRegDate());

                    return firstDate.compareTo(secondDate);
                } catch (ParseException e) {
                    // A regDate that does not match the pattern aborts the whole sort with an
                    // IllegalArgumentException.
                    throw new IllegalArgumentException(e);
                }
            }
        });

        // Reversing the ascending order puts the most recently registered shoe first.
        Collections.reverse(shoesList);

        return shoesList;
    }
}
