/*
 * Bottom sheet for typing a cheer-up message. onCreate loads the session policy and inflates the
 * layout, and initViews wires the close, send and text-change handlers. A send with non-empty text
 * either shows a limit popup, when the policy flags abuse, or hands the text to the listener.
 * onCreate sets policy, and the send button only exists after it runs, so a send always has a
 * policy to check.
 */
package app.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.util.TextUtil;

import app.prefs.AppSession;

public class CheerUpTextDialog extends BottomSheetDialog {
    /**
     * Optional receiver of accepted messages; while it is null, accepted text is dropped without
     * any notice.
     */
    private CheerUpSendListener listener;
    private AppSession policy;
    /** The screen that opened the sheet; the popup needs an activity, not the sheet's themed context. */
    private final Context host;

    public void setListener(CheerUpSendListener listener) {
        this.listener = listener;
    }

    public CheerUpTextDialog(@NonNull Context context, int theme) {
        super(context, theme);
        host = context;
    }

    private void initViews(View view) {
        view.findViewById(R.id.ivClose).setOnClickListener(this::onCloseClicked);

        EditText etMsg = view.findViewById(R.id.etCheerUpMsg);
        TextView tvSend = view.findViewById(R.id.tvSend);
        tvSend.setOnClickListener(clickedView -> {
            onSendClicked(etMsg, clickedView);
        });
        TextView tvWordCount = view.findViewById(R.id.tvMsgWordCount);
        etMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // The Send background follows whether the field is empty, and the counter shows the
            // current length over etMsg.getMaxEms(); for example, 12 characters with a max ems of
            // 100 gives "12/100".
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0){
                    tvSend.setBackground(getContext().getResources().getDrawable(R.drawable.bg_c7c2e0_22));
                }else {
                    tvSend.setBackground(getContext().getResources().getDrawable(R.drawable.bg_7460d9_22));
                }
                tvWordCount.setText(s.length()+"/"+etMsg.getMaxEms());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onSendClicked(EditText etMsg, View view) {
        String text = etMsg.getText().toString();
        // Null or empty text stops here, so neither the popup nor the listener fires.
        if (TextUtil.isNullOrEmpty(text)) return;

        // Flagged text is never delivered, and nothing on this path dismisses the sheet, so it
        // stays open whichever branch runs.
        if(policy.containsAbuse(this.getContext(), text)) {
            showLimitPopup();
        } else {
            if (listener!=null) listener.onSend(text);
        }
    }

    /**
     * Protected, so a subclass can replace the popup shown for flagged text.
     */
    protected void showLimitPopup(){
        new PopupManager(host).createDialog(1162).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        policy = AppSession.getInstance(getContext());

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dlg_cheer_up_text, null);
        setContentView(view);
        // Back presses and outside taps do not dismiss the sheet; the close icon is the way out.
        setCancelable(false);
        initViews(view);
    }

    public interface CheerUpSendListener {
        void onSend(String msg);
    }
}
