/*
 * Builds a one-shot result chart. newInstance stores the room id in the arguments, and
 * onViewCreated sets up the chart's formatters and then asks RoomRepository for the room's bar
 * graph info. On success, inside the view's lifecycle scope, the finish list is converted to race
 * items and either handed to the chart with the comparator for the room's exercise type or
 * replaced by the empty view. A failure ends in the same empty view through showEmpty.
 */
package result

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.binding.ResultBarRaceBinding
import com.lordezo.chart.bar_race.ChartOverflowBehavior
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.util.RundayUtil
import com.lorrario.rundayfree.common.util.formatDistanceOrDash
import com.lorrario.rundayfree.common.util.formatPaceString
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.BindingFragment
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.RoomExerciseType
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomRepository
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.convertToUserRaceInfoList
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.findRoomChartComparatorByExerciseType
import kotlinx.coroutines.launch
import units.Distance

/**
 * The analysis tab of a record run in a RalmeDex room: the room's final standings from the
 * server's bar graph info, drawn as a bar race chart. A failed request or an empty list shows the
 * empty view instead.
 */
class AirAnalysisFragment : BindingFragment<ResultBarRaceBinding>(ResultBarRaceBinding::inflate) {

    companion object {
        private const val KEY_ROOM_ID = "key_room_id"

        /**
         * The framework restores arguments when it recreates the fragment, unlike constructor
         * parameters, so the room id survives recreation.
         */
        fun newInstance(roomId: Int): AirAnalysisFragment {
            return AirAnalysisFragment().apply {
                arguments = bundleOf(KEY_ROOM_ID to roomId)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.chart.apply {
            setMaxDistance(1.0f)
            setOverflowBehavior(ChartOverflowBehavior.Expand)
            setPaceFormatter { pace -> pace.formatPaceString() }
            // The same scale as the live race chart: a server distance of 0.05 is 5,000 m.
            setDistanceFormatter { distance ->
                Distance.fromCentimeters(value = distance * 100.0 * 1000.0).formatDistanceOrDash(false) +
                        RundayUtil.getDefaultUnitLabel()
            }
        }

        // A missing argument bundle or key falls back to room 0.
        val roomId = arguments?.getInt(KEY_ROOM_ID) ?: 0
        // Given the application context, which outlives this fragment and its activity.
        RoomRepository.initialize(requireContext().applicationContext)
        RoomRepository.INSTANCE.reqBarGraphInfo(
            roomId,
            onSuccess = { res ->
                // The view may be gone by the time the server answers.
                val owner = viewLifecycleOwnerLiveData.value ?: return@reqBarGraphInfo
                owner.lifecycleScope.launch {
                    val items = res.finishList.convertToUserRaceInfoList()
                    if (items.isEmpty()) {
                        showEmpty()
                    } else {
                        binding.emptyView.visibility = View.GONE
                        binding.chart.visibility = View.VISIBLE
                        // The comparator goes in before the data, so it is already in place when
                        // setRaceData receives the items.
                        binding.chart.setChartComparator(
                            findRoomChartComparatorByExerciseType(RoomExerciseType.from(res.runningType))
                        )
                        binding.chart.setRaceData(items)
                    }
                }
            },
            onFail = { showEmpty() }
        )
    }

    private fun showEmpty() {
        // The failure callback may arrive after the view is gone; binding is then left alone.
        if (view == null) return
        binding.chart.visibility = View.GONE
        binding.emptyView.visibility = View.VISIBLE
        binding.errorText.setText(R.string.text_5091)
    }
}
