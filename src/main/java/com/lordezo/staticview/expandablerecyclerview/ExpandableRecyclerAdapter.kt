/*
 * Keeps the open groups as a set of group indices. It maps each flat RecyclerView position to a
 * group row or a child row by walking the groups on every call, with no cache. Subclasses supply
 * the counts, holders and binding. The adapter handles view types, item counts and the insert or
 * remove notifications when a group row is tapped.
 */
package com.lordezo.staticview.expandablerecyclerview

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter of groups, each with child rows shown below it while the group is
 * expanded. A tap on a group row toggles it when enableExpand is on. Positions in the
 * RecyclerView are flattened: group 0, its children if expanded, group 1, and so on.
 */
abstract class ExpandableRecyclerAdapter<VH : ExpandableRecyclerAdapter.ExpandableViewHolder> :
    RecyclerView.Adapter<VH>() {

    open class ExpandableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    open class ParentViewHolder(itemView: View) : ExpandableViewHolder(itemView)

    /** Off: group taps do nothing and every group stays collapsed. */
    var enableExpand: Boolean = true
        set(value) {
            field = value
            // Clearing the set moves every later position at once, so the whole list is redrawn.
            // Turning it off while no group is open needs no redraw.
            if (!value && expandedGroups.isNotEmpty()) {
                expandedGroups.clear()
                notifyDataSetChanged()
            }
        }

    /**
     * Keys are group indices, so an open state stays with its index, not with the group's data,
     * when groups are added or removed.
     */
    private val expandedGroups = mutableSetOf<Int>()

    abstract fun getGroupCount(): Int
    abstract fun getChildCount(groupPosition: Int): Int
    abstract fun onCreateGroupViewHolder(parent: ViewGroup, groupViewType: Int): VH
    abstract fun onCreateChildViewHolder(parent: ViewGroup, childViewType: Int): VH
    abstract fun onBindGroupViewHolder(holder: VH, groupPosition: Int, expanded: Boolean, payloads: List<Any>)
    abstract fun onBindChildViewHolder(holder: VH, groupPosition: Int, childPosition: Int, payloads: List<Any>)

    /** Called when a group row opens or closes, so it can animate its own views. */
    open fun onGroupViewHolderExpandChange(holder: VH, groupPosition: Int, animDuration: Long, expanded: Boolean) {}

    fun isGroupExpanded(groupPosition: Int) = groupPosition in expandedGroups

    /** (group, child) of a flat position; child is -1 for the group row itself. */
    private fun locate(position: Int): Pair<Int, Int> {
        // Walks the groups in order. Take group 0 open with two children and group 1 closed:
        // position 0 gives (0, -1), 1 and 2 give (0, 0) and (0, 1), 3 gives (1, -1), and 4 throws.
        var flat = 0
        for (group in 0 until getGroupCount()) {
            if (flat == position) return group to -1
            flat++
            if (isGroupExpanded(group)) {
                val children = getChildCount(group)
                if (position < flat + children) return group to (position - flat)
                flat += children
            }
        }
        throw IndexOutOfBoundsException("position $position")
    }

    private fun flatPositionOf(groupPosition: Int): Int {
        // Counts the rows before the group. In the same example flatPositionOf(1) is 1 + 2 = 3.
        var flat = 0
        for (group in 0 until groupPosition) {
            flat++
            if (isGroupExpanded(group)) flat += getChildCount(group)
        }
        return flat
    }

    override fun getItemCount(): Int =
        (0 until getGroupCount()).sumOf { 1 + if (isGroupExpanded(it)) getChildCount(it) else 0 }

    override fun getItemViewType(position: Int): Int =
        if (locate(position).second < 0) TYPE_GROUP else TYPE_CHILD

    /**
     * Both factories get 0 as their view type, so a subclass tells a group from a child only by
     * which method is called.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        if (viewType == TYPE_GROUP) onCreateGroupViewHolder(parent, 0) else onCreateChildViewHolder(parent, 0)

    /**
     * An empty payload list asks for a full bind.
     */
    override fun onBindViewHolder(holder: VH, position: Int) = onBindViewHolder(holder, position, mutableListOf())

    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        val (group, child) = locate(position)
        if (child >= 0) {
            onBindChildViewHolder(holder, group, child, payloads)
            return
        }
        onBindGroupViewHolder(holder, group, isGroupExpanded(group), payloads)
        // The position is read at tap time because toggling another group shifts rows, so the
        // position bound here can be stale by then.
        holder.itemView.setOnClickListener {
            val current = holder.bindingAdapterPosition
            if (enableExpand && current != RecyclerView.NO_POSITION) toggleGroup(holder, locate(current).first)
        }
    }

    private fun toggleGroup(holder: VH, groupPosition: Int) {
        val firstChild = flatPositionOf(groupPosition) + 1
        val children = getChildCount(groupPosition)
        val expanded = !isGroupExpanded(groupPosition)
        if (expanded) {
            // The set changes before the notify, so getItemCount already gives the new size when
            // RecyclerView asks.
            expandedGroups.add(groupPosition)
            notifyItemRangeInserted(firstChild, children)
        } else {
            expandedGroups.remove(groupPosition)
            notifyItemRangeRemoved(firstChild, children)
        }
        onGroupViewHolderExpandChange(holder, groupPosition, ANIM_DURATION, expanded)
    }

    companion object {
        private const val TYPE_GROUP = 0
        private const val TYPE_CHILD = 1
        private const val ANIM_DURATION = 300L
    }
}
