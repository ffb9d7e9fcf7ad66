/*
 * Asks for the account password so that a social-login identity, arriving as a Firebase uid and
 * token, can be connected to an existing email account. onCreate reads the login type, email, uid
 * and token from intent extras and calls finish() when any of them is missing or the type is below
 * 1. The password watcher keeps pwValid in step with AppUtil.isValidPassword, and the connect
 * button sends a request only while pwValid is true. A successful response returns RESULT_OK to
 * the caller and closes the screen. Any other response goes to the shared error dialog, which
 * closes the screen for two specific result codes.
 */
package com.lorrario.rundayfree.ui.intro.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.network.ApiClient;
import app.version.ApiResponse;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.SNSConnectRequest;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.intro.ResetPasswordActivity;

import logging.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckSnsConnectActivity extends BaseActivity {

    /**
     * Defaults to -1 when the extra is absent, which fails the loginType < 1 check in onCreate.
     */
    int loginType;
    String email, firebaseUid, firebaseToken;

    TextView pwErrorView;
    EditText pwEdit;
    ImageView removePwButton;
    /**
     * Starts false and changes only in onTextChanged, so the connect button does nothing until a
     * valid password has been typed.
     */
    boolean pwValid;

    @Override
    public void onBackPressed() {
        // Closes without calling setResult, so the caller receives the default cancelled result.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton(true);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            loginType = intent.getIntExtra("extra_login_type", -1);
            email = intent.getStringExtra("extra_email");
            firebaseUid = intent.getStringExtra("extra_firebase_uid");
            firebaseToken = intent.getStringExtra("extra_firebase_token");
        }
        Logger.debug(String.format("loginType:%d, email:%s, firebaseUid:%s",
                loginType, email, firebaseUid));

        // finish() does not return from onCreate, so setupViews still runs after this check.
        if (loginType < 1 || TextUtil.isNullOrEmpty(email) || TextUtil.isNullOrEmpty(firebaseUid) || TextUtil.isNullOrEmpty(firebaseToken)) {
            finish();
        }

        setupViews();
    }

    @Override
    protected int setLayout() {
        return R.layout.check_sns_connect_act;
    }

    @Override
    protected void setData() {

    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The handler is wrapped in menuSingleClickListener; only the toolbar home item is
        // handled, and it closes the screen.
        return menuSingleClickListener.onSingleClick(() -> {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                finish();
            }
            return false;
        });
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    private void requestConnect(String pw) {
        // Combines the extras read in onCreate with the password that was just typed.
        SNSConnectRequest request = new SNSConnectRequest(this, email, pw, firebaseUid, firebaseToken, loginType);
        ApiClient.obtain(this).connectSns(request, new Callback<ApiResponse>() {

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Success hands RESULT_OK back to the launching screen before finishing.
                if (response.body().isSuccess()) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    handleCommonError(response.body());
                }
            }
        });
    }

    private void setupViews() {
        // The toolbar is checked because it may be null.
        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f5f6fa));
        }

        initPasswordField();

        findViewById(R.id.tvFindPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset screen opens on top of this one, so the user comes back here
                // afterwards.
                startActivity(new Intent(getContext(), ResetPasswordActivity.class));
            }
        });

        findViewById(R.id.btConnect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pwValid) {
                    requestConnect(pwEdit.getText().toString());
                }
            }
        });
    }

    private void handleCommonError(final ApiResponse response) {
        // The positive button and the back key both run the same result-code check, so either way
        // of dismissing the dialog closes the screen for those codes.
        checkCommonError(null, response, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);

                // For any other result code the screen stays open, so the user can try another
                // password.
                if (response.Result == 21002 || response.Result == 21005) {
                    finish();
                }
            }
        }, new MaterialDialog.BackCallBack() {
            @Override
            public void doBackKeyClick() {
                if (response.Result == 21002 || response.Result == 21005) {
                    finish();
                }
            }
        });
    }

    private void initPasswordField() {
        pwErrorView = findViewById(R.id.tvPwErrMsg);
        pwEdit = findViewById(R.id.etPw);
        removePwButton = findViewById(R.id.ivRemovePw);

        pwEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // EditText에 x 버튼을 노출시키려면 s 문자열의 길이가 1 이상이여야 한다.
                if (s.length() > 0) {
                    removePwButton.setVisibility(View.VISIBLE);
                } else {
                    removePwButton.setVisibility(View.GONE);
                }

                // The three branches set the error text and pwValid: empty input clears the
                // message and stays invalid, a password passing isValidPassword clears it and
                // becomes valid, and anything else shows the error string.
                if (TextUtil.isNullOrEmpty(s)) {
                    pwErrorView.setText(""); // 빈 문자열은 에러가 아니다.
                    pwValid = false;
                } else if (AppUtil.isValidPassword(s.toString())) {
                    pwErrorView.setText("");
                    pwValid = true;
                } else {
                    pwErrorView.setText(R.string.text_100330);
                    pwValid = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        removePwButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which hides this button and resets
                // pwValid to false.
                pwEdit.setText("");
            }
        });
    }
}
