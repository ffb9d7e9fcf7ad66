/*
 * Shows one friend's running profile as a list whose first row is a summary header and whose other
 * rows are that friend's trainings. setData reads the unit settings from preferences and reads the
 * friend's uid, photo path, name and ownership flag from the launching intent. onCreate wires the
 * RecyclerView and requests the profile; the response fills the totals fields and trainingList,
 * then refreshes the adapter. Scrolling pages in more trainings keyed by the last loaded training
 * id, and a like tap sends a request and updates that item in place. A menu action confirms and
 * deletes the friend, finishing with RESULT_OK as home and back also do.
 */
package com.lorrario.rundayfree.ui.app.other.friend.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.dialog.spinnerdatepicker.DateTimeUtils;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.RunDayFriendsTrainingInfo;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.FriendsDeleteRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.GetFriendsProfileMoreRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.GetFriendsProfileRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.LikeToTrainingInfoRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.FriendsDeleteResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.GetFriendsProfileMoreResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.GetFriendsProfileResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.LikeToTrainingInfoResponse;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

import app.locale.EndlessRecyclerListener;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import feed.FeedItem;

import logging.Logger;

import analytics.Analytics;


public class FriendProfileActivity extends BaseActivity {

    //region View
    ProfileAdapter adapter;
    /**
     * Its layout manager must be a LinearLayoutManager, because onCreate casts it to one for the
     * paging listener.
     */
    RecyclerView recyclerView;
    //endregion

    //region Temp Data
    long friendUid;
    /**
     * A path, not a full address: bindHeader appends it to a fixed host and loads no photo when it
     * is null or empty.
     */
    String photoUrl;
    /**
     * True only when the stored distance-unit preference is "1"; the default "0" keeps kilometres.
     */
    boolean useMileUnit;
    /**
     * True only when the stored pace-unit preference is "1"; it changes both the pace text and the
     * header's pace unit label.
     */
    boolean usePaceUnit;
    /**
     * From the intent, default false; when true, the delete menu item is hidden and every like
     * control is shown as already used.
     */
    boolean isMine;
    /**
     * Starts as the intent's name, is replaced by the profile response, and is copied into each
     * FeedItem and passed to the delete dialog.
     */
    String nickname;
    String email;

    /**
     * Set from the profile response: true unless openFlag is exactly 1, so openFlag 0 or 2 both
     * count as hidden.
     */
    boolean profileHidden;
    /**
     * The three totals are filled only by a successful profile response and stay zero until then;
     * the header formats them for display.
     */
    double totalDistance;
    double totalCalorie;
    int totalTime;

    /**
     * Backing list shared by the adapter and both loaders; adapter position p maps to index p - 1
     * because row 0 is the header. Items are only appended, and likes update an item in place.
     */
    List<FeedItem> trainingList;
    //endregion

    //region Life Cycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(AppUtilKt.getLocalizedText(this, 5214));
        setBackButton(true);

        adapter = new ProfileAdapter();
        recyclerView = findViewById(R.id.friend_profile_lv);
        // Fixed size only tells RecyclerView that content changes do not resize the list itself;
        // the item count still changes as pages arrive.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // The arguments 5 and true go to EndlessRecyclerListener unchanged, and loadPage runs when
        // that listener asks for the next page.
        recyclerView.addOnScrollListener(new EndlessRecyclerListener((LinearLayoutManager) recyclerView.getLayoutManager(), 5, true) {

            @Override
            public void loadPage(int page) {
                Logger.log("onLoadMore : " + page);
                // An empty list has no last training id to page from, so no more pages are
                // requested until loadProfile has added at least one item. The page number is only
                // logged; the last item's training id is the paging key.
                if (trainingList.size() > 0) {
                    loadMoreTraining(trainingList.get(trainingList.size() - 1).getTrainingId());
                }
            }
        });

        // Starts the only request that fills the header totals; the list shows just the header
        // until it returns.
        loadProfile();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.friend_profile_menu, menu);

        MenuItem menuItem = menu.findItem(R.id.friend_profile_delete);
        // A user's own profile gets no delete action; the item is still inflated and only hidden.
        if (isMine) {
            menuItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Both menu cases run inside the single-click wrapper, and the lambda returns false for
        // every item.
        return menuSingleClickListener.onSingleClick(() -> {

            switch (item.getItemId()) {
                case android.R.id.home:
                    // The up button returns RESULT_OK, as onBackPressedCallback and a successful
                    // delete do.
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                case R.id.friend_profile_delete:
                    showDeleteDialog();
                    break;
            }

            return false;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.logScreen(this, "친구프로필");
    }
    //endregion

    //region BaseActivity Impl
    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected void setData() {
        // The preference keys come from string resources, so both flags follow whatever the
        // settings screen stored under them.
        useMileUnit = pm.getString("setting_pref", getString(R.string.setting_distance_unit), "0").equals("1");
        usePaceUnit = pm.getString("setting_pref", getString(R.string.setting_pace_unit), "0").equals("1");
        // A new list is made here, so the adapter's getItemCount and the loaders always find a
        // non-null list once setData has run.
        trainingList = new ArrayList<FeedItem>();

        Intent intent = getIntent();
        // Without an intent the uid stays 0, the photo and name stay null and isMine stays false.
        if (intent != null) {
            friendUid = intent.getLongExtra("extra_uid", 0);
            photoUrl = intent.getStringExtra("extra_photo_url");
            nickname = intent.getStringExtra("extra_name");
            isMine = intent.getBooleanExtra("extra_is_mine", false);

            Logger.log("Friend UID : " + friendUid);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.friend_profile_act;
    }

    @Override
    public void onBackPressedCallback() {
        setResult(Activity.RESULT_OK);
        finish();
    }
    //endregion

    //region My Method
    private void showDeleteDialog() {

        // Only the positive button leads to deleteFriend; the negative button just defers to the
        // default behaviour, and the back-key callback does nothing.
        new PopupManager(this)
                .createDialog(68, nickname, new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(AlertDialog dialog) {
                        super.onNegative(dialog);
                    }

                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                        deleteFriend();
                    }
                }, new MaterialDialog.BackCallBack() {
                    @Override
                    public void doBackKeyClick() {

                    }
                }).show();
    }
    //endregion

    private void likeTraining(final int position) {

        // The item is taken before the request, so the callback updates this same object even if
        // the list has grown meanwhile.
        final FeedItem feedItem = trainingList.get(position);

        // The request identifies the signed-in user by sequence number and token and names the
        // friend and training being liked.
        final LikeToTrainingInfoRequest likeToTrainingInfoRequest = new LikeToTrainingInfoRequest(this, user.getLSeq(), user.getAccessToken(), friendUid, feedItem.getTrainingId());
        ApiClient.obtain(this).likeTrainingInfo(likeToTrainingInfoRequest, new Callback<LikeToTrainingInfoResponse>() {
            @Override
            public void onFailure(Call<LikeToTrainingInfoResponse> call, Throwable t) {
                notConnectDialog();
            }

            @Override
            public void onResponse(Call<LikeToTrainingInfoResponse> call, Response<LikeToTrainingInfoResponse> response) {
                LikeToTrainingInfoResponse likeToTrainingInfoResponse = response.body();
                // On success the item is updated locally instead of refetched, for example
                // likeCount 3 becomes 4 and liked becomes true. The full refresh rebinds the row
                // so its like control turns to the used style with no click listener.
                if (likeToTrainingInfoResponse.isSuccess()) {
                    feedItem.setLiked(true);
                    feedItem.setLikeCount(feedItem.getLikeCount() + 1);
                    trainingList.set(position, feedItem);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void loadMoreTraining(long skip) {

        // The skip value is the last loaded training id rather than a count of items.
        GetFriendsProfileMoreRequest getFriendsProfileMoreRequest = new GetFriendsProfileMoreRequest(getActivity(), user.getLSeq(), user.getAccessToken(), friendUid, skip);
        ApiClient.obtain(getActivity()).getFriendsProfileMore(getFriendsProfileMoreRequest, new Callback<GetFriendsProfileMoreResponse>() {
            @Override
            public void onFailure(Call<GetFriendsProfileMoreResponse> call, Throwable t) {
                notConnectDialog();
            }

            @Override
            public void onResponse(Call<GetFriendsProfileMoreResponse> call, Response<GetFriendsProfileMoreResponse> response) {

                GetFriendsProfileMoreResponse getFriendsProfileMoreResponse = response.body();
                if (getFriendsProfileMoreResponse.isSuccess()) {
                    // This local list shadows the field, which is why the field is reached through
                    // FriendProfileActivity.this below.
                    List<RunDayFriendsTrainingInfo> trainingList = getFriendsProfileMoreResponse.trainingList;

                    // An empty or missing page adds nothing and skips the refresh.
                    if (trainingList != null && !trainingList.isEmpty()) {

                        for (RunDayFriendsTrainingInfo friendsTrainingInfo : trainingList) {

                            // New trainings are appended after the existing ones and get the
                            // current nickname and email from the profile response.
                            FriendProfileActivity.this.trainingList.add(new FeedItem(0, nickname, email, friendsTrainingInfo));

                        }

                        Logger.log("profileList : " + FriendProfileActivity.this.trainingList.size());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    private void loadProfile() {

        // Sends the signed-in user's sequence number and token together with the friend's uid.
        GetFriendsProfileRequest getFriendsProfileRequest = new GetFriendsProfileRequest(getActivity(), user.getLSeq(), user.getAccessToken(), friendUid);
        ApiClient.obtain(getActivity()).getFriendsProfile(getFriendsProfileRequest, new Callback<GetFriendsProfileResponse>() {
            @Override
            public void onFailure(Call<GetFriendsProfileResponse> call, Throwable t) {
                notConnectDialog();
            }

            @Override
            public void onResponse(Call<GetFriendsProfileResponse> call, Response<GetFriendsProfileResponse> response) {

                GetFriendsProfileResponse getFriendsProfileResponse = response.body();
                if (getFriendsProfileResponse.isSuccess()) {
                    // Everything below runs only on a successful response; on failure the header
                    // keeps its zero totals.
                    profileHidden = getFriendsProfileResponse.openFlag == 1 ? false : true;
                    nickname = getFriendsProfileResponse.nickname;
                    email = getFriendsProfileResponse.email;
                    totalDistance = getFriendsProfileResponse.totalDistance;
                    totalCalorie = getFriendsProfileResponse.totalCalorie;
                    totalTime = getFriendsProfileResponse.totalTime;

                    // Shadows the field; the first page of trainings arrives with the profile
                    // itself.
                    List<RunDayFriendsTrainingInfo> trainingList = getFriendsProfileResponse.trainingList;

                    if (trainingList != null && !trainingList.isEmpty()) {

                        for (RunDayFriendsTrainingInfo friendsTrainingInfo : trainingList) {

                            FriendProfileActivity.this.trainingList.add(new FeedItem(0, nickname, email, friendsTrainingInfo));

                        }
                        Logger.log("profileList InitService: " + FriendProfileActivity.this.trainingList.size());
                    }

                    // Refreshes even when no trainings came back, so the header still shows the
                    // totals and its empty message.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Runs only from the confirm dialog's positive button; the request also carries the signed-in
     * user's email.
     */
    public void deleteFriend() {

        Analytics.logEvent("버튼선택", "친구_삭제");
        FriendsDeleteRequest friendsDeleteRequest = new FriendsDeleteRequest(FriendProfileActivity.this, user.getEmailAdress(), user.getLSeq(), user.getAccessToken(), friendUid);

        ApiClient.obtain(FriendProfileActivity.this).deleteFriends(friendsDeleteRequest, new Callback<FriendsDeleteResponse>() {
            @Override
            public void onFailure(Call<FriendsDeleteResponse> call, Throwable t) {
                notConnectDialog();
            }

            @Override
            public void onResponse(Call<FriendsDeleteResponse> call, Response<FriendsDeleteResponse> response) {
                FriendsDeleteResponse friendsDeleteResponse = response.body();
                // The screen closes only on success, with RESULT_OK; an unsuccessful response
                // leaves it open with no message.
                if (friendsDeleteResponse.isSuccess()) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
    }


    //region Inner Class: ProfileAdapter
    public class ProfileAdapter extends RecyclerView.Adapter {


        @Override
        public int getItemCount() {
            // One extra row for the header, so an empty trainingList still gives a count of 1.
            return trainingList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is the header at row 0; every later row is type 2, a training item.
            if (position == 0)
                return 1;
            else
                return 2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Dispatches on the holder's class, which onCreateViewHolder chose from the view type.
            if (holder instanceof HeaderHolder) {
                bindHeader((HeaderHolder) holder);
            } else {
                bindTrainingItem((TrainingItemHolder) holder, position);
            }

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Each view type gets its own layout and holder class, matching the types from
            // getItemViewType.
            if (viewType == 1) {
                return new HeaderHolder(inflater.inflate(R.layout.friend_profile_header_item, parent, false));
            } else {
                return new TrainingItemHolder(inflater.inflate(R.layout.friend_profile_item, parent, false));
            }
        }

        public void bindTrainingItem(final TrainingItemHolder holder, final int position) {
            // Subtracts one for the header, so position 1 shows trainingList index 0.
            final FeedItem feedItem = trainingList.get(position - 1);

            String dateString = feedItem.getDateString();
            // The raw date string from the item is reformatted before display, with null as the
            // second argument.
            holder.dateView.setText(DateTimeUtils.shiftDateString(dateString, null));
            holder.planView.setText(feedItem.getPlanName(getContext()));

            double distance = feedItem.getDistance();
            int time = feedItem.getTime();
            String timeString = AppUtil.formatDurationLocalized(FriendProfileActivity.this, time, true);

            // Plan types in this list show distance times 1000 with 0 as the second formatting
            // argument, and steps per minute in the pace slot. For example, distance 1.25 becomes
            // 1250 before formatting.
            if (RundayUtil.isInStateListB(feedItem.getPlanType())) {
                String localizedDistance = AppUtils.formatValue(distance * 1000f, 0);
                String localizedDistanceLabel = AppUtilKt.getLocalizedText(context, 5096);
                String stepPerMinute = AppUtilKt.formatCountOrDash(feedItem.getStepsPerMinute(), false) + " " + AppUtilKt.getLocalizedText(context, 721);
                holder.distanceView.setText(String.format("%s%s", localizedDistance, localizedDistanceLabel));
                holder.timeView.setText(String.format("%s", timeString));
                holder.paceView.setText(String.format("%s", stepPerMinute));

            } else {
                // Other plans show distance in the chosen unit with a matching label and a pace
                // computed from the same distance and time.
                String localizedDistance = LocationUtil.formatValue(useMileUnit ? LocationUtil.UNIT.DISTANCE_MILE : LocationUtil.UNIT.DISTANCE_KM, distance);
                String localizedDistanceLabel = AppUtilKt.getLocalizedText(context, useMileUnit ? 42 : 41);
                String pace = LocationUtil.formatPaceFromDuration(useMileUnit, usePaceUnit, distance, time);

                holder.distanceView.setText(String.format("%s%s", localizedDistance, localizedDistanceLabel));
                holder.timeView.setText(String.format("%s", timeString));
                holder.paceView.setText(String.format("%s", pace));
            }

            // Any count of zero or below is shown as "0".
            if (feedItem.getLikeCount() > 0) {
                holder.likeCountView.setText(String.valueOf(feedItem.getLikeCount()));
            } else {
                holder.likeCountView.setText("0");
            }

            final boolean isLike = feedItem.isLiked();
            Logger.log("isLike : " + isLike);
            // Marathon plans hide the like control entirely, whatever the like state.
            if (RundayUtil.isMarathonPlan(feedItem.getPlanType())) {
                holder.likeLayout.setVisibility(View.GONE);
            } else {
                holder.likeLayout.setVisibility(View.VISIBLE);
                // Own profile or already liked: the control is drawn selected, with the off icon
                // and gray count text, and the click listener is removed so a recycled row cannot
                // keep an old one.
                if (isMine || isLike) {// mine or already liked
                    holder.likeLayout.setSelected(true);
                    holder.likeLayout.setOnClickListener(null);
                    holder.likeIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_handclap_off));
                    holder.likeCountView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_99));
                } else {
                    holder.likeLayout.setSelected(false);
                    holder.likeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Analytics.logEvent("버튼선택", "친구_응원");
                            // Uses the position from this bind, minus one for the header, as the
                            // trainingList index.
                            likeTraining(position - 1);
                        }
                    });
                    holder.likeIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_handclap_on));
                    holder.likeCountView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff));
                }
            }
        }

        public void bindHeader(HeaderHolder headerHolder) {

            // A hidden profile that still has trainings hides the empty message. A hidden profile
            // with no trainings shows text 5478. An open profile shows the view with its layout
            // text only while it has no trainings.
            if (profileHidden) {
                // The null check here is not repeated in the open-profile branch, which relies on
                // setData having created the list.
                if (trainingList != null && trainingList.size() >= 1) {
                    headerHolder.emptyView.setVisibility(View.GONE);
                } else {
                    headerHolder.emptyView.setText(AppUtilKt.getLocalizedText(context, 5478));
                    headerHolder.emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                headerHolder.emptyView.setVisibility(trainingList.size() >= 1 ? View.GONE : View.VISIBLE);
            }

            // Without a photo path the PhotoView is left untouched.
            if (!TextUtil.isNullOrEmpty(photoUrl)) {
                headerHolder.profilePhoto.setImgPhotoCircle("https://community.example:2941" + photoUrl);
            }
            headerHolder.nameView.setText(nickname);
            double distance = totalDistance;
            // The header uses its own label ids, separate from those of the training rows, for
            // kilometres and miles.
            if (useMileUnit) {
                headerHolder.distanceView.setText(LocationUtil.formatValue(LocationUtil.UNIT.DISTANCE_MILE, distance));
                headerHolder.distanceUnitView.setText(AppUtilKt.getLocalizedText(context, 5057));
            } else {
                headerHolder.distanceView.setText(LocationUtil.formatValue(LocationUtil.UNIT.DISTANCE_KM, distance));
                headerHolder.distanceUnitView.setText(AppUtilKt.getLocalizedText(context, 5056));
            }

            // The pace unit label changes only when pace units are on; otherwise it keeps the
            // default set in the HeaderHolder constructor.
            if (useMileUnit && usePaceUnit) {
                headerHolder.paceUnitView.setText(AppUtilKt.getLocalizedText(context, 182));

            } else if (usePaceUnit) {
                headerHolder.paceUnitView.setText(AppUtilKt.getLocalizedText(context, 181));
            }

            headerHolder.timeView.setText(AppUtil.formatDurationLocalized(getContext(), totalTime, true));
            // The header pace comes from the overall distance and time totals, not from an average
            // of the rows.
            headerHolder.paceView.setText(LocationUtil.formatPaceFromDuration(useMileUnit, usePaceUnit, totalDistance, totalTime));
            // Calories are formatted as a whole count.
            headerHolder.calorieView.setText(AppUtils.formatWholeCount(totalCalorie));
        }

    }
    //endregion

    //region Inner Class: HeaderHolder
    public class HeaderHolder extends RecyclerView.ViewHolder {

        /**
         * The views bindHeader fills on every bind; the section titles are set once in the
         * constructor.
         */
        PhotoView profilePhoto;
        public TextView emptyView;
        public TextView nameView;
        public TextView distanceView;
        public TextView distanceUnitView;
        public TextView timeView;
        public TextView paceView;
        public TextView paceUnitView;
        public TextView calorieView;

        public HeaderHolder(View view) {
            super(view);

            profilePhoto = view.findViewById(R.id.pvProfile);
            emptyView = view.findViewById(R.id.friend_profile_non_tv);
            nameView = view.findViewById(R.id.friend_profile_name_tv);
            timeView = view.findViewById(R.id.friend_profile_time_tv);
            distanceView = view.findViewById(R.id.friend_profile_distance_tv);
            distanceUnitView = view.findViewById(R.id.friend_profile_distance_unit_tv);
            paceView = view.findViewById(R.id.friend_profile_pace_tv);
            paceUnitView = view.findViewById(R.id.friend_profile_pace_unit_tv);
            calorieView = view.findViewById(R.id.friend_profile_calorie_tv);

            ((TextView)view.findViewById(R.id.tvRunningPost)).setText(AppUtilKt.getLocalizedText(context, 353));
            ((TextView)view.findViewById(R.id.tvTimeTitle)).setText(AppUtilKt.getLocalizedText(context, 33));
            ((TextView)view.findViewById(R.id.tvCalorieTitle)).setText(AppUtilKt.getLocalizedText(context, 127));

            // Default pace unit label, overwritten by bindHeader only when pace units are on.
            paceUnitView.setText(AppUtilKt.getLocalizedText(context, 142));
        }
    }
    //endregion

    //region Inner Class: TrainingItemHolder
    public class TrainingItemHolder extends RecyclerView.ViewHolder {

        /**
         * The clickable like area; its selected state, click listener, icon and count colour are
         * all reset on every bind.
         */
        public LinearLayout likeLayout;
        public ImageView likeIcon;

        public TextView dateView;
        public TextView planView;
        public TextView distanceView;
        public TextView timeView;
        public TextView paceView;
        public TextView likeCountView;

        /**
         * Looks up every view once, so bindTrainingItem does no view lookups.
         */
        public TrainingItemHolder(View itemView) {
            super(itemView);
            likeLayout = itemView.findViewById(R.id.friend_profile_item_like_rl);
            likeIcon = itemView.findViewById(R.id.friend_bt_iv);
            likeCountView = itemView.findViewById(R.id.friend_profile_item_like_count_tv);

            planView = itemView.findViewById(R.id.friend_profile_item_plan_tv);
            dateView = itemView.findViewById(R.id.friend_profile_item_date_tv);

            distanceView = itemView.findViewById(R.id.friend_profile_item_distance_tv);
            timeView = itemView.findViewById(R.id.friend_profile_item_time_tv);
            paceView = itemView.findViewById(R.id.friend_profile_item_pace_tv);
        }
    }
    //endregion
}
