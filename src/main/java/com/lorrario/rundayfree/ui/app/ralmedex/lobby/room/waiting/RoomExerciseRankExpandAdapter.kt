/*
 * Shows a ranking list in an expandable RecyclerView adapter where each item is one group with
 * exactly one child. Group rows are bound by RoomExerciseRankExpandParentVH from the item, the
 * distance-run flag and the expand setting. Child rows show the time, pace and calories of the
 * item at the same group index. setItems replaces the whole list and rebinds every row. Expansion
 * is turned off in init, and the expand icon rotates to 180 degrees when expanded and back to 0
 * when collapsed.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.waiting

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrario.rundayfree.common.util.formatCountOrDash
import com.lorrario.rundayfree.common.util.formatDurationOrDefault
import com.lorrario.rundayfree.common.util.formatPaceString
import com.lorrario.rundayfree.common.util.rotateView
import app.binding.RoomExerciseRankGroupBinding
import app.binding.RoomExerciseRankItemBinding
import com.lordezo.staticview.expandablerecyclerview.ExpandableRecyclerAdapter

class RoomExerciseRankExpandAdapter (private val isDistanceRun: Boolean): ExpandableRecyclerAdapter<ExpandableRecyclerAdapter.ExpandableViewHolder>() {
    private val items = mutableListOf<RoomExerciseRankItem>()
    init {
        // Also passed to each group holder's bind, so the group rows know expansion is off.
        enableExpand = false
    }
    /**
     * Every group has one detail row, always for that group's own item.
     */
    override fun getChildCount(groupPosition: Int): Int = 1
    override fun onCreateChildViewHolder(parent: ViewGroup, childViewType: Int): ExpandableViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = RoomExerciseRankItemBinding.inflate(inflater, parent, false)
        return RoomExerciseRankExpandChildVH(binding)
    }

    override fun onBindChildViewHolder(holder: ExpandableViewHolder, groupPosition: Int, childPosition: Int, payloads: List<Any>) {
        // The cast holds because onCreateChildViewHolder creates only this holder type.
        val vh = holder as RoomExerciseRankExpandChildVH
        // A bind for an index past the current list returns early, and the holder keeps whatever
        // values it showed before.
        if(items.isEmpty()) return
        if(items.size <= groupPosition) return
        val item = items[groupPosition]
        // "--:--:--" is the default passed to formatDurationOrDefault for the time stat.
        vh.binding.timeStats.setValue(item.time.formatDurationOrDefault("--:--:--"))
        vh.binding.paceStats.setValue(item.totalPace.formatPaceString())
        // The calorie value goes through toInt() and then toLong() before formatCountOrDash
        // formats it.
        vh.binding.calorieStats.setValue(formatCountOrDash(item.calorie.toInt().toLong(), true))
    }

    override fun onBindGroupViewHolder(holder: ExpandableViewHolder, groupPosition: Int, expanded: Boolean, payloads: List<Any>) {
        if(items.isEmpty()) return
        if(items.size <= groupPosition) return
        val item = items[groupPosition]
        val vh = holder as RoomExerciseRankExpandParentVH
        vh.bind(item, isDistanceRun, enableExpand)
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup, groupViewType: Int): ExpandableViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = RoomExerciseRankGroupBinding.inflate(inflater, parent, false)
        return RoomExerciseRankExpandParentVH(binding)
    }

    override fun getGroupCount(): Int {
        return items.size
    }

    override fun onGroupViewHolderExpandChange(holder: ExpandableViewHolder, groupPosition: Int, animDuration: Long, expanded: Boolean) {
        val vh = holder as RoomExerciseRankExpandParentVH
        // The icon always animates from 0 degrees, to 180 when expanding or to 0 when collapsing.
        vh.binding.ivExpand.rotateView(animDuration, 0f, if (expanded) 180f else 0f)
    }

    fun setItems(items: List<RoomExerciseRankItem>) {
        // The adapter keeps its own list, so later structural changes to the caller's list do not
        // reach it until setItems is called again.
        this.items.clear()
        this.items.addAll(items)
        // A full refresh rebinds every group and child, because the new list is not compared with
        // the old one.
        notifyDataSetChanged()
    }
}
