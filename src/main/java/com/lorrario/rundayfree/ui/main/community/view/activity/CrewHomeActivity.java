/*
 * Shows one crew's home screen: a collapsing header with the cover image, name, location, member
 * and feed counts, intro text and a join button, above a two-tab pager. onCreate builds the
 * toolbar, header views and tabs, and onResume fetches the crew detail on every resume. A
 * successful response fills the header, the membership flags, the join button and the settings
 * item, then pushes the result to every pager fragment. crewDetail stays null until that first
 * response, so click handlers, the menu and the tutorial check it before use. Joining goes from
 * the button through an auth check, possibly an auth screen whose result comes back through
 * onActivityResult, and then to a join request that reloads the detail.
 */
package com.lorrario.rundayfree.ui.main.community.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.component.common.listener.ClickCallback;
import com.lorrario.rundayfree.component.common.view.adapter.CrewPagerAdapter;
import com.lorrario.rundayfree.component.main.community.view.fragment.CrewInfoFragment;
import com.lorrario.rundayfree.component.main.community.view.fragment.CrewFeedFragmentFactory;
import com.lorrario.rundayfree.component.main.community.view.fragment.CrewIntroFragmentFactory;
import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.api.CrewApi;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.ResCrewDetail;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.data.CrewDetailObject;
import com.lorrario.rundayfree.network.retrofit.community.model.response.user.ResUserReadAuthed;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.main.community.listener.AppBarStateChangeListener;
import com.lorrario.rundayfree.ui.main.friend.view.activity.FriendListActivity;
import com.lorrario.rundayfree.util.DistanceFormatter;
import com.lorrario.rundayfree.util.StringUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CrewHomeActivity extends BaseActivity {
	/**
	 * Read from the launching intent in setData, defaulting to 0. It is passed to every crew API
	 * call, to both pager fragments and to the member list and invite screens.
	 */
	int crewId;
	/**
	 * Starts from the intent extra, is overwritten by each successful detail load, and is set to
	 * false after a successful cancel.
	 */
	boolean isJoined;
	boolean isOwner;
	/**
	 * True unless the user has joined and joinStatus is 1. It is forwarded to the member list
	 * screen.
	 */
	boolean isGuest;
	boolean autoJoin;
	/**
	 * Holds the last successful detail response. It is null before the first load, which is why
	 * the click handlers, the management menu item and openTutorial check it.
	 */
	CrewDetailObject crewDetail;
	
	CrewPagerAdapter pagerAdapter;
	
	Drawable arrowBackBlack;
	Drawable arrowBackWhite;
	MenuItem settingMenuItem;
	
	ImageView profileBg;
	TextView nameText;
	TextView addressText;
	TextView joinButton;
	TextView memberNumText;
	TextView feedNumText;
	TextView introText;
	ImageView introMoreButton;
	
	int memberCount;
	int feedCount;
	
	LinearLayout memberLayout;
	LinearLayout feedLayout;
	
	/**
	 * True while the intro is cut to five lines. It is only meaningful once setIntroText has found
	 * more than five lines.
	 */
	boolean introCollapsed;
	/**
	 * Recomputed on every successful load and handed to fragments, both on load and on tab
	 * selection.
	 */
	boolean canViewFeed;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle(R.string.text_5220);
		setBackButton(true);
	
		initUI();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on the first start and again whenever the user returns from settings, member, feed
		// or auth screens, so the header reflects any change made there.
		loadCrewDetail();
	}
	
	private void initUI(){
		// initTabs calls setupPager, which gives crewId to the fragments, so crewId must already
		// be set from the intent by the time initUI runs.
		initToolbar();
		initViews();
		initTabs();
	}
	
	
	private void initViews(){
		profileBg = findViewById(R.id.ivCrewProfileBg);
		nameText = findViewById(R.id.tvCrewName);
		addressText = findViewById(R.id.tvAddress);
		introText = findViewById(R.id.tvIntroductory);
		introMoreButton = findViewById(R.id.ivIntroductoryMore);
		memberNumText = findViewById(R.id.tvMemberNum);
		feedNumText = findViewById(R.id.tvFeedNum);
		memberLayout = findViewById(R.id.llPersonNum);
		feedLayout = findViewById(R.id.llFeedNum);
		joinButton = findViewById(R.id.tvBtnCrewJoin);
		
		
		// The member list opens only when the crew is open or the user is an accepted member
		// (joinStatus 1). Otherwise the tap is ignored without feedback, and the feed tap below
		// uses the same rule.
		memberLayout.setOnClickListener(new ClickCallback() {
			@Override
			public void onViewClick(View view) {
				if(crewDetail == null){
					return;
				}
				
				if(crewDetail.getIsOpen() || (crewDetail.getIsJoin() && crewDetail.getJoinStatus() == 1)){
					openMemberList();
				}
			}
		});
		
		feedLayout.setOnClickListener(new ClickCallback() {
			@Override
			public void onViewClick(View view) {
				if(crewDetail == null){
					return;
				}
				
				if(crewDetail.getIsOpen() || (crewDetail.getIsJoin() && crewDetail.getJoinStatus() == 1)){
					openFeedList();
				}
			}
		});
	}
	
	private void initTabs(){
		ViewPager pager = findViewById(R.id.vpHomeInfo);
		setupPager(pager);
		
		TabLayout tabLayout = findViewById(R.id.tlHomeInfo);
		
		tabLayout.setupWithViewPager(pager);
		
		// When a tab is selected, its fragment receives the latest canViewFeed and crewDetail,
		// which are false and null before the first load. The cast requires every page to be a
		// CrewInfoFragment.
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				((CrewInfoFragment)pagerAdapter.getItem(tab.getPosition())).updateCrewInfo(canViewFeed, crewDetail);
			}
			
			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			
			}
			
			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			
			}
		});
	}
	
	private void initToolbar() {
		if(this.toolbar != null) {
			// The toolbar is made transparent so that the cover image in the expanded app bar
			// shows behind it.
			this.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
		}
		arrowBackBlack = getResources().getDrawable(R.drawable.ic_top_arrow_back_black);
		arrowBackWhite = getResources().getDrawable(R.drawable.ic_top_arrow_back_white);
		
		AppBarLayout appBarLayout = findViewById(R.id.app_bar);
		
		// Icons and title turn white while the app bar is expanded over the cover image, and black
		// in any other state. settingMenuItem can still be null here before onPrepareOptionsMenu
		// has run.
		appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
			@Override
			public void onStateChanged(AppBarLayout appBarLayout, State state) {
				if (state == State.EXPANDED) {
					//펼쳐졌을때
					actionBar.setHomeAsUpIndicator(arrowBackWhite);
					if(settingMenuItem != null){
						settingMenuItem.setIcon(R.drawable.ic_top_more_white);
					}
					toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.color_ff));
				}else {
					//펼쳐지지 않았을때
					actionBar.setHomeAsUpIndicator(arrowBackBlack);
					if(settingMenuItem != null){
						settingMenuItem.setIcon(R.drawable.ic_top_more);
					}
					toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.color_00));
				}
			}
		});
	}
	
	@Override
	protected int setLayout() {
		return R.layout.crew_home_act;
	}
	
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.crew_home, menu);
		return true;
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
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Keeps the settings item so that updateSettingMenu and the app bar listener can change
		// it. Until this runs, both skip it.
		settingMenuItem = menu.findItem(R.id.crew_setting);
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every branch falls through to return false, including the ones handled here.
		switch (item.getItemId()){
			case android.R.id.home:{
				finish();
				break;
			}
			case R.id.crew_friend_invite:{
				inviteFriend();
				break;
			}
			case R.id.crew_guide:{
				openTutorial(false);
				break;
			}
			case R.id.crew_management:{
				// CrewSettingActivity receives the detail object, so management opens only after a
				// load has succeeded.
				if(crewDetail != null){
					openSettings();
				}
				break;
			}
		}
		return false;
	}
	
	@Override
	protected void setData() {
		Intent intent = getIntent();
		
		// If an extra is missing, its default applies: crewId 0 and isJoined false.
		if(intent != null) {
			crewId = intent.getIntExtra("extra_crew_id", 0);
			isJoined = intent.getBooleanExtra("extra_crew_join", false);
		}
	}

	/**
	 * Has three outcomes. An owner, or an accepted member (joinStatus 1), gets no button. Someone
	 * who joined with any other status, for example 0, gets an outlined button that cancels the
	 * request. A user who has not joined gets a filled button that starts the auth check and join.
	 */
	private void updateJoinButton(boolean isOwner, boolean isJoined, int joinStatus, boolean autoJoin){
		if(isOwner) {
			// 리더인 경우
			joinButton.setVisibility(View.GONE);
		}else {
			// 리더 아닌 경우
			if(isJoined) {
				// 가입 된 경우
				if(joinStatus == 1) {
					joinButton.setVisibility(View.GONE);
				}else {
					// 가입 신청 한 경우
					joinButton.setVisibility(View.VISIBLE);
					joinButton.setText(R.string.text_5272);
					joinButton.setTextColor(getResources().getColor(R.color.color_7460d9));
					joinButton.setBackground(getResources().getDrawable(R.drawable.bg_7460d9_outline_16));
					// Each call sets a new listener, so the button always runs the action that
					// matches its current label.
					joinButton.setOnClickListener(new ClickCallback() {
						@Override
						public void onViewClick(View view) {
							cancelJoin();
						}
					});
				}
			}else {
				// 가입 안 된 경우
				joinButton.setVisibility(View.VISIBLE);
				joinButton.setText(R.string.text_5271);
				joinButton.setTextColor(getResources().getColor(R.color.color_ff));
				joinButton.setBackground(getResources().getDrawable(R.drawable.bg_7460d9_16));
				joinButton.setOnClickListener(new ClickCallback() {
					@Override
					public void onViewClick(View view) {
						checkAuthAndJoin();
					}
				});
			}
		}
	}
	
	private void updateSettingMenu(boolean isJoin, int joinStatus){
		if(settingMenuItem != null){
			// Visible only for accepted members. For example, isJoin true with joinStatus 0 hides
			// it.
			if (isJoin && joinStatus == 1){
				settingMenuItem.setVisible(true);
			}else{
				settingMenuItem.setVisible(false);
			}
		}
		
	}
	
	private void loadCrewDetail(){
		CrewApi.getInstance(getContext())
				.getCrewDetail(user.getUid(), user.getAccessToken(), user.getLSeq(), crewId, new Callback<ResCrewDetail>() {
					@Override
					public void onResponse(Call<ResCrewDetail> call, Response<ResCrewDetail> response) {
						if(response.isSuccessful()){
							ResCrewDetail res = response.body();
							
							// Fields are updated only when the HTTP call succeeds and the result
							// code is 30000. On any other outcome the screen keeps its previous
							// values.
							if(res.getResult() == 30000){
								crewDetail = res.getCrewInfo();
								
								// 멤버 카운트
								memberCount = crewDetail.getMemberCount();
								
								// 피드 카운트
								feedCount = crewDetail.getFeedCount();
								
								// 커버이미지
								if(!StringUtil.isEmpty(crewDetail.getCoverImage())){
									// An invalid context returns from the whole callback, so none
									// of the fields below are updated for this response.
									if(DistanceFormatter.isContextInvalid((Context) CrewHomeActivity.this.context)){
										return;
									}
									// The cover path from the response is appended to a fixed base
									// address before loading.
									Glide.with(getActivity())
											.load("https://community-api.example:2941" + crewDetail.getCoverImage())
											.into(profileBg);
								}else{
									profileBg.setImageResource(R.drawable.img_crew_default);
								}
								
								// 모임 이름
								nameText.setText(crewDetail.getTitle());
								
								// 지역 정보
								addressText.setText(crewDetail.getLocation1());
								
								// 멤버 수 및 피드 카운트
								feedNumText.setText("" + crewDetail.getFeedCount());
								memberNumText.setText("" + crewDetail.getMemberCount());
								
								// 게스트 인지 멤버인 지
								isGuest = !(crewDetail.getIsJoin() && crewDetail.getJoinStatus() == 1);
								isOwner = crewDetail.getIsOwner();
								
								isJoined = crewDetail.getIsJoin();
								
								autoJoin = crewDetail.getAutoJoin();
								
								// Opens the tutorial automatically, with isDefaultAppear true,
								// whenever isTutorialShown returns false.
								if(!isTutorialShown()){
									openTutorial(true);
								}
								
								// 설정 버튼 업데이트
								updateSettingMenu(isJoined, crewDetail.getJoinStatus());
								updateJoinButton(isOwner, isJoined, crewDetail.getJoinStatus(), autoJoin);
								
								// 인트로 텍스트
								setIntroText(crewDetail.getContent());
								
								// Uses the same rule as the member and feed click handlers: the
								// crew is open, or the user is an accepted member.
								canViewFeed = false;

								if(crewDetail.getIsOpen() || (crewDetail.getIsJoin() && crewDetail.getJoinStatus() == 1)){
									canViewFeed = true;
								}
								
								// Every fragment is refreshed, not only the visible one, so
								// switching tabs shows current data right away.
								if(pagerAdapter != null && pagerAdapter.getCount() > 0){
									for(int i = 0; i < pagerAdapter.getCount(); i++){
										((CrewInfoFragment)pagerAdapter.getItem(i)).updateCrewInfo(canViewFeed, crewDetail);
									}
								}
							}
						}
					}
					
					@Override
					public void onFailure(Call<ResCrewDetail> call, Throwable t) {
					
					}
				});
		
		
	}
	
	private void setupPager(ViewPager pager){
		pagerAdapter = new CrewPagerAdapter(getSupportFragmentManager());
		
		pagerAdapter.addFragment(CrewIntroFragmentFactory.newInstance(crewId), getString(R.string.text_5269));
		pagerAdapter.addFragment(CrewFeedFragmentFactory.newInstance(crewId), getString(R.string.text_5270));
		
		pager.setAdapter(pagerAdapter);
	}
	
	private void setIntroText(String txt){
		introText.setText(txt);
		
		// The line count is read in a posted runnable because the TextView reports wrapped lines
		// only after layout. Read directly here, it can still reflect the old text or 0.
		introText.post(new Runnable() {
			@Override
			public void run() {
				// Example: seven wrapped lines shows the toggle in collapsed state. Tapping it
				// removes the line limit, and tapping again restores five lines.
				if(introText.getLineCount() > 5){
					introCollapsed = true;
					introMoreButton.setVisibility(View.VISIBLE);
					introMoreButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(introCollapsed){
								introMoreButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_drop_up_s_gray));
								
								introText.setMaxLines(Integer.MAX_VALUE);
								introCollapsed = false;
							}else{
								introMoreButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_drop_down_s_gray));
								
								introText.setMaxLines(5);
								introCollapsed = true;
							}
						}
					});
				}else{
					// INVISIBLE keeps the toggle's space in the layout, and clearing the listener
					// stops an old toggle from acting on short text.
					introMoreButton.setVisibility(View.INVISIBLE);
					introMoreButton.setOnClickListener(null);
				}
			}
		});
	}
	
	private boolean isTutorialShown(){
		// Moves a true flag from the "user_pref" store to "app_pref" and deletes the old key, then
		// reads only "app_pref". For example, user_pref true leads to app_pref being written true
		// and the method returning true.
		if(pm.getBoolean("user_pref", "crewTutorial", false)){
			pm.putBoolean("app_pref", "crewTutorial", true);
			pm.remove("user_pref", "crewTutorial");
		}
		return pm.getBoolean("app_pref", "crewTutorial", false);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 8012 is the auth screen started by startAuthActivity, and only RESULT_OK goes on to
		// join. For 8014, the settings screen, 9002 and 9003 close this screen and 9004 shows a
		// dialog. Any other code does nothing here, and onResume reloads anyway.
		if(requestCode == 8012 && resultCode == RESULT_OK){
			joinCrew();
		}else if(requestCode == 8014){
			if(resultCode == 9003){
				finish();
			}else if(resultCode == 9002){
				finish();
			}else if(resultCode == 9004){
				showPopup();
			}
		}
	}
	
	private void startAuthActivity(){
		Intent intent = new Intent(getActivity(), CrewAuthActivity.class);
		
		startActivityForResult(intent, 8012);
	}
	
	private void openFeedList(){
		Intent intent = new Intent(getActivity(), CrewFeedListActivity.class);
		
		// The feed list receives the whole detail object rather than just the id.
		intent.putExtra("extra_crew_detail_object", crewDetail);
		
		startActivity(intent);
	}
	
	private void openMemberList(){
		Intent intent = new Intent(getActivity(), CrewMemberListActivity.class);
		intent.putExtra("extra_crew_id", crewId);
		intent.putExtra("extra_crew_name", crewDetail.getTitle());
		// isGuest and isOwner are the values from the last successful load.
		intent.putExtra("extra_crew_is_guest", isGuest);
		intent.putExtra("extra_crew_is_owner", isOwner);
		startActivity(intent);
	}
	
	private void openSettings(){
		Intent intent = new Intent(getActivity(), CrewSettingActivity.class);
		
		intent.putExtra("extra_crew_detail_object", crewDetail);
		
		startActivityForResult(intent, 8014);
	}
	
	private void showPopup(){
		popupManager.createDialog(1061).show();
	}
	
	private void inviteFriend(){
		Intent intent = new Intent(getActivity(), FriendListActivity.class);
		
		intent.putExtra("extra_is_invite", true);
		intent.putExtra("extra_crew_id", crewId);
		
		startActivity(intent);
	}
	
	private void openTutorial(boolean isDefaultAppear) {
		Intent intent = new Intent(getActivity(), CrewTutorialActivity.class);
		intent.putExtra("extra_tutorial_is_tutorial", isDefaultAppear);
		// Before any load there is no detail, so the tutorial is told the user is not a leader.
		if(crewDetail == null){
			intent.putExtra("extra_tutorial_crew_leader", false);
		}else{
			intent.putExtra("extra_tutorial_crew_leader", crewDetail.getIsOwner());
		}
		startActivity(intent);
	}
	
	private void checkAuthAndJoin(){
		CrewApi.getInstance(getContext())
				.readUserAuthed(user.getUid(), user.getAccessToken(), user.getLSeq(), new Callback<ResUserReadAuthed>() {
					@Override
					public void onResponse(Call<ResUserReadAuthed> call, Response<ResUserReadAuthed> response) {
						if(response.isSuccessful()){
							ResUserReadAuthed res = response.body();
							if(res.getResult() == 30000){
								// A null phone-auth date sends the user to the auth screen, whose
								// result returns through request code 8012. Any date means the
								// join is sent directly.
								if(res.getPhoneAuthedDate() == null){
									// 본인 인증 필요함
									startAuthActivity();
								}else{
									// 본인 인증 완료됨, 가입 시켜버림
									joinCrew();
								}
							}
						}
					}
					
					@Override
					public void onFailure(Call<ResUserReadAuthed> call, Throwable t) {
						
					}
				});
	}
	
	/**
	 * 크루에 가입한다.
	 */
	private void joinCrew(){
		CrewApi.getInstance(getContext())
				.requestCrewJoin(user.getUid(), user.getAccessToken(), user.getLSeq(), crewId, new Callback<BaseResponse>() {
					@Override
					public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
						if(response.isSuccessful()){
							BaseResponse res = response.body();
							if(res.getResult() == 30000){
								// After a successful join, the detail is reloaded so the button,
								// menu, flags and fragments show the membership state the server
								// now reports.
								loadCrewDetail();
							}
						}
					}
					
					@Override
					public void onFailure(Call<BaseResponse> call, Throwable t) {
						
					}
				});
	}
	
	private void cancelJoin(){
		CrewApi.getInstance(getContext())
				.cancelCrewJoin(user.getUid(), user.getAccessToken(), user.getLSeq(), crewId, new Callback<BaseResponse>() {
					@Override
					public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
						if(response.isSuccessful()){
							BaseResponse res = response.body();
							if(res.getResult() == 30000){
								// Only local state changes here; there is no reload. Passing
								// isJoined false makes updateJoinButton show the join button
								// again, while crewDetail keeps its old values until the next
								// load.
								isJoined = false;
								
								updateJoinButton(isOwner, false, 0, autoJoin);
							}
						}
					}
					
					@Override
					public void onFailure(Call<BaseResponse> call, Throwable t) {
						
					}
				});
	}
}
