/*
 * Shows the signed-in user's friends in a searchable list and, when opened for inviting, the
 * friends who can be invited to a crew or challenge. Intent extras read in setData choose between
 * plain list mode and an invite type, and onCreate then loads either the full friends list or the
 * matching invite list into the shared friendList. Every load ends in showFriends, which builds a
 * new FriendListAdapter over friendList or a filtered copy of it and hands it the handler. The
 * adapter reports row actions back through that handler by message code. The request methods those
 * codes reach update the shared FriendInfoObject rows and refresh the adapter when the server
 * answers with result code 30000.
 */
package com.lorrario.rundayfree.ui.main.friend.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.module.main.friend.list.adapter.FriendListAdapter;
import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.challengeapi.ChallengeService;
import com.lorrario.rundayfree.network.retrofit.crewapi.CrewApi;
import com.lorrario.rundayfree.network.retrofit.challenge.model.response.challenge.ResChallengeInviteList;
import com.lorrario.rundayfree.network.retrofit.challenge.model.response.challenge.data.ChallengeInviteFriendObject;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.ResCrewInvite;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.ResCrewInviteList;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.data.CrewFriendObject;
import com.lorrario.rundayfree.network.volley.NetworkManager;
import com.lorrario.rundayfree.network.volley.model.RunDayFriendsInfo;
import com.lorrario.rundayfree.network.volley.model.RunDayTrainingFriendsInfo;
import com.lorrario.rundayfree.network.volley.response.GetFriendsListResponse;
import com.lorrario.rundayfree.network.volley.response.ResponseBase;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.SearchView;
import com.lorrario.rundayfree.ui.main.friend.model.FriendInfoObject;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import k.b;
import k.d;
import k.l;

public class FriendListActivity extends BaseActivity {
    SearchView searchView;
    /**
     * Full, unfiltered rows from the last load. Search results are new lists drawn from it but
     * hold the same objects, so a status change made on a filtered row also shows here.
     */
    List<FriendInfoObject> friendList;
    /**
     * Set in setData from the intent. In invite mode the add-friend menu is hidden and finish()
     * returns a result to the caller.
     */
    boolean isInvite;
    RecyclerView recyclerView;
    TextView guideText;
    FriendListAdapter adapter;
    /**
     * Each id defaults to -1 when its extra is missing, and setData treats -1 as absent when
     * picking inviteType.
     */
    int crewId;
    int marathonId;
    int challengeGroupId;
    int challengeId;
    /**
     * Stays NONE in plain list mode. In invite mode, NONE makes setData close the screen at once.
     */
    InviteType inviteType = InviteType.NONE;

    /**
     * True only when the list last passed to showFriends was as long as friendList, so a search
     * had not narrowed it. refreshInviteStatus marks rows invited only while this holds. Example:
     * 10 friends with a search matching 4 gives false.
     */
    boolean allSelected;

    /**
     * Receives row actions from FriendListAdapter, which gets this handler in showFriends. Code 0
     * sends a friend request, 1 opens the profile, 2 invites that friend by the current inviteType
     * and 3 invites all friends to the crew. Codes 0 to 2 expect msg.obj to be a FriendInfoObject.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {

                FriendInfoObject friend = (FriendInfoObject) msg.obj;

                sendFriendRequest(friend);

            } else if (msg.what == 1) {

                FriendInfoObject friend = (FriendInfoObject) msg.obj;

                openFriendProfile(friend);

            } else if (msg.what == 2) {

                FriendInfoObject friend = (FriendInfoObject) msg.obj;

                // Any type other than CREW or MARATHON, NONE included, falls through to the
                // challenge invite.
                if (inviteType == InviteType.CREW) {

                    inviteToCrew(friend);

                } else if (inviteType == InviteType.MARATHON) {

                    inviteToMarathon(friend);

                } else {

                    inviteToChallenge(friend);
                }

            } else if (msg.what == 3) {

                refreshInviteStatus();
            }

            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * Maps a last-training string to the value that becomes the first constructor argument of each
     * regular friend's row. Null or empty gives 3, a string of three or more characters gives 1,
     * and one or two characters also give 3. Example: a full timestamp gives 1, while "0" gives 3.
     */
    private int getTrainingStatus(String date) {
        if (StringUtil.isEmpty(date)) {

            return 3;
        }

        if (date.length() > 2) {

            return 1;
        }

        return 3;
    }

    private void openFriendSearch() {
        // Request code 111 identifies this launch when its result comes back.
        Intent intent = new Intent(this, FriendSearchActivity.class);
        startActivityForResult(intent, 111);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.text_354);
        setBackButton(true);

        // Views are looked up before any request starts, because every response callback writes to
        // searchView, recyclerView and guideText.
        setupSearchView();
        bindRecyclerView();
        bindGuideText();

        // isInvite and inviteType must already hold the values from setData here. Any type that is
        // not CREW or MARATHON requests the challenge list.
        if (isInvite) {

            if (inviteType == InviteType.CREW) {

                requestCrewInviteList();

            } else if (inviteType == InviteType.MARATHON) {

                requestMarathonInviteList();

            } else {

                requestChallengeInviteList();
            }

        } else {

            loadFriendList();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The add-friend menu appears only in plain list mode, so openFriendSearch cannot be
        // reached while inviting.
        if (!isInvite) {
            getMenuInflater().inflate(R.menu.friend_list_menu, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false for every item, including the two it handles.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.friend_list_menu_add:
                openFriendSearch();

                break;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // Goes through finish() so that invite mode still sets its result on back press.
        finish();
    }

    @Override
    public void finish() {
        // In invite mode the caller always gets RESULT_OK with the crew id, also after a challenge
        // invite or an early exit from setData, where that id is -1.
        if (isInvite) {
            Intent intent = new Intent();
            intent.putExtra("extra_crew_id", crewId);

            setResult(RESULT_OK, intent);
        }

        super.finish();
    }

    @Override
    protected void setData() {
        // Created here so the list exists before any load callback clears it or appends to it.
        friendList = new ArrayList<>();

        Intent intent = getIntent();

        // Without an intent every field keeps its Java default: not invite mode, all ids 0 and
        // inviteType NONE.
        if (intent != null) {
            isInvite = intent.getBooleanExtra("extra_is_invite", false);
            crewId = intent.getIntExtra("extra_crew_id", -1);
            marathonId = intent.getIntExtra("extra_marathon_id", -1);
            challengeGroupId = intent.getIntExtra("extra_challenge_group_id", -1);
            challengeId = intent.getIntExtra("extra_challenge_id", -1);

            if (isInvite) {

                // The first id present wins: crew, then marathon, then challenge, which needs both
                // the challenge id and the group id. Example: crew id 5 with marathon id 7 gives
                // CREW, and challenge id 3 with no group id gives NONE.
                if (crewId != -1) {
                    inviteType = InviteType.CREW;

                } else if (marathonId != -1) {
                    inviteType = InviteType.MARATHON;

                } else if (challengeId != -1 && challengeGroupId != -1) {
                    inviteType = InviteType.CHALLENGE;
                }

                if (inviteType == InviteType.NONE) {
                    // Because isInvite is already true, this finish() also stores a RESULT_OK
                    // result carrying the crew id.
                    finish();
                }
            }
        }
    }

    /**
     * Recomputes the invite-all state from the rows the adapter currently shows, so after a search
     * only the visible rows count. It runs after each single invite succeeds.
     */
    private void updateSelectAllState() {
        if (adapter != null) {
            adapter.setAllInvited(!hasUninvited(adapter.getItems()));

            adapter.updateInviteAllButton();
        }
    }

    /**
     * Returns true as soon as one row is neither joined nor has invite status 0. An empty list
     * returns false, which the callers read as everyone invited.
     */
    private boolean hasUninvited(List<FriendInfoObject> list) {
        boolean hasUninvited = false;

        for (FriendInfoObject object : list) {
            if (!object.isJoined() && object.getInviteStatus() == 0) {

                hasUninvited = true;

                break;
            }
        }

        return hasUninvited;
    }

    /**
     * Fetches the plain friends list and rebuilds friendList from three groups in order: training
     * friends, regular friends and secret friends. It then sorts the rows newest first by last
     * training time.
     */
    private void loadFriendList() {
        new NetworkManager(this).getFriendsList(
                user.getLSeq(), user.getAccessToken(),
                new NetworkManager.ResultCallback() {

                    @Override
                    public void onResult(Object object, int result) {
                        if (object instanceof GetFriendsListResponse) {
                            GetFriendsListResponse response = (GetFriendsListResponse) object;

                            LogUtil.log("isNewsHave : " + response.isNewsHave());

                            List<RunDayTrainingFriendsInfo> trainingFriendsList = response.getTrainingFriendsList();
                            List<RunDayFriendsInfo> friendsList = response.getFriendsList();
                            List<RunDayFriendsInfo> secretFriendsList = response.getSecretFriendsList();

                            // Cleared first so that a repeated load does not duplicate rows.
                            friendList.clear();

                            if (trainingFriendsList != null && trainingFriendsList.size() > 0) {
                                for (RunDayTrainingFriendsInfo info : trainingFriendsList) {
                                    // Training friends take 0 as the first constructor value and
                                    // use the nine-argument constructor, which also takes the
                                    // training time and the cheer-up flag.
                                    friendList.add(
                                            new FriendInfoObject(
                                                    0,
                                                    info.getUID(),
                                                    info.getProfileImage(),
                                                    info.getNickname(),
                                                    info.geteMail(),
                                                    info.getTrainingTime(),
                                                    "" + info.getTrainingTime(),
                                                    "",
                                                    info.isCheerUp()
                                            )
                                    );
                                }
                            }

                            if (friendsList != null && friendsList.size() > 0) {
                                for (RunDayFriendsInfo info : friendsList) {
                                    // Regular friends take their first value from
                                    // getTrainingStatus, while secret friends below always take 2.
                                    friendList.add(
                                            new FriendInfoObject(
                                                    getTrainingStatus(info.getLastTrainingTime()),
                                                    info.getUID(),
                                                    info.getProfileImage(),
                                                    info.getNickname(),
                                                    info.geteMail(),
                                                    0,
                                                    "",
                                                    info.getLastTrainingTime()
                                            )
                                    );
                                }
                            }

                            if (secretFriendsList != null && secretFriendsList.size() > 0) {
                                for (RunDayFriendsInfo info : secretFriendsList) {
                                    friendList.add(
                                            new FriendInfoObject(
                                                    2,
                                                    info.getUID(),
                                                    info.getProfileImage(),
                                                    info.getNickname(),
                                                    info.geteMail(),
                                                    0,
                                                    "",
                                                    info.getLastTrainingTime()
                                            )
                                    );
                                }
                            }

                            // Sorting runs after all three groups are added, so the group order is
                            // lost wherever last training times differ.
                            Collections.sort(friendList, new TrainingDateComparator());

                            // The empty branch only reveals the guide text; search box and list
                            // visibility stay as the layout set them.
                            if (friendList != null && friendList.size() > 0) {
                                searchView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.VISIBLE);
                                guideText.setVisibility(View.GONE);

                                showFriends(friendList);

                            } else {
                                guideText.setVisibility(View.VISIBLE);

                                guideText.setText(getString(R.string.text_5155));
                            }
                        }
                    }
                }
        );
    }

    /**
     * Orders rows by last training time, newest first, by negating the ascending Date comparison.
     * A null or empty time counts as the current moment, so those rows come first. A time of one
     * or two characters counts as a fixed old date and sorts last, and any other string is parsed
     * with the pattern below.
     */
    class TrainingDateComparator implements Comparator<FriendInfoObject> {

        @Override
        public int compare(FriendInfoObject o1, FriendInfoObject o2) {
            String format = "yyyy-MM-dd hh:mm:ss";
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);

            String date1 = o1.getLastTrainingTime();
            String date2 = o2.getLastTrainingTime();

            LogUtil.log("compare : " + date1 + "/" + date2);

            int res = 0;

            try {
                // If parsing fails, res stays 0 and the pair counts as equal. Example: an empty
                // time against a parsable past time compares now with the past, giving 1, which is
                // negated to -1, so the empty-time row goes first.
                res = (StringUtil.isEmpty(date1) ?
                        new Date(System.currentTimeMillis()) : date1.length() < 3 ? dateFormat.parse("1999-09-19 09:19:19") :
                        dateFormat.parse(date1))
                        .compareTo(
                                StringUtil.isEmpty(date2) ? new Date(System.currentTimeMillis()) :
                                        date2.length() < 3 ? dateFormat.parse("1999-09-19 09:19:19") :
                                                dateFormat.parse(date2)
                        );

            } catch (ParseException e) {
                e.printStackTrace();

            }

            return -res;
        }
    }

    public enum InviteType {
        CREW, MARATHON, CHALLENGE, NONE
    }

    /**
     * Loads the friends who can be invited to crewId. On result 30000 each returned friend is
     * appended to friendList with its joined flag and invite status. Unlike loadFriendList, this
     * method neither clears nor sorts the list.
     */
    private void requestCrewInviteList() {
        CrewApi.getInstance(getContext()).getCrewInviteList(

                user.getUid(), user.getAccessToken(), user.getLSeq(), crewId,

                new d<ResCrewInviteList>() {

                    @Override
                    public void a(b<ResCrewInviteList> call, l<ResCrewInviteList> response) {

                        if (response.d()) {
                            ResCrewInviteList result = response.a();

                            if (result.getResult() == 30000) {
                                for (CrewFriendObject info : result.getFriendList()) {
                                    friendList.add(
                                            new FriendInfoObject(
                                                    info.getUserID(),
                                                    info.getProfileImage(),
                                                    info.getNickname(),
                                                    info.getLastTrainingDate().toString(),
                                                    info.getIsJoin(),
                                                    info.getInviteStatus()
                                            )
                                    );
                                }

                                // When the server sends no friends, only the guide text is shown,
                                // with the text the layout gave it.
                                if (friendList != null && friendList.size() > 0) {
                                    searchView.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    guideText.setVisibility(View.GONE);

                                    showFriends(friendList);

                                } else {
                                    guideText.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void a(b<ResCrewInviteList> call, Throwable t) {

                    }
                }
        );
    }

    private void requestMarathonInviteList() {
    }

    /**
     * Follows the same steps as requestCrewInviteList but asks for the invite list of challengeId;
     * the challenge group id is not sent.
     */
    private void requestChallengeInviteList() {
        ChallengeService.getInstance(getContext()).getChallengeInviteList(

                user.getUid(), user.getAccessToken(), user.getLSeq(), challengeId,

                new d<ResChallengeInviteList>() {

                    @Override
                    public void a(b<ResChallengeInviteList> call, l<ResChallengeInviteList> response) {

                        if (response.d()) {
                            ResChallengeInviteList result = response.a();

                            if (result.getResult() == 30000) {
                                for (ChallengeInviteFriendObject info : result.getFriendList()) {
                                    friendList.add(
                                            new FriendInfoObject(
                                                    info.getUserID(),
                                                    info.getProfileImage(),
                                                    info.getNickname(),
                                                    info.getLastTrainingDate().toString(),
                                                    info.getIsJoin(),
                                                    info.getInviteStatus()
                                            )
                                    );
                                }

                                if (friendList != null && friendList.size() > 0) {
                                    searchView.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    guideText.setVisibility(View.GONE);

                                    showFriends(friendList);

                                } else {
                                    guideText.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void a(b<ResChallengeInviteList> call, Throwable t) {

                    }
                }
        );
    }

    /**
     * Accepts either the full friendList or a filtered copy, while the field this.friendList stays
     * the full list in both cases. A new adapter is built on every call, so each change in the
     * search box replaces the adapter.
     */
    private void showFriends(List<FriendInfoObject> friendList) {
        if (friendList != null && friendList.size() >= 1) {
            guideText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // Only crew invites get the invite-all state, which matches refreshInviteStatus
            // calling the crew endpoint.
            boolean isCrewInvite = isInvite && inviteType == InviteType.CREW;

            // Compared by size only, so a search that matches every friend also yields true.
            allSelected = this.friendList.size() == friendList.size();
            adapter = new FriendListAdapter(getActivity(), friendList, allSelected, isInvite, isCrewInvite, handler);

            if (isCrewInvite) {

                adapter.setAllInvited(!hasUninvited(friendList));
            }

            recyclerView.setAdapter(adapter);

        } else {
            // An empty list, from a search with no match or no friends at all, hides the list and
            // shows text_5210.
            recyclerView.setVisibility(View.GONE);
            guideText.setVisibility(View.VISIBLE);

            guideText.setText(getString(R.string.text_5210));
        }
    }

    /**
     * Sends one crew invite for the friend. On result 30000 it flips the row's invite status
     * between 0 and 1, redraws that row and recomputes the invite-all state. Example: status 0
     * becomes 1, and status 1 becomes 0.
     */
    private void inviteToCrew(final FriendInfoObject friend) {
        CrewApi.getInstance(getContext())
                .inviteCrewFriend(

                        user.getUid(), user.getAccessToken(), user.getLSeq(),
                        crewId, friend.getUserId(),
                        new d<ResCrewInvite>() {

                            @Override
                            public void a(b<ResCrewInvite> call, l<ResCrewInvite> response) {

                                if (response.d()) {
                                    ResCrewInvite result = response.a();

                                    if (result.getResult() == 30000) {

                                        // The same formula maps any other value v to (v + 1) % 2,
                                        // so a status of 2 becomes 1.
                                        friend.setInviteStatus((friend.getInviteStatus() + 1) % 2);

                                        adapter.updateItem(friend);

                                        updateSelectAllState();
                                    }
                                }
                            }

                            @Override
                            public void a(b<ResCrewInvite> call, Throwable t) {

                            }
                        }
                );
    }

    private void inviteToMarathon(final FriendInfoObject friend) {

    }

    /**
     * Same flow as inviteToCrew, against the challenge service with challengeId. The invite-all
     * state is recomputed here as well, although showFriends sets it up only for crew invites.
     */
    private void inviteToChallenge(final FriendInfoObject friend) {

        ChallengeService.getInstance(getContext())
                .inviteChallengeFriend(

                        user.getUid(), user.getAccessToken(), user.getLSeq(),
                        challengeId, friend.getUserId(),

                        new d<BaseResponse>() {

                            @Override
                            public void a(b<BaseResponse> call, l<BaseResponse> response) {

                                if (response.d()) {
                                    BaseResponse result = response.a();

                                    if (result.getResult() == 30000) {

                                        friend.setInviteStatus((friend.getInviteStatus() + 1) % 2);

                                        adapter.updateItem(friend);

                                        updateSelectAllState();
                                    }
                                }
                            }

                            @Override
                            public void a(b<BaseResponse> call, Throwable t) {

                            }
                        }
                );
    }

    /**
     * 검색창
     */
    private void setupSearchView() {
        // Clearing, submitting and typing all filter the full friendList, never the last filtered
        // result, so deleting characters widens the list again.
        searchView = findViewById(R.id.searchView);
        searchView.setSearchListener(new SearchView.SearchListener() {
            @Override
            public void onClear() {
                showFriends(filterFriends(friendList, ""));
            }

            @Override
            public void onSearch(String searchString) {
                showFriends(filterFriends(friendList, searchString));
            }

            @Override
            public void onTextChanged(String searchString) {
                showFriends(filterFriends(friendList, searchString));
            }
        });
    }

    /**
     * 검색
     */
    public ArrayList<FriendInfoObject> filterFriends(List<FriendInfoObject> friendList, String searchString) {
        // Keeps rows whose nickname contains the search text, ignoring case, so an empty string
        // matches every row. Returns a new list that holds the same row objects in friendList
        // order.
        ArrayList<FriendInfoObject> filterFriendList = new ArrayList<>();

        for (int i = 0; i < friendList.size(); i++) {
            if (friendList.get(i).getNickname().toLowerCase().contains(searchString.toLowerCase())) {
                filterFriendList.add(friendList.get(i));
            }
        }

        return filterFriendList;
    }

    /**
     * Handles message code 3 by inviting all friends to crewId in one request. On result 30000,
     * and only while allSelected holds, each row with status 0 becomes 1, joined rows included.
     * Rows with other statuses are left unchanged, and the adapter is told that everyone is
     * invited and then redrawn.
     */
    private void refreshInviteStatus() {
        CrewApi.getInstance(getContext())
                .inviteAllCrewFriends(
                        user.getUid(), user.getAccessToken(), user.getLSeq(),
                        crewId,

                        new d<BaseResponse>() {

                            @Override
                            public void a(b<BaseResponse> call, l<BaseResponse> response) {

                                if (response.d()) {
                                    BaseResponse result = response.a();

                                    if (result.getResult() == 30000) {

                                        // When a filtered list was shown, the request is still
                                        // sent but no row is updated here.
                                        if (allSelected) {
                                            for (FriendInfoObject object : friendList) {

                                                if (object.getInviteStatus() == 0) {

                                                    object.setInviteStatus(1);
                                                }
                                            }

                                            adapter.setAllInvited(true);
                                            adapter.updateInviteAllButton();

                                            adapter.refreshList();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void a(b<BaseResponse> call, Throwable t) {

                            }
                        }
                );
    }

    private void bindGuideText() {
        guideText = findViewById(R.id.tvGuide);
    }

    private void bindRecyclerView() {
        recyclerView = findViewById(R.id.rvFriend);
    }

    /**
     * Passes the friend's uid, nickname and photo url to the profile screen under request code
     * 114.
     */
    private void openFriendProfile(FriendInfoObject object) {

        Intent intent = new Intent(this, FriendProfileActivity.class);
        intent.putExtra("extra_uid", object.getUid());
        intent.putExtra("extra_name", object.getNickname());
        intent.putExtra("extra_photo_url", object.getProfileImage());

        startActivityForResult(intent, 114);
    }

    /**
     * 친구 요청
     */
    private void sendFriendRequest(final FriendInfoObject object) {
        // Sends a friend request for the row's uid. On success it shows dialog 73 with the
        // nickname, marks the row as requested and redraws it. A response that is not a
        // ResponseBase, or that is not a success, changes nothing.
        new NetworkManager(this).requestFriend(
                user.getLSeq(), user.getAccessToken(),
                object.getUid(),
                new NetworkManager.ResultCallback() {

                    @Override
                    public void onResult(Object response, int result) {
                        if (response instanceof ResponseBase) {
                            ResponseBase responseBase = (ResponseBase) response;

                            if (responseBase.isSuccess()) {

                                popupManager.createDialog(73, object.getNickname(), null, null).show();

                                object.setFriendRequested(true);

                                adapter.updateItem(object);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Hooks read by BaseActivity: this activity returns itself for the activity stack, uses the
     * friend_list_act layout and turns the top bar on.
     */
    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected int setLayout() {
        return R.layout.friend_list_act;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

}
