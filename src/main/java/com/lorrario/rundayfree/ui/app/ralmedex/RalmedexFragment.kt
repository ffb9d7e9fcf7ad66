/*
 * Hosts a bottom navigation bar over a nested NavHostFragment. initViews finds the controller,
 * relabels the menu items and opens the lobby destination; after that, navigateTo and the item
 * listener drive the nested graph. The binding and the controller stay null until onCreateView and
 * initViews run, so setNavVisible and navigateTo have no effect before then.
 */
package com.lorrario.rundayfree.ui.app.ralmedex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.util.getFragmentText
import com.lorrario.rundayfree.ui.app.BaseFragment
import com.lorrario.rundayfree.ui.app.plan.model.MainEnum.MenuEnum
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.RoomFragment
import app.binding.RalmeDexBinding

class RalmedexFragment : BaseFragment() {

    companion object {
        fun newInstance() = RalmedexFragment()
    }

    private var binding: RalmeDexBinding? = null
    /**
     * Throws IllegalArgumentException while binding is still null, that is, before onCreateView.
     */
    private val requireBinding get() = requireNotNull(binding)

    private var navController: NavController? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RalmeDexBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        initNavigation()
    }

    override fun loadData() {

    }

    override fun isBottomBarVisible() = false
    override fun isAppBarVisible() = false
    override fun isStatusBarVisible() = false
    override fun usesAsyncLoad() = false

    // ── 네비게이션 바 가시성 조절 ──
    fun setNavVisible(visible: Boolean) {
        // Every exception is swallowed, including the one requireBinding throws before
        // onCreateView, so an early call leaves the bar as it is.
        try {
            requireBinding.bottomNavigation.visibility =
                if (visible) View.VISIBLE else View.GONE
        } catch (_: Exception) { }
    }

    fun navigateTo(destinationId: Int) {
        // Does nothing until initNavigation has stored the controller.
        navController?.navigate(destinationId)
    }

    private fun initNavigation() = with(requireBinding.bottomNavigation) {

        // Clearing the tint lets each menu icon draw in its own colours.
        itemIconTintList = null

        // The item at index 2 is skipped, so it keeps whatever title it already has.
        menu.getItem(0).title = this@RalmedexFragment.getFragmentText(3003)
        menu.getItem(1).title = this@RalmedexFragment.getFragmentText(3004)

        menu.getItem(3).title = this@RalmedexFragment.getFragmentText(3005)
        menu.getItem(4).title = this@RalmedexFragment.getFragmentText(3006)

        val navHostFragment = childFragmentManager.findFragmentById(R.id.navFragmentLobby) as NavHostFragment
        navController = NavHostFragment.findNavController(navHostFragment)

        // Opens the lobby destination as soon as the controller is found.
        navController?.navigate(R.id.navigationLobby)

        setOnNavigationItemSelectedListener { item -> selectLobby(item) }
    }

    // 룸 탭을 고르면 현재 화면이 룸이 아닐 때만 메뉴 전환을 요청한다
    private fun selectLobby(item: MenuItem): Boolean {

        // Checks the first fragment inside the first child fragment. Any other item id, or a
        // RoomFragment already on screen, skips the call.
        if (item.itemId == MenuEnum.RALMEDEX_ROOM.layout &&
            childFragmentManager.fragments[0].childFragmentManager.fragments[0] !is RoomFragment
        ) {
            activity.onMenuClick(item.itemId)
        }

        // Returning false means the tapped item is not marked as selected, for every item.
        return false
    }
}
