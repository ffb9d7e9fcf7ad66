/*
 * Searches crews by the submitted text, lists the matches in a paged RecyclerView, and opens a
 * crew's home screen on tap. Each submitted query bumps searchGeneration and drops the old
 * adapter. loadSearchResults captures the generation at request time and discards any response
 * that belongs to an earlier query. The first page of a query builds the adapter and installs a
 * fresh endless-scroll listener bound to that query, and later pages are appended to the same
 * adapter.
 */
package com.lorrario.rundayfree.ui.main.community.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.module.common.listener.OnItemClickListener;
import com.lorrario.rundayfree.module.main.community.view.adapter.CrewListAdapter;
import com.lorrario.rundayfree.network.retrofit.api.CommunityApiManager;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.ResCrewList;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.data.CrewObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.EndlessScrollListener;
import com.lorrario.rundayfree.ui.main.community.view.component.SearchView;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.StringUtil;

import java.util.List;

import k.b;
import k.l;

public class CrewSearchActivity extends BaseActivity implements OnItemClickListener<CrewObject> {
	RecyclerView resultList;

	SearchView searchView;

	TextView emptyText;

	CrewListAdapter searchAdapter;

	/**
	 * Counts submitted searches; a response whose captured value no longer matches is stale and
	 * ignored.
	 */
	int searchGeneration;

	@Override
	protected int setLayout() {
		return R.layout.crew_search_act;
	}

	@Override
	protected Activity useActivityStack() {
		return this;
	}

	@Override
	protected boolean useTopBar() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.text_5437);

		setBackButton(true);

		initUI();
	}

	@Override
	protected void setData() {

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: {
				finish();

				break;
			}
		}

		return false;
	}

	private void initUI() {
		setupSearchView();
		setupResultList();
	}

	private void setupResultList() {
		resultList = (RecyclerView)findViewById(R.id.rvCrew);

		resultList.setHasFixedSize(true);
		resultList.setItemAnimator(null);

		emptyText = (TextView)findViewById(R.id.tvCrewEmpty);
	}

	private void setupSearchView() {
		searchView = (SearchView)findViewById(R.id.searchView);

		searchView.setSearchListener(new SearchView.SearchListener() {
			@Override
			public void onSearch(String s) {
				// Bumping the counter first makes any reply from the previous query fail the
				// generation check: search "run" (generation 1), then "trail" (generation 2), and
				// a late reply for "run" is dropped.
				searchGeneration++;

				// A null adapter tells the next response that it carries a first page.
				if (searchAdapter != null) {
					searchAdapter.clear();
					searchAdapter = null;

					resultList.setAdapter(null);
				}

				if (!StringUtil.isEmpty(s)) {
					loadSearchResults(s, 0);
				} else {
					// An empty query shows the empty-result text without sending a request.
					showResults("", null);
				}
			}

			@Override
			public void onTextChange(String s) {

			}

			@Override
			public void onClose() {

			}
		});
	}

	private void showResults(final String s, List<CrewObject> crews) {
		// An empty first page shows the empty text and leaves searchAdapter null.
		if (crews != null && crews.size() > 0) {
			emptyText.setVisibility(View.GONE);
			resultList.setVisibility(View.VISIBLE);

			searchAdapter = new CrewListAdapter(getContext(), crews, R.layout.crew_list_item);

			searchAdapter.setOnItemClickListener(this);

			resultList.setAdapter(searchAdapter);
			// Listeners added for earlier queries would keep loading pages for their own text, so
			// they are removed before one bound to s is added.
			resultList.clearOnScrollListeners();
			resultList.addOnScrollListener(new EndlessScrollListener
					((LinearLayoutManager)resultList.getLayoutManager(), 25, false) {
				@Override
				public void onLoadMore(int page) {
					LogUtil.log("onLoadMore : " + page);
					// The page value reported by the listener is passed as the skip argument.
					loadSearchResults(s, page);
				}
			});
		} else {
			resultList.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText(R.string.text_5229);
		}
	}

	private void loadSearchResults(final String s, int skip) {
		final int generation = searchGeneration;

		CommunityApiManager.getInstance(getContext()).searchCrew(user.getUid(), user.getAccessToken(), user.getLSeq(),
				s, skip, 25,
				new k.d<ResCrewList>() {
					@Override
					public void a(k.b<ResCrewList> call, l<ResCrewList> response) {
						if (response.d()) {
							ResCrewList res = response.a();

							// Both the result code and the generation must match; otherwise the
							// reply is dropped.
							if (res.getResult() == 30000 && generation == searchGeneration) {
								if (searchAdapter == null) {
									showResults(s, res.getCrewList());
								} else {
									searchAdapter.addItems(res.getCrewList());
								}
							}
						}
					}

					@Override
					public void a(k.b<ResCrewList> call, Throwable t) {

					}
				});
	}

	private void openCrewHome(CrewObject crew) {
		Intent homeIntent = new Intent(getActivity(), CrewHomeActivity.class);

		// Only the crew id is handed to the crew home screen.
		homeIntent.putExtra("extra_crew_id", crew.getCrewID());

		startActivity(homeIntent);
	}

	@Override
	public void onItemClick(CrewObject item) {
		openCrewHome(item);
	}
}
