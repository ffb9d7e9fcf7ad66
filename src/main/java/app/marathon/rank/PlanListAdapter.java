/*
 * Binds PlanItem rows into the race_marathon_plan_item layout. onCreateViewHolder inflates a row
 * and looks up its two text views once. onBindViewHolder fills them, sets the dimming and attaches
 * a click handler that hands the bound plan to the listener.
 */
package app.marathon.rank;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;

import java.util.List;

import app.plan.PlanItem;
import listener.ItemClickListener;

/**
 * The training plans offered for a race, one row each with title and subtitle. A plan whose
 * files are not downloaded yet (not active) shows dimmed; a tap on any row goes to the listener.
 */
public class PlanListAdapter extends RecyclerView.Adapter<PlanListAdapter.PlanViewHolder> {

    /**
     * Held as given and not copied, so later changes to the caller's list show up in getItemCount
     * and at the next bind.
     */
    private final List<PlanItem> plans;
    private ItemClickListener<PlanItem> listener;

    public PlanListAdapter(List<PlanItem> plans) {
        this.plans = plans;
    }

    public void setOnItemClickListener(ItemClickListener<PlanItem> listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public PlanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.race_marathon_plan_item, parent, false);
        return new PlanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlanViewHolder holder, int position) {
        PlanItem plan = plans.get(position);
        holder.titleText.setText(plan.getTitle());
        holder.subTitleText.setText(plan.getSubTitle());
        // Alpha is set on both branches because row views are reused; setting it only for inactive
        // plans would leave a recycled active row dimmed.
        holder.itemView.setAlpha(plan.isActive() ? 1f : 0.5f);
        holder.itemView.setOnClickListener(v -> {
            // The listener is read at tap time, so one set after binding still gets taps, and
            // while none is set taps do nothing.
            if (listener != null) {
                listener.onClick(plan);
            }
        });
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    static class PlanViewHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView subTitleText;

        PlanViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.tvTitle);
            subTitleText = view.findViewById(R.id.tvSubTitle);
        }
    }
}
