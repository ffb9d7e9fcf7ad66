/*
 * Shows a challenge's feed posts as a paged list, with an optional row of hashtag chips that
 * filters them, and lets participants like posts, open them or write new ones. setData fills the
 * tag, host flag, feed flag, challenge id and challenge detail from the Intent. initUI then either
 * loads the hashtag list, whose first entry starts the first feed page, or loads user feeds
 * directly. Every feed response goes through the same branch: while feedAdapter is null the list
 * is built by showFeedList, otherwise the items are appended. reloadFeeds clears feedAdapter so
 * the next response rebuilds the list; the hashtag chips and screen results both use this path.
 */
package com.lorrario.rundayfree.ui.race.challenge.view.feed.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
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
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.data.ChallengeDetailObject;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.feed.ResChallengeFeedHashList;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.feed.ResChallengeFeedLike;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.feed.ResChallengeFeedList;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.feed.data.ChallengeFeedHashObject;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.feed.data.ChallengeFeedObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.EndlessScrollListener2;
import com.lorrario.rundayfree.ui.race.challenge.model.ChallengeEnum;
import com.lorrario.rundayfree.ui.race.challenge.view.feed.model.FeedType;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.JsonUtil;

import api.ApiService;

import fh.b_2;
import fh.d_2;
import fh.u_2;

import java.util.Date;
import java.util.List;

import adapter.FeedAdapter;
import adapter.HashtagAdapter;

import listener.OnFeedActionListener;

import clicklistener.ItemClickListener;

/**
 * Acts as its own item click and feed action listener, but updateFeedVisibility registers it on
 * the adapter only for users who have joined the challenge, so other users see a list that ignores
 * taps and likes.
 */
public class FeedListActivity extends BaseActivity implements ItemClickListener<ChallengeFeedObject>, OnFeedActionListener {
    // 한 번에 불러올 피드 개수
    private static final int PAGE_ITEM_SIZE = 10;
    // 정상 응답 결과 코드
    private static final int COMMON_NORMAL = 30000;

    /**
     * 화면 변수
     */
    // 출력할 리스트 뷰
    RecyclerView feedList;
    // 런데이런 태그 리스트 뷰
    RecyclerView hashtagList;
    // 런데이런 태그 어탭터
    private HashtagAdapter hashtagAdapter;
    // 출력할 표시 뷰
    TextView emptyView;
    // 접근 불가 메시지 표시 뷰
    TextView inaccessibleView;

    /**
     * 데이터
     */
    // 챌린지 아이디
    int challengeId;
    // 런데이런 태그인지 피드 태그 인지 판단
    private String feedTag;
    // 현재 선택된 런데이런 태그
    private int selectedHashtagId = -1;
    // 챌린지 정보 객체
    ChallengeDetailObject challengeDetail;

    // 피드 어탭터
    FeedAdapter feedAdapter;

    /**
     * 데이터
     */
    // 호스트 인지
    boolean isHost;
    // 피드 사용 여부.
    boolean useFeed;

    /**
     * Chains three steps on a good response: pick the first hashtag, build the chip row with it
     * highlighted, then request the first page with offset 0 and no last-feed cursor.
     */
    private void loadHashtags() {
        // UCC 챌린지는 2, 일반 챌린지는 1
        ApiService.getInstance(this).getFeedHashList(user.getUid(), user.getAccessToken(), user.getLSeq(), CommonUtil.formatDate(new Date()), challengeDetail.isUccChallenge() ? 2 : 1, new d_2<ResChallengeFeedHashList>() {
            @Override
            public void b(b_2<ResChallengeFeedHashList> call, u_2<ResChallengeFeedHashList> response) {
                if (response.a().isSuccess()) {
                    // Assigned before setupHashtagList because the adapter receives
                    // selectedHashtagId as its initial highlight, and the following loadFeeds call
                    // must use the same id.
                    FeedListActivity.this.selectedHashtagId = response.a().hashList.get(0).getHashtagID();
                    setupHashtagList(response.a().hashList);
                    loadFeeds(0, PAGE_ITEM_SIZE, 0, FeedListActivity.this.selectedHashtagId);
                }
            }

            @Override
            public void a(b_2<ResChallengeFeedHashList> call, Throwable t) {

            }
        });
    }

    /**
     * Sends only the feed id, and the server's isLike in the reply decides the new state, so the
     * local count is changed only after the server confirms.
     */
    private void toggleLike(final ChallengeFeedObject object) {
        ApiService.getInstance(getContext()).setFeedLike(user.getUid(), user.getAccessToken(), user.getLSeq(), CommonUtil.formatDate(new Date()), object.getFeedID(), new d_2<ResChallengeFeedLike>() {
            @Override
            public void a(b_2<ResChallengeFeedLike> call, Throwable t) {
                showNotConnectNetwork();
            }

            @Override
            public void b(b_2<ResChallengeFeedLike> call, u_2<ResChallengeFeedLike> response) {
                // A response that passes this check but carries a Result other than COMMON_NORMAL
                // leaves the post unchanged; the other branch passes the body to checkCommonError.
                if (response.e()) {
                    ResChallengeFeedLike responseBody = response.a();
                    if (responseBody.Result == COMMON_NORMAL) {
                        updateLikeState(object, responseBody.isLike);
                    }
                } else {
                    checkCommonError(user, response.a(), null, null);
                }
            }
        });
    }

    /**
     * Requests one page of the challenge feed for a hashtag, where offset is the page number and
     * lastFeedID is the id of the last post already shown, or 0 for the first page.
     */
    private void loadFeeds(int offset, int limit, int lastFeedID, int hashtagId) {
        ApiService.getInstance(getContext()).getFeedList(user.getUid(), user.getAccessToken(), user.getLSeq(), challengeId, CommonUtil.formatDate(new Date()), hashtagId, lastFeedID, offset, limit, new d_2<ResChallengeFeedList>() {
            @Override
            public void a(b_2<ResChallengeFeedList> call, Throwable throwable) {
                showNotConnectNetwork();
            }

            @Override
            public void b(b_2<ResChallengeFeedList> call, u_2<ResChallengeFeedList> response) {
                if (response.e()) {
                    ResChallengeFeedList responseBody = response.a();
                    if (responseBody.Result == COMMON_NORMAL) {
                        // A null adapter means this is the first page since start or since
                        // reloadFeeds, so the list, its listeners and its scroll paging are set up
                        // from scratch.
                        if (feedAdapter == null) {
                            showFeedList(responseBody.feedList);
                        } else {
                            feedAdapter.addItems(responseBody.feedList);
                        }
                    }
                } else {
                    checkCommonError(user, response.a(), null, null);
                }
            }
        });
    }

    /**
     * Mirrors loadFeeds but calls getUserFeedList; every caller in this class passes 1 as the
     * hashtag id.
     */
    private void loadUserFeeds(int offset, int limit, int lastFeedID, int hashtagId) {
        ApiService.getInstance(getContext()).getUserFeedList(user.getUid(), user.getAccessToken(), user.getLSeq(), challengeId, CommonUtil.formatDate(new Date()), hashtagId, lastFeedID, offset, limit, new d_2<ResChallengeFeedList>() {
            @Override
            public void a(b_2<ResChallengeFeedList> call, Throwable throwable) {
                showNotConnectNetwork();
            }

            @Override
            public void b(b_2<ResChallengeFeedList> call, u_2<ResChallengeFeedList> response) {
                if (response.e()) {
                    ResChallengeFeedList responseBody = response.a();
                    if (responseBody.Result == COMMON_NORMAL) {
                        if (feedAdapter == null) {
                            showFeedList(responseBody.feedList);
                        } else {
                            feedAdapter.addItems(responseBody.feedList);
                        }
                    }
                } else {
                    checkCommonError(user, response.a(), null, null);
                }
            }
        });
    }

    /**
     * On a non-empty first page, creates the adapter and calls updateFeedVisibility before
     * setAdapter so the click and like listeners are attached to this new adapter.
     */
    private void showFeedList(List<ChallengeFeedObject> feedObjects) {
        if (feedObjects != null && feedObjects.size() > 0) {
            // 피드 어탭터 설정
            feedAdapter = new FeedAdapter(getContext(), feedObjects, FeedType.EFeedListViewType.FEED_LIST, R.layout.feed_item, feedTag);
            updateFeedVisibility();
            feedList.setAdapter(feedAdapter);
            // Removing the old listeners keeps a rebuilt list from running more than one load-more
            // listener, each firing its own request.
            feedList.clearOnScrollListeners();
            feedList.addOnScrollListener(new EndlessScrollListener2((LinearLayoutManager) feedList.getLayoutManager(), PAGE_ITEM_SIZE, false) {
                @Override
                public void onLoadMore(int page) {
                    LogUtil.d("onLoadMore : " + page);
                    // The cursor sent with the next page is the id of the last post in the
                    // adapter; for example, if the last shown post has id 512, page 1 is requested
                    // with lastFeedID 512.
                    List<ChallengeFeedObject> feeds = feedAdapter.getItems();
                    if (feedTag.equals(getString(R.string.text_6509))) {
                        loadUserFeeds(page, PAGE_ITEM_SIZE, feeds != null ? feeds.get(feeds.size() - 1).getFeedID() : 0, 1);
                    } else {
                        loadFeeds(page, PAGE_ITEM_SIZE, feeds != null ? feeds.get(feeds.size() - 1).getFeedID() : 0, selectedHashtagId);
                    }
                }
            });
        } else {
            // 피드 리스트가 없는 경우 처리
            feedList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            inaccessibleView.setVisibility(View.VISIBLE);
            if (feedTag.equals(getString(R.string.text_6509))) {
                emptyView.setText(getResources().getString(R.string.text_6516));
            } else {
                emptyView.setText(getResources().getString(R.string.text_6524));
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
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
    public void onLikeClick(final ChallengeFeedObject object, String uId) {
        toggleLike(object);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(feedTag);
        setBackButton(true);
        initUI();
    }

    /**
     * When the feed is off, the list is hidden and the message depends on membership: joined users
     * get text_6514, which replaces the text_6517 set just before it.
     */
    private void updateEmptyState(boolean isJoin, boolean useFeed) {
        if (!useFeed) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(R.string.text_6517);
            if (isJoin) {
                emptyView.setText(R.string.text_6514);
            }
            inaccessibleView.setVisibility(View.GONE);
            feedList.setVisibility(View.GONE);
        } else {
            feedList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            inaccessibleView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses a vertical divider with a custom drawable and no item animator; the closing
     * updateFeedVisibility call runs while feedAdapter is still null, so only the empty-state part
     * applies.
     */
    private void initViews() {
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.rv_hor_divider_f6f7fb));
        feedList = findViewById(R.id.rvFeed);
        feedList.setHasFixedSize(true);
        feedList.setItemAnimator(null);
        feedList.addItemDecoration(divider);
        emptyView = findViewById(R.id.tvFeedEmpty);
        inaccessibleView = findViewById(R.id.tvInaccessible);
        updateFeedVisibility();
    }

    /**
     * Lays out the chips as one horizontal row through a single-span staggered grid, and sets the
     * selected id before the adapter is built so the first chip is highlighted.
     */
    private void setupHashtagList(List<ChallengeFeedHashObject> feedHashObjects) {
        hashtagList = findViewById(R.id.rvFeedRundayTag);
        hashtagList.setVisibility(View.VISIBLE);
        hashtagList.setHasFixedSize(true);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        hashtagAdapter = new HashtagAdapter(this, R.layout.feed_runday_tag_item, feedHashObjects, selectedHashtagId, new ItemClickListener<ChallengeFeedHashObject>() {
            @Override
            public void onClick(ChallengeFeedHashObject item) {
                // Tapping the chip that is already selected does nothing; any other chip moves the
                // highlight, stores its id and restarts paging from page 0 through reloadFeeds.
                if (selectedHashtagId != item.getHashtagID()) {
                    hashtagAdapter.setSelectedItem(item);
                    selectedHashtagId = item.getHashtagID();
                    reloadFeeds();
                }
            }
        });
        // Nested scrolling is turned off so the chip row does not take part in nested scrolling
        // with the views around it.
        hashtagList.setNestedScrollingEnabled(false);
        hashtagList.setLayoutManager(staggeredGridLayoutManager);
        hashtagList.setAdapter(hashtagAdapter);
    }

    /**
     * A tag equal to text_5324 takes the hashtag path, where feeds load only after the hashtag
     * list returns; any other tag loads user feeds at once with hashtag id 1.
     */
    private void initUI() {

        initViews();
        if (feedTag.equals(getResources().getString(R.string.text_5324))) {
            loadHashtags();
        } else {
            loadUserFeeds(0, PAGE_ITEM_SIZE, 0, 1);
        }
    }

    /**
     * A user counts as joined for any join status other than NONE_PARTICIPANT; for example, a
     * joined user with useFeed true sees the list with listeners attached, while a null
     * challengeDetail is treated as not joined with the feed off.
     */
    private void updateFeedVisibility() {
        if (challengeDetail != null) {

            boolean isJoin = !(challengeDetail.getJoinStatus() == ChallengeEnum.Participant.NONE_PARTICIPANT);
            updateEmptyState(isJoin, useFeed);
            if (isJoin && feedAdapter != null) {
                feedAdapter.setOnItemClickListener(this);
                feedAdapter.setOnFeedActionListener(this);
            }
        } else {
            updateEmptyState(false, false);
        }
    }

    /**
     * Adjusts the cached count instead of reloading: with a count of 4, an isLike of 1 makes it 5
     * and any other value makes it 3, then updateItem redraws that post.
     */
    private void updateLikeState(ChallengeFeedObject object, int isLike) {
        object.setIsLike(isLike);
        if (isLike == 1) {
            object.setLikeCount(object.getLikeCount() + 1);
        } else {
            object.setLikeCount(object.getLikeCount() - 1);
        }
        feedAdapter.updateItem(object);
    }

    /**
     * Uses request code 8030, so onActivityResult can decide whether the list needs reloading when
     * the detail screen closes.
     */
    private void openFeedDetail(int feedId) {
        Intent intent = new Intent(getActivity(), FeedDetailActivity.class);
        intent.putExtra("extra_feed_tag", feedTag);
        intent.putExtra("extra_feed_id", feedId);
        intent.putExtra("extra_chanllenge_id", challengeId);
        startActivityForResult(intent, 8030);
    }

    /**
     * The writing window ends at the challenge end date, taken with the UCC flag, moved by the
     * inherited periodFeedWriting, and it is compared with the current time in milliseconds.
     */
    private void openFeedEditor() {
        // 현재 날짜가 피드 작성 가능 기간을 지난 경우 등록 불가
        Date today = CommonUtil.getCurrentDate();
        long feedWritingMinTime = today.getTime();
        Date eDate = CommonUtil.addPeriod(challengeDetail.geteDate(challengeDetail.isUccChallenge()), periodFeedWriting);
        long feedWritingMaxTime = eDate.getTime();
        // Tags equal to text_6509 skip the deadline check; for other tags, a current time at or
        // after the window end shows dialog 1213 and the editor does not open.
        if (!feedTag.equals(getResources().getString(R.string.text_6509)) && feedWritingMinTime >= feedWritingMaxTime) {
            popupManager.createDialog(1213).show();
        } else {
            Intent drawIntent = new Intent(getActivity(), FeedEditActivity.class);
            drawIntent.putExtra("extra_feed_tag", feedTag);
            drawIntent.putExtra("extra_is_ucc", challengeDetail.isUccChallenge());
            drawIntent.putExtra("extra_chanllenge_id", challengeId);
            startActivityForResult(drawIntent, 8029);
        }
    }

    /**
     * Clearing and then nulling the adapter makes the next response go through showFeedList, which
     * installs a new scroll listener, so page counting restarts at the first page.
     */
    private void reloadFeeds() {
        if (feedAdapter != null) {
            feedAdapter.clear();
            feedAdapter = null;
        }
        if (feedTag.equals(this.getString(R.string.text_6509))) {
            loadUserFeeds(0, PAGE_ITEM_SIZE, 0, 1);
        } else {
            loadFeeds(0, PAGE_ITEM_SIZE, 0, selectedHashtagId);
        }
    }

    @Override
    public void onClick(ChallengeFeedObject item) {
        openFeedDetail(item.getFeedID());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.d("requestCode : " + requestCode + ", resultCode : " + resultCode);
        switch (requestCode) {
            // 피드 상세 화면에서 돌아온 경우
            case 8030:
                // Returning from the detail screen reloads only for result codes 9018 and 9019;
                // any other result keeps the current list and scroll position.
                if (resultCode == 9018 || resultCode == 9019) {
                    reloadFeeds();
                }
                break;
            // 피드 작성 화면에서 돌아온 경우
            case 8029:
                // Returning from the editor always reloads, whatever the result code.
                reloadFeeds();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.feed, menu);
        // Under a text_6509 tag only the host keeps the add item; under other tags it is hidden
        // from users whose join status is NONE_PARTICIPANT.
        if (feedTag.equals(this.getString(R.string.text_6509))) {
            if (!isHost) {
                MenuItem add = menu.findItem(R.id.feed_add);
                add.setVisible(false);
            }
        } else {
            if (challengeDetail.getJoinStatus() == ChallengeEnum.Participant.NONE_PARTICIPANT) {
                MenuItem add = menu.findItem(R.id.feed_add);
                add.setVisible(false);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // CommonUtil.isClickable gates every menu action; when it returns false the selection is
        // ignored.
        if (!CommonUtil.isClickable()) {
            return false;
        }
        int selectedMenu = item.getItemId();
        switch (selectedMenu) {
            case R.id.feed_add:
                openFeedEditor();
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // False is returned for every item, including ones this method handled.
        return false;
    }

    @Override
    public void onMoreClick(ChallengeFeedObject item) {

    }

    @Override
    protected int setLayout() {
        return R.layout.feed_list_act;
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            feedTag = intent.getStringExtra("extra_feed_tag");
            isHost = intent.getBooleanExtra("extra_challenge_is_host", false);
            useFeed = intent.getBooleanExtra("extra_challenge_use_feed", false);
            challengeId = intent.getIntExtra("extra_chanllenge_id", -1);
            String detail = intent.getStringExtra("extra_chanllenge_detail_object");
            challengeDetail = JsonUtil.getInstance().fromJson(detail, ChallengeDetailObject.class);
        }
    }
}
