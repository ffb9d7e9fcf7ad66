/*
 * Runs the room-creation screen, where the user types a room title and an optional password, picks
 * an exercise mode from one list and keywords from another, and chooses a course in a picker
 * dialog. The chosen mode, plan, course and keyword ids live in fields shared by the listener
 * callbacks and the submit logic. The submit button is re-evaluated after every title, password,
 * mode or course change. On submit the room is built through the view model, and a non-50005
 * result opens RoomActivity. When that screen returns, this one finishes with RESULT_OK.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.create

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.Analytics
import analytics.EventLogger
import com.google.gson.Gson
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.MintyApplication
import com.lorrario.rundayfree.common.json.GsonParser
import com.lorrario.rundayfree.common.util.RundayUtil
import com.lorrario.rundayfree.common.util.addBackPressedCallback
import com.lorrario.rundayfree.common.util.getKeywordName
import com.lorrario.rundayfree.common.util.getLocalizedText
import com.lorrario.rundayfree.common.util.startActivityMaybeForResult
import com.lorrario.rundayfree.ui.app.BaseActivity
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.component.json.exercise.RExerciseCourseItem
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.component.json.exercise.RExerciseModeItem
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.RoomActivity
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.RoomExerciseType
import com.lordezo.staticview.PasswordView
import app.course.PlanCourseManager
import app.binding.DlgTargetSelectBinding
import app.binding.RoomCreateActBinding
import keyword.KeywordAdapter
import keyword.KeywordSelection
import app.ralmedex.room.RalmedexRoomViewModel
import util.setOnClick

/**
 * 방 개설 화면인 RoomCreateActivity를 담당하는 객체임..
 * */
class RoomCreateActivity : BaseActivity(),
    ModeGroupAdapter.ModeSelectListener, PasswordView.PasswordListener,
    KeywordSelection.KeywordSelectListener {

    private val viewModel: RalmedexRoomViewModel by viewModels()
    private lateinit var binding: RoomCreateActBinding

    /**
     * Starts empty and is filled by the modeItems observer. This activity is its listener, so taps
     * arrive in onModeSelected.
     */
    private val modeAdapter by lazy {
        ModeGroupAdapter<RExerciseModeItem>(emptyList(), this)
    }

    /**
     * This activity is passed as the KeywordSelectListener, so keyword taps go through addKeyword
     * and removeKeyword into selectedKeywordIds.
     */
    private val keywordAdapter by lazy {
        KeywordAdapter(
            this,
            emptyList(),
            this
        )
    }

    /**
     * Supplies roomExerciseTable for modes, keywords and courses, and roomKeywordTable for the
     * course names shown in the picker and on the target button.
     */
    private val gson = GsonParser(this)

    /**
     * Starts at 1, matching the filterCourseItems(1) call in onCreate, and changes only in
     * onModeSelected.
     */
    private var roomMode = 1

    private var planId = 4

    /**
     * A negative value means no course is chosen, which blocks submit. It is reset to -1 whenever
     * the mode changes.
     */
    private var courseId = -1

    /**
     * Keyword of the current mode, replaced in onModeSelected and put in front of the selection at
     * submit.
     */
    private var defaultKeywordId = 1003

    /**
     * Keyword of the chosen course. It stays -1 until a course is picked, and the keywordId > 0
     * check at submit then skips it.
     */
    private var keywordId = -1

    private val keywordNames = mutableListOf<String>()

    /**
     * The list sent to makeRoom. For example, an adapter pick [2001], course keyword 1500 and mode
     * keyword 1003 become [1003, 1500, 2001] at submit.
     */
    private  var selectedKeywordIds = mutableListOf<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Analytics.logScreen("런에어_로비_룸생성")

        // The room screen opens for a result through this launcher; its result comes back to onActivityResult.
        startForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onActivityResult(0, it.resultCode, it.data)
        }
        // The binding must be inflated before the setup calls below, because they all read binding
        // views.
        binding = RoomCreateActBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbar(binding.vgToolBar.toolbar)
        setAppBar(binding.vgToolBar.appBar)
        setActionBar(supportActionBar)

        setupToolbar(binding.vgToolBar.toolbar)
        setupModeList()
        setupKeywordList()

        binding.apply {

            tvRoomTitle.text = this@RoomCreateActivity.getLocalizedText(3037)

            tvRoomPW.text = this@RoomCreateActivity.getLocalizedText(3038)

            tvRoomPWHint.text = this@RoomCreateActivity.getLocalizedText(3043)

            tvRoomMode.text = this@RoomCreateActivity.getLocalizedText(3039)

            tvRoomKeyword.text = this@RoomCreateActivity.getLocalizedText(3040)

            btnRoomEnter.text = this@RoomCreateActivity.getLocalizedText(3051)

            etRoomTitle.hint = this@RoomCreateActivity.getLocalizedText(3044)

            btnRoomTarget.hint = this@RoomCreateActivity.getLocalizedText(3046)
        }

        val color = resources.getColor(R.color.color_00, null)
        toolbar?.setBackgroundColor(color)
        window.decorView.systemUiVisibility =
            if (isTrainingFragment) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else 0
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = color

        // Requires a logged-in user; the !! throws if user is null.
        viewModel.setSession(this, user!!)

        viewModel.modeItems.observe(this) { modeData ->
            modeAdapter.setModeGroups(modeData)
        }

        binding.btnRoomTarget.setOnClick {
            showCourseDialog(viewModel.courseItems)
        }

        viewModel.keywords.observe(this) { extraKeywords ->
            keywordAdapter.setKeywords(extraKeywords)
        }

        viewModel.setRoomExercise(GsonParser(this).roomExerciseTable)
        // Each emission re-reads the parsed tables to post mode items and keywords, and filters
        // courses for mode 1 to match the default roomMode.
        viewModel.roomExercise.observe(this) {
            viewModel.modeItems.postValue(gson.roomExerciseTable.modeItem)
            viewModel.keywords.postValue(gson.roomExerciseTable.createKeyword)
            viewModel.filterCourseItems(1)
        }

        // Results equal to 50005 open nothing. Otherwise the room data travels to RoomActivity as
        // JSON under "chatJoinKey".
        viewModel.makeRoomResult.observe(this) { chatData ->
            if (chatData.Result != 50005) {
                this@RoomCreateActivity.startActivityMaybeForResult(
                    RoomActivity::class.java,
                    bundleOf("chatJoinKey" to Gson().toJson(chatData)),
                    true
                )
            }
        }

        // Back finishes with RESULT_OK, whereas the close button reports RESULT_CANCELED.
        addBackPressedCallback() {
            setResult(RESULT_OK)
            finish()
        }

        // Starts disabled, since the title is empty and courseId is -1. This call also registers
        // the password listener.
        updateSubmitButton()
    }

    /**
     * Any result from the room screen, whatever its code, closes this screen with RESULT_OK.
     * Results from the launcher always carry requestCode 0.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        setResult(RESULT_OK)
        finish()
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 모드 리스트를 셋팅해 주는 함수임..
     * */
    private fun setupModeList() {
        binding.rcRoomCreateMode.adapter = modeAdapter
    }

    private fun setupKeywordList() {
        binding.rcRoomCreateKeyword.layoutManager = LinearLayoutManager(this)
        binding.rcRoomCreateKeyword.adapter = keywordAdapter
    }

    /**
     * 툴바와 방 제목 입력 영역을 셋팅해 주는 함수임..
     * */
    private fun setupToolbar(toolbar: Toolbar) {
        setToolBarTitle(this@RoomCreateActivity.getLocalizedText(3042))
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_00))
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.color_ff))

        binding.btnRoomCreateClose.setOnClick {
            setResult(RESULT_CANCELED)
            finish()
        }

        binding.etRoomTitle.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) = Unit

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Counts trimmed characters. For example, "ab" gives 2, which shows the error
                // text; "abc" restores the hint text and hides it; "" also hides the clear icon.
                val cnt = s.trim().length
                binding.ivRemoveAll.visibility =
                    if (cnt > 0) View.VISIBLE else View.GONE
                binding.tvRoomtitleErrMsg.text =
                    if (cnt in 1..2) this@RoomCreateActivity.getLocalizedText(3292)
                    else this@RoomCreateActivity.getLocalizedText(3044)
                binding.tvRoomtitleErrMsg.visibility =
                    if (cnt != 0 && cnt <= 2) View.VISIBLE else View.INVISIBLE
                updateSubmitButton()
            }
        })

        binding.ivRemoveAll.setOnClick {
            binding.etRoomTitle.setText("")
        }
    }

    /**
     * 방 생성 버튼의 활성화 상태와 클릭 동작을 컨트롤해 주는 함수임..
     * */
    private fun updateSubmitButton() {
        // Disables the button when the trimmed title is under 3 characters, no course is chosen,
        // or the password has 1 to 3 characters. An empty password or one of 4 or more characters
        // passes.
        if (binding.etRoomTitle.text.trim().length < 3 ||
            (courseId < 0) ||
            (binding.pvCode.getPassWord().length in 1..3)) {
            binding.btnRoomEnter.background = getDrawable(R.drawable.bg_41_39)
            binding.btnRoomEnter.setTextColor(getColor(R.color.color_99))
            binding.btnRoomEnter.setOnClickListener(null)
        } else {
            binding.btnRoomEnter.background = getDrawable(R.drawable.bg_d3ff52_24)
            binding.btnRoomEnter.setTextColor(getColor(R.color.color_00))
        }

        // Registered again on every call, so each password edit calls onPasswordChanged, which
        // calls back into this method.
        binding.pvCode.setPasswordListner(this)
        // The handler is attached whatever state the button is in, so it checks again. A missing
        // title or course shows a toast, an abusive title shows a dialog, and a short password
        // returns silently.
        binding.btnRoomEnter.setOnClick {
            if (binding.etRoomTitle.text.trim().length < 3 || (courseId < 0)) {
                Toast.makeText(this@RoomCreateActivity, this@RoomCreateActivity.getLocalizedText(3310), Toast.LENGTH_SHORT).show()

            } else {
                if (mAppData.containsAbuse(this@RoomCreateActivity, binding.etRoomTitle.text.toString())) {
                    popupManager.createDialog(
                        1253
                    )?.show()

                } else if (binding.etRoomTitle.text.trim().length < 3 ||
                    (courseId < 0) || (binding.pvCode.getPassWord().length in 1..3)) {
                    return@setOnClick
                } else {

                    // Both keywords are inserted at index 0, so the mode keyword ends up first and
                    // the course keyword second. containsKeyword stops duplicates when submit is
                    // pressed again.
                    if (keywordId > 0) {
                        if (!containsKeyword(keywordId)) {
                            selectedKeywordIds.add(0, keywordId)
                        }
                    }
                    if (defaultKeywordId > 0) {
                        if (!containsKeyword(defaultKeywordId)) {
                            selectedKeywordIds.add(0, defaultKeywordId)
                        }
                    }

                    val title = binding.etRoomTitle.text.toString()
                    // Sends the course id as adjusted for the current plan, along with the
                    // selected keyword list.
                    viewModel.makeRoom(title, binding.pvCode.getPassWord(), roomMode, planId, PlanCourseManager(this).adjustCourseId(planId,courseId), selectedKeywordIds, {
                        popupManager.createDialog(21).show()
                    })

                    // 방 모드와 코스 이름으로 이벤트 로깅 처리
                    val modeType = RoomExerciseType.from(roomMode)
                    // Looks up the course only to log its localized name; a missing course or name
                    // logs an empty string.
                    val course = PlanCourseManager(MintyApplication.getInstance()).getCourse(planId, RundayUtil.adjustCourseId(planId, courseId))
                    val courseName = course?.t_Name?.let { this@RoomCreateActivity.getLocalizedText(it) } ?: ""
                    EventLogger.logRoomCreated(modeType, courseName)
                }
            }
        }
    }

    private fun showCourseDialog(courseItems: List<RExerciseCourseItem>) {
        val courseNames: MutableList<String> = mutableListOf()
        // The early return for an empty list keeps maxValue from becoming -1.
        if (courseItems.isEmpty()) return
        courseItems.forEach {
            // Names are added in courseItems order, so the picker value indexes courseItems
            // directly.
            courseNames.add(gson.roomKeywordTable.getKeywordName(this, it.R_Keyword_ID))
        }

        val dlgBinding = DlgTargetSelectBinding.inflate(layoutInflater)
        dlgBinding.apply {
            targetPicker.minValue = 0
            targetPicker.maxValue = courseNames.size - 1
            targetPicker.wrapSelectorWheel = false

            targetPicker.displayedValues = courseNames.toTypedArray()
            targetPicker.showDividers = LinearLayout.SHOW_DIVIDER_NONE
        }

        val builder = AlertDialog.Builder(this)
        setTheme(R.style.LobbyTheme_AlertDialogStyle_Material)
        title = getLocalizedText(65)
        builder.setCancelable(false)
        builder.setView(dlgBinding.root)

        builder.setPositiveButton(
            getLocalizedText(
                1
            )
        ) { dialog: DialogInterface, _: Int ->
            removeKeyword(keywordId)
            binding.btnRoomTarget.text = gson.roomKeywordTable.getKeywordName(this, courseItems[dlgBinding.targetPicker.value].R_Keyword_ID)
            courseId = courseItems[dlgBinding.targetPicker.value].T_Course_ID
            keywordId = courseItems[dlgBinding.targetPicker.value].R_Keyword_ID
            updateSubmitButton()
            dialog.dismiss()
        }
        builder.setNeutralButton(
            getLocalizedText(
                2
            )
        ) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
        }

        // The builder is not cancelable, so this listener is what lets a completed back-key
        // release close the picker.
        builder.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && !event.isCanceled) {
                    dialog.dismiss()
                    return true
                }
                return false
            }
        })

        val targetPickerAlertDialog = builder.create()

        targetPickerAlertDialog.show()
    }

    override fun onModeSelected(modeId: Int) {
        // Picking the already active mode does nothing.
        if (roomMode != modeId) {
            // 이전 모드의 키워드를 빼고 코스 선택을 초기화함
            removeKeyword(defaultKeywordId)
            removeKeyword(keywordId)
            viewModel.filterCourseItems(modeId)
            roomMode = modeId
            // Both lookups throw if modeItems has not loaded yet or holds no item with this
            // RMode_ID.
            planId = viewModel.modeItems.value!!.find { it.RMode_ID == modeId }!!.T_Plan_ID
            // Clears the course, so submit stays disabled until a course is picked for the new
            // mode.
            courseId = -1
            defaultKeywordId = viewModel.modeItems.value!!.find { it.RMode_ID == modeId }!!.R_Keyword_ID
            binding.btnRoomTarget.text = ""
            updateSubmitButton()
        }
    }

    override fun removeKeyword(keywordId: Int) {
        // Removes only the first matching occurrence; removing an id that is not present leaves
        // the list unchanged.
        selectedKeywordIds.remove(keywordId)
    }

    override fun addKeyword(keywordId: Int) {
        selectedKeywordIds.add(keywordId)
    }

    override fun containsKeyword(keywordID: Int): Boolean {
        // A linear scan over the selection that returns true on the first equal id.
        selectedKeywordIds.forEach {
            if (it == keywordID) return true
        }
        return false
    }

    override fun onPasswordChanged() {
        updateSubmitButton()
    }

}
