/*
 * Shows one challenge's detail screen, keyed by the challenge id held in pageCount. onCreate asks
 * the community API for the challenge's top data. A successful reply copies its flags into
 * inherited fields, builds the tabs on the first load only, and then refreshes the content, the
 * header menu and the certificate button. needsInit, initFailed and resumeRefresh together decide
 * whether onResume reloads, retries or skips. The tabs are built once, so flags from later loads
 * never add or remove a tab; code that looks up a tab by index relies on that fixed order.
 */
package com.lorrario.rundayfree.ui.app.challenge.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.network.retrofit.auth.model.response.ResKeyGet;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.ResChallengeDetailTop;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeDetailTopObject;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeEnum;
import com.lorrario.rundayfree.ui.app.challenge.view.feed.model.FeedType;
import com.lorrario.rundayfree.ui.app.other.alarm.model.data.BasePushRes;
import com.lorrario.rundayfree.ui.app.other.friend.view.activity.FriendNewActivity;
import com.lorrario.rundayfree.ui.app.other.race.model.RaceEnum;
import com.lorrario.rundayfree.ui.app.other.race.model.RaceInfo;
import com.lorrario.rundayfree.ui.app.other.race.view.activity.RaceReportActivity;
import com.lorrario.rundayfree.ui.common.view.component.CustomViewPager;

import app.ui.adapter.TabPagerAdapter;
import app.network.CommunityApiClient;
import app.prefs.MintyPreferenceManager;
import app.challenge.fragment.ChallengeInfoFragment;
import app.challenge.fragment.ChallengeRankingFragment;
import app.challenge.fragment.FeedFragment;
import analytics.Analytics;
import logging.Logger;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import java.net.URLEncoder;
import java.util.Date;

public class ChallengeDetailActivity extends ChallengeDetailBaseActivity {
	/**
	 * finishBadge and payBadge are looked up only in initAdapter, and only when they are about to
	 * be shown.
	 */
	TextView finishBadge;
	TextView payBadge;
	ImageView certificateButton;

	/**
	 * These references are replaced on every onPrepareOptionsMenu; updateHeader does nothing until
	 * ingMenuItem and finishMenuItem are set.
	 */
	MenuItem finishMenuItem;
	MenuItem ingMenuItem;
	MenuItem share01MenuItem;
	MenuItem share02MenuItem;
	MenuItem rule01MenuItem;
	MenuItem rule02MenuItem;
	MenuItem friendInviteMenuItem;
	MenuItem settingMenuItem;
	MenuItem report01MenuItem;
	MenuItem report02MenuItem;
	MenuItem revokeMenuItem;

	/**
	 * Read from the launching intent in setData; applyPushTab uses it once and then clears it.
	 */
	BasePushRes pushData;
	ChallengeDetailTopObject challengeTop;
	/**
	 * needsInit stays true until the first successful load builds the tabs; initFailed marks a
	 * first request that failed, so onResume sends it again.
	 */
	boolean needsInit = true;
	boolean initFailed;

	CustomViewPager viewPager;
	/**
	 * Set when the term web screen returns, so the next onResume skips its refreshPage once;
	 * onResume clears it again.
	 */
	boolean resumeRefresh;

	// registered up front, since the result API does not allow registering once the activity has started
	private final ActivityResultLauncher<Intent> termResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
		onTermResultReceived(result);
	});

	private void startFriendInvite(int challengeId) {
		Intent intent = new Intent(getActivity(), FriendNewActivity.class);
		intent.putExtra("extra_ucc_invite", true);
		intent.putExtra("extra_is_invite", true);
		intent.putExtra("extra_challenge_id", challengeId);
		startActivity(intent);
	}

	/**
	 * The report type travels as an enum ordinal, so reordering FeedType.EReportType changes what
	 * the report screen receives; the target id is the challenge id.
	 */
	private void openChallengeReport() {
		Intent intent = new Intent(this, RaceReportActivity.class);
		intent.putExtra("extra_report_type", FeedType.EReportType.CHALLENGE.ordinal());
		intent.putExtra("extra_report_target_id", pageCount);
		startActivityForResult(intent, 8032);
	}

	/**
	 * The setting screen's result comes back in onActivityResult, where a set extra_is_delete
	 * closes this screen.
	 */
	private void openChallengeSetting() {
		Intent intent = new Intent(this, ChallengeSettingActivity.class);
		intent.putExtra("extra_setting_type", ChallengeSettingActivity.SettingType.CHALLENGE.ordinal());
		intent.putExtra("extra_challenge_id", pageCount);
		startActivityForResult(intent, REQUEST_CODE_CHALLENGE_SETTING);
	}

	/**
	 * Builds a join URL, asks Firebase for a short dynamic link, and opens a share chooser once
	 * the link is ready. An exception while building is only printed, and a failed link task shows
	 * nothing, so the share silently does nothing in those cases.
	 */
	private void shareChallengeLink() {
		try {
			// isFirstLoad (set from isUccChallenge) chooses between two analytics events; only the
			// second branch also logs the challenge name.
			if (isFirstLoad)
				Analytics.logEvent("버튼선택", "비공식_챌린지_공유");
			else {
				Analytics.logEvent("버튼선택", "공식_챌린지_공유");
				Analytics.logEvent("챌린지_공유", challengeTop.getChallengeName().replace(" ", "_"));
			}

			// The stored key JSON is parsed into ResKeyGet, which encrypts the challenge id for
			// the link.
			String setting = MintyPreferenceManager.getInstance(this).getString2("setting_pref", getString(R.string.res_key_get), "");
			ResKeyGet keyGet = AppUtilKt.createGson().fromJson(setting, ResKeyGet.class);
			// Example: id 15 on a challenge where isFirstLoad is true, named "Morning Run", gives
			// rducc=<encrypted "15">&ucc=1&name=Morning_Run; spaces become underscores before URL
			// encoding.
			String targetLink = "https://www.app.example/challenge_join.html?rducc={0}&ucc={1}&name={2}".replace("{0}", AppUtils.CryptoUtils.encryptSecondaryAes(keyGet, String.valueOf(pageCount)))
					.replace("{1}", isFirstLoad ? "1" : "0")
					.replace("{2}", URLEncoder.encode(challengeTop.getChallengeName().replace(" ", "_"), "UTF-8"));

			FirebaseDynamicLinks.getInstance().createDynamicLink()
					.setLink(Uri.parse(targetLink))
					.setDomainUriPrefix("https://links.app.example")
					.buildShortDynamicLink()
					.addOnCompleteListener(this, new OnCompleteListener<ShortDynamicLink>() {
						@Override
						public void onComplete(@NonNull Task<ShortDynamicLink> task) {
							if (task.isSuccessful()) {
								Uri shortlink = task.getResult().getShortLink();
								Logger.debug("moveShare = " + shortlink);
								// Localized text 6598 with {0} replaced by the screen title,
								// followed by the short link on its own line.
								String postText = AppUtilKt.getLocalizedText(context, 6598).replace("{0}", getTitle()) +
										"\n" + shortlink;

								//인텐트 생성.
								Intent sendIntent = new Intent(Intent.ACTION_SEND);
								sendIntent.setType("text/plain");
								sendIntent.putExtra(Intent.EXTRA_TEXT, postText);
								//챠져 생성 및 실행.
								Intent shareIntent = Intent.createChooser(sendIntent, "공유");
								startActivity(shareIntent);
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With no network nothing is sent and initFailed stays false, so onResume does not retry a
	 * first load skipped here.
	 */
	final void reloadIfNetworkAvailable() {
		if(checkNetworkState()) {
			fetchChallengeDetail();
		}
	}

	/**
	 * Tab order is info at 0, then ranking when isCompleted, then feed when isReady. Example:
	 * ranking off and feed on gives [info, feed], so the feed sits at index 1.
	 * fetchChallengeDetail and applyPushTab depend on this order.
	 */
	private void setupPagerAdapter(ViewPager vpHomeInfo) {
		pagerAdapter = new TabPagerAdapter(this.getSupportFragmentManager());
		pagerAdapter.addFragment(ChallengeInfoFragment.newInstance(pageCount), AppUtilKt.getLocalizedText(this, 5776));

		if(isCompleted) {
			pagerAdapter.addFragment(ChallengeRankingFragment.newInstance(pageCount), AppUtilKt.getLocalizedText(this, 5777));
		}

		// 사용 할 경우에만
		if(isReady) {
			pagerAdapter.addFragment(FeedFragment.newInstance(pageCount, isAppBarExpanded),
					AppUtilKt.getLocalizedText(this, 5270));
		}

		vpHomeInfo.setAdapter(pagerAdapter);
	}

	/**
	 * Confirming dialog 1175 sends requestChallengeResult for this challenge; cancelling does
	 * nothing.
	 */
	private void showRevokeDialog() {
		popupManager.createDialog(1175, new MaterialDialog.ButtonCallback() {

			@Override
			public void onPositive(AlertDialog dialog) {
				super.onPositive(dialog);
				requestChallengeResult(pageCount);
			}
		}).show();
	}

    /**
     * Must run before the first load completes, because the load callback sets this button's
     * visibility.
     */
    private void setupCertificateButton() {
        certificateButton = (ImageView) findViewById(R.id.ivCertificate);
		certificateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openCertificate();
			}
		});
	}

    /**
     * Picking a tab records currentPosition, then updates the certificate button and calls
     * applyChallenge for the new position.
     */
    private void setupTabs() {
		viewPager = (CustomViewPager) findViewById(R.id.vpHomeInfo);
		setupPagerAdapter(viewPager);

		TabLayout tabs = (TabLayout) findViewById(R.id.tlHomeInfo);
		tabs.setupWithViewPager(viewPager);
		tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				currentPosition = tab.getPosition();
                updateCertificateVisibility();
				applyChallenge();
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {}
			@Override
			public void onTabReselected(TabLayout.Tab tab) {}
		});

		// setupWithViewPager has already created one tab per adapter page, so each of those tabs
		// gets its custom view here.
		int tabCount = tabs.getTabCount();
		for(int i=0; i<tabCount; i++) {
			TabLayout.Tab tab = tabs.getTabAt(i);
			View tabView = pagerAdapter.createTabView(getContext(), i, 1);
			tab.setCustomView(tabView);
		}
	}

	/**
	 * Visible only when isLoading (set from isComplete) is true, a certificate path exists, and
	 * the first tab is selected. Example: on the ranking tab, position 1, it is hidden.
	 */
	private void updateCertificateVisibility() {
		if(!isLoading || TextUtil.isNullOrEmpty(challengeSubtitle) || currentPosition != 0) {
			certificateButton.setVisibility(View.GONE);
		} else {
			certificateButton.setVisibility(View.VISIBLE);
		}
	}

	private void openCertificate() {
		if(TextUtil.isNullOrEmpty(challengeSubtitle)) return;

		Intent intent = new Intent(this, ChallengeCertificateActivity.class);
		// The certificate path from the server is appended to the fixed community host.
		intent.putExtra("extra_certification_url", "https://community.app.example:2941" + challengeSubtitle);
		startActivity(intent);
	}

	/**
	 * Runs on the UI thread. Marking resumeRefresh stops the onResume that follows the return from
	 * the term screen from refreshing a second time. Only the info tab reacts: result code 30000
	 * reloads the detail, and any code is passed to the info fragment.
	 */
	private void onTermResultReceived(ActivityResult result) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				resumeRefresh = true;
				if(currentPosition == 0) {
					if(result.getResultCode() == 30000) {
						reloadIfNetworkAvailable();
					}

					// Position 0 always holds ChallengeInfoFragment, given the tab order built in
					// setupPagerAdapter.
					ChallengeInfoFragment fragment = (ChallengeInfoFragment) pagerAdapter.getItem(currentPosition);
					fragment.handleJoinResult(result.getResultCode());
				}
			}
		});
	}





	// =========================================
	// 다음 화면으로 이동
	// =========================================
	public void openTermWeb(String url) {
		Intent intent = new Intent(getActivity(), ChallengeTermWebActivity.class);
		intent.putExtra("extra_term_url", url);
		intent.putExtra("extra_challenge_id", pageCount);

		// The result arrives through termResultLauncher in onTermResultReceived, not in
		// onActivityResult.
		termResultLauncher.launch(intent);
	}








	// =========================================
	// API 요청
	// =========================================
	public void fetchChallengeDetail() {
		// The current time, formatted, is sent as the request's standard date.
		String standardDate = AppUtils.formatDateTime(new Date());

		CommunityApiClient apiClient = CommunityApiClient.create(getContext());

		Callback<ResChallengeDetailTop> callback = new Callback<ResChallengeDetailTop>() {
			@Override
			public void onResponse(Call<ResChallengeDetailTop> call, Response<ResChallengeDetailTop> response) {
				// A response that is not HTTP-successful changes nothing and does not set
				// initFailed, so onResume will not retry it.
				if(response.isSuccessful()) {
					ResChallengeDetailTop challengeDetailResTop = response.body();
					if(challengeDetailResTop.Result == 30000) {
						challengeTop = challengeDetailResTop.getData();
						// Null data returns before any field is touched, so the screen keeps its
						// earlier state.
						if(challengeTop ==null) return;
						
						setTitle(challengeTop.getChallengeName());
						// These flags must be set before setupTabs, because setupPagerAdapter
						// reads isCompleted, isReady and isAppBarExpanded.
						isCompleted = challengeTop.useRanking();
						isReady = challengeTop.useFeed();
						challengeTitle = challengeTop.getContestHtml();
						raceModel = new RaceInfo(RaceEnum.RaceType.CHALLENGE, challengeTop.isEnded(), challengeTop.isComplete(), challengeTop.getBannerImage(), challengeTop.getChallengePayment());

						isDirty = challengeTop.isJoin();
						isFirstLoad = challengeTop.isUccChallenge();
						isLoading = challengeTop.isComplete();
						challengeSubtitle = challengeTop.getCertHtml();
						isAppBarExpanded = challengeTop.isHost();
						isRefreshing = challengeTop.isAllowInvite();

						// Tabs are built only on the first successful load; later loads reuse
						// them.
						if(needsInit) {
							needsInit = false;
							setupTabs();
						}

						updateContent();
						updateCertificateVisibility();

						if(isReady) {
                            // The feed index is 2 when the ranking tab exists and 1 when it does
                            // not, matching the order in setupPagerAdapter.
                            FeedFragment feedFragment = ((FeedFragment) pagerAdapter.getItem(isCompleted ? 2 : 1));
                            feedFragment.setUseFeed(isReady);
                        }
					} else {
						// After the common error dialog, both the positive button and the back key
						// close the screen, but only when Result is 28000.
						checkCommonError(user, response.body(), new MaterialDialog.ButtonCallback() {
							@Override
							public void onPositive(AlertDialog dialog) {
								super.onPositive(dialog);
								ResChallengeDetailTop result = response.body();
								if(result.Result == 28000) {
									finish();
								}
							}
						}, new MaterialDialog.BackCallBack() {
							@Override
							public void doBackKeyClick() {
								ResChallengeDetailTop result = response.body();
								if(result.Result == 28000) {
									finish();
								}
							}
						});
					}
				}
			}

			// A failure keeps whatever the screen last showed; a failed first load is sent again on
			// the next resume.
			@Override
			public void onFailure(Call<ResChallengeDetailTop> call, Throwable t) {
				// Only a failure on the first load is remembered; once the tabs exist, a failure
				// changes nothing.
				if (needsInit) initFailed = true;
			}
		};


		// The request carries the signed-in user's uid, access token and sequence, plus the
		// challenge id.
		apiClient.getChallengeDetailTop(user.getUid(), user.getAccessToken(), user.getLSeq(), pageCount, standardDate, callback);
	}

	/**
	 * Only push types 730–733 and 735 act here; any other type leaves pushData in place. The index
	 * is 2 when both the ranking and feed tabs exist, and 1 otherwise.
	 */
	public void applyPushTab() {
		if(pushData == null) return;

		switch(pushData.getType()) {
			case 730:
			case 731:
			case 732:
			case 733:
			case 735:
				currentPosition = isCompleted && isReady ? 2 : 1;
				viewPager.setCurrentItem(currentPosition);

				// Clearing pushData after use makes any later call return at once.
				if (pushData != null) {
					applyPushToPage(pushData, currentPosition);
					pushData = null;
				}
				break;
		}
	}





	// =========================================
	// Inherited
	// =========================================
	@Override
	protected void refreshPage() {
		// The base refresh runs first, then the detail is fetched again when the network is
		// available.
		super.refreshPage();

		reloadIfNetworkAvailable();
	}

	/**
	 * The background image falls back to the default drawable when the URL is empty. The image and
	 * badges are skipped once the activity is finishing, because Glide refuses loads for a
	 * destroyed activity.
	 */
	@Override protected void initAdapter() {
		String bgImgUrl = raceModel.getName();
		if (isFinishing()) return;
		((RequestBuilder) Glide.with(backgroundImage)
				.load(TextUtil.isNullOrEmpty(bgImgUrl) ?
						getResources().getDrawable(R.drawable.img_challenge_dafault) : bgImgUrl)
				.override(Integer.MIN_VALUE)).into(backgroundImage);

		// Badges are only ever turned visible here and are never hidden again.
		if(raceModel.isPublic()) {
			finishBadge = (TextView) findViewById(R.id.tvFinish);
			finishBadge.setVisibility(View.VISIBLE);
		}

		if(raceModel.getPayment() != ChallengeEnum.ChallengePayment.FREE) {
			payBadge = (TextView) findViewById(R.id.tvPay);
			payBadge.setVisibility(View.VISIBLE);
		}
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the settings request is handled; every other request code, the report screen's 8032
		// included, falls through.
		switch(requestCode) {
			case REQUEST_CODE_CHALLENGE_SETTING:
				if (data != null && data.getBooleanExtra("extra_is_delete", false)) {
					finish();
				}
                break;

			default:
				break;
		}
	}

	@Override
	public void onBackPressedCallback() {
		finish();
	}

	@Override protected void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		Intent intent = getIntent();
		if (intent != null) {
			// setData removes the id from the intent after reading it, so it is put back here so
			// that a recreated activity finds it again.
			intent.putExtra("extra_challenge_id", pageCount);
		}
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		challengeDetailActivity = this;

        // Wired before the first request, since that request's callback changes this button's
        // visibility.
        setupCertificateButton();

		reloadIfNetworkAvailable();
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.challenge_detail_menu, menu);
		return true;
	}

	@Override public boolean onOptionsItemSelected(final MenuItem item) {
		// menuSingleClickListener wraps the handling; the lambda always returns false.
		return menuSingleClickListener.onSingleClick(() -> {
			Logger.debug("onOptionsItemSelected : " + item.getItemId());
			switch(item.getItemId()) {
				case android.R.id.home: finish(); break;

				case R.id.challenge_revoke:
					showRevokeDialog();
					break;

				case R.id.challenge_report01:
				case R.id.challenge_report02:
					openChallengeReport();
					break;

				case R.id.challenge_setting:
					openChallengeSetting();
					break;

				case R.id.challenge_share01:
				case R.id.challenge_share02:
					// Sharing and friend invites are allowed when isRefreshing (set from
					// isAllowInvite) or isAppBarExpanded (set from isHost); otherwise dialog 1210
					// is shown instead.
					if(isRefreshing || isAppBarExpanded)
						shareChallengeLink();
					else
						popupManager.createDialog(1210).show();
					break;

				case R.id.challenge_friend_invite:
					if(isRefreshing || isAppBarExpanded)
						startFriendInvite(pageCount);
					else
						popupManager.createDialog(1210).show();
					break;

				case R.id.challenge_rule01:
				case R.id.challenge_rule02:
					// challengeTitle is the server's contest path; updateHeader fills in a default
					// path when it is empty.
					startRaceRule("https://community.app.example:2941" + challengeTitle);
					break;

				default: break;
			}

			return false;
		});
	}

	@Override public boolean onPrepareOptionsMenu(Menu menu) {
		ingMenuItem = menu.findItem(R.id.challenge_ing);
		finishMenuItem = menu.findItem(R.id.challenge_finish);
		share01MenuItem = menu.findItem(R.id.challenge_share01);
		share02MenuItem = menu.findItem(R.id.challenge_share02);
		rule01MenuItem = menu.findItem(R.id.challenge_rule01);
		rule02MenuItem = menu.findItem(R.id.challenge_rule02);
		friendInviteMenuItem = menu.findItem(R.id.challenge_friend_invite);
		settingMenuItem = menu.findItem(R.id.challenge_setting);
		report01MenuItem = menu.findItem(R.id.challenge_report01);
		report02MenuItem = menu.findItem(R.id.challenge_report02);
		revokeMenuItem = menu.findItem(R.id.challenge_revoke);
		// Items are looked up again each time the menu is prepared, and then updateHeader sets
		// their visibility.
		updateHeader();

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		super.onResume();

		// After the tabs exist, every resume refreshes unless the term screen just returned.
		// Before that, only a failed first request is sent again. Example: coming back from the
		// term screen sets resumeRefresh, skips the refresh, and then clears the flag.
		if(!needsInit && !resumeRefresh) {
			refreshPage();
		} else if (needsInit && initFailed) {
			// No tabs exist yet, so only the first request is sent again.
			initFailed = false;
			reloadIfNetworkAvailable();
		}

		resumeRefresh = false;
	}

	@Override protected void updateHeader() {
		if(raceModel == null || ingMenuItem == null || finishMenuItem == null) return;

		// showJoinFinish is false only when the race is not public and isDirty (set from isJoin)
		// is true. Example: a non-public race that has been joined shows the "ing" item and the
		// items ending in 01.
		boolean showJoinFinish = raceModel.isPublic();
		if(showJoinFinish || !isDirty) showJoinFinish = true;

		finishMenuItem.setVisible(showJoinFinish);
		ingMenuItem.setVisible(!showJoinFinish);

		if (TextUtil.isNullOrEmpty(challengeTitle)) {
			// Default rule path, used when the server gave none.
			challengeTitle = "/challenge/provision?challengeID=0";
		}

		if(!showJoinFinish) {
			// For the 01 items, isAppBarExpanded hides revoke and report01; otherwise revoke is
			// shown only while the race has not ended.
			if(isAppBarExpanded) {
				revokeMenuItem.setVisible(false);
				report01MenuItem.setVisible(false);
			} else {
				if(isDirty) {
					settingMenuItem.setVisible(false);
					revokeMenuItem.setVisible(!raceModel.isEnded());
				} else {
					share01MenuItem.setVisible(false);
					friendInviteMenuItem.setVisible(false);
					settingMenuItem.setVisible(false);
					revokeMenuItem.setVisible(false);
				}
			}

			// When isFirstLoad is false, report, invite and share are hidden from the 01 items.
			if (!isFirstLoad) {
				report01MenuItem.setVisible(false);
				friendInviteMenuItem.setVisible(false);
				share01MenuItem.setVisible(false);
			}
		} else {
			// The 02 items follow the same pattern: isAppBarExpanded hides report02, and share02
			// is hidden when isDirty is false.
			if(isAppBarExpanded) {
				report02MenuItem.setVisible(false);
			} else {
				if(!isDirty) {
					share02MenuItem.setVisible(false);
				}
			}

			if (!isFirstLoad) {
				report02MenuItem.setVisible(false);
				share02MenuItem.setVisible(false);
			}
		}
	}

	@Override protected void setData() {
		Intent intent = getIntent();
		if (intent != null) {
			// A missing id reads as 0. Both extras are removed right after reading.
			pageCount = intent.getIntExtra("extra_challenge_id", 0);
			pushData = intent.getParcelableExtra("extra_push_data");

			// Removed after reading. If setData runs again on this intent, no push data is found;
			// the id is put back on the intent in onSaveInstanceState.
			intent.removeExtra("extra_challenge_id");
			intent.removeExtra("extra_push_data");
		}

		// Marks this detail screen as a challenge for the base activity.
		isChallenge = true;
	}
}
