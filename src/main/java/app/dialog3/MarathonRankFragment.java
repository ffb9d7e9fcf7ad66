/*
 * Shows the ranking of one marathon. It reads the marathon id, end time and course list from its
 * arguments, lets the user pick a course when there are several, and requests ranking pages for
 * that course through MarathonApiClient. A page-0 response rebuilds the screen: the user's own
 * row, a new list adapter, the top-three views, the ended/not-ended visibility, the empty state
 * and the course label. Later pages are only appended to the existing adapter. Taps on the own
 * row, a list row or a top-three view all go through openRunnerInfo, which sends the marathon id
 * and the competitionId stored by the last request.
 */
package app.dialog3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.marathon.MarathonApiClient;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResRaceRanking;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.MarathonRankObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.RaceCompetitionObject;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.marathon.model.MarathonEnum;
import com.lorrario.rundayfree.ui.app.marathon.view.activity.MarathonRunnerInfoActivity;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;
import com.lorrario.rundayfree.ui.common.view.component.ranktop.RaceRankTopView;

import app.marathon.rank.MarathonRankAdapter;

import app.ui.callback2.ItemActionCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class MarathonRankFragment extends RankFragment implements ItemActionCallback<MarathonRankObject> {

    /**
     * Read from the arguments in onCreate, and -1 when the key is missing.
     */
    int marathonId;
    /**
     * Set by requestRank from the selected course and passed on by openRunnerInfo, so it always
     * names the course of the last request.
     */
    int competitionId;
    MarathonRankAdapter rankAdapter;
    /**
     * Courses in the order shown by the picker dialog; an index here matches the same index in
     * courseTitles.
     */
    ArrayList<RaceCompetitionObject> courseList;
    List<MarathonRankObject> rankList;

    /**
     * Index into courseList and courseTitles. It starts at 0, so the first course is requested
     * first, and it changes only through updateCourseFilterText.
     */
    int selectedCourseIndex;
    LinearLayout courseFilterLayout;
    TextView courseFilterText;
    ImageView courseFilterIcon;
    /**
     * Stays null when courseList is null.
     */
    String[] courseTitles;

    /**
     * Own row from the last page-0 response; null until one arrives.
     */
    MarathonRankObject myRank;

    //마라톤 종료 시간
    long marathonEndTime;

    @Override
    protected void initViews(View contentView) {
        // The base class binds the shared ranking views first; the course picker is added after
        // that.
        super.initViews(contentView);
        initCourseFilter(contentView);
    }

    /**
     * The list is copied into a new ArrayList because Bundle.putParcelableArrayList takes an
     * ArrayList, so callers may pass any List implementation.
     */
    public static MarathonRankFragment newInstance(
        int marathonId,
        List<RaceCompetitionObject> courseList,
        long marathonEndTime) {
        MarathonRankFragment fragment = new MarathonRankFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("arg_param_marathon_id", marathonId);
        bundle.putLong("arg_param_marathon_endtime", marathonEndTime);
        ArrayList<RaceCompetitionObject> courseListCopy = new ArrayList<>();
        courseListCopy.addAll(courseList);
        bundle.putParcelableArrayList("arg_param_course_list", courseListCopy);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With the -1 default end time, updateInaccessibleState compares currentTimeMillis()
            // >= -1, which is always true, so the ranking is shown as ended.
            marathonId = getArguments().getInt("arg_param_marathon_id", -1);
            marathonEndTime = getArguments().getLong("arg_param_marathon_endtime", -1L);
            // Can stay null; initCourseFilter, showCourseDialog and requestRank each check for
            // null before using it.
            courseList = getArguments().getParcelableArrayList("arg_param_course_list");
        }
    }

    private void initCourseFilter(View contentView) {
        ViewGroup courseArea = contentView.findViewById(R.id.vgFilter);
        courseFilterLayout = courseArea.findViewById(R.id.llCourseFilter);
        courseFilterText = courseArea.findViewById(R.id.tvCourseFilter);
        courseFilterIcon = courseArea.findViewById(R.id.ivCourseFilter);

        // 마라톤 코스 Titles
        if(courseList != null) {
            // One title per course, in the same order, so the index the dialog returns maps
            // straight back to courseList.
            courseTitles = new String[courseList.size()];
            for (int i = 0; i < courseTitles.length; i++) {
                courseTitles[i] = courseList.get(i).getTabTitle(host);
            }
        }

        courseFilterLayout.setOnClickListener(v -> showCourseDialog(v));

        // The picker appears only with two or more courses. With a single course, index 0 is used
        // without any choice.
        courseFilterLayout.setVisibility(courseList != null && courseList.size() > 1 ? View.VISIBLE : View.GONE);
    }

    private void showCourseDialog(View v) {
        // Same guard as the visibility check above, so a tap with one or no course does nothing.
        if (courseList != null && courseList.size() > 1) {
            // The current selection is preselected, and the chosen position comes back to
            // onCourseSelected as an Object.
            dialogFactory.showSingleChoice(
                    AppUtilKt.getLocalizedText(host, //라벨
                        5914),
                    courseTitles,
                    selectedCourseIndex,
                    which -> onCourseSelected(which)
            );
        }
    }

    private void onCourseSelected(Object which) {
        // The cast assumes the dialog reports the chosen position as an Integer.
        int index = (Integer) which;
        // Choosing the current course again does nothing. Otherwise the label update must come
        // first, because it stores the new index that requestRank reads. For example, picking 1
        // while on 0 sets selectedCourseIndex to 1 and then loads page 0 of courseList.get(1).
        if(selectedCourseIndex != index) {
            updateCourseFilterText(index);
            requestRank(0);
        }
    }

    private void updateCourseFilterText(int selectedIndex) {
        selectedCourseIndex = selectedIndex;
        // The localized template has its "{142}" placeholder replaced by the title of the selected
        // course.
        String text = AppUtilKt.getLocalizedText(host, 5913).replace("{142}", courseTitles[selectedCourseIndex]);
        courseFilterText.setText(text); //라벨
    }

    @Override
    protected void onMyRankClick() {
        // Before the first page-0 response myRank is null, so tapping the own row does nothing.
        if (myRank != null) {
            openRunnerInfo(myRank.getUserID(), myRank.getDistance());
        }
    }

    @Override
    public void onItemAction(MarathonRankObject item) {

    }

    @Override
    public void onClick(MarathonRankObject item) {
        openRunnerInfo(item.getUserID(), item.getDistance());
    }

    /**
     * A top-three tap uses the item bound to that view. The null check covers a slot that holds no
     * rank.
     */
    private void onRankTopClick(RaceRankTopView rankView, View view) {
        MarathonRankObject item = rankView.getRankingInfo();
        if (item != null) {
            openRunnerInfo(item.getUserID(), item.getDistance());
        }
    }

    /**
     * maxValue is the distance of the tapped entry. The runner screen also receives the
     * competitionId of the last request and visit mode 0.
     */
    private void openRunnerInfo(int userId, double maxValue) {
        // When marathonId is 2, no runner screen is opened.
        if(marathonId == 2) {
            return;
        }
        Intent intent = new Intent(host, MarathonRunnerInfoActivity.class);
        intent.putExtra("extra_marathon_id", marathonId);
        intent.putExtra("extra_competition_id", competitionId);
        intent.putExtra("extra_target_user_id", userId);
        intent.putExtra("extra_max_value", maxValue);
        intent.putExtra("extra_visit_mode", 0);
        startActivity(intent);
    }

    @Override
    protected void requestRank(int page) {
        // With no course there is no request, and the screen keeps its current state.
        if (courseList == null || courseList.size() == 0) {
            return;
        }
        RaceCompetitionObject competitionObject = courseList.get(selectedCourseIndex);
        // Stored before the call, so later taps open runner info for the course whose ranking is
        // being loaded.
        competitionId = competitionObject.getCompetitionID();

        MarathonApiClient api = MarathonApiClient.getApi(host);
        // Sends the session credentials and both filters. The age filter is scaled by 10, so a
        // dialog value of 3 is sent as 30, and 0 stays 0.
        api.requestRaceRanking(userSession.getUid(), userSession.getAccessToken(), userSession.getLSeq()
            , marathonId, competitionId, page, pageSize,
                genderFilter, ageFilter * 10, new Callback<ResRaceRanking>() {
            @Override
            public void onResponse(Call<ResRaceRanking> call, Response<ResRaceRanking> response) {
                if (response.isSuccessful()) {
                    ResRaceRanking res = response.body();
                    // Only this result code is handled. Any other code, an unsuccessful response
                    // or a failure leaves the screen as it was.
                    if (res.Result == 30000) {
                        rankList = res.getRankList();

                        // Page 0 rebuilds the whole screen: own row, list, top three, visibility
                        // states and course label.
                        if (res.getPage() == 0) {//0페이지
                            myRank = res.getMyRank();
                            bindMyRank(myRankView, myRank);

                            // The list and the top three are bound only when the page has rows.
                            // The empty case is handled by showDataState below.
                            if (res.getRankList() != null && res.getRankList().size() > 0) {
                                bindRankList(res.getPage(), rankList);
                                bindRankTop(rankList);
                            }

                            updateInaccessibleState();
                            showDataState(rankList == null || rankList.size() == 0);
                            // Rewrites the label with the current index, which also sets it on the
                            // first load.
                            updateCourseFilterText(selectedCourseIndex);
                        } else {
                            // Later pages are appended to the adapter. The adapter is null only if
                            // no page 0 with rows has been bound.
                            if (rankAdapter != null) {
                                rankAdapter.addRankItems(res.getRankList());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResRaceRanking> call, Throwable t) {
            }
        });
    }

    /**
     * 내 순위 표출
     */
    private void bindMyRank(View view, MarathonRankObject rankInfo) {
        // The row is shown only for a non-null rank whose userID is greater than 0; otherwise it
        // is hidden.
        if (isValidRank(rankInfo)) {
            myRankView.setVisibility(View.VISIBLE);
            TextView rankText = view.findViewById(R.id.tvRankNum);
            PhotoView profile = view.findViewById(R.id.pvProfile);
            TextView nameText = view.findViewById(R.id.tvName);
            TextView valueText = view.findViewById(R.id.tvValue);

            if(rankInfo != null) {
                int rank = rankInfo.getRanking();
                // A rank of 0 or less is shown as "-".
                rankText.setText(rank > 0 ? "" + rank : "-");

                // An empty image path passes "", and any other path is appended to a fixed profile
                // host.
                if (TextUtil.isNullOrEmpty(rankInfo.getProfileImage())) {
                    profile.setImgPhotoCircle("");
                } else {
                    profile.setImgPhotoCircle("https://profile-host.example:2941" + rankInfo.getProfileImage());
                }
                nameText.setText(rankInfo.getNickname());
                // The value column shows the formatted running time, while taps pass the distance
                // to openRunnerInfo.
                valueText.setText(AppUtil.formatElapsed(rankInfo.getRunningTime()));
                valueText.setVisibility(View.VISIBLE);
            }
        } else {
            myRankView.setVisibility(View.GONE);
        }
    }

    private boolean isValidRank(MarathonRankObject item) {
        return item != null && item.getUserID() > 0;
    }

    /**
     * 마라톤 순위 표출
     */
    private void bindRankList(int page, List<MarathonRankObject> itemList) {
        // The base class sets the empty or list state and the paging scroll listener before the
        // adapter is replaced.
        super.showRankResult(page, itemList == null || itemList.size() == 0);
        // A new adapter is created for every page-0 result, always in the END state, and this
        // fragment receives its row clicks through onClick.
        rankAdapter = new MarathonRankAdapter(host, MarathonEnum.MarathonState.END, itemList);
        rankAdapter.setItemClickListener(this);
        rankRecyclerView.setAdapter(rankAdapter);
    }

    /**
     * 마라톤 비공개 표시
     */
    private void updateInaccessibleState(){
        // At or after the end time isEnd is true, and showInaccessibleState(true) shows the
        // ranking layout. Before the end, only the inaccessible message is shown.
        boolean isEnd = System.currentTimeMillis() >= marathonEndTime;
        super.showInaccessibleState(isEnd);
    }

    /**
     * 톱 3 표시
     */
    private void bindRankTop(List<MarathonRankObject> itemList) {
        // Three slots, matching the three views added in initRankTopViews, with slot i showing
        // rank i + 1. With two rows, for example, slots 0 and 1 get items and slot 2 is bound with
        // null.
        for (int i = 0; i < 3; i++) {
            RaceRankTopView rankTopView = rankTopViews.get(i);
            if (rankTopView != null) {
                MarathonRankObject object;
                if (itemList.size() > i) {
                    object = itemList.get(i);
                } else {
                    object = null;
                }
                if (object != null) {
                    rankTopView.bindMarathonTime(i + 1, object);
                    // A click listener is attached only to filled slots.
                    rankTopView.setOnClickListener(view -> onRankTopClick(rankTopView, view));
                } else {
                    rankTopView.bindMarathonTime(i + 1, null);
                }
            }
        }
    }
}
