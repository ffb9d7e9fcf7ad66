/*
 * Shows one crew feed post with its images, likes and comments, and lets the user like it, comment
 * on it, and edit, delete, hide or report it. The crew and feed ids arrive as intent extras in
 * setData. onCreate binds the views and calls loadFeedDetail. When that call succeeds, the post is
 * stored in feed, the options menu is rebuilt, the views are filled, and the first page of likes
 * and comments is loaded. Comment pages pass through filterBlockedReplies, which drops comments
 * from blocked users and comments the user hid, using lists saved in preferences; the result is
 * kept in replies in step with the reply adapter. Child screens for member info, editing and
 * reporting come back through onActivityResult, and back, home, delete, hide and block exits go
 * through finishWithResult.
 */
package com.lorrario.rundayfree.ui.main.crew.view.activity;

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
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.dialog.popup.PopupManager;
import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.feed.ResFeedDetail;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.feed.ResFeedLike;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.feed.ResFeedLikeList;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.feed.ResFeedReplyWrite;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.feed.ResReplyList;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.feed.data.FeedLikeObject;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.feed.data.FeedObject;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.feed.data.FeedReplyObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.EndlessScrollListener2;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;
import com.lorrario.rundayfree.ui.main.crew.view.component.ImageCollageView;
import com.lorrario.rundayfree.ui.race.challenge.view.feed.model.FeedType;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.AppUtil;
import com.lorrario.rundayfree.util.StringUtil;

import adapter.FeedLikeAdapter;
import adapter.ReplyAdapter;

import api.ApiService;

import callback.ReplyMenuListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import listener.ItemClickListener;

import prefs.PrefHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the reply adapter's item-click and menu listener, so taps on a reply and each reply's
 * menu call back into this activity.
 */
public class CrewFeedDetailActivity extends BaseActivity
        implements ReplyMenuListener, ItemClickListener<FeedReplyObject> {
    
    // 크루 ID
    int crewId;
    // 피드 ID
    int feedId;
    /**
     * Null until the first detail response containing a post arrives; the options menu and several
     * click handlers check it before use, and loadLikeList and loadReplies read its id.
     */
    FeedObject feed;
    // 댓글 리스트
    List<FeedReplyObject> replies;
    /**
     * Kept from onCreateOptionsMenu so loadFeedDetail can clear and re-inflate it once feed is
     * known, which changes which items are visible.
     */
    Menu menu;
    
    TextView nicknameText;
    TextView timeText;
    TextView titleText;
    TextView contentText;
    TextView likeCountText;
    PhotoView profilePhoto;

    ImageCollageView imageCollage;

    FrameLayout commentLayout;
    EditText commentInput;
    Button sendCommentButton;

    ImageView likeIcon;

    RecyclerView commentList;

    /*
        adapters
     */
    ReplyAdapter replyAdapter;
    /**
     * Exists only while the like-friends dialog is open: showLikeFriendsDialog creates it and the
     * dialog's dismiss listener nulls it, so like pages loaded at other times only update the like
     * text.
     */
    FeedLikeAdapter feedLikeAdapter;

    /**
     * Set to this at the start of onCreate; filterBlockedReplies, bindFeedImages and the
     * like-friends dialog read it.
     */
    Context context;

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected int setLayout() {
        return R.layout.crew_feed_detail_act;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    /**
     * Missing extras leave both ids at -1; replies is created here so the reply callbacks have a
     * list to clear and append to.
     */
    @Override
    protected void setData() {
        replies = new ArrayList<>();
        Intent i = getIntent();
        if( i != null ){
            // 크루 uid
            crewId = i.getIntExtra("extra_crew_id", -1);
            // 피드 uid
            feedId = i.getIntExtra("extra_feed_id", -1);
        }
    }

    /**
     * Applies two filters in turn. The first drops replies whose author id is in the JSON list
     * under the blocked-user key. The second drops replies whose id is in the JSON list under the
     * hide key for this feedId. Replies from editors pass both filters, and an empty stored string
     * skips its filter. For example, with blocked users [7] and hidden replies [40], the replies
     * (id 40, user 9), (id 41, user 7) and (id 42, user 9) reduce to reply 42 alone, unless 40 or
     * 41 comes from an editor.
     */
    private List<FeedReplyObject> filterBlockedReplies(List<FeedReplyObject> source) {
        List<FeedReplyObject> filteredList = new ArrayList<>();
        // user_pref 에 저장된 other_user_block 값을 가져옴
        String jsonArrayList = PrefHelper.getInstance(context).getString("user_pref", getString(R.string.user_other_user_blcok), "");
        // json 값이 있는 경우
        if ( !jsonArrayList.isEmpty() ) {
            // json 값을 arraylist 로 변경
            Gson gson = new Gson();
            // Gson turns the stored JSON array into integer ids, which indexOf then searches.
            ArrayList<Integer> blockedUserList = gson.fromJson(jsonArrayList, new TypeToken<List<Integer>>(){}.getType());
            // 차단 유저아이디가 있다면 댓글 리스트에서 빼줌
            // 편집자인 경우는 차단이 되었더라도 무조건 표시
            for( FeedReplyObject reply : source ) {
                // An indexOf result of -1 means the author is not blocked; the editor flag
                // overrides a block.
                if( (blockedUserList.indexOf(reply.getUserID()) == -1) || reply.getIsEditor()) {
                    filteredList.add(reply);
                }
            }
            // The hide pass below works on the list already filtered by blocked users.
            source = filteredList;
        }
        // 리스트를 재설정 한다.
        filteredList = new ArrayList<>();
        // user_pref 에 저장된 crew_reply_hide 값을 가져옴
        jsonArrayList = PrefHelper.getInstance(context).getString("user_pref", getString(R.string.user_crew_reply_hide) + "_" + feedId, "");
        if ( !jsonArrayList.isEmpty() ) {
            // json 값을 arraylist 로 변경
            Gson gson = new Gson();
            ArrayList<Integer> hideReplyList = gson.fromJson(jsonArrayList, new TypeToken<List<Integer>>(){}.getType());
            // 숨긴 댓글이 있다면 댓글 리스트에서 빼줌
            // 편집자인 경우는 숨겼더라도 무조건 표시
            for( FeedReplyObject reply : source ) {
                // Matching here is by reply id, not author id, so only the specific hidden replies
                // are removed.
                if( (hideReplyList.indexOf(reply.getReplyID()) == -1) || reply.getIsEditor() ) {
                    filteredList.add(reply);
                } else {
                    LogUtil.d("checkFeedList feedID : " + reply.getReplyID());
                }
            }

            return filteredList;
        } else {
            // With no stored hide list, the result of the first pass, or the untouched input, is
            // returned.
            return source;
        }
    }

    /**
     * Ignores -1 so callers can pass an indexOfReply result directly. The adapter gets the updated
     * list before notifyItemRemoved so its positions match replies.
     */
    private void removeReplyAt(int idx) {
        // 리스트에서 삭제
        if( idx != -1 ) {
            replies.remove(idx);
            replyAdapter.setItems(replies);
            replyAdapter.notifyItemRemoved(idx);
        }
    }

    /**
     * Uses the list's equals-based search and returns -1 when the reply is not in replies.
     */
    private int indexOfReply(FeedReplyObject reply){
        return replies.indexOf(reply);
    }

    /*
        셋업 액션바
     */
    private void setupActionBar() {
        setTitle(getString(R.string.text_5324));
        setBackButton(true);
    }

    /*
        댓글인 경우 갱신
     */
    private void updateReplyContent(int uid, String content) {
        // replyUid에 해당하는 항목 검색
        int localIndex = -1;
        // Only the first reply with a matching id is updated, and the adapter is notified only
        // when one is found, so an id that matches nothing leaves the list untouched.
        for (int i = 0; i < replies.size(); i++) {
            if (replies.get(i).getReplyID() == uid) {
                // 항목 업데이트
                replies.get(i).setContent(content);
                localIndex = i;
                break;
            }
        }
        if( localIndex != -1 ){
            replyAdapter.notifyItemChanged(localIndex);
        }
    }

    /*
        멤버 정보
     */
    private void openMemberInfo(boolean isOwner, int memberUid) {
        // Request code 8013 lets onActivityResult handle a block made on the member screen.
        Intent i = new Intent(getActivity(), CrewMemberInfoActivity.class);
        i.putExtra("extra_crew_id", crewId);
        i.putExtra("extra_crew_is_owner", isOwner);
        i.putExtra("extra_user_id", memberUid);
        startActivityForResult(i, 8013);
    }

    /*
        이미지 크게 보기
     */
    private void openImageDetail(ArrayList<String> img_paths) {
        Intent i = new Intent(getActivity(), ImageDetailActivity.class);
        i.putStringArrayListExtra("extra_feed_images_path", img_paths);
        startActivity(i);
    }

    /*
        좋아요
     */
    private void toggleLike() {
        // Does nothing until a post has loaded, since the request needs its id.
        if (feed == null) {
            return;
        }
        ApiService.getInstance(getContext()).toggleFeedLike(
                user.getUid(),
                user.getAccessToken(),
                user.getLSeq(),
                feed.getFeedID(),
                new Callback<ResFeedLike>() {
                    @Override
                    public void onResponse(Call<ResFeedLike> call,
                                           Response<ResFeedLike> r) {
                        if (r.isSuccessful()) {
                            final ResFeedLike res = r.body();
                            if (res.Result == 30000) {
                                // The icon follows the returned like state at once, while
                                // loadFeedDetail reloads the post to refresh the count text and
                                // like list.
                                updateLikeIcon(res.getIsLike() == 1);
                                loadFeedDetail();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResFeedLike> call, Throwable error) {

                    }
                }
        );
    }

    /*
        삭제
     */
    private void deleteFeed(int feedId) {
        // Uses the id passed from the confirm dialog. Only a 30000 result closes the screen,
        // through finishWithResult(true); any other result or a failure leaves it open.
        ApiService.getInstance(getContext()).deleteFeed(
                user.getUid(),
                user.getAccessToken(),
                user.getLSeq(),
                feedId,
                new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call,
                                           Response<BaseResponse> r) {
                        if (r.isSuccessful()) {
                            final BaseResponse res = r.body();
                            if (res.Result == 30000) {
                                finishWithResult(true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable error) {

                    }
                }
        );
    }

    /**
     * Called from onCreate, after a like toggle and after the post is edited. Each successful call
     * rebinds the whole post and reloads page 0 of likes and comments.
     */
    private void loadFeedDetail() {
        ApiService.getInstance(getContext()).getFeedDetail(
                user.getUid(),
                user.getAccessToken(),
                user.getLSeq(),
                feedId,
                new Callback<ResFeedDetail>() {
                    @Override
                    public void onResponse(Call<ResFeedDetail> call,
                                           Response<ResFeedDetail> r) {
                        if (r.isSuccessful()) {
                            ResFeedDetail res = r.body();
                            switch (res.Result) {
                                // 성공
                                case 30000:
                                    // feed must be assigned before loadLikeList and loadReplies
                                    // run below, because both read its id.
                                    feed = res.getFeedInfo();
                                    if (feed == null) {
                                        // A null post is routed to onFailure, which closes the
                                        // screen.
                                        onFailure(call, new Exception("feedObject null"));
                                        return;
                                    }
                                    // 피드 내용
                                    if (feed != null) {
                                        // 메뉴 갱신
                                        if (menu != null) {
                                            // Clearing before re-inflating keeps items from being
                                            // added twice, since onCreateOptionsMenu inflates into
                                            // the menu it is given.
                                            menu.clear();
                                            onCreateOptionsMenu(menu);
                                        }
                                        // 피드 정보
                                        bindFeedInfo(
                                                feed.getTitle(),
                                                feed.getContent(),
                                                feed.getNickname(),
                                                feed.getRegistDate());
                                        // 프로필 이미지
                                        bindProfileImage();
                                        // 좋아요
                                        updateLikeIcon(feed.getIsLike());
                                        // 이미지
                                        bindFeedImages(feed.getFeedImages());
                                        // 좋아요 목록
                                        loadLikeList(0, 0);
                                        // 댓글
                                        loadReplies(0, 0);
                                    }
                                    break;
                                // 피드 삭제
                                case 25010:
                                    // Result 25010 shows a dialog whose button and back key close
                                    // the screen, rather than finishing at once.
                                    showFeedNotFoundDialog();
                                    break;
                                // 그외 종료
                                default:
                                    // Any other result code, an unsuccessful HTTP response or a
                                    // failure closes the screen.
                                    finish();
                                    break;
                            }
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResFeedDetail> call, Throwable error) {
                        finish();
                    }
                }
        );
    }

    /*
        좋아요 목록
     */
    private void loadLikeList(int page, int uid) {
        // page is an offset and uid is the like id of the first loaded entry; both are 0 for the
        // first page, and 12 entries are requested at a time.
        ApiService.getInstance(getContext()).getLikeList(
                user.getUid(),
                user.getAccessToken(),
                user.getLSeq(),
                feed.getFeedID(),
                page,
                12,
                uid,
                new Callback<ResFeedLikeList>() {
            @Override
            public void onResponse(Call<ResFeedLikeList> call,
                                   Response<ResFeedLikeList> r) {
                if (r.isSuccessful()) {
                    ResFeedLikeList res = r.body();
                    if (res.Result == 30000) {
                        List<FeedLikeObject> list = res.getLikeList();
                        // Page 0 resets the dialog list and rewrites the like text from the post's
                        // count and the first returned nickname, or an empty nickname when the
                        // list is empty or null.
                        if (page == 0) {
                            if( feedLikeAdapter != null ) {
                                feedLikeAdapter.clear();
                            }
                            // 좋아요 텍스트
                            updateLikeText(feed.getLikeCount(),
                                    list != null && list.size() > 0 ? list.get(0).getNickname() : "");
                        }
                        // Outside the dialog the adapter is null, so only the like text changes.
                        if( feedLikeAdapter != null ) {
                            feedLikeAdapter.addItems(list);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResFeedLikeList> call, Throwable error) {

            }
        });
    }

    /**
     * On a 30000 result the reply is looked up again with indexOfReply, because its position may
     * have changed while the request ran, and then removed locally.
     */
    private void deleteReply(FeedReplyObject reply) {
        ApiService.getInstance(getContext()).deleteReply(
                user.getUid(),
                user.getAccessToken(),
                user.getLSeq(),
                reply.getReplyID(),
                new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> r) {
                        if (r.isSuccessful()) {
                            BaseResponse res = r.body();
                            if (res.Result == 30000) {
                                // 삭제 성공
                                int idx  = indexOfReply(reply);
                                removeReplyAt(idx);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable error) {

                    }
                }
        );
    }

    /*
        댓글 내역
     */
    private void loadReplies(int page, int uid) {
        // Uses the same paging scheme as loadLikeList: a page offset, the first loaded reply id as
        // uid, and 12 replies per request.
        ApiService.getInstance(getContext()).getReplyList(
                user.getUid(),
                user.getAccessToken(),
                user.getLSeq(),
                feed.getFeedID(),
                page,
                12,
                uid,
                new Callback<ResReplyList>() {
            @Override
            public void onResponse(Call<ResReplyList> call,
                                   Response<ResReplyList> r) {
                if (r.isSuccessful()) // 정상수신
                {
                    final ResReplyList res = r.body();
                    // 정상 처리
                    if (res.Result == 30000) {
                        // 어댑터 초기화
                        if( replyAdapter == null ) {
                            // The adapter is built lazily on the first successful page, and again
                            // after writeReply discards it.
                            initReplyAdapter();
                        }
                        // 첫 페이지 초기화
                        if( page == 0 ) {
                            if(replyAdapter != null) {
                                // Page 0 clears both the adapter and replies so the two stay in
                                // step.
                                replyAdapter.clear();
                            }
                            replies.clear();
                        }
                        // 리스트 추출
                        final List<FeedReplyObject> list = filterBlockedReplies(res.getReplyList());
                        // The same filtered list goes to replies and the adapter, keeping their
                        // indexes aligned for removeReplyAt and updateReplyContent.
                        replies.addAll(list);
                        // 갱신
                        replyAdapter.addItems(list);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResReplyList> call, Throwable error) {

            }
        });
    }

    /*
        댓글 쓰기
     */
    private void writeReply(String content) {
        // The server creates the new reply, so on success the list is reloaded from page 0 rather
        // than appended locally.
        ApiService.getInstance(getContext()).writeReply(
                user.getUid(),
                user.getAccessToken(),
                user.getLSeq(),
                feed.getFeedID(),
                content,
                new Callback<ResFeedReplyWrite>() {
                    @Override
                    public void onResponse(Call<ResFeedReplyWrite> call,
                                           Response<ResFeedReplyWrite> r) {
                        if (r.isSuccessful()) {
                            ResFeedReplyWrite res = r.body();
                            if (res.Result == 30000) {
                                // Dropping the adapter makes loadReplies call initReplyAdapter,
                                // which sets a new adapter and replaces the scroll listener, so
                                // paging starts again from the first page.
                                replyAdapter = null;
                                loadReplies(0, 0);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResFeedReplyWrite> call, Throwable error) {

                    }
                }
        );
    }

    /*
        댓글 어댑터
     */
    private void initReplyAdapter() {
        /*
            어댑터 클래스 생성
         */
        final DividerItemDecoration decoration =
                new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.rv_hor_divider_ee));
        replyAdapter = new ReplyAdapter( getContext(), R.layout.crew_feed_comment_item_act );
        replyAdapter.setItemClickListener(this);
        replyAdapter.setItems(new ArrayList<FeedReplyObject>());
        replyAdapter.setMenuListener(this);
        commentList.setAdapter(replyAdapter);
        // Adapters may be rebuilt several times, so the divider is added only once.
        if (commentList.getItemDecorationCount() == 0) {
            commentList.addItemDecoration(decoration);
        }
        // 리스너 추가
        commentList.clearOnScrollListeners();
        // Clearing the listeners just before this leaves exactly one paging listener after each
        // rebuild. onLoadMore passes the first reply's id, so at least one reply must already be
        // loaded.
        commentList.addOnScrollListener(new EndlessScrollListener2((LinearLayoutManager) commentList.getLayoutManager(), 12, false) {
            @Override
            public void onLoadMore(int offset) {
                LogUtil.i("onLoadMore : " + offset);
                final List<FeedReplyObject> list = replyAdapter.getItems();
                loadReplies(offset, list.get(0).getReplyID());
            }
        });
    }

    /**
     * regDate must be non-null. The pattern gives year.month.day, an AM/PM marker, and a 12-hour
     * time with seconds, using the device's default locale and time zone.
     */
    private void bindFeedInfo(String title,
                              String content,
                              String nickname,
                              Date regDate) {
        titleText.setText(title);
        contentText.setText(content);
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy.MM.dd a hh:mm:ss");
        timeText.setText(sdFormat.format(regDate.getTime()));
        // Level 1 adds a marker string in parentheses after the nickname.
        if(feed.getLevel() == 1) {
            nicknameText.setText(String.format("%s (%s)", nickname, getString(R.string.text_5357)));
        } else {
            nicknameText.setText(nickname);
        }
    }

    /**
     * addImageViews creates one view per image and may return null, in which case the collage
     * keeps its current visibility and no loads start.
     */
    private void bindFeedImages(List<String> images) {

        // 이미지 뷰가 없는 경우 보여주지 않음
        List<ImageView> imageViews = imageCollage.addImageViews(images.size());
        if (imageViews != null) {
            imageCollage.setVisibility(View.VISIBLE);
            for (int i = 0; i < imageViews.size(); i++) {
                // Checked before every Glide load so no load starts for a destroyed activity,
                // which Glide rejects.
                if(AppUtil.isDestroyed(context)) {
                    return;
                }
                // Image paths are relative and are appended to a fixed host prefix; views are
                // filled in the same order as getFeedImages.
                Glide.with(getActivity()).
                     load("https://community.service.example:2941" + feed.getFeedImages().get(i)).
                     into(imageViews.get(i));
            }
        }
    }

    private void setEditTextFocusable(EditText input, boolean v) {
        input.setFocusableInTouchMode(v);
        input.setFocusable(v);
    }
    /*
        좋아요 아이콘
     */
    private void updateLikeIcon(boolean isLike) {
        if (isLike) {
            likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_selected_m));
        } else {
            likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_normal_m));
        }
    }

    /*
        좋아요 텍스트
        {13} 닉네임 1명, {59} 나머지 인원 수
     */
    private void updateLikeText(int likeCount, String nickName) {
        // Chooses one of three strings. A count of 0 gives the no-likes string. A count of 1 gives
        // the single-liker string with {13} replaced by the nickname. Higher counts replace {13}
        // with the nickname and {59} with the number of others. For example, 3 likes with the
        // nickname abcdefghij show abcdefgh.. and 2.
        if( likeCount != 0 ) {
            if( likeCount == 1 ) {
                nickName = truncateText(nickName, 8);
                likeCountText.setText(getString(R.string.text_5326).replace("{13}", nickName));
            } else {
                nickName = truncateText(nickName, 8);
                String str = getString(R.string.text_5327).replace("{13}", nickName).replace("{59}", (likeCount - 1) + "");
                likeCountText.setText(str);
            }
        } else {
            likeCountText.setText(getString(R.string.text_5325));
        }
    }

    /**
     * Text longer than the limit keeps its first truncateLength characters and gains two dots.
     * With a limit of 8, a 9-character name becomes 8 characters plus "..", and an 8-character
     * name is unchanged. text must not be null.
     */
    private String truncateText( String text, int truncateLength ) {
        if( text.length() > truncateLength ) {
            text = text.substring(0, truncateLength).concat("..");
        }
        return text;
    }

    /**
     * An empty profile path passes an empty string rather than the host prefix alone.
     */
    private void bindProfileImage() {
        if (StringUtil.isEmpty(feed.getProfileImage())) {
            profilePhoto.setImgPhotoCircle("");
        } else {
            profilePhoto.setImgPhotoCircle("https://community.service.example:2941" + feed.getProfileImage());
        }
    }

    /**
     * One confirm flow serves both deletions. When isFeed is true, it uses dialog id 1067 and
     * calls deleteFeed(feedUid); otherwise it uses 1070 and calls deleteReply(reply). feedUid is
     * ignored for replies, and reply is ignored for the post.
     */
    private void showConfirmDialog(boolean isFeed, int feedUid, FeedReplyObject reply){
        int modeUid = isFeed ? 1067 : 1070;
        PopupManager mgr = new PopupManager(this);
        mgr.createDialog(modeUid, new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(AlertDialog dialog) {
                        super.onNegative(dialog);
                    }
                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                        if( isFeed ){
                            deleteFeed(feedUid);
                        } else {
                            deleteReply( reply );
                        }
                    }
                }, new MaterialDialog.BackCallBack() {
                    @Override
                    public void doBackKeyClick() {
                    }
                }).show();
    }

    /**
     * The adapter is created before the dialog is shown, and the first page is requested from the
     * show listener, so loadLikeList finds a live adapter to clear and fill.
     */
    private void showLikeFriendsDialog() {
        final Dialog dialog = new Dialog(context);
        LayoutInflater inflater
                = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialog_view = inflater.inflate(R.layout.dlg_feed_like_friends, null);
        View close = dialog_view.findViewById(R.id.ivClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtil.dismissDialog(dialog);
            }
        });
        feedLikeAdapter = new FeedLikeAdapter(getContext(), new ArrayList<>());
        final RecyclerView list = (RecyclerView) dialog_view.findViewById(R.id.rvExLikeFriends);
        list.setAdapter(feedLikeAdapter);
        // 리스너 추가
        list.addOnScrollListener(new EndlessScrollListener2((LinearLayoutManager) list.getLayoutManager(), 12, false) {
            @Override
            public void onLoadMore(int offset) {
                LogUtil.i("onLoadMore : " + offset);
                final List<FeedLikeObject> list = feedLikeAdapter.getItems();
                // Paging passes the first like's id, so at least one like must have loaded.
                loadLikeList(offset, list.get(0).getLikeID());
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialog_view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Nulling the adapter here stops later like loads from writing into a closed
                // dialog's list.
                feedLikeAdapter = null;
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
     * Both confirming and pressing back close the screen.
     */
    private void showFeedNotFoundDialog() {
        popupManager.createDialog(1168,
                new MaterialDialog.ButtonCallback() {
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
                }).show();
    }

    /**
     * Called by the framework before the post loads, and again from loadFeedDetail. While feed is
     * null, all four post actions are hidden. Editors keep edit and delete; owners keep hide,
     * report and delete; everyone else keeps only hide and report.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        /*
            오른쪽 메뉴 추가
         */
        this.menu = menu;
        getMenuInflater().inflate(R.menu.crew_feed_detail_menu, menu);
        // 피드 정보가 없는 경우 편집, 차단, 메뉴버튼 미노출
        if( feed == null ) {
            menu.findItem(R.id.community_feed_detail_hide).setVisible(false); // 게시글 숨기기
            menu.findItem(R.id.community_feed_detail_report).setVisible(false); // 게시글 신고하기
            menu.findItem(R.id.community_feed_detail_edit).setVisible(false); // 게시글 편집하기
            menu.findItem(R.id.community_feed_detail_delete).setVisible(false); // 게시글 삭제하기
        } else {
            if( feed.getIsEditor() ) {
                menu.findItem(R.id.community_feed_detail_hide).setVisible(false); // 게시글 숨기기
                menu.findItem(R.id.community_feed_detail_report).setVisible(false); // 게시글 신고하기
            } else if ( feed.getIsOwner() ) {
                menu.findItem(R.id.community_feed_detail_edit).setVisible(false); // 게시글 편집하기
            } else {
                menu.findItem(R.id.community_feed_detail_edit).setVisible(false); // 게시글 편집하기
                menu.findItem(R.id.community_feed_detail_delete).setVisible(false); // 게시글 삭제하기
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // AppUtil.canProceed gates every menu action, including the home button.
        if( !AppUtil.canProceed() ) {
            return false;
        }
        switch( item.getItemId() ){
            case R.id.community_feed_detail_edit :
                /*
                    게시글 수정
                 */
                Intent i = new Intent(this, CrewFeedEditActivity.class);
                i.putExtra("extra_crew_id", crewId);
                i.putExtra("extra_feed_obj", feed);
                // Request 8010 makes onActivityResult reload the detail after editing.
                startActivityForResult(i, 8010);
                break;
            case R.id.community_feed_detail_delete :
                /*
                    게시글 삭제
                 */
                showConfirmDialog(true, feed.getFeedID(), null);
                break;
            case R.id.community_feed_detail_hide :
                /*
                    게시글 숨기기
                 */
                popupManager.createDialog(1247, new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onNegative(AlertDialog dialog) {
                                super.onNegative(dialog);
                            }
                            @Override
                            public void onPositive(AlertDialog dialog) {
                                super.onPositive(dialog);
                                // 숨김 값 저장
                                if( feed.getFeedID() > 0 ){
                                    // crew_feed_hide 약속 키
                                    pm.putInt(getString(R.string.user_crew_feed_hide) + "_" + crewId, feed.getFeedID());
                                    // The feed id is stored under this crew's hide key, then the
                                    // screen closes with a modified result; a non-positive feed id
                                    // leaves the screen open.
                                    finishWithResult(true);
                                }
                            }
                        }
                ).show();
                break;
            case R.id.community_feed_detail_report :
                /*
                    게시글 신고
                 */
                Intent report = new Intent(this, CrewReportActivity.class);
                // The report type travels as an enum ordinal, and onActivityResult reads the same
                // ordinal back to choose between post and reply handling.
                report.putExtra("extra_report_type", EReportType.FEED.ordinal());
                report.putExtra("extra_report_target_id", feed.getFeedID());
                startActivityForResult(report, 8018);
                break;
            case android.R.id.home :
                // Home returns the unmodified result with the current post, the same as the back
                // key.
                finishWithResult(false);
                break;
        }
        return false;
    }

    private void initCommentViews() {
        commentLayout = findViewById(R.id.flFeedComment);
        commentInput = findViewById(R.id.etFeedComment);
        commentList = findViewById(R.id.rvFeedComment);
        commentList.setHasFixedSize(true);
        commentList.setItemAnimator(null);
        sendCommentButton = findViewById(R.id.btSendFeedComment);
        sendCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty input is ignored; whitespace still counts as content. Text that
                // contains abuse shows an error and is left in the input.
                if( commentInput.getText().length() > 0 ){
                    if (mAppData.containsAbuse(getContext(), commentInput.getText().toString())) {
                        showCrewAbuseError();
                        return;
                    }
                    // The input is cleared right after sending, without waiting for the server,
                    // and writeReply reloads the comments on success.
                    writeReply(commentInput.getText().toString());
                    AppUtil.hideKeyboard(getContext(), commentInput);
                    commentInput.getText().clear();
                    // 포커스 해제 후 다시 활성화
                    setEditTextFocusable(commentInput, false);
                    setEditTextFocusable(commentInput, true);
                }
            }
        });
    }

    private void initFeedViews() {
        nicknameText = findViewById(R.id.tvCrewFeedNickname);
        timeText = findViewById(R.id.tvCrewFeedTime);
        titleText = findViewById(R.id.tvCrewFeedTitle);
        contentText = findViewById(R.id.tvCrewFeedContent);
    }

    private void initLikeViews() {
        likeIcon = findViewById(R.id.ivCrewFeedLike);
        likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleLike();
            }
        });
        likeCountText = findViewById(R.id.tvCrewFeedLike);
        likeCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*
                    좋아요 목록
                    좋아요한 친구가 없을 때는 목록을 띄우지 않음
                 */
                if( feed != null && feed.getLikeCount() > 0 ) {
                    LogUtil.i("좋아요 한 친구 있음");
                    // The dialog opens only when the loaded post reports at least one like.
                    showLikeFriendsDialog();
                } else {
                    LogUtil.i("좋아요 한 친구 없음");
                }
            }
        });
    }

    private void initProfileViews() {
        profilePhoto = findViewById(R.id.pvProfile);
        profilePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*
                    멤버 상세 정보
                 */
                if (feed == null) {
                    return;
                }
                // The post's owner flag and author id decide what the member screen opens with.
                openMemberInfo(feed.getIsOwner(), feed.getUserID());
            }
        });
        imageCollage = findViewById(R.id.imageCollageView);
        imageCollage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*
                    이미지 상세보기
                 */
                ArrayList<String> list = new ArrayList<>();
                // The images are copied into an ArrayList because putStringArrayListExtra takes
                // that type.
                list.addAll(feed.getFeedImages());
                openImageDetail(list);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set first because later callbacks and dialogs read it.
        context = this;
        setupActionBar();
        initFeedViews();
        initProfileViews();
        initLikeViews();
        initCommentViews();
        // The views are bound before the request is sent, so its callback can fill them.
        loadFeedDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; child screens that return any other code change
        // nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 멤버 정보
                case 8013:
                    /*
                        멤버 차단의 경우 차단 값 저장 후 종료
                     */
                    if( data != null && data.getBooleanExtra("extra_user_block", false) ) {
                        int userID = data.getIntExtra("extra_user_id", -1);
                        if( userID > 0 ) {
                            // other_user_block 약속 키
                            pm.putInt(getString(R.string.user_other_user_blcok), userID);
                            finishWithResult(true);
                        }
                    }
                    break;
                // 피드 상세보기->게시글 수정하기
                case 8010:
                    // After the post is edited, reloading rebinds it along with the first pages of
                    // likes and comments.
                    loadFeedDetail();
                    break;
                // 신고하기
                case 8018:
                    if( data != null) {
                        int uid = data.getIntExtra("extra_report_target_id", -1);
                        if (uid <= 0) {
                            return;
                        }
                        // A reported post is stored under this crew's hide key and closes the
                        // screen. A reported reply is stored under this feed's hide key and
                        // removed locally.
                        int reportType = data.getIntExtra("extra_report_type", -1);
                        if( reportType == EReportType.FEED.ordinal() ) {
                            pm.putInt(getString(R.string.user_crew_feed_hide) + "_" + crewId, uid);
                            finishWithResult(true);
                        } else if ( reportType == EReportType.REPLY.ordinal() ) {
                            pm.putInt(getString(R.string.user_crew_reply_hide) + "_" + feedId, uid);
                            int idx = -1;
                            // The loop keeps the index of the last reply with the reported id, or
                            // -1, which removeReplyAt ignores.
                            for( FeedReplyObject reply : replies ) {
                                if( reply.getReplyID() == uid ){
                                   idx = indexOfReply(reply);
                                }
                            }
                            // 리스트에서 삭제
                            removeReplyAt(idx);
                        }
                    }
                    break;
                // 목록 - 댓글 수정하기
                case 8011:
                    // The edit screen returns the reply id and the new text, which replace the
                    // content in place.
                    int replyUid = data.getIntExtra("extra_feed_comment_uid", -1);
                    String content = data.getStringExtra("extra_feed_content");
                    updateReplyContent(replyUid, content);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult(false);
    }

    /**
     * When modified is true, the result is 9007 with no data. Otherwise it is 9006 with the
     * current post, after the post's first image is copied into its single image field, or 9006
     * with no data when the post never loaded.
     */
    public void finishWithResult(boolean modified) {
        if (modified) {
            setResult(9007);
        } else {
            if (feed != null) {
                if (feed.getFeedImages() != null
                        && feed.getFeedImages().size() > 0) {
                    feed.setFeedImage(feed.getFeedImages().get(0));
                }
                Intent i = new Intent();
                i.putExtra("extra_feed_obj", feed);
                setResult(9006, i);
            } else {
                setResult(9006, null);
            }
        }
        finish();
    }

    /**
     * Tapping a reply opens its author's member screen with request 8013, so a block made from
     * there is also handled in onActivityResult.
     */
    @Override
    public void onClick(FeedReplyObject reply) {
        /*
            멤버 상세 정보
         */
        openMemberInfo(reply.getIsOwner(), reply.getUserID());
    }

    /**
     * Request 8011 routes the edited text back to updateReplyContent.
     */
    public void openReplyEdit(FeedReplyObject replyObject) {
        Intent i = new Intent(this, CrewFeedEditActivity.class);
        i.putExtra("extra_is_feed_edit", false);
        i.putExtra("extra_reply_obj", replyObject);
        startActivityForResult(i, 8011);
    }

    /**
     * Shares request 8018 with the post report; the returned report type tells onActivityResult
     * which case applies.
     */
    public void openReplyReport(FeedReplyObject reply) {
        Intent i = new Intent(this, CrewReportActivity.class);
        i.putExtra("extra_report_type", EReportType.REPLY.ordinal());
        i.putExtra("extra_report_target_id", reply.getReplyID());
        startActivityForResult(i, 8018);
    }

    /**
     * Editors get edit and delete, leaders get delete, report and hide, and members get report and
     * hide. The click handler matches on label text rather than position, so a label leads to the
     * same action in every menu. A label other than edit, delete or report hides the reply. For
     * example, a member tapping the second item gets the hide label and falls through to the last
     * branch.
     */
    @Override
    public void showReplyMenu(FeedType.EFeedEditorType type, FeedReplyObject reply) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final String[] items;
        switch (type){
            case EDITOR:
                // 댓글 수정, 댓글 삭제
                items = new String[] { getString(R.string.text_7005),
                        getString(R.string.text_84)};
                break;
            case LEADER:
                // 댓글 삭제, 신고, 숨기기
                items = new String[] { getString(R.string.text_84),
                        getString(R.string.text_5335),
                        getString(R.string.text_6530)};
                break;
            case MEMBER:
                // 댓글 신고, 숨기기
                items = new String[] { getString(R.string.text_5335),
                        getString(R.string.text_6530)};
                break;
            default:
                // Any type other than the three handled ones throws before a menu is built.
                throw new IllegalStateException("Unexpected value: " + type);
        }
        final String[] temp = items;
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if( temp[which].equals(getString(R.string.text_7005)) ) {
                    openReplyEdit(reply);
                } else if (temp[which].equals(getString(R.string.text_84))) {
                    showConfirmDialog(false,-1, reply);
                } else if (temp[which].equals(getString(R.string.text_5335))) {
                    openReplyReport(reply);
                } else {
                    // Hiding stores the reply id under this feed's hide key, which
                    // filterBlockedReplies reads on later loads, and also removes the reply from
                    // the list right away.
                    pm.putInt(getString(R.string.user_crew_reply_hide) + "_" + feedId, reply.getReplyID());
                    int idx = indexOfReply(reply);
                    removeReplyAt(idx);
                }
            }
        });
        builder.create().show();
    }

    public enum EFeedEditorType {
        EDITOR,
        LEADER,
        MEMBER
    }

    /*
        신고 대상 유형
     */
    public enum EReportType {
        /**
         * The ordinals of these constants are sent as the report type extra and compared on
         * return, so their order must stay fixed.
         */
        CREW,
        FEED,
        REPLY
    }
}
