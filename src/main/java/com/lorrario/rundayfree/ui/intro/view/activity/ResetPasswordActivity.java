/*
 * Sends a password reset for an email typed by the user, in two server calls. The field's
 * TextWatcher updates emailValid and an inline error on each change, and the reset button acts
 * only while emailValid is true. checkEmailRegistered sends an ID check first, and a Result of
 * 10401 from that check triggers changePassword with the same email. The outcome is shown with
 * popupManager dialogs 1028 or 1039, or through checkCommonError for other results.
 */
package com.lorrario.rundayfree.ui.intro.view.activity;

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
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.ChangePasswordRequest;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.RequestCheckID;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.response.AccountCreateResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.response.ChangePasswordResponse;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.AppUtil;
import com.lorrario.rundayfree.util.StringUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import fh.ApiCall;
import fh.ApiCallback;
import fh.ApiResponse;

import o8.ApiClient;

public class ResetPasswordActivity extends BaseActivity {

    // email 관련
    EditText emailField;
    ImageView removeEmailButton;
    TextView emailErrorView;
    /**
     * True only while the field text is non-empty and passes TimeUtil.isValidEmail; it is
     * recomputed on every text change.
     */
    boolean emailValid;

    /**
     * The email is final so both callbacks can use it. A non-success body with Result 10401 is the
     * only path that reaches changePassword.
     */
    private void checkEmailRegistered(final String email) {
        RequestCheckID request = new RequestCheckID(this, email);
        ApiClient.getInstance(this).checkId(request, new ApiCallback<AccountCreateResponse>() {
            @Override
            public void onResponse(ApiCall<AccountCreateResponse> call, ApiResponse<AccountCreateResponse> response) {
                // A response without a body shows nothing. A successful ID check ends here with
                // dialog 1028, and no reset request is sent.
                if (response.body() == null) {
                    return;
                }
                if (response.body().isSuccess()) {
                    showAccountExistsDialog();
                } else {
                    // Reuses the exact string that was checked, not a fresh read of the field.
                    if (response.body().Result == 10401) {
                        changePassword(email);
                    } else {
                        // Any other failure code goes to the shared BaseActivity error handling.
                        checkCommonError(user, response.body(), null, null);
                    }
                }
            }

            @Override
            public void onFailure(ApiCall<AccountCreateResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Dialog 1039 appears only when a body exists and reports success. A missing body or a failed
     * result is only logged.
     */
    private void changePassword(final String email) {
        ChangePasswordRequest request = new ChangePasswordRequest(this, email);
        ApiClient.getInstance(this).changePassword(request, new ApiCallback<ChangePasswordResponse>() {
            @Override
            public void onResponse(ApiCall<ChangePasswordResponse> call, ApiResponse<ChangePasswordResponse> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    showPasswordSentDialog(email);
                    LogUtil.log("ChangePasswordRequest success");
                } else {
                    LogUtil.log("ChangePasswordRequest fail");
                }
            }

            @Override
            public void onFailure(ApiCall<ChangePasswordResponse> call, Throwable t) {
            }
        });
    }

    private void initUI() {
        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f5f6fa));
        }
        initEmailField();

        findViewById(R.id.btResetPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the email is empty or malformed, the click does nothing; the inline error
                // text already explains why.
                if(emailValid) {
                    checkEmailRegistered(emailField.getText().toString());
                }
            }
        });
    }

    /**
     * The isFinishing guard keeps the dialog from appearing after the screen has started closing.
     */
    private void showAccountExistsDialog() {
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
     * The email parameter is not passed into the dialog.
     */
    private void showPasswordSentDialog(String email) {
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

    private void initEmailField() {
        emailErrorView = (TextView) findViewById(R.id.tvEmailErrMsg);
        emailField = (EditText) findViewById(R.id.etEmail);
        removeEmailButton = (ImageView) findViewById(R.id.ivRemoveEmail);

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

                // With empty input the error text is cleared rather than shown, so a blank field
                // shows no message but still blocks the button.
                if (StringUtil.isEmpty(charSequence)) {
                    emailErrorView.setText("");
                    emailValid = false;
                } else {
                    // For example, "abc" shows text_476 and sets emailValid false, while a string
                    // accepted by TimeUtil.isValidEmail clears the message and sets it true.
                    if(!TimeUtil.isValidEmail(charSequence.toString()) ){
                        emailErrorView.setText(R.string.text_476);
                        emailValid = false;
                    }else{
                        emailErrorView.setText("");
                        emailValid = true;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        removeEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged, which hides this button and resets
                // emailValid to false.
                emailField.setText("");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton(true);
        initUI();
    }

    /**
     * The screen needs no intent data, so there is nothing to load.
     */
    @Override
    protected void setData() {

    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected int setLayout() {
        return R.layout.reset_password_act;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(!AppUtil.isSingleClick()) return false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return false;
    }
}
