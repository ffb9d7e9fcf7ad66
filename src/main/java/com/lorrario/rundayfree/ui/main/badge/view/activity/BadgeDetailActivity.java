/*
 * Shows one badge group in a three-column grid that is loaded from the server page by page, and
 * presents newly earned badge rewards one popup at a time. setData reads the group id, and
 * onCreate builds the grid and, if the network check passes, requests page 0 and the earned-reward
 * list. loadRewardTake merges entries saved earlier through pm with the server's list into
 * rewardQueue. showNextRewardPopup then shows the head of the queue and is called again from the
 * second callback passed to popupManager.showBadgeDetail, writing the remaining queue back as JSON
 * after each step. Showing any reward makes finishWithResult return 9012 instead of RESULT_OK, and
 * a reward for this same group reloads page 0 once the queue is empty.
 */
package com.lorrario.rundayfree.ui.main.badge.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.badge.ResBadgeDetail;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.badge.ResRewardTake;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.badge.data.BadgeObject;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.badge.data.RewardTakeObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.EndlessScrollListener2;
import com.lorrario.rundayfree.ui.main.badge.model.BadgeEnum$BadgeGroupType;
import com.lorrario.rundayfree.ui.race.challenge.model.ChallengeEnum;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.AppUtil;
import com.lorrario.rundayfree.util.JsonUtil;
import com.lorrario.rundayfree.util.StringUtil;

import api.ApiService;

import fh.b_2;
import fh.d_2;
import fh.u_2;

import badgeadapter.BadgeAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import listener.DataCallback;
import listener.ItemClickListener;

/**
 * 보유한 배지 현황 리스트
 */

public class BadgeDetailActivity extends BaseActivity implements ItemClickListener<BadgeObject> {

    /**
     * Sent as the type argument of every badge detail request.
     */
    final public int badgeType = 9;
    /**
     * Stays -1 when the launching Intent has no group id; it is also compared with each reward's
     * group id.
     */
    int groupId;

    /**
     * Set once any queued reward popup is shown; finishWithResult uses it to pick the result code.
     */
    boolean hasShownReward = false;
    /**
     * Set when a shown reward belongs to this group, so page 0 is reloaded after the last queued
     * popup.
     */
    boolean groupRewardPending = false;

    LinearLayout loadMoreLayout;
    TextView titleView;
    TextView countView;
    RecyclerView recyclerView;
    BadgeAdapter adapter;

    /**
     * Null until the first successful reward response; each such response replaces it with a new
     * list.
     */
    List<RewardTakeObject> rewardQueue; // 획득한 리워드배지


    @Override
    protected int setLayout() {
        return R.layout.badge_detail_act;
    }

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
        Intent intent = getIntent();
        if (intent != null) {
            groupId = intent.getIntExtra("extra_badge_group_id", -1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 타이틀 설정
        setTitle(R.string.text_656);
        // 뒤로가기
        setBackButton(true);

        initUI();

        // Both requests are skipped when checkNetworkState returns false, leaving the grid empty.
        if (checkNetworkState()) {
            loadBadgeDetail(0);
            loadRewardTake();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (AppUtil.isClickAllowed()) {
            if (item.getItemId() == android.R.id.home) {
                finishWithResult();
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // BadgeShareActivity is opened under request code 12000. A RESULT_OK return rebuilds the
        // reward queue from the saved JSON plus the server list.
        if (requestCode == 12000) {
            if (resultCode == RESULT_OK) {
                loadRewardTake();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * UI 초기화
     */
    private void initUI() {
        loadMoreLayout = findViewById(R.id.llMore);
        titleView = findViewById(R.id.tvTitle);
        countView = findViewById(R.id.tvCount);
        recyclerView = findViewById(R.id.rvBadge);
        // Three columns, and the lookup below gives every item one span, so each row holds three
        // badges.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;// 다른사이즈 들어와야할 경우 position 검사해서 return 값 변경
            }
        });

        recyclerView.setHasFixedSize(true); // 리사이클러뷰 기존 성능 강화
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        // The cast works because GridLayoutManager extends LinearLayoutManager. Each page number
        // from onLoadMore goes to loadBadgeDetail, where any page other than 0 is appended to the
        // existing adapter.
        recyclerView.addOnScrollListener(new EndlessScrollListener2((LinearLayoutManager) recyclerView.getLayoutManager(), 3, false) {
            @Override
            public void onLoadMore(int page) {
                LogUtil.log("#### onLoadMore : " + page);
                loadBadgeDetail(page);
            }
        });
    }

    /**
     * 선택한 배지 공유 페이지 오픈
     */
    private void openBadgeShare(BadgeObject data) {
        Intent intent = new Intent(getActivity(), BadgeShareActivity.class);
        intent.putExtra("extra_badge_img_url", data.getBgImage());
        intent.putExtra("extra_badge_title", data.getBgName());
        intent.putExtra("extra_badge_subtitle", data.getBgContent());
        // The gain date is passed already formatted as a two-digit year, month and day separated
        // by dots.
        intent.putExtra("extra_badge_gain_date", new SimpleDateFormat("yy.MM.dd").format(data.getCompleteDate()));
        intent.putExtra("extra_badge_id", data.getBgDataID());
        startActivityForResult(intent, 12000);
    }

    private void finishWithResult() {
        if (hasShownReward) {
            LogUtil.log("#### BAdgeDetailActivity onFinish");
            // 9012 is returned when at least one reward popup was shown during this visit;
            // otherwise RESULT_OK.
            setResult(9012);
        } else {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * 배지 상세 데이터 로드
     */
    private void loadBadgeDetail(int page) {
        ApiService.getInstance(getContext())
                .requestBadgeDetail(user.getUid(), user.getAccessToken(), user.getLSeq(), groupId, page, badgeType, new d_2<ResBadgeDetail>() {
                    @Override
                    public void a(b_2<ResBadgeDetail> call, Throwable t) {

                    }

                    @Override
                    public void b(b_2<ResBadgeDetail> call, u_2<ResBadgeDetail> response) {
                        if (response.e()) {
                            ResBadgeDetail data = response.a();
                            // Only Result 30000 is handled. The header is refreshed for every
                            // page. Page 0, or no adapter yet, builds a new adapter that replaces
                            // the list, so the reload after a group reward starts again from the
                            // first page.
                            switch (data.Result) {
                                case 30000: // 정상 응답

                                    updateHeader(data.getGroupName(), data.getBgGroupType(), data.getMyCount(), data.getTotalCount());

                                    if (adapter != null && page != 0) {
                                        adapter.addItems(data.getItemList());
                                    } else {
                                        setBadgeAdapter(data.getItemList(), data.getTotalCount());
                                    }
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * 획득한 배지 리스트 조회
     */
    private void loadRewardTake() {
        ApiService.getInstance(getContext())
                .requestRewardTake(user.getUid(), user.getAccessToken(), user.getLSeq(), ChallengeEnum.RewardType.BADGE.ordinal(), new d_2<ResRewardTake>() {
                    @Override
                    public void a(b_2<ResRewardTake> call, Throwable t) {

                    }

                    @Override
                    public void b(b_2<ResRewardTake> call, u_2<ResRewardTake> response) {
                        if (response.e()) {
                            ResRewardTake data = response.a();
                            switch (data.Result) {
                                case 30000: // 정상 응답

                                    // A fresh list per response keeps a reload from stacking onto
                                    // the earlier in-memory queue. Entries saved earlier come
                                    // first, then the server's items.
                                    rewardQueue = new ArrayList<>();

                                    // Reads the JSON that showNextRewardPopup writes through
                                    // pm.setString under the same key.
                                    String takeJson = pm.getString("user_pref", getString(R.string.user_badge_take), "");
                                    if (!StringUtil.isEmpty(takeJson)) {
                                        List<RewardTakeObject> locals = JsonUtil.getGson().fromJson(takeJson, new TypeToken<List<RewardTakeObject>>() {
                                        }.getType());
                                        if (locals != null && locals.size() > 0) {
                                            rewardQueue.addAll(locals);
                                        }
                                    }

                                    if (data.getItemList() != null && data.getItemList().size() > 0) {
                                        rewardQueue.addAll(data.getItemList());
                                    }

                                    showNextRewardPopup();
                                    break;
                            }
                        }
                    }
                }, true);
    }

    /**
     * 배지 보상 알림 팝업 노출 처리
     */
    private void showNextRewardPopup() {
        // Each call removes the head of the queue before showing it. Example with three queued
        // rewards: calls one to three show them and store two, one and then an empty string. The
        // fourth call, made from the third popup's second callback, takes the else branch and, if
        // groupRewardPending is set and the network check passes, reloads page 0.
        if (rewardQueue.size() > 0) {
            hasShownReward = true;
            RewardTakeObject item = rewardQueue.get(0);
            rewardQueue.remove(0);

            if (item.getRewardDataGroupID() == groupId) { // 배지 획득 시 현재 화면 새로고침
                groupRewardPending = true;
            }

            // The reward fields are copied into a BadgeObject so the same popup, and its share
            // button path to openBadgeShare, serves both rewards and list items.
            BadgeObject badgeData = new BadgeObject(item.getRewardDataGroupID(), item.getRewardDataID(), item.getRewardImage(), item.getRewardName(), item.getRewardContent(), item.getCompleteDate());
            popupManager.showBadgeDetail(badgeData, new DataCallback() {
                @Override
                public void onConveyData(Object o) {
                    if (o instanceof BadgeObject) {
                        BadgeObject data = (BadgeObject) o;
                        openBadgeShare(data);
                    }
                }
            }, new DataCallback() {
                @Override
                public void onConveyData(Object o) {
                    showNextRewardPopup();
                }
            });

            // The remaining queue is written after the popup is shown, so rewards not yet
            // displayed are kept under the key that loadRewardTake reads.
            if (rewardQueue.size() > 0) {
                String json = JsonUtil.getGson().toJson(rewardQueue);
                pm.setString("user_pref", getString(R.string.user_badge_take), json);
            } else {
                pm.setString("user_pref", getString(R.string.user_badge_take), "");
            }
        } else {
            pm.setString("user_pref", getString(R.string.user_badge_take), "");

            if (groupRewardPending && checkNetworkState()) {
                loadBadgeDetail(0);
            }
        }
    }

    /**
     * 리스트 아이템 클릭시 배지 팝업 표시 처리
     */
    private void showBadgePopup(BadgeObject data) {
        // The second callback is empty here: a popup opened from the list does not chain to any
        // further popup.
        popupManager.showBadgeDetail(data, new DataCallback() {
            @Override
            public void onConveyData(Object o) {
                if (o instanceof BadgeObject) {
                    BadgeObject data = (BadgeObject) o;
                    openBadgeShare(data);
                }
            }
        }, new DataCallback() {
            @Override
            public void onConveyData(Object o) {

            }
        });
    }

    /**
     * 상단 배지 현황 UI 갱신
     */
    private void updateHeader(String groupName, int groupType, int myCount, int totalCount) {
        // 타이틀 텍스트
        titleView.setText(groupName.replace("\\n", "\n"));
        // 배지 카운트
        String str;
        // For a NORMAL group, text_658 gets {0} replaced by myCount and {1} by totalCount, so 4 of
        // 10 becomes those two numbers in the template. Any other group type shows only
        // totalCount. The title's literal backslash-n pairs become real line breaks.
        if (groupType == BadgeEnum$BadgeGroupType.NORMAL.ordinal()) {
            str = getString(R.string.text_658).replace("{0}", "" + myCount).replace("{1}", "" + totalCount);
        } else {
            str = "" + totalCount;
        }
        countView.setText(str);
    }

    /**
     * 배지 리스트 adapter
     */
    private void setBadgeAdapter(List<BadgeObject> data, int totalCount) {
        // The adapter is given this activity as its click listener, so tapping a badge reaches
        // onClick and then showBadgePopup.
        adapter = new BadgeAdapter(getContext(), data, totalCount, this);
        recyclerView.setAdapter(adapter);
    }

    // 리스트 아이템 클릭 이벤트
    @Override
    public void onClick(BadgeObject item) {
        showBadgePopup(item);
    }
}
