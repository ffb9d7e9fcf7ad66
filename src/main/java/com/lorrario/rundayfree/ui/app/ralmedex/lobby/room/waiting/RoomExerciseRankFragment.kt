/*
 * Shows the room's workout records as a ranked, expandable list. Each time the shared
 * RoomViewModel posts a workout list, the list becomes race info built from the program's goal
 * type and value. It is then sorted by a comparator chosen from the room's exercise type, turned
 * into rank items with profile URLs, and handed to the adapter. Nothing is shown until both the
 * room and programInfo are set, and a failed conversion leaves the list unchanged.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.waiting

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.binding.RoomExerciseRankFragBinding
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.BindingFragment
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.RoomViewModel
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.convertToExerciseRankItem
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.convertToUserRaceInfoList
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.findRoomChartComparatorByExerciseType
import kotlinx.coroutines.launch

class RoomExerciseRankFragment : BindingFragment<RoomExerciseRankFragBinding>(RoomExerciseRankFragBinding::inflate) {
    /**
     * Scoped to the activity, so this fragment reads the same room state as the other room
     * screens.
     */
    private val roomViewModel: RoomViewModel by activityViewModels()

    private val adapter by lazy {
        // Read once, on first access. planId 5 is the distance run, whose rows show times. Later
        // changes to programInfo do not switch the mode.
        RoomExerciseRankExpandAdapter(isDistanceRun = roomViewModel.programInfo?.planId == 5)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Reading the adapter here runs its lazy initializer, so planId is read when the view is
        // first created.
        binding.rvRank.adapter = adapter

        roomViewModel.resWorkOutList.observe(viewLifecycleOwner) { workoutList ->
            if (roomViewModel.room.value == null) return@observe

            lifecycleScope.launch {
                runCatching {
                    // runCatching is inline, so this return leaves the whole launch block, and
                    // neither onSuccess nor onFailure runs.
                    val programInfo = roomViewModel.programInfo ?: return@launch
                    val goalType = programInfo.goalType
                    val goalValue = programInfo.goalValue
                    // The same lookup feeds both the race info conversion and the profile URL
                    // lookup below.
                    val findRoomUser = { userNo: Int -> roomViewModel.findRoomUser(userNo) }

                    workoutList.convertToUserRaceInfoList(
                        goalType,
                        goalValue,
                        null,
                        findRoomUser,
                    ).sortedWith(
                        findRoomChartComparatorByExerciseType(roomViewModel.getRoomExerciseType()),
                    ).convertToExerciseRankItem { userNo -> findRoomUser(userNo)?.profileUrl }
                }.onSuccess { rankItems ->
                    adapter.setItems(rankItems)
                }.onFailure {
                    // The error is only printed, and the adapter keeps its previous items.
                    it.printStackTrace()
                }
            }
        }
    }
}
