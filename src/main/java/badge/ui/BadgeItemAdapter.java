/*
 * Fills the horizontal strip of badges inside one group row. Each cell shows the badge name, its
 * completion date (or localized text 660 if there is none), a repeat count when above one, and its
 * image loaded with Glide. Tapping any cell reports the owning BadgeGroupObject, not the single
 * badge, to the listener. That listener is the BadgeGroupAdapter holder.
 */
package badge.ui;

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
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge.data.BadgeGroupObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge.data.BadgeObject;
import com.lorrario.rundayfree.common.util.AppUtilKt;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import listener.ItemClickListener;
import logging.Logger;
import util.DpUtil;

public class BadgeItemAdapter extends RecyclerView.Adapter<BadgeItemAdapter.BadgeItemViewHolder> {

    Context context;
    BadgeGroupObject group;
    int totalCount, groupId;
    List<BadgeObject> items;

    ItemClickListener<BadgeGroupObject> listener;

    /**
     * Reads the item list from the group once, so later changes to the group's list reference are
     * not picked up.
     */
    public BadgeItemAdapter(Context context, BadgeGroupObject group, ItemClickListener<BadgeGroupObject> listener) {
        this.context = context;
        this.group = group;
        this.totalCount = group.getTotalCount();
        this.groupId = group.getBgGroupID();
        this.items = group.getItemList();

        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(@NonNull BadgeItemViewHolder holder, int position) {
        Logger.log("onBindViewHolder : " + position);
        // The position is needed to choose the edge padding for the first and last cells.
        holder.bind(items.get(position), position);
    }

    @NonNull
    @Override
    public BadgeItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.badge_item_01, parent, false);
        return new BadgeItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A group whose item list is null shows an empty strip instead of failing.
        return (items == null ? 0 : items.size());
    }

    /**
     * ----------------------------------------------------------------------------------------------------------
     * @class : BadgeItemViewHolder
     */
    public class BadgeItemViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView badgeImage, moreImage;
        TextView titleText;
        TextView dateText;
        TextView countText;

        /**
         * The view IDs come from badge_item_01; bind assumes all five views exist.
         */
        public BadgeItemViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            badgeImage = itemView.findViewById(R.id.ivBadge);
            moreImage = itemView.findViewById(R.id.ivMore);
            titleText = itemView.findViewById(R.id.tvTitle);
            dateText = itemView.findViewById(R.id.tvGainDate);
            countText = itemView.findViewById(R.id.tvCount);
        }



        /**
         * Every bound view is reset: moreImage is hidden and badgeImage shown, so a recycled cell
         * never keeps an earlier state.
         */
        public void bind(BadgeObject badge, int position) {
            titleText.setText(badge.getBgName());
            moreImage.setVisibility(View.INVISIBLE);
            badgeImage.setVisibility(View.VISIBLE);

            // A null completion date means the badge is not yet earned, so localized text 660 is
            // shown in place of a date.
            if (badge.getCompleteDate() == null) {
                dateText.setText(AppUtilKt.getLocalizedText(context, 660));
            } else {
                // A new formatter is built on each bind. It prints a two-digit year, month and day
                // separated by dots, using the default locale.
                DateFormat df = new SimpleDateFormat("yy.MM.dd");
                String reportDate = df.format(badge.getCompleteDate());
                dateText.setText(reportDate);
            }

            // A count of 3 shows text 6552 with {0} replaced by "3". Counts of 0 or 1 hide the
            // label, and INVISIBLE keeps its layout space so cells stay the same height.
            if (badge.getCount() > 1) {
                countText.setVisibility(View.VISIBLE);
                countText.setText(AppUtilKt.getLocalizedText(context, 6552).replace("{0}", String.valueOf(badge.getCount())));
            } else {
                countText.setVisibility(View.INVISIBLE);
            }

            // The outer edges get 24dp and the gaps between cells get 6dp on each side. With a
            // single badge the position-0 branch wins, giving 24dp left and 6dp right.
            if (position == 0) {
                rootView.setPadding(DpUtil.dp(24), DpUtil.dp(0), DpUtil.dp(6), DpUtil.dp(0));
            } else if (position == items.size() - 1) {
                rootView.setPadding(DpUtil.dp(6), DpUtil.dp(0), DpUtil.dp(24), DpUtil.dp(0));
            } else {
                rootView.setPadding(DpUtil.dp(6), DpUtil.dp(0), DpUtil.dp(6), DpUtil.dp(0));
            }

            // Reports the group, not the badge, so tapping any badge opens the same group-level
            // action.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(group);
                    }
                }
            });

            // Glide ties the load to the item view, and loading into the same ImageView replaces
            // any earlier request from a recycled cell.
            Glide.with(itemView).load(badge.getBgImage()).into(badgeImage);

        }
    }
}
