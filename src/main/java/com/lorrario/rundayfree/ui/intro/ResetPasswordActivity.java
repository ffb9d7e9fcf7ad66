/*
 * Requests a password reset for an email address. The field's watcher keeps `isEmailValid` up to
 * date and shows an inline error; the button acts only while that flag is true. A click first
 * sends an account-id check; a successful check shows a popup and stops, while result code 10401
 * leads on to a password-change request. Other codes go to the shared error handling. A successful
 * change request shows a confirmation popup. Each step runs in the previous step's Retrofit
 * callback, so the calls always happen in that order.
 */
package com.lorrario.rundayfree.ui.intro;

import android.app.Activity;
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

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.ChangePasswordRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.RequestCheckID;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.AccountCreateResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.ChangePasswordResponse;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import app.network.ApiClient;
import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;
import logging.Logger;

/**
 * @Class Name : ResetPasswordActivity.java
 * @Description : 비밀번호 재설정
 */
public class ResetPasswordActivity extends BaseActivity {

    /**
     * First of two chained server calls; the second, `requestPasswordChange`, is reached only from
     * this callback.
     */
    private void checkAccountExists(final String email) {
        RequestCheckID requestCheckID = new RequestCheckID(this, email);
        ApiClient.obtain(this).checkAccountId(requestCheckID, new Callback<AccountCreateResponse>() {
            @Override
            public void onFailure(Call<AccountCreateResponse> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<AccountCreateResponse> call, Response<AccountCreateResponse> response) {
                // A successful check ends the flow with a popup, and no reset request is sent.
                if (response.body().isSuccess()) {
                    showAccountExistsPopup();
                } else {
                    // Only this specific result code continues to the password-change request;
                    // every other failure code is handled by `BaseActivity`.
                    if(response.body().Result == 10401) {
                        requestPasswordChange(email);
                    }else {
                        checkCommonError(user, response.body(), null, null);
                    }
                }
            }
        });
    }

    /**
     * Runs only after `checkAccountExists` has got result 10401 for the same email.
     */
    private void requestPasswordChange(final String email) {
        ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(this, email);

        ApiClient.obtain(this).changePassword(changePasswordRequest, new Callback<ChangePasswordResponse>() {
            @Override
            public void onFailure(Call<ChangePasswordResponse> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<ChangePasswordResponse> call, Response<ChangePasswordResponse> response) {
                // On success the confirmation popup is shown; on failure only a log line is
                // written and the user sees nothing.
                if (response.body().isSuccess()) {
                    showPasswordResetPopup(email);
                    Logger.a("ChangePasswordRequest success");
                } else {
                    Logger.a("ChangePasswordRequest fail");
                }
            }
        });
    }

    TextView errorMessageView;

    EditText emailInput;
    ImageView emailClearButton;

    /**
     * Starts false, so the button does nothing until the watcher has seen a valid address. It is
     * updated on every text change.
     */
    boolean isEmailValid;

    private void initViews() {
        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f5f6fa));
        }
        initEmailInput();

        ((TextView) findViewById(R.id.tvResetPasswordTitle)).setText(AppUtilKt.getLocalizedText(this, 278));
        ((TextView) findViewById(R.id.tvResetPasswordContent)).setText(AppUtilKt.getLocalizedText(this, 100309));
        ((TextView) findViewById(R.id.btResetPassword)).setText(AppUtilKt.getLocalizedText(this, 278));

        findViewById(R.id.btResetPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because a plain click listener is used, every tap while the email is valid
                // starts a new check request.
                if (isEmailValid) {
                    String email = emailInput.getText().toString();
                    checkAccountExists(email);
                }
            }
        });

    }

    /**
     * Uses dialog 1028, the same id `LoginActivity` shows for result 21002. Both buttons only run
     * the default dialog behavior.
     */
    private void showAccountExistsPopup() {
        if (!isFinishing()) {
            popupManager.createDialog(1028, new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(AlertDialog dialog) {
                    super.onPositive(dialog);
                }

                @Override
                public void onNegative(AlertDialog dialog) {
                    super.onNegative(dialog);
                }

            }, new MaterialDialog.BackCallBack() {
                @Override
                public void doBackKeyClick() {
                }
            }).show();
        }
    }

    /**
     * Shown after a successful change request. The `isFinishing` guard prevents opening a dialog
     * on a closing activity.
     */
    private void showPasswordResetPopup(String email) {
        if (!isFinishing()) {
            popupManager.createDialog(1039, new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(AlertDialog dialog) {
                    super.onPositive(dialog);
                }

                @Override
                public void onNegative(AlertDialog dialog) {
                    super.onNegative(dialog);
                }

            }, new MaterialDialog.BackCallBack() {
                @Override
                public void doBackKeyClick() {

                }
            }).show();
        }
    }

    private void initEmailInput() {
        errorMessageView = findViewById(R.id.tvEmailErrMsg);
        emailInput = findViewById(R.id.etEmail);
        emailClearButton = findViewById(R.id.ivRemoveEmail);
        emailInput.setHint(AppUtilKt.getLocalizedText(this, 360));
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the field has text.
                if (s.length() > 0) {
                    emailClearButton.setVisibility(View.VISIBLE);
                } else {
                    emailClearButton.setVisibility(View.GONE);
                }

                // An empty field clears the error text but still marks the email invalid, so
                // clearing a valid address disables the button's action.
                if (TextUtil.isNullOrEmpty(s)) {
                    errorMessageView.setText("");
                    isEmailValid = false;
                } else if (AppUtil.isValidEmail(s.toString())) {
                    errorMessageView.setText("");
                    isEmailValid = true;
                } else {
                    // A non-empty address that fails `AppUtil.isValidEmail` shows localized
                    // message 476 under the field.
                    errorMessageView.setText(AppUtilKt.getLocalizedText(ResetPasswordActivity.this, 476));
                    isEmailValid = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        emailClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher, which hides the icon, clears the error
                // text and sets `isEmailValid` to false.
                emailInput.setText("");
            }
        });
    }

    @Override
    public void onBackPressedCallback() {
        finish();
    }

    @Override
    protected void setData() {

    }

    @Override
    protected int setLayout() {
        return R.layout.reset_password_act;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackButton(true);

        initViews();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up button closes this screen and returns to login.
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
