/*
 * Hosts the main screen: a navigation drawer whose header buttons and menu list switch between
 * section fragments, plus startup notice popups, a daily banner popup and routing for push data.
 * Section changes go through switchFragment, which keeps selected_fragment, mAppData and the menu
 * highlight in step. Back presses, activity results and pushes all read selected_fragment to
 * decide what to do. Notice popups run as a chain: dismissing one shows the next, and an empty
 * queue triggers the banner request, whose response may show the event banner popup. A challenge
 * push with ID 0 is parked in pendingFragment, and a market target in mAppData, until the matching
 * fragment is shown.
 */
package com.lorrario.rundayfree.ui.main.home.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorrario.rundayfree.AppConfig;
import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.analytics.AnalyticsTracker;
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.feature.common.callback.ChoiceCallback;
import com.lorrario.rundayfree.feature.common.callback.ClickCallback;
import com.lorrario.rundayfree.feature.common.callback.ItemClickListener;
import com.lorrario.rundayfree.feature.main.badge.view.fragment.BadgeFragment;
import com.lorrario.rundayfree.feature.main.crew.view.fragment.CrewFragment;
import com.lorrario.rundayfree.feature.main.home.model.SideMenuItem;
import com.lorrario.rundayfree.feature.main.home.view.adapter.SideMenuAdapter;
import com.lorrario.rundayfree.feature.main.home.view.fragment.HomeFragment;
import com.lorrario.rundayfree.feature.main.market.view.fragment.MarketFragment;
import com.lorrario.rundayfree.feature.main.record.fragment.RecordFragment;
import com.lorrario.rundayfree.feature.popup.listener.BannerItemListener;
import com.lorrario.rundayfree.listener.dialog.DialogActionListener;
import com.lorrario.rundayfree.network.retrofit.auth.model.response.ResKeyGet;
import com.lorrario.rundayfree.network.retrofit.banner.model.response.ResGetTodayBannerList;
import com.lorrario.rundayfree.network.retrofit.banner.model.response.data.BannerObject;
import com.lorrario.rundayfree.network.retrofit.banner.model.response.data.BottomBannerObject;
import com.lorrario.rundayfree.network.retrofit.community.model.response.user.ResUserNewAlarmCheck;
import com.lorrario.rundayfree.network.retrofit.crew.CrewApi;
import com.lorrario.rundayfree.network.retrofit.service.ServiceApi;
import com.lorrario.rundayfree.network.volley.NetworkManager;
import com.lorrario.rundayfree.network.volley.model.PopupData;
import com.lorrario.rundayfree.network.volley.response.NoticePopupListGetResponse;
import com.lorrario.rundayfree.network.volley.response.ResponseBase;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.greenpeace.view.activity.GreenpeaceMainActivity;
import com.lorrario.rundayfree.ui.intro.view.activity.LoginActivity;
import com.lorrario.rundayfree.ui.intro.view.activity.SplashActivity;
import com.lorrario.rundayfree.ui.intro.view.activity.TermActivity;
import com.lorrario.rundayfree.ui.main.alarm.model.push.BasePushData;
import com.lorrario.rundayfree.ui.main.alarm.model.push.ChallengePushData;
import com.lorrario.rundayfree.ui.main.alarm.model.push.GreenpeacePushData;
import com.lorrario.rundayfree.ui.main.alarm.model.push.MarathonPushData;
import com.lorrario.rundayfree.ui.main.alarm.view.activity.AlarmNewsActivity;
import com.lorrario.rundayfree.ui.main.community.view.component.PhotoView;
import com.lorrario.rundayfree.ui.main.home.model.enumerator.MainEnum.SideEnum;
import com.lorrario.rundayfree.ui.main.market.model.MarketMoveScreen;
import com.lorrario.rundayfree.ui.main.record.activity.RecordSubActivity;
import com.lorrario.rundayfree.ui.main.setting.view.activity.ProfileActivity;
import com.lorrario.rundayfree.ui.main.setting.view.activity.SettingActivity;
import com.lorrario.rundayfree.ui.race.challenge.view.activity.ChallengeDetailActivity;
import com.lorrario.rundayfree.util.DistanceFormatter;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.NetworkUtil;
import com.lorrario.rundayfree.util.SortComparators;
import com.lorrario.rundayfree.util.StringUtil;
import com.lorrario.rundayfree.util.UrlUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also receives side-menu clicks through onClickItem and popup button actions through
 * onDialogAction, since it passes itself as the listener to SideMenuAdapter and to the notice
 * popups.
 */
public class MainActivity extends BaseActivity implements DialogActionListener, ItemClickListener<SideMenuItem> {

	/**
	 * Set in onCreate to the most recently created instance, so other code can reach the running
	 * main screen without a reference.
	 */
	public static MainActivity instance;

	/**
	 * dashDateFormat parses the stored birthday and dotDateFormat rewrites it for the banner-click
	 * report, so "1988-11-02" is sent as "1988.11.02".
	 */
	SimpleDateFormat dotDateFormat = new SimpleDateFormat("yyyy.MM.dd");
	SimpleDateFormat dashDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Static and assigned in initUI, so it points at the layout of the last instance that ran
	 * initUI.
	 */
	public static DrawerLayout drawerLayout;
	NavigationView navigationView;
	ActionBarDrawerToggle drawerToggle;

	PhotoView profilePhoto;
	TextView nicknameText;
	ImageButton alarmButton;

	LinearLayout feedLayout;
	LinearLayout badgeLayout;
	LinearLayout friendLayout;

	ImageView feedIcon;
	ImageView badgeIcon;
	ImageView friendIcon;

	RecyclerView sideMenuList;
	SideMenuAdapter sideMenuAdapter;

	/**
	 * Queue of notice popups, filled and filtered by loadNoticePopups and consumed from the head
	 * by showNextPopup.
	 */
	List<PopupData> popupList;
	/**
	 * Both banners come from a successful loadTodayBanners response; the bottom banner stays here
	 * so getBottomBanner can hand it out later.
	 */
	BannerObject mainBanner;
	BottomBannerObject bottomBanner;

	/**
	 * When true, back closes the overlay instead of navigating, and the push types 502, 503 and
	 * 710 are ignored in onNewIntent; only setOverlayMode changes it.
	 */
	boolean overlayMode = false;
	HomeFragment.OverlayCallback overlayCallback;

	/**
	 * onCreate shows this key only if no frag_key extra is present and it was set beforehand, as
	 * setData does for a challenge push with ID 0.
	 */
	String pendingFragment;

	@Override
	protected int setLayout() {
		return R.layout.main_act;
	}

	@Override
	protected Activity useActivityStack() {
		return null;
	}

	@Override
	protected boolean useTopBar() {
		return true;
	}

	/**
	 * Fetches the AES IV and key into AppData; onCreate calls it only when AppData.hasAccount() is
	 * false. If an account exists after the response the user is reloaded, otherwise the activity
	 * finishes. A failed call or unsuccessful response leaves AppData untouched.
	 */
	private void requestAppKey() {
		reqGetKey(new Callback<ResKeyGet>() {
			@Override
			public void onResponse(Call<ResKeyGet> call, Response<ResKeyGet> response) {
				if (response.isSuccessful()) {
					ResKeyGet res = response.body();
					AppData.aesIV = res.getAesIV();
					AppData.aesKey = res.getAesKey();
					if (AppData.hasAccount()) {
						user = getUser();
					} else {
						finish();
					}
				}
			}

			@Override
			public void onFailure(Call<ResKeyGet> call, Throwable t) {
			}
		});
	}

	/**
	 * Binds the drawer, its toggle and the header views and wires their click handlers; onCreate
	 * calls it first because almost every other method dereferences drawerLayout, drawerToggle or
	 * the header icons.
	 */
	private void initUI() {
		drawerLayout = findViewById(R.id.base_dl);
		navigationView = findViewById(R.id.navigation_view);

		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name);
		drawerToggle.setDrawerIndicatorEnabled(true);
		drawerLayout.addDrawerListener(drawerToggle);

		View vHeader = findViewById(R.id.vHeader);
		profilePhoto = vHeader.findViewById(R.id.pvProfile);
		nicknameText = vHeader.findViewById(R.id.tvNickname);
		alarmButton = vHeader.findViewById(R.id.btAlarm);
		alarmButton.setOnClickListener(new ClickCallback() {
			@Override
			public void onClicked(View v) {
				openAlarmNews(null);
			}
		});

		feedLayout = vHeader.findViewById(R.id.llFeed);
		// Feed opens only once user is set; the friend button does its own login check inside
		// openFriend.
		feedLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (user != null) {
					openFeed();
				}
			}
		});
		feedIcon = vHeader.findViewById(R.id.ivFeed);

		badgeLayout = vHeader.findViewById(R.id.llBadge);
		badgeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openBadge();
			}
		});
		badgeIcon = vHeader.findViewById(R.id.ivBadge);

		friendLayout = vHeader.findViewById(R.id.llFriend);
		friendLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFriend();
			}
		});
		friendIcon = vHeader.findViewById(R.id.ivFriend);

		// The adapter receives this activity as its click listener, so every menu tap ends in
		// onClickItem.
		sideMenuAdapter = new SideMenuAdapter(getContext(), buildSideMenuItems(), this);
		sideMenuList = findViewById(R.id.rvSideMenu);
		sideMenuList.setAdapter(sideMenuAdapter);
	}

	/**
	 * Builds the drawer menu in display order. MARKET appears only on API 21 and above, the same
	 * limit switchFragment enforces. REMOVE_AD appears only when banners are disabled and the flag
	 * read under the setting_remove_ad key is still false; hideAdMenu can remove it later.
	 */
	private List<SideMenuItem> buildSideMenuItems() {
		boolean adRemoved = pm.getBoolean("setting_pref", getString(R.string.setting_remove_ad), false);
		List<SideMenuItem> items = new ArrayList<>();
		items.add(new SideMenuItem(SideEnum.PLAN, R.drawable.ic_menu_home, getString(R.string.text_58)));
		items.add(new SideMenuItem(SideEnum.RECORD, R.drawable.ic_menu_record, getString(R.string.text_59)));
		items.add(new SideMenuItem(SideEnum.MARATHON, R.drawable.ic_menu_race_normal, getString(R.string.text_5760)));
		items.add(new SideMenuItem(SideEnum.CHALLENGE, R.drawable.ic_menu_challenge_normal, getString(R.string.text_5950), false, true));
		items.add(new SideMenuItem(SideEnum.CREW, R.drawable.ic_menu_community, getString(R.string.text_5215), true, false));
		if (Build.VERSION.SDK_INT >= 21) {
			items.add(new SideMenuItem(SideEnum.MARKET, R.drawable.ic_menu_store_normal, getString(R.string.text_620)));
		}
		items.add(new SideMenuItem(SideEnum.STRETCHING, R.drawable.ic_menu_stretching, getString(R.string.text_61)));
		items.add(new SideMenuItem(SideEnum.STRENGTH, R.drawable.ic_menu_training, getString(R.string.text_62)));
		items.add(new SideMenuItem(SideEnum.TIP, R.drawable.ic_menu_tip, getString(R.string.text_64)));
		items.add(new SideMenuItem(SideEnum.COMMUNITY, R.drawable.ic_menu_cafe_normal, getString(R.string.text_210)));
		if (!AppConfig.isBannerEnabled(getContext()) && !adRemoved) {
			items.add(new SideMenuItem(SideEnum.REMOVE_AD, R.drawable.ic_menu_remove_ad_normal, getString(R.string.text_5042)));
		}
		items.add(new SideMenuItem(SideEnum.FIT_DAY, R.drawable.ic_menu_fitday, getString(R.string.text_309)));
		items.add(new SideMenuItem(SideEnum.SETTING, R.drawable.ic_menu_setting, getString(R.string.text_11)));
		return items;
	}

	/**
	 * Resets all three header icons to the color_99 tint; each open method then tints its own icon
	 * with color_33, so at most one header icon is highlighted.
	 */
	private void resetMenuColors() {
		feedIcon.setColorFilter(ContextCompat.getColor(context, R.color.color_99));
		badgeIcon.setColorFilter(ContextCompat.getColor(context, R.color.color_99));
		friendIcon.setColorFilter(ContextCompat.getColor(context, R.color.color_99));
	}

	/**
	 * Closes the drawer before switching so the new section is visible at once.
	 */
	private void openFeed() {
		drawerLayout.closeDrawers();
		resetMenuColors();
		feedIcon.setColorFilter(ContextCompat.getColor(context, R.color.color_33));
		switchFragment(SideEnum.FEED, "feed_frag");
	}

	private void openBadge() {
		drawerLayout.closeDrawers();
		resetMenuColors();
		badgeIcon.setColorFilter(ContextCompat.getColor(context, R.color.color_33));
		switchFragment(SideEnum.BADGE, "badge_frag");
	}

	/**
	 * Three outcomes: a user who is not logged in goes to LoginActivity under request 11, a
	 * logged-in user without a nickname goes to ProfileActivity under request 113, whose RESULT_OK
	 * later shows friend_list_frag, and only a complete profile switches to the friend list here.
	 * The user is reloaded first so a login finished elsewhere is seen.
	 */
	private void openFriend() {
		user = getUser();
		// Prompt login when not logged in to access friend list.
		if (user.getLoginState() != LOGIN_TYPE.LOGIN) {
			Intent i = new Intent(this, LoginActivity.class);
			i.putExtra("isSetting", true);
			startActivityForResult(i, 11);
		} else if (StringUtil.isEmpty(user.getNickName())) {
			Intent i = new Intent(this, ProfileActivity.class);
			startActivityForResult(i, 113);
		} else {
			AnalyticsTracker.sendEvent("메뉴선택", "친구");
			drawerLayout.closeDrawers();
			resetMenuColors();
			friendIcon.setColorFilter(ContextCompat.getColor(context, R.color.color_33));
			switchFragment(SideEnum.FRIEND, "friend_list_frag");
		}
	}

	/**
	 * Lights the header alarm icon when the reply's result is 30000 and either the activity or the
	 * crew flag is set; any other reply or a failed call leaves the icon as it is.
	 */
	private void checkNewAlarms() {
		CrewApi.getInstance(getContext()).checkNewAlarm(user.getUid(), user.getAccessToken(), user.getLSeq(), new Callback<ResUserNewAlarmCheck>() {
			@Override
			public void onResponse(Call<ResUserNewAlarmCheck> call, Response<ResUserNewAlarmCheck> response) {
				if (response.isSuccessful()) {
					ResUserNewAlarmCheck res = response.body();
					if (res.getResult() == 30000) {
						boolean newAlarm = res.isNewActivityAlarm() || res.isNewCrewAlarm();
						setNotificationIcon(newAlarm);
					}
				}
			}

			@Override
			public void onFailure(Call<ResUserNewAlarmCheck> call, Throwable t) {
			}
		});
	}

	/**
	 * With false it only clears the header highlights and selects PLAN in the menu; with true it
	 * also shows home_frag and records it in mAppData.
	 */
	public void resetToHome(boolean resetToHome) {
		resetMenuColors();
		if (sideMenuAdapter != null) {
			// Guarded because it may be called before initUI has created the adapter.
			sideMenuAdapter.selectMenu(SideEnum.PLAN);
		}
		if (resetToHome) {
			fragmentManager.showFragment("home_frag");
			mAppData.setSelectedFragment("home_frag");
		}
	}

	/**
	 * Null check covers calls that arrive before initUI has created the toggle.
	 */
	public void setDrawerIndicator(boolean show) {
		if (drawerToggle != null) {
			drawerToggle.setDrawerIndicatorEnabled(show);
		}
	}

	// true unlocks the drawer, false locks it closed.
	public void setDrawerLocked(boolean enabled) {
		// The lock mode is applied only once initUI has assigned drawerLayout.
		if (drawerLayout != null) {
			if (enabled) {
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			} else {
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			}
		}
	}

	/**
	 * If a market target is pending and the market is not shown, this only switches to it and
	 * leaves the target set. If the market is already shown, the target goes straight to
	 * MarketFragment.moveScreen and is cleared, so it runs once.
	 */
	public void applyPendingMarketScreen() {
		if (mAppData != null) {
			MarketMoveScreen screen = mAppData.getMarketMoveScreen();
			if (screen != null) {
				if (!selected_fragment.equals("market_frag")) {
					switchFragment(SideEnum.MARKET, "market_frag");
				} else {
					MarketFragment frag = (MarketFragment) fragmentManager.getFragment("market_frag");
					frag.moveScreen(screen);
					mAppData.setMarketMoveScreen(null);
				}
			}
		}
	}

	/**
	 * Returns true when it closed an open drawer, letting onBackPressed treat that back press as
	 * consumed.
	 */
	public boolean closeDrawerIfOpen() {
		if (drawerLayout != null) {
			if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
				drawerLayout.closeDrawers();
				return true;
			}
		}
		return false;
	}

	public BottomBannerObject getBottomBanner() {
		return bottomBanner;
	}

	/**
	 * Removes the REMOVE_AD menu entry and hides both ad views; each view is null-checked, so this
	 * still works when the current layout lacks one of them.
	 */
	public void hideAdMenu() {
		if (sideMenuAdapter != null) {
			sideMenuAdapter.removeMenu(SideEnum.REMOVE_AD);
		}
		LinearLayout llAdContainer = findViewById(R.id.adContainer);
		if (llAdContainer != null) {
			llAdContainer.setVisibility(View.GONE);
		}
		ImageView ibRemoveAd = findViewById(R.id.ibRemoveAd);
		if (ibRemoveAd != null) {
			ibRemoveAd.setVisibility(View.GONE);
		}
	}

	public void openDrawer() {
		if (drawerLayout != null) {
			drawerLayout.openDrawer(GravityCompat.START);
		}
	}

	/**
	 * Swaps between the lit and the plain notification drawable; called with the combined flag
	 * from checkNewAlarms.
	 */
	public void setNotificationIcon(boolean newAlarm) {
		if (newAlarm) {
			alarmButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_top_notification));
		} else {
			alarmButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_top_notification_non));
		}
	}

	/**
	 * Builds dialog 1033 from popupManager. Its positive button dismisses the dialog, finishes
	 * this activity and kills the whole process, so nothing runs after it. The key listener is
	 * cleared before the dialog is shown.
	 */
	public void showNetworkErrorDialog() {
		Dialog dialog = popupManager.createDialog(1033, new MaterialDialog.ButtonCallback() {

			@Override
			public void onPositive(AlertDialog dialog) {
				super.onPositive(dialog);

				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

				MainActivity.this.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		dialog.setOnKeyListener(null);
		dialog.show();
	}

	/**
	 * Does nothing before initUI. A logged-in user gets a circular photo built from the community
	 * server host plus the stored relative path, or an empty string when there is none, and the
	 * nickname or an empty string; anyone else sees the text_492 label.
	 */
	public void refreshProfileHeader() {
		if (nicknameText != null) {
			if (user != null && user.getLoginState() == LOGIN_TYPE.LOGIN) {
				boolean defaultPhoto = StringUtil.isEmpty(user.getProfilePhotoUrl());
				if (defaultPhoto) {
					profilePhoto.setImgPhotoCircle("");
				} else {
					String photoUrl = "https://community-server.example:2941" + user.getProfilePhotoUrl();
					profilePhoto.setImgPhotoCircle(photoUrl);
				}
				String nickname = user.getNickName();
				if (StringUtil.isEmpty(nickname)) {
					nickname = "";
				}
				nicknameText.setText(nickname);
			} else {
				nicknameText.setText(getString(R.string.text_492));
			}
		}
	}

	/**
	 * Sends the guest-expiry flag and the simple class name of the next activity to
	 * SplashActivity, then finishes so the main screen is not left underneath.
	 */
	private void restartSplashWithActivity(String activityName) {
		Intent i = new Intent(getActivity(), SplashActivity.class);
		i.putExtra("extra_expire_guest_mode", true);
		i.putExtra("extra_activity_name", activityName);
		startActivity(i);
		finish();
	}

	/**
	 * Goes through showPopup, so dismissing it still runs showNextPopup; in guest mode the queue
	 * was never filled, so that call moves straight on to the banner check.
	 */
	private void showGuestEndPopup() {
		PopupData data = new PopupData("https://app-server.example:2911/AOSService/Popup/GuestEnd.html", false);
		showPopup(data);
	}

	/**
	 * Takes the head of the queue each time, so N notices need N dismissals. With a null or empty
	 * queue it requests today's banners, but only when banners are enabled. For example, two
	 * filtered notices show one after the other, and the second dismissal triggers
	 * loadTodayBanners.
	 */
	private void showNextPopup() {
		if (popupList != null && popupList.size() > 0) {
			PopupData data = popupList.remove(0);
			showPopup(data);
		} else {
			if (AppConfig.isBannerEnabled(getContext())) {
				loadTodayBanners();
			}
		}
	}

	/**
	 * The dismiss listener is what chains the popups; this activity is passed as the listener for
	 * the popup's button actions, handled in onDialogAction.
	 */
	public void showPopup(PopupData popupData) {
		popupManager.showNoticePopup(popupData, new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				showNextPopup();
			}
		}, this);
	}

	/**
	 * Requests the notice list when online; offline or an unsuccessful result shows the fatal
	 * network error dialog. A successful result always ends in showNextPopup, even when no notices
	 * remain, so the banner step still runs.
	 */
	private void loadNoticePopups() {
		if (NetworkUtil.isConnected(getContext())) {
			NetworkManager apiManager = new NetworkManager(getActivity());
			apiManager.getNoticePopupList(user.getLSeq(), user.getAccessToken(),
					AppConfig.getClientInfo(getContext()), new NetworkManager.ResultCallback<ResponseBase>() {

						@Override
						public void onResult(ResponseBase result, int code) {
							if (result.isSuccess()) {
								if (result instanceof NoticePopupListGetResponse) {
									NoticePopupListGetResponse res = (NoticePopupListGetResponse) result;
									popupList = res.getPopupList();

									if (popupList != null && popupList.size() > 0) {
										// Removal goes through the iterator because removing from
										// the list inside a for-each loop would throw
										// ConcurrentModificationException.
										Iterator<PopupData> e = popupList.iterator();

										// Drop notices the user chose not to see again.
										while (e.hasNext()) {
											PopupData p = e.next();
											// Each notice has its own key, "show_notice" plus its
											// ID, defaulting to true, so a notice is dropped only
											// after its flag was explicitly stored as false.
											boolean showPopup = pm.getBoolean("setting_pref", "show_notice" + p.getNoticePopupId(), true);
											if (!showPopup) {
												e.remove();
											}
										}

										// Sorting happens after filtering, so the order
										// showNextPopup consumes is the comparator's order.
										Collections.sort(popupList, SortComparators.noticePopupComparator());
									}
								}

								showNextPopup();
							} else {
								showNetworkErrorDialog();
							}

						}
					});
		} else {
			showNetworkErrorDialog();
		}
	}

	/**
	 * On result code 30000 stores both banners, tries the event popup, and if home is currently
	 * shown pushes the bottom banner into HomeFragment directly; other sections can read it later
	 * through getBottomBanner.
	 */
	private void loadTodayBanners() {
		ServiceApi apiServ = ServiceApi.getInstance(getContext());
		apiServ.getTodayBannerList(new Callback<ResGetTodayBannerList>() {
			@Override
			public void onResponse(Call<ResGetTodayBannerList> call, Response<ResGetTodayBannerList> response) {
				if (response.isSuccessful()) {
					ResGetTodayBannerList res = response.body();
					if (res.getResult() == 30000) {
						mainBanner = res.getMainBanner();
						bottomBanner = res.getBottomBanner();
						showEventBannerPopup();

						if (selected_fragment.equals("home_frag")) {
							HomeFragment homeFrag = (HomeFragment) fragmentManager.getFragment("home_frag");
							homeFrag.setBottomBanner(bottomBanner);
						}
					}
				}
			}

			@Override
			public void onFailure(Call<ResGetTodayBannerList> call, Throwable t) {
			}
		});

	}

	/**
	 * Shows the main banner at most once per calendar day. If the stored time is 0 the threshold
	 * stays at the current time, so the popup shows whenever a main banner exists. Otherwise the
	 * threshold becomes 23:59:59 on the stored day: a time stored at 10:00 blocks the popup for
	 * the rest of that day, and it can show again the next day.
	 */
	private void showEventBannerPopup() {
		// 오늘 광고 팝업이 이미 뜬 경우 다시 뜨지 않도록 보이지 않게 처리
		long viewDate = pm.getLong("setting_pref", getString(R.string.setting_evnet_time), 0L);
		long curTime = System.currentTimeMillis();
		if (viewDate > 0) { // 저장된 날짜의 23시 59분 59초까지 팝업창 열리지 않도록 delay
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(viewDate);
			calendar.set(Calendar.HOUR_OF_DAY, 23);
			calendar.set(Calendar.MINUTE, 59);
			calendar.set(Calendar.SECOND, 59);
			curTime = calendar.getTimeInMillis();
		}

		if (System.currentTimeMillis() >= curTime && mainBanner != null) {
			popupManager.showBannerPopup(mainBanner, new BannerItemListener() {
				@Override
				public void onBannerShown(BannerObject banner) {
					LogUtil.error("############### 배너 팝업 노출 " + banner.getBannerSn());
					String analyticsCategory = "광고";
					String actionStr = "AOS_" + banner.getBannerType() + "_배너노출_" + banner.getBannerTitle();
					AnalyticsTracker.sendEvent(analyticsCategory, actionStr);
					requestEventDetail(banner.getBannerSn());
				}

				@Override
				public void onBannerClick(BannerObject banner) {
					LogUtil.error("############### 배너 팝업 클릭 " + banner.getBannerSn());
					String analyticsCategory = "광고";
					String actionStr = "AOS_" + banner.getBannerType() + "_배너클릭_" + banner.getBannerTitle();
					AnalyticsTracker.sendEvent(analyticsCategory, actionStr);
					joinRaceById(banner.getBannerSn());
					handleBannerTarget(banner);
				}
			});
		}

	}

	/**
	 * Sends gender code 1 for male and 2 otherwise, with the birthday converted from dash to dot
	 * format. Nothing is sent when user is null, and a birthday that fails to parse is caught and
	 * logged, so that click goes unreported.
	 */
	public void joinRaceById(int raceId) {
		try {
			if (user != null) {
				int gender = user.isMale() ? 1 : 2;
				long birthTime = dashDateFormat.parse(user.getsBirthDay()).getTime();
				String birthStr = dotDateFormat.format(birthTime);

				ServiceApi apiServ = ServiceApi.getInstance(getContext());
				apiServ.sendBannerClick(raceId, gender, birthStr, null);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports one banner view by number, with no callback, so its outcome is not checked.
	 */
	public void requestEventDetail(int eventSn) {
		ServiceApi apiServ = ServiceApi.getInstance(getContext());
		apiServ.sendBannerView(eventSn, null);
	}

	/**
	 * Handles push data delivered while this activity already exists. Marathon types 502 and 503
	 * are handed to HomeFragment when home is shown, or bring the user home otherwise. Type 607
	 * opens the push's link externally, and other pushes of that kind go to openGreenpeace.
	 * Challenge type 710 opens the challenge list for ID 0 or the detail screen otherwise.
	 * Marathon and challenge pushes are dropped while overlayMode is on.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			BasePushData data = intent.getParcelableExtra("extra_push_data");
			if (data != null) {
				if (data instanceof MarathonPushData) {
					MarathonPushData marathonPushData = (MarathonPushData) data;
					if (marathonPushData.getType() == 502 || marathonPushData.getType() == 503) {
						if (overlayMode) {
							return;
						}
						if (selected_fragment.equals("home_frag")) {
							HomeFragment frag = (HomeFragment) fragmentManager.getFragment("home_frag");
							frag.handleMarathonPush();
						} else {
							resetToHome(true);
						}
					}
				} else if (data instanceof GreenpeacePushData) {
					GreenpeacePushData greenpeacePushData = (GreenpeacePushData) data;
					// 607은 링크 URL을 외부로 연다
					if (greenpeacePushData.getType() == 607) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(greenpeacePushData.getLinkUrl())));
					} else {
						openGreenpeace(greenpeacePushData);
					}
				} else if (data instanceof ChallengePushData) {
					ChallengePushData challengePushData = (ChallengePushData) data;
					if (challengePushData.getType() == 710) {
						if (overlayMode) {
							return;
						}
						if (challengePushData.getChallengeID() == 0) {
							// Switching only when challenge_frag is not already shown avoids
							// clearing its stack for nothing.
							if (!selected_fragment.equals("challenge_frag")) {
								switchFragment(SideEnum.CHALLENGE, "challenge_frag");
							}
						} else {
							openChallengeDetail(challengePushData.getChallengeID());
						}
					}
				}
			}
		}
	}

	/**
	 * Only logs the key written by onSaveInstanceState.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		LogUtil.debug("onRestoreInstanceState frag : " + savedInstanceState.getCharSequence("frag_key"));
	}

	/**
	 * Order matters: instance and initUI come first because later steps use the drawer and
	 * adapter. The first fragment is, in priority order, the frag_key extra, then pendingFragment,
	 * then home_frag. Guests get the guest-end popup instead of notices and the retry requests.
	 * The app key is fetched only without an account, and a pending market target is applied last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		initUI();

		Intent intent = getIntent();
		Bundle args = intent.getExtras();
		String fragKey = null;
		boolean moveScreen = false;

		if (args != null) {
			fragKey = args.getString("frag_key");
			moveScreen = !StringUtil.isEmpty(fragKey);
		}

		if (moveScreen) {
			// The whole extras bundle becomes the target fragment's arguments, so it sees every
			// extra of the launching intent.
			fragmentManager.setArguments(fragKey, args);
			fragmentManager.showFragment(fragKey);
		} else {
			if (!StringUtil.isEmpty(pendingFragment)) {
				fragmentManager.showFragment(pendingFragment);
			} else {
				fragmentManager.showFragment("home_frag");
			}
		}

		// Both branches start the popup chain, so the banner check runs after either path
		// finishes.
		if (getUser().getLoginState() == LOGIN_TYPE.GUEST_MODE) {
			showGuestEndPopup();
		} else {
			loadNoticePopups();
			reqRetryPostOrder();
			reqRetryPostStoresAutoLoginError();
		}

		if (!AppData.hasAccount()) {
			requestAppKey();
		}

		applyPendingMarketScreen();
	}

	/**
	 * Handles push data in the launching intent. Marathon type 504 opens RecordSubActivity. Type
	 * 607 opens the link externally, and other pushes of that kind go to openGreenpeace. A
	 * challenge push with ID 0 only sets pendingFragment, while other IDs open the detail screen.
	 * Any other push type opens AlarmNewsActivity with the data.
	 */
	@Override
	protected void setData() {
		Intent intent = getIntent();
		if (intent != null) {
			BasePushData data = intent.getParcelableExtra("extra_push_data");
			if (data != null) {
				if (data instanceof MarathonPushData) {
					MarathonPushData marathonPushData = (MarathonPushData) data;
					if (marathonPushData.getType() == 504) {
						openRecordSubActivity(data);
					}
				} else if (data instanceof GreenpeacePushData) {
					GreenpeacePushData greenpeacePushData = (GreenpeacePushData) data;
					// 607은 링크 URL을 외부로 연다
					if (greenpeacePushData.getType() == 607) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(greenpeacePushData.getLinkUrl())));
					} else {
						openGreenpeace(greenpeacePushData);
					}
				} else if (data instanceof ChallengePushData) {
					ChallengePushData challengePushData = (ChallengePushData) data;
					if (challengePushData.getChallengeID() == 0) {
						pendingFragment = "challenge_frag";
					} else {
						openChallengeDetail(challengePushData.getChallengeID());
					}
				} else {
					openAlarmNews(data);
				}
			}
		}
	}

	/**
	 * syncState makes the toggle icon match the drawer's state once the views are restored; the
	 * back button is hidden because the drawer indicator takes its place.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		drawerToggle.syncState();
		setBackButton(false);
	}

	/**
	 * The toggle has to see configuration changes to keep its indicator correct after rotation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Every options item triggers an alarm check before the toggle decides whether the tap was its
	 * drawer button.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		checkNewAlarms();
		return drawerToggle.onOptionsItemSelected(item);
	}

	/**
	 * Priority: an open overlay closes first. In the simple sections an open drawer closes,
	 * otherwise the screen returns home. Record and market first let the drawer, then the
	 * fragment, consume the press. Anywhere else the drawer closes, or the back stack pops, or,
	 * with nothing to pop, backButtonDialog is shown.
	 */
	@Override
	public void onBackPressed() {
		if (overlayMode) {
			if (overlayCallback != null) {
				overlayCallback.onClose();
			}
			// overlayMode is true in this branch, so this turns the overlay off and clears the
			// callback.
			setOverlayMode(!overlayMode, null);
		} else if (selected_fragment.equals("feed_frag") || selected_fragment.equals("marathon_frag") || selected_fragment.equals("challenge_frag")
				|| selected_fragment.equals("crew_frag") || selected_fragment.equals("badge_frag") || selected_fragment.equals("friend_list_frag")
				|| selected_fragment.equals("stretching_frag") || selected_fragment.equals("weight_frag") || selected_fragment.equals("tip_list_frag")) {
			if (closeDrawerIfOpen())
				return;
			resetToHome(true);
		} else if (selected_fragment.equals("record_frag")) {
			RecordFragment recordFrag = (RecordFragment) fragmentManager.getFragment("record_frag");
			if (closeDrawerIfOpen())
				return;
			if (recordFrag.handleBackPressed())
				return;
			resetToHome(true);
		} else if (selected_fragment.equals("market_frag")) {
			MarketFragment marketFrag = (MarketFragment) fragmentManager.getFragment("market_frag");
			if (closeDrawerIfOpen()) {
				return;
			}
			if (marketFrag.handleBackPressed()) {
				return;
			}
			resetToHome(true);
		} else {
			// Exceptions here are logged and reported to Crashlytics rather than crashing on back.
			try {
				if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
					drawerLayout.closeDrawers();
				} else if (!fragmentManager.popBackStack()) {
					backButtonDialog();
				}
			} catch (Exception e) {
				LogUtil.error(e.toString());
				FirebaseCrashlytics.getInstance().recordException(e);
			}
		}
	}

	/**
	 * Branches are tested in order and only the first match runs, so the crew branch receives any
	 * result not claimed above it while crew_frag is shown. The base class always gets the result
	 * afterwards.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.debug("onActivityResult() : " + requestCode + "/" + resultCode);

		// Request 11 comes from the login and settings screens and is handled for both OK and
		// cancel. The remove-ad flag is rechecked because it may have changed there.
		if (requestCode == 11 && (resultCode == RESULT_OK || resultCode == RESULT_CANCELED)) {
			// 광고 제거 설정이 켜져 있으면 광고 메뉴와 뷰를 숨김
			boolean removeAll = pm.getBoolean("setting_pref", this
					.getContext().getString(R.string.setting_remove_ad), false);
			if (removeAll) {
				hideAdMenu();
			}

			// A returned intent carrying logout=true triggers the logout flow; with no intent the
			// current fragment is refreshed instead.
			if (data != null) {
				boolean isLogout = data.getBooleanExtra("logout", false);
				LogUtil.debug("logout OK: " + isLogout);
				if (isLogout) {
					NetworkUtil.processLogout(this);
				}
			} else {
				// The refresh is posted 100 ms later with a reloaded user, and failures are
				// reported to Crashlytics.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							user = getUser();
							fragmentManager.refresh(selected_fragment, null);
						} catch (Exception e) {
							LogUtil.error(e.toString());
							FirebaseCrashlytics.getInstance().recordException(e);
						}
					}
				}, 100);
			}
		} else if (resultCode == RESULT_OK && requestCode == 12) {
			// Request 12 only refreshes the current fragment, 100 ms later.
			handler.postDelayed(new Runnable() {
				public void run() {
					try {
						fragmentManager.refresh(selected_fragment, null);
					} catch (Exception e) {
						LogUtil.error(e.toString());
						FirebaseCrashlytics.getInstance().recordException(e);
					}
				}
			}, 100);
		} else if (resultCode == RESULT_OK && (requestCode == 111 || requestCode == 112 || requestCode == 114)) {
			// Besides refreshing, these results recheck alarms; 112 is the code openAlarmNews
			// uses, so returning from the alarm screen updates the header icon.
			handler.postDelayed(new Runnable() {
				public void run() {
					try {
						fragmentManager.refresh(selected_fragment, null);
						checkNewAlarms();
					} catch (Exception e) {
						LogUtil.error(e.toString());
						FirebaseCrashlytics.getInstance().recordException(e);
					}
				}
			}, 100);
		} else if (resultCode == RESULT_OK && requestCode == 113) {
			// 113 is the ProfileActivity request from the friend and market paths; once the
			// nickname is saved the friend list is shown.
			handler.postDelayed(new Runnable() {
				public void run() {
					fragmentManager.showFragment("friend_list_frag");
				}
			}, 100);
		} else if (resultCode == RESULT_OK && requestCode == 13) {
			handler.postDelayed(new Runnable() {
				public void run() {
					try {
						fragmentManager.refresh(selected_fragment, null);
					} catch (Exception e) {
						e.printStackTrace();
						FirebaseCrashlytics.getInstance().recordException(e);
					}
				}
			}, 100);
		} else if (requestCode == 8008 || requestCode == 8022) {
			// 8008 and 8022 return home for any result code.
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						resetToHome(true);
					} catch (Exception e) {
						LogUtil.error(e.toString());
						FirebaseCrashlytics.getInstance().recordException(e);
					}
				}
			});
		} else if (resultCode == 9012 && selected_fragment.equals("badge_frag")) {
			// Result code 9012 refreshes the badge list only when it is the visible fragment.
			BadgeFragment frag = (BadgeFragment) fragmentManager.getFragment("badge_frag");
			frag.refresh();
		} else if (selected_fragment.equals("crew_frag")) {
			// The crew fragment receives the raw request, result and data to handle itself.
			CrewFragment frag = (CrewFragment) fragmentManager.getFragment("crew_frag");
			frag.handleActivityResult(requestCode, resultCode, data);
		} else if (selected_fragment.equals("market_frag") && requestCode == 8024 && resultCode == 9011 && data != null) {
			// A store ID of -1, the default, means the extra was missing, so no update is made.
			int storeId = data.getIntExtra("result_store_id", -1);
			boolean like = data.getBooleanExtra("result_like", false);
			if (storeId > -1) {
				MarketFragment frag = (MarketFragment) fragmentManager.getFragment("market_frag");
				frag.updateStoreLike(storeId, like);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Forwards the push data unchanged to RecordSubActivity.
	 */
	private void openRecordSubActivity(BasePushData data) {
		Intent intent = new Intent(this, RecordSubActivity.class);
		intent.putExtra("extra_push_data", data);
		startActivity(intent);
	}

	/**
	 * Below API 21 the market switch is ignored, matching its absence from the menu. Clearing the
	 * stack first means the new section starts at its root, so onBackPressed's per-section rules
	 * apply directly. selected_fragment and mAppData are updated together so later logic sees the
	 * same key.
	 */
	public void switchFragment(SideEnum menu, String key) {
		if (menu == SideEnum.MARKET && Build.VERSION.SDK_INT < 21) {
			return;
		}
		fragmentManager.clearStack();
		fragmentManager.showFragment(key);
		selected_fragment = key;
		mAppData.setSelectedFragment(selected_fragment);

		if (sideMenuAdapter != null) {
			sideMenuAdapter.selectMenu(menu);
		}
	}

	/**
	 * The header button passes null for no push data; the activity starts under request 112, whose
	 * result rechecks alarms.
	 */
	private void openAlarmNews(BasePushData data) {
		Intent intent = new Intent(this, AlarmNewsActivity.class);
		intent.putExtra("extra_push_data", data);
		startActivityForResult(intent, 112);
	}

	/**
	 * Passes the push's event and tab IDs to GreenpeaceMainActivity.
	 */
	private void openGreenpeace(GreenpeacePushData data) {
		Intent intent = new Intent(this, GreenpeaceMainActivity.class);
		intent.putExtra("extra_event_id", data.getEventID());
		intent.putExtra("extra_tab_id", data.getTabID());
		startActivity(intent);
	}

	/**
	 * The market open methods store their target in mAppData before switching, so it is already
	 * set when the market fragment is shown; applyPendingMarketScreen forwards and clears it only
	 * when the market is already visible.
	 */
	private void openMarket() {
		mAppData.setMarketMoveScreen(MarketMoveScreen.ofMain());
		switchFragment(SideEnum.MARKET, "market_frag");
	}

	private void openMarketCategory(int categoryId) {
		mAppData.setMarketMoveScreen(MarketMoveScreen.ofEvent(categoryId));
		switchFragment(SideEnum.MARKET, "market_frag");
	}

	private void openMarketStore(int storeId) {
		mAppData.setMarketMoveScreen(MarketMoveScreen.ofStore(storeId));
		switchFragment(SideEnum.MARKET, "market_frag");
	}

	private void openMarketProduct(int productId) {
		mAppData.setMarketMoveScreen(MarketMoveScreen.ofProduct(productId));
		switchFragment(SideEnum.MARKET, "market_frag");
	}

	/**
	 * Starts ChallengeDetailActivity with the given ID; used by pushes and by banner target 5.
	 */
	private void openChallengeDetail(int challengeID) {
		Intent intent = new Intent(getActivity(), ChallengeDetailActivity.class);
		intent.putExtra("extra_challenge_id", challengeID);
		startActivity(intent);
	}

	/**
	 * Target 0 opens the banner's URL externally, 1 a product, 2 the market main page, 3 a store,
	 * 4 a category chosen by the banner's event ID, and 5 a challenge detail; any other value does
	 * nothing.
	 */
	public void handleBannerTarget(BannerObject banner) {
		int targetId = banner.getTargetId();
		switch (targetId) {
		case 0:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getHrefUrl())));
			break;
		case 2:
			openMarket();
			break;
		case 1:
			openMarketProduct(banner.getProductId());
			break;
		case 3:
			openMarketStore(banner.getStoreId());
			break;
		case 4:
			openMarketCategory(banner.getEventId());
			break;
		case 5:
			openChallengeDetail(banner.getChallengeId());
			break;
		default:
			break;
		}
	}

	/**
	 * Saves the visible fragment's key under frag_key, the same key onRestoreInstanceState logs.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putCharSequence("frag_key", selected_fragment);
	}

	/**
	 * The persistable overload writes the same frag_key, so either save path keeps the current
	 * section.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		super.onSaveInstanceState(outState, outPersistentState);
		outState.putCharSequence("frag_key", selected_fragment);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Runs only when the main-refresh flag is set, and clears it first so it runs once. The move
	 * target is then reset to home_frag for next time. Home is refreshed in place; any other key
	 * clears the stack, shows that fragment and updates selected_fragment, for example
	 * "record_frag" becomes the visible section.
	 */
	@Override
	protected void onPostResume() {
		super.onPostResume();
		if (mAppData.isMainRefresh()) {
			mAppData.setMainRefresh(false);
			try {
				String fragStr = mAppData.getMainMoveFragment();
				mAppData.setMainMoveFragment("home_frag");
				if ("home_frag".equals(fragStr)) {
					fragmentManager.refresh(fragStr, null);
				} else {
					fragmentManager.clearStack();
					fragmentManager.showFragment(fragStr);
					selected_fragment = fragStr;
					mAppData.setSelectedFragment(selected_fragment);
				}
			} catch (Exception e) {
				LogUtil.error(e.toString());
				FirebaseCrashlytics.getInstance().recordException(e);
			}
		}
	}

	/**
	 * Every tap closes the drawer and clears header highlights first. REMOVE_AD, COMMUNITY,
	 * FIT_DAY and SETTING act without changing the fragment; the remaining sections map to a
	 * fragment key and go through switchFragment.
	 */
	@Override
	public void onClickItem(SideMenuItem item) {
		drawerLayout.closeDrawers();
		resetMenuColors();

		Intent intent = null;
		String selectedFrag = String.valueOf(item.getMenu().ordinal()).trim();
		switch (item.getMenu()) {
		case REMOVE_AD:
			AnalyticsTracker.sendEvent("메뉴선택", "광고제거");
			popupManager.showRemoveAdPopup(new ChoiceCallback() {
				@Override
				public void onConveyData(Object data) {
					// The popup's answer is hideAdMenu when it comes back as true.
					if ((Boolean) data) {
						hideAdMenu();
					}
				}
			});
			break;
		case COMMUNITY:
			AnalyticsTracker.sendEvent("메뉴선택", "공식커뮤니티");
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(UrlUtil.getCommunityUrl(mAppData.getStoreName())));
			startActivity(intent);
			break;
		case FIT_DAY:
			AnalyticsTracker.sendEvent("메뉴선택", "핏데이앱실행");
			NetworkUtil.launchApp(this, "com.lorrario.fitday");
			break;
		case SETTING:
			intent = new Intent(this, SettingActivity.class);
			// SettingActivity uses request 11, the same code as login, so its result goes through
			// the remove-ad and logout checks in onActivityResult.
			startActivityForResult(intent, 11);
			AnalyticsTracker.sendEvent("메뉴선택", "설정");
			break;
		default:
			if (!selected_fragment.equals(selectedFrag)) {
				switch (item.getMenu()) {
				case PLAN:
					AnalyticsTracker.sendEvent("메뉴선택", "달리기플랜");
					selectedFrag = "home_frag";
					break;
				case RECORD:
					AnalyticsTracker.sendEvent("메뉴선택", "기록");
					selectedFrag = "record_frag";
					break;
				case MARATHON:
					AnalyticsTracker.sendEvent("메뉴선택", "마라톤");
					selectedFrag = "marathon_frag";
					break;
				case CHALLENGE:
					AnalyticsTracker.sendEvent("메뉴선택", "챌린지");
					selectedFrag = "challenge_frag";
					break;
				case CREW:
					AnalyticsTracker.sendEvent("메뉴선택", "커뮤니티");
					selectedFrag = "crew_frag";
					break;
				case FRIEND:
					// Prompt login when not logged in to access friend list.
					user = getUser();
					// FRIEND and MARKET use the same login and nickname gate as openFriend;
					// returning early leaves the current fragment shown, although the drawer is
					// already closed.
					if (user.getLoginState() != LOGIN_TYPE.LOGIN) {
						Intent i = new Intent(this, LoginActivity.class);
						i.putExtra("isSetting", true);
						startActivityForResult(i, 11);
						return;
					} else if (StringUtil.isEmpty(user.getNickName())) {
						Intent i = new Intent(this, ProfileActivity.class);
						startActivityForResult(i, 113);
						return;
					}
					AnalyticsTracker.sendEvent("메뉴선택", "친구");
					selectedFrag = "friend_list_frag";
					break;
				case MARKET:
					// Prompt login when not logged in to access the market.
					user = getUser();
					if (user.getLoginState() != LOGIN_TYPE.LOGIN) {
						Intent i = new Intent(this, LoginActivity.class);
						i.putExtra("isSetting", true);
						startActivityForResult(i, 11);
						return;
					} else if (StringUtil.isEmpty(user.getNickName())) {
						Intent i = new Intent(this, ProfileActivity.class);
						startActivityForResult(i, 113);
						return;
					}
					selectedFrag = "market_frag";
					break;
				case STRETCHING:
					AnalyticsTracker.sendEvent("메뉴선택", "스트레칭");
					selectedFrag = "stretching_frag";
					break;
				case STRENGTH:
					AnalyticsTracker.sendEvent("메뉴선택", "근력훈련");
					selectedFrag = "weight_frag";
					break;
				case TIP:
					AnalyticsTracker.sendEvent("메뉴선택", "팁");
					selectedFrag = "tip_list_frag";
					break;
				default:
					break;
				}
				// Runs for every section in the inner switch that did not return early.
				switchFragment(item.getMenu(), selectedFrag);
			}
			break;
		}
	}

	/**
	 * Turning the overlay on hides the drawer indicator, locks the drawer closed, shows the back
	 * button and sets the text_444 title; turning it off restores the drawer and the text_58
	 * title. The callback is stored so onBackPressed can notify the overlay before closing it.
	 */
	public void setOverlayMode(boolean overlayMode, HomeFragment.OverlayCallback overlayCallback) {
		this.overlayMode = overlayMode;
		this.overlayCallback = overlayCallback;
		if (overlayMode) {
			drawerToggle.setDrawerIndicatorEnabled(false);
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			setBackButton(true);
			setTitle(getString(R.string.text_444));
		} else {
			drawerToggle.setDrawerIndicatorEnabled(true);
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			setBackButton(false);
			setTitle(getString(R.string.text_58));
		}
	}

	/**
	 * Handles button tags from popups that received this activity as their action listener. The
	 * dismiss listener is removed before dismissing, so a listener such as the showNextPopup chain
	 * from showPopup does not fire while the user leaves. goProfile needs a connection; goSignIn
	 * and goSignUp restart the splash screen to end guest mode, naming the next activity.
	 */
	@Override
	public void onDialogAction(Dialog dialog, String tag) {
		switch (tag) {
		case "goProfile":
			if (dialog != null) {
				dialog.setOnDismissListener(null);
				DistanceFormatter.dismissDialog(dialog);
			}
			boolean isConnected = NetworkUtil.isConnected(getContext());
			if (isConnected) {
				Intent intent = new Intent(getContext(), ProfileActivity.class);
				startActivity(intent);
			} else {
				notConnectDialog();
			}
			break;
		case "goSignIn":
			if (dialog != null) {
				dialog.setOnDismissListener(null);
				DistanceFormatter.dismissDialog(dialog);
			}
			restartSplashWithActivity(LoginActivity.class.getSimpleName());
			break;
		case "goSignUp":
			if (dialog != null) {
				dialog.setOnDismissListener(null);
				DistanceFormatter.dismissDialog(dialog);
			}
			restartSplashWithActivity(TermActivity.class.getSimpleName());
			break;
		}
	}

}
