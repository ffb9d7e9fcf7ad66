/*
 * Shows one crew feed post with its like summary and reply list, and lets the user like it, reply,
 * edit, delete, hide or report the post and its replies. onCreate wires the views and calls
 * loadFeedDetail; a successful load binds the post, rebuilds the options menu and fetches the
 * first page of likes and replies, and network callbacks act only when the body's Result is 30000.
 * Replies pass through filterBlockedReplies and are then added to both the replies field and the
 * reply adapter, which must stay index-aligned because removals use one index for both. Screens
 * opened for a result (member info, editors, report) come back through onActivityResult, which
 * refreshes rows, stores hidden or blocked IDs in preferences, or closes the screen through
 * finishWithResult.
 */
package com.lorrario.rundayfree.ui.app.crew.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.ResFeedDetail;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.ResFeedLike;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.ResFeedLikeList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.ResFeedReplyWrite;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.ResReplyList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.data.FeedLikeObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.data.FeedObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.data.FeedReplyObject;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.challenge.view.feed.model.FeedType;
import com.lorrario.rundayfree.ui.app.crew.view.component.ImageCollageView;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

import app.network.CommunityApiClient;
import listener.ItemClickListener;
import app.crew.adapter.FeedLikeAdapter;
import app.crew.adapter.FeedReplyAdapter;
import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;
import listener.FeedReplyEditListener;
import logging.Logger;
import app.version.ApiResponse;
import app.prefs.MintyPreferenceManager;
import app.locale.EndlessRecyclerListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the reply adapter's listener for both the per-reply action menu (onFeedReplyEdit) and
 * taps on a reply (onClick), which is why initReplyAdapter passes this for both.
 */
public class CrewFeedDetailActivity extends BaseActivity implements FeedReplyEditListener, ItemClickListener<FeedReplyObject> {

    FrameLayout commentLayout;
    Button sendCommentButton;
    EditText commentInput;
    PhotoView profileView;
    TextView nicknameView;
    TextView timeView;
    TextView titleView;
    TextView contentView;
    ImageView likeButton;
    RecyclerView commentList;
    TextView likeCountView;
    ImageCollageView imageCollageView;
    /**
     * Kept so loadFeedDetail can clear and re-inflate the menu once feedObject arrives, because
     * item visibility depends on the feed's editor and owner flags.
     */
    Menu menu;

    /**
     * Null until the first successful detail load; the like, like-count and profile click handlers
     * check it before use.
     */
    FeedObject feedObject;
    /**
     * Exists only while the like list dialog is open: it is created in showLikeFriendsDialog and
     * set back to null on dismiss, so loadLikeList skips list updates when no dialog is shown.
     */
    FeedLikeAdapter likeFriendsAdapter;
    /**
     * Created lazily by loadReplies on its first successful response, and set to null by postReply
     * to force a full rebuild.
     */
    FeedReplyAdapter replyAdapter;
    /**
     * Assigned in onCreate before any view setup, since the preference reads, dialogs and option
     * matching use it.
     */
    Context context;

    /**
     * Mirrors the reply adapter's rows in the same order; created in setData.
     */
    List<FeedReplyObject> replies;

    /**
     * Crew and feed IDs come from the launching intent and default to -1 when absent.
     */
    int crewId;
    /**
     * feedId also forms the per-feed preference key for hidden replies, as the suffix "_" +
     * feedId.
     */
    int feedId;


    public enum EFeedEditorType {
        EDITOR,
        LEADER,
        MEMBER
    }

    /**
     * The ordinal of these constants is sent to the report screen as extra_report_type and
     * compared again in onActivityResult, so reordering them changes the integers exchanged.
     */
    public enum EReportType {
        CREW,
        FEED,
        REPLY
    }

    /**
     * Runs two filtering passes over a reply page. The first drops replies whose user ID is in the
     * stored blocked-user list, the second drops replies whose reply ID is in this feed's
     * hidden-reply list; in both passes a reply flagged as the editor's is kept. An empty
     * preference string skips that pass. Example: blocked users [7], hidden replies [42], replies
     * (user 7, id 40), (user 3, id 42), (user 7, id 43, editor) leaves only reply 43.
     */
    private List<FeedReplyObject> filterBlockedReplies(List<FeedReplyObject> list) {
        List<FeedReplyObject> removedList = new ArrayList<>();
        // The stored value is parsed as a JSON array of integers; an empty string, the default,
        // means nothing is blocked.
        String strBlockedUsers = MintyPreferenceManager.getInstance(context).getString2("user_pref", context.getString(R.string.user_other_user_blcok), "");
        if (!strBlockedUsers.isEmpty()) {
            Gson gson = new Gson();
            ArrayList<Integer> userIdList = gson.fromJson(strBlockedUsers, new TypeToken<List<Integer>>() {
            }.getType());
            for (FeedReplyObject entry : list) {
                // indexOf compares boxed Integer values by equals, so a user ID matches by value.
                if (userIdList.indexOf(entry.getUserID()) != -1 && !entry.getIsEditor()) {
                    continue;
                }
                removedList.add(entry);
            }
            // Later filtering reads the already-filtered list, so a reply dropped here is not seen
            // by the hidden-reply pass.
            list = removedList;
        }

        // A fresh list is needed because the first pass's result may already be in use as the
        // input list.
        removedList = new ArrayList<>();
        // Uses the same key that onFeedReplyEdit and onActivityResult append hidden reply IDs to,
        // so hiding survives reloads of this feed.
        String strBlockedFeeds = MintyPreferenceManager.getInstance(context).getString2("user_pref", context.getString(R.string.user_crew_reply_hide) + "_" + feedId, "");
        if (!strBlockedFeeds.isEmpty()) {
            Gson gson = new Gson();
            ArrayList<Integer> feedIdList = gson.fromJson(strBlockedFeeds, new TypeToken<List<Integer>>() {
            }.getType());
            for (FeedReplyObject entry : list) {
                if (feedIdList.indexOf(entry.getReplyID()) == -1 || entry.getIsEditor()) {
                    removedList.add(entry);
                } else {
                    Logger.info("checkFeedList feedID : " + entry.getReplyID());
                }
            }
            list = removedList;
        }
        return list;
    }

    /**
     * An index of -1, meaning the reply was not found, is ignored. The reply is removed from the
     * field list and the adapter is notified at the same position, which is correct only while
     * both lists hold the same rows in the same order.
     */
    private void removeReplyAt(int idx) {
        if (idx != -1) {
            replies.remove(idx);
            replyAdapter.setReplies(replies);
            replyAdapter.notifyItemRemoved(idx);
        }
    }

    /**
     * Lookup uses FeedReplyObject's equals, so it finds the reply objects that were added to the
     * field list.
     */
    private int indexOfReply(FeedReplyObject reply) {
        return replies.indexOf(reply);
    }

    /**
     * Keeps the first maxLength characters and appends "..". Example: "marathonrunner" with
     * maxLength 8 gives "marathon.."; a text of exactly 8 characters is returned unchanged.
     */
    private String truncateText(String text, int maxLength) {
        if (text.length() > maxLength) {
            return text.substring(0, maxLength).concat("..");
        }
        return text;
    }

    private void initCommentViews() {
        commentLayout = findViewById(R.id.flFeedComment);
        commentInput = findViewById(R.id.etFeedComment);
        commentList = findViewById(R.id.rvFeedComment);
        commentList.setHasFixedSize(true);
        // With no item animator, inserts, removals and single-row changes are drawn without
        // animation.
        commentList.setItemAnimator(null);
        sendCommentButton = findViewById(R.id.btSendFeedComment);
        sendCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty input does nothing; text flagged by the abuse check shows an error and
                // stays in the field so it can be edited.
                if (commentInput.getText().length() > 0) {
                    if (mAppData.containsAbuse(getContext(), commentInput.getText().toString())) {
                        showCrewAbuseError();
                    } else {
                        // The text is read as a String before the field is cleared, so the request
                        // keeps it; if the request fails, postReply puts it back into the field.
                        postReply(commentInput.getText().toString());
                        AppUtils.hideKeyboard(getContext(), commentInput);
                        commentInput.getText().clear();
                        // Turning focusability off and then on again removes focus from the field
                        // while leaving it usable for the next reply.
                        setEditFocusable(commentInput, false);
                        setEditFocusable(commentInput, true);
                    }
                }
            }
        });
    }

    private void initFeedViews() {
        nicknameView = findViewById(R.id.tvCrewFeedNickname);
        timeView = findViewById(R.id.tvCrewFeedTime);
        titleView = findViewById(R.id.tvCrewFeedTitle);
        contentView = findViewById(R.id.tvCrewFeedContent);
    }

    private void initLikeViews() {
        likeButton = findViewById(R.id.ivCrewFeedLike);
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before the feed has loaded are ignored because toggleLike needs the feed
                // ID.
                if (feedObject != null) toggleLike();
            }
        });

        likeCountView = findViewById(R.id.tvCrewFeedLike);
        likeCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The like list dialog opens only when the loaded feed reports at least one like.
                if (feedObject != null && feedObject.getLikeCount() > 0) {
                    Logger.debug("좋아요 한 친구 있음");
                    showLikeFriendsDialog();
                } else {
                    Logger.debug("좋아요 한 친구 없음");
                }
            }
        });
    }

    private void initProfileAndImageViews() {
        profileView = findViewById(R.id.pvProfile);
        profileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the member screen for the post's author, passing whether that author owns
                // the crew.
                if (feedObject != null)
                    openMemberInfo(feedObject.getIsOwner(), feedObject.getUserID());
            }
        });

        imageCollageView = findViewById(R.id.imageCollageView);
        imageCollageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image paths are copied into an ArrayList because putStringArrayListExtra
                // requires that type.
                ArrayList<String> images = new ArrayList<>();
                images.addAll(feedObject.getFeedImages());
                openImageDetail(images);
            }
        });
    }

    private void setupToolbar() {
        setTitle(AppUtilKt.getLocalizedText(this, 5324));
        setBackButton(true);
    }

    /**
     * Finds the first reply with the given ID, replaces its text in the field list and refreshes
     * only that row. An ID with no match leaves the list and adapter untouched.
     */
    private void updateReplyContent(int replyId, String content) {
        int replyIndex = -1;
        for (int i = 0; i < replies.size(); i++) {
            if (replies.get(i).getReplyID() == replyId) {
                replies.get(i).setContent(content);
                replyIndex = i;
                break;
            }
        }
        if (replyIndex != -1) {
            replyAdapter.notifyItemChanged(replyIndex);
        }
    }

    /**
     * The result comes back under REQUEST_CODE_CREW_MEMBER_INFO, where a user block from that
     * screen is recorded and this screen closes.
     */
    private void openMemberInfo(boolean isOwner, int userId) {
        Intent intent = new Intent(getActivity(), CrewMemberInfoActivity.class);
        intent.putExtra("extra_crew_id", crewId);
        intent.putExtra("extra_crew_is_owner", isOwner);
        intent.putExtra("extra_user_id", userId);
        startActivityForResult(intent, REQUEST_CODE_CREW_MEMBER_INFO);
    }

    private void openImageDetail(ArrayList<String> images) {
        Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
        intent.putStringArrayListExtra("extra_feed_images_path", images);
        startActivity(intent);
    }

    /**
     * The server toggles the like and returns the new state; the icon is switched immediately from
     * getIsLike() == 1, then the whole detail is reloaded so the like count, summary text and
     * lists match the server. A failed call leaves everything unchanged.
     */
    private void toggleLike() {
        CommunityApiClient.create(getContext()).getFeedLike(user.getUid(), user.getAccessToken(), user.getLSeq(), feedObject.getFeedID(), new Callback<ResFeedLike>() {
            @Override
            public void onFailure(Call<ResFeedLike> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<ResFeedLike> call, Response<ResFeedLike> response) {
                if (response.isSuccessful()) {
                    ResFeedLike resFeedLike = response.body();
                    if (resFeedLike.Result == 30000) {
                        updateLikeIcon(resFeedLike.getIsLike() == 1);
                        loadFeedDetail();
                    }
                }
            }
        });
    }

    /**
     * Reached only from confirmDelete after the user confirms; it deletes the feed whose ID is
     * passed in, and success goes through finishWithResult(true), which sets the delete result
     * without attaching the feed object.
     */
    private void deleteFeed(int feedId) {
        // Deletes this feed. A 30000 result closes the screen with result 9007.
        CommunityApiClient.create(getContext()).deleteFeed(user.getUid(), user.getAccessToken(), user.getLSeq(), feedId, new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse resFeed = response.body();
                    if (resFeed.Result == 30000) {
                        finishWithResult(true);
                    }
                }
            }
        });
    }

    /**
     * Fetches the feed and chooses an outcome by Result: 25010 shows a dialog whose buttons close
     * the screen, 30000 binds the post, and any other code, an HTTP error or a network failure
     * closes the screen. Because a successful load reloads likes and replies from page 0, calling
     * it again after a like toggle or an edit refreshes the whole screen.
     */
    private void loadFeedDetail() {
        CommunityApiClient.create(getContext()).getCrewFeedDetail(user.getUid(), user.getAccessToken(), user.getLSeq(), feedId, new Callback<ResFeedDetail>() {
            @Override
            public void onFailure(Call<ResFeedDetail> call, Throwable t) {
                finish();
            }

            @Override
            public void onResponse(Call<ResFeedDetail> call, Response<ResFeedDetail> response) {
                if (response.isSuccessful()) {
                    ResFeedDetail resFeedDetail = response.body();
                    switch (resFeedDetail.Result) {
                        case 25010:
                            showFeedGoneDialog();
                            break;
                        case 30000:
                            feedObject = resFeedDetail.getFeedInfo();
                            if (feedObject == null) {
                                // A 30000 response without feed info is routed through onFailure,
                                // so it closes the screen like a network failure.
                                onFailure(call, new Exception("feedObject null"));
                                break;
                            }
                            if (feedObject != null) {
                                // The menu is null when the options menu has not been created yet;
                                // in that case onCreateOptionsMenu reads feedObject itself when it
                                // runs. Clearing first prevents inflating the items twice.
                                if (menu != null) {
                                    menu.clear();
                                    onCreateOptionsMenu(menu);
                                }
                                bindFeedInfo(feedObject.getTitle(), feedObject.getContent(), feedObject.getNickname(), feedObject.getRegistDate());
                                bindProfileImage();
                                updateLikeIcon(feedObject.getIsLike());
                                bindFeedImages(feedObject.getFeedImages());
                                // Page 0 with last ID 0 asks for the first page, which also resets
                                // the summary text and any open like list.
                                loadLikeList(0, 0);
                                loadReplies(0, 0);
                            }
                            break;
                        default:
                            finish();
                            break;
                    }
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Requests likes 12 at a time after lastId. On page 0 it clears the open dialog's list and
     * rewrites the summary from the feed's like count and the first liker's nickname; every page
     * is appended to the dialog's list only while that dialog is open.
     */
    private void loadLikeList(int page, int lastId) {
        CommunityApiClient.create(getContext()).getFeedLikeList(user.getUid(), user.getAccessToken(), user.getLSeq(), feedObject.getFeedID(), page, 12, lastId, new Callback<ResFeedLikeList>() {
            @Override
            public void onFailure(Call<ResFeedLikeList> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<ResFeedLikeList> call, Response<ResFeedLikeList> response) {
                if (response.isSuccessful()) {
                    ResFeedLikeList resFeedLikeList = response.body();
                    if (resFeedLikeList.Result == 30000) {
                        List<FeedLikeObject> likeList = resFeedLikeList.getLikeList();
                        if (page == 0) {
                            if (likeFriendsAdapter != null)
                                likeFriendsAdapter.clearLikes();
                            // An empty page passes "" as the nickname. Example: a like count of 3
                            // with first nickname "runner" gives the plural template with {13} =
                            // "runner" and {59} = "2".
                            updateLikeText(feedObject.getLikeCount(), likeList != null && likeList.size() > 0 ? likeList.get(0).getNickname() : "");
                        }
                        if (likeFriendsAdapter != null)
                            likeFriendsAdapter.appendLikes(likeList);
                    }
                }
            }
        });
    }

    /**
     * After the server confirms the deletion, the reply is located in the field list and removed
     * from it and from the adapter; if it is no longer present, removeReplyAt ignores the -1.
     */
    private void deleteReply(FeedReplyObject reply) {
        CommunityApiClient.create(getContext()).deleteFeedReply(user.getUid(), user.getAccessToken(), user.getLSeq(), reply.getReplyID(), new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse resReplyDestroy = response.body();
                    if (resReplyDestroy.Result == 30000) {
                        int idx = indexOfReply(reply);
                        removeReplyAt(idx);
                    }
                }
            }
        });
    }

    /**
     * Requests replies 12 at a time after lastId. The first success builds the adapter; page 0
     * empties both the adapter and the field list before adding, and each filtered page is
     * appended to both so their positions stay aligned.
     */
    private void loadReplies(int page, int lastId) {
        CommunityApiClient.create(getContext()).getFeedReplies(user.getUid(), user.getAccessToken(), user.getLSeq(), feedObject.getFeedID(), page, 12, lastId, new Callback<ResReplyList>() {
            @Override
            public void onFailure(Call<ResReplyList> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<ResReplyList> call, Response<ResReplyList> response) {
                if (response.isSuccessful()) {
                    ResReplyList resReplyList = response.body();
                    if (resReplyList.Result == 30000) {
                        if (replyAdapter == null) {
                            initReplyAdapter();
                        }
                        if (page == 0) {
                            if (replyAdapter != null)
                                replyAdapter.clearReplies();
                            replies.clear();
                        }
                        List<FeedReplyObject> list = filterBlockedReplies(resReplyList.getReplyList());
                        replies.addAll(list);
                        replyAdapter.appendReplies(list);
                    }
                }
            }
        });
    }

    /**
     * On success the adapter is dropped and page 0 is reloaded, so the new reply appears with the
     * server's data. On failure the text is put back into the input field, which the send button
     * had already cleared.
     */
    private void postReply(String text) {
        CommunityApiClient.create(getContext()).writeFeedReply(user.getUid(), user.getAccessToken(), user.getLSeq(), feedObject.getFeedID(), text, new Callback<ResFeedReplyWrite>() {
            @Override
            public void onFailure(Call<ResFeedReplyWrite> call, Throwable t) {
                commentInput.setText(text);
            }

            @Override
            public void onResponse(Call<ResFeedReplyWrite> call, Response<ResFeedReplyWrite> response) {
                if (response.isSuccessful()) {
                    ResFeedReplyWrite resFeedReplyWrite = response.body();
                    if (resFeedReplyWrite.Result == 30000) {
                        // With a null adapter, loadReplies calls initReplyAdapter again, which
                        // attaches a fresh adapter and a new paging scroll listener.
                        replyAdapter = null;
                        loadReplies(0, 0);
                    }
                }
            }
        });
    }

    /**
     * Builds the reply adapter on an empty list and registers this screen for reply actions and
     * taps.
     */
    private void initReplyAdapter() {
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.rv_hor_divider_ee));

        replyAdapter = new FeedReplyAdapter(getContext(), R.layout.crew_feed_comment_item_act);
        replyAdapter.setReplyActionListener(this);
        replyAdapter.setReplies(new ArrayList<>());
        replyAdapter.setOnReplyClickListener(this);
        commentList.setAdapter(replyAdapter);
        // Every existing decoration and scroll listener is removed first, so repeated rebuilds
        // after posting do not stack dividers or attach several paging listeners.
        while (commentList.getItemDecorationCount() > 0) {
            commentList.removeItemDecorationAt(0);
        }
        commentList.clearOnScrollListeners();
        commentList.addItemDecoration(dividerDecoration);
        // The cast expects the list's layout manager to be a LinearLayoutManager. Each further
        // page passes the ID of the adapter's first reply as the last ID, and this local replies
        // hides the field of the same name.
        commentList.addOnScrollListener(new EndlessRecyclerListener((LinearLayoutManager) commentList.getLayoutManager(), 12, false) {
            @Override
            public void loadPage(int page) {
                Logger.debug("onLoadMore : " + page);
                List<FeedReplyObject> replies = replyAdapter.getReplies();
                loadReplies(page, replies.get(0).getReplyID());
            }
        });
    }

    /**
     * Fills title, body, time and nickname. The time pattern gives year.month.day, then the AM/PM
     * marker, then 12-hour hours, minutes and seconds.
     */
    private void bindFeedInfo(String title, String content, String nickname, Date date) {
        titleView.setText(title);
        contentView.setText(content);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd a hh:mm:ss");
        timeView.setText(sdf.format(date.getTime()));
        // A feed level of 1 appends a localized label in parentheses, e.g. nickname "runner"
        // becomes "runner (label)".
        if (feedObject.getLevel() == 1) {
            nicknameView.setText(String.format("%s (%s)", nickname, AppUtilKt.getLocalizedText(this, 5357)));
        } else {
            nicknameView.setText(nickname);
        }
    }

    /**
     * populate returns one image view per path; when it returns null the collage keeps its current
     * visibility and nothing is loaded. Each path is prefixed with the fixed image server base
     * before being passed to Glide.
     */
    private void bindFeedImages(List<String> images) {
        ArrayList<ImageView> imageViews = imageCollageView.populate(images.size());
        if (imageViews != null) {
            imageCollageView.setVisibility(View.VISIBLE);
            for (int i = 0; i < imageViews.size(); i++) {
                // Stop loading once the context is destroyed
                if(AppUtils.isContextDestroyed(context)) return;

                // Paths are read from feedObject by the same index; loadFeedDetail passes that
                // same list as images, so the counts agree.
                Glide.with(getActivity()).load("https://feed.example:2941" + feedObject.getFeedImages().get(i)).into(imageViews.get(i));
            }
        }
    }

    /**
     * Both flags are set so the field can or cannot take focus from touch as well as from keyboard
     * navigation.
     */
    private void setEditFocusable(EditText editText, boolean focusable) {
        editText.setFocusableInTouchMode(focusable);
        editText.setFocusable(focusable);
    }

    private void updateLikeIcon(boolean isLiked) {
        if (isLiked) {
            likeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_selected_m));
        } else {
            likeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_normal_m));
        }
    }

    /**
     * Chooses the summary by count: 0 uses a fixed text, 1 fills {13} with the nickname, and
     * larger counts fill {13} with the nickname and {59} with the count minus one. Nicknames are
     * cut to 8 characters first. Example: 5 likes and "marathonrunner" give "marathon.." and 4; a
     * negative count falls to the default branch.
     */
    private void updateLikeText(int likeCount, String nickname) {
        switch (likeCount) {
            case 0:
                likeCountView.setText(AppUtilKt.getLocalizedText(this, 5325));
                break;
            case 1:
                nickname = truncateText(nickname, 8);
                String likeText = AppUtilKt.getLocalizedText(this, 5326).replace("{13}", nickname);

                likeCountView.setText(likeText);
                break;
            default:
                nickname = truncateText(nickname, 8);
                String strFeedLike = AppUtilKt.getLocalizedText(this, 5327).replace("{13}", nickname).replace("{59}", "" + (likeCount - 1));

                likeCountView.setText(strFeedLike);
                break;
        }
    }

    /**
     * A missing or empty profile path is passed to PhotoView as "" rather than a partial address.
     */
    private void bindProfileImage() {
        // 프로필
        if (TextUtil.isNullOrEmpty(feedObject.getProfileImage())) {
            profileView.setImgPhotoCircle("");
        } else {
            profileView.setImgPhotoCircle("https://feed.example:2941" + feedObject.getProfileImage());
        }
    }

    /**
     * One confirmation dialog serves both deletions: the description text is 1067 for the feed and
     * 1070 for a reply. Callers pass -1 as feedId when deleting a reply and null as reply when
     * deleting the feed, since each branch reads only its own argument. Cancel and the back key do
     * nothing beyond the default handling.
     */
    private void confirmDelete(final boolean isFeed, int feedId, final FeedReplyObject reply) {
        int descStringId = isFeed ? 1067 : 1070;
        new PopupManager(this).createDialog(
                descStringId,
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(AlertDialog dialog) {
                        super.onNegative(dialog);
                    }

                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                        if (isFeed)
                            deleteFeed(feedId);
                        else
                            deleteReply(reply);
                    }
                },
                new MaterialDialog.BackCallBack() {
                    @Override
                    public void doBackKeyClick() {

                    }
                }
        ).show();
    }

    /**
     * A new like adapter is created on every opening; the first page is requested in onShow, and
     * later pages use the first loaded like's ID as the last ID.
     */
    private void showLikeFriendsDialog() {
        Dialog dialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dlg_feed_like_friends, null);
        View closeView = view.findViewById(R.id.ivClose);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.dismissDialogSafely(dialog);
            }
        });
        likeFriendsAdapter = new FeedLikeAdapter(getContext(), new ArrayList<FeedLikeObject>());
        RecyclerView likesView = view.findViewById(R.id.rvExLikeFriends);
        likesView.setAdapter(likeFriendsAdapter);
        likesView.addOnScrollListener(new EndlessRecyclerListener((LinearLayoutManager) likesView.getLayoutManager(), 12, false) {
            @Override
            public void loadPage(int page) {
                Logger.debug("onLoadMore : " + page);
                List<FeedLikeObject> likes = likeFriendsAdapter.getLikes();
                loadLikeList(page, likes.get(0).getLikeID());
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Nulling the adapter makes like responses that arrive after closing update only
                // the summary text.
                likeFriendsAdapter = null;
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
     * Both the confirm button and the back key close the screen, since the feed can no longer be
     * shown.
     */
    private void showFeedGoneDialog() {
        popupManager.createDialog(
                1168,
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                        finish();
                    }
                },
                new MaterialDialog.BackCallBack() {
                    @Override
                    public void doBackKeyClick() {
                        finish();
                    }
                }
        ).show();
    }

    /**
     * true returns the delete/hide result with no data. false returns the modify result with the
     * current feed object, after copying its first image path into the single feed image field;
     * when no feed has loaded, the modify result has no data.
     */
    public void finishWithResult(boolean isFeedHide) {
        if (isFeedHide)
            setResult(RESULT_CODE_CREW_FEED_DELETE);
        else {
            if (feedObject != null) {
                if (feedObject.getFeedImages() != null && feedObject.getFeedImages().size() > 0) {
                    feedObject.setFeedImage(feedObject.getFeedImages().get(0));
                }
                Intent resultIntent = new Intent();
                resultIntent.putExtra("extra_feed_obj", feedObject);
                setResult(RESULT_CODE_CREW_FEED_MODIFY, resultIntent);
            } else
                setResult(RESULT_CODE_CREW_FEED_MODIFY, null);
        }
        finish();
    }

    @Override
    public void onClick(FeedReplyObject reply) {
        // Opens the member screen for the reply's author, using the reply's own owner flag.
        openMemberInfo(reply.getIsOwner(), reply.getUserID());
    }

    public void editReply(FeedReplyObject reply) {
        Intent intent = new Intent(this, CrewFeedEditActivity.class);
        // false marks this as a reply edit; on RESULT_OK the editor returns the reply ID and new
        // text, which onActivityResult applies with updateReplyContent.
        intent.putExtra("extra_is_feed_edit", false);
        intent.putExtra("extra_reply_obj", reply);
        startActivityForResult(intent, REQUEST_CODE_CREW_COMMENT_EDIT);
    }

    public void reportReply(FeedReplyObject reply) {
        Intent intent = new Intent(this, CrewReportActivity.class);
        // The result comes back under REQUEST_CODE_CREW_REPORT with the same type and target ID,
        // and the reply is then hidden.
        intent.putExtra("extra_report_type", EReportType.REPLY.ordinal());
        intent.putExtra("extra_report_target_id", reply.getReplyID());
        startActivityForResult(intent, REQUEST_CODE_CREW_REPORT);
    }

    /**
     * Builds the option list by role: EDITOR gets texts 7005 and 84, LEADER gets 84, 5335 and
     * 6530, and MEMBER gets 5335 and 6530. The same text can sit at different positions, so the
     * tapped option is identified by comparing its text, not its index.
     */
    @Override
    public void onFeedReplyEdit(FeedType.EFeedEditorType editorType, final FeedReplyObject reply) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final String[] options;
        switch (editorType) {
            case EDITOR:
                options = new String[]{
                        AppUtilKt.getLocalizedText(this, 7005),
                        AppUtilKt.getLocalizedText(this, 84)
                };
                break;
            case LEADER:
                options = new String[]{
                        AppUtilKt.getLocalizedText(this, 84),
                        AppUtilKt.getLocalizedText(this, 5335),
                        AppUtilKt.getLocalizedText(this, 6530)
                };
                break;
            case MEMBER:
                options = new String[]{
                        AppUtilKt.getLocalizedText(this, 5335),
                        AppUtilKt.getLocalizedText(this, 6530)
                };
                break;
            default:
                // Reached only if FeedType.EFeedEditorType has a constant not handled above.
                throw new IllegalStateException("Unexpected value: " + editorType);
        }

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Lookups give the same text as when the options were built, so string equality
                // picks the action: 7005 edits, 84 asks to delete, 5335 reports.
                if (options[which].equals(AppUtilKt.getLocalizedText(context, 7005))) {
                    editReply(reply);
                } else if (options[which].equals(AppUtilKt.getLocalizedText(context, 84))) {
                    confirmDelete(false, -1, reply);
                } else if (options[which].equals(AppUtilKt.getLocalizedText(context, 5335))) {
                    reportReply(reply);
                } else {
                    // The remaining option hides the reply: its ID is appended to this feed's
                    // hidden list, which filterBlockedReplies reads on later loads, and the row is
                    // removed now.
                    pm.addToIntList(getString(R.string.user_crew_reply_hide) + "_" + feedId, reply.getReplyID());
                    int idx = indexOfReply(reply);
                    removeReplyAt(idx);
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results other than RESULT_OK, such as a cancelled child screen, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CREW_FEED_EDIT:
                    // A post edit reloads the whole detail rather than taking data from the
                    // result.
                    loadFeedDetail();
                    break;
                case REQUEST_CODE_CREW_COMMENT_EDIT:
                    // The edited reply's ID defaults to -1, which updateReplyContent ignores
                    // unless a reply has that ID.
                    int feedCommentID = intent.getIntExtra("extra_feed_comment_uid", -1);
                    String strContent = intent.getStringExtra("extra_feed_content");
                    updateReplyContent(feedCommentID, strContent);
                    break;
                case REQUEST_CODE_CREW_MEMBER_INFO:
                    if (intent != null && intent.getBooleanExtra("extra_user_block", false)) {
                        int userId = intent.getIntExtra("extra_user_id", -1);
                        // Only a positive user ID is stored in the blocked-user list; the screen
                        // then closes with the delete/hide result.
                        if (userId > 0) {
                            pm.addToIntList(getString(R.string.user_other_user_blcok), userId);
                            finishWithResult(true);
                        }
                    }
                    break;
                case REQUEST_CODE_CREW_REPORT:
                    if (intent == null) break;

                    int targetId = intent.getIntExtra("extra_report_target_id", -1);
                    // A missing or non-positive target ID skips the report handling entirely.
                    if (targetId <= 0) break;

                    int type = intent.getIntExtra("extra_report_type", -1);
                    if (type == EReportType.FEED.ordinal()) {
                        // A reported feed is hidden under this crew's key and the screen closes
                        // with the delete/hide result.
                        pm.addToIntList(getString(R.string.user_crew_feed_hide) + "_" + crewId, targetId);
                        finishWithResult(true);
                    } else if (type == EReportType.REPLY.ordinal()) {
                        pm.addToIntList(getString(R.string.user_crew_reply_hide) + "_" + feedId, targetId);
                        // The loop keeps the position of the last matching reply; if none matches,
                        // the ID is still stored and nothing is removed.
                        int replyIndex = -1;
                        for (FeedReplyObject reply : replies) {
                            if(reply.getReplyID() == targetId) {
                                replyIndex = indexOfReply(reply);
                            }
                        }
                        if(replyIndex != -1) {
                            removeReplyAt(replyIndex);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressedCallback() {
        // Back returns the modify result with the latest feed object, same as the toolbar home
        // button.
        finishWithResult(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first because the setup helpers and later callbacks rely on context.
        context = this;

        // 기본 툴바 셋팅
        setupToolbar();
        // 피드 정보 셋팅
        initFeedViews();
        // 피드 프로필사진, 피드 이미지 셋팅
        initProfileAndImageViews();
        // 좋아요 버튼
        initLikeViews();
        // 댓글 UI
        initCommentViews();
        // Views are found before loading starts, since the load's callbacks bind data into them.
        loadFeedDetail();
    }

    /**
     * Visibility of hide, report, edit and delete: none while the feed is not loaded; edit and
     * delete for the editor; hide, report and delete for an owner who is not the editor; hide and
     * report for anyone else.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        // Inflates into the menu it is given, so loadFeedDetail clears the menu before calling
        // this again.
        getMenuInflater().inflate(R.menu.crew_feed_detail_menu, menu);
        if (feedObject == null) {
            menu.findItem(R.id.community_feed_detail_hide).setVisible(false);
            menu.findItem(R.id.community_feed_detail_report).setVisible(false);
            menu.findItem(R.id.community_feed_detail_edit).setVisible(false);
            menu.findItem(R.id.community_feed_detail_delete).setVisible(false);
        } else if (feedObject.getIsEditor()) {
            menu.findItem(R.id.community_feed_detail_hide).setVisible(false);
            menu.findItem(R.id.community_feed_detail_report).setVisible(false);
        } else if (feedObject.getIsOwner()) {
            menu.findItem(R.id.community_feed_detail_edit).setVisible(false);
        } else {
            menu.findItem(R.id.community_feed_detail_edit).setVisible(false);
            menu.findItem(R.id.community_feed_detail_delete).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // All actions run through menuSingleClickListener.onSingleClick; the lambda itself returns
        // false for every item.
        return menuSingleClickListener.onSingleClick(() -> {
            switch (item.getItemId()) {
                case android.R.id.home:
                    finishWithResult(false);
                    break;
                case R.id.community_feed_detail_hide:
                    // Hiding asks for confirmation with text 1247; only a positive feed ID is
                    // stored in the crew's hidden-feed list before closing with the delete/hide
                    // result.
                    popupManager.createDialog(
                            1247,
                            new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onNegative(AlertDialog dialog) {
                                    super.onNegative(dialog);
                                }

                                @Override
                                public void onPositive(AlertDialog dialog) {
                                    super.onPositive(dialog);
                                    if (feedObject.getFeedID() > 0) {
                                        pm.addToIntList(getString(R.string.user_crew_feed_hide) + "_" + crewId, feedObject.getFeedID());
                                        finishWithResult(true);
                                    }
                                }
                            }
                    ).show();
                    break;
                case R.id.community_feed_detail_report: {
                    // The report result is handled under REQUEST_CODE_CREW_REPORT, where a FEED
                    // report hides the post and closes the screen.
                    Intent intent = new Intent(this, CrewReportActivity.class);
                    intent.putExtra("extra_report_type", EReportType.FEED.ordinal());
                    intent.putExtra("extra_report_target_id", feedObject.getFeedID());
                    startActivityForResult(intent, REQUEST_CODE_CREW_REPORT);
                    break;
                }
                case R.id.community_feed_detail_edit: {
                    // A successful edit result makes onActivityResult reload the detail.
                    Intent intent = new Intent(this, CrewFeedEditActivity.class);
                    intent.putExtra("extra_crew_id", crewId);
                    intent.putExtra("extra_feed_obj", feedObject);
                    startActivityForResult(intent, REQUEST_CODE_CREW_FEED_EDIT);
                    break;
                }
                case R.id.community_feed_detail_delete:
                    // Feed deletion goes through the shared confirmation with no reply object.
                    confirmDelete(true, feedObject.getFeedID(), null);
                    break;
            }
            return false;
        });
    }

    @Override
    protected void setData() {
        // The reply list is created here so it exists before any reply callback adds to it;
        // missing intent extras leave the IDs at -1.
        replies = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            crewId = intent.getIntExtra("extra_crew_id", -1);
            feedId = intent.getIntExtra("extra_feed_id", -1);
        }
    }

    @Override
    protected int setLayout() {
        // Returns the layout resource for this screen.
        return R.layout.crew_feed_detail_act;
    }

    @Override
    protected Activity useActivityStack() {
        // Returns this activity for the base class's activity stack.
        return this;
    }

    @Override
    protected boolean useTopBar() {
        // Returns true to enable the top bar.
        return true;
    }
}
