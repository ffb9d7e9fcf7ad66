/*
 * Shows a challenge's two feed boards, a recent-post list and a notice list, and routes taps to
 * the detail, edit and list screens. When a detail arrives through setChallengeDetail (directly
 * once attached, or replayed by the base class), the fragment either shows an inaccessible view or
 * calls loadFeeds, whose response builds one FeedAdapter per board. Each board is identified by a
 * localized text (ids 5324 and 6509) that serves as list tag, adapter label and intent extra, and
 * updateLike and openFeedEdit compare strings against these. Like taps come in through
 * onFeedTextSubmit, go to requestLike and are applied locally on result 30000.
 */
package app.challenge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;

import app.challenge.adapter2.FeedAdapter;
import app.network.CommunityApiClient;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeDetailObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.ResChallengeFeedLike;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.ResChallengeFeedMain;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.data.ChallengeFeedObject;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeEnum;
import com.lorrario.rundayfree.ui.app.challenge.view.feed.FeedRecentListView;
import com.lorrario.rundayfree.ui.app.challenge.view.feed.activity.FeedDetailActivity;
import com.lorrario.rundayfree.ui.app.challenge.view.feed.activity.FeedEditActivity;
import com.lorrario.rundayfree.ui.app.challenge.view.feed.activity.FeedListActivity;
import com.lorrario.rundayfree.ui.app.challenge.view.feed.model.FeedType;
import com.lorrario.rundayfree.ui.app.other.alarm.model.data.BasePushRes;

import listener.ItemClickListener;
import java.util.Date;
import java.util.List;
import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;
import listener.ChallengeFeedListener;
import logging.Logger;


public class FeedFragment extends ChallengeDetailBaseFragment implements ChallengeFeedListener {

    /**
     * Stays 0 if no arguments were set. It becomes -1 if arguments exist but lack the key.
     */
    private int challengeId = 0;

    private FeedRecentListView recentFeedList;
    private FeedRecentListView noticeFeedList;
    private FeedAdapter recentAdapter;
    private FeedAdapter noticeAdapter;
    private boolean isHost = false;
    /**
     * Set from outside through setUseFeed. When true, only joined users may load feeds or open the
     * notice list.
     */
    private boolean useFeed = false;
    private NestedScrollView scrollView;
    private TextView inaccessibleText;
    private View divider;

    /**
     * Opens nothing for ids of 0 or below, so callers may pass an unset id without a guard.
     */
    private void openFeedDetail(String feedTag, int feedId) {

        // 게시판 상세로 이동
        if (feedId > 0) {
            Intent intent = new Intent(getActivity(), FeedDetailActivity.class);
            intent.putExtra("extra_feed_tag", feedTag);
            intent.putExtra("extra_feed_id", feedId);
            intent.putExtra("extra_chanllenge_id", challengeId);
            startActivity(intent);
        }
    }

    /**
     * Needs challengeDetail and challengeActivity to be non-null. The writing deadline is the
     * start of the day that is periodFeedWriting days after the challenge end date. For example,
     * with an end date on day D and a period of 3, any time from the start of D+3 onward counts as
     * after the deadline.
     */
    private void openFeedEdit(String feedTag) {
        boolean afterEndDay = false;
        long curTime = AppUtils.getToday().getTime();
        long endTime = AppUtils
                .addDaysStartOfDay(challengeDetail.geteDate(challengeDetail.isUccChallenge()), challengeActivity.periodFeedWriting)
                .getTime();

        // 공지가 아닌 게시판은 작성 기한이 지나면 글을 쓸 수 없다.
        if (!feedTag.equals(AppUtilKt.getFragmentText(this, 6509))) {
            afterEndDay = curTime >= endTime;
        }

        if (afterEndDay) {
            // Dialog 1213 replaces the editor once the deadline has passed. Notice posts never
            // reach this branch.
            dialogFactory.createDialog(1213).show();
        } else {
            Intent intent = new Intent(getActivity(), FeedEditActivity.class);
            intent.putExtra("extra_chanllenge_id", challengeId);
            // The detail travels as a Gson JSON string rather than a parcel.
            intent.putExtra("extra_chanllenge_detail_object",
                    AppUtilKt.createGson().toJson(challengeDetail));
            intent.putExtra("extra_is_ucc", challengeDetail.isUccChallenge());
            intent.putExtra("extra_feed_tag", feedTag);
            startActivity(intent);
        }
    }

    private void openFeedList(String feedTag) {
        Logger.log("updateChallengeInfo : " + feedTag);
        Intent intent = new Intent(getActivity(), FeedListActivity.class);
        intent.putExtra("extra_feed_tag", feedTag);
        // The host and useFeed flags are passed on so the list screen receives the same permission
        // inputs as this fragment.
        intent.putExtra("extra_challenge_is_host", isHost);
        intent.putExtra("extra_challenge_use_feed", useFeed);
        intent.putExtra("extra_chanllenge_id", challengeId);
        intent.putExtra("extra_chanllenge_detail_object",
                AppUtilKt.createGson().toJson(challengeDetail));
        startActivity(intent);
    }

    // fragment 인스턴스화에 반드시 필요
    public FeedFragment() {

    }

    /**
     * Values go into the arguments bundle rather than fields so they survive fragment recreation.
     * onCreate reads them back.
     */
    public static FeedFragment newInstance(int challengeId, boolean isHost) {

        FeedFragment fragment = new FeedFragment();
        Bundle args = new Bundle();
        args.putInt("arg_param_challenge_id", challengeId);
        args.putBoolean("arg_param_is_host", isHost);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used when the request fails outright. Both boards switch to their empty mode and the divider
     * stays visible.
     */
    private void showEmptyFeeds() {

        recentFeedList.updateMode(true);
        divider.setVisibility(View.VISIBLE);
        noticeFeedList.updateMode(true);
    }

    /**
     * Hides both boards and the divider and shows the message on a white background.
     * setChallengeDetail reverses each of these changes before loading.
     */
    private void showInaccessible() {

        divider.setVisibility(View.GONE);
        noticeFeedList.setVisibility(View.GONE);
        recentFeedList.setVisibility(View.GONE);
        inaccessibleText.setVisibility(View.VISIBLE);
        scrollView.setBackgroundColor(getResources().getColor(R.color.color_ff));
    }

    /**
     * Sends the session credentials, the current formatted time and the feed id. Only result 30000
     * changes anything, with the server's isLike deciding the new state; other results and
     * transport failures leave the item as it was.
     */
    private void requestLike(ChallengeFeedObject feedObject, String feedTag) {

        CommunityApiClient.create(getContext())
                .getChallengeFeedLike(userSession.getUid(), userSession.getAccessToken(),
                        userSession.getLSeq(), AppUtils.formatDateTime(new Date()), feedObject.getFeedID(),
                        new Callback<ResChallengeFeedLike>() {
                            @Override
                            public void onResponse(Call<ResChallengeFeedLike> call,
                                    Response<ResChallengeFeedLike> response) {

                                if (response.isSuccessful()) {
                                    ResChallengeFeedLike resChallengeFeedLikeList = response.body();
                                    switch (resChallengeFeedLikeList.Result) {
                                        case 30000:
                                            updateLike(feedObject, resChallengeFeedLikeList.isLike, feedTag);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ResChallengeFeedLike> call,
                                    Throwable t) {

                            }
                        });
    }

    /**
     * Result 30000 fills both boards from one response. Result 28000 shows dialog 1236, whose
     * positive button closes the host activity. Any other result shows the inaccessible view. An
     * unsuccessful HTTP response goes to the activity's common error check, and a transport
     * failure shows empty boards plus the no-connection dialog.
     */
    private void loadFeeds() {

        CommunityApiClient.create(getContext())
                .getChallengeFeedMain(userSession.getUid(), userSession.getAccessToken(),
                        userSession.getLSeq(), challengeId, AppUtils.formatDateTime(new Date()),
                        new Callback<ResChallengeFeedMain>() {
                            @Override
                            public void onResponse(Call<ResChallengeFeedMain> call,
                                    Response<ResChallengeFeedMain> response) {

                                if (response.isSuccessful()) {
                                    ResChallengeFeedMain feedMainResponse = response.body();
                                    switch (feedMainResponse.Result) {
                                        case 30000:
                                            showRecentFeeds(feedMainResponse.feedList);
                                            showNoticeFeeds(feedMainResponse.notiList);
                                            break;
                                        case 28000:
                                            dialogFactory.createDialog(1236,
                                                    new MaterialDialog.ButtonCallback() {
                                                        @Override
                                                        public void onPositive(AlertDialog dialog) {

                                                            super.onPositive(dialog);
                                                            challengeActivity.finish();
                                                        }
                                                    }).show();
                                            break;
                                        default:
                                            showInaccessible();
                                            break;
                                    }
                                } else {
                                    challengeActivity
                                            .checkCommonError(userSession, response.body(), null, null);
                                }
                            }

                            @Override
                            public void onFailure(Call<ResChallengeFeedMain> call,
                                    Throwable t) {

                                showEmptyFeeds();
                                challengeActivity.notConnectDialog();
                            }
                        });
    }

    /**
     * A new adapter is built on every load rather than refreshing the old one. Writing is enabled
     * only for joined users, and a null or empty list switches the view to its empty mode.
     */
    private void showRecentFeeds(List<ChallengeFeedObject> feedList) {

        recentAdapter = new FeedAdapter(requireActivity(), feedList,
                FeedType.EFeedListViewType.HOME_RECENT_FEED, R.layout.feed_summury_item,
                6, AppUtilKt.getFragmentText(this, 5324));
        recentAdapter.setOnItemClickListener(new ItemClickListener<ChallengeFeedObject>() {
            @Override
            public void onClick(ChallengeFeedObject object) {

                // The board text from getLocalizedText goes to the detail screen as its feed tag.
                openFeedDetail(AppUtilKt.getLocalizedText(context, 5324), object.getFeedID());
            }
        });
        recentAdapter.setFeedListener(this);

        recentFeedList.setAdapter(recentAdapter);
        recentFeedList.setEnableWritingFeed(isJoined());
        recentFeedList.updateMode(feedList == null || feedList.isEmpty());
    }

    private void showNoticeFeeds(List<ChallengeFeedObject> feedList) {

        noticeAdapter = new FeedAdapter(getContext(), feedList,
                FeedType.EFeedListViewType.HOME_NOTICE_FEED,
                R.layout.feed_summury_item,
                1, AppUtilKt.getFragmentText(this, 6509));
        noticeAdapter.setOnItemClickListener(new ItemClickListener<ChallengeFeedObject>() {
            @Override
            public void onClick(ChallengeFeedObject object) {

                openFeedDetail(AppUtilKt.getLocalizedText(context, 6509), object.getFeedID());
            }
        });
        noticeAdapter.setFeedListener(this);

        noticeFeedList.setAdapter(noticeAdapter);
        // Only the host may write on the notice board, regardless of join status.
        noticeFeedList.setEnableWritingFeed(isHost);
        noticeFeedList.updateMode(feedList == null || feedList.isEmpty());
    }

    private void setRecentFeedListeners() {

        // The more button does nothing offline, and the recent list is always limited to joined
        // users.
        recentFeedList.setOnFeedMoreBtnClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtil.isNetworkConnected(context)) return;

                // 참가자만 볼 수 있음
                if (!isJoined()) {
                    return;
                }

                openFeedList(recentFeedList.getTag().toString());
            }
        });

        recentFeedList.setOnEditClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The list's tag, set in initViews, decides which board the editor opens for and
                // whether the deadline applies.
                openFeedEdit(recentFeedList.getTag().toString());
            }
        });
    }

    private void setNoticeFeedListeners() {
        noticeFeedList.setOnEditClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFeedEdit(noticeFeedList.getTag().toString());
            }
        });

        // Unlike the recent board, the notice list needs a join only when useFeed is true.
        noticeFeedList.setOnFeedMoreBtnClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtil.isNetworkConnected(challengeActivity)) return;

                // 참가자만 볼 수 있음
                if (useFeed && !isJoined()) {
                    return;
                }

                openFeedList(noticeFeedList.getTag().toString());
            }
        });
    }

    /**
     * A missing detail counts as not joined, so the write and list actions stay blocked until a
     * detail is set.
     */
    private boolean isJoined() {

        return challengeDetail != null &&
                challengeDetail.getJoinStatus() != ChallengeEnum.Participant.NONE_PARTICIPANT;
    }

    /**
     * Adjusts the count locally instead of reloading: 1 adds one and any other value subtracts
     * one. For example, a count of 4 becomes 5 on isLike 1, or 3 on isLike 0. The redraw then goes
     * to the adapter whose board text matches the tag; a tag matching neither changes the object
     * without redrawing.
     */
    private void updateLike(ChallengeFeedObject feedObject, int isLike, String feedTag) {

        feedObject.setIsLike(isLike);
        if (isLike == 1) {
            feedObject.setLikeCount(feedObject.getLikeCount() + 1);
        } else {
            feedObject.setLikeCount(feedObject.getLikeCount() - 1);
        }

        if (feedTag.equals(AppUtilKt.getFragmentText(this, 5324))) {
            recentAdapter.updateItem(feedObject);
        } else if (feedTag.equals(AppUtilKt.getFragmentText(this, 6509))) {
            noticeAdapter.updateItem(feedObject);
        }
    }

    @Override
    public void onFeedAction(ChallengeFeedObject feedObject) {

    }

    public void setUseFeed(boolean useFeed) {
        this.useFeed = useFeed;
    }

    /**
     * Called by the adapters with the tag of the list the item belongs to, which updateLike later
     * uses to pick the adapter.
     */
    @Override
    public void onFeedTextSubmit(ChallengeFeedObject feedObject, String listviewTag) {
        requestLike(feedObject, listviewTag);
    }

    @Override
    protected int getLayoutId() {

        return R.layout.feed_frag;
    }

    @Override
    protected void initViews(View v) {

        scrollView = v.findViewById(R.id.nsFeedFrag);
        inaccessibleText = v.findViewById(R.id.tvInaccessible);
        recentFeedList = v.findViewById(R.id.vFeedPost);
        noticeFeedList = v.findViewById(R.id.vFeedNotice);
        divider = v.findViewById(R.id.vFeedLine);
        // Each list's tag is its board name, the same text its adapter and openFeedEdit use.
        recentFeedList.setTag(AppUtilKt.getFragmentText(this, 5324));
        noticeFeedList.setTag(AppUtilKt.getFragmentText(this, 6509));

        // Runs after the tags are set, because every listener reads its list's tag at click time.
        setRecentFeedListeners();
        setNoticeFeedListeners();
    }

    /**
     * Opens the detail directly instead of storing the push in the base field. Types 731, 732, 733
     * and 735 open on the recent board and type 730 on the notice board; any other type does
     * nothing.
     */
    @Override
    public void setPushInfo(BasePushRes pushInfo) {

        Logger.log("moveFeedDetail : " + pushInfo.getFeedID());
        switch (pushInfo.getType()) {
            case 731:
            case 732:
            case 733:
            case 735:
                openFeedDetail(AppUtilKt.getLocalizedText(challengeActivity, 5324), pushInfo.getFeedID());
                break;
            case 730:
                openFeedDetail(AppUtilKt.getLocalizedText(challengeActivity, 6509), pushInfo.getFeedID());
                break;
        }
    }

    /**
     * A null challengeActivity means the fragment is not attached yet, so the base class stores
     * the detail for replay in onActivityCreated. Once attached, the views are reset from a
     * possible inaccessible state and the feeds are requested.
     */
    @Override
    public void setChallengeDetail(ChallengeDetailObject detail) {
        this.challengeDetail = detail;
        if (challengeActivity == null) {
            super.setChallengeDetail(detail);
        } else {
            Logger.log("onRefresh : " + (detail != null));
            // When the feed is in use, only joined users load feeds. Otherwise the tab shows the
            // inaccessible view.
            if (useFeed && !isJoined()) {
                showInaccessible();
                return;
            }

            inaccessibleText.setVisibility(View.GONE);
            recentFeedList.setVisibility(View.VISIBLE);
            noticeFeedList.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            scrollView.setBackgroundColor(getResources().getColor(R.color.color_f7f8fc));
            loadFeeds();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // -1 is the fallback when arguments exist but the id key is missing.
            challengeId = getArguments().getInt("arg_param_challenge_id", -1);
            isHost = getArguments().getBoolean("arg_param_is_host", false);
        }
    }
}
