/*
 * Fills rows of the challenge_bridge_item layout from a list of ChallengeBridge entries. Each row
 * shows the entry's image, loaded with Glide, and a join label that appears only for some entries.
 * Tapping a row passes that row's entry to the ItemClickListener. The adapter keeps the list it
 * was given, not a copy, and has no method of its own to change it.
 */
package app.challenge.adapter;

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
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.bridge.ChallengeBridge;

import java.util.List;

import listener.ItemClickListener;

public class ChallengeBridgeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<ChallengeBridge> items;
    ItemClickListener<ChallengeBridge> listener;

    public ChallengeBridgeAdapter(Context context, List<ChallengeBridge> items, ItemClickListener<ChallengeBridge> listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChallengeBridge data = items.get(position);
        BridgeViewHolder viewHolder = (BridgeViewHolder) holder;

        // Glide shows the color_ee color while loading, when the load fails and when imageUrl is
        // null, so a recycled row shows that plain color instead of the last entry's picture.
        Glide.with(context)
                .load(data.imageUrl)
                .placeholder(R.color.color_ee)
                .error(R.color.color_ee)
                .fallback(R.color.color_ee)
                .into(viewHolder.image);


        // Both branches set visibility because row views are reused. The label shows only when
        // challengeJoin is nonzero and category equals 2: challengeJoin 1 with category 3 hides
        // it, and so does challengeJoin 0 with category 2.
        if(data.challengeJoin != 0 && data.category == 2) {
            viewHolder.joinText.setVisibility(View.VISIBLE);
        }else {
            viewHolder.joinText.setVisibility(View.GONE);
        }

        // The listener is read when the tap happens, and the click keeps this position's entry.
        // With a null listener a tap does nothing.
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(data);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.challenge_bridge_item, parent, false);
        return new BridgeViewHolder(view);
    }

    class BridgeViewHolder extends RecyclerView.ViewHolder {
        View root;
        ImageView image;
        TextView joinText;

        public BridgeViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            image = root.findViewById(R.id.ivImg);
            joinText = root.findViewById(R.id.tvJoin);
        }
    }
}
