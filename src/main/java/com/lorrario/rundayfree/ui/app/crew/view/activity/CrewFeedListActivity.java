/*
 * Shows a crew's feed list, loaded 12 posts per page, and uses the crew's join and open state to
 * decide whether the list, an empty notice or an inaccessible notice appears. The crew comes from
 * extra_crew_detail_object in setData. The first response builds the adapter and its
 * endless-scroll listener in showFeedList, and later pages are appended to it. Only active members
 * (joined, with join status 1) get the write menu and item clicks, which open the edit, detail,
 * report and member-info screens. Results from those screens either patch one post in place or
 * drop the adapter and reload from page 0.
 */
package com.lorrario.rundayfree.ui.app.crew.view.activity;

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
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewDetailObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.ResFeedLike;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.ResFeedList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.data.FeedObject;
import com.lorrario.rundayfree.ui.app.challenge.view.feed.model.FeedType;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import java.util.List;

import app.crew.adapter.FeedListAdapter;
import app.network.CommunityApiClient;
import listener.FeedListener;
import listener.ItemClickListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.locale.EndlessRecyclerListener;
import logging.Logger;

/**
 * 피드 리스트 창
 */
public class CrewFeedListActivity extends BaseActivity implements ItemClickListener<FeedObject>, FeedListener {

    /**
     * Set from the intent in setData. The crew ID, membership state and feed count used throughout
     * this screen all come from this object.
     */
    public CrewDetailObject crewDetail;

    RecyclerView rvFeed;
    /**
     * Null until the first page arrives. refreshFeedList resets it to null so the next response
     * rebuilds the list.
     */
    FeedListAdapter feedAdapter;
    TextView tvInaccessible;
    TextView tvFeedEmpty;

    @Override
    protected int setLayout() {
        return R.layout.crew_feed_list_act;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected void setData() {
        Intent i = getIntent();
        if( i != null )
                    {
            crewDetail = i.getParcelableExtra("extra_crew_detail_object");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.text_5270);
        setBackButton(true);

        initUI();

        // Page 0 with a last feed ID of 0 requests the first page.
        loadFeeds(0, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only active members (joined, with join status 1) get the add-post menu.
        if( crewDetail.getIsJoin() && crewDetail.getJoinStatus() == 1 ) {
            getMenuInflater().inflate(R.menu.crew_feed , menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return menuSingleClickListener.onMenuClick(() -> {
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    break;
                case R.id.crew_feed_add:
                    openFeedEdit();//Crew Feed 생성
                    break;
            }
            return false;
        });
    }

    /**
     * Open Feed Edit Activity
     */
    private void openFeedEdit() {
        Intent i = new Intent(getActivity(), CrewFeedEditActivity.class);
        i.putExtra("extra_crew_id", crewDetail.getCrewID() );
        // The result comes back under REQUEST_CODE_CREW_FEED_WRITE, which reloads the list.
        startActivityForResult(i, REQUEST_CODE_CREW_FEED_WRITE);
    }

	/**
	 * init ui
	 */
	private void initUI()
	{
		initViews();
	}//->> end initUI()

	private void initViews()
	{
		DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
		decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.rv_hor_divider_f6f7fb));

		rvFeed = findViewById(R.id.rvFeed);
		rvFeed.setHasFixedSize(true);
		rvFeed.setItemAnimator(null);
		rvFeed.addItemDecoration(decoration);

		tvFeedEmpty = findViewById(R.id.tvFeedEmpty);
		tvInaccessible = findViewById(R.id.tvInaccessible);

		// Sets the first view state from the crew's stored feed count before any page is loaded.
		// showFeedList later recomputes it from the loaded list.
		refreshButtonState();
	}

	private void refreshFeedList()
	{
		// Clearing and nulling the adapter sends the next loadFeeds response down the showFeedList
		// path again, which creates a fresh adapter and scroll listener.
		if(feedAdapter != null)
		{
			feedAdapter.clearFeeds();// 기존 항목 삭제
			feedAdapter = null;
		}

		loadFeeds(0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
        Logger.log("requestCode : " + requestCode + ", resultCode : " + resultCode);

		switch(requestCode)
		{
			case REQUEST_CODE_CREW_FEED_WRITE://피드 작성
                // Reloads whatever the result code is, including a cancelled write.
                refreshFeedList();
				break;
            case REQUEST_CODE_CREW_FEED_DETAIL://피드 상세
                FeedObject feed;
                // A delete reloads the whole list. A modify replaces only the post with the
                // matching feed ID, and needs both the returned post and an existing adapter.
                if(resultCode == RESULT_CODE_CREW_FEED_DELETE)
                {
                    refreshFeedList();
                }
                else if(resultCode == RESULT_CODE_CREW_FEED_MODIFY && data != null)
                {
                    feed = data.getParcelableExtra("extra_feed_obj");
                    if(feed != null && feedAdapter != null)
                    {
                        feedAdapter.updateFeed(feed.getFeedID(), feed);
                    }
                }
                break;
			case REQUEST_CODE_CREW_REPORT://피드 신고
				if(data!= null)
				{
					// Only positive IDs are stored, since -1 means the extra was missing. The key
					// joins the hide-list string with the crew ID, so each crew keeps its own
					// list.
					final int id = data.getIntExtra("extra_report_target_id", -1);

					if(id > 0)
					{
						//신고한 피드를 숨김 목록에 저장
						pm.addToIntList(getString(R.string.user_crew_feed_hide) + "_" + crewDetail.getCrewID(), id);

						refreshFeedList();
					}
				}
				break;
			case REQUEST_CODE_CREW_MEMBER_INFO://멤버 정보
				if(data!= null)
				{
					boolean isBlock = data.getBooleanExtra("extra_user_block" , false);
					if(isBlock)
					{
						// Unlike the hidden-feed key, the blocked-user key has no crew suffix, so
						// it is shared across crews.
						final int id = data.getIntExtra("extra_user_id" , -1);

						if(id > 0)
						{
							//차단한 사용자를 저장
							pm.addToIntList(getString(R.string.user_other_user_blcok), id);

							refreshFeedList();
						}
					}
				}
				break;

		}
	}

    /**
     * bring feed list
     */
    public void loadFeeds( int page, int lastFeedId )
        {
        // The page size is 12, the same value as the endless-scroll threshold. The first response
        // with Result 30000 builds the list, and later ones append to the existing adapter.
        // Failures and other Result values change nothing.
        CommunityApiClient.create(getContext())
                .getFeedList( user.getUid()
                        , user.getAccessToken()
                        , user.getLSeq()
                        , crewDetail.getCrewID()
                        , page
                        , 12
                        , lastFeedId
                        , new Callback<ResFeedList>( )
                        {
                            @Override
                            public void onResponse(Call<ResFeedList> call, Response<ResFeedList> response)
                            {
                                if(response.isSuccessful())
                                {
                                    ResFeedList res = response.body();
                                if( res.Result == 30000 ) {

					                res.setFeedList( res.getFeedList() );
									if( feedAdapter == null ) {
                                        showFeedList( res.getFeedList() );
									}
                                    else {
                                        feedAdapter.appendFeeds( res.getFeedList() );
									}
                                }
                            }
                        }

                            @Override
                            public void onFailure(Call<ResFeedList> call, Throwable t)
                        {
                            }
                        }
                );
    }

	/**
	 * show list of feed items
	 *
	 * @param feedList
	 */
	private void showFeedList(List<FeedObject> feedList)
	{
		// A null list shows both notices and creates no adapter, so the next loadFeeds response
		// will try to build the list again.
		if(feedList == null)
		{//피드목록이 없는 경우
			rvFeed.setVisibility(View.GONE);
			tvFeedEmpty.setVisibility(View.VISIBLE);
			tvInaccessible.setVisibility(View.VISIBLE);
			return;
		}

		feedAdapter = new FeedListAdapter(this, feedList, FeedType.EFeedListViewType.FEED_LIST, R.layout.crew_feed_item);

		//리스트 표시여부 판단
		if(crewDetail != null)
		{
			boolean isMember = crewDetail.getIsJoin() && crewDetail.getJoinStatus() == 1;
			// The list shows for members, or for users who have not joined an open crew. Example:
			// a joined user with status 2 is not a member and, being joined, also fails the second
			// test, so the inaccessible notice shows. A user who has not joined an open crew sees
			// the posts but cannot tap them.
			updateViewVisibility((isMember) || (!crewDetail.getIsJoin() && crewDetail.getIsOpen()), isMember, feedList.size() > 0);
			if(isMember)
			{//크루 멤버만 아이템 클릭 처리
				feedAdapter.setOnItemClickListener(this);
				feedAdapter.setActionListener(this);
			}
		}

		rvFeed.setAdapter(feedAdapter);
		// Removes earlier listeners so that only one endless-scroll listener is attached after
		// each rebuild.
		rvFeed.clearOnScrollListeners();

		rvFeed.addOnScrollListener(new EndlessRecyclerListener( (LinearLayoutManager)(rvFeed.getLayoutManager()), 12, false)
		{
			@Override
			public void loadPage(int page)
			{
				Logger.log("onLoadMore : " + page);
				final List<FeedObject> feedList = feedAdapter.getFeeds();
				// The feed ID of the adapter's first item is sent as lastFeedId together with the
				// page number.
				final int lastFeedId = feedList.get(0).getFeedID();

				loadFeeds(page, lastFeedId);
			}
		});
	}

	/**
	 * update views by visibility
	 *
	 * @param isShowList
	 * @param isMember
	 * @param hasData
	 */
	private void updateViewVisibility(boolean isShowList, boolean isMember, boolean hasData)
	{
		// Leaves exactly one of three views visible: the inaccessible notice, the empty notice, or
		// the list.
		if(!isShowList)
		{
            //접근 불가 안내를 표시한다.
			tvInaccessible.setVisibility(View.VISIBLE);
			tvFeedEmpty.setVisibility(View.GONE);
			rvFeed.setVisibility(View.GONE);
		}
		else if(!hasData)
		{
			tvFeedEmpty.setVisibility(View.VISIBLE);

			tvFeedEmpty.setText(R.string.text_5459);
			// On an empty list, members see text_5281 and everyone else sees text_5459.
			if(isMember)
			{
				tvFeedEmpty.setText(R.string.text_5281);
			}

			tvInaccessible.setVisibility(View.GONE);
			rvFeed.setVisibility(View.GONE);
		}
		else
		{
			rvFeed.setVisibility(View.VISIBLE);
			tvFeedEmpty.setVisibility(View.GONE);
			tvInaccessible.setVisibility(View.GONE);
		}
	}

	//크루 가입 상태에 따라 화면 표시 상태를 갱신한다
	private void refreshButtonState()
	{
		if(crewDetail != null)
		{
			boolean isMember;
			if( crewDetail.getIsJoin() && crewDetail.getJoinStatus() == 1 ) {
                isMember = true;
            }
            else {
                isMember = false;
            }
			// Uses the same visibility rule as showFeedList, but hasData comes from the crew's
			// feed count, since no page has loaded yet.
			updateViewVisibility(isMember || (!crewDetail.getIsJoin() && crewDetail.getIsOpen()), isMember, crewDetail.getFeedCount() > 0);
		}
		else
		{
			// Without crew details, only the inaccessible notice shows.
			updateViewVisibility(false, false, false);
		}
	}

	/**
	 * feed click event
	 * open feed detail
	 *
	 * @param feed
	 */
	@Override
	public void onClick(FeedObject feed)
	{
		openFeedDetail(feed);
	}

	private void openFeedDetail(FeedObject feed)
	{
		Intent i = new Intent(getActivity(), CrewFeedDetailActivity.class);
		i.putExtra("extra_crew_id", crewDetail.getCrewID() );
		i.putExtra("extra_feed_id", feed.getFeedID() );
		startActivityForResult(i, REQUEST_CODE_CREW_FEED_DETAIL);
	}

	/**
	 * report feed
	 *
	 * @param feed
	 */
	@Override
	public void onFeedReport(FeedObject feed)
	{
		Intent i = new Intent(this, CrewReportActivity.class);
		i.putExtra("extra_report_type", CrewFeedDetailActivity.EReportType.FEED.ordinal());
		i.putExtra("extra_report_target_id", feed.getFeedID() );
		// onActivityResult reads extra_report_target_id from the result to hide the reported post.
		startActivityForResult(i, REQUEST_CODE_CREW_REPORT);
	}

	/**
	 * hide feed
	 *
	 * @param feed
	 */
	@Override
	public void onFeedEdit(FeedObject feed)
	{
		// Hides the post rather than editing it: its ID is added to this crew's hide list and the
		// list reloads.
		pm.addToIntList(getString(R.string.user_crew_feed_hide) + "_" + crewDetail.getCrewID(), feed.getFeedID());

		refreshFeedList();
	}

	/**
	 * like feed
	 *
	 * @param feed
	 */
	@Override
	public void onFeedDelete(FeedObject feed)
	{
		//좋아요 처리
		requestLike(feed);
	}

	/**
	 * open writer's member info
	 *
	 * @param feed
	 */
	@Override
	public void onFeedHide(FeedObject feed)
	{
		// Opens the post author's member info rather than hiding the post.
		openMemberInfo(feed);
	}

	/**
	 * open member info
	 * (show user's profile)
	 *
	 * @param feed
	 */
	private void openMemberInfo(FeedObject feed)
	{
		Intent i = new Intent(getActivity(), CrewMemberInfoActivity.class);
		i.putExtra("extra_crew_id", crewDetail.getCrewID() );
		i.putExtra("extra_crew_is_owner" , feed.getIsOwner() );
		i.putExtra("extra_user_id", feed.getUserID() );
		startActivityForResult(i, REQUEST_CODE_CREW_MEMBER_INFO);
	}

	/**
	 * Called from onFeedDelete. When Result is 30000, the server's isLike value decides the new
	 * state, rather than a local toggle.
	 */
	private void requestLike(FeedObject feed)
	{
		CommunityApiClient.create(getContext())
			.getFeedLike(user.getUid()
				, user.getAccessToken()
				, user.getLSeq()
				, feed.getFeedID()
				, new Callback<ResFeedLike>()
			{
				@Override
				public void onResponse(Call<ResFeedLike> call, Response<ResFeedLike> response)
				{
					if(response.isSuccessful())
					{
						ResFeedLike rs = response.body();
						if(rs.Result == 30000)
						{
							setFeedLike(feed, rs.getIsLike());
						}
					}
				}

				@Override
				public void onFailure(Call<ResFeedLike> call, Throwable t)
				{

				}
			});
	}

	private void setFeedLike(FeedObject feed, int isLike)
	{
		feed.setIsLike(isLike);
		// Adjusts the count locally instead of reloading: an isLike of 1 adds one and any other
		// value removes one. For example, 4 likes become 5 after a like.
		if(isLike == 1)
		{
			feed.setLikeCount(feed.getLikeCount() + 1);
		}
		else
		{
			feed.setLikeCount(feed.getLikeCount() - 1);
		}

		// Redraws only this post in the adapter.
		feedAdapter.refreshFeed(feed);
	}

    @Override
	public void onBackPressedCallback()
	{
		finish();
	}

	@Override
	protected boolean useTopBar()
	{
		return true;
	}


}
