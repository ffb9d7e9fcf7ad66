/*
 * Opens the record detail, result and analysis screens under Robolectric on runs that store writes
 * straight into the app's database. Each test then reads what the screens show, or what they wrote
 * back to the database and to the session user's totals. open builds an activity and idles the
 * main looper for about a second so background loads finish before views are read. The result
 * screen gets the run's id, plan and course as extras, and editDistanceOnItsResult uses that same
 * path to change a run's distance through the edit dialog.
 */
package com.lorrario.rundayfree.ui.app.record.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.ContentValue;
import com.lorrario.rundayfree.common.db.MintyDatabaseManager;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.db.table.User;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.app.record.analysis.view.activity.AnalysisActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import app.prefs.AppSession;

/** The record detail and run result screens: what they show of a stored run, its diary and its analysis. */
@RunWith(RobolectricTestRunner.class)
public class RecordSubActivityTest {

    /** Stores a finished 5 km run of 25 minutes under the given plan. */
    private static Exercise store(int planId) {
        Application ctx = RuntimeEnvironment.getApplication();
        Exercise e = new Exercise();
        e.setUser(AppSession.getInstance(ctx).getUser());
        e.setPlanId(planId);
        e.setDistance(5.0);
        e.setRunningTime(1500000L);
        // The start is 1,600,000 ms before the end. The running time of 1,500,000 ms is 25
        // minutes, so 5 km gives a pace of 5:00 per km.
        long now = System.currentTimeMillis();
        e.setStartTime(new Date(now - 1600000L));
        e.setEndTime(new Date(now));
        e.setCompleteExercise(true);
        e.setCalorie(321);
        MintyDatabaseManager.getInstance(ctx).addObject(e);
        return e;
    }

    private static <T extends android.app.Activity> T open(Class<T> screenClass, Intent intent) {
        T screen = Robolectric.buildActivity(screenClass, intent).setup().get();
        // A fixed 50 rounds of idling plus a 20 ms sleep; an interrupt only ends that sleep early.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException ignored) { }
        }
        return screen;
    }

    /** Opens the detail of a stored run as the record list does. */
    private static RecordSubActivity openRun(int planId) {
        Exercise e = store(planId);
        return open(RecordSubActivity.class, new Intent(RuntimeEnvironment.getApplication(), RecordSubActivity.class).putExtra("id", e.getId()));
    }

    private static void editDistanceOnItsResult(Exercise e, String distance) {
        Application ctx = RuntimeEnvironment.getApplication();
        ResultOutDoorActivity screen = open(ResultOutDoorActivity.class, new Intent(ctx, ResultOutDoorActivity.class)
                .putExtra("id", e.getId()).putExtra("planId", 5).putExtra("courseId", 0));
        // llResultExModify opens the edit dialog; the new distance is typed into etDistance and
        // btnPositive confirms it.
        screen.findViewById(R.id.llResultExModify).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.etDistance)).setText(distance);
        edit.findViewById(R.id.btnPositive).performClick();
    }

    private static String value(android.view.View item) {
        return ((TextView) item.findViewById(R.id.tvValue)).getText().toString();
    }

    @Test
    public void resultAfterARunShowsTimeDistanceAndPaceOfTheRunJustStored() {
        Exercise e = store(5);
        // The run screen hands on its bundle: the stored run's id, plan and course.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultOutDoorActivity.class)
                .putExtra("id", e.getId()).putExtra("planId", 5).putExtra("courseId", 0);
        ResultOutDoorActivity screen = open(ResultOutDoorActivity.class, intent);

        // 1,500,000 ms shows as 25:00, the distance as 5.00 km, and 25 minutes over 5 km gives the
        // pace 5'00''.
        assertEquals("25:00", value(screen.recordResultView.binding.resultItem1));
        assertEquals("5.00", value(screen.recordResultView.binding.resultItem2));
        assertEquals("5'00''", value(screen.recordResultView.binding.resultItem3));
    }

    @Test
    public void turningTheResultScreenAddsTheRunToTheTotalsOnlyOnce() {
        Application ctx = RuntimeEnvironment.getApplication();
        double before = AppSession.getInstance(ctx).getUser().getTotalDistance();
        Exercise e = store(5);
        Intent intent = new Intent(ctx, ResultOutDoorActivity.class)
                .putExtra("id", e.getId()).putExtra("planId", 5).putExtra("courseId", 0);
        // recreate() destroys and rebuilds the activity as a rotation would, so the result screen
        // goes through creation twice. The totals must still grow by 5.0, not 10.0.
        Robolectric.buildActivity(ResultOutDoorActivity.class, intent).setup().recreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before + 5.0, AppSession.getInstance(ctx).getUser().getTotalDistance(), 1e-9);
    }

    @Test
    public void editingTheRunOnItsResultMovesTheTotalsByTheChange() {
        Application ctx = RuntimeEnvironment.getApplication();
        double before = AppSession.getInstance(ctx).getUser().getTotalDistance();
        Exercise e = store(5);
        // Opening the result adds 5 km, and the edit to 6 km moves the totals by the 1 km
        // difference. The expected total is therefore before + 6.0, not before + 11.0.
        editDistanceOnItsResult(e, "6");

        assertEquals(before + 6.0, AppSession.getInstance(ctx).getUser().getTotalDistance(), 1e-9);
    }

    @Test
    public void aLoggedInRunnersEditOfARunNotUploadedIsStoredLocally() {
        Application ctx = RuntimeEnvironment.getApplication();
        // Logged in, but the run was not uploaded: it has no server id.
        AppSession.getInstance(ctx).updateLoginState(BaseActivity.LOGIN_TYPE.LOGIN);
        Exercise e = store(5);
        editDistanceOnItsResult(e, "6");

        // Read back from the database by the run's id rather than from the in-memory object, so
        // the check sees what was stored.
        assertEquals(6.0, MintyDatabaseManager.getInstance(ctx).getExercise(e.getId()).getDistance(), 1e-9);
    }

    @Test
    public void deletingARunTakesTheAveragePaceAgainFromTheRunsLeft() {
        Application ctx = RuntimeEnvironment.getApplication();
        // The totals of two runs: 10 km in 60 minutes.
        ContentValue totals = new ContentValue();
        totals.put("totalDistance", 10.0);
        totals.put("totalRunningtime", 3600000L);
        totals.put("totalAvgPace", 6.0);
        User user = AppSession.getInstance(ctx).getUser();
        // The opened run, 5 km in 25 minutes, is the one deleted. 3,600,000 − 1,500,000 =
        // 2,100,000 ms, which is 35 minutes over 5 km, for the expected 7.0.
        MintyDatabaseManager.getInstance(ctx).updateObject(user, user.getId(), totals);
        RecordSubActivity screen = openRun(5);

        // clickMenuItem goes through the activity's options menu; the confirmation dialog's
        // positive button then performs the delete.
        shadowOf(screen).clickMenuItem(R.id.record_menu_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // 5 km in 35 minutes are left.
        assertEquals(7.0, AppSession.getInstance(ctx).getUser().getTotalAvgPace(), 1e-9);
    }

    @Test
    public void memoWrittenInTheDiaryIsStoredWithTheRun() {
        RecordSubActivity screen = openRun(5);

        screen.findViewById(R.id.tvMemo).performClick();
        Dialog memo = ShadowDialog.getLatestDialog();
        ((EditText) memo.findViewById(R.id.etMemo)).setText("easy morning run");
        memo.findViewById(R.id.btnPositive).performClick();

        // The id is read back from the screen's own intent; −1 is only the default for when the
        // extra is absent.
        int id = screen.getIntent().getIntExtra("id", -1);
        assertEquals("easy morning run",
                MintyDatabaseManager.getInstance(screen).getExerciseDiary(id).getMemo());
    }

    @Test
    public void treadmillRunOpensItsAnalysisTabs() {
        // A treadmill run (plan 18) has no locations, yet keeps its analysis.
        RecordSubActivity screen = openRun(18);

        screen.findViewById(R.id.btAnalysis).performClick();
        // The click is expected to start AnalysisActivity, and the recorded intent is then used to
        // build that screen.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AnalysisActivity.class.getName(), next.getComponent().getClassName());

        AnalysisActivity analysis = Robolectric.buildActivity(AnalysisActivity.class, next).setup().get();
        androidx.viewpager.widget.ViewPager pager = analysis.findViewById(R.id.vpAnalysis);
        // Interval and graph; the air tab is only for race-room runs.
        assertEquals(2, pager.getAdapter().getCount());
    }
}
