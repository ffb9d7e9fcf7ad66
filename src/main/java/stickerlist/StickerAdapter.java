/*
 * Shows a list of stickers as image cells and turns a tap into one of two callbacks. Each bind
 * draws the item's bitmap if it has one, otherwise its drawable resource, and records the image
 * view so releaseViews can clear it later. The adapter reads and grows the very list given to its
 * constructor, so addStickers changes the caller's list too. Taps are ignored until setListener
 * supplies a callback.
 */
package stickerlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.callback.BitmapCallback;
import model.StickerItem;

/**
 * The sticker grid of one share-editor tab. A tap on a record template hands its layout to
 * onProgress; a tap on a drawable or downloaded sticker hands its bitmap to onBitmapLoaded.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    private final Context context;
    private final List<StickerItem> stickers;
    /**
     * Every view that has been bound, kept only so releaseViews can empty them; a recycled view is
     * added again on each bind.
     */
    private final List<ImageView> boundViews = new ArrayList<>();
    private BitmapCallback listener;

    /**
     * position is the tab the grid belongs to (0 for the record templates); every tab handles taps
     * the same way.
     */
    public StickerAdapter(Context context, List<StickerItem> stickers, int position) {
        this.context = context;
        this.stickers = stickers;
    }

    public void setListener(BitmapCallback listener) {
        this.listener = listener;
    }

    public void addStickers(List<StickerItem> list) {
        // The insert range starts at the old size: with 12 stickers and 6 new ones, rows 12 to 17
        // are announced, and an empty list announces zero rows.
        int start = stickers.size();
        stickers.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /**
     * Drops the images from the grid's views, so the fragment can recycle its bitmaps.
     */
    public void releaseViews() {
        for (ImageView view : boundViews) {
            // Clearing the drawable stops the view from drawing a bitmap the fragment is about to
            // recycle.
            view.setImageDrawable(null);
        }
        boundViews.clear();
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_item, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {
        StickerItem item = stickers.get(position);
        if (item.getBitmap() != null) {
            holder.stickerView.setImageBitmap(item.getBitmap());
        } else {
            holder.stickerView.setImageResource(item.getResId());
        }
        boundViews.add(holder.stickerView);
        // The lambda keeps the item bound here, so a tap reports the sticker this view shows until
        // it is bound again.
        holder.itemView.setOnClickListener(v -> onStickerClicked(item));
    }

    private void onStickerClicked(StickerItem item) {
        if (listener == null) {
            return;
        }
        // A template layout wins over any bitmap, and only items without a bitmap are decoded from
        // their resource, afresh on every tap.
        if (item.getLayoutRes() > 0) {
            listener.onProgress(item.getLayoutRes());
        } else if (item.getBitmap() != null) {
            listener.onBitmapLoaded(item, item.getBitmap());
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), item.getResId());
            listener.onBitmapLoaded(item, bitmap);
        }
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    static class StickerViewHolder extends RecyclerView.ViewHolder {
        final ImageView stickerView;

        StickerViewHolder(View view) {
            super(view);
            stickerView = view.findViewById(R.id.ivSticker);
        }
    }
}
