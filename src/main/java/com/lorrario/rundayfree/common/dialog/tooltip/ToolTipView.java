/*
 * A tooltip view that inflates its own layout and reacts to taps on its body or its close button.
 * Either tap stores a preference flag under app_subrecord_tooltip. The close button also hides the
 * host activity's tooltip. A body tap opens the analysis screen for the exercise given through
 * setExercise, which must be called before the body can be tapped.
 */
package com.lorrario.rundayfree.common.dialog.tooltip;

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
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.ui.app.record.activity.RecordSubActivity;
import com.lorrario.rundayfree.ui.app.record.activity.ResultOutDoorActivity;
import com.lorrario.rundayfree.ui.app.record.analysis.view.activity.AnalysisActivity;

import app.prefs.MintyPreferenceManager;

public class ToolTipView extends FrameLayout implements View.OnClickListener {

    private Context context;

    private RelativeLayout tooltipLayout;
    private ImageView closeButton;

    private Exercise exercise;

    public ToolTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        setContext(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with attachToRoot false and then added explicitly with addView, so the inflated
        // root becomes a direct child of this view.
        View subView = inflater.inflate(R.layout.tooltip, this, false);
        addView(subView);

        tooltipLayout = subView.findViewById(R.id.rlTooltip);
        closeButton = subView.findViewById(R.id.btnClose);

        // Both listeners route to onClick, which tells the taps apart by view id.
        tooltipLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * Keeps the constructor's context so onClick can check which activity hosts this view.
     */
    private void setContext(Context context, AttributeSet attrs) {
        this.context = context;

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.btnClose) {

            // 첫 인식 여부 체크
            MintyPreferenceManager.getInstance(getContext()).putBoolean(
                    "app_pref", getContext().getString(R.string.app_subrecord_tooltip), true);

            // Hiding goes through the host activity's public field, so only these two hosts react.
            // In any other context a close tap only records the flag.
            if (context instanceof RecordSubActivity) {
                if (((RecordSubActivity) context).toolTipView != null) {
                    ((RecordSubActivity) context).toolTipView.setVisibility(GONE);
                }
            } else if (context instanceof ResultOutDoorActivity) {
                if (((ResultOutDoorActivity) context).toolTipView != null) {
                    ((ResultOutDoorActivity) context).toolTipView.setVisibility(GONE);
                }
            }
        }

        else if (id == R.id.rlTooltip) {
            // Writes the same flag as the close button, so opening the analysis also counts as
            // having seen the tooltip; this branch does not hide the view.
            MintyPreferenceManager.getInstance(getContext()).putBoolean(
                    "app_pref",getContext().getString(R.string.app_subrecord_tooltip),true);
            Intent intent = new Intent(getContext(), AnalysisActivity.class);
            intent.putExtra("extra_tab_index",1);
            // exercise is read here without a null check, so a body tap before setExercise throws
            // a NullPointerException.
            intent.putExtra("extra_exercise_id",exercise.getId());
            intent.putExtra("extra_avg_pace",exercise.getPace());
            // SINGLE_TOP reuses an AnalysisActivity already at the top of the stack instead of
            // stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            getContext().startActivity(intent);

        }

    }

    public void setExercise(Exercise exercise) {
        this.exercise = exercise;
    }
}
