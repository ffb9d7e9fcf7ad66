/*
 * Binds crew feed posts into a RecyclerView whose row layout is chosen by the caller, so any row
 * view may be absent. Every list passed in, at construction or through appendFeeds, first goes
 * through filterFeeds. That method drops posts by blocked users and posts hidden in the current
 * crew, both read as JSON ID lists from preferences, and always keeps editor posts. If a whole
 * non-empty batch is filtered away on the crew feed list screen, the adapter asks that screen for
 * the next page itself. Row taps and per-row actions go to two listeners set after construction,
 * while updateFeed and refreshFeed redraw single rows in place.
 */
package app.crew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.data.FeedObject;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.challenge.view.feed.model.FeedType;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewFeedListActivity;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewHomeActivity;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import listener.ItemClickListener;
import listener.FeedListener;
import logging.Logger;
import app.prefs.MintyPreferenceManager;

public class FeedListAdapter extends RecyclerView.Adapter<FeedListAdapter.FeedViewHolder> {
    Context context;
    List<FeedObject> feeds;
    FeedType.EFeedListViewType viewType;
    ItemClickListener<FeedObject> clickListener;
    FeedListener actionListener;
    PopupManager popupManager;

    /**
     * -1 means no cap; any value of zero or more limits how many rows getItemCount reports.
     */
    int maxItemCount = -1;
    int layoutRes;

    /**
     * Page counter advanced only by filterFeeds when a whole batch was filtered out; it starts at
     * 0 and the adapter never resets it.
     */
    int page = 0;

    SimpleDateFormat dateFormat;

    /**
     * Filtering runs before viewType and layoutRes are set; filterFeeds needs only context and
     * page, which are ready by then.
     */
    public FeedListAdapter(Context context, List<FeedObject> feeds, FeedType.EFeedListViewType viewType, int layoutRes) {
        this.context = context;
        this.feeds = filterFeeds(feeds);
        this.viewType = viewType;
        this.layoutRes = layoutRes;
        popupManager = new PopupManager(context);

        initDateFormat();
    }

    /**
     * Same as the other constructor but with a row cap; for example, maxItemCount 3 shows only the
     * first three feeds, as in a preview.
     */
    public FeedListAdapter(Context context, List<FeedObject> feeds, FeedType.EFeedListViewType viewType, int layoutRes, int maxItemCount) {
        this.context = context;
        this.feeds = filterFeeds(feeds);
        this.viewType = viewType;
        this.layoutRes = layoutRes;
        this.maxItemCount = maxItemCount;
        popupManager = new PopupManager(context);

        initDateFormat();
    }

    /**
     * Scans the list in order and returns the first index whose feed ID matches, or -1 when the
     * list is null or holds no such ID. Matching by ID lets a fresh object from the server replace
     * the stored one.
     */
    private int findPositionByFeedId(int feedId) {
        if (feeds != null) {
            for (int i = 0; i < feeds.size(); i++) {
                if (feedId == feeds.get(i).getFeedID()) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * The full feed list shows the date plus 12-hour time with an AM/PM marker and seconds; every
     * other view type shows only the date.
     */
    private void initDateFormat() {
        if (viewType == FeedType.EFeedListViewType.FEED_LIST) {
            dateFormat = new SimpleDateFormat("yyyy.MM.dd a hh:mm:ss");
        } else {
            dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        }
    }

    /**
     * The incoming batch is filtered first, so the inserted range counts only visible feeds and
     * starts at the old size. A batch that is empty after filtering notifies nothing.
     */
    public void appendFeeds(List<FeedObject> feeds) {
        feeds = filterFeeds(feeds);
        if (feeds != null && feeds.size() > 0) {
            int originFeedCount = this.feeds.size();
            this.feeds.addAll(feeds);

            notifyItemRangeInserted(originFeedCount, feeds.size());
        }
    }

    public List<FeedObject> filterFeeds(List<FeedObject> feeds) {
        List<FeedObject> filtered = new ArrayList<>();

        // 차단 리스트 가져와서 필터링
        String jsonString = MintyPreferenceManager.getInstance(context).getString2("user_pref", context.getString(R.string.user_other_user_blcok), "");
        if (!jsonString.isEmpty()) {
            Gson gson = new Gson();
            // The stored JSON is an array of user IDs. A feed whose author ID is in it is skipped
            // unless it is an editor post, which always stays.
            ArrayList<Integer> blocks = gson.fromJson(jsonString, new TypeToken<List<Integer>>() {
            }.getType());

            for (FeedObject feed : feeds) {
                if (blocks.indexOf(feed.getUserID()) != -1) {
                    if (!feed.getIsEditor()) {
                        continue;
                    }
                }

                filtered.add(feed);
            }
        } else {
            // With no block list stored, the input list itself is carried forward, not a copy.
            filtered = feeds;
        }

        List<FeedObject> visibleFeeds = new ArrayList<>();

        // The hidden-feed list is stored per crew under a key ending in the crew ID, taken from
        // whichever crew screen owns this adapter; any other context reads the key for crew 0.
        int crewId = 0;
        if (context instanceof CrewFeedListActivity) {
            crewId = ((CrewFeedListActivity) context).crewDetail.getCrewID();
        } else if (context instanceof CrewHomeActivity) {
            crewId = ((CrewHomeActivity) context).crewId;
        }
        jsonString = MintyPreferenceManager.getInstance(context).getString2("user_pref", context.getString(R.string.user_crew_feed_hide) + "_" + crewId, "");
        if (!jsonString.isEmpty()) {
            Gson gson = new Gson();
            ArrayList<Integer> blocks = gson.fromJson(jsonString, new TypeToken<List<Integer>>() {
            }.getType());

            for (FeedObject feed : filtered) {
                // Here the match is on feed ID rather than user ID, and editor posts are again
                // spared; each hidden feed is logged.
                if (blocks.indexOf(feed.getFeedID()) != -1) {
                    if (!feed.getIsEditor()) {
                        Logger.log("checkFeedList feedID : " + feed.getFeedID());
                        continue;
                    }
                }

                visibleFeeds.add(feed);
            }
        } else {
            visibleFeeds = filtered;
        }

        // everything was filtered out: request the next page
        if (feeds.size() > 0 && visibleFeeds.size() == 0) {
            // Only the crew feed list screen can load more. Page is pre-incremented, so the first
            // refill asks for page 1 and passes the first feed ID of the discarded batch. For any
            // other context the empty list is simply returned.
            if (context instanceof CrewFeedListActivity) {
                ((CrewFeedListActivity) context).loadFeeds(++page, feeds.get(0).getFeedID());
            }
        }

        return visibleFeeds;
    }

    /**
     * The size is read before clearing so the removal range covers every old row; for example, 12
     * feeds removes positions 0 to 11.
     */
    public void clearFeeds() {
        int feedSize = this.feeds.size();
        feeds.clear();

        notifyItemRangeRemoved(0, feedSize);
    }

    /**
     * Returns the adapter's own list, so changes made through it show on screen only after a
     * notify call.
     */
    public List<FeedObject> getFeeds() {
        return feeds;
    }


    @Override
    public void onBindViewHolder(@NonNull FeedViewHolder holder, int position) {
        FeedObject feed = feeds.get(position);

        // Listeners are set again on every bind because holders are recycled; each click handler
        // captures the feed at the current position.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(feed);
                }
            }
        });

        // Any holder field is null when the chosen layout lacks that view, so each block checks
        // its view before using it.
        if (holder.profileView != null) {
            holder.profileView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onFeedHide(feed);
                    }
                }
            });

            if (TextUtil.isNullOrEmpty(feed.getProfileImage())) {
                holder.profileView.setImgPhotoCircle("");
            } else {
                holder.profileView.setImgPhotoCircle("https://community.example:2941" + feed.getProfileImage());
            }
        }

        if (holder.nameText != null) {
            // Leader posts get a localized label in parentheses after the nickname.
            if (feed.isLeader()) {
                String nickname = String.format("%s (%s)", feed.getNickname(), AppUtilKt.getLocalizedText(context, 5357));
                holder.nameText.setText(nickname);
            } else {
                holder.nameText.setText(feed.getNickname());
            }
        }

        if (holder.titleText != null) {
            holder.titleText.setText(feed.getTitle());
        }

        if (holder.contentText != null) {
            holder.contentText.setText(feed.getContent());
        }

        if (holder.likeCountText != null) {
            // Concatenating with an empty string turns the count into text before it is set.
            holder.likeCountText.setText("" + feed.getLikeCount());
        }

        if (holder.likeIcon != null) {
            if (feed.getIsLike()) {
                holder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_selected_s));
            } else {
                holder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_normal_s));
            }
        }

        if (holder.likeLayout != null) {
            holder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onFeedDelete(feed);
                    }
                }
            });
        }

        if (holder.reportLayout != null) {
            // Editor posts hide both the report and hide actions, matching filterFeeds, which
            // never removes them.
            if (feed.getIsEditor()) {
                holder.reportLayout.setVisibility(View.GONE);
            } else {
                holder.reportLayout.setVisibility(View.VISIBLE);
                holder.reportLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.onFeedReport(feed);
                        }
                    }
                });
            }
        }

        if (holder.hideLayout != null) {
            if (feed.getIsEditor()) {
                holder.hideLayout.setVisibility(View.GONE);
            } else {
                holder.hideLayout.setVisibility(View.VISIBLE);
                holder.hideLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // confirm before hiding the feed
                        popupManager.createDialog(1247, new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onNegative(AlertDialog dialog) {
                                super.onNegative(dialog);
                            }

                            @Override
                            public void onPositive(AlertDialog dialog) {
                                // Only the positive button passes the feed on to the action
                                // listener; the negative one just closes the dialog through the
                                // default callback.
                                super.onPositive(dialog);
                                if (actionListener != null) {
                                    actionListener.onFeedEdit(feed);
                                }
                            }
                        }).show();
                    }
                });
            }
        }

        if (holder.commentCountText != null) {
            holder.commentCountText.setText("" + feed.getReplyCount());
        }

        if (holder.dateText != null) {
            // The registration date goes through the format picked in initDateFormat for this view
            // type.
            holder.dateText.setText(dateFormat.format(feed.getRegistDate().getTime()));
        }

        // Posts with no images collapse the image frame; otherwise the frame is shown and the feed
        // image path is loaded from the community server.
        if (feed.getImageCount() < 1) {
            if (holder.imageLayout != null) {
                holder.imageLayout.setVisibility(View.GONE);
            }
        } else {
            if (holder.imageLayout != null) {
                holder.imageLayout.setVisibility(View.VISIBLE);
            }

            if (holder.feedImage != null) {
                holder.feedImage.setImgPhoto("https://community.example:2941" + feed.getFeedImage());
            }

            if (holder.sheetsIcon != null) {
                // More than one image darkens the photo with a tinted foreground and shows the
                // multi-image icon; exactly one image keeps the photo clear and hides the icon.
                if (feed.getImageCount() > 1) {
                    holder.feedImage.setForeground(context.getResources().getDrawable(R.color.color_33_00));

                    holder.sheetsIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.feedImage.setForeground(context.getResources().getDrawable(R.color.transparent));

                    holder.sheetsIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, maxItemCount 3 reports 3 rows with 5 feeds and 2 rows with 2 feeds; at -1
        // every feed counts.
        if (maxItemCount > -1) {
            return (feeds.size() <= maxItemCount) ? feeds.size() : maxItemCount;
        } else {
            return feeds.size();
        }
    }

    @NonNull
    @Override
    public FeedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates the single layout passed to the constructor.
        View view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        return new FeedViewHolder(view);
    }

    public void setOnItemClickListener(ItemClickListener<FeedObject> clickListener) {
        this.clickListener = clickListener;
    }

    public void setActionListener(FeedListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Replaces the object at the position holding feedId and redraws only that row; an unknown ID
     * is ignored.
     */
    public void updateFeed(int feedId, FeedObject feed) {
        if (feeds != null) {
            int position = findPositionByFeedId(feedId);
            if (position > -1) {
                feeds.set(position, feed);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Locates the row with indexOf, so the given object must equal one already in the list. The
     * row is redrawn without replacing the object, for changes made to it in place.
     */
    public void refreshFeed(FeedObject feed) {
        if (feeds != null) {
            int position = feeds.indexOf(feed);
            if (position > -1) {
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Holds the optional views of one row; a lookup that finds nothing leaves its field null,
     * which onBindViewHolder checks.
     */
    class FeedViewHolder extends RecyclerView.ViewHolder {
        View rootView;

        LinearLayout feedItemLayout;
        PhotoView profileView;
        FrameLayout imageLayout;
        LinearLayout likeLayout;
        ImageView likeIcon;
        PhotoView feedImage;
        ImageView sheetsIcon;
        TextView nameText;
        TextView titleText;
        TextView contentText;
        TextView likeCountText;
        TextView commentCountText;
        TextView dateText;

        LinearLayout reportLayout;
        LinearLayout hideLayout;

        FeedViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;

            feedItemLayout = itemView.findViewById(R.id.llFeedItem);
            profileView = itemView.findViewById(R.id.pvProfile);
            imageLayout = itemView.findViewById(R.id.flImg);
            likeLayout = itemView.findViewById(R.id.llLike);
            likeIcon = itemView.findViewById(R.id.ivLike);
            feedImage = itemView.findViewById(R.id.feedImg);
            sheetsIcon = itemView.findViewById(R.id.ivImgSheets);
            nameText = itemView.findViewById(R.id.tvName);
            titleText = itemView.findViewById(R.id.tvTitle);
            contentText = itemView.findViewById(R.id.tvContent);
            likeCountText = itemView.findViewById(R.id.tvLikeNum);
            commentCountText = itemView.findViewById(R.id.tvCommentNum);
            dateText = itemView.findViewById(R.id.tvDate);

            reportLayout = itemView.findViewById(R.id.llReport);
            hideLayout = itemView.findViewById(R.id.llHide);
        }
    }
}
