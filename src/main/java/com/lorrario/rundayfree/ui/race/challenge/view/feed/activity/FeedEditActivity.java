/*
 * Drives one screen that writes a new challenge feed post, edits an existing post, or edits a
 * reply, depending on intent extras that setData reads into fields which onCreate then depends on.
 * The menu's edit action checks for abusive text, then for empty fields, then sends the request
 * through createFeed, updateFeed or updateReply. Each request gets an anonymous callback that may
 * show a completion popup and ends in finishWithResult, which returns the edited text to the
 * caller. Photos come back from ImageGalleryActivity into selectedImages, and getImageFiles turns
 * them into upload files. The hashtag picker is filled by loadHashtags only for one specific feed
 * tag.
 */
package com.lorrario.rundayfree.ui.race.challenge.view.feed.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.dialog.popup.PopupManager;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.data.ChallengeReplyObject;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.feed.ResChallengeFeedHashList;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.feed.ResChallengeFeedResult;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.feed.ResChallengeReplyResult;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.feed.data.ChallengeFeedHashObject;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.feed.data.ChallengeFeedObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.main.record.image.gallery.view.activity.ImageGalleryActivity;
import com.lorrario.rundayfree.util.FileUtil;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.JsonUtil;

import fh.b_2;
import fh.d_2;
import fh.u_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import adapter.HashtagAdapter;

import api.ApiService;

import listener.ItemClickListener;
import listener.SingleClickListener;

import gallery.ImageItem;

/**
 * <pre>
 *     설  명 : 피드 수정 Activity
 *     - 1. isFeedEdit - 2. feedObject(X) - 새로운 피드 작성
 *     - 1. isFeedEdit - 2. feedObject(O) - 피드 수정
 *     - 1. isFeedEdit(X)
 *     - 2. replyObject - 피드 댓글 / 대댓글 수정
 * </pre>
 */
public class FeedEditActivity extends BaseActivity {
    /**
     * Read from the "extra_chanllenge_id" extra, with -1 when absent, and passed to both the write
     * and edit feed requests.
     */
    private int challengeId;
    /**
     * Defaults to true, which means feed mode; false means reply mode. It decides title and photo
     * visibility, which request is sent, the empty checks and the result extras.
     */
    private boolean isFeedEdit;
    /**
     * Selects hashtag list type 2 when true and type 1 otherwise, in loadHashtags.
     */
    private boolean isUcc;

    // feed
    private ChallengeFeedObject feedObject;
    /**
     * Compared with text_5324 (hashtag loading, tag edits, and the 0/1 request argument) and with
     * text_6509 (creating without a chosen hashtag); onCreate calls equals on it, so a missing
     * extra throws NullPointerException there.
     */
    private String feedTag;
    /**
     * Seeded from the feed being edited so setupTitleField can prefill it, then overwritten from
     * the title field on submit.
     */
    private String title;
    /**
     * Seeded from the feed or the reply, shown by setupContentTouchListener, and overwritten from
     * the content field on submit.
     */
    private String content;
    boolean imagesChanged;
    /**
     * Replaced wholesale by each gallery result and handed back to the gallery to preselect;
     * updateFeed treats any content here as an image change.
     */
    private ArrayList<ImageItem> selectedImages;

    // reply
    private ChallengeReplyObject replyObject;

    /**
     * Used by buildEmptyFieldMessage to tell the first listed field apart from later ones, which
     * get a ", " prefix.
     */
    private final int zeroValue = 0;
    private final int oneValue = 1;

    // rundayTag
    private TextView tagTitleText;
    private RecyclerView tagRecyclerView;
    private HashtagAdapter tagAdapter;
    /**
     * Stays null until a tag is clicked or loadHashtags finds the current id in the list;
     * isAuthTag returns false while it is null.
     */
    @Nullable
    private String hashtagSubject;
    /**
     * Starts at 1, or at the edited feed's hashtag id; a new feed counts as having a chosen
     * hashtag only when this is above 1.
     */
    private int hashtagId = 1;

    // emptyFeedCheck
    private boolean[] emptyFlags;
    /**
     * Parallel to emptyFlags: holds the string resource naming each field, used in empty-field
     * messages.
     */
    private int[] emptyMessageIds;

    // view
    private FrameLayout photoFrame;
    private EditText titleEditText;
    private EditText contentEditText;
    private TextView photoCountText;
    private RelativeLayout photoLayout;

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same empty-field check as the toolbar home
        // button.
        handleBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Both request codes are accepted, though openImageGallery only starts 8010; data is read
        // without a null check, so RESULT_OK is expected to carry it.
        super.onActivityResult(requestCode, resultCode, data);

        // OnActivityResult Of FEED
        if ((requestCode == 8010
                || requestCode == 8011) && resultCode == RESULT_OK) {
            ArrayList<ImageItem> imageItems = data.getParcelableArrayListExtra("extra_add_feed_images_path");
            // Clear then addAll replaces the selection instead of appending, so the count never
            // builds up past what the gallery returned.
            selectedImages.clear();
            selectedImages.addAll(imageItems);
            imagesChanged = true;

            // Select Count Image View Update
            List<ImageItem> selectItems = data.getParcelableArrayListExtra("extra_add_feed_images_path");
            // An empty result shows the text_6593 label; otherwise a count like "3/5" is shown,
            // with 5 matching the gallery's select limit.
            if (selectItems.size() == 0) {
                photoCountText.setText(getString(R.string.text_6593));
            } else {
                photoCountText.setText(selectItems.size() + "/5");
            }
        }
        // OnActivityResult Of FEED END
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up after super.onCreate, and the code below reads isFeedEdit, feedTag,
        // title and content, so those fields are expected to be set by then.
        titleEditText = findViewById(R.id.etFeedTitle);
        contentEditText = findViewById(R.id.etFeedContent);
        photoCountText = findViewById(R.id.tvPhotoSelectCount);
        photoLayout = findViewById(R.id.rlPhoto);
        photoFrame = findViewById(R.id.flPhoto);
        tagRecyclerView = findViewById(R.id.rvRundayTag);
        tagRecyclerView.setHasFixedSize(true);
        tagTitleText = findViewById(R.id.tvRundayTag);

        // Photo selection is only available for feeds
        if (isFeedEdit) {
            photoLayout.setVisibility(View.VISIBLE);
            photoFrame.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    openImageGallery();
                }
            });
        } else {
            photoLayout.setVisibility(View.GONE);
        }
        setupTitleBar();
        setupContentTouchListener();
        setupTitleField();

        // The hashtag list is requested only in feed mode and only for the text_5324 tag; in other
        // cases the tag views are never made visible by this code.
        if (feedTag.equals(getResources().getString(R.string.text_5324)) && isFeedEdit) {
            loadHashtags();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.crew_feed_edit_menu, menu);

        // A tab is appended to the edit label, and the color span covers the whole string
        // including that tab.
        SpannableString menuEditText = new SpannableString(getResources().getString(R.string.text_5349) + "\t");
        menuEditText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_7460d9)), 0, menuEditText.length(), 0);
        menu.findItem(R.id.community_feed_edit).setTitle(menuEditText);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // CommonUtil.isClickable gates every menu action, so rapid repeat taps do nothing; the
        // method returns false on every path.
        if (!CommonUtil.isClickable()) {
            return false;
        }
        // Handle item selection
        int id = item.getItemId();
        if (id == android.R.id.home) {
            handleBack();
        } else if (id == R.id.community_feed_edit) {
            // Abuse is checked before emptiness, so abusive text gets the abuse error even when
            // another field is empty.
            if (hasAbuseText()) {
                showCrewAbuseError();
            } else {
                // 1. empty field check
                updateEmptyFlags();

                // 2. input confirm
                if (hasEmptyField()) {
                    // The confirm dialog lists the empty fields and both of its buttons only close
                    // it, so nothing is sent until the fields are filled.
                    showConfirmDialog();
                } else {
                    // 3. feed edit or comment edit
                    if (isFeedEdit) {
                        if (feedObject == null) {
                            // With the default hashtagId of 1 and no tag clicked, a new post is
                            // blocked with dialog 1214 unless the feed tag is text_6509.
                            if (hashtagId > 1 || feedTag.equals(getString(R.string.text_6509))) {
                                createFeed();
                            } else {
                                popupManager.createDialog(1214).show();
                            }
                        } else { //if : 피드 수정 -
                            updateFeed();
                        }
                    } else {
                        updateReply();
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void setData() {
        // The list and arrays are created before the intent is read, so they exist even when
        // getIntent returns null.
        selectedImages = new ArrayList<>();
        emptyFlags = new boolean[2];
        emptyMessageIds = new int[emptyFlags.length];
        emptyMessageIds[0] = R.string.text_5462;
        emptyMessageIds[1] = R.string.text_5463;

        Intent intent = getIntent();
        if (intent != null) {
            // 1. data set
            challengeId = intent.getIntExtra("extra_chanllenge_id", -1);
            isUcc = getIntent().getBooleanExtra("extra_is_ucc", false);
            // A missing extra means feed mode.
            isFeedEdit = getIntent().getBooleanExtra("extra_is_feed_edit", true);
            feedTag = intent.getStringExtra("extra_feed_tag");

            // 2. feed or reply to edit
            if (isFeedEdit) {
                // A null result here means no feed was passed, which puts the screen into new-post
                // mode for the title bar and the submit branch.
                feedObject = JsonUtil.getInstance().fromJson(intent.getStringExtra("extra_feed_obj"), ChallengeFeedObject.class);
                if (feedObject != null) {
                    title = feedObject.getTitle();
                    content = feedObject.getContent();
                    // Keeps the feed's current hashtag so updateFeed can detect a tag change and
                    // the adapter can preselect it.
                    hashtagId = feedObject.getFeedHashtagID();
                }
            } else {
                // Reply mode reads replyObject.content without a null check, so this extra must
                // hold a parsable reply.
                replyObject = JsonUtil.getInstance().fromJson(getIntent().getStringExtra("extra_reply_obj"), ChallengeReplyObject.class);
                content = replyObject.content;
            }
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.feed_edit_act;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    /**
     * 피드 수정
     */
    private void updateFeed() {
        // Reads both fields, then sends a request only if the text differs from the original feed,
        // images were picked, or the hashtag changed under the text_5324 tag.
        title = titleEditText.getText().toString();
        content = contentEditText.getText().toString();
        boolean isContentModify = !feedObject.getTitle().equals(title) || !feedObject.getContent().equals(content);
        boolean isImageModify = !selectedImages.isEmpty();
        // A hashtag change counts only for the text_5324 tag; for other tags changing hashtagId
        // alone does not trigger a request.
        boolean isTagEdit = feedObject.getFeedHashtagID() != hashtagId && feedTag.equals(getResources().getString(R.string.text_5324));

        // 아무 것도 변경되지 않은 경우 API 호출하지 않음
        if (isContentModify || isImageModify || isTagEdit) {
            // The 0/1 argument is 1 when the feed tag is not text_5324 and 0 when it is;
            // createFeed computes it the same way.
            ApiService.getInstance(getContext()).editFeed(user.getUid(), user.getAccessToken(), user.getLSeq(),
                    challengeId, CommonUtil.formatDate(new Date()), hashtagId, title, content, !feedTag.equals(getResources().getString(R.string.text_5324)) ? 1 : 0, getImageFiles(), feedObject.getFeedID(),
                    new d_2<ResChallengeFeedResult>() {


                        @Override
                        public void a(b_2<ResChallengeFeedResult> call, Throwable t) {
                            // The a override only cleans the local image directory when images
                            // were picked; the user gets no message.
                            if (!selectedImages.isEmpty()) {
                                FileUtil.deleteDirectory(new File("data/data/com.lorrario.rundayfree/files/image/"));
                            }
                        }

                        @Override
                        public void b(b_2<ResChallengeFeedResult> call, u_2<ResChallengeFeedResult> response) {
                            if (response.e() && response.a().isSuccess()) {
                                // 러닝인증 태그 시 러닝인증 완료 팝업
                                if (feedObject.getFeedHashtagID() != hashtagId && isAuthTag()) {
                                    popupManager.showChallengeComplete(new SingleClickListener() {
                                        @Override
                                        public void onSingleClick(View v) {
                                            finishWithResult();
                                        }
                                    });
                                } else {
                                    finishWithResult();
                                }
                            } else if (response.e()) {
                                checkCommonError(null, response.a(), null, null);
                            }

                            // Runs after handling every response, including failures, so picked
                            // images are removed whether or not the edit succeeded.
                            if (!selectedImages.isEmpty()) {
                                FileUtil.deleteDirectory(new File("data/data/com.lorrario.rundayfree/files/image/"));
                            }
                        }
                    });
        } else {
            // With nothing changed the screen still returns RESULT_OK with the current field text,
            // and no request is sent.
            finishWithResult();
        }
    }

    /**
     * #create feed
     */
    private void createFeed() {
        // Posts a new feed with no change check; the image directory is deleted in both the a and
        // b overrides whatever the outcome.
        title = titleEditText.getText().toString();
        content = contentEditText.getText().toString();
        ApiService.getInstance(getContext()).writeFeed(user.getUid(), user.getAccessToken(), user.getLSeq(),
                challengeId, CommonUtil.formatDate(new Date()), hashtagId, title, content, !feedTag.equals(getResources().getString(R.string.text_5324)) ? 1 : 0, getImageFiles(),
                new d_2<ResChallengeFeedResult>() {
                    @Override
                    public void a(b_2<ResChallengeFeedResult> call, Throwable t) {
                        FileUtil.deleteDirectory(new File("data/data/com.lorrario.rundayfree/files/image/"));
                    }

                    @Override
                    public void b(b_2<ResChallengeFeedResult> call, u_2<ResChallengeFeedResult> response) {
                        if (response.e()) {
                            if (response.a().isSuccess()) {
                                // 러닝인증 태그 시 러닝인증 완료 팝업
                                if (isAuthTag()) {
                                    popupManager.showChallengeComplete(new SingleClickListener() {
                                        @Override
                                        public void onSingleClick(View v) {
                                            finishWithResult();
                                        }
                                    });
                                } else {
                                    finishWithResult();
                                }
                            } else {
                                checkCommonError(null, response.a(), null, null);
                            }
                        }
                        // Deleted after the popup is shown, not after it is dismissed, so cleanup
                        // does not wait for the user.
                        FileUtil.deleteDirectory(new File("data/data/com.lorrario.rundayfree/files/image/"));

                    }
                });
    }

    /**
     * 피드 댓글 수정
     */
    private void updateReply() {
        // Sends only the content and the reply id; completion requires the Result code 30000, and
        // other codes leave the screen open.
        content = contentEditText.getText().toString();
        ApiService.getInstance(getContext()).editReply(user.getUid(), user.getAccessToken(), user.getLSeq(),
                CommonUtil.formatDate(new Date()), replyObject.replyID, content,
                new d_2<ResChallengeReplyResult>() {
                    // The a override is empty, so a failed call leaves the screen as it was with
                    // no message.
                    @Override
                    public void a(b_2<ResChallengeReplyResult> call, Throwable t) {

                    }

                    @Override
                    public void b(b_2<ResChallengeReplyResult> call, u_2<ResChallengeReplyResult> response) {
                        if (response.e()) {
                            if (response.a().Result == 30000) {
                                finishWithResult();
                            }
                        } else {
                            checkCommonError(null, response.a(), null, null);
                        }
                    }
                });
    }

    /**
     * content touch and scroll (setupContentTouchListener)
     */
    private void setupContentTouchListener() {
        // Sets the content text, then stops the parent from intercepting touches while the content
        // field is touched, so a long text scrolls inside the field and not the page.
        contentEditText.setText(content);
        contentEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.etFeedContent) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // The mask strips pointer index bits, so ACTION_UP is still matched for
                    // multi-touch events.
                    int actionMasked = event.getAction() & MotionEvent.ACTION_MASK;
                    if (actionMasked == MotionEvent.ACTION_UP) {
                        // Giving interception back on ACTION_UP lets the page scroll again once
                        // the finger lifts; returning false keeps the field's own touch handling.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
    }

    /**
     * #EMPTY_CHECKER - field Check
     */
    private void updateEmptyFlags() {
        // In reply mode the title flag is always false, so only the content can count as empty.
        emptyFlags[0] = isFeedEdit && titleEditText.getText().length() == 0; // Title is only checked for feeds
        emptyFlags[1] = contentEditText.getText().length() == 0; // Content Empty Field
    }

    /**
     * setting RundayTag List
     */
    private void setupHashtagList(final List<ChallengeFeedHashObject> lists) {
        // Shows the tag views, lays tags out in a single horizontal row, and passes the current
        // hashtagId so the adapter can mark it as selected.
        tagTitleText.setVisibility(View.VISIBLE);
        tagRecyclerView.setVisibility(View.VISIBLE);
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        tagAdapter = new HashtagAdapter(this, R.layout.feed_runday_tag_item, lists, hashtagId, new ItemClickListener<ChallengeFeedHashObject>() {
            @Override
            public void onClick(ChallengeFeedHashObject tag) {
                // A click updates the id sent with the request, the subject that isAuthTag tests,
                // and the highlighted item.
                hashtagId = tag.getHashtagID();
                hashtagSubject = tag.getSubject();
                tagAdapter.setSelectedItem(tag);
            }
        });
        // Nested scrolling is turned off so the horizontal list does not take vertical scrolls
        // from the page.
        tagRecyclerView.setNestedScrollingEnabled(false);
        tagRecyclerView.setLayoutManager(layoutManager);
        tagRecyclerView.setAdapter(tagAdapter);
    }

    private void setupTitleField() {
        // Reply mode hides the title field; feed mode prefills it with the existing title, or null
        // for a new post.
        if (!isFeedEdit) { // 피드 수정 과 댓글 수정 관련
            titleEditText.setVisibility(View.GONE);
        } else {
            titleEditText.setText(title);
        }
    }

    /**
     * 헤더 타이틀 설정 (setupTitleBar)
     */
    private void setupTitleBar() {
        // Picks one of three titles: new post, feed edit, or reply edit; the home button is then
        // shown with a close icon.
        if (isFeedEdit) {
            if (feedObject == null) {
                setTitle(getString(R.string.text_5348));
            } else {
                setTitle(getString(R.string.text_5333));
            }
        } else {
            setTitle(getString(R.string.text_5346));
        }
        setBackButton(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_popup_close_black);
    }

    /**
     * #Exit Dialog
     */
    private void showExitDialog() {
        // Dialog 1085 lists the empty fields; only the positive button closes the screen, with
        // finish and no result set, and the back key inside the dialog does nothing.
        new PopupManager(this).createDialog(1085,
                buildEmptyFieldMessage(),
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(AlertDialog dialog) {
                        super.onNegative(dialog);
                    }

                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                        finish();
                    }
                }, new MaterialDialog.BackCallBack() {
                    @Override
                    public void doBackKeyClick() {

                    }
                }).show();
    }

    /**
     * #Confirm Dialog
     */
    private void showConfirmDialog() {
        // Dialog 1078 shows which fields are empty; neither button submits, so the user stays on
        // the screen to fill them.
        new PopupManager(this).createDialog(1078,
                buildEmptyFieldMessage(),
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(AlertDialog dialog) {

                        super.onNegative(dialog);
                    }

                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                    }
                }, new MaterialDialog.BackCallBack() {
                    @Override
                    public void doBackKeyClick() {

                    }
                }).show();
    }

    /**
     * #Abuse Check
     */
    private boolean containsAbuse(EditText v) {
        // Delegates the abuse word check on the field text to mAppData.
        String text = v.getText().toString();
        return mAppData.hasAbuseWord(getContext(), text);
    }

    /**
     * #Android System Press
     */
    private void handleBack() {
        // hasEmpty becomes true when any stored flag is false, meaning at least one checked field
        // has text, and then the exit dialog appears; if every checked field is empty the screen
        // closes at once. For example, a feed with both fields blank closes at once, while a feed
        // with title "a" shows the dialog. In reply mode flag 0 is always false, so the dialog
        // always appears.
        updateEmptyFlags();
        boolean hasEmpty = false;
        for (boolean flag : emptyFlags) {
            if (!flag) {
                hasEmpty = true;
                break;
            }
        }

        if (hasEmpty) {
            showExitDialog();
        } else {
            finish();
        }
    }

    /**
     * #Empty Field Message
     */
    private String buildEmptyFieldMessage() {
        // Joins the names of empty fields with ", ": both empty gives "title, content" in resource
        // order, only content gives just the content name, and none gives "".
        String message = "";
        int emptyCount = 0;
        for (int i = 0; i < emptyFlags.length; i++) {
            // The isFeedEdit check skips the title entry in reply mode, although updateEmptyFlags
            // already keeps that flag false there.
            if ((isFeedEdit || i != 0) && emptyFlags[i]) {
                if (emptyCount == zeroValue) {
                    message += "" + getResources().getString(emptyMessageIds[i]);
                } else {
                    message += ", " + getResources().getString(emptyMessageIds[i]);
                }
                emptyCount++;
            }
        }
        return message;
    }

    /**
     * #Image Files List
     */
    private List<File> getImageFiles() {
        // Keeps only items whose parent directory exists and returns null rather than an empty
        // list when no item qualifies or nothing is selected.
        List<File> fileList = null;
        for (ImageItem imageItem : selectedImages) {
            File file = new File(imageItem.getPath());
            if (file.getParentFile().exists()) {
                if (fileList == null) {
                    fileList = new ArrayList<File>();
                }
                fileList.add(file);
            }
        }
        return fileList;
    }

    /**
     * #Abuse checking
     */
    private boolean hasAbuseText() {
        // The title is checked only in feed mode, and the content is checked only when the title
        // passes, so one hit is enough to return true.
        boolean isTitleAbuse = false;
        if (isFeedEdit) {//feed
            isTitleAbuse = containsAbuse(titleEditText);
        }
        return !isTitleAbuse ? containsAbuse(contentEditText) : isTitleAbuse;
    }

    /**
     * #Empty checking
     */
    private boolean hasEmptyField() {
        // Returns true on the first empty flag; this is the reverse of the loop in handleBack,
        // which looks for a non-empty field.
        for (boolean isEmpty : emptyFlags) {
            if (isEmpty) {
                return true;
            }
        }
        return false;
    }

    /**
     * #Rundaytag Authentication
     */
    private boolean isAuthTag() {
        // Matches either the literal subject or the text_6519 resource, so the completion popup
        // works whichever one the server sends.
        return hashtagSubject != null && (hashtagSubject.equals("러닝인증") || hashtagSubject.equals(getString(R.string.text_6519)));
    }

    /**
     * ImageGallery
     */
    private void openImageGallery() {
        // Asks for at most 5 images and preselects the current list; the result comes back through
        // onActivityResult under request code 8010.
        Intent intent = new Intent(getActivity(), ImageGalleryActivity.class);
        intent.putExtra("extra_select_type", ImageGalleryActivity.ESelectType.FEED.ordinal());
        intent.putExtra("extra_image_select_limit_count", 5);
        intent.putExtra("extra_images_selected_path", selectedImages);
        startActivityForResult(intent, 8010);
    }

    /**
     * Result Data Actvity Finish
     */
    private void finishWithResult() {
        // Feed mode returns the title and content, while reply mode returns the reply id and
        // content; both set RESULT_OK before finishing.
        Intent resultIntent = new Intent();
        if (isFeedEdit) { // FEED EDIT OR UPDATE
            resultIntent.putExtra("extra_feed_title", titleEditText.getText().toString());
            resultIntent.putExtra("extra_feed_content", contentEditText.getText().toString());
        } else { // COMMENT EDIT OR UPDATE
            resultIntent.putExtra("extra_feed_comment_uid", replyObject.replyID);
            resultIntent.putExtra("extra_feed_content", contentEditText.getText().toString());
        }
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Hashtag List
     */
    private void loadHashtags() {
        // type 2 for UCC challenges, otherwise 1
        int type = isUcc ? 2 : 1;
        // A failed call is ignored and a failed response skips setupHashtagList, so the tag views
        // are never shown by this code in those cases.
        ApiService.getInstance(this).getFeedHashList(user.getUid(), user.getAccessToken(), user.getLSeq(), CommonUtil.formatDate(new Date()), type, new d_2<ResChallengeFeedHashList>() {
            @Override
            public void a(b_2<ResChallengeFeedHashList> call, Throwable t) {

            }

            @Override
            public void b(b_2<ResChallengeFeedHashList> call, u_2<ResChallengeFeedHashList> response) {
                if (response.e() && response.a().isSuccess()) {
                    // 해시태그 목록내 선택된 해시태그 갖고 오기
                    for (ChallengeFeedHashObject hashObject : response.a().hashList) {
                        if (hashtagId == hashObject.getHashtagID()) {
                            hashtagSubject = hashObject.getSubject();
                            break;
                        }
                    }
                    // 해시태그 목록 불러오기
                    setupHashtagList(response.a().hashList);
                }
            }
        });
    }
}
