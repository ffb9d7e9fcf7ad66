/*
 * Shows a crew's summary tab: member count, total distance, running time and a short ranking list
 * for a period picked from a filter popup. initViews starts with placeholder values and the
 * inaccessible message; the host then calls setCrewDetail, which either shows the data area and
 * calls loadSummary or keeps the message. loadSummary sends the crew id with the filter value at
 * filterIndex, and a Result of 30000 fills the counters and hands the ranks to showRankList, which
 * also wires the tap that opens CrewRankActivity. filterIndex is shared by the popup, the request
 * and the intent, so all three use the same period.
 */
package app.crew.feed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.crew.adapter.CrewRankListAdapter;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewSummary;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewDetailObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewRankObject;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewRankActivity;

import java.util.List;

import app.network.CommunityApiClient;

import callback.AdCallback;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import logging.Logger;
import util.SingleClickListener;

public class CrewSummaryFragment extends CrewBaseFragment {
    /**
     * Set from the arguments; -1 if the key is missing. Used for the request and the intent
     * instead of the id inside crewDetail.
     */
    int crewId;
    /**
     * Index into both filterLabels and filterValues, so the two arrays must have matching order
     * and length; starts at 0, making the first entry the default.
     */
    int filterIndex;
    String[] filterLabels;
    String[] filterValues;
    TextView filterText;
    TextView memberNumText;
    TextView distanceText;
    TextView timeText;
    TextView rankEmptyText;
    TextView inaccessibleText;
    RecyclerView rankList;
    ImageView rankDetailIcon;
    LinearLayout dataLayout;
    LinearLayout filterLayout;
    LinearLayout rankLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            crewId = getArguments().getInt("arg_param_crew_id", -1);
        }
    }

    public static CrewSummaryFragment newInstance(int crewId) {
        CrewSummaryFragment fragment = new CrewSummaryFragment();
        Bundle args = new Bundle();
        args.putInt("arg_param_crew_id", crewId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.crew_summary_frag;
    }

    @Override
    protected void initViews(View view) {
        dataLayout = view.findViewById(R.id.llSummaryData);
        inaccessibleText = view.findViewById(R.id.tvInaccessible);
        // Data stays hidden until setCrewDetail is called with enableTab true.
        dataLayout.setVisibility(View.GONE);
        inaccessibleText.setVisibility(View.VISIBLE);
        initFilter(view);
        initRankViews(view);
    }

    @Override
    protected void initState() {
        super.initState();
        // The filter popup and loadSummary both index these arrays, so they must be loaded before
        // either runs.
        filterLabels = context.getResources().getStringArray(R.array.crew_home_summary_filter);
        filterValues = context.getResources().getStringArray(R.array.crew_home_summary_filter_value);
    }

    private void initFilter(View view) {
        filterLayout = view.findViewById(R.id.llRankFilter);
        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupManager.showSingleChoice(
                        AppUtilKt.getLocalizedText(context, 5274),
                        filterLabels,
                        filterIndex,
                        new AdCallback() {
                            @Override
                            public void onConveyData(Object data) {
                                int index = (int) data;
                                // Reloads only when a different period is picked; choosing the
                                // current one does nothing.
                                if (filterIndex != index) {
                                    filterIndex = index;
                                    filterText.setText(filterLabels[index]);
                                    loadSummary();
                                }
                            }
                        });
            }
        });
        filterText = view.findViewById(R.id.tvRankFilter);
        memberNumText = view.findViewById(R.id.tvMemberNum);
        distanceText = view.findViewById(R.id.tvDistance);
        timeText = view.findViewById(R.id.tvTime);
        // Placeholder values: the "{54}" token gets "0", the distance uses the mile or kilometre
        // text chosen by mileUnit, and formatDuration(0) gives the minutes text with 0.
        memberNumText.setText(AppUtilKt.getLocalizedText(context, 5222).replace("{54}", "0"));
        String unit = mileUnit ? AppUtilKt.getLocalizedText(context, 5206) : AppUtilKt.getLocalizedText(context, 5205);
        distanceText.setText("0" + unit);
        timeText.setText(formatDuration(0L));
    }

    private void initRankViews(View view) {
        rankLayout = view.findViewById(R.id.llRank);
        rankList = view.findViewById(R.id.rvRank);
        rankList.setHasFixedSize(true);
        rankList.setItemAnimator(null);
        rankEmptyText = view.findViewById(R.id.tvRankEmpty);
        rankDetailIcon = view.findViewById(R.id.ivRankDetail);
        // null puts the rank area in its empty state with no tap handler.
        showRankList(null);
    }

    @Override
    public void setCrewDetail(boolean enableTab, CrewDetailObject crewDetail) {
        // Ignored before the view exists; without a context only the base class handles the call
        // and this view is left unchanged.
        if (getView() == null) return;
        if (getContext() == null) {
            super.setCrewDetail(enableTab, crewDetail);
            return;
        }
        this.crewDetail = crewDetail;
        if (enableTab) {
            inaccessibleText.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
            loadSummary();
        } else {
            dataLayout.setVisibility(View.GONE);
            inaccessibleText.setVisibility(View.VISIBLE);
        }
    }

    private void loadSummary() {
        CommunityApiClient.create(context).getCrewSummary(
                userSession.getUid(), userSession.getAccessToken(), userSession.getLSeq(), crewId,
                filterValues[filterIndex],
                new Callback<ResCrewSummary>() {
                    @Override
                    public void onResponse(Call<ResCrewSummary> call, Response<ResCrewSummary> response) {
                        if (response.isSuccessful()) {
                            ResCrewSummary len = response.body();
                            switch (len.Result) {
                                case 30000:
                                    memberNumText.setText(AppUtilKt.getLocalizedText(context, 5222).replace("{54}", len.getMemberCount()+ ""));
                                    String distancePostfix = mileUnit ? AppUtilKt.getLocalizedText(context, 5206) : AppUtilKt.getLocalizedText(context, 5205);
                                    // The distance is rounded to a whole number, so 12.6 shows as
                                    // 13 followed by the unit text.
                                    distanceText.setText(Math.round(len.getDistance()) + distancePostfix);
                                    // The running time is divided by 1000 before formatDuration,
                                    // which counts seconds; 5400000 becomes 5400, shown as 1 hour.
                                    timeText.setText(formatDuration(len.getRunningTime() / 1000));
                                    showRankList(len.getRank());
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResCrewSummary> call, Throwable t) {
                        // Failures are only logged; the previous values stay on screen.
                        Logger.log("false");
                    }
                });
    }

    private void showRankList(List<CrewRankObject> rank) {
        // A null or empty list removes the tap handler and shows the empty text; otherwise a
        // SingleClickListener opens the ranking screen and a new adapter with the summary row
        // layout is attached.
        if (rank == null || rank.size() < 1) {
            rankLayout.setOnClickListener(null);
            rankDetailIcon.setVisibility(View.GONE);
            rankList.setVisibility(View.GONE);
            rankEmptyText.setVisibility(View.VISIBLE);
        } else {
            rankLayout.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    openRankActivity();
                }
            });
            rankEmptyText.setVisibility(View.GONE);
            rankDetailIcon.setVisibility(View.VISIBLE);
            rankList.setVisibility(View.VISIBLE);
            CrewRankListAdapter adapter = new CrewRankListAdapter(context, rank, mileUnit, R.layout.crew_rank_summury_list_item, 3);
            rankList.setAdapter(adapter);
        }
    }

    /**
     * Reads crewDetail, so it must have been set by setCrewDetail before the rank list is tapped;
     * the current filterIndex is passed so the ranking screen opens on the same period.
     */
    private void openRankActivity() {
        Intent intent = new Intent(context, CrewRankActivity.class);
        intent.putExtra("extra_register_date", crewDetail.getRegistDate().getTime());
        intent.putExtra("extra_crew_id", crewId);
        intent.putExtra("extra_crew_is_guest", crewDetail.isGuest());
        intent.putExtra("extra_crew_is_owner", crewDetail.getIsOwner());
        intent.putExtra("extra_rank_filter_term", filterIndex);
        startActivity(intent);
    }

    /**
     * Takes seconds. With at least one hour only the hour count is returned, through text 5392 and
     * its "{65}" token; otherwise the whole minutes go through text 5393 and "{66}". For example
     * 5400 gives 1 hour, 1500 gives 25 minutes and 59 gives 0 minutes.
     */
    public String formatDuration(long duration) {
        long hour = 0, min = 0, sec = 0;
        hour = duration / 3600;
        if (hour > 0) {
            min = duration / 60 % (hour * 60);
        } else {
            min = duration / 60;
        }
        sec = duration % 60;

        if (hour > 0) {
            return AppUtilKt.getLocalizedText(context, 5392).replace("{65}", hour+"");
        } else {
            return AppUtilKt.getLocalizedText(context, 5393).replace("{66}", min+"");
        }
    }
}
