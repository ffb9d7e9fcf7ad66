/*
 * Lists course rows in a RecyclerView, each numbered by position and titled with the localized
 * name taken from its own course. Every row is drawn with the same colors and the on icon. Each
 * holder registers a click listener when it is created, and that listener reads the item stored by
 * the latest bind. A click saves the course id to the course manager and to preferences, then
 * starts RunningReadyLsdActivity through getActivity. getActivity casts the adapter's context, so
 * that context must be an Activity.
 */
package plan.challenge.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.course.PlanCourseManager;
import app.prefs.AppSession;
import app.prefs.MintyPreferenceManager;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.app.exercise.view.ready.activity.RunningReadyLsdActivity;

import courseitem.LsdItem;

import java.util.List;

import util.DpUtil;
import util.SingleClickListener;

public class LsdAdapter extends RecyclerView.Adapter<LsdAdapter.LsdViewHolder> {
    Context context;
    List<LsdItem> items;
    AppSession prefs;
    MintyPreferenceManager dataStore;
    PlanCourseManager courseSelector;

    /**
     * Recycled row. Unlike the interval rows it has no locked state, so every row responds to
     * clicks.
     */
    public class LsdViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView icon;
        TextView stepLabel;
        TextView stepCountText;
        TextView titleText;
        TextView countText;
        LsdItem item;

        public LsdViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            // setupClick runs before the view lookups; it only needs rootView, which is assigned
            // on the line above.
            setupClick();
            icon = itemView.findViewById(R.id.ivImg);
            stepLabel = itemView.findViewById(R.id.tvStep);
            stepCountText = itemView.findViewById(R.id.tvStepCount);
            titleText = itemView.findViewById(R.id.tvTitle);
            countText = itemView.findViewById(R.id.tvCount);
        }

        private void setupClick() {
            // The item is read when the click happens, not when the listener is created, so the
            // handler follows whatever row the holder currently shows.
            rootView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {

                    int courseId = item.getCourse().getT_ID();
                    courseSelector.setCourseId(courseId);
                    // The same id is also stored in the "user_pref" store under the
                    // user_select_course key before the screen starts.
                    dataStore.putInt("user_pref", context.getString(R.string.user_select_course), item.getCourse().getT_ID());
                    Intent navIntent = new Intent(getActivity(), RunningReadyLsdActivity.class);
                    getActivity().startActivity(navIntent);
                }
            });
        }

        public void bind(LsdItem item, int position) {
            this.item = item;

            // The first row gets 14dp of top padding. The others reset it to zero because holders
            // are reused across positions.
            if(position < 1) {
                rootView.setPadding(DpUtil.dpToPx(0), DpUtil.dpToPx(14),
                        DpUtil.dpToPx(0), DpUtil.dpToPx(0));
            } else {
                rootView.setPadding(DpUtil.dpToPx(0), DpUtil.dpToPx(0),
                        DpUtil.dpToPx(0), DpUtil.dpToPx(0));
            }

            // Position 0 becomes "01" and position 11 becomes "12".
            String stepCount = String.format("%02d", position + 1);

            stepCountText.setText(stepCount);
            // The title comes from the course's own name key rather than a shared prefix, so each
            // row can show a different name.
            titleText.setText(AppUtilKt.getLocalizedText(context, item.getCourse().getT_Name()));
            countText.setText(item.getCount() + "");

            // Colors and icon are the same for every row and match the open look of the interval
            // list.
            int seconderyColor = ContextCompat.getColor(context, R.color.color_7460d9);
            icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_line_lsd_on));
            stepLabel.setTextColor(seconderyColor);
            stepCountText.setTextColor(seconderyColor);
            titleText.setTextColor(ContextCompat.getColor(context, R.color.color_00));
            countText.setTextColor(ContextCompat.getColor(context, R.color.color_9a93bf));
        }
    }

    public LsdAdapter(Context context, List<LsdItem> items) {
        this.context = context;
        this.items = items;
        this.prefs = AppSession.getInstance(context);
        this.dataStore = MintyPreferenceManager.getInstance(context);
        this.courseSelector = new PlanCourseManager(context);
    }

    @Override
    @NonNull
    public LsdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lsd_item, parent,false);
        return new LsdViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LsdViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    /**
     * Throws ClassCastException when the context is not an Activity.
     */
    private Activity getActivity() {
        return ((Activity) context);
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, so the RecyclerView shows no rows and never calls
        // onBindViewHolder.
        return items == null ? 0 : items.size();
    }

    public void setItems(List<LsdItem> items) {
        // Swaps the reference only; the adapter must be notified before the change appears.
        this.items = items;
    }


}
