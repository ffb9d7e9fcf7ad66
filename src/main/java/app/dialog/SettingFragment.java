/*
 * Shows one settings screen picked by the key in the fragment arguments. onCreate reads the key
 * and asks createScreen for a provider. When there is one, its title and adapter fill the list;
 * otherwise the fragment builds its own push-switch list or language radio list. Push switches
 * keep their state in four boolean fields, which are mirrored to the "setting_pref" preferences
 * and to the adapter. The all-push switch cascades to its children, and each child change syncs
 * back to it. Changes are sent to the server, and confirmation dialogs come from the popup
 * manager.
 */
package app.dialog;

import app.settings.AccountSettingsPage;
import app.settings.MainSettingsPage;
import app.settings.FriendSettingPage;
import app.settings.HeightWeightSettings;
import app.settings.MusicSettingsPage;
import app.settings.PlanCountSettings;
import app.settings.RemoveAdSettingsProvider;
import app.settings.SettingsProvider;
import app.settings.CallVibrationSettingsProvider;
import app.settings.PeldeDexSettingsProvider;
import app.settings.TermsSettingsPage;
import app.settings.TrainerVoiceSettingsPage;
import app.settings.UnitSettingPage;
import app.settings.WearOSMembershipSettingProvider;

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
import com.lorrario.rundayfree.common.dialog.spinnerdatepicker.DateTimeUtils;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.push.ReqPushSettig;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;

import app.settings.ui.SettingAdapter;
import app.settings.ui.TitledRadioAdapter;
import app.prefs.AppConfig;
import app.prefs.AppSession;
import app.prefs.MintyPreferenceManager;
import app.network.CommunityApiClient;
import app.version.ApiResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import logging.Logger;

import setting.RadioItem;
import setting.SettingItem;

import app.settings.listener.SettingActionListener;
import app.settings.listener.SettingsNavigator;

import listener.ItemClickListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import analytics.Analytics;

/**
 * 설정 Fragment - 설정 리스트를 보여주는 화면
 */
public class SettingFragment extends Fragment {
    /**
     * Set only by newInstance and not stored in the arguments; title and language calls are
     * skipped when it is null.
     */
    private SettingsNavigator callback;     // 화면 제목과 언어 변경을 전달하는 callback
    /**
     * Read in onCreate from "extra_setting_screen"; it is "" when the argument is absent, and it
     * stays null when there are no arguments at all.
     */
    private String screenKey;   // 설정 화면 키

    private RecyclerView recyclerView;
    /**
     * Holds either the push-switch adapter or, through attachScreen, the provider's adapter.
     */
    private SettingAdapter pushAdapter;

    //push
    private List<SettingItem> pushItems;
    /**
     * Cached switch values that loadPushSettings overwrites; setPushEnabled compares against them
     * to decide whether anything needs to be written.
     */
    boolean allPush = false;
    boolean normalPush = true;
    boolean friendPush = true;
    boolean eventPush = false;

    /**
     * This and the next two fields are set in onCreate before createScreen runs, because the
     * providers receive popupManager and prefs.
     */
    private MintyPreferenceManager prefs;

    private PopupManager popupManager;
    private User user;

    /**
     * Used only on the LANGUAGE screen, where loadLanguages fills the list and initLanguageList
     * builds the adapter.
     */
    TitledRadioAdapter languageAdapter;
    List<RadioItem> languages;
    /**
     * Null for the PUSH and LANGUAGE keys and for any key createScreen does not know.
     */
    @Nullable
    private SettingsProvider screen;

    /**
     * Negative only dismisses the dialog. Positive stores -1 as the resource version and the
     * chosen key as the app language, selects the item, wraps the context locale, and then tells
     * the navigator.
     */
    private void showLanguageConfirm(final RadioItem item) {
        popupManager.createDialog(1021, new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(@NonNull AlertDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(@NonNull AlertDialog dialog) {
                super.onPositive(dialog);
                // 리소스 버전 초기화
                prefs.putInt("app_pref", getString(R.string.app_resource_version), -1);
                prefs.putStringPref("app_pref", getString(R.string.app_language), item.getKey());

                languageAdapter.selectItem(item);
                String language = languageName(item.getKey());
                // languageName returns "" for anything but the two known languages, so no event is
                // logged for them.
                if (!language.isEmpty())
                    Analytics.logEvent("버튼선택","설정_언어_" + language);

                AppUtils.LocaleUtils.wrapContextWithLocale(getContext(), item.getKey());

                if (callback != null)
                    callback.onLanguageChanged(item.getKey());
            }
        }).show();
    }

    private void showPushTimeDialog(final String key, final boolean enabled) {
        // The dialog id depends on enabled, and today's date is passed to it. Positive and back
        // both apply setPushEnabled(key, enabled), so the change is stored whichever way the
        // dialog is closed.
        popupManager.createDialog(enabled ? 1267 : 1268, DateTimeUtils.formatDate(new Date(), null),
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(@NonNull AlertDialog dialog) {
                        super.onPositive(dialog);
                        setPushEnabled(key, enabled);
                    }
                }, new MaterialDialog.BackCallBack() {
                    @Override
                    public void doBackKeyClick() {
                        setPushEnabled(key, enabled);
                    }
                }).show();
    }

    /**
     * Nothing happens when the requested value already equals eventPush. Enabling asks for
     * confirmation and then shows the time dialog. Disabling does the same for the event key, but
     * applies the change directly for any other key. Declining reverts the switch.
     */
    private void showEventPushDialog(final String key, final boolean enabled) {
        if (enabled) {
            if (eventPush != enabled) {
                popupManager.createDialog(1269, new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(@NonNull AlertDialog dialog) {
                        super.onNegative(dialog);
                        // The user already flipped the switch but eventPush is unchanged, so
                        // setPushEnabled sees no difference and skips its writes; this explicit
                        // setChecked is what puts the switch back.
                        pushAdapter.setChecked(key, false);
                        setPushEnabled(key, false);
                    }

                    @Override
                    public void onPositive(@NonNull AlertDialog dialog) {
                        super.onPositive(dialog);
                        // The time dialog applies the state when it closes, but the server request
                        // below goes out right away. For the event key it uses enabled directly,
                        // so the not-yet-updated field does not matter.
                        showPushTimeDialog(key, enabled);
                        // 이벤트 푸시 설정 값 전달
                        sendPushSettings(key, enabled);
                    }
                }, new MaterialDialog.BackCallBack() {
                    @Override
                    public void doBackKeyClick() {
                        pushAdapter.setChecked(key, false);
                        setPushEnabled(key, false);
                    }
                }).show();
            }
        } else {
            if (eventPush != enabled) {
                popupManager.createDialog(1270, DateTimeUtils.formatDate(new Date(), null),
                        new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onNegative(@NonNull AlertDialog dialog) {
                                super.onNegative(dialog);
                                // The same rule as the enabling branch: eventPush is still true,
                                // so only this call turns the switch back on.
                                pushAdapter.setChecked(key, true);
                                setPushEnabled(key, true);
                            }

                            @Override
                            public void onPositive(@NonNull AlertDialog dialog) {
                                super.onPositive(dialog);
                                if (key.equals(getString(R.string.setting_event_push))) {
                                    showPushTimeDialog(key, enabled);
                                } else {
                                    setPushEnabled(key, enabled);
                                }
                                // 이벤트 푸시 설정 값 전달
                                sendPushSettings(key, enabled);
                            }
                        }, new MaterialDialog.BackCallBack() {
                            @Override
                            public void doBackKeyClick() {
                                pushAdapter.setChecked(key, true);
                                setPushEnabled(key, true);
                            }
                        }).show();

            }
        }
    }

    private void showErrorDialog() {
        popupManager.createDialog(1022).show();
    }

    /**
     * Picks the cached field for key; any key other than the first three falls back to eventPush.
     * A differing value updates the adapter, the preference, analytics and the field. The cascade
     * afterwards runs even when nothing changed. For example, turning all off with every child on
     * sets normal and friend to false, and each of those runs syncAllPushState. The event switch
     * instead goes through showEventPushDialog, which shows its dialog because eventPush is true.
     */
    private void setPushEnabled(String key, boolean enabled) {
        boolean checked;
        if (key.equals(getString(R.string.setting_all_push)))
            checked = allPush;
        else if (key.equals(getString(R.string.setting_normal_push)))
            checked = normalPush;
        else if (key.equals(getString(R.string.setting_friend_push)))
            checked = friendPush;
        else
            checked = eventPush;

        Logger.d("showEventPopupCheck : " + key + "/" + enabled + "/" + checked);
        if (checked != enabled) {
            pushAdapter.setChecked(key, enabled);

            prefs.putBoolean("setting_pref", key, enabled);

            String log = buildPushLogName(key, enabled);

            Analytics.logEvent("버튼선택",log);

            if (key.equals(getString(R.string.setting_all_push))) allPush = enabled;
            if (key.equals(getString(R.string.setting_normal_push))) normalPush = enabled;
            if (key.equals(getString(R.string.setting_friend_push))) friendPush = enabled;
            if (key.equals(getString(R.string.setting_event_push))) eventPush = enabled;
        }

        if (key.equals(getString(R.string.setting_all_push))) {
            // Recursion is one level deep, because child keys take the else branch.
            setPushEnabled(getString(R.string.setting_normal_push), enabled);
            setPushEnabled(getString(R.string.setting_friend_push), enabled);
            showEventPushDialog(getString(R.string.setting_event_push), enabled);
        } else {
            syncAllPushState();
        }
    }

    /**
     * Returns 1 when the adapter's switch is checked and 0 otherwise, since Boolean.compare(true,
     * false) is 1 and (false, false) is 0. This is the int form the push request takes.
     */
    private int isPushEnabled(String key) {
        boolean checked = pushAdapter.isChecked(key);
        return Boolean.compare(checked, false);
    }

    /**
     * Builds the analytics label for a push key with a _Y or _N suffix; any other key gives "".
     */
    private String buildPushLogName(String key, boolean enabled) {
        String log = "";
        if (key.equals(getString(R.string.setting_all_push))) {
            log = "설정_전체_푸시받기" + (enabled ? "_Y" : "_N");
                        
        } else if (key.equals(getString(R.string.setting_normal_push))) {
            log = "설정_일반_푸시받기" + (enabled ? "_Y" : "_N");
            
        } else if (key.equals(getString(R.string.setting_friend_push))) {
            log = "설정_푸시받기" + (enabled ? "_Y" : "_N");
                       
        } else if (key.equals(getString(R.string.setting_event_push))) {
            log = "설정_이벤트_푸시받기" + (enabled ? "_Y" : "_N");
            
        }
        return log;
    }

    /**
     * Sets the all switch on when the adapter reports every child in pushItems checked, and off
     * otherwise. It writes and logs only when the switch disagrees, so repeated calls log once.
     * The allPush field is not touched here.
     */
    private void syncAllPushState() {
        if (pushAdapter.allChildrenChecked(pushItems)) {
            if (!pushAdapter.isChecked(getString(R.string.setting_all_push))) {
                pushAdapter.setChecked(getString(R.string.setting_all_push), true);
                prefs.putBoolean("setting_pref", getString(R.string.setting_all_push), true);
                Analytics.logEvent("버튼선택","설정_전체_푸시받기_Y");
            }
        } else {
            if (pushAdapter.isChecked(getString(R.string.setting_all_push))) {
                pushAdapter.setChecked(getString(R.string.setting_all_push), false);
                prefs.putBoolean("setting_pref", getString(R.string.setting_all_push), false);
                Analytics.logEvent("버튼선택","설정_전체_푸시받기_N");
            }
        }
    }

    /**
     * Maps only the Korean and English language keys to the names used in analytics labels.
     */
    private String languageName(String language) {
        String name = "";
        if (language.equals(getString(R.string.language_kor))) {
            name = "한국어";
        } else if (language.equals(getString(R.string.language_eng))) {
            name = "영어";
        }
        return name;
    }

    @Nullable
    private SettingsProvider createScreen(String key) {
        switch (key) {
            case "EXERCISE_UNIT":
                return new UnitSettingPage(requireActivity(), popupManager, prefs);
            case "EXERCISE_COUNT_DISPLAY":
                return new PlanCountSettings(requireActivity(), prefs);
            case "BODY":
                return new HeightWeightSettings(requireActivity(), popupManager, prefs);
            case "RUN_OPTION":
                return new CallVibrationSettingsProvider(requireActivity(), popupManager, prefs);
            case "ACCOUNT":
                return new AccountSettingsPage(requireActivity(), popupManager, callback);
            case "SETTING":
                return new MainSettingsPage(requireActivity(), popupManager, callback);
            case "FRIEND":
                return new FriendSettingPage(requireActivity(), popupManager, prefs);
            case "MUSIC":
                return new MusicSettingsPage(requireActivity(), prefs);
            case "VOICE":
                return new TrainerVoiceSettingsPage(requireActivity(), popupManager, prefs);
            case "SMART_TRAINING_NOTICE":
                return new PeldeDexSettingsProvider(requireActivity(), prefs);
            case "REMOVE_AD":
                return new RemoveAdSettingsProvider(requireActivity(), popupManager, prefs);
            case "WEAR_OS_MEMBERSHIP":
                return new WearOSMembershipSettingProvider(requireActivity(), popupManager);
            case "TERM":
                return new TermsSettingsPage(requireActivity(), popupManager);
            case "PUSH":
                return null;
            case "LANGUAGE":
                return null;
        }
        return null;
    }

    /**
     * A provider supplies its own title; otherwise PUSH and LANGUAGE use fragment texts, and any
     * other key gets an empty title.
     */
    private String resolveTitle() {
        SettingsProvider currentScreen = this.screen;
        if (currentScreen != null) {
            return currentScreen.getTitle();
        }
        switch (screenKey) {
            case "PUSH":
                return AppUtilKt.getFragmentText(this, 1130);
            case "LANGUAGE":
                return AppUtilKt.getFragmentText(this, 527);
            default:
                return "";
        }
    }

    /**
     * A key without a provider, other than PUSH or LANGUAGE, leaves the list without an adapter.
     */
    private void initContent() {
        SettingsProvider currentScreen = this.screen;
        if (currentScreen != null) {
            attachScreen(currentScreen);
            return;
        }

        switch (screenKey) {
            case "PUSH":
                initPushList();
                break;

            case "LANGUAGE":
                initLanguageList();
                break;
        }
    }

    /**
     * A language change is offered only while the network is connected; offline taps show the
     * error dialog instead.
     */
    private void initLanguageList() {
        loadLanguages();
        languageAdapter = new TitledRadioAdapter(getContext(), languages, new ItemClickListener<RadioItem>() {
            @Override
            public void onClick(final RadioItem item) {
                if (AppUtil.isNetworkConnected(getContext())) {
                    showLanguageConfirm(item);
                } else {
                    showErrorDialog();
                }
            }
        });

        recyclerView.setAdapter(languageAdapter);
    }

    /**
     * Pairs the display names and keys by index, so language_key must be at least as long as
     * language. Only the entry whose key equals the stored language is marked selected; if none
     * matches, nothing is selected.
     */
    private void loadLanguages() {
        languages = new ArrayList<>();
        String lang = AppConfig.loadLanguage(getContext(), prefs);
        String[] strArr = getResources().getStringArray(R.array.language);
        String[] strArrKey = getResources().getStringArray(R.array.language_key);

        for (int i = 0; i < strArr.length; i++) {
            if (strArrKey[i].equals(lang)) {
                languages.add(new RadioItem(strArrKey[i], strArr[i], true));
            } else {
                languages.add(new RadioItem(strArrKey[i], strArr[i], false));
            }
        }
    }

    /**
     * The event switch goes through the confirmation dialog first. The other switches are applied
     * and sent at once. The value from the adapter is cast to Boolean.
     */
    private void initPushList() {
        loadPushSettings();
        pushAdapter = new SettingAdapter(getContext(), pushItems);
        pushAdapter.setListener(new SettingActionListener() {
            @Override
            public void onValueChanged(String key, Object value) {
                Boolean isEnabled = (Boolean) value;
                if (key.equals(getString(R.string.setting_event_push))) {
                    showEventPushDialog(key, isEnabled);
                } else {
                    setPushEnabled(key, isEnabled);
                    sendPushSettings(key, isEnabled);
                }
            }
        });
        recyclerView.setAdapter(pushAdapter);
    }

    /**
     * With nothing stored, the defaults are all off, normal on, friend on and event off. The items
     * are added in the order all, header, normal, friend, event.
     */
    private void loadPushSettings() {
        pushItems = new ArrayList<>();

        allPush = prefs.getBoolean("setting_pref", getString(R.string.setting_all_push), false);
        normalPush = prefs.getBoolean("setting_pref", getString(R.string.setting_normal_push), true);
        friendPush = prefs.getBoolean("setting_pref", getString(R.string.setting_friend_push), true);
        eventPush = prefs.getBoolean("setting_pref", getString(R.string.setting_event_push), false);


        pushItems.add(SettingItem.createSwitchItemWithValue(getString(R.string.setting_all_push), 
                                                            AppUtilKt.getFragmentText(this, 5277), 
                                                            AppUtilKt.getFragmentText(this, 1131), 
                                                            allPush));
        pushItems.add(SettingItem.createHeader(AppUtilKt.getFragmentText(this, 1132)));
        pushItems.add(SettingItem.createSwitchItemWithValue(getString(R.string.setting_normal_push), 
                                                           AppUtilKt.getFragmentText(this, 1133), 
                                                           AppUtilKt.getFragmentText(this, 1134), 
                                                           normalPush));
        pushItems.add(SettingItem.createSwitchItemWithValue(getString(R.string.setting_friend_push), 
                                                           AppUtilKt.getFragmentText(this, 340), 
                                                           AppUtilKt.getFragmentText(this, 1135), 
                                                           friendPush));
        pushItems.add(SettingItem.createSwitchItemWithValue(getString(R.string.setting_event_push), 
                                                           AppUtilKt.getFragmentText(this, 1136), 
                                                           AppUtilKt.getFragmentText(this, 1137), 
                                                           eventPush));
    }

    /**
     * Reuses the pushAdapter field, so the push methods must not run while a provider screen is
     * shown.
     */
    private void attachScreen(final SettingsProvider currentScreen) {
        this.pushAdapter = currentScreen.createSettingAdapter();
        this.recyclerView.setAdapter(this.pushAdapter);
    }

    /**
     * initContent comes last because it sets the adapter on the view found here.
     */
    private void setupRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.rvSetting);
        recyclerView.setHasFixedSize(true);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.rv_hor_divider_ea));
        recyclerView.addItemDecoration(itemDecoration);
        initContent();
    }

    /**
     * The key goes into the arguments and survives recreation; the navigator lives only in the
     * field.
     */
    public static SettingFragment newInstance(String key, SettingsNavigator navigator) {
        SettingFragment fragment = new SettingFragment();
        Bundle args = new Bundle(1);
        args.putString("extra_setting_screen", key);
        fragment.setArguments(args);
        fragment.callback = navigator;

        return fragment;
    }

    /**
     * For each of event, normal and friend, the new value is used when it belongs to the changed
     * key; otherwise the adapter's switch is read. For example, key normal with enabled false, and
     * event and friend on, sends event 1, friend 1 and normal 0. For the all key, all three values
     * come from the adapter.
     */
    private void sendPushSettings(final String key, final boolean enabled) {
        int event;
        if (key.equals(getString(R.string.setting_event_push))) {
            event = Boolean.compare(enabled, false);
        } else {
            event = isPushEnabled(getString(R.string.setting_event_push));
        }

        int normal;
        if (key.equals(getString(R.string.setting_normal_push))) {
            normal = Boolean.compare(enabled, false);
        } else {
            normal = isPushEnabled(getString(R.string.setting_normal_push));
        }

        int friend;
        if (key.equals(getString(R.string.setting_friend_push))) {
            friend = Boolean.compare(enabled, false);
        } else {
            friend = isPushEnabled(getString(R.string.setting_friend_push));
        }

        // The constructor takes event, friend and normal in that order, which differs from the
        // order they are computed above.
        ReqPushSettig reqPushSettig = new ReqPushSettig(getContext(),
                user.getUid(),
                user.getAccessToken(),
                user.getLSeq(),
                event,   //등록된 이벤트 푸쉬 설정 값
                friend,    //등록된 친구 설정 값
                normal);     //등록된 일반 설정 값

        // A failed call or an unsuccessful body shows the time dialog with !enabled. Closing that
        // dialog by positive or back applies the opposite value through setPushEnabled.
        CommunityApiClient.create(getContext()).updatePushSettings(reqPushSettig, new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                showPushTimeDialog(key, !enabled);
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (!response.body().isSuccess()) {
                    showPushTimeDialog(key, !enabled);
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = MintyPreferenceManager.getInstance(getContext());
        popupManager = new PopupManager(getContext());
        user = AppSession.getInstance(getContext()).getUser();
        if (getArguments() != null) {
            screenKey = getArguments().getString("extra_setting_screen", "");
            // createScreen relies on prefs and popupManager, which are set above.
            this.screen = createScreen(screenKey);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title is sent before inflating; resolveTitle relies on screen, which onCreate set.
        if (callback != null)
            callback.updateTitle(resolveTitle());

        View view = inflater.inflate(R.layout.setting_frag, container, false);
        setupRecyclerView(view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SettingsProvider currentScreen = this.screen;
        // Only the Wear OS membership screen restores purchases, once the view exists.
        if (currentScreen instanceof WearOSMembershipSettingProvider) {
            ((WearOSMembershipSettingProvider) currentScreen).restorePurchases();
        }
    }
}
