/*
 * Shows a crew's ranking for one period: the top three runners in dedicated header views, the full
 * list in a paged RecyclerView, and the signed-in user's own row pinned below. setData reads the
 * crew, the period index and the register date from the intent. The period index selects both the
 * visible label and the value sent to the server, so the two string arrays must line up. onCreate
 * builds the views, then sends the first ranking page and the user's own rank request without
 * waiting on either. The first ranking page creates the adapter and later pages append to it, and
 * tapping any ranked runner opens that member's info screen.
 */
package com.lorrario.rundayfree.ui.main.community.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.module.common.listener.OnItemClickListener;
import com.lorrario.rundayfree.module.common.listener.OnSingleClickListener;
import com.lorrario.rundayfree.module.main.community.view.adapter.CrewRankAdapter;
import com.lorrario.rundayfree.network.retrofit.api.CommunityApiManager;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.ResCrewMyRank;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.ResCrewRank;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.data.CrewRankObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.EndlessScrollListener;
import com.lorrario.rundayfree.ui.main.community.view.component.CrewRankTopView;
import com.lorrario.rundayfree.ui.main.community.view.component.PhotoView;
import com.lorrario.rundayfree.util.FormatUtil;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import k.b;
import k.d;
import k.l;

public class CrewRankActivity extends BaseActivity implements OnItemClickListener<CrewRankObject> {
	List<CrewRankTopView> topViews;

	/**
	 * Shared by setData, buildDateText and the date sent with both requests, so every date string
	 * here has the yyyy-MM-dd shape, with month and day zero-padded to two digits.
	 */
	final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	CrewRankAdapter rankAdapter;

	String registerDate;

	String todayDate;

	RecyclerView rankList;

	View myRankView;

	/**
	 * One-based position of the user in the ranking, set by bindMyRank; zero or less means no
	 * rank, and the my-rank row's click handler reads it to scroll the list.
	 */
	int myRank;

	boolean useImperialUnit;

	boolean isGuest;

	TextView termText;

	TextView dateText;

	String[] termLabels;

	String[] termValues;

	AppBarLayout appBar;

	int crewId;

	/**
	 * Index into both termLabels and termValues, and the case selector in buildDateText: 0 is the
	 * week, 1 the month, 2 the span since registerDate.
	 */
	int rankFilterTerm;

	@Override
	protected int setLayout() {
		return R.layout.crew_rank_act;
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

		setTitle(R.string.text_5322);

		setBackButton(true);

		// initUI reads termLabels, topViews and rankFilterTerm, so the fields filled in setData
		// must already be set at this point.
		initUI();

		// -1 is the default when the crew id extra is missing; leave before any request is sent
		// with it.
		if (crewId < 0) {
			finish();

			return;
		}

		// Skip 0 asks for the first page of 25; its response builds the adapter through
		// showRanking.
		loadRank(0);

		loadMyRank();
	}

	@Override
	protected void setData() {
		Intent intent = getIntent();

		if (intent != null) {
			// The register date arrives as epoch milliseconds; a missing or non-positive value
			// leaves registerDate null.
			long regDate = intent.getLongExtra("extra_register_date", -1);

			if (regDate > 0) {
				registerDate = dateFormat.format(new Date(regDate));
			}

			crewId = intent.getIntExtra("extra_crew_id", -1);
			isGuest = intent.getBooleanExtra("extra_crew_is_guest", false);
			intent.getBooleanExtra("extra_crew_is_owner", false);
			rankFilterTerm = intent.getIntExtra("extra_rank_filter_term", 0);
		}

		topViews = new ArrayList<>();
		termLabels = getResources().getStringArray(R.array.crew_home_summary_filter);
		termValues = getResources().getStringArray(R.array.crew_home_summary_filter_value);

		String crewDistUnit = pm.getString("setting_pref", getContext().getString(R.string.setting_distance_unit),
				"0");
		// The distance unit setting is stored as a string with "0" passed as the default; only "1"
		// switches the ranks to the imperial unit.
		useImperialUnit = crewDistUnit.equals("1");

		// Today's date is fixed once here and sent with every page, so all pages of one visit are
		// ranked against the same day even if the screen stays open past midnight.
		todayDate = dateFormat.format(new Date());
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
		setupAppBar();
		setupHeaderTexts();
		setupMyRankView();
		setupRecycler();
		setupTopViews();
	}

	private void setupAppBar() {
		appBar = (AppBarLayout)findViewById(R.id.app_bar);
	}

	private void setupHeaderTexts() {
		termText = (TextView)findViewById(R.id.tvRankTerm);
		dateText = (TextView)findViewById(R.id.tvRankDate);

		// rankFilterTerm must be a valid index into termLabels, or this throws.
		termText.setText(termLabels[rankFilterTerm]);
		dateText.setText(buildDateText(rankFilterTerm));
	}

	private void setupMyRankView() {
		myRankView = findViewById(R.id.vMyRank);

		if (isGuest) {
			myRankView.setVisibility(View.GONE);
		} else {
			myRankView.setVisibility(View.VISIBLE);
			myRankView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only jump when the user's row is already loaded: with myRank 7 and 25 items
					// the list scrolls to position 6, while with myRank 30 and 25 items nothing
					// happens.
					if (myRank > 0 && rankAdapter.getItemCount() >= myRank) {
						appBar.setExpanded(false, true);

						((LinearLayoutManager)rankList.getLayoutManager()).scrollToPositionWithOffset(myRank - 1, 0);
					}
				}
			});

			// These background and text colours set the user's pinned row apart from the list
			// rows.
			myRankView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_f7f8fc));
			((TextView)myRankView.findViewById(R.id.tvRankNum)).setTextColor(ContextCompat.getColor(getContext(),
					R.color.color_7460d9));
			((TextView)myRankView.findViewById(R.id.tvName)).setTextColor(ContextCompat.getColor(getContext(),
					R.color.color_00));
			((TextView)myRankView.findViewById(R.id.tvDistance)).setTextColor(ContextCompat.getColor(getContext(),
					R.color.color_7460d9));
		}
	}

	private void setupRecycler() {
		rankList = (RecyclerView)findViewById(R.id.rvRank);

		rankList.setHasFixedSize(true);
		rankList.setItemAnimator(null);
		rankList.addOnScrollListener(new EndlessScrollListener((LinearLayoutManager)rankList.getLayoutManager(),
				25, false) {
			@Override
			public void onLoadMore(int page) {
				LogUtil.log("onLoadMore : " + page);
				// Further pages reuse loadRank, and the page value the listener reports goes in as
				// the skip argument.
				loadRank(page);
			}
		});
	}

	private void setupTopViews() {
		topViews.add((CrewRankTopView)findViewById(R.id.rankFirst));
		topViews.add((CrewRankTopView)findViewById(R.id.rankSecond));
		topViews.add((CrewRankTopView)findViewById(R.id.rankThird));
	}

	private void showRanking(final List<CrewRankObject> rankers) {
		bindTopRanks(rankers);

		// Reached only for the first successful page, while rankAdapter is still null; later pages
		// go through addItems instead.
		rankAdapter = new CrewRankAdapter(getContext(), rankers, useImperialUnit, R.layout.crew_rank_list_item);

		rankAdapter.setOnItemClickListener(this);

		rankList.setAdapter(rankAdapter);
		rankList.setHasFixedSize(true);
		rankList.setItemAnimator(null);
	}

	private void bindTopRanks(List<CrewRankObject> rankers) {
		// Walks the three podium slots added by setupTopViews; with two rankers, slots 1 and 2
		// show them and slot 3 is bound with null.
		for (int i = 0; i < 3; ++i) {
			final CrewRankTopView topView = topViews.get(i);

			if (topView != null) {
				@SuppressWarnings("ConstantConditions") CrewRankObject rank = rankers.size() > i ? rankers.get(i) : null;

				if (rank != null) {
					topView.bind(useImperialUnit, i + 1, rankers.get(i));
					// Only filled slots get a click listener, and it reads the ranker back from
					// the view at click time instead of capturing this one.
					topView.setOnClickListener(new OnSingleClickListener() {
						@Override
						public void onSingleClick(View view) {
							CrewRankObject rank = topView.getRankingInfo();

							if (rank != null) {
								openMemberInfo(rank);
							}
						}
					});
				} else {
					topView.bind(useImperialUnit, i + 1, null);
				}
			}
		}
	}

	private void openMemberInfo(CrewRankObject rank) {
		Intent memberInfoPopupIntent = new Intent(getActivity(), CrewMemberInfoActivity.class);

		memberInfoPopupIntent.putExtra("extra_crew_id", crewId);
		// The owner flag is always false here, whichever member is opened.
		memberInfoPopupIntent.putExtra("extra_crew_is_owner", false);
		memberInfoPopupIntent.putExtra("extra_uid", rank.getUID());
		memberInfoPopupIntent.putExtra("extra_user_id", rank.getUserID());

		startActivityForResult(memberInfoPopupIntent, 8013);
	}

	private void loadRank(int skip) {
		// The period value and todayDate stay the same across pages, so appended pages continue
		// one ranking; a failed request or a result other than 30000 leaves the screen unchanged.
		CommunityApiManager.getInstance(getContext()).getCrewRank(user.getUid(), user.getAccessToken(),
				user.getLSeq(), crewId, termValues[rankFilterTerm], todayDate, skip, 25,
				new d<ResCrewRank>() {
					@Override
					public void a(b<ResCrewRank> call, l<ResCrewRank> response) {
						ResCrewRank res = response.a();

						if (res != null && res.getResult() == 30000) {
							if (rankAdapter == null) {
								showRanking(res.getRankers());
							} else {
								rankAdapter.addItems(res.getRankers());
							}
						}
					}

					@Override
					public void a(b<ResCrewRank> call, Throwable t) {

					}
				});
	}

	private void loadMyRank() {
		CommunityApiManager.getInstance(getContext()).getCrewMyRank(user.getUid(), user.getAccessToken(),
				user.getLSeq(), crewId, termValues[rankFilterTerm], todayDate, new d<ResCrewMyRank>() {
					@Override
					public void a(b<ResCrewMyRank> call, l<ResCrewMyRank> response) {
						ResCrewMyRank res = response.a();

						if (res != null && res.getResult() == 30000) {
							// The my-rank row is filled only on result 30000, and a failure leaves
							// it as laid out.
							bindMyRank(myRankView, res);
						}
					}

					@Override
					public void a(b<ResCrewMyRank> call, Throwable t) {

					}
				});
	}

	private void bindMyRank(View myRankView, ResCrewMyRank res) {
		TextView tvRankNum = (TextView)myRankView.findViewById(R.id.tvRankNum);
		PhotoView pvProfile = (PhotoView)myRankView.findViewById(R.id.pvProfile);
		TextView tvName = (TextView)myRankView.findViewById(R.id.tvName);
		TextView tvDistance = (TextView)myRankView.findViewById(R.id.tvDistance);

		if (res != null) {
			// Kept for the my-rank row's click handler; a ranking of 0 or less is shown as a dash.
			myRank = res.getMyRank().getRanking();
			tvRankNum.setText(myRank > 0 ? myRank + "" : "-");

			CrewRankObject rank = res.getMyRankInfo();

			if (rank != null) {
				// An empty profile image path is passed on as an empty string; otherwise the path
				// is appended to the community server's base address.
				if (StringUtil.isEmpty(rank.getProfileImage())) {
					pvProfile.setImgPhotoCircle("");
				} else {
					pvProfile.setImgPhotoCircle("https://community-api.example:2941" + rank.getProfileImage());
				}

				tvName.setText(rank.getNickname());

				// The unit suffix follows the same setting that the adapter and the top views
				// receive.
				String distUnit = getString(useImperialUnit ? R.string.text_5206 : R.string.text_5205);

				// Round the distance to one decimal place
				double myRankDist = Math.round(rank.getDistance() * 10.0);
				// Dividing after Math.round keeps one decimal: a distance of 3.456 becomes 34.56,
				// rounds to 35 and ends as 3.5.
				myRankDist = myRankDist / 10.0;

				tvDistance.setText(FormatUtil.formatDecimal(myRankDist) + distUnit);
			}
		}
	}

	private String buildDateText(int termIndex) {
		// The indexes follow the period order of rankFilterTerm; any other index yields an empty
		// string, leaving the date label blank.
		if (termIndex == 0) {
			return "(" + FormatUtil.formatWeekPeriod(new Date(), dateFormat) + ")";
		} else if (termIndex == 1) {
			return "(" + FormatUtil.formatMonthPeriod(new Date(), dateFormat) + ")";
		} else if (termIndex == 2) {
			return "(" + registerDate + "~" + todayDate + ")";
		} else {
			return "";
		}
	}

	@Override
	public void onItemClick(CrewRankObject item) {
		openMemberInfo(item);
	}
}
