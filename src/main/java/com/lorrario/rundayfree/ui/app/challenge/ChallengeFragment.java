/*
 * Shows the challenge main screen: summary counts and three lists (invited, joined, available)
 * filled from one getChallengeMain network call. Each onResume and each swipe-to-refresh goes
 * through reload(), which clears the empty flags and drops the adapters. fetchChallengeMain() then
 * stores the response lists in fields, sets the flags, and calls the refresh methods, which show
 * or hide each section. The flags are shared state: they must be set before the init methods run,
 * because those methods read them to decide visibility. A toolbar menu and a create button open
 * the tutorial, list and create screens; creating first sends a server check.
 */
package com.lorrario.rundayfree.ui.app.challenge;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuProvider;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.ReqChallengeBase;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.ResChallengeMain;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeAvailableCountObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeMainObject;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.ui.app.challenge.view.activity.ChallengeCreateActivity;
import com.lorrario.rundayfree.ui.app.challenge.view.activity.ChallengeDetailActivity;
import com.lorrario.rundayfree.ui.app.challenge.view.activity.ChallengeInvitedListActivity;
import com.lorrario.rundayfree.ui.app.challenge.view.activity.ChallengeTutorialActivity;
import com.lorrario.rundayfree.ui.app.BaseFragment;

import app.version.ApiResponse;

import listener.ItemClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import app.binding.FragmentChallengeBinding;

import app.challenge.adapter.ChallengeMainAdapter;

import app.prefs.MintyPreferenceManager;

import app.network.CommunityApiClient;


import util.SingleClickListener;

public class ChallengeFragment extends BaseFragment implements ItemClickListener<ChallengeMainObject>, MenuProvider {

    /**
     * Body of the most recent successful getChallengeMain response; it is replaced on every load
     * and only read inside that callback.
     */
    ResChallengeMain mainResponse;

    private FragmentChallengeBinding binding;

    private ChallengeMainAdapter availableAdapter;
    private ChallengeMainAdapter invitedAdapter;
    private ChallengeMainAdapter joinedAdapter;

    /**
     * Set to true by the response handler when a list is null or has no items, and reset to false
     * at the start of each reload(); the init methods hide a section while its flag is true.
     */
    private boolean invitedEmpty = false;
    private boolean joinedEmpty  = false;
    private boolean availableEmpty = false;

    /**
     * These start as empty lists but are replaced by the response fields, which may be null; the
     * empty flags keep a null list from reaching an adapter.
     */
    private List<ChallengeMainObject> invitedList = new ArrayList<>();
    /**
     * Taken from the response's invitedCount rather than from the list size, so the header can
     * show a count that differs from the rows shown.
     */
    private int invitedCount = 0;
    private List<ChallengeMainObject> joinedList = new ArrayList<>();
    private List<ChallengeMainObject> availableList  = new ArrayList<>();

    /**
     * Read from the app_pref preferences in initViews; when false, the create button and the
     * create menu item are hidden, and both click paths check it again before doing anything.
     */
    private boolean uccEnabled;


    /**
     * Either hides the invitation header and list, or shows them and binds a new adapter over
     * invitedList; no adapter is created in the empty case, so invitedAdapter stays null.
     */
    private void initInvitedAdapter() {
        if(invitedEmpty) {
            binding.contentLayout.inviteChallengeLayout.setVisibility(View.GONE);
            binding.contentLayout.inviteChallengeList.setVisibility(View.GONE);
        } else {
            binding.contentLayout.inviteChallengeLayout.setVisibility(View.VISIBLE);
            binding.contentLayout.inviteChallengeList.setVisibility(View.VISIBLE);

            // Fills the "{0}" placeholder of the localized header with the server count, so a
            // count of 4 turns "{0}" into "4"; initViews put an empty string there until this
            // runs.
            binding.contentLayout.challengeInviteText.setText(AppUtilKt.getLocalizedText(requireContext(), 6597)
                    .replace("{0}", String.valueOf(invitedCount)));

            invitedAdapter = new ChallengeMainAdapter(getContext(), invitedList, this, false);
            binding.contentLayout.inviteChallengeList.setAdapter(invitedAdapter);
        }
    }

    /**
     * Same show-or-bind pattern as the invitation section, for the joined list and its header.
     */
    private void initJoinedAdapter() {
        if(joinedEmpty) {
            binding.contentLayout.challengeJoinedText.setVisibility(View.GONE);
            binding.contentLayout.myChallengeList.setVisibility(View.GONE);
        } else {
            binding.contentLayout.challengeJoinedText.setVisibility(View.VISIBLE);
            binding.contentLayout.myChallengeList.setVisibility(View.VISIBLE);
            joinedAdapter = new ChallengeMainAdapter(getContext(), joinedList, this, false);
            binding.contentLayout.myChallengeList.setAdapter(joinedAdapter);
        }
    }

    /**
     * Writes the three summary counts through formatCountOrDash; a null counts object leaves
     * whatever text is already shown.
     */
    private void bindAvailableCounts(@Nullable ChallengeAvailableCountObject counts) {

        if(counts != null) {
            try {
                binding.situationLayout.countText.setText(AppUtilKt.formatCountOrDash(counts.official, false));
                binding.situationLayout.inviteCountText.setText(AppUtilKt.formatCountOrDash(counts.unofficial, false));
                binding.situationLayout.peopleText.setText(AppUtilKt.formatCountOrDash(counts.userCount, false));
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * One decoration instance, created lazily and added to all three recyclers.
     */
    private DividerItemDecoration divider;
    private DividerItemDecoration getDivider() {
        if(divider == null) {

            divider = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL) {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Positions come from the adapter and the total from the RecyclerView state;
                    // with 3 items, positions 0 and 1 get the normal offset and position 2 gets an
                    // empty rect, so no gap is reserved below the last row.
                    int position = parent.getChildAdapterPosition(view);
                    int itemCount = state.getItemCount();
                    // no divider after the last item
                    if(position == itemCount -1) {
                        outRect.setEmpty();
                    } else {
                        super.getItemOffsets(outRect, view, parent, state);
                    }
                }
            };

            // The divider drawable replaces the default one from DividerItemDecoration; getDivider
            // must run after the fragment has a context.
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.rv_hor_divider_ee);
            divider.setDrawable(drawable);
        }

        return divider;
    }

    public static ChallengeFragment newInstance() {

        return new ChallengeFragment();
    }


    @Override
    protected boolean isBottomBarVisible() {
        return false;
    }

    @Override
    protected boolean hasBackButton() {
        return false;
    }

    /**
     * Loading happens in reload(), which onResume and swipe-to-refresh call, so this hook is left
     * empty.
     */
    @Override
    protected void loadData() {
    }

    @Override
    protected boolean isStatusBarVisible() {
        return true;
    }

    @Override
    protected boolean usesAsyncLoad() {
        return true;
    }

    @Override
    protected boolean isAppBarVisible() {
        return true;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {

        // Sets static, localized labels first; the data-driven texts are set later from the
        // network response.
        setToolbarTitle(AppUtilKt.getLocalizedText(activity, 5950));

        binding.situationLayout.officeTitleText.setText(AppUtilKt.getLocalizedText(activity, 6394));
        binding.situationLayout.openTitleText.setText(AppUtilKt.getLocalizedText(activity, 6395));

        binding.situationLayout.uccTitleText.setText(AppUtilKt.getLocalizedText(activity, 6396));
        binding.situationLayout.peopleTitleText.setText(AppUtilKt.getLocalizedText(activity, 6397));

        binding.situationLayout.infoText.setText(AppUtilKt.getLocalizedText(activity, 6395));

        // Puts an empty string in the placeholder so no raw "{0}" shows before the count arrives.
        binding.contentLayout.challengeInviteText.setText(AppUtilKt.getLocalizedText(requireContext(), 6597)
                .replace("{0}", ""));

        binding.contentLayout.challengeJoinedText.setText(AppUtilKt.getLocalizedText(requireContext(), 6402));
        binding.contentLayout.challengeJoinText.setText(AppUtilKt.getLocalizedText(requireContext(), 6403));
        binding.contentLayout.emptyText.setText(AppUtilKt.getLocalizedText(requireContext(), 5961));


        // Listeners and recycler setup run once per view; the adapters themselves are attached
        // only after data loads.
        setupListeners();
        setupInvitedRecycler();
        setupJoinedRecycler();
        setupAvailableRecycler();

        // On first use, when the tutorial preference is still false, the tutorial opens in
        // first-run mode (true); the menu entry opens it with false.
        if(!isTutorialShown()) {
            openTutorial(true);
        }


        uccEnabled = prefs.getBoolean("app_pref", getString(R.string.app_ucc_challenge), false);

        if (!uccEnabled) {
            binding.createButton.setVisibility(View.GONE);
        }

        // SingleClickListener wraps the click; the handler checks uccEnabled again even though the
        // button is hidden when it is false.
        binding.createButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (uccEnabled) {
                    checkAndCreateChallenge();
                }
            }
        });

    }

    private void setupListeners() {

        // Swipe-to-refresh clears its spinner right away and reloads; see onRefreshData.
        binding.swipeRefreshLayout.setOnRefreshListener(this::onRefreshData);

        binding.contentLayout.scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Pull-to-refresh works only while the nested scroll view is at the very top, so a
                // downward drag inside scrolled content scrolls the content instead of starting a
                // refresh.
                binding.swipeRefreshLayout.setEnabled(scrollY == 0);
            }
        });
    }

    private void setupInvitedRecycler() {

        binding.contentLayout.inviteChallengeList.setHasFixedSize(true);
        binding.contentLayout.inviteChallengeList.setHasFixedSize(true);
        // Item animations are turned off on all three recyclers, so swapping in new data does not
        // animate the rows.
        binding.contentLayout.inviteChallengeList.setItemAnimator(null);
        binding.contentLayout.inviteChallengeList.addItemDecoration(getDivider());
        // Tapping the invitation header opens the list screen with extra_select_list set to 1.
        binding.contentLayout.inviteChallengeLayout.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                openJoinedList();
            }
        });
    }

    private void setupJoinedRecycler() {

        binding.contentLayout.myChallengeList.setHasFixedSize(true);
        binding.contentLayout.myChallengeList.setItemAnimator(null);
        binding.contentLayout.myChallengeList.addItemDecoration(getDivider());
    }

    private void setupAvailableRecycler() {

        binding.contentLayout.challengeList.setHasFixedSize(true);
        binding.contentLayout.challengeList.setItemAnimator(null);
        binding.contentLayout.challengeList.addItemDecoration(getDivider());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is inflated and rootView is assigned before super.onCreateView runs; the
        // value super returns is ignored, and the binding root is what the fragment returns.
        binding = FragmentChallengeBinding.inflate(inflater, container, false);
        rootView  = binding.getRoot();

        super.onCreateView(inflater, container, savedInstanceState);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered with the view's lifecycle at RESUMED, so AndroidX adds the menu only while
        // the view is resumed and removes it when it drops below that or is destroyed.
        requireActivity().addMenuProvider(this, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the lists when the user comes back from the detail,
        // create or list screens.
        reload();
    }


    private boolean isTutorialShown() {
        String key = getContext().getString(R.string.app_challenge_tutorial);
        // Reads the flag from the app_pref store with a default of false, so a missing value
        // counts as "tutorial not shown yet".
        return MintyPreferenceManager.getInstance(getContext()).getBoolean("app_pref", key, false);
    }

    @Override
    public void onClick(ChallengeMainObject item) {
        openDetail(item);
    }

    //===================== menu ===================
    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {

        menuInflater.inflate(R.menu.challenge_main_menu, menu);

        // Hides the create entry when uccEnabled is false; the titles below are still set on all
        // three items, including the hidden one.
        if (!uccEnabled) {
            menu.findItem(R.id.challenge_create).setVisible(false);
        }

        menu.findItem(R.id.challenge_tutorial).setTitle(AppUtilKt.getLocalizedText(activity, 5959));
        menu.findItem(R.id.challenge_create).setTitle(AppUtilKt.getLocalizedText(activity, 6554));
        menu.findItem(R.id.challenge_finish).setTitle(AppUtilKt.getLocalizedText(activity, 5960));

    }

    @Override
    public void onMenuClosed(Menu menu) {
        MenuProvider.super.onMenuClosed(menu);
    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {

        // Goes through the inherited menuSingleClickListener, so handleMenuItem runs only when
        // that listener lets the click through.
        return menuSingleClickListener.onSingleClick(()-> handleMenuItem(menuItem));
    }

    private boolean handleMenuItem(MenuItem menuItem) {

        int id = menuItem.getItemId();
        // The finish item opens the list screen with extra_select_list 0, the tutorial item opens
        // the tutorial in menu mode (false), and any other id does nothing.
        switch (id) {

            case R.id.challenge_create:
                if (uccEnabled) {
                    checkAndCreateChallenge();
                }
                break;
            case R.id.challenge_finish:
                openInvitedList();
                break;
            case R.id.challenge_tutorial:
                openTutorial(false);
                break;
        }

        // Returns false for every item, including the ones handled above.
        return false;
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        MenuProvider.super.onPrepareMenu(menu);
    }

    private void onRefreshData() {
        // The spinner is stopped before reload starts, so it does not wait for the network answer.
        binding.swipeRefreshLayout.setRefreshing(false);
        reload();
    }

    private void checkAndCreateChallenge() {

        // Without a logged-in user no request is sent and nothing is shown.
        if (user == null) {
            return;
        }

        // The current device time, formatted by AppUtils, is sent with the user's uid, access
        // token and LSeq.
        String localDate = AppUtils.formatDateTime(new Date());
        ReqChallengeBase model = new ReqChallengeBase(getContext(), user.getUid(), user.getAccessToken(), user.getLSeq(), localDate);

        // The request goes through closeChallenge; the screen reacts only to the Result code in
        // the body.
        CommunityApiClient.create(getContext()).closeChallenge(model, new Callback<ApiResponse>() {

            @Override
            public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> res) {

                ApiResponse response = res.body();
                // A response without a body ends here silently, with no dialog.
                if (response == null) return;

                switch (response.Result) {

                    // Only result 30000 opens the create screen; 28010 and 28016 each show their
                    // own dialog, and any other code goes to the shared error check.
                    case 30000:
                        Intent intent = new Intent(getContext(), ChallengeCreateActivity.class);                       // 챌린지 생성화면으로 이동.
                        startActivity(intent);
                        break;
                    case 28010:
                        showJoinLimitDialog();
                        break;
                    case 28016:
                        showCreateLimitDialog();
                        break;
                    default:
                        // The button callbacks only call through to their super versions, and the
                        // runnable passed is the empty doNothing.
                        popupManager.checkCommonError(getContext(), user, response, new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onNegative(AlertDialog dialog) {
                                super.onNegative(dialog);
                            }

                            @Override
                            public void onPositive(AlertDialog dialog) {
                                super.onPositive(dialog);
                            }
                        }, ()-> doNothing());
                        break;
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t) {
                // A network failure is only printed; the user sees no message.
                t.printStackTrace();
            }
        });
    }

    private void openDetail(ChallengeMainObject item) {

        Intent intent = new Intent(getContext(), ChallengeDetailActivity.class);
        // The detail screen receives the row's challengeID under extra_challenge_id.
        intent.putExtra("extra_challenge_id", item.challengeID);

        startActivity(intent);
    }

    private void openInvitedList() {

        Intent intent = new Intent(getContext(), ChallengeInvitedListActivity.class);
        // Both list openers start the same activity and differ only in extra_select_list: 0 here,
        // 1 in openJoinedList.
        intent.putExtra("extra_select_list", 0);

        startActivity(intent);
    }

    private void openJoinedList() {

        Intent intent = new Intent(getContext(), ChallengeInvitedListActivity.class);
        intent.putExtra("extra_select_list", 1);

        startActivity(intent);
    }

    private void openTutorial(boolean isTutorial) {

        Intent intent = new Intent(getContext(), ChallengeTutorialActivity.class);
        // True marks the automatic first-run opening from initViews; the menu passes false.
        intent.putExtra("extra_tutorial_is_tutorial", isTutorial);

        startActivity(intent);
    }

    private static void doNothing() {

    }

    private void reload() {

        // Flags go back to false, so each load decides emptiness only from the new response.
        availableEmpty = false;
        invitedEmpty = false;
        joinedEmpty = false;

        // Dropping the adapters makes the refresh methods take their init path, so a section that
        // was empty last time is shown again when it now has data.
        invitedAdapter = null;
        joinedAdapter = null;
        availableAdapter = null;

        binding.contentLayout.scrollView.scrollTo(0, 0);

        // With no network the method stops after the reset, and the views keep whatever they
        // showed before.
        if(!AppUtil.isNetworkConnected(activity)) return;

        // The available list and its header are hidden until the response decides whether to show
        // them again.
        binding.contentLayout.challengeList.setVisibility(View.GONE);
        binding.contentLayout.challengeJoinText.setVisibility(View.GONE);

        fetchChallengeMain();
    }

    private void fetchChallengeMain() {

        String localDate = AppUtils.formatDateTime(new Date());

        // Uses user without a null check, unlike checkAndCreateChallenge.
        CommunityApiClient.create(getContext())
                .getChallengeMain(user.getUid(), user.getAccessToken(), user.getLSeq(), localDate, new Callback<ResChallengeMain>() {

                    @Override
                    public void onResponse(Call<ResChallengeMain> call, Response<ResChallengeMain> res) {

                        // An answer that arrives after the user left the screen is dropped; the
                        // next resume loads again.
                        if (!isAdded()) return;

                        // Non-2xx answers are ignored; only a transport failure reaches onFailure
                        // and its dialog.
                        if (!res.isSuccessful()) return;

                        mainResponse  = res.body();

                        if(mainResponse != null) {
                            // The fields are overwritten with the response lists, which may be
                            // null; the checks below turn null or empty into the matching flag.
                            invitedList = mainResponse.invitedlist;
                            invitedCount = mainResponse.invitedCount;

                            joinedList = mainResponse.joinedlist;
                            availableList  = mainResponse.availablelist;

                            // empty 처리 1.
                            if(invitedList == null || invitedList.size() == 0) {
                                invitedEmpty = true;
                            }

                            if(joinedList == null || joinedList.size() == 0) {
                                joinedEmpty = true;
                            }

                            if(availableList == null || availableList.size() == 0) {
                                availableEmpty = true;
                            }

                            // available counts
                            bindAvailableCounts(mainResponse.availableCounts);

                            // invitation
                            refreshInvitedList();

                            // joined
                            refreshJoinedList();

                            // available
                            refreshAvailableList();

                            // empty all 처리
                            showEmptyState(invitedEmpty && joinedEmpty && availableEmpty);
                        }
                    }

                    @Override public void onFailure(Call<ResChallengeMain> call, Throwable t) {
                        // Unlike onResponse, this does not check isAdded before showing the
                        // dialog.
                        popupManager.createDialog(21).show();
                    }
                });

    }

    /**
     * Binds a new adapter when none exists, otherwise hands the new list to the existing adapter
     * through setItems.
     */
    private void refreshAvailableList() {
        if(availableAdapter == null) {
            initAvailableAdapter();
        } else {
            availableAdapter.setItems(availableList);
        }
    }

    /**
     * Switches between the empty message and the content layout; the two are always shown one at a
     * time.
     */
    private void showEmptyState(boolean empty) {
        if(empty){
            binding.contentLayout.emptyText.setVisibility(View.VISIBLE);
            binding.contentLayout.rootLayout.setVisibility(View.GONE);
        } else {
            binding.contentLayout.emptyText.setVisibility(View.GONE);
            binding.contentLayout.rootLayout.setVisibility(View.VISIBLE);
        }
    }

    private void refreshInvitedList() {

        if(invitedAdapter == null) {
            initInvitedAdapter();
        } else {
            invitedAdapter.setItems(invitedList);
        }
    }

    private void refreshJoinedList() {
        if(joinedAdapter == null) {
            initJoinedAdapter();
        } else {
            joinedAdapter.setItems(joinedList);
        }
    }


    private void showCreateLimitDialog() {
        // Creates popup 1208 with the literal text "10" as its first argument and shows it.
        popupManager.createDialog(1208, String.valueOf(10), null, null).show();
    }

    private void showJoinLimitDialog() {
        // Creates popup 1207 with the literal text "3" as its first argument.
        popupManager.createDialog(1207, String.valueOf(3), null, null).show();
    }

    /**
     * Shows the available header and list with a new adapter, or keeps both hidden as reload left
     * them when the flag is set.
     */
    private void initAvailableAdapter() {
        if(availableEmpty) {
            binding.contentLayout.challengeJoinText.setVisibility(View.GONE);
            binding.contentLayout.challengeList.setVisibility(View.GONE);
        } else {
            binding.contentLayout.challengeJoinText.setVisibility(View.VISIBLE);
            binding.contentLayout.challengeList.setVisibility(View.VISIBLE);
            availableAdapter = new ChallengeMainAdapter(getContext(), availableList, this, false);
            binding.contentLayout.challengeList.setAdapter(availableAdapter);
        }
    }

}
