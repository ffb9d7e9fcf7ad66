/*
 * Hosts two main tabs, training and the Ralmedex lobby, in R.id.container, with a bottom-sheet
 * menu over them. onCreate inflates the binding, routes any push payload, starts a background
 * purchase fetch and wires the views. The tab buttons swap the container fragment with commitNow,
 * so later lookups see the new fragment at once. Many helpers reach the visible screen by walking
 * from the container fragment to its first child, then to that child's first child, so they rely
 * on that nesting. Results from launched screens come back through onActivityResult, which
 * dispatches on request and result codes and can chain into a further screen.
 */
package com.lorrario.rundayfree.ui.app

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.network.retrofit.auth.model.response.ResKeyGet
import com.lorrario.rundayfree.common.network.retrofit.banner.model.response.data.BannerObject
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.user.ResUserNewAlarmCheck
import com.lorrario.rundayfree.common.util.AppUtil
import com.lorrario.rundayfree.common.util.AppUtils
import com.lorrario.rundayfree.common.util.RundayUtil
import com.lorrario.rundayfree.common.util.addBackPressedCallback
import com.lorrario.rundayfree.common.util.getLocalizedText
import com.lorrario.rundayfree.common.util.openUrl
import com.lorrario.rundayfree.common.util.startActivityPlain
import com.lorrario.rundayfree.common.util.startActivityWithRequest
import com.lorrario.rundayfree.ui.app.challenge.ChallengeFragment
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeMoveScreen
import com.lorrario.rundayfree.ui.app.challenge.view.activity.ChallengeDetailActivity
import com.lorrario.rundayfree.ui.app.crew.CrewFragment
import com.lorrario.rundayfree.ui.app.exercise.view.smart.activity.PeldeDexCreatedResultActivity
import com.lorrario.rundayfree.ui.app.other.alarm.model.data.BasePushRes
import com.lorrario.rundayfree.ui.app.other.alarm.view.activity.AlarmNewsActivity
import com.lorrario.rundayfree.ui.app.other.setting.view.activity.ProfileActivity
import com.lorrario.rundayfree.ui.app.plan.PlanFragment
import com.lorrario.rundayfree.ui.app.plan.model.MainEnum.MenuEnum
import com.lorrario.rundayfree.ui.app.record.RecordFragment
import com.lorrario.rundayfree.ui.app.ralmedex.RalmedexFragment
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.RoomFragment
import com.lorrario.rundayfree.ui.app.training.TrainingFragment
import app.model2.CourseData
import app.network.CommunityApiClient
import app.prefs.MintyPreferenceManager
import billing.BillingManager
import billing.BillingUtil
import app.binding.ActivityMainBinding
import kotlin.concurrent.thread
import retrofit2.Response
import retrofit2.Call
import retrofit2.Callback
import network.WatchNetworkManager
import util.BadgeView
import logging.Logger
import util.setOnClick

class MainActivity : BaseActivity(),
    MainMenuAdapter.MenuClickListener, BaseActivity.BottomSheetCloseListener {

    /**
     * Set in onCreate and then read with !! everywhere, so any member that touches it throws if
     * called before onCreate has inflated the layout.
     */
    private var binding: ActivityMainBinding? = null

    private var menuAdapter: MainMenuAdapter? = null
    /**
     * Set in setupViews. Its state is compared against STATE_EXPANDED to decide whether the menu,
     * or the back key, opens or closes the sheet.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<NavigationView>? = null

    /**
     * Runs the purchase fetch started in onCreate and is interrupted in onDestroy.
     */
    private var workerThread: Thread? = null

    /**
     * Created in setupViews. checkNewAlarm's callback uses it, so it must be set before the menu
     * can first be opened.
     */
    private lateinit var badgeView: BadgeView

    // onCreate
    // ============================================================================================
    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        // toolbar and appBar are assigned before super.onCreate, so any use of them inside the
        // parent's onCreate already sees these views.
        toolbar = binding!!.vgToolBar.toolbar
        appBar = binding!!.vgToolBar.appBar

        super.onCreate(savedInstanceState)

        // Both branches call onMainClicked, so the activity always opens on the training tab; a
        // push payload is handed on to the news screen, which opens what its type names.
        intent?.let(fun(it: Intent) {
            val baseData = it.getParcelableExtra<BasePushRes>("extra_push_data")
            if (baseData != null) {
                if (baseData.type == 100) {
                    baseData.subtype
                }

                onMainClicked()
                // Request 112 is also used by the menu's alarm button, and its result returns
                // through onActivityResult like the others.
                startActivityWithRequest(AlarmNewsActivity::class.java, bundleOf("extra_push_data" to baseData), 112)
            } else {
                onMainClicked()
            }
        })

        val billingManager = BillingManager(this)
        val watchPurchaseListener = WatchNetworkManager(this@MainActivity)

        // The fetch runs off the main thread. Its handle is kept so that onDestroy can interrupt
        // it.
        workerThread = thread {
            BillingUtil.fetchWatchPurchases(this@MainActivity, billingManager, watchPurchaseListener)
        }

        setupViews()

        addBackPressedCallback() { handleBackPress() }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // interrupt only signals the thread. Whether the fetch stops early depends on whether
            // the code it is running checks for interruption.
            workerThread?.interrupt()
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
        workerThread = null
    }

    private fun setupViews() {
        // The sheet starts hidden. openMenu and collapseMenu move it between STATE_EXPANDED and
        // STATE_HIDDEN.
        bottomSheetBehavior = BottomSheetBehavior.from(binding!!.navigationView)
        bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_HIDDEN
        bottomSheetBehavior!!.peekHeight = binding!!.root.measuredHeight

        // Lays out the menu entries four per row.
        val layoutManager = GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
        menuAdapter = MainMenuAdapter(this, this)
        binding!!.navMenu.menuList.layoutManager = layoutManager
        binding!!.navMenu.menuList.adapter = menuAdapter

        binding!!.ivMene.setOnClick {
            openMenu()
        }

        binding!!.navMenu.closeButton.setOnClick {
            // The close button reuses openMenu, which collapses the sheet when it is already
            // expanded.
            openMenu()
        }

        binding!!.navMenu.profileContainer.setOnClick {
            // Request 14 is handled on RESULT_OK in onActivityResult, where it refreshes the
            // header photo and nickname from the returned extras.
            startActivityWithRequest(ProfileActivity::class.java, bundleOf(), 14)
        }

        binding!!.navMenu.alarmButton.setOnClick {
            startActivityWithRequest(AlarmNewsActivity::class.java,
                bundleOf("extra_push_data" to null), 112)
        }

        binding!!.btnMain.text = getLocalizedText(3000)
        binding!!.btnLobby.text = getLocalizedText(3001)

        binding!!.btnMain.setOnClick {
            onMainClicked()
        }
        binding!!.btnLobby.setOnClick {
            onLobbyClicked()
        }

        // The header photo URL is a fixed base string with the user's relative profilePhotoUrl
        // appended. onActivityResult builds it the same way when the profile changes.
        Logger.d("okhttp profilePhotoUrl : https://community.example:2941" + getUser_2().profilePhotoUrl)
        binding!!.navMenu.profileImage.setImgPhotoCircle("https://community.example:2941" + getUser_2().profilePhotoUrl)
        binding!!.navMenu.nicknameText.text = getUser_2().nickName
        binding!!.navMenu.profileText.text = getUser_2().emailAdress

        badgeView = BadgeView(this, binding!!.navMenu.alarmContainer)
        badgeView.state = BottomSheetBehavior.STATE_HIDDEN

        // Keeps the menu icon in step with the sheet: the back-style icon is shown only while
        // expanded, and the hamburger icon for every other state, including dragging and settling.
        bottomSheetBehavior!!.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    binding!!.ivMene.setImageResource(R.drawable.ic_menu_ham_back)
                } else {
                    binding!!.ivMene.setImageResource(R.drawable.ic_menu_ham)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
    }

    private fun onLobbyClicked() {
        // The lobby is gated by a stored boolean, false by default. Until it is set, tapping the
        // lobby tab only shows a dialog and the current tab stays.
        if (!getPm().getBoolean("app_pref", getString(R.string.useRalmedex), false)) {
            getPopupManager().createDialog(1279).show()
        } else {
            // The fragment is replaced only when the lobby is not already showing, so tapping the
            // active tab again does nothing.
            if (supportFragmentManager.fragments.isEmpty() || !isRalmedexFragment()) {
                val container = RalmedexFragment.newInstance()
                // The tab strip switches to the dark theme, with the lobby button highlighted and
                // the main button dimmed. onMainClicked applies the reverse.
                binding!!.llMainTab.background = ContextCompat.getDrawable(this, R.drawable.bg_313132)
                binding!!.btnMain.background = ContextCompat.getDrawable(this, R.color.transparent)
                binding!!.btnMain.setTextColor(getColor(R.color.color_99))
                binding!!.btnLobby.background = ContextCompat.getDrawable(this, R.drawable.bg_d9_6)
                binding!!.btnLobby.setTextColor(getColor(R.color.color_00))

                supportFragmentManager.fragments.clear()
                // commitNow applies the replace synchronously, so isRalmedexFragment and the
                // fragment lookups return the new fragment right after this call. The lobby slides
                // in from the right and the main tab from the left, mirroring each other.
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right)
                    .replace(R.id.container, container)
                    .commitNow()
            }

        }
    }
    private fun onMainClicked() {
        // Same guard as the lobby tab: repeated taps on an active training tab neither rebuild the
        // fragment nor replay the animation.
        if (supportFragmentManager.fragments.isEmpty() || !isTrainingFragment()) {
            val container = TrainingFragment.newInstance()
            binding!!.llMainTab.background = ContextCompat.getDrawable(this, R.drawable.bg_ee_6)
            binding!!.btnMain.background = ContextCompat.getDrawable(this, R.drawable.bg_ff_6)
            binding!!.btnMain.setTextColor(getColor(R.color.color_00))
            binding!!.btnLobby.background = ContextCompat.getDrawable(this, R.color.transparent)
            binding!!.btnLobby.setTextColor(getColor(R.color.color_99))

            supportFragmentManager.fragments.clear()
            // commitNow applies the replace synchronously, so isTrainingFragment is true right
            // after this call.
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right,
                    R.anim.enter_from_right, R.anim.exit_to_left)
                .replace(R.id.container, container)
                .commitNow()
        }
    }

    override fun onBottomSheetClose() {
        collapseMenu()
    }

    override fun onMenuClick(menuIndex: Int) {
        // The sheet is hidden before navigating, so the destination is not covered by the menu.
        onBottomSheetClose()
        onMoveFragment(menuIndex)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.d("onActivityResult() : $requestCode/$resultCode")

        // The current tab's inner fragment manager is resolved before any branch. This needs a
        // fragment in R.id.container that has at least two levels of child fragments, or the
        // indexing throws.
        val fragmentManager = getPlanFragment()
        // Request 11 is handled on RESULT_OK and also on RESULT_CANCELED. A "logout" extra restarts
        // the app. No data at all reloads the current user and refreshes the menu header.
        if ((resultCode == RESULT_CANCELED || resultCode == RESULT_OK) && requestCode == 11) {
            // Ad views are hidden after request 11 when ad removal is now in effect.
            if (RundayUtil.isAdRemoved(this)) {
                hideAdContainer()
            }

            if (data != null) {
                val logout = data.getBooleanExtra("logout", false)
                Logger.d("logout OK: $logout")

                if (logout) {
                    AppUtil.clearAndRestart(this)
                }
            } else {
                user = mAppData!!.getUser()
                binding!!.navMenu.profileImage.setImgPhotoCircle("https://community.example:2941" + getUser_2().profilePhotoUrl)
                binding!!.navMenu.nicknameText.text = getUser_2().nickName

                getLocalizedText(R.string.google_maps_api_key)
            }
        } else if (resultCode == RESULT_CODE_REFRESH_BADGE_MAIN) {
            // A badge refresh rebuilds the tab's first inner fragment through a detach and attach.
            refreshFragment(fragmentManager.fragments[0], fragmentManager)
        } else if (fragmentManager.fragments[0] is CrewFragment) {
            (fragmentManager.fragments[0] as CrewFragment).handleActivityResult(requestCode, resultCode, data)
        }

        // This chain runs independently of the one above. A request 11 with RESULT_OK, for
        // example, also reaches it and, if no code matches, falls to the last branch when the
        // lobby is showing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 113 || requestCode == 14) {
                if (data != null) {
                    Logger.d("okhttp UPDATE_PROFILEPATH :  " + data.getStringExtra("UPDATE_PROFILEPATH"))
                    // The returned UPDATE_PROFILEPATH is relative and gets the same base prefix as
                    // in setupViews.
                    binding!!.navMenu.profileImage.setImgPhotoCircle("https://community.example:2941" + data.getStringExtra("UPDATE_PROFILEPATH"))
                    binding!!.navMenu.nicknameText.text = data.getStringExtra("UPDATE_NICKNAME")
                }
            } else if (requestCode == 12 || requestCode == 13) {
                // The record screen is found through the same three-level walk used by the other
                // helpers.
                if (isTrainingFragment()) {
                    val containerFragment = supportFragmentManager.fragments[getMainFragmentIndex()]
                    val tabFragment = containerFragment.childFragmentManager.fragments[0]
                    val childExerciseFragment = tabFragment.childFragmentManager.fragments[0]

                    // 내 운동 기록 화면이면 갱신
                    if (childExerciseFragment is RecordFragment) {
                        childExerciseFragment.resetEditState()
                    }
                }
            } else if (requestCode == RESULT_CODE_SMART_TRAINING_CREATE) {
                if (data != null) {
                    // From Android 13 on, the typed getParcelableExtra overload is used. Older
                    // versions use the untyped call.
                    val trainingData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        data.getParcelableExtra("extra_smart_training_create_data", CourseData::class.java)
                    } else {
                        data.getParcelableExtra<CourseData>("extra_smart_training_create_data")
                    }
                    // The created course is passed to the result screen under request 9015. When
                    // that screen returns, the 9015 branch below handles the result.
                    startActivityWithRequest(PeldeDexCreatedResultActivity::class.java,
                        bundleOf("extra_smart_training_create_data" to trainingData), 9015)
                }
            } else if (requestCode == 9015) {
                if (data != null) {
                    // 스마트 트레이닝 생성 결과 화면에서 돌아오면 해당 코스로 이동
                    val trainingId = data.getIntExtra("extra_smart_training_id", 0)
                    // The id defaults to 0 when absent, so only a positive id, such as 7, moves to
                    // a course. An id of 0 or below does nothing.
                    if (trainingId > 0) {
                        movePeldeDexCourse(trainingId)
                    }
                }
            } else if (isRalmedexFragment()) {
                // Any other RESULT_OK while the lobby tab is showing closes the room screen if it
                // is the visible inner fragment.
                val containerFragment = supportFragmentManager.fragments[getMainFragmentIndex()]
                val tabFragment = containerFragment.childFragmentManager.fragments[0]
                val childRalmedexFragment = tabFragment.childFragmentManager.fragments[0]

                // 룸 화면이면 갱신
                if (childRalmedexFragment is RoomFragment) {
                    childRalmedexFragment.onClose()
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun handleBackPress() {
        // Back handling depends on what the current tab's inner fragment is: a root screen, the
        // crew screen, or some other screen.
        val mainFragmentIndex = getMainFragmentIndex()
        // The main fragment is expected to be either TrainingFragment or RalmedexFragment. Any other
        // type makes the cast throw.
        val containerFragment = if (supportFragmentManager.fragments[mainFragmentIndex] is TrainingFragment) {
            supportFragmentManager.fragments[mainFragmentIndex] as TrainingFragment
        } else {
            supportFragmentManager.fragments[mainFragmentIndex] as RalmedexFragment
        }

        val tabFragment = containerFragment.childFragmentManager.fragments[0]
        val tabNavHost = tabFragment.childFragmentManager.fragments[0]
        if (tabNavHost is PlanFragment || tabNavHost is RoomFragment) {
            // On a root screen, an open menu is closed first. Only when the menu is closed does
            // back show the exit dialog.
            if (bottomSheetBehavior!!.state ==
                BottomSheetBehavior.STATE_EXPANDED
            ) {
                onBottomSheetClose()
            }
            else {
                backButtonDialog()
            }
        } else if (tabNavHost is CrewFragment) {
            // 메인 크루 -> 메인 화면 이동
            (containerFragment as TrainingFragment).navigateTo(R.id.navigationHome)
        } else {
            // 현재 화면 종료
            val navHost = tabFragment as NavHostFragment
            // Any other screen sits in the tab's NavHostFragment, and back pops it from that stack.
            navHost.navController.popBackStack()
        }
    }


    /**
     * Position of the fragment shown in R.id.container within the activity's fragment list.
     */
    private fun getMainFragmentIndex(): Int =
        supportFragmentManager.fragments.indexOf(supportFragmentManager.findFragmentById(R.id.container))

    /**
     * The fragment manager of the current tab, which holds its root screen (plan, crew, ...).
     */
    private fun getPlanFragment(): FragmentManager =
        supportFragmentManager.fragments[getMainFragmentIndex()].childFragmentManager.fragments[0].childFragmentManager

    /**
     * Rebuilds the fragment's view by detaching and attaching it again.
     */
    private fun refreshFragment(fragment: Fragment, fragmentManager: FragmentManager) {
        // Each step uses commitNow, so the detach, which destroys the view, is applied before the
        // attach, which creates it again.
        fragmentManager.beginTransaction().detach(fragment).commitNow()
        fragmentManager.beginTransaction().attach(fragment).commitNow()
    }

    /**
     * Opens the menu's destination in the tab now shown.
     */
    private fun onMoveFragment(menuId: Int) {
        // Any fragment other than the two tab types ignores the menu selection.
        when (val mainFragment = supportFragmentManager.findFragmentById(R.id.container)) {
            is TrainingFragment -> mainFragment.navigateTo(menuId)
            is RalmedexFragment -> mainFragment.navigateTo(menuId)
        }
    }

    //============================================================================================== ↓↓ public
    fun requireBinding(): ActivityMainBinding = binding!!

    fun setBannerVisible(isShow: Boolean) {
        // Only toggles the tab strip's container, rlMainTab.
        binding!!.rlMainTab.isVisible = isShow
    }

    fun openMenu() {
        if (bottomSheetBehavior!!.state !=
            BottomSheetBehavior.STATE_EXPANDED
        ) {
            // The icon turns a full 360 degrees with overshoot when opening. collapseMenu turns it
            // back to 0, so each open and close pair spins it once each way.
            bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
            binding!!.ivMene.animate()
                .setInterpolator(OvershootInterpolator())
                .rotation(360f)
                .setDuration(1000)
                .start()

            // The colours are chosen on every open because the active tab, Ralmedex dark or training
            // light, may have changed since the last open.
            binding!!.navigationView.background = ContextCompat.getDrawable(this, if (isRalmedexFragment()) R.drawable.bg_menu_overlay_black else R.drawable.bg_menu_overlay)
            binding!!.navMenu.nicknameText.setTextColor(ContextCompat.getColor(this, if (isRalmedexFragment()) R.color.color_ff else R.color.color_00))
            binding!!.navMenu.alarmButton.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(this, if (isRalmedexFragment()) R.color.color_ff else R.color.color_313132))
            binding!!.navMenu.closeButton.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(this, if (isRalmedexFragment()) R.color.color_ff else R.color.color_313132))

            // The alarm badge is re-checked from the server on every open, and only then.
            checkNewAlarm()
        } else {
            onBottomSheetClose()
        }
    }

    fun collapseMenu() {
        // Hidden rather than collapsed, so the sheet leaves the screen entirely.
        bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_HIDDEN
        binding!!.ivMene.animate()
            .setInterpolator(OvershootInterpolator())
            .rotation(0f)
            .setDuration(1000)
            .start()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateMenuTheme(isShowBottomNavi: Boolean) {
        val mainFragmentIndex = getMainFragmentIndex()

        // The floating menu button is tinted from the active tab: dark icon on a green background
        // in the lobby, light icon on a violet background in training.
        binding!!.ivMene.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(this, if (isRalmedexFragment()) R.color.color_00 else R.color.color_ff))
        binding!!.ivMene.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, if (isRalmedexFragment()) R.color.color_green_100 else R.color.color_7460d9))

        if (isRalmedexFragment()) {
            (supportFragmentManager.fragments[mainFragmentIndex] as RalmedexFragment).setNavVisible(isShowBottomNavi)
        } else if (isTrainingFragment()) {
            (supportFragmentManager.fragments[mainFragmentIndex] as TrainingFragment).setNavVisible(isShowBottomNavi)
        }

        // The menu list is redrawn in full so its items can follow the current tab.
        binding!!.navMenu.menuList.adapter?.notifyDataSetChanged()
        binding!!.ivMene.isVisible = isShowBottomNavi
        binding!!.navigationView.isVisible = isShowBottomNavi
    }

    fun handleChallengePush() {
        // Returns early when there is no pending challenge move. Otherwise the pending move is
        // cleared after it is handled in the training tab. In the lobby tab it is left for a later
        // call.
        if (mAppData?.getChallengeMoveScreen() == null) return

        val appData = mAppData
        val challengeMoveScreen = appData!!.getChallengeMoveScreen()!!

        // The pending challenge id is decrypted with a key object parsed from stored JSON. The
        // result is converted with toInt below, which throws if it is not numeric.
        val resKeyGetTemp = AppUtils.CryptoUtils
            .decryptSecondaryAes(Gson().fromJson(MintyPreferenceManager.getInstance(this)
                .getString("setting_pref", this.getString(R.string.res_key_get), ""), ResKeyGet::class.java),
                challengeMoveScreen.getChallengeId())
        val challengeId = resKeyGetTemp
        if (isTrainingFragment()) {
            val containerFragment = supportFragmentManager.fragments[getMainFragmentIndex()]
            val tabFragment = containerFragment.childFragmentManager.fragments[0]
            val challengeFragment = tabFragment.childFragmentManager.fragments[0]

            // 챌린지 탭 진입 푸시 이동
            if (challengeFragment is ChallengeFragment) {
                when (challengeMoveScreen.getChallengeScreen()) {
                    ChallengeMoveScreen.ChallengeScreen.CHALLENGE_DETAIL -> {
                        // 챌린지 상세보기 화면으로 이동
                        if (challengeId.toInt() > 0) {
                            startActivityPlain(ChallengeDetailActivity::class.java,
                                bundleOf("extra_challenge_id" to challengeId.toInt(),
                                    "extra_push_data" to null))
                        }
                        appData.setChallengeMoveScreen(null)
                    }

                    else -> appData.setChallengeMoveScreen(null)
                }
            } else {
                // 챌린지 탭 -> 챌린지 리스트 -> 상세보기 화면으로 이동
                if (challengeId.toInt() < 0) {
                    onMenuClick(MenuEnum.CHALLENGE.layout)
                } else {
                    startActivityPlain(ChallengeDetailActivity::class.java,
                        bundleOf("extra_challenge_id" to challengeId.toInt(),
                            "extra_push_data" to null))
                }
                appData.setChallengeMoveScreen(null)
            }
        }
    }

    fun moveScreen(bannerObject: BannerObject) {
        // Target 0 opens the banner's own link and throws if hrefUrl is null. Target 5 opens the
        // banner's challenge. Every other id opens a fixed web page.
        when (bannerObject.targetId) {
            0 -> openUrl(bannerObject.hrefUrl!!)

            5 -> startActivityPlain(ChallengeDetailActivity::class.java,
                bundleOf("extra_challenge_id" to bannerObject.challengeId,
                    "extra_push_data" to null))

            else -> openUrl("https://shop.example/")
        }
    }
    //============================================================================================== ↑↑ public

    private fun hideAdContainer() {
        val adLayout = findViewById<LinearLayout>(R.id.adContainer)
        // findViewById returns null when the current layout has no ad container, and the hide is
        // then skipped.
        if (adLayout != null) {
            adLayout.visibility = View.GONE
        }
        // Besides the ad container, the remove-ad button is hidden through the companion helpers
        // below.
        runOnUiThread { postHideRemoveAd(this@MainActivity) }
    }

    private fun checkNewAlarm() {
        val user = getUser_2()
        val apiService = CommunityApiClient.create(this)
        // The call runs asynchronously. The badge is updated only in the callback, after the menu
        // has already opened.
        apiService.checkNewAlarm(user.uid, user.accessToken, user.lSeq,
            object : Callback<ResUserNewAlarmCheck> {
                override fun onResponse(call: Call<ResUserNewAlarmCheck>, response: Response<ResUserNewAlarmCheck>) {
                    if (response.isSuccessful()) {
                        // The body is read with !!, which throws if a successful response has no
                        // body.
                        val data = response.body()!!
                        when (data.Result) {
                            30000 -> {
                                // With result 30000, any one of the activity, crew or race flags
                                // shows the badge, and none of them hides it.
                                if (data.isNewActivityAlarm() || data.isNewCrewAlarm() || data.isNewRaceAlarm()) {
                                    badgeView.showBadge()
                                } else {
                                    badgeView.hideBadge()
                                }
                            }

                            else -> {}
                        }
                    }
                }

                override fun onFailure(call: Call<ResUserNewAlarmCheck>, t: Throwable) {
                }
            },
            false)
    }

    companion object {
        private fun hideRemoveAdButton(activity: MainActivity) {
            // findViewById returns null when the layout has no such button, and nothing is hidden
            // then.
            val removeAdButton = activity.findViewById<ImageView>(R.id.ibRemoveAd)
            if (removeAdButton != null) {
                removeAdButton.visibility = View.GONE
            }
        }

        private fun postHideRemoveAd(activity: MainActivity) {
            val hideButtonTask = Runnable { hideRemoveAdButton(activity) }
            activity.runOnUiThread(hideButtonTask)
        }
    }
}
