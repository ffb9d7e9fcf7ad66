/*
 * Gives ViewPager2 its pages from a fixed list: the page count is the list size, and page n is
 * item n's fragment.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.exercise

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lorrario.rundayfree.ui.common.model.FragmentItem

/**
 * The exercise screen's pages, in the order of the given items.
 */
class ExerciseFragmentAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val fragmentItems: List<FragmentItem>
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = fragmentItems.size

    /**
     * Returns the stored instance, not a new one, so each position always gets the same Fragment
     * object.
     */
    override fun createFragment(position: Int): Fragment = fragmentItems[position].fragment
}
