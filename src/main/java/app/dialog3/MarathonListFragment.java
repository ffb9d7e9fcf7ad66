/*
 * Shows a paged list of marathons in a RecyclerView and opens a detail screen when a race is
 * tapped. The tab type from the arguments decides which of two list requests loadMore sends. Both
 * requests carry the current sort choice and page, and their callbacks either rebuild the list for
 * page 0 or append to the adapter for later pages. setupList replaces the adapter and scroll
 * listener each time page 0 arrives, so a sort change or refresh starts paging over. onAttach must
 * run before any request, since it supplies the activity, popup manager and signed-in user that
 * the loaders read.
 */
package app.dialog3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.User;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.network.retrofit.marathon.MarathonApiClient;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResMarathonList;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.RaceMarathonObject;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.app.MainActivity;
import com.lorrario.rundayfree.ui.app.marathon.view.activity.MarathonDetailActivity;
import com.lorrario.rundayfree.ui.app.other.race.model.RaceEnum;
import com.lorrario.rundayfree.ui.app.plan.model.MainEnum;

import callback.AdCallback;
import app.locale.EndlessRecyclerListener;
import logging.Logger;
import app.marathon.list.MarathonItemListener;
import app.marathon.rank.MarathonRaceAdapter;
import app.prefs.AppSession;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class MarathonListFragment extends Fragment implements MarathonItemListener {
    /**
     * Set from the argument ordinal in initArguments and null when no arguments were given; a null
     * value sends loadMore to the filtered request and skips the automatic load in onCreateView.
     */
    RaceEnum.MarathonListTabType tabType;

    MarathonRaceAdapter marathonAdapter;
    /**
     * Reassigned to each new page's items; after a page-0 response it is the list handed to the
     * adapter, with a header row at index 0.
     */
    List<RaceMarathonObject> marathons;
    /**
     * Zero-based position in sortTypes; requests and the header row use sortIndex + 1, so choice 0
     * goes out as 1 and choice 2 as 3.
     */
    int sortIndex;
    String[] sortTypes;


    Activity activity;
    AppSession appManager;
    PopupManager popupManager;

    RecyclerView recyclerView;
    TextView emptyText;
    User user;

    boolean firstLoad = true;

    private void openMarathonDetail(int marathonId) {
        Intent intent = new Intent(activity, MarathonDetailActivity.class);
        intent.putExtra("extra_marathon_id", marathonId);
        startActivity(intent);
    }

    private void openPlanMenu() {
        // Only a MainActivity host can switch menus; with any other host, or none, this does
        // nothing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).onMenuClick(MainEnum.MenuEnum.PLAN.layout);
        }
    }

    public static final MarathonListFragment newInstance(RaceEnum.MarathonListTabType tabType) {
        final MarathonListFragment fragment = new MarathonListFragment();

        Bundle args = new Bundle(1);
        // Stores the enum ordinal, which initArguments maps back with values(), so reordering the
        // MarathonListTabType constants would change which tab a recreated fragment shows.
        args.putInt("arg_param_type", tabType.ordinal());
        fragment.setArguments(args);

        return fragment;
    }

    private void loadMore(final int page) {
        // Any tab other than TOTAL, including a null tabType, uses the filtered request.
        if (tabType == RaceEnum.MarathonListTabType.TOTAL) {
            //전체
            loadTotalList(page);
        } else {
            loadFilteredList(page);
        }
    }

    private void loadTotalList(int page) {
        // Requests 10 items for the given page with the user's uid, access token and LSeq, sorted
        // by sortIndex + 1.
        MarathonApiClient.getApi(activity).requestMarathonList(
                user.getUid(),
                user.getAccessToken(),
                user.getLSeq(),
                sortIndex + 1,
                page,
                10,
                new Callback<ResMarathonList>() {
                    // Network failures are ignored, so the list keeps whatever it already showed.
                    @Override
                    public void onFailure(Call<ResMarathonList> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<ResMarathonList> call, Response<ResMarathonList> response) {
                        if (response.isSuccessful()) {
                            final ResMarathonList body = response.body();
                            // Only Result 30000 changes the list; any other code, like an
                            // unsuccessful HTTP response, leaves it as it was.
                            switch (body.Result) {
                                case 30000:
                                    marathons = body.getMarathon();
                                    // A response page of 0 rebuilds the whole list, which is how a
                                    // refresh or a new sort order replaces the old rows; higher
                                    // pages are appended.
                                    if (body.getPage() == 0) {
                                        setupList(body.getMarathon());
                                    } else {
                                        // An adapter exists only after a non-empty page 0 has gone
                                        // through setupList, so pages arriving before that are
                                        // dropped.
                                        if (marathonAdapter != null) {
                                            marathonAdapter.addItems(marathons);
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                });
    }


    /**
     * Same flow as loadTotalList but through requestMarathonListAlt; both callbacks share the
     * rebuild and append rules, so a change to one usually belongs in the other.
     */
    private void loadFilteredList(final int page) {
        MarathonApiClient.getApi(activity).requestMarathonListAlt(
                user.getUid(),
                user.getAccessToken(),
                user.getLSeq(),
                sortIndex + 1,
                page,
                10,
                new Callback<ResMarathonList>() {
                    @Override
                    public void onFailure(Call<ResMarathonList> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<ResMarathonList> call, Response<ResMarathonList> response) {
                        if (response.isSuccessful()) {
                            final ResMarathonList body = response.body();
                            switch (body.Result) {
                                case 30000:
                                    marathons = body.getMarathon();
                                    if (body.getPage() == 0) {
                                        setupList(body.getMarathon());
                                    } else {
                                        if (marathonAdapter != null) {
                                            marathonAdapter.addItems(marathons);
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                }
        );
    }

    private void initArguments() {
        if (getArguments() != null) {
            // An ordinal outside the enum's range would throw ArrayIndexOutOfBoundsException here.
            tabType = RaceEnum.MarathonListTabType.values()[getArguments().getInt("arg_param_type")];
        }
        // The positions in this array are the sortIndex values offered by the sort dialog.
        sortTypes = getResources().getStringArray(R.array.marathon_sort_type);
    }

    private void showEmpty(boolean show) {
        if (show) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    private void bindViews(View v) {
        emptyText = (TextView) v.findViewById(R.id.tvEmpty);
        recyclerView = (RecyclerView) v.findViewById(R.id.rvMarathon);

        recyclerView.setHasFixedSize(true);
        // With no item animator, header updates and appended pages appear without change
        // animations.
        recyclerView.setItemAnimator(null);

        // The empty message stays visible until a non-empty page 0 arrives.
        showEmpty(true);
    }

    private void setupList(List<RaceMarathonObject> list) {
        // A null or zero-length page counts as empty; the empty message shows and any earlier
        // adapter stays attached.
        final boolean empty = (list == null || list.size() == 0);

        showEmpty(empty);

        if (empty) {
            return;
        }

        //NOTE 소팅 제목 처리를 위해
        final RaceMarathonObject headerItem = marathons.get(0);
        headerItem.setSortType(sortIndex + 1);
        marathons.add(0, headerItem);

        marathonAdapter = new MarathonRaceAdapter(activity, marathons, true);
        marathonAdapter.setListener(this);

        //페이지 처리
        recyclerView.clearOnScrollListeners();
        // The cast needs the RecyclerView to already hold a LinearLayoutManager, since none is set
        // in this class; each page number the listener reports goes through loadMore.
        recyclerView.addOnScrollListener(new EndlessRecyclerListener((LinearLayoutManager) recyclerView.getLayoutManager(), 10, true) {
            @Override
            public void loadPage(int page) {
                Logger.log("onLoadMore : " + page);
                loadMore(page);
            }
        });

        recyclerView.setAdapter(marathonAdapter);
    }

    @Override
    public void onSortClick() {
        // Opens a single-choice dialog preselected at sortIndex; the chosen position comes back as
        // an Integer in onConveyData.
        popupManager.showSingleChoice(AppUtilKt.getFragmentText(this, 5771), sortTypes, sortIndex, new AdCallback() {
            @Override
            public void onConveyData(Object obj) {
                sortIndex = (Integer) obj;
                // The header row is relabelled at once, and then page 0 is reloaded so its
                // response rebuilds the list in the new order.
                if (marathons != null && marathons.size() > 0) {
                    //NOTE 소팅 제목 업데이트를 위해
                    final RaceMarathonObject item = marathons.get(0);

                    item.setSortType(sortIndex + 1);
                    marathons.set(0, item);
                    marathonAdapter.updateItem(0, item);
                }
                loadMore(0);
            }
        });
    }

    @Override
    public void onRaceClick(RaceMarathonObject marathon) {
        openMarathonDetail(marathon.getMarathonID());
    }

    /**
     * Only network connectivity is checked; when offline it shows dialog 21, whose confirm and
     * back actions both switch to the plan menu, and it returns false so the caller skips loading.
     */
    protected boolean checkLoginState() {
        final boolean isConnected = AppUtil.isNetworkConnected(activity);

        if (!isConnected) {
            popupManager.createDialog(21, new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(AlertDialog dialog) {
                    super.onPositive(dialog);
                    openPlanMenu();
                }
            }, new MaterialDialog.BackCallBack() {
                @Override
                public void doBackKeyClick() {
                    openPlanMenu();
                }
            }).show();
        }
        return isConnected;
    }

    /**
     * Reloads page 0 of the current tab, which rebuilds the list when it succeeds.
     */
    public void onRefresh() {
        Logger.log("onRefresh");
        loadMore(0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null if the context is not an Activity, and the PopupManager built below
        // then receives that null.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }

        appManager = AppSession.getInstance(context);
        popupManager = new PopupManager(activity);

        // The user is read once here; every later request uses these credentials until the
        // fragment attaches again.
        user = appManager.getUser();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.race_marathon_list_frag, container, false);

        bindViews(view);

        // Only the TOTAL tab loads on its own, and only when online; other tabs wait for onRefresh
        // or a sort choice.
        if (tabType == RaceEnum.MarathonListTabType.TOTAL) {
            if (checkLoginState()) {
                firstLoad = false;
                loadTotalList(0);
            }
        }

        return view;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        // Fills appManager, popupManager and user the same way as onAttach(Context) but leaves the
        // activity field untouched.
        super.onAttach(activity);

        appManager = AppSession.getInstance(activity);
        popupManager = new PopupManager(activity);
        user = appManager.getUser();
    }
}
