/*
 * Shows the live ranking of one marathon course by course, and lets the user filter it by rank
 * range, search it by keyword and open runner info or a cheer-up screen for a runner. Every load
 * goes through loadRankList, which first needs competitionList. If the list is missing,
 * loadCompetitionList fetches it, builds courseTitles and then loads page 0 of the first course. A
 * page-0 response resets the race timing fields, the stored rank list, my rank and the adapter.
 * Endless scrolling appends later pages only while rankUpdateIndex is unchanged. The shared fields
 * selectedCourseIndex, filterStart, filterEnd, isSearching and elapsedMillis decide what each
 * reload requests and which endpoint it uses.
 */
package app.dialog3;

import com.lorrario.rundayfree.ui.app.marathon.model.MarathonEnum;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.PopUpObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.MarathonApiClient;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResMarathonBroadcast;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResMarathonCompetitionList;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResRaceUserList;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResRaceUserSearch;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.MarathonRankObject;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.crew.listener.AppBarStateChangeListener;
import com.lorrario.rundayfree.ui.app.marathon.model.MarathonEnum.MarathonState;
import com.lorrario.rundayfree.ui.app.marathon.view.activity.MarathonCheerUpActivity;
import com.lorrario.rundayfree.ui.app.marathon.view.activity.MarathonRunnerInfoActivity;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;
import com.lorrario.rundayfree.ui.common.view.component.SearchView;
import com.lorrario.rundayfree.ui.common.view.component.ranktop.RaceRankTopView;

import app.ui.callback2.ItemActionCallback;
import util.SingleClickListener;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import app.marathon.state.MarathonStateChecks;
import app.marathon.rank.EmptyRankAdapter;
import app.marathon.rank.MarathonRankAdapter;
import app.report.dialog.RankingFilterDialog;
import app.locale.EndlessRecyclerListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Live marathon ranking per course: podium, my rank, a paged list with rank filter and search, and
 * cheer-up with a 10 s cooldown.
 */
public class MarathonRealTimeRankFragment extends MarathonBaseFragment implements
        ItemActionCallback<MarathonRankObject>,
        CompetitionListener {

    /**
     * Stores the marathon ID under the same key that onCreate reads back. The returned fragment
     * has not requested anything yet; loading starts once views are bound while visible, or on
     * requestStart.
     */
    public static MarathonRealTimeRankFragment newInstance(int marathonId) {
        MarathonRealTimeRankFragment frag = new MarathonRealTimeRankFragment();
        Bundle args = new Bundle();
        args.putInt("bundle_marathon_id", marathonId);
        frag.setArguments(args);
        return frag;
    }

    // AppBar
    AppBarLayout appBarLayout;
    /**
     * Layout height of the app bar, captured once in bindAppBar before anything collapses it.
     * expandAppBar writes it back after collapseAppBar has set the height to 0.
     */
    int appBarExpandedHeight;
    /**
     * True only while the offset listener last reported a fully expanded header. initState sets it
     * to true, so the fragment counts as visible until the header first collapses.
     */
    boolean appBarExpanded;

    // 1. 대회 정보: 마라톤 ID로 대회정보 조회
    int selectedCourseIndex;
    /**
     * Courses of this marathon, null until a competition list response with result code 30000
     * arrives. Every request, row click and cheer-up reads the competition ID and distance at
     * selectedCourseIndex.
     */
    ArrayList<ResMarathonCompetitionList.CompetitionObject> competitionList;
    /**
     * Localized course titles, in the same order as competitionList. The course label, the course
     * choice dialog and the title matching in selectCourseByInfo all read this array.
     */
    String[] courseTitles;

    // 2. 순위 목록: 마라톤 ID, 대회 ID로 순위 목록 조회
    final int pageSize = 14;
    /**
     * Rows of the most recent page-0 response, replaced on each one. Later pages go to
     * rankAdapter.addRankItems instead, so the podium is always rebound from this first page.
     */
    List<MarathonRankObject> rankList;
    /**
     * The user's own entry from the latest page-0 response. Search responses do not replace it,
     * and the my-rank row click opens runner info for it.
     */
    MarathonRankObject myRank;

    // 3. 응원하기 기능 구현을 위한 필드: 마라톤 ID, 대회 ID, targetUId 파라미터 사용
    long lastCheerUpTime;
    /**
     * The row handed to the cheer-up activity. It is kept so that a success result in
     * onActivityResult can refresh that same row in the adapter.
     */
    MarathonRankObject cheerUpTarget;

    // 4. 검색 기능 구현을 위한 필드: searchRank() 호출 시 세팅
    boolean isSearching;
    String searchKeyword;
    MarathonRankAdapter rankAdapter;
    /**
     * Ranking revision taken from the last page-0 response. If a later page reports a different
     * value, the list reloads from page 0 instead of appending.
     */
    int rankUpdateIndex;

    // 5. 필터 기능 구현을 위한 필드
    int filterStart, filterEnd;

    // view
    LinearLayout courseFilterLayout;
    TextView courseFilterText;
    ImageView courseFilterIcon;
    LinearLayout rankFilterLayout;
    LinearLayout rankTopLayout;
    TextView rankTopInfoText;
    /**
     * Shown in place of the list when an active rank filter returns no rows. totalRankingText
     * inside it clears the filter.
     */
    LinearLayout notMatchRankLayout;
    TextView totalRankingText;
    /**
     * Meant to hold the three podium views, first to third, added by bindRankTop. initState
     * creates the list so that it exists before the views are bound.
     */
    List<RaceRankTopView> rankTopViews;
    View myRankView;
    TextView rankEmptyText;
    RecyclerView rankRecyclerView;
    /**
     * Visible only while the list rests somewhere in the middle. The scroll listener hides it at
     * the top and whenever scrolling starts.
     */
    ImageView scrollTopButton;
    SearchView searchView;

    @Override
    protected int getLayoutId() {
        return R.layout.race_marathon_real_time_rank_frag;
    }

    @Override
    protected void initState() {
        // The base setup runs first. appBarExpanded starts true so that isVisibleOnResume reports
        // visible before the offset listener has fired at all.
        super.initState();
        rankTopViews = new ArrayList<>();
        appBarExpanded = true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            // A missing argument leaves marathonId at -1.
            marathonId = getArguments().getInt("bundle_marathon_id", -1);
        }
    }

    @Override
    protected void initViews(View view) {
        // All widgets are found before any load below, because the responses of those loads write
        // into these views.
        bindAppBar(view);
        bindSearch(view);
        bindCourseFilter(view);
        bindRankFilter(view);
        bindRankTop(view);
        bindMyRank(view);
        bindRankList(view);

        // Data is requested only while visible. requestStart covers becoming visible later.
        if (userVisible) {
            // The stored keyword repeats the last search, so search results come back when the
            // views are rebuilt instead of falling back to the paged list.
            if (isSearching) {
                searchRank(marathonId, selectedCourseIndex, searchKeyword);
            } else {
                // Rebinding resumes from the first page with the current course and filter.
                loadRankList(marathonId, selectedCourseIndex, 0, pageSize, filterStart, filterEnd);
            }
        }
    }

    @Override
    protected void onTick(long remaining) {

        // 타이머 동작
        long currentTime = raceStart.getTime() + remaining;
        if (currentTime < raceEnd.getTime()) {

            // Reloads the first page only when remaining falls in (0, 1000] ms. currentTime is
            // raceStart plus remaining. Once it reaches raceEnd, for example raceStart plus 3 h
            // with remaining 10,800,000 ms, the timer stops and the time-up dialog shows instead.
            if (remaining > 0 && remaining <= 1000) {
                loadRankList(marathonId, selectedCourseIndex, 0, pageSize, filterStart, filterEnd);
            }

        } else {
            // 대회종료
            stopTimer();
            showTimeUpDialog();
        }
    }

    @Override
    protected boolean isVisibleOnResume() {
        // Visibility here depends only on the header state, which the offset listener in
        // bindAppBar keeps up to date.
        if (appBarExpanded) {
            return true;
        }
        return false;
    }

    @Override
    public void requestStart() {

        // Without a view there are no widgets to bind results into, so nothing is requested.
        if (getView() == null) {
            return;
        }

        // With no context, the inherited requestStart handles the start. With a context, the
        // current mode is reloaded: a repeated search, or page 0 with the current course and
        // filter.
        if (getContext() == null) {
            super.requestStart();
        } else {
            if (isSearching) {
                searchRank(marathonId, selectedCourseIndex, searchKeyword);
            } else {
                loadRankList(marathonId, selectedCourseIndex, 0, pageSize, filterStart, filterEnd);
            }
        }
    }

    @Override
    public void onCompetitionInfo(final ResMarathonBroadcast.CompetitionInfo competitionInfo) {
        // The competition list may not be loaded yet when broadcast info arrives, so it is fetched
        // before the course is matched. A failed fetch or another result code leaves everything
        // unchanged.
        if (competitionList == null) {
            MarathonApiClient.getApi(getContext()).requestCompetitionList(userSession.getUid(), userSession.getAccessToken(),
                    userSession.getLSeq(), marathonId, new Callback<ResMarathonCompetitionList>() {
                        @Override
                        public void onFailure(Call<ResMarathonCompetitionList> call, Throwable t) {
                        }

                        @Override
                        public void onResponse(Call<ResMarathonCompetitionList> call, Response<ResMarathonCompetitionList> response) {
                            if (response.isSuccessful()) {
                                ResMarathonCompetitionList res = response.body();
                                switch (res.Result) {
                                    case 30000:
                                        // The list is stored even when it is empty. An empty list
                                        // skips course matching, and the next loadRankList sees a
                                        // size below 1 and fetches the list again.
                                        competitionList = res.getCompetitionList();
                                        if (competitionList != null && competitionList.size() > 0) {
                                            selectCourseByInfo(competitionInfo);
                                        }
                                        break;
                                }
                            }
                        }
                    });
        } else {
            // Once the courses are known, matching can run at once, without another request.
            selectCourseByInfo(competitionInfo);
        }
    }

    @Override
    public void onItemAction(MarathonRankObject rankObject) {
        // The 10 s cheer-up cooldown is read from preferences on every tap, so it survives
        // restarting the screen.
        lastCheerUpTime = prefs.getLong("marathon_set_pref", context.getString(R.string.setting_marathon_cheerup), 0L);
        // Example: a cheer-up sent 3,000 ms ago gives diff 3000, remaining 7000, and a wait of 7
        // s. If no time is stored, the default 0 makes diff huge, so a first cheer-up never waits.
        final long diff = System.currentTimeMillis() - lastCheerUpTime;
        // The check is strictly greater, so a diff of exactly 10,000 still waits. That gives a
        // remaining of 0, which the rule below shows as 1 s.
        if (diff > 10000) {
            // 응원하기 액티비티
            cheerUpTarget = rankObject;
            // The competition ID and distance of the selected course go along with the row, and
            // the activity is started for a result, which onActivityResult then handles.
            startCheerUpActivity(marathonId, competitionList.get(selectedCourseIndex).getCompetitionID(), rankObject, competitionList.get(selectedCourseIndex).getDistance());
        } else {
            final long remaining = 10000 - diff;
            // Below 1000 ms the wait rounds up to 1 s, so the dialog never shows 0. Otherwise it
            // truncates, e.g. 2500 ms gives 2. The cast applies before the division, which is
            // harmless because remaining is at most 10000.
            final int remainingSec = (remaining < 1000) ? 1 : (int) remaining / 1000;
            showCheerUpWaitDialog(remainingSec);
        }
    }

    @Override
    public void onClick(MarathonRankObject rankObject) {
        // 러너 정보 액티비티
        startRunnerInfoActivity(marathonId, competitionList.get(selectedCourseIndex).getCompetitionID(), rankObject, competitionList.get(selectedCourseIndex).getDistance());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the cheer-up request code is handled here. Every result is still passed on to the
        // base class after this switch.
        switch (requestCode) {
            case BaseActivity.REQUEST_CODE_MARATHON_CHEER_UP:
                switch (resultCode) {
                    case BaseActivity.RESULT_CODE_MARATHON_CHEER_UP_SUCCESS: {
                        // The cooldown timestamp is stored only for a sent cheer-up.
                        // Any other result leaves the previous cooldown in place.
                        lastCheerUpTime = System.currentTimeMillis();
                        // This is the same preference key that onItemAction reads, so the next tap
                        // measures its cooldown from this moment.
                        prefs.putLong("marathon_set_pref", context.getString(R.string.setting_marathon_cheerup), lastCheerUpTime);
                        // Refreshes the cheered row in the current adapter. If no rank adapter
                        // exists, nothing is refreshed.
                        notifyCheerUp(cheerUpTarget);
                        dialogFactory.showSendComplete(getContext(), AppUtilKt.getLocalizedText(getContext(), 5676), 1000);
                    }
                    break;
                    case BaseActivity.RESULT_CODE_MARATHON_CHEER_UP_FAIL: {
                        showNoCheerUpDialog();
                    }
                    break;
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requires courseTitles to be populated and courseIndex to be within it. The {142} placeholder
     * in the label is replaced with the course title.
     */
    public void setCourseIndex(int courseIndex) {
        // Only the index and the label change here. Callers load the rank list themselves, and
        // page-0 responses call this again with the course that was loaded.
        selectedCourseIndex = courseIndex;
        String resultCourse = AppUtilKt.getFragmentText(this, 5913);
        String changedCourse = resultCourse.replace("{142}", courseTitles[selectedCourseIndex]);


        courseFilterText.setText(changedCourse);
    }

    /**
     * Fetches the courses. Only result code 30000 with at least one course continues to page 0. A
     * failure leaves competitionList null, so the next loadRankList tries again.
     */
    private void loadCompetitionList(final int marathonId) {
        MarathonApiClient.getApi(getContext()).requestCompetitionList(userSession.getUid(), userSession.getAccessToken(),
                userSession.getLSeq(), marathonId, new Callback<ResMarathonCompetitionList>() {
                    @Override
                    public void onFailure(Call<ResMarathonCompetitionList> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<ResMarathonCompetitionList> call, Response<ResMarathonCompetitionList> response) {
                        if (response.isSuccessful()) {
                            ResMarathonCompetitionList res = response.body();
                            switch (res.Result) {
                                case 30000:
                                    competitionList = res.getCompetitionList();
                                    if (competitionList != null && competitionList.size() > 0) {
                                        // courseTitles must exist before loadRankList runs,
                                        // because setCourseIndex on the first page indexes into
                                        // it.
                                        updateCourseTitles();
                                        // Course 0 is used here whatever selectedCourseIndex was.
                                        // The page-0 response then sets the selection to 0 through
                                        // setCourseIndex.
                                        loadRankList(marathonId, 0, 0, pageSize, filterStart, filterEnd);
                                    }
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Requests one page of one course with the given filter bounds. These parameters shadow the
     * fields of the same names, so the readyList retry reuses exactly these values, while paging
     * and other reloads read the current fields.
     */
    private void loadRankList(final int marathonId, final int courseIndex, final int pageIndex, final int pageSize, final int filterStart, final int filterEnd) {

        // Without competitions, the list is fetched first. The follow-up load always starts at
        // course 0, page 0, whatever courseIndex and pageIndex were passed here.
        if (competitionList == null || competitionList.size() < 1) {
            loadCompetitionList(marathonId);
            return;
        }

        Callback<ResRaceUserList> callback = new Callback<ResRaceUserList>() {
            @Override
            public void onFailure(Call<ResRaceUserList> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<ResRaceUserList> call, Response<ResRaceUserList> response) {
                if (response.isSuccessful()) {
                    final ResRaceUserList res = response.body();
                    switch (res.Result) {
                        case 30000:
                            final ResRaceUserList.MarathonInfo marathon = res.getMarathonInfo();
                            final Date checkTime = res.getCheckTime();
                            // Every list response refreshes the race window. Example: raceStart
                            // 09:00:00 and checkTime 09:00:45 give elapsedMillis 45,000, below
                            // 60,000, so the next request still goes to the Alt endpoint.
                            raceStart = marathon.getStartTime();
                            raceEnd = marathon.getEndTime();
                            elapsedMillis = checkTime.getTime() - raceStart.getTime();
                            // getRaceState classifies the server check time against the race
                            // window just stored. Timer, podium and my-rank visibility all follow
                            // this state.
                            final MarathonEnum.MarathonState raceState = getRaceState(checkTime);

                            // When a readyList response arrives after more than 60 s have elapsed,
                            // the same page is requested again. elapsedMillis was just updated
                            // above, so the retry takes the non-Alt branch at the bottom of this
                            // method. The rest of this response is still applied.
                            if (call.request().url().toString().contains("/Ranking/readyList")) {
                                if (elapsedMillis > 1000 * 60) {
                                    loadRankList(marathonId, courseIndex, pageIndex, pageSize, filterStart, filterEnd);
                                }
                            }

                            // The title is set again from each response, including appended pages.
                            activity.setTitle(marathon.getTitle(activity, prefs));

                            // Page 0 replaces the list, my rank and the adapter. Later pages only
                            // append to the existing adapter.
                            if (pageIndex == 0) {

                                // The label is set from the course that was actually loaded. This
                                // covers callers such as loadCompetitionList, which never call
                                // setCourseIndex themselves.
                                setCourseIndex(courseIndex);

                                if (rankList != null) {
                                    rankList.clear();
                                }
                                // Kept so that later pages can be checked against it at the
                                // page-append step.
                                rankUpdateIndex = res.getRankUpdateIndex();
                                rankList = res.getRankList();
                                myRank = res.getMyRank();

                                // Starts the timer for pre-race, race and after-race states and
                                // stops it otherwise. onTick then keeps reloading page 0 near the
                                // end of each countdown.
                                updateContentState(raceState);
                                bindMyRankView(raceState, false, myRankView, myRank);   // 첫 페이지 로딩시 내 순위 정보 세팅.
                                updateRankTop(raceState, rankList);
                                updateRankList(raceState, false, rankList);

                            } else {

                                // A changed rankUpdateIndex between pages means the ranking was
                                // recalculated, so appending this page could mix two orderings.
                                // Reload from page 0 instead. The break leaves the switch without
                                // appending. The literal 14 matches pageSize.
                                if (rankUpdateIndex != res.getRankUpdateIndex()) {
                                    loadRankList(marathonId, selectedCourseIndex, 0, 14, filterStart, filterEnd);
                                    break;
                                }

                                // Later pages rebind the podium from the stored first-page list,
                                // so the top three never come from an appended page.
                                updateRankTop(raceState, rankList);

                                if (rankAdapter != null) {
                                    // Appending needs an adapter from an earlier page-0 bind.
                                    // Without one, the page is dropped.
                                    rankAdapter.addRankItems(res.getRankList());
                                }
                            }

                            break;

                        // Result code 50005 only shows a dialog. The current list, my rank and
                        // timer are left as they were.
                        case 50005:
                            showNoRankDialog();
                            break;
                    }
                }
            }
        };
        // Before the first 60 s of the race have elapsed, the Alt endpoint is used, and after that
        // the regular one. elapsedMillis comes from the check time of the previous response, not
        // from the device clock. filterEnd is sent multiplied by 10, so a filter end of 5 goes out
        // as 50, while filterStart is sent unchanged.
        if (elapsedMillis < 1000 * 60) {
            MarathonApiClient.getApi(getContext()).requestRaceUserListAlt(userSession.getUid(), userSession.getAccessToken(),
                    userSession.getLSeq(), marathonId, competitionList.get(courseIndex).getCompetitionID(), pageIndex, pageSize, filterStart, filterEnd * 10, callback);
        } else {
            MarathonApiClient.getApi(getContext()).requestRaceUserList(userSession.getUid(), userSession.getAccessToken(),
                    userSession.getLSeq(), marathonId, competitionList.get(courseIndex).getCompetitionID(), pageIndex, pageSize, filterStart, filterEnd * 10, callback);
        }
    }

    /**
     * Searches the selected course by keyword. The results replace the list without paging, and
     * rankList, myRank and rankUpdateIndex are not touched, so clearing the search reloads page 0
     * from scratch.
     */
    private void searchRank(final int marathonId, final int courseIndex, final String keyword) {
        Callback<ResRaceUserSearch> callback = new Callback<ResRaceUserSearch>() {
            @Override
            public void onFailure(Call<ResRaceUserSearch> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<ResRaceUserSearch> call, Response<ResRaceUserSearch> response) {
                if (response.isSuccessful()) {
                    final ResRaceUserSearch res = response.body();
                    final Date checkTime = res.getCheckTime();
                    // raceStart must already be set by a rank-list response, since search
                    // responses carry only a check time.
                    elapsedMillis = checkTime.getTime() - raceStart.getTime();
                    final MarathonEnum.MarathonState raceState = getRaceState(checkTime);
                    // The keyword is stored only once a response arrives, so a failed search keeps
                    // the previous keyword for the next reload.
                    searchKeyword = keyword;
                    switch (res.Result) {
                        case 30000:
                            // Collapsing frees the header space for the results. Clearing the
                            // keyword in bindSearch expands it again.
                            collapseAppBar();
                            // Passing true as isSearching hides the my-rank row while search
                            // results are shown.
                            bindMyRankView(raceState, true, myRankView, myRank);
                            updateRankList(raceState, true, res.getRankInfo());
                            break;
                        // Code 50007 is handled like a search with no hits: null makes
                        // updateRankList show the empty text.
                        case 50007:
                            collapseAppBar();
                            bindMyRankView(raceState, true, myRankView, myRank);
                            updateRankList(raceState, true, null);
                            break;
                    }
                }
            }
        };
        // Uses the same 60 s rule as loadRankList. elapsedMillis here still comes from the
        // previous response, because this response has not arrived yet.
        if (elapsedMillis < 1000 * 60) {
            MarathonApiClient.getApi(getContext()).requestRaceUserSearchAlt(userSession.getUid(), userSession.getAccessToken(),
                    userSession.getLSeq(), marathonId, competitionList.get(courseIndex).getCompetitionID(), keyword, callback);
        } else {
            MarathonApiClient.getApi(getContext()).requestRaceUserSearch(userSession.getUid(), userSession.getAccessToken(),
                    userSession.getLSeq(), marathonId, competitionList.get(courseIndex).getCompetitionID(), keyword, callback);
        }
    }

    /**
     * The my-rank row is shown only outside search, for a rank with a positive user ID, and from
     * race start onward. Otherwise it is removed from the layout.
     */
    private void bindMyRankView(MarathonEnum.MarathonState raceState, boolean isSearching, View myRankContainer, @Nullable MarathonRankObject myRank) {
        if (!isSearching
                && isValidRank(myRank)
                && MarathonStateChecks.isRaceOrAfterRace(raceState)) {
            myRankView.setVisibility(View.VISIBLE);
            TextView tvRank = myRankContainer.findViewById(R.id.tvRankNum);
            PhotoView pvProfile = myRankContainer.findViewById(R.id.pvProfile);
            TextView tvName = myRankContainer.findViewById(R.id.tvName);
            TextView tvValue = myRankContainer.findViewById(R.id.tvValue);
            FrameLayout flCheerUp = myRankContainer.findViewById(R.id.flCheerUp);
            TextView tvCheerUpAndResult = myRankContainer.findViewById(R.id.tvCheerUpAndResult);


            if (myRank != null) {

                final int rankingNum = myRank.getRanking();
                // A ranking of 0 or below is shown as "-".
                tvRank.setText((rankingNum > 0) ? rankingNum + "" : "-");

                // An empty image path binds an empty string instead of a full image path.
                if (TextUtil.isNullOrEmpty(myRank.getProfileImage())) {
                    pvProfile.setImgPhotoCircle("");
                } else {
                    pvProfile.setImgPhotoCircle("https://images.example:2941" + myRank.getProfileImage());
                }
                tvName.setText(myRank.getNickname());
                tvValue.setText(AppUtils.formatDecimal(AppUtils.floorToScale(myRank.getDistance(),1)) + AppUtilKt.getLocalizedText(context, 5205));

                tvValue.setVisibility(View.VISIBLE);

                // Status 3 and statuses 4 and 5 get two different badge styles. Any other status
                // hides the badge but keeps its space.
                if (myRank.getStatus() == 3) {
                    tvCheerUpAndResult.setText(R.string.text_5661);
                    tvCheerUpAndResult.setTextColor(ContextCompat.getColor(context, R.color.color_7460d9));
                    tvCheerUpAndResult.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_ff_7460d9_13));
                    flCheerUp.setVisibility(View.VISIBLE);
                } else if (myRank.getStatus() == 4 || myRank.getStatus() == 5) {
                    tvCheerUpAndResult.setText(R.string.text_5936);
                    tvCheerUpAndResult.setTextColor(ContextCompat.getColor(context, R.color.color_99));
                    tvCheerUpAndResult.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_ee_13));
                    flCheerUp.setVisibility(View.VISIBLE);
                } else {
                    flCheerUp.setVisibility(View.INVISIBLE);
                }
            }

        } else {
            // GONE removes the row's space entirely, unlike the INVISIBLE used for the badge below
            // it.
            myRankView.setVisibility(View.GONE);
        }
    }

    private void updateContentState(MarathonEnum.MarathonState raceState) {
        // Any state other than pre-race, race or after-race stops the timer, so onTick stops
        // reloading page 0.
        if (MarathonStateChecks.isPreRace(raceState) || MarathonStateChecks.isRaceOrAfterRace(raceState)) {
            startTimer();
        } else {
            stopTimer();
        }
    }

    /**
     * Resets the list area, then binds the rows either as search results or as page 0 of a paged
     * list. It also records which mode is now active.
     */
    private void updateRankList(MarathonEnum.MarathonState raceState, boolean isSearching, List<MarathonRankObject> list) {

        // This field decides whether rebinding the views or requestStart repeats the search or
        // reloads the list.
        this.isSearching = isSearching;

        // 스크롤 이벤트 초기화
        rankRecyclerView.clearOnScrollListeners();

        // 초기화
        rankRecyclerView.setVisibility(View.VISIBLE);
        // Each call starts from the same visibility, so an earlier empty, filtered or search state
        // does not carry over.
        notMatchRankLayout.setVisibility(View.GONE);
        rankEmptyText.setVisibility(View.GONE);
        scrollTopButton.setVisibility(View.GONE);

        // An empty search hides the list and returns before the adapter is replaced.
        if (isSearching && (list == null || list.size() < 1)) {
            rankEmptyText.setVisibility(View.VISIBLE);
            rankRecyclerView.setVisibility(View.GONE);
            rankEmptyText.setText(R.string.text_5662);
            return;
        }

        // Endless scrolling is attached only outside search, so search results are never paged.
        // The listener from the previous list is cleared first so it cannot keep loading pages for
        // old data.
        if (!isSearching) {
            /* 필터 유무 체크 */
            updateHeaderVisibility(list);

            /* 레이어 스크롤 업 이벤트 */
            rankRecyclerView.addOnScrollListener(new EndlessRecyclerListener((LinearLayoutManager) rankRecyclerView.getLayoutManager(), pageSize, false) {
                @Override
                public void loadPage(int pageIndex) {
                    // Pages read the current course and filter fields at scroll time and pass on
                    // the page index from the listener.
                    loadRankList(marathonId, selectedCourseIndex, pageIndex, pageSize, filterStart, filterEnd);
                }

                @Override
                public void onIdleMiddle() {
                    super.onIdleMiddle();
                    // The scroll-to-top button appears only when scrolling stops away from the
                    // top.
                    scrollTopButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void onScrollStart() {
                    super.onScrollStart();
                    scrollTopButton.setVisibility(View.GONE);
                }

                @Override
                public void onIdleTop() {
                    super.onIdleTop();
                    scrollTopButton.setVisibility(View.GONE);
                }
            });
        }

        /* 타이머가 1분 넘게 흘렀는데 리스트가 없을 때만, Empty라고 처리하면 됌 */
        if (elapsedMillis > (1000 * 60) && (list == null || list.size() < 1)) {
            // An empty list before the first minute still gets a rank adapter. The empty adapter
            // is used only after 60 s.
            EmptyRankAdapter adp = new EmptyRankAdapter(getContext());
            // The empty adapter gets no click listener, so rows cannot be tapped while it is
            // shown.
            rankRecyclerView.setAdapter(adp);
        } else {
            rankAdapter = new MarathonRankAdapter(getContext(), raceState, list, competitionList.get(selectedCourseIndex).getDistance());
            // Row taps and cheer-up actions come back to this fragment through onClick and
            // onItemAction.
            rankAdapter.setItemClickListener(this);
            rankRecyclerView.setAdapter(rankAdapter);
        }
    }

    /**
     * Before the race, and in the last minute before it, the info text replaces the podium.
     * INVISIBLE keeps the podium's height.
     */
    private void updateRankTop(MarathonEnum.MarathonState raceState, List<MarathonRankObject> list) {
        if (MarathonStateChecks.isPreRace(raceState)) {
            rankTopLayout.setVisibility(View.INVISIBLE);
            rankTopInfoText.setVisibility(View.VISIBLE);
        } else {
            if (raceState == MarathonEnum.MarathonState.BEFORE_RACE_1MIN) {
                rankTopLayout.setVisibility(View.INVISIBLE);
                rankTopInfoText.setVisibility(View.VISIBLE);
            } else {
                rankTopInfoText.setVisibility(View.INVISIBLE);
                rankTopLayout.setVisibility(View.VISIBLE);
                // Assumes rankTopViews holds exactly the three views added in bindRankTop. Missing
                // ranks bind null.
                for (int i = 0; i < 3; i++) {
                    final RaceRankTopView v = rankTopViews.get(i);
                    if (v != null) {
                        MarathonRankObject rankObject;
                        // Example: with two rows, i = 2 fails this check, and the third podium
                        // view is bound with null.
                        if (list.size() > i) {
                            rankObject = list.get(i);
                        } else {
                            rankObject = null;
                        }
                        if (rankObject != null) {
                            v.bindMarathonRank(false, i + 1, list.get(i));
                            // The click reads the view's current ranking info at click time, so
                            // later rebinds change the target without re-registering.
                            v.setOnClickListener(clicked -> onTopRankClick(v, clicked));
                        } else {
                            v.bindMarathonRank(false, i + 1, null);
                        }
                    }
                }
            }
        }
    }

    private void showNoCheerUpDialog() {

        dialogFactory.createDialog(1163).show();
    }

    private void showCheerUpWaitDialog(final int remaining) {

        final PopUpObject popup = dialogFactory.getObj(1158);
        // The {143} placeholder in the message is replaced with the whole seconds to wait, for
        // example 7.
        String msg = popup.getMessage().replace("{143}", "" + remaining);
        popup.setMessage(msg);
        dialogFactory.createDialog(popup).show();
    }

    private void showSearchTooShortDialog() {
        dialogFactory.createDialog(1161).show();
    }

    private void showNoRankDialog() {
        dialogFactory.createDialog(1101).show();
    }

    /* 응원하기 알림 */
    private void notifyCheerUp(MarathonRankObject rankObject) {
        // Only the current rank adapter is refreshed. An empty adapter or search results that
        // replaced it are not tracked here.
        if (rankAdapter != null) {
            rankAdapter.refreshItem(rankObject);
        }
    }


    /* =========================================== ========================================= */
    /* =========================================== ========================================= */
    /* =========================================== ========================================= */
    /* Here are the views for init. */
    /* =========================================== ========================================= */
    /* =========================================== ========================================= */
    /* =========================================== ========================================= */

    private void bindAppBar(View v) {
        // The expanded height is captured before any collapse, because collapseAppBar sets the
        // height to 0 and expandAppBar restores this saved value.
        appBarLayout = v.findViewById(R.id.app_bar);
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        appBarExpandedHeight = lp.height;
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
                // isVisibleOnResume reports this flag, so visibility follows whether the header is
                // fully expanded.
                if (state == AppBarStateChangeListener.State.EXPANDED) {
                    appBarExpanded = true;
                } else {
                    appBarExpanded = false;
                }
                // Reports visibility on every state the listener delivers, which also keeps
                // appBarExpanded in step for isVisibleOnResume.
                notifyVisibility(appBarExpanded);
            }
        });
    }

    private void bindSearch(View v) {
        /* 검색 뷰 초기화 */
        searchView = v.findViewById(R.id.searchView);
        // The listener drives both explicit searches and clearing the text. Both paths expand the
        // header before reloading the normal list.
        searchView.setSearchListener(new SearchView.SearchListener() {
            @Override
            public void onClear() {
                /* Do Nothing */
            }

            @Override
            public void onSearch(String keyword) {
                // An empty keyword returns to the normal list. One character shows a dialog. Two
                // or more characters run the search.
                if (TextUtil.isNullOrEmpty(keyword)) {
                    // The header is expanded first because an earlier search collapsed it to a
                    // height of 0.
                    expandAppBar();
                    loadRankList(marathonId, selectedCourseIndex, 0, pageSize, filterStart, filterEnd);
                } else if (keyword.length() < 2) {
                    /* 검색 키워드 길이 부족 */
                    showSearchTooShortDialog();
                } else {
                    searchRank(marathonId, selectedCourseIndex, keyword);
                }
            }

            @Override
            public void onTextChanged(String keyword) {
                // Text changes react only to clearing, which restores the list without pressing
                // search.
                if (TextUtil.isNullOrEmpty(keyword)) {
                    expandAppBar();
                    loadRankList(marathonId, selectedCourseIndex, 0, pageSize, filterStart, filterEnd);
                }
            }
        });
    }

    /* 2.1 코스 필터 */

    private void bindCourseFilter(View v) {

        courseFilterLayout = v.findViewById(R.id.llCourseFilter);
        courseFilterText = v.findViewById(R.id.tvCourseFilter);
        // On the first bind competitionList is still null, so the icon starts hidden until
        // updateCourseTitles shows it for more than one course.
        courseFilterIcon = v.findViewById(R.id.ivCourseFilter);

        /* 코스 필터 버튼 이벤트 리스너 */
        courseFilterLayout.setOnClickListener(view -> showCourseDialog(view));
        /* 코스 필터 아이콘 */
        courseFilterIcon.setVisibility((competitionList != null && competitionList.size() > 1) ? View.VISIBLE : View.GONE);
    }

    /* 2.2 순위 필터 */

    private void bindRankFilter(View v) {
        /* 순위 필터 버튼 이벤트 리스너 */
        rankFilterLayout = v.findViewById(R.id.llRankFilter);
        rankFilterLayout.setOnClickListener(view -> onRankFilterClick(view));
        // Runs after rankFilterLayout is found, because it writes the activated state onto that
        // view. This restores the filter look when views are rebuilt while a filter is set.
        updateRankFilterState();
        notMatchRankLayout = v.findViewById(R.id.llNotMatchRankingFilter);
        // Tapping the total-ranking text in the no-match layout clears both bounds and reloads
        // page 0.
        totalRankingText = v.findViewById(R.id.tvTotalRanking);
        /* 순위 필터 초기화 */
        totalRankingText.setOnClickListener(view -> resetFilter(view));
    }

    /* 2.3 탑 그룹 레이어 */

    private void bindRankTop(View v) {
        rankTopLayout = v.findViewById(R.id.llRankTop);
        rankTopInfoText = v.findViewById(R.id.tvRankTopInfo);
        // 초기화: 3위까지 고정
        rankTopViews.add((RaceRankTopView) v.findViewById(R.id.rankFirst));
        // The order in which the views are added is the podium order: updateRankTop binds index 0
        // as rank 1, up to index 2 as rank 3.
        rankTopViews.add((RaceRankTopView) v.findViewById(R.id.rankSecond));
        rankTopViews.add((RaceRankTopView) v.findViewById(R.id.rankThird));
    }

    /* 2.4 내 점수 */

    private void bindMyRank(View v) {

        myRankView = v.findViewById(R.id.vMyRank);
        // Opens runner info for myRank from the latest page-0 response. The row is visible only
        // when that rank has a user ID above 0, and that ID is sent as the target.
        myRankView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // 마이 레이어 리스너 처리
                startRunnerInfoActivity(marathonId, competitionList.get(selectedCourseIndex).getCompetitionID(), myRank, competitionList.get(selectedCourseIndex).getDistance());

            }
        });

        // 색상 선언
        myRankView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_f7f8fc));
        // The colors are set once here. bindMyRankView changes only the texts, the photo and the
        // badge, so these colors last for the life of the view.
        TextView tvRankNum = myRankView.findViewById(R.id.tvRankNum);
        tvRankNum.setTextColor(ContextCompat.getColor(getContext(), R.color.color_7460d9));
        TextView tvName = myRankView.findViewById(R.id.tvName);
        tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.color_00));
        TextView tvValue = myRankView.findViewById(R.id.tvValue);
        tvValue.setTextColor(ContextCompat.getColor(getContext(), R.color.color_7460d9));
    }

    /* 2.any 레이어 목록 */

    private void bindRankList(View v) {
        rankEmptyText = v.findViewById(R.id.tvRankEmpty);
        rankRecyclerView = v.findViewById(R.id.rvRank);
        // Item animations are off, so refreshing or appending rows does not animate.
        rankRecyclerView.setHasFixedSize(true);
        rankRecyclerView.setItemAnimator(null);

        scrollTopButton = v.findViewById(R.id.ivTop);
        /* 목록 Top으로 이동 */
        scrollTopButton.setOnClickListener(view -> scrollToTop(view));
    }


    /* =========================================== ========================================= */
    /* =========================================== ========================================= */
    /* =========================================== ========================================= */
    /* Here are the utilities views. */
    /* =========================================== ========================================= */
    /* =========================================== ========================================= */
    /* =========================================== ========================================= */

    /* Here are the utility methods for view init. */

    private void updateCourseTitles() {
        // Rebuilds every title from competitionList, so it needs a loaded list. The label is set
        // to course 0 here, and selectCourseByInfo or the next page-0 response then sets the
        // selected course.
        final int count = competitionList.size();
        courseTitles = new String[count];
        for (int i = 0; i < count; i++) {
            // The titles are localized with prefs, the same way selectCourseByInfo localizes the
            // broadcast title, so the string comparison there is between two localized titles.
            courseTitles[i] = competitionList.get(i).getTitle(getContext(), prefs);
        }

        /* 필터 초기 표기 */
        courseFilterIcon.setVisibility(count > 1 ? View.VISIBLE : View.GONE);

        if (count > 0) {
            String courseFilterFormat = AppUtilKt.getFragmentText(this, 5913);
            String changedText = courseFilterFormat.replace("{142}", courseTitles[0]);
            courseFilterText.setText(changedText);
        } else {
            courseFilterText.setText("");
        }
    }

    /**
     * Called only outside search. Example: filterStart 0 and filterEnd 5 count as active, so an
     * empty page shows the no-match layout and collapses the header.
     */
    private void updateHeaderVisibility(List<MarathonRankObject> rankList) {
        // 순위 필터 적용 상태 표기
        boolean filterActive = true;
        // The filter counts as active unless both bounds are 0.
        if (filterEnd == 0 && filterStart == 0) {
            filterActive = false;
        }
        if (filterActive) {
            boolean empty = (rankList == null || rankList.size() < 1);
            rankRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
            notMatchRankLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
            // An empty filtered page shows the no-match layout and collapses the header so the
            // message takes the space.
            if (empty) {
                collapseAppBar();
            }
        } else {
            // When no filter is active, notMatchRankLayout keeps the GONE that updateRankList set
            // just before this call.
            rankRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A rank counts only with a non-null object and a user ID above 0.
     */
    private boolean isValidRank(MarathonRankObject rankObject) {
        if (rankObject != null
                && rankObject.getUserID() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same both-zero rule as updateHeaderVisibility. The activated state only changes how
     * the filter button looks.
     */
    private void updateRankFilterState() {
        if (filterStart == 0
                && filterEnd == 0) {
            rankFilterLayout.setActivated(false);
        } else {
            rankFilterLayout.setActivated(true);
        }
    }

    private void collapseAppBar() {
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        // Setting the height to 0 as well as collapsing means the header takes no space at all.
        lp.height = 0;
        appBarLayout.setLayoutParams(lp);
        appBarLayout.setExpanded(false);
    }

    private void expandAppBar() {
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        // Restores the height read in bindAppBar. If that was a constant such as WRAP_CONTENT, the
        // same constant comes back.
        lp.height = appBarExpandedHeight;
        appBarLayout.setLayoutParams(lp);
        appBarLayout.setExpanded(true);
    }

    /* 2.1 코스 선택 버튼 */

    private void onCourseSelected(final Object selection) {
        // The dialog must deliver an Integer. Choosing the current course does nothing and skips
        // the reload.
        int index = (Integer) selection;
        if (selectedCourseIndex != index) {
            setCourseIndex(index);
            // index already equals selectedCourseIndex here, because setCourseIndex has just
            // stored it. The reload starts at page 0 with the current filter.
            loadRankList(marathonId, index, 0, pageSize, filterStart, filterEnd);
        }
    }

    private void selectCourseByInfo(final ResMarathonBroadcast.CompetitionInfo competitionInfo) {
        // Titles are built lazily here because this path can run before loadCompetitionList has
        // built them.
        if (courseTitles == null) {
            updateCourseTitles();
        }
        // Matches the course by its localized title. If no title matches, the previous
        // selectedCourseIndex is kept.
        for (int i = 0; i < courseTitles.length; i++) {
            String title = courseTitles[i];
            if (title.equals(competitionInfo.getTitle(getContext(), prefs))) {
                selectedCourseIndex = i;
                break;
            }
        }
        // Runs even when no title matched, which refreshes the label for the index that was kept.
        setCourseIndex(selectedCourseIndex);

        loadRankList(marathonId, selectedCourseIndex, 0, pageSize, filterStart, filterEnd);
    }

    private void onTopRankClick(final RaceRankTopView rankView, final View view) {
        // The row is read from the view when it is tapped. A podium slot bound without a row has
        // no info, so nothing opens.
        final MarathonRankObject rankInfo = rankView.getRankingInfo();
        if (rankInfo != null) {
            // 러너 정보 액티비티
            startRunnerInfoActivity(marathonId, competitionList.get(selectedCourseIndex).getCompetitionID(), rankInfo, competitionList.get(selectedCourseIndex).getDistance());
        }
    }

    /* 2.any 목록 TOP */

    private void scrollToTop(View view) {
        // The header is expanded as well, so the podium and the first row come back into view
        // together.
        expandAppBar();
        LinearLayoutManager lm = (LinearLayoutManager) rankRecyclerView.getLayoutManager();
        // Jumps straight to the first row, with offset 0 aligning it to the top edge, without a
        // smooth scroll.
        lm.scrollToPositionWithOffset(0, 0);
    }

    /* 2.2 순위 필터 아이콘 버튼 */

    private void onRankFilterClick(View view) {
        showFilterSheet();
    }

    private void showFilterSheet() {
        // The sheet opens with the current bounds already set. The chosen min and max come back
        // through applyFilter.
        RankingFilterDialog dialog = new RankingFilterDialog(getContext(), R.style.BottomSheetDialogTheme, filterStart, filterEnd,
                (min, max) -> MarathonRealTimeRankFragment.this.applyFilter(min, max));
        dialog.show();
    }

    /* 2.2 순위 필터 적용 */

    private void applyFilter(int min, int max) {
        // The fields are set before loading because paging in onLoadMore and later reloads read
        // these fields, not the arguments.
        filterStart = min;
        filterEnd = max;
        updateRankFilterState();
        // min and max equal the fields here because they were just assigned. The load starts at
        // page 0 because the filtered ranking is a different list.
        loadRankList(marathonId, selectedCourseIndex, 0, pageSize, min, max);
    }

    /* 2.2 순위 필터 초기화 */

    private void resetFilter(View v) {
        // Expands first because an empty filtered result may have collapsed the header.
        expandAppBar();
        // Both bounds at 0 mean no filter, the same rule that updateRankFilterState and
        // updateHeaderVisibility use.
        filterStart = 0;
        filterEnd = 0;
        updateRankFilterState();
        loadRankList(marathonId, selectedCourseIndex, 0, pageSize, filterStart, filterEnd);
    }

    /* 2.2, 2.3 코스 선택 다이얼로그 */

    private void showCourseDialog(View view) {
        // The dialog opens only when there is more than one course to choose from.
        if (courseTitles != null && courseTitles.length > 1) {
            // The current course is preselected. The chosen item goes to onCourseSelected, which
            // ignores the course that is already selected.
            dialogFactory.showSingleChoice(AppUtilKt.getLocalizedText(context, 5914), courseTitles, selectedCourseIndex,
                    item -> MarathonRealTimeRankFragment.this.onCourseSelected(item));
        }
    }

    /* =========================================== ========================================= */
    /* =========================================== ========================================= */
    /* =========================================== ========================================= */
    /* Here are the startActivityXXX methods. */
    /* =========================================== ========================================= */
    /* =========================================== ========================================= */
    /* =========================================== ========================================= */

    /* Here are the intent service for the runner info. */

    private void startRunnerInfoActivity(final int marathonId, final int competitionId, MarathonRankObject rankObject, final double maxRecord) {
        // Started without asking for a result, unlike cheer-up, so nothing in this fragment
        // changes when that screen closes.
        final Intent intent = new Intent(getContext(), MarathonRunnerInfoActivity.class);
        intent.putExtra("extra_marathon_id", marathonId);
        intent.putExtra("extra_competition_id", competitionId);
        // Only the user ID identifies the runner. The row object itself is not put in the intent.
        intent.putExtra("extra_target_user_id", rankObject.getUserID());
        // The competition distance is passed as the maximum value.
        intent.putExtra("extra_max_value", maxRecord);
        intent.putExtra("extra_visit_mode", 1);
        startActivity(intent);
    }

    /* Here are the intent service for the cheer up. */

    private void startCheerUpActivity(final int marathonId, final int competitionId, MarathonRankObject rankObject, final double maxRecord) {
        final Intent intent = new Intent(getContext(), MarathonCheerUpActivity.class);
        intent.putExtra("extra_marathon_id", marathonId);
        intent.putExtra("extra_competition_id", competitionId);
        intent.putExtra("extra_target_user_id", rankObject.getUserID());
        // The runner's own distance and the course's total distance are sent as separate extras,
        // so the cheer-up screen gets both values.
        intent.putExtra("extra_runner_distance", rankObject.getDistance());
        intent.putExtra("extra_total_distance", maxRecord);
        // The request code lets onActivityResult recognize this screen's success and fail results.
        startActivityForResult(intent, BaseActivity.REQUEST_CODE_MARATHON_CHEER_UP);
    }

}
