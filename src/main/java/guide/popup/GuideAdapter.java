/*
 * Binds a list of GuideItem into rows inflated from a layout resource the caller chooses, so
 * different guide popups can share the adapter as long as each layout has the three ids. Each bind
 * copies the item's drawable and texts into the holder's cached views and applies the colour
 * resources only when they are non-zero. The list is kept by reference, and getItemCount reads its
 * current size.
 */
package guide.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;

import java.util.List;

/**
 * Shows guide items in the given row layout, which holds an ivImg image and tvTitle and tvContent
 * texts.
 */
public class GuideAdapter extends RecyclerView.Adapter<GuideAdapter.GuideViewHolder> {

    /**
     * Inflated for every row; it is the caller's choice, so it is not checked against the ids.
     */
    private final int itemLayoutRes;
    private final List<GuideItem> items;

    public GuideAdapter(int itemLayoutRes, List<GuideItem> items) {
        this.itemLayoutRes = itemLayoutRes;
        this.items = items;
    }

    @NonNull
    @Override
    public GuideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false);
        return new GuideViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GuideViewHolder holder, int position) {
        GuideItem item = items.get(position);
        holder.image.setImageDrawable(item.image);
        holder.title.setText(item.title);
        holder.content.setText(item.content);
        if (item.titleColorRes != 0) {
            // Resolved through the row view's context, so the adapter keeps no Context of its own.
            holder.title.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), item.titleColorRes));
        }
        if (item.contentColorRes != 0) {
            holder.content.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), item.contentColorRes));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the three views found by id at creation, so binding only sets values.
     */
    static class GuideViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView content;

        GuideViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.ivImg);
            title = view.findViewById(R.id.tvTitle);
            content = view.findViewById(R.id.tvContent);
        }
    }
}
