package roomfilter

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.DlgRoomFilterBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.json.GsonParser
import com.lorrario.rundayfree.common.util.getFragmentText
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.component.json.keyword.RKeywordItem
import analytics.Analytics
import keyword.KeywordAdapter
import keyword.KeywordSelection

/**
 * 방 필터를 설정하는 다이얼로그
 * **/
class KeywordFilterDialog(

    // The fragment manager re-creates a shown sheet with no arguments after a rotation or a process
    // restore; the screen beneath, made anew, opens its own sheet, so a re-created one reports to
    // no one.
    private val listener: FilterListener? = null

) : BottomSheetDialogFragment(), KeywordSelection.KeywordSelectListener {

    //종목 정보를 RoomKeyword Table로부터 가져오기 위한 GsonParser 객체 생성
    private val gsonParser by lazy { GsonParser(requireContext()) }

    //방 필터링을 위한 키워드 리스트 가져오기
    private val keywords: List<RKeywordItem> by lazy { gsonParser.getRoomKeywordTable().keywordList }

    //키워드 리스트에 Adapter 연동을 위한 초기화
    private val adapter by lazy { KeywordAdapter(requireContext(), emptyList(), this) }

    //ViewBinding 변수 선언
    private var binding: DlgRoomFilterBinding? = null

    //선택된 자동 필터 키워드 ID 목록
    private var autoKeywordIds: MutableList<Int> = ArrayList(emptyList())

    //선택된 수동 필터 키워드 ID 목록
    private var manualKeywordIds: MutableList<Int> = ArrayList(emptyList())

    //초기화된 바인딩 객체 반환
    fun requireBinding(): DlgRoomFilterBinding = binding!!

    /**
     * 바텀 시트 스타일 설정
     * **/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built, for the theme to apply.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    /**
     * onCreateView() 첫 호출 시 Dialog의 레이아웃 구성
     * @param inflater Layout Inflater
     * @param container View Group
     * @param savedInstanceState Bundle 객체
     * @return 뷰 객체
     * **/
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The inflated binding root is returned instead of the super result, so requireBinding
        // works only from here on.
        super.onCreateView(inflater, container, savedInstanceState)

        //바인딩 초기화
        binding = DlgRoomFilterBinding.inflate(layoutInflater)

        //화면 진입 로그
        Analytics.logScreen("런에어_로비_룸_필터")

        //** 레이아웃 구성 **
        //타이틀
        binding!!.tvFilterTitle.text = getFragmentText(3040)

        //버튼
        binding!!.btnFilterConfirm.text = getFragmentText(5681)

        //버튼 클릭 이벤트 리스너 등록
        binding!!.btnFilterClose.setOnClickListener { onCancelClick(it) }
        binding!!.btnFilterConfirm.setOnClickListener { onApplyClick(it) }
        binding!!.tvFilterRefresh.setOnClickListener { onResetClick(it) }

        //키워드 리스트 뷰에 LayoutManager 및 Adapter 할당
        binding!!.rvFilterItem.layoutManager = LinearLayoutManager(context)
        binding!!.rvFilterItem.adapter = adapter
        // The lazy adapter is created empty on first access above; its keywords come from the
        // exercise table here.
        adapter.setKeywords(gsonParser.getRoomExerciseTable().filterKeyword)

        return binding!!.root
    }

    /**
     * 초기 Dialog 창의 높이 설정
     * **/
    override fun onStart() {

        super.onStart()

        //다이얼로그의 높이가 항상 꽉 차도록 설정
        if (dialog != null) {
            val bottomSheet: View = dialog!!.findViewById(R.id.design_bottom_sheet)!!
            // The sheet container is forced to MATCH_PARENT here, before the deferred setup reads
            // the measured height for peekHeight, so the sheet opens at full height.
            bottomSheet.layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
        }

        //높이 처리
        val rootView = view!!
        // Posting defers the sheet setup until after layout, so measuredHeight holds the real
        // height instead of zero.
        rootView.post { setupBottomSheet(rootView) }
    }

    //초기화
    fun clearSelection(){
        autoKeywordIds.clear()
        manualKeywordIds.clear()
        // Rows are redrawn so each one asks containsKeyword again and shows as unselected.
        adapter.notifyDataSetChanged()
    }


    /**
     * 취소 버튼 클릭 시
     * 바텀 시트 Dismiss
     * **/
    private fun onCancelClick(view: View){
        // Closing here never calls the listener, so the current selection is not reported.
        dismiss()
    }

    /**
     * 필터 적용 버튼 클릭 시
     * 바텀 시트 Dismiss
     * **/
    private fun onApplyClick(view: View){

        //리스너를 통해 외부 액티비티에서 설정하도록 반환
        listener?.onKeywordsApplied(autoKeywordIds, manualKeywordIds)
        // The dialog's own lists are passed as they are and no copy is made here.
        dismiss()
    }

    /**
     * 초기화 클릭 시
     * **/
    private fun onResetClick(view: View) {
        clearSelection()
    }

    //** 키워드 선택 및 제거 메서드 : Implement KeywordSelectListener**
    //자동 또는 수동 필터로 선정된 키워드인지 판별
    override fun containsKeyword(keywordID: Int): Boolean {

        //자동 필터에서 해당 키워드와 일치하는 경우
        if (autoKeywordIds.contains(keywordID)) {
            // An ID found in either list counts as selected.
            return true
        }

        //수동 필터에서 해당 키워드와 일치하는 경우
        return manualKeywordIds.contains(keywordID)
    }

    //아이템 삭제
    override fun removeKeyword(keywordId: Int) {

        //자동 필터인 경우
        if (autoKeywordIds.contains(keywordId)) {
            // This removes by value, not by index, taking out the first matching occurrence.
            autoKeywordIds.remove(keywordId)
        }

        //수동 필터인 경우
        if (manualKeywordIds.contains(keywordId)) {
            manualKeywordIds.remove(keywordId)
        }
    }

    //아이템 선택 시
    override fun addKeyword(keywordId: Int) {

        //키워드 옵션이 자동 옵션(1)인 경우 리스트에 추가
        if(keywords.any { it.R_Keyword_ID == keywordId && it.R_Keyword_Auto == 1 }){
            // Only a keyword whose auto flag is 1 goes to the auto list and only 2 goes to the
            // manual list; any other value or unknown ID is added to neither.
            autoKeywordIds.add(keywordId)
        }

        //키워드 옵션이 수동 옵션(2)인 경우 리스트에 추가
        if(keywords.any { it.R_Keyword_ID == keywordId && it.R_Keyword_Auto == 2 }){
            manualKeywordIds.add(keywordId)
        }
    }

    /**
     * 바텀시트의 레이아웃 사이즈 생성
     * **/
    private fun setupBottomSheet(view: View) {

        //BottomSheet의 parent layout인 CoordinatorLayout에 해당하는 parent View 객체 가져오기
        val parentView = view.parent as View

        //Parent View 객체에 연결된 layoutParams 가져오기
        val params = parentView.layoutParams as CoordinatorLayout.LayoutParams

        //Bottom Sheet 높이를 변경하기 위해 해당 View의 Behavior 객체를 가져옴
        val behavior = params.behavior as BottomSheetBehavior<*>?

        //첫 화면 클릭시의 사이즈 설정 : 모든 화면을 꽉 채우도록 보이도록 설정
        behavior!!.peekHeight = view.measuredHeight

        // 바텀시트 배경 투명하게 설정
        parentView.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * 필터 적용 결과를 전달하는 리스너
     * **/
    interface FilterListener{

        /**
         * 설정이 완료된 autoKeyword와 manualKeyword 리스트 반환
         * **/
        fun onKeywordsApplied(autoKeywords: List<Int>, manualKeywords: List<Int>)
    }


}
