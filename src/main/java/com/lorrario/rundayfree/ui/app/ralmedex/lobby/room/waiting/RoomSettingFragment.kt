/*
 * Drives a room's settings screen from the activity-scoped RoomViewModel. The init methods create
 * the adapters and layout managers first, then LiveData observers push room, user, state and host
 * updates into them. Room keywords are split: manually chosen ones go to a wrapping chip list,
 * while auto keywords are joined into one text line. Users are split by mode into runner and
 * supporter lists, and each list's container is hidden when it has no users. A runner whose
 * exercise is unfinished is sent back once the room enters the Run state.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.waiting

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import keyword.KeywordAdapter
import adapter.MemberAdapter
import analytics.Analytics
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.lorrario.rundayfree.common.util.getFragmentText
import com.lorrario.rundayfree.common.util.getLocalizedText
import app.binding.RoomSettingFragBinding
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.component.json.keyword.RKeywordItem
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.BindingFragment
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.RoomActivity
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.RoomViewModel
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomMode
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomState
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomUser

class RoomSettingFragment : BindingFragment<RoomSettingFragBinding>(RoomSettingFragBinding::inflate) {

    private lateinit var roomInfoKeywordAdapter: KeywordAdapter
    private lateinit var roomRunnerAdapter: MemberAdapter
    private lateinit var roomSupporterAdapter: MemberAdapter
    private lateinit var roomSettingItemAdapter: RoomSettingItemAdapter
    /**
     * activityViewModels gives this fragment the RoomViewModel instance scoped to the hosting
     * activity, so it observes the same room data as the activity and its other fragments.
     */
    private val viewModel by activityViewModels<RoomViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Analytics.logScreen("런에어_로비_룸_설정")

        /**
         * 툴바 설정
         * - 이름 및 네비게이션 클릭 이벤트 설정
         */
        with(binding.toolbar){
            // The title comes from the numeric text key passed to getFragmentText, not from an
            // Android string resource.
            title = this@RoomSettingFragment.getFragmentText(3233)
            setNavigationOnClickListener(){
                // Navigation clicks pop this destination off the nav back stack and return to the
                // previous screen.
                findNavController().popBackStack()
            }
        }

        // The observers in initObserver dereference the lateinit adapters, so initObserver runs
        // last, after every adapter has been assigned.
        initKeyword()
        initRunner()
        initSupporter()
        initSettingInfo()
        initObserver()
    }

    /**
     * method `initKeyword`
     * - 설명: 키워드 목록 초기화 메서드
     */
    private fun initKeyword(){
        // The adapter starts with an empty list and is filled by updateKeyword when the room
        // LiveData emits.
        roomInfoKeywordAdapter = KeywordAdapter(requireContext(), listOf())
        with(binding.keywordList){
            // ROW with WRAP and FLEX_START lays keyword chips left to right, breaks onto new lines
            // when a row is full, and aligns them to the start.
            layoutManager = FlexboxLayoutManager(this@RoomSettingFragment.context).apply {
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
                justifyContent = JustifyContent.FLEX_START
            }
            adapter = roomInfoKeywordAdapter
        }
    }

    /**
     * method `initObserver`
     * - 설명: 룸 뷰 모델 옵져버 초기화 메서드
     */
    private fun initObserver(){
        viewModel.run {
            // Observing with viewLifecycleOwner stops callbacks when the view is destroyed, so
            // binding is not touched after onDestroyView.
            room.observe(viewLifecycleOwner){
                with(binding){
                    binding.infoTitleText.text = it.title
                    updateKeyword(it.keywords)
                }
            }

            userList.observe(viewLifecycleOwner){
                updateRoomUserList(it)
            }

            roomState.observe(viewLifecycleOwner){
                // The check combines the user's mode from the view model with the RoomActivity's
                // exercise state.
                val isRunner = curUserMode == RoomMode.Runner
                val isExerciseFinished = (requireActivity() as RoomActivity).isExerciseFinished()
                // For example, a runner whose exercise is unfinished leaves when the state becomes
                // Run. A supporter, or a runner whose exercise is already finished, stays on this
                // screen.
                if(it == RoomState.Run && isRunner && !isExerciseFinished){
                    findNavController().popBackStack()
                }
            }
            hostId.observe(viewLifecycleOwner){
                // Each hostId emission is passed to both member adapters, whichever list holds
                // that user.
                roomRunnerAdapter.updateHostId(it)
                roomSupporterAdapter.updateHostId(it)
            }
        }

    }

    /**
     * method `initRunner`
     * - 설명: 러너 어댑터 및 리사이클러 뷰 초기화 메서드
     */
    private fun initRunner(){
        roomRunnerAdapter = MemberAdapter()
        with(binding){
            runnerList.layoutManager = FlexboxLayoutManager(context).apply {
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
                justifyContent = JustifyContent.FLEX_START
            }
            runnerList.adapter = roomRunnerAdapter
        }
    }

    /**
     * method `initSettingInfo`
     * - 설명: 설정 항목 어댑터 및 리사이클러 뷰 초기화 메서드
     */
    private fun initSettingInfo(){

        // isHost.value is read once here and not observed. A null value counts as non-host, which
        // leaves only 3237 in the list.
        roomSettingItemAdapter = RoomSettingItemAdapter(requireContext(), arrayListOf())

        with(binding){
            settingList.layoutManager = LinearLayoutManager(context)
            settingList.adapter = roomSettingItemAdapter
        }

        // isHost에 따라 표시할 설정 항목 목록 설정
        roomSettingItemAdapter.updateList(
            if(viewModel.isHost.value == true)
                arrayListOf(3234, 3235, 3236, 3237)
            else
                arrayListOf(3237)
        )

    }

    /**
     * method `initSupporter`
     * - 설명: 서포터 어댑터 및 리사이클러 뷰 초기화 메서드
     */
    private fun initSupporter(){
        roomSupporterAdapter = MemberAdapter()

        with(binding){
            supporterList.layoutManager = FlexboxLayoutManager(context).apply {
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
                justifyContent = JustifyContent.FLEX_START
            }
            supporterList.adapter = roomSupporterAdapter
        }
    }

    /**
     * method `updateKeyword`
     * - 설명: 키워드 목록 업데이트
     */
    private fun updateKeyword(keywords: List<RKeywordItem>){
        // 디폴트 정보는 따로 관리
        val filteredKeywords = keywords.filterNot { it.R_Keyword_Auto == 1 } .toMutableList()
        // Only the IDs of keywords with R_Keyword_Auto other than 1 go to the chip adapter. Auto
        // keywords are shown separately below.
        val keywordList = filteredKeywords.map { it.R_Keyword_ID }.toMutableList()
        roomInfoKeywordAdapter.setKeywordIds(keywordList)

        // Each auto keyword's localized tag name is appended with a trailing space. For example,
        // auto tags A and B give "A B ". With no auto keywords, the text is cleared to empty.
        var defaultKeywords = ""
        keywords.forEach { keywordItem ->
            if(keywordItem.R_Keyword_Auto == 1){
                defaultKeywords += "${ requireContext().getLocalizedText(keywordItem.R_Keyword_TagName) } "
            }
        }

        binding.defaultKeywordText.text = defaultKeywords

    }

    /**
     * method `updateRoomUserList`
     * - 설명: 러너 + 서포터 리사이클러뷰 관련 업데이트 통합 메서드입니다.
     */
    private fun updateRoomUserList(userList: List<RoomUser>){
        // Users whose mode is neither Runner nor Supporter appear in neither list.
        val runners = userList.filter { it.mode is RoomMode.Runner }
        val supporters = userList.filter { it.mode is RoomMode.Supporter }

        updateRunner(runners)
        updateSupporter(supporters)
    }

    /**
     * method `updateRunner`
     * - 설명: 러너 리사이클러 뷰 및 컨테이너 업데이트 메서드입니다.
     */
    private fun updateRunner(runners: List<RoomUser>){
        // 러너가 없으면 컨테이너마저 없애기
        if(runners.isEmpty()) {
            // Only a non-empty list reaches updateMembers. An empty list just hides the whole
            // container.
            binding.runnerContainer.visibility = View.GONE
        } else {
            binding.runnerContainer.visibility = View.VISIBLE
            roomRunnerAdapter.updateMembers(runners)
        }
    }

    /**
     * method `updateSupporter`
     * - 설명: 서포터 리사이클러 뷰 및 컨테이너 업데이트 메서드입니다.
     */
    private fun updateSupporter(supporters: List<RoomUser>){
        // 서포터가 없으면 컨테이너마저 없애기
        if(supporters.isEmpty()) {
            // The supporter list follows the same rule as the runner list: the container is hidden
            // when empty, and the adapter is updated only with a non-empty list.
            binding.supporterContainer.visibility = View.GONE
        } else {
            binding.supporterContainer.visibility = View.VISIBLE
            roomSupporterAdapter.updateMembers(supporters)
        }
    }



}
