/*
 * Shows whether a target was achieved, together with the target total time and target pace. The
 * layout is inflated once in the constructor, and setResult formats and fills all three texts in
 * one call.
 */
package com.lorrario.rundayfree.ui.app.exercise.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.common.util.AppUtil;

public class PeldeDexResultView extends FrameLayout {

    private TextView achievementResultText;
    private TextView targetTimeText;
    private TextView targetPaceText;

    public PeldeDexResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs);
    }

    private void setup(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        bindViews();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
    }

    private void bindViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.smart_training_result_view, this, false);
        addView(contentView);

        achievementResultText = contentView.findViewById(R.id.tvAchievementResult);
        targetTimeText = contentView.findViewById(R.id.tvTargetTime);
        targetPaceText = contentView.findViewById(R.id.tvTargetPace);
    }

    public void setResult(boolean isAchieved, int targetTotalTime, double targetPace) {
        // Indices 0, 1 and 2 are used as hours, minutes and seconds. [1, 2, 3] gives "01:02:03",
        // while [0, 45, 9] drops the hour field and gives "45:09".
        int[] parsedTime = AppUtil.splitSeconds(targetTotalTime);

        String timeText;
        if (parsedTime[0] > 0) {
            timeText = String.format("%02d:%02d:%02d", parsedTime[0], parsedTime[1], parsedTime[2]);
        } else {
            timeText = String.format("%02d:%02d", parsedTime[1], parsedTime[2]);
        }

        // The first argument is always false here, so this panel always shows pace, never speed.
        String paceText = LocationUtil.formatPaceOrSpeed(false, false, targetPace);

        // Picks one of two string resources by the flag instead of building the text.
        achievementResultText.setText(isAchieved ? R.string.text_6241 : R.string.text_6242);
        targetTimeText.setText(timeText);
        targetPaceText.setText(paceText);
    }

}
