/*
 * Shows a challenge's feed posts in a paged list, optionally filtered by a hashtag strip, and lets
 * participants like, open and write posts. setData reads the feed tag, host and feed flags,
 * challenge ID and challenge detail JSON from the intent, and onCreate builds the views and starts
 * the first load. Each feed response either builds a new FeedAdapter through showFeeds or appends
 * to the existing one, and reloadFeeds drops the adapter so the next response rebuilds it. The
 * scroll listener, tag clicks and returns from the detail or edit screens all lead back to the
 * same two loaders, which share feedAdapter, feedTag and selectedTagId.
 */
package com.lorrario.rundayfree.ui.app.challenge.view.feed.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeDetailObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.ResChallengeFeedHashList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.ResChallengeFeedLike;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.ResChallengeFeedList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.data.ChallengeFeedHashObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.data.ChallengeFeedObject;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeEnum;
import com.lorrario.rundayfree.ui.app.challenge.view.feed.model.FeedType;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import app.network.CommunityApiClient;
import app.challenge.adapter2.FeedAdapter;
import app.challenge.adapter2.HashtagAdapter;
import app.locale.EndlessRecyclerListener;
import listener.ChallengeFeedListener;

import listener.ItemClickListener;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import logging.Logger;

public class FeedListActivity extends BaseActivity implements ItemClickListener<ChallengeFeedObject>, ChallengeFeedListener {
    ChallengeDetailObject challengeDetail;
    RecyclerView feedList;
    TextView emptyText;
    TextView inaccessibleText;
    FeedAdapter feedAdapter;
    private String feedTag;
    boolean isHost;
    int challengeId;
    boolean useFeed;
    RecyclerView tagList;
    private HashtagAdapter tagAdapter;
    /**
     * Hashtag filter for loadFeeds; stays -1 until loadHashTags picks the first returned hashtag
     * or the user taps one.
     */
    private int selectedTagId = -1;

    /**
     * Requests a like toggle for one post and, on result code 30000, applies the server's isLike
     * value to the local item. Network failures show the no-connection notice instead.
     */
    private void sendLike(ChallengeFeedObject data) {
        CommunityApiClient.create(getContext()).getChallengeFeedLike(user.getUid(), user.getAccessToken(), user.getLSeq(), AppUtils.formatDateTime(new Date()), data.getFeedID(), new Callback<ResChallengeFeedLike>() {
            @Override
            public void onResponse(Call<ResChallengeFeedLike> call, Response<ResChallengeFeedLike> r) {
                if (r.isSuccessful()) {
                    ResChallengeFeedLike response = r.body();
                    if (response.Result == 30000)
                        applyLikeResult(data,response.isLike);
                } else
                    checkCommonError(user, r.body(), null, null);
            }

            @Override
            public void onFailure(Call<ResChallengeFeedLike> call, Throwable t) {
                showNotConnectNetwork();
            }
        });
    }

    /**
     * Loads one page through searchChallengeFeedList with the given hashtag filter. startIndex is
     * the feed ID of the last shown item, or 0 for a first page.
     */
    private void loadFeeds(int pageIndex, int loadSize, int startIndex, int tagId) {
        CommunityApiClient.create(getContext()).searchChallengeFeedList(user.getUid(), user.getAccessToken(),
                user.getLSeq(), challengeId, AppUtils.formatDateTime(new Date()), tagId, startIndex, pageIndex, loadSize, new Callback<ResChallengeFeedList>() {
                    @Override
                    public void onResponse(Call<ResChallengeFeedList> call, Response<ResChallengeFeedList> r) {
                        if (r.isSuccessful()) {
                            ResChallengeFeedList response = r.body();
                            if (response.Result == 30000) {
                                // A null adapter means this is the first page after opening or
                                // after reloadFeeds, so the list and scroll listener are built
                                // from scratch.
                                if (null == feedAdapter)
                                    showFeeds(response.feedList);
                                else
                                    feedAdapter.addItems(response.feedList);
                            }
                        } else
                            checkCommonError(user, r.body(), null, null);
                    }

                    @Override
                    public void onFailure(Call<ResChallengeFeedList> call, Throwable t) {
                        showNotConnectNetwork();
                    }
                });
    }

    /**
     * Same flow as loadFeeds but calls getChallengeFeedList; every caller in this class passes tag
     * 1.
     */
    private void loadFeedsByTag(int pageIndex, int loadSize, int startIndex, int tagId) {
        CommunityApiClient.create(getContext()).getChallengeFeedList(user.getUid(), user.getAccessToken(),
                user.getLSeq(), challengeId, AppUtils.formatDateTime(new Date()), tagId, startIndex, pageIndex, loadSize, new Callback<ResChallengeFeedList>() {
                    @Override
                    public void onResponse(Call<ResChallengeFeedList> call, Response<ResChallengeFeedList> r) {
                        if (r.isSuccessful()) {
                            ResChallengeFeedList response = r.body();
                            if (response.Result == 30000) {
                                if (null == feedAdapter)
                                    showFeeds(response.feedList);
                                else
                                    feedAdapter.addItems(response.feedList);
                            }
                        } else
                            checkCommonError(user, r.body(), null, null);
                    }

                    @Override
                    public void onFailure(Call<ResChallengeFeedList> call, Throwable t) {
                        showNotConnectNetwork();
                    }
                });
    }

    /**
     * With a non-empty page, creates the adapter, wires listeners through refreshState before
     * attaching it, and installs a fresh endless-scroll listener. An empty or null page hides the
     * list and shows both empty-state texts instead.
     */
    private void showFeeds(List<ChallengeFeedObject> feeds) {
        if (null != feeds && feeds.size() > 0) {
            feedAdapter = new FeedAdapter(getContext(), feeds, FeedType.EFeedListViewType.FEED_LIST, R.layout.feed_item, feedTag);
            // Runs before setAdapter so item and feed listeners are set on the new adapter, and
            // only for participants.
            refreshState();
            feedList.setAdapter(feedAdapter);
            // Removes the listener from any earlier adapter so a rebuilt list does not trigger
            // paging twice.
            feedList.clearOnScrollListeners();
            feedList.addOnScrollListener(new EndlessRecyclerListener((LinearLayoutManager) feedList.getLayoutManager(), 10, false) {
                @Override
                public void loadPage(int page) {
                    Logger.debug("onLoadMore : " + page);
                    // The next page starts after the last loaded post, for example after feed ID
                    // 812 if that is the bottom item. The feed tag chooses the same loader and
                    // filter as reloadFeeds.
                    List<ChallengeFeedObject> data = feedAdapter.getItems();
                    if (feedTag.equals(AppUtilKt.getLocalizedText(FeedListActivity.this.context,6509))) {
                        loadFeedsByTag(page, 10, null != data ? data.get(data.size() - 1).getFeedID() : 0, 1);
                    } else {
                        loadFeeds(page, 10, null != data ? data.get(data.size() - 1).getFeedID() : 0, selectedTagId);
                    }
                }
            });
        } else {
            feedList.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            inaccessibleText.setVisibility(View.VISIBLE);

            // Picks the empty message by feed tag: text 6516 when the tag matches localized text
            // 6509, otherwise text 6524.
            if(feedTag.equals(AppUtilKt.getLocalizedText(this,6509)))
                emptyText.setText(AppUtilKt.getLocalizedText(this,6516));
            else
                emptyText.setText(AppUtilKt.getLocalizedText(this,6524));

        }
    }

    @Override
    public void onClick(ChallengeFeedObject data) {
        openFeedDetail(data.getFeedID());
    }

    @Override
    public void onFeedAction(ChallengeFeedObject feed) {

    }

    /**
     * The submitted text is not used; submitting sends a like toggle for the post.
     */
    @Override
    public void onFeedTextSubmit(ChallengeFeedObject feed, String text) {
        sendLike(feed);
    }

    /**
     * When the feed is turned off, the list is hidden and the message becomes text_6514 for
     * participants and text_6517 for everyone else. When it is on, the list shows and both
     * messages are hidden.
     */
    private void updateEmptyState(boolean isPartcay,boolean isUseFeed) {
        if(!isUseFeed){
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.text_6517);

            if(isPartcay){
                emptyText.setText(R.string.text_6514);
            }
            inaccessibleText.setVisibility(View.GONE);
            feedList.setVisibility(View.GONE);
        }else{
            feedList.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            inaccessibleText.setVisibility(View.GONE);
        }
    }


    /**
     * Sets up the feed list with a vertical divider and no item animations, then applies the empty
     * state. At this point feedAdapter is still null, so no listeners are attached yet.
     */
    private void initViews() {
        DividerItemDecoration itemDecor = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecor.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.rv_hor_divider_f6f7fb));
        feedList = findViewById(R.id.rvFeed);
        feedList.setHasFixedSize(true);
        feedList.setItemAnimator(null);
        feedList.addItemDecoration(itemDecor);
        emptyText = findViewById(R.id.tvFeedEmpty);
        inaccessibleText = findViewById(R.id.tvInaccessible);
        refreshState();
    }

    /**
     * Shows hashtags in a single horizontal row and preselects selectedTagId. A tap on a different
     * hashtag moves the selection and reloads from the first page; a tap on the current one does
     * nothing.
     */
    private void showTagList(List<ChallengeFeedHashObject> tags) {
        tagList = findViewById(R.id.rvFeedRundayTag);
        tagList.setVisibility(View.VISIBLE);
        tagList.setHasFixedSize(true);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        tagAdapter = new HashtagAdapter(this, R.layout.feed_runday_tag_item, tags, selectedTagId, new ItemClickListener<ChallengeFeedHashObject>() {
            @Override
            public void onClick(ChallengeFeedHashObject object) {
                if(selectedTagId != object.getHashtagID()){
                    tagAdapter.selectHashtag(object);
                    selectedTagId = object.getHashtagID();
                    reloadFeeds();
                }
            }
        });
        tagList.setNestedScrollingEnabled(false);
        tagList.setLayoutManager(layoutManager);
        tagList.setAdapter(tagAdapter);
    }

    /**
     * When the tag matches localized text 5324, hashtags must arrive before any feed load so
     * selectedTagId has a value. Any other tag loads page 0 at once with tag 1.
     */
    private void initUI() {
        initViews();
        if(feedTag.equals(AppUtilKt.getLocalizedText(this,5324))){
            loadHashTags();
        }else{
            loadFeedsByTag(0, 10, 0, 1);
        }
    }

    @Override
    public void onBackPressedCallback() {
        finish();
    }

    /**
     * Fills the screen's state from the intent. If there is no intent, the flags stay false,
     * challengeId keeps its default of 0 and challengeDetail stays null. A missing challenge ID
     * extra gives -1.
     */
    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (null != intent) {
            feedTag = intent.getStringExtra("extra_feed_tag");
            isHost = intent.getBooleanExtra("extra_challenge_is_host", false);
            useFeed = intent.getBooleanExtra("extra_challenge_use_feed", false);
            challengeId = intent.getIntExtra("extra_chanllenge_id", -1);
            // challengeDetail arrives as JSON and is parsed with Gson; refreshState treats a null
            // result as no access to the feed.
            challengeDetail = AppUtilKt.createGson().fromJson(intent.getStringExtra("extra_chanllenge_detail_object"), ChallengeDetailObject.class);
        }

    }

    /**
     * Participation means any join status other than NONE_PARTICIPANT. Only participants get click
     * and feed callbacks, so non-participants can scroll but not open or like posts.
     */
    private void refreshState() {
        if (null != challengeDetail) {
            boolean isParticapated = challengeDetail.getJoinStatus() != ChallengeEnum.Participant.NONE_PARTICIPANT;
            updateEmptyState(isParticapated, useFeed);
            if (isParticapated && null != feedAdapter) {
                feedAdapter.setOnItemClickListener(this);
                feedAdapter.setFeedListener(this);
            }
        } else {
            updateEmptyState(false, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // feedTag is read just below but is only assigned in setData, so setData has to have run
        // by this point.
        super.onCreate(savedInstanceState);
        setTitle(feedTag);
        setBackButton(true);
        initUI();
    }

    /**
     * The add button stays visible for hosts when the tag matches localized text 6509. For any
     * other tag it stays visible only for participants.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.feed, menu);
        if (feedTag.equals(AppUtilKt.getLocalizedText(this,6509))) {
            if (isHost == false) menu.findItem(R.id.feed_add).setVisible(false);
        } else {
            if(challengeDetail.getJoinStatus() == ChallengeEnum.Participant.NONE_PARTICIPANT){
                menu.findItem(R.id.feed_add).setVisible(false);
            }
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Menu actions go through the single-click guard, and the guard's result is what this
        // method returns.
        return menuSingleClickListener.onSingleClick(() -> {
            int itemId = item.getItemId();
            if (itemId == android.R.id.home) {
                finish();
            } else if (itemId == R.id.feed_add) {
                openFeedEdit();
            }
            return false;
        });
    }

    /**
     * Trusts the server's isLike and adjusts the count locally rather than refetching: a post with
     * 5 likes goes to 6 when isLike is 1 and to 4 for any other value.
     */
    private void applyLikeResult(ChallengeFeedObject data, int isLike) {
        data.setIsLike(isLike);
        if (isLike == 1) {
            data.setLikeCount(data.getLikeCount() + 1);
        }else{
            data.setLikeCount(data.getLikeCount() - 1);
        }
        feedAdapter.updateItem(data);
    }

    /**
     * Opens the post with the same tag and challenge ID; onActivityResult reloads the list if the
     * post was deleted or changed.
     */
    private void openFeedDetail(int feedID) {
        Intent intent = new Intent(getActivity(), FeedDetailActivity.class);
        intent.putExtra("extra_feed_tag", feedTag);
        intent.putExtra("extra_feed_id", feedID);
        intent.putExtra("extra_chanllenge_id", challengeId);
        startActivityForResult(intent, REQUEST_CODE_FEED_DETAIL);
    }

    /**
     * Writing closes once today reaches the limit day taken from the challenge end date plus
     * periodFeedWriting days. For example, with periodFeedWriting of 3 and an end date on the
     * 10th, the limit is the 13th. That limit applies only when the tag differs from localized
     * text 6509, and the blocked case shows dialog 1213.
     */
    private void openFeedEdit() {
        long now = AppUtils.getToday().getTime();
        long limited = AppUtils.addDaysStartOfDay(challengeDetail.geteDate(challengeDetail.isUccChallenge()), periodFeedWriting).getTime();
        boolean isExpired = now >= limited; /* 만료된 상태 */

        if (!feedTag.equals(AppUtilKt.getLocalizedText(this,6509)) && isExpired) {
            popupManager.createDialog(1213).show();
        } else {
            Intent intent = new Intent(getActivity(), FeedEditActivity.class);
            intent.putExtra("extra_feed_tag", feedTag);
            intent.putExtra("extra_is_ucc", challengeDetail.isUccChallenge());
            intent.putExtra("extra_chanllenge_id", challengeId);
            startActivityForResult(intent, REQUEST_CODE_FEED_WRITE);
        }
    }

    /**
     * Clearing and nulling the adapter makes the next response go through showFeeds, which
     * rebuilds the list and the scroll listener from page 0.
     */
    private void reloadFeeds() {
        if(feedAdapter != null) {
            feedAdapter.clear();
            feedAdapter = null;
        }
        if(feedTag.equals(AppUtilKt.getLocalizedText(this,6509))){
            loadFeedsByTag(0,10,0,1);
        }else{
            loadFeeds(0, 10, 0, selectedTagId);
        }

    }

    /**
     * Requests the hashtag list with type 2 for UCC challenges and 1 otherwise. On success, it
     * selects the first hashtag, shows the strip and loads the first feed page filtered by it. A
     * failed call or unsuccessful body loads no feeds.
     */
    private void loadHashTags() {
        CommunityApiClient.create(this).getChallengeFeedHashes(user.getUid(), user.getAccessToken(),
                user.getLSeq(), AppUtils.formatDateTime(new Date()), challengeDetail.isUccChallenge() ? 2 : 1, new Callback<ResChallengeFeedHashList>() {
                    @Override
                    public void onResponse(Call<ResChallengeFeedHashList> call, Response<ResChallengeFeedHashList> response) {
                        ResChallengeFeedHashList body = response.body();
                        if (body != null && body.isSuccess()) {
                            selectedTagId = body.hashList.get(0).getHashtagID();
                            showTagList(body.hashList);
                            loadFeeds(0, 10, 0, selectedTagId);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResChallengeFeedHashList> call, Throwable t) {

                    }
                });
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.feed_list_act;
    }


    /**
     * Returning from the edit screen always reloads the list, whatever the result code. Returning
     * from a post reloads only on the delete or modify result codes, so plain viewing keeps the
     * scroll position.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("requestCode : " + requestCode + ", resultCode : " + resultCode);
        switch (requestCode) {
            case REQUEST_CODE_FEED_WRITE:
                reloadFeeds();
                break;
            case REQUEST_CODE_FEED_DETAIL:
                if (resultCode == RESULT_CODE_FEED_DELETE || resultCode == RESULT_CODE_FEED_MODIFY) {
                    reloadFeeds();
                }
                break;

        }
    }
}
