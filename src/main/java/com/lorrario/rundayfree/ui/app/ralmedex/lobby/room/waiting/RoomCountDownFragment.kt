/*
 * Shows the room countdown, with the remaining seconds and a message picked by how much time is
 * left. It observes the activity-scoped RoomViewModel, so it shares state with other screens in
 * the same activity. A second observer hides the text views when RoomState.validateNextState
 * accepts Start from the current state, and shows them otherwise.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.waiting

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.lorrario.rundayfree.common.util.getFragmentText
import app.binding.RoomCountDownFragBinding
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.BindingFragment
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.RoomViewModel
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomState
import time.ElapsedTime

class RoomCountDownFragment : BindingFragment<RoomCountDownFragBinding>(RoomCountDownFragBinding::inflate){
    private val roomVM by activityViewModels<RoomViewModel >()
    /**
     * Brackets: 0..5 gives text 3125, 6..30 gives 3124, and anything else, including negatives and
     * values above 30, gives 3123; for example 12 seconds picks 3124.
     */
    private fun getRemainMessage(remainTimeSec: Int) = if(remainTimeSec in 0..5) getFragmentText(3125) else if(remainTimeSec in 6..30) getFragmentText(3124) else getFragmentText(3123)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        roomVM.remainTime.observe(viewLifecycleOwner) { remainTime ->
            val remain = ElapsedTime(remainTime.value)
            binding.remainTimeText.text = remain.toSeconds().toString()

            val message = getRemainMessage(remain.toSeconds().toInt())

            // Ticks within the same bracket produce the same message, so the view is only
            // reassigned when the bracket changes.
            if(message != binding.messageTimeText.text) {
                binding.messageTimeText.text = message
            }
        }

        roomVM.roomState.observe(viewLifecycleOwner) {
            // A true result hides the label, the seconds and the message together; a false result
            // shows all three.
            val isStart = RoomState.validateNextState(it, RoomState.Start)
            if(!isStart) {
                binding.contentText.visibility = View.VISIBLE
                binding.remainTimeText.visibility = View.VISIBLE
                binding.messageTimeText.visibility = View.VISIBLE
            }else{
                binding.contentText.visibility = View.GONE
                binding.remainTimeText.visibility = View.GONE
                binding.messageTimeText.visibility = View.GONE
            }
        }
    }
}
