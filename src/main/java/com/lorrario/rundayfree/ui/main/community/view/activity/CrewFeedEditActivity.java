/*
 * Lets a crew member write a new feed post, edit an existing post, or edit a reply, depending on
 * the intent extras read in setData. onCreate then shows or hides the photo area and title field
 * and fills the fields with the loaded text. The edit menu action runs the abuse-word check first,
 * then the blank-field check. Only if both pass does it send one of three requests, chosen by
 * isFeed and by whether a feed object arrived. When the server result is 30000 the activity hands
 * the edited text back to its caller and finishes. Gallery picks are held in selectedImages and
 * turned into files only when the request is sent.
 */
package com.lorrario.rundayfree.ui.main.community.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.dialog.popup.PopupManager;
import com.lorrario.rundayfree.feature.common.listener.ClickCallback;
import com.lorrario.rundayfree.feature.main.record.image.gallery.model.ImageItem;
import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.api.CommunityApiClient;
import com.lorrario.rundayfree.network.retrofit.community.model.response.feed.ResFeedWrite;
import com.lorrario.rundayfree.network.retrofit.community.model.response.feed.data.FeedObject;
import com.lorrario.rundayfree.network.retrofit.community.model.response.feed.data.FeedReplyObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.main.record.image.gallery.view.activity.ImageGalleryActivity;
import com.lorrario.rundayfree.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CrewFeedEditActivity extends BaseActivity {

	// =======================================================
	// Fields
	// =======================================================

	int crewId;
	/**
	 * isFeed chooses between post and reply editing. imageChanged becomes true once the gallery
	 * returns a selection, and from then on updateFeed sends no original image list.
	 */
	boolean isFeed, imageChanged;
	FeedObject feed;
	FeedReplyObject reply;
	FrameLayout photoLayout;

	String title, content;
	EditText titleEdit, contentEdit;
	TextView photoCountView;
	ArrayList<ImageItem> selectedImages;

	/**
	 * Each checked[i] is true when field i is blank: index 0 is the title and index 1 is the
	 * content. titleResIds holds the field names for the same indexes, used when building popup
	 * text.
	 */
	int[] titleResIds;
	boolean[] checked;

	Context context;

	// =======================================================
	// Init
	// =======================================================

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;

		titleEdit = (EditText) findViewById(R.id.etFeedTitle);
		contentEdit = (EditText) findViewById(R.id.etFeedContent);
		photoCountView = (TextView) findViewById(R.id.tvPhotoSelectCount);
		photoLayout = (FrameLayout) findViewById(R.id.flPhoto);

		// 사진첨부
		if (isFeed) {
			// Only posts get the photo area; in reply mode it is hidden and openGallery can never
			// be reached.
			photoLayout.setVisibility(View.VISIBLE);
			photoLayout.setOnClickListener(new ClickCallback() {
				@Override
				public void onClick(View v) {
					openGallery();
				}
			});
		} else {
			photoLayout.setVisibility(View.GONE);
		}

		// These three calls read isFeed, feed, title and content, which setData fills from the
		// intent.
		setupTitleBar();
		restoreContent();
		setupTitleField();
	}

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
		return R.layout.crew_feed_edit_act;
	}

	/**
	 * Reads the crew id (default -1), an optional feed object and the edit mode. isFeed defaults
	 * to true, so a caller that passes only a crew id, as the list screen does, gets the new-post
	 * editor.
	 */
	@Override
	protected void setData() {
		selectedImages = new ArrayList<ImageItem>();

		// Two flags, title and content; the resource array takes its size from checked so the
		// indexes line up.
		checked = new boolean[2];
		titleResIds = new int[checked.length];
		titleResIds[0] = R.string.text_5462;
		titleResIds[1] = R.string.text_5463;

		Intent intent = getIntent();
		if (intent != null) {
			crewId = intent.getIntExtra("extra_crew_id", -1);

			feed = intent.getParcelableExtra("extra_feed_obj");

			isFeed = getIntent().getBooleanExtra("extra_is_feed_edit", true);

			if (isFeed) {
				if (feed != null) {
					title = feed.getTitle();
					content = feed.getContent();
				}
			} else {
				// In reply mode the reply object supplies the content, and title stays unset
				// because the title field is hidden.
				reply = getIntent().getParcelableExtra("extra_reply_obj");
				content = reply.getContent();
			}
		}
	}

	// =======================================================
	// Activity events
	// =======================================================

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request codes 8010 and 8011 are both accepted, and the gallery is started with 8010. The
		// returned list replaces the old selection completely, so images the user deselected drop
		// out.
		if ((requestCode == 8010 || requestCode == 8011) && resultCode == RESULT_OK) {
			ArrayList<ImageItem> images = data.getParcelableArrayListExtra("extra_add_feed_images_path");
			selectedImages.clear();
			selectedImages.addAll(images);

			imageChanged = true;

			List<ImageItem> items = data.getParcelableArrayListExtra("extra_add_feed_images_path");
			// The badge is hidden for an empty selection and otherwise shows the count; for
			// example, three images shows "3".
			if (items.size() == 0) {
				photoCountView.setVisibility(View.GONE);
			} else {
				photoCountView.setVisibility(View.VISIBLE);
				photoCountView.setText("" + items.size());
			}
		}
	}

	/**
	 * Back goes through the same discard check as the close icon in the title bar.
	 */
	@Override
	public void onBackPressed() {
		handleClose();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.crew_feed_edit_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			handleClose();
			break;
		// Order matters: the abuse check runs before the blank check, and a request is sent only
		// after both pass. With isFeed true, a null feed means a new post and a present feed means
		// an update. Reply mode always updates the reply.
		case R.id.community_feed_edit:
			if (hasAbusiveText()) {
				showCrewAbuseError();
			} else {
				updateCheckState();
				if (hasChecked()) {
					showEmptyWarning();
					break;
				}

				if (isFeed) {
					if (feed == null) {
						writeFeed();
						break;
					} else {
						updateFeed();
						break;
					}
				} else {
					updateReply();
				}
			}
			break;
		}
		// Returns false for every item, including the ones handled above.
		return false;
	}

	// =======================================================
	// Network
	// =======================================================

	private void updateFeed() {
		// Uses the field text at send time, not the values loaded in setData.
		title = titleEdit.getText().toString();
		content = contentEdit.getText().toString();

		// The response branch finishes only when response.d() holds and the result equals 30000.
		// Both branches then delete the local image folder, whatever the outcome.
		k.d<BaseResponse> cb = new k.d<BaseResponse>() {
			@Override
			public void a(k.b<BaseResponse> call, k.l<BaseResponse> response) {
				if (response.d() && response.a().getResult() == 30000) {
					finishWithResult();
				}
				FileUtil.deleteDirectory(new File("data/data/com.lorrario.rundayfree/files/image/"));
			}

			@Override
			public void a(k.b<BaseResponse> call, Throwable t) {
				FileUtil.deleteDirectory(new File("data/data/com.lorrario.rundayfree/files/image/"));
			}
		};

		// If the gallery was never touched, the feed's existing image list is passed along with
		// the files. After a new selection null is passed instead, and only the files from
		// imageFiles() go out.
		List<String> originImages = null;
		if (feed != null) {
			if (!imageChanged) {
				originImages = feed.getFeedImages();
			}
		}

		CommunityApiClient.getInstance(getContext()).updateFeed(user.getUid(), user.getAccessToken(), user.getLSeq(), crewId, feed.getFeedID(), title, content, 0, originImages, imageFiles(), cb);
	}

	private void writeFeed() {
		title = titleEdit.getText().toString();
		content = contentEdit.getText().toString();

		// Same callback shape as updateFeed: it finishes on result 30000, and both branches delete
		// the image folder.
		k.d<ResFeedWrite> cb = new k.d<ResFeedWrite>() {
			@Override
			public void a(k.b<ResFeedWrite> call, k.l<ResFeedWrite> response) {
				if (response.d() && response.a().getResult() == 30000) {
					finishWithResult();
				}
				FileUtil.deleteDirectory(new File("data/data/com.lorrario.rundayfree/files/image/"));
			}

			@Override
			public void a(k.b<ResFeedWrite> call, Throwable t) {
				FileUtil.deleteDirectory(new File("data/data/com.lorrario.rundayfree/files/image/"));
			}
		};
		CommunityApiClient.getInstance(getContext()).writeFeed(user.getUid(), user.getAccessToken(), user.getLSeq(), crewId, title, content, 0, imageFiles(), cb);
	}

	private void updateReply() {
		content = contentEdit.getText().toString();

		// Only a result of 30000 finishes the screen; other results and failures leave it open
		// without any message.
		k.d<BaseResponse> cb = new k.d<BaseResponse>() {
			@Override
			public void a(k.b<BaseResponse> call, k.l<BaseResponse> response) {
				if (response.d() && response.a().getResult() == 30000) {
					finishWithResult();
				}
			}

			@Override
			public void a(k.b<BaseResponse> call, Throwable t) {

			}
		};
		CommunityApiClient.getInstance(getContext()).updateFeedReply(user.getUid(), user.getAccessToken(), user.getLSeq(), reply.getReplyID(), content, cb);
	}

	// =======================================================
	// Utility
	// =======================================================

	private void restoreContent() {
		contentEdit.setText(content);
	}

	// 비어 있는 입력 항목을 표시한다.
	private void updateCheckState() {
		// For replies checked[0] is always false, because the title field is hidden there.
		checked[0] = isFeed && titleEdit.getText().length() == 0;
		checked[1] = contentEdit.getText().length() == 0;
	}

	private void setupTitleField() {
		if (!isFeed) {
			titleEdit.setVisibility(View.GONE);
		} else {
			titleEdit.setText(title);
		}
	}
	
	/**
	 * Sets one of three titles: a new post (feed null), an edited post, or an edited reply. It
	 * also replaces the home indicator with a close icon.
	 */
	private void setupTitleBar() {
		if (isFeed) {
			if (feed == null) {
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
	 * 사진첨부 갤러리 화면으로 이동한다.
	 */
	private void openGallery() {
		// Allows at most 5 images and sends the current selection along. The result comes back to
		// onActivityResult under request code 8010.
		Intent intent = new Intent(getActivity(), ImageGalleryActivity.class);
		intent.putExtra("extra_select_type", ImageGalleryActivity.ESelectType.FEED.ordinal());
		intent.putExtra("extra_image_select_limit_count", 5);
		intent.putExtra("extra_images_selected_path", selectedImages);
		startActivityForResult(intent, 8010);
	}

	/**
	 * 텍스트 데이터가 입력되어 있으면 종료시 팝업을 띄워 사용자에게 선택을 요청한다.
	 */
	private void handleClose() {
		// Asks before closing when any field has text. For example, a post titled "Run" with empty
		// content gives checked = {false, true}, so ask becomes true and the discard popup opens.
		// If both fields are blank, the screen finishes at once.
		updateCheckState();
		boolean ask = false;
		for (boolean c : checked) {
			if (!c) {
				ask = true;
				break;
			}
		}

		if (ask) {
			showDiscardDialog();
		} else {
			finish();
		}
	}

	/**
	 * Reads the fields again rather than title and content. A post returns its title and content;
	 * a reply returns its reply id and content.
	 */
	private void finishWithResult() {
		Intent res = new Intent();
		if (isFeed) {
			res.putExtra("extra_feed_title", titleEdit.getText().toString());
			res.putExtra("extra_feed_content", contentEdit.getText().toString());
		} else {
			res.putExtra("extra_feed_comment_uid", reply.getReplyID());
			res.putExtra("extra_feed_content", contentEdit.getText().toString());
		}
		setResult(RESULT_OK, res);

		finish();
	}

	/**
	 * The title is checked only for posts, and the content is checked only when the title passed.
	 */
	private boolean hasAbusiveText() {
		boolean abusive = false;
		if (isFeed) {
			abusive = containsAbuse(titleEdit);
		}

		if (!abusive) {
			abusive = containsAbuse(contentEdit);
		}
		return abusive;
	}

	/**
	 * True as soon as any field is flagged blank by updateCheckState, which must run first.
	 */
	private boolean hasChecked() {
		boolean empty = false;
		for (boolean b : checked) {
			if (b) {
				empty = true;
				break;
			}
		}
		return empty;
	}

	private boolean containsAbuse(EditText et) {
		return mAppData.containsAbuseWord(getContext(), et.getText().toString());
	}
	
	/**
	 * Keeps an item only when the parent directory of its path exists. Returns null rather than an
	 * empty list when nothing is kept, which includes an empty selection.
	 */
	private List<File> imageFiles() {
		List<File> images = null;
		for (ImageItem item : selectedImages) {
			File file = new File(item.getPath());
			if (file.getParentFile().exists()) {
				if (images == null) {
					images = new ArrayList<File>();
				}
				images.add(file);
			}
		}
		return images;
	}

	// =======================================================
	// Popups
	// =======================================================

	private void showDiscardDialog() {
		// Popup 1085 lists the blank field names. The positive button finishes without saving, the
		// negative button only calls the base callback, and the back key does nothing.
		PopupManager popmgr = new PopupManager(this);
		popmgr.createDialog(1085, buildCheckedNames(), new MaterialDialog.ButtonCallback() {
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
	 * Popup 1078 lists the blank fields. Neither button closes the screen, so the user stays on it
	 * to fill them in.
	 */
	private void showEmptyWarning() {
		PopupManager popmgr = new PopupManager(this);
		popmgr.createDialog(1078, buildCheckedNames(), new MaterialDialog.ButtonCallback() {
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
	 * 비어 있는 입력 항목 이름을 쉼표로 연결한다.
	 */
	private String buildCheckedNames() {
		// Joins the names of the flagged fields with ", ", and skips index 0 in reply mode. For
		// example, a post with both fields blank gives the two names separated by a comma. A post
		// with only the content blank gives just the content name, with no leading comma, because
		// realIndex is still 0.
		String names = "";
		int realIndex = 0;
		for (int i = 0; i < checked.length; i++) {
			if ((isFeed || !isFeed && i != 0) && checked[i]) {
				if (realIndex == 0) {
					names += getResources().getString(titleResIds[i]);
				} else {
					names += ", " + getResources().getString(titleResIds[i]);
				}
				++realIndex;
			}
		}
		return names;
	}
}
