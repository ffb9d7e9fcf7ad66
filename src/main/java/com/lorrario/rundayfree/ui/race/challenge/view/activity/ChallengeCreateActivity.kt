/*
 * Runs a five-step challenge creation wizard in a ViewPager2 with swiping turned off, so steps
 * change only through goNext and goBack, which use currentPage to choose the target page. Every
 * request value is read from the activity-scoped ChallengeCreateViewModel. On the last step goNext
 * builds a ReqChallengeCreateUccAuth from those values and the signed-in user, then sends it
 * through ApiService. A successful response opens ChallengeCreateCompleteActivity with the
 * category's guide texts and the new challenge id and closes this screen. An unsuccessful one goes
 * to checkCommonError, and a network failure shows a disconnect popup.
 */
package com.lorrario.rundayfree.ui.race.challenge.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.db.table.User
import com.lorrario.rundayfree.network.retrofit.runday.model.request.challenge.ReqChallengeCreateUccAuth
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.ResChallengeCreate
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity
import com.lorrario.rundayfree.ui.plan.component.CircleIndicator
import com.lorrario.rundayfree.ui.race.challenge.model.ChallengeCategoryType
import com.lorrario.rundayfree.ui.race.challenge.model.ChallengeCreateViewModel
import com.lorrario.rundayfree.ui.race.challenge.model.ChallengeGoalType
import com.lorrario.rundayfree.util.CommonUtil
import com.lorrario.rundayfree.util.JsonUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import network.ApiService

import adapter.ChallengeCreatePagerAdapter

import fragment.ChallengeCreateStep1Fragment
import fragment.ChallengeCreateStep2Fragment
import fragment.ChallengeCreateStep3Fragment
import fragment.ChallengeCreateStep4Fragment
import fragment.ChallengeCreateStep5Fragment

import java.util.Date

class ChallengeCreateActivity : BaseActivity() {

    private lateinit var indicator: CircleIndicator
    private lateinit var pager: ViewPager2
    /**
     * Index of the page on screen, set only by the page-change callback; goNext and goBack read it
     * to pick the next page, submit or finish.
     */
    private var currentPage: Int = 0

    /**
     * Built lazily on first use in setupPager; its item count of five sets the last page index,
     * the offscreen limit and the number of indicator dots.
     */
    private val pagerAdapter by lazy {

        val fragments = listOf(
            ChallengeCreateStep1Fragment.newInstance(),
            ChallengeCreateStep2Fragment.newInstance(),
            ChallengeCreateStep3Fragment.newInstance(),
            ChallengeCreateStep4Fragment.newInstance(),
            ChallengeCreateStep5Fragment.newInstance()
        )

        ChallengeCreatePagerAdapter(this, fragments)
    }


    /**
     * Scoped to the activity, so its values outlive page changes; buildRequest reads every request
     * field from it.
     */
    private val viewModel by viewModels<ChallengeCreateViewModel>()
    override fun setLayout() = R.layout.challenge_create_act

    override fun useTopBar() = true
    override fun setData() {

    }
    override fun useActivityStack() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An empty title leaves the toolbar without text while the back arrow stays visible.
        title = ""
        setBackButton(true)
        initUI()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar arrow steps back one page like the system back button, instead of always
            // closing the screen.
            android.R.id.home -> goBack()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Back steps to the previous page; only page 0 finishes the activity.
        goBack()
    }

    private fun initUI() {
        toolbar?.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc))

        indicator = findViewById(R.id.cIndicator)
        pager = findViewById(R.id.vpCreateChallenge)

        setupPager(pager)
    }

    private fun setupPager(pager: ViewPager2) {

        pager.adapter = pagerAdapter
        // With swiping off, a step can be left only through goNext or goBack.
        pager.isUserInputEnabled = false
        // Keeping all five pages attached means earlier steps are not torn down when moving
        // forward and back.
        pager.offscreenPageLimit = pagerAdapter.itemCount

        // setCurrentItem in goNext and goBack triggers this, which keeps currentPage and the
        // selected dot in step with the pager.
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentPage = position
                indicator.selectDot(position)
            }
        })

        // Dots are created with currentPage selected, which is 0 on first setup.
        indicator.createDots(
            pagerAdapter.itemCount,
            R.drawable.indicator_default,
            R.drawable.indicator_select,
            currentPage
        )
    }

    /**
     * Public so the step pages can advance the wizard; on the last page, index 4 with five
     * fragments, it submits instead of paging, and pages change without animation.
     */
    fun goNext() {

        hideKeyboard()

        val maxPageIndex = pagerAdapter.itemCount - 1

        when {

            currentPage == maxPageIndex -> {
                submitChallenge()
            }

            currentPage < maxPageIndex -> {
                pager.setCurrentItem(currentPage + 1, false)
            }
        }
    }

    private fun goBack() {

        hideKeyboard()

        when (currentPage) {
            0 -> finish()
            else -> pager.setCurrentItem(currentPage - 1, false)
        }

    }

    private fun hideKeyboard() {
        val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // Nothing is hidden when no view has focus.
        currentFocus?.let { imm.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS); }
    }

    private fun submitChallenge() {

        // Without a signed-in user nothing is sent and the wizard stays on the last step.
        val user = user ?: return
        val req = buildRequest(user)

        ApiService.getInstance(context).requestCreateUccChallenge(req, object : Callback<ResChallengeCreate> {
            override fun onResponse(call: Call<ResChallengeCreate>, response: Response<ResChallengeCreate>) {

                val res = response.body()
                // A null body, as Retrofit gives for a non-2xx response, is dropped silently and
                // the user stays on the last step.
                if (res == null) {
                    return
                }

                if (res.isSuccess()) {
                    // A category index that getType cannot map yields null, and then no completion
                    // screen opens.
                    ChallengeCategoryType.getType(req.categoryIdx)?.let { categoryType ->
                        openCompleteScreen(
                            type = categoryType,
                            id = res.challengeID
                        )
                    }
                } else {
                    // A server-reported failure is passed to checkCommonError together with the
                    // user and the response.
                    checkCommonError(user, res, null, null)
                }
            }
            override fun onFailure(call: Call<ResChallengeCreate>, t: Throwable) {
                t.printStackTrace()
                popupManager.showDisconnectNetworkPopup(this@ChallengeCreateActivity)
            }

        })
    }

    /**
     * Each !! assumes the steps have already set that value; a missing one throws
     * NullPointerException. goalCondition falls back to 0 and the cover image is left null when
     * none was chosen.
     */
    private fun buildRequest(user: User): ReqChallengeCreateUccAuth {

        viewModel.apply {

            val goalType = goalType.value!!
            // The goal type decides which kind of limit applies, and so how limitValue is
            // converted below.
            val limitType = ChallengeGoalType.getLimitType(goalType.id)!!

            return ReqChallengeCreateUccAuth(
                context = context,
                uID = user.uid,
                accessToken = user.accessToken,
                lSeq = user.lSeq,
                createdDate = CommonUtil.getLocalDate(Date()),
                categoryIdx = category.value!!.id,
                goalTypeIdx = goalType.id,
                goalCondition = goalCondition.value?.id ?: 0,
                goalValue = when (goalType) {

                    // hours to seconds
                    ChallengeGoalType.Time -> {
                        // For example a goal of 2 becomes 7200.0 seconds.
                        goalValue.value!!.toDouble() * 3600
                    }

                    ChallengeGoalType.Run,
                    ChallengeGoalType.Walk -> {
                        JsonUtil.convertDistance(goalValue.value!!.toDouble())
                    }

                    else -> goalValue.value!!.toDouble()
                },

                limitValue = when (limitType) {

                    // PACE and DISTANCE limits go through JsonUtil converters, while a TIME limit
                    // is sent as entered.
                    ChallengeGoalType.LimitType.PACE -> {
                        JsonUtil.convertPace(limitValue.value!!)
                    }

                    ChallengeGoalType.LimitType.TIME -> {
                        limitValue.value!!
                    }

                    ChallengeGoalType.LimitType.DISTANCE -> {
                        JsonUtil.convertDistance(limitValue.value!!)
                    }

                },
                startDate = JsonUtil.formatDate(startDate.value!!),
                endDate = JsonUtil.formatDate(endDate.value!!),
                subject = subject.value!!,
                description = description.value!!,
                summary = summary.value!!,
                imgFile = coverImgPath.value?.let { JsonUtil.pathToFile(it) }
            )
        }
    }

    /**
     * Guide texts are resolved to strings here, so the next screen only displays them; finish
     * removes the wizard, so back from the completion screen does not return to it.
     */
    private fun openCompleteScreen(type: ChallengeCategoryType, id: Int) {

        val intent = Intent(this, ChallengeCreateCompleteActivity::class.java)
        intent.putExtra("extra_category_guide_message_1", type.getGuideMessage1(this))
        intent.putExtra("extra_category_guide_message_2", type.getGuideMessage2(this))
        intent.putExtra("extra_challenge_id", id)
        startActivity(intent)
        finish()

    }

}
