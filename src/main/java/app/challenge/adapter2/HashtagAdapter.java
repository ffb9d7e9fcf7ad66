/*
 * Shows hashtags as tag chips in a RecyclerView, drawing the chip whose hashtag id equals the
 * stored selection in its selected style. A tap on a chip only passes that hashtag to the click
 * listener. The selection changes only when the caller calls selectHashtag, which stores the new
 * id and redraws every row.
 */
package app.challenge.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.json.GsonParser;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.data.ChallengeFeedHashObject;
import listener.ItemClickListener;
import util.SingleClickListener;

import java.util.List;

// 태그 어댑터
public class HashtagAdapter extends RecyclerView.Adapter<HashtagAdapter.HashtagViewHolder> {
    List<ChallengeFeedHashObject> hashtags;
    ItemClickListener<ChallengeFeedHashObject> clickListener;
    /**
     * A hashtag id, not a position, compared with getHashtagID in bind.
     */
    int selectedHashtagId;
    Context context;
    /**
     * Chosen by the caller; any layout used must contain flRundayTag and tvRundayTag, which the
     * view holder looks up.
     */
    private int layoutResId;
    GsonParser gsonParser;

    public HashtagAdapter(Context context, int layoutResId, List<ChallengeFeedHashObject> hashtagList, int hashtagId, ItemClickListener<ChallengeFeedHashObject> itemClickListener) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.clickListener = itemClickListener;
        this.selectedHashtagId = hashtagId;
        this.gsonParser = new GsonParser(context);

        this.hashtags = hashtagList;
    }

    @Override
    public void onBindViewHolder(@NonNull HashtagViewHolder holder, final int position) {
        holder.bind(hashtags.get(position), position);
    }

    @Override
    public HashtagAdapter.HashtagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId,parent,false);
        HashtagViewHolder holder = new HashtagViewHolder(view);
        return holder;
    }

    /**
     * Rebinds all rows because both the previously selected chip and the new one change style. It
     * does not call the click listener.
     */
    public void selectHashtag(ChallengeFeedHashObject ChallengeFeedHashObject) {
        this.selectedHashtagId = ChallengeFeedHashObject.getHashtagID();

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so nothing binds.
        return hashtags != null ? hashtags.size() : 0;
    }

    public class HashtagViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        RelativeLayout tagLayout;
        TextView tagText;

        public HashtagViewHolder(View view) {
            super(view);
            itemView = view;

            tagLayout = itemView.findViewById(R.id.flRundayTag);
            tagText = itemView.findViewById(R.id.tvRundayTag);
        }

        public void bind(final ChallengeFeedHashObject hashObject, final int position) {
            // The selected chip gets the bg_7460d9_24 background with color_ff text. Every other
            // chip gets the outline background with color_7460d9 text, so a recycled view never
            // keeps a stale style.
            if (selectedHashtagId == hashObject.getHashtagID()) {
                tagLayout.setBackgroundResource(R.drawable.bg_7460d9_24);
                tagText.setTextColor(context.getResources().getColor(R.color.color_ff));
            } else {
                tagLayout.setBackgroundResource(R.drawable.bg_7460d9_outline_24);
                tagText.setTextColor(context.getResources().getColor(R.color.color_7460d9));
            }

            tagText.setText(hashObject.getSubject());

            // The listener is replaced on each bind, so a recycled view reports the hashtag it
            // currently shows rather than one bound earlier.
            tagLayout.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // A null listener makes taps do nothing.
                    if (clickListener != null) {
                        clickListener.onClick(hashObject);
                    }
                }
            });
        }
    }
}
