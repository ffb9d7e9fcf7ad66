/*
 * Shows a friend's running profile as a list: a header row with the friend's totals, then one row
 * per training record, with actions to cheer a record and to remove the friend. setData reads the
 * unit preferences and intent extras, and onCreate builds the RecyclerView and starts loadProfile.
 * As the user scrolls, the endless-scroll listener pages in more records through
 * loadMoreTrainings, using the id of the last loaded record as the cursor. Both loaders append to
 * the shared trainingItems list, which FriendAdapter reads with an offset of one to leave room for
 * the header row. Cheering updates a record in place, and a confirmed deletion finishes the screen
 * with RESULT_OK.
 */
package com.lorrario.rundayfree.ui.main.friend.view.activity;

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
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.dialog.popup.PopupManager;
import com.lorrario.rundayfree.dialog.spinnerdatepicker.DateConverter;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.RunDayFriendsTrainingInfo;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.FriendsDeleteRequest;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.GetFriendsProfileMoreRequest;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.GetFriendsProfileRequest;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.LikeToTrainingInfoRequest;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.response.FriendsDeleteResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.response.GetFriendsProfileMoreResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.response.GetFriendsProfileResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.response.LikeToTrainingInfoResponse;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;
import com.lorrario.rundayfree.ui.common.view.component.EndlessScrollListener2;
import com.lorrario.rundayfree.util.LocationUtil;
import com.lorrario.rundayfree.util.RundayUtil;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.JsonUtil;
import com.lorrario.rundayfree.util.StringUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import analytics.AnalyticsLogger;
import api.ApiClient;
import fh.b_2;
import fh.d_2;
import fh.u_2;

import java.util.ArrayList;
import java.util.List;

import model.TrainingItem;

/**
 * @className   : FriendProfileActivity
 * @description : 친구 프로필 act
 */
public class FriendProfileActivity extends BaseActivity{

    /**
     * The list's layout manager must be a LinearLayoutManager, because onCreate casts it when it
     * builds the scroll listener.
     */
    RecyclerView recyclerView;
    /**
     * True when the distance-unit preference is "1". It switches both the header and the rows to
     * mile formatting and mile labels.
     */
    boolean distanceMile;
    /**
     * True when the pace-unit preference is "1". It is passed to the pace formatters and chooses
     * the header pace label.
     */
    boolean paceMinute;
    /**
     * A path relative to the image host, taken from the intent. bindHeader adds the host in front
     * of it and skips loading the image when it is empty.
     */
    String photoUrl;
    /**
     * Starts as the intent's extra_name and is replaced by the profile response's nickname. It is
     * then copied into every TrainingItem built afterwards.
     */
    String nickname;
    /**
     * Set only from the profile response, so records appended before that response arrives would
     * carry null.
     */
    String email;
    /**
     * The friend whose profile is shown; every request sends it. It stays 0 when the intent has no
     * extra_uid.
     */
    long friendUid;
    /**
     * When true, the delete menu item is hidden and every cheer button is drawn as already used,
     * with no click listener.
     */
    boolean isMine;
    /**
     * Set when the response's openFlag is anything other than 1. It only changes which empty-state
     * text the header shows.
     */
    boolean profileClosed;
    /**
     * The distance, time and calorie totals come from the profile response. Distance and time also
     * feed the header's pace.
     */
    double totalDistance;
    int totalTime;
    double totalCalorie;
    /**
     * Backing list shared by the loaders, the adapter and likeTraining. Adapter position p maps to
     * index p - 1, because position 0 is the header.
     */
    List<TrainingItem> trainingItems;

    FriendAdapter adapter;

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    /**
     * Leaving by the back key gives the caller the same RESULT_OK as leaving by the home button or
     * by deleting the friend.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected void setData() {
        // The unit preferences are stored as the strings "0" or "1". A missing key falls back to
        // "0", which means kilometres and the other pace format.
        distanceMile = pm.getString("setting_pref",
                getString(R.string.setting_distance_unit), "0").equals("1");
        paceMinute = pm.getString("setting_pref",
                getString(R.string.setting_pace_unit), "0").equals("1");
        // Created here, before any request, so getItemCount and onLoadMore never see null.
        trainingItems = new ArrayList<>();

        Intent intent = getIntent();
        if (intent != null){
            friendUid = intent.getLongExtra("extra_uid", 0);
            photoUrl = intent.getStringExtra("extra_photo_url");
            nickname = intent.getStringExtra("extra_name");
            isMine = intent.getBooleanExtra("extra_is_mine", false);
            LogUtil.d("Friend UID : " + friendUid);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.friend_profile_act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.text_5214));
        setBackButton(true);
        // The adapter is attached before loadProfile, so the header row (item count 1) can render
        // while the profile is still loading.
        adapter = new FriendAdapter();
        recyclerView = (RecyclerView) findViewById(R.id.friend_profile_lv);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessScrollListener2(
                (LinearLayoutManager)recyclerView.getLayoutManager(), 5, true) {
            @Override
            public void onLoadMore(int totalItemCount) {
                LogUtil.d("onLoadMore : " + totalItemCount);
                // Paging is skipped while the list is empty, because there is no last training id
                // to use as the cursor yet.
                if (trainingItems.size() > 0) {
                    loadMoreTrainings(trainingItems.get(trainingItems.size() - 1).getTrainingId());
                }
            }
        });

        loadProfile();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.friend_profile_menu, menu);
        MenuItem delete = menu.findItem(R.id.friend_profile_delete);
        // A user's own profile cannot remove itself as a friend, so the delete item is hidden.
        if (isMine) {
            delete.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Rapid repeat taps rejected by CommonUtil.isClickAllowed are dropped before any action
        // runs.
        if (!CommonUtil.isClickAllowed()){
            return false;
        }

        switch (item.getItemId()){
            case R.id.friend_profile_delete:
                showDeleteDialog();
                break;
            case android.R.id.home:
                // Same result as onBackPressed, so the caller handles back and home the same way.
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsLogger.logScreen(this , "\uce5c\uad6c\ud504\ub85c\ud544");
    }

    /**
     * Takes an index into trainingItems, not an adapter position. On a successful response it
     * updates the item locally instead of reloading. For example, a like count of 3 becomes 4 with
     * the liked flag set, so the next bind draws the greyed-out state without a listener. The a
     * override shows notConnectDialog.
     */
    private void likeTraining(int position) {
        final TrainingItem trainingItem = trainingItems.get(position);

        LikeToTrainingInfoRequest request = new LikeToTrainingInfoRequest(
                FriendProfileActivity.this,
                user.getLSeq(),
                user.getAccessToken(),
                friendUid,
                trainingItem.getTrainingId());
        ApiClient.getInstance(this).likeToTrainingInfo(request,
                new d_2<LikeToTrainingInfoResponse>() {
                    @Override
                    public void a(b_2<LikeToTrainingInfoResponse> call, Throwable t) {
                        notConnectDialog();
                    }

                    @Override
                    public void b(b_2<LikeToTrainingInfoResponse> call,
                                u_2<LikeToTrainingInfoResponse> response) {
                        if (response.a().isSuccess()) {
                            trainingItem.setLiked(true);
                            trainingItem.setLikeCount(trainingItem.getLikeCount() + 1);
                            // Writes the same object back at its index, so the list entry and the
                            // captured item stay the same.
                            trainingItems.set(position, trainingItem);

                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * trId is the training id of the last loaded record. The records that come back are appended
     * after the existing ones, in the order the response lists them.
     */
    private void loadMoreTrainings(long trId) {
        GetFriendsProfileMoreRequest request = new GetFriendsProfileMoreRequest(
                getActivity(),
                user.getLSeq(),
                user.getAccessToken(),
                friendUid,
                trId
        );
        ApiClient.getInstance(getActivity()).getFriendsProfileMore(request,
                new d_2<GetFriendsProfileMoreResponse>() {
                    @Override
                    public void a(b_2<GetFriendsProfileMoreResponse> call, Throwable t) {
                        notConnectDialog();
                    }

                    @Override
                    public void b(b_2<GetFriendsProfileMoreResponse> call,
                                u_2<GetFriendsProfileMoreResponse> response) {
                        final GetFriendsProfileMoreResponse result = response.a();
                        if (result.isSuccess()) {
                            List<RunDayFriendsTrainingInfo> trainingList = response.a().trainingList;
                            // A null or empty page returns without notifying the adapter, so the
                            // list simply stops growing.
                            if (trainingList == null || trainingList.isEmpty())
                                return;

                            for (RunDayFriendsTrainingInfo info : trainingList) {
                                // Each record is wrapped with the nickname and email held at that
                                // moment, so every row shows the same owner details.
                                trainingItems.add(new TrainingItem(0, nickname, email, info));
                            }

                            LogUtil.d("profileList : " + trainingItems.size());

                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * @name loadProfile
     * @description 친구 프로필 정보를 가져옴
     */
    private void loadProfile(){

        // Fetches the header totals and the first page of records in one request.
        GetFriendsProfileRequest request = new GetFriendsProfileRequest(
                getActivity(),
                user.getLSeq(),
                user.getAccessToken(),
                friendUid);
        ApiClient.getInstance(getActivity()).getFriendsProfile(request,
                new d_2<GetFriendsProfileResponse>() {
                    @Override
                    public void a(b_2<GetFriendsProfileResponse> call, Throwable t) {
                        notConnectDialog();
                    }

                    @Override
                    public void b(b_2<GetFriendsProfileResponse> call,
                                u_2<GetFriendsProfileResponse> response) {
                        GetFriendsProfileResponse result = response.a();
                        if (result.isSuccess()) {
                            // Only an openFlag of exactly 1 counts as open; 0 or any other value
                            // marks the profile closed.
                            profileClosed = response.a().openFlag != 1;
                            nickname = response.a().nickname;
                            email = response.a().email;
                            totalDistance = response.a().totalDistance;
                            totalCalorie = response.a().totalCalorie;
                            totalTime = response.a().totalTime;

                            // Records are appended to whatever the list already holds rather than
                            // replacing it.
                            List<RunDayFriendsTrainingInfo> trainingList = result.trainingList;
                            if (trainingList != null && !trainingList.isEmpty()) {
                                for (RunDayFriendsTrainingInfo info : trainingList) {
                                    trainingItems.add(new TrainingItem(0, nickname, email, info));
                                }
                                LogUtil.d("profileList InitService: " + trainingItems.size());
                            }

                            // Notifies even when there are no records, so the header still
                            // refreshes with the totals and the empty-state text.
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    public class FriendAdapter extends RecyclerView.Adapter{

        @Override
        public int getItemCount() {
            // One header row plus one row per record. An empty list still yields 1, so the header
            // always shows.
            return trainingItems.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // View type 1 is the header and 2 is a record row. onCreateViewHolder and
            // onBindViewHolder both branch on this split.
            if (position == 0) return 1;    // HeaderViewHolder
            else return 2;                  // ItemViewHolder
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view;

            if (viewType == 1) {
                view = inflater.inflate(R.layout.friend_profile_header_item, parent, false);
                return new HeaderViewHolder(view);
            } else {
                view = inflater.inflate(R.layout.friend_profile_item, parent, false);
                return new ItemViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The holder's class, not the position, decides which binder runs; header holders only
            // come from view type 1.
            if (holder instanceof HeaderViewHolder) {
                bindHeader((HeaderViewHolder)holder);
            }
            else {
                bindItem((ItemViewHolder)holder, position);
            }
        }

        public void bindHeader(HeaderViewHolder holder) {

            // With no records, a closed profile sets text_5478 on the empty-state view. An open
            // profile only makes that view visible, leaving whatever text it already has. Once at
            // least one record exists, the view is hidden in both cases.
            if (profileClosed) {
                if (trainingItems != null && trainingItems.size() >= 1) {
                    holder.nonTrainingText.setVisibility(View.GONE);
                } else  {
                    holder.nonTrainingText.setText(R.string.text_5478);
                    holder.nonTrainingText.setVisibility(View.VISIBLE);
                }
            } else {
                holder.nonTrainingText.setVisibility(
                        trainingItems.size() >= 1 ? View.GONE : View.VISIBLE);
            }

            if (!StringUtil.isEmpty(photoUrl)) {
                // photoUrl is treated as a path and appended directly after the fixed host and
                // port.
                String imageUrl = "https://cmnty.example:2941" + photoUrl;
                holder.profileImage.setImgPhotoCircle(imageUrl);
            }

            holder.nameText.setText(nickname);

            // 총 뛴 거리(단위)
            double totalDistance = FriendProfileActivity.this.totalDistance;
            // The stored total is reformatted in miles or kilometres, and the unit label is
            // switched to match.
            if (distanceMile) {
                holder.totalDistanceText.setText(
                        LocationUtil.formatDistance(LocationUtil.UNIT.DISTANCE_MILE, Double.valueOf(totalDistance)));
                holder.distanceUnitText.setText(R.string.text_5057);
            } else {
                holder.totalDistanceText.setText(
                        LocationUtil.formatDistance(LocationUtil.UNIT.DISTANCE_KM, Double.valueOf(totalDistance)));
                holder.distanceUnitText.setText(R.string.text_5056);
            }

            // 페이스(단위)
            if (distanceMile && paceMinute) {
                holder.paceUnitText.setText(R.string.text_182);
            } else if (paceMinute) {
                holder.paceUnitText.setText(R.string.text_181);
            }

            holder.totalTimeText.setText(TimeUtil.formatTime(getContext(), totalTime, true));
            // The header pace is computed from the totals, not read from the server, so it moves
            // whenever totalDistance or totalTime change.
            holder.paceText.setText(
                    LocationUtil.formatPaceFromDistance(
                        distanceMile, paceMinute, totalDistance, totalTime));
            holder.calorieText.setText(CommonUtil.formatCalorie(totalCalorie));
        }

        public void bindItem(ItemViewHolder holder, int position) {
            // Shifts by one for the header: adapter position 1 reads index 0.
            final TrainingItem trainingItem = trainingItems.get(position - 1);
            holder.dateText.setText(DateConverter.format(trainingItem.getDate(), null));

            holder.planText.setText(trainingItem.getPlanName(getContext()));

            double distance = trainingItem.getDistance();
            int time = trainingItem.getTime();
            String strTime = TimeUtil.formatTime(FriendProfileActivity.this, time, true);
            // For types that RundayUtil.isInStateListB accepts, the distance is multiplied by 1000
            // and shown with no decimals, so 2.5 prints as "2500" followed by text_5096. The pace
            // is taken from the record itself via JsonUtil.formatPace rather than computed, and
            // the unit preferences are ignored.
            if (RundayUtil.isInStateListB(trainingItem.getType())) {
                String strDistance = CommonUtil.formatDecimal(distance * 1000, 0);
                String strUnit = getString(R.string.text_5096);
                String strPace
                            = JsonUtil.formatPace(trainingItem.getPace(), false)
                            + " " + getString(R.string.text_721);
                holder.distanceText.setText(String.format("%s%s", strDistance, strUnit));
                holder.timeText.setText(String.format("%s", strTime));
                holder.paceText.setText(String.format("%s", strPace));
            } else {
                // All other types honour the mile setting for distance and compute pace from this
                // record's distance and time.
                String strDistance = LocationUtil.formatDistance(
                        distanceMile ? LocationUtil.UNIT.DISTANCE_MILE : LocationUtil.UNIT.DISTANCE_KM,
                        distance);
                String strUnit = getString(distanceMile ? R.string.text_42 : R.string.text_41);
                String strPace = LocationUtil.formatPaceFromDistance(
                        distanceMile, paceMinute, distance, time);

                holder.distanceText.setText(String.format("%s%s", strDistance, strUnit));
                holder.timeText.setText(String.format("%s", strTime));
                holder.paceText.setText(String.format("%s", strPace));
            }

            // Zero or negative counts both print "0".
            if (trainingItem.getLikeCount() > 0)
                holder.likeCount.setText(String.valueOf(trainingItem.getLikeCount()));
            else
                holder.likeCount.setText("0");

            boolean isLike = trainingItem.isLiked() ;

            LogUtil.d("isLike : " + isLike);

            // 42 유형은 응원 버튼을 표시하지 않음
            if(trainingItem.getType() == 42) {
                holder.likeLayout.setVisibility(View.GONE);
            }
            else {
                holder.likeLayout.setVisibility(View.VISIBLE);

                // Holders are recycled, so the listener is cleared explicitly. Otherwise a row
                // that was bound before could keep a cheer listener from another record.
                if(isMine || isLike) {
                    holder.likeLayout.setSelected(true);
                    holder.likeLayout.setOnClickListener(null);
                    holder.likeIcon.setImageDrawable(
                            ContextCompat.getDrawable(getContext(), R.drawable.ic_handclap_off));
                    holder.likeCount.setTextColor(
                            ContextCompat.getColor(getContext(), R.color.color_99));
                }
                else {
                    holder.likeLayout.setSelected(false);
                    // The listener captures this bind's position and passes position - 1 to
                    // likeTraining as the list index.
                    holder.likeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Logs a button-press analytics event before the request is sent.
                            AnalyticsLogger.logEvent("\ubc84\ud2bc\uc120\ud0dd",
                                    "\uce5c\uad6c_\uc751\uc6d0");
                            likeTraining(position - 1);
                        }
                    });

                    holder.likeIcon.setImageDrawable(
                            ContextCompat.getDrawable(getContext(), R.drawable.ic_handclap_on));
                    holder.likeCount.setTextColor(
                            ContextCompat.getColor(getContext(), R.color.color_ff));
                }
            }

        }

    }

    /**
     * Caches the header's views once per inflation so bindHeader does no lookups.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        /**
         * A PhotoView rather than a plain ImageView, because bindHeader calls its
         * setImgPhotoCircle with the full image URL.
         */
        PhotoView profileImage;

        public TextView nonTrainingText;

        public TextView nameText;

        public TextView totalTimeText;

        public TextView totalDistanceText;

        public TextView distanceUnitText;

        public TextView paceText;

        public TextView paceUnitText;

        public TextView calorieText;

        public HeaderViewHolder(View convertView) {
            super(convertView);

            profileImage = convertView.findViewById(R.id.pvProfile);

            nonTrainingText = convertView.findViewById(R.id.friend_profile_non_tv);
            nameText = convertView.findViewById(R.id.friend_profile_name_tv);
            totalTimeText = convertView.findViewById(R.id.friend_profile_time_tv);
            totalDistanceText = convertView.findViewById(R.id.friend_profile_distance_tv);
            distanceUnitText = convertView.findViewById(R.id.friend_profile_distance_unit_tv);
            paceText = convertView.findViewById(R.id.friend_profile_pace_tv);
            paceUnitText = convertView.findViewById(R.id.friend_profile_pace_unit_tv);
            calorieText = convertView.findViewById(R.id.friend_profile_calorie_tv);
        }
    }

    /**
     * Caches a record row's views. Click state on likeLayout is reset on every bind because these
     * holders are recycled.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView planText;

        public TextView dateText;

        public TextView distanceText;

        public TextView timeText;

        public TextView paceText;

        public ImageView likeIcon;

        public LinearLayout likeLayout;

        public TextView likeCount;

        public ItemViewHolder(View convertView) {
            super(convertView);

            likeLayout = convertView.findViewById(R.id.friend_profile_item_like_rl);
            likeIcon = convertView.findViewById(R.id.friend_bt_iv);
            likeCount = convertView.findViewById(R.id.friend_profile_item_like_count_tv);
            planText = convertView.findViewById(R.id.friend_profile_item_plan_tv);
            dateText = convertView.findViewById(R.id.friend_profile_item_date_tv);
            distanceText = convertView.findViewById(R.id.friend_profile_item_distance_tv);
            timeText = convertView.findViewById(R.id.friend_profile_item_time_tv);
            paceText = convertView.findViewById(R.id.friend_profile_item_pace_tv);
        }
    }

    /**
     * showDeleteDialog
     * @description 친구 삭제 다이얼로그 출력.
     */
    private void showDeleteDialog(){
        // This local pm hides the pm field that setData uses for preferences.
        PopupManager pm = new PopupManager(this);
        // Builds dialog 68 with the friend's nickname. Only a positive answer calls deleteFriend;
        // the negative button and the back key close the dialog without acting.
        pm.createDialog(68, nickname, new MaterialDialog.ButtonCallback() {
            @Override public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
            }
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                deleteFriend();
            }
        }, new MaterialDialog.BackCallBack() {
            @Override
            public void doBackKeyClick() {}
        }).show();
    }

    /**
     * deleteFriend
     * @description 친구를 삭제함.
     */
    public void deleteFriend(){

        // Logs a button-press analytics event before the request is sent, so it is recorded even
        // if the deletion fails.
        AnalyticsLogger.logEvent("\ubc84\ud2bc\uc120\ud0dd",
                "\uce5c\uad6c_\uc0ad\uc81c");

        // Unlike the other requests, this one also sends the signed-in user's email address.
        FriendsDeleteRequest request = new FriendsDeleteRequest(
                FriendProfileActivity.this,
                user.getEmailAdress(),
                user.getLSeq(),
                user.getAccessToken(),
                friendUid);
        ApiClient.getInstance(this).deleteFriends(request,
                new d_2<FriendsDeleteResponse>() {
                    @Override
                    public void a(b_2<FriendsDeleteResponse> call, Throwable t) {
                        notConnectDialog();
                    }

                    @Override
                    public void b(b_2<FriendsDeleteResponse> call,
                                u_2<FriendsDeleteResponse> response) {
                        // Only a successful response closes the screen with RESULT_OK. Otherwise
                        // the screen stays open and shows no message.
                        if(response.a().isSuccess()){
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
    }
}
