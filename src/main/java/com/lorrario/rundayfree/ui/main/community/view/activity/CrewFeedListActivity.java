/*
 * Shows a crew's feed posts in a paged list and sends taps on a post, a member or a like to their
 * handlers, plus a menu action for new posts. setData takes the crew detail from the intent.
 * onCreate sets the empty-state views from the crew's join state and feed count, then requests the
 * first page of 12. The first successful response builds the adapter through bindFeeds, which also
 * installs an endless-scroll listener, and later pages are appended to that adapter. Returning
 * from the editor, or one detail result, clears the adapter and reloads from the start; another
 * detail result replaces a single edited post.
 */
package com.lorrario.rundayfree.ui.main.community.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.feature.common.listener.ItemClickListener;
import com.lorrario.rundayfree.feature.main.community.feed.adapter.FeedListAdapter;
import com.lorrario.rundayfree.network.retrofit.api.CommunityApiClient;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.data.CrewDetailObject;
import com.lorrario.rundayfree.network.retrofit.community.model.response.feed.ResFeedLike;
import com.lorrario.rundayfree.network.retrofit.community.model.response.feed.ResFeedList;
import com.lorrario.rundayfree.network.retrofit.community.model.response.feed.data.FeedObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.EndlessScrollListener2;
import com.lorrario.rundayfree.ui.main.community.listener.CommunityFeedActionListener;
import com.lorrario.rundayfree.util.LogUtil;

import java.util.List;

public class CrewFeedListActivity extends BaseActivity implements ItemClickListener, CommunityFeedActionListener {

	// =======================================================
	// Constants
	// =======================================================

	public enum EFeedListViewType {
		/**
		 * Only FEED_LIST is used in this file, where it is passed to the adapter.
		 */
		HOME_RECENT_FEED, FEED_LIST,
	}

	// =======================================================
	// Fields
	// =======================================================

	RecyclerView feedList;
	TextView emptyView, inaccessibleView;
	/**
	 * feedAdapter stays null until the first page arrives, and loadFeeds uses that null to choose
	 * between building and appending. The scroll listener is kept so a rebuild can remove the old
	 * one.
	 */
	FeedListAdapter feedAdapter;
	RecyclerView.OnScrollListener feedScrollListener;

	CrewDetailObject crewDetail;

	// =======================================================
	// Init
	// =======================================================

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 타이틀바 설정
		setTitle(R.string.text_5270);
		setBackButton(true);

		initUI();

		// Index 0 and feed id 0 request the first page.
		loadFeeds(0, 0);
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
		return R.layout.crew_feed_list_act;
	}

	@Override
	protected void setData() {
		Intent intent = getIntent();
		if (intent != null) {
			crewDetail = intent.getParcelableExtra("extra_crew_detail_object");
		}
	}

	// =======================================================
	// Activity events
	// =======================================================

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		LogUtil.log("requestCode : " + requestCode + ", resultCode : " + resultCode);

		switch (requestCode) {
		// Any return from the editor reloads, whatever the result code, including a cancel.
		case 8020:
			reloadFeeds();
			break;
		case 8021:
			// Result 9007 reloads the whole list. Result 9006 swaps in the returned feed by its id
			// without reloading.
			if (resultCode == 9007) {
				reloadFeeds();
			} else if (resultCode == 9006) {
				if (data != null) {
					FeedObject feed = data.getParcelableExtra("extra_feed_obj");
					if (feed != null) {
						if (feedAdapter != null) {
							feedAdapter.replaceFeed(feed.getFeedID(), feed);
						}
					}
				}
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The add-post menu appears only when the user has joined and the join status is 1.
		if (crewDetail.getIsJoin()) {
			if (crewDetail.getJoinStatus() == 1) {
				getMenuInflater().inflate(R.menu.crew_feed, menu);
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.crew_feed_add:
			openFeedEdit();
			break;
		}
		// Returns false even for handled items.
		return false;
	}

	// =======================================================
	// Listeners
	// =======================================================

	@Override
	public void onItemClick(Object object) {
		FeedObject feed = (FeedObject) object;
		onFeedItemClick(feed);
	}

	public void onFeedItemClick(FeedObject feed) {
		openFeedDetail(feed);
	}

	@Override
	public void onMemberClick(FeedObject feed) {
		openMemberInfo(feed);
	}

	@Override
	public void onLikeClick(FeedObject feed) {
		toggleLike(feed);
	}

	// =======================================================
	// Network
	// =======================================================

	private void loadFeeds(final int lastIndex, final int lastFeedId) {
		// The list changes only when response.d() holds and the result is 30000; failures leave it
		// as it is.
		k.d<ResFeedList> cb = new k.d<ResFeedList>() {
			@Override
			public void a(k.b<ResFeedList> call, k.l<ResFeedList> response) {
				if (response.d()) {
					ResFeedList res = response.a();
					if (res.getResult() == 30000) {
						if (feedAdapter == null) {
							bindFeeds(res.getFeedList());
						} else {
							feedAdapter.addFeeds(res.getFeedList());
						}
					}
				}
			}

			@Override
			public void a(k.b<ResFeedList> call, Throwable t) {
			}
		};

		// The page size of 12 matches the threshold given to the scroll listener in bindFeeds.
		CommunityApiClient.getInstance(getContext()).getFeedList(user.getUid(), user.getAccessToken(), user.getLSeq(), crewDetail.getCrewID(), lastIndex, 12, lastFeedId, cb);
	}

	/**
	 * The server's like state decides the local update, so the count follows the server rather
	 * than the tap.
	 */
	private void toggleLike(final FeedObject feed) {
		k.d<ResFeedLike> cb = new k.d<ResFeedLike>() {
			@Override
			public void a(k.b<ResFeedLike> call, k.l<ResFeedLike> response) {
				if (response.d()) {
					ResFeedLike res = response.a();
					if (res.getResult() == 30000) {
						updateLikeState(feed, res.getIsLike());
					}
				}
			}

			@Override
			public void a(k.b<ResFeedLike> call, Throwable t) {
			}
		};
		CommunityApiClient.getInstance(getContext()).toggleFeedLike(user.getUid(), user.getAccessToken(), user.getLSeq(), feed.getFeedID(), cb);
	}

	// =======================================================
	// Utility
	// =======================================================

	private void initUI() {
		setupViews();
	}

	private void setupViews() {
		DividerItemDecoration hor = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
		hor.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.rv_hor_divider_f6f7fb));

		feedList = (RecyclerView) findViewById(R.id.rvFeed);
		// Removing the item animator means refreshFeed and replaceFeed redraw rows without
		// animation.
		feedList.setHasFixedSize(true);
		feedList.setItemAnimator(null);
		feedList.addItemDecoration(hor);

		emptyView = (TextView) findViewById(R.id.tvFeedEmpty);
		inaccessibleView = (TextView) findViewById(R.id.tvInaccessible);

		// Runs before any data arrives and uses the crew's stored feed count; bindFeeds runs the
		// same check again with the real list size.
		updateJoinState();
	}

	private void bindFeeds(List<FeedObject> feeds) {
		// A null list shows both the empty and the inaccessible views and leaves feedAdapter null,
		// so the next response tries bindFeeds again.
		if (feeds == null) {
			feedList.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			inaccessibleView.setVisibility(View.VISIBLE);
		} else {
			feedAdapter = new FeedListAdapter(getContext(), feeds, EFeedListViewType.FEED_LIST, R.layout.crew_feed_item);

			if (crewDetail != null) {
				// Access is granted to a joined member with status 1, or to a non-member of an
				// open crew. For example, a non-member of an open crew gets access=true and
				// member=false: the list shows, but no click listeners are attached.
				boolean accessible = (crewDetail.getIsJoin() && crewDetail.getJoinStatus() == 1) || (!crewDetail.getIsJoin() && crewDetail.getIsOpen());

				boolean member = crewDetail.getIsJoin() && crewDetail.getJoinStatus() == 1;

				boolean exists = feeds.size() > 0;

				updateEmptyState(accessible, member, exists);

				// Only members get item and action listeners, so taps from anyone else do nothing.
				if (member) {
					feedAdapter.setOnItemClickListener((ItemClickListener) this);
					feedAdapter.setFeedActionListener((CommunityFeedActionListener) this);
				}
			}
			feedList.setAdapter(feedAdapter);

			// Removing the previous listener after a reload keeps two listeners from requesting
			// the same page.
			if (feedScrollListener != null) {
				feedList.removeOnScrollListener(feedScrollListener);
			}
			feedScrollListener = new EndlessScrollListener2((LinearLayoutManager) feedList.getLayoutManager(), 12, false) {
				@Override
				public void onLoadMore(int index) {
					LogUtil.log("onLoadMore : " + index);
					List<FeedObject> list = feedAdapter.getFeeds();
					// Passes the next index together with the id of the first feed currently in
					// the adapter.
					loadFeeds(index, list.get(0).getFeedID());
				}
			};
			feedList.addOnScrollListener(feedScrollListener);
		}
	}

	private void reloadFeeds() {
		// 화면 갱신
		if (feedAdapter != null) {
			// The adapter is cleared and nulled so that the next response goes through bindFeeds,
			// which builds a new adapter and scroll listener.
			feedAdapter.clear();// 기존 데이터 삭제
			feedAdapter = null;
		}
		loadFeeds(0, 0);
	}

	private void openFeedEdit() {
		Intent intent = new Intent(getActivity(), CrewFeedEditActivity.class);
		// No edit-mode extra or feed is sent, so the editor opens as a new post.
		intent.putExtra("extra_crew_id", crewDetail.getCrewID());
		startActivityForResult(intent, 8020);
	}

	private void openFeedDetail(FeedObject feed) {
		Intent intent = new Intent(getActivity(), CrewFeedDetailActivity.class);
		intent.putExtra("extra_crew_id", crewDetail.getCrewID());
		intent.putExtra("extra_feed_id", feed.getFeedID());
		startActivityForResult(intent, 8021);
	}

	private void openMemberInfo(FeedObject feed) {
		Intent intent = new Intent(getActivity(), CrewMemberInfoActivity.class);
		intent.putExtra("extra_crew_id", crewDetail.getCrewID());
		intent.putExtra("extra_crew_is_owner", feed.getIsOwner());
		intent.putExtra("extra_user_id", feed.getUserID());
		// No branch of onActivityResult handles request code 8013.
		startActivityForResult(intent, 8013);
	}

	private void updateJoinState() {
		if (crewDetail != null) {
			boolean accessible = (crewDetail.getIsJoin() && crewDetail.getJoinStatus() == 1) || (!crewDetail.getIsJoin() && crewDetail.getIsOpen());

			boolean member = crewDetail.getIsJoin() && crewDetail.getJoinStatus() == 1;

			boolean exists = crewDetail.getFeedCount() > 0;

			updateEmptyState(accessible, member, exists);
		} else {
			updateEmptyState(false, false, false);
		}
	}

	/**
	 * Sets the like flag and moves the count by one. For example, a count of 4 with state 1
	 * becomes 5, and any other state makes it 3.
	 */
	private void updateLikeState(FeedObject feed, int likeState) {
		feed.setIsLike(likeState);
		if (likeState == 1) {
			feed.setLikeCount(feed.getLikeCount() + 1);
		} else {
			feed.setLikeCount(feed.getLikeCount() - 1);
		}
		feedAdapter.refreshFeed(feed);
	}

	/**
	 * An inaccessible crew shows only the inaccessible view. An accessible crew with no posts
	 * shows the empty view, with member-specific text for members. Otherwise only the list is
	 * shown.
	 */
	private void updateEmptyState(boolean crewAccessible, boolean member, boolean exists) {
		if (!crewAccessible) {
			inaccessibleView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			feedList.setVisibility(View.GONE);
		} else {
			if (!exists) {
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setText(R.string.text_5459);
				if (member) {
					emptyView.setText(R.string.text_5281);
				}
				inaccessibleView.setVisibility(View.GONE);
				feedList.setVisibility(View.GONE);
			} else {
				feedList.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				inaccessibleView.setVisibility(View.GONE);
			}
		}
	}
}
