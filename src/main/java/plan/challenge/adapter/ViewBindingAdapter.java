/*
 * Shows a list of challenger entries in a RecyclerView. Each row is inflated through
 * RankListItemBinding, and its item is handed to the binding's setItem, leaving the filling of the
 * views to the binding.
 */
package plan.challenge.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.RankListItemBinding;
import challenge.ChallengerItem;

import java.util.List;

public class ViewBindingAdapter extends RecyclerView.Adapter<ViewBindingAdapter.ViewBindingHolder> {
    /**
     * A final reference kept as passed. The adapter has no setter, so changes to this list must be
     * followed by a notify call from outside.
     */
    private final List<ChallengerItem> items;

    public ViewBindingAdapter(@NonNull List<ChallengerItem> items) {
        this.items = items;
    }

    static class ViewBindingHolder extends RecyclerView.ViewHolder {
        private final RankListItemBinding binding;

        /**
         * Keeps the binding so bind can reach it; the holder's item view is the binding's root.
         */
        public ViewBindingHolder(@NonNull RankListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void bind(ChallengerItem item) {
            binding.setItem(item);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewBindingHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    @NonNull
    public ViewBindingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView adds the row itself while the
        // parent's layout params still apply.
        RankListItemBinding rootView = RankListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewBindingHolder(rootView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
