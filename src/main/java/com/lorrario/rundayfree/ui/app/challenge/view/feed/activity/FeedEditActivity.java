/*
 * Lets the user write a new challenge feed post, edit an existing one, or edit a reply, with the
 * mode taken from intent extras in setData before onCreate wires up the views. Feed modes show a
 * title field, a photo picker whose result comes back through onActivityResult and, for one feed
 * tag, a server-loaded hashtag row whose taps set hashtagId and hashtagSubject. The menu action
 * checks for abuse text, then for empty fields via fieldEmpty, and routes to createFeed,
 * updateFeed or sendReply. A successful call ends in returnResult, which hands the edited text
 * back to the caller. Back and home both go through confirmExit.
 */
package com.lorrario.rundayfree.ui.app.challenge.view.feed.activity;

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

import app.challenge.adapter2.HashtagAdapter;
import app.network.CommunityApiClient;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeReplyObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.ResChallengeFeedHashList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.ResChallengeFeedResult;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.ResChallengeReplyResult;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.data.ChallengeFeedHashObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.data.ChallengeFeedObject;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.FileUtil;
import com.lorrario.rundayfree.ui.app.record.image.gallery.view.activity.ImageGalleryActivity;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import listener.ItemClickListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import gallery.ImageItem;
import util.SingleClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedEditActivity extends BaseActivity {

	/**
	 * These two values are used only as indexes into fieldEmpty and fieldNameIds: index 0 is the
	 * title slot and index 1 the content slot.
	 */
	private final int modeFeed = 0;
	private final int modeTag = 1;
	/** 현재 피드 모드 */
	private boolean isFeedEdit;
	/** ucc피드 여부 */
	private boolean isUcc;
	/** 현재 피드 테그 */
	private String feedTag;
	/** 현재 피드 테그에 해당하는 챌린지 ID */
	private int challengeId;
	/** 현재 피드 테그 아이디 */
	private int hashtagId = 1;
	/** 피드 테그에 해당하는 테그 내용 */
	@Nullable
	private String hashtagSubject;

	private String title;

	/** 이미지 경로 */
	private ArrayList<ImageItem> imagePaths;
	private String content;
	private EditText titleEdit;
	private EditText contentEdit;
	private TextView photoCountText;
	private RelativeLayout photoLayout;
	private FrameLayout photoFrame;

	private TextView tagTitleText;
	/** 해쉬테그 리스트 */
	private RecyclerView tagRecyclerView;
	/** 해쉬테그 어댑터 */
	private HashtagAdapter tagAdapter;

	/** 이미지가 변경되었는지 체크 */
	boolean imagesChanged;

	/**
	 * Set only in feed mode from the intent; null means a new post, which decides create versus
	 * update, the bar title and the hashtag check.
	 */
	private ChallengeFeedObject feedObject;
	/**
	 * Set only in reply mode; sendReply and returnResult read its replyID.
	 */
	private ChallengeReplyObject replyObject;

	/** 필드들의 값이 비었는지 체크 */
	private boolean[] fieldEmpty;
	/** 필드 텍스트 */
	private int[] fieldNameIds;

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
		return R.layout.feed_edit_act;
	}

	@Override
	protected void setData() {
		imagePaths = new ArrayList<>();
		// Two slots, title then content; fieldNameIds runs parallel and holds the string resources
		// used to name empty fields in the dialogs.
		fieldEmpty = new boolean[2];
		fieldNameIds = new int[fieldEmpty.length];

		fieldNameIds[0] = R.string.text_5462;
		fieldNameIds[1] = R.string.text_5463;

		Intent i = getIntent();
		if (null != i) {
			// challengeId is -1 when the extra is absent, and isFeedEdit defaults to true, so an
			// intent without that extra opens in feed mode.
			challengeId = i.getIntExtra("extra_chanllenge_id", -1);
			isUcc = getIntent().getBooleanExtra("extra_is_ucc", false);
			isFeedEdit = getIntent().getBooleanExtra("extra_is_feed_edit", true);
			feedTag = i.getStringExtra("extra_feed_tag");
			if (isFeedEdit) {
				// If the feed extra is missing, Gson yields null, feedObject stays null and the
				// screen behaves as a new post with hashtagId 1.
				feedObject = AppUtilKt.createGson().fromJson(i.getStringExtra("extra_feed_obj"),
						ChallengeFeedObject.class);
				if (null != feedObject) {
					title = feedObject.getTitle();
					content = feedObject.getContent();
					hashtagId = feedObject.getFeedHashtagID();
				}
			} else {
				// replyObject is dereferenced at once, so reply mode requires the reply extra.
				replyObject = AppUtilKt.createGson().fromJson(getIntent().getStringExtra("extra_reply_obj"),
						ChallengeReplyObject.class);
				content = replyObject.content;
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		titleEdit = findViewById(R.id.etFeedTitle);
		contentEdit = findViewById(R.id.etFeedContent);
		photoCountText = findViewById(R.id.tvPhotoSelectCount);
		photoLayout = findViewById(R.id.rlPhoto);
		photoFrame = findViewById(R.id.flPhoto);

		tagRecyclerView = findViewById(R.id.rvRundayTag);
		tagRecyclerView.setHasFixedSize(true);
		tagTitleText = findViewById(R.id.tvRundayTag);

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

		// init
		setupActionBar();
		setupTouchListener();
		setupTitleField();

		// feedTag must be non-null here; hashtags load only in feed mode when the tag equals
		// localized text 5324, so otherwise hashtagSubject stays null.
		if (feedTag.equals(AppUtilKt.getLocalizedText(this, 5324)) && isFeedEdit) {
			loadHashtags();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.crew_feed_edit_menu, menu);
		// The menu title is localized text 5349 with a tab appended, colored over its whole
		// length.
		String editFinish = "\t";
		SpannableString s = new SpannableString(AppUtilKt.getLocalizedText(this, 5349) + editFinish);
		s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_7460d9)), 0, s.length(), 0);
		MenuItem item = menu.findItem(R.id.community_feed_edit);
		item.setTitle(s);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		return menuSingleClickListener.onMenuClick(() -> {
			switch (item.getItemId()) {
			case R.id.community_feed_edit:

				// Abuse is checked first; updateFieldEmpty must run before hasMissingField because
				// fieldEmpty is only refreshed there.
				if (hasAbuseInput()) {
					showCrewAbuseError();
				} else {
					updateFieldEmpty();

					if (hasMissingField()) {
						showMissingFieldDialog();
					} else {
						if (isFeedEdit) {
							if (null == feedObject) {
								// A new post goes out only after a hashtag other than the default
								// 1 is picked, or when feedTag equals localized text 6509.
								// Example: tag 5324 with no tag tapped leaves hashtagId at 1, so
								// dialog 1214 shows and nothing is sent.
								if (hashtagId > 1 || feedTag.equals(AppUtilKt.getLocalizedText(FeedEditActivity.this, 6509))) {
									createFeed();
								} else {
									popupManager.createDialog(1214).show();
								}
							} else {
								updateFeed();
							}
						} else {
							sendReply();
						}
					}
				}

				break;
			case android.R.id.home:
				confirmExit();
				break;
			}
			return false;
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Accepts request codes 8010 and 8011 (openImageGallery uses 8010); data must be non-null
		// on RESULT_OK. The returned list replaces imagePaths, so deselecting in the gallery
		// removes a photo.
		if ((requestCode == 8010 || requestCode == 8011)
				&& resultCode == RESULT_OK) {
			ArrayList<ImageItem> items = data.getParcelableArrayListExtra("extra_add_feed_images_path");
			imagePaths.clear();
			imagePaths.addAll(items);
			imagesChanged = true;

			// photo display
			ArrayList<ImageItem> selectItems = data.getParcelableArrayListExtra("extra_add_feed_images_path");
			// Three selected images show "3/5"; none shows localized text 6593.
			if (0 == selectItems.size()) {
				photoCountText.setText(AppUtilKt.getLocalizedText(this, 6593));
			} else {
				photoCountText.setText(selectItems.size() + "/5");
			}

		}
	}
	/**
	 * 뒤로가기 처리
	 */
	@Override
	public void onBackPressedCallback() {
		confirmExit();
	}

	/* ------------------------------------------------------------------------------ function */

	/**
	 * 입력 필드가 비었는지 갱신
	 */
	private void updateFieldEmpty() {
		// 피드 수정 모드일때 제목(피드에만 포함) 체크
		fieldEmpty[modeFeed] = isFeedEdit && 0 == titleEdit.getText().length();
		// 본문은 항상 검사
		fieldEmpty[modeTag] = 0 == contentEdit.getText().length();
	}

	/**
	 * The bar title is localized text 5348 for a new post, 5333 when editing a post and 5346 for a
	 * reply. The close icon acts as home, which onOptionsItemSelected sends to confirmExit.
	 */
	private void setupActionBar() {
		if (isFeedEdit) {
			if (null == feedObject) {
				this.setTitle(AppUtilKt.getLocalizedText(this, 5348));
			} else {
				this.setTitle(AppUtilKt.getLocalizedText(this, 5333));
			}
		} else {
			this.setTitle(AppUtilKt.getLocalizedText(this, 5346));
		}
		this.setBackButton(true);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_popup_close_black);
	}

	/**
	 * In reply mode the title field is hidden; updateFieldEmpty never flags the title slot then,
	 * so the hidden field never counts as missing.
	 */
	private void setupTitleField() {
		if (!isFeedEdit) {
			titleEdit.setVisibility(View.GONE);
			return;
		}
		// 기존 값 채움
		titleEdit.setText(title);
	}

	private void setupTouchListener() {
		contentEdit.setText(content);
		// Lets the content field scroll inside a scrolling parent: the parent is told not to
		// intercept touches until ACTION_UP, and returning false keeps the EditText's own
		// handling.
		contentEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == R.id.etFeedContent) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						v.getParent().requestDisallowInterceptTouchEvent(false);
						break;
					}
				}
				return false;
			}
		});
	}

	/**
	 * 욕설이 포함된 텍스트인지 확인
	 * 
	 * @return true : 잘 못 된 텍스트 false : 이상 없음
	 */
	private boolean hasAbuseInput() {
		// The title is checked only in feed mode, and the content is skipped once the title is
		// already flagged.
		boolean isAbused = false;
		if (isFeedEdit) {
			isAbused = hasAbuseText(titleEdit);
		}
		if (!isAbused) {
			isAbused = hasAbuseText(contentEdit);
		}
		return isAbused;
	}

	private boolean hasAbuseText(EditText editText) {
		// Delegates to mAppData with the field's full current text.
		return mAppData.containsAbuse(getContext(), editText.getText().toString());
	}

	private boolean hasMissingField() {
		boolean isEmpty = false;
		for (boolean b : fieldEmpty) {
			if (b) {
				isEmpty = true;
				break;
			}
		}
		return isEmpty;
	}

	/**
	 * After refreshing fieldEmpty, the discard dialog shows if any slot is false, meaning a
	 * checked field has text; the screen closes at once only when every checked field is empty. In
	 * reply mode slot 0 is always false, so the dialog always shows.
	 */
	private void confirmExit() {
		updateFieldEmpty();
		boolean isEmpty = false;

		for (boolean b : fieldEmpty) {
			if (!b) {
				isEmpty = true;
				break;
			}
		}
		if (isEmpty) {
			showDiscardDialog();
		} else {
			finish();
		}
	}

	/**
	 * Dialog 1085 lists empty fields; its positive button closes the screen without a result,
	 * while the negative button and the back key leave the user on the screen.
	 */
	private void showDiscardDialog() {
		new PopupManager(FeedEditActivity.this).createDialog(1085,
				buildMissingFieldsMessage(), new MaterialDialog.ButtonCallback() {

					@Override
					public void onNegative(AlertDialog alertDialog) {
						super.onNegative(alertDialog);
						// dialog cancel
					}

					@Override
					public void onPositive(AlertDialog alertDialog) {
						super.onPositive(alertDialog);
						finish();
					}
				}, new MaterialDialog.BackCallBack() {

					@Override
					public void doBackKeyClick() {
					}
				}).show();
	}

	/**
	 * Dialog 1078 names the empty fields; both buttons only call the base callback, so editing
	 * continues.
	 */
	private void showMissingFieldDialog() {
		new PopupManager(FeedEditActivity.this).createDialog(1078,
				buildMissingFieldsMessage(), new MaterialDialog.ButtonCallback() {

					@Override
					public void onNegative(AlertDialog alertDialog) {
						super.onNegative(alertDialog);
					}

					@Override
					public void onPositive(AlertDialog alertDialog) {
						super.onPositive(alertDialog);
					}
				}, new MaterialDialog.BackCallBack() {

					@Override
					public void doBackKeyClick() {
					}
				}).show();
	}

	private void loadHashtags() {
		
		int type;
		
		// Type 2 is sent for UCC feeds and 1 otherwise.
		if(isUcc) {
			type = 2;
		}else {
			type = 1;
		}
		
		CommunityApiClient.create(FeedEditActivity.this).searchChallengeFeedHashes(
				user.getUid(),
				user.getAccessToken(),
				user.getLSeq(),
				AppUtils.formatDateTime(new Date()),
				type,new Callback<ResChallengeFeedHashList>() {

			@Override
			public void onResponse(Call<ResChallengeFeedHashList> call, Response<ResChallengeFeedHashList> response) {
				// The subject of the current hashtagId is looked up first, so
				// isChallengeCertification works for an edited post even if no tag is tapped. On
				// failure nothing happens and showHashtags is not reached.
				if(response.isSuccessful() && response.body().isSuccess()) {
					
					List<ChallengeFeedHashObject> hashlist = response.body().hashList;

					for (ChallengeFeedHashObject object : hashlist) {
						if (hashtagId == object.getHashtagID()) {
							hashtagSubject = object.getSubject();
							break;
						}
					}

					showHashtags(hashlist);
				}
			}
			
			@Override
			public void onFailure(Call<ResChallengeFeedHashList> call, Throwable t) {
				
			}
		});
	}

	/**
	 * @param hashlist 피드 해쉬테그 리스트
	 */
	private void showHashtags(List<ChallengeFeedHashObject> hashlist) {
		tagTitleText.setVisibility(View.VISIBLE);
		tagRecyclerView.setVisibility(View.VISIBLE);
		// A single-row horizontal grid, so tags scroll sideways.
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
		layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);

		// The adapter receives the current hashtagId for its initial selection; each tap updates
		// both hashtagId and hashtagSubject before marking the tapped item.
		tagAdapter = new HashtagAdapter(this, R.layout.feed_runday_tag_item, hashlist, hashtagId,
				new ItemClickListener<ChallengeFeedHashObject>() {
					@Override
					public void onClick(ChallengeFeedHashObject value) {
						hashtagId = value.getHashtagID();
						hashtagSubject = value.getSubject();
						tagAdapter.selectHashtag(value);
					}
				});
		tagRecyclerView.setNestedScrollingEnabled(false);
		tagRecyclerView.setLayoutManager(layoutManager);
		tagRecyclerView.setAdapter(tagAdapter);

	}

	/**
	 * @return 비어 있는 필드 이름을 쉼표로 이은 문자열, 없으면 빈 문자열
	 */
	private String buildMissingFieldsMessage() {
		// Example: feed mode with both fields empty gives text_5462, then a comma, then text_5463;
		// in reply mode index 0 is skipped, so only the content name can appear.
		String msg = "";
		int count = 0;
		for (int i = 0; i < fieldEmpty.length; ++i) {
			if (isFeedEdit || i != modeFeed) {
				if (fieldEmpty[i]) {
					if (0 == count) {
						msg += getResources().getString(fieldNameIds[i]);
					} else {
						msg += ", " + getResources().getString(fieldNameIds[i]);
					}
					++count;
				}
			}
		}
		return msg;
	}

	private List<File> getImageFiles() {
		// Returns null, not an empty list, when no path's parent directory exists, so a post
		// without photos passes null to the API. Only the parent directory is checked, not the
		// file.
		List<File> files = null;
		for (ImageItem f : imagePaths) {
			File file = new File(f.getPath());
			if (file.getParentFile().exists()) {
				if (null == files) {
					files = new ArrayList<>();
				}
				files.add(file);
			}
		}
		return files;
	}

	private boolean isChallengeCertification() {
		// True when the subject equals the fixed literal or localized text 6519; false while no
		// subject is known.
		return null != hashtagSubject
				&& (hashtagSubject.equals("러닝인증") || hashtagSubject.equals(AppUtilKt.getLocalizedText(this, 6519)));
	}

	private void openImageGallery() {
		// The limit of 5 matches the "/5" count text, and the current selection is passed so the
		// gallery starts from it.
		Intent intent = new Intent(getActivity(), ImageGalleryActivity.class);
		intent.putExtra("extra_select_type", ImageGalleryActivity.ESelectType.FEED.ordinal());
		intent.putExtra("extra_image_select_limit_count", 5);
		intent.putExtra("extra_images_selected_path", imagePaths);
		startActivityForResult(intent, 8010);
	}

	private void returnResult() {
		// Feed mode returns title and content; reply mode returns the reply ID and content. Both
		// set RESULT_OK and close the screen.
		Intent i = new Intent();
		if (isFeedEdit) {
			i.putExtra("extra_feed_title", titleEdit.getText().toString());
			i.putExtra("extra_feed_content", contentEdit.getText().toString());
		} else {
			i.putExtra("extra_feed_comment_uid", replyObject.replyID);
			i.putExtra("extra_feed_content", contentEdit.getText().toString());
		}
		setResult(RESULT_OK, i);
		finish();
	}

	/**
	 * 피드 등록
	 */
	private void createFeed() {
		title = titleEdit.getText().toString();
		content = contentEdit.getText().toString();
		// The flag argument is 0 when feedTag equals localized text 5324 and 1 otherwise. The
		// image directory is deleted after any response, whether or not the post succeeded, and
		// kept on a network failure for a retry.
		CommunityApiClient.create(getContext()).writeChallengeFeed(
				user.getUid(),
				user.getAccessToken(),
				user.getLSeq(),
				challengeId,
				AppUtils.formatDateTime(new Date()),
				hashtagId,
				title, content,
				feedTag.equals(AppUtilKt.getLocalizedText(FeedEditActivity.this, 5324))?0:1,
				getImageFiles(), new Callback<ResChallengeFeedResult>() {
			@Override
			public void onResponse(Call<ResChallengeFeedResult> call, Response<ResChallengeFeedResult> response) {
				// For a certification hashtag, the result is returned only when the completion
				// popup's button is tapped. A non-successful HTTP status skips straight to the
				// directory deletion.
				if (response.isSuccessful()) {
					if (response.body().isSuccess()) {
						if (isChallengeCertification()) {
							popupManager.showChallengeComplete(new SingleClickListener() {
								@Override
								public void onSingleClick(View v) {
									returnResult();
								}
							});
						} else {
							returnResult();
						}
					} else {
						checkCommonError(null, response.body(), null, null);
					}
				}
				FileUtil.deleteDirectory(new File("data/data/com.lorrario.rundayfree/files/image/"));
			}

			@Override
			public void onFailure(Call<ResChallengeFeedResult> call, Throwable t) {
				// The image folder is kept for a retry.
			}
		});
	}

	/**
	 * 피드 수정
	 */
	private void updateFeed() {
		title = titleEdit.getText().toString();
		content = contentEdit.getText().toString();
		// && binds tighter than ||, so a hashtag change counts only when feedTag equals text 5324,
		// while a changed title, changed content or any newly picked image counts alone.
		// imagePaths starts empty, so picking even one photo marks an edit. With no change, the
		// result is returned without a network call.
		boolean isEdit = !feedObject.getTitle().equals(title) || !feedObject.getContent().equals(content)
				|| !imagePaths.isEmpty() || feedObject.getFeedHashtagID() != hashtagId
				&& feedTag.equals(AppUtilKt.getLocalizedText(this, 5324));

		if (isEdit) {
			CommunityApiClient.create(getContext()).updateChallengeFeed(
					user.getUid(),
					user.getAccessToken(),
					user.getLSeq(),
					challengeId,
					AppUtils.formatDateTime(new Date()),
					hashtagId,
					title, content,
					feedTag.equals(AppUtilKt.getLocalizedText(FeedEditActivity.this, 5324))?0:1,
					getImageFiles(), feedObject.getFeedID(), new Callback<ResChallengeFeedResult>() {
				@Override
				public void onResponse(Call<ResChallengeFeedResult> call,
									   Response<ResChallengeFeedResult> response) {
					if (response.body().isSuccess()) {
						// The completion popup shows only when the hashtag changed to a
						// certification tag; otherwise the result returns at once.
						if (feedObject.getFeedHashtagID() != hashtagId
								&& isChallengeCertification()) {
							// 테그 변경됨(인증일때)
							popupManager.showChallengeComplete(new SingleClickListener() {
								@Override
								public void onSingleClick(View v) {
									returnResult();
								}
							});
						} else {
							returnResult();
						}
					} else {
						checkCommonError(null, response.body(), null, null);
					}
					// The image directory is removed only when images were picked for this update.
					if (!imagePaths.isEmpty()) {
						FileUtil.deleteDirectory(new File("data/data/com.lorrario.rundayfree/files/image/"));
					}
				}


				@Override
				public void onFailure(Call<ResChallengeFeedResult> call, Throwable t) {
					// The image folder is kept for a retry.
				}


			});
		} else {
			returnResult();
		}
	}

	/**
	 * 피드 댓글 수정
	 */
	private void sendReply() {
		content = contentEdit.getText().toString();
		// Only the content is sent, keyed by the reply's replyID.
		CommunityApiClient.create(getContext()).updateChallengeFeedReply(
				user.getUid(),
				user.getAccessToken(),
				user.getLSeq(),
				AppUtils.formatDateTime(new Date()),
				replyObject.replyID,
				content,
				new Callback<ResChallengeReplyResult>() {


					@Override
					public void onResponse(Call<ResChallengeReplyResult> call,
							Response<ResChallengeReplyResult> response) {
						if (response.isSuccessful()) {
							// Success is recognized by Result 30000; any other result on a
							// successful HTTP response does nothing, and checkCommonError runs
							// only for a non-successful status.
							if (response.body().Result == 30000) {
								returnResult();
							}
						} else {
							checkCommonError(null, response.body(), null, null);
						}
					}

					@Override
					public void onFailure(Call<ResChallengeReplyResult> call, Throwable t) {

					}
				});

	}


}
