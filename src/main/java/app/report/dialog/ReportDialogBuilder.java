/*
 * Builds and shows a report dialog with a content field, an email field and a submit button.
 * show() inflates the layout, shows the dialog, then wires close, submit and two text watchers.
 * The watchers share two flags, and submit is enabled only while the content is non-empty and the
 * email passes AppUtil.isValidEmail. The preset email is filled in last so it goes through the
 * same check. Submitting hands both raw strings to the listener and does not close the dialog.
 */
package app.report.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.common.util.AppUtil;

public class ReportDialogBuilder extends AlertDialog.Builder {

    public interface ReportSubmitListener {

        void onSubmit(String email, String content);
    }

    Context context;
    /**
     * Assigned only in show; dismissDialog passes whatever is stored to
     * AppUtils.dismissDialogSafely.
     */
    AlertDialog dialog;
    int layoutRes;

    ReportSubmitListener submitListener;

    /**
     * Written by both watchers: either one can disable submit, but it enables submit only when the
     * other flag is already true.
     */
    boolean contentValid;
    boolean emailValid;

    String presetEmail;

    public ReportDialogBuilder(Context context, int layoutResId, String email) {
        super(context);
        this.context = context;
        this.layoutRes = layoutResId;
        this.presetEmail = email;
    }

    private void dismissDialog(View v) {
        AppUtils.dismissDialogSafely(this.dialog);
    }

    /**
     * Sends the texts as typed, with no trimming; with no listener set, the tap does nothing.
     */
    private void submitReport(EditText etEmail, EditText etContent, View v) {
        if (this.submitListener != null) {
            this.submitListener.onSubmit(etEmail.getText().toString(), etContent.getText().toString());
        }
    }

    public void setSubmitListener(ReportSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public AlertDialog show() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(this.layoutRes, null);
        // The view must be set before super.show, which creates the dialog from the builder's
        // settings.
        setView(contentView);

        dialog = super.show();

        // The primary colour shows the default email hint; the warning colour marks an invalid
        // address.
        int msgPrimaryColor = ContextCompat.getColor(getContext(), R.color.color_ae);
        int msgWarningColor = ContextCompat.getColor(getContext(), R.color.color_7460d9);

        ImageView ivClose = contentView.findViewById(R.id.ivClose);
        ivClose.setOnClickListener((v) -> dismissDialog(v));

        EditText etContent = contentView.findViewById(R.id.etReportContent);
        EditText etEmail = contentView.findViewById(R.id.etEmail);
        ImageView ivRemoveEmail = contentView.findViewById(R.id.ivRemoveEmail);
        TextView tvEmailPolicy = contentView.findViewById(R.id.tvErrorEmail);
        Button btnSubmit = contentView.findViewById(R.id.btnMarathonPopup);
        // The button starts in whatever state the layout gives it; after that the watchers set it.
        btnSubmit.setOnClickListener((v) -> submitReport(etEmail, etContent, v));

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Empty content disables submit whatever the email state is.
                if (TextUtil.isNullOrEmpty(charSequence)) {
                    contentValid = false;
                    btnSubmit.setEnabled(false);
                } else {
                    contentValid = true;
                    // With a valid email already entered, typing the first content character
                    // enables submit.
                    if (emailValid) {
                        btnSubmit.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The clear icon shows whenever the email field has any text.
                if (charSequence.length() > 0) {
                    ivRemoveEmail.setVisibility(View.VISIBLE);
                } else {
                    ivRemoveEmail.setVisibility(View.GONE);
                }

                // An empty email shows the default hint rather than the warning and disables
                // submit.
                if (TextUtil.isNullOrEmpty(charSequence)) {
                    tvEmailPolicy.setText(R.string.text_5567);
                    tvEmailPolicy.setTextColor(msgPrimaryColor);

                    emailValid = false;
                    btnSubmit.setEnabled(false);
                } else {
                    // For example, with content already typed, a valid address enables submit.
                    // Deleting its domain switches the hint to text_5569 in the warning colour and
                    // disables submit.
                    if (AppUtil.isValidEmail(charSequence.toString())) {
                        tvEmailPolicy.setText(R.string.text_5567);
                        tvEmailPolicy.setTextColor(msgPrimaryColor);

                        emailValid = true;
                        if (contentValid) {
                            btnSubmit.setEnabled(true);
                        }
                    } else {
                        tvEmailPolicy.setText(R.string.text_5569);
                        tvEmailPolicy.setTextColor(msgWarningColor);

                        emailValid = false;
                        btnSubmit.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ivRemoveEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the field fires the email watcher, which hides this icon, restores the
                // hint and disables submit.
                etEmail.setText("");
            }
        });

        // Set after the watchers are attached so the preset address is validated and the clear
        // icon shows. Submit still stays off until content is typed.
        etEmail.setText(this.presetEmail);

        return dialog;
    }
}
