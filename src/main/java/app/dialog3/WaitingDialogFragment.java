/*
 * Shows a non-cancelable waiting dialog with a time display, an attendance count and an underlined
 * link whose first tap is reported through ActionCallback. The owner pushes values in with
 * updateTime and setAttendCount, which do nothing until onViewCreated has bound the views.
 */
package app.dialog3;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtilKt;

public class WaitingDialogFragment extends DialogFragment {

    ActionCallback callback;
    TextView timeText, attendText, unReadText;

    public static WaitingDialogFragment newInstance(String awardPath, long awardRes) {
        return new WaitingDialogFragment();
    }

    private void bindViews(View view) {
        view.findViewById(R.id.svCheckList).setVisibility(View.VISIBLE);
        timeText = view.findViewById(R.id.tvTime);
        attendText = view.findViewById(R.id.tvAttendNum);
        unReadText = view.findViewById(R.id.tvUnReady);
        unReadText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        unReadText.setOnClickListener(v -> onUnReadClick(v));

    }

    private void onUnReadClick(View v){
        // Clearing clickable lets the callback fire at most once for each bound view.
        if(unReadText.isClickable()){
            unReadText.setClickable(false);

            if(callback != null){
                callback.onAction();
            }
        }
    }

    public void updateTime(long time) {
        if (timeText != null){
            // The cast applies to time before the division, and one second is added: 61,500 ms
            // gives 62 seconds, shown as 01:02, and 0 ms shows 00:01.
            final int secs = ((int) time / 1000) + 1;
            int mins = secs / 60;
            timeText.setText(String.format("%02d:%02d", mins, secs - mins * 60));
        }
    }

    public void setCallback(ActionCallback callback){
        this.callback = callback;
    }

    public interface ActionCallback{
        void onAction();
    }

    public void setAttendCount(String attendCount){
        if(attendText != null){
            // The {41} placeholder in text 5073 is replaced by the given count exactly as passed.
            attendText.setText(AppUtilKt.getFragmentText(this, 5073).replace("{41}", "" + attendCount));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_marathon_waiting, container, false);

        // Neither a touch outside nor the back key closes the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
    }
}
