/*
 * Shows marathon ranking entries in a RecyclerView, and each row changes with the race state given
 * at construction. onCreateViewHolder inflates a row whose holder caches its views, and
 * onBindViewHolder fills rank, photo, name, a state-dependent value and a cheer-up button from the
 * MarathonRankObject at that position. Row taps and cheer-up taps go through private handlers to
 * the single ItemActionCallback set by setItemClickListener. The list passed in is shared:
 * addRankItems appends to it, and refreshItem rebinds one row after its object changes.
 */
package app.marathon.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.marathon.state.MarathonStateChecks;
import app.ui.callback2.ItemActionCallback;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.MarathonRankObject;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.marathon.model.MarathonEnum;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

import java.util.List;

public class MarathonRankAdapter extends RecyclerView.Adapter<MarathonRankAdapter.MarathonRankViewHolder>
{
    Context context;
    MarathonEnum.MarathonState marathonState;
    /**
     * Held by reference, not copied, so addRankItems mutates the caller's list; it must be
     * non-null and accept addAll, since an unmodifiable list throws UnsupportedOperationException.
     */
    List<MarathonRankObject> rankList;

    double scale;
    /**
     * Stays null until setItemClickListener is called; both click handlers check for null and then
     * do nothing.
     */
    ItemActionCallback<MarathonRankObject> listener;

    public MarathonRankAdapter(Context context, MarathonEnum.MarathonState marathonState, List<MarathonRankObject> rankList) {
        // Delegates with a scale of 0.
        this(context, marathonState,  rankList, 0);
    }

    public MarathonRankAdapter(Context context, MarathonEnum.MarathonState marathonState, List<MarathonRankObject> rankList, double scale) {
        this.context = context;
        this.marathonState = marathonState;
        this.rankList = rankList;
        this.scale = scale;
    }

    @Override
    public void onBindViewHolder(@NonNull MarathonRankViewHolder holder, int position) {
        // position indexes rankList directly, so rows follow list order and the list must not
        // shrink without a notify call, or get throws IndexOutOfBoundsException.
        final MarathonRankObject item = rankList.get(position);

        // The lambda captures this row's item, so a recycled holder gets a new listener for its
        // new item on every bind.
        holder.rootView.setOnClickListener(view -> onItemClick(item, view));

        if( holder.rankText != null ) {
            // Only positive rankings are shown as numbers; for example 3 shows "3", while 0 or a
            // negative value shows "-".
            holder.rankText.setText( item.getRanking() > 0 ? ""+item.getRanking() : "-" );
        }

        if( holder.profilePhoto != null ) {
            // A null or empty image path clears the photo with an empty string; otherwise the path
            // is appended to a fixed host prefix.
            if( TextUtil.isNullOrEmpty(item.getProfileImage()) ) {
                holder.profilePhoto.setImgPhotoCircle("");
            } else {
                holder.profilePhoto.setImgPhotoCircle("https://health-cmnty.example:2941" + item.getProfileImage());
            }
        }

        if( holder.nameText != null ) {
            holder.nameText.setText( item.getNickname() );
        }

        if( holder.valueText != null ) {
            // The checks run in this order, so a state that passed both isRaceOrAfterRace and
            // isEnd would show distance, not time; pre-race uses GONE so the view takes no space.
            if( MarathonStateChecks.isPreRace(marathonState) ) {
                holder.valueText.setVisibility(View.GONE);
            } else if( MarathonStateChecks.isRaceOrAfterRace(marathonState) ) {
                holder.valueText.setVisibility(View.VISIBLE);
                // Distance goes through floorToScale with scale 1 and then formatDecimal, and
                // localized text 5205 is appended with no separator.
                holder.valueText.setText( AppUtils.formatDecimal(AppUtils.floorToScale(item.getDistance(), 1)) + AppUtilKt.getLocalizedText( context, 5205) );
            } else if( MarathonStateChecks.isEnd(marathonState) ) {
                holder.valueText.setVisibility(View.VISIBLE);
                // Once the race has ended, the row shows running time from AppUtil.formatDuration
                // in place of distance.
                holder.valueText.setText( AppUtil.formatDuration(item.getRunningTime()) );
            }
        }

        if( holder.actionText != null ) {
            // The cheer-up area exists only in race or after-race states; outside them it is GONE
            // and its listener is cleared, so a recycled row cannot fire a stale action.
            if( MarathonStateChecks.isRaceOrAfterRace(marathonState) ) {
                holder.cheerUpContainer.setVisibility(View.VISIBLE);
                // Attached for every status in this branch, but onCheerUpClick acts only on status
                // 2 without a prior cheer-up, so taps on other statuses reach no callback.
                holder.cheerUpContainer.setOnClickListener(view -> onCheerUpClick(item, view));

                // Each status branch sets text, colour and background together, because a recycled
                // holder would otherwise keep the previous item's look.
                if( item.getStatus() == 2 ) {
                    holder.actionText.setText(R.string.text_5659);

                    // Status 2 rows differ only in background, chosen by isCheerUp; the text
                    // colour is the same in both branches.
                    if( item.isCheerUp() ) {
                        holder.actionText.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
                        holder.actionText.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_c7c2e0_13));
                    } else {
                        holder.actionText.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
                        holder.actionText.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_7460d9_13));
                    }

                } else if( item.getStatus() == 3 ) {
                    holder.actionText.setText(R.string.text_5661);
                    holder.actionText.setTextColor(ContextCompat.getColor(context, R.color.color_7460d9));
                    holder.actionText.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_ff_7460d9_13));
                } else if( item.getStatus() == 4 || item.getStatus() == 5 ) {
                    holder.actionText.setText(R.string.text_5936);
                    holder.actionText.setTextColor(ContextCompat.getColor(context, R.color.color_99));
                    holder.actionText.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_ee_13));
                } else {
                    //보이지 않음.
                    holder.cheerUpContainer.setVisibility(View.INVISIBLE);
                    // Any other status in a race state hides the container with INVISIBLE, which
                    // keeps its space so rows stay aligned, and drops the listener set above.
                    holder.cheerUpContainer.setOnClickListener(null);
                }
            } else {
                // GONE here, unlike INVISIBLE above, so outside race states the area collapses
                // entirely.
                holder.cheerUpContainer.setVisibility(View.GONE);
                holder.cheerUpContainer.setOnClickListener(null);
            }
        }
    }

    @NonNull
    @Override
    public MarathonRankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.race_marathon_rank_list_item, parent, false);

        return new MarathonRankViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return rankList.size();
    }

    /**
     * Finds the row's views once per inflated layout; findViewById returns null for an id the
     * layout lacks, which is why onBindViewHolder null-checks each field.
     */
    class MarathonRankViewHolder extends RecyclerView.ViewHolder {
        View rootView;

        //응원 컨테이너
        FrameLayout cheerUpContainer;

        //프로필///
        PhotoView profilePhoto;

        //순위///
        TextView rankText;

        //이름////
        TextView nameText;

        //값///
        TextView valueText;

        //응원하기 or 결과///
        TextView actionText;

        MarathonRankViewHolder(View view) {
            super(view);

            // The whole row view serves as the target for item clicks.
            rootView = view;

            cheerUpContainer = view.findViewById( R.id.flCheerUp );
            profilePhoto = view.findViewById( R.id.pvProfile );
            rankText = view.findViewById( R.id.tvRankNum );
            nameText = view.findViewById( R.id.tvName );
            valueText = view.findViewById( R.id.tvValue );
            actionText = view.findViewById( R.id.tvCheerUpAndResult );
        }
    }

    private void onItemClick(MarathonRankObject item, View view) {
        if( listener != null ) {
            listener.onClick(item);
        }
    }

    /**
     * Only a status 2 item that is not yet cheered reaches onItemAction; once isCheerUp is true,
     * further taps do nothing, and refreshItem can redraw the row after the object is updated.
     */
    private void onCheerUpClick(MarathonRankObject item, View view) {
        if( listener != null ) {
            if( item.getStatus() == 2 ) {
                if( !item.isCheerUp() ) {
                    listener.onItemAction(item);
                }
            }
        }
    }

    public void addRankItems(List<MarathonRankObject> marathonRankList) {
        // Null or empty input returns without notifying, which avoids a needless full rebind.
        if( marathonRankList != null && marathonRankList.size() > 0 ) {
            rankList.addAll(marathonRankList);
            // A full notify rebinds every row, not only the appended ones.
            notifyDataSetChanged();
        }
    }

    public void setItemClickListener(ItemActionCallback<MarathonRankObject> listener) {
        this.listener = listener;
    }

    public void refreshItem(MarathonRankObject item) {
        if( item != null ) {
            // indexOf compares with equals, so only the first matching entry is refreshed, and an
            // object not in the list (index -1) is ignored.
            int position = rankList.indexOf(item);
            if( position > -1 ) {
                notifyItemChanged(position);
            }
        }
    }
}
