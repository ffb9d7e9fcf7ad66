/*
 * Shows alarm news in three tabs, and sends push data or list events to the challenge, crew and
 * smart-training screens they refer to. onCreate fills a ViewPager with three AlarmNewsFragment
 * pages and links it to the TabLayout, giving each tab a custom view. It then asks the server
 * which categories have new alarms, so each tab's badge view can be shown. Picking a tab hides the
 * badge of the tab being left and reloads the fragment just picked. Push data in the launching
 * Intent is read once in setData and handed to onUpdate or the smart-training result screen, and
 * the activity passes itself to each fragment as its EventListener.
 */
package com.lorrario.rundayfree.ui.app.other.alarm.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.user.ResUserNewAlarmCheck;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.app.challenge.view.activity.ChallengeDetailActivity;
import com.lorrario.rundayfree.ui.app.challenge.view.activity.ChallengeMainActivity;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewFeedDetailActivity;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewHomeActivity;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewManagementSignActivity;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewMemberListActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.smart.activity.PeldeDexResultActivity;
import com.lorrario.rundayfree.ui.app.other.alarm.model.data.BasePushRes;
import com.lorrario.rundayfree.ui.app.other.alarm.model.enumerator.UserAlarmCrewType;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import app.ui.adapter.TabPagerAdapter;

import app.listener.EventListener;

import app.network.CommunityApiClient;

import ui.alarm.news.AlarmNewsFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlarmNewsActivity extends BaseActivity implements EventListener {

    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Position of the tab last selected. It starts at 0 to match the first page and is read when
     * the next selection clears that tab's badge.
     */
    int tabIndex;
    /**
     * Holds the three fragments in page order. Tab positions index into it, so tab i, badge i and
     * fragment i belong together.
     */
    TabPagerAdapter pagerAdapter;

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }


    private void openChallengeDetail(int challengeId) {
        Intent intent = new Intent(getActivity(), ChallengeDetailActivity.class);
        intent.putExtra("extra_challenge_id", challengeId);
        startActivity(intent);
    }

    private void openChallengeMain() {
        Intent intent = new Intent(getActivity(), ChallengeMainActivity.class);
        startActivity(intent);
    }


    private void openCrewHome(int crewId) {
        Intent intent = new Intent(getActivity(), CrewHomeActivity.class);
        intent.putExtra("extra_crew_id", crewId);
        startActivity(intent);
    }

    private void openCrewSignManagement(int crewId, boolean isAutoJoin) {
        Intent intent = new Intent(getActivity(), CrewManagementSignActivity.class);
        intent.putExtra("extra_crew_id", crewId);
        intent.putExtra("extra_is_auto_join", isAutoJoin);
        startActivityForResult(intent, REQUEST_CODE_CREW_MANAGEMENT_SIGN);
    }

    private void openCrewMemberList(String crewName, int crewId) {
        Intent intent = new Intent(getActivity(), CrewMemberListActivity.class);
        intent.putExtra("extra_crew_name", crewName);
        intent.putExtra("extra_crew_id", crewId);
        // The viewer is always marked as owner here; the CREW_SIGN case in onUpdate is the only
        // caller.
        intent.putExtra("extra_crew_is_owner", true);
        startActivity(intent);
    }

    private void openCrewFeedDetail(int crewId, int feedId) {
        Intent intent = new Intent(getActivity(), CrewFeedDetailActivity.class);
        intent.putExtra("extra_crew_id", crewId);
        intent.putExtra("extra_feed_id", feedId);
        startActivity(intent);
    }

    private void onRunningScheduleAlarm() {

    }

    /**
     * Shows or hides the view with id text_02 inside a tab's custom view. It ignores a call made
     * before setupTabs has set tabLayout, and any index at or past the tab count. INVISIBLE rather
     * than GONE keeps the space the badge takes up.
     */
    private void updateTabBadge(int index, boolean show) {
        if (tabLayout == null || index >= tabLayout.getTabCount()) {
            return;
        }
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        // Relies on the custom view set in setupTabs; the badge is looked up by id inside it.
        View view = tab.getCustomView();
        View badgeView = view.findViewById(R.id.text_02);
        badgeView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    private void setupTabs() {
        viewPager = findViewById(R.id.vpFriend);
        // The adapter must be set before setupWithViewPager, because TabLayout builds its tabs
        // from the adapter's pages. The custom-view loop below needs those tabs to exist.
        setupPagerAdapter(viewPager);

        tabLayout = findViewById(R.id.stFriend);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // tabIndex still holds the old position at this point, so its badge is cleared
                // before the new position is stored. For example, moving from tab 0 to tab 2 hides
                // badge 0 and then records 2.
                updateTabBadge(tabIndex, false);
                tabIndex = tab.getPosition();
                // Every page added in setupPagerAdapter is an AlarmNewsFragment, so the cast holds
                // for positions 0 to 2.
                AlarmNewsFragment fragment = (AlarmNewsFragment) pagerAdapter.getItem(tabIndex);
                fragment.reload();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // set custom view for tabs
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Each tab gets a view the adapter builds for that position, and updateTabBadge later
            // searches it for the badge view.
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(pagerAdapter.createTabView(getContext(), i));
        }
    }

    private void setupPagerAdapter(ViewPager viewPager) {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // The order of these pages fixes what the tab indices mean. Indices 0, 1 and 2 must match
        // the activity, race and crew flags applied in requestNewAlarmCheck.
        pagerAdapter.addFragment(AlarmNewsFragment.newInstance(0, this), AppUtilKt.getLocalizedText(this, 5219));
        pagerAdapter.addFragment(AlarmNewsFragment.newInstance(1, this), AppUtilKt.getLocalizedText(this, 5653));
        pagerAdapter.addFragment(AlarmNewsFragment.newInstance(2, this), AppUtilKt.getLocalizedText(this, 5220));

        viewPager.setAdapter(pagerAdapter);
    }

    private void requestNewAlarmCheck() {
        CommunityApiClient.create(getContext()).checkNewAlarm(user.getUid(), user.getAccessToken(), user.getLSeq(), new Callback<ResUserNewAlarmCheck>() {
            @Override
            public void onFailure(Call<ResUserNewAlarmCheck> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<ResUserNewAlarmCheck> call, Response<ResUserNewAlarmCheck> response) {
                if (response.isSuccessful()) {
                    ResUserNewAlarmCheck resData = response.body();
                    // Only a body whose Result is 30000 changes the badges. Each flag goes to the
                    // tab at the same index as its page, so a true crew flag shows the badge on
                    // tab 2.
                    if (resData.Result == 30000) {
                        updateTabBadge(0, resData.isNewActivityAlarm());
                        updateTabBadge(1, resData.isNewRaceAlarm());
                        updateTabBadge(2, resData.isNewCrewAlarm());
                    }
                }
            }
        }, true);
    }

    @Override
    protected int setLayout() {
        return R.layout.alarm_new_act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(AppUtilKt.getLocalizedText(this, 5218));
        setBackButton(true);
        setupTabs();
        // Runs after setupTabs, so tabLayout is already set when the reply arrives; otherwise
        // updateTabBadge would return without doing anything.
        requestNewAlarmCheck();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Up navigation finishes with RESULT_OK, the same result as onBackPressedCallback, so the
        // caller sees one outcome however the user leaves.
        return menuSingleClickListener.onClick(() -> {
            if (item.getItemId() == android.R.id.home) {
                setResult(RESULT_OK);
                finish();
            }
            return false;
        });
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            BasePushRes data = intent.getParcelableExtra("extra_push_data");
            // The extra is removed right after reading. A later setData on the same Intent then
            // finds null and does not open the target screen a second time.
            intent.removeExtra("extra_push_data");

            if (data != null) {
                // Type 10 and types 101 through 109 go to onUpdate, and type 809 opens the
                // smart-training result. Any other type opens nothing: for example, 105 reaches
                // onUpdate while 110 is ignored.
                if (data.getType() == 10 || (data.getType() >= 101 && data.getType() <= 109)) {
                    onUpdate(data.getType(), data.getCrewTitle(), data.getCrewID(), data.getFeedID(), data.isAutoJoin());
                } else if (data.getType() == 809){
                    openPeldeDexResult(data.getPeldeDexID());
                }

                // Sets type and subtype on the read object to -1, a value neither branch above
                // matches.
                data.setType(-1);
                data.setSubtype(-1);
            }
        }
    }
    /**
     * Reached only from setData, for push type 809.
     */
    private void openPeldeDexResult(int peldeDexId) {
        Intent intent = new Intent(getActivity(), PeldeDexResultActivity.class);
        intent.putExtra("extra_smart_training_id", peldeDexId);
        startActivity(intent);
    }

    @Override
    public void onChange(int menuIndex, int seq, int id, int extId) {
        if (extId == 0) {
            openChallengeMain();
        } else {

            openChallengeDetail(extId);
        }
    }

    @Override
    public void onUpdate(int typeCode, String crewTitle, int crewId, int feedId, boolean isAutoJoin) {
        // 크루관련 푸시 알람 타입 처리
        UserAlarmCrewType crewNewsType = UserAlarmCrewType.getEnum(typeCode);
        // A code with no crew kind, such as 10 or 11, has no enum value. Type 11 opens the feed
        // when feedId is above 0, otherwise the crew home. Without a positive crewId nothing opens.
        if (crewNewsType == null) {
            if (typeCode == 11) {
                if (crewId > 0) {
                    if (feedId > 0) {
                        openCrewFeedDetail(crewId, feedId);
                    } else {
                        openCrewHome(crewId);
                    }
                }
            }
            return;
        }
        // Each crew kind maps to one screen. A value with no case here opens nothing.
        switch (crewNewsType) {
            case CREW_NEW_FEED:         // 크루 새 소식
            case CREW_MY_FEED_REPLY:    // 크루 내소식 댓글알림
            case CREW_MY_FEED_LIKE:     // 크루 내소식 좋아요알림
                openCrewFeedDetail(crewId, feedId);
                break;
            case CREW_SIGN:
                openCrewMemberList(crewTitle, crewId);
                break;
            case CREW_SIGN_REQ:
                // Started for a result under REQUEST_CODE_CREW_MANAGEMENT_SIGN, carrying the join
                // mode taken from the push.
                openCrewSignManagement(crewId, isAutoJoin);
                break;
            case CREW_LEADER:
            case CREW_SIGN_ACCEPT:      // 크루 가입 승인
            case CREW_INVITE:           // 크루 초대 알림
                openCrewHome(crewId);
                break;
            case CREW_RUNNING_SCHEDULE: // 러닝크루 스케쥴
                onRunningScheduleAlarm();
                break;
        }
    }

    @Override
    public void onBackPressedCallback() {
        setResult(RESULT_OK);
        finish();
    }
}
