/*
 * Shows a summary of one crew's feed, which stays hidden behind the inaccessible text until
 * setCrewDetail is applied with joined true. That call reveals the feed area and runs loadFeeds. A
 * successful response with Result 30000 then goes to showFeeds, which shows either an empty state
 * or a new FeedListAdapter. The adapter calls back into this fragment as item and action listener.
 * onClick opens the detail screen. onFeedEdit adds the feed ID to a per-crew preference list and
 * reloads. onFeedDelete sends a like request. onFeedReport and onFeedHide hand off to the hosting
 * CrewHomeActivity. A like response updates the item's like count and redraws it in place.
 */
package app.crew.feed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewDetailObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.ResFeedLike;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.ResFeedList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.data.FeedObject;
import com.lorrario.rundayfree.ui.app.challenge.view.feed.model.FeedType;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewFeedDetailActivity;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewFeedEditActivity;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewFeedListActivity;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewHomeActivity;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import java.util.List;

import app.crew.adapter.FeedListAdapter;
import app.network.CommunityApiClient;
import listener.FeedListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import listener.ItemClickListener;

public class CrewFeedFragment extends CrewBaseFragment implements ItemClickListener<FeedObject>, FeedListener {

    /**
     * Read from arguments in onCreate: -1 if arguments exist without the key, 0 if there are none.
     * It keys the hide preference and the intent extras, while loadFeeds uses
     * crewDetail.getCrewID() instead.
     */
    int crewId;

    LinearLayout feedDataLayout;
    LinearLayout feedContainer;
    RecyclerView feedList;
    TextView emptyText;
    TextView editButton;

    FeedListAdapter adapter;

    TextView inaccessibleText;

    /**
     * The crew ID travels in the arguments bundle, so it is there again when the system recreates
     * the fragment.
     */
    public static CrewFeedFragment newInstance(int crewId) {

        CrewFeedFragment fragment = new CrewFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("arg_param_crew_id", crewId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            crewId = getArguments().getInt("arg_param_crew_id", -1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.crew_feed_frag;
    }

    /**
     * The screen starts locked: feed area gone, inaccessible text shown. Then initFeedViews draws
     * the empty feed state.
     */
    @Override
    protected void initViews(@NonNull View view) {

        feedDataLayout = view.findViewById(R.id.llFeedData);
        inaccessibleText = view.findViewById(R.id.tvInaccessible);

        feedDataLayout.setVisibility(View.GONE);
        inaccessibleText.setVisibility(View.VISIBLE);

        initFeedViews(view);
    }

    /**
     * Can arrive before the view exists. In that case the base class stores the values and
     * onActivityCreated calls this again.
     */
    @Override
    public void setCrewDetail(boolean joined, CrewDetailObject crewDetail) {

        // With no view or no context, the call is deferred.
        if (getView() == null) {
            super.setCrewDetail(joined, crewDetail);
            return;
        }

        if (getContext() == null) {
            super.setCrewDetail(joined, crewDetail);
            return;
        }

        // The joined flag is not kept on this path. Only crewDetail is stored, because showFeeds
        // decides from crewDetail.getIsJoin() and getJoinStatus().
        this.crewDetail = crewDetail;

        // loadFeeds dereferences crewDetail, so a joined call needs a non-null crewDetail. A
        // non-joined call only toggles visibility.
        if (joined) {
            inaccessibleText.setVisibility(View.GONE);
            feedDataLayout.setVisibility(View.VISIBLE);
            loadFeeds();

        } else {
            feedDataLayout.setVisibility(View.GONE);
            inaccessibleText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(FeedObject item) {
        openFeedDetail(item);
    }

    @Override
    public void onFeedEdit(FeedObject item) {

        // The key is the user_crew_feed_hide string plus "_" plus crewId, for example
        // "<prefix>_42" for crew 42. Because of the reload that follows, the list is fetched again
        // after the ID is added.
        prefs.addToIntList(getString(R.string.user_crew_feed_hide) + "_" + crewId, item.getFeedID());

        loadFeeds();
    }

    @Override
    public void onFeedDelete(FeedObject item) {

        // The server answers with the new like state, and setLikeState applies it locally.
        requestLike(item);
    }

    @Override
    public void onFeedReport(FeedObject item) {

        ((CrewHomeActivity) context).openReport(CrewFeedDetailActivity.EReportType.FEED.ordinal(), item.getFeedID(), BaseActivity.REQUEST_CODE_CREW_REPORT);
    }

    @Override
    public void onFeedHide(FeedObject item) {

        ((CrewHomeActivity) context).openMemberInfo(item);
    }

    /**
     * Adjusts the count locally instead of refetching. For likeCount 4, isLike 1 gives 5; any
     * other value gives 3. The adapter exists here because these actions only come from an adapter
     * that showFeeds built.
     */
    private void setLikeState(FeedObject feedObject, int isLike) {

        feedObject.setIsLike(isLike);

        // update like count
        if (isLike == 1) {
            feedObject.setLikeCount(feedObject.getLikeCount() + 1);
        } else {
            feedObject.setLikeCount(feedObject.getLikeCount() - 1);
        }

        adapter.refreshFeed(feedObject);
    }

    /**
     * Fetches the list with fixed paging arguments. A failure, an unsuccessful response or a
     * Result other than 30000 changes nothing, so the previous state stays on screen.
     */
    public void loadFeeds() {

        CommunityApiClient.create(context).getFeedList(userSession.getUid(),
                userSession.getAccessToken(), userSession.getLSeq(), crewDetail.getCrewID(),
                0, 5, 0, new Callback<ResFeedList>() {

                    @Override
                    public void onFailure(Call<ResFeedList> call, Throwable t) {

                    }

                    @Override
                    public void onResponse(Call<ResFeedList> call, Response<ResFeedList> response) {

                        if (response.isSuccessful()) {

                            ResFeedList res = response.body();

                            if (res.Result == 30000) {

                                showFeeds(res.getFeedList());
                            }

                        }
                    }
                }
        );
    }

    private void showFeeds(List<FeedObject> feeds) {

        // Null and empty lists both lead to the empty state, which is how initFeedViews draws the
        // initial screen.
        if (feeds == null || feeds.size() < 1) {

            feedContainer.setVisibility(View.GONE);
            feedList.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.text_5459);

            // Only a joined member with join status 1 gets the other empty text and the edit
            // button. Otherwise the default text set just above stays.
            if (crewDetail != null && crewDetail.getIsJoin() && crewDetail.getJoinStatus() == 1) {
                emptyText.setText(R.string.text_5281);
                editButton.setVisibility(View.VISIBLE);
            }

        } else {

            emptyText.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);

            feedContainer.setVisibility(View.VISIBLE);
            feedList.setVisibility(View.VISIBLE);

            // A new adapter is built on every successful load, replacing the old one.
            adapter = new FeedListAdapter(context, feeds,
                    FeedType.EFeedListViewType.HOME_RECENT_FEED, R.layout.crew_feed_summury_item,
                    6);

            // Other users still see the feed, but no listeners are attached, so taps and actions
            // do nothing.
            if (crewDetail != null && crewDetail.getIsJoin() && crewDetail.getJoinStatus() == 1) {
                adapter.setOnItemClickListener(this);
                adapter.setActionListener(this);
            }

            feedList.setAdapter(adapter);
        }
    }

    /**
     * feedObject is final so the callback can update that same item after the response.
     */
    private void requestLike(final FeedObject feedObject) {

        CommunityApiClient.create(context).getFeedLike(userSession.getUid(), userSession.getAccessToken(),
                userSession.getLSeq(), feedObject.getFeedID(), new Callback<ResFeedLike>() {

                    public void onResponse(Call<ResFeedLike> call, Response<ResFeedLike> response) {
                        if (response.isSuccessful()) {

                            ResFeedLike res = response.body();

                            if (res.Result == 30000) {
                                setLikeState(feedObject, res.getIsLike());
                            }
                        }
                    }

                    public void onFailure(Call<ResFeedLike> call, Throwable t) {
                    }
                }

        );
    }

    private void initFeedViews(View view) {

        feedContainer = view.findViewById(R.id.llFeed);
        // Tapping the summary area opens the full list screen with the crewDetail held at that
        // moment, which may still be null.
        feedContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openFeedList();
            }
        });

        feedList = view.findViewById(R.id.rvFeed);
        feedList.setHasFixedSize(true);
        // With no item animator, refreshFeed redraws a liked item without a change animation.
        feedList.setItemAnimator(null);

        emptyText = view.findViewById(R.id.tvFeedEmpty);

        editButton = view.findViewById(R.id.tvFeedEdit);
        editButton.setVisibility(View.GONE);
        editButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openFeedEdit();
            }
        });

        // crewDetail is usually still null here, so this shows the default empty text with the
        // edit button hidden.
        showFeeds(null);
    }

    private void openFeedList() {

        Intent intent = new Intent(getActivity(), CrewFeedListActivity.class);
        intent.putExtra("extra_crew_detail_object", crewDetail);
        startActivity(intent);
    }

    private void openFeedEdit() {

        Intent intent = new Intent(getActivity(), CrewFeedEditActivity.class);
        intent.putExtra("extra_crew_id", crewId);
        startActivity(intent);
    }

    private void openFeedDetail(FeedObject feedObject) {

        Intent intent = new Intent(getActivity(), CrewFeedDetailActivity.class);
        intent.putExtra("extra_crew_id", crewId);
        intent.putExtra("extra_feed_id", feedObject.getFeedID());
        startActivity(intent);
    }
}
