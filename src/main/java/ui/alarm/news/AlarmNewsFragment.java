/*
 * Shows one of three alarm feeds in a RecyclerView, chosen by the int type argument: 0 for
 * activity alarms, 1 for race alarms, 2 for crew alarms. loadPage requests pages of 12 from the
 * community API. Each response is turned into AlarmObject rows for the adapter, and the raw server
 * objects are appended to a parallel list so a clicked row position maps back to its source
 * object. Page 0 is requested on view creation for type 0, on every reload(), and whenever the
 * endless scroll listener asks for more. Activity clicks open a friend-request dialog or other
 * screens, race and crew clicks go to the EventListener, and friend agree or deny results remove
 * the row from both the list and the adapter.
 */
package ui.alarm.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.user.ResUserAlarmActivityList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.user.ResUserAlarmCrewList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.user.ResUserAlarmRaceList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.user.data.UserAlarmActivityObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.user.data.UserAlarmCrewObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.user.data.UserAlarmRaceObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.FriendsAgreeRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.FriendsDenyRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.FriendsAgreeResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.FriendsDenyResponse;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.ui.app.exercise.view.smart.activity.PeldeDexResultActivity;
import com.lorrario.rundayfree.ui.app.other.alarm.model.enumerator.UserAlarmActivityType;
import com.lorrario.rundayfree.ui.app.other.alarm.model.enumerator.UserAlarmCrewType;
import com.lorrario.rundayfree.ui.app.other.alarm.model.enumerator.UserAlarmRaceType;
import com.lorrario.rundayfree.ui.app.other.alarm.model.object.AlarmObject;
import com.lorrario.rundayfree.ui.app.other.badge.view.activity.BadgeMainActivity;

import listener.ItemClickListener;

import app.locale.EndlessRecyclerListener;

import base.BaseFragment;

import app.listener.EventListener;

import app.network.ApiClient;
import app.network.CommunityApiClient;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import alarmadapter.AlarmAdapter;

import app.prefs.AppSession;

import logging.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ItemClickListener<Integer> so the adapter reports the clicked row position to
 * onClick.
 */
public class AlarmNewsFragment extends BaseFragment implements ItemClickListener<Integer> {

    RecyclerView recyclerView;
    AlarmAdapter adapter;
    TextView emptyView;

    /**
     * Raw server objects in the order their rows were added to the adapter, one list per feed;
     * only the list matching type is filled. onClick, agreeFriend and denyFriend index them with
     * adapter positions, so each must stay aligned with the adapter rows.
     */
    List<UserAlarmActivityObject> activityList;
    List<UserAlarmCrewObject> crewList;
    List<UserAlarmRaceObject> raceList;

    /**
     * Receives race and crew clicks; while null those clicks do nothing.
     */
    EventListener listener;

    // param
    int type = 0;

    /**
     * dayFormat is only used to render row dates, while timestampFormat builds the paging cursor
     * string sent to the server.
     */
    final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy.MM.dd");
    final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Set by reload() when it runs before the fragment has a context, and consumed once in
     * onActivityCreated.
     */
    boolean needsReload;

    /**
     * The type goes into the arguments bundle and is read back in onCreate, but the listener is
     * only stored in the field.
     */
    public static AlarmNewsFragment newInstance(int type, EventListener listener) {
        AlarmNewsFragment fragment = new AlarmNewsFragment();
        Bundle args = new Bundle();
        args.putInt("arg_param_type", type);
        fragment.setArguments(args);

        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type stays 0 and the activity feed is shown.
        if (getArguments() != null) {
            type = getArguments().getInt("arg_param_type");
        }

        // userSession is inherited from BaseFragment; its uid, access token and LSeq are sent with
        // every request made here.
        userSession = AppSession.getInstance(context).getUser();

        // The lists are created before any view or network callback can append to them.
        activityList = new ArrayList<>();
        crewList = new ArrayList<>();
        raceList = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.alarm_news_frag;
    }

    @Override
    protected void initViews(View view) {
        setupRecyclerView(view);

        // Only the activity feed loads as soon as the views exist; race and crew feeds load when
        // reload() is called or the scroll listener requests a page.
        if (type == 0) {
            loadPage(0);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs a reload that was requested while getContext() still returned null.
        if (needsReload) {
            needsReload = false;
            reload();
        }
    }

    @Override
    public void onClick(Integer position) {
        // The position indexes the list for the current type, which works only because rows and
        // list entries were appended in the same order.
        switch (type) {
            case 0: {
                UserAlarmActivityObject object = activityList.get(position);
                handleActivityClick(position, object);
                break;
            }
            case 2: {
                UserAlarmCrewObject crewObject = crewList.get(position);
                handleCrewClick(position, crewObject);
                break;
            }
            case 1: {
                UserAlarmRaceObject raceObject = raceList.get(position);

                Logger.debug("onClick : " + AppUtilKt.createGson().toJson(raceObject));

                joinRaceChallenge(position, raceObject);
                break;
            }
        }
    }

    private void joinRaceChallenge(int position, UserAlarmRaceObject raceObject) {
        if (listener == null) {
            return;
        }

        // Race alarms without a challenge are ignored; otherwise the alarm type and the
        // challenge's feed, group and challenge IDs go to onChange.
        if (raceObject.getChallenge() != null) {
            UserAlarmRaceObject.ChallengeObject challenge = raceObject.getChallenge();
            listener.onChange(raceObject.getType(),
                    challenge.getFeedID(), challenge.getChallengeGroupID(), challenge.getChallengeID());
        }
    }

    /**
     * Page 0 sends an empty timestamp. Any later page sends the registration date of element 0 in
     * "yyyy-MM-dd HH:mm:ss", so pages 1, 2 and on all carry the same anchor time from the first
     * loaded item. If a later page is asked for while the list is empty, no request is made.
     */
    private void loadPage(int page) {

        switch (type) {
            case 0: {
                if (page == 0) {
                    loadActivityPage(page, "");
                } else if (activityList != null && activityList.size() > 0) {
                    loadActivityPage(page, timestampFormat.format(activityList.get(0).getRegistDate()));
                }
                break;
            }
            case 2: {
                if (page == 0) {
                    loadCrewPage(page, "");
                } else if (crewList != null && crewList.size() > 0) {
                    loadCrewPage(page, timestampFormat.format(crewList.get(0).getRegistDate()));
                }
                break;
            }
            case 1: {
                if (page == 0) {
                    loadRacePage(page, "");
                } else if (raceList != null && raceList.size() > 0) {
                    loadRacePage(page, timestampFormat.format(raceList.get(0).getRegistDate()));
                }
                break;
            }
        }

    }

    private void loadActivityPage(int page, String timestamp) {
        // The page size of 12 matches the 12 given to EndlessRecyclerListener. A network failure
        // is dropped without a retry or message.
        CommunityApiClient.create(context).getAlarmActivityList(userSession.getUid(), userSession.getAccessToken(), userSession.getLSeq(), page, 12, timestamp, new Callback<ResUserAlarmActivityList>() {
            @Override
            public void onFailure(Call<ResUserAlarmActivityList> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<ResUserAlarmActivityList> call, Response<ResUserAlarmActivityList> response) {
                // Non-2xx responses are dropped. Only Result 30000 is treated as success, and an
                // empty or null list leaves the rows and the empty view as they were.
                if (!response.isSuccessful()) {
                    return;
                }

                ResUserAlarmActivityList resAlarm = response.body();
                if (resAlarm.Result == 30000) {
                    List<UserAlarmActivityObject> list = resAlarm.getList();
                    if (list != null && list.size() > 0) {
                        // Each activity alarm becomes a display row whose icon, title and content
                        // come from UserAlarmActivityType, with the date shown relative to now via
                        // dayFormat.
                        ArrayList<AlarmObject> content = new ArrayList<>();
                        for (UserAlarmActivityObject it : list) {
                            AlarmObject item = new AlarmObject(UserAlarmActivityType.getIcon(it),
                                    UserAlarmActivityType.getTitle(context, it),
                                    UserAlarmActivityType.getContent(context, it),
                                    AppUtils.formatRelativeTime(context, it.getRegistDate(), dayFormat),
                                    it.isNew());
                            content.add(item);
                        }
                        // Rows are added first and the raw objects second; both grow by the same
                        // count, which keeps adapter positions and activityList indexes matched.
                        showAlarms(content);

                        activityList.addAll(list);
                    }
                }

            }
        });
    }

    private void loadCrewPage(int page, String timestamp) {
        // Same flow as loadActivityPage, but against the crew alarm endpoint and filling crewList.
        CommunityApiClient.create(context).getAlarmCrewList(userSession.getUid(), userSession.getAccessToken(), userSession.getLSeq(), page, 12, timestamp, new Callback<ResUserAlarmCrewList>() {
            @Override
            public void onFailure(Call<ResUserAlarmCrewList> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<ResUserAlarmCrewList> call, Response<ResUserAlarmCrewList> response) {
                if (!response.isSuccessful()) {
                    return;
                }

                ResUserAlarmCrewList resAlarm = response.body();
                if (resAlarm.Result == 30000) {
                    List<UserAlarmCrewObject> list = resAlarm.getList();
                    if (list != null && list.size() > 0) {
                        ArrayList<AlarmObject> content = new ArrayList<>();
                        for (UserAlarmCrewObject it : list) {
                            // Crew rows use the crew cover image instead of a type-derived icon.
                            AlarmObject item = new AlarmObject(it.getCoverImage(),
                                    UserAlarmCrewType.getTitle(it),
                                    UserAlarmCrewType.getContent(context, it),
                                    AppUtils.formatRelativeTime(context, it.getRegistDate(), dayFormat),
                                    it.isNew());
                            content.add(item);
                        }
                        showAlarms(content);

                        // Keeps crewList aligned with the rows just added, for handleCrewClick.
                        crewList.addAll(list);
                    }
                }

            }
        });
    }

    private void loadRacePage(int page, String timestamp) {
        // Same flow as the other loaders, against the race alarm endpoint and filling raceList.
        CommunityApiClient.create(getContext()).getAlarmRaceList(userSession.getUid(), userSession.getAccessToken(), userSession.getLSeq(), page, 12, timestamp, new Callback<ResUserAlarmRaceList>() {
            @Override
            public void onFailure(Call<ResUserAlarmRaceList> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<ResUserAlarmRaceList> call, Response<ResUserAlarmRaceList> response) {
                if (!response.isSuccessful()) {
                    return;
                }

                ResUserAlarmRaceList resAlarm = response.body();
                if (resAlarm.Result == 30000) {
                    List<UserAlarmRaceObject> list = resAlarm.getList();
                    if (list != null && list.size() > 0) {
                        ArrayList<AlarmObject> content = new ArrayList<>();

                        for (UserAlarmRaceObject it : list) {
                            // Race rows also carry the alarm type and category type, which the
                            // other two feeds do not pass.
                            AlarmObject item = new AlarmObject(it.getCoverImage(),
                                    UserAlarmRaceType.getTitle(it),
                                    UserAlarmRaceType.getContent(context, it),
                                    AppUtils.formatRelativeTime(context, it.getRegistDate(), dayFormat),
                                    it.isNew(), it.getType(), it.getCategoryType());
                            content.add(item);
                        }
                        showAlarms(content);

                        raceList.addAll(list);
                    }
                }

            }
        });
    }

    /**
     * Appends the rows, then shows the list when the adapter holds at least one item and the guide
     * text when it holds none.
     */
    private void showAlarms(ArrayList<AlarmObject> list) {
        adapter.addItems(list);

        if (adapter != null && adapter.getItemCount() >= 1) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void showFriendRequestDialog(final int position, String nickName, long uid) {
        // Dialog 71 shows the sender's nickname: positive accepts and negative refuses the request
        // for that row, while the back key does nothing and leaves the row in place.
        new PopupManager(context).createDialog(71, nickName, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);

                agreeFriend(position, uid);
            }

            @Override
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
                denyFriend(position, uid);
            }

        }, new MaterialDialog.BackCallBack() {
            @Override
            public void doBackKeyClick() {

            }
        }).show();
    }

    /**
     * With no context yet, it only sets needsReload. Otherwise it empties all three lists and the
     * adapter, so positions restart from zero, then requests page 0 of the current feed.
     */
    public void reload() {
        if (getContext() == null) {
            needsReload = true;
        } else {
            if (activityList != null) {
                activityList.clear();
            }

            if (crewList != null) {
                crewList.clear();
            }

            if (raceList != null) {
                raceList.clear();
            }

            if (adapter != null) {
                adapter.clearItems();
            }
            loadPage(0);
        }
    }

    /**
     * position is the activityList index of the friend-request row. Success or Result 12906 or
     * 12903 removes that row from both activityList and the adapter. Result 12908 shows dialog
     * 1231, and 12909 shows dialog 1232 with the sender's nickname read at that position. Any
     * other result changes nothing, and a network failure shows dialog 21.
     */
    public void agreeFriend(final int position, final long uid) {
        FriendsAgreeRequest friendsAgreeRequest = new FriendsAgreeRequest(context, userSession.getEmailAdress(), userSession.getLSeq(), userSession.getAccessToken(), uid);
        ApiClient.obtain(context).agreeFriends(friendsAgreeRequest, new Callback<FriendsAgreeResponse>() {
            @Override
            public void onFailure(Call<FriendsAgreeResponse> call, Throwable t) {
                popupManager.createDialog(21, null, null).show();
            }

            @Override
            public void onResponse(Call<FriendsAgreeResponse> call, Response<FriendsAgreeResponse> response) {
                if (response.body().isSuccess()) {
                    activityList.remove(position);
                    adapter.removeItem(position);
                } else if (response.body().Result == 12906 || response.body().Result == 12903) {
                    activityList.remove(position);
                    adapter.removeItem(position);
                } else if (response.body().Result == 12908) {
                    popupManager.createDialog(1231, null, null).show();
                } else if (response.body().Result == 12909) {
                    popupManager.createDialog(1232, 0, activityList.get(position).getFromNickname(), null, null).show();
                }
            }
        });
    }

    /**
     * Handles results exactly as agreeFriend does, but sends a FriendsDenyRequest.
     */
    public void denyFriend(final int position, final long uid) {
        FriendsDenyRequest friendsDeny = new FriendsDenyRequest(context, userSession.getEmailAdress(), userSession.getLSeq(), userSession.getAccessToken(), uid);
        ApiClient.obtain(context).denyFriends(friendsDeny, new Callback<FriendsDenyResponse>() {
            @Override
            public void onFailure(Call<FriendsDenyResponse> call, Throwable t) {
                popupManager.createDialog(21, null, null).show();
            }

            @Override
            public void onResponse(Call<FriendsDenyResponse> call, Response<FriendsDenyResponse> response) {
                // Both removals must happen together, or later clicks would read the wrong object
                // for a row.
                if (response.body().isSuccess()) {
                    activityList.remove(position);
                    adapter.removeItem(position);
                } else if (response.body().Result == 12906 || response.body().Result == 12903) {
                    activityList.remove(position);
                    adapter.removeItem(position);
                } else if (response.body().Result == 12908) {
                    popupManager.createDialog(1231, null, null).show();
                } else if (response.body().Result == 12909) {
                    popupManager.createDialog(1232, 0, activityList.get(position).getFromNickname(), null, null).show();
                }

            }
        });
    }

    /**
     * Used by newInstance; may be called again to swap or clear the listener.
     */
    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    private void setupRecyclerView(View view) {
        // The adapter gets the feed type as well, and reports clicks back to this fragment's
        // onClick.
        adapter = new AlarmAdapter(context, type);
        adapter.setOnItemClickListener(this);

        // empty view
        emptyView = view.findViewById(R.id.tvGuide);
        // The guide text comes from localized string 5477 and is shown by showAlarms when the
        // adapter is empty.
        emptyView.setText(AppUtilKt.getLocalizedText(context, 5477));

        recyclerView = view.findViewById(R.id.rvNews);
        recyclerView.setAdapter(adapter);

        // The cast needs the RecyclerView in alarm_news_frag to have a LinearLayoutManager set.
        // The 12 is the same page size the loaders request.
        recyclerView.addOnScrollListener(new EndlessRecyclerListener((LinearLayoutManager) recyclerView.getLayoutManager(), 12, false) {
            @Override
            public void loadPage(int page) {
                Logger.debug("onLoadMore : " + page);
                // The outer loadPage is named explicitly because the anonymous listener declares
                // its own loadPage.
                AlarmNewsFragment.this.loadPage(page);
            }

        });
    }

    private void openBadgeMain() {
        startActivity(new Intent(getActivity(), BadgeMainActivity.class));
    }

    /**
     * The id is passed to PeldeDexResultActivity under the "extra_smart_training_id" extra.
     */
    private void openPeldeDexResult(int peldeDexID) {
        Intent intent = new Intent(getActivity(), PeldeDexResultActivity.class);
        intent.putExtra("extra_smart_training_id", peldeDexID);
        startActivity(intent);
    }

    private void handleActivityClick(int position, UserAlarmActivityObject activityObject) {

        // Only friend-request, badge and smart-plan-result alarms react to a click; every other
        // activity type is ignored.
        UserAlarmActivityType activityType = UserAlarmActivityType.getEnum(activityObject.getType());

        switch (activityType) {
            case FRIEND_REQ:
                // The sender's UID identifies the request when it is accepted or refused from the
                // dialog.
                showFriendRequestDialog(position, activityObject.getFromNickname(),
                        activityObject.getFromUID());
                break;
            case BADGE_TAKE:
                openBadgeMain();
                break;
            case SMART_PLAN_RESULT_PLAN:
                openPeldeDexResult(activityObject.getPeldeDexID());
                break;
        }

    }


    /**
     * Forwards the crew alarm's type, crew title, crew ID, feed ID and auto-join flag to the
     * listener's onUpdate; nothing happens while the listener is null.
     */
    private void handleCrewClick(int position, UserAlarmCrewObject crewObject) {
        if (listener == null) {
            return;
        }

        listener.onUpdate(crewObject.getType(),
                crewObject.getCrewTitle(),
                crewObject.getCrewID(),
                crewObject.getFeedID(),
                crewObject.isAutoJoin());
    }
}
