/*
 * A screen that lists the courses of one plan in a single-column grid. Tapping a course opens the
 * running-ready screen, or offers a download if the course's files are missing. setData copies the
 * plan id and unit preferences that initUI passes to the adapter; onCreate then builds the UI,
 * registers the download handler and loads data. The download handler and refreshData both change
 * items of the shared courseModules list in place and then notify the adapter. A bottom sheet
 * edits three filter choices, which are stored as radio button ids in preferences.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.course.activity

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lorrario.rundayfree.R
import app.asset.DownloadCallback
import app.asset.DownloadCallbackHandler
import com.lorrario.rundayfree.common.db.table.CourseState
import com.lorrario.rundayfree.common.json.model.CourseModule
import com.lorrario.rundayfree.common.respatch.model.ResDownloadStatus
import com.lorrario.rundayfree.common.util.getLocalizedText
import guide.popup.GuideDialogs
import course.CourseAdapter
import com.lorrario.rundayfree.ui.app.exercise.view.ready.activity.RunningReadyActivity
import listener.ItemClickListener
import analytics.Analytics

class EdmCourseActivity : BaseCourseActivity(), ItemClickListener<CourseModule> {

    private var useMileDistance = false
    private var useKmPace = false

    private var courseState: HashMap<Int, CourseState>? = null
    /**
     * This holds courseData.planId, not a course id. onClick uses it to look up the plan.
     */
    private var selectedCourseId = -1

    private var courseModules: List<CourseModule>? = null
    private var adapter: CourseAdapter? = null

    lateinit var courseModule: CourseModule

    override fun setLayout(): Int = R.layout.view_course_edm_act

    override fun useActivityStack(): Activity = this@EdmCourseActivity


    override fun setData() {
        selectedCourseId = courseData.planId

        // A stored "1" turns the unit on, and a missing value reads as "0". Both flags go to the
        // adapter only once, in initUI, so later changes to these settings appear only after the
        // screen is recreated.
        useMileDistance = pm.getString("setting_pref", getString(R.string.setting_distance_unit), "0") == "1"
        useKmPace = pm.getString("setting_pref", getString(R.string.setting_pace_unit), "0") == "1"
    }


    override fun useTopBar(): Boolean = true
    override fun onBackPressedCallback() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBackButton(true)
        initUI()
        // resDownloadHelper is a property initializer, so it is already built when onCreate runs,
        // even though it is declared further down.
        initResHelper(resDownloadHelper)
        loadCourseData(selectedCourseId)
    }

    private fun initUI() {
        courseModules = courseData.getCourseListByPlan(courseData.planId)
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_00))
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.color_ff))
        val backBtn = ContextCompat.getDrawable(this, R.drawable.ic_top_arrow_back_black)
        backBtn?.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(getActivity(), R.color.color_ff), PorterDuff.Mode.SRC_ATOP)
        actionBar.setHomeAsUpIndicator(backBtn)

        findViewById<RecyclerView>(R.id.rvChallenge)!!.also {
            it.setHasFixedSize(true)
            it.layoutManager = GridLayoutManager(this@EdmCourseActivity, 1)
            // The adapter receives the same list object as courseModules. This lets refreshData
            // and onComplete change its items in place and then only call notifyDataSetChanged.
            adapter = CourseAdapter(this@EdmCourseActivity, useMileDistance, useKmPace, courseModules as MutableList<CourseModule>)
            adapter?.setItemClickListener(this@EdmCourseActivity)
            it.adapter = adapter
        }

        findViewById<LinearLayout>(R.id.llSort)!!.setOnClickListener {
            showSortDialog(this@EdmCourseActivity, it)
        }

    }

    private fun showSortDialog(activity: EdmCourseActivity, view: View) {
        val dialogView = activity.layoutInflater.inflate(R.layout.bottom_sort_drawer, null)
        val dialog = BottomSheetDialog(activity, R.style.CustomBottomSheetDialogTheme)
        val sort = dialogView.findViewById<RadioGroup>(R.id.rgSort)!!
        val intervalType = dialogView.findViewById<RadioGroup>(R.id.rgIntervalType)!!
        val genre = dialogView.findViewById<RadioGroup>(R.id.rgGenre)!!
        val refresh = dialogView.findViewById<ImageView>(R.id.ivFitterRefresh)!!
        val finish = dialogView.findViewById<ImageView>(R.id.ivFitterFinish)!!

        //title 설정
        dialogView.findViewById<TextView>(R.id.tvFilterTitle)!!.apply {
            text = activity.getLocalizedText(3002)
        }

        // Reset only rechecks the All options inside the dialog. Nothing is saved until the finish
        // icon is pressed, and closing the sheet any other way discards the choices.
        refresh.setOnClickListener { v ->
            resetFilter(sort, intervalType, genre, v)
        }
        finish.setOnClickListener { v ->
            saveFilter(activity, sort, intervalType, genre, dialog, v)
        }

        // 현재 저장된 필터 값을 UI에 반영
        sort.check(activity.pm.getInt("app_pref", "COURSE_EDM_WALKING_FITTER_SORT", R.id.rbSortAll))
        intervalType.check(activity.pm.getInt("app_pref", "COURSE_EDM_WALKING_FITTER_INTERVAL", R.id.rbIntervalAll))
        genre.check(activity.pm.getInt("app_pref", "COURSE_EDM_WALKING_FITTER_GENRE", R.id.rbGenreAll))

        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT)

        dialog.setContentView(dialogView, params)
        dialog.show()
    }

    private fun resetFilter(
        sort: RadioGroup,
        intervalType: RadioGroup,
        genre: RadioGroup,
        v: View?
    ) {
        sort.check(R.id.rbSortAll)
        intervalType.check(R.id.rbIntervalAll)
        genre.check(R.id.rbGenreAll)
    }

    private fun saveFilter(
        activity: EdmCourseActivity,
        sort: RadioGroup,
        intervalType: RadioGroup,
        genre: RadioGroup,
        dialog: BottomSheetDialog,
        v: View?
    ) {
        // The keys must match those read in showSortDialog, or the dialog will reopen on the
        // defaults.
        activity.pm.putInt("app_pref", "COURSE_EDM_WALKING_FITTER_SORT", sort.checkedRadioButtonId)
        activity.pm.putInt("app_pref", "COURSE_EDM_WALKING_FITTER_INTERVAL", intervalType.checkedRadioButtonId)
        activity.pm.putInt("app_pref", "COURSE_EDM_WALKING_FITTER_GENRE", genre.checkedRadioButtonId)
        dialog.dismiss()
    }

    private val resDownloadHelper =  DownloadCallbackHandler(object : DownloadCallback {
        override fun onProgress(resDownloadStatus: ResDownloadStatus) {
            // If downloadDialog is null, the progress update is dropped.
            downloadDialog?.setProgress(resDownloadStatus.percent)
        }
        override fun onComplete() {
            // isComplete is recomputed for every module, not only the one that was downloaded, so
            // the whole list reflects the files now present.
            courseModules!!.forEach {
                it.isComplete = !resHelper.isCourseMissing(it.T_DownloadKey)
            }
            adapter?.notifyDataSetChanged()
            hideDownloading()
        }

        override fun onCancel() {
            hideDownloading()
        }

    })

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The guide icon gets the same tint that initUI applies to the back arrow.
        val iconFilter = PorterDuffColorFilter(ContextCompat.getColor(getActivity(), R.color.color_ff), PorterDuff.Mode.SRC_ATOP)
        menuInflater.inflate(R.menu.guide_menu, menu)
        menu?.findItem(R.id.guide)?.icon?.also { icon -> icon.colorFilter = iconFilter }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The click is routed through menuSingleClickListener. The lambda returns false for every
        // item, including home and guide.
        return menuSingleClickListener.onSingleClick {
            when (item.itemId) {
                android.R.id.home -> finish()
                R.id.guide -> GuideDialogs.showEdmCourseGuide(context, popupManager)
            }
            return@onSingleClick false
        }
    }


    override fun onResume() {
        super.onResume()
        Analytics.logScreen(this, "플랜코스선택")
    }


    override fun onClick(item: CourseModule) {
        courseModule = item
        courseData.courseId = item.t_ID
        pm.putInt("user_pref", getString(R.string.user_select_course), item.t_ID)
        // The selection is recorded in courseData and user preferences before the download check,
        // so it is stored on both paths.
        if (!resHelper.isCourseMissing(item.T_DownloadKey)) {
            //이미 다운로드 된 경우
            startActivity(Intent(this, RunningReadyActivity::class.java))
        } else {
            //다운로드가 필요한 경우
            val plan = selectedCourseId.run(courseData::findPlanByType)
            plan?.also { p ->
                showCourseDownloadDialog(courseModule, p.t_PlanN, null)
            }
        }
    }

    override fun refreshData() {
        // Counts come from the course states loaded for the current plan. isComplete is refreshed
        // the same way as after a download.
        courseState = loadCourseStates(courseData.planId)
        courseModules!!.forEach { it ->
            it.count = getCourseCount(it.t_ID, courseState)
            it.isComplete = !resHelper.isCourseMissing(it.T_DownloadKey)
        }
        adapter?.notifyDataSetChanged()
    }

}
