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
import com.lorrario.rundayfree.common.util.showConfirmDialog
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

class RoomWaitingFragment :
    BindingFragment<RoomWaitingFragBinding>(RoomWaitingFragBinding::inflate),
    Toolbar.OnMenuItemClickListener {
    private val sharedViewModel by activityViewModels<RoomViewModel>()
    private val exerciseViewModel by activityViewModels<RoomExerciseViewModel>()
    private val viewModel by viewModels<RoomWaitingViewModel>()

    private lateinit var bottomSheetController: BottomSheetController<LinearLayoutCompat>

    private var keyboardObserver: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Clearing the pending queue before building from the full list keeps messages already in
     * totalMessageList from being appended again by onNewMessageReceived.
     */
    private val chatAdapter by lazy {
        sharedViewModel.clearNewMessageQueue()
        ChatAdapter(sharedViewModel.totalMessageList)
    }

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

    override fun onStart() {
        super.onStart()
        registerKeyboardListener { visible ->
            if (visible) {
                viewModel.updateZoneState(ZoneState.Input)
            } else {
                // Hiding the keyboard must not undo a collapsed sheet. Only Input or Only fall
                // back to Only.
                if (viewModel.zoneState.value != ZoneState.Half) {
                    viewModel.updateZoneState(ZoneState.Only)
                }
                binding.etChatInput.clearFocus()
            }
        }
    }

    override fun onStop() {
        super.onStop()

        // This is paired with the registration in onStart, so a stop and restart never leaves two
        // layout listeners attached.
        unregisterKeyboardListener()
    }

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

        addFragmentBackPressedCallback {
            showExitDialog()
        }
    }

    private fun initToolbar(toolbar: Toolbar) {
        toolbar.setOnMenuItemClickListener(this)
        toolbar.setNavigationOnClickListener { showExitDialog() }
    }

    private fun initRoomData() {
        sharedViewModel.room.observe(viewLifecycleOwner) { data ->
            binding.tvTitle.text = data.title

            var personalKeyword = ""
            var placeKeyword = ""
            val keywords = data.keywords
            if (!keywords.isNullOrEmpty()) {
                keywords.forEach {
                    val keywordTagName = it.r_Keyword_TagName
                    val localizedKeyword = context?.getLocalizedText(keywordTagName)

                    when (it.r_Keyword_Auto) {
                        1 -> {
                            // Auto type 1 adds only IDs 5000 to 5999 to the personal text. Type 2
                            // always goes to the place text, and other types are dropped. Keywords
                            // are joined without a separator.
                            if (it.r_Keyword_ID in 5000..5999) {
                                personalKeyword += localizedKeyword
                            }
                        }
                        2 -> placeKeyword += localizedKeyword
                    }
                }
            }
            binding.tvPersonalKeyword.text = personalKeyword
            binding.tvPlaceKeyword.text = placeKeyword
        }
    }

    private fun initActiveZone() {
        sharedViewModel.roomState.observe(viewLifecycleOwner) { state ->
            val needBackToMainScreen =
                sharedViewModel.curUserMode is RoomMode.Runner &&
                    !exerciseViewModel.hasExercise &&
                    !sharedViewModel.saveExercise

            when (state) {
                is RoomState.Ready, is RoomState.Start -> {
                    // The current child is checked before replacing it, so repeated emissions of
                    // the same state do not recreate the fragment and restart it.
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
                    // useMoveScreen is a one-shot flag. It is cleared before navigating so that a
                    // re-delivered Run state does not navigate twice.
                    if (sharedViewModel.curUserMode is RoomMode.Runner && sharedViewModel.useMoveScreen) {
                        sharedViewModel.useMoveScreen = false
                        BindingFragment@this.moveExerciseFragment()
                    }
                }

                is RoomState.Finish -> {
                    // In Finish the chart is installed only while the one-shot flag is still set,
                    // and the flag is then consumed.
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

                    if (needBackToMainScreen) {
                        moveExerciseFragment()
                    }
                }

                else -> Unit
            }
        }
    }

    private fun initChatZone() {
        bottomSheetController =
            BottomSheetController(BottomSheetBehavior.from(binding.llBottomSheet)).apply {
                // The Half height is derived from peekHeight, so the list is resized for the
                // current zone once the peek height is known.
                setPeekHeight(binding.llBottomSheet, 0.5f) { height ->
                    val state = viewModel.zoneState.value ?: ZoneState.None
                    updateChatHeight(state)
                }
                setOnStateChangedCallback { state ->
                    when (state) {
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            // Expanding because the keyboard opened must stay Input rather than
                            // being downgraded to Only.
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
            // In Ready the sheet is locked open and cannot be dragged. From Start through Run it
            // starts collapsed and can be dragged.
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
            DpUtil.setOnSingleClickListener(this) {
                // Taps arriving before any zone state exists are ignored.
                val state = viewModel.zoneState.value ?: return@setOnSingleClickListener

                // A tap toggles between Only and Half. From Input, a tap returns to Only.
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
            // The parent must not intercept touches, so a drag inside the list scrolls the chat
            // instead of moving the sheet. The event is forwarded by hand and then consumed.
            setOnTouchListener { v, motionEvent ->
                v.parent.requestDisallowInterceptTouchEvent(true)

                v.onTouchEvent(motionEvent)
                true
            }
            // Taps on chat rows act like a tap on the sheet, so they toggle the zone too.
            val functionToBind: () -> Unit = { binding.llBottomSheet.performClick() }
            addOnItemTouchListener(RecyclerTouchListener(functionToBind))
        }

        sharedViewModel.message.observe(viewLifecycleOwner) { data ->
            onNewMessageReceived(data)
        }
        sharedViewModel.hostId.observe(viewLifecycleOwner) { hostId ->
            chatAdapter.updateHostId(hostId)
        }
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
        val btn = binding.btnUserMode

        sharedViewModel.userMode.observe(viewLifecycleOwner, RoomWaitingFragment1UserMode(btn))
        sharedViewModel.roomState.observe(viewLifecycleOwner, RoomWaitingFragment1UserState(btn, this))
    }

    private fun initTimerButton() {
        val button = binding.btnTimer
        DpUtil.setOnSingleClickListener(button) { showAmbulanceDialogIfAvailable() }

        sharedViewModel.roomState.observe(viewLifecycleOwner) { roomState ->
            val isRun = roomState == RoomState.Run
            val isFinish = roomState == RoomState.Finish
            val hasNoFinishCount = sharedViewModel.room.value?.programInfo?.plan.isPlanWithoutFinishCount()
            val visibleState =
                if ((isFinish && hasNoFinishCount) || isRun) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

            button.visibility = visibleState
            button.setBottomText(updateTextByRoomEvent(roomState))

            val colorRes =
                when (roomState) {
                    // Start and Close use a distinct color for both timer texts. All other states
                    // share the default.
                    RoomState.Start, RoomState.Close -> R.color.color_e92843
                    else -> R.color.color_00
                }

            button.setTopTextColor(colorRes)
            button.setBottomTextColor(colorRes)
        }

        sharedViewModel.remainTime.observe(viewLifecycleOwner, RoomWaitingFragment1Timer(button))
    }

    private fun initScrollDownButton() {
        val btn = binding.btnScrollDown
        binding.rvChatZone.apply {
            addOnScrollListener(RoomWaitingFragment1ScrollListener(btn, this@RoomWaitingFragment))
            // Keep the latest messages in view when the list gets shorter
            addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
                if (bottom < oldBottom) {
                    scrollBy(0, oldBottom - bottom)
                }
            }
        }
        DpUtil.setOnSingleClickListener(btn, RoomWaitingFragment1ScrollDown(binding.rvChatZone))
    }

    private fun initChatInput() {
        binding.etChatInput.setOnSendClickListener(RoomWaitingFragment1Input(binding.etChatInput, this))
    }

    val changeMode: () -> Unit = showChangingModeDialog()

    private fun showChangingModeDialog(): () -> Unit = RoomWaitingFragment1Mode(4, this)

    private fun showExitDialog() {
        // If the host activity is not a RoomActivity, it is simply finished.
        showConfirmDialog(1254) {
            (requireActivity() as? RoomActivity).let { roomActivity ->
                if (roomActivity == null) {
                    requireActivity().finish()
                } else {
                    roomActivity.disconnectAndFinish()
                }
            }
        }
    }

    private fun showAmbulanceDialogIfAvailable() {
        val isHost = sharedViewModel.isHost.value ?: false
        val roomState = sharedViewModel.roomState.value
        // The dialog opens only in Ready or End.
        val buttonClickAvailable = listOf(RoomState.Ready, RoomState.End).contains(roomState)

        // The host check comes first, so a non-host sees the host message even when the state
        // would also block the action.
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

    private fun showAmbulanceDialog(roomState: RoomState) {
        val dialog = BottomSheetDialog(requireContext(), R.style.LobbyTheme_BottomSheetDialogTheme)
        val r = AmbulanceDialogBinding.inflate(layoutInflater)
        r.titleText.text = getFragmentText(3293)
        r.contentText.text = getFragmentText(3294)
        r.btnCancel.text = getFragmentText(2)
        dialog.setContentView(r.root)

        // End offers the ambulance items. Ready offers the start-timer items.
        val bottomSheetItems =
            if (roomState == RoomState.End) {
                resources.getStringArray(R.array.bottom_ambulance).toList()
            } else {
                resources.getStringArray(R.array.bottom_start_timer).toList()
            }

        r.itemList.adapter =
            AmbulanceAdapter(bottomSheetItems) {
                dialog.dismiss()
            }

        DpUtil.setOnSingleClickListener(r.btnCancel) { dialog.dismiss() }
        dialog.show()
    }

    private fun moveExerciseFragment() {
        findNavController().navigate(R.id.action_roomWaitingFragment_to_roomExerciseFragment)
    }

    private fun onNewMessageReceived(data: ChatData) {
        // Before the room is known this returns without consuming the new-message queue.
        val room = sharedViewModel.room.value ?: return
        chatAdapter.addMessageList(sharedViewModel.consumeNewMessageQueue())

        fun scrollDown() = binding.rvChatZone.adapter?.let { binding.rvChatZone.smoothScrollToPosition(it.itemCount) }

        // The list follows new messages only for the user's own chat, or when the scroll-down
        // button is hidden because the list is already at the bottom.
        if (data is ChatData.UserChatData && data.userId == room.myId) {
            scrollDown()
        } else if (binding.btnScrollDown.visibility != View.VISIBLE) {
            scrollDown()
        }
    }

    private fun onZoneStateChanged(newZoneState: ZoneState) {
        val state = newZoneState.name
        Log.d(TAG, "newZoneState=$state")

        when (newZoneState) {
            // None is never kept. It resolves to Only in Ready and to Half otherwise, and the
            // observer then runs again with that state.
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
                hideSoftKeyboard(this@RoomWaitingFragment)
                // In Ready the sheet is locked expanded, so a request for Half is turned into
                // Only.
                if (sharedViewModel.roomState.value == RoomState.Ready) {
                    viewModel.updateZoneState(ZoneState.Only)
                } else {
                    bottomSheetController.setState(BottomSheetBehavior.STATE_COLLAPSED)
                }
            }
            ZoneState.Only -> {
                hideSoftKeyboard(this@RoomWaitingFragment)
                bottomSheetController.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
            ZoneState.Input -> {
                bottomSheetController.setState(BottomSheetBehavior.STATE_EXPANDED)
            }

            else -> Unit
        }
        // The list height is applied after the sheet state is requested, for every zone including
        // None.
        updateChatHeight(newZoneState)
    }

    fun RecyclerView.isEnableScrollDown(): Boolean {
        // This throws if the list uses any other layout manager type.
        val layoutManager = layoutManager as LinearLayoutManager
        val childCount = layoutManager.childCount
        val itemCount = layoutManager.itemCount
        // The +1 plus childCount points one past the last visible row. Example: with 20 items, 8
        // children and first visible 11, 8 + 12 = 20 is not below 20, so there is nothing more to
        // scroll. With first visible 5, 14 < 20, so rows remain below.
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition() + 1
        return childCount + firstVisiblePosition < itemCount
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
                    (binding.vHandle.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                        ?: 0
                val handlerBottomM =
                    (binding.vHandle.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
                val allM = (binding.vHandle.height + handlerTopM + handlerBottomM)

                // In Half, the list gets the peek height minus its own vertical margins and the
                // handle's height and margins. Example: a peek of 800, list margins of 16 + 16 and
                // a handle of 4 + 12 + 12 gives 800 - 32 - 28 = 740.
                propertyH - halfH - allM
            }

            else -> {
                // Every other zone lets the list fill the sheet.
                ViewGroup.LayoutParams.MATCH_PARENT
            }
        }

    private fun updateChatHeight(newState: ZoneState) {
        // Any exception while measuring or resizing is discarded, and the list keeps whatever
        // height it already had.
        runCatching {
            val height = adjustRecyclerViewHeight(newState)
            binding.rvChatZone.setViewHeight(height)
        }
    }

    private fun registerKeyboardListener(listener: ((Boolean) -> Unit)) {
        // This starts at false on every registration, so the first layout pass with the keyboard
        // up reports it once. The listener fires only on a change, not on every layout pass.
        var isKeyboardVisible = false
        keyboardObserver =
            ViewTreeObserver.OnGlobalLayoutListener {
                val decorView = binding.root.rootView
                val visibleDisplayFrame = Rect()
                decorView.getWindowVisibleDisplayFrame(visibleDisplayFrame)
                val decorViewHeight = decorView.height
                // The keyboard counts as shown when the window area below the visible frame
                // exceeds 15% of the root height. For example, with a 2000 px root and a frame
                // bottom of 1100, 900 > 300 means shown. A 100 px navigation bar stays under the
                // threshold.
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
}
