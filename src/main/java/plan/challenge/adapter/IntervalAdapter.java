/*
 * Shows a numbered list of interval course rows in a RecyclerView. Each row shows its position, a
 * localized title followed by that number, and a count, styled as locked or open from the course's
 * lock key. The constructor fetches the session and preference singletons and builds a course
 * manager once. onBindViewHolder fills each holder through bind, which also stores the item that
 * the click handler reads later. Clicking an open row stores the chosen course id in the course
 * manager and in preferences, then starts the running-ready Activity, so the context passed in
 * must be an Activity.
 */
package plan.challenge.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.course.PlanCourseManager;
import app.prefs.AppSession;
import app.prefs.MintyPreferenceManager;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.app.exercise.view.ready.activity.RunningReadyActivity;

import model.IntervalItem;

import java.util.List;

import util.DpUtil;

public class IntervalAdapter extends RecyclerView.Adapter<IntervalAdapter.IntervalViewHolder> {
    Context context;
    /**
     * String resource id used as the title prefix for every row; each title is this text followed
     * by the row's two-digit number.
     */
    int titleResId;
    List<IntervalItem> items;
    AppSession prefs;
    MintyPreferenceManager dataStore;
    PlanCourseManager courseSelector;

    /**
     * The list is kept by reference, exactly as passed, so later changes to it show up in this
     * adapter.
     */
    public IntervalAdapter(Context context, List<IntervalItem> items, int titleResId) {
        this.context = context;
        this.titleResId = titleResId;
        this.items = items;
        this.prefs = AppSession.getInstance(context);
        this.dataStore = MintyPreferenceManager.getInstance(context);
        this.courseSelector = new PlanCourseManager(context);
    }

    /**
     * Recycled row view. The click listener is set once here and reads whichever item the latest
     * bind stored, so bind must run before any click.
     */
    public class IntervalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View rootView;
        LinearLayout container;
        ImageView icon;
        TextView stepLabel;
        TextView stepCountText;
        TextView titleText;
        TextView countText;
        /**
         * Item last bound to this holder. It is null until bind runs, and both onClick and
         * isAvailable dereference it.
         */
        IntervalItem item;

        public IntervalViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            itemView.setOnClickListener(this);

            container = itemView.findViewById(R.id.llItem);
            icon = itemView.findViewById(R.id.ivImg);
            stepLabel = itemView.findViewById(R.id.tvStep);
            stepCountText = itemView.findViewById(R.id.tvStepCount);
            titleText = itemView.findViewById(R.id.tvTitle);
            countText = itemView.findViewById(R.id.tvCount);
        }

        // True when the lock key is neither 1 nor 2; such rows are drawn greyed out and ignore clicks
        private boolean isAvailable() {

            int lock = item.getCourse().getT_LockKey();

            return lock != 1 && lock != 2;
        }

        public void bind(IntervalItem item, int position) {
            this.item = item;

            // Only the first row gets 14dp of top padding. The else branch resets it to zero
            // because a recycled holder that once showed row 0 would otherwise keep the gap.
            if(position < 1) {
                rootView.setPadding(DpUtil.dpToPx(0), DpUtil.dpToPx(14),
                    DpUtil.dpToPx(0), DpUtil.dpToPx(0));
            } else {
                rootView.setPadding(DpUtil.dpToPx(0), DpUtil.dpToPx(0),
                        DpUtil.dpToPx(0), DpUtil.dpToPx(0));
            }

            // Positions are shown 1-based and zero-padded: position 0 gives "01", 9 gives "10",
            // and 99 gives "100", since %02d only sets a minimum width.
            String text = String.format("%02d", position + 1);
            stepCountText.setText(text);

            // The same padded number is appended after a space to the localized prefix, so
            // position 2 shows the prefix text followed by " 03".
            titleText.setText(String.format("%s %s",
                    AppUtilKt.getLocalizedText(context, titleResId), text));

            countText.setText(item.getCount()+ "");


            // Every color and the icon are set in both branches so a recycled holder never keeps
            // the other state's styling; true here selects the greyed look with the off icon.
            if(isAvailable()) {
                int secondaryTextColor = rootView.getResources().getColor(R.color.color_ccc7e4);
                titleText.setTextColor(secondaryTextColor);
                countText.setTextColor(secondaryTextColor);
                stepLabel.setTextColor(secondaryTextColor);
                stepCountText.setTextColor(secondaryTextColor);

                icon.setImageDrawable(rootView.getResources().getDrawable(R.drawable.img_line_lsd_off));
            } else {
                int primaryTextColor = rootView.getResources().getColor(R.color.color_00);
                int secondaryTextColor = rootView.getResources().getColor(R.color.color_7460d9);
                titleText.setTextColor(primaryTextColor);
                countText.setTextColor(rootView.getResources().getColor(R.color.color_9a93bf));
                stepLabel.setTextColor(secondaryTextColor);
                stepCountText.setTextColor(secondaryTextColor);

                icon.setImageDrawable(rootView.getResources().getDrawable(R.drawable.img_line_lsd_on));
            }
        }

        @Override
        public void onClick(View v) {
            // Only lock keys 1 and 2 pass this check; every other row does nothing on click.
            if(!isAvailable()) {
                int courseId = item.getCourse().getT_ID();
                // The id is written to the course manager and then to the "user_pref" store under
                // the user_select_course key, both before the next Activity starts.
                courseSelector.setCourseId(courseId);
                dataStore.putInt("user_pref", context.getString(R.string.user_select_course), item.getCourse().getT_ID());
                // This cast throws ClassCastException if the adapter was built with a context that
                // is not an Activity.
                Intent navIntent = new Intent((Activity) context, RunningReadyActivity.class);
                ((Activity) context).startActivity(navIntent);
            }
        }
    }

    @Override
    @NonNull
    public IntervalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView, not the inflater, adds the row
        // while the parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.interval_item, parent,false);
        return new IntervalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IntervalViewHolder holder, int position) {
        // Passes the adapter position so bind can choose the padding and the number.
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Items is never null-checked here, so a null list throws.
        return items.size();
    }

    /**
     * Replaces the list reference only. No notify call is made, so rows redraw only after the
     * caller notifies the adapter.
     */
    public void setItems(List<IntervalItem> items) {
        this.items = items;
    }
}
