/*
 * Base ranking screen for marathon rank tabs. It binds the layout's views, holds the gender and
 * age filters, and switches between the rank list, the empty message, the no-match message and the
 * inaccessible message. Subclasses supply requestRank and onMyRankClick. Filter dialog choices,
 * the total-ranking button and requestLoad all reload through requestRank(0). When a result has
 * rows, showRankResult attaches an EndlessScrollListener to the scroll view, which asks
 * requestRank for further pages and shows or hides the scroll-to-top button. A filter value of 0
 * means no filter, and both filters are reset to 0 when the fragment stops being visible to the
 * user.
 */
package app.dialog3;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.view.component.ranktop.RaceRankTopView;

import app.locale.EndlessScrollListener;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import app.report.dialog.RankingFilterDialog;

import util.SingleClickListener;

public class RankFragment extends BaseMarathonFragment {
    protected RecyclerView rankRecyclerView;
    protected View myRankView;
    protected TextView rankEmptyView;
    protected ImageView topButton;
    protected NestedScrollView scrollView;
    protected TextView totalRankingView;
    /**
     * Holds exactly three views, first to third place, added in initRankTopViews.
     */
    protected List<RaceRankTopView> rankTopViews;
    /**
     * Rows per page, sent to the server and given to EndlessScrollListener.
     */
    protected final int pageSize = 20;

    /**
     * 0 means no filter. Non-zero values come from RankingFilterDialog through applyFilter.
     */
    protected int genderFilter = 0;
    protected int ageFilter = 0;

    LinearLayout marathonRankLayout;
    LinearLayout dataLayout;
    LinearLayout rankFilterLayout;
    protected TextView inaccessibleView;
    protected TextView dataEmptyView;
    LinearLayout notMatchFilterLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.race_marathon_rank_frag;
    }

    @Override
    protected void initState() {
        // The list is created here and filled by initRankTopViews, so this must run before
        // initViews.
        super.initState();
        rankTopViews = new ArrayList<>();
    }

    @Override
    protected void initViews(View contentView) {
        initInaccessibleViews(contentView);
        initFilterViews(contentView);
        initTotalRankingViews(contentView);
        initRankTopViews(contentView);
        initMyRankView(contentView);
        initRankList(contentView);
    }

    protected void initFilterViews(View contentView) {
        rankFilterLayout = contentView.findViewById(R.id.llRankFilter);
        // The filter button is always visible; updateFilterState marks it activated while any
        // filter is set.
        rankFilterLayout.setVisibility(View.VISIBLE);
        rankFilterLayout.setOnClickListener(v -> onFilterClick(v));
        updateFilterState();

        notMatchFilterLayout = contentView.findViewById(R.id.llNotMatchRankingFilter);
        totalRankingView = contentView.findViewById(R.id.tvTotalRanking);
        // This listener is replaced by the one set later in initTotalRankingViews; both clear the
        // filters and reload page 0.
        totalRankingView.setOnClickListener(v -> onTotalRankingClick(v));
    }

    protected void initInaccessibleViews(View contentView) {
        inaccessibleView = contentView.findViewById(R.id.tvInaccessible);
        marathonRankLayout = contentView.findViewById(R.id.llMarathonRank);
    }

    protected void initTotalRankingViews(View contentView) {
        dataEmptyView = contentView.findViewById(R.id.tvDataEmpty);
        notMatchFilterLayout = contentView.findViewById(R.id.llNotMatchRankingFilter);
        dataLayout = contentView.findViewById(R.id.llData);
        totalRankingView = contentView.findViewById(R.id.tvTotalRanking);
        totalRankingView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Clears both filters, refreshes the filter button and reloads from page 0.
                genderFilter = 0;
                ageFilter = 0;
                updateFilterState();
                requestRank(0);
            }
        });
    }

    private void initRankTopViews(View contentView){
        // The add order fixes index 0 as first place, 1 as second and 2 as third, matching rank i
        // + 1 in subclasses.
        rankTopViews.add((RaceRankTopView) contentView.findViewById(R.id.rankFirst));
        rankTopViews.add((RaceRankTopView) contentView.findViewById(R.id.rankSecond));
        rankTopViews.add((RaceRankTopView) contentView.findViewById(R.id.rankThird));
    }

    private void initMyRankView(View contentView) {
        scrollView = contentView.findViewById(R.id.nScrollView);
        myRankView = contentView.findViewById(R.id.vMyRank);
        myRankView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.color_f7f8fc));
        myRankView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onMyRankClick();
            }
        });

        TextView tvRankNum = myRankView.findViewById(R.id.tvRankNum);
        tvRankNum.setTextColor(ContextCompat.getColor(getContext(), R.color.color_7460d9));

        TextView tvName = myRankView.findViewById(R.id.tvName);
        tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.color_00));

        TextView tvValue = myRankView.findViewById(R.id.tvValue);
        tvValue.setTextColor(ContextCompat.getColor(getContext(), R.color.color_7460d9));
    }

    private void initRankList(View contentView) {
        rankEmptyView = contentView.findViewById(R.id.tvRankEmpty);

        rankRecyclerView = contentView.findViewById(R.id.rvRank);
        rankRecyclerView.setHasFixedSize(true);
        rankRecyclerView.setItemAnimator(null);

        topButton = contentView.findViewById(R.id.ivTop);
        topButton.setOnClickListener(view -> onTopButtonClick(view));
    }

    /**
     * 순위 초기화
     */
    protected void showRankResult(int page, boolean isEmpty) {
        // Hidden on every new result; the scroll listener below shows it again when the list rests
        // mid-way.
        topButton.setVisibility(View.GONE);
        // For an empty first page, paging is detached and the list hidden. Without filters the
        // plain empty text is shown; with a filter set, a different text appears along with the
        // total-ranking button that clears the filters.
        if(page == 0 && isEmpty){
            scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
            rankRecyclerView.setVisibility(View.GONE);

            if(ageFilter == 0 && genderFilter == 0) {
                rankEmptyView.setText(R.string.text_5820);
                totalRankingView.setVisibility(View.GONE);
            }else{
                rankEmptyView.setText(R.string.text_5882);
                totalRankingView.setVisibility(View.VISIBLE);
            }
        }else{
            // Every non-empty or later page attaches a fresh EndlessScrollListener, replacing the
            // previous one.
            rankRecyclerView.setVisibility(View.VISIBLE);

            scrollView.setOnScrollChangeListener(new EndlessScrollListener((LinearLayoutManager) rankRecyclerView.getLayoutManager(), pageSize) {

                @Override
                public void loadPage(int page) {
                    Logger.log("onLoadMore : " + page);
                    Logger.log("### reqRank 4");
                    requestRank(page);
                }

                @Override
                public void onIdleMiddle() {
                    super.onIdleMiddle();
                    Logger.log("onScrollCenter");
                    topButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void onScrollStart() {
                    super.onScrollStart();
                    Logger.log("onScrollStart");
                    topButton.setVisibility(View.GONE);
                }

                @Override
                public void onIdleTop() {
                    super.onIdleTop();
                    Logger.log("onScrollTop");
                    topButton.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Empty by default. Subclasses load the given page, where page 0 means a full rebuild.
     */
    protected void requestRank(int page){

    }

    private void onTopButtonClick(View v) {
        Logger.log("#### ivTop.setOnClickListener");
        // Posting the scroll through the list's message queue lets it run after work already
        // queued for the view.
        rankRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    /**
     * Empty by default; the marathon subclass opens the runner screen for its own row.
     */
    protected void onMyRankClick(){

    }

    @Override
    public void requestLoad() {
           // Without a context the base load path is used. Otherwise the filter button is
           // refreshed and page 0 is requested.
           if(getContext() == null) {
            super.requestLoad();
        }else{
            updateFilterState();
            requestRank(0);
        }
    }

    protected void showInaccessibleState(boolean inaccessible){
        // true shows the ranking layout and hides the inaccessible message, and false does the
        // reverse. The marathon subclass passes true once the end time has passed.
        if(inaccessible){
            inaccessibleView.setVisibility(View.GONE);
            marathonRankLayout.setVisibility(View.VISIBLE);
        } else {
            inaccessibleView.setVisibility(View.VISIBLE);
            marathonRankLayout.setVisibility(View.GONE);
        }
    }

    protected void showDataState(boolean isEmpty){
        // With no data the data layout is hidden. Without filters the plain empty view is shown;
        // with a filter set, the no-match layout is shown instead.
        if(isEmpty) {//데이터가 없음
            dataLayout.setVisibility(View.GONE);
            if(ageFilter == 0 && genderFilter == 0){
                notMatchFilterLayout.setVisibility(View.GONE);
                dataEmptyView.setVisibility(View.VISIBLE);
            }else{
                dataEmptyView.setVisibility(View.GONE);
                notMatchFilterLayout.setVisibility(View.VISIBLE);
            }
        } else {
            dataEmptyView.setVisibility(View.GONE);
            notMatchFilterLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onTotalRankingClick(View v){
        genderFilter = 0;
        ageFilter = 0;
        updateFilterState();
        requestRank(0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the tab clears both filters. The filter button and the list are only refreshed
        // by the next requestLoad or filter action.
        if(!isVisibleToUser){
            genderFilter = 0;
            ageFilter = 0;
        }
    }

    /**
     * The parameter ageFilter shadows the field, which is why the assignment uses this.
     */
    private void applyFilter(int maleFilter, int ageFilter){
        this.genderFilter = maleFilter;
        this.ageFilter = ageFilter;

        updateFilterState();
        requestRank(0);
    }

    private void updateFilterState(){
        // Guards calls made before initFilterViews has found the filter button.
        if(rankFilterLayout != null) {
                if (ageFilter == 0 && genderFilter == 0) {
                    rankFilterLayout.setActivated(false);
                } else {
                    rankFilterLayout.setActivated(true);
                }
        }
    }

    private void onFilterClick (View v){
        showFilterDialog();
    }

    private void showFilterDialog() {
        // Opens with the current filters preselected. The callback applies the choice and reloads
        // page 0.
        RankingFilterDialog dialog = new RankingFilterDialog(getContext(), R.style.BottomSheetDialogTheme, genderFilter, ageFilter, (maleFilter, ageFilter) -> applyFilter(maleFilter, ageFilter));
        dialog.show();
    }
}
