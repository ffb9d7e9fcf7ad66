/*
 * Shows one crew feed post with its images, like summary and paged replies, and lets the viewer
 * like it, comment, and edit, delete or report the post or a reply. onCreate binds views and
 * listeners, then loadFeedDetail fetches the post. Its response stores the shared feed field,
 * rebuilds the options menu, and chains the like and reply loads, which is why most later calls
 * read feed and expect it to be set. Replies are held twice, in mReplies and in the adapter's
 * list, and loads and removals update both together. Edit and report screens are opened for a
 * result, and onActivityResult then reloads the post, patches one reply or closes the screen.
 * Leaving goes through finishWithResult, so the list screen receives either a deleted flag or the
 * updated post.
 */
package com.lorrario.rundayfree.ui.main.community.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.dialog.popup.PopupManager;
import com.lorrario.rundayfree.feature.community.crew.feed.adapter.CrewReplyAdapter;
import com.lorrario.rundayfree.feature.community.crew.feed.adapter.CrewLikeFriendsAdapter;
import com.lorrario.rundayfree.feature.common.listener.ItemClickListener;
import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.api.CrewApi;
import com.lorrario.rundayfree.network.retrofit.community.model.response.feed.ResFeedDetail;
import com.lorrario.rundayfree.network.retrofit.community.model.response.feed.ResFeedLike;
import com.lorrario.rundayfree.network.retrofit.community.model.response.feed.ResFeedLikeList;
import com.lorrario.rundayfree.network.retrofit.community.model.response.feed.ResFeedReplyWrite;
import com.lorrario.rundayfree.network.retrofit.community.model.response.feed.ResReplyList;
import com.lorrario.rundayfree.network.retrofit.community.model.response.feed.data.FeedLikeObject;
import com.lorrario.rundayfree.network.retrofit.community.model.response.feed.data.FeedObject;
import com.lorrario.rundayfree.network.retrofit.community.model.response.feed.data.FeedReplyObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.EndlessScrollListener2;
import com.lorrario.rundayfree.ui.main.community.listener.CommunityFeedListener;
import com.lorrario.rundayfree.ui.main.community.view.component.ImageCollageView;
import com.lorrario.rundayfree.ui.main.community.view.component.PhotoView;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.DistanceFormatter;
import com.lorrario.rundayfree.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its reply adapter's feed listener and item click listener, so reply taps and reply menu
 * requests are routed back into this activity.
 */
public class CrewFeedDetailActivity extends BaseActivity implements CommunityFeedListener, ItemClickListener<FeedReplyObject> {

    /**
     * The chosen constant's ordinal is what goes into the report screen's extra_report_type, so
     * reordering these constants changes the value sent.
     */
    public enum EReportType{CREW, FEED, REPLY}
    /**
     * Picks which choices showReplyMenu offers; its click handler maps positions back using this
     * type, so the choice arrays and that mapping must change together.
     */
    public enum EFeedEditorType{EDITOR, LEADER, MEMBER}

    //유저가 좋아요 한 친구들을 보여줄 때 사용하는 어댑터
    CrewLikeFriendsAdapter mLikeFriendsAdapter;
    /**
     * Read from the launching intent in setData with -1 as the default; it is only forwarded to
     * the edit and member-info screens.
     */
    int crewId;
    /**
     * Read in setData with -1 as the default; only loadFeedDetail uses it, while later calls take
     * the ID from the loaded feed object.
     */
    int feedId;
    /**
     * Set to this in onCreate; it backs the likers dialog and the context check in loadFeedImages.
     */
    Context mContext;
    /**
     * Kept from onCreateOptionsMenu so loadFeedDetail can re-inflate it once the post arrives; it
     * stays null until the system has built the menu.
     */
    Menu menu;

    //좋아요 수, 작성 시간, 작성자 표시
    TextView tvLike;
    TextView tvTime;
    TextView tvWriter;

    //게시물 정보
    FeedObject feed;
    /**
     * Null until the first successful reply load builds it through setupCommentList; writeComment
     * sets it back to null to force a full rebuild.
     */
    CrewReplyAdapter mCommentAdapter;

    //댓글 달기 관련
    FrameLayout flWriteComment;
    EditText etComment;
    RecyclerView replies;
    Button btSendComment;
    ImageView btLike;

    //등록된 댓글
    List<FeedReplyObject> mReplies;
    PhotoView pvProfile;
    TextView tvNickNm;
    ImageCollageView flFeedImages;
    TextView tvContent;
    TextView tvTitle;

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected int setLayout() {
        return R.layout.crew_feed_detail_act;
    }

    /**
     * 좋아요를 눌렀을 때 사용할 리스너를 추가한다.
     */
    private void setLikeListeners() {
        // Tapping the heart sends a toggle request; the icon only changes after the server
        // answers.
        btLike = ((ImageView)findViewById(R.id.ivCrewFeedLike));
        btLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLike();
            }
        });
        tvLike = ((TextView) findViewById(R.id.tvCrewFeedLike));
        tvLike.setOnClickListener(v -> {
            // Opens the likers dialog only when a post is loaded and reports at least one like;
            // with zero likes, or before loading, a tap only logs.
            if(feed != null && feed.getLikeCount() > 0){
                LogUtil.log("좋아요 한 친구 있음");
                showLikeFriendsDialog();
            } else {
                LogUtil.log("좋아요 한 친구 없음");
            }
        });
    }

    /**
     * 게시자 프로필을 눌렀을 때 사용할 리스너를 추가한다.
     */
    private void setProfileListeners() {
        pvProfile = ((PhotoView)findViewById(R.id.pvProfile));
        pvProfile.setOnClickListener(v -> {
            // Reads feed, so taps before the feed has loaded are ignored.
            if(feed == null) {
                return;
            }
            openMemberInfo(feed.getIsOwner(), feed.getUserID());//게시자 정보 표시
        });
        // The collage's image paths are copied into a new ArrayList because openImageDetail passes
        // them through putStringArrayListExtra, which takes an ArrayList.
        flFeedImages = findViewById(R.id.imageCollageView);
        flFeedImages.setOnClickListener(v->{
            ArrayList<String> paths = new ArrayList<>();
            paths.addAll(feed.getFeedImages());
            openImageDetail(paths);
        });
    }

    private void setupTitleBar() {
        //먼저 타이틀 바를 설정한다.
        setTitle(getString(R.string.text_5324));
        setBackButton(true);
    }

    //좋아요 상태를 서버에서 전환한 뒤 게시물 정보를 다시 불러온다.
    private void toggleLike() {
        // Does nothing until the post has loaded, since the request needs feed.getFeedID().
        if(feed == null) {
            return;
        }
        CrewApi.getInstance(getContext())
                .toggleFeedLike(
                        user.getUid(), user.getAccessToken(), user.getLSeq(),
                        feed.getFeedID(), new Callback<ResFeedLike>() {
                    @Override
                    public void onResponse(Call<ResFeedLike> call, Response<ResFeedLike> response) {
                        if (response.isSuccessful()) {
                            ResFeedLike body = response.body();
                            // Only result 30000 updates anything: the icon follows the returned
                            // isLike, where 1 counts as liked. The whole post is then reloaded so
                            // the count, like text and replies match the server.
                            if (body.getResult() == 30000) {
                                boolean curLikeState = body.getIsLike() == 1;
                                updateLikeIcon(curLikeState);
                                loadFeedDetail();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResFeedLike> call, Throwable t) {
                    }
                });
    }

    /**
     * Fetches the post by feedId and switches on the body's result. 25010 shows a dialog that
     * finishes the screen, and 30000 binds the post. Any other code, an unsuccessful HTTP response
     * or a network failure finishes the activity.
     */
    private void loadFeedDetail() {
        CrewApi.getInstance(getContext())
                .getFeedDetail(
                        user.getUid(), user.getAccessToken(), user.getLSeq(),
                        feedId, new Callback<ResFeedDetail>() {
                    @Override
                    public void onResponse(Call<ResFeedDetail> call, Response<ResFeedDetail> response) {
                        if(response.isSuccessful()){
                            ResFeedDetail body = response.body();
                            switch (body.getResult()){
                                case 25010:
                                    showFeedDeletedDialog();
                                    break;
                                case 30000:
                                    // Replaces the shared feed object; later handlers and
                                    // finishWithResult all read this instance.
                                    feed = body.getFeedInfo();
                                    if(feed != null) {
                                        // The menu may already have been built while feed was
                                        // null, with every item hidden. It is cleared and inflated
                                        // again so the viewer's role applies; without the clear,
                                        // the items would be added twice.
                                        if(menu != null) {
                                            menu.clear();
                                            onCreateOptionsMenu(menu);
                                        }
                                        bindFeedInfo(feed.getTitle(), feed.getContent(), feed.getNickname(),feed.getRegistDate());
                                        loadProfileImage();
                                        updateLikeIcon(feed.getIsLike());
                                        loadFeedImages(feed.getFeedImages());
                                        // Page 0 with lastId 0 starts both lists from the top. At
                                        // page 0, loadLikes also refreshes the like text and
                                        // loadReplies empties the current replies before
                                        // appending.
                                        loadLikes(0, 0);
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

                    @Override public void onFailure(Call<ResFeedDetail> call, Throwable t) {
                        finish();
                    }
                });
    }

    /**
     * Builds a fresh reply adapter with a divider and endless-scroll paging. It runs on the first
     * reply load and again after each written comment.
     */
    private void setupCommentList() {
        DividerItemDecoration dividerItemDecorator = new DividerItemDecoration(
                getContext(), DividerItemDecoration.VERTICAL
        );
        dividerItemDecorator.setDrawable(
                ContextCompat.getDrawable(
                        getContext(), R.drawable.rv_hor_divider_ee
                ));
        mCommentAdapter = new CrewReplyAdapter(getContext(), R.layout.crew_feed_comment_item_act);
        mCommentAdapter.setCommunityFeedListener(CrewFeedDetailActivity.this);
        mCommentAdapter.setItems(new ArrayList<>());
        mCommentAdapter.setItemClickListener(CrewFeedDetailActivity.this);
        replies.setAdapter(mCommentAdapter);
        // Earlier decorations and scroll listeners are removed first, so a rebuild after
        // writeComment doesn't stack dividers or register a second paging listener.
        while(replies.getItemDecorationCount() > 0) {
            replies.removeItemDecorationAt(0);
        }
        replies.clearOnScrollListeners();
        replies.addItemDecoration(dividerItemDecorator);

        // Pages of 12, the same page size loadReplies sends with each request.
        replies.addOnScrollListener(new EndlessScrollListener2(
                (LinearLayoutManager)replies.getLayoutManager(),
                12, false
        ) {
            @Override
            public void onLoadMore(int page) {
                LogUtil.log("onLoadMore : " + page);
                List<FeedReplyObject> replyObjects = mCommentAdapter.getItems();
                // Sends the next page number together with the reply ID of the first item in the
                // adapter as lastId, so the adapter must already hold at least one reply.
                loadReplies(page, replyObjects.get(0).getReplyID());
            }
        });
    }
    
    /**
     * An empty profile path passes an empty string to the photo view; otherwise the stored path is
     * appended to the fixed server prefix.
     */
    private void loadProfileImage(){
        if(StringUtil.isEmpty(feed.getProfileImage())){
            pvProfile.setImgPhotoCircle("");
        } else {
            pvProfile.setImgPhotoCircle("https://crew-feed.example:2941" + feed.getProfileImage());
        }
    }

    /**
     * Builds a title-less dialog with its own likers adapter. The first page is requested only
     * once the dialog is shown, and loadLikes adds results only while mLikeFriendsAdapter is
     * non-null.
     */
    private void showLikeFriendsDialog() {
        final Dialog dialog = new Dialog(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View ll = inflater.inflate(R.layout.dlg_feed_like_friends, null);
        ll.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DistanceFormatter.dismissDialog(dialog);
            }
        });

        mLikeFriendsAdapter = new CrewLikeFriendsAdapter(getContext(), new ArrayList<FeedLikeObject>());
        RecyclerView likeFriendsRecyclerView = ll.findViewById(R.id.rvExLikeFriends);
        likeFriendsRecyclerView.setAdapter(mLikeFriendsAdapter);
        likeFriendsRecyclerView.addOnScrollListener(new EndlessScrollListener2(
                (LinearLayoutManager)likeFriendsRecyclerView.getLayoutManager(),
                12, false
        ) {
            @Override
            public void onLoadMore(int page) {
                LogUtil.log("onLoadMore : " + page);
                List<FeedLikeObject> likeList= mLikeFriendsAdapter.getItems();
                // The next page is keyed by the page number and the like ID of the first liker
                // already shown.
                loadLikes(page, likeList.get(0).getLikeID());
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(ll);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                // Clearing the field means late like responses skip the dialog, and later page-0
                // loads from loadFeedDetail only update the like text.
                mLikeFriendsAdapter = null;
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override public void onShow(DialogInterface dialog) {
                loadLikes(0, 0);

            }
        });
        dialog.show();
    }

    /**
     * Shows popup 1168 from the shared popupManager. Both its positive button and the back key
     * finish the activity, so the screen never stays open after loadFeedDetail receives 25010.
     */
    private void showFeedDeletedDialog() {
        popupManager.createDialog(1168, new MaterialDialog.ButtonCallback() {
            @Override public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                finish();
            }
        }, new MaterialDialog.BackCallBack() {
            @Override public void doBackKeyClick() {
                finish();
            }
        }).show();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Other request codes, such as 8013 from openMemberInfo, fall
        // through unhandled.
        if(resultCode == Activity.RESULT_OK) {
            switch(requestCode) {
                case 8010:
                    loadFeedDetail();//게시물 수정을 하고 돌아왔을 때 업데이트 된 정보를 받아온다.
                    break;
                // The returned intent holds the edited reply's ID, with -1 as the default, and its
                // new text; only that row is patched instead of reloading every reply.
                case 8011:
                    //댓글을 수정하고 난 후 전달된 정보만 갱신해준다.
                    updateReplyContent(
                            data.getIntExtra("extra_feed_comment_uid", -1),
                            data.getStringExtra("extra_feed_content")
                    );
                    break;
                // Post reports and reply reports both use 8018, so a completed reply report also
                // closes this screen.
                case 8018:
                    //신고하기 처리 후 신고 완료 되었을 때
                    finishWithResult(false);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through finishWithResult so the list screen still receives the possibly
        // updated post.
        finishWithResult(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // Views and listeners are bound before loadFeedDetail, because its response writes into
        // the header, like and image views.
        setupTitleBar();
        bindHeaderViews();
        setProfileListeners();
        setLikeListeners();
        setupCommentInput();
        loadFeedDetail();
    }

    /**
     * Shows items by role. With no post yet, all three are hidden. An editor sees edit and delete,
     * an owner who is not the editor sees delete and report, and anyone else sees only report. The
     * editor check comes first, so it wins when both flags are set.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.crew_feed_detail_menu, menu);
        if(feed == null){
            menu.findItem(R.id.community_feed_detail_report).setVisible(false);
            menu.findItem(R.id.community_feed_detail_edit).setVisible(false);
            menu.findItem(R.id.community_feed_detail_delete).setVisible(false);
        } else {
            if(feed.getIsEditor()) {
                menu.findItem(R.id.community_feed_detail_report).setVisible(false);
            } else if(feed.getIsOwner()) {
                menu.findItem(R.id.community_feed_detail_edit).setVisible(false);
            } else {
                menu.findItem(R.id.community_feed_detail_edit).setVisible(false);
                menu.findItem(R.id.community_feed_detail_delete).setVisible(false);
            }
        }
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finishWithResult(false);
                break;
            case R.id.community_feed_detail_edit:
                // Request 8010 makes onActivityResult reload the post after a successful edit.
                Intent i = new Intent(this, CrewFeedEditActivity.class);
                i.putExtra("extra_crew_id", crewId);
                i.putExtra("extra_feed_obj", feed);
                startActivityForResult(i, 8010);
                break;
            case R.id.community_feed_detail_delete:
                // Passing true with the post's ID routes the confirmation to deleteFeed rather
                // than deleteReply.
                showDeleteConfirm(true, feed.getFeedID(), null);
                break;
            case R.id.community_feed_detail_report:
                Intent j = new Intent(this, CrewReportActivity.class);
                // The enum ordinal, not its name, identifies the target kind for the report
                // screen.
                j.putExtra("extra_report_type", EReportType.FEED.ordinal());
                j.putExtra("extra_report_target_id", feed.getFeedID());
                startActivityForResult(j, 8018);
                break;
        }
        return false;
    }

    /**
     * Creates the reply list that loadReplies and removeReplyAt use, and reads the crew and feed
     * IDs from the launching intent. Each ID is -1 when it is missing.
     */
    @Override
    protected void setData() {
        mReplies = new ArrayList<>();
        Intent i = getIntent();
        if(i != null){
            crewId = i.getIntExtra("extra_crew_id", -1);
            feedId = i.getIntExtra("extra_feed_id", -1);
        }
    }

    /**
     * Swaps between the selected and normal favorite drawables; it is called with the server's
     * state after a toggle or a reload.
     */
    private void updateLikeIcon(boolean isLike) {
        if(isLike) {
            btLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_selected_m));
        } else {
            btLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_normal_m));
        }
    }

    /**
     * Only result 30000 closes the screen with the deleted flag; any other code or a failure
     * leaves it open with no message.
     */
    private void deleteFeed(int feedId) {
        CrewApi.getInstance(getContext())
                .deleteFeed(
                        user.getUid(), user.getAccessToken(), user.getLSeq(),
                        feedId, new Callback<BaseResponse>() {
                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                if (response.isSuccessful()) {
                                    BaseResponse body = response.body();
                                    if (body.getResult() == 30000) {
                                        finishWithResult(true);
                                    }
                                }
                            }

                            @Override public void onFailure(Call<BaseResponse> call, Throwable t) {
                            }
                        });
    }

    /**
     * On result 30000 the adapter is dropped so loadReplies rebuilds the list from page 0 and
     * shows the new reply. On a network failure the text is put back, since the send button
     * already cleared the field.
     */
    private void writeComment(String content) {
        CrewApi.getInstance(getContext())
                .writeFeedReply(
                        user.getUid(), user.getAccessToken(), user.getLSeq(),
                        feed.getFeedID(), content, new Callback<ResFeedReplyWrite>() {
                            @Override
                            public void onResponse(Call<ResFeedReplyWrite> call, Response<ResFeedReplyWrite> response) {
                                if(response.isSuccessful()){
                                    ResFeedReplyWrite body = response.body();
                                    if(body.getResult() == 30000){
                                        mCommentAdapter = null;
                                        loadReplies(0, 0);
                                    }
                                }
                            }

                            @Override public void onFailure(Call<ResFeedReplyWrite> call, Throwable t) {
                                etComment.setText(content);
                            }
                        });
    }

    private void setupCommentInput() {
        flWriteComment = findViewById(R.id.flFeedComment);
        etComment = findViewById(R.id.etFeedComment);
        replies =findViewById(R.id.rvFeedComment);
        // With no item animator, removals and content changes redraw without animation.
        replies.setHasFixedSize(true);
        replies.setItemAnimator(null);
        btSendComment = findViewById(R.id.btSendFeedComment);
        btSendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored. Text with an abusive word shows an error and stays in
                // the field, so the user can edit it.
                if (etComment.getText().length() > 0) {
                    if(mAppData.hasAbusiveWord(getContext(), etComment.getText().toString())){//욕설 포함
                        showCrewAbuseError();
                        return;
                    }//욕 아니면 
                    // The text is captured as a String and sent before the field is cleared, so
                    // clearing can't change what was sent.
                    writeComment(etComment.getText().toString());
                    DistanceFormatter.hideKeyboard(getContext(), etComment);//키보드 내리기
                    etComment.getText().clear();
                    // Turning focusability off drops the field's focus; turning it back on lets
                    // the next tap focus it again.
                    setInputFocusable(etComment, false);
                    setInputFocusable(etComment, true);
                }
            }
        });
    }

    /**
     * 게시물 제목, 내용 등을 보여주는 헤더 부분을 초기화 한다.
     */
    private void bindHeaderViews() {
        tvWriter = findViewById(R.id.tvCrewFeedNickname);
        tvTime = findViewById(R.id.tvCrewFeedTime);
        tvTitle = findViewById(R.id.tvCrewFeedTitle);
        tvContent = findViewById(R.id.tvCrewFeedContent);
    }

    /**
     * 목록 화면으로 돌아갈때 결과값이 있는지 없는지 처리를 해준다.
     */
    public void finishWithResult(boolean isFeedDeleted) {
        // A deleted post sets 9007 with no data. Otherwise a loaded post gets its first image
        // copied into the single feed image field and is returned under extra_feed_obj with 9006;
        // for images [a, b], the feed image becomes a. If the post never loaded, no result is set.
        if(isFeedDeleted){
            setResult(9007);
        } else if(feed != null) {
            if(feed.getFeedImages().size() > 0){
                feed.setFeedImage(feed.getFeedImages().get(0));
            }

            Intent feedDetail = new Intent();
            feedDetail.putExtra("extra_feed_obj", feed);
            setResult(9006, feedDetail);
        }
        finish();
    }

    @Override
    public void onReplyClick(FeedReplyObject reply) {
        openMemberInfo(reply.getIsOwner(), reply.getUserID());
    }

    @Override
    public void showReplyMenu(EFeedEditorType type, FeedReplyObject e) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        String[] choices;
        switch (type) {
            case EDITOR:
                choices = new String[] {getString(R.string.text_7005), getString(R.string.text_84)};
                break;
            case LEADER:
                choices = new String[] {getString(R.string.text_84), getString(R.string.text_5335)};
                break;
            case MEMBER:
                choices = new String[] {getString(R.string.text_5335)};
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + type);
        }
        builder.setItems(choices, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                if(type == EFeedEditorType.EDITOR && which == 0) {
                    openReplyEdit(e);
                } else if((type == EFeedEditorType.EDITOR && which == 1) || (type == EFeedEditorType.LEADER && which == 0)){
                    showDeleteConfirm(false, -1, e);
                } else {
                    openReportReply(e);
                }
            }
        });
        builder.create().show();
    }

    /**
     * After result 30000 the reply is removed locally, with no reload. Its index is found in
     * mReplies, and a reply not found there (-1) leaves the list unchanged.
     */
    private void deleteReply(FeedReplyObject reply) {
        CrewApi.getInstance(getContext())
                .deleteFeedReply(
                        user.getUid(), user.getAccessToken(), user.getLSeq(),
                        reply.getReplyID(), new Callback<BaseResponse>() {
                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                if(response.isSuccessful()){
                                    BaseResponse body = response.body();
                                    if(body.getResult() == 30000){
                                        int index = indexOfReply(reply);
                                        removeReplyAt(index);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable t) {
                            }
                        });
    }

    /**
     * The adapter is handed mReplies after the removal, then told about that single position.
     */
    private void removeReplyAt(int index) {
        if (index != -1) {
            mReplies.remove(index);
            mCommentAdapter.setItems(mReplies);
            mCommentAdapter.notifyItemRemoved(index);
        }
    }

    /**
     * Asks the collage for one ImageView per image. A null result leaves nothing loaded and the
     * collage's visibility untouched. Loading stops at the first check that finds the context
     * invalid, and each URL is the fixed server prefix plus the stored path.
     */
    private void loadFeedImages(List<String> feedImages) {
        ArrayList<ImageView> imageViews = flFeedImages.prepareImageViews(feedImages.size());
        if(imageViews!= null) {
            flFeedImages.setVisibility(View.VISIBLE);
            for (int i = 0; i < imageViews.size(); i++) {
                if(DistanceFormatter.isInvalidContext(mContext)){
                    break;
                }
                Glide.with(getActivity())
                        .load("https://crew-feed.example:2941" + feed.getFeedImages().get(i))
                        .into(imageViews.get(i));
            }
        }
    }

    /**
     * @param reply 포함 유무를 확인할 댓글 객체
     * @return 주어진 댓글이 포함되어 있다면 인덱스 값을 넘겨주고, 없을 경우 -1을 반환한다.
     */
    private int indexOfReply(FeedReplyObject reply) {
        // Lookup uses FeedReplyObject's equals, so the reply passed in must match an entry as
        // equals defines it.
        return mReplies.indexOf(reply);
    }

    /**
     * Requests a page of 12 replies after lastId. On 30000 it builds the adapter if needed, and
     * for page 0 empties both lists first. It then appends the page to mReplies and the adapter,
     * so both stay in the same order. Other codes and failures change nothing.
     */
    private void loadReplies(int page, int lastId) {
        CrewApi.getInstance(getContext())
                .getFeedReplyList(
                        user.getUid(), user.getAccessToken(), user.getLSeq(),
                        feed.getFeedID(), page, 12, lastId, new Callback<ResReplyList>() {
                    @Override
                    public void onResponse(Call<ResReplyList> call, Response<ResReplyList> response) {
                        if(response.isSuccessful()){
                            ResReplyList body = response.body();
                            if(body.getResult() == 30000){
                                if(mCommentAdapter == null) {
                                    setupCommentList();
                                }
                                if(page == 0) {
                                    mReplies.clear();
                                    mCommentAdapter.setItems(new ArrayList<>());
                                    mCommentAdapter.notifyDataSetChanged();
                                }
                                mReplies.addAll(body.getReplyList());//새로 받은 댓글을 목록에 추가한다.
                                mCommentAdapter.addItems(body.getReplyList());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResReplyList> call, Throwable t) {}
                });
    }

    /**
     * Shares request code 8018 with post reports; a completed report closes this screen.
     */
    public void openReportReply(FeedReplyObject e) {
        Intent i = new Intent(this, CrewReportActivity.class);
        i.putExtra("extra_report_type", EReportType.REPLY.ordinal());
        i.putExtra("extra_report_target_id", e.getReplyID());
        startActivityForResult(i, 8018);
    }

    /**
     * Requests a page of 12 likers after lastId. Page 0 refreshes the like text from the post's
     * like count and the first liker's nickname, using an empty string when the list is null or
     * empty. Likers are added to the dialog only while it is open.
     */
    private void loadLikes(int page, int lastId) {
        CrewApi.getInstance(getContext())
                .getFeedLikeList(
                        user.getUid(), user.getAccessToken(), user.getLSeq(),
                        feed.getFeedID(), page, 12, lastId, new Callback<ResFeedLikeList>() {
                            @Override
                            public void onResponse(Call<ResFeedLikeList> call, Response<ResFeedLikeList> response) {
                                if(response.isSuccessful()){
                                    ResFeedLikeList body = response.body();
                                    if(body.getResult() == 30000){
                                        List<FeedLikeObject> likeList = body.getLikeList();
                                        if(page == 0) {
                                            String nickname = (likeList != null && likeList.size() > 0) ? likeList.get(0).getNickname() : "";
                                            updateLikeCountText(feed.getLikeCount(), nickname);
                                        }
                                        if(mLikeFriendsAdapter != null) {
                                            mLikeFriendsAdapter.addItems(likeList);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ResFeedLikeList> call, Throwable t) {}
                        });
    }

    /**
     * Zero likes uses a fixed text. One like puts the nickname into the {13} token. More than one
     * also puts count minus one into {59}; for 3 likes and "RunnerNinety", that gives "RunnerNi.."
     * and 2.
     */
    private void updateLikeCountText(int likeCount, String firstUserNickName) {
        if(likeCount == 0){
            tvLike.setText(getString(R.string.text_5325));
        } else if(likeCount == 1){
            firstUserNickName = truncate(firstUserNickName, 8);
            tvLike.setText(getString(R.string.text_5326).replace("{13}", firstUserNickName));
        } else {
            firstUserNickName = truncate(firstUserNickName, 8);
            String textWhoLikeThisFeed = getString(R.string.text_5327)
                    .replace("{13}", firstUserNickName)
                    .replace("{59}", (likeCount - 1) + "");
            tvLike.setText(textWhoLikeThisFeed);
        }
    }

    /**
     * Sets both touch-mode focusability and plain focusability to the same flag.
     */
    private void setInputFocusable(EditText etComment, boolean shouldFocUse) {
        etComment.setFocusableInTouchMode(shouldFocUse);
        etComment.setFocusable(shouldFocUse);
    }

    /**
     * 전달된 파라미터 값으로 각각의 텍스트 뷰에 데이터를 바인딩 시킨다(작성자, 작성일, 게시물 제목, 게시물 내용).
     */
    private void bindFeedInfo(String title, String content, String writerName, Date updatedAt) {
        tvTitle.setText(title);
        tvContent.setText(content);

        SimpleDateFormat uploadTimeForm = new SimpleDateFormat("yyyy.MM.dd a hh:mm:ss");//업로드 시간
        tvTime.setText(uploadTimeForm.format(updatedAt.getTime()));
        if(feed.getLevel() == 1) {
            tvWriter.setText(String.format("%s (%s)", writerName, getString(R.string.text_5357)));
        } else {
            tvWriter.setText(writerName);
        }
    }

    /**
     * Reuses the post editor in reply mode, with extra_is_feed_edit false. Request 8011 lets
     * onActivityResult patch just that reply.
     */
    public void openReplyEdit(FeedReplyObject e) {
        Intent i = new Intent(this, CrewFeedEditActivity.class);
        i.putExtra("extra_is_feed_edit", false);
        i.putExtra("extra_reply_obj", e);
        startActivityForResult(i, 8011);
    }

    /**
     * Keeps at most capacity characters and appends "..": with capacity 8, "abcdefghij" becomes
     * "abcdefgh..". Names of 8 characters or fewer are returned as they are.
     */
    private String truncate(String firstUserNickName, int capacity) {
        if(firstUserNickName.length() > capacity){
            firstUserNickName = firstUserNickName.substring(0, capacity) + "..";
        }
        return firstUserNickName;
    }

    /**
     * Opens member info for the given user with this crew's ID; its result code, 8013, is not
     * handled in onActivityResult.
     */
    private void openMemberInfo(boolean isOwner, int userId) {
        Intent i = new Intent(getActivity(), CrewMemberInfoActivity.class);
        i.putExtra("extra_crew_id", crewId);
        i.putExtra("extra_crew_is_owner", isOwner);
        i.putExtra("extra_user_id", userId);
        startActivityForResult(i, 8013);
    }

    /**
     * Shows popup 1067 for a post and 1070 for a reply. Only the positive button deletes, calling
     * deleteFeed or deleteReply. The negative button just closes, and the back callback does
     * nothing.
     */
    private void showDeleteConfirm(boolean isMyFeed, int feedId, FeedReplyObject targetReply) {
        int msg = isMyFeed ? 1067 : 1070;
        new PopupManager(this).createDialog(msg, new MaterialDialog.ButtonCallback() {
            @Override public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
            }
            @Override public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                if (isMyFeed) {
                    deleteFeed(feedId);
                } else {
                    deleteReply(targetReply);
                }
            }
        }, new MaterialDialog.BackCallBack() {
            @Override public void doBackKeyClick() {}
        }).show();
    }

    /**
     * Scans mReplies for the first reply with the given ID, sets its content in place and notifies
     * that row. An ID that matches nothing, such as the -1 default, changes nothing.
     */
    private void updateReplyContent(int modifiedReplyId, String modifiedContent) {
        int targetIndex = -1;
        for(int i = 0; i < mReplies.size(); i++){
            FeedReplyObject reply = mReplies.get(i);
            if(reply.getReplyID() == modifiedReplyId){
                reply.setContent(modifiedContent);
                targetIndex = i;
                break;
            }
        }
        if(targetIndex != -1){
            mCommentAdapter.notifyItemChanged(targetIndex);
        }
    }

    /**
     * Started without a result, since the viewer returns nothing this screen uses.
     */
    private void openImageDetail(ArrayList<String> paths) {
        Intent i = new Intent(getActivity(), ImageDetailActivity.class);
        i.putStringArrayListExtra("extra_feed_images_path", paths);
        startActivity(i);
    }
}
