package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.waiting

import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import analytics.EventLogger
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lorrario.rundayfree.common.util.formatElapsedTime
import com.lorrario.rundayfree.common.util.getFragmentText
import com.lorrario.rundayfree.common.util.showPopupForFragment
import app.binding.RoomWaitingFragBinding
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.component.RoomChangingModeDialog
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.component.RoomChatEditText
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.component.RoomModeButton
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.component.RoomTimerButton
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.component.RoomTimerSheet
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomMode
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomState
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.TimerType
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.UpdateType
import extension.setClickAction
import kotlin.jvm.internal.Ref
import app.prefs.AppSession
import time.ElapsedTime

// 대기화면
class RoomWaitingFragment : BaseBindingFragment<RoomWaitingFragBinding>(
    RoomWaitingFragBinding::inflate
) {
    private val viewModel: RoomWaitingViewModel by viewModels()
    val sharedViewModel: RoomViewModel by activityViewModels()

    override fun onBindingView() {
        initChatInput()
        initTimerButton()
        initUserStateButton()
        initScrollDownButton()
    }

    // 채팅 기능 설정
    private fun initChatInput() {
        binding.chatInput.apply {
            // 메시지 전송
            setSend(ChatInputSend(this, this@RoomWaitingFragment))
        }
    }

    // 금칙어가 포함되면 팝업, 아니면 메시지 전송
    private class ChatInputSend(
        private val thisApply: RoomChatEditText,
        private val fragment: RoomWaitingFragment
    ): Function0<Unit> {
        override fun invoke() {
            val context = thisApply.context
            // The banned-word check runs before the empty check. A match shows popup 1253 and
            // nothing is sent.
            if (AppSession.getInstance(context).containsAbuse(context, thisApply.text)) {
                fragment.showPopupForFragment(1253)
            } else if (thisApply.text.isNotEmpty()) {
                // Empty text is never sent.
                fragment.sharedViewModel.sendMessage(thisApply.text)
            }
        }
    }

    // 타이머 설정
    private fun initTimerButton() {
        binding.timerRun.apply {
            sharedViewModel.elapsedTime.collectWithLifecycle(viewLifecycleOwner, TimerTextUpdate(this))
        }
    }

    private class TimerTextUpdate(
        private val thisApply: RoomTimerButton
    ): Function1<ElapsedTime, Unit> {
        override fun invoke(elapsed: ElapsedTime) {
            thisApply.setTopText(elapsed.elapsedMillis().formatElapsedTime())
        }
    }

    // 모드 변경
    private fun initUserStateButton() {
        binding.mode.apply {
            sharedViewModel.userMode.collectWithLifecycle(viewLifecycleOwner, ModeStateBinder(this))
            sharedViewModel.curUserState.collectWithLifecycle(viewLifecycleOwner, UserStateVisibility(this, this@RoomWaitingFragment))
        }
    }

    private class ModeStateBinder(
        private val thisApply: RoomModeButton
    ): Function1<RoomMode, Unit> {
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
            // Every state emission reapplies both visibility and the listener. A new click action
            // is set each time the state becomes Ready, and any other state removes it.
            val isReady = newState == RoomState.Ready
            thisApply.isVisible = isReady
            if (isReady) {
                thisApply.setClickAction(ChangeModeClick(fragment))
            } else {
                thisApply.setOnClickListener(null)
            }
        }
    }

    private class ChangeModeClick(
        private val fragment: RoomWaitingFragment
    ): Function0<Unit> {
        override fun invoke() {
            fragment.changeMode.invoke()
        }
    }

    /** scroll down */
    private fun initScrollDownButton() {
        val chatRecyclerView = binding.chatRv
        val scrollButton = binding.scrollDownButton
        chatRecyclerView.addOnScrollListener(ScrollDownListener(scrollButton, this))
        scrollButton.setClickAction(ScrollToBottom(chatRecyclerView))
    }

    class ScrollDownListener(

        private val scrollButton: AppCompatImageButton,

        private val fragment: RoomWaitingFragment

    ) : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

            // This runs only on scroll events, so the button keeps its last visibility until the
            // list scrolls again.
            scrollButton.isVisible = fragment.isEnableScrollDown(recyclerView)

        }

    }

    // 채팅 목록 맨 아래로 이동
    private class ScrollToBottom(
        private val chatRecyclerView: RecyclerView
    ): Function0<Unit> {
        override fun invoke() {
            // Without an adapter there is no last position to jump to, so the click does nothing.
            val adapter = chatRecyclerView.adapter ?: return
            chatRecyclerView.scrollToPosition(adapter.itemCount - 1)
        }

    }

    /** check if scroll down button needed. */
    fun isEnableScrollDown(recyclerView: RecyclerView): Boolean {

        // Direction 1 means downward. This is true while content remains below the visible area.
        return recyclerView.canScrollVertically(1)

    }

    // 응급 상황
    fun showAmbulanceDialog(isAmbulance: Boolean) {
        val dialog = BottomSheetDialog(requireContext())
        val sheet = RoomTimerSheet(requireContext())
        sheet.setOnUpdateClick(AmbulanceUpdate(isAmbulance, this, dialog))
        sheet.setOnCancelClick(DismissClick(dialog))
        dialog.setContentView(sheet)
        dialog.show()
    }

    private class AmbulanceUpdate(
        private val isAmbulance: Boolean,
        private val fragment: RoomWaitingFragment,
        private val dialog: BottomSheetDialog
    ): Function1<UpdateType, Unit> {
        override fun invoke(updateType: UpdateType) {
            // The same timer type goes to the server request and to the event log. True maps to
            // DESTROY and false to START.
            val timerType = if (isAmbulance) TimerType.DESTROY else TimerType.START
            fragment.sharedViewModel.sendUpdateTime(timerType, updateType)
            EventLogger.logTimer(timerType, updateType)
            // The sheet closes only after the update has been sent.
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
        // The counter lives as long as this fragment instance, and no shown code resets it. All
        // later invocations of changeMode share it.
        val tries = Ref.IntRef()
        val maxTries = 3
        return ModeChangeDialogShow(tries, maxTries, this)
    }

    /**
     * This is built once when the fragment is constructed, so every mode-button click goes through
     * the same ModeChangeDialogShow and the same counter.
     */
    val changeMode: () -> Unit = showChangingModeDialog()

    private class ModeChangeResult(
        private val thisApply: RoomChangingModeDialog
    ): Function1<RoomMode, Unit> {
        // The dialog is dismissed only when changeUserMode delivers a result. The selected mode is
        // logged first.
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
            // Only a click inside the dialog counts as a try, and it counts before the mode-change
            // request runs, whatever the result. Opening and cancelling the dialog doesn't use up
            // a try.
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
            // A dialog opens while tries is 0, 1 or 2. From the third counted attempt on, only the
            // toast is shown.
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
