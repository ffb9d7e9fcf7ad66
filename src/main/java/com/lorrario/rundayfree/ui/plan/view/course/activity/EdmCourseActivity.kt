/*
 * Shows the courses of the current plan in a single-column list and sends a tapped course either
 * to the run-ready screen or to a download dialog. setData copies the plan index and two unit
 * flags from courseData and preferences, and initUI hands those flags to the adapter along with
 * courseModules. The adapter keeps that same list, so the download listener and refreshCourseList
 * change fields on its items and then call notifyDataSetChanged to redraw. A bottom sheet lets the
 * user pick sort, interval and genre filters, which are saved to preferences only when it is
 * confirmed.
 */
package com.lorrario.rundayfree.ui.plan.view.course.activity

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

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.db.table.CourseState
import com.lorrario.rundayfree.json.model.CourseModule
import com.lorrario.rundayfree.respatch.model.ResDownloadStatus
import com.lorrario.rundayfree.ui.plan.view.ready.activity.RunningReadyActivity
import com.lorrario.rundayfree.util.CommonUtil

import download.DownloadHelper
import download.DownloadListener
import listener.ItemClickListener
import adapter.CourseAdapter
import analytics.AnalyticsLogger
import guide.GuideHelper

class EdmCourseActivity : BaseActivity2(), ItemClickListener<CourseModule> {

    /**
     * Assigned in onClick; reading it before any course has been tapped throws
     * UninitializedPropertyAccessException.
     */
    lateinit var courseModule: CourseModule

    /**
     * Filled once in initUI and shared with the adapter; the !! in onComplete and
     * refreshCourseList rely on initUI having run first.
     */
    private var courseModules: List<CourseModule>? = null
    private var courseAdapter: CourseAdapter? = null
    /**
     * Per-course state keyed by Int, reloaded on every refreshCourseList and used to compute each
     * module's count.
     */
    private var courseStates: HashMap<Int, CourseState>? = null

    private var distanceUnitSetting = false
    private var paceUnitSetting = false

    /**
     * Stays -1 until setData copies the selected plan index from courseData.
     */
    private var selectedPlanIndex = -1

    private val downloadManager = DownloadHelper(object : DownloadListener {

        override fun onProgress(resDownloadStatus: ResDownloadStatus) {
            downloadDialog?.setProgress(resDownloadStatus.percent)
        }

        override fun onComplete() {
            // Every module's complete flag is re-derived from resHelper, not only the one just
            // downloaded, so the whole list matches what is on disk.
            courseModules!!.forEach {
                it.complete = resHelper.isDownloaded(it.T_DownloadKey)
            }

            courseAdapter?.notifyDataSetChanged()
            hideDownloading()
        }

        override fun onCancel() {
            hideDownloading()
        }
    })

    override fun setData() {
        selectedPlanIndex = courseData.selectedPlanIndex
        // The unit setting is stored as a string; only "1" counts as enabled, and a missing value
        // reads as "0", which means disabled.
        distanceUnitSetting = pm.getString("setting_pref", getString(R.string.setting_distance_unit), "0") == "1"
        paceUnitSetting = pm.getString("setting_pref", getString(R.string.setting_pace_unit), "0") == "1"
    }

    override fun getFacebookBannerId() = getString(R.string.facebook_course_banner_id)

    override fun setLayout() = R.layout.view_course_edm_act

    override fun useTopBar() = true

    override fun useActivityStack() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBackButton(true)
        initUI()
        initResHelper(downloadManager)
        loadCourse(selectedPlanIndex)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsLogger.logScreen(this, "플랜코스선택")
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.guide_menu, menu)

        // SRC_ATOP keeps the icon's shape and paints its opaque pixels in color_ff.
        val colorFilter = PorterDuffColorFilter(ContextCompat.getColor(activity, R.color.color_ff), PorterDuff.Mode.SRC_ATOP)
        menu?.findItem(R.id.guide)?.icon?.colorFilter = colorFilter

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // When CommonUtil.isAvailable() is false, taps on menu items are ignored.
        if (!CommonUtil.isAvailable()) {
            return false
        }

        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }

            R.id.guide -> {
                GuideHelper.showGuide(context, popupManager)
            }
        }

        // Both branches still return false, so the system goes on with its normal handling of the
        // item.
        return false
    }

    /**
     * The selection is written to courseData and to user_pref before the download check, so it is
     * recorded whether or not the course's resources are already present.
     */
    override fun onClick(item: CourseModule) {

        courseModule = item

        courseData.selectCourse(item.T_ID)

        pm.putInt("user_pref", getString(R.string.user_select_course), item.T_ID)

        if (resHelper.isDownloaded(item.T_DownloadKey)) {
            startActivity(Intent(this, RunningReadyActivity::class.java))
        } else {
            // If courseData has no plan module at selectedPlanIndex, no dialog is shown and the
            // tap has no visible effect.
            courseData.getPlanModule(selectedPlanIndex)?.run {
                showCourseDownloadDialog(courseModule, T_PlanN, null)
            }
        }
    }

    override fun refreshCourseList() {
        // Reads the index from courseData again rather than using the selectedPlanIndex field.
        courseStates = getCourseStates(courseData.selectedPlanIndex)
        courseModules!!.forEach {
            it.count = getCourseCount(it.T_ID, courseStates)
            it.complete = resHelper.isDownloaded(it.T_DownloadKey)
        }
        courseAdapter?.notifyDataSetChanged()
    }

    private fun initUI() {
        courseModules = courseData.getModules(courseData.selectedPlanIndex)

        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_00))
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.color_ff))

        val backArrowDrawable = ContextCompat.getDrawable(this, R.drawable.ic_top_arrow_back_black)
        val colorFilter = PorterDuffColorFilter(ContextCompat.getColor(activity, R.color.color_ff), PorterDuff.Mode.SRC_ATOP)
        backArrowDrawable?.colorFilter = colorFilter

        actionBar.setHomeAsUpIndicator(backArrowDrawable)

        val rvChallenge = findViewById<RecyclerView>(R.id.rvChallenge)
        rvChallenge.setHasFixedSize(true)
        // A grid with a span count of 1 lays the items out as one column.
        rvChallenge.layoutManager = GridLayoutManager(this, 1)

        // The cast works only if getModules returned a non-null list whose runtime type is
        // mutable.
        courseAdapter = CourseAdapter(this, distanceUnitSetting, paceUnitSetting, courseModules as MutableList<CourseModule>)
        courseAdapter!!.setItemClickListener(this)

        rvChallenge.adapter = courseAdapter

        findViewById<LinearLayout>(R.id.llSort).setOnClickListener {
            showSortDialog(this, it)
        }
    }

    /**
     * Checks the radio buttons saved from the last confirmed choice. Refresh only resets the
     * checks, Finish saves them, and dismissing the sheet any other way discards the changes.
     */
    private fun showSortDialog(activity: EdmCourseActivity, view: View) {

        val sortDrawer = activity.layoutInflater.inflate(R.layout.bottom_sort_drawer, null)

        val bottomSheetDialog = BottomSheetDialog(activity, R.style.CustomBottomSheetDialogTheme)

        val rgSort = sortDrawer.findViewById<RadioGroup>(R.id.rgSort)
        val rgIntervalType = sortDrawer.findViewById<RadioGroup>(R.id.rgIntervalType)
        val rgGenre = sortDrawer.findViewById<RadioGroup>(R.id.rgGenre)

        val ivFitterRefresh = sortDrawer.findViewById<ImageView>(R.id.ivFitterRefresh)
        val ivFitterFinish = sortDrawer.findViewById<ImageView>(R.id.ivFitterFinish)
        // Resets the checks to the "All" options but saves nothing until Finish is pressed.
        ivFitterRefresh.setOnClickListener {
            rgSort.check(R.id.rbSortAll)
            rgIntervalType.check(R.id.rbIntervalAll)
            rgGenre.check(R.id.rbGenreAll)
        }

        ivFitterFinish.setOnClickListener {
            // Stores the view IDs of the checked buttons; RadioGroup returns -1 for a group where
            // nothing is checked.
            activity.pm.putInt("app_pref", "COURSE_EDM_WALKING_FITTER_SORT", rgSort.checkedRadioButtonId)
            activity.pm.putInt("app_pref", "COURSE_EDM_WALKING_FITTER_INTERVAL", rgIntervalType.checkedRadioButtonId)
            activity.pm.putInt("app_pref", "COURSE_EDM_WALKING_FITTER_GENRE", rgGenre.checkedRadioButtonId)

            bottomSheetDialog.dismiss()
        }

        // With no saved value, each group falls back to its "All" button.
        rgSort.check(activity.pm.getInt("app_pref", "COURSE_EDM_WALKING_FITTER_SORT", R.id.rbSortAll))
        rgIntervalType.check(activity.pm.getInt("app_pref", "COURSE_EDM_WALKING_FITTER_INTERVAL", R.id.rbIntervalAll))
        rgGenre.check(activity.pm.getInt("app_pref", "COURSE_EDM_WALKING_FITTER_GENRE", R.id.rbGenreAll))

        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        bottomSheetDialog.setContentView(sortDrawer, layoutParams)
        bottomSheetDialog.show()
    }
}
