/*
 * A circular course item inflated from a layout that shows the course order, its time as mm:ss, an
 * extra count, a lock icon and a stamp. The layout is inflated once in the constructor and the
 * child views are cached in fields. bindState, bindDetail and bindBasic fill different subsets of
 * these views, and only bindState applies the locked and played styling. setNext, setStamp and
 * setTopExCount can also be called on their own to change a single part after binding.
 */
package com.lorrario.rundayfree.ui.app.exercise.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.json.model.CourseModule;

public class PlanCourseCircleView extends FrameLayout {

    Context context;

    LinearLayout itemLayout;
    TextView titleView;
    TextView timeView;
    TextView exCountView;
    ImageView lockView;
    ImageView stampView;

    public PlanCourseCircleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlanCourseCircleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Converts seconds to zero-padded minutes and seconds: 125 gives 02:05, and 6000 gives 100:00
     * because minutes are not capped.
     */
    private String formatTime(int tTime){
        int mm = tTime / 60;
        int ss = tTime % 60;
        return String.format("%02d:%02d",mm,ss);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        this.context = context;
        inflateItem();
    }

    private void inflateItem() {
        LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false and then added by hand, so the inflated root keeps the
        // layout params from its XML.
        View containerView = layoutInflater.inflate(R.layout.plan_course_circle_item, this, false);
        addView(containerView);
        bindViews(containerView);
    }

    /**
     * These fields are set only here, so every bind and set method depends on the layout having
     * been inflated first.
     */
    private void bindViews(View containerView) {
        itemLayout = containerView.findViewById(R.id.llItem);
        titleView = containerView.findViewById(R.id.tvCourseItem);
        timeView = containerView.findViewById(R.id.tvCourseTime);
        exCountView = containerView.findViewById(R.id.tvTopExCount);
        stampView = containerView.findViewById(R.id.ivStamp);
        lockView = containerView.findViewById(R.id.ivLock);
    }


    public void bindState(int order, CourseModule courseModule, int played, int exCount, int lock) {
        titleView.setText(order+"");
        timeView.setText(formatTime(courseModule.getT_Time()));

        // Locked items hide the title and time and show the lock; text colours and the extra count
        // keep whatever an earlier bind set.
        if(lock == 2){  //lock
            itemLayout.setBackgroundResource(R.drawable.circle_course_lock);
            lockView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
        } else {
            lockView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.VISIBLE);
            // The course whose T_ID equals played gets the circle_course_7460d9 background and
            // color_ff text; all other courses get the plain style.
            if(played == courseModule.getT_ID()){
                titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff));
                timeView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff));
                itemLayout.setBackgroundResource(R.drawable.circle_course_7460d9);
            } else {
                titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_88));
                timeView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_88));
                itemLayout.setBackgroundResource(R.drawable.circle_course);
            }
            // Only unlocked items update the count, and this method never touches the stamp.
            setTopExCount(exCount);
        }
    }

    /**
     * Unlike bindState, this leaves the background, colours and lock icon unchanged and only
     * refreshes the text, count and stamp.
     */
    public void bindDetail(int order, CourseModule courseModule, int exCount, boolean stamp) {
        titleView.setText(order+"");
        timeView.setText(formatTime(courseModule.getT_Time()));
        setTopExCount(exCount);
        setStamp(stamp);
    }

    public void bindBasic(int order, CourseModule courseModule, boolean stamp) {
        titleView.setText(order+"");
        timeView.setText(formatTime(courseModule.getT_Time()));
        setStamp(stamp);
    }


    public void setNext(boolean isNext) {
        if(isNext){
            itemLayout.setBackgroundResource(R.drawable.circle_course_7460d9);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
            timeView.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
        } else {
            itemLayout.setBackgroundResource(R.drawable.circle_course);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.color_88));
            timeView.setTextColor(ContextCompat.getColor(context, R.color.color_88));
        }
    }

    public void setStamp(boolean isVisible) {
        if(isVisible) {
            stampView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the stamp's space, so the layout does not shift.
            stampView.setVisibility(View.INVISIBLE);
        }
    }

    public void setTopExCount(int exCount) {
        // A zero or negative count hides the badge but keeps its space.
        if(exCount > 0) {
            exCountView.setVisibility(View.VISIBLE);
            exCountView.setText(exCount+"");
        } else {
            exCountView.setVisibility(View.INVISIBLE);
        }
    }
}
