/*
 * Walks the user through a five-page challenge-creation form and submits it. The pages sit in a
 * ViewPager2 with swiping turned off, so only goToNextStep and goToPreviousStep move between them.
 * The page-change callback keeps currentPage in step with the pager. When the last page advances,
 * buildRequest reads every form value from the shared ChallengeCreateViewModel and submitChallenge
 * posts the request. On success the completion screen opens and this activity finishes.
 */
package com.lorrario.rundayfree.ui.app.challenge.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.lorrario.rundayfree.R
import app.network.CommunityApiClient
import app.challenge.fragment.CategorySelectFragment
import app.challenge.fragment.DateRangeFragment
import app.challenge.fragment.ChallengeGoalFragment
import app.challenge.fragment.GoalTypeFragment
import app.challenge.fragment.CrewEditFragment
import adapter.CourseManager
import com.lorrario.rundayfree.common.db.table.User
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.ReqChallengeCreateUccAuth
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.ResChallengeCreate
import com.lorrario.rundayfree.common.util.AppUtils
import com.lorrario.rundayfree.common.util.toDisplayDistance
import com.lorrario.rundayfree.common.util.toDisplaySpeed
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeCategoryType
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeCreateViewModel
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeGoalConditionType
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeGoalType
import com.lorrario.rundayfree.ui.app.exercise.component.CircleIndicator
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity
import java.util.Date
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.lorrario.rundayfree.common.util.FileUtil

class ChallengeCreateActivity : BaseActivity() {

    /**
     * Built on first use in setupPager. The list order is the step order, so index 0 is the first
     * page and index 4 is the page that submits.
     */
    private val adapterLazy = lazy {
        CourseManager(
            this@ChallengeCreateActivity,
            listOf(
                CategorySelectFragment.newInstance(),
                DateRangeFragment.newInstance(),
                GoalTypeFragment.newInstance(),
                ChallengeGoalFragment.create(),
                CrewEditFragment.newInstance(),
            )
        )
    }

    private val adapter
        get() = adapterLazy.value

    /**
     * buildRequest reads every form value from this activity-scoped view model.
     */
    private val viewModelLazy = viewModels<ChallengeCreateViewModel>()

    private val viewModel: ChallengeCreateViewModel
        get() = viewModelLazy.value
    private lateinit var circleIndicator: CircleIndicator
    private lateinit var viewPager: ViewPager2
    /**
     * Index of the visible page, starting at 0. Only the page-change callback registered in
     * setupPager updates it.
     */
    private var currentPage = 0

    override fun useTopBar(): Boolean {
        return true
    }

    override fun setLayout(): Int {
        return R.layout.challenge_create_act
    }

    override fun useActivityStack(): Activity {
        return this
    }

    override fun setData() {
    }

    /**
     * 챌린지 생성 API 요청
     */
    private fun submitChallenge() {
        // When user is null the submit does nothing and shows no message.
        val user = user ?: return

        /** 챌린지 생성 API 요청 객체 생성 */
        val request = buildRequest(user)

        CommunityApiClient.create(context).createChallenge(request,
            object : Callback<ResChallengeCreate> {
                override fun onFailure(call: Call<ResChallengeCreate>, t: Throwable) {
                    t.printStackTrace()
                    popupManager.showDisconnectNetworkPopup(this@ChallengeCreateActivity)
                }

                override fun onResponse(
                    call: Call<ResChallengeCreate>, response: Response<ResChallengeCreate>
                ) {
                    // A null body, as Retrofit gives for a non-success status, ends the callback
                    // without any feedback.
                    val res = response.body() ?: return

                    if (res.isSuccess()) {
                        // If getType maps the id to no category, the callback stops here, so no
                        // completion screen opens even though the server reported success.
                        val categoryType = ChallengeCategoryType.getType(request.categoryIdx) ?: return
                        startCompleteActivity(categoryType, res.challengeID)
                    } else {
                        checkCommonError(user, res, null, null)
                    }
                }
            })
    }

    private fun buildRequest(user: User): ReqChallengeCreateUccAuth {
        // Each !! below requires the matching view-model value to be set before the last page
        // submits; an unset value throws here instead of sending a request.
        val goalType = viewModel.goalType.value!! as ChallengeGoalType
        val limitType = ChallengeGoalType.getLimitType(goalType.id)!!

        return ReqChallengeCreateUccAuth(
            context = context,
            UID = user.uid,
            AT = user.accessToken,
            LSeq = user.lSeq,
            localDate = AppUtils.formatDateTime(Date()),
            categoryIdx = (viewModel.category.value!! as ChallengeCategoryType).id,
            goalType = goalType.id,
            goalCond = (viewModel.goalCondition.value as ChallengeGoalConditionType?)?.id ?: 0,
            goalValue = (viewModel.goalValue.value!! as Number).toInt().toDouble().let {
                // The goal value is first truncated to a whole number. For Time it is then
                // multiplied by 3600, so 2.7 becomes 2 and then 7200.0. Run and Walk values go
                // through toDisplayDistance, and other types pass unchanged.
                when (goalType) {
                    ChallengeGoalType.Time -> {
                        it * 3600
                    }
                    ChallengeGoalType.Run, ChallengeGoalType.Walk -> {
                        it.toDisplayDistance()
                    }
                    else -> it
                }
            },
            limitValue = (viewModel.limitValue.value!! as Double).let {
                // This conversion follows the limit type derived from the goal id, not the goal
                // type itself; TIME values pass unchanged.
                when (limitType) {
                    ChallengeGoalType.LimitType.DISTANCE -> it.toDisplayDistance()
                    ChallengeGoalType.LimitType.PACE -> it.toDisplaySpeed()
                    ChallengeGoalType.LimitType.TIME -> it
                }
            },
            startDate = AppUtils.formatDateTime(viewModel.startDate.value!! as Date),
            endDate = AppUtils.formatDateTime(viewModel.endDate.value!! as Date),
            subject = viewModel.subject.value!! as String,
            contents = viewModel.description.value!! as String,
            summary = viewModel.summary.value!! as String,
            file = (viewModel.coverImgPath.value as String?)?.let { FileUtil.toFile(it) })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle("")
        setBackButton(true)
        initUI()
    }

    /**
     * UI 초기화를 담당합니다. viewPager를 초기화하고 그에 따른 처리를 해줍니다.
     */
    private fun initUI() {
        toolbar?.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc))
        // Must be assigned before setupPager runs, because both its page callback and the
        // indicator setup use it.
        circleIndicator = findViewById<CircleIndicator>(R.id.cIndicator)!!

        viewPager = findViewById<ViewPager2>(R.id.vpCreateChallenge)!!
        //뷰페이저를 설정합니다.
        setupPager(viewPager)
    }

    /**
     * 키 보드를 숨깁니다.
     */
    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        currentFocus?.let {
            imm.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * 챌린지 생성이 끝났을 때 챌린지 생성 완료 액티비티를 실행시킵니다.
     * @param categoryType 생성되고 있는 챌린지 카테고리 유형
     */
    private fun startCompleteActivity(categoryType: ChallengeCategoryType, challengeID: Int) {
        val intent = Intent(this, ChallengeCreateCompleteActivity::class.java).apply {
            putExtra("extra_category_guide_message_1", categoryType.getGuideMessage1(this@ChallengeCreateActivity))
            putExtra("extra_category_guide_message_2", categoryType.getGuideMessage2(this@ChallengeCreateActivity))
            putExtra("extra_challenge_id", challengeID)
        }
        startActivity(intent)
        // Finishing removes the form, so going back from the completion screen does not return to
        // it.
        finish()
    }


    /**
     * viewPage를 설정하기 위한 메소드
     * @param viewPager2 현재 화면에서 사용되는 뷰페이저
     */
    private fun setupPager(viewPager2: ViewPager2) {
        viewPager2.adapter = adapter
        // With swiping off, pages change only through the step methods, and each of those hides
        // the keyboard first.
        viewPager2.isUserInputEnabled = false
        // Setting the limit to the page count (5) keeps every page created, so no page is torn
        // down while moving between steps.
        viewPager2.offscreenPageLimit = adapter.itemCount
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentPage = position
                circleIndicator.select(position)
            }
        })

        // Starts the indicator at currentPage, which is 0 on a fresh create.
        circleIndicator.setup(
            adapter.itemCount,
            R.drawable.indicator_default,
            R.drawable.indicator_select,
            currentPage
        )
    }

    private fun goToPreviousStep() {
        hideKeyboard()

        // On the first page, back leaves the form entirely.
        if (currentPage == 0) {
            finish()
        } else {
            // Passing false switches the page without the scroll animation.
            viewPager.setCurrentItem(currentPage - 1, false)
        }
    }

    fun goToNextStep() {
        hideKeyboard()

        val lastIndex = adapter.itemCount - 1

        // With five pages lastIndex is 4. On page 4 the challenge is submitted; on pages 0 to 3
        // the pager moves one page forward.
        when {
            currentPage == lastIndex -> {
                submitChallenge()
            }
            currentPage < lastIndex -> viewPager.setCurrentItem(currentPage + 1, false)
        }
    }

    override fun onBackPressedCallback() {
        goToPreviousStep()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow behaves like back, and the item is still passed on to the base
        // class.
        if (item.itemId == android.R.id.home) {
            goToPreviousStep()
        }

        return super.onOptionsItemSelected(item)
    }
}
