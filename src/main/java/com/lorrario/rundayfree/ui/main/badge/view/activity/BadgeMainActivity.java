/*
 * Shows the user's badge groups in a list and pops up newly earned badge rewards one at a time.
 * onCreate sets up the RecyclerView and, when the network check passes, fires two independent
 * requests. requestRewardTake merges rewards saved in preferences with newly pulled ones and
 * starts the popup chain in showNextReward. requestBadgeList fills the list through
 * showBadgeGroups. Tapping a group opens BadgeDetailActivity for a result, and a result code of
 * 9012 reloads the list, while the pending reward queue in rewardList is mirrored to the user_pref
 * preference after each popup so unseen rewards survive leaving the screen.
 */
package com.lorrario.rundayfree.ui.main.badge.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.badge.ResBadgeMain;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.badge.ResRewardTake;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.badge.data.BadgeGroupObject;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.badge.data.BadgeObject;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.badge.data.RewardTakeObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.race.challenge.model.ChallengeEnum;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.JsonUtil;
import com.lorrario.rundayfree.util.StringUtil;

import http.ApiCall;
import http.ApiCallback;
import http.ApiResponse;

import adapter.BadgeGroupAdapter;
import guide.GuideHelper;
import api.ApiService;

import java.util.ArrayList;
import java.util.List;

import listener.DataCallback;
import listener.ItemClickListener;

/**
 * Desc    : 배지 메인 액티비티
 */
public class BadgeMainActivity extends BaseActivity implements ItemClickListener<BadgeGroupObject> {

    /**
     * Holds one BadgeGroupAdapter at a time; each successful list response replaces the adapter
     * rather than updating it.
     */
    RecyclerView badgeList;
    // 보여줄 배지 보상 리스트
    List<RewardTakeObject> rewardList;

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.badge_main_act;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.text_656);
        setBackButton(true);
        // The RecyclerView must be found before any response can arrive, because showBadgeGroups
        // sets its adapter on it directly.
        initRecyclerView();
        // When checkNetworkState() is false both requests are skipped, leaving the list empty and
        // no rewards shown; the two responses may arrive in either order since neither depends on
        // the other.
        if (checkNetworkState()) {
            requestRewardTake();
            requestBadgeList();
        }
    }

    @Override
    protected void setData() {

    }

    private void initRecyclerView() {
        badgeList = findViewById(R.id.rvBadge);

        // A fixed size and no item animator mean that swapping in a new adapter redraws the list
        // without change animations.
        badgeList.setHasFixedSize(true);
        badgeList.setItemAnimator(null);
    }


    //============================================================================================// Util

    /**
     * 배지 상세 화면을 오픈한다.
     *
     * @param badgeGroupID
     */
    private void openBadgeDetail(int badgeGroupID) {
        Intent intent = new Intent(getActivity(), BadgeDetailActivity.class);
        // The group id travels under this extra key; request code 8025 is not checked in
        // onActivityResult, only the result code is.
        intent.putExtra("extra_badge_group_id", badgeGroupID);
        startActivityForResult(intent, 8025);
    }

    // 배지 데이터를 다시 로드한다.
    private void refreshBadgeMain() {
        if (checkNetworkState()) {
            requestBadgeList();
        }
    }


    //============================================================================================// Request


    /**
     * 배지 리스트 요청
     */
    private void requestBadgeList() {
        // Sends the user's uid, access token and LSeq; on failure, or on any Result other than
        // 30000, the list is left as it was.
        ApiService.getInstance(getContext()).requestBadgeMain(user.getUid(), user.getAccessToken(), user.getLSeq(),
                new ApiCallback<ResBadgeMain>() {
                    @Override
                    public void onSuccess(ApiCall<ResBadgeMain> call, ApiResponse<ResBadgeMain> response) {
                        if (response.isSuccessful()) {
                            ResBadgeMain responseData = response.body();
                            if (responseData.Result == 30000) {
                                showBadgeGroups(responseData.getList());
                            }
                        }
                    }

                    @Override
                    public void onFailure(ApiCall<ResBadgeMain> call, Throwable t) {

                    }
                });
    }

    // 저장된 보상 데이터와 새로 받은 배지 보상 데이터를 가져온다.
    private void requestRewardTake() {
        ApiService.getInstance(getContext())
                .requestRewardTake(user.getUid(), user.getAccessToken(), user.getLSeq(),
                        ChallengeEnum.RewardType.BADGE.ordinal(),
                new ApiCallback<ResRewardTake>() {
                    @Override
                    public void onSuccess(ApiCall<ResRewardTake> call, ApiResponse<ResRewardTake> response) {
                        if (response.isSuccessful()) {
                            ResRewardTake responseData = response.body();
                            if (responseData.Result == 30000) {
                                // A new queue is built on each successful response, so it is
                                // rebuilt from preferences plus the server data rather than
                                // appended to an older in-memory queue.
                                rewardList = new ArrayList<>();
                                String helpDataList = pm.getString("user_pref", getString(R.string.user_badge_take), "");
                                if (!StringUtil.isEmpty(helpDataList)) {
                                    // Saved rewards go first so that ones left over last time are
                                    // shown before the newly pulled ones; for example, 2 saved
                                    // plus 1 new gives a queue of 3 with the saved two at the
                                    // front.
                                    List<RewardTakeObject> savedList = JsonUtil.getInstance().fromJson(helpDataList, new TypeToken<List<RewardTakeObject>>(){}.getType());
                                    if (savedList != null && savedList.size() > 0) {
                                        rewardList.addAll(savedList);
                                    }
                                }

                                // 신규 pull 데이터 삽입
                                if (responseData.getItemList() != null && responseData.getItemList().size() > 0) {
                                    rewardList.addAll(responseData.getItemList());
                                }

                                // 배지 보상을 팝업 띄운다.
                                showNextReward();
                            }
                        }
                    }

                    @Override
                    public void onFailure(ApiCall<ResRewardTake> call, Throwable t) {

                    }
                }, true);
    }

    /**
     * 다음 보상 항목을 화면에 보여준다.
     */
    private void showNextReward() {
        // Takes the head of the queue and shows it in a badge popup, relying on the popup's second
        // callback to call this method again, so rewards appear one after another rather than all
        // at once.
        if (rewardList.size() > 0) {
            RewardTakeObject reward = rewardList.get(0);
            rewardList.remove(0);
            int group = reward.getRewardDataGroupID();
            int rewardId = reward.getRewardDataID();
            String rewardImage = reward.getRewardImage();
            String rewardTitle = reward.getRewardName();
            String rewardSubTitle = reward.getRewardContent();
            String completeData = reward.getCompleteDate();
            BadgeObject badge = new BadgeObject(group, rewardId, rewardImage, rewardTitle, rewardSubTitle, completeData);
            // The first callback passes a BadgeObject on to moveBadgeShare; the second advances
            // the queue.
            popupManager.showBadgeDetail(badge,
                    new DataCallback() {
                        @Override
                        public void onConveyData(Object data) {
                            if (data instanceof BadgeObject) {
                                BadgeObject badge = (BadgeObject) data;
                                moveBadgeShare(badge);
                            }
                        }
                    },
                    new DataCallback() {
                        @Override
                        public void onConveyData(Object data) {
                            showNextReward();
                        }
                    });

            // Saving happens right after the popup opens, so the stored queue already lacks the
            // current reward; with 3 queued, the first call stores the remaining 2 as JSON and the
            // third stores an empty string, which the isEmpty check in requestRewardTake skips.
            if (rewardList.size() > 0) {
                // 남은 배지가 있을 경우 pref 에 저장
                String savedReward = JsonUtil.getInstance().toJson(rewardList);
                pm.putString("user_pref", getString(R.string.user_badge_take), savedReward);
            } else {
                // 다 보여주었으므로, pref 정리.
                pm.putString("user_pref", getString(R.string.user_badge_take), "");
            }

        } else {
            // 다 보여주었으므로, pref 정리.
            pm.putString("user_pref", getString(R.string.user_badge_take), "");
        }
    }


    //============================================================================================// Refresh

    // 배지 그룹을 화면에 보여준다.
    private void showBadgeGroups(List<BadgeGroupObject> badgeGroupList) {
        // A fresh adapter is built from the server list with this activity as its click listener,
        // so taps come back to onClick.
        BadgeGroupAdapter badgeGroupAdapter = new BadgeGroupAdapter(getContext(), badgeGroupList, this);
        badgeList.setAdapter(badgeGroupAdapter);
    }


    //============================================================================================// Click, ItemClick


    @Override
    public void onClick(BadgeGroupObject data) {
        openBadgeDetail(data.getBgGroupID());
    }


    //============================================================================================// LifeCylcle, Result

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 9012 triggers a reload; the request code is not checked, so any
        // activity launched for a result that returns this code refreshes the list.
        if (resultCode == 9012) {
            refreshBadgeMain();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        // Back simply finishes without setting a result.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.guide_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The tap is dropped when CommonUtil.isSingleClick() returns false.
        if (!CommonUtil.isSingleClick()) return false;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.guide) {
            // 가이드 창 오픈
            GuideHelper.showGuide(getContext(), popupManager);
        }
        // Returns false even after handling the home or guide item.
        return false;
    }
}
