/*
 * Shows a list of ChallengeRewardObject entries in challenge_reward_item rows. Each row has a
 * name, a description and an image loaded with Glide. The adapter has no click handling and no
 * methods that change the list, so it shows only what the constructor received.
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
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeRewardObject;

import java.util.List;

public class RewardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<ChallengeRewardObject> items;

    public RewardAdapter(Context context, List<ChallengeRewardObject> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChallengeRewardObject data = items.get(position);
        RewardViewHolder viewHolder = (RewardViewHolder) holder;

        viewHolder.titleText.setText(data.getName());
        // The content holds a literal backslash followed by n, and replace turns each such pair
        // into a real line break. For example, the text a\nb, with those four characters, becomes
        // a and b on two lines.
        viewHolder.subTitleText.setText(data.getContent().replace("\\n", "\n"));

        // Tying the Glide request to the row view means a reused row cancels the earlier load
        // before the new image goes in.
        Glide.with(viewHolder.root)
                .load(data.getImage())
                .into(viewHolder.image);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.challenge_reward_item, parent, false);
        return new RewardViewHolder(view);
    }

    class RewardViewHolder extends RecyclerView.ViewHolder {
        View root;
        ImageView image;
        TextView titleText;
        TextView subTitleText;


        public RewardViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            image = root.findViewById(R.id.ivImg);
            titleText = root.findViewById(R.id.tvTitle);
            subTitleText = root.findViewById(R.id.tvSubTitle);
        }
    }
}
