/*
 * Holds the inflated rank item binding so the adapter's child bind step can reach its stat views.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.waiting

import app.binding.RoomExerciseRankItemBinding
import com.lordezo.staticview.expandablerecyclerview.ExpandableRecyclerAdapter

class RoomExerciseRankExpandChildVH(val binding: RoomExerciseRankItemBinding) : ExpandableRecyclerAdapter.ExpandableViewHolder(binding.root) {
}
