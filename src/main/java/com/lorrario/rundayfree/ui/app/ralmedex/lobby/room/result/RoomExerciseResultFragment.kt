/*
 * Shows the result screen after a room exercise: an animation and messages taken from the view
 * model's complete type, the exercise summary, and a complete button that leads on. For a single
 * exercise the button is enabled at once, the upload is started without callbacks, and leaving
 * finishes the activity. Otherwise the button follows the upload-success LiveData, a failed upload
 * is retried once, and enabling the button starts a 30-second countdown that moves to the waiting
 * room by itself. Back presses and button clicks both go through moveNext.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.result

import android.content.res.ColorStateList
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.util.RundayUtil
import com.lorrario.rundayfree.common.util.addFragmentBackPressedCallback
import com.lorrario.rundayfree.common.util.getFragmentText
import com.lorrario.rundayfree.common.util.showToast
import app.binding.RoomExerciseResultBinding
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.BindingFragment
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.RoomViewModel
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.exercise.RoomExerciseViewModel
import time.ElapsedTime

class RoomExerciseResultFragment :
    BindingFragment<RoomExerciseResultBinding>(RoomExerciseResultBinding::inflate) {

    private val activityVM by activityViewModels<RoomViewModel>()
    private val viewModel by activityViewModels<RoomExerciseViewModel>()

    /**
     * Counts down 30 s and ticks every second; it is restarted each time the button is enabled and
     * cancelled in onDestroyView so it does not touch binding after the view is gone.
     */
    private val autoMoveTimer = object : CountDownTimer(30000L, 1000L) {
        override fun onTick(millis: Long) {
            // The remaining millis are turned into seconds through ElapsedTime and put in place of
            // {0}, so the label counts down on the button.
            val remaining = ElapsedTime.fromMillis(millis)
            binding.completeButton.text =
                getFragmentText(3271)
                    .replace("{0}", ElapsedTime.toSeconds(remaining).toString())
        }

        // Uses the same save flag and destination as moveWaitingRoom, but skips its upload check.
        override fun onFinish() {
            activityVM.saveExercise = true
            findNavController().navigate(R.id.action_roomExerciseResultFragment_to_roomWaitingFragment)
        }
    }

    /**
     * Set only by the retry callback; once true, moveWaitingRoom lets the user through even while
     * isUploadSuccess is still false.
     */
    private var hasTriedToUploadAll = false

    private fun initCompleteButton(isSingle: Boolean) {
        if (isSingle) {
            val color = ContextCompat.getColor(requireContext(), R.color.color_ff7575)
            with(binding.completeButton) {
                backgroundTintList = ColorStateList.valueOf(color)
                text = getFragmentText(3365)
                isEnabled = true
            }
            with(binding.messageText) {
                setTextColor(color)
                text = getFragmentText(3366)
            }
            // Both callbacks are empty, so nothing on this screen reacts to how this upload ends.
            viewModel.uploadExercise(requireContext(), {}, {})
        } else {
            // 기록 업로드 Observer 등록 후 결과에 따라 버튼 갱신
            viewModel.isUploadSuccess.observe(viewLifecycleOwner) {
                updateCompeteButton(it)
            }
            // 업로드에 실패한 상태면 한 번 재시도
            if (viewModel.isUploadSuccess.value == false) {
                // Whenever this callback runs, the flag is set and the button enabled, so the user
                // is not blocked after the one retry.
                viewModel.retryUploadExercise(requireContext()) {
                    hasTriedToUploadAll = true
                    updateCompeteButton(true)
                }
            }
        }
    }

    private fun initExerciseInfo() {
        // With no exercise, the result view and title are left unset.
        viewModel.exercise?.let {
            binding.resultView.setExercise(it)
            binding.titleText.text = RundayUtil.getCourseNameFor(requireContext(), it, false)
        }
    }

    private fun initLottie() {
        viewModel.completeType.observe(viewLifecycleOwner) {
            binding.completeAnimation.setAnimation(it.lottie)
            binding.mainMessage.text = getString(it.mainMessage)
            binding.subMessage.text = getString(it.subMessage)
        }
    }

    private fun moveNext() {
        if (viewModel.isSingleExercise) moveRoomList()
        else moveWaitingRoom()
    }

    private fun moveRoomList() {
        requireActivity().finish()
    }

    private fun moveWaitingRoom() {
        // Shows the toast only when the last upload failed and the retry callback has not run; a
        // null value, meaning no result yet, lets the user pass.
        if (viewModel.isUploadSuccess.value == false && !hasTriedToUploadAll) {
            requireActivity().showToast(getFragmentText(1258))
        } else {
            activityVM.saveExercise = true
            findNavController().navigate(R.id.action_roomExerciseResultFragment_to_roomWaitingFragment)
        }
    }

    /**
     * Disabled shows text 3270; enabled shows text 3271 and restarts the timer, where cancelling
     * before start resets it to the full 30 s.
     */
    private fun updateCompeteButton(enable: Boolean) {
        with(binding.completeButton) {
            isEnabled = enable
            text = getFragmentText(if (enable) 3271 else 3270)
            if (enable) {
                autoMoveTimer.cancel()
                autoMoveTimer.start()
            }
        }
    }

    override fun onDestroyView() {
        autoMoveTimer.cancel()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLottie()
        initExerciseInfo()
        initCompleteButton(viewModel.isSingleExercise)
        // Back presses take the same path as the button, so a single exercise finishes the
        // activity instead of popping back.
        addFragmentBackPressedCallback { moveNext() }
        binding.completeButton.setOnClickListener { moveNext() }
    }
}
