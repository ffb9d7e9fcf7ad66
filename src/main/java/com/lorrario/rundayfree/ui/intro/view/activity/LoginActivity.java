/*
 * Handles email and password sign-in. The login button runs attemptLogin, which checks both fields
 * locally and then either shows an error dialog or passes the credentials to an AccountHelper.
 * loginHandler is registered with that helper and receives its results as Messages. It hides the
 * progress indicator, then routes each result either to a dialog or, after a ShoesUtil check, to
 * goToMain. The activity finishes itself after a successful route, on back, on the home item, and
 * when the new-member link sets result 9001 for its caller.
 */
package com.lorrario.rundayfree.ui.intro.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.main.home.view.activity.MainAct;
import com.lorrario.rundayfree.util.AccountHelper;
import com.lorrario.rundayfree.util.ShoesUtil;
import com.lorrario.rundayfree.util.AppUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import t8.SingleClickListener;

import x7.LanguageType;

import y7.AnalyticsLogger;

public class LoginActivity extends BaseActivity {

    /**
     * Filled from the "isSetting" extra in setData; stays false when the intent has no extras.
     */
    protected boolean isSetting = false;

    // 로그인 type
    int loginType;

    // UI
    EditText emailField;
    ImageView removeEmailButton;
    EditText pwField;
    ImageView removePwButton;

    // loginService
    AccountHelper loginService;

    /**
     * Refreshes mAppData before reading user.isFirstApp(). A first run goes to
     * UserInfoProfileActivity. Any other run clears the first-launch flag and opens MainAct.
     */
    private void goToMain() {
        mAppData.refresh();

        if (user.isFirstApp()) { // first start 인 경우
            startActivity(new Intent(this, UserInfoProfileActivity.class));
        } else {
            LanguageType.getInstance(this).setFirstLaunch(false);
            startActivity(new Intent(this, MainAct.class));
        }
        // Finishing here removes the login screen from the back stack, so back from the next
        // screen does not return to it.
        finish();
    }

    /**
     * Only loginType 1 is handled, and setData always sets it to 1. Any other value makes a click
     * do nothing.
     */
    private void attemptLogin() {
        if (loginType == 1) {
            String email = emailField.getText().toString();
            String password = pwField.getText().toString();

            Pattern pattern = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}");
            Matcher match = pattern.matcher(email);

            // The email check runs before the password check. With email "a@b" and password "123",
            // the else-if branch shows dialog 1003, and nothing is said about the short password.
            if (password.length() >= 8 && match.matches()) {// 비밀번호 유효성 검사
                // The progress indicator is shown before the request, and loginHandler hides it as
                // the first step for every message it receives.
                TimeUtil.showProgress(this);

                loginService.login(false, loginType, 0, email, password, "", "");
            } else if (!match.matches()) {
                popupManager.createDialog(1003, new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                    }
                }, new MaterialDialog.BackCallBack() {
                    @Override
                    public void doBackKeyClick() {
                    }
                }).show();
            } else {
                // Reached only when the email matches but the password has fewer than 8
                // characters, so dialog 1004 shows.
                popupManager.createDialog(1004, new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                    }
                }, new MaterialDialog.BackCallBack() {
                    @Override
                    public void doBackKeyClick() {
                    }
                }).show();
            }
        }
    }

    /**
     * Builds loginService and attaches loginHandler before the click listeners are set, so
     * attemptLogin never runs against a null helper.
     */
    private void initUI() {
        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f5f6fa));
        }
        this.loginService = new AccountHelper(this, true);
        loginService.setHandler(loginHandler);

        initEmailField();
        initPwField();

        // 비밀번호 재설정
        findViewById(R.id.tvFindPassword).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(new Intent(getContext(), ResetPasswordActivity.class));
            }
        });

        // 로그인!
        findViewById(R.id.btLogin).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                attemptLogin();
            }
        });

        // 신규 가입자 회원가입
        findViewById(R.id.llLoginNew).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Hands result code 9001 back to the caller before closing, rather than starting
                // the sign-up screen from here.
                setResult(9001);
                finish();
            }
        });
    }

    private void initEmailField() {
        emailField = (EditText) findViewById(R.id.etEmail);
        removeEmailButton = (ImageView) findViewById(R.id.ivRemoveEmail);

        // Shows the clear button only while the field has text.
        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    removeEmailButton.setVisibility(View.VISIBLE);
                } else {
                    removeEmailButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        removeEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged again with length 0, which hides the
                // clear button.
                emailField.setText("");
            }
        });
    }

    private void initPwField() {
        pwField = (EditText) findViewById(R.id.etPw);
        removePwButton = (ImageView) findViewById(R.id.ivRemovePw);

        pwField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    removePwButton.setVisibility(View.VISIBLE);
                } else {
                    removePwButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        removePwButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwField.setText("");
            }
        });
    }

    /**
     * Handler
     */
    private Handler loginHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Runs before the switch, so the indicator is hidden even for codes the switch
            // ignores.
            TimeUtil.hideProgress();

            switch (msg.what) {
                case 5:
                    notConnectDialog();
                    break;
                case 7:
                    // Code 7 goes to goToMain only through the ShoesUtil onComplete callback.
                    // onShoesError shows a popup instead and leaves the user on this screen.
                    new ShoesUtil(LoginActivity.this).check(new ShoesUtil.ServiceCheckCallback() {
                        @Override
                        public void onShoesError() {
                            popupManager.showShoesErrorPopup(LoginActivity.this);
                        }

                        @Override
                        public void onComplete() {
                            goToMain();
                        }
                    });
                    break;
                case 8:
                    // Code 8 relies on msg.obj holding a BaseResponse, and the branch switches on
                    // its Result field.
                    BaseResponse response = (BaseResponse) msg.obj;
                    switch (response.Result) {
                        case 10404:
                        case 10412:
                        case 21004:
                            // The isFinishing check keeps a dialog from being created for an
                            // activity that is already closing.
                            if (!isFinishing()) {
                                popupManager.createDialogNotCallBack(1037, null, null);
                            }

                            break;
                        case 10459:
                            showNotExitDialog(null, null);
                            break;
                        case 12202:
                            // Passes whatever is in the email field at the time the message
                            // arrives, not a saved copy of what was sent.
                            showOutingDialog(emailField.getText().toString(), null, null);
                            break;
                        case 21002:
                            if (!isFinishing()) {
                                popupManager.createDialogNotCallBack(1028, null, null);
                            }
                            break;
                        default:
                            // Result codes not listed above go to the shared checkCommonError
                            // handling.
                            checkCommonError(user, response, null, null);
                            break;
                    }
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton(true);
        initUI();
    }


    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsLogger.logScreen(this, "\ub85c\uadf8\uc778");
    }


    @Override
    protected void setData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isSetting = extras.getBoolean("isSetting", false);
        }

        // Set unconditionally, whatever extras the intent carries.
        loginType = 1;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly, without calling super.
        finish();
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected int setLayout() {
        return R.layout.login_act;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Drops repeated taps that AppUtil.isSingleClick rejects. The method returns false in
        // every case.
        if(!AppUtil.isSingleClick()) return false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Releases and hides the progress indicator in case the activity is destroyed while a
        // request is still pending.
        TimeUtil.releaseProgress();
        TimeUtil.hideProgress();

        loginHandler = null;

        super.onDestroy();
    }
}
