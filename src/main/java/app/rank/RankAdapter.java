/*
 * Shows a list of ParcelData rows as a numbered ranking in a RecyclerView. onBindViewHolder passes
 * each row's 1-based rank to RankViewHolder.bind, which fills in the profile image, name and pace
 * text. bind also picks the colors, the image source and the click handling depending on whether
 * the row reports isInvalid.
 */
package app.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

import app.model.ParcelData;

import listener.ItemClickListener;

import java.util.ArrayList;

import util.DpUtil;
import util.SingleClickListener;

public class RankAdapter extends RecyclerView.Adapter<RankAdapter.RankViewHolder> {
    private Context context;
    private ArrayList<ParcelData> items;
    private ItemClickListener<ParcelData> itemClickListener;

    public RankAdapter(Context context, ArrayList<ParcelData> items, ItemClickListener<ParcelData> itemClickListener) {
        this.context = context;
        // The list is kept as given, and bind compares ranks against its current size.
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RankViewHolder holder, int position) {
        // The rank is position + 1, so the first row shows 1.
        holder.bind(position + 1, items.get(position));
    }

    @NonNull
    @Override
    public RankAdapter.RankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_marathon_rank_item, parent, false);

        return new RankViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * This is an inner class so that bind can read items, context and itemClickListener from the
     * adapter.
     */
    class RankViewHolder extends RecyclerView.ViewHolder {
        private PhotoView profileImage;
        private TextView rankNumText;
        private TextView nameText;
        private TextView paceText;

        public RankViewHolder(@NonNull View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.pvProfile);
            rankNumText = itemView.findViewById(R.id.tvRankNum);
            nameText = itemView.findViewById(R.id.tvName);
            paceText = itemView.findViewById(R.id.tvPace);
        }

        public void bind(int position, ParcelData rankInfo) {
            // Only the last row gets an 8dp bottom margin. For example, with 5 items the row at
            // index 4 has rank 5, which equals the size.
            if (position == items.size()) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = DpUtil.dpToPx(8);
                itemView.setLayoutParams(params);
            }
            int rankColor;
            int paceColor;
            // Invalid rows are not clickable, use color_7460d9 for both rank and pace, and load
            // the picture from a fixed URL prefix plus getTitle(). Other rows pass getTitle() to
            // AppUtil.getDrawableSafe and forward taps to the listener.
            if (rankInfo.isInvalid()) {
                // The listener is cleared because a recycled view may still carry the click
                // listener set for an earlier valid row.
                itemView.setOnClickListener(null);
                rankColor = R.color.color_7460d9;
                paceColor = R.color.color_7460d9;
                this.profileImage.setImgPhotoCircle("https://social.example:2941" + rankInfo.getTitle());
            } else {
                rankColor = R.color.color_55;
                paceColor = R.color.color_75;
                itemView.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onClick(rankInfo);
                        }
                    }
                });
                this.profileImage.setImgPhotoCircle(AppUtil.getDrawableSafe(context, rankInfo.getTitle()));
            }

            rankNumText.setTextColor(ContextCompat.getColor(context, rankColor));
            paceText.setTextColor(ContextCompat.getColor(context, paceColor));
            rankNumText.setText(position + "");
            nameText.setText(rankInfo.getContent());
            paceText.setText(LocationUtil.formatPaceOrSpeed(false, false, rankInfo.getValue()));
        }
    }
}
