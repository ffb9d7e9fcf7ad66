/*
 * Shows a list of titled items in a RecyclerView and marks the one whose id equals selectedId with
 * a check icon. Each bound row routes taps to the listener with its item. The selection lives only
 * in selectedId, so changing it takes effect on rows as they are bound again.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.model.CheckObject;

import listener.ItemClickListener;

import java.util.List;

public class CheckListAdapter<T extends CheckObject> extends RecyclerView.Adapter<CheckListAdapter<T>.CheckViewHolder> {

    private Context context;
    private List<T> items;
    /**
     * Compared with each item's getId(); a value matching no item leaves every row unchecked.
     */
    private int selectedId;
    private ItemClickListener<T> listener;

    public CheckListAdapter(Context context, List<T> items, int selectedId, ItemClickListener<T> listener) {
        this.context = context;
        this.items = items;
        this.selectedId = selectedId;
        this.listener = listener;
    }

    private void onItemClicked(CheckObject object, View view) {
        if (listener != null) {
            ((ItemClickListener) listener).onClick(object);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CheckViewHolder holder, int position) {
        CheckObject object = items.get(position);
        holder.titleView.setText(object.getTitle());

        if (object.getId() == selectedId) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so titles stay aligned whether or not a row is
            // checked.
            holder.checkView.setVisibility(View.INVISIBLE);
        }

        // Rebound on every bind so a recycled row reports the item it now shows, not its previous
        // one.
        holder.itemView.setOnClickListener(view -> onItemClicked(object, view));
    }

    @NonNull
    @Override
    public CheckViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.notify_check_item, parent, false);
        return new CheckViewHolder(view);

    }

    public void setSelectedId(int selectedId) {
        // Only stores the id; rows already on screen keep their old checkmark until they are
        // rebound, for example after notifyDataSetChanged.
        this.selectedId = selectedId;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return items == null? 0 : items.size();
    }

    class CheckViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView checkView;

        public CheckViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
            checkView = itemView.findViewById(R.id.ivCheck);
        }
    }
}
