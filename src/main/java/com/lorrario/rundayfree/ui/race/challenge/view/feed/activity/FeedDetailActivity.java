/*
 * Shows one challenge feed post with its author, images, like summary and replies, and lets the
 * viewer like it, reply, edit, hide, report or delete it. onCreate wires the views and calls
 * loadFeedDetail, whose success stores feedObject, binds it through bindFeed, and then fetches the
 * first page of likes and of replies. After an action that changes server data, the screen either
 * reloads through that same path, patches the reply list in place, or closes with a result. The
 * replies field mirrors the comment adapter's items, so a position found in the list is also an
 * adapter position. canReply, computed in bindFeed, gates writing and editing, and isDataChanged
 * decides whether leaving returns the updated feed or RESULT_CANCELED.
 */
package com.lorrario.rundayfree.ui.race.challenge.view.feed.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.dialog.popup.PopupManager;
import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.data.ChallengeLikeObject;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.data.ChallengeReplyObject;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.feed.ResChallengeFeedBlind;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.feed.ResChallengeFeedDetail;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.feed.ResChallengeFeedLike;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.feed.ResChallengeLikeList;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.feed.ResChallengeReplyList;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.feed.ResChallengeReplyResult;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.feed.data.ChallengeFeedObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.CustomViewPager;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;
import com.lorrario.rundayfree.ui.common.view.component.EndlessScrollListener2;
import com.lorrario.rundayfree.ui.common.view.component.viewpagerindicator.CirclePageIndicator;
import com.lorrario.rundayfree.ui.main.crew.view.activity.ImageDetailActivity;
import com.lorrario.rundayfree.ui.race.challenge.view.feed.model.FeedType;
import com.lorrario.rundayfree.ui.race.common.view.activity.RaceReportActivity;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.JsonUtil;
import com.lorrario.rundayfree.util.StringUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import adapter.CommentAdapter;
import adapter.ImagePagerAdapter;
import adapter.LikeFriendAdapter;

import feedlistener.OnReplyClickListener;

import api.ApiService;

import listener.ItemClickListener;
import listener.SingleClickListener;

/**
 * setupCommentAdapter registers this activity for both adapter listeners, so it receives taps on a
 * reply's profile through onClick and the per-reply action request through showEditorMenu.
 */
public class FeedDetailActivity extends BaseActivity implements OnReplyClickListener, ItemClickListener<ChallengeReplyObject> {
    /**
     * Comes from the launching intent and is the toolbar title until bindFeed replaces it. Both
     * edit screens receive it unchanged.
     */
    private String feedTag;
    /**
     * Used only by loadFeedDetail. It is -1 when the intent lacks the extra and 0 when there is no
     * intent at all.
     */
    private int feedId;
    private int challengeId;

    /**
     * Copied from the feed in bindFeed before the menu is rebuilt, because inflateFeedMenu reads
     * it to choose the host menu. It is also passed to the comment adapter when that adapter is
     * created.
     */
    private boolean isHost;
    /**
     * Captured by onCreateOptionsMenu so that bindFeed can clear and refill the menu once the feed
     * arrives. It is null until the system has created the options menu.
     */
    private Menu menu;
    private TextView nicknameView, timeView, titleView, contentView;
    private LinearLayout infoLayout;
    private PhotoView profileView;
    private CirclePageIndicator pageIndicator;
    private TextView imageCountView;
    private CustomViewPager imageViewPager;
    private TextView likeCountView;
    private ImageView likeButton;
    /**
     * Exists only while the like-friends dialog is open: showLikeFriendsDialog creates it and the
     * dialog's dismiss listener sets it back to null. loadLikeList therefore checks it before each
     * use.
     */
    @Nullable
    private LikeFriendAdapter likeFriendAdapter;

    private Button sendButton;
    private EditText commentInput;
    private RecyclerView commentRecyclerView;
    /**
     * Created lazily by loadReplies on its first successful response. postReply resets it to null
     * so that the next load builds a fresh adapter and scroll listener.
     */
    @Nullable
    private CommentAdapter commentAdapter;
    /**
     * Holds the same elements, in the same order, as the comment adapter. indexOfReply,
     * removeReplyAt and updateReplyContent rely on this, using an index found here directly as the
     * adapter position.
     */
    private List<ChallengeReplyObject> replies;
    private FrameLayout commentLayout;
    private ViewGroup disableReplyView;

    /**
     * Set after a successful like toggle, reply write, reply edit or reply delete. With it set,
     * back and home return the feed through finishWithResult(false) instead of RESULT_CANCELED.
     */
    boolean isDataChanged = false;

    /**
     * Hides the image counter for any message it receives. Returning false passes the message on
     * to the handler's own handleMessage, which does nothing here.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            imageCountView.setVisibility(View.GONE);
            return false;
        }
    });

    /**
     * Posted with a delay by bindFeedImages. Running it only sends message 0 to the handler above,
     * which then hides the counter.
     */
    private final Runnable hideImageCountTask = () -> hideImageCount();
    @Nullable
    private ChallengeFeedObject feedObject = null;
    /**
     * Starts true and is recomputed on every bindFeed call. It gates sending replies, editing
     * replies and editing the feed, and updateCommentVisibility turns it into the input or the
     * disabled banner.
     */
    private boolean canReply = true;

    /**
     * Removes one reply from both the mirror list and the adapter. An index of -1, which
     * indexOfReply returns for a reply not in the list, does nothing. setItems hands the list to
     * the adapter again before notifyItemRemoved updates the row.
     */
    private void removeReplyAt(int index) {
        if (index != -1) {
            replies.remove(index);
            commentAdapter.setItems(replies);
            commentAdapter.notifyItemRemoved(index);
        }
    }

    /**
     * Returns -1 when the reply is absent, which removeReplyAt treats as "nothing to remove".
     */
    private int indexOfReply(ChallengeReplyObject item) {
        return replies.indexOf(item);
    }

    /**
     * Cuts the text to its first max characters and appends two dots when it is longer. For
     * example, "abcdefghij" with max 8 becomes "abcdefgh..", while a string of exactly 8
     * characters is returned as is.
     */
    private String ellipsize(String original, int max) {
        return original.length() > max ? original.substring(0, max).concat("..") : original;
    }

    /**
     * setHasFixedSize tells the RecyclerView that content changes do not resize it. With a null
     * item animator, row changes and removals apply without animation. The disabled-reply view
     * starts hidden until updateCommentVisibility runs after the feed loads.
     */
    private void initCommentViews() {
        commentLayout = findViewById(R.id.flFeedComment);
        commentInput = findViewById(R.id.etFeedComment);

        commentRecyclerView = findViewById(R.id.rvFeedComment);
        commentRecyclerView.setHasFixedSize(true);
        commentRecyclerView.setItemAnimator(null);

        sendButton = findViewById(R.id.btSendFeedComment);
        sendButton.setOnClickListener(view -> onSendComment(view));

        disableReplyView = findViewById(R.id.vgDisableReply);
        disableReplyView.setVisibility(View.GONE);
    }

    private void initInfoViews() {
        nicknameView = findViewById(R.id.tvFeedNickname);
        timeView = findViewById(R.id.tvFeedTime);
        titleView = findViewById(R.id.tvFeedTitle);
        contentView = findViewById(R.id.tvFeedContent);
    }

    /**
     * The heart toggles the like on the server. Tapping the count text opens the liker list only
     * when feedObject exists and reports at least one like; otherwise it only logs.
     */
    private void initLikeViews() {
        likeButton = findViewById(R.id.ivFeedLike);
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleLike();
            }
        });

        likeCountView = findViewById(R.id.tvFeedLike);
        likeCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (feedObject != null && feedObject.getLikeCount() > 0) {
                    LogUtil.d("좋아요 한 친구 있음");
                    showLikeFriendsDialog();

                } else {
                    LogUtil.d("좋아요 한 친구 없음");
                }
            }
        });
    }

    /**
     * Sizes the header row from the screen width: a square avatar at 15% and an info column at 85%
     * with a 12 dp left margin. On a 1080 px wide screen that gives a 162 px avatar and a 918 px
     * column. Also wires the avatar tap and looks up the image views that bindFeedImages fills
     * later.
     */
    private void initProfileAndImages() {
        profileView = findViewById(R.id.pvProfile);
        infoLayout = findViewById(R.id.llFeedDetailInfo);

        final int profileViewWidth = (int) (dm.widthPixels * 0.15);
        LinearLayout.LayoutParams profileParams = new LinearLayout.LayoutParams(
                profileViewWidth
                , profileViewWidth);
        profileView.setLayoutParams(profileParams);

        final int infoWidth = (int) (dm.widthPixels * 0.85);
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(
                infoWidth
                , LinearLayout.LayoutParams.WRAP_CONTENT);

        infoParams.leftMargin = (int) TimeUtil.dpToPx(context, 12f);
        infoParams.gravity = Gravity.CENTER_VERTICAL;

        infoLayout.setLayoutParams(infoParams);
        infoLayout.setGravity(Gravity.CENTER_VERTICAL);

        profileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (feedObject != null) {
                    onOpenProfile(feedObject.getIsOwner(), feedObject.getUserID());
                }
            }
        });

        imageViewPager = findViewById(R.id.vpImg);
        imageCountView = findViewById(R.id.tvImg);
        pageIndicator = findViewById(R.id.indicatorImg);
    }

    /**
     * Ends the screen with one of two result codes: 9018 with no data after a delete, otherwise
     * 9019 with the current feedObject under "extra_feed_obj". Before returning, it copies the
     * first entry of the image list into the single-image field; with no images, that field is
     * left unchanged. feedObject may still be null here if the detail never loaded.
     */
    public void finishWithResult(boolean isDeleted) {
        if (isDeleted) {
            setResult(9018);//삭제
        } else {

            if (feedObject != null && feedObject.getFeedImages() != null && feedObject.getFeedImages().size() > 0) {
                feedObject.setFeedImage(feedObject.getFeedImages().get(0));
            }

            Intent intent = new Intent();
            intent.putExtra("extra_feed_obj", feedObject);
            setResult(9019, intent);//수정
        }

        finish();
    }

    private void onOpenProfile(boolean isOwner, int targetUID) {
    }

    /**
     * Turns the reply's integer owner flag, where only 1 counts as true, into a boolean and passes
     * it on with the reply author's user id.
     */
    @Override
    public void onClick(ChallengeReplyObject replyObj) {
        onOpenProfile(replyObj.isOwner == 1 ? true : false, replyObj.userID);
    }

    /**
     * Builds the item list from the given editor type, then maps the tapped index back to an
     * action. For EDITOR, index 0 edits and 1 deletes; for LEADER, 0 deletes and 1 reports; for
     * MEMBER, the single item (index 0) falls through to report. Any other type throws before a
     * dialog is built.
     */
    @Override
    public void showEditorMenu(FeedType.EFeedEditorType type, ChallengeReplyObject replyObj) {
        String[] items = null;

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        switch (type) {
            case EDITOR:
                items = new String[]{getString(R.string.text_7005), getString(R.string.text_84)};
                break;
            case LEADER:
                items = new String[]{getString(R.string.text_84), getString(R.string.text_5335)};
                break;
            case MEMBER:
                items = new String[]{getString(R.string.text_5335)};
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + type);
        }

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // These index tests must match the array order above: reordering an array without
                // changing the tests would run the wrong action.
                if (type == FeedType.EFeedEditorType.EDITOR && which == 0){
                    editReply(replyObj);
                }else if ((type == FeedType.EFeedEditorType.EDITOR && which == 1)
                        || (type == FeedType.EFeedEditorType.LEADER && which == 0)){
                    // Passing false makes showDeleteConfirm take its reply branch, where the -1
                    // feed id is never read.
                    showDeleteConfirm(false, -1, replyObj);
                } else {
                    reportReply(replyObj);
                }
            }
        });

        builder.create().show();
    }

    /**
     * Opens FeedEditActivity in reply mode ("extra_is_feed_edit" false) with the reply serialized
     * to JSON. The edited text comes back through onActivityResult under request code 8033. When
     * replying is closed, popup 1225 is shown instead.
     */
    public void editReply(ChallengeReplyObject replyObj) {
        if (canReply) {
            Intent intent = new Intent(FeedDetailActivity.this, FeedEditActivity.class);
            intent.putExtra("extra_is_feed_edit", false);
            intent.putExtra("extra_chanllenge_id", challengeId);
            intent.putExtra("extra_feed_tag", feedTag);
            intent.putExtra("extra_is_ucc", feedObject.getIsUcc());
            intent.putExtra("extra_reply_obj", JsonUtil.getInstance().toJson(replyObj));
            startActivityForResult(intent, 8033);
        }else{
            popupManager.createDialog(1225).show();
        }
    }

    /**
     * An OK result comes back as request 8032, the same code a feed report uses, so it also closes
     * this screen with the feed as result.
     */
    public void reportReply(ChallengeReplyObject replyObj) {
        Intent intent = new Intent(FeedDetailActivity.this, RaceReportActivity.class);
        // The report type is sent as the enum ordinal, so reordering EReportType changes the
        // number sent.
        intent.putExtra("extra_report_type", FeedType.EReportType.REPLY.ordinal());
        intent.putExtra("extra_report_target_id", replyObj.replyID);
        startActivityForResult(intent, 8032);
    }

    /**
     * replies is created here before the intent is read, so it exists even when there is no
     * intent; in that case feedTag stays null and both ids stay 0.
     */
    @Override
    protected void setData() {
        replies = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            feedTag = intent.getStringExtra("extra_feed_tag");
            feedId = intent.getIntExtra("extra_feed_id", -1);
            challengeId = intent.getIntExtra("extra_chanllenge_id", -1);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.feed_detail_act;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    private void setupToolbar() {
        setTitle(feedTag);
        setBackButton(true);
    }

    /**
     * All views are looked up before loadFeedDetail starts, so its callback finds them bound.
     * context is assigned before the init methods because initProfileAndImages passes it to
     * dpToPx.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setupToolbar();
        initInfoViews();
        initProfileAndImages();
        initLikeViews();
        initCommentViews();

        loadFeedDetail();
    }

    /**
     * Only non-empty text is sent. Text caught by the abuse-word check shows an error and stays in
     * the field. After posting, the keyboard is hidden and the field is cleared at once, without
     * waiting for the server, and the focusability toggle drops the field's focus. When replying
     * is closed, popup 1216 is shown and nothing is sent.
     */
    private void onSendComment(View view) {
        if (canReply) {
            if (commentInput.getText().length() > 0) {

                if (mAppData.containsAbuseWord(getContext(), commentInput.getText().toString())) {
                    showFeedAbuseError();
                    return;
                }

                postReply(commentInput.getText().toString());

                CommonUtil.hideKeyboard(getContext(), commentInput);
                commentInput.getText().clear();
                setEditFocusable(commentInput, false);
                setEditFocusable(commentInput, true);
            }
        } else {
            popupManager.createDialog(1216).show();
        }
    }

    /**
     * Acts only on RESULT_OK. 8031 (feed edited from the menu) reloads the whole detail, 8032
     * (feed or reply reported) closes with the feed as result, and 8033 (reply edited) patches
     * that one reply. For 8033, a missing id defaults to -1, which matches no reply.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            LogUtil.d("onActivityResult : " + requestCode);
            switch (requestCode) {
                case 8031:
                    loadFeedDetail();
                    break;
                case 8032:
                    finishWithResult(false);
                    break;
                case 8033:
                    updateReplyContent(data.getIntExtra("extra_feed_comment_uid", -1), data.getStringExtra("extra_feed_content"));
                    break;
            }
        }
    }

    private void hideImageCount() {
        handler.sendEmptyMessage(0);
    }

    /**
     * A linear search by replyID updates the text of the first match and redraws only that adapter
     * position. If no reply has the id, nothing changes and isDataChanged keeps its value.
     */
    private void updateReplyContent(int id, String text) {
        int i = 0;
        int index = -1;
        for (i = 0; i < replies.size(); i++) {
            if (replies.get(i).replyID == id) {
                replies.get(i).content = text;
                index = i;
                break;
            }
        }

        if (index != -1) {
            isDataChanged = true;
            commentAdapter.notifyItemChanged(index);
        }
    }

    private void openImageDetail(ArrayList<String> feeds) {
        Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
        intent.putStringArrayListExtra("extra_feed_images_path", feeds);
        startActivity(intent);
    }

    /**
     * isHost is assigned before the menu rebuild because inflateFeedMenu reads it, and canReply
     * before updateCommentVisibility, which reads it. Notice feeds and other feeds get different
     * titles, replacing the tag title set by setupToolbar.
     */
    private void bindFeed(@NonNull ChallengeFeedObject feedObj) {
        isHost = feedObj.getIsHost();
        long currentTime = CommonUtil.getCurrentDate().getTime();

        LogUtil.d("feedObject : " + feedObj.getEdate().toString());
        // Replies stay open until the writing period after the end date has passed; notice feeds always allow them
        canReply = currentTime < CommonUtil.getDateAfter(feedObj.getEdate(), periodFeedWriting).getTime()
                || feedObj.isNoticeFeed();

        // Skipped while the system has not created the options menu yet; onCreateOptionsMenu
        // inflates the feed menu by itself once feedObject is set.
        if (menu != null) {
            menu.clear();
            onCreateOptionsMenu(menu);
        }

        if (feedObj.isNoticeFeed()) {
            setTitle(getString(R.string.text_6509));
        } else {
            setTitle(getString(R.string.text_5324));
        }

        bindFeedInfo(feedObj.getTitle(), feedObj.getContent(), feedObj.getNickname(), feedObj.getRegistDate(), feedObj.getIsOwner());
        loadProfileImage(feedObj.getProfileImage());
        updateLikeIcon(feedObj.getIsLike());
        bindFeedImages(feedObj.getFeedImages());
        updateCommentVisibility();
    }

    /**
     * Asks the server to hide this feed for the current user. Only Result 30000 with isBlind == 1
     * closes the screen and returns the feed; other results, non-2xx responses and network
     * failures leave the screen unchanged. This is reached only from a menu item that
     * inflateFeedMenu creates, which requires a loaded feedObject.
     */
    private void hideFeed() {
        ApiService.getInstance(getContext())
                .hideFeed(
                        user.getUid()
                        , user.getAccessToken()
                        , user.getLSeq()
                        , CommonUtil.formatDate(new Date())
                        , feedObject.getFeedID()
                        , new Callback<ResChallengeFeedBlind>() {
                            @Override
                            public void onResponse(Call<ResChallengeFeedBlind> call, Response<ResChallengeFeedBlind> response) {
                                if (response.isSuccessful()) {
                                    ResChallengeFeedBlind responseData = response.body();
                                    if (responseData.Result == 30000) {
                                        if (responseData.isBlind == 1) {
                                            finishWithResult(false);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ResChallengeFeedBlind> call, Throwable t) {
                            }
                        }
                );
    }

    /**
     * The server flips the like. On success, the icon follows the returned isLike at once, and
     * loadFeedDetail then refetches the feed, which rebinds it and reloads page 0 of likes and
     * replies so the like text is rebuilt from fresh counts. Failures are ignored, so the icon
     * keeps its previous state.
     */
    private void toggleLike() {
        if (feedObject == null) {
            return;
        }
        ApiService.getInstance(getContext())
                .likeFeed(
                        user.getUid()
                        , user.getAccessToken()
                        , user.getLSeq()
                        , CommonUtil.formatDate(new Date())
                        , feedObject.getFeedID()
                        , new Callback<ResChallengeFeedLike>() {
                            @Override
                            public void onResponse(Call<ResChallengeFeedLike> call, Response<ResChallengeFeedLike> response) {
                                if (response.isSuccessful()) {
                                    ResChallengeFeedLike responseData = response.body();
                                    if (responseData.Result == 30000) {
                                        isDataChanged = true;
                                        updateLikeIcon(responseData.isLike == 1);
                                        loadFeedDetail();
                                    }
                                }

                            }

                            @Override
                            public void onFailure(Call<ResChallengeFeedLike> call, Throwable t) {

                            }
                        }
                );

    }

    /**
     * Receives the id from the confirm dialog's callback rather than reading feedObject. Result
     * 30000 finishes with the deleted result; other results go to checkCommonError, network
     * failure shows notConnectDialog, and a non-2xx response is dropped.
     */
    private void deleteFeed(int feedId) {
        ApiService.getInstance(getContext())
                .deleteFeed(
                        user.getUid()
                        , user.getAccessToken()
                        , user.getLSeq()
                        , CommonUtil.formatDate(new Date())
                        , feedId, new Callback<BaseResponse>() {
                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable t) {
                                notConnectDialog();
                            }

                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                if (!response.isSuccessful()) return;

                                BaseResponse responseData = response.body();
                                if (responseData.Result == 30000) {
                                    finishWithResult(true);

                                } else {
                                    checkCommonError(user, responseData, null, null);
                                }
                            }
                        }
                );
    }

    /**
     * Used for the first load and for reloads after a feed edit or a like toggle. Retrofit gives a
     * null body for non-2xx responses, so those reach the else branch and close the screen, except
     * Result 25010, which shows a dialog that closes it on confirm or back. A successful response
     * without feedinfo is routed to onFailure, which only prints the trace and leaves the screen
     * as it was.
     */
    private void loadFeedDetail() {

        ApiService.getInstance(this)
                .getFeedDetail(
                        user.getUid()
                        , user.getAccessToken()
                        , user.getLSeq()
                        , CommonUtil.formatDate(new Date())
                        , feedId
                        , new Callback<ResChallengeFeedDetail>() {
                            @Override
                            public void onFailure(Call<ResChallengeFeedDetail> call, Throwable t) {
                                t.printStackTrace();
                            }

                            @Override
                            public void onResponse(Call<ResChallengeFeedDetail> call, Response<ResChallengeFeedDetail> response) {

                                ResChallengeFeedDetail resData = response.body();
                                if (resData != null && resData.isSuccess()) {
                                    feedObject = resData.feedinfo;

                                    if (feedObject == null) {
                                        onFailure(call, new Exception("feedObject null"));
                                        return;
                                    }

                                    // Likes and replies are requested only after feedObject is
                                    // stored, because both loaders return early while it is null.
                                    bindFeed(feedObject);
                                    loadLikeList(0, 0);
                                    loadReplies(0, 0);
                                } else {
                                    if (resData != null && resData.Result == 25010) {
                                        showNotFoundDialog();

                                    } else {
                                        finish();
                                    }

                                }
                            }
                        }
                );
    }

    /**
     * Page 0 with lastID 0 starts from the top; later pages pass the user id of the first liker
     * already loaded. A page-0 response empties the open dialog's list and rebuilds the summary
     * text from the feed's like count and the first returned nickname, so this also runs with no
     * dialog shown. Non-2xx responses, other results and network failures are ignored.
     */
    private void loadLikeList(int page, int lastID) {
        if (user == null || feedObject == null) {
            return;
        }

        ApiService.getInstance(getContext())
                .getFeedLikeList(
                        user.getUid()
                        , user.getAccessToken()
                        , user.getLSeq()
                        , CommonUtil.formatDate(new Date())
                        , feedObject.getFeedID(), lastID, page, 10, new Callback<ResChallengeLikeList>() {
                            @Override
                            public void onResponse(@NonNull Call<ResChallengeLikeList> call, @NonNull Response<ResChallengeLikeList> response) {
                                if (!response.isSuccessful()) return;

                                ResChallengeLikeList responseData = response.body();
                                if (responseData.Result == 30000) {
                                    List<ChallengeLikeObject> likeList = responseData.likeList;

                                    if (page == 0) {
                                        if (likeFriendAdapter != null) {
                                            likeFriendAdapter.clearItems();
                                        }
                                        // An empty or missing list yields an empty name. For
                                        // example, a count of 1 with no list returned still uses
                                        // the one-like template, with nothing put in the name.
                                        updateLikeText(
                                                feedObject.getLikeCount()
                                                , likeList != null && likeList.size() > 0 ? likeList.get(0).nickname : "");
                                    }

                                    if (likeFriendAdapter != null) {
                                        likeFriendAdapter.addItems(likeList);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<ResChallengeLikeList> call, @NonNull Throwable t) {

                            }
                        }
                );
    }

    /**
     * On success, the reply is removed locally instead of reloading. Its current position is
     * looked up from the captured object, since the list may have changed since the menu opened.
     */
    private void deleteReply(ChallengeReplyObject replyObj) {
        ApiService.getInstance(getContext())
                .deleteReply(
                        user.getUid()
                        , user.getAccessToken()
                        , user.getLSeq()
                        , CommonUtil.formatDate(new Date())
                        , replyObj.replyID
                        , new Callback<BaseResponse>() {
                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable t) {
                                notConnectDialog();
                            }

                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                if (!response.isSuccessful()) return;

                                BaseResponse responseData = response.body();
                                if (responseData.Result == 30000) {
                                    isDataChanged = true;
                                    int index = indexOfReply(replyObj);
                                    removeReplyAt(index);
                                } else {
                                    checkCommonError(user, responseData, null, null);
                                }
                            }
                        }
                );
    }

    /**
     * Builds and attaches a new adapter. The divider is added only when the view has none, so
     * setups repeated after postReply do not stack dividers. Old scroll listeners are cleared
     * before one endless-scroll listener is added. That listener requests the given page, keyed by
     * the id of the first reply currently in the adapter.
     */
    private void setupCommentAdapter() {
        DividerItemDecoration hrDivider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        hrDivider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.rv_hor_divider_ee));

        commentAdapter = new CommentAdapter(getContext(), R.layout.feed_comment_item_act, isHost);
        commentAdapter.setOnItemClickListener(this);
        commentAdapter.setItems(new ArrayList<>());
        commentAdapter.setOnReplyClickListener(this);
        commentRecyclerView.setAdapter(commentAdapter);
        if (commentRecyclerView.getItemDecorationCount() == 0) {
            commentRecyclerView.addItemDecoration(hrDivider);
        }
        commentRecyclerView.clearOnScrollListeners();
        commentRecyclerView.addOnScrollListener(new EndlessScrollListener2((LinearLayoutManager) commentRecyclerView.getLayoutManager(),
                10, false) {
            @Override
            public void onLoadMore(int page) {
                LogUtil.d("onLoadMore : " + page);
                List<ChallengeReplyObject> replies = commentAdapter.getItems();
                loadReplies(page, replies.get(0).replyID);
            }
        });
    }

    /**
     * Uses the same paging scheme as loadLikeList. The adapter is built on the first successful
     * response. Page 0 empties both the adapter and the mirror list, then the same returned items
     * are appended to each in the same order, keeping them aligned. Other results go to
     * checkCommonError; network failure is silent.
     */
    private void loadReplies(int page, int lastID) {
        if (user == null || feedObject == null) {
            return;
        }

        ApiService.getInstance(getContext())
                .getReplyList(
                        user.getUid()
                        , user.getAccessToken()
                        , user.getLSeq()
                        , CommonUtil.formatDate(new Date())
                        , feedObject.getFeedID(), lastID, page, 10, new Callback<ResChallengeReplyList>() {
                            @Override
                            public void onResponse(Call<ResChallengeReplyList> call, Response<ResChallengeReplyList> response) {
                                if (!response.isSuccessful()) return;

                                ResChallengeReplyList responseData = response.body();
                                if (responseData.Result == 30000) {

                                    if (commentAdapter == null) {
                                        setupCommentAdapter();
                                    }

                                    if (page == 0) {
                                        if (commentAdapter != null) {
                                            commentAdapter.clearItems();
                                        }
                                        replies.clear();
                                    }

                                    replies.addAll(responseData.replyList);
                                    commentAdapter.addItems(responseData.replyList);
                                } else {
                                    checkCommonError(user, response.body(), null, null);
                                }
                            }

                            @Override
                            public void onFailure(Call<ResChallengeReplyList> call, Throwable t) {

                            }
                        }
                );
    }

    /**
     * On success, the adapter is dropped and page 0 is reloaded, so loadReplies builds a new
     * adapter and scroll listener and the new reply appears from server data. Result 29000 shows
     * popup 1235, other results go to checkCommonError, and network errors show notConnectDialog.
     */
    private void postReply(String content) {
        ApiService.getInstance(getContext())
                .writeReply(
                        user.getUid()
                        , user.getAccessToken()
                        , user.getLSeq()
                        , CommonUtil.formatDate(new Date())
                        , feedObject.getFeedID(), content, new Callback<ResChallengeReplyResult>() {
                            @Override
                            public void onFailure(Call<ResChallengeReplyResult> call, Throwable t) {
                                notConnectDialog();
                            }

                            @Override
                            public void onResponse(Call<ResChallengeReplyResult> call, Response<ResChallengeReplyResult> response) {
                                if (!response.isSuccessful()) return;

                                int result = response.body().Result;

                                if (result == 30000) {
                                    isDataChanged = true;
                                    commentAdapter = null;
                                    loadReplies(0, 0);
                                } else if (result == 29000) {
                                    popupManager.createDialog(1235).show();
                                } else {
                                    checkCommonError(user, response.body(), null, null);
                                }
                            }
                        }
                );
    }

    /**
     * Exactly one of the two is visible at a time. The input becomes INVISIBLE, so it keeps its
     * layout space, while the banner is GONE when replying is allowed.
     */
    private void updateCommentVisibility() {
        commentLayout.setVisibility(canReply ? View.VISIBLE : View.INVISIBLE);
        disableReplyView.setVisibility(canReply ? View.GONE : View.VISIBLE);
    }

    /**
     * The date is printed in the default locale as year.month.day, an AM/PM marker and a 12-hour
     * time. The avatar's leader badge follows the flag passed in as isLeader, which bindFeed fills
     * with the owner flag.
     */
    private void bindFeedInfo(String title, String content, String nickname, Date date, boolean isLeader) {
        titleView.setText(title);
        contentView.setText(content);

        Format formatter = new SimpleDateFormat("yyyy.MM.dd a hh:mm", Locale.getDefault());
        timeView.setText(formatter.format(date.getTime()));
        nicknameView.setText(nickname);

        profileView.setVisibleChallengeLeader(isLeader);
    }

    /**
     * With images, the pager becomes a square as wide as the screen, and the counter starts at
     * "1/N" and hides three seconds later. Selecting a page shows position + 1 of N, so position 2
     * of 5 shows "3/5", and restarts the three-second hide by removing the pending task before
     * posting it again. Tapping an image opens the detail viewer with a copy of the whole list.
     * images must not be null, since size() is called first.
     */
    private void bindFeedImages(List<String> images) {
        if (images.size() > 0) {
            imageViewPager.setVisibility(View.VISIBLE);
            imageCountView.setVisibility(View.VISIBLE);
            pageIndicator.setVisibility(View.VISIBLE);

            imageCountView.setText("1/" + images.size());

            int imageViewWidth = dm.widthPixels;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    imageViewWidth
                    , imageViewWidth);
            imageViewPager.setLayoutParams(params);

            ImagePagerAdapter adapter = new ImagePagerAdapter(getContext(), images, new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    ArrayList<String> tempObj = new ArrayList<>(images);
                    openImageDetail(tempObj);
                }
            });

            imageViewPager.setAdapter(adapter);
            imageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    int selectedIndex = position + 1;
                    LogUtil.d("setFeedImages : " + selectedIndex + "/" + images.size());
                    imageCountView.setText(selectedIndex + "/" + images.size());
                    imageCountView.setVisibility(View.VISIBLE);

                    handler.removeCallbacks(hideImageCountTask);
                    handler.postDelayed(hideImageCountTask, 3000);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            handler.postDelayed(hideImageCountTask, 3000);

            pageIndicator.setViewPager(imageViewPager);

            pageIndicator.setCentered(true);



        } else {
            imageViewPager.setVisibility(View.GONE);
            imageCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Both flags are set together. Turning focusability off takes focus away from a focused field,
     * and turning it back on lets the user tap into the field again.
     */
    private void setEditFocusable(EditText editText, boolean availableEdit) {
        editText.setFocusableInTouchMode(availableEdit);
        editText.setFocusable(availableEdit);
    }

    private void updateLikeIcon(boolean isLiked) {

        if (isLiked) {
            likeButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_favorite_selected_m));
        } else {
            likeButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_favorite_normal_m_grey));
        }
    }

    /**
     * Zero likes use the no-likes string. One like fills {13} with the name cut to 8 characters.
     * More likes fill {13} the same way and put the count minus one in {59}; for example, 4 likes
     * with first liker "abcdefghij" give "abcdefgh.." and 3.
     */
    private void updateLikeText(int likeCount, String name) {
        if (likeCount == 0) {
            likeCountView.setText(getString(R.string.text_5325));
        } else if (likeCount == 1) {
            name = ellipsize(name, 8);
            likeCountView.setText(getString(R.string.text_5326).replace("{13}", name));
        } else {
            name = ellipsize(name, 8);
            String template = getString(R.string.text_5327)
                    .replace("{13}", name)
                    .replace("{59}", (likeCount - 1) + "");
            likeCountView.setText(template);
        }
    }

    /**
     * An empty or missing path clears the circle image with ""; otherwise the relative path is
     * appended to a fixed host prefix.
     */
    private void loadProfileImage(String profileImage) {
        if (StringUtil.isEmpty(profileImage)) {
            profileView.setImgPhotoCircle("");
        } else {
            profileView.setImgPhotoCircle("https://feed-cdn.example:2941" + profileImage);
        }
    }

    /**
     * Keeps the menu for later rebuilding. Before the feed arrives nothing is inflated, yet
     * returning true still lets the menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu m) {
        this.menu = m;
        if (feedObject != null) {
            inflateFeedMenu(feedObject);
        }

        return true;
    }

    /**
     * The template id picks the feed or the reply confirmation popup. Only the positive button
     * deletes; the negative button and the back key do nothing further. The popup uses a
     * PopupManager created here for this activity.
     */
    private void showDeleteConfirm(boolean isFeed, int feedID, ChallengeReplyObject replyObj) {
        int template = isFeed ? 1067 : 1070;

        PopupManager popupManager = new PopupManager(this);
        MaterialDialog dlg = popupManager.createDialog(template, new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
            }

            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                if (isFeed) {
                    deleteFeed(feedID);
                } else {
                    deleteReply(replyObj);
                }
            }
        }, new MaterialDialog.BackCallBack() {
            @Override
            public void doBackKeyClick() {

            }
        });

        dlg.show();
    }

    /**
     * Builds a dialog without a title and with its own liker list. The adapter goes into the field
     * so that loadLikeList can fill it. Page 0 loads only once the dialog is shown, and dismissing
     * the dialog clears the field so later loads skip the list. Scrolling requests further pages
     * keyed by the first loaded liker's user id.
     */
    private void showLikeFriendsDialog() {
        final Dialog dialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        View popup = inflater.inflate(R.layout.dlg_feed_like_friends, null);
        popup.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.dismissDialog(dialog);
            }
        });

        likeFriendAdapter = new LikeFriendAdapter(getContext(), new ArrayList<>());
        RecyclerView recyclerView = popup.findViewById(R.id.rvExLikeFriends);
        recyclerView.setAdapter(likeFriendAdapter);
        recyclerView.addOnScrollListener(new EndlessScrollListener2((LinearLayoutManager) recyclerView.getLayoutManager(), 10, false) {
            @Override
            public void onLoadMore(int page) {
                LogUtil.d("onLoadMore : " + page);
                List<ChallengeLikeObject> likes = likeFriendAdapter.getItems();
                loadLikeList(page, likes.get(0).userID);
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(popup);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                likeFriendAdapter = null;
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                loadLikeList(0, 0);
            }
        });

        dialog.show();
    }

    /**
     * Both the positive button and the back key close this activity, so the screen never stays
     * open on a feed the server reported as missing.
     */
    private void showNotFoundDialog() {
        MaterialDialog dlg = popupManager.createDialog(1168, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                finish();
            }
        }, new MaterialDialog.BackCallBack() {
            @Override
            public void doBackKeyClick() {
                finish();
            }
        });

        dlg.show();
    }

    /**
     * Editors of any feed get edit and delete. For non-notice feeds, a host who is not the editor
     * gets the "more" menu with edit hidden. Everyone else gets hide and report. Items not set
     * visible here keep whatever visibility the menu resource declares.
     */
    private void inflateFeedMenu(@NonNull ChallengeFeedObject feedObj) {
        if (feedObj.isNoticeFeed()) {
            if (feedObj.getIsEditor()) {
                getMenuInflater().inflate(R.menu.feed_detail_menu, menu);
                menu.findItem(R.id.community_feed_detail_edit).setVisible(true);
                menu.findItem(R.id.community_feed_detail_delete).setVisible(true);
            } else {
                getMenuInflater().inflate(R.menu.feed_detail_menu, menu);
                menu.findItem(R.id.community_feed_detail_hide).setVisible(true);
                menu.findItem(R.id.community_feed_detail_report).setVisible(true);
            }
        } else {
            if (feedObj.getIsEditor()) {
                getMenuInflater().inflate(R.menu.feed_detail_menu, menu);
                menu.findItem(R.id.community_feed_detail_edit).setVisible(true);
                menu.findItem(R.id.community_feed_detail_delete).setVisible(true);
            } else {
                if (isHost) {
                    getMenuInflater().inflate(R.menu.feed_detail_menu_more, menu);
                    menu.findItem(R.id.community_feed_detail_edit).setVisible(false);
                } else {
                    getMenuInflater().inflate(R.menu.feed_detail_menu, menu);
                    menu.findItem(R.id.community_feed_detail_hide).setVisible(true);
                    menu.findItem(R.id.community_feed_detail_report).setVisible(true);
                }
            }
        }
    }

    /**
     * Edit opens FeedEditActivity with the feed as JSON under request code 8031, or shows popup
     * 1225 when replying is closed. Hide acts at once, delete asks for confirmation first, report
     * uses request code 8032, and home follows the same rule as onBackPressed. Returns false for
     * every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.community_feed_detail_edit:
                if (canReply) {
                    Intent intent = new Intent(FeedDetailActivity.this, FeedEditActivity.class);
                    intent.putExtra("extra_chanllenge_id", challengeId);
                    intent.putExtra("extra_feed_obj", JsonUtil.getInstance().toJson(feedObject));
                    intent.putExtra("extra_is_ucc", feedObject.getIsUcc());
                    intent.putExtra("extra_feed_tag", feedTag);
                    startActivityForResult(intent, 8031);
                }else{
                    popupManager.createDialog(1225).show();
                }
                break;
            case R.id.community_feed_detail_hide:
                hideFeed();
                break;
            case R.id.community_feed_detail_report:
                Intent intent = new Intent(FeedDetailActivity.this, RaceReportActivity.class);
                intent.putExtra("extra_report_type", FeedType.EReportType.FEED.ordinal());
                intent.putExtra("extra_report_target_id", feedObject.getFeedID());
                startActivityForResult(intent, 8032);
                break;
            case R.id.community_feed_detail_delete:
                if (feedObject != null) {
                    showDeleteConfirm(true, feedObject.getFeedID(), null);
                }
                break;
            case android.R.id.home:
                if (isDataChanged) {
                    finishWithResult(false);
                } else {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
        }

        return false;
    }

    /**
     * Matches the home button: with changes, the feed is returned through finishWithResult(false);
     * otherwise the result is RESULT_CANCELED with no data.
     */
    @Override
    public void onBackPressed() {
        if (isDataChanged) {
            finishWithResult(false);
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }

    }
}
