/*
 * Shows a challenge's ranking by overriding hooks of RaceRankFragment and using views, the user,
 * the unit flag and the host activity that it inherits. requestRank fetches pages of twenty from
 * the community API. The first page fills the user's own row, the list adapter, the three top-rank
 * views and the empty state; later pages are appended to the existing adapter. Taps on list items,
 * top views and the own row all go through openRunnerInfo, which opens the runner info screen for
 * that user.
 */
package app.challenge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.ResChallengeRanking;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeDetailObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeRankingObject;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeEnum;
import com.lorrario.rundayfree.ui.app.challenge.view.activity.ChallengeRunnerInfoActivity;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;
import com.lorrario.rundayfree.ui.common.view.component.ranktop.RaceRankTopView;

import app.challenge.adapter.RankingAdapter;
import app.network.CommunityApiClient;

import java.util.Date;
import java.util.List;

import listener.ItemClickListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own item listener, so taps in RankingAdapter arrive in onClick.
 */
public class ChallengeRankingFragment extends RaceRankFragment implements ItemClickListener<ChallengeRankingObject> {
    /**
     * Read from the arguments in onCreate, with -1 when the key is absent.
     */
    int challengeId;

    /**
     * Holds only the most recent page and is replaced on every successful response; the adapter
     * keeps the accumulated items.
     */
    List<ChallengeRankingObject> rankingList;
    /**
     * The user's own entry from the first page. openRunnerInfo also uses it to mark whether the
     * opened runner is the user.
     */
    ChallengeRankingObject myRanking;

    RankingAdapter rankingAdapter;

    /**
     * An entry counts only if it is present and has a positive user id; for example, an entry with
     * id 0 makes bindMyRanking hide the own row.
     */
    private boolean isValidRanking(ChallengeRankingObject ranking) {
        return ranking != null && ranking.getUserID() > 0;
    }

    private void onTopRankClicked(RaceRankTopView rankTopView, View v) {
        ChallengeRankingObject ranking = rankTopView.getChallengeRankingInfo();
        if (ranking != null) {
            openRunnerInfo(ranking.getUserID());
        }
    }

    /**
     * Passes the host's isAppBarExpanded flag as the host extra. extra_is_mine is added only once
     * the own ranking is known, so it is absent before the first page arrives.
     */
    private void openRunnerInfo(int userId) {
        Intent intent = new Intent(getContext(), ChallengeRunnerInfoActivity.class);
        intent.putExtra("extra_challenge_id", this.challengeId);
        intent.putExtra("extra_target_user_id", userId);
        intent.putExtra("extra_is_host", challengeActivity.isAppBarExpanded);
        if (this.myRanking != null) {
            intent.putExtra("extra_is_mine", this.myRanking.getUserID() == userId);
        }
        startActivity(intent);
    }

    public static ChallengeRankingFragment newInstance(int challengeId) {
        ChallengeRankingFragment fragment = new ChallengeRankingFragment();
        Bundle args = new Bundle();
        args.putInt("arg_param_challenge_id", challengeId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fills the own row. The rank shows as "-" when it is not positive, and the profile image uses
     * the community server path or is cleared when the path is empty. The value text is formatted
     * for the category and the unit flag.
     */
    private void bindMyRanking(View rankingLayout, ChallengeEnum.ChallengeCategory category, ChallengeRankingObject ranking) {
        if (isValidRanking(ranking)) {
            myRankView.setVisibility(View.VISIBLE);
            TextView tvRankNum = rankingLayout.findViewById(R.id.tvRankNum);
            PhotoView pvProfile = rankingLayout.findViewById(R.id.pvProfile);
            TextView tvName = rankingLayout.findViewById(R.id.tvName);
            TextView tvValue = rankingLayout.findViewById(R.id.tvValue);

            if (ranking != null) {

                int rank = ranking.getRank();

                tvRankNum.setText(rank > 0 ? rank + "" : "-");

                if (TextUtil.isNullOrEmpty(ranking.getProfileImage()))
                    pvProfile.setImgPhotoCircle("");
                else
                    pvProfile.setImgPhotoCircle("https://community.example:2941" + ranking.getProfileImage());

                tvName.setText(ranking.getNickname());
                tvValue.setText(ranking.getRankValue(context, category, isMileUnit));
                tvValue.setVisibility(View.VISIBLE);
            }
        } else {
            myRankView.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the offset and emptiness to the base, then installs a fresh adapter for this page, so
     * any earlier items are dropped.
     */
    private void showRankingList(int offset, ChallengeEnum.ChallengeCategory category, List<ChallengeRankingObject> rankingObjectList) {

        boolean isEmpty = rankingObjectList == null || rankingObjectList.size() == 0;
        super.showRankList(offset, isEmpty);

        this.rankingAdapter = new RankingAdapter(getContext(), category, rankingObjectList, isMileUnit);
        this.rankingAdapter.setListener(this);
        this.rankList.setAdapter(this.rankingAdapter);
    }

    // 1, 2, 3등까지의 Top 랭커 데이터 출력
    private void bindTopRanks(ChallengeEnum.ChallengeCategory category, List<ChallengeRankingObject> rankingList) {

        // Always walks three slots: slot i gets rank i + 1 and the i-th entry, or null when the
        // list is shorter. For example, a list of two binds ranks 1 and 2 and binds rank 3 with
        // null, which also gets no new click listener.
        for(int i = 0; i < 3; i++) {
            RaceRankTopView rankTopView = topRankViews.get(i);

            if (rankTopView != null) {
                ChallengeRankingObject rankingObject = null;
                if (rankingList.size() > i) {
                    rankingObject = rankingList.get(i);
                }

                if (rankingObject != null) {
                    rankTopView.bindChallengeRank(i + 1, rankingObject, category, isMileUnit);
                    rankTopView.setOnClickListener(v -> onTopRankClicked(rankTopView, v));
                } else {
                    rankTopView.bindChallengeRank(i + 1, null, category, isMileUnit);
                }
            }
        }
    }

    @Override
    public void onClick(ChallengeRankingObject rankingObject) {
        // 랭커 유저 정보 화면 이동
        this.openRunnerInfo(rankingObject.getUserID());
    }

    /**
     * After the base has handled the detail, the empty text switches to the not-started message
     * while now is before the start date that getsDate returns for isUccChallenge().
     */
    @Override
    public void setChallengeDetail(ChallengeDetailObject detail) {
        super.setChallengeDetail(detail);

        boolean isBeforeStart = false;
        if (detail != null) {
            isBeforeStart = System.currentTimeMillis() < detail.getsDate(detail.isUccChallenge()).getTime();
        }

        if (isBeforeStart) {
            this.dataEmptyText.setText(R.string.text_6502);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            challengeId = getArguments().getInt("arg_param_challenge_id", -1);
        }
    }

    /**
     * The own row opens the runner screen only after the first page has supplied myRanking.
     */
    @Override
    protected void onMyRankClicked() {
        if (this.myRanking != null) {
            this.openRunnerInfo(this.myRanking.getUserID());
        }
    }

    // override method from RaceRankFragment
    @Override
    protected void requestRank(int offset) {

        // Number of entries requested per page; the offset comes from the caller.
        final int count = 20;
        CommunityApiClient.create(getContext())
            .getChallengeRanking(user.getUid(), user.getAccessToken(), user.getLSeq()
                ,challengeId, offset, count, AppUtils.formatDateTime(new Date())
                ,new Callback<ResChallengeRanking>() {
                    @Override
                    public void onResponse(Call<ResChallengeRanking> call, Response<ResChallengeRanking> response) {

                        // Acts only on an HTTP success with Result 30000 and a non-null list;
                        // anything else, and any failure, leaves the screen unchanged.
                        if (response.isSuccessful()) {
                            ResChallengeRanking challengeRanking = response.body();
                            if(challengeRanking.Result == 30000) {
                                rankingList = challengeRanking.getRankingList();

                                if (rankingList != null) {

                                    // The list and the top views are rebuilt only when the first
                                    // page has entries, while the own row, join visibility and
                                    // empty state are always refreshed. Later offsets only append
                                    // and need the adapter made by an earlier first page.
                                    if (offset == 0) {
                                        myRanking = challengeRanking.getRanking();
                                        bindMyRanking(myRankView, challengeRanking.getChallengeType(), myRanking);
                                        if(challengeRanking.getRankingList() != null && challengeRanking.getRankingList().size() > 0) {
                                            showRankingList(offset, challengeRanking.getChallengeType(), rankingList);
                                            bindTopRanks(challengeRanking.getChallengeType(), rankingList);
                                        }

                                        // The base gets whether the user has joined the challenge.
                                        setRankVisible(challengeRanking.isJoin());
                                        // 챌린지 데이터나 랭킹 데이터가 없을 경우 메시지를 출력한다.
                                        updateEmptyState(rankingList.size() == 0);

                                    } // if (offset == 0)
                                    else { // 더 읽기
                                        if (rankingAdapter != null) {
                                            rankingAdapter.addItems(challengeRanking.getRankingList());
                                        }
                                    }
                                }
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<ResChallengeRanking> call, Throwable t) {
                    }
                });
    }

    /**
     * Sets the default empty text after the base has built the view; setChallengeDetail replaces
     * it when the challenge has not started.
     */
    @Override
    protected void initTotalRanking(View frag) {
        super.initTotalRanking(frag);
        this.dataEmptyText.setText(R.string.text_6015);
    }

    /**
     * Replaces the base filter setup without calling super. It makes the filter group INVISIBLE,
     * so the group still takes its space in the layout.
     */
    @Override
    protected void initRankFilter(View frag) {
        ViewGroup vgFilter = frag.findViewById(R.id.vgFilter);
        if (vgFilter != null) {
            vgFilter.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Replaces the inaccessible message after the base has set up the marathon view.
     */
    @Override
    protected void initMarathonRank(View frag) {
        super.initMarathonRank(frag);
        inaccessibleText.setText(AppUtilKt.getLocalizedText(context, 5997));
    }
}
