/*
 * A FrameLayout that inflates the tooltip layout into itself and handles taps on its close button
 * and on its body. Both taps first call LanguageType.d(...).o with the "app_pref" name, the
 * tooltip key string and true. A close tap then hides the toolTipView field of the hosting
 * activity, but only when that activity is a RecordSubActivity or a ResultOutDoorActivity. A body
 * tap opens AnalysisActivity for the exercise given through setExercise, which must be called
 * before the body can be tapped.
 */
package com.lorrario.rundayfree.dialog.tooltip;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.db.table.Exercise;
import com.lorrario.rundayfree.ui.main.record.activity.RecordSubActivity;
import com.lorrario.rundayfree.ui.main.record.activity.ResultOutDoorActivity;
import com.lorrario.rundayfree.ui.main.record.analysis.view.activity.AnalysisActivity;

import preference.LanguageType;

public class ToolTipView extends FrameLayout implements View.OnClickListener {

    private RelativeLayout tooltipLayout;
    private ImageView closeButton;

    private Exercise exercise;
    /**
     * The constructor's context, kept so onClick can test which activity type hosts this view.
     */
    private Context context;

    public ToolTipView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(final Context context, final AttributeSet attrs) {
        attachContext(context, attrs);

        inflateLayout();
    }

    private void inflateLayout() {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot false and then calling addView makes the layout's root the
        // single child of this FrameLayout.
        View view = inflater.inflate(R.layout.tooltip,
                this, false);
        addView(view);

        tooltipLayout = (RelativeLayout) view.findViewById(R.id.rlTooltip);
        closeButton = (ImageView) view.findViewById(R.id.btnClose);

        tooltipLayout.setOnClickListener(this::onClick);
        closeButton.setOnClickListener(this::onClick);
    }

    private void attachContext(final Context context, final AttributeSet attrs) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:
                // 프리퍼런스에 체크하지 않는다는걸 넣어서 개별 부분은 다시 안나오도록 한다.
                LanguageType.d(getContext()).o(
                        "app_pref",
                        getContext().getString(R.string.app_subrecord_tooltip),
                        true
                );

                // Any other host type leaves the tooltip visible after the tap, although the call
                // above has already run.
                if (context instanceof RecordSubActivity) {
                    if (((RecordSubActivity) context).toolTipView != null) {
                        ((RecordSubActivity) context).toolTipView.setVisibility(View.GONE);
                    }
                } else if (context instanceof ResultOutDoorActivity) {
                    if (((ResultOutDoorActivity) context).toolTipView != null) {
                        ((ResultOutDoorActivity) context).toolTipView.setVisibility(View.GONE);
                    }
                }

                break;
            // The body tap does not hide the tooltip; it only makes the same call and then opens
            // the analysis screen.
            case R.id.rlTooltip:
                LanguageType.d(getContext()).o(
                        "app_pref",
                        getContext().getString(R.string.app_subrecord_tooltip),
                        true
                );

                Intent intent = new Intent(getContext(), AnalysisActivity.class);
                intent.putExtra("extra_tab_index", 1);
                // exercise is read with no null check, so a body tap before setExercise throws a
                // NullPointerException.
                intent.putExtra("extra_exercise_id", exercise.getId()); // 해당 운동기록 아이디전달
                intent.putExtra("extra_avg_pace", exercise.getPace()); // 해당 운동기록 평균 페이스 전달
                // With SINGLE_TOP, an AnalysisActivity already at the top of the task is reused
                // and gets the intent instead of a new instance being created.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                getContext().startActivity(intent);
                break;
        }
    }

    /**
     * Replaces the exercise that a later body tap will pass on; nothing is done to the view here.
     */
    public void setExercise(Exercise exercise) {
        this.exercise = exercise;
    }
}
