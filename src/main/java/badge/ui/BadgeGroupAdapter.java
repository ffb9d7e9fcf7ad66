/*
 * Shows a vertical list of badge groups. Each row has the group's name and a count, plus a
 * horizontal RecyclerView of that group's badges, filled by a new BadgeItemAdapter on each bind.
 * Each view holder is itself an ItemClickListener and is handed to BadgeItemAdapter, so taps on a
 * badge cell go back through the holder to the adapter's listener. Taps on the row go straight to
 * that listener. Both paths deliver the BadgeGroupObject.
 */
package badge.ui;

import com.lorrario.rundayfree.ui.app.other.badge.model.BadgeEnum;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge.data.BadgeGroupObject;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.app.other.badge.model.BadgeEnum.BadgeGroupType;

import java.util.List;

import listener.ItemClickListener;
import logging.Logger;
import util.DpUtil;

public class BadgeGroupAdapter extends RecyclerView.Adapter<BadgeGroupAdapter.BadgeGroupViewHolder> {

    /**
     * Package-private state read by the inner holder: context is needed for the nested layout
     * manager and for localized text. The list is held by reference, not copied.
     */
    Context context;
    List<BadgeGroupObject> groups;
    ItemClickListener<BadgeGroupObject> listener;

    /**
     * listener may be null; every click path checks for null before calling it.
     */
    public BadgeGroupAdapter(Context context, List<BadgeGroupObject> list, ItemClickListener<BadgeGroupObject> listener) {
        this.context = context;
        this.groups = list;
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(@NonNull BadgeGroupViewHolder holder, int position) {
        Logger.log("onBindViewHolder : " + position);
        // The position is passed along so bind can give the first row a smaller top padding.
        holder.bind(groups.get(position), position);
    }

    @NonNull
    @Override
    public BadgeGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.badge_group_item, parent, false);
        return new BadgeGroupViewHolder(view);
    }

    @Override
    public int getItemCount() {
        Logger.log("getItemCount : " + groups.size());
        return groups.size();
    }

    /**
     * ----------------------------------------------------------------------------------------------------------
     * @class : BadgeGroupViewHolder
     */
    public class BadgeGroupViewHolder extends RecyclerView.ViewHolder implements ItemClickListener<BadgeGroupObject> {

        View rootView;
        TextView titleText;
        TextView countText;
        LinearLayout moreLayout;
        RecyclerView badgeList;

        /**
         * Looks up the row's views and sets up the nested badge list once per holder, not on every
         * bind.
         */
        public BadgeGroupViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            titleText = (TextView) itemView.findViewById(R.id.tvTitle);
            countText = (TextView) itemView.findViewById(R.id.tvCount);
            moreLayout = (LinearLayout) itemView.findViewById(R.id.llMore);
            badgeList = (RecyclerView) itemView.findViewById(R.id.rvBadge);

            // Tells RecyclerView that content changes never resize the nested list, so it can skip
            // a layout pass on updates.
            badgeList.setHasFixedSize(true);
            // With no item animator, swapping in a new BadgeItemAdapter on rebind shows no change
            // animations.
            badgeList.setItemAnimator(null);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            badgeList.setLayoutManager(layoutManager);
        }

        /**
         * BadgeItemAdapter calls this with the whole group when any badge cell is tapped.
         */
        @Override
        public void onClick(BadgeGroupObject o) {
            if (listener != null) {
                listener.onClick(o);
            }
        }

        public void bind(BadgeGroupObject group, int position) {
            // A new listener is set on every bind, so a recycled row reports the group it
            // currently shows and not an earlier one.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(group);
                    }
                }
            });

            group.print();
            Logger.log("#### badge : " + group.getGroupName());

            titleText.setText(group.getGroupName());
            // Compares against the enum's ordinal, so reordering BadgeEnum.BadgeGroupType changes
            // which groups show the my/total form.
            if (group.getBgGroupType() == BadgeEnum.BadgeGroupType.NORMAL.ordinal()) {
                // Fills the {0} and {1} placeholders of localized text 658 with the user's count
                // and the total count; myCount 3 and totalCount 10 put "3" into {0} and "10" into
                // {1}.
                String countStr = AppUtilKt.getLocalizedText(context, 658);
                countStr = countStr.replace("{0}", group.getMyCount() + "");
                countStr = countStr.replace("{1}", group.getTotalCount() + "");
                countText.setText(countStr);
            } else {
                // Every other group type shows only the total, for example "10".
                countText.setText(String.valueOf(group.getTotalCount()));
            }

            // The first row gets 16dp of top padding and every later row 38dp, which spaces the
            // groups apart but leaves the top of the list tight.
            if (position == 0) {
                rootView.setPadding(0, DpUtil.dp(16), 0, DpUtil.dp(0));
            } else {
                rootView.setPadding(0, DpUtil.dp(38), 0, DpUtil.dp(0));
            }

            // A new adapter is built on every bind and receives this holder as its click listener.
            BadgeItemAdapter badgeItemAdapter = new BadgeItemAdapter(context, group, this);
            badgeList.setAdapter(badgeItemAdapter);

        }
    }
}
