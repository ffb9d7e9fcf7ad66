/*
 * Shows the user's badge groups in a list and plays pending badge-reward popups one after another.
 * On creation, if the network check passes, it sends a reward request and a badge-list request
 * without waiting on either, so their responses can arrive in any order. The list response fills
 * the RecyclerView through BadgeGroupAdapter, whose clicks come back to onClick and open the
 * detail screen. Rewards are queued in pendingRewards, led by any saved in a preference from an
 * earlier visit. The popup's close callback shows the next reward, and the preference is rewritten
 * each time with what remains.
 */
package com.lorrario.rundayfree.ui.app.other.badge.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge.ResBadgeMain;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge.ResRewardTake;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge.data.BadgeGroupObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge.data.BadgeObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge.data.RewardTakeObject;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeEnum;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import app.network.CommunityApiClient;
import badge.ui.BadgeGroupAdapter;
import guide.popup.GuideDialogs;

import listener.ItemClickListener;
import callback.AdCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

public class BadgeMainActivity extends BaseActivity implements ItemClickListener<BadgeGroupObject>
{
    RecyclerView badgeRecyclerView;
    /**
     * Queue of rewards still to show, drained from the front by showNextReward; it stays null
     * until a reward response is accepted.
     */
    List<RewardTakeObject> pendingRewards;

    private void initBadgeList()
    {
        badgeRecyclerView = findViewById(R.id.rvBadge);
        // The list is fixed-size and has no item animator, so swapping in a new adapter on reload
        // is not animated.
        badgeRecyclerView.setHasFixedSize(true);
        badgeRecyclerView.setItemAnimator(null);
    }

    /**
     * onActivityResult checks only the result code, so this request code is not used to tell
     * results apart.
     */
    private void openBadgeDetail(int badgeGroupId)
    {
        Intent intent = new Intent(getActivity(), BadgeDetailActivity.class);
        intent.putExtra("extra_badge_group_id", badgeGroupId);
        startActivityForResult(intent, REQUEST_CODE_BADGE_MAIN);
    }

    /**
     * Reloads only the badge list, not the reward queue; it is called when the detail screen asks
     * for a refresh.
     */
    private void requestBadgeMain()
    {
        boolean isNetworkAvailable = checkNetworkState();
        if (isNetworkAvailable)
            loadBadgeMain();
    }

    private void loadBadgeMain()
    {
        CommunityApiClient.create(getContext())
                .getBadgeMain(user.getUid(), user.getAccessToken(), user.getLSeq(), new Callback<ResBadgeMain>()
                {
                    @Override
                    public void onFailure(Call<ResBadgeMain> call, Throwable t)
                    {

                    }

                    @Override
                    public void onResponse(Call<ResBadgeMain> call, Response<ResBadgeMain> response)
                    {
                        if (response.isSuccessful())
                        {
                            ResBadgeMain result = response.body();
                            // The list is replaced only for a successful response whose Result
                            // equals 30000; any other outcome leaves the current adapter in place.
                            if (result.Result == 30000)
                            {
                                setBadgeAdapter(result.getList());
                            }
                        }
                    }
                });
    }

    private void loadRewardTake()
    {
        CommunityApiClient.create(getContext())
                .takeBadgeReward(user.getUid(), user.getAccessToken(), user.getLSeq(), ChallengeEnum.RewardType.BADGE.ordinal(), new Callback<ResRewardTake>()
                {
                    @Override
                    public void onFailure(Call<ResRewardTake> call, Throwable t)
                    {

                    }

                    @Override
                    public void onResponse(Call<ResRewardTake> call, Response<ResRewardTake> response)
                    {
                        if (response.isSuccessful())
                        {
                            ResRewardTake result = response.body();
                            if (result.Result == 30000)
                            {
                                // A fresh list replaces any queue from an earlier response, so
                                // entries not yet saved to the preference are dropped.
                                pendingRewards = new ArrayList<>();

                                // rewards not yet shown last time come first
                                String prevItems = pm.getString("user_pref", getString(R.string.user_badge_take), "");
                                if (!TextUtil.isNullOrEmpty(prevItems))
                                {
                                    // Gson rebuilds the saved JSON array. For example, two saved
                                    // rewards plus three from the server give a queue of five,
                                    // with the two saved ones shown first.
                                    List<RewardTakeObject> rewardTakeList = AppUtilKt.createGson().fromJson(prevItems, new TypeToken<List<RewardTakeObject>>(){}.getType());
                                    if (rewardTakeList != null && rewardTakeList.size() > 0)
                                        pendingRewards.addAll(rewardTakeList);
                                }

                                if (result.getItemList() != null && result.getItemList().size() > 0)
                                    pendingRewards.addAll(result.getItemList());

                                // Only the first popup is started here; each later one is started
                                // by the previous popup's close callback.
                                showNextReward();
                            }
                        }
                    }
                }, true);
    }

    /**
     * Takes the head of the queue, copies its fields into a BadgeObject and shows it in a popup.
     * The first callback opens sharing when it receives a BadgeObject; the second shows the next
     * reward. The queue is saved right after showing, so the reward on screen is not shown again
     * on a later visit. With three queued rewards the saved lists hold 2, 1, then 0 entries. The
     * final close finds the queue empty and stores an empty string again.
     */
    private void showNextReward()
    {
        if (pendingRewards.size() > 0)
        {
            RewardTakeObject reward = pendingRewards.get(0);
            pendingRewards.remove(0);
            BadgeObject badge = new BadgeObject(reward.getRewardDataGroupID(), reward.getRewardDataID(), reward.getRewardImage(), reward.getRewardName(), reward.getRewardContent(), reward.getCompleteDate());
            popupManager.showBadgeDetail(badge, new AdCallback()
            {
                @Override
                public void onConveyData(Object o)
                {
                    if (o instanceof BadgeObject)
                    {
                        BadgeObject badge = (BadgeObject) o;
                        // Hands the badge the popup sent back to moveBadgeShare.
                        moveBadgeShare(badge);
                    }
                }
            }, new AdCallback()
            {
                @Override
                public void onConveyData(Object o)
                {
                    showNextReward();
                }
            });

            // keep the rewards still to be shown
            if (pendingRewards.size() > 0)
            {
                String s = AppUtilKt.createGson().toJson(pendingRewards);
                pm.putString("user_pref", getString(R.string.user_badge_take), s);
            }
            else
                pm.putString("user_pref", getString(R.string.user_badge_take), "");
        }
        else
            pm.putString("user_pref", getString(R.string.user_badge_take), "");
    }

    /**
     * A new adapter is built on every load, with this activity as its click listener.
     */
    private void setBadgeAdapter(List<BadgeGroupObject> badgeGroupList)
    {
        BadgeGroupAdapter adapter = new BadgeGroupAdapter(getContext(), badgeGroupList, this);
        badgeRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(BadgeGroupObject badgeGroup)
    {
        openBadgeDetail(badgeGroup.getBgGroupID());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any result equal to RESULT_CODE_REFRESH_BADGE_MAIN triggers a reload, whatever the
        // request code; the superclass still gets every result afterwards.
        if (resultCode == RESULT_CODE_REFRESH_BADGE_MAIN)
            requestBadgeMain();
        
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressedCallback()
    {
        finish();
    }

    @Override
    protected Activity useActivityStack()
    {
        return this;
    }

    @Override
    protected int setLayout()
    {
        return R.layout.badge_main_act;
    }

    @Override
    protected boolean useTopBar()
    {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(AppUtilKt.getLocalizedText(BadgeMainActivity.this, 656));
        setBackButton(true);

        initBadgeList();

        // The two loads touch separate state, the adapter and the reward queue, so their order of
        // completion does not matter.
        if (checkNetworkState())
        {            
            loadRewardTake();
            loadBadgeMain();
        }
    }

    @Override
    protected void setData()
    {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.guide_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        // The lambda handles home and guide and always returns false, whatever
        // menuSingleClickListener then does with that value.
        return menuSingleClickListener.onMenuClick(() ->
        {
            switch (item.getItemId())
            {
                case android.R.id.home:
                    finish();
                    break;
                case R.id.guide:
                    GuideDialogs.showBadgeGuide(getContext(), popupManager);
                    break;
            }

            return false;
        });
    }
}
