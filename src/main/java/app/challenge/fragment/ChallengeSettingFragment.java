/*
 * Shows a challenge's settings as a RecyclerView list and reports choices through a
 * NavigationListener. The arguments carry a screen key, the challenge id and the setting as JSON;
 * onCreate parses them and loads the user from the app session, and onCreateView sets the title
 * and builds the list. Only the SETTING key produces items. The info, date and delete rows forward
 * their action code to the listener, while the invite switch writes allowInviteYesNo into the
 * setting, sends it, and on success navigates with CHALLENGE_INVITE.
 */
package app.challenge.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.User;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.ReqChallengeUpdateUccAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.ResChallengeSetting;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.AppUtilKt;

import app.network.CommunityApiClient;
import app.prefs.AppSession;
import app.prefs.MintyPreferenceManager;
import app.settings.ui.SettingAdapter;
import app.version.ApiResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import navigation.NavigationListener;
import app.settings.listener.SettingActionListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import setting.SettingItem;

public class ChallengeSettingFragment extends Fragment {

    int challengeId;
    /**
     * Parsed from the arguments; the invite switch changes it in place before sending it.
     */
    ResChallengeSetting challengeSetting;

    /**
     * Key that selects the title and the item set; only SETTING is handled.
     */
    String settingScreen;

    NavigationListener settingListener;

    RecyclerView settingRecyclerView;

    List<SettingItem> settingItems;

    SettingAdapter settingAdapter;

    User user;

    MintyPreferenceManager dataProvider;

    PopupManager popupManager;


    public ChallengeSettingFragment() {}

    /**
     * Stores the screen key, the id and the setting as JSON in the arguments. The listener is held
     * only in a field, not in the arguments.
     */
    public static final ChallengeSettingFragment newInstance(String settingScreen, int challengeId, ResChallengeSetting setting, NavigationListener listener) {

        ChallengeSettingFragment fragment = new ChallengeSettingFragment();

        Bundle args = new Bundle(1);
        args.putString("param_setting_screen", settingScreen);
        args.putInt("extra_challenge_id", challengeId);
        args.putString("param_detail_object", AppUtilKt.createGson().toJson(setting));
        fragment.setArguments(args);
        fragment.settingListener = listener;

        return fragment;
    }

    /**
     * Builds the items, then attaches an adapter whose click callback passes each known action
     * code unchanged to the listener and ignores unknown codes. Value changes are handled only for
     * CHALLENGE_INVITE.
     */
    private void setupAdapter() {
        this.buildItems();

        this.settingAdapter = new SettingAdapter(getContext(), this.settingItems);
        this.settingAdapter.setListener(new SettingActionListener() {
            @Override
            public void onItemClick(String actionCode) {

                switch(actionCode) {
                    case "CHALLENGE_INFO":
                        if(settingListener != null) {
                            settingListener.onNavigate("CHALLENGE_INFO");
                        }
                        break;
                    case "CHALLENGE_DATE":
                        if(settingListener != null) {
                            settingListener.onNavigate("CHALLENGE_DATE");
                        }
                        break;
                    case "CHALLENGE_DELETE":
                        if(settingListener != null) {
                            settingListener.onNavigate("CHALLENGE_DELETE");
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onValueChanged(String actionCode, Object info) {

                switch (actionCode) {
                    case "CHALLENGE_INVITE":
                        // The switch delivers a boolean, stored as 1 or 0. The whole setting is
                        // then sent at once, with no confirmation.
                        challengeSetting.allowInviteYesNo = ((boolean)info) ? 1 : 0;
                        updateInvitable();
                        break;
                }
            }
        });

        this.settingRecyclerView.setAdapter(this.settingAdapter);
    }

    /**
     * The order here defines the screen: a header with the info and date rows, a header with the
     * invite switch and a divider, then the delete row. The switch starts on only when
     * allowInviteYesNo is 1. Action codes must match the cases in setupAdapter.
     */
    private void buildItems() {
        this.settingItems = new ArrayList<>();

        this.settingItems.add(SettingItem.createHeader(AppUtilKt.getFragmentText(this, 6538)));
        this.settingItems.add(SettingItem.createTextItem("CHALLENGE_INFO"
                , AppUtilKt.getFragmentText(this, 6539)
                , null, true));

        this.settingItems.add(SettingItem.createTextItem("CHALLENGE_DATE"
                , AppUtilKt.getFragmentText(this, 6540)
                , null, true));

        this.settingItems.add(SettingItem.createHeader(AppUtilKt.getFragmentText(this, 6541)));
        this.settingItems.add(SettingItem.createSwitchItem("CHALLENGE_INVITE"
            , AppUtilKt.getFragmentText(this, 6542), this.challengeSetting.allowInviteYesNo == 1));
        this.settingItems.add(SettingItem.createDivider());

        this.settingItems.add(SettingItem.createTextItem("CHALLENGE_DELETE"
                , AppUtilKt.getFragmentText(this, 6543)
                , null, true));
    }

    /**
     * Any key other than SETTING gives an empty title.
     */
    private String getTitle() {
        switch(this.settingScreen) {
            case "SETTING":
                return AppUtilKt.getFragmentText(this, 6537);
            default:
                return "";
        }
    }

    /**
     * Any other key leaves the list without an adapter, so it shows nothing.
     */
    private void loadSettingItems() {
        switch(this.settingScreen) {
            case "SETTING":
                this.setupAdapter();
                break;
        }
    }

    /**
     * Configures the list before loadSettingItems attaches the adapter: the item animator is
     * removed and rows are separated by the rv_hor_divider_ea drawable.
     */
    private void initRecyclerView(View view) {
        this.settingRecyclerView = view.findViewById(R.id.rvSetting);
        this.settingRecyclerView.setHasFixedSize(true);
        this.settingRecyclerView.setItemAnimator(null);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this.settingRecyclerView.getContext(), DividerItemDecoration.VERTICAL);
        Drawable divider = ContextCompat.getDrawable(getContext(), R.drawable.rv_hor_divider_ea);
        dividerItemDecoration.setDrawable(divider);
        this.settingRecyclerView.addItemDecoration(dividerItemDecoration);

        this.loadSettingItems();
    }

    /**
     * Sends the whole setting under the invitable field, with the user's credentials and the
     * current timestamp. Only a successful body triggers navigation; unsuccessful results and
     * network failures do nothing.
     */
    private void updateInvitable() {
        ReqChallengeUpdateUccAuth reqChallengeUpdateUcc
                = new ReqChallengeUpdateUccAuth(getContext(), user.getUid(), user.getAccessToken(), user.getLSeq()
                , AppUtils.formatDateTime(new Date())
                , challengeId, "invitable", this.challengeSetting);

        CommunityApiClient.create(getActivity())
            .updateChallenge(reqChallengeUpdateUcc, new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                    if (response.body().isSuccess()) {
                        settingListener.onNavigate("CHALLENGE_INVITE");
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                }
            });
    }

    /**
     * Expects the arguments written by newInstance; the user comes from the app session rather
     * than from the arguments.
     */
    private void readArguments() {

        this.settingScreen = getArguments().getString("param_setting_screen");
        this.challengeId = getArguments().getInt("extra_challenge_id", -1);
        this.challengeSetting = AppUtilKt.createGson().fromJson(getArguments().getString("param_detail_object")
                , ResChallengeSetting.class);

        this.user = AppSession.getInstance(getContext()).getUser();
        this.dataProvider = MintyPreferenceManager.getInstance(getContext());
        this.popupManager = new PopupManager(getContext());
    }

    /**
     * Reads the arguments here so that settingScreen and challengeSetting exist before
     * onCreateView builds the list.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.readArguments();
    }

    /**
     * Sets the title only when a listener exists, then inflates the layout and fills the list.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (settingListener != null) {
            settingListener.updateTitle(this.getTitle());
        }

        View view = inflater.inflate(R.layout.setting_frag, container, false);

        this.initRecyclerView(view);

        return view;
    }

}
