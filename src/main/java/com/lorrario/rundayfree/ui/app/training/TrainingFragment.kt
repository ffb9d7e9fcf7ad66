package com.lorrario.rundayfree.ui.app.training

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.get
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.util.getFragmentText
import com.lorrario.rundayfree.ui.app.BaseFragment
import com.lorrario.rundayfree.ui.app.MainActivity
import com.lorrario.rundayfree.ui.app.challenge.ChallengeFragment
import com.lorrario.rundayfree.ui.app.crew.CrewFragment
import com.lorrario.rundayfree.ui.app.plan.PlanFragment
import com.lorrario.rundayfree.ui.app.plan.model.MainEnum.MenuEnum
import com.lorrario.rundayfree.ui.app.record.RecordFragment
import app.binding.FragmentMainBinding
import logging.Logger

class TrainingFragment : BaseFragment() {
    private var binding: FragmentMainBinding? = null
    /**
     * Public, but it throws if read before onCreateView or after the view is gone, because binding
     * is null then.
     */
    val _binding: FragmentMainBinding get() = binding!!
    private var navController: NavController? = null

    override fun usesAsyncLoad(): Boolean = false
    override fun isStatusBarVisible(): Boolean = false

    override fun isBottomBarVisible(): Boolean = false

    override fun isAppBarVisible(): Boolean = false
    override fun initViews(
        view: View?,
        savedInstanceState: Bundle?,
    ) {

    }

    override fun loadData() {
        /* No-op. */
    }

    /**
     * Fragment 뷰 생성 시 호출되며, ViewBinding 인스턴스를 초기화하고
     * 하단 네비게이션 바와 각 네비게이션 아이템의 클릭 리스너를 설정
     *
     * @param inflater 레이아웃을 인플레이트하기 위한 LayoutInflater
     * @param container Fragment 레이아웃의 부모 뷰 그룹
     * @param savedInstanceState 이전 저장된 상태가 있다면 복원하기 위한 Bundle
     * @return 생성된 Fragment의 최상위 View
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentMainBinding.inflate(inflater, container, false)
        setupBottomNav() // 네비게이션 바 리스너 설정
        return _binding.root
    }

    companion object {
        fun newInstance() = TrainingFragment()
    }

    fun setNavVisible(visible: Boolean) {
        // Reading _binding without a view throws, so the exception is swallowed and the call does
        // nothing.
        try {
            _binding.navMain.visibility = if (visible) View.VISIBLE else View.GONE
        } catch (e: Exception) {
            // 뷰가 없으면 무시
        }
    }

    /**
     * 지정한 메뉴 아이템으로 네비게이션을 수행하는 함수
     *
     * @param menuId 이동할 메뉴의 아이템 ID (예: MenuEnum.PLAN.layout)
     */
    fun navigateTo(menuId: Int) {
        // Only these four ids are items in the bottom menu. For any other id findItem would return
        // null, so marking it checked would throw. Other destinations are navigated to without
        // touching the bar.
        if (menuId == MenuEnum.PLAN.layout ||
            menuId == MenuEnum.RECORD.layout ||
            menuId == MenuEnum.CHALLENGE.layout ||
            menuId == MenuEnum.CREW.layout
        ) {
            // 하단 바에 있는 메뉴면 선택 상태로 표시
            _binding.navMain.menu.findItem(menuId).isChecked = true
        }

        // 실제 Navigation 이동
        navController?.navigate(menuId)
    }

    /**
     * 하단 네비게이션 바 설정 메서드
     * <p>
     * 화면 진입 시 BottomNavigationView의 아이템 텍스트를 세팅하고,
     * NavController를 통해 초기 화면을 홈으로 지정.
     * 또한, 아이템 클릭 리스너를 설정하여 현재 Fragment와 다른 탭이 선택되면
     * MainActivity에 처리를 넘긴다.
     * </p>
     */
    private fun setupBottomNav() {
        // 이 TrainingFragment가 붙어 있는 Activity 가져오기
        val mainActivity = requireActivity()
        // If the host is not MainActivity this stays null, and tab clicks and push initialisation
        // are then skipped.
        val mainActivityCasted = mainActivity as? MainActivity
        /* 탭 텍스트 세팅 */
        _binding.navMain.isTextAlignmentResolved
        // With a null tint list the icons are drawn in their own colors instead of being tinted by
        // selection state.
        _binding.navMain.itemIconTintList = null /* 아이콘 설정 */
        // Only indices 0, 1, 3 and 4 get titles here. Index 2 keeps whatever title the menu
        // resource gives it.
        _binding.navMain.menu[0].title = getFragmentText(1012)
        _binding.navMain.menu[1].title = getFragmentText(59)
        run {
            _binding.navMain.menu[3].title = getFragmentText(5220)
            _binding.navMain.menu[4].title = getFragmentText(1005)
        }

        /* 첫 화면(Initial Fragment)을 홈으로 이동 */
        val navHost: NavHostFragment =
            childFragmentManager.findFragmentById(R.id.navFragmentMain) as NavHostFragment
        navController = NavHostFragment.findNavController(navHost)
        // This runs on every onCreateView, so a recreated view always starts on the home
        // destination.
        navController?.navigate(R.id.navigationHome)

        /* 탭 항목 클릭 이벤트 처리 */
        _binding.navMain.setOnNavigationItemSelectedListener { menuItem ->
            Logger.log("TrainingFrag closeBottomSheet")

            /* 현재 프레임을 NavHostFragment 에서 추출 */
            val currentFrag = childFragmentManager.fragments[0].childFragmentManager.fragments[0]

            /* 탭 클릭 시 현재 Fragment와 다르면 MainActivity에 처리를 넘김 */
            when (menuItem.itemId) {
                // A click is forwarded only when the shown fragment differs, so reselecting the
                // current tab does nothing. The check assumes the nav host's first child holds the
                // visible fragment.
                MenuEnum.PLAN.layout -> {
                    if (currentFrag !is PlanFragment && mainActivityCasted != null) {
                        mainActivityCasted.onMenuClick(menuItem.itemId)
                    }
                }

                MenuEnum.RECORD.layout -> {
                    if (currentFrag !is RecordFragment && mainActivityCasted != null) {
                        mainActivityCasted.onMenuClick(menuItem.itemId)
                    }
                }

                MenuEnum.CREW.layout -> {
                    if (currentFrag !is CrewFragment && mainActivityCasted != null) {
                        mainActivityCasted.onMenuClick(menuItem.itemId)
                    }
                }

                MenuEnum.CHALLENGE.layout -> {
                    if (currentFrag !is ChallengeFragment && mainActivityCasted != null) {
                        mainActivityCasted.onMenuClick(menuItem.itemId)
                    }
                }
            }

            // Returning true lets the item show as selected even when the click was not forwarded,
            // including ids not handled above.
            true
        }

        /* 푸시 데이터 초기화 */
        if (mainActivityCasted != null) mainActivityCasted.handleChallengePush()
    }
}
