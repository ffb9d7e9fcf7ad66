/*
 * Base ranking tab made of top-three views, the user's own row, a paged RecyclerView inside a
 * NestedScrollView, and a gender/age filter. requestRank and onMyRankClicked are empty hooks here;
 * subclasses fill them and report results through showRankList, updateEmptyState and
 * setRankVisible. The filter lives in genderFilter and ageFilter, with both at 0 meaning
 * unfiltered. Every filter change, reset or detail arrival calls updateFilterState and then
 * requestRank(0). Later pages come from an EndlessScrollListener on the scroll view, which also
 * toggles the scroll-to-top button.
 */
package app.challenge.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.locale.EndlessScrollListener;
import app.report.dialog.RankingFilterDialog;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeDetailObject;
import com.lorrario.rundayfree.ui.common.view.component.ranktop.RaceRankTopView;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;
import util.SingleClickListener;

public class RaceRankFragment extends ChallengeDetailBaseFragment {

    LinearLayout marathonRankLayout;
    LinearLayout rankFilterLayout, notMatchFilterLayout, dataLayout;
    protected NestedScrollView scrollView;
    /**
     * Page size handed to EndlessScrollListener to decide when the next page is due.
     */
    protected final int pageSize = 20;

    protected TextView totalRankText, rankEmptyText, inaccessibleText, dataEmptyText;

    protected List<RaceRankTopView> topRankViews;
    protected View myRankView;

    protected ImageView scrollTopButton;
    protected RecyclerView rankList;

    /**
     * 0 means no filter; other values are whatever RankingFilterDialog reports.
     */
    protected int genderFilter = 0, ageFilter = 0;

    /**
     * An empty first page removes the scroll listener so no further pages are requested. Its
     * message depends on the filter: unfiltered shows text_5820 and hides the total-ranking
     * button, while filtered shows text_5882 and offers that button to reset. Any other case
     * installs a fresh listener, replacing the previous one.
     */
    protected void showRankList(int paging, boolean empty) {
        scrollTopButton.setVisibility(View.GONE);
        if (paging == 0 && empty) {
            scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
            rankList.setVisibility(View.GONE);

            if (ageFilter == 0 && genderFilter == 0) {
                rankEmptyText.setText(R.string.text_5820);
                totalRankText.setVisibility(View.GONE);
            } else {
                rankEmptyText.setText(R.string.text_5882);
                totalRankText.setVisibility(View.VISIBLE);
            }

            return;
        }

        rankList.setVisibility(View.VISIBLE);
        scrollView.setOnScrollChangeListener(new EndlessScrollListener(
                (LinearLayoutManager) rankList.getLayoutManager(), pageSize) {

            @Override
            public void loadPage(int page) {
                Logger.log("onLoadMore : " + page);
                Logger.log("### reqRank 4");
                // Forwards the listener's page number straight to the subclass request.
                requestRank(page);
            }

            @Override
            public void onIdleMiddle() {
                super.onIdleMiddle();
                Logger.log("onScrollCenter");
                scrollTopButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrollStart() {
                super.onScrollStart();
                Logger.log("onScrollStart");
                scrollTopButton.setVisibility(View.GONE);
            }

            @Override
            public void onIdleTop() {
                super.onIdleTop();
                Logger.log("onScrollTop");
                scrollTopButton.setVisibility(View.GONE);
            }
        });
    }

    protected void setRankVisible(boolean couldSee) {
        if (couldSee) {
            inaccessibleText.setVisibility(View.GONE);
            marathonRankLayout.setVisibility(View.VISIBLE);
        } else {
            inaccessibleText.setVisibility(View.VISIBLE);
            marathonRankLayout.setVisibility(View.GONE);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.race_marathon_rank_frag;
    }

    /**
     * initTotalRanking runs after initRankFilter, so its single-click listener replaces the
     * resetFilter listener on the same total-ranking view. initTopRanks adds to the list created
     * in initState.
     */
    @Override
    protected void initViews(View v) {

        initMarathonRank(v);
        initRankFilter(v);
        initTotalRanking(v);
        initTopRanks(v);
        initMyRank(v);
        initRankList(v);
    }

    @Override
    protected void initState() {

        super.initState();
        topRankViews = new ArrayList<>();
    }

    /**
     * A null context means the fragment is not attached, so the base class keeps the detail for
     * replay. Otherwise the filter indicator is refreshed and page 0 is requested.
     */
    @Override
    public void setChallengeDetail(ChallengeDetailObject detail) {
        if (getContext() == null) {
            super.setChallengeDetail(detail);
        } else {
            updateFilterState();
            requestRank(0);
        }
    }

    /**
     * Hook for subclasses; does nothing here.
     */
    protected void onMyRankClicked() {
    }

    /**
     * Hook for subclasses, where paging is the page number, with 0 for a fresh load.
     */
    protected void requestRank(int paging) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the tab clears the filter without a request or indicator update, so the next
        // load starts unfiltered.
        if (!isVisibleToUser) {
            genderFilter = 0;
            ageFilter = 0;
        }
    }


    protected void initTotalRanking(View v) {
        dataEmptyText = v.findViewById(R.id.tvDataEmpty);
        notMatchFilterLayout = v.findViewById(R.id.llNotMatchRankingFilter);
        dataLayout = v.findViewById(R.id.llData);
        totalRankText = v.findViewById(R.id.tvTotalRanking);
        totalRankText.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                genderFilter = 0;
                ageFilter = 0;
                updateFilterState();
                requestRank(0);
            }
        });
    }


    protected void initRankFilter(View v) {
        rankFilterLayout = v.findViewById(R.id.llRankFilter);
        rankFilterLayout.setVisibility(View.VISIBLE);
        rankFilterLayout.setOnClickListener(this::onFilterClicked);
        updateFilterState();

        notMatchFilterLayout = v.findViewById(R.id.llNotMatchRankingFilter);

        totalRankText = v.findViewById(R.id.tvTotalRanking);
        totalRankText.setOnClickListener(this::resetFilter);
    }

    protected void initMarathonRank(View v) {
        inaccessibleText = v.findViewById(R.id.tvInaccessible);
        marathonRankLayout = v.findViewById(R.id.llMarathonRank);
    }

    protected void initTopRanks(View v) {
        // Added in first, second, third order, so index 0 is the top rank.
        topRankViews.add(v.findViewById(R.id.rankFirst));
        topRankViews.add(v.findViewById(R.id.rankSecond));
        topRankViews.add(v.findViewById(R.id.rankThird));
    }

    protected void initMyRank(View v) {
        scrollView = v.findViewById(R.id.nScrollView);
        myRankView = v.findViewById(R.id.vMyRank);
        // Gives the user's own row its highlight colours so it stands out from the list rows.
        myRankView
                .setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_f7f8fc));
        myRankView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onMyRankClicked();
            }
        });
        TextView textRank = myRankView.findViewById(R.id.tvRankNum);
        textRank.setTextColor(ContextCompat.getColor(getContext(), R.color.color_7460d9));
        TextView textName = myRankView.findViewById(R.id.tvName);
        textName.setTextColor(ContextCompat.getColor(getContext(), R.color.color_00));
        TextView textValue = myRankView.findViewById(R.id.tvValue);
        textValue.setTextColor(ContextCompat.getColor(getContext(), R.color.color_7460d9));
    }

    protected void initRankList(View v) {
        rankEmptyText = v.findViewById(R.id.tvRankEmpty);
        rankList = v.findViewById(R.id.rvRank);
        rankList.setHasFixedSize(true);
        // Item animations are turned off, and the list is marked as fixed in size.
        rankList.setItemAnimator(null);
        scrollTopButton = v.findViewById(R.id.ivTop);
        scrollTopButton.setOnClickListener(this::onScrollTopClicked);
    }

    private void onScrollTopClicked(View v) {
        Logger.log("#### ivTop.setOnClickListener");
        // Posted so the scroll runs after pending layout; the outer NestedScrollView is scrolled,
        // not the RecyclerView.
        rankList.post(new RankScrollToTop(this));
    }

    private void onFilterClicked(View v) {
        showFilterDialog();
    }

    private void showFilterDialog() {

        // The dialog opens with the current filter values and reports its choice to applyFilter.
        new RankingFilterDialog(getContext(), R.style.BottomSheetDialogTheme,
                genderFilter, ageFilter, this::applyFilter).show();
    }

    /**
     * The dialog returns gender then age. Any change reloads from page 0.
     */
    private void applyFilter(int gender, int age) {
        genderFilter = gender;
        ageFilter = age;
        updateFilterState();
        requestRank(0);
    }

    private void resetFilter(View v) {
        genderFilter = 0;
        ageFilter = 0;
        updateFilterState();
        requestRank(0);
    }

    private void updateFilterState() {
        // The null check covers calls from setChallengeDetail that arrive before initRankFilter
        // has found the view. The filter button is activated when either filter is non-zero.
        if (rankFilterLayout != null) {
            if (ageFilter == 0 && genderFilter == 0) {
                rankFilterLayout.setActivated(false);
            } else {
                rankFilterLayout.setActivated(true);
            }
        }
    }

    /**
     * Three outcomes: with data, only the data layout shows. With no data and no filter, the plain
     * empty text shows. With no data under a filter, the no-match layout shows instead.
     */
    protected void updateEmptyState(boolean isEmptyData) {
        if (isEmptyData) {
            dataLayout.setVisibility(View.GONE);

            if (ageFilter == 0 && genderFilter == 0) {
                notMatchFilterLayout.setVisibility(View.GONE);
                dataEmptyText.setVisibility(View.VISIBLE);
            } else {
                dataEmptyText.setVisibility(View.GONE);
                notMatchFilterLayout.setVisibility(View.VISIBLE);
            }
        } else {
            dataEmptyText.setVisibility(View.GONE);
            notMatchFilterLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
        }
    }

}
