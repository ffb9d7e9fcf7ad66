/*
 * Shows one challenge feed post in full and lets the user like it, comment on it, and edit,
 * delete, hide or report it or its replies. onCreate builds the views and calls loadFeed. A
 * successful load stores feedObject, then bindFeed fills the screen and the first pages of likes
 * and replies are requested. Later actions send their request and then either reload the feed,
 * reload page 0 of the replies, patch one row, or finish with a result. The shared flag hasChanged
 * decides whether leaving returns the modified feed or RESULT_CANCELED. The shared flag canReply,
 * set in bindFeed, gates commenting and editing.
 */
package com.lorrario.rundayfree.ui.app.challenge.view.feed.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeLikeObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeReplyObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.ResChallengeFeedBlind;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.ResChallengeFeedDetail;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.ResChallengeFeedLike;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.ResChallengeLikeList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.ResChallengeReplyList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.ResChallengeReplyResult;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.data.ChallengeFeedObject;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.ui.app.challenge.view.feed.model.FeedType;
import com.lorrario.rundayfree.ui.app.crew.view.activity.ImageDetailActivity;
import com.lorrario.rundayfree.ui.app.other.race.view.activity.RaceReportActivity;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.CustomViewPager;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;
import com.lorrario.rundayfree.ui.common.view.component.viewpagerindicator.CirclePageIndicator;

import app.challenge.adapter2.FeedImagePagerAdapter;
import app.challenge.adapter2.FriendListAdapter;
import app.challenge.adapter2.ReplyAdapter;
import app.network.CommunityApiClient;
import listener.ItemClickListener;
import listener.ChallengeReplyEditListener;
import app.version.ApiResponse;
import app.locale.EndlessRecyclerListener;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import logging.Logger;
import util.SingleClickListener;

/**
 * Screen for one feed post. It is the ReplyAdapter's edit listener, so row menus come back through
 * onReplyEdit, and its click listener, so row clicks come back through onClick.
 */
public class FeedDetailActivity extends BaseActivity implements ChallengeReplyEditListener, ItemClickListener<ChallengeReplyObject> {

	private ImageView likeButton;
	private TextView timeView;
	private TextView titleView;
	private TextView contentView;
	private TextView likeCountView;
	private FrameLayout commentLayout;
	private RecyclerView commentList;
	private ViewGroup disableReplyView;
	/**
	 * Stays null until initReplyList builds it on the first reply page. postReply sets it back to
	 * null so that the next load builds a fresh list.
	 */
	@Nullable
	private ReplyAdapter replyAdapter;
	/**
	 * Non-null only while the like-friends dialog is open; its dismiss listener clears it again.
	 * loadLikes checks it so that the like text can still be refreshed with no dialog shown.
	 */
	@Nullable
	private FriendListAdapter likeAdapter;
	/**
	 * Kept from onCreateOptionsMenu so that bindFeed can clear and re-inflate the menu once the
	 * feed's role flags are known.
	 */
	private Menu optionsMenu;
	private EditText commentInput;
	private Button sendButton;
	private CustomViewPager imagePager;
	private TextView imageCountView;
	private CirclePageIndicator pageIndicator;
	private TextView nicknameView;
	private PhotoView profileView;
	private LinearLayout infoLayout;
	// Hides the image page counter
	private final Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(@NonNull Message message) {
			imageCountView.setVisibility(View.GONE);
			return false;
		}
	});
	/**
	 * Posted with a 3000 ms delay and removed again on each page change, so the counter hides 3
	 * seconds after the last swipe.
	 */
	private final Runnable hideImageCountTask = () -> hideImageCount();
	/**
	 * Set by a like, a new or edited reply, or a deleted reply. When true, back and home finish
	 * through finishWithResult(false), so the caller receives the updated feed.
	 */
	boolean hasChanged = false;
	/**
	 * The activity's own list of loaded replies, kept beside the adapter's items. Index lookups
	 * and in-place content edits go through this list.
	 */
	private List<ChallengeReplyObject> replies;
	@Nullable
	private ChallengeFeedObject feedObject = null;
	private int feedId;
	private int challengeId;
	private String feedTag;
	private boolean isHost;
	/**
	 * Starts true so that input is allowed before the first load; bindFeed recomputes it from the
	 * feed's end date.
	 */
	private boolean canReply = true;

	/**
	 * Takes an index from indexOfReply; -1 means not found and changes nothing. The adapter is
	 * handed the shortened list before notifyItemRemoved, so its item count already matches when
	 * the removal animates.
	 */
	private void removeReply(int index) {
		if (index != -1) {
			replies.remove(index);
			replyAdapter.setItems(replies);
			replyAdapter.notifyItemRemoved(index);
		}
	}

	/**
	 * Depends on ChallengeReplyObject equality and returns -1 when the reply is not in the list.
	 */
	private int indexOfReply(ChallengeReplyObject reply) {
		return replies.indexOf(reply);
	}

	/**
	 * Cuts to maxText characters and appends two dots. With max 8, "abcdefghij" becomes
	 * "abcdefgh..", while an 8-character name stays unchanged.
	 */
	private String ellipsize(String text, int maxText) {
		return text.length() > maxText ? text.substring(0, maxText).concat("..") : text;
	}

	/**
	 * Wires the comment box and reply list. The "replies closed" view starts GONE until
	 * updateCommentVisibility runs after the feed loads.
	 */
	private void initCommentViews() {
		commentLayout = (FrameLayout) findViewById(R.id.flFeedComment);
		commentInput = (EditText) findViewById(R.id.etFeedComment);
		commentList = (RecyclerView) findViewById(R.id.rvFeedComment);
		commentList.setHasFixedSize(true);
		commentList.setItemAnimator(null);

		sendButton = (Button) findViewById(R.id.btSendFeedComment);
		sendButton.setOnClickListener(view -> sendComment(view));
		disableReplyView = (ViewGroup) findViewById(R.id.vgDisableReply);
		disableReplyView.setVisibility(View.GONE);
	}

	private void initInfoViews() {
		nicknameView = (TextView) findViewById(R.id.tvFeedNickname);
		timeView = (TextView) findViewById(R.id.tvFeedTime);
		titleView = (TextView) findViewById(R.id.tvFeedTitle);
		contentView = (TextView) findViewById(R.id.tvFeedContent);
	}

	/**
	 * The like icon toggles the like on the server. The like count text opens the list of likers
	 * only when the loaded feed has at least one like.
	 */
	private void initLikeViews() {
		likeButton = (ImageView) findViewById(R.id.ivFeedLike);
		likeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				likeFeed();
			}
		});
		likeCountView = (TextView) findViewById(R.id.tvFeedLike);
		likeCountView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (feedObject != null && feedObject.getLikeCount() > 0) {
					Logger.debug("좋아요 한 친구 있음");
					showLikeFriendsDialog();
				} else {
					Logger.debug("좋아요 한 친구 없음");
				}
			}
		});
	}

	/**
	 * Sizes the author row from the screen width: the avatar is a square of 15% of it and the info
	 * block takes 85% with a 12 dp left margin. At 1080 px that gives a 162 px avatar and a 918 px
	 * info block. The image pager views are also looked up here.
	 */
	private void initProfileViews() {

		profileView = findViewById(R.id.pvProfile);
		infoLayout = findViewById(R.id.llFeedDetailInfo);
		int profileSize = (int) (dm.widthPixels * 0.15);
		LinearLayout.LayoutParams profileParams = new LinearLayout.LayoutParams(profileSize, profileSize);
		profileView.setLayoutParams(profileParams);

		int infoWidth = (int) (dm.widthPixels * 0.85);
		LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(infoWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		infoParams.leftMargin = (int) AppUtil.dpToPx(context, 12.0F);
		infoParams.gravity = Gravity.CENTER_VERTICAL;
		infoLayout.setLayoutParams(infoParams);
		infoLayout.setGravity(Gravity.CENTER_VERTICAL);

		profileView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(feedObject != null)
					openProfile(feedObject.getIsOwner(), feedObject.getUserID());

			}
		});

		imagePager = (CustomViewPager) findViewById(R.id.vpImg);
		imageCountView = (TextView) findViewById(R.id.tvImg);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicatorImg);

	}

	/**
	 * The title starts as feedTag from the intent; bindFeed later replaces it with a localized
	 * title.
	 */
	private void initToolbar() {
		setTitle(feedTag);
		setBackButton(true);
	}

	/**
	 * Posting is refused with dialog 1216 once canReply is false, and empty input is ignored. Text
	 * that containsAbuse flags is not sent. Otherwise the request goes out, then the keyboard is
	 * hidden and the box cleared. Toggling focusable off and on drops focus from the field.
	 */
	private void sendComment(View view) {
		if (canReply) {
			if (commentInput.getText().length() > 0) {
				if (mAppData.containsAbuse(getContext(), commentInput.getText().toString())) {
					showFeedAbuseError();
					return;
				}
				postReply(commentInput.getText().toString());
				AppUtils.hideKeyboard(getContext(), commentInput);
				commentInput.getText().clear();
				setEditable(commentInput, false);
				setEditable(commentInput, true);
			}
		} else {
			popupManager.createDialog(1216).show();
		}
	}

	/**
	 * Goes through the handler so that the counter is hidden in handleMessage.
	 */
	private void hideImageCount() {
		handler.sendEmptyMessage(0);
	}

	/**
	 * Finds the reply by replyID and rewrites its content in place, then redraws only that row. An
	 * id that matches nothing, such as the -1 default from onActivityResult, leaves hasChanged
	 * untouched.
	 */
	private void updateReplyContent(int replyID, String content) {
		int index = -1;
		for (int i = 0; i < replies.size(); i++) {
			if (replies.get(i).replyID == replyID) {
				replies.get(i).content = content;
				index = i;
				break;
			}
		}
		if (index != -1) {
			hasChanged = true;
			replyAdapter.notifyItemChanged(index);
		}
	}

	/**
	 * Opens the full-screen viewer with every image path of the post under
	 * "extra_feed_images_path".
	 */
	private void openImageDetail(ArrayList<String> images) {
		Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
		intent.putStringArrayListExtra("extra_feed_images_path", images);
		startActivity(intent);
	}

	private void openProfile(boolean isOwner, int memberId) {
	}

	/**
	 * Order matters here. isHost and canReply are set before the menu is rebuilt and before
	 * updateCommentVisibility runs, because both read them. canReply holds while today's time is
	 * earlier than the end date moved forward by periodFeedWriting days through addDaysStartOfDay;
	 * notice feeds stay open whatever the date.
	 */
	private void bindFeed(@NonNull ChallengeFeedObject feed) {
		final long AvailableTime = AppUtils.getToday().getTime();

		isHost = feed.getIsHost();

		Logger.debug("feedObject : " + feed.getEdate().toString());

		canReply = AvailableTime < AppUtils.addDaysStartOfDay(feed.getEdate(), periodFeedWriting).getTime() ||
				(feed.isNoticeFeed());

		// Before the options menu exists, onCreateOptionsMenu inflates it from feedObject itself.
		// After that it has to be cleared and rebuilt so that the role-based items match the newly
		// loaded feed.
		if (optionsMenu != null) {
			optionsMenu.clear();
			onCreateOptionsMenu(optionsMenu);
		}
		setTitle(AppUtilKt.getLocalizedText(this, feed.isNoticeFeed() ? 6509 : 5324));

		bindFeedInfo(feed.getTitle(), feed.getContent(), feed.getNickname(), feed.getRegistDate(), feed.getIsOwner());
		loadProfileImage(feed.getProfileImage());
		updateLikeIcon(feed.getIsLike());
		bindFeedImages(feed.getFeedImages());
		updateCommentVisibility();
	}


	/**
	 * Asks the server to hide this post for the user. Only a 30000 result with isBlind equal to 1
	 * closes the screen, returning the feed as modified; failures are ignored.
	 */
	private void hideFeed() {
		CommunityApiClient.create(getContext()).getChallengeFeedBlind(user.getUid(), user.getAccessToken(), user.getLSeq(),
				AppUtils.formatDateTime(new Date()), feedObject.getFeedID(), new Callback<ResChallengeFeedBlind>() {
					@Override
					public void onResponse(Call<ResChallengeFeedBlind> call, Response<ResChallengeFeedBlind> r) {
						if (r.isSuccessful()) {
							ResChallengeFeedBlind res = r.body();
							if (res.Result == 30000) {
								if (res.isBlind == 1) {
									finishWithResult(false);
								}
							}
						}
					}

					@Override
					public void onFailure(Call<ResChallengeFeedBlind> call, Throwable t) {

					}
				});
	}

	/**
	 * Toggles the like on the server. On the 30000 result the icon follows the returned isLike and
	 * the whole feed is reloaded, which refreshes the like count, the likers line and the replies.
	 */
	private void likeFeed() {
		if (feedObject == null) return;
		CommunityApiClient.create(getContext()).getChallengeFeedLike(user.getUid(), user.getAccessToken(), user.getLSeq(),
				AppUtils.formatDateTime(new Date()), feedObject.getFeedID(), new Callback<ResChallengeFeedLike>() {
					@Override
					public void onResponse(Call<ResChallengeFeedLike> call, Response<ResChallengeFeedLike> r) {
						if (r.isSuccessful()) {
							ResChallengeFeedLike res = r.body();
							if (res.Result == 30000) {
								hasChanged = true;
								updateLikeIcon(res.isLike == 1);
								loadFeed();
							}
						}
					}

					@Override
					public void onFailure(Call<ResChallengeFeedLike> call, Throwable t) {

					}
				});
	}

	/**
	 * Removes the post. On the 30000 result the screen finishes with the delete result code. Other
	 * codes go to checkCommonError, and a network failure shows the not-connected dialog.
	 */
	private void deleteFeed(int feedId) {
		CommunityApiClient.create(getContext()).hideChallengeFeed(user.getUid(), user.getAccessToken(), user.getLSeq(),
				AppUtils.formatDateTime(new Date()), feedId, new Callback<ApiResponse>() {
					@Override
					public void onResponse(Call<ApiResponse> call, Response<ApiResponse> r) {
						if (r.isSuccessful()) {
							ApiResponse res = r.body();
							if (res.Result == 30000) {
								finishWithResult(true);
							} else {
								checkCommonError(user, res, null, null);
							}
						}
					}

					@Override
					public void onFailure(Call<ApiResponse> call, Throwable t) {
						notConnectDialog();
					}
				}
		);
	}

	/**
	 * Entry point for fresh data. On success it binds the feed, then requests page 0 of likes and
	 * replies, which need feedObject to be set first. A success with no feedinfo goes to
	 * onFailure, which only prints the stack trace. A non-success closes the screen, except Result
	 * 25010, which shows the not-found dialog.
	 */
	private void loadFeed() {
		CommunityApiClient.create(this).getChallengeFeedDetail(user.getUid(), user.getAccessToken(), user.getLSeq(),
				AppUtils.formatDateTime(new Date()), feedId, new Callback<ResChallengeFeedDetail>() {
					@Override
					public void onResponse(Call<ResChallengeFeedDetail> call, Response<ResChallengeFeedDetail> r) {
						ResChallengeFeedDetail detail = r.body();
						if (detail != null && detail.isSuccess()) {
							feedObject = detail.feedinfo;
							if (feedObject == null) {
								onFailure(call, new Exception("feedObject null"));
								return;
							}
							bindFeed(feedObject);
							loadLikes(0, 0);
							loadReplies(0, 0);
						} else {
							if (detail == null || detail.Result != 25010)
								finish();
							else
								showNotFoundDialog();
						}
					}

					@Override
					public void onFailure(Call<ResChallengeFeedDetail> call, Throwable t) {
						t.printStackTrace();
					}
				});
	}

	/**
	 * Does nothing unless both user and feedObject exist. Requests 10 likers at a time. Page 0
	 * clears the dialog list and rewrites the likes line from the feed's count and the first
	 * returned nickname, using "" when the list is empty.
	 */
	private void loadLikes(int page, int lastId) {
		if (user != null && feedObject != null)
			CommunityApiClient.create(getContext()).getChallengeFeedLikeList(user.getUid(), user.getAccessToken(), user.getLSeq(),
					AppUtils.formatDateTime(new Date()), feedObject.getFeedID(), lastId, page,
					10,
					new Callback<ResChallengeLikeList>() {
						@Override
						public void onResponse(@NonNull Call<ResChallengeLikeList> call, @NonNull Response<ResChallengeLikeList> r) {
							if (r.isSuccessful()) {
								ResChallengeLikeList res = r.body();
								if (res.Result == 30000) {
									List<ChallengeLikeObject> likes = res.likeList;

									if (page == 0) {
										if (likeAdapter != null) {
											likeAdapter.clearFriends();
										}
										String friendNickname = (likes != null && likes.size() > 0) ? likes.get(0).nickname : "";
										updateLikeText(feedObject.getLikeCount(), friendNickname);
									}

									if (likeAdapter != null)
										likeAdapter.appendFriends(likes);
								}
							}
						}

						@Override
						public void onFailure(@NonNull Call<ResChallengeLikeList> call, @NonNull Throwable t) {

						}
					});
	}

	/**
	 * Deletes one reply. On the 30000 result it drops the matching row locally instead of
	 * reloading the list.
	 */
	private void deleteReply(ChallengeReplyObject reply) {
		CommunityApiClient.create(getContext()).deleteChallengeFeedReply(user.getUid(), user.getAccessToken(), user.getLSeq(),
				AppUtils.formatDateTime(new Date()), reply.replyID, new Callback<ApiResponse>() {
					@Override
					public void onResponse(Call<ApiResponse> call, Response<ApiResponse> r) {
						if (r.isSuccessful()) {
							ApiResponse res = r.body();
							if (res.Result == 30000) {
								hasChanged = true;
								int index = indexOfReply(reply);
								removeReply(index);
							} else {
								checkCommonError(user, res, null, null);
							}
						}
					}

					@Override
					public void onFailure(Call<ApiResponse> call, Throwable t) {
						notConnectDialog();
					}
				});
	}

	/**
	 * Loads replies 10 at a time, building the list on first use. The local replies variable
	 * shadows the field, so the field is reached through FeedDetailActivity.this. Page 0 empties
	 * both the adapter and the field before the new items are appended to both.
	 */
	private void loadReplies(int page, int lastId) {
		if (user != null && feedObject != null)
			CommunityApiClient.create(getContext()).getChallengeFeedReplies(user.getUid(), user.getAccessToken(), user.getLSeq(),
					AppUtils.formatDateTime(new Date()), feedObject.getFeedID(), lastId, page,
					10,
					new Callback<ResChallengeReplyList>() {
						@Override
						public void onResponse(Call<ResChallengeReplyList> call, Response<ResChallengeReplyList> r) {
							if (r.isSuccessful()) {
								ResChallengeReplyList res = r.body();
								if (res.Result == 30000) {
									List<ChallengeReplyObject> replies = res.replyList;
									if (replyAdapter == null) initReplyList();

									if (page == 0) {
										if (replyAdapter != null)
											replyAdapter.clearItems();
										FeedDetailActivity.this.replies.clear();
									}
									FeedDetailActivity.this.replies.addAll(replies);
									replyAdapter.addItems(replies);
								} else {
									checkCommonError(user, r.body(), null, null);
								}
							}
						}

						@Override
						public void onFailure(Call<ResChallengeReplyList> call, Throwable t) {

						}
					});
	}

	/**
	 * The reply's content is sent with the post id. On the 30000 result the adapter is discarded
	 * and page 0 reloaded, so the new reply appears from server data. Result 29000 shows dialog
	 * 1235, and other codes go to checkCommonError.
	 */
	private void postReply(String content) {
		CommunityApiClient.create(getContext()).writeChallengeFeedReply(user.getUid(), user.getAccessToken(), user.getLSeq(),
				AppUtils.formatDateTime(new Date()), feedObject.getFeedID(), content, new Callback<ResChallengeReplyResult>() {
					@Override
					public void onResponse(Call<ResChallengeReplyResult> call, Response<ResChallengeReplyResult> r) {
						if (r.isSuccessful()) {
							int StatusID = r.body().Result;
							if (StatusID == 30000) {
								hasChanged = true;
								replyAdapter = null;
								loadReplies(0, 0);
							} else if (StatusID == 29000) {
								popupManager.createDialog(1235).show();
							} else {
								checkCommonError(user, r.body(), null, null);
							}
						}
					}

					@Override
					public void onFailure(Call<ResChallengeReplyResult> call, Throwable t) {
						notConnectDialog();
					}
				});
	}

	/**
	 * Creates the adapter with the current isHost, which bindFeed has set before any reply load.
	 * Existing decorations and scroll listeners are removed first, so rebuilding after a new post
	 * does not stack dividers or paging listeners. Each further page passes the first loaded
	 * reply's replyID as lastId.
	 */
	private void initReplyList() {
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
		dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.rv_hor_divider_ee));

		replyAdapter = new ReplyAdapter(getContext(), R.layout.feed_comment_item_act, isHost);
		replyAdapter.setOnReplyEditListener(this);
		replyAdapter.setItems(new ArrayList<>());
		replyAdapter.setOnItemClickListener(this);

		commentList.setAdapter(replyAdapter);
		while (commentList.getItemDecorationCount() > 0) commentList.removeItemDecorationAt(0);
		commentList.clearOnScrollListeners();
		commentList.addItemDecoration(dividerItemDecoration);

		commentList.addOnScrollListener(new EndlessRecyclerListener((LinearLayoutManager) commentList.getLayoutManager(), 10, false) {
			@Override
			public void loadPage(int page) {
				Logger.debug("onLoadMore : " + page);
				List<ChallengeReplyObject> replies = replyAdapter.getItems();
				loadReplies(page, replies.get(0).replyID);
			}
		});
	}

	/**
	 * INVISIBLE keeps the input row's space in the layout while the closed-replies notice is shown
	 * in its place.
	 */
	private void updateCommentVisibility() {
		commentLayout.setVisibility(canReply ? View.VISIBLE : View.INVISIBLE);
		disableReplyView.setVisibility(canReply ? View.GONE : View.VISIBLE);
	}

	/**
	 * The post time uses the default locale with a 12-hour clock and an AM/PM marker, for example
	 * "2023.05.01 PM 03:20" in an English locale.
	 */
	private void bindFeedInfo(String title, String content, String nickname, Date registDate, boolean isOwner) {
		titleView.setText(title);
		contentView.setText(content);
		Format formatter = new SimpleDateFormat("yyyy.MM.dd a hh:mm", Locale.getDefault());
		timeView.setText(formatter.format(registDate.getTime()));
		nicknameView.setText(nickname);
		profileView.setVisibleChallengeLeader(isOwner);
	}

	/**
	 * With images, the pager is made a square as wide as the screen and the counter starts at
	 * "1/N". Each selected page shows position+1 over N and restarts the 3-second hide timer; a
	 * first timer also runs right after binding. Tapping an image opens the viewer with a copy of
	 * the path list. With no images, the pager and counter are hidden.
	 */
	private void bindFeedImages(List<String> images) {
		if (images.size() > 0) {
			imagePager.setVisibility(View.VISIBLE);
			imageCountView.setVisibility(View.VISIBLE);
			pageIndicator.setVisibility(View.VISIBLE);
			imageCountView.setText("1" + "/" + images.size());

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dm.widthPixels, dm.widthPixels);
			imagePager.setLayoutParams(params);
			FeedImagePagerAdapter feedAdapter = new FeedImagePagerAdapter(getContext(), images, new SingleClickListener() {
				@Override
				public void onSingleClick(View v) {
					ArrayList<String> imgs = new ArrayList<>(images);
					openImageDetail(imgs);
				}
			});
			imagePager.setAdapter(feedAdapter);
			imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float v, int i1) {

				}

				@Override
				public void onPageSelected(int position) {
					int page = position + 1;
					Logger.debug("setFeedImages : " + page + "/" + images.size());
					imageCountView.setText(page + "/" + images.size());
					imageCountView.setVisibility(View.VISIBLE);
					handler.removeCallbacks(hideImageCountTask);
					handler.postDelayed(hideImageCountTask, 3000);
				}

				@Override
				public void onPageScrollStateChanged(int i) {

				}
			});
			handler.postDelayed(hideImageCountTask, 3000);

			pageIndicator.setViewPager(imagePager);
			pageIndicator.setCentered(true);

		} else {
			imagePager.setVisibility(View.GONE);
			imageCountView.setVisibility(View.GONE);
		}
	}

	/**
	 * Both flags are set together; sendComment turns them off and back on to take focus away from
	 * the field.
	 */
	private void setEditable(EditText editText, boolean editable) {
		editText.setFocusableInTouchMode(editable);
		editText.setFocusable(editable);
	}

	private void updateLikeIcon(boolean isLike) {
		if (isLike)
			likeButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_favorite_selected_m));
		else
			likeButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_favorite_normal_m_grey));
	}

	/**
	 * Builds the likes line from a localized template. A count of 0 uses text 5325 alone. A count
	 * of 1 puts the ellipsized first nickname into {13}. Larger counts also put count-1 into {59};
	 * for example a count of 3 and "RunnerLongName" give "RunnerLo.." and 2.
	 */
	private void updateLikeText(int count, String nickname) {
		String text;
		switch (count) {
			case 0:
				text = AppUtilKt.getLocalizedText(this, 5325);
				likeCountView.setText(text);
				break;
			case 1:
				nickname = ellipsize(nickname, 8);
				text = AppUtilKt.getLocalizedText(this, 5326);
				text = text.replace("{13}", nickname);
				likeCountView.setText(text);
				break;
			default:
				nickname = ellipsize(nickname, 8);
				text = AppUtilKt.getLocalizedText(this, 5327);
				text = text.replace("{13}", nickname).replace("{59}", "" + (count - 1));
				likeCountView.setText(text);
				break;
		}
	}

	/**
	 * A non-empty path is appended to a fixed image host base; a null or empty one passes an empty
	 * string to the photo view.
	 */
	private void loadProfileImage(String profilePath) {
		if (!TextUtil.isNullOrEmpty(profilePath))
			profileView.setImgPhotoCircle("https://feed-images.example:2941" + profilePath);
		else
			profileView.setImgPhotoCircle("");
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
		return R.layout.feed_detail_act;
	}

	/**
	 * A deletion returns RESULT_CODE_FEED_DELETE with no data. Otherwise the first image path is
	 * copied into the feed's single image field before the feed is returned under "extra_feed_obj"
	 * with RESULT_CODE_FEED_MODIFY; the feed may still be null if it never loaded.
	 */
	public void finishWithResult(boolean isDeleted) {
		if (isDeleted) {
			setResult(RESULT_CODE_FEED_DELETE);
		} else {
			if(feedObject != null && feedObject.getFeedImages() != null && feedObject.getFeedImages().size() > 0){
				String path = feedObject.getFeedImages().get(0);
				feedObject.setFeedImage(path);
			}
			Intent intent = new Intent().putExtra("extra_feed_obj", feedObject);
			setResult(RESULT_CODE_FEED_MODIFY, intent);
		}
		finish();
	}

	/**
	 * Row click from ReplyAdapter; isOwner arrives as an int flag where 1 means true.
	 */
	@Override
	public void onClick(ChallengeReplyObject item) {
		boolean isOwner = item.isOwner == 1 ? true : false;
		openProfile(isOwner, item.userID);
	}

	/**
	 * Reads the launch extras; a missing id falls back to -1. The key "extra_chanllenge_id" must
	 * match the one the caller and FeedEditActivity use.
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

	/**
	 * The view setup methods must run before loadFeed, because its callback writes into the views
	 * they look up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		initToolbar();
		initInfoViews();
		initProfileViews();
		initLikeViews();
		initCommentViews();
		loadFeed();
	}

	/**
	 * Always returns true so that the menu is shown; its items are added only once a feed has
	 * loaded.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		optionsMenu = menu;
		if (feedObject != null) inflateFeedMenu(feedObject);
		return true;
	}

	/**
	 * Builds the likers dialog. likeAdapter exists only between creation and dismissal, and page 0
	 * is requested once the dialog is shown. Paging passes the first loaded liker's userID as
	 * lastId.
	 */
	private void showLikeFriendsDialog() {
		final Dialog dialog = new Dialog(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.dlg_feed_like_friends, null);
		dialogView.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppUtils.dismissDialogSafely(dialog);
			}
		});

		likeAdapter = new FriendListAdapter(getContext(), new ArrayList<>());
		RecyclerView listView = (RecyclerView) dialogView.findViewById(R.id.rvExLikeFriends);
		listView.setAdapter(likeAdapter);
		listView.addOnScrollListener(new EndlessRecyclerListener((LinearLayoutManager) listView.getLayoutManager(), 10, false) {
			@Override
			public void loadPage(int page) {
				Logger.debug("onLoadMore : " + page);
				List<ChallengeLikeObject> list = likeAdapter.getFriends();
				loadLikes(page, list.get(0).userID);
			}
		});

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogView);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				likeAdapter = null;
			}
		});
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				loadLikes(0, 0);
			}
		});
		dialog.show();
	}

	/**
	 * Both the positive button and the back key close the screen.
	 */
	private void showNotFoundDialog() {
		popupManager.createDialog(1168, new MaterialDialog.ButtonCallback() {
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
	 * Chooses menu items by role. Editors of any feed get edit and delete. Non-editors of a notice
	 * feed get hide and report. For ordinary feeds, a host who is not the editor gets the larger
	 * menu with edit hidden, and everyone else gets hide and report.
	 */
	private void inflateFeedMenu(@NonNull ChallengeFeedObject feed) {
		if (feed.isNoticeFeed()) {
			if (feed.getIsEditor()) {
				getMenuInflater().inflate(R.menu.feed_detail_menu, optionsMenu);
				optionsMenu.findItem(R.id.community_feed_detail_edit).setVisible(true);
				optionsMenu.findItem(R.id.community_feed_detail_delete).setVisible(true);
			} else {
				getMenuInflater().inflate(R.menu.feed_detail_menu, optionsMenu);
				optionsMenu.findItem(R.id.community_feed_detail_hide).setVisible(true);
				optionsMenu.findItem(R.id.community_feed_detail_report).setVisible(true);
			}
		} else {
			if (feed.getIsEditor()) {
				getMenuInflater().inflate(R.menu.feed_detail_menu, optionsMenu);
				optionsMenu.findItem(R.id.community_feed_detail_edit).setVisible(true);
				optionsMenu.findItem(R.id.community_feed_detail_delete).setVisible(true);
			} else {
				if (isHost) {
					getMenuInflater().inflate(R.menu.feed_detail_menu_more, optionsMenu);
					optionsMenu.findItem(R.id.community_feed_detail_edit).setVisible(false);
				} else {
					getMenuInflater().inflate(R.menu.feed_detail_menu, optionsMenu);
					optionsMenu.findItem(R.id.community_feed_detail_hide).setVisible(true);
					optionsMenu.findItem(R.id.community_feed_detail_report).setVisible(true);
				}
			}
		}
	}

	/**
	 * Editing the post is blocked with dialog 1225 once canReply is false; the feed travels to the
	 * editor as JSON. Hide, report and delete go to their handlers. Home behaves like back. The
	 * method always returns false.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.community_feed_detail_edit:
				if (canReply) {
					Intent intent = new Intent(this, FeedEditActivity.class);
					intent.putExtra("extra_chanllenge_id", challengeId);
					intent.putExtra("extra_feed_obj", AppUtilKt.createGson().toJson(feedObject));
					intent.putExtra("extra_is_ucc", feedObject.getIsUcc());
					intent.putExtra("extra_feed_tag", feedTag);
					startActivityForResult(intent, REQUEST_CODE_FEED_EDIT);
				} else {
					popupManager.createDialog(1225).show();
				}
				break;
			case R.id.community_feed_detail_delete:
				if (feedObject != null) confirmDelete(true, feedObject.getFeedID(), null);
				break;
			case R.id.community_feed_detail_hide:
				hideFeed();
				break;
			case R.id.community_feed_detail_report:
				Intent intent = new Intent(this, RaceReportActivity.class);
				intent.putExtra("extra_report_type", FeedType.EReportType.FEED.ordinal());
				intent.putExtra("extra_report_target_id", feedObject.getFeedID());
				startActivityForResult(intent, REQUEST_CODE_FEED_REPORT);
				break;
			case android.R.id.home:
				if (hasChanged) {
					finishWithResult(false);
				} else {
					setResult(RESULT_CANCELED);
					finish();
				}
				break;
		}
		return false;
	}

	/**
	 * Opens the shared editor in reply mode, with "extra_is_feed_edit" false and the reply as
	 * JSON. It is blocked with dialog 1225 once replies are closed.
	 */
	public void openEditReply(ChallengeReplyObject reply) {
		if (canReply) {
			Intent intent = new Intent(this, FeedEditActivity.class);
			intent.putExtra("extra_is_feed_edit", false);
			intent.putExtra("extra_chanllenge_id", challengeId);
			intent.putExtra("extra_feed_tag", feedTag);
			intent.putExtra("extra_is_ucc", feedObject.getIsUcc());
			intent.putExtra("extra_reply_obj", AppUtilKt.createGson().toJson(reply));
			startActivityForResult(intent, REQUEST_CODE_FEED_COMMENT_EDIT);
		} else {
			popupManager.createDialog(1225).show();
		}
	}

	/**
	 * Reports use the enum ordinal as the type, here REPLY, and the reply id as the target.
	 */
	public void openReportReply(ChallengeReplyObject reply) {
		Intent intent = new Intent(this, RaceReportActivity.class);
		intent.putExtra("extra_report_type", FeedType.EReportType.REPLY.ordinal());
		intent.putExtra("extra_report_target_id", reply.replyID);
		startActivityForResult(intent, REQUEST_CODE_FEED_REPORT);
	}

	/**
	 * Option lists by role: EDITOR gets two entries, LEADER two, MEMBER one. In the click handler,
	 * EDITOR index 0 opens the editor, EDITOR index 1 or LEADER index 0 asks to delete, and any
	 * other choice (LEADER index 1, MEMBER index 0) opens the report screen.
	 */
	@Override
	public void onReplyEdit(FeedType.EFeedEditorType editorType, ChallengeReplyObject reply) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

		String[] items;
		switch (editorType) {
			case EDITOR:
				items = new String[]{AppUtilKt.getLocalizedText(this, 7005), AppUtilKt.getLocalizedText(this, 84)};
				break;
			case LEADER:
				items = new String[]{AppUtilKt.getLocalizedText(this, 84), AppUtilKt.getLocalizedText(this, 5335)};
				break;
			case MEMBER:
				items = new String[]{AppUtilKt.getLocalizedText(this, 5335)};
				break;
			default:
				throw new IllegalStateException("Unexpected value: " + editorType);
		}

		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if ((editorType == FeedType.EFeedEditorType.EDITOR && which == 0)) {
					openEditReply(reply);
				} else if ((editorType == FeedType.EFeedEditorType.EDITOR && which == 1) ||
						(editorType == FeedType.EFeedEditorType.LEADER && which == 0)) {
					confirmDelete(false, -1, reply);
				} else {
					openReportReply(reply);
				}
			}
		});
		builder.create().show();
	}

	/**
	 * One confirmation dialog serves both posts and replies: 1067 for a post, 1070 for a reply.
	 * Only the positive button acts. feedID is used for posts and reply for replies, so the other
	 * argument is ignored.
	 */
	private void confirmDelete(boolean isFeed, int feedID, ChallengeReplyObject reply) {

		int res = isFeed ? 1067 : 1070;

		new PopupManager(this).createDialog(res, new MaterialDialog.ButtonCallback() {
			@Override
			public void onPositive(AlertDialog dialog) {
				super.onPositive(dialog);
				if (isFeed) deleteFeed(feedID);
				else deleteReply(reply);
			}

			@Override
			public void onNegative(AlertDialog dialog) {
				super.onNegative(dialog);
			}
		}, new MaterialDialog.BackCallBack() {
			@Override
			public void doBackKeyClick() {

			}
		}).show();
	}

	/**
	 * Only RESULT_OK is handled. A post edit reloads the feed, and a finished report closes the
	 * screen returning the feed. A reply edit patches one row from "extra_feed_comment_uid" and
	 * "extra_feed_content".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			Logger.debug("onActivityResult : " + requestCode);
			switch (requestCode) {
				case REQUEST_CODE_FEED_EDIT:
					loadFeed();
					break;
				case REQUEST_CODE_FEED_REPORT:
					finishWithResult(false);
					break;
				case REQUEST_CODE_FEED_COMMENT_EDIT:
					int replyId = data.getIntExtra("extra_feed_comment_uid", -1);
					String content = data.getStringExtra("extra_feed_content");
					updateReplyContent(replyId, content);
					break;
			}
		}
	}

	/**
	 * Same exit rule as the toolbar home button: return the feed if anything changed, otherwise
	 * cancel.
	 */
	@Override
	public void onBackPressedCallback() {
		if (hasChanged) {
			finishWithResult(false);
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

}
