/*
 * Hosts the main screen and sends incoming push payloads, banner taps and menu picks either to a
 * fragment, chosen by tag string, or to a detail activity. onCreate builds the bottom bar and
 * sliding side menu, and registers a tag listener so the bottom bar follows fragment changes. It
 * then shows the first fragment and re-fetches the key response when the stored one is not valid.
 * In this class, selected_fragment is assigned only in navigateToFragment. onClick,
 * handleChallengeMoveScreen, onActivityResult and the delayed switch all read it. initViews must
 * run before any method that touches bottomBarController or slidingSideMenu.
 */
package com.lorrario.rundayfree.ui.main.home.view.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.network.retrofit.auth.model.response.ResKeyGet
import com.lorrario.rundayfree.network.retrofit.banner.model.response.data.BannerObject
import com.lorrario.rundayfree.network.retrofit.runday.model.response.user.ResUserNewAlarmCheck
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity
import com.lorrario.rundayfree.ui.intro.view.activity.LoginActivity
import com.lorrario.rundayfree.ui.main.alarm.model.data.BasePushRes
import com.lorrario.rundayfree.ui.main.alarm.view.activity.AlarmNewsActivity
import com.lorrario.rundayfree.ui.main.badge.view.activity.BadgeMainActivity
import com.lorrario.rundayfree.ui.main.crew.view.activity.CrewFeedDetailActivity
import com.lorrario.rundayfree.ui.main.crew.view.activity.CrewHomeActivity
import com.lorrario.rundayfree.ui.main.friend.view.activity.FriendNewActivity
import com.lorrario.rundayfree.ui.main.friend.view.activity.FriendProfileActivity
import com.lorrario.rundayfree.ui.main.home.model.enumerator.MainEnum.MenuEnum
import com.lorrario.rundayfree.ui.main.home.view.fragment.MainFragment
import com.lorrario.rundayfree.ui.main.record.activity.RecordSubActivity
import com.lorrario.rundayfree.ui.main.setting.view.activity.ProfileActivity
import com.lorrario.rundayfree.ui.main.setting.view.activity.SettingActivity
import com.lorrario.rundayfree.ui.race.challenge.model.ChallengeMoveScreen
import com.lorrario.rundayfree.ui.race.challenge.view.activity.ChallengeDetailActivity
import com.lorrario.rundayfree.ui.race.marathon.view.activity.MarathonDetailActivity
import com.lorrario.rundayfree.util.CommonUtil
import com.lorrario.rundayfree.util.DebugLog
import com.lorrario.rundayfree.util.LogUtil
import com.lorrario.rundayfree.util.RundayUtil
import com.lorrario.rundayfree.util.StringUtil
import com.lorrario.rundayfree.util.TimeUtil

import fh.b_2
import fh.d_2
import fh.u_2

import menu.MainMenuItem
import listener.ItemClickListener
import bottombar.BottomBarController
import sidemenu.SlidingSideMenu
import core.LanguageType
import api.ApiService
import guide.GuideHelper
import analytics.AnalyticsLogger
import training.SmartTrainingCreateData
import badge.BadgeMainFragment
import crew.CrewMainFragment
import backpress.BackPressHandler

/**
 * Both BottomBarController and SlidingSideMenu are constructed with this instance, so menu taps
 * come back through onClick and the side menu calls back through MenuListener.
 */
class MainAct : BaseActivity(), ItemClickListener<MainMenuItem>, SlidingSideMenu.MenuListener {
    private var startFragment: String? = null
    /**
     * lateinit: reading this or the other lateinit views before initViews has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bottomBarController: BottomBarController
    private lateinit var slidingSideMenu: SlidingSideMenu
    private lateinit var baseDrawerLayout: FrameLayout
    private lateinit var baseDrawerOpenButton: ImageView
    private lateinit var baseContainer: ConstraintLayout
    private lateinit var mainShadow: ImageView

    override fun setLayout() = R.layout.act_main
    override fun useTopBar() = true

    override fun useActivityStack(): Activity? = null

    /**
     * Reads the push payload stored under "extra_push_data" and picks one screen from its type. A
     * missing payload or an unmatched type does nothing. For example, type 100 with subtype 203 is
     * handled like type 203 and opens FriendNewActivity.
     */
    override fun setData() {
        val data = intent?.let {
            // The typed getParcelableExtra overload exists only from API 33, so older devices use
            // the generic form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                it.getParcelableExtra("extra_push_data", BasePushRes::class.java)
            else
                it.getParcelableExtra<BasePushRes>("extra_push_data")
        }

        data?.let { push ->
            DebugLog.e("#### Message data : ${Gson().toJson(push)}")

            // 타입이 100이면 subtype으로 분기
            var type = push.getType()
            if (type == 100) {
                type = push.getSubtype()
            }

            when (type) {
                901, 1 -> {
                    // A plan ID of 0 or less leaves these types with no action at all.
                    if (push.getPlanID() > 0)
                        movePlanCourse(push.getPlanID(), push.getCourseID())
                }

                2, 502, 503 -> {
                    // A positive marathon ID opens its detail screen. Otherwise the marathon tab
                    // is shown instead.
                    if (push.getMarathonID() > 0)
                        openMarathonDetail(push.getMarathonID())
                    else
                        navigateToFragment("marathon_frag")
                }

                504 -> openRecordSub(push)
                in 701..799, 6 -> {
                    if (push.getChallengeID() > 0)
                        moveChallengeDetail(push.getChallengeID(), push)
                    else
                        navigateToFragment("challenge_frag")
                }

                201, 202, 203 -> openFriendNew(push)
                205 -> openFriendProfile()
                809 -> openAlarmNews(push)
                109 -> {
                    // Crew 5 with feed 8 opens the feed detail. Crew 5 with feed 0 opens the crew
                    // home. A crew ID of 0 or less shows the crew tab.
                    if (push.getCrewID() > 0) {
                        if (push.getFeedID() > 0) {
                            openCrewFeedDetail(push.getCrewID(), push.getFeedID())
                        } else {
                            openCrewHome(push.getCrewID())
                        }
                    } else {
                        navigateToFragment("crew_frag")
                    }
                }

                11, 101, 102, 103, 104, 105, 106, 107, 108 -> {
                    // Only a crew ID of exactly 0 shows the tab. Any other value, negative ones
                    // included, opens the alarm news screen with the payload.
                    if (push.getCrewID() == 0)
                        navigateToFragment("crew_frag")
                    else
                        openAlarmNews(push)
                }

                401, 98 -> {
                    // A business ID of 0 or less does nothing for these types.
                    if (push.getBusinessID() > 0)
                        moveBridge(push.getBusinessID())
                }
            }
        }
    }

    fun setBottomBarEnabled(enable: Boolean) {
        bottomBarController.setEnabled(enable)
    }

    /**
     * The menu is looked up from the fragment that was showing before home is shown. So the side
     * menu reopens only if the previous screen was a side-menu entry. Passing false does nothing.
     */
    fun navigateHome(openSideMenu: Boolean) {
        if (openSideMenu) {
            val frag = fragmentManager.currentFragment
            val menu = MenuEnum.getMenuEnum(frag?.tag)
            fragmentManager.showFragment("home_frag")

            if (MenuEnum.isSideMenu(menu))
                openSideMenu()
        }
    }

    /**
     * Keeps two badges in step: the side menu always, and the profile badge only when the current
     * fragment is a MainFragment.
     */
    fun updateAlarmBadge(isNew: Boolean) {
        slidingSideMenu.setAlarmBadge(isNew)
        val currentFragment = fragmentManager.currentFragment
        if (currentFragment is MainFragment) {
            currentFragment.setProfileBadgeVisible(isNew)
        }
    }

    fun openMarathonDetail(mid: Int) {
        var intent = Intent(getActivity(), MarathonDetailActivity::class.java)
        intent.putExtra("extra_marathon_id", mid)
        startActivity(intent)
    }

    override fun openAlarmNews(data: BasePushRes?) {
        val intent = Intent(this, AlarmNewsActivity::class.java)
        intent.putExtra("extra_push_data", data)
        // Request code 112 with RESULT_OK later makes onActivityResult schedule a fragment switch
        // and re-run checkNewAlarms.
        startActivityForResult(intent, 112)
    }

    override fun openProfile() {
        // Request code 14 with RESULT_OK makes onActivityResult reload the user before scheduling
        // a fragment switch.
        startActivityForResult(Intent(this, ProfileActivity::class.java), 14)
    }

    private fun openFriendNew(data: BasePushRes?) {
        val intent = Intent(getActivity(), FriendNewActivity::class.java)
        intent.putExtra("extra_push_data", data)
        startActivity(intent)
    }

    private fun openFriendProfile() {
        val intent = Intent(getActivity(), FriendProfileActivity::class.java)
        // Requires user to be set; each user!! throws NullPointerException when it is null.
        intent.putExtra("extra_uid", user!!.uid)
        intent.putExtra("extra_name", user!!.nickName)
        intent.putExtra("extra_is_mine", true)
        intent.putExtra("extra_photo_url", user!!.profilePhotoUrl)
        startActivity(intent)
    }

    private fun openRecordSub(data: BasePushRes) {
        val intent = Intent(this, RecordSubActivity::class.java)
        intent.putExtra("extra_push_data", data)
        startActivity(intent)
    }

    private fun openCrewHome(crewId: Int) {
        var intent = Intent(getActivity(), CrewHomeActivity::class.java)
        intent.putExtra("extra_crew_id", crewId)
        startActivity(intent)
    }

    private fun openCrewFeedDetail(crewId: Int, feedId: Int) {
        var intent = Intent(getActivity(), CrewFeedDetailActivity::class.java)
        intent.putExtra("extra_crew_id", crewId)
        intent.putExtra("extra_feed_id", feedId)
        startActivity(intent)
    }

    private fun checkNewAlarms() {
        // Does nothing when no user is loaded.
        user?.let { user ->
            ApiService.getService(getContext()).checkNewAlarm(user.uid, user.accessToken, user.lSeq, object : d_2<ResUserNewAlarmCheck> {
                override fun b(call: b_2<ResUserNewAlarmCheck>, response: u_2<ResUserNewAlarmCheck>) {
                    if (response.e()) {
                        val check = response.a()!!
                        // The badge changes only for result code 30000; other codes leave it as it
                        // was.
                        if (check.Result == 30000) {
                            // Any one flag is enough. For example, only isNewCrewAlarm true gives
                            // true; all three false clears both badges.
                            val newAlarm = check.isNewActivityAlarm || check.isNewCrewAlarm || check.isNewRaceAlarm
                            updateAlarmBadge(newAlarm)
                        }
                    }
                }

                // This override has an empty body, so that path leaves the badges untouched.
                override fun a(call: b_2<ResUserNewAlarmCheck>, t: Throwable) {}
            }, false)
        }
    }


    private fun fetchResKey() {
        reqGetKey(object : d_2<ResKeyGet> {
            override fun b(call: b_2<ResKeyGet>, response: u_2<ResKeyGet>) {
                if (response.e()) {
                    val res = response.a()
                    // The JSON is stored before the validity check, so an invalid response also
                    // overwrites the stored value that onCreate and handleChallengeMoveScreen
                    // later read.
                    pm.putString("setting_pref", getString(R.string.res_key_get), Gson().toJson(res))

                    if (CommonUtil.isValid(res)) {
                        user = loadUser()
                    } else {
                        // An invalid key response closes this activity.
                        finish()
                    }
                }
            }

            override fun a(call: b_2<ResKeyGet>, t: Throwable) {}
        })
    }

    /**
     * Used when the side menu opens: the open button becomes visible, and its click and the
     * shadow's click both close the menu.
     */
    private fun showMainShadow() {
        baseContainer.setBackgroundResource(R.drawable.bg_ffffff)
        baseDrawerOpenButton.visibility = View.VISIBLE
        mainShadow.visibility = View.VISIBLE
    }

    /**
     * Undoes showMainShadow. INVISIBLE keeps the button's layout space, while GONE removes the
     * shadow from layout.
     */
    private fun hideMainShadow() {
        baseContainer.setBackgroundResource(R.color.color_ff)
        baseDrawerOpenButton.visibility = View.INVISIBLE
        mainShadow.visibility = View.GONE
    }

    private fun initBottomNavigation() {
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottomNavBar)
        val navigationView = findViewById<NavigationView>(R.id.navigationView)
        val scrim = findViewById<FrameLayout>(R.id.scrim)

        bottomBarController = BottomBarController(this, this, bottomNavigationView, navigationView, scrim)
        // PLAN is selected first; the tag listener set in onCreate then moves the selection as
        // fragments change.
        bottomBarController.selectMenu(MenuEnum.PLAN)
    }

    private fun initViews(savedInstanceState: Bundle?) {
        // These two calls fill the lateinit controllers and must come first, because
        // setBottomBarEnabled below uses bottomBarController.
        initBottomNavigation()
        initSlidingSideMenu(savedInstanceState)

        baseDrawerLayout = findViewById(R.id.base_dl)
        baseDrawerOpenButton = findViewById(R.id.base_dl_open)
        baseDrawerOpenButton.setOnClickListener { closeSideMenu() }

        baseContainer = findViewById(R.id.base_cl)
        mainShadow = findViewById(R.id.ivMainShadow)
        mainShadow.setOnClickListener { closeSideMenu() }

        setBottomBarEnabled(true)
    }

    private fun initSlidingSideMenu(savedInstanceState: Bundle?) {
        // savedInstanceState is passed on so the side menu can restore its own state after
        // recreation.
        slidingSideMenu = SlidingSideMenu(this, this, savedInstanceState)
    }

    fun refreshUserState() {
        // Called each time the side menu opens, so the alarm badge and the user header are
        // refreshed on every open.
        checkNewAlarms()
        updateSideMenuUser()
    }

    private fun updateSideMenuUser() {
        // Binds the header only for a logged-in user. Other states keep whatever the menu showed
        // before.
        if (user?.loginState === BaseActivity.LOGIN_TYPE.LOGIN) {
            slidingSideMenu.bindUser(user!!)
        }
    }

    fun closeSideMenu() {
        // Does nothing when the menu is already closed, so it is safe to call from every close
        // trigger.
        if (slidingSideMenu.isOpen) {
            slidingSideMenu.close()
            hideMainShadow()
            setStatusColor(R.color.color_ff)

            // MainFragment에 메뉴가 닫혔음을 알림
            notifyMainFragmentMenuClosed()
        }
    }

    fun openSideMenu() {
        // Alarms and user data are refreshed and banner sliding is stopped before the menu
        // animates open. An already open menu skips all of this.
        if (!slidingSideMenu.isOpen) {
            showMainShadow()
            setStatusColor(R.color.colorPrimary)
            refreshUserState()

            // MainFragment에 메뉴가 열렸음을 알림
            notifyMainFragmentMenuOpened()

            slidingSideMenu.open()
        }

        // Runs even when the menu was already open, so any dialog is hidden on every call.
        popupManager.hideDialog()
    }

    fun selectMenuByName(fragmentName: String?) {
        // A name that getMenuEnum cannot map leaves the bottom bar selection unchanged.
        MenuEnum.getMenuEnum(fragmentName)?.let {
            bottomBarController.selectMenu(it)
        }
    }

    fun handleWebAppData() {
        if (mAppData?.webAppUrl != null) {
            moveWebBrowser()
        }
    }

    fun handleChallengeMoveScreen() {
        // Consumes a pending challenge jump once. The id string is resolved against the stored key
        // response, and toInt throws NumberFormatException if that string is not numeric.
        mAppData?.let { appData ->
            appData.challengeMoveScreen?.let { screen ->
                val challengeId: String = CommonUtil.Links.findChallengeId(
                        Gson().fromJson(LanguageType.getInstance(this).getString("setting_pref", getString(R.string.res_key_get), ""), ResKeyGet::class.java), screen.challengeId)

                if (selected_fragment != "challenge_frag") {
                    // Away from the challenge tab, a negative id shows the tab, and 0 or more
                    // opens detail. For example, "-1" shows the tab and "42" opens detail 42.
                    if (challengeId.toInt() < 0) {
                        navigateToFragment("challenge_frag")
                    } else {
                        moveChallengeDetail(challengeId.toInt(), null)
                    }
                    appData.challengeMoveScreen = null
                } else {
                    // Already on the challenge tab, only CHALLENGE_DETAIL with an id above 0 opens
                    // a screen. Every other case just clears the pending jump.
                    when (screen.challengeScreen) {
                        ChallengeMoveScreen.ChallengeScreen.CHALLENGE_DETAIL -> {
                            if (challengeId.toInt() > 0) {
                                moveChallengeDetail(challengeId.toInt(), null)
                            }
                            appData.challengeMoveScreen = null
                        }

                        else -> appData.challengeMoveScreen = null
                    }
                }
            }
        }
    }

    private fun moveWebBrowser() {
        val intent = Intent("android.intent.action.VIEW")
        intent.data = Uri.parse("https://store.example/")
        startActivity(intent)
    }

    // 잠시 뒤 현재 선택된 프래그먼트로 다시 전환
    private fun scheduleFragmentSwitch() {
        // selected_fragment is read when the runnable fires 100 ms later, not when it is posted,
        // so a change in between wins.
        handler.postDelayed({
            fragmentManager?.switchFragment(selected_fragment, null)
        }, 100L)
    }

    fun navigateToFragment(selectedFragment: String?) {
        // The market and badge entries leave selected_fragment unchanged, so the previous tab
        // stays recorded as current.
        if (selectedFragment == "market_frag") {
            moveWebBrowser()
            return
        }

        // 배지 화면은 Activity로 처리
        if (selectedFragment == "badge_frag") {
            val intent = Intent(getActivity(), BadgeMainActivity::class.java)
            startActivity(intent)
            return
        }

        // A null name is ignored. Otherwise the back stack is cleared first, so the new fragment
        // starts with no stacked screens below it.
        if (selectedFragment != null) {
            fragmentManager.clearBackStack()
            fragmentManager.showFragment(selectedFragment)
            this.selected_fragment = selectedFragment
            LanguageType.getInstance(this).setCurrentFragment(selectedFragment)
        }
    }

    override fun onClick(menuItem: MainMenuItem?) {
        // Each menu runs its own action first. Analytics and the fragment switch then happen only
        // when the menu differs from selected_fragment.
        if (menuItem == null) return

        val selectedFragment = menuItem.menu.fragmentName
        when (menuItem.menu) {
            MenuEnum.FRIEND_LIST -> openFriendNew(null)

            MenuEnum.MARKET ->
                if (selected_fragment != selectedFragment) {
                    user = loadUser()
                    if (user?.loginState != BaseActivity.LOGIN_TYPE.LOGIN) {
                        this.startActivityForResult(Intent(this, LoginActivity::class.java).also {
                            it.putExtra("isSetting", true)
                        }, 11)
                        return
                    } else if (StringUtil.isEmpty(user?.nickName)) {
                        this.startActivityForResult(Intent(this, ProfileActivity::class.java), 113)
                        return
                    }
                }

            MenuEnum.REMOVE_AD ->
                popupManager.showRemoveAdPopup { result ->
                    if (result as Boolean) {
                        applyAdRemoval()
                    }
                }

            MenuEnum.CAFE -> {
                val intent = Intent("android.intent.action.VIEW")
                intent.data = Uri.parse(CommonUtil.Links.cafeUrl(RundayUtil.getBrandName(this)))
                startActivity(intent)
            }

            // Opens another app by its package name through TimeUtil.
            MenuEnum.FIT_DAY -> TimeUtil.openAppPackage(this, "com.lorrario.fitday")

            MenuEnum.FRIEND_INVITE -> {
                val subject: String = getString(R.string.text_381)
                val intent = Intent("android.intent.action.SEND")
                intent.type = "text/plain"
                intent.putExtra("android.intent.extra.SUBJECT", subject)
                intent.putExtra("android.intent.extra.TEXT", "https://health.example/")
                // The chooser lets the user pick the app that receives the shared subject and
                // link.
                startActivity(Intent.createChooser(intent, getString(R.string.app_name)))
            }

            MenuEnum.SETTING -> this.startActivityForResult(Intent(this, SettingActivity::class.java), 11)
            MenuEnum.HElP -> GuideHelper.show(this, popupManager)
            else -> {}
        }

        // Firebase 로깅
        val event: String = menuItem.menu.analyticsValue
        // A menu with an empty analyticsValue logs nothing.
        if (event.isNotEmpty() && selected_fragment != selectedFragment) {
            AnalyticsLogger.logEvent("메뉴선택", event)
            LogUtil.log("파이어베이스 로그 이벤트: $event")
        }

        // 화면 교체
        if (selected_fragment != selectedFragment && selectedFragment.isNotEmpty()) {
            if (MenuEnum.isSideMenu(menuItem.menu)) {
                closeSideMenu()
            }
            navigateToFragment(menuItem.menu.fragmentName)
            LogUtil.log("프래그먼트 이동: $selectedFragment")
        }
    }

    fun moveScreen(bannerObject: BannerObject) {
        // Target 0 opens the banner's own URL, target 5 opens the banner's challenge, and any
        // other target opens the fixed browser page.
        when (bannerObject.getTargetId()) {
            0 -> startActivity(Intent("android.intent.action.VIEW", Uri.parse(bannerObject.getHrefUrl())))

            5 -> moveChallengeDetail(bannerObject.getChallengeId(), null)

            else -> moveWebBrowser()
        }
    }

    private fun moveChallengeDetail(challengeId: Int, data: BasePushRes?) {
        val intent = Intent(getActivity(), ChallengeDetailActivity::class.java)
        intent.putExtra("extra_challenge_id", challengeId)
        intent.putExtra("extra_push_data", data)
        startActivity(intent)

        // After launch, the payload's challenge ID becomes -1, so a later getChallengeID() > 0
        // check on this same object no longer matches.
        data?.setChallengeID(-1)
    }

    /**
     * The first if-chain runs at most one branch. The RESULT_OK switch below runs independently,
     * and super is called last. For example, request 112 with RESULT_OK while on crew_frag goes to
     * CrewMainFragment and also schedules a switch and an alarm check.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtil.log("onActivityResult() : $requestCode/$resultCode")

        // Android's RESULT_CANCELED is 0, so request 11 is handled both when cancelled and when
        // OK.
        if ((resultCode == 0 || resultCode == RESULT_OK) && requestCode == 11) {
            if (RundayUtil.isAdRemoved(context)) {
                applyAdRemoval()
            }

            // 로그아웃 메뉴 선택한 경우 앱 구동 종료
            if (data != null) {
                val isLogout: Boolean = data.getBooleanExtra("logout", false)
                LogUtil.log("logout OK: $isLogout")
                if (isLogout) {
                    TimeUtil.logoutApp(this)
                }
            } else {
                user = loadUser()
                scheduleFragmentSwitch()
            }
        } else if (requestCode == 8008 || requestCode == 8022) {
            handler.post {
                try {
                    navigateHome(true)
                } catch (e: Exception) {
                    LogUtil.error(e.toString())
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        } else if (resultCode == 9012 && selected_fragment == "badge_frag") {
            // Assumes the fragment tagged badge_frag is a BadgeMainFragment; the cast throws
            // otherwise.
            val badge = fragmentManager.findFragment("badge_frag") as BadgeMainFragment
            badge.reload()
        } else if (selected_fragment == "crew_frag") {
            val crewMain = fragmentManager.findFragment("crew_frag") as CrewMainFragment
            crewMain.handleResult(requestCode, resultCode, data)
        } else if (selected_fragment == "market_frag") {
            moveWebBrowser()
        }

        if (resultCode == RESULT_OK) {
            when (requestCode) {
                12, 13 -> {
                    LogUtil.log("selected_fragment : $selected_fragment")
                    scheduleFragmentSwitch()
                }

                111, 112, 114 -> {
                    scheduleFragmentSwitch()
                    checkNewAlarms()
                }

                14 -> {
                    user = loadUser()
                    scheduleFragmentSwitch()
                }

                113 -> {
                    // Shows the friend list after 100 ms. This is the follow-up to the profile
                    // screen opened from onClick with code 113.
                    handler.postDelayed({ fragmentManager.showFragment("friend_list_frag") }, 100)
                }

                9014 -> {
                    val create_data = data?.getParcelableExtra<SmartTrainingCreateData>("extra_smart_training_create_data")
                    // Requires the result to carry the creation data; the !! throws otherwise.
                    movePeldeDexCreatedResult(create_data!!)
                }

                9015 -> {
                    data?.let {
                        val training_id = data.getIntExtra("extra_smart_training_id", 0)
                        // A missing or zero training ID skips the course screen.
                        if (training_id > 0) {
                            movePeldeDexCourse(training_id)
                        }
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Back closes layers in order: the bottom bar menu, then the side menu, then the
        // fragment's own handler, and finally the exit dialog.
        if (bottomBarController.isMenuShowing) {
            bottomBarController.closeMenu()
        } else if (slidingSideMenu.isOpen) {
            closeSideMenu()
        } else {
            val current = fragmentManager.currentFragment
            if (current is BackPressHandler) {
                // A true result from the fragment means it consumed the back press, so no dialog
                // is shown.
                if (current.handleBackPress()) {
                    return
                }
            }

            backButtonDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Views
        initViews(savedInstanceState)

        // 프래그먼트 변경 시, BottomNavigation 메뉴 변경
        fragmentManager.setOnFragmentTagChangedListener { tag ->
            selectMenuByName(tag)
        }

        // 기본 프래그먼트
        if (StringUtil.isEmpty(startFragment)) {
            // With no start fragment and mAppData null, no fragment is shown here.
            if (mAppData != null) {
                if (mAppData.webAppUrl != null) {
                    moveWebBrowser()
                } else {
                    fragmentManager.showFragment("home_frag")
                }
            }
        } else {
            fragmentManager.showFragment(startFragment)
        }

        // The key response is fetched again only when the stored one does not pass
        // CommonUtil.isValid.
        if (!CommonUtil.isValid(Gson().fromJson(LanguageType.getInstance(this).getString("setting_pref", context.getString(R.string.res_key_get), ""), ResKeyGet::class.java))) {
            fetchResKey()
        }

        intent?.extras?.let {
            if (!StringUtil.isEmpty(it.getString("frag_key"))) { }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // 리스너 제거
        fragmentManager.setOnFragmentTagChangedListener(null)
    }

    override fun onStop() {
        super.onStop()
        // Marks the app as stopped in the shared LanguageType instance whenever this activity
        // leaves the foreground.
        LanguageType.getInstance(this).setAppStopped(true)
    }


    //------------------------------------------------------------------------------------
    // Toolbar 관련
    //------------------------------------------------------------------------------------
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // 홈버튼 설정
        setBackButton(false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar home button goes through the same layered back handling; the method
                // returns false in every case.
                onBackPressed()
            }
        }
        return false
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)

        // Both overloads store the same key, so the current tag is saved whichever one the system
        // calls.
        outState.putCharSequence("frag_key", selected_fragment)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putCharSequence("frag_key", selected_fragment)
    }

    /**
     * 광고 제거 처리
     */
    fun applyAdRemoval() {
        // BottomBarController에 광고 제거 상태 알림
        bottomBarController.refreshAd()

        // The controller is refreshed first. Both views are looked up as nullable, so a layout
        // without them is skipped without error.
        val container = findViewById<LinearLayout?>(R.id.adContainer)
        container?.visibility = View.GONE

        // The button hide and menu refresh run through runOnUiThread, which runs at once on the UI
        // thread and posts from any other thread.
        runOnUiThread(Runnable {
            val ibRemoveAd = findViewById<ImageView?>(R.id.ibRemoveAd)
            ibRemoveAd?.visibility = View.GONE

            bottomBarController.refreshMenu()
        })
    }

    /**
     * MainFragment에 메뉴가 열렸음을 알림
     */
    private fun notifyMainFragmentMenuOpened() {
        // Acts only when the current fragment is a MainFragment; other fragments are left as they
        // are.
        val currentFragment = fragmentManager.currentFragment
        if (currentFragment is MainFragment) {
            currentFragment.stopEventAutoSlide()
            // 이벤트 배너 숨김
            currentFragment.showEventBanners(false)
        }
    }

    /**
     * MainFragment에 메뉴가 닫혔음을 알림
     */
    private fun notifyMainFragmentMenuClosed() {
        val currentFragment = fragmentManager.currentFragment
        if (currentFragment is MainFragment) {
            // Only auto-sliding is restarted here, and only for a MainFragment.
            currentFragment.startEventAutoSlide()
        }
    }

    companion object
}
