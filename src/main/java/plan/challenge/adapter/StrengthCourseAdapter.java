/*
 * Lays out course weeks in a RecyclerView, one row per week, each with a week label and three
 * circle views. Each circle is bound to one course module and to that module's saved state.
 * Per-course counts and stamp flags come from a map keyed by course id, which setCourseStates can
 * replace before redrawing all rows. The course type decides how circles are numbered, which
 * circle-view bind method is used, and whether the week label uses one of two fixed texts or a
 * template holding the week number. Taps on circles are forwarded to the listener set through
 * setClickListener.
 */
package plan.challenge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.CourseState;
import com.lorrario.rundayfree.common.json.model.CourseModule;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.app.exercise.component.PlanCourseCircleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import listener.ItemClickListener;
import courseitem.CourseWeek;
import util.SingleClickListener;

public class StrengthCourseAdapter extends RecyclerView.Adapter<StrengthCourseAdapter.StrengthCourseViewHolder> {
    Context context;
    List<CourseWeek> weeks;
    /**
     * Saved progress per course id. It may be null or empty, which the lookups treat as a zero
     * count and no stamp.
     */
    HashMap<Integer, CourseState> courseStates;
    /**
     * Only set by the second constructor. For types 1, 19 and 20 it chooses bindDetail over
     * bindBasic.
     */
    boolean expanded;
    /**
     * Only set by the first constructor, so rows built by the second constructor pass 0 to
     * bindCircle.
     */
    int week;
    /**
     * Used as the inflate root in onCreateViewHolder, so it must be a ViewGroup.
     */
    View parent;
    /**
     * Optional. Every tap checks it for null, so rows still bind and tap harmlessly when no
     * listener has been set.
     */
    ItemClickListener<CourseModule> clickListener;
    int courseType;

    /**
     * Fixes courseType at 2, which sends every circle without lock key 2 through bindCircle with
     * this week; expanded stays false.
     */
    public StrengthCourseAdapter(Context context, int week, List<CourseWeek> weeks, HashMap<Integer, CourseState> courseStates, View parent) {

        this.context = context;
        this.courseType = 2;
        this.week = week;
        this.weeks = weeks;
        this.courseStates = courseStates;
        this.parent = parent;
    }

    public StrengthCourseAdapter(Context context, int courseType, boolean expanded, List<CourseWeek> weeks, HashMap<Integer, CourseState> courseStates, View parent) {

        this.context = context;
        this.courseType = courseType;
        this.expanded = expanded;
        this.weeks = weeks;
        this.courseStates = courseStates;
        this.parent = parent;
    }

    /**
     * Holds three circle views in a fixed order, matching the three modules each week must supply.
     */
    class StrengthCourseViewHolder extends RecyclerView.ViewHolder {
        List<PlanCourseCircleView> circleViews;
        LinearLayout listItem;
        TextView weekText;
        StrengthCourseViewHolder(View itemView) {
            super(itemView);
            circleViews = new ArrayList<>();
            circleViews.add((PlanCourseCircleView) itemView.findViewById(R.id.circleView1));
            circleViews.add((PlanCourseCircleView) itemView.findViewById(R.id.circleView2));
            circleViews.add((PlanCourseCircleView) itemView.findViewById(R.id.circleView3));

             listItem = itemView.findViewById(R.id.llListItem);
             weekText = itemView.findViewById(R.id.tvCourseWeek);
            
        }
        
        /**
         * Alternates the row background by position parity: positions 0, 2 and 4 get one shade,
         * and 1, 3 and 5 get the other. Rows without an llListItem view are skipped.
         */
        private void applyRowColor(int position) {
            if (listItem != null) {
                if(position % 2 == 0) {
                    listItem.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f7f8fc));
                } else {
                    listItem.setBackgroundColor(ContextCompat.getColor(context, R.color.color_edeff7));
                }
            }
        }

        private void bindCircle(int index, CourseModule courseModule, int week, int createCount, int lockState) {
            PlanCourseCircleView circleView = circleViews.get(index);

            // Course type 19 numbers its circles from the course id
            if(courseType == 19) {
                // For example, id 1903 gives circle number 3. Other types use index + 1, so the
                // three circles read 1, 2 and 3.
                circleView.bindState(courseModule.getT_ID() - 1900, courseModule, week, createCount, lockState);
            } else {
                circleView.bindState(index + 1, courseModule, week, createCount, lockState);
            }
        }

        private void bindCircleState(int index, CourseModule courseModule, boolean expanded, int createCount, boolean isStamped) {
            PlanCourseCircleView circleView = circleViews.get(index);

            // Course types 19 and 20 number their circles from the course id minus type * 100
            if(courseType == 19 || courseType == 20) {
                if(expanded) {
                    // Example: type 20 with id 2005 gives number 5, and type 19 with id 1902 gives
                    // 2.
                    circleView.bindDetail(courseModule.getT_ID() - courseType * 100, courseModule, createCount, isStamped);
                } else {
                    circleView.bindBasic(courseModule.getT_ID() - courseType * 100, courseModule, isStamped);
                }
            }
            else {
                if(expanded) {
                    circleView.bindDetail(index + 1, courseModule, createCount, isStamped);
                } else {
                    circleView.bindBasic(index + 1, courseModule, isStamped);
                }
            }
        }

        private void bindCircles(CourseWeek item){
            // The loop always reads modules 0 to 2, so a week with fewer than three modules throws
            // IndexOutOfBoundsException.
            for(int i = 0; i < 3; i++) {

                CourseModule courseModule = item.getModules().get(i);
                PlanCourseCircleView circleView = circleViews.get(i);

                if(circleView != null) {

                    int createCount = getCourseCount(courseModule.getT_ID(), courseStates);
                    // A module with lock key 2 is bound with that lock state, and its tap passes
                    // null to the listener instead of the module.
                    boolean isPreperation = courseModule.getT_LockKey() == 2;

                    if(isPreperation) {
                        bindCircle(i, courseModule, week, createCount, courseModule.getT_LockKey());
                        circleView.setOnClickListener(new SingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                if(clickListener != null)
                                    clickListener.onClick(null);
                            }
                        });

                    } else {
                        // courseModule is effectively final inside the loop, so each listener
                        // captures the module for its own circle.
                        circleView.setOnClickListener(new SingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                if(clickListener != null)
                                    clickListener.onClick(courseModule);
                            }
                        });

                        // Types 1, 19 and 20 show stamp state and pick the detail or basic layout
                        // from expanded. Every other type gets the lock-state binding with the
                        // week number.
                        if(courseType == 1 || courseType == 19 || courseType == 20) {
                            boolean isStamped = isStamped(courseModule.getT_ID(), courseStates);
                            bindCircleState(i, courseModule, expanded, createCount, isStamped);
                        } else
                            bindCircle(i, courseModule, week, createCount, courseModule.getT_LockKey());
                    }
                }
            }
        }

        private void bindWeekText(CourseWeek item) {

            if(weekText != null) {

                // Type 20 has only two labels: week 1 gets one fixed text and every other week
                // gets the second.
                if(courseType == 20) {
                    String weekValue;

                    if(item.getWeek() == 1) {
                        weekValue = AppUtilKt.getLocalizedText(context, 2042);
                    } else {
                        weekValue = AppUtilKt.getLocalizedText(context, 2043);
                    }

                    weekText.setText(weekValue);
                } else {
                    // Other types fill each {28} placeholder with the week number; for week 4,
                    // every {28} becomes "4".
                    String wkText = AppUtilKt.getLocalizedText(context, 220157);
                    wkText = wkText.replace("{28}", item.getWeek()+ "");
                    weekText.setText(wkText);
                }

            }
        }

        /**
         * Each call sets the label, every present circle and the background, so a recycled row
         * keeps nothing from its previous week.
         */
        public void bind(CourseWeek item, int position){
            bindWeekText(item);
            bindCircles(item);
            applyRowColor(position);
        }


    }

    @Override
    @NonNull
    public StrengthCourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the adapter's stored parent view as the inflate root rather than the RecyclerView
        // argument. With attachToRoot false, that root only supplies layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.strength_course_item, (ViewGroup) this.parent,false);
        return new StrengthCourseViewHolder(view);
    }

    public void setClickListener(ItemClickListener<CourseModule> clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Returns the saved count for the course id, or 0 if the map is null, empty or has no entry
     * for that id.
     */
    private int getCourseCount(int id, HashMap<Integer, CourseState> courseChallengeList) {

        if(courseChallengeList == null || courseChallengeList.isEmpty()) {
            return 0;
        } else {
            if (courseChallengeList.containsKey(id)) {
                return courseChallengeList.get(id).getCount();
            } else {
                return 0;
            }
        }
    }

    /**
     * Same lookup as getCourseCount but for the stamp flag, which defaults to false.
     */
    protected boolean isStamped(int id, HashMap<Integer, CourseState> courseChallengeList) {
        if(courseChallengeList == null || courseChallengeList.isEmpty()) {
            return false;
        } else {
            if (courseChallengeList.containsKey(id)) {
                return courseChallengeList.get(id).isStamp();
            } else {
                return false;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull StrengthCourseViewHolder holder, int position) {
        holder.bind(weeks.get(position), position);
    }

    /**
     * Calls notifyDataSetChanged itself, so every visible row rebinds with the new counts and
     * stamps.
     */
    public void setCourseStates(HashMap<Integer, CourseState> courseStates) {
        this.courseStates = courseStates;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Weeks is not null-checked, so a null list throws here.
        return weeks.size();
    }
}
