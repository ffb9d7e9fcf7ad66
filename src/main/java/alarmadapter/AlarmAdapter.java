/*
 * Holds alarm rows in its own list, which the caller fills by appending pages, clears, or trims
 * one row at a time. Each change sends the matching RecyclerView notification. Binding picks
 * either a network image loaded through Glide or a drawable id. Click handling looks up the row's
 * current position at tap time before passing it to the listener.
 */
package alarmadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.app.other.alarm.model.object.AlarmObject;

import java.util.ArrayList;
import java.util.List;

import listener.ItemClickListener;

/**
 * Rows of one alarm category: icon (a drawable or an image URL), title, content, time and a mark
 * for an unread alarm. A tap reports the row position.
 */
public class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.AlarmViewHolder> {

    private final Context context;
    private final int type;
    private final List<AlarmObject> items = new ArrayList<>();
    /**
     * May stay null, and taps are then ignored.
     */
    private ItemClickListener<Integer> listener;

    public AlarmAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void setOnItemClickListener(ItemClickListener<Integer> listener) {
        this.listener = listener;
    }

    /**
     * Appends and notifies only the new range. For example, 10 rows plus 5 new ones notifies
     * positions 10 to 14.
     */
    public void addItems(List<AlarmObject> list) {
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /**
     * A full redraw, since every row is gone.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * The position must be in range, or the list throws. Later rows each move one place earlier.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    @NonNull
    @Override
    public AlarmViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.alarm_news_item, parent, false);
        return new AlarmViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AlarmViewHolder holder, int position) {
        AlarmObject item = items.get(position);
        // A non-null image URL wins; the drawable id is used only when there is no URL.
        if (item.getImageUrl() != null) {
            Glide.with(holder.itemView).load(item.getImageUrl()).into(holder.icon);
        } else {
            holder.icon.setImageResource(item.getImgResId());
        }
        holder.title.setText(item.getTitle());
        holder.content.setText(item.getContent());
        holder.time.setText(item.getTime());
        // GONE, so a read alarm's row leaves no gap where the mark was.
        holder.newMark.setVisibility(item.isNew() ? View.VISIBLE : View.GONE);
        // Reads the holder's position at tap time rather than the bound position, which goes stale
        // once removeItem shifts rows. NO_POSITION means the row is being removed or laid out, and
        // the tap is dropped.
        holder.itemView.setOnClickListener(v -> {
            int adapterPosition = holder.getAdapterPosition();
            if (listener != null && adapterPosition != RecyclerView.NO_POSITION) {
                listener.onClick(adapterPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks each child view up once per holder, so binding does no view searches.
     */
    static class AlarmViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView content;
        final TextView time;
        final View newMark;

        AlarmViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.ivAlarmIcon);
            title = view.findViewById(R.id.tvAlarmTitle);
            content = view.findViewById(R.id.tvAlarmContent);
            time = view.findViewById(R.id.tvAlarmTime);
            newMark = view.findViewById(R.id.ivAlarmNew);
        }
    }
}
