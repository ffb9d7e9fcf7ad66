/*
 * Shows a crew's settings list in one of two modes chosen by the "param_setting_screen" argument:
 * "SETTING" builds the general crew menu and "CREW_ALARM" builds the push notification switches.
 * onCreate reads the arguments and session objects, then onCreateView sets the title through the
 * NavigationListener, and initViews picks the mode, builds the item list, attaches a
 * SettingAdapter and starts the server loads that later fill in checked states and subtitles. User
 * actions come back through SettingActionListener: switch changes are sent by update calls, delete
 * and withdraw go through confirm dialogs to deleteCrew or withdrawCrew, and other item ids are
 * handed to the NavigationListener.
 */
package app.crew.feed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.User;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewPushSettingInfo;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewRunningFeedInfo;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewSettingInfo;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewDetailObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewPushSettingInfoObject;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import app.network.CommunityApiClient;
import app.prefs.AppConfig;
import app.prefs.AppSession;
import app.prefs.MintyPreferenceManager;
import app.settings.ui.SettingAdapter;
import app.version.ApiResponse;

import listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import navigation.NavigationListener;
import app.settings.listener.SettingActionListener;
import setting.SettingItem;

/**
 * 크루 설정/알림설정 Fragment
 */
public class CrewSettingFragment extends Fragment {

    /**
     * Crew being configured, read from the arguments and replaceable through updateCrewDetail; its
     * owner flag and member count decide which rows are built and which dialog a tap opens.
     */
    CrewDetailObject crewDetail;
    /**
     * Mode key, "SETTING" or "CREW_ALARM"; any other value gives an empty title and no adapter,
     * and a null value throws in every switch on it, as Java does for a null String.
     */
    String settingScreen;
    RecyclerView recyclerView;
    SettingAdapter adapter;
    /**
     * Rows for the current mode, rebuilt by buildSettingItems or buildCrewAlarmItems before being
     * handed to a new adapter.
     */
    List<SettingItem> items;
    User user;
    MintyPreferenceManager prefs;
    PopupManager popupManager;
    /**
     * Set only by newInstance and never stored in the arguments, so it is null when the system
     * recreates the fragment; every use checks for null first.
     */
    NavigationListener listener;

    // 푸시 설정 상태
    boolean pushEnabled;
    /**
     * With pushEnabled, a local copy of the four server push flags: loadPushSettings fills them,
     * each switch change updates one, and savePushSettings always sends all four together.
     */
    boolean newFeedAlarm;
    boolean commentAlarm;
    boolean likeAlarm;

    /**
     * Empty public constructor so the framework can recreate the fragment; all state comes from
     * the arguments that newInstance sets.
     */
    public CrewSettingFragment() { }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView so settingScreen and crewDetail exist when the title and list
        // are built.
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (listener != null) {
            // Title depends on settingScreen, which readArguments has already set by this point.
            listener.updateTitle(getSettingTitle());
        }
        View view = inflater.inflate(R.layout.setting_frag, container, false);
        initViews(view);
        return view;
    }

    /**
     * Assumes getArguments() is non-null, which holds for instances built by newInstance; the keys
     * must match the ones newInstance writes. User, preferences and PopupManager all need a
     * context, so this runs only after the fragment is attached.
     */
    private void readArguments() {
        settingScreen = getArguments().getString("param_setting_screen");
        crewDetail = getArguments().getParcelable("param_crew_detail_object");
        user = AppSession.getInstance(getContext()).getUser();
        prefs = MintyPreferenceManager.getInstance(getContext());
        popupManager = new PopupManager(getContext());
    }

    /**
     * Maps the mode to a localized title via getFragmentText; unknown modes return an empty
     * string.
     */
    private String getSettingTitle() {
        switch (settingScreen) {
            case "SETTING":
                return AppUtilKt.getFragmentText(this, 5284);
            case "CREW_ALARM":
                return AppUtilKt.getFragmentText(this, 5218);
            default:
                return "";
        }
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.rvSetting);
        // Fixed size and no item animator, so setChecked and setSubtitle updates redraw rows in
        // place without change animations.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.rv_hor_divider_ea));
        recyclerView.addItemDecoration(dividerItemDecoration);
        // Called last because each setup method assigns the adapter to recyclerView.
        setupContent();
    }

    /**
     * Only the two known modes get content; any other value leaves the list empty.
     */
    private void setupContent() {
        switch (settingScreen) {
            case "SETTING":
                setupSettings();
                break;
            case "CREW_ALARM":
                setupCrewAlarm();
                break;
        }
    }

    // ========== 크루 설정 ==========

    private void setupSettings() {
        // The list must exist before the adapter is created from it.
        buildSettingItems();

        adapter = new SettingAdapter(getContext(), items);
        adapter.setListener(new SettingActionListener() {
            @Override
            public void onItemClick(String itemId) {
                switch (itemId) {
                    case "CREW_DELETE":
                        // Deleting is allowed only with one member left; with 2 or more members
                        // the cannot-delete popup opens instead of the confirm dialog.
                        if (crewDetail.getMemberCount() > 1) {
                            showCannotDeleteDialog();
                        } else {
                            showDeleteCrewDialog();
                        }
                        break;
                    case "CREW_TERM":
                        String title = AppUtilKt.getLocalizedText(requireContext(), 5434);
                        String url = AppConfig.replaceLangTag(getContext(), "http://popup.service.example/terms/community_terms_{Lang}.html");
                        showTermsWebView(title, url);
                        break;
                    case "CREW_WITHDRAW":
                        // An owner cannot simply leave: with more than one member the failure
                        // popup shows, and as sole member the confirm dialog is opened with owner
                        // true, so confirming deletes the crew.
                        if (crewDetail.getIsOwner()) {
                            if (crewDetail.getMemberCount() > 1) {
                                showWithdrawFailedDialog();
                            } else {
                                showWithdrawDialog(true);
                            }
                        } else {
                            showWithdrawDialog(false);
                        }
                        break;
                    // Ids not handled here, such as CREW_ALARM, CREW_INFO, CREW_MANAGEMENT_MEMBER
                    // and CREW_DELEGATION_LEADER, are passed on as navigation targets.
                    default:
                        if (listener != null) {
                            listener.onNavigate(itemId);
                        }
                        break;
                }
            }

            @Override
            public void onValueChanged(String itemId, Object value) {
                switch (itemId) {
                    case "CREW_ADD_AUTO_RUNNING_RECORD":
                        saveAutoRecordSetting((Boolean) value);
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // The auto-record switch starts as built (checked) and is corrected when the server
        // answers; member info is fetched only for owners, because only they have the
        // CREW_MANAGEMENT_MEMBER row it updates.
        loadRunningFeedSetting();
        if (crewDetail.getIsOwner()) {
            loadMemberSettings();
        }
    }

    /**
     * Row order: general header, alarm, auto-record switch, then for owners a management header
     * with info, members and leader delegation, then terms, withdraw and, for owners only, delete
     * at the end.
     */
    private void buildSettingItems() {
        items = new ArrayList<>();

        items.add(SettingItem.createHeader(AppUtilKt.getFragmentText(this, 5290)));
        items.add(SettingItem.createTextItem("CREW_ALARM", AppUtilKt.getFragmentText(this, 5218),
                null, true));
        items.add(SettingItem.createSwitchItem("CREW_ADD_AUTO_RUNNING_RECORD",
                AppUtilKt.getFragmentText(this, 5291), true));

        if (crewDetail.getIsOwner()) {
            items.add(SettingItem.createHeader(AppUtilKt.getFragmentText(this, 5292)));
            items.add(SettingItem.createTextItem("CREW_INFO", AppUtilKt.getFragmentText(this, 5306),
                    null, true));
            items.add(SettingItem.createTextItem("CREW_MANAGEMENT_MEMBER", AppUtilKt.getFragmentText(this, 5294),
                    null, true));
            items.add(SettingItem.createTextItem("CREW_DELEGATION_LEADER", AppUtilKt.getFragmentText(this, 5295),
                    null, true));
        }

        items.add(SettingItem.createDivider());
        items.add(SettingItem.createTextItem("CREW_TERM", AppUtilKt.getFragmentText(this, 5434),
                null, true));
        items.add(SettingItem.createDivider());
        items.add(SettingItem.createTextItem("CREW_WITHDRAW", AppUtilKt.getFragmentText(this, 5298),
                null, false));
        if (crewDetail.getIsOwner()) {
            items.add(SettingItem.createTextItem("CREW_DELETE", AppUtilKt.getFragmentText(this, 5299),
                    null, false));
        }
    }

    /**
     * Sends the session credentials and crew id; only a Result of 30000 updates the auto-record
     * switch from isRunHistFeedAdd, while other results, non-2xx replies and network failures
     * leave it as built.
     */
    private void loadRunningFeedSetting() {
        CommunityApiClient.create(getContext()).getCrewRunningFeedInfo(
                user.getUid(), user.getAccessToken(), user.getLSeq(), crewDetail.getCrewID(),
                new Callback<ResCrewRunningFeedInfo>() {
                    @Override
                    public void onResponse(Call<ResCrewRunningFeedInfo> call, Response<ResCrewRunningFeedInfo> response) {
                        if (response.isSuccessful()) {
                            ResCrewRunningFeedInfo result = response.body();
                            if (result.Result == 30000) {
                                adapter.setChecked("CREW_ADD_AUTO_RUNNING_RECORD",
                                        result.getSettingInfo().isRunHistFeedAdd());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResCrewRunningFeedInfo> call, Throwable t) {}
                });
    }

    /**
     * Sends the switch state as 1 or 0; the adapter is not touched when the reply arrives.
     */
    private void saveAutoRecordSetting(boolean enabled) {
        CommunityApiClient.create(getContext()).updateCrewRunningFeed(
                user.getUid(), user.getAccessToken(), user.getLSeq(), crewDetail.getCrewID(),
                enabled ? 1 : 0,
                new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (response.isSuccessful()) {
                            int result = response.body().Result;
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {}
                });
    }

    /**
     * Shows the pending join count as the subtitle of the member-management row: a count of 3
     * gives "3", while 0 gives an empty subtitle. Also called from updateCrewDetail to refresh the
     * count.
     */
    private void loadMemberSettings() {
        CommunityApiClient.create(getContext()).getCrewSettingInfo(
                user.getUid(), user.getAccessToken(), user.getLSeq(), crewDetail.getCrewID(),
                new Callback<ResCrewSettingInfo>() {
                    @Override
                    public void onResponse(Call<ResCrewSettingInfo> call, Response<ResCrewSettingInfo> response) {
                        if (response.isSuccessful()) {
                            ResCrewSettingInfo result = response.body();
                            if (result.Result == 30000) {
                                String subtitle = result.getJoinWaitCount() > 0 ?
                                        result.getJoinWaitCount() + "" : "";
                                adapter.setSubtitle("CREW_MANAGEMENT_MEMBER", subtitle);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResCrewSettingInfo> call, Throwable t) {}
                });
    }

    // ========== 알림 설정 ==========

    private void setupCrewAlarm() {
        // Builds the alarm rows, attaches the adapter, then asks the server for the saved flags.
        buildCrewAlarmItems();

        adapter = new SettingAdapter(getContext(), items);
        adapter.setListener(new SettingActionListener() {
            @Override
            public void onValueChanged(String itemId, Object value) {
                switch (itemId) {
                    case "CREW_ALARM_PUSH":
                        pushEnabled = (Boolean) value;
                        applyAlarmSettings();
                        savePushSettings();
                        break;
                    case "CREW_ALARM_NEW_FEED":
                        newFeedAlarm = (Boolean) value;
                        savePushSettings();
                        break;
                    case "CREW_ALARM_COMMENT":
                        commentAlarm = (Boolean) value;
                        savePushSettings();
                        break;
                    case "CREW_ALARM_LIKE":
                        likeAlarm = (Boolean) value;
                        savePushSettings();
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);

        loadPushSettings();
    }

    /**
     * All switches start checked until loadPushSettings applies the server values; requireContext
     * throws if the fragment is not attached.
     */
    private void buildCrewAlarmItems() {
        items = new ArrayList<>();
        items.add(SettingItem.createSwitchItem("CREW_ALARM_PUSH",
                AppUtilKt.getLocalizedText(requireContext(), 5300), true));
        items.add(SettingItem.createHeader(AppUtilKt.getLocalizedText(requireContext(), 5301)));
        items.add(SettingItem.createSwitchItem("CREW_ALARM_NEW_FEED",
                AppUtilKt.getLocalizedText(requireContext(), 5302), true));
        items.add(SettingItem.createSwitchItem("CREW_ALARM_COMMENT",
                AppUtilKt.getLocalizedText(requireContext(), 5303), true));
        items.add(SettingItem.createSwitchItem("CREW_ALARM_LIKE",
                AppUtilKt.getLocalizedText(requireContext(), 5304), true));
    }

    /**
     * With push on, the three sub-switches show their stored flags; with push off, all four show
     * unchecked while newFeedAlarm, commentAlarm and likeAlarm keep their values, so turning push
     * back on brings the earlier states back.
     */
    private void applyAlarmSettings() {
        if (pushEnabled) {
            adapter.setChecked("CREW_ALARM_PUSH", true);
            adapter.setChecked("CREW_ALARM_NEW_FEED", newFeedAlarm);
            adapter.setChecked("CREW_ALARM_COMMENT", commentAlarm);
            adapter.setChecked("CREW_ALARM_LIKE", likeAlarm);
            adapter.setEnabledFlag("CREW_ALARM_NEW_FEED", false);
            adapter.setEnabledFlag("CREW_ALARM_COMMENT", false);
            adapter.setEnabledFlag("CREW_ALARM_LIKE", false);
        } else {
            adapter.setChecked("CREW_ALARM_PUSH", false);
            adapter.setChecked("CREW_ALARM_NEW_FEED", false);
            adapter.setChecked("CREW_ALARM_COMMENT", false);
            adapter.setChecked("CREW_ALARM_LIKE", false);
            adapter.setEnabledFlag("CREW_ALARM_NEW_FEED", true);
            adapter.setEnabledFlag("CREW_ALARM_COMMENT", true);
            adapter.setEnabledFlag("CREW_ALARM_LIKE", true);
        }
    }

    /**
     * Only a Result of 30000 copies the server flags into the fields and redraws the rows; other
     * replies keep the initial all-checked rows.
     */
    private void loadPushSettings() {
        CommunityApiClient.create(getContext()).getCrewPushSettingInfo(
                user.getUid(), user.getAccessToken(), user.getLSeq(), crewDetail.getCrewID(),
                new Callback<ResCrewPushSettingInfo>() {
                    @Override
                    public void onResponse(Call<ResCrewPushSettingInfo> call, Response<ResCrewPushSettingInfo> response) {
                        if (response.isSuccessful()) {
                            ResCrewPushSettingInfo result = response.body();
                            if (result.Result == 30000) {
                                CrewPushSettingInfoObject settingInfo = result.getSettingInfo();
                                pushEnabled = settingInfo.isNotice();
                                newFeedAlarm = settingInfo.isFeedNew();
                                commentAlarm = settingInfo.isComment();
                                likeAlarm = settingInfo.isLike();
                                applyAlarmSettings();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResCrewPushSettingInfo> call, Throwable t) {}
                });
    }

    /**
     * Sends push, new feed, comment and like as 1 or 0 in one request; for example push off with
     * only comment stored on sends 0, 0, 1, 0, because stored sub-flags are not cleared when push
     * is switched off.
     */
    private void savePushSettings() {
        CommunityApiClient.create(getContext()).updateCrewPushSetting(
                user.getUid(), user.getAccessToken(), user.getLSeq(), crewDetail.getCrewID(),
                pushEnabled ? 1 : 0,
                newFeedAlarm ? 1 : 0,
                commentAlarm ? 1 : 0,
                likeAlarm ? 1 : 0,
                new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (response.isSuccessful()) {
                            int result = response.body().Result;
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {}
                });
    }

    // ========== 크루 탈퇴/삭제 다이얼로그 ==========

    private void showDeleteCrewDialog() {
        // Positive button runs deleteCrew; the negative button adds nothing to the base callback.
        popupManager.createDialog(1065, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog d) {
                super.onPositive(d);
                deleteCrew();
            }

            @Override
            public void onNegative(AlertDialog d) {
                super.onNegative(d);
            }
        }).show();
    }

    /**
     * Shown both before asking, when members remain, and after the server answers 25004 to a
     * delete.
     */
    private void showCannotDeleteDialog() {
        popupManager.createDialog(1066).show();
    }

    private void showWithdrawDialog(boolean owner) {
        // owner is true only for an owner who is the sole member, so confirming deletes the crew
        // rather than leaving it.
        popupManager.createDialog(1063, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog d) {
                super.onPositive(d);
                if (owner) {
                    deleteCrew();
                } else {
                    withdrawCrew();
                }
            }

            @Override
            public void onNegative(AlertDialog d) {
                super.onNegative(d);
            }
        }).show();
    }

    private void showWithdrawFailedDialog() {
        popupManager.createDialog(1064).show();
    }

    /**
     * Result 25004 reopens the cannot-delete popup and 30000 closes the host; other results and
     * network failures leave the screen as it is.
     */
    private void deleteCrew() {
        CommunityApiClient.create(getContext()).deleteCrew(
                user.getUid(), user.getAccessToken(), user.getLSeq(), crewDetail.getCrewID(),
                new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (response.isSuccessful()) {
                            switch (response.body().Result) {
                                // The braces only scope the case; the break after them ends it.
                                case 25004: {
                                    showCannotDeleteDialog();
                                }
                                break;
                                case 30000: {
                                    // RESULT_CODE_CREW_DELETE tells the caller of the hosting activity that
                                    // the crew was deleted. withdrawCrew uses RESULT_CODE_CREW_OUT for leaving.
                                    // Both assume the fragment is still attached.
                                    getActivity().setResult(BaseActivity.RESULT_CODE_CREW_DELETE);
                                    getActivity().finish();
                                }
                                break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {}
                });
    }

    private void withdrawCrew() {
        // Same flow as deleteCrew with the leave request: 25007 shows the withdraw-failed popup
        // and 30000 finishes the activity.
        CommunityApiClient.create(getContext()).leaveCrew(
                user.getUid(), user.getAccessToken(), user.getLSeq(), crewDetail.getCrewID(),
                new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (response.isSuccessful()) {
                            switch (response.body().Result) {
                                case 25007: {
                                    showWithdrawFailedDialog();
                                }
                                break;
                                case 30000: {
                                    getActivity().setResult(BaseActivity.RESULT_CODE_CREW_OUT);
                                    getActivity().finish();
                                }
                                break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {}
                });
    }

    // ========== 공통 ==========

    public void showTermsWebView(String labelTerms, String url) {
        // The close label comes from localized text 1; the click handler only dismisses the web
        // view dialog.
        String closeText = AppUtilKt.getFragmentText(this, 1);
        popupManager.showWebView(labelTerms, url, closeText, new ItemClickListener<Dialog>() {
            @Override
            public void onClick(Dialog data) {
                data.dismiss();
            }
        });
    }

    /**
     * Replaces the crew object; in SETTING mode the pending-join subtitle is reloaded for owners.
     * The row list is not rebuilt, so rows stay as they were first built.
     */
    public void updateCrewDetail(CrewDetailObject crewDetail) {
        this.crewDetail = crewDetail;
        switch (settingScreen) {
            case "SETTING":
                if (crewDetail.getIsOwner()) {
                    loadMemberSettings();
                }
                break;
        }
    }

    /**
     * Both argument keys must match those in readArguments; the listener is stored on the
     * instance, not in the bundle.
     */
    public static final CrewSettingFragment newInstance(String screenType, NavigationListener listener, CrewDetailObject crewDetail) {
        CrewSettingFragment fragment = new CrewSettingFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString("param_setting_screen", screenType);
        bundle.putParcelable("param_crew_detail_object", crewDetail);
        fragment.setArguments(bundle);
        fragment.listener = listener;
        return fragment;
    }

}
