/*
 * Lets a crew member write a new crew feed post, edit an existing post, or edit a feed comment,
 * then sends the text to the server and hands the edited values back to the caller. setData reads
 * the mode from the intent: extra_is_feed_edit (default true) selects post mode, and in post mode
 * a missing extra_feed_obj means a new post, while comment mode needs extra_reply_obj. The save
 * menu runs an abuse check, then an empty-field check, then one of writeFeed, updateFeed or
 * updateReply, and each of these calls returnResult only when the response's Result is 30000.
 * Images can be attached only in post mode: the gallery result fills selectedImages, and
 * collectImageFiles turns that selection into files for upload.
 */
package com.lorrario.rundayfree.ui.app.crew.view.activity;

import android.app.Dialog;
import android.app.Activity;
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
import androidx.appcompat.app.AlertDialog;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.ResFeedWrite;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.data.FeedObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.data.FeedReplyObject;
import com.lorrario.rundayfree.common.util.FileUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.app.record.image.gallery.view.activity.ImageGalleryActivity;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.network.CommunityApiClient;
import gallery.ImageItem;
import app.version.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util.SingleClickListener;

/**
 * <pre>
 * 러닝크루피드 글 작성/ 글 수정/ 코멘트 수정 만 사용하게끔 해둠
 * 이미지첨부는 피드글 수정/작성에서만 가능함!!
 *
 */
public class CrewFeedEditActivity extends BaseActivity
{
	Context context;
	EditText etFeedTitle;
	EditText etFeedContent;

	//이미지 선택 갯수 text
	TextView tvPhotoSelectCount;
	FrameLayout flPhoto;

	/**
	 * Images chosen in the gallery. Each RESULT_OK from the gallery replaces the whole list, and
	 * collectImageFiles reads it at upload time.
	 */
	ArrayList<ImageItem> selectedImages;
	/**
	 * Set when any gallery result arrives. After that, updateFeed stops resending the post's
	 * existing image list.
	 */
	boolean imagesChanged;

	int crewId;
	String title;
	String content;
	/**
	 * True for writing or editing a post, false for editing a comment. It decides whether the
	 * title and photo button show, which fields are checked for emptiness and which API is called.
	 */
	boolean isFeedEdit;

	FeedReplyObject replyObject;
	/**
	 * The post being edited. A null value in post mode means a new post, which makes the save path
	 * pick writeFeed over updateFeed and sets the action bar title.
	 */
	FeedObject feedObject;

	//경고창에 표시될 항목의 인덱스
	final int INDEX_TITLE = 0;
	/**
	 * Indexes into checkedItems and checkedItemNameIds. setData sizes both arrays to 2.
	 */
	final int INDEX_CONTENT = 1;

	//항목별로 비어 있는지 여부를 담는 배열
	boolean[] checkedItems;
	//검사항목 이름 리소스 id
	int[] checkedItemNameIds;

	@Override
	protected int setLayout()
	{
		return R.layout.crew_feed_edit_act;
	}

	@Override
	protected Activity useActivityStack()
	{
		return this;
	}

	/**
	 * <pre>
	 * 입력된 글에 부적절한 내용이 있는지 여부를 체크 한다.
	 */
	private boolean isAbusiveText(EditText editText)
	{
		return mAppData.containsAbuse(getContext(), editText.getText().toString());
	}//-- end isAbusiveText()

	/**
	 * The title is checked only in post mode, because the title field is hidden for comments. Once
	 * the title is flagged, the content check is skipped and true is returned.
	 */
	private boolean hasAbusiveInput()
	{
		boolean isAbusiveText = false;
		if(isFeedEdit)
			isAbusiveText = isAbusiveText(etFeedTitle);

		if(!isAbusiveText)//제목에 부적절한 내용이 없을때만
			isAbusiveText = isAbusiveText(etFeedContent);

		return isAbusiveText;
	}

	@Override
	public void onBackPressedCallback()
	{
		handleBackRequest();
	}

	/**
	 * 입력된 항목이 있으면 종료 확인창을, 없으면 바로 종료한다.
	 */
	private void handleBackRequest()
	{
		updateEmptyFlags();

		// A false entry in checkedItems means that field has text, so any false flag counts as
		// input worth confirming before leaving.
		boolean hasInput = false;
		for(boolean checkedItem : checkedItems)
		{
			if(!checkedItem)
			{
				hasInput = true;
				break;
			}
		}

		if(hasInput)
		{
			showExitDialog();
		}
		else
		{
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		context = this;
		etFeedTitle = findViewById(R.id.etFeedTitle);
		etFeedContent = findViewById(R.id.etFeedContent);
		tvPhotoSelectCount = findViewById(R.id.tvPhotoSelectCount);
		flPhoto = findViewById(R.id.flPhoto);

		// These reads rely on setData having already filled isFeedEdit, title and content. This
		// method never calls setData itself.
		if(isFeedEdit)
		{
			flPhoto.setVisibility(View.VISIBLE);
			flPhoto.setOnClickListener(new SingleClickListener()
			{
				@Override
				public void onSingleClick(View view)
				{
					openImageGallery();
				}
			});
		}
		else
		{
			flPhoto.setVisibility(View.GONE);
		}

		// The action bar title and the restored text both depend on the mode and on the objects
		// passed in the intent.
		setupActionBar();
		restoreContent();
		restoreTitle();
	}

	@Override
	protected void setData()
	{
		selectedImages = new ArrayList<>();

		// Two slots, addressed by INDEX_TITLE and INDEX_CONTENT; a true value means that field is
		// empty.
		checkedItems = new boolean[2];

		checkedItemNameIds = new int[checkedItems.length];
		checkedItemNameIds[INDEX_TITLE] = R.string.text_5462;
		checkedItemNameIds[INDEX_CONTENT] = R.string.text_5463;

		Intent intent = getIntent();
		if(intent != null)
		{
			crewId = intent.getIntExtra("extra_crew_id", -1);
			feedObject = intent.getParcelableExtra("extra_feed_obj");
			// With no extra present, the screen defaults to post mode.
			isFeedEdit = getIntent().getBooleanExtra("extra_is_feed_edit", true);

			if(isFeedEdit)
			{
				if(feedObject != null)
				{
					title = feedObject.getTitle();
					content = feedObject.getContent();
				}
			}
			else
			{
				// Comment mode takes its text from extra_reply_obj and leaves title null. The
				// reply ID is needed later by updateReply and returnResult.
				replyObject = getIntent().getParcelableExtra("extra_reply_obj");
				content = replyObject.getContent();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.crew_feed_edit_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return menuSingleClickListener.onMenuClick(() ->
		{
			switch(item.getItemId())
			{
				case android.R.id.home:
					handleBackRequest();
					break;
				case R.id.community_feed_edit:
					// Order matters here: the abuse check runs first, and the empty flags are
					// refreshed from the current fields before hasEmptyField reads them.
					if(hasAbusiveInput())
					{
						showCrewAbuseError();
						return false;
					}

					updateEmptyFlags();

					if(hasEmptyField())
					{
						showEmptyFieldDialog();
					}
					else
					{
						if(isFeedEdit)
						{
							if(feedObject == null)
							{//피드 작성
								writeFeed();
							}
							else
							{//피드 수정
								updateFeed();
							}
						}
						else
						{
							updateReply();
						}
					}

					break;
			}

			// False is returned whether or not a save started, because saving finishes later in
			// the network callbacks.
			return false;
		});
	}

	/**
	 * <pre>
	 * 전달받은 글 내용을 본문에 넣는다
	 */
	private void restoreContent()
	{
		etFeedContent.setText(content);
	}

	private void restoreTitle()
	{
		if(!isFeedEdit)
		{
			etFeedTitle.setVisibility(View.GONE);
			return;
		}

		etFeedTitle.setText(title);
	}

	/**
	 * 각각의 경고창 배열에 항목이 비었는지를 체크한다.
	 */
	private void updateEmptyFlags()
	{
		// In comment mode the title flag is forced to false, since the title field is hidden.
		// Example: post mode with the title "Run" and an empty body gives {false, true}.
		checkedItems[INDEX_TITLE] = isFeedEdit && etFeedTitle.getText().length() == 0;
		checkedItems[INDEX_CONTENT] = etFeedContent.getText().length() == 0;
	}

	/**
	 * 경고창 배열에 빈 항목이 있는지 여부에한 리턴 값을 도출해 낸다.
	 */
	private boolean hasEmptyField()
	{
		for(boolean checkedItem : checkedItems)
		{
			if(checkedItem)
				return true;
		}

		return false;
	}

	/**
	 * 경고창 배열에 빈 항목이 있을때 경고창에 표시할 텍스트항목을 조합한다.
	 */
	private String buildEmptyFieldMessage()
	{
		// Joins the names of flagged fields with ", " in index order. When both fields are empty
		// in post mode, the result is the title name, ", ", then the content name. Comment mode
		// skips index 0, so only the content name can appear. An empty string is returned when
		// nothing is flagged.
		String message = "";
		int cnt = 0;
		for(int i = 0; i < checkedItems.length; i++)
		{
			if(isFeedEdit)
			{
				if(!checkedItems[i])
					continue;

				if(cnt == 0)
				{
					message += getResources().getString(checkedItemNameIds[i]);
				}
				else
				{
					message += ", " + getResources().getString(checkedItemNameIds[i]);
				}

				cnt++;
			}
			else
			{
				if(!checkedItems[i])
					continue;

				if(i == 0)
				{
					continue;
				}

				if(cnt == 0)
				{
					message += getResources().getString(checkedItemNameIds[i]);
				}
				else
				{
					message += ", " + getResources().getString(checkedItemNameIds[i]);
				}

				cnt++;
			}
		}

		return message;
	}

	/**
	 * 저장하지 않고 Activity를 종료 하기전에 보여줄 Dialog box 를 생성하여 보여준다.
	 */
	private void showExitDialog()
	{
		// The message lists the names of the empty fields. Confirming finishes the screen without
		// saving, while the negative button and the empty back-key callback leave it open.
		Dialog dialog = new PopupManager(this).createDialog(1085, buildEmptyFieldMessage(), new MaterialDialog.ButtonCallback()
		{
			@Override
			public void onPositive(AlertDialog dialog)
			{
				super.onPositive(dialog);
				finish();
			}

			@Override
			public void onNegative(AlertDialog dialog)
			{
				super.onNegative(dialog);
			}
		}, new MaterialDialog.BackCallBack()
		{
			@Override
			public void doBackKeyClick()
			{

			}
		});
		dialog.show();
	}

	/**
	 * 빈 항목이 있을때 알려줄 Dialog box 를 생성하여 보여준다.
	 */
	private void showEmptyFieldDialog()
	{
		// Only informs the user. Neither button nor the back-key callback changes any state, so
		// the screen stays open for the fields to be filled.
		Dialog dialog = new PopupManager(this).createDialog(1078, buildEmptyFieldMessage(), new MaterialDialog.ButtonCallback()
		{
			@Override
			public void onPositive(AlertDialog dialog)
			{
				super.onPositive(dialog);
			}

			@Override
			public void onNegative(AlertDialog dialog)
			{
				super.onNegative(dialog);
			}
		}, new MaterialDialog.BackCallBack()
		{
			@Override
			public void doBackKeyClick()
			{
			}
		});
		dialog.show();
	}

	private void openImageGallery()
	{
		// Opens the gallery in feed mode with a cap of 5 images and passes the current selection.
		// The result comes back in onActivityResult under request code 8010.
		Intent i = new Intent(getActivity(), ImageGalleryActivity.class);
		i.putExtra("extra_select_type", ImageGalleryActivity.ESelectType.FEED.ordinal());
		i.putExtra("extra_image_select_limit_count", 5);
		i.putExtra("extra_images_selected_path", selectedImages);
		startActivityForResult(i, 8010);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode)
		{
			case 8010://이미지 갤러리
			case 8011:
			{
				// Only RESULT_OK is handled. Any other result leaves the selection and the count
				// label unchanged.
				if(resultCode == Activity.RESULT_OK)
				{
					ArrayList<ImageItem> images = data.getParcelableArrayListExtra("extra_add_feed_images_path");

					// The returned list replaces the selection rather than adding to it, so each
					// gallery result is the complete new set.
					selectedImages.clear();
					selectedImages.addAll(images);

					imagesChanged = true;

					List<ImageItem> uriList = data.getParcelableArrayListExtra("extra_add_feed_images_path");

					// Example: picking three images shows "3", and picking none hides the label.
					if(uriList.size() == 0)
					{
						tvPhotoSelectCount.setVisibility(View.GONE);
					}
					else
					{
						tvPhotoSelectCount.setVisibility(View.VISIBLE);
						tvPhotoSelectCount.setText("" + uriList.size());
					}
				}
			}
			break;
		}
	}

	/**
	 * <pre>
	 * 	writeFeed, updateFeed 에서 전송할 이미지 파일 목록을 만든다.
	 * 	첨부할 파일이 없으면 null 을 리턴한다.
	 */
	private List<File> collectImageFiles()
	{
		// Keeps each selected path whose parent folder exists. Returns null rather than an empty
		// list when none qualify, for example when nothing is selected.
		List<File> files = null;

		for(ImageItem item : selectedImages)
		{
			File file = new File(item.getPath());
			if(file.getParentFile().exists())//상위 폴더가 존재하면
			{
				if(files == null)
				{//list file 기본 객체만 생성
					files = new ArrayList<>();
				}

				files.add(file);
			}
		}

		return files;
	}

	private void returnResult()
	{
		Intent intent = new Intent();
		// Post mode returns the title and content. Comment mode returns the reply ID and content,
		// so the caller can update its copy without reloading.
		if(isFeedEdit)
		{
			intent.putExtra("extra_feed_title", etFeedTitle.getText().toString());
			intent.putExtra("extra_feed_content", etFeedContent.getText().toString());
		}
		else
		{
			intent.putExtra("extra_feed_comment_uid", replyObject.getReplyID());
			intent.putExtra("extra_feed_content", etFeedContent.getText().toString());
		}

		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	private void updateFeed()
	{
		title = etFeedTitle.getText().toString();
		content = etFeedContent.getText().toString();

		// Stays null when the user picked images in this session. Otherwise the post's existing
		// image list is sent as it is, and collectImageFiles yields null because the selection is
		// still empty.
		List<String> changedImages = null;

		if(feedObject != null && !imagesChanged)
		{
			changedImages = feedObject.getFeedImages();
		}

		// feedObject is non-null here, because onOptionsItemSelected calls this method only when
		// it is set.
		CommunityApiClient.create(getContext())
			.updateCrewFeed(user.getUid()
				, user.getAccessToken()
				, user.getLSeq()
				, crewId
				, feedObject.getFeedID()
				, title
				, content
				, 0
				, changedImages
				, collectImageFiles()
				, new Callback<ApiResponse>()
			{
				@Override
				public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response)
				{
					if(response.isSuccessful())
					{
						ApiResponse res = response.body();
						// Any other Result, or an unsuccessful HTTP response, leaves the screen
						// open with no message.
						if(res.Result == 30000)
							returnResult();
					}

					// The image folder is cleared after every response, success or not. On a
					// network failure it is kept for a retry. finish() in returnResult does not
					// stop this line from running.
					FileUtil.deleteDirectory(new File("data/data/com.lorrario.rundayfree/files/image/"));
				}

				@Override
				public void onFailure(Call<ApiResponse> call, Throwable t)
				{
					// The image folder is kept for a retry.
				}
			});
	}

	private void writeFeed()
	{
		title = etFeedTitle.getText().toString();
		content = etFeedContent.getText().toString();

		CommunityApiClient.create(getContext())
			.writeCrewFeed(user.getUid()
				, user.getAccessToken()
				, user.getLSeq()
				, crewId
				, title
				, content
				, 0
				, collectImageFiles()
				, new Callback<ResFeedWrite>()
			{
				@Override
				public void onResponse(Call<ResFeedWrite> call, Response<ResFeedWrite> response)
				{
					if(response.isSuccessful())
					{
						ResFeedWrite res = response.body();
						if(res.Result == 30000)
							returnResult();
					}

					// The image folder is cleared after every server response, whatever its
					// result. onFailure leaves it in place.
					FileUtil.deleteDirectory(new File("data/data/com.lorrario.rundayfree/files/image/"));
				}

				@Override
				public void onFailure(Call<ResFeedWrite> call, Throwable t)
				{
					// The image folder is kept for a retry.
				}
			});
	}

	private void updateReply()
	{
		content = etFeedContent.getText().toString();

		// Sends only the reply ID and the new text. Comments involve no images and no folder
		// cleanup.
		CommunityApiClient.create(getContext())
			.updateFeedReply(user.getUid()
				, user.getAccessToken()
				, user.getLSeq()
				, replyObject.getReplyID()
				, content, new Callback<ApiResponse>()
			{
				@Override
				public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response)
				{
					if(response.isSuccessful())
					{
						ApiResponse res = response.body();
						// Finishes with the result only on Result 30000; other outcomes and
						// network failures leave the screen as it is.
						if(res.Result == 30000)
							returnResult();
					}
				}

				@Override
				public void onFailure(Call<ApiResponse> call, Throwable t)
				{

				}
			});
	}

	private void setupActionBar()
	{
		// Picks one of three titles: a new post when no feedObject was passed, an edited post when
		// one was, or a comment edit in comment mode.
		if(isFeedEdit)
		{
			//타이틀 세팅
			if(feedObject == null)
			{
				//피드 작성
				setTitle(AppUtilKt.getLocalizedText(this, 5348));
			}
			else
			{
				//피드 수정
				setTitle(AppUtilKt.getLocalizedText(this, 5333));
			}
		}
		else
		{
			//댓글 수정
			setTitle(AppUtilKt.getLocalizedText(this, 5346));
		}


		setBackButton(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The home indicator is a close icon. Pressing it goes through handleBackRequest, the same
		// as the back key.
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_popup_close_black);
	}

	@Override
	protected boolean useTopBar()
	{
		return true;
	}
}
