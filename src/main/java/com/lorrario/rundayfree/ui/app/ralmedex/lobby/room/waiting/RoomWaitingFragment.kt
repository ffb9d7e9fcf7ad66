/*
 * Runs the room waiting screen: the room title and keywords, an active-zone child container, a
 * chat bottom sheet and floating buttons for user mode, timer and scroll-to-bottom. Most of its
 * data comes from observers on the activity-scoped RoomViewModel (room, roomState, message,
 * hostId, userMode, remainTime), so several observers react to the same roomState change. The
 * fragment-scoped RoomWaitingViewModel holds zoneState. Keyboard visibility, sheet drags and sheet
 * clicks request zoneState changes, and onZoneStateChanged turns each new state into a sheet state
 * and a chat list height. Small nested Function classes hold the button, dialog and scroll
 * callbacks, each keeping the fragment or view it acts on.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.waiting

import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.util.addFragmentBackPressedCallback
import com.lorrario.rundayfree.common.util.getFragmentText
import com.lorrario.rundayfree.common.util.getLocalizedText
import com.lorrario.rundayfree.common.util.setViewHeight
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.BarChartRaceFragment
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.BindingFragment
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.RoomActivity
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.RoomViewModel
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.component.AmbulanceAdapter
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.component.ChatAdapter
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.component.ChatData
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomMode
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomState
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.exercise.RoomExerciseViewModel
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.isPlanWithoutFinishCount
import app.binding.AmbulanceDialogBinding
import app.binding.RoomWaitingFragBinding
import util.DpUtil
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.isVisible
import analytics.EventLogger
import com.lorrario.rundayfree.common.util.formatElapsedTime
import com.lorrario.rundayfree.common.util.showPopupForFragment
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.component.RoomChangingModeDialog
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.component.RoomChatEditText
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.component.RoomModeButton
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.component.RoomTimerButton
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.TimerType
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.UpdateType
import util.setOnClick
import kotlin.jvm.internal.Ref
import app.prefs.AppSession
import time.ElapsedTime

// 대기화면
class RoomWaitingFragment :
    BindingFragment<RoomWaitingFragBinding>(RoomWaitingFragBinding::inflate),
    Toolbar.OnMenuItemClickListener {
    /**
     * Activity-scoped, so it is shared with the exercise screen; it is only read here, through
     * hasExercise, to decide whether to navigate there when the room ends.
     */
    private val exerciseViewModel by activityViewModels<RoomExerciseViewModel>()
    /**
     * Fragment-scoped model whose zoneState drives the chat sheet size; it is updated from the
     * keyboard listener, the sheet callbacks, sheet clicks and onZoneStateChanged itself.
     */
    private val viewModel by viewModels<RoomWaitingViewModel>()

    /**
     * Assigned in initChatZone. onZoneStateChanged and adjustRecyclerViewHeight read it, so
     * zoneState must not be observed before that assignment, which is why the observer is
     * registered at the end of initChatZone.
     */
    private lateinit var bottomSheetController: BottomSheetController<LinearLayoutCompat>

    /**
     * Held so that onStop removes the exact listener instance that onStart added.
     */
    private var keyboardObserver: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * On first access this clears the pending new-message queue and wraps the full message list,
     * so messages already in the list are not added twice. Later arrivals are appended from the
     * queue in onNewMessageReceived.
     */
    private val chatAdapter by lazy {
        sharedViewModel.clearNewMessageQueue()
        ChatAdapter(sharedViewModel.totalMessageList)
    }

    /**
     * The only handled item is R.id.menu_bar, which opens the room settings screen and reports the
     * click as consumed. Any other item, or a null item, returns false.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.menu_bar -> {
                findNavController().navigate(R.id.action_roomWaitingFragment_to_roomSettingFragment)
                return true
            }

            else -> {
                return false
            }
        }
    }

    /**
     * The keyboard listener lives from onStart to onStop. A shown keyboard moves the sheet to
     * Input. A hidden keyboard returns it to Only unless the user had collapsed it to Half, and it
     * drops the chat field's focus.
     */
    override fun onStart() {
        super.onStart()
        registerKeyboardListener { visible ->
            if (visible) {
                viewModel.updateZoneState(ZoneState.Input)
            } else {
                if (viewModel.zoneState.value != ZoneState.Half) {
                    viewModel.updateZoneState(ZoneState.Only)
                }
                binding.etChat.clearFocus()
            }
        }
    }

    override fun onStop() {
        super.onStop()

        // Without this, the global layout listener would keep firing on the view tree while the
        // fragment is stopped.
        unregisterKeyboardListener()
    }

    /**
     * Each init step registers observers on viewLifecycleOwner, so they are removed with the view.
     * initChatZone must run before initScrollDownButton, because the scroll listeners rely on the
     * adapter that it sets.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        Log.i(TAG, "onViewCreated")

        val toolbar = binding.toolbar
        initToolbar(toolbar)

        initRoomData()
        initActiveZone()
        initChatZone()
        initFloatingButton()
        initChatInput()

        // Back presses open the same exit confirmation as the toolbar navigation icon, instead of
        // leaving the screen directly.
        addFragmentBackPressedCallback {
            showExitDialog()
        }
    }

    private fun initToolbar(toolbar: Toolbar) {
        toolbar.setOnMenuItemClickListener(this)
        toolbar.setNavigationOnClickListener { showExitDialog() }
    }

    private fun initRoomData() {
        // Rebuilds the title and both keyword lines on every room emission, so a room update
        // replaces the previous text.
        sharedViewModel.room.observe(viewLifecycleOwner) { data ->
            binding.tvRoomTitle.text = data.title

            // Keywords are concatenated with no separator. A room with no keywords leaves both
            // lines empty.
            var personalKeyword = ""
            var placeKeyword = ""
            val keywords = data.keywords
            if (!keywords.isNullOrEmpty()) {
                keywords.forEach {
                    val keywordTagName = it.R_Keyword_TagName
                    val localizedKeyword = context?.getLocalizedText(keywordTagName)

                    when (it.R_Keyword_Auto) {
                        1 -> {
                            // Only auto type 1 keywords whose ID falls in 5000..5999 count as
                            // personal. For example, ID 5120 is added, while ID 4999 or 6000 with
                            // type 1 is skipped. Type 2 keywords count as place keywords
                            // regardless of ID.
                            if (it.R_Keyword_ID in 5000..5999) {
                                personalKeyword += localizedKeyword
                            }
                        }
                        2 -> placeKeyword += localizedKeyword
                    }
                }
            }
            binding.tvRoomKeyword1.text = personalKeyword
            binding.tvRoomKeyword2.text = placeKeyword
        }
    }

    private fun initActiveZone() {
        // needBackToMainScreen is computed on each emission from current values. It is true only
        // for a Runner with no exercise in the exercise model and saveExercise unset, and it is
        // used only by the End/Close branch below.
        sharedViewModel.roomState.observe(viewLifecycleOwner) { state ->
            val needBackToMainScreen =
                sharedViewModel.curUserMode is RoomMode.Runner &&
                    !exerciseViewModel.hasExercise &&
                    !sharedViewModel.saveExercise

            when (state) {
                is RoomState.Ready, is RoomState.Start -> {
                    // Each branch replaces the child fragment only when a different type is
                    // showing, so repeated emissions of the same state do not recreate it.
                    if (childFragmentManager.findFragmentById(R.id.fc_active_zone) !is RoomCountDownFragment) {
                        childFragmentManager.beginTransaction()
                            .replace(R.id.fc_active_zone, RoomCountDownFragment())
                            .commit()
                    }
                }

                is RoomState.Run -> {
                    val userMode = RoomMode.Supporter
                    if (childFragmentManager.findFragmentById(R.id.fc_active_zone) !is BarChartRaceFragment) {
                        childFragmentManager.beginTransaction()
                            .replace(R.id.fc_active_zone, BarChartRaceFragment.newInstance(userMode))
                            .commit()
                    }

                    Log.e(TAG, "roomState : ${sharedViewModel.curUserMode is RoomMode.Runner}, ${exerciseViewModel.hasExercise}")
                    // useMoveScreen is cleared before navigating, so a later Run emission does not
                    // navigate a Runner to the exercise screen a second time.
                    if (sharedViewModel.curUserMode is RoomMode.Runner && sharedViewModel.useMoveScreen) {
                        sharedViewModel.useMoveScreen = false
                        BindingFragment@this.moveExerciseFragment()
                    }
                }

                is RoomState.Finish -> {
                    // In Finish the bar chart is shown only while useMoveScreen is still set, and
                    // the flag is cleared first so this runs once.
                    if (sharedViewModel.useMoveScreen) {
                        sharedViewModel.useMoveScreen = false
                        val userMode = RoomMode.Supporter
                        if (childFragmentManager.findFragmentById(R.id.fc_active_zone) !is BarChartRaceFragment) {
                            childFragmentManager.beginTransaction()
                                .replace(R.id.fc_active_zone, BarChartRaceFragment.newInstance(userMode))
                                .commit()
                        }
                    }
                }

                is RoomState.End, is RoomState.Close -> {
                    if (childFragmentManager.findFragmentById(R.id.fc_active_zone) !is RoomExerciseRankFragment) {
                        childFragmentManager.beginTransaction()
                            .replace(R.id.fc_active_zone, RoomExerciseRankFragment())
                            .commit()
                    }

                    // A Runner who ends up in End or Close with no exercise recorded and none
                    // saved is sent to the exercise screen after the rank fragment is placed.
                    if (needBackToMainScreen) {
                        moveExerciseFragment()
                    }
                }

                else -> Unit
            }
        }
    }

    private fun initChatZone() {
        // The peek-height callback ignores the height it receives and reapplies the chat height
        // for the current zone state, or None if zoneState has no value yet.
        bottomSheetController =
            BottomSheetController(BottomSheetBehavior.from(binding.llBottomSheet)).apply {
                setPeekHeight(binding.llBottomSheet, 0.5f) { height ->
                    val state = viewModel.zoneState.value ?: ZoneState.None
                    updateChatHeight(state)
                }
                setOnStateChangedCallback { state ->
                    when (state) {
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            // Expanding while the keyboard is open keeps Input, so the keyboard
                            // state is not overwritten. Any other expansion becomes Only, and a
                            // collapse becomes Half.
                            if (viewModel.zoneState.value != ZoneState.Input) {
                                viewModel.updateZoneState(ZoneState.Only)
                            }
                        }

                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            viewModel.updateZoneState(ZoneState.Half)
                        }
                    }
                }
            }
        binding.llBottomSheet.apply {
            // In Ready the sheet is locked open. Start and Run collapse it and allow dragging.
            // Other states leave the sheet as it is.
            sharedViewModel.roomState.observe(viewLifecycleOwner) { roomState ->
                when (roomState) {
                    is RoomState.Ready -> {
                        bottomSheetController.setState(BottomSheetBehavior.STATE_EXPANDED)
                        bottomSheetController.setDraggable(false)
                    }

                    is RoomState.Start, is RoomState.Run -> {
                        bottomSheetController.setState(BottomSheetBehavior.STATE_COLLAPSED)
                        bottomSheetController.setDraggable(true)
                    }

                    else -> Unit
                }
            }
            // A click on the sheet toggles Only to Half, and both Input and Half to Only. No value
            // or None ignores the click.
            DpUtil.setOnSingleClickListener(this) {
                val state = viewModel.zoneState.value ?: return@setOnSingleClickListener

                when (state) {
                    ZoneState.Only -> {
                        viewModel.updateZoneState(ZoneState.Half)
                    }
                    ZoneState.Input, ZoneState.Half -> {
                        viewModel.updateZoneState(ZoneState.Only)
                    }

                    else -> Unit
                }
            }
        }

        binding.rvChatZone.apply {
            adapter = chatAdapter
            // Asking the parent not to intercept lets the chat list scroll without the bottom
            // sheet taking the drag. The event is passed to the list itself and always reported as
            // consumed.
            setOnTouchListener { v, motionEvent ->
                v.parent.requestDisallowInterceptTouchEvent(true)

                v.onTouchEvent(motionEvent)
                true
            }
            // Taps on the chat list are forwarded as a click on the sheet, so they use the same
            // zone toggling as the sheet click listener.
            val functionToBind: () -> Unit = { binding.llBottomSheet.performClick() }
            addOnItemTouchListener(RecyclerTouchListener(functionToBind))
        }

        sharedViewModel.message.observe(viewLifecycleOwner) { data ->
            onNewMessageReceived(data)
        }
        sharedViewModel.hostId.observe(viewLifecycleOwner) { hostId ->
            chatAdapter.updateHostId(hostId)
        }
        // Registered after bottomSheetController is assigned above, because onZoneStateChanged
        // uses it.
        viewModel.zoneState.observe(viewLifecycleOwner) { newZoneState ->
            onZoneStateChanged(newZoneState)
        }
    }

    private fun initFloatingButton() {
        initUserStateButton()
        initTimerButton()
        initScrollDownButton()
    }

    private fun initUserStateButton() {
        val btn = binding.userStateButton

        // The mode button's look follows userMode, and its visibility and click handling follow
        // roomState, through two separate observers.
        sharedViewModel.userMode.observe(viewLifecycleOwner, Observer(ModeStateBinder(btn)))
        sharedViewModel.roomState.observe(viewLifecycleOwner, Observer(UserStateVisibility(btn, this)))
    }

    private fun initTimerButton() {
        val button = binding.btnTimer
        DpUtil.setOnSingleClickListener(button) { showAmbulanceDialogIfAvailable() }

        // The timer button is hidden during Run, and during Finish when the plan has no finish
        // count. For example, Finish with a plan that has a finish count keeps it visible.
        sharedViewModel.roomState.observe(viewLifecycleOwner) { roomState ->
            val isRun = roomState == RoomState.Run
            val isFinish = roomState == RoomState.Finish
            val hasNoFinishCount = isPlanWithoutFinishCount(sharedViewModel.room.value?.programInfo?.plan)
            val visibleState =
                if ((isFinish && hasNoFinishCount) || isRun) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

            button.visibility = visibleState
            button.setBottomText(updateTextByRoomEvent(roomState))

            // Start and Close use one text color and every other state uses another, applied to
            // both the top and bottom text.
            val colorRes =
                when (roomState) {
                    RoomState.Start, RoomState.Close -> R.color.color_e92843
                    else -> R.color.color_00
                }

            button.setTopTextColor(colorRes)
            button.setBottomTextColor(colorRes)
        }

        // The remaining time fills the button's top text, while the roomState observer above sets
        // its bottom text.
        sharedViewModel.remainTime.observe(viewLifecycleOwner, Observer(TimerTextUpdate(button)))
    }

    private fun initScrollDownButton() {
        val btn = binding.btnScrollDown
        binding.rvChatZone.apply {
            // The scroll listener shows the scroll-down button only while more content lies below
            // the visible part of the list.
            addOnScrollListener(ScrollDownListener(btn, this@RoomWaitingFragment))
            // Keep the latest messages in view when the list gets shorter
            addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
                if (bottom < oldBottom) {
                    // For example, if the list bottom moves from 1500 to 1200 px, the list scrolls
                    // by 300 px, so the items that were at the bottom stay visible.
                    scrollBy(0, oldBottom - bottom)
                }
            }
        }
        DpUtil.setOnSingleClickListener(btn, ScrollToBottom(binding.rvChatZone))
    }

    private fun initChatInput() {
        binding.etChat.setOnSendClickListener(ChatInputSend(binding.etChat, this))
    }

    private fun showExitDialog() {
        // A confirmed exit finishes the activity. Inside RoomActivity it goes through
        // disconnectAndFinish, and any other host activity is just finished.
        showPopupForFragment(1254, onPositive = {
            (requireActivity() as? RoomActivity).let { roomActivity ->
                if (roomActivity == null) {
                    requireActivity().finish()
                } else {
                    roomActivity.disconnectAndFinish()
                }
            }
        })
    }

    private fun showAmbulanceDialogIfAvailable() {
        // Checks run in this order: non-hosts always get the first toast, even in Ready or End. A
        // host in any state other than Ready or End gets the second. A null roomState fails the
        // contains check, so the let below never receives null.
        val isHost = sharedViewModel.isHost.value ?: false
        val roomState = sharedViewModel.roomState.value
        val buttonClickAvailable = listOf(RoomState.Ready, RoomState.End).contains(roomState)

        if (!isHost) {
            Toast.makeText(requireContext(), getFragmentText(3290), Toast.LENGTH_SHORT).show()
            return
        }

        if (!buttonClickAvailable) {
            Toast.makeText(requireContext(), getFragmentText(3291), Toast.LENGTH_SHORT).show()
            return
        }

        roomState?.let { showAmbulanceDialog(it) }
    }

    /**
     * The dialog's items and the action they send depend on the state. End lists the
     * bottom_ambulance entries and sends DESTROY. Ready lists the bottom_start_timer entries and
     * sends START.
     */
    private fun showAmbulanceDialog(roomState: RoomState) {
        val dialog = BottomSheetDialog(requireContext(), R.style.LobbyTheme_BottomSheetDialogTheme)
        val ambulanceBinding = AmbulanceDialogBinding.inflate(layoutInflater)
        ambulanceBinding.titleText.text = getFragmentText(3293)
        ambulanceBinding.contentText.text = getFragmentText(3294)
        ambulanceBinding.cancelButton.text = getFragmentText(2)
        dialog.setContentView(ambulanceBinding.root)

        val bottomSheetItems =
            if (roomState == RoomState.End) {
                resources.getStringArray(R.array.bottom_ambulance).toList()
            } else {
                resources.getStringArray(R.array.bottom_start_timer).toList()
            }

        ambulanceBinding.itemList.adapter =
            AmbulanceAdapter(bottomSheetItems, AmbulanceUpdate(roomState == RoomState.End, this, dialog))

        DpUtil.setOnSingleClickListener(ambulanceBinding.cancelButton) { dialog.dismiss() }
        dialog.show()
    }

    private fun moveExerciseFragment() {
        findNavController().navigate(R.id.action_roomWaitingFragment_to_roomExerciseFragment)
    }

    /**
     * Nothing happens until room data has loaded. The adapter then takes every queued message, not
     * just the one delivered, so bursts are appended together.
     */
    private fun onNewMessageReceived(data: ChatData) {
        val room = sharedViewModel.room.value ?: return
        chatAdapter.addMessageList(sharedViewModel.consumeNewMessageQueue())

        fun scrollDown() = binding.rvChatZone.adapter?.let { binding.rvChatZone.smoothScrollToPosition(it.itemCount) }

        // The list scrolls down for the user's own messages. For others' messages it scrolls only
        // when the scroll-down button is hidden, meaning the user is already at the bottom, so
        // reading older messages is not interrupted.
        if (data is ChatData.UserChatData && data.userId == room.myId) {
            scrollDown()
        } else if (binding.btnScrollDown.visibility != View.VISIBLE) {
            scrollDown()
        }
    }

    private fun onZoneStateChanged(newZoneState: ZoneState) {
        val state = newZoneState.name
        Log.d(TAG, "newZoneState=$state")

        // None is resolved into Only in Ready and Half otherwise. Half is never kept in Ready and
        // is turned into Only, which matches the sheet being locked open there.
        when (newZoneState) {
            ZoneState.None -> {
                viewModel.updateZoneState(
                    if (sharedViewModel.roomState.value == RoomState.Ready) {
                        ZoneState.Only
                    } else {
                        ZoneState.Half
                    },
                )
            }
            ZoneState.Half -> {
                // Half and Only hide the keyboard before resizing. Input only expands the sheet,
                // leaving the keyboard up.
                hideSoftKeyboard()
                if (sharedViewModel.roomState.value == RoomState.Ready) {
                    viewModel.updateZoneState(ZoneState.Only)
                } else {
                    bottomSheetController.setState(BottomSheetBehavior.STATE_COLLAPSED)
                }
            }
            ZoneState.Only -> {
                hideSoftKeyboard()
                bottomSheetController.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
            ZoneState.Input -> {
                bottomSheetController.setState(BottomSheetBehavior.STATE_EXPANDED)
            }

            else -> Unit
        }
        // Runs for every state, including the ones that request a new state above, so the list
        // height matches the value just received.
        updateChatHeight(newZoneState)
    }

    private fun updateTextByRoomEvent(roomState: RoomState): String =
        when (roomState) {
            is RoomState.Ready, RoomState.Start -> getFragmentText(3126)
            is RoomState.Run -> ""
            is RoomState.Finish -> {
                getFragmentText(3127)
            }

            is RoomState.End, RoomState.Close -> {
                getFragmentText(3128)
            }

            else -> ""
        }.uppercase()

    /**
     * Only Half needs a computed height, so the list fits inside the peek area. Every other state
     * fills the parent.
     */
    private fun adjustRecyclerViewHeight(newState: ZoneState) =
        when (newState) {
            ZoneState.Half -> {
                val topM = (binding.rvChatZone.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
                val bottomM =
                    (binding.rvChatZone.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin
                        ?: 0
                val halfH = (topM + bottomM)
                val propertyH = bottomSheetController.peekHeight

                val handlerTopM =
                    (binding.ivHandlebar.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                        ?: 0
                val handlerBottomM =
                    (binding.ivHandlebar.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
                // For example, a peek of 800 px, list margins of 16 and 16, and a handle bar 12 px
                // tall with margins of 8 and 8 give 800 - 32 - 28 = 740 px.
                val allM = (binding.ivHandlebar.height + handlerTopM + handlerBottomM)

                propertyH - halfH - allM
            }

            else -> {
                ViewGroup.LayoutParams.MATCH_PARENT
            }
        }

    private fun updateChatHeight(newState: ZoneState) {
        // Any exception while computing or applying the height is discarded, leaving the list at
        // its previous height.
        runCatching {
            val height = adjustRecyclerViewHeight(newState)
            binding.rvChatZone.setViewHeight(height)
        }
    }

    /**
     * isKeyboardVisible is captured by the listener, so the callback fires only on a change
     * between shown and hidden, not on every layout pass.
     */
    private fun registerKeyboardListener(listener: ((Boolean) -> Unit)) {
        var isKeyboardVisible = false
        keyboardObserver =
            ViewTreeObserver.OnGlobalLayoutListener {
                val decorView = binding.root.rootView
                val visibleDisplayFrame = Rect()
                decorView.getWindowVisibleDisplayFrame(visibleDisplayFrame)
                val decorViewHeight = decorView.height
                // The keyboard counts as shown when more than 15% of the root height lies below
                // the visible frame. For a 2000 px root, a bottom of 1400 leaves 600 > 300
                // (shown), and a bottom of 1950 leaves 50 (hidden).
                val newIsKeyboardVisible =
                    decorViewHeight - visibleDisplayFrame.bottom > decorViewHeight * 0.15
                if (isKeyboardVisible != newIsKeyboardVisible) {
                    isKeyboardVisible = newIsKeyboardVisible
                    listener(isKeyboardVisible)
                }
            }
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(keyboardObserver)
    }

    private fun unregisterKeyboardListener() {
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(keyboardObserver)
        keyboardObserver = null
    }

    companion object {
        private const val TAG = "RoomWaitingFragment"
    }

    /**
     * Activity-scoped room model that supplies nearly all screen data and receives messages, mode
     * changes and timer updates. It is public because the nested callback classes reach it through
     * their fragment reference.
     */
    val sharedViewModel: RoomViewModel by activityViewModels()

    // 금칙어가 포함되면 팝업, 아니면 메시지 전송
    private class ChatInputSend(
        private val thisApply: RoomChatEditText,
        private val fragment: RoomWaitingFragment
    ): Function0<Unit> {
        // The abuse check runs first, so a flagged text shows popup 1253 and is never sent. An
        // empty text is dropped without any popup.
        override fun invoke() {
            val context = thisApply.context
            if (AppSession.getInstance(context).containsAbuse(context, thisApply.text)) {
                fragment.showPopupForFragment(1253)
            } else if (thisApply.text.isNotEmpty()) {
                fragment.sharedViewModel.sendMessage(thisApply.text)
            }
        }
    }

    private class TimerTextUpdate(
        private val thisApply: RoomTimerButton
    ): Function1<ElapsedTime, Unit> {
        override fun invoke(elapsed: ElapsedTime) {
            // Runs on each remainTime emission, rewriting only the top text.
            thisApply.setTopText(elapsed.formatElapsedTime())
        }
    }

    private class ModeStateBinder(
        private val thisApply: RoomModeButton
    ): Function1<RoomMode, Unit> {
        /**
         * Applies the mode's own color and icon to the button on every userMode emission.
         */
        override fun invoke(state: RoomMode) {
            thisApply.setButtonColor(state.color)
            thisApply.setIcon(state.icon)
        }
    }

    // Ready 상태에서만 모드 변경 버튼을 보여주고 클릭을 받음
    private class UserStateVisibility(
        private val thisApply: RoomModeButton,
        private val fragment: RoomWaitingFragment
    ): Function1<RoomState, Unit> {
        override fun invoke(newState: RoomState) {
            val isReady = newState == RoomState.Ready
            // Leaving Ready removes the click listener as well as hiding the button, so a hidden
            // button cannot trigger a mode change.
            thisApply.isVisible = isReady
            if (isReady) {
                thisApply.setOnClick(ChangeModeClick(fragment))
            } else {
                thisApply.setOnClickListener(null)
            }
        }
    }

    private class ChangeModeClick(
        private val fragment: RoomWaitingFragment
    ): Function0<Unit> {
        override fun invoke() {
            // Calls the one changeMode instance built with the fragment, so every click shares a
            // single attempt counter.
            fragment.changeMode.invoke()
        }
    }

    class ScrollDownListener(

        private val scrollButton: AppCompatImageButton,

        private val fragment: RoomWaitingFragment

    ) : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

            // Evaluated on every scroll, including small ones, so the button tracks whether the
            // list can still move down (direction 1).
            scrollButton.isVisible = fragment.isEnableScrollDown(recyclerView)

        }

    }

    // 채팅 목록 맨 아래로 이동
    private class ScrollToBottom(
        private val chatRecyclerView: RecyclerView
    ): Function0<Unit> {
        override fun invoke() {
            val adapter = chatRecyclerView.adapter ?: return
            // Jumps without animation to the last item. An empty list passes -1 here.
            chatRecyclerView.scrollToPosition(adapter.itemCount - 1)
        }

    }

    /** check if scroll down button needed. */
    fun isEnableScrollDown(recyclerView: RecyclerView): Boolean {

        // True while content remains below the visible part. At the bottom it is false and the
        // scroll-down button hides.
        return recyclerView.canScrollVertically(1)

    }

    private class AmbulanceUpdate(
        private val isAmbulance: Boolean,
        private val fragment: RoomWaitingFragment,
        private val dialog: BottomSheetDialog
    ): Function1<UpdateType, Unit> {
        override fun invoke(updateType: UpdateType) {
            // The flag comes from whether the dialog opened in End: End sends DESTROY and Ready
            // sends START, each with the picked update type. The event is logged and the dialog is
            // then closed.
            val timerType = if (isAmbulance) TimerType.DESTROY else TimerType.START
            fragment.sharedViewModel.sendUpdateTime(timerType, updateType)
            EventLogger.logTimer(timerType, updateType)
            dialog.dismiss()
        }
    }

    private class DismissClick(
        private val dialog: BottomSheetDialog
    ): Function0<Unit> {
        override fun invoke() {
            dialog.dismiss()
        }
    }

    // 모드 변경 시도 횟수를 세어 제한
    private fun showChangingModeDialog(): () -> Unit {
        // The counter lives in a shared Ref, so every dialog and retry created from this closure
        // updates the same count.
        val tries = Ref.IntRef()
        val maxTries = 3
        return ModeChangeDialogShow(tries, maxTries, this)
    }

    /**
     * Built once when the fragment instance is created, so the count survives view recreation for
     * as long as that instance exists.
     */
    val changeMode: () -> Unit = showChangingModeDialog()

    private class ModeChangeResult(
        private val thisApply: RoomChangingModeDialog
    ): Function1<RoomMode, Unit> {
        // Logs the mode that the change produced and closes the dialog that started it.
        override fun invoke(nextState: RoomMode) {
            EventLogger.logMode(nextState)
            thisApply.dismiss()
        }
    }

    private class ModeChangeRetry(
        private val tries: Ref.IntRef,
        private val fragment: RoomWaitingFragment,
        private val thisApply: RoomChangingModeDialog
    ): Function0<Unit> {
        override fun invoke() {
            // The attempt is counted before the change request is sent, so a request that never
            // answers still uses up one of the attempts.
            tries.element++
            fragment.sharedViewModel.changeUserMode(ModeChangeResult(thisApply))
        }
    }

    private class ModeChangeDialogShow(
        private val tries: Ref.IntRef,
        private val maxTries: Int,
        private val fragment: RoomWaitingFragment
    ): Function0<Unit> {
        override fun invoke() {
            // With maxTries 3, the dialog opens while the count is 0, 1 or 2. After the third
            // counted attempt, every later tap shows toast 3269 instead.
            if (tries.element < maxTries) {
                // create dialog
                val dialog = RoomChangingModeDialog.newInstance(fragment.sharedViewModel.curUserMode)
                dialog.setOnClickListener(ModeChangeRetry(tries, fragment, dialog))
                dialog.show(fragment.childFragmentManager, "RoomChangingModeDialog")

            } else {
                Toast.makeText(fragment.requireContext(), fragment.getFragmentText(3269), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
