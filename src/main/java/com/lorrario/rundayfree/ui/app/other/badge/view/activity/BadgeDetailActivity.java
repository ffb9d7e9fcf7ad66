/*
 * Shows one badge group as a three-column grid that loads page by page, and plays pending badge
 * rewards as a chain of popups. The group id comes from the launching Intent, and when the network
 * check passes, onCreate requests page 0 of the group and the reward list. Rewards saved in
 * preferences from an earlier visit are queued ahead of those just returned. showNextReward takes
 * one reward at a time and writes the rest back to preferences, so the remaining queue stays
 * stored if the screen closes partway through. A reward from this group makes the grid reload from
 * page 0 once the queue is empty, and showing any reward popup changes the finish result to
 * RESULT_CODE_REFRESH_BADGE_MAIN.
 */
package com.lorrario.rundayfree.ui.app.other.badge.view.activity;

import com.lorrario.rundayfree.ui.app.other.badge.model.BadgeEnum;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge.ResBadgeDetail;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge.ResRewardTake;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge.data.BadgeObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge.data.RewardTakeObject;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeEnum;
import com.lorrario.rundayfree.ui.app.other.badge.model.BadgeEnum.BadgeGroupType;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import callback.AdCallback;
import listener.ItemClickListener;

import app.locale.EndlessRecyclerListener;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import badge.ui.BadgeListAdapter;

import logging.Logger;

import app.network.CommunityApiClient;

public class BadgeDetailActivity extends BaseActivity implements ItemClickListener<BadgeObject> {

    /**
     * Group shown on this screen, or -1 when the Intent lacks the extra. It is compared with each
     * reward's group id to decide whether the grid needs reloading.
     */
    int badgeGroupId;
    LinearLayout moreLayout;

    TextView titleView;
    TextView countView;
    RecyclerView badgeList;

    BadgeListAdapter adapter;
    /**
     * Fixed value passed as the type argument of every getBadgeDetail call.
     */
    public final int badgeType = 9;

    /**
     * Null until the first reward response arrives, and rebuilt on each one, so showNextReward can
     * only run after that response.
     */
    List<RewardTakeObject> rewardQueue;
    /**
     * Set once any reward popup opens and never cleared; finishWithResult uses it to pick the
     * result code.
     */
    boolean hasShownReward = false;
    /**
     * Set when a queued reward belongs to badgeGroupId. From then on, each time the queue is found
     * empty, page 0 is reloaded.
     */
    boolean groupCompleted = false;

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected int setLayout() {
        return R.layout.badge_detail_act;
    }

    @Override
    public void onBackPressedCallback() {
        finishWithResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(AppUtilKt.getLocalizedText(this, 656));
        setBackButton(true);

        initUI();

        // Both requests are skipped when the network check fails, and nothing else in this class
        // loads the grid.
        if (checkNetworkState()) {
            loadBadgeDetail(0);
            loadRewardTake();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        return menuSingleClickListener.onClick(() -> {
            if (item.getItemId() == android.R.id.home) {
                finishWithResult();
            }
            return false;
        });
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            badgeGroupId = intent.getIntExtra("extra_badge_group_id", -1);
        }
    }


    private void initUI() {
        moreLayout = findViewById(R.id.llMore);
        titleView = findViewById(R.id.tvTitle);
        countView = findViewById(R.id.tvCount);
        badgeList = findViewById(R.id.rvBadge);

        // Three badges per row, and the lookup gives every item span 1, so no item stretches
        // across a row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });

        badgeList.setHasFixedSize(true);
        badgeList.setItemAnimator(null);
        badgeList.setLayoutManager(gridLayoutManager);
        // The cast works because GridLayoutManager extends LinearLayoutManager. loadPage requests
        // the given page through loadBadgeDetail, which appends it.
        badgeList.addOnScrollListener(new EndlessRecyclerListener((LinearLayoutManager) badgeList.getLayoutManager(), 3, false) {
            @Override
            public void loadPage(final int page) {
                Logger.log("#### onLoadMore : " + page);
                loadBadgeDetail(page);
            }
        });
    }

    private void finishWithResult() {
        if (hasShownReward) {
            Logger.log("#### BAdgeDetailActivity onFinish");
            setResult(RESULT_CODE_REFRESH_BADGE_MAIN);
        } else {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * 뱃지 상세 정보 조회
     */
    private void loadBadgeDetail(final int page) {
        CommunityApiClient.create(getContext()).getBadgeDetail(user.getUid(), user.getAccessToken(), user.getLSeq(), badgeGroupId, page, badgeType, new Callback<ResBadgeDetail>() {
            @Override
            public void onFailure(Call<ResBadgeDetail> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<ResBadgeDetail> call, Response<ResBadgeDetail> response) {
                if (response.isSuccessful()) {
                    ResBadgeDetail resData = response.body();
                    if (resData.Result == 30000) {
                        bindHeader(resData.getGroupName(), resData.getBgGroupType(), resData.getMyCount(), resData.getTotalCount());

                        // A page above 0 is appended to the existing adapter. Page 0, or any page
                        // that arrives before an adapter exists, builds a new adapter that
                        // replaces the grid; this is how the reload after a group reward refreshes
                        // everything. The header is bound again on every page.
                        if (adapter != null && page != 0) {
                            adapter.addBadges(resData.getItemList());
                        } else {
                            setupAdapter(resData.getItemList(), resData.getTotalCount());
                        }
                    }
                }
            }
        });
    }

    /**
     * 리워드 획득 현황 조회
     */
    private void loadRewardTake() {
        CommunityApiClient.create(getContext()).takeBadgeReward(user.getUid(), user.getAccessToken(), user.getLSeq(), ChallengeEnum.RewardType.BADGE.ordinal(), new Callback<ResRewardTake>() {
            @Override
            public void onFailure(Call<ResRewardTake> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<ResRewardTake> call, Response<ResRewardTake> response) {
                if (response.isSuccessful()) {
                    ResRewardTake resData = response.body();
                    if (resData.Result == 30000) {
                        rewardQueue = new ArrayList<>();

                        // Saved rewards go first, so they are shown before new ones. For example,
                        // two saved rewards and one new one give a queue of three, with the saved
                        // ones at the front.
                        String queue = pm.getString("user_pref", getString(R.string.user_badge_take), "");
                        if (!TextUtil.isNullOrEmpty(queue)) {
                            Gson gson = AppUtilKt.createGson();
                            // The TypeToken keeps the element type, so Gson builds
                            // RewardTakeObject items instead of generic maps.
                            Type targetClassType = new TypeToken<List<RewardTakeObject>>() {}.getType();
                            List<RewardTakeObject> save = gson.fromJson(queue, targetClassType);
                            if (save != null && save.size() > 0) {
                                rewardQueue.addAll(save);
                            }
                        }

                        if (resData.getItemList() != null && resData.getItemList().size() > 0) {
                            rewardQueue.addAll(resData.getItemList());
                        }

                        showNextReward();
                    }
                }
            }
        }, true);
    }

    private void showNextReward() {
        if (rewardQueue.size() > 0) {
            hasShownReward = true;

            // Takes the head of the queue. The second callback given to showBadgeDetail calls this
            // method again, so the next reward appears only when that callback fires.
            RewardTakeObject rewardTakeObject = rewardQueue.get(0);
            rewardQueue.remove(0);

            // 그룹뱃지 획득이면 리워드 팝업 체크 후 뱃지 전체 정보 갱신.
            if (rewardTakeObject.getRewardDataGroupID() == badgeGroupId) {
                groupCompleted = true;
            }

            // The reward is turned into a BadgeObject so the same showBadgeDetail popup used for
            // grid taps can display it.
            BadgeObject badgeObject = new BadgeObject(rewardTakeObject.getRewardDataGroupID(),
                    rewardTakeObject.getRewardDataID(), rewardTakeObject.getRewardImage(),
                    rewardTakeObject.getRewardName(), rewardTakeObject.getRewardContent(),
                    rewardTakeObject.getCompleteDate());

            popupManager.showBadgeDetail(badgeObject, new AdCallback() {
                @Override
                public void onConveyData(Object object) {
                    if (object instanceof BadgeObject) {
                        BadgeObject badge = (BadgeObject) object;
                        moveBadgeShare(badge);
                    }
                }
            }, new AdCallback() {
                @Override
                public void onConveyData(Object object) {
                    showNextReward();
                }
            });

            // The rest of the queue is written back after each removal. With three queued, showing
            // the first stores two, and showing the last stores an empty string.
            if (rewardQueue.size() > 0) {
                Gson gson = AppUtilKt.createGson();
                String save = gson.toJson(rewardQueue);
                pm.putString("user_pref", getString(R.string.user_badge_take), save);
            } else {
                pm.putString("user_pref", getString(R.string.user_badge_take), "");
            }
        } else {
            // An empty queue also clears the stored copy. The group reload happens here, after the
            // last popup, rather than while rewards are still queued.
            pm.putString("user_pref", getString(R.string.user_badge_take), "");

            if (groupCompleted && checkNetworkState()) {
                loadBadgeDetail(0);
            }
        }
    }

    private void showBadgeDetailPopup(BadgeObject item) {
        popupManager.showBadgeDetail(item, new AdCallback() {
            @Override
            public void onConveyData(Object object) {
                if (object instanceof BadgeObject) {
                    BadgeObject badge = (BadgeObject) object;
                    shareBadge(badge);
                }
            }
        }, new AdCallback() {
            @Override
            public void onConveyData(Object object) {

            }
        });
    }

    /**
     * 뱃지 정보를 공유액티비티로 전달
     */
    private void shareBadge(BadgeObject item) {
        Intent intent = new Intent(getActivity(), BadgeShareActivity.class);
        intent.putExtra("extra_badge_img_url", item.getBgImage());
        intent.putExtra("extra_badge_title", item.getBgName());
        intent.putExtra("extra_badge_subtitle", item.getBgContent());
        // The gain date is formatted as two-digit year, month and day, separated by dots.
        intent.putExtra("extra_badge_gain_date", new SimpleDateFormat("yy.MM.dd").format(item.getCompleteDate()));
        intent.putExtra("extra_badge_id", item.getBgDataID());

        // Request code 12000 ties this launch to the matching case in onActivityResult.
        startActivityForResult(intent, 12000);
    }

    /**
     * 공유액티비티에서 빠져나가면 리워드 체크
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode){
            case 12000:
                // Only RESULT_OK from the share screen triggers a new reward fetch, which rebuilds
                // rewardQueue and can show more popups.
                if(resultCode == RESULT_OK){
                    // 공유 액티비티에서 갱신이 필요한 경우
                    loadRewardTake();
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The badgeType parameter is the group type from the response and hides the field of the same
     * name.
     */
    private void bindHeader(String title, int badgeType, int myCount, int totalCount) {
        // Turns each literal backslash-n sequence in the group name into a real line break.
        titleView.setText(title.replace("\\n", "\n"));
        String strCount = "";
        if (badgeType == BadgeEnum.BadgeGroupType.NORMAL.ordinal()) {
            // For a NORMAL group, {0} in the localized template becomes the owned count and {1}
            // the total, so 4 and 12 fill both slots. Other group types show only the total.
            strCount = AppUtilKt.getLocalizedText(this, 658).replace("{0}", "" + myCount)
                    .replace("{1}", "" + totalCount);
        } else {
            strCount = "" + totalCount;
        }
        countView.setText(strCount);
    }

    private void setupAdapter(List<BadgeObject> list, int totalCount) {
        // This activity is passed as the click listener, so a tapped badge reaches onClick and
        // opens the detail popup.
        adapter = new BadgeListAdapter(getContext(), list, totalCount, this);
        badgeList.setAdapter(adapter);
    }

    @Override
    public void onClick(BadgeObject item) {
        showBadgeDetailPopup(item);
    }
}
