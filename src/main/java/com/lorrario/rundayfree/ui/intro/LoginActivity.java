/*
 * Handles email and password sign-in. The user types into two fields; `attemptLogin` checks the
 * email format and password length, then shows a waiting dialog and calls `AccountManager.signIn`.
 * `AccountManager` reports back by posting `Message`s to `handler`, which is attached in
 * `initViews`. Depending on `msg.what`, the handler shows a no-connection dialog, shows an error
 * popup, or syncs the shoe list and then opens the next screen. A separate link finishes with a
 * result code so the calling screen can switch to sign-up.
 */
package com.lorrario.rundayfree.ui.intro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.util.AccountManager;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.ShoesManager;
import com.lorrario.rundayfree.ui.app.MainActivity;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import app.version.ApiResponse;
import app.prefs.MintyPreferenceManager;
import util.SingleClickListener;
import analytics.Analytics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Class Name : LoginActivity.java
 * @Description : 로그인
 */
public class LoginActivity extends BaseActivity {

    /**
     * Login mode. `setData` sets it to 1; `attemptLogin` does nothing unless it is 1, and the same
     * value is passed to `signIn`.
     */
    int mode;

    EditText emailInput;
    ImageView emailClearButton;
    EditText passwordInput;
    ImageView passwordClearButton;

    /**
     * Read from the launch extras under "isSetting"; stays false when there are no extras or the
     * key is absent.
     */
    protected boolean isSetting = false;

    /**
     * Created during construction without an explicit `Looper`, so it binds to the main thread's
     * looper and every `AccountManager` reply is handled on the UI thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every reply, success or failure, first removes the waiting dialog that
            // `attemptLogin` showed before `signIn`.
            AppUtil.dismissWaitingDialog();
            switch (msg.what) {
                case 5:
                    notConnectDialog();
                    break;
                case 7:
                    // After this reply the shoe list is fetched before navigating, so the next
                    // screen is opened only from `onComplete`; on error the user stays here with a
                    // popup.
                    new ShoesManager(LoginActivity.this).fetchShoesList(new ShoesManager.ShoesSyncCallback() {
                        @Override
                        public void onError() {
                            popupManager.showShoesErrorPopup(LoginActivity.this);
                        }

                        @Override
                        public void onComplete() {
                            goToNextScreen();
                        }
                    });
                    break;
                case 8:
                    // The reply carries an `ApiResponse` in `msg.obj`, and its `Result` code picks
                    // which dialog to show.
                    ApiResponse accountRes = (ApiResponse) msg.obj;
                    switch (accountRes.Result) {
                        // These three result codes share one dialog. The `isFinishing` guard
                        // avoids opening a dialog on an activity that is closing.
                        case 10404:
                        case 10412:
                        case 21004:
                            if (!isFinishing()) {
                                popupManager.createDialogNotCallBack(1037, null, null);
                            }
                            break;
                        case 10459:
                            showNotExitDialog(null, null);
                            break;
                        case 12202:
                            showOutingDialog(emailInput.getText().toString(), null, null);
                            break;
                        case 21002:
                            if (!isFinishing()) {
                                popupManager.createDialogNotCallBack(1028, null, null);
                            }
                            break;
                        default:
                            // Any result code not listed above goes to the shared error handling
                            // in `BaseActivity`.
                            checkCommonError(user, accountRes, null, null);
                            break;
                    }
                    break;
            }

            // Returning false lets the `Handler`'s own `handleMessage` run too; for a plain
            // `Handler` that does nothing.
            return false;
        }
    });

    /**
     * Runs only after a login reply and a completed shoe sync. It closes every tracked activity,
     * then opens either the profile setup (first launch) or the main screen.
     */
    private void goToNextScreen() {
        mAppData.finishAllActivities();
        if (user.isFirstApp()) {
            Intent intent = new Intent(LoginActivity.this, UserInfoProfileActivity.class);
            startActivity(intent);
        } else {
            // Only the main-screen path clears the main refresh flag before `MainActivity` starts.
            MintyPreferenceManager.getInstance(LoginActivity.this).setMainRefresh(false);
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(intent);
        }
        // Called explicitly so this screen closes even though it was already covered by
        // `finishAllActivities`.
        finish();
    }

    /**
     * Validates both fields locally and only contacts the server when both pass. The outcome
     * arrives later through `handler`, not as a return value.
     */
    private void attemptLogin() {
        if (mode == 1) {
            String email = emailInput.getText().toString();
            String password = passwordInput.getText().toString();
            Pattern emailPattern = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}");
            Matcher emailMatcher = emailPattern.matcher(email);
            // The email check wins when both fail. An invalid email with a 5-character password
            // shows dialog 1003; a valid email with a 7-character password shows dialog 1004; 8 or
            // more characters with a valid email proceeds.
            if (password.length() < 8 || !emailMatcher.matches()) {
                if (!emailMatcher.matches()) {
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
            } else {
                // 로딩 창
                AppUtil.showWaitingDialog(this);

                // The waiting dialog shown just before is removed by `handler` when
                // `AccountManager` posts its reply.
                accountManager.signIn(false, mode, 0, email, password, "", "");
            }

        }
    }

    /**
     * Created in `initViews` with `handler` attached, so a login button click cannot reach
     * `attemptLogin` before it exists.
     */
    AccountManager accountManager;

    private void initViews() {
        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f5f6fa));
        }
        accountManager = new AccountManager(this, true);
        // This wiring must happen before any sign-in call, or replies would have nowhere to go.
        accountManager.setHandler(handler);

        ((TextView) findViewById(R.id.tvLoginTitle)).setText(AppUtilKt.getLocalizedText(this, 100308));
        ((TextView) findViewById(R.id.tvFindPassword)).setText(AppUtilKt.getLocalizedText(this, 572));
        ((TextView) findViewById(R.id.tvNotAccount)).setText(AppUtilKt.getLocalizedText(this, 472));
        ((TextView) findViewById(R.id.tvJoin)).setText(AppUtilKt.getLocalizedText(this, 566));
        ((Button) findViewById(R.id.btLogin)).setText(AppUtilKt.getLocalizedText(this, 248));

        // The input fields must be looked up here, because `attemptLogin` and the handler read
        // `emailInput` directly.
        initEmailInput();
        initPasswordInput();

        findViewById(R.id.tvFindPassword).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(new Intent(getContext(), ResetPasswordActivity.class));
            }
        });

        findViewById(R.id.btLogin).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                attemptLogin();
            }
        });

        findViewById(R.id.llLoginNew).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The result must be set before `finish()` so the caller receives
                // `RESULT_CODE_GO_SIGN_UP` and can route to sign-up.
                setResult(RESULT_CODE_GO_SIGN_UP);
                finish();
            }
        });

    }

    @Override
    public void onBackPressedCallback() {
        finish();
    }


    private void initEmailInput() {
        emailInput = ((EditText) findViewById(R.id.etEmail));
        emailInput.setHint(AppUtilKt.getLocalizedText(this, 360));
        emailClearButton = findViewById(R.id.ivRemoveEmail);
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the field has text; typing one character
                // shows it and deleting the last one hides it.
                if (s.length() > 0) {
                    emailClearButton.setVisibility(View.VISIBLE);
                } else {
                    emailClearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        emailClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires `onTextChanged` with length 0, which hides this clear
                // icon again.
                emailInput.setText("");
            }
        });
    }

    private void initPasswordInput() {
        passwordInput = ((EditText) findViewById(R.id.etPw));
        passwordInput.setHint(AppUtilKt.getLocalizedText(this, 242));
        passwordClearButton = findViewById(R.id.ivRemovePw);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same visibility rule as the email field, applied to the password clear icon.
                if (s.length() > 0) {
                    passwordClearButton.setVisibility(View.VISIBLE);
                } else {
                    passwordClearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passwordClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordInput.setText("");
            }
        });
    }

    @Override
    protected void setData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // `getBoolean` falls back to false when the key is missing.
            isSetting = bundle.getBoolean("isSetting", false);
        }
        // Always 1 here, so `attemptLogin` always takes the email/password branch on this screen.
        mode = 1;
    }

    @Override
    protected int setLayout() {
        return R.layout.login_act;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackButton(true);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.logScreen(this, "로그인");
    }

    @Override
    protected void onDestroy() {
        // 로딩 창을 제거
        AppUtil.hideWaitingDialog();
        // Both dialog helpers are called so no waiting dialog is left behind if the screen closes
        // mid-request.
        AppUtil.dismissWaitingDialog();
        // Clears this activity's own reference to the reply handler while it is being destroyed.
        handler = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up button closes only this screen. The lambda returns false for every item,
        // including home.
        return menuSingleClickListener.handleClick(() -> {
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    break;
            }

            return false;
        });
    }
}
