/*
 * Shows a crew's member ranking for one term, along with the current user's own rank row and a
 * podium of the first three. setData reads the crew id, the term index and flags from the intent
 * and prepares topViews, the term arrays and today's date. initUI, which uses those fields, must
 * therefore run after setData. onCreate then loads page 0 and the user's own rank. The first page
 * creates the adapter and fills the three top views, and later pages requested by the endless
 * scroll listener are appended to it. Tapping a ranker, a podium view or, when the row is loaded,
 * the own-rank row opens member info or scrolls to that rank.
 */
package com.lorrario.rundayfree.ui.main.crew.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.ResCrewMyRank;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.ResCrewRank;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.data.CrewRankObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;
import com.lorrario.rundayfree.ui.common.view.component.EndlessScrollListener2;
import com.lorrario.rundayfree.ui.main.crew.view.component.CrewRankTopView;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.StringUtil;

import adapter.CrewRankAdapter;

import api.ApiService;

import fh.b_2;
import fh.d_2;
import fh.u_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import listener.ItemClickListener;
import listener.SingleClickListener;

public class CrewRankActivity
        extends BaseActivity
        implements
        ItemClickListener<CrewRankObject>
{

    RecyclerView rankRecycler;
    /**
     * Stays null until the first page arrives; loadRankPage uses that null to tell the first
     * reply, which builds the list, from later replies, which append.
     */
    CrewRankAdapter rankAdapter;

    TextView rankTermView;
    TextView rankDateView;

    AppBarLayout appBar;

    /**
     * Filled by initTopViews in first, second, third order, so index i shows rank i + 1.
     */
    List<CrewRankTopView> topViews;

    /**
     * Formatted as yyyy-MM-dd from the epoch millis in the extra, and only when that value is
     * positive; used only by the index 2 date label.
     */
    String registerDate;
    int crewId;
    boolean isGuest;
    boolean isOwner;

    /**
     * Indexes both termLabels and termValues, so the two resource arrays must have matching order,
     * and the index must be valid for both. It defaults to 0.
     */
    int rankTermIndex;
    String[] termLabels;
    String[] termValues;

    /**
     * Fixed once in setData and sent with every page and with the own-rank request, so all pages
     * are ranked against the same day.
     */
    String today;

    /**
     * One-based rank from the own-rank reply; a value of 0 or less means there is no rank and is
     * shown as "-".
     */
    int myRank;
    View myRankView;

    boolean useMiles;

    /**
     * One yyyy-MM-dd format shared by registerDate, today and the period labels.
     */
    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Index 0 gives the week period around now, 1 the month period, and 2 the span from
     * registration to today, each wrapped in parentheses; any other index gives "".
     */
    private String buildDateLabel(int index) {
        String dateLabel = "";
        if (index == 0) {
            dateLabel = "(" + CommonUtil.getWeekPeriod(new Date(), dateFormat) + ")";

        } else if (index == 1) {
            dateLabel = "(" + CommonUtil.getMonthPeriod(new Date(), dateFormat) + ")";

        } else if (index == 2) {
            dateLabel = "(" + registerDate + "~" + today + ")";
        }

        return dateLabel;
    }

    @Override
    public void onClick(CrewRankObject crewRank) {
        openMemberInfo(crewRank);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.text_5322);
        setBackButton(true);

        initUI();

        // crewId is -1 when the extra is absent. The screen closes before any request is sent,
        // since every request needs the id.
        if (crewId < 0) {
            finish();
            return;
        }

        loadRankPage(0);

        loadMyRank();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!CommonUtil.isClickAllowed()) {
            return false;
        }

        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return false;
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            long dateVal = intent.getLongExtra("extra_register_date", -1);
            if (dateVal > 0) {
                registerDate = dateFormat.format(new Date(dateVal));
            }

            crewId = intent.getIntExtra("extra_crew_id", -1);
            isGuest = intent.getBooleanExtra("extra_crew_is_guest", false);
            isOwner = intent.getBooleanExtra("extra_crew_is_owner", false);

            // This index picks both the term label shown and the term value sent to the server.
            rankTermIndex = intent.getIntExtra("extra_rank_filter_term", 0);
        }

        topViews = new ArrayList<>();

        termLabels = getResources().getStringArray(R.array.crew_home_summary_filter);
        termValues = getResources().getStringArray(R.array.crew_home_summary_filter_value);

        // Miles are used only when the stored distance-unit setting is exactly "1"; when nothing
        // is stored, the default "0" means kilometres.
        useMiles = pm.getString(
                "setting_pref",
                getContext().getString(R.string.setting_distance_unit),
                "0").equals("1");

        today = dateFormat.format(new Date());
    }

    @Override
    protected int setLayout() {
        return R.layout.crew_rank_act;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    private void openMemberInfo(CrewRankObject rankObject) {
        Intent intent = new Intent(getActivity(), CrewMemberInfoActivity.class);
        intent.putExtra("extra_crew_id", crewId);
        // Member info is always opened with the owner flag set to false here, whatever isOwner
        // holds.
        intent.putExtra("extra_crew_is_owner", false);
        intent.putExtra("extra_user_id", rankObject.getUserID());
        startActivityForResult(intent, 8013);
    }

    /**
     * initTopViews adds to the list created in setData, and initRankTerm reads termLabels, so
     * these steps depend on setData having run.
     */
    private void initUI() {
        initAppBar();

        initRankTerm();

        initMyRankView();

        initRankList();

        initTopViews();
    }

    private void loadRankPage(int page) {
        // Pages are 25 rows, the same size the scroll listener is built with. Page 0 is requested
        // from onCreate, and later pages come from onLoadMore.
        ApiService.getInstance(getContext()).requestCrewRank(
                user.getUid(), user.getAccessToken(), user.getLSeq(),
                crewId,
                termValues[rankTermIndex],
                today,
                page,
                25,
                new d_2<ResCrewRank>() {

                    @Override
                    public void b(b_2<ResCrewRank> call, u_2<ResCrewRank> response) {
                        ResCrewRank body = response.a();
                        // A null body or a Result other than 30000 is ignored, and so is the
                        // failure callback, so no page is added in those cases.
                        if (body != null && body.Result == 30000) {
                            if (rankAdapter == null) {
                                showRankList(body.getRankers());

                            } else {
                                rankAdapter.addItems(body.getRankers());
                            }
                        }

                    }

                    @Override
                    public void a(b_2<ResCrewRank> call, Throwable t) {
                    }
                });
    }

    private void loadMyRank() {
        // Sent with the same term value and day as the page requests, so the own rank matches the
        // list shown.
        ApiService.getInstance(getContext()).requestCrewMyRank(
                user.getUid(), user.getAccessToken(), user.getLSeq(),
                crewId,
                termValues[rankTermIndex],
                today,
                new d_2<ResCrewMyRank>() {

                    @Override
                    public void b(b_2<ResCrewMyRank> call, u_2<ResCrewMyRank> response) {
                        ResCrewMyRank body = response.a();
                        if (body != null && body.Result == 30000) {
                            bindMyRank(myRankView, body);
                        }
                    }

                    @Override
                    public void a(b_2<ResCrewMyRank> call, Throwable t) {
                    }
                });
    }

    private void showRankList(List<CrewRankObject> rankers) {
        // The podium is filled from the first page only; those same rankers also stay in the
        // adapter as its first rows.
        bindTopRankers(rankers);
        rankAdapter = new CrewRankAdapter(getContext(), rankers, useMiles, R.layout.crew_rank_list_item);
        rankAdapter.setOnItemClickListener(this);
        rankRecycler.setAdapter(rankAdapter);
        rankRecycler.setHasFixedSize(true);
        rankRecycler.setItemAnimator(null);
    }

    /**
     * The child views are looked up before the null check, so a null reply still leaves the row
     * untouched.
     */
    private void bindMyRank(View itemView, ResCrewMyRank resCrewMyRank) {
        TextView tvRankNum = (TextView) itemView.findViewById(R.id.tvRankNum);
        PhotoView pvProfile = (PhotoView) itemView.findViewById(R.id.pvProfile);
        TextView tvName = (TextView) itemView.findViewById(R.id.tvName);
        TextView tvDistance = (TextView) itemView.findViewById(R.id.tvDistance);

        if (resCrewMyRank == null) {
            return;
        }

        // With a ranking of 7 the row shows "7"; with 0 or a negative value it shows "-".
        myRank = resCrewMyRank.getMyRank().getRanking();
        tvRankNum.setText(myRank > 0 ? ("" + myRank) : "-");

        CrewRankObject rankObject = resCrewMyRank.getMyRankInfo();
        if (rankObject == null) {
            return;
        }

        if (StringUtil.isEmpty(rankObject.getProfileImage())) {
            pvProfile.setImgPhotoCircle("");
        } else {
            // A non-empty profile path is appended to a fixed server base, while an empty path
            // passes "" to the photo view.
            pvProfile.setImgPhotoCircle("https://community.example:2941" + rankObject.getProfileImage());
        }

        tvName.setText(rankObject.getNickname());
        // Distance is rounded to one decimal before formatting: 12.345 gives round(123.45) = 123,
        // then 123 / 10 = 12.3, followed by the mile or kilometre label.
        tvDistance.setText(
                CommonUtil.formatNumber((double) Math.round(rankObject.getDistance() * 10) / 10)
                        + getString(useMiles ? R.string.text_5206 : R.string.text_5205));
    }

    private void bindTopRankers(List<CrewRankObject> rankers) {
        // Always walks three slots. With only 2 rankers, the third slot is bound with null, shows
        // rank 3 without data, and gets no click listener.
        for (int i = 0; i < 3; i++) {
            final CrewRankTopView rankView = topViews.get(i);
            if (rankView == null) {
                continue;
            }

            CrewRankObject rankObject = rankers.size() > i ? rankers.get(i) : null;

            if (rankObject != null) {
                rankView.bind(useMiles, (i + 1), rankers.get(i));
            } else {
                rankView.bind(useMiles, (i + 1), null);
            }

            if (rankObject != null) {
                rankView.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // The ranker is read back from the view at tap time instead of using the
                        // object captured during the loop.
                        CrewRankObject rankObject1 = rankView.getRankingInfo();
                        if (rankObject1 != null) {
                            openMemberInfo(rankObject1);
                        }
                    }
                });
            }
        }
    }

    private void initMyRankView() {
        myRankView = findViewById(R.id.vMyRank);
        // Guests get a hidden own-rank row with no click handler; loadMyRank still fills the
        // hidden row.
        if (isGuest) {
            myRankView.setVisibility(View.GONE);
            return;
        }

        myRankView.setVisibility(View.VISIBLE);
        myRankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // scroll the list to the user's own rank once it is loaded
                if (myRank > 0 && rankAdapter != null && rankAdapter.getItemCount() >= myRank) {
                    // Runs only when the user's row is already in the adapter. With myRank 40 and
                    // one page of 25 loaded, nothing happens; after the second page (50 rows) the
                    // bar collapses and position 39 is moved to the top.
                    appBar.setExpanded(false, true);
                    ((LinearLayoutManager) rankRecycler.getLayoutManager()).scrollToPositionWithOffset(myRank - 1, 0);
                }
            }
        });
        // Gives the own-rank row its own background and text colours to set it apart from the list
        // rows.
        myRankView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_f7f8fc));

        ((TextView) myRankView.findViewById(R.id.tvRankNum))
                .setTextColor(ContextCompat.getColor(getContext(), R.color.color_7460d9));
        ((TextView) myRankView.findViewById(R.id.tvName))
                .setTextColor(ContextCompat.getColor(getContext(), R.color.color_00));
        ((TextView) myRankView.findViewById(R.id.tvDistance))
                .setTextColor(ContextCompat.getColor(getContext(), R.color.color_7460d9));
    }

    private void initRankList() {
        rankRecycler = (RecyclerView) findViewById(R.id.rvRank);
        rankRecycler.setHasFixedSize(true);
        rankRecycler.setItemAnimator(null);
        rankRecycler.addOnScrollListener(new EndlessScrollListener2(
                (LinearLayoutManager) rankRecycler.getLayoutManager(), 25, false) {

            @Override
            public void onLoadMore(int page) {
                LogUtil.d("onLoadMore : " + page);
                loadRankPage(page);
            }
        });
    }

    private void initRankTerm() {
        rankTermView = (TextView) findViewById(R.id.tvRankTerm);
        rankDateView = (TextView) findViewById(R.id.tvRankDate);

        // Shows the label and date span for the term chosen through the intent; the term is not
        // changed anywhere on this screen.
        rankTermView.setText(termLabels[rankTermIndex]);
        rankDateView.setText(buildDateLabel(rankTermIndex));
    }

    private void initAppBar() {
        appBar = (AppBarLayout) findViewById(R.id.app_bar);
    }

    private void initTopViews() {
        // The order of these adds fixes which view shows first, second and third place in
        // bindTopRankers.
        topViews.add((CrewRankTopView) findViewById(R.id.rankFirst));
        topViews.add((CrewRankTopView) findViewById(R.id.rankSecond));
        topViews.add((CrewRankTopView) findViewById(R.id.rankThird));
    }
}
