/*
 * Shows one user's profile, with a header of their running totals and a scrolling list of their
 * training posts. loadData reads the distance and pace unit settings, creates the empty feed list
 * and copies the uid, photo URL and nickname from user. initViews then builds the RecyclerView and
 * asks for the profile. That reply fills the shared fields (open flag, nickname, email, totals)
 * and the first page of posts. Scrolling near the end requests older posts after the last loaded
 * training id. The adapter puts the header at position 0 and shifts every post down by one.
 */
package com.lorrario.rundayfree.ui.app.other.friend.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.ApiClient;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.spinnerdatepicker.DateTimeUtils;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.RunDayFriendsTrainingInfo;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.GetFriendsProfileMoreRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.GetFriendsProfileRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.GetFriendsProfileMoreResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.GetFriendsProfileResponse;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.BaseFragment;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

import app.binding.FriendProfileBinding;

import feed.FeedItem;

import com.lorrario.rundayfree.common.util.AppUtilKt;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.locale.EndlessRecyclerListener;

/**
 * The adapter reads feedItems, the totals and the unit flags directly from these fields, so the
 * network callbacks and the binding code share this state.
 */
public class UserFeedFragment extends BaseFragment {
    private FriendProfileBinding binding;
    RecyclerView recyclerView;
    FeedAdapter adapter;
    List<FeedItem> feedItems;

    long userId;
    String profileImageUrl;

    double totalDistance;
    double totalCalorie;
    int totalTime;

    /**
     * Both flags come from settings in loadData. isMileUnit switches distances to miles, and
     * paceMile switches pace display to the mile variants.
     */
    boolean isMileUnit, paceMile;
    String nickname;
    String email;
    /**
     * Stays false until the profile reply arrives, so the header shows its empty text until then.
     */
    boolean isProfileOpen;

    public static UserFeedFragment newInstance() {
        return new UserFeedFragment();
    }

    @Override
    protected boolean isBottomBarVisible() {
        return false;
    }

    @Override
    protected boolean isStatusBarVisible() {
        return false;
    }

    @Override
    protected boolean isAppBarVisible() {
        return true;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        setToolbarTitle(AppUtilKt.getLocalizedText(activity, 5214));
        initRecyclerView(view);
        loadProfile();
    }

    @Override
    protected boolean usesAsyncLoad() {
        return false;
    }

    @Override
    protected void loadData() {
        // Only the stored value "1" selects miles; the default "0" and any other value keep
        // kilometres. The pace setting on the next line follows the same rule.
        isMileUnit = prefs.getString("setting_pref", getString(R.string.setting_distance_unit), "0").equals("1");
        paceMile = prefs.getString("setting_pref", getString(R.string.setting_pace_unit), "0").equals("1");
        // Must be assigned before either request callback or the adapter runs, because both
        // dereference feedItems without a null check.
        feedItems = new ArrayList<FeedItem>();
        // The requests send this uid as the profile to fetch. They send the separate lSeq and
        // access token from user as credentials.
        userId = user.getUid();
        profileImageUrl = user.getProfilePhotoUrl();
        nickname = user.getNickName();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FriendProfileBinding.inflate(inflater, container, false);
        // rootView is set before the base onCreateView runs. The method returns the binding's root
        // rather than anything the base call produces.
        rootView = binding.getRoot();

        super.onCreateView(inflater, container, savedInstanceState);

        return binding.getRoot();
    }

    private void initRecyclerView(View view) {
        adapter = new FeedAdapter();
        recyclerView = view.findViewById(R.id.friend_profile_lv);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // The page number passed to loadPage is only logged. Paging is driven by the training id
        // of the last loaded item, not by page counts.
        recyclerView.addOnScrollListener(
                new EndlessRecyclerListener((LinearLayoutManager) recyclerView.getLayoutManager(), 5, true) {
                    @Override
                    public void loadPage(int page) {
                        Logger.log("onLoadMore : " + page);
                        // With no items there is no cursor to send. It also avoids get(-1), which
                        // would throw on an empty list.
                        if (feedItems.size() > 0) {
                            loadMoreFeed(feedItems.get(feedItems.size() - 1).getTrainingId());
                        }
                    }
                }
        );
    }

    /**
     * Sends the last training id as a cursor and appends each returned post to the end of
     * feedItems. On a network failure it shows the not-connected dialog and leaves the list as it
     * was.
     */
    private void loadMoreFeed(long lastId) {
        GetFriendsProfileMoreRequest request = new GetFriendsProfileMoreRequest
                (
                        getActivity(),
                        user.getLSeq(),
                        user.getAccessToken(),
                        userId,
                        lastId
                );

        ApiClient.obtain(getActivity()).getFriendsProfileMore(request, new Callback<GetFriendsProfileMoreResponse>() {
            @Override
            public void onFailure(Call<GetFriendsProfileMoreResponse> call, Throwable t) {
                activity.notConnectDialog();
            }

            @Override
            public void onResponse(Call<GetFriendsProfileMoreResponse> call, Response<GetFriendsProfileMoreResponse> response) {
                if (response.body().isSuccess()) {
                    // 러닝 포스트
                    List<RunDayFriendsTrainingInfo> items = response.body().trainingList;

                    // An empty or null page changes nothing and skips the refresh, so scrolling
                    // past the last page just repeats a request that adds no rows.
                    if (items != null && !items.isEmpty()) {
                        for (RunDayFriendsTrainingInfo item : items) {
                            // Each post is tagged with the nickname and email currently held.
                            // These come from the profile reply, or from user's nickname and a
                            // null email if that reply has not landed yet.
                            feedItems.add(new FeedItem(0, nickname, email, item));
                        }
                        Logger.log("profileList : " + feedItems.size());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void loadProfile() {
        GetFriendsProfileRequest request = new GetFriendsProfileRequest
                (
                        getActivity(),
                        user.getLSeq(),
                        user.getAccessToken(),
                        userId
                );

        ApiClient.obtain(getActivity()).getFriendsProfile(request, new Callback<GetFriendsProfileResponse>() {
            @Override
            public void onFailure(Call<GetFriendsProfileResponse> call, Throwable t) {
                activity.notConnectDialog();
            }

            @Override
            public void onResponse(Call<GetFriendsProfileResponse> call, Response<GetFriendsProfileResponse> response) {
                if (response.body().isSuccess()) {
                    // An openFlag of 1 marks the profile as closed. Every other value, including
                    // 0, counts as open.
                    isProfileOpen = response.body().openFlag != 1;
                    nickname = response.body().nickname;
                    email = response.body().email;

                    // 전체 정보
                    totalDistance = response.body().totalDistance;
                    totalCalorie = response.body().totalCalorie;
                    totalTime = response.body().totalTime;

                    // 러닝 포스트
                    List<RunDayFriendsTrainingInfo> items = response.body().trainingList;

                    if (items != null && !items.isEmpty()) {
                        for (RunDayFriendsTrainingInfo item : items) {
                            feedItems.add(new FeedItem(0, nickname, email, item));
                        }
                        Logger.log("profileList InitService: " + feedItems.size());
                    }

                    // Unlike the load-more path, this refreshes even when no posts came back. The
                    // header must still redraw with the new name, totals and open state.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public class FeedAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            // One extra row for the header, so an empty feed still yields a count of 1 and shows
            // the header alone.
            return feedItems.size() + 1;
        }

        // Position 0 is the profile header, the rest are feed items
        @Override
        public int getItemViewType(int position) {
            // Type 1 is the header and type 2 a post; onCreateViewHolder checks for exactly 1.
            return position == 0 ? 1 : 2;
        }

        public void bindItem(FeedItemViewHolder holder, int position) {
            // Shifts past the header row. For example, adapter position 3 shows feedItems index 2.
            FeedItem feedItem = feedItems.get(position - 1);

            holder.dateText.setText(DateTimeUtils.shiftDateString(feedItem.getDateString(), null));
            holder.planText.setText(feedItem.getPlanName(getContext()));

            double itemDistance = feedItem.getDistance();
            int itemTime = feedItem.getTime();
            String timeText = AppUtil.formatDurationLocalized(getContext(), itemTime, true);

            // Plans in this group show a count instead of a distance: the distance times 1000,
            // formatted with 0 as the second argument (1.234 becomes 1234.0 before formatting).
            // They also show steps per minute where other plans show pace.
            if (RundayUtil.isInStateListB(feedItem.getPlanType())) {
                String value = AppUtils.formatValue(itemDistance * 1000, 0);
                String unit = AppUtilKt.getLocalizedText(activity, 5096);
                String paceText = AppUtilKt.formatCountOrDash(feedItem.getStepsPerMinute(), false) + " " + AppUtilKt.getLocalizedText(activity, 721);

                holder.distanceText.setText(String.format("%s%s", value, unit));
                holder.timeText.setText(String.format("%s", timeText));
                holder.paceText.setText(String.format("%s", paceText));
            } else {
                // Other plans format the distance in miles or km according to isMileUnit and pick
                // the matching unit label. Pace is derived from the item's distance and time
                // through the same LocationUtil call the header uses.
                String value = LocationUtil.formatValue(isMileUnit ? LocationUtil.UNIT.DISTANCE_MILE : LocationUtil.UNIT.DISTANCE_KM, itemDistance);
                String unit = AppUtilKt.getLocalizedText(
                        activity,
                        isMileUnit ? 42 : 41
                );
                String paceText = LocationUtil.formatPaceFromDuration(isMileUnit, paceMile, itemDistance, itemTime);

                holder.distanceText.setText(String.format("%s%s", value, unit));
                holder.timeText.setText(String.format("%s", timeText));
                holder.paceText.setText(String.format("%s", paceText));
            }

            // Negative like counts from the server are shown as 0.
            int likes = Math.max(feedItem.getLikeCount(), 0);
            holder.likeCount.setText(String.valueOf(likes));

            Logger.log("isLike : " + feedItem.isLiked());

            // Marathon plans hide the like block entirely. Every other plan shows it in a fixed
            // selected, unclickable, "off" style.
            if (RundayUtil.isMarathonPlan(feedItem.getPlanType())) {
                holder.likeLayout.setVisibility(View.GONE);
            } else {
                holder.likeLayout.setVisibility(View.VISIBLE);
                holder.likeLayout.setSelected(true);
                // Clears any click handler a recycled holder may still carry, so the block never
                // reacts to taps.
                holder.likeLayout.setOnClickListener(null);

                holder.likeIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_handclap_off));
                holder.likeCount.setTextColor(ContextCompat.getColor(getContext(), R.color.color_99));
            }
        }

        /**
         * Redrawn from the fragment fields on every bind, so it reflects whatever the latest
         * profile reply stored.
         */
        public void bindHeader(HeaderViewHolder holder) {
            holder.emptyText.setText(AppUtilKt.getLocalizedText(UserFeedFragment.this.activity, 5478));
            // The empty text shows when the profile is closed, or when it is open but has no
            // posts. It is hidden only for an open profile with at least one post.
            if (isProfileOpen) {
                if (feedItems == null || feedItems.size() < 1) {
                    holder.emptyText.setVisibility(View.VISIBLE);
                } else {
                    holder.emptyText.setVisibility(View.GONE);
                }
            } else {
                holder.emptyText.setVisibility(View.VISIBLE);
            }

            // With no photo URL the PhotoView is left untouched, so it keeps whatever image it
            // already had.
            if (!TextUtil.isNullOrEmpty(profileImageUrl)) {
                holder.profilePhoto.setImgPhotoCircle("https://photos.example:2941" + profileImageUrl);
            }
            holder.nameText.setText(nickname);

            double distance = totalDistance;

            // The total distance label follows the same mile/km choice as the rows, but uses its
            // own header unit strings.
            if (isMileUnit) {
                holder.distanceText.setText(LocationUtil.formatValue(LocationUtil.UNIT.DISTANCE_MILE, Double.valueOf(distance)));
                holder.distanceUnitText.setText(AppUtilKt.getLocalizedText(activity, 5057));
            } else {
                holder.distanceText.setText(LocationUtil.formatValue(LocationUtil.UNIT.DISTANCE_KM, Double.valueOf(distance)));
                holder.distanceUnitText.setText(AppUtilKt.getLocalizedText(activity, 5056));
            }

            // The pace unit label is replaced only when paceMile is set, with one label for mile
            // distance and another for km distance. Otherwise the default text set in the
            // HeaderViewHolder constructor remains.
            if (isMileUnit && paceMile) {
                holder.paceUnitText.setText(AppUtilKt.getLocalizedText(activity, 182));
            } else if (paceMile) {
                holder.paceUnitText.setText(AppUtilKt.getLocalizedText(activity, 181));
            }

            holder.timeText.setText(AppUtil.formatDurationLocalized(getContext(), totalTime, true));
            // The average pace is computed from the totals, not averaged per post, so it follows
            // the overall distance and time.
            holder.paceText.setText(LocationUtil.formatPaceFromDuration(isMileUnit, paceMile, totalDistance, totalTime));
            holder.calorieText.setText(AppUtils.formatWholeCount(totalCalorie));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Dispatches on the holder's class, which matches the view type chosen in
            // onCreateViewHolder.
            if (holder instanceof HeaderViewHolder) {
                bindHeader((HeaderViewHolder) holder);
            } else {
                bindItem((FeedItemViewHolder) holder, position);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Only view type 1 builds a header; any other type falls through to a post row.
            if (viewType == 1) {
                View view = inflater.inflate(R.layout.friend_profile_header_item, parent, false);
                return new HeaderViewHolder(view);
            }
            View view = inflater.inflate(R.layout.friend_profile_item, parent, false);
            return new FeedItemViewHolder(view);
        }
    }

    /**
     * Looks up the header views once per holder. Its constructor also fills the fixed section
     * titles and a default pace unit that bindHeader may override.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        PhotoView profilePhoto;
        public TextView emptyText;
        public TextView nameText;
        public TextView distanceText;
        public TextView distanceUnitText;
        public TextView timeText;
        public TextView paceText;
        public TextView paceUnitText;
        public TextView calorieText;

        public HeaderViewHolder(View view) {
            super(view);
            profilePhoto = view.findViewById(R.id.pvProfile);
            emptyText = view.findViewById(R.id.friend_profile_non_tv);
            nameText = view.findViewById(R.id.friend_profile_name_tv);
            timeText = view.findViewById(R.id.friend_profile_time_tv);
            distanceText = view.findViewById(R.id.friend_profile_distance_tv);
            distanceUnitText = view.findViewById(R.id.friend_profile_distance_unit_tv);
            paceText = view.findViewById(R.id.friend_profile_pace_tv);
            paceUnitText = view.findViewById(R.id.friend_profile_pace_unit_tv);
            calorieText = view.findViewById(R.id.friend_profile_calorie_tv);

            ((TextView)view.findViewById(R.id.tvRunningPost)).setText(AppUtilKt.getLocalizedText(activity, 353));
            ((TextView)view.findViewById(R.id.tvTimeTitle)).setText(AppUtilKt.getLocalizedText(activity, 33));
            ((TextView)view.findViewById(R.id.tvCalorieTitle)).setText(AppUtilKt.getLocalizedText(activity, 127));

            // The default pace unit, kept when paceMile is false because bindHeader changes this
            // label only when paceMile is set.
            paceUnitText.setText(AppUtilKt.getLocalizedText(activity, 142));
        }
    }

    /**
     * Holds the views of one training post row, looked up once so bindItem can refill them each
     * time the row is reused.
     */
    public class FeedItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout likeLayout;
        public ImageView likeIcon;
        public TextView likeCount;
        public TextView planText;
        public TextView dateText;
        public TextView distanceText;
        public TextView timeText;
        public TextView paceText;

        public FeedItemViewHolder(View view) {
            super(view);
            likeLayout = view.findViewById(R.id.friend_profile_item_like_rl);
            likeIcon = view.findViewById(R.id.friend_bt_iv);
            likeCount = view.findViewById(R.id.friend_profile_item_like_count_tv);
            planText = view.findViewById(R.id.friend_profile_item_plan_tv);
            dateText = view.findViewById(R.id.friend_profile_item_date_tv);
            distanceText = view.findViewById(R.id.friend_profile_item_distance_tv);
            timeText = view.findViewById(R.id.friend_profile_item_time_tv);
            paceText = view.findViewById(R.id.friend_profile_item_pace_tv);
        }
    }
}
