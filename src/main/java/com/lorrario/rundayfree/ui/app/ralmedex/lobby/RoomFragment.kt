/*
 * Shows a lobby of rooms with an event banner carousel, a keyword filter and a paged,
 * pull-to-refresh room list. Setup runs through initViews, which wires up the banner pager, the
 * filter controls and the list, and then calls onClose to fetch the first page. Later pages come
 * from the endless scroll listener, which passes the top room's id to loadRoomList. Each fetch
 * goes through LobbySearchViewModel with its stored keyword lists, and the result is filtered
 * locally before it is merged into the adapter or replaces its contents, sorted by sortComparator.
 * Banner taps and room-detail callbacks are forwarded to the host activity or start new
 * activities.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby

import analytics.EventLogger
import analytics.Analytics
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.json.GsonParser
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.response.ResGetRoomInfo
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.EventListObject
import com.lorrario.rundayfree.common.util.TextUtil
import com.lorrario.rundayfree.common.util.getFragmentText
import com.lorrario.rundayfree.common.util.getKeywordName
import com.lorrario.rundayfree.common.util.openUrl
import com.lorrario.rundayfree.common.util.rotateView
import com.lorrario.rundayfree.common.util.startActivityFromFragment
import com.lorrario.rundayfree.common.util.startActivityPlain
import com.lorrario.rundayfree.common.util.startActivityWithRequest
import com.lorrario.rundayfree.ui.app.BaseFragment
import com.lorrario.rundayfree.ui.app.challenge.view.activity.ChallengeDetailActivity
import com.lorrario.rundayfree.ui.app.exercise.view.course.activity.ChallengeCourseActivity
import com.lorrario.rundayfree.ui.app.marathon.view.activity.MarathonDetailActivity
import com.lorrario.rundayfree.ui.app.other.setting.view.activity.ProfileActivity
import com.lorrario.rundayfree.ui.app.plan.BannerFragment
import com.lorrario.rundayfree.ui.app.plan.EventPagerAdapter
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.create.RoomCreateActivity
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.info.DlgFragRoomDetail
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.getElapsedTimeAtDestination
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.search.RoomSearchActivity
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity
import com.lorrario.rundayfree.ui.intro.LoginActivity
import app.binding.FragmentRoomBinding
import date.DateParser
import roomfilter.KeywordFilterDialog
import ralmedex.lobby.room.LobbySearchViewModel
import ralmedex.lobby.room.RoomListAdapter
import app.prefs.MintyPreferenceManager
import app.locale.EndlessRecyclerListener
import time.ElapsedTime
import logging.Logger
import util.setOnSingleClickListener
import java.util.Locale

/**
 * Acts as the listener for the keyword filter dialog, the banner pages and the room detail dialog,
 * so their callbacks land in the overrides below.
 */
class RoomFragment : BaseFragment(), KeywordFilterDialog.FilterListener,
    BannerFragment.BannerActionListener,
    DlgFragRoomDetail.RoomDetailListener {
    /**
     * Assigned in onCreateView; any access before then throws.
     */
    private lateinit var binding: FragmentRoomBinding
    /**
     * Set in onCreateView. It stays null until then, and sortComparator force-unwraps it.
     */
    private var roomComparator: Comparator<ResGetRoomInfo>? = null
    /**
     * Kept so that keyword changes and refreshes can reset paging. It is null until setupRoomList
     * runs.
     */
    private var endlessScrollListener: EndlessRecyclerListener? = null
    private lateinit var filterDialog: KeywordFilterDialog

    /**
     * Read from prefs with a default of 0. In loadRoomList, a value of 1 keeps only rooms whose
     * roomStatus is 1, and any other value keeps rooms with a positive elapsed time at the
     * destination.
     */
    private var sortOrder = 0
    /**
     * Despite its name, holds the current banner index, which is the pager position modulo the
     * event count.
     */
    private var roomStatusFilter = 0

    /**
     * Lazy, so childFragmentManager is touched only once the fragment is in use. It starts empty
     * and receives its events through setEvents.
     */
    private val bannerAdapter by lazy { EventPagerAdapter(childFragmentManager, listOf()) }

    /**
     * Main-thread handler used only for the banner auto-slide. stopBannerSlide clears all of its
     * callbacks at once.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val lobbySearchViewModel: LobbySearchViewModel by viewModels()

    /**
     * Created lazily with no rooms. Tapping a row opens the detail dialog for that room.
     */
    private val roomAdapter: RoomListAdapter by lazy {
        RoomListAdapter(emptyList()) { room ->
            showRoomDetail(room)
        }
    }

    /**
     * Throws if read before onCreateView has set roomComparator.
     */
    private val sortComparator: Comparator<ResGetRoomInfo>
        get() = roomComparator!!

    private fun showRoomDetail(roomInfo: ResGetRoomInfo) {
        // Joins both keyword lists. For example, [3] and [] give [3], which is not empty, so the
        // source is FILTER.
        val keywords = lobbySearchViewModel.getSearchKeywords1() + lobbySearchViewModel.getSearchKeywords2()
        val source = if (keywords.isNotEmpty()) {
            DlgFragRoomDetail.Source.FILTER
        } else {
            DlgFragRoomDetail.Source.ROOM_LIST
        }

        // Shown on the activity's fragment manager with this fragment as the listener, so later
        // room updates reach onRoomInfoLoaded.
        DlgFragRoomDetail(roomInfo, source, this).apply {
            show(this@RoomFragment.activity.supportFragmentManager, this.tag)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding= FragmentRoomBinding.inflate(inflater, container, false)
        rootView = binding.root
        activity.setToolBarTitle("")
        activity.setBackButton(false)
        activity.updateStatusBarColor()
        binding.includeFilter.filterText.text=getFragmentText(3002)

        // Reads the saved sort choice and falls back to 0 when none is stored.
        sortOrder = prefs.getInt("app_pref", getString(R.string.RalmedexRoomList), 0)
        // Sorts rooms by roomStatus in ascending order; statuses 2, 0, 1 come out as 0, 1, 2.
        roomComparator = compareBy { it.roomStatus }
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Records this screen with the analytics logger.
        Analytics.logScreen("\ub7f0\uc5d0\uc5b4_\ub85c\ube44_\ub8f8_\uba54\uc778")

        val menuProvider = object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Clearing first means the menu shows only this fragment's items.
                menu.clear()
                menuInflater.inflate(R.menu.room_main_menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.room_list_search -> {
                        // Opens room search with request code 100, handled through
                        // startActivityFromFragment.
                        this@RoomFragment.startActivityFromFragment(RoomSearchActivity::class.java, bundleOf(), 100)
                        true
                    }

                    else -> false
                }
            }
        }
        // Registers the provider above with the activity's menu host for as long as this view lives.
        activity.menuHost?.addMenuProvider(menuProvider, viewLifecycleOwner)
    }

    /**
     * setupRoomList ends by loading the first page, so it must run after the pager and filter are
     * set up only if those are needed before data arrives.
     */
    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        setupBannerPager()
        setupFilter()
        setupRoomList()

        // The stored flag defaults to false, so the tutorial opens whenever it has not been
        // recorded as done.
        if (!this.isTutorialDone()) startTutorial(true)
    }

    private fun isTutorialDone(): Boolean =
        MintyPreferenceManager.getInstance(context).getBoolean("app_pref", getString(R.string.app_lobby_tutorial), false)

    private fun startTutorial(isTutorial: Boolean) {
        val intent = Intent(context, LobbyTutorialActivity::class.java)
        intent.putExtra("extra_tutorial_is_tutorial", isTutorial)
        startActivity(intent)
    }

    // A lastRoomId above 0 appends the next page, otherwise the list is replaced
    private fun loadRoomList(lastRoomId: Int) {
        // A lastRoomId of 0 or less starts a fresh list.
        val isLoadMore = lastRoomId > 0
        lobbySearchViewModel.requestRoomList(
            requireContext(),
            "",
            lobbySearchViewModel.getSearchKeywords1(),
            lobbySearchViewModel.getSearchKeywords2(),
            lastRoomId,
            { res ->
                val rooms = if (sortOrder == 1) {
                    // Because this branch runs only when sortOrder is 1, it keeps just the rooms
                    // whose roomStatus is 1.
                    res.filter { it.roomStatus == sortOrder }
                } else {
                    res.filter {
                        // Parses startTime as a UTC timestamp with milliseconds and keeps a room
                        // only when its elapsed time at the destination is above zero.
                        getElapsedTimeAtDestination(
                            ElapsedTime(DateParser.parse(it.startTime, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", true))
                        ).toMillis() > 0L
                    }
                }
                // Both paths copy the list into an ArrayList and pass the same comparator, so
                // appended pages stay in roomStatus order.
                if (isLoadMore) {
                    roomAdapter.addRoomList(ArrayList(rooms), sortComparator)
                } else {
                    roomAdapter.replaceList(ArrayList(rooms), sortComparator)
                }
            },
            { popupManager.createDialog(21).show() }
        )
    }

    private fun setEventBanners(events: List<EventListObject>) {
        // With no events, the whole banner area is hidden and no pager or slide is set up.
        if (events.isNotEmpty()) {
            // Loads the first event's image at its original size as the banner background, showing
            // a flat colour while loading, on error and on a null source.
            Glide.with(requireActivity())
                .load("https://community.example:2941" + events.first().imageUrl)
                .override(Target.SIZE_ORIGINAL)
                .placeholder(R.color.color_ee)
                .error(R.color.color_ee)
                .fallback(R.color.color_ee)
                .into(binding.eventBackGround)

            binding.viewBannerRoot.visibility = View.VISIBLE
            binding.tvMarathonPager.visibility = View.VISIBLE

            attachBannerPager(events)
            // A single event only shows "1/1" and never starts the auto-slide.
            if (events.size == 1) {
                updateBannerCount(events.size, 0)
            } else {
                scheduleBannerSlide(events)
            }
        } else {
            binding.viewBannerRoot.visibility = View.GONE
        }
    }

    /**
     * Reschedules itself every 5 seconds, so the slide keeps going until stopBannerSlide removes
     * the pending runnable.
     */
    private fun scheduleBannerSlide(events: List<EventListObject>) {
        if (events.isEmpty()) return

        handler.postDelayed({
            // Clearing the handler before each advance leaves at most one pending slide, even if
            // this was scheduled more than once.
            stopBannerSlide()
            // Any failure while paging is swallowed, and the next slide is still scheduled.
            try {
                val nextItem = binding.bannerPagerVP.currentItem + 1
                if (nextItem > 0) binding.bannerPagerVP.setCurrentItem(nextItem)
            } catch (_: Throwable) {}

            scheduleBannerSlide(events)
        }, 5000L)
    }

    private fun stopBannerSlide() {
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        // Cancels the pending slide before the view goes away, so the runnable does not touch the
        // pager of a destroyed view.
        stopBannerSlide()
        super.onDestroyView()
    }

    override fun onKeywordsApplied(autoKeywords: List<Int>, manualKeywords: List<Int>) {
        lobbySearchViewModel.setSearchKeywords(
            autoKeywords,
            manualKeywords
        )
        // Resets paging before the reload, so the scroll listener counts pages from the start of
        // the new result set.
        endlessScrollListener?.reset()
        loadRoomList(0)

        with(binding.includeFilter) {
            // The filter icon and text turn green when any keyword is chosen and go back to the
            // other colour when both lists are empty.
            val colorRes = if (autoKeywords.isNotEmpty() || manualKeywords.isNotEmpty()) {
                R.color.color_green_100
            } else {
                R.color.color_ff
            }
            val finalColor = ContextCompat.getColor(requireContext(), colorRes)

            ivFilterIcon.imageTintList = ColorStateList.valueOf(finalColor)
            filterText.setTextColor(finalColor)
        }

        // Convert the selected keyword ids to their names
        val keywordIds = autoKeywords.toList() + manualKeywords.toList()
        // The names follow the id order, auto keywords first and then manual ones.
        val keywordTable = GsonParser(requireContext()).getRoomKeywordTable()
        val keywordNames = keywordIds.map {
            keywordTable.getKeywordName(
                requireContext(),
                it
            )
        }

        // Send the keyword names to the event log
        EventLogger.logFilterKeywords(
            keywordNames
        )
    }

    private fun setupBannerPager() {
        // Turns off the pager's own state saving, so it does not restore a page from a saved
        // state; the page margin is given in pixels.
        binding.bannerPagerVP.isSaveEnabled = false
        binding.bannerPagerVP.pageMargin = 16

        // A failed request is ignored, and the banner stays as the layout defines it.
        lobbySearchViewModel.requestEventList(
            requireContext(),
            onSuccess = { events ->
                bannerAdapter.setEvents(events)
                setEventBanners(events)
            },
            onFailed = { }
        )
    }

    private fun setupFilter() {
        binding.includeFilter.filterIconWrapper.apply {
            // Each tap spins the icon from 0 to 180 degrees over 300 ms and reloads the first
            // page.
            setOnSingleClickListener(this) {
                this.rotateView(300L, 0.0f, 180.0f)
                onClose()
            }
        }
        // One dialog instance is reused for every tap; this fragment receives the chosen keywords
        // through onKeywordsApplied.
        filterDialog = KeywordFilterDialog(this)
        setOnSingleClickListener(binding.includeFilter.llRankFilter) { filterDialog.show(requireActivity().supportFragmentManager, filterDialog.tag)
        }
    }

    private fun setupRoomList() {
        binding.roomPageTitle.text = getFragmentText(3231)

        val llm = LinearLayoutManager(requireContext())
        binding.roomRecycler.apply {
            adapter = roomAdapter.apply {
                // Only onChanged is overridden, so the empty view switches on full data-set change
                // notifications and not on item-range ones.
                registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                    override fun onChanged() {
                        super.onChanged()
                        val emptyView = roomAdapter.itemCount == 0
                        binding.roomRecycler.visibility = if (emptyView) View.GONE else View.VISIBLE
                        binding.tvEmpty.visibility = if (emptyView) View.VISIBLE else View.GONE
                    }
                })
            }
            layoutManager = llm
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    try {
                        // Pull-to-refresh is allowed only at the top. A position of 3 turns it
                        // off, while 0, or -1 when no item is fully visible, keeps it on.
                        val firstVisibleItemPosition = llm.findFirstCompletelyVisibleItemPosition()
                        if (firstVisibleItemPosition > 0) {
                            binding.swipeRefreshLayout.isEnabled = false
                        } else {
                            binding.swipeRefreshLayout.isEnabled = true
                            if (binding.roomRecycler.scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                                if (binding.swipeRefreshLayout.isRefreshing)
                                    binding.swipeRefreshLayout.stopNestedScroll()
                            }
                        }
                    } catch (e: Throwable) {
                        Logger.error("Scroll Error : ${e.localizedMessage}")
                    }
                }
            })
        }

        val scrollListener = object :
            EndlessRecyclerListener(llm, 10, true) {
            override fun loadPage(page: Int) {
                // Asks for the page after the adapter's top room. With no top room, nothing is
                // requested.
                roomAdapter.getTopRoom()?.let { topRoom ->
                    Logger.logDebug("okhttp room lastRoomId : ${topRoom.roomID} / ${roomAdapter.getRoomList().sortedBy { -it.roomID }}")
                    loadRoomList(topRoom.roomID)
                }
            }
        }
        endlessScrollListener = scrollListener
        binding.roomRecycler.addOnScrollListener(scrollListener)
        // A pull reloads from the first page.
        binding.swipeRefreshLayout.setOnRefreshListener { refreshRoomList() }

        // Opens room creation with request code 1000.
        setOnSingleClickListener(binding.btnRoomCreate) { startActivityFromFragment(RoomCreateActivity::class.java, bundleOf(), 1000) }
        // Load the first page of rooms
        onClose()
}

    private fun refreshRoomList() {
        onClose()
        // A separate handler is used, so stopBannerSlide cannot cancel this. The spinner hides
        // after one second whether or not the reload has finished.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.swipeRefreshLayout.isRefreshing = false
        }, 1000)
    }

    override fun isBottomBarVisible(): Boolean = true
    override fun isStatusBarVisible(): Boolean = true
    override fun isAppBarVisible(): Boolean = true

    /**
     * Used throughout as "reload from the first page": paging is reset, then page 0 is requested.
     */
    override fun onClose() {
        endlessScrollListener?.reset()
        loadRoomList(0)
    }

    /**
     * Rooms and banners load from initViews callbacks, so loadData has nothing to do.
     */
    override fun usesAsyncLoad(): Boolean = true

    override fun loadData() {}

    /**
     * Shows a 1-based counter: position 2 of 5 shows "3/5". A total of 0 hides the counter.
     */
    private fun updateBannerCount(totalSize: Int, currentPosition: Int) {
        val current = currentPosition + 1
        if (totalSize > 0) {
            binding.tvMarathonPager.text = String.format(Locale.getDefault(), "%d/%d", current, totalSize)
        } else {
            binding.tvMarathonPager.visibility = View.GONE
        }
    }

    private fun attachBannerPager(events: List<EventListObject>) {
        binding.bannerPagerVP.adapter=bannerAdapter
        binding.bannerPagerVP.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (events.isNotEmpty()) {
                    // Maps the looped pager position back to an event index; position 7 with 3
                    // events gives 1.
                    roomStatusFilter = position % events.size
                }
            }
            override fun onPageSelected(position: Int) {
                if (events.isNotEmpty()) {
                    roomStatusFilter = position % events.size
                    // Using the example above, index 1 is shown as "2/3".
                    updateBannerCount(events.size, roomStatusFilter)
                }
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Starts at the pager's child count times LOOP_COUNT, halved with integer division.
        binding.bannerPagerVP.setCurrentItem(binding.bannerPagerVP.childCount *EventPagerAdapter.LOOP_COUNT / 2) // Set initial page

    }

    override fun openLink(url: String?) {
        // Hands the URL to whatever app handles ACTION_VIEW for it.
        Intent(Intent.ACTION_VIEW, Uri.parse(url)).let {
            startActivity(it)
        }
    }

    override fun openPlanGroup(type: Int,planGroupId: Int) {
        // Forwards the banner's plan type and group to the host activity.
        activity.movePlanCourse(type,planGroupId)
    }

    override fun openTarget(targetId: Int) {
        // Forwards the banner target to the host activity's bridge.
        activity.moveBridge( targetId)
        }

    override fun openCrew() {
        // Forwards to the activity's plan navigation with fixed arguments.
        activity.movePlanCourse(18,-1)
    }

    override fun openEvent(marathonId: Int) {
        // Opens the marathon detail screen for the given id.
        activity.startActivityPlain(MarathonDetailActivity::class.java, bundleOf("extra_marathon_id" to marathonId))
    }

    override fun onRoomInfoLoaded(roomInfo: ResGetRoomInfo) {
        // Called back by the detail dialog, so the list row shows the freshly loaded room.
        roomAdapter.updateRoom(roomInfo)
    }

    override fun openRecord() {
        // A user who is not logged in is sent to login first; a user with no nickname is sent to
        // the profile screen with request code 113; anyone else gets the external page.
        if (user.getLoginState()!= BaseActivity.LOGIN_TYPE.LOGIN){
            activity.startActivityPlain(
                LoginActivity::class.java,
                bundleOf("isSetting" to true)
            )
        }else{
            if (TextUtil.isNullOrEmpty(user.getNickName())){
                activity.startActivityWithRequest(
                    ProfileActivity::class.java,
                    Bundle(),
                    113
                )
            }else{
                activity.openUrl("https://shop.example/")
            }
        }
    }

    override fun openChallengeDetail(challengeId: Int) {
        activity.startActivityPlain(ChallengeDetailActivity::class.java, bundleOf("extra_challenge_id" to challengeId))
    }

    override fun openMarathon() {
        // Takes the plan at index 12 of the manager's list. If its resources are present, the
        // course opens; otherwise the download dialog is shown.
        val planList=planCourseManager!!.getPlanList()
        val marathonPlan=planList[12]
        // The plan id and the stored plan selection get the same value before the course opens,
        // so the two stay in step.
        if (!activity.getResHelper().isPlanMissing(marathonPlan.t_DownloadKey)) {
            planCourseManager!!.setPlanId(16)
            prefs.putInt("user_pref", activity.getString(R.string.user_select_plan), 16)
        val intent = Intent(activity, ChallengeCourseActivity::class.java)
            activity.startActivity(intent)
        } else {
            activity.showPlanDownloadDialog(marathonPlan)
        }
    }

    override fun openLobby() {
        val planList=planCourseManager!!.getPlanList()
        // Same check for the plan at index 13. When its resources are present, the activity runs
        // its plan check instead of opening a course here.
        val lobbyPlan=planList[13]
        if (!activity.getResHelper().isPlanMissing(lobbyPlan.t_DownloadKey)) {
            activity.reqPeldeDexCheckMyPlan()
        } else {
            activity.showPlanDownloadDialog(lobbyPlan)
        }

    }

    override fun selectMenu(viewId: Int) {
    // Passes the view id straight to the activity's menu handling.
    activity.onMenuClick(viewId)
    }

}
