/*
 * Shows the user's alarm history as three pager tabs of AlarmListFragment pages, and routes alarm
 * clicks to crew, feed, challenge and smart-training screens. setData reads an optional push
 * payload from the launching Intent and, for crew or smart-training types, opens the matching
 * screen straight away. onCreate builds the pager and tabs, then asks the server which tabs should
 * show a new-alarm marker. The fragments call back into this activity through onCrewAlarmSelected
 * and onChallengeSelected. selectedTab is shared between the tab listener and setTabAlarmVisible,
 * so leaving a tab hides that tab's marker.
 */
package com.lorrario.rundayfree.ui.main.alarm.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.user.ResUserNewAlarmCheck;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.main.alarm.model.data.BasePushRes;
import com.lorrario.rundayfree.ui.main.alarm.model.enumerator.UserAlarmCrewType;
import com.lorrario.rundayfree.ui.main.crew.view.activity.CrewFeedDetailActivity;
import com.lorrario.rundayfree.ui.main.crew.view.activity.CrewHomeActivity;
import com.lorrario.rundayfree.ui.main.crew.view.activity.CrewManagementSignActivity;
import com.lorrario.rundayfree.ui.main.crew.view.activity.CrewMemberListActivity;
import com.lorrario.rundayfree.ui.plan.view.smart.activity.PeldeDexResultActivity;
import com.lorrario.rundayfree.ui.race.challenge.view.activity.ChallengeDetailActivity;
import com.lorrario.rundayfree.ui.race.challenge.view.activity.ChallengeMainActivity;
import com.lorrario.rundayfree.util.AppUtil;

import alarmlistener.AlarmClickListener;

import alarmlist.AlarmListFragment;

import api.ApiService;

import fh.b_2;
import fh.d_2;
import fh.u_2;

import adapter.TabPagerAdapter;

/**
 * 알림 내역 액티비티
 */

public class AlarmNewsActivity extends BaseActivity implements AlarmClickListener {

    ViewPager viewPager;
    TabLayout tabLayout;
    TabPagerAdapter tabAdapter;
    /**
     * Position of the tab last selected, starting at 0 as an int field default; the tab listener
     * reads it to hide the marker on the tab being left.
     */
    int selectedTab;

    @Override
    protected int setLayout() {
        return R.layout.alarm_new_act;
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
            BasePushRes pushData = intent.getParcelableExtra("extra_push_data");
            // Removing the extra right after reading it means a later read of this same Intent
            // finds no payload and does not open the target screen again.
            intent.removeExtra("extra_push_data");
            if (pushData != null) {
                // Example: type 105 falls within 101 to 109 and takes the crew route; type 110
                // matches neither branch, so nothing opens, but the reset below still runs.
                if (pushData.getType() == 10 || (pushData.getType() >= 101 && pushData.getType() <= 109)) { //크루 알림
                    onCrewAlarmSelected(pushData.getType(), pushData.getCrewTitle(), pushData.getCrewID(), pushData.getFeedID(), pushData.isAutoJoin());
                } else if (pushData.getType() == 809) { // 스마트 트레이닝 결과
                    openPeldeDexResult(pushData.getPeldeDexID());
                }

                pushData.setType(-1);
                pushData.setSubtype(-1);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 타이틀 설정
        setTitle(R.string.text_5218);
        // 뒤로가기
        setBackButton(true);

        setupTabs();

        requestNewAlarmCheck();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both branches return false; when AppUtil.isClickAllowed returns false, the home press is
        // ignored and the activity stays open.
        if (AppUtil.isClickAllowed()) {
            if (item.getItemId() == android.R.id.home) {
                setResult(RESULT_OK);
                finish();
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back press sets the same RESULT_OK as the home button and finishes without calling
        // super.
        setResult(RESULT_OK);
        finish();
    }

    private void openCrewHome(int crewIdParam) {
        Intent intent = new Intent(getActivity(), CrewHomeActivity.class);
        intent.putExtra("extra_crew_id", crewIdParam);
        startActivity(intent);
    }

    private void openCrewFeedDetail(int crewIdParam, int feedIdParam) {
        Intent intent = new Intent(getActivity(), CrewFeedDetailActivity.class);
        intent.putExtra("extra_crew_id", crewIdParam);
        intent.putExtra("extra_feed_id", feedIdParam);
        startActivity(intent);
    }

    private void openCrewSignManagement(int crewIdParam, boolean isAutoJoinParam) {
        Intent intent = new Intent(getActivity(), CrewManagementSignActivity.class);
        intent.putExtra("extra_crew_id", crewIdParam);
        intent.putExtra("extra_is_auto_join", isAutoJoinParam);
        // Unlike the other crew screens, this one is launched for a result under request code
        // 8016.
        startActivityForResult(intent, 8016);
    }

    private void openCrewMemberList(String crewTitleParam, int crewIdParam) {
        Intent intent = new Intent(getActivity(), CrewMemberListActivity.class);
        intent.putExtra("extra_crew_name", crewTitleParam);
        intent.putExtra("extra_crew_id", crewIdParam);
        // The owner flag is always true here because this method is reached only from the
        // CREW_SIGN case.
        intent.putExtra("extra_crew_is_owner", true);
        startActivity(intent);
    }

    private void onRunningScheduleAlarm() {
    }

    private void openPeldeDexResult(int peldeDexID) {
        Intent intent = new Intent(getActivity(), PeldeDexResultActivity.class);
        intent.putExtra("extra_smart_training_id", peldeDexID);
        startActivity(intent);
    }

    private void openChallengeDetail(int id) {
        Intent intent = new Intent(getActivity(), ChallengeDetailActivity.class);
        intent.putExtra("extra_challenge_id", id);
        startActivity(intent);
    }

    private void openChallengeMain() {
        Intent intent = new Intent(getActivity(), ChallengeMainActivity.class);
        startActivity(intent);
    }

    /**
     * 새로운 알림 버튼 표시 상태 체크
     */
    private void requestNewAlarmCheck() {
        // Sends the user's uid, access token and LSeq. Only when the response check passes and
        // Result is 30000 are markers set on tabs 0, 1 and 2 for the activity, race and crew
        // flags, which matches the fragment order in setupViewPager. The override that takes a
        // Throwable is empty, so on failure the markers are left unchanged.
        ApiService.getInstance(getContext()).checkUserNewAlarm(user.getUid(), user.getAccessToken(), user.getLSeq(), new d_2<ResUserNewAlarmCheck>() {
            @Override
            public void a(b_2<ResUserNewAlarmCheck> call, Throwable t) {

            }

            @Override
            public void b(b_2<ResUserNewAlarmCheck> call, u_2<ResUserNewAlarmCheck> response) {
                if (response.e()) {
                    ResUserNewAlarmCheck data = response.a();
                    if (data.Result == 30000) {
                        setTabAlarmVisible(0, data.isNewActivityAlarm());
                        setTabAlarmVisible(1, data.isNewRaceAlarm());
                        setTabAlarmVisible(2, data.isNewCrewAlarm());
                    }
                }
            }
        }, true);
    }


    /**
     * 해당 인덱스 번째 탭에 알람 표시를 할 것인지를 지정해준다.
     *
     * @param index 탭 인덱스
     * @param show  표시 여부
     */
    private void setTabAlarmVisible(int index, boolean show) {
        // Skips the call while tabLayout is still null or when index is out of range; with three
        // tabs, index 2 passes and 3 is skipped. The chained calls rely on setupTabs having given
        // every tab a custom view that contains text_02. INVISIBLE keeps the marker's space in the
        // layout.
        if (tabLayout != null && index < tabLayout.getTabCount()) {
            tabLayout.getTabAt(index).getCustomView().findViewById(R.id.text_02).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void setupViewPager(ViewPager viewPager) {

        // Fragments are added with indexes 0, 1 and 2 and this activity as their click listener;
        // this order fixes the tab positions that requestNewAlarmCheck and setTabAlarmVisible use.
        tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabAdapter.addFragment(AlarmListFragment.newInstance(0, this), getString(R.string.text_5219));
        tabAdapter.addFragment(AlarmListFragment.newInstance(1, this), getString(R.string.text_5653));
        tabAdapter.addFragment(AlarmListFragment.newInstance(2, this), getString(R.string.text_5220));

        viewPager.setAdapter(tabAdapter);
    }

    private void setupTabs() {
        viewPager = findViewById(R.id.vpFriend);
        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.stFriend);
        // setupWithViewPager builds the tabs from the adapter, so the adapter must be set first.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The old position is cleared before selectedTab is overwritten. Example: moving
                // from tab 0 to tab 2 hides tab 0's marker, sets selectedTab to 2 and refreshes
                // fragment 2, whose own marker stays until the user leaves it.
                setTabAlarmVisible(selectedTab, false);
                selectedTab = tab.getPosition();
                // The cast holds because setupViewPager adds only AlarmListFragment instances.
                AlarmListFragment fragment = (AlarmListFragment) tabAdapter.getItem(selectedTab);
                fragment.refresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Custom views are attached only after setupWithViewPager, which recreates the tabs from
        // the adapter and would discard views set earlier.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(tabAdapter.getTabView(getContext(), i));
        }
    }

    @Override
    public void onCrewAlarmSelected(int alarmType, String crewTitle, int crewId, int feedId, boolean isAutoJoin) {
        // Type values that map to none of the named cases fall to default, where only 11 is
        // handled. Example: type 11 with crewId 5 and feedId 0 opens crew 5's home, feedId 7 opens
        // that feed instead, and crewId 0 opens nothing.
        UserAlarmCrewType crewAlarmType = UserAlarmCrewType.getEnum(alarmType);
        switch (crewAlarmType) {
            case CREW_INVITE: //크루 초대
            case CREW_LEADER:
            case CREW_SIGN_ACCEPT: //크루 가입 승인
                openCrewHome(crewId);
                break;
            case CREW_NEW_FEED: //새로운 피드
            case CREW_MY_FEED_REPLY: //내 피드 댓글 달림
            case CREW_MY_FEED_LIKE:
                openCrewFeedDetail(crewId, feedId);
                break;
            case CREW_SIGN: // 크루 가입 신청서(방장)
                openCrewMemberList(crewTitle, crewId);
                break;
            case CREW_SIGN_REQ: // 크루 가입 신청서 ( 멤버 )
                openCrewSignManagement(crewId, isAutoJoin);
                break;
            case CREW_RUNNING_SCHEDULE: // 러닝 모집 알림
                onRunningScheduleAlarm();
                break;
            default:
                if (alarmType == 11) {
                    if (crewId > 0) {
                        if (feedId > 0) {
                            openCrewFeedDetail(crewId, feedId);
                        } else {
                            openCrewHome(crewId);
                        }
                    }
                }
        }
    }

    @Override
    public void onChallengeSelected(int groupID, int year, int month, int id) {
        // An id of 0 opens the challenge main screen; any other id opens that challenge's detail.
        if (id == 0) {
            openChallengeMain();
        } else {
            openChallengeDetail(id);
        }
    }
}
