/*
 * Shows individual badges from a flat list using the badge_item_02 layout. Each cell shows the
 * name, completion date or localized text 660, repeat count and Glide-loaded image. Unlike the
 * group strip, a tap reports the tapped BadgeObject itself. addBadges appends more badges to the
 * same backing list and refreshes the whole view. The columns value only affects which cells
 * receive the extra bottom padding.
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
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge.data.BadgeObject;
import com.lorrario.rundayfree.common.util.AppUtilKt;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import listener.ItemClickListener;
import util.DpUtil;

public class BadgeListAdapter extends RecyclerView.Adapter<BadgeListAdapter.BadgeViewHolder> {

    @NonNull
    private final Context context;
    private final int columns;
    @NonNull
    private final List<BadgeObject> badges;
    private final ItemClickListener<BadgeObject> listener;

    /**
     * The badges list is kept by reference and later grown by addBadges, so it must be modifiable.
     */
    public BadgeListAdapter(@NonNull Context context, @NonNull List<BadgeObject> badges, int columns, ItemClickListener<BadgeObject> listener) {
        this.context = context;
        this.columns = columns;
        this.badges = badges;
        this.listener = listener;
    }

    /**
     * Null or empty input is ignored. Otherwise the items are appended to the shared list and
     * notifyDataSetChanged rebinds everything, because no item-range change is reported.
     */
    public void addBadges(List<BadgeObject> list) {
        if (list != null && list.size() > 0) {
            badges.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BadgeViewHolder holder, int position) {
        // Binding reads the current list, so items appended by addBadges show up after the
        // refresh.
        holder.bind(badges.get(position), position);
    }

    @NonNull
    @Override
    public BadgeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.badge_item_02, parent, false);
        return new BadgeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return badges.size();
    }

    /**
     * ----------------------------------------------------------------------------------------------------------
     * @class : BadgeViewHolder
     */
    public class BadgeViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView badgeImage;
        TextView titleText;
        TextView dateText;
        TextView countText;

        public BadgeViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            badgeImage = itemView.findViewById(R.id.ivBadge);
            titleText = itemView.findViewById(R.id.tvTitle);
            dateText = itemView.findViewById(R.id.tvGainDate);
            countText = itemView.findViewById(R.id.tvCount);
        }

        /**
         * Sets the name first, then the count label, padding, click target, date and image.
         */
        public void bind(BadgeObject badge, int position) {
            titleText.setText(badge.getBgName());
            // Only counts above one show the localized count text; otherwise the label is hidden
            // but keeps its space.
            if (badge.getCount() > 1) {
                countText.setVisibility(View.VISIBLE);
                countText.setText(AppUtilKt.getLocalizedText(context, 6552).replace("{0}", String.valueOf(badge.getCount())));
            } else {
                countText.setVisibility(View.INVISIBLE);
            }

            // Gives the index where the bottom-padded cells start. With columns 7, ceil(7/3) is 3,
            // minus 1 is 2, so positions 6 and up get the padding; with columns 3 the result is 0
            // and every position qualifies.
            int roundColumns = (int)Math.ceil((double)columns / 3f) - 1;
            if (position >= roundColumns * 3) {
                //마지막 줄에만 하단 여백
                rootView.setPadding(DpUtil.dp(11), DpUtil.dp(0), DpUtil.dp(11), DpUtil.dp(25));
            }

            // Each bind replaces the listener so the callback carries the badge currently shown in
            // this recycled view.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(badge);
                    }
                }
            });

            if (badge.getCompleteDate() == null) {
                dateText.setText(AppUtilKt.getLocalizedText(context, 660));
            } else {
                // A null date shows localized text 660 instead; otherwise the date is printed as
                // two-digit year, month and day with the default locale.
                DateFormat df = new SimpleDateFormat("yy.MM.dd", Locale.getDefault());
                String reportDate = df.format(badge.getCompleteDate());
                dateText.setText(reportDate);
            }

            // Loading into the same ImageView lets Glide replace the earlier request of a recycled
            // cell.
            Glide.with(itemView).load(badge.getBgImage()).into(badgeImage);
        }
    }
}
