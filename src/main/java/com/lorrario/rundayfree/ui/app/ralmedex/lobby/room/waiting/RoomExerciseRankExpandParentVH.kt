/*
 * Fills one parent row of an expandable rank list from a RoomExerciseRankItem: it dims unranked
 * rows, shows a medal or a rank number, and sets the profile image, nickname and record. bind is
 * the single entry point, and each helper sets its own views except tvRecord. That view gets a
 * time or a distance, picked by isTimeMode.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.waiting

import android.view.View
import androidx.core.content.ContextCompat
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.util.RundayUtil
import com.lorrario.rundayfree.common.util.formatDistanceOrDash
import com.lorrario.rundayfree.common.util.formatDurationOrDefault
import app.binding.RoomExerciseRankGroupBinding
import com.lordezo.staticview.expandablerecyclerview.ExpandableRecyclerAdapter
import time.ElapsedTime
import units.Distance

class RoomExerciseRankExpandParentVH(
    val binding: RoomExerciseRankGroupBinding,
) : ExpandableRecyclerAdapter.ParentViewHolder(binding.root) {
    fun bind(
        item: RoomExerciseRankItem,
        isTimeMode: Boolean,
        isExpandable: Boolean,
    ) {
        // A rank of 0 marks an unranked entry, which is shown as "F" at 30% opacity.
        val isUnranked = item.rank == 0
        initAlpha(isUnranked)
        initRank(item.rank, isUnranked)
        initProfile(item.profileUrl)
        initNickname(item.nickname)

        if (isTimeMode) {
            initTime(item.time)
        } else {
            initDistance(item.distance)
        }
        initExpandable(isExpandable)
    }

    private fun initAlpha(isUnranked: Boolean) {
        val setAlphaView =
            listOf(
                binding.tvRank,
                binding.tvRecord,
                binding.tvNickname,
                binding.ivExpand,
                binding.ivProfile,
            )
        // Alpha is set on every bind in both cases, so a recycled holder never keeps the dimming
        // of a row it showed earlier.
        val alpha = if (isUnranked) 0.3f else 1f
        setAlphaView.forEach { view ->
            view.alpha = alpha
        }
    }

    private fun initRank(
        rank: Int,
        isUnranked: Boolean,
    ) {
        with(binding) {
            val context = root.context
            // For example, rank 2 hides tvRank and shows the silver medal, rank 4 shows the text
            // "4", and rank 0 falls outside 1..3 and shows "F".
            val isMedalRank = rank in 1..3

            // Both views get their visibility set on every bind, so a reused holder cannot show a
            // stale medal next to a rank number.
            tvRank.visibility = if (isMedalRank) View.GONE else View.VISIBLE
            tvRank.text = if (isUnranked) "F" else "$rank"

            ivRankMedal.visibility = if (isMedalRank) View.VISIBLE else View.GONE
            if (isMedalRank) {
                val rankIconDrawable =
                    when (rank) {
                        1 -> ContextCompat.getDrawable(context, R.drawable.ic_medal_gold)
                        2 -> ContextCompat.getDrawable(context, R.drawable.ic_medal_silver)
                        3 -> ContextCompat.getDrawable(context, R.drawable.ic_medal_bronze)
                        else -> null
                    }
                // The else branch above cannot be reached because isMedalRank is true here; a null
                // drawable would leave whatever image was set before.
                rankIconDrawable?.let {
                    ivRankMedal.setImageDrawable(it)
                }
            }
        }
    }

    private fun initProfile(profileUrl: String?) {
        binding.ivProfile.setImgPhotoCircle(profileUrl)
    }

    private fun initNickname(nickname: String) {
        binding.tvNickname.text = nickname
    }

    private fun initDistance(distance: Distance) {
        // RundayUtil's unit label is appended to whatever text the formatter returns.
        val formatDistance = distance.formatDistanceOrDash(false) + RundayUtil.getDefaultUnitLabel()
        binding.tvRecord.text = formatDistance
    }

    private fun initTime(time: ElapsedTime) {
        // "--:--:--" is passed to the formatter as its default text.
        val formattedTime = time.formatDurationOrDefault("--:--:--")
        binding.tvRecord.text = formattedTime
    }

    private fun initExpandable(isExpandable: Boolean) {
        // INVISIBLE keeps the arrow's layout space, so rows with and without children keep the
        // same width.
        binding.ivExpand.visibility = if (isExpandable) View.VISIBLE else View.INVISIBLE
    }
}
