/*
 * Fills ranking rows from the race_marathon_rank_list_item layout. Each row shows a rank, a
 * profile photo, a nickname and a value text that the entry builds from the category and the
 * showCheerUp flag. The click listener is not passed to the constructor; it is set later with
 * setListener. Taps go through onItemClick, which does nothing until a listener is set. addItems
 * appends to the held list in place and redraws every row.
 */
package app.challenge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeRankingObject;
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeEnum;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

import java.util.List;

import listener.ItemClickListener;

import static com.lorrario.rundayfree.common.util.TextUtil.isNullOrEmpty;

public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.RankingViewHolder> {
    Context context;
    ChallengeEnum.ChallengeCategory category;
    List<ChallengeRankingObject> items;
    ItemClickListener<ChallengeRankingObject> listener;

    /**
     * The only use here is as an argument to getRankValue when building the value text.
     */
    boolean showCheerUp;

    public RankingAdapter(Context context,ChallengeEnum.ChallengeCategory category, List<ChallengeRankingObject> items, boolean showCheerUp) {
        this.context = context;
        this.category = category;
        this.items = items;
        this.showCheerUp = showCheerUp;
    }

    public void setListener(ItemClickListener<ChallengeRankingObject> listener) {
        this.listener = listener;
    }

    /**
     * Returns early when no listener has been set, so taps before setListener are dropped.
     */
    private void onItemClick(ChallengeRankingObject data, View view) {
        if (listener == null) return;

        listener.onClick(data);

    }

    /**
     * Null or empty input is ignored without a redraw. Otherwise the list given to the constructor
     * grows in place, so it must accept addAll.
     */
    public void addItems(List<ChallengeRankingObject> addItems) {
        if (addItems != null && addItems.size() > 0) {
            this.items.addAll(addItems);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RankingViewHolder holder, int position) {
        ChallengeRankingObject data = items.get(position);

        // The click keeps this position's entry. The listener is looked up only when the tap
        // happens.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(data, v);

            }
        });


        //등수
        if (holder.rankText != null)
            holder.rankText.setText(data.getRank() > 0 ? "" + data.getRank() : "-");

        // The profile, rank and name views are checked for null because findViewById returns null
        // for an id missing from the layout. A rank above 0 prints the number, and 0 or less
        // prints "-". A missing profile path passes "" to setImgPhotoCircle. Otherwise the
        // relative path is appended to the fixed community host.
        if (holder.profileView != null) {
            if (isNullOrEmpty(data.getProfileImage())) {

                holder.profileView.setImgPhotoCircle("");
            } else {
                //프로필
                holder.profileView.setImgPhotoCircle("https://community.example:2941" + data.getProfileImage());
            }
        }

        //이름
        if (holder.nameText != null)
            holder.nameText.setText(data.getNickname());

        // valueText has no null check, so the layout must contain tvValue. Its visibility is set
        // again on every bind.
        holder.valueText.setVisibility(View.VISIBLE);
        holder.valueText.setText(data.getRankValue(context, category, showCheerUp));

    }

    @NonNull
    @Override
    public RankingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.race_marathon_rank_list_item, parent, false);
        return new RankingViewHolder(view);

    }


    /**
     * All views are looked up once, when the holder is created. A view whose id is missing from
     * the layout stays null.
     */
    class RankingViewHolder extends RecyclerView.ViewHolder {
        View root;

        FrameLayout cheerUpLayout;

        PhotoView profileView;
        TextView rankText;
        TextView nameText;
        TextView valueText;
        TextView cheerUpText;


        RankingViewHolder(View itemView) {
            super(itemView);
            root = itemView;

            cheerUpLayout = root.findViewById(R.id.flCheerUp);

            profileView = root.findViewById(R.id.pvProfile);
            rankText = root.findViewById(R.id.tvRankNum);

            nameText = root.findViewById(R.id.tvName);
            valueText = root.findViewById(R.id.tvValue);
            cheerUpText = root.findViewById(R.id.tvCheerUpAndResult);


        }
    }
}
