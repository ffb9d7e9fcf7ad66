/*
 * Shows the result screen for a finished run and settles its bookkeeping: it loads the exercise
 * and its related rows, adds the run to the user's totals, draws the route on a map, and fills the
 * result, diary, personal-marathon, race and PeldeDex panels. restoreState reads ids from the
 * launching extras (through setData) or from saved state, then onCreate starts LapTimeTask, whose
 * onPostExecute builds every panel through setupResultViews once the locations are loaded. Diary
 * callbacks write each change straight to the database, and shoe changes move the run's distance
 * between shoes through swapShoes. Back, home and the OK menu item all go through saveAndFinish,
 * which guards re-entry with the saving flag, may ask for confirmation indoors, then runs
 * finishExercise and uploadExerciseInfo, whose failure paths call navigateAfterResult. Race runs
 * (plan 42) also post the finish to the marathon server and render the rank and time data it
 * returns.
 */
package com.lorrario.rundayfree.ui.main.record.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.db.ContentValue;
import com.lorrario.rundayfree.db.DatabaseHelper;
import com.lorrario.rundayfree.db.table.ChallengeExercise;
import com.lorrario.rundayfree.db.table.Exercise;
import com.lorrario.rundayfree.db.table.ExerciseDialy;
import com.lorrario.rundayfree.db.table.Location;
import com.lorrario.rundayfree.db.table.PersonalMarathonTable;
import com.lorrario.rundayfree.db.table.SectionExercise;
import com.lorrario.rundayfree.db.table.Shoes;
import com.lorrario.rundayfree.db.table.PeldeDexTable;
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.dialog.popup.WaitingDialog;
import com.lorrario.rundayfree.dialog.tooltip.ToolTipView;
import com.lorrario.rundayfree.json.model.pmarathon.Runner;
import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.auth.model.response.ResKeyGet;
import com.lorrario.rundayfree.network.retrofit.marathon.MarathonApiClient;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.ResCheerUpMsgList;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.ResRunnerFinish;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.CheerUpObject;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.MarathonRankInfoObject;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.MarathonTimeInfoObject;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.PlayerProfileInfoObject;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.FriendCheerUpData;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.GradeTableData;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.RaceRunnerData;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.EncryptionRequest;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.ExerciseInfoReportRequest;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.ExerciseInfoUpLoadRequest;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.GetAllCheerUpListRequest;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.response.ExerciseInfoReportResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.response.ExerciseInfoUpLoadResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.response.GetAllCheerUpListResponse;
import com.lorrario.rundayfree.service.EndExerciseVoicePlayService;
import com.lorrario.rundayfree.ui.common.model.SerializedList;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.main.friend.view.adapter.FriendCheerUpAdapter;
import com.lorrario.rundayfree.ui.main.home.view.activity.MainAct;
import com.lorrario.rundayfree.ui.main.record.analysis.view.activity.AnalysisActivity;
import com.lorrario.rundayfree.ui.main.record.component.RecordResultView;
import com.lorrario.rundayfree.ui.main.record.dairy.view.component.ExerciseDairyView;
import com.lorrario.rundayfree.ui.main.record.image.gallery.view.activity.ImageGalleryActivity;
import com.lorrario.rundayfree.ui.main.record.planpersonal.activity.PersonalMarathonRankActivity;
import com.lorrario.rundayfree.ui.main.record.planpersonal.component.PersonalMarathonResultView;
import com.lorrario.rundayfree.ui.plan.component.PeldeDexResultView;
import com.lorrario.rundayfree.ui.plan.model.RunEnum;
import com.lorrario.rundayfree.ui.plan.view.run.activity.MarathonRunningActivity;
import com.lorrario.rundayfree.ui.plan.view.smart.activity.PeldeDexResultActivity;
import com.lorrario.rundayfree.ui.race.common.model.RaceEnum;
import com.lorrario.rundayfree.ui.race.common.view.activity.RaceRuleActivity;
import com.lorrario.rundayfree.ui.race.marathon.model.AppRaceFinishObject;
import com.lorrario.rundayfree.ui.race.marathon.model.MarathonEnum;
import com.lorrario.rundayfree.ui.race.marathon.model.MarathonTtsData;
import com.lorrario.rundayfree.ui.race.marathon.view.activity.MarathonCertificateActivity;
import com.lorrario.rundayfree.ui.race.marathon.view.activity.MarathonRecordShareActivity;
import com.lorrario.rundayfree.ui.race.marathon.view.component.RaceMarathonResultView;
import com.lorrario.rundayfree.util.AccountHelper;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.FileUtil;
import com.lorrario.rundayfree.util.JsonUtil;
import com.lorrario.rundayfree.util.LocationUtil;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.RundayUtil;
import com.lorrario.rundayfree.util.ShoesUtil;
import com.lorrario.rundayfree.util.StringUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import ad.AdListener;

import analytics.AnalyticsLogger;

import api.ApiClient;

import chart.ChartEntry;

import fh.u_2;

import grade.GradeTableAdapter;

import i5.c_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import k5.g_2;
import k5.i_2;
import k5.j_2;
import k5.k_2;

import listener.SingleClickListener;

import people.PersonInfo;

import pmarathon.MarathonData;

import preference.LanguageUtil;
import preference.PrefUtil;

import ranking.RunnerListItem;

import report.ReportDialog;

import sticker.RunningData;

import tts.TtsManager;
import tts.TtsPlayer;

public class ResultOutDoorActivity extends BaseActivity implements ExerciseDairyView.DiaryListener,
        PersonalMarathonResultView.PersonalMarathonResultListener, RaceMarathonResultView.MarathonResultListener {

    /**
     * Path without an extension under LanguageUtil.imageDir; saveRouteImage passes this bare path
     * to FileUtil.saveBitmap but deletes and records the same path with ".png" appended.
     */
    public static final String mapRouteImgPath = LanguageUtil.imageDir
            + "mapRouteImg";

    /**
     * Row for the run being shown, loaded by id in restoreState; most methods read it without a
     * null check, while isPersonalMarathon, isPeldeDex and isMarathonExercise tolerate null, and
     * onDestroy clears it.
     */
    private Exercise exercise;
    private ChallengeExercise challengeExercise;
    private PersonalMarathonTable personalMarathonTable;
    /**
     * Diary row for this run; restoreState inserts an empty one when none exists, but only for
     * runs that are not personal marathons, so for those it stays null and setupDiary hides the
     * diary view before touching it.
     */
    private ExerciseDialy exerciseDiary;
    private PeldeDexTable peldeDexTable;

    private boolean indoor;
    /**
     * Set before saveAndFinish for outdoor runs when leaving through back, home or OK; it is
     * passed to buildRequest for both the upload request and the report request.
     */
    private boolean backPressed;
    /**
     * Indoor save gate: while false, saveAndFinish shows showConfirmSaveDialog instead of saving
     * (plan 18 excepted); the dialog's positive button or a manual edit in showIndoorRecordDialog
     * sets it.
     */
    private boolean confirmed;
    /**
     * renew and restore come from the bundle and are forwarded to navigateAfterResult, where
     * either being true sends the user to MainAct or the PeldeDex result instead of simply
     * finishing.
     */
    private boolean renew;
    private boolean restore;
    /**
     * True when onCreate received saved state; restoreState then skips applyRunningTotals so the
     * run is not added to the user's totals a second time on recreation.
     */
    private boolean recreated;
    /**
     * Passed to RundayUtil.isNormalComplete and, for plan 7, decides whether computeGrade assigns
     * a grade at all.
     */
    private boolean autoEnd = false;
    /**
     * Re-entry guard for saveAndFinish so a double tap cannot save and upload twice; both
     * confirmation dialogs reset it on every button and on back so the user can try again, and
     * onDestroy clears it.
     */
    private boolean saving = false;
    /**
     * Set from the finish response; when true on a race run the cheer-up list comes from the
     * marathon messages rather than the base friend list.
     */
    private boolean visitMode = false;
    private int peldeDexId;
    private int planId;
    private int courseId;
    private int courseType;
    private int targetId;
    /**
     * -1 means no grade; computeGrade sets it from gradeTableData and showGradeTableDialog formats
     * it through GradeTableData.getStrGrade.
     */
    private int grade;

    /**
     * Last whole distance unit at which drawRouteOnMap placed a distance marker; restoreState
     * seeds it from the "defineDistance" extra, which reads as 0 when absent.
     */
    private int lastKm = 0;
    /**
     * Only the value 1 makes loadRunnerFinish speak the runner's rank after a completed race.
     */
    private int marathonStartType;
    /**
     * Raw result code from runnerFinish, interpreted through toRaceResult; it stays 0, which maps
     * to NONE, until a finish response arrives.
     */
    private int raceResult;
    private int exerciseId;
    /**
     * Indoor challenge-plan gate, set only by the positive button of showSaveConfirmDialog; until
     * then saveAndFinish shows that dialog first.
     */
    private boolean personalConfirmed = false;
    /**
     * Set when reportExerciseInfo gets any response; afterwards the report link shows the
     * completion dialog instead of offering to send again.
     */
    private boolean reportSent;

    /**
     * Shoes currently credited with this run's distance; swapShoes replaces it when new shoes are
     * given, and bindShoesToExercise writes its id and uutc to the exercise row.
     */
    private Shoes shoes;

    /**
     * Built in LapTimeTask.onPostExecute from the exercise; shareRecord and saveRouteImage add the
     * competition title and route image before it is handed to the gallery screen.
     */
    private RunningData runningData;

    /**
     * Friends attached to the diary; restoreState starts it as an empty SerializedList, and
     * onFriendsSelected compares against it with RundayUtil.isSamePeople to skip redundant saves.
     */
    private List<PersonInfo> people;

    private PeldeDexResultView peldeDexResultView;

    private PersonalMarathonResultView personalMarathonResultView;
    private RaceMarathonResultView raceMarathonResultView;

    /**
     * Read from preferences only for non-race runs in restoreState, so race runs keep false for
     * both units; mileUnit switches marker spacing, the manual edit dialog and the shared data to
     * miles.
     */
    private boolean mileUnit;
    private boolean paceMileUnit;

    private WaitingDialog waitingDialog;

    /**
     * Created only for race runs in setData; speak does nothing while it is null, and onDestroy
     * releases it.
     */
    @Nullable
    private TtsPlayer speechPlayer;

    /**
     * When set, playFinishVoice also shows the popup created for id 1097 after the finish sound.
     */
    private boolean marathonTimeOver;
    /**
     * Taken from the launching extras; when true setupRaceResult fetches the stored finish
     * straight away instead of posting the finish first through requestMarathonResult.
     */
    private boolean raceFinishSuccess;

    /**
     * Finish payload carried as a Parcelable through the intent and saved state;
     * requestMarathonResult sends its fields, and its marathon and target ids address
     * loadRunnerFinish.
     */
    private AppRaceFinishObject appRaceFinish;
    /**
     * Last finish response from loadRunnerFinish; shareRecord and shareMarathonRecord take the
     * competition title from it when present.
     */
    private ResRunnerFinish runnerFinish;

    /**
     * Marker views are inflated once in inflateMarkers and rendered to bitmaps whenever a marker
     * is needed; distanceMarkerText is rewritten before each distance marker so one view serves
     * every label.
     */
    private View startMarkerView;
    private View finishMarkerView;
    private View distanceMarkerView;
    private TextView distanceMarkerText;

    /**
     * Each diary callback compares against the stored diary value and writes only on a real
     * change, so repeated events with the same value cost no database update.
     */
    @Override
    public void onMemoChanged(String memo) {
        if (exerciseDiary.getMemo().equals(memo)) {
            return;
        }

        saveMemo(memo);
    }

    @Override
    public void onWeatherChanged(int weather, int temp) {
        if (exerciseDiary.getWeather() == weather && exerciseDiary.getTemp() == temp) {
            return;
        }

        saveWeatherTemp(weather, temp);
    }

    /**
     * Only the id is compared here; saveShoesId then reads the selected Shoes object from
     * diaryView to move the run's distance, and stores shoesId itself in the diary.
     */
    @Override
    public void onShoesChanged(long shoesId) {
        if (exerciseDiary.getShoesId() == shoesId) {
            return;
        }

        saveShoesId(shoesId);
    }

    @Override
    public void onEvaluationChanged(int evaluation) {
        if (exerciseDiary.getEvaluation() == evaluation) {
            return;
        }

        saveEvaluation(evaluation);
    }

    /**
     * An unchanged selection returns early so the people string is not rewritten.
     */
    @Override
    public void onFriendsSelected(List<PersonInfo> people) {
        if (RundayUtil.isSamePeople(this.people, people)) {
            return;
        }
        savePeople(people);
    }

    @Override
    public void onDiaryEvent() {
    }

    private void saveMemo(String memo) {
        exerciseDiary.setMemo(memo);
        dbManager.addOrUpdateObject(exerciseDiary);
    }

    private void saveWeatherTemp(int weather, int temp) {
        exerciseDiary.setWeather(weather);
        exerciseDiary.setTemp(temp);
        dbManager.addOrUpdateObject(exerciseDiary);
    }

    /**
     * Moves this run's distance from the current shoes to the newly selected ones before storing
     * the id, then refreshes the list so the shown mileage reflects the move. Example: a 5 km run
     * switched from shoes at 100 km to shoes at 40 km leaves them at 95 km and 45 km.
     */
    private void saveShoesId(long shoesId) {
        Shoes newShoes = diaryView.getSelectShoes();
        swapShoes(shoes, newShoes);
        exerciseDiary.setShoesId(shoesId);
        dbManager.addOrUpdateObject(exerciseDiary);
        diaryView.refreshShoesList();
    }

    private void saveEvaluation(int evaluation) {
        exerciseDiary.setEvaluation(evaluation);
        dbManager.addOrUpdateObject(exerciseDiary);
    }

    /**
     * The in-memory list is kept for later comparisons while the diary stores the string form from
     * RundayUtil.toPeopleString.
     */
    private void savePeople(List<PersonInfo> people) {
        this.people = people;

        exerciseDiary.setPeople(RundayUtil.toPeopleString(people));
        dbManager.addOrUpdateObject(exerciseDiary);
    }

    /**
     * Recomputes whether the run counts as normally completed and writes the result both to the
     * in-memory exercise and to its row; for PeldeDex runs the same result is mirrored as 1 or 0
     * into the PeldeDex row, which setupPeldeDexResult later reads to show complete or not.
     * restoreState calls this before applyRunningTotals, which relies on the flag to decide
     * whether runCount grows.
     */
    private void updateNormalCompletion() {
        boolean normalCompletion = RundayUtil.isNormalComplete(context, exercise, autoEnd);
        int normal = normalCompletion ? 1 : 0;
        ContentValue exerciseValue = new ContentValue();
        exerciseValue.put("isNormalCompleteExercise", normalCompletion);
        exercise.setNormalCompleteExercise(normalCompletion);
        dbManager.updateObject(exercise, exerciseId, exerciseValue);

        if (isPeldeDex()) {
            ContentValue value = new ContentValue();
            value.put("peldeDexComplete", normal);
            peldeDexTable.setPeldeDexComplete(normal);
            dbManager.updateObject(peldeDexTable, peldeDexTable.getId(), value);
        }
    }

    /**
     * Copied from courseData in restoreState and passed to GradeTableData.getStrGrade when the
     * grade dialog is shown.
     */
    private int courseTotal;
    /**
     * Grades only plan 7 runs. The running time becomes whole seconds, the limit list is scanned
     * in order and the first limit the time fits under picks the grade at the same index; a time
     * above every limit gets the last grade. Example: limits 600, 720, 840 with grades 1, 2, 3
     * give grade 2 for 700 s and grade 3 for 900 s.
     */
    private void computeGrade(long runningTime) {
        if (planId != 7) {
            return;
        }

        gradeTableData = mAppData.getGradeTableData();

        exerciseSeconds = 0;
        // Recombining the hours, minutes and seconds from TimeUtil.toHourMinSec yields a total in
        // seconds; exerciseSeconds keeps it for the grade dialog shown after the ad.
        long[] time = TimeUtil.toHourMinSec(runningTime);
        exerciseSeconds = (int)time[0] * 60 * 60 + (int)time[1] * 60 + (int)time[2];
        grade = -1;
        ContentValue cv = new ContentValue();
        // Only a run that ended automatically is graded; if it also reached its goal distance it
        // gets a grade and counts as normally completed, otherwise it is marked incomplete with
        // grade -1. When autoEnd is false nothing is put into cv and grade stays -1.
        if (autoEnd) {
            if (isDistanceGoalReached(exercise.getDistance(), exercise.getGoalDistance())) {
                List<Integer> gradeList = gradeTableData.getGrade();
                List<Integer> limitList = gradeTableData.getLimit();
                for (int i = 0; i < limitList.size(); i++) {
                    if (exerciseSeconds <= limitList.get(i)) {
                        grade = gradeList.get(i);
                        break;
                    }
                }

                // No limit matched, so the run was slower than every limit and receives the last
                // grade in the list.
                if (grade == -1) {
                    grade = gradeList.get(gradeList.size() - 1);
                }

                cv.put("isNormalCompleteExercise", true);
                cv.put("grade", grade);
                exercise.setNormalCompleteExercise(true);
                exercise.setGrade(grade);
            } else {
                cv.put("isNormalCompleteExercise", false);
                cv.put("grade", -1);
                exercise.setNormalCompleteExercise(false);
                exercise.setGrade(-1);
            }
        }
        dbManager.updateObject(exercise, exerciseId, cv);
    }

    /**
     * Read by saveRouteImage, which draws a route image only when this holds two or more points.
     */
    private ArrayList<LatLng> routePoints;

    /**
     * Called from the map-ready callback registered in setupMap, so it returns while googleMap is
     * unset; the body runs on the UI thread and also returns for indoor runs or when there are no
     * locations.
     */
    private void drawRouteOnMap() {
        if (googleMap == null) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (indoor) {
                    return;
                }
                if (locations == null || locations.isEmpty()) {
                    return;
                }

                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                int size = locations.size();
                // With two or more points each consecutive pair becomes one coloured segment;
                // every pair adds its first point to the bounds and the last pair also adds its
                // end point, so all points end up in the bounds.
                if (size > 1) {
                    double distance = exercise.getDistance()*1000;
                    long time = exercise.getRunningTime()/1000;
                    avgPace = 0;
                    if(distance>0) {
                        // The constant is 1000/60, turning a speed in metres per second into
                        // minutes per kilometre. Example: 5000 m in 1500 s is 3.333 m/s, giving an
                        // average pace of 5.0.
                        avgPace = 16.666666666667 / (distance / time);
                    } else {
                        avgPace = 0;
                    }

                    // -1 marks that no valid pace has been seen yet, so the first valid segment
                    // seeds the smoothing with its own pace instead of blending with the sentinel.
                    double lastPace = -1;
                    for (int lastIndex = 0; lastIndex < size - 1; lastIndex++) {
                        Location location1 = locations.get(lastIndex);
                        LatLng latLng1 = new LatLng(location1.getLattitude(), location1.getLongitude());
                        builder.b(latLng1);

                        Location location2 = locations.get(lastIndex + 1);
                        LatLng latLng2 = new LatLng(location2.getLattitude(), location2.getLongitude());
                        if (lastIndex == size - 2) {
                            builder.b(latLng2);
                        }

                        // The start marker goes on the first point of the first pair and the
                        // finish marker on the second point of the last pair, each rendered from
                        // its inflated marker view.
                        if ((lastIndex == 0)) {
                            // 시작 마커
                            g_2 markerOptions = new g_2()
                                    .I(6)
                                    .G(latLng1)
                                    .B(k5.b_2.a(CommonUtil.viewToBitmap(getContext(), startMarkerView)));
                            googleMap.a(markerOptions);

                        } else if (lastIndex == size - 2) {
                            // 도착 마커
                            g_2 markerOptions = new g_2()
                                    .I(6)
                                    .G(latLng2)
                                    .B(k5.b_2.a(CommonUtil.viewToBitmap(getContext(), finishMarkerView)));
                            googleMap.a(markerOptions);
                        }

                        // The point's cumulative distance is divided by the kilometres-per-mile
                        // factor when mileUnit is set, so distance markers fall on whole miles
                        // instead of whole kilometres.
                        double DistancePace = location2.getRealDistance();
                        if (mileUnit) {
                            DistancePace /= 1.609344000000865;
                        }

                        // Casting truncates, so a marker appears at the first point whose distance
                        // reaches the next whole unit. Example: consecutive distances 0.98 and
                        // 1.02 give curKm 0 then 1, placing one marker labelled 1 at the second
                        // point.
                        int curKm = (int) DistancePace;
                        if (lastKm != curKm) {
                            lastKm = curKm;
                            showDistanceMarker(latLng2, lastKm);
                        }

                        double currentPace = CommonUtil.Pace.fromLocations(location1, location2);
                        // A negative pace means the pair gave no usable pace; the segment is still
                        // drawn, coloured with the last smoothed pace, and the smoothing state is
                        // left untouched.
                        if (currentPace < 0) {
                            drawRouteSegment(latLng1, latLng2, CommonUtil.Pace.toColor(avgPace, lastPace));
                            continue;
                        }

                        if (lastPace == -1) {
                            lastPace = currentPace;
                        }
                        // Blending each new pace with the previous one keeps segment colours from
                        // jumping on noisy GPS samples; the colour compares this smoothed pace
                        // with the run's average.
                        lastPace = CommonUtil.Pace.smooth(lastPace, currentPace);
                        drawRouteSegment(latLng1, latLng2, CommonUtil.Pace.toColor(avgPace, lastPace));
                    }
                } else {
                    Location location1 = locations.get(0);
                    LatLng latLng1 = new LatLng(location1.getLattitude(), location1.getLongitude());

                    builder.b(latLng1);
                    g_2 markerOptions = new g_2()
                            .I(6)
                            .G(latLng1)
                            .B(k5.b_2.a(CommonUtil.viewToBitmap(getContext(), finishMarkerView)));
                    googleMap.a(markerOptions);

                    i5.a_2 camera = i5.b_2.a(new CameraPosition.Builder()
                            .c(latLng1)
                            .a(0)
                            .e(15)
                            .b());
                    googleMap.i(camera);
                }

                // The second argument is 10 for routes with fewer than ten points and 15
                // otherwise; the update is applied later from the callback given to googleMap.l,
                // which rechecks googleMap for null before using it.
                final i5.a_2 cameraUpdate = i5.b_2.b(builder.a(), size < 10 ? 10 : 15);
                googleMap.l(new c_2.b_2() {
                    @Override
                    public void a() {
                        if (googleMap != null) {
                            googleMap.d(cameraUpdate, 1000, null);
                            mapZoom = googleMap.f().b;
                        }
                    }
                });
            }
        });
    }

    private float mapZoom;
    /**
     * Computed in drawRouteOnMap and sent to ResultMapActivity when the map is tapped; it stays 0
     * until the route has been drawn.
     */
    private double avgPace;

    /**
     * Loads this run's locations off the UI thread with a progress dialog around the work;
     * onPostExecute then builds every result view and runningData, so all setup methods run after
     * locations are known. onDestroy cancels it, and a cancelled AsyncTask gets onCancelled
     * instead of onPostExecute, so no views are built for a destroyed screen.
     */
    private class LapTimeTask extends AsyncTask<Void, Integer, String> {
        public LapTimeTask() {
        }

        @Override
        protected String doInBackground(Void... params) {
            if (this.isCancelled()) {
                LogUtil.debug("LapTimeTask doInBackground onCancelled");
            } else {
                locations = dbManager.getAllLocationExerciseID(exerciseId);
                dbManager.getAllLocationTime(exercise.getStartTime(), exercise.getEndTime());
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            LogUtil.debug("LapTimeTask onCancelled");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            setupResultViews();
            runningData = buildRunningData();
            hideProgressDialog("");
        }
    }

    /**
     * Chooses the pace for the shared data: when RundayUtil.useAveragePace holds, the stored pace,
     * or one computed from distance and running time if that is 0; plan 15 keeps the stored pace;
     * every other plan uses the run pace.
     */
    private RunningData buildRunningData() {
        double pace = exercise.getPace();
        if (RundayUtil.useAveragePace(this, exercise)) {
            // Distance is kept in kilometres on the exercise and time in milliseconds, so both are
            // converted to metres and whole seconds before the pace calculation.
            double distance = exercise.getDistance() * 1000.0;
            long time = exercise.getRunningTime() / 1000L;
            if (pace == 0.0) {
                pace = CommonUtil.Pace.fromDistanceTime((float) distance, time);
            }
        } else if (exercise.getPlanId() == 15) {
            pace = exercise.getPace();
        } else {
            pace = exercise.getRunPace();
        }

        RunningData data = new RunningData(exercise.getStartTime(), exercise.getRunningTime(), exercise.getDistance(),
                pace, exercise.getCalorie(), 0, mileUnit, exercise.getStepCount());
        // Plans above 1000 take the title from RundayUtil.getCourseName, race runs take the stored
        // course name, and other plans leave the title unset.
        if (isMarathonExercise() || exercise.getPlanId() > 1000) {
            if (exercise.getPlanId() > 1000) {
                data.setTitle(RundayUtil.getCourseName(context, exercise.getPlanId(), exercise.getCourseIndex()));
            } else {
                data.setTitle(exercise.getCourseName());
            }
        }

        // Step-up plans override both the title, combining plan name and exercise title, and the
        // pace chosen above with the stored pace.
        if (RundayUtil.isStepUpPlan(exercise.getPlanId())) {
            data.setTitle(RundayUtil.getPlanName(context, exercise) + " / " + RundayUtil.getExerciseTitle(context, exercise));
            data.setPace(exercise.getPace());
        }
        return data;
    }


    private LapTimeTask lapTimeTask;

    @Nullable
    private MapView mapView;
    private c_2 googleMap;
    @Nullable
    private i_2 routeLine = null;

    /**
     * Runs once from LapTimeTask.onPostExecute. setupMap needs the loaded locations to choose
     * between the route and the no-GPS panel, and setupRaceResult uses waitingDialog, which
     * setData creates only for race runs and which is touched only on that path.
     */
    private void setupResultViews() {
        setupHeader();
        setupMap();
        setupRecordResult();
        setupAskReport();
        setupAnalysisButton();
        setupTooltip();
        setupDiary();
        setupPersonalMarathon();
        setupRaceResult();
        setupPeldeDexView();
    }

    private ExerciseDairyView diaryView;
    private ScrollView scrollView;

    /**
     * Race and personal-marathon runs hide the diary and return before using exerciseDiary, which
     * restoreState leaves null for personal marathons.
     */
    private void setupDiary() {
        diaryView = findViewById(R.id.vExerciseDiary);

        if (isMarathonExercise() || isPersonalMarathon()) {
            diaryView.setVisibility(View.GONE);
            return;
        }

        diaryView.setDiaryListener(this);
        diaryView.setSelectShoes(exerciseDiary.getShoesId());
        diaryView.refreshShoesList();
    }

    /**
     * Prepares the map view and registers the ready callback that draws the route. inflateMarkers
     * runs before that callback is registered so the marker views exist whenever drawRouteOnMap
     * renders them.
     */
    private void setupMap() {
        MapsInitializer.a(this);

        View noGps;
        ViewGroup replaceMap;
        View touch;
        View record;

        mapView = findViewById(R.id.result_map);
        noGps = findViewById(R.id.rlResultReplaceMapNoGps);
        replaceMap = findViewById(R.id.vgResultReplaceMap);
        touch = findViewById(R.id.rlResultMapTouch);
        record = findViewById(R.id.llResultExModify);
        modifyText = findViewById(R.id.tvResultExModify);

        mapView.b(Bundle.EMPTY);
        inflateMarkers();

        mapView.a(new i5.d_2() {
            @Override
            public void a(c_2 map) {
                googleMap = map;

                googleMap.h().a(false);
                googleMap.h().b(false);
                googleMap.h().e(false);
                googleMap.j(false);
                // The call that follows runs only when fine location permission is granted;
                // without the grant it is skipped.
                if (ContextCompat.checkSelfPermission(ResultOutDoorActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    googleMap.k(false);
                }

                drawRouteOnMap();
            }
        });

        // Indoor runs show a replacement image instead of the map, with their own backgrounds for
        // EDM and step-up plans; step-up also hides the manual record edit button. Outdoor runs
        // with no locations show the no-GPS panel.
        if (indoor) {
            replaceMap.setVisibility(View.VISIBLE);
            if (RundayUtil.isEdmPlan(planId)) {
                replaceMap.setBackgroundResource(R.drawable.img_edm_result);
            } else if (RundayUtil.isStepUpPlan(planId)) {
                replaceMap.setBackground(ContextCompat.getDrawable(this, R.drawable.img_stepup_challenge_result));
                TextView challengeInfo = replaceMap.findViewById(R.id.tvResultReplaceMap);
                challengeInfo.setText("Step Up");
                record.setVisibility(View.GONE);
            }
        } else if (locations == null || locations.isEmpty()) {
            noGps.setVisibility(View.VISIBLE);
        }

        // Tapping the map opens ResultMapActivity with the exercise id and the average pace
        // computed while drawing, but only for outdoor runs that have locations.
        touch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (indoor) {
                    return;
                }

                if (locations != null && !locations.isEmpty()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", exerciseId);

                    Intent intent = new Intent(ResultOutDoorActivity.this, ResultMapActivity.class);
                    intent.putExtra("avgPace", avgPace);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIndoorRecordDialog();
            }
        });
    }

    /**
     * Hidden when there is no route (indoor or no locations) unless the plan is a step-up plan,
     * which keeps the analysis button even without a route.
     */
    private void setupAnalysisButton() {
        Button button = findViewById(R.id.btAnalysis);

        boolean noAnalysis = indoor || locations == null || locations.isEmpty();
        boolean isExports = RundayUtil.isStepUpPlan(planId);

        if (noAnalysis && !isExports) {
            button.setVisibility(View.GONE);
            return;
        }

        button.setOnClickListener(this::openAnalysis);
    }

    /**
     * SINGLE_TOP keeps repeated taps from stacking analysis screens when one is already on top.
     */
    private void openAnalysis(View view) {
        Intent intent = new Intent(getActivity(), AnalysisActivity.class);
        intent.putExtra("extra_exercise_id", exercise.getId());
        intent.putExtra("extra_avg_pace", exercise.getPace());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * For race runs shows the result panel and guide, shows waitingDialog (dismissed by the
     * network callbacks), and either fetches the stored finish directly when raceFinishSuccess is
     * set or posts the finish first through requestMarathonResult. Other runs hide both panels.
     */
    private void setupRaceResult() {
        raceMarathonResultView = findViewById(R.id.vMarathonRaceResult);

        ImageView certificateButton = findViewById(R.id.ivFloatingCertificate);
        LinearLayout guideLayout = findViewById(R.id.llMarathonGuide);

        if (isMarathonExercise()) {
            raceMarathonResultView.setVisibility(View.VISIBLE);
            guideLayout.setVisibility(View.VISIBLE);

            raceMarathonResultView.setButtonGroup(false);
            raceMarathonResultView.setMarathonViewListener(this);

            waitingDialog.showDialog();
            certificateButton.setVisibility(View.VISIBLE);
            certificateButton.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    onCertificateClick();
                }
            });

            // The floating certificate button is hidden while the scroll view is near its bottom.
            bindScrollListener(certificateButton);

            if (raceFinishSuccess) {
                loadRunnerFinish(appRaceFinish.getMarathonId(), appRaceFinish.getTargetId());
            } else {
                requestMarathonResult();
            }

        } else {
            raceMarathonResultView.setVisibility(View.GONE);
            guideLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Non-personal runs also clear the listener so rank and info clicks from the hidden view reach
     * nothing.
     */
    private void setupPersonalMarathon() {
        personalMarathonResultView = findViewById(R.id.vPersonalMarathonResult);
        if (isPersonalMarathon()) {
            personalMarathonResultView.setVisibility(View.VISIBLE);
            personalMarathonResultView.setEventListener(this);
            setupPersonalMarathonResult();
        } else {
            personalMarathonResultView.setVisibility(View.GONE);
            personalMarathonResultView.setEventListener(null);
        }
    }

    /**
     * The underlined link reports a record: race runs open the issue-report form, other outdoor
     * runs send the exercise report, and indoor runs hide the link. The race check comes first, so
     * an indoor race run still shows it.
     */
    private void setupAskReport() {
        TextView report = findViewById(R.id.tvAskRaceRecordReport);

        report.setVisibility(View.VISIBLE);
        report.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        if (isMarathonExercise()) {
            report.setOnClickListener(this::onRecordReportClick);
        } else if (!indoor) {
            report.setOnClickListener(this::onAskReportClick);
        } else {
            report.setVisibility(View.GONE);
        }

    }

    private void onRecordReportClick(View view) {
        showRecordReportDialog(exercise.getCourseIndex());
    }

    /**
     * After a report has been sent only the completion dialog is shown, preventing a second
     * report.
     */
    private void onAskReportClick(View view) {
        if (reportSent) {
            showReportCompleteDialog();
        } else {
            showReportDialog();
        }
    }

    private void setupRecordResult() {
        RecordResultView resultView = findViewById(R.id.vgRecordResult);
        resultView.setExercise(exercise);
    }

    public ToolTipView toolTipView;

    /**
     * Configures the pace tooltip. When the isTooltipEnalbe preference is true it returns before
     * choosing visibility, leaving the view as the layout sets it; otherwise a run without a route
     * hides it unless it is plan 18.
     */
    private void setupTooltip() {
        toolTipView = findViewById(R.id.vToolTip);
        toolTipView.setExercise(exercise);
        // Until replaced by openAnalysisTab below, clicks on the tooltip do nothing.
        toolTipView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {

            }
        });

        boolean isTooltipEnable = PrefUtil.getInstance(this)
                .getBoolean("setting_pref", getString(R.string.isTooltipEnalbe), false);
        if (isTooltipEnable) {
            return;
        }

        if (indoor || locations == null || locations.isEmpty()) {
            if (exercise.getPlanId() != 18) {
                toolTipView.setVisibility(View.GONE);
                return;
            }
        }

        toolTipView.setVisibility(View.VISIBLE);
        toolTipView.setOnClickListener(this::openAnalysisTab);
    }

    /**
     * Same as openAnalysis but opens tab index 1 of AnalysisActivity.
     */
    private void openAnalysisTab(View view) {
        Intent intent = new Intent(getActivity(), AnalysisActivity.class);
        intent.putExtra("extra_tab_index", 1);
        intent.putExtra("extra_exercise_id", exercise.getId());
        intent.putExtra("extra_avg_pace", exercise.getPace());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * exerciseSeconds is set by computeGrade and shown in the grade dialog; certEnable comes from
     * runnerFinish and only the value 1 lets onCertificateClick go on to the certificate or
     * failure dialog.
     */
    private int exerciseSeconds = 0, certEnable = 0;
    private GradeTableData gradeTableData;

    /**
     * Only plan 7 shows the grade dialog; it lists the grade table for the course, the run's time
     * in seconds formatted through TimeUtil.formatTime and the grade from computeGrade.
     */
    private void showGradeTableDialog(int courseIndex, int seconds, boolean ismale, GradeTableData table) {
        if (planId != 7) {
            return;
        }

        Dialog dlg = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dlg_test_grade_table, null);

        View ivClose = layout.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.dismissDialog(dlg);
            }
        });

        TextView tvTime = layout.findViewById(R.id.tvTime);
        TextView tvGradeTitle = layout.findViewById(R.id.tvGradeTitle);
        TextView tvGrade = layout.findViewById(R.id.tvGrade);
        TextView tvGradeTableTitle = layout.findViewById(R.id.tvGradeTableTitle);
        TextView tvInfo = layout.findViewById(R.id.tvInfo);

        RecyclerView rvGrade = layout.findViewById(R.id.rvGrade);
        rvGrade.setAdapter(new GradeTableAdapter(getContext(), courseIndex, table.getGrade(), table.getLimit()));

        tvTime.setText(TimeUtil.formatTime(seconds * 1000));
        tvGradeTitle.setText(TimeUtil.getLocalizedString(getContext(), table.getGradeTypeStringID()));
        tvGrade.setText(GradeTableData.getStrGrade(getContext(), courseTotal, grade));
        // The title's "{32}" token is replaced with one of two gender strings chosen by ismale.
        tvGradeTableTitle.setText(TimeUtil.getLocalizedString(getContext(), table.getTitleStringID()).replace("{32}",
                getString(ismale ? R.string.text_7042 : R.string.text_7043)));
        tvInfo.setText(TimeUtil.getLocalizedString(getContext(), table.getReferenceStringID()));

        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(layout);
        // Not cancelable, so back and outside taps leave it open and only ivClose dismisses it.
        dlg.setCancelable(false);
        dlg.show();
    }

    /**
     * Adds the competition title for race runs when the finish response has a competition, renders
     * the route image, then opens the gallery in record-share mode. For race runs a negative
     * target id is clamped to 1; 0 passes through unchanged.
     */
    private void shareRecord() {
        if (this.isMarathonExercise() && this.runnerFinish != null && this.runnerFinish.getCompetition() != null) {
            this.runningData.setCompetitionTitle(this.runnerFinish.getCompetition().getTitle(this.getContext(), this.pm));
        }
        saveRouteImage();
        int spinner_EventID;
        if (this.isMarathonExercise()) {
            spinner_EventID = this.exercise.getTargetId();
            if (spinner_EventID < 0) {
                spinner_EventID = 1;
            }
        } else {
            spinner_EventID = this.exercise.getTargetId();
        }
        Intent intent = new Intent(this.getActivity(), ImageGalleryActivity.class);
        intent.putExtra("extra_select_type", ImageGalleryActivity.ESelectType.RECORD_SHARE.ordinal());
        intent.putExtra("extra_running_data_obj", this.runningData);
        intent.putExtra("extra_plan_id", this.exercise.getPlanId());
        intent.putExtra("extra_course_id", this.exercise.getCourseIndex());
        intent.putExtra("extra_target_id", spinner_EventID);
        this.startActivity(intent);
    }

    /**
     * Builds fresh share data rather than reusing runningData, with pace from distance and time,
     * or 0 when the distance is 0, which avoids dividing by zero.
     */
    private void shareMarathonRecord() {
        double distance = exercise.getDistance() * 1000.0;
        long time = exercise.getRunningTime() / 1000L;
        double pace = distance > 0.0 ? CommonUtil.Pace.fromDistanceTime((float) distance, time) : 0.0;
        RunningData data = new RunningData(exercise.getStartTime(), exercise.getRunningTime(), exercise.getDistance(),
                pace, exercise.getCalorie(), 0, mileUnit, exercise.getStepCount());
        data.setTitle(exercise.getCourseName());
        if (runnerFinish != null && runnerFinish.getCompetition() != null) {
            data.setCompetitionTitle(runnerFinish.getCompetition().getTitle(getContext(), pm));
        }

        Intent intent = new Intent(getContext(), MarathonRecordShareActivity.class);
        intent.putExtra("extra_plan_id", exercise.getPlanId());
        intent.putExtra("extra_marathon_id", targetId);
        intent.putExtra("extra_sticker_running_data", data);
        startActivity(intent);
    }

    /**
     * Draws the route as white-style rounded strokes on a transparent bitmap the size of mapView,
     * one line per consecutive pair of points, then records the file path in runningData so the
     * share screen can overlay it.
     */
    private void saveRouteImage() {
        if (routePoints != null && routePoints.size() >= 2) {
            FileUtil.deleteFile(mapRouteImgPath+".png");
            Bitmap b = Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(b);

            Paint paint = new Paint();

            paint.setColor(ContextCompat.getColor(getContext(), R.color.color_ff));
            paint.setStrokeWidth(16);
            paint.setDither(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setAntiAlias(true);

            for (int i=0 ; i<routePoints.size()-1 ; i++) {
                LatLng currPoint = routePoints.get(i);
                LatLng nextPoint = routePoints.get(i+1);

                // toScreenPoint turns each LatLng into a Point on the map view so the bitmap lines
                // line up with the visible map.
                canvas.drawLine(toScreenPoint(currPoint).x, toScreenPoint(currPoint).y, toScreenPoint(nextPoint).x, toScreenPoint(nextPoint).y, paint);
            }

            FileUtil.saveBitmap(b, mapRouteImgPath);

            runningData.setHasRouteImage(true);
            runningData.setRouteImagePath(mapRouteImgPath+".png");
        }
    }

    private Point toScreenPoint(LatLng latLng) {
        return googleMap.g().a(latLng);
    }

    /**
     * Fills the title and start date and wires the cheer-up count. Non-race runs load the friend
     * cheer-up list now; race runs wait for loadRunnerFinish, which picks the list once visitMode
     * is known.
     */
    private void setupHeader() {
        TextView title = findViewById(R.id.result_header_title_tv);
        TextView subTitle = findViewById(R.id.result_header_title_tv2);
        View cheerUpGroup = findViewById(R.id.vResultLike);

        cheerUpCountText = cheerUpGroup.findViewById(R.id.tvExLikeCount);

        title.setText(RundayUtil.getExerciseTitle(this, exercise));
        subTitle.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(exercise.getStartTime()));
        cheerUpGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The marathon message list is used only for a race run in visitMode; every other
                // case shows the base list, and an empty list opens nothing.
                if (!isMarathonExercise() || !visitMode) {
                    if (baseCheerUpList == null || baseCheerUpList.size() <= 0) {
                        return;
                    }

                    FriendCheerUpAdapter adapter = new FriendCheerUpAdapter(getContext(), FriendCheerUpAdapter.CheerUpType.BASE);
                    adapter.setCheerUpList(baseCheerUpList);
                    showCheerUpFriends(adapter);
                    return;
                }

                if (marathonCheerUpList == null || marathonCheerUpList.size() <= 0) {
                    return;
                }

                FriendCheerUpAdapter adapter = new FriendCheerUpAdapter(getContext(), FriendCheerUpAdapter.CheerUpType.MARATHON);
                adapter.setMarathonCheerUpList(marathonCheerUpList);
                showCheerUpFriends(adapter);
            }
        });

        if (!isMarathonExercise()) {
            loadCheerUpList();
        }
    }

    /**
     * Dialog listing the given cheer-up adapter; the close icon is the only explicit way out
     * besides back.
     */
    private void showCheerUpFriends(FriendCheerUpAdapter adapter) {
        Dialog dlg = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dlg_ex_like_friends, null);

        View close = layout.findViewById(R.id.ivClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.dismissDialog(dlg);
            }
        });

        RecyclerView listView = layout.findViewById(R.id.rvExLikeFriends);
        listView.setAdapter(adapter);

        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(layout);
        dlg.show();
    }

    /**
     * Label on the indoor record edit button, switched to a different string after a manual edit
     * is applied.
     */
    private TextView modifyText;
    /**
     * Created in onCreate and cleared in onDestroy; uploadExerciseInfo returns without doing
     * anything when it is null.
     */
    @Nullable
    protected AccountHelper exerciseUploader;
    private TextView cheerUpCountText;
    private List<FriendCheerUpData> baseCheerUpList;
    private List<CheerUpObject> marathonCheerUpList;
    @Nullable
    private List<Location> locations;

    /**
     * Static pointer to the live screen, set in onCreate and cleared in onDestroy.
     */
    public static ResultOutDoorActivity instance;

    /**
     * Reads the launching extras through restoreState, then creates the waiting dialog and speech
     * player only for race runs, the only path that uses them.
     */
    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                restoreState(bundle);
            }
        }

        if (isMarathonExercise()) {
            waitingDialog = new WaitingDialog(getContext());
            initSpeechPlayer();
        }
    }

    /**
     * Stops any end-of-exercise voice playback, cancels the location load, tears down the map and
     * speech player and drops references to database rows.
     */
    @Override
    protected void onDestroy() {
        EndExerciseVoicePlayService playService = EndExerciseVoicePlayService.getInstance();
        if(playService != null) {
            playService.stopPlayback();

        }
        if (lapTimeTask != null) {
            lapTimeTask.cancel(true);
            lapTimeTask = null;
        }

        if (mapView != null) {
            routeLine = null;
            mapView.c();
            mapView = null;
        }

        if (speechPlayer != null) {
            speechPlayer.release();
            speechPlayer = null;
        }

        exercise = null;
        challengeExercise = null;
        exerciseDiary = null;
        shoes = null;
        personalMarathonTable = null;
        peldeDexTable = null;
        messageHandler = null;
        exerciseUploader = null;
        locations = null;
        saving = false;
        instance = null;

        super.onDestroy();
    }

    /**
     * Race runs cannot be deleted from this screen, so the delete item is hidden for them.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.result_menu, menu);

        MenuItem delete = menu.findItem(R.id.result_menu_delete);
        if(isMarathonExercise()) {
            delete.setVisible(false);
        }
        return true;
    }

    /**
     * CommonUtil.isClickAllowed throttles repeated taps. Home and OK both save and leave; outdoor
     * runs set backPressed first, the only difference from indoor. The method returns false in
     * every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!CommonUtil.isClickAllowed()) {
            return false;
        }

        switch (item.getItemId()) {
            case android.R.id.home:
            case R.id.result_menu_ok:
                if (indoor) {
                    saveAndFinish();
                } else {
                    backPressed = true;
                    saveAndFinish();
                }
                break;

            case R.id.result_menu_delete:
                showDeleteDialog();
                break;
            case R.id.record_menu_share:
                shareRecord();
                break;
        }

        return false;
    }

    /**
     * On confirmation the run and its related rows are deleted and the screen navigates as after a
     * normal save.
     */
    private void showDeleteDialog() {
        popupManager.createDialog(13,
                new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onNegative(AlertDialog dialog) {
                        super.onNegative(dialog);
                    }

                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                        deleteExercise();
                        navigateAfterResult(renew, restore, false);
                    }
                },
                new MaterialDialog.BackCallBack() {
                    @Override
                    public void doBackKeyClick() {
                    }
                }
        ).show();
    }

    private void initSpeechPlayer() {
        // The speech rate comes from settings, with 100 when unset.
        int speechRate = pm.getInt("setting_pref", getString(R.string.setting_speechRate), 100);
        speechPlayer = new TtsPlayer(getContext(), speechRate, null);
    }

    private void speak(String speechText) {
        if (speechPlayer != null) {
            speechPlayer.speak(speechText);
        }
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected int setLayout() {
        return R.layout.result_outdoor_act;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so it is already valid for any restoreState call made during
        // it.
        recreated = savedInstanceState != null;
        super.onCreate(savedInstanceState);

        setBackButton(true);
        setTitle(TimeUtil.getLocalizedString(this, 6655));
        instance = this;

        if(savedInstanceState != null) {
            restoreState(savedInstanceState);
        }

        // messageHandler is a field initialiser, so it already exists when the uploader receives
        // it.
        exerciseUploader = new AccountHelper(this, false);
        exerciseUploader.setHandler(messageHandler);

        loadLocationsAsync();
        // After the full-screen ad finishes, plan 7 runs get the grade dialog; the gender
        // preference falls back to user.isMale() when unset.
        showAdFullScreen(getString(R.string.facebook_ex_Interstitial_id), null, new AdListener() {
            @Override
            public void onAdFinished(Object ad) {
                if (planId == 7) {
                    boolean gender = pm.getBoolean("setting_pref", "plan_test_ismale", user.isMale());
                    showGradeTableDialog(courseData.getCourseTotal(), exerciseSeconds,
                            gender, gradeTableData);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.d();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsLogger.logScreen(this, "달리기결과(실외)");

        if (mapView != null) {
            mapView.e();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys match the names restoreState reads, so a recreated screen reloads the same exercise
        // and race state.
        super.onSaveInstanceState(outState);
        LogUtil.debug("onSaveInstanceState");
        outState.putInt("id", exerciseId);
        outState.putInt("courseId", courseId);
        outState.putInt("planId", planId);
        outState.putBoolean("renew", renew);
        outState.putBoolean("restore", restore);
        outState.putBoolean("autoEnd", autoEnd);
        outState.putInt("targetID", targetId);
        outState.putBoolean("marathonTimeOver", marathonTimeOver);
        outState.putInt("marathonStartType", marathonStartType);
        outState.putParcelable("appRaceFinish", appRaceFinish);
    }

    /**
     * Loads everything the screen needs for one exercise id: the exercise, its challenge record,
     * the personal-marathon row or the diary, the PeldeDex row, the shoes and the unit settings,
     * then updates completion, totals, grade and push time.
     */
    private void restoreState(Bundle bundle) {
        planId = bundle.getInt("planId");
        courseId = bundle.getInt("courseId");
        courseType = bundle.getInt("courseType");
        targetId = bundle.getInt("targetID");
        exerciseId = bundle.getInt("id");
        renew = bundle.getBoolean("renew");
        restore = bundle.getBoolean("restore");
        autoEnd = bundle.getBoolean("autoEnd");
        lastKm = bundle.getInt("defineDistance");

        marathonTimeOver = bundle.getBoolean("marathonTimeOver");
        appRaceFinish = bundle.getParcelable("appRaceFinish");
        marathonStartType = bundle.getInt("marathonStartType");
        raceFinishSuccess = bundle.getBoolean("extra_app_race_finish_success", false);

        LogUtil.debug("plan/course ID : " + planId + "/" + courseId);
        LogUtil.debug("renew/restore : " + renew + "/" + restore);

        exercise = dbManager.getExercise(exerciseId);
        challengeExercise = dbManager.getCourseTable(new ChallengeExercise(), planId, courseId);

        // Personal marathons use their own table and get no diary; every other run gets a diary
        // row, created and inserted on first view so diary callbacks can always update it.
        if (isPersonalMarathon()) {
            this.personalMarathonTable = dbManager.getObject(new PersonalMarathonTable(), exercise);
        } else {
            exerciseDiary = dbManager.getExerciseDiary(exerciseId);
            if (exerciseDiary == null) {
                exerciseDiary = new ExerciseDialy();
                exerciseDiary.setExerciseId(exerciseId);
                dbManager.addObject(exerciseDiary);
            }
        }

        if (isPeldeDex()) {
            this.peldeDexTable = dbManager.getObject(new PeldeDexTable(), exercise);
        }

        // A failed shoes lookup is reported to Crashlytics with the exercise serialised to JSON,
        // leaving shoes null so the run is credited to no shoes.
        try {
            shoes = ShoesUtil.getShoes(getContext(), exercise.getShoesId());
        } catch (Exception e) {
            FirebaseCrashlytics.a().c("exercise : " + JsonUtil.getGson().s(exercise));
            FirebaseCrashlytics.a().d(e);
        }

        people = new SerializedList<>();

        if (!isMarathonExercise()) {
            String distanceUnit = pm.getString("setting_pref", getString(R.string.setting_distance_unit), "0");
            mileUnit = distanceUnit.equals("1");

            String paceUnit = pm.getString("setting_pref", getString(R.string.setting_pace_unit), "0");
            paceMileUnit = paceUnit.equals("1");
        }

        // On failure indoor stays false and the exercise is reported to Crashlytics, so the screen
        // falls back to the outdoor layout.
        try {
            indoor = exercise.getExerciseType() == RunEnum.ExerciseType.INDOOR.getValue();
        } catch (Exception e) {
            FirebaseCrashlytics.a().c("exercise : " + JsonUtil.getGson().s(exercise));
            FirebaseCrashlytics.a().d(e);
        }

        // Must run before applyRunningTotals, which reads the completion flag to decide whether
        // runCount grows.
        updateNormalCompletion();

        // Skipped on recreation so totals are not added twice, and skipped for step-up plans,
        // whose runs deleteExercise also leaves out of the totals.
        if (!recreated && !RundayUtil.isStepUpPlan(exercise.getPlanId())) {
            applyRunningTotals();
        }

        courseTotal = this.courseData.getCourseTotal();
        if (planId == 7) {
            computeGrade(exercise.getRunningTime());
        }

        // Records the current time as the last push time and sets alarmEnd in the user
        // preferences.
        long t = System.currentTimeMillis();
        TimeUtil.updatePushTime(this, t, true);
        pm.putLong("user_pref", getString(R.string.user_push_time), t);
        pm.putBoolean("user_pref", "alarmEnd", true);
    }

    /**
     * First record for a challenge plan: the recent fields always take this run, and the best
     * fields are set only when the goal was reached. Plans with target type 4 are judged on time,
     * all others on distance.
     */
    protected void saveChallengeExercise() {
        ChallengeExercise challengeExerciseTable = new ChallengeExercise();
        challengeExerciseTable.setUser(user);
        challengeExerciseTable.setPlanId(planId);
        challengeExerciseTable.setCourseId(courseId);
        challengeExerciseTable.setRecentExUutc(exercise.getUUTC());
        challengeExerciseTable.setRecentExDate(exercise.getStartTime());
        challengeExerciseTable.setRecentExTime(exercise.getRunningTime());
        challengeExerciseTable.setRecentExDistance(exercise.getDistance());

        boolean reachedGoal = (JsonUtil.getPlanTargetType(planId) == 4) ? isTimeGoalReached(exercise.getRunningTime(), exercise.getGoalTime()) : isDistanceGoalReached(exercise.getDistance(), exercise.getGoalDistance());
        if (reachedGoal) {
            challengeExerciseTable.setBestExUutc(exercise.getUUTC());
            challengeExerciseTable.setBestExDate(exercise.getStartTime());
            challengeExerciseTable.setBestExTime(exercise.getRunningTime());
            challengeExerciseTable.setBestExDistance(exercise.getDistance());
        }

        dbManager.addObject(challengeExerciseTable);
    }

    /**
     * Adds this run's distance, calories and running time to the user's totals and counts the run
     * only if it completed normally, then credits the shoes with its distance. Example: totals of
     * 100 km and a 5 km run give 105 km.
     */
    public void applyRunningTotals() {
        ContentValue value = new ContentValue();
        value.put("totalDistance", this.user.getTotalDistance() + this.exercise.getDistance());
        value.put("totalCalorie", this.user.getTotalCalorie() + this.exercise.getCalorie());
        value.put("totalRunningtime", this.user.getTotalRunningtime() + this.exercise.getRunningTime());
        if (this.exercise.isNormalCompleteExercise()) {
            value.put("runCount", this.user.getRunCount() + 1);
        }
        this.dbManager.updateObject(this.user, this.user.getId(), value);
        this.swapShoes(null, this.shoes);
    }

    public String getAgeGroupText(int age) {
        // Bands: under 20, 20 to 29, 30 to 39, 40 to 49, and 50 or over; e.g. 35 selects the third
        // string.
        return age < 20 ? getString(R.string.text_5590) : (
                age < 30 ? getString(R.string.text_5591) : (
                        age < 40 ? getString(R.string.text_5592) : (
                                age < 50 ? getString(R.string.text_5593) : getString(R.string.text_5594)
                        )
                )
        );
    }

    /**
     * Always stores this run as the most recent. The best fields are replaced only when the goal
     * was reached and there is no best yet or this run beats it: time goals prefer a longer
     * distance and distance goals a shorter time. Example: a 5 km goal run in 25 min replaces a
     * stored best of 27 min.
     */
    protected void updateChallengeRecord() {
        ContentValue value = new ContentValue();
        value.put("recentExUutc", this.exercise.getUUTC());
        value.put("recentExDate", this.exercise.getStartTime());
        value.put("recentExTime", this.exercise.getRunningTime());
        value.put("recentExDistance", this.exercise.getDistance());
        boolean reachedGoal = JsonUtil.getPlanTargetType(this.planId) == 4
                ? (this.isTimeGoalReached(this.exercise.getRunningTime(), this.exercise.getGoalTime())
                        && (this.challengeExercise.getBestExUutc() == null || this.challengeExercise.getBestExUutc().isEmpty()
                        || this.exercise.getDistance() > this.challengeExercise.getBestExDistance()))
                : (this.isDistanceGoalReached(this.exercise.getDistance(), this.exercise.getGoalDistance())
                        && (this.challengeExercise.getBestExUutc() == null || this.challengeExercise.getBestExUutc().isEmpty()
                        || this.exercise.getRunningTime() < this.challengeExercise.getBestExTime()));
        if (reachedGoal) {
            value.put("bestExUutc", this.exercise.getUUTC());
            value.put("bestExDate", this.exercise.getStartTime());
            value.put("bestExTime", this.exercise.getRunningTime());
            value.put("bestExDistance", this.exercise.getDistance());
        }

        this.dbManager.updateObject(this.challengeExercise, this.challengeExercise.getId(), value);
    }

    /**
     * Same path as the home and OK menu items, so back always saves before leaving.
     */
    @Override
    public void onBackPressed() {
        if (this.indoor) {
            this.saveAndFinish();
        } else {
            this.backPressed = true;
            this.saveAndFinish();
        }

    }

    /**
     * Stores the challenge record (insert on first run, update afterwards), then for normally
     * completed runs of plans 1, 19 and 2 asks the uploader to schedule the next course with 24,
     * 24 and 6 respectively.
     */
    public void finishExercise() {
        if (this.isChallengePlan()) {
            if (this.challengeExercise == null) {
                this.saveChallengeExercise();
            } else {
                this.updateChallengeRecord();
            }
        }

        if (this.exercise.isNormalCompleteExercise()) {
            if (this.planId == 1) {
                this.exerciseUploader.scheduleNextCourse(this.courseId + 1, 24, this.planId);
            } else if (this.planId == 19) {
                this.exerciseUploader.scheduleNextCourse(this.courseId + 1, 24, this.planId);
            } else if (this.planId == 2) {
                this.exerciseUploader.scheduleNextCourse(this.courseId + 1, 6, this.planId);
            }
        }

        LanguageUtil.exerciseTag = "";
    }

    /**
     * No shoes clears the link with id 0 and an empty uutc; the row update reuses exerciseId
     * rather than the table's own id.
     */
    protected void bindShoesToExercise(Exercise table, Shoes shoes) {
        if (shoes == null) {
            table.setShoesId(0L);
            table.setShoesUutc("");
        } else {
            table.setShoesId(shoes.getShoesId());
            table.setShoesUutc(shoes.getUutc());
        }

        ContentValue value = new ContentValue();
        value.put("shoesId", table.getShoesId());
        value.put("shoesUutc", table.getShoesUutc());
        this.dbManager.updateObject(table, this.exerciseId, value);
    }

    /**
     * Target types 4 and 5 keep a challenge record; type 4 is the one judged on time elsewhere in
     * this screen.
     */
    private boolean isChallengePlan() {
        return JsonUtil.getPlanTargetType(this.planId) == 4 || JsonUtil.getPlanTargetType(this.planId) == 5;
    }

    /**
     * Inclusive comparison, so a run exactly at the goal counts as reached.
     */
    private boolean isDistanceGoalReached(double accDistance, double goalDistance) {
        LogUtil.debug("####accDistance :  " + accDistance + ", goalTime : " + goalDistance);
        return accDistance >= goalDistance;
    }

    private boolean isTimeGoalReached(long accTime, long goalTime) {
        LogUtil.debug("####accTime :  " + accTime + ", goalTime : " + goalTime);
        return accTime >= goalTime;
    }

    /**
     * Moves this run's distance from oldShoes to newShoes in the database, updates newShoes in
     * memory and makes it the current shoes, then rebinds the exercise and the user's current
     * shoes. Passing null for either side only adds or only subtracts, as applyRunningTotals and
     * deleteExercise do.
     */
    protected void swapShoes(Shoes oldShoes, Shoes newShoes) {
        if (oldShoes != null) {
            ContentValue value = new ContentValue();
            value.put("trainingDistance", oldShoes.getTrainingDistance() - this.exercise.getDistance());
            this.dbManager.updateObject(oldShoes, oldShoes.getId(), value);
        }

        if (newShoes != null) {
            ContentValue newValue = new ContentValue();
            newValue.put("trainingDistance", newShoes.getTrainingDistance() + this.exercise.getDistance());
            this.dbManager.updateObject(newShoes, newShoes.getId(), newValue);
            newShoes.setTrainingDistance(newShoes.getTrainingDistance() + this.exercise.getDistance());
            this.shoes = newShoes;
        }

        this.bindShoesToExercise(this.exercise, this.shoes);
        this.updateShoesTrainingFromUser(this.shoes);
    }

    /**
     * Writes the shoes' row id (getId, not getShoesId) to the user's use_shoes_id, or 0 when there
     * are no shoes.
     */
    private void updateShoesTrainingFromUser(Shoes shoes) {
        ContentValue userValues = new ContentValue();
        userValues.put("use_shoes_id", shoes == null ? 0 : shoes.getId());
        this.dbManager.updateObject(this.user, this.user.getId(), userValues);
    }

    /**
     * Indoor runs may need up to two confirmations; each dialog resets saving and calls back in
     * with its flag set, so the second pass skips that gate. Outdoor runs save directly.
     */
    private void saveAndFinish() {
        LogUtil.log("save " + saving);

        if (saving) {
            return;
        }
        saving = true;

        if (indoor) {
            if (isChallengePlan() && !personalConfirmed) {
                showSaveConfirmDialog();
                return;
            }

            if (this.planId != 18 && !confirmed) {
                showConfirmSaveDialog();
                return;
            }
        }

        finishExercise();
        uploadExerciseInfo();
    }

    /**
     * Handles messages from the uploader; what 7 leads to the same navigation as a failed upload.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // what 5 carries a server result code in arg1
            switch (msg.what) {
                case 5:
                    if (msg.arg1 == 10421) {
                        showInvalidLoginDialog();

                    } else if (msg.arg1 == 12202) {
                        showOutingDialog();

                    } else if (msg.arg1 == 10459) {
                        showNotExitDialog();

                    } else if (msg.arg1 == 12401) {
                        showUpdateDialog();
                    }
                    break;

                case 7:
                    navigateAfterResult(renew, restore, false);
                    break;
            }

            return true;
        }
    });

    /**
     * Marks the main screen for refresh and decides where to go. With restart or restore the user
     * goes to the PeldeDex result or MainAct; otherwise race runs may set the marathon start
     * fragment and PeldeDex runs open their result when an id exists.
     */
    public void navigateAfterResult(boolean restart, boolean restore, boolean isRetry) {
        PrefUtil.getInstance(this).setNeedRefresh(true);

        if (isRetry) {
            PrefUtil.getInstance(this).setStartFragment("record_frag");
        }

        if (restart || restore) {

            if (isPeldeDex() && peldeDexId > 0) {
                openPeldeDexResult(peldeDexId);

            } else {
                startActivity(new Intent(this, MainAct.class));
            }
            finish();

        } else {
            if (planId == 42) {
                // The marathon fragment is chosen only when the stored entry type is RACE_INFO,
                // which is also the default when unset.
                if(pm.getInt("app_pref", context.getString(R.string.app_marathon_in_type), RaceEnum.MarathonInType.RACE_INFO.ordinal()) == RaceEnum.MarathonInType.RACE_INFO.ordinal()) {
                    PrefUtil.getInstance(this).setStartFragment("marathon_frag");
                }

            } else if (isPeldeDex()) {
                // peldeDexId stays 0 until an upload response supplies one, so without it no
                // result screen opens.
                if (peldeDexId > 0) {
                    openPeldeDexResult(peldeDexId);
                }
            }

            finish();
        }

        // Runs after finish(); an activity can still start another while finishing, so completed
        // race runs end up on the share screen.
        if (isMarathonExercise() && toRaceResult(raceResult) == MarathonEnum.RaceResult.COMPLETE) {
            shareMarathonRecord();
        }
    }

    /**
     * Distinguishes the first failure, which gets showFirstFailDialog, from later ones, which get
     * showRetryFailDialog.
     */
    private boolean firstAttempt = true;

    private void showFirstFailDialog() {
        Dialog failDialog = popupManager.createDialog(1153,
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                        requestMarathonResult();
                    }
                });
        // Clearing the key listener drops any listener createDialog attached, and the positive
        // button retries the request.
        failDialog.setOnKeyListener(null);
        failDialog.show();
    }

    private void showRetryFailDialog() {
        popupManager.createDialog(1154,
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(AlertDialog dialog) {
                        super.onNegative(dialog);
                    }

                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                        requestMarathonResult();
                    }
                },

                new MaterialDialog.BackCallBack() {
                    @Override
                    public void doBackKeyClick() {

                    }
                }
        ).show();
    }

    /**
     * Posts the stored finish payload to the marathon server. A network failure dismisses the
     * waiting dialog and shows the first or retry failure dialog; a success with result 30000
     * loads the runner finish, while other results only dismiss the waiting dialog.
     */
    private void requestMarathonResult() {
        MarathonApiClient.getInstance(getContext())
                .sendRaceFinish(user.getUid(), user.getAccessToken(), user.getLSeq(),
                        appRaceFinish.getMarathonId(), appRaceFinish.getTargetId(), appRaceFinish.getStartTime(),
                        appRaceFinish.getEndTime(), appRaceFinish.getRunningTime(), appRaceFinish.getDistance(),
                        appRaceFinish.getPace(), appRaceFinish.getCalorie(), appRaceFinish.getStepCount(),
                        appRaceFinish.getRouteData(), new fh.d_2<BaseResponse>() {
                    @Override
                    public void a(@NonNull fh.b_2<BaseResponse> call, @NonNull Throwable t) {
                        waitingDialog.dismissDialog();
                        if (firstAttempt) {
                            firstAttempt = false;
                            showFirstFailDialog();
                        } else {
                            showRetryFailDialog();
                        }
                    }

                    @Override
                    public void b(@NonNull fh.b_2<BaseResponse> call, @NonNull u_2<BaseResponse> apiResponse) {
                        waitingDialog.dismissDialog();
                        if (apiResponse.e() && apiResponse.a().Result == 30000) {
                            loadRunnerFinish(appRaceFinish.getMarathonId(), appRaceFinish.getTargetId());
                        }
                    }
                });
    }

    /**
     * Waits for the end-of-exercise voice: every 1000 ms it rechecks and retries while that
     * service still has a speech player, gives up if the service has no instance, and otherwise
     * starts the rank announcement. Gender 1 selects male and any other value female, and "2020"
     * in the name is replaced with a spelled-out form for speech.
     */
    private void playMarathonTts(int rank, int genderRank, int gender, String playerName) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EndExerciseVoicePlayService playService = EndExerciseVoicePlayService.getInstance();
                if (playService == null) {
                    return;
                }

                if(playService.getSpeechPlayer() == null) {
                    RaceEnum.GenderType genderType = gender == 1 ? RaceEnum.GenderType.MALE : RaceEnum.GenderType.FEMALE;
                    MarathonTtsData ttsData = new MarathonTtsData();
                    ttsData.setRank(rank);
                    ttsData.setGenderRank(genderRank);
                    ttsData.setGender(genderType);
                    ttsData.setName(playerName.replace("2020", "이공 이공"));
                    startMarathonTts(ttsData);
                } else {
                    playMarathonTts(rank, genderRank, gender, playerName);
                }
            }
        }, 1000);
    }

    /**
     * Loads the marathon script file, routes each produced script line to speak and plays entry
     * 7022 with the rank data.
     */
    private void startMarathonTts(MarathonTtsData ttsData) {
        TtsManager.getInstance(getContext())
                .setJsonFile(MarathonRunningActivity.MARATHON_TTS_JSON_FILE_NAME)
                .setListener(script -> speak(script))
                .play(7022, ttsData);
    }

    /**
     * Vibrates for one second and plays the finish sound; SoundPool.play must wait until loading
     * completes, so it is called from the load listener.
     */
    private void playFinishVoice() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(1000);

        SoundPool pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        pool.load(this, R.raw.kor_0001, 1);
        pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                soundPool.play(i, 1f, 1f, 0, 0, 1f);
            }
        });

        if (marathonTimeOver) {
            popupManager.createDialog(1097).show();
        }
    }

    /**
     * Reverses applyRunningTotals for non-step-up runs using a freshly read user, deletes section
     * rows, takes the run's distance back from its shoes, then deletes the PeldeDex,
     * personal-marathon and diary rows before the exercise itself.
     */
    private void deleteExercise() {
        if (exercise == null) {
            return;
        }

        if (!RundayUtil.isStepUpPlan(exercise.getPlanId())) {
            user = getUser();

            ContentValue userValue = new ContentValue();
            userValue.put("totalDistance", user.getTotalDistance() - exercise.getDistance());
            userValue.put("totalCalorie", user.getTotalCalorie() - exercise.getCalorie());
            userValue.put("totalRunningtime", user.getTotalRunningtime() - exercise.getRunningTime());

            if (exercise.isNormalCompleteExercise()) {
                userValue.put("runCount", user.getRunCount() - 1);
            }

            dbManager.updateObject(user, user.getId(), userValue);
        }

        List<SectionExercise> list = dbManager.getAllOSectionExercise(exerciseId);
        if (list != null && !list.isEmpty()) {
            for (SectionExercise each : list) {
                dbManager.deleteObject(each, each.getId());
            }
        }
        swapShoes(shoes, null);
        dbManager.deleteObject(new PeldeDexTable(), exercise);
        dbManager.deleteObject(new PersonalMarathonTable(), exercise);
        dbManager.deleteExerciseDialy(exercise.getId());
        dbManager.deleteObject(exercise, exercise.getId());
    }

    /**
     * Every button and back reset saving; the positive button also sets confirmed and re-enters
     * saveAndFinish, which then passes this gate.
     */
    private void showConfirmSaveDialog() {
        popupManager.createDialog(32,
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(AlertDialog dialog) {
                        super.onNegative(dialog);
                        saving = false;
                    }

                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                        saving = false;
                        confirmed = true;
                        saveAndFinish();
                    }
                },
                new MaterialDialog.BackCallBack() {
                    @Override
                    public void doBackKeyClick() {
                        saving = false;
                    }
                }
        ).show();
    }

    /**
     * Same pattern as showConfirmSaveDialog, but the positive button sets personalConfirmed for
     * indoor challenge plans.
     */
    private void showSaveConfirmDialog() {
        popupManager.createDialog(1014,
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(AlertDialog dialog) {
                        super.onNegative(dialog);
                        saving = false;
                    }

                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                        saving = false;
                        personalConfirmed = true;
                        saveAndFinish();
                    }
                },
                new MaterialDialog.BackCallBack() {
                    @Override
                    public void doBackKeyClick() {
                        saving = false;
                    }
                }
        ).show();
    }

    /**
     * Only verified accounts upload: the request is serialised to JSON, encrypted with the key
     * stored in settings and the user's LSeq, and sent. Failures navigate on; a success stores the
     * returned training UID in both UID columns, keeps the PeldeDex id for navigation and clears
     * the upload-required flag.
     */
    public void uploadExerciseInfo() {
        if (exerciseUploader == null) {
            return;
        }

        if (exerciseUploader.isEmailVerified()) {
            String buildString = JsonUtil.getGson().s(exerciseUploader.buildRequest(new ExerciseInfoUpLoadRequest(), exercise, backPressed));

            ResKeyGet resKeyGet = JsonUtil.getGson().i(PrefUtil.getInstance(this).getRawString("setting_pref", getString(R.string.res_key_get), ""), ResKeyGet.class);

            EncryptionRequest encryption = new EncryptionRequest(this,
                    user.getEmailAdress(),
                    CommonUtil.Encryption.encrypt(resKeyGet, user.getLSeq(), buildString)
            );

            ApiClient.getInstance(this).uploadExerciseInfo(encryption, new fh.d_2<ExerciseInfoUpLoadResponse>() {
                @Override
                public void a(@NonNull fh.b_2<ExerciseInfoUpLoadResponse> call, @NonNull Throwable t) {
                    LogUtil.log(t.getMessage());
                    navigateAfterResult(renew, restore, false);
                }

                @Override
                public void b(@NonNull fh.b_2<ExerciseInfoUpLoadResponse> call, @NonNull u_2<ExerciseInfoUpLoadResponse> resp) {
                    if (resp.a().isSuccess()) {
                        long trainingUID = resp.a().getTrainingUID();
                        peldeDexId = resp.a().getPeldeDexID();
                        if (null != exercise) {
                            ContentValue cv = new ContentValue();
                            cv.put("trainingUID", trainingUID);
                            cv.put("grantTrainingUID", trainingUID);
                            dbManager.updateObject(exercise, exercise.getId(), cv);
                            LogUtil.debug("upload/insert UID : " + trainingUID);
                        }
                        exerciseUploader.setUploadRequired(false);
                    } else {
                        // Result 10421 also switches the app's login type to INVALID_MODE before
                        // navigating.
                        if (resp.a().Result == 10421) {
                            mAppData.setLoginType(BaseActivity.LOGIN_TYPE.INVALID_MODE);
                        }
                        navigateAfterResult(renew, restore, false);
                    }
                }
            }, true);

        } else {
            LogUtil.log("이메일 미인증");
            navigateAfterResult(renew, restore, false);
        }
    }

    /**
     * Fetches friend cheer-ups for this run's granted training UID and shows their count; a
     * network failure shows the not-connected dialog.
     */
    private void loadCheerUpList() {
        GetAllCheerUpListRequest request = new GetAllCheerUpListRequest(getActivity(), user.getLSeq(), user.getAccessToken(), exercise.getGrantTrainingUID());
        ApiClient.getInstance(getActivity()).getAllCheerUpList(request, new fh.d_2<GetAllCheerUpListResponse>() {
            @Override
            public void a(@NonNull fh.b_2<GetAllCheerUpListResponse> call, @NonNull Throwable t) {
                notConnectDialog();
            }

            @Override
            public void b(@NonNull fh.b_2<GetAllCheerUpListResponse> call, @NonNull u_2<GetAllCheerUpListResponse> resp) {
                if (resp.a().isSuccess()) {
                    baseCheerUpList = resp.a().cheerUpList;
                    if (baseCheerUpList != null) {
                        cheerUpCountText.setText(String.valueOf(baseCheerUpList.size()));
                    }
                }
            }
        });
    }

    /**
     * The competition id passed here is the exercise's course index; failures are ignored and the
     * count stays unchanged.
     */
    private void loadCheerUpMessages(int competitionId) {
        MarathonApiClient.getInstance(getContext())
                .getCheerUpMessages(user.getUid(), user.getAccessToken(), user.getLSeq(), competitionId, new fh.d_2<ResCheerUpMsgList>() {
            @Override
            public void b(@NonNull fh.b_2<ResCheerUpMsgList> call, @NonNull u_2<ResCheerUpMsgList> resp) {
                if (resp.e()) {
                    ResCheerUpMsgList body = resp.a();
                    if (body.Result == 30000) {
                        marathonCheerUpList = body.getMsgList();
                        if (marathonCheerUpList != null) {
                            cheerUpCountText.setText(String.valueOf(marathonCheerUpList.size()));
                        }
                    }
                }
            }

            @Override
            public void a(@NonNull fh.b_2<ResCheerUpMsgList> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Builds and encrypts the report request the same way as the upload; any response, successful
     * or not, marks the report as sent and shows the send-complete popup.
     */
    public void reportExerciseInfo() {
        String buildString = JsonUtil.getGson().s(exerciseUploader.buildRequest(new ExerciseInfoReportRequest(), exercise, backPressed));
        ResKeyGet resKeyGet = JsonUtil.getGson().i(PrefUtil.getInstance(this).getRawString("setting_pref", getString(R.string.res_key_get), ""), ResKeyGet.class);

        EncryptionRequest encryption = new EncryptionRequest(this,
                user.getEmailAdress(),
                CommonUtil.Encryption.encrypt(resKeyGet, user.getLSeq(), buildString)
        );

        ApiClient.getInstance(this).reportExerciseInfo(encryption, new fh.d_2<ExerciseInfoReportResponse>() {
            @Override
            public void a(@NonNull fh.b_2<ExerciseInfoReportResponse> call, @NonNull Throwable t) {
                notConnectDialog();
            }
            @Override
            public void b(@NonNull fh.b_2<ExerciseInfoReportResponse> call, @NonNull u_2<ExerciseInfoReportResponse> resp) {
                reportSent = true;
                popupManager.showSendComplete(getContext(), null, 1000);
            }
        });
    }

    private void showReportDialog() {
        popupManager.createDialog(1177,
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                        reportExerciseInfo();
                    }
                }
        ).show();
    }

    private void showReportCompleteDialog() {
        popupManager.createDialog(1178).show();
    }

    private void loadLocationsAsync() {
        lapTimeTask = new LapTimeTask();
        lapTimeTask.execute();
    }

    /**
     * Removes any earlier listener before adding a new one so repeated setup does not stack
     * listeners. The certificate button hides once the content bottom is within 40 px of the
     * visible bottom; e.g. content 2000 px tall, view 1200 px, scrolled 770 px gives 2000 <= 2010,
     * so it hides.
     */
    private void bindScrollListener(View certButton) {
        scrollView = findViewById(R.id.svRecord);

        if (this.scrollListener != null) {
            scrollView.getViewTreeObserver().removeOnScrollChangedListener(this.scrollListener);
        }

        this.scrollListener = new ViewTreeObserver.OnScrollChangedListener(){
            @Override
            public void onScrollChanged() {
                if (scrollView.getChildAt(0).getBottom()
                        <= (scrollView.getHeight() + scrollView.getScrollY() + 40)) {
                    certButton.setVisibility(View.GONE);
                } else {
                    certButton.setVisibility(View.VISIBLE);
                }
            }
        };

        this.scrollView.getViewTreeObserver().addOnScrollChangedListener(this.scrollListener);
    }
    private ViewTreeObserver.OnScrollChangedListener scrollListener;

    /**
     * The certificate opens only when the server allowed it and the race completed; an allowed but
     * failed race shows the failure dialog, and anything else the notice.
     */
    @Override
    public void onCertificateClick() {

        if(certEnable == 1) {
            if (toRaceResult(raceResult) == MarathonEnum.RaceResult.COMPLETE) {
                openCertificate(exercise.getTargetId(), exercise.getCourseIndex());
            } else {
                showMarathonFailDialog();
            }
        } else {
            showMarathonNotice();
        }
    }

    private String raceRuleUrl;

    /**
     * raceRuleUrl is set only by a successful finish response, so before that the rule screen
     * receives null.
     */
    private void openRaceRule(int competitionId) {
        Intent intent = new Intent(getContext(), RaceRuleActivity.class);
        intent.putExtra("extra_race_rule_url", raceRuleUrl);
        intent.putExtra("extra_marathon_competition_id", competitionId);
        startActivity(intent);
    }

    private void openCertificate(int marathonId, int competitionId) {
        Intent intent = new Intent(getContext(), MarathonCertificateActivity.class);
        intent.putExtra("extra_marathon_id", marathonId);
        intent.putExtra("extra_competition_id", competitionId);
        startActivity(intent);
    }

    private void showMarathonFailDialog() {
        popupManager.createDialog(1096).show();
    }

    private void showMarathonNotice() {
        popupManager.createDialog(1165).show();
    }

    /**
     * The submit callback receives the reason and email typed into the form and forwards them with
     * the course index.
     */
    private void showRecordReportDialog(int courseIndex) {
        ReportDialog reportDialog = new ReportDialog(getContext(), R.layout.dlg_marathon_record_report, user.getEmailAdress());
        final AlertDialog dialog = reportDialog.show();

        reportDialog.setCallback(new ReportDialog.ReportCallback() {
            @Override
            public void onSubmit(String reason, String email) {
                submitRecordReport(courseIndex, reason, email, dialog);
            }
        });
    }

    /**
     * Sends the device model, SDK level and app version with the report; the form is dismissed
     * only on a result of 30000, so after a failure it stays open for another try.
     */
    private void submitRecordReport(int courseIndex, String reason, String email, AlertDialog dialog) {
        String device = Build.MODEL;
        String os = "" + Build.VERSION.SDK_INT;
        String version = "2.27.4.4";

        MarathonApiClient.getInstance(getContext())
                .sendIssueReport(user.getUid(),
                        user.getAccessToken(),
                        user.getLSeq(),
                        courseIndex,
                        MarathonEnum.RaceIssueReport.Record.getValue(),
                        email,
                        reason,
                        device,
                        os,
                        version,
                        new fh.d_2<BaseResponse>() {
                            @Override
                            public void a(@NonNull fh.b_2<BaseResponse> call, @NonNull Throwable throwable) {

                            }

                            @Override
                            public void b(@NonNull fh.b_2<BaseResponse> call, @NonNull u_2<BaseResponse> apiResponse) {
                                if(apiResponse.e() && apiResponse.a().Result == 30000) {
                                    CommonUtil.dismissDialog(dialog);
                                    showReportCompleteToast();
                                }
                            }
                        });
    }

    /**
     * Non-cancelable confirmation that closes itself after 1000 ms.
     */
    private void showReportCompleteToast() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dlg_report_complete, null,false);
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(view).setCancelable(false).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtil.dismissDialog(dialog);
            }
        },1000);
    }

    /**
     * Turns the stored runner list into rank items: bot index -1 is the user with their own photo
     * and nickname, any other index is looked up in MarathonData. The rank screen is started with
     * request code 9013.
     */
    @Override
    public void onRankClick() {
        ArrayList<RaceRunnerData> runnerList = personalMarathonTable.getRunnerList();

        MarathonData marathonData = new MarathonData(getContext());
        ArrayList<RunnerListItem> listItems = new ArrayList<>();

        for (RaceRunnerData each : runnerList) {
            Runner runner;

            if (each.getBotIndex() == -1) {
                listItems.add(new RunnerListItem(each.getBotIndex(), each.getPace(), user.getProfilePhotoUrl(), user.getNickName()));

            } else {
                runner = marathonData.getRunner(each.getBotIndex());
                listItems.add(new RunnerListItem(each.getBotIndex(), each.getPace(), runner.getProfile_Img(), TimeUtil.getLocalizedString(getContext(), runner.getString_ID_Name())));
            }
        }

        startActivityForResult(PersonalMarathonRankActivity.newIntent(getActivity(), listItems), 9013);
    }

    @Override
    public void onResultInfoClick() {
        openRaceRule(exercise.getCourseIndex());
    }

    private void setupPeldeDexView() {
        LinearLayout peldeDexView = findViewById(R.id.llPeldeDex);
        this.peldeDexResultView = findViewById(R.id.vPeldeDexResultView);

        if (isPeldeDex()) {
            peldeDexView.setVisibility(View.VISIBLE);
            setupPeldeDexResult();
        } else {
            peldeDexView.setVisibility(View.GONE);
        }

    }

    /**
     * Stored completion 1 means complete; the view also gets the target time and pace.
     */
    private void setupPeldeDexResult() {
        boolean complete = peldeDexTable.getPeldeDexComplete() == 1;
        peldeDexResultView.setResult(complete, peldeDexTable.getTargetTime(),
                peldeDexTable.getTargetPace());
    }
    private void openPeldeDexResult(int peldeDexId) {
        Intent intent = new Intent(getContext(), PeldeDexResultActivity.class);
        intent.putExtra("extra_smart_training_id", peldeDexId);
        startActivity(intent);
    }

    /**
     * Completed runs plot pace and rank samples spaced evenly over the goal distance; the spacing
     * is rounded to two decimals. Example: a 10 km goal with four samples gives 2.5, so points sit
     * at 2.5, 5, 7.5 and 10. Disqualified runs show only the result and time.
     */
    private void setupPersonalMarathonResult() {
        RunEnum.PersonalMarathonResult raceResult;

        if (exercise.isNormalCompleteExercise()) {
            raceResult = RunEnum.PersonalMarathonResult.COMPLETE;

            double[] paceList = personalMarathonTable.getMyPaceList();

            ArrayList<ChartEntry> series = new ArrayList<>();
            double unit = CommonUtil.round(exercise.getGoalDistance() / paceList.length, 2);

            for (int i = 0; i < paceList.length; i++) {
                series.add(new ChartEntry((float) unit * (i + 1), (float) paceList[i]));
            }

            int[] rankList = personalMarathonTable.getMyRankList();

            ArrayList<ChartEntry> series2 = new ArrayList<>();
            double unit2 = CommonUtil.round(exercise.getGoalDistance() / rankList.length, 2);
            for (int i = 0; i < rankList.length; i++) {
                series2.add(new ChartEntry((float) unit2 * (i + 1), rankList[i]));
            }

            personalMarathonResultView.setPaceResult(raceResult, personalMarathonTable.getTargetPace(),
                    exercise.getPace(), series);

            personalMarathonResultView.setRankResult(raceResult, personalMarathonTable.getRaceDifficulty(),
                    personalMarathonTable.getMyRank(), personalMarathonTable.getRunnerList().size(), series2);

        } else {
            raceResult = RunEnum.PersonalMarathonResult.DISQUALIFICATION;
        }

        personalMarathonResultView.setRaceResult(raceResult);

        personalMarathonResultView.setTimeResult(raceResult, exercise.getStartTime(), exercise.getEndTime());
    }

    /**
     * A null exercise throws inside the try, so the method answers false instead of crashing.
     */
    private boolean isMarathonExercise() {
        boolean result = false;
        try {
            result = exercise.getPlanId() == 42;
        } catch (Exception ignored) {}

        return result;
    }

    /**
     * Plan 16 or any course RundayUtil classes as a personal marathon; a null exercise is not one.
     */
    private boolean isPersonalMarathon() {
        if (exercise == null) {
            return false;
        }

        return exercise.getPlanId() == 16 ||
                RundayUtil.isPersonalMarathonCourse(context, exercise.getPlanId(), exercise.getCourseIndex());
    }

    private boolean isPeldeDex() {
        if (exercise == null) {
            return false;
        }

        return exercise.getPlanId() == 17;
    }

    /**
     * Fetches the race outcome and fills the race panel: result, profile, times, and for completed
     * races the spoken rank and the rank graph. A NONE result triggers the failure dialogs so the
     * user can repost the finish, and any other result plays the finish sound. A network failure
     * only dismisses the waiting dialog.
     */
    private void loadRunnerFinish(int marathonId, int targetId) {
        MarathonApiClient.getInstance(this.getContext()).getRunnerFinish(this.user.getUid(), this.user.getAccessToken(), this.user.getLSeq(), marathonId, targetId, new fh.d_2<ResRunnerFinish>(){

            @Override
            public void b(@NonNull fh.b_2<ResRunnerFinish> call, @NonNull u_2<ResRunnerFinish> apiResponse) {
                waitingDialog.dismissDialog();
                if (apiResponse.e()) {
                    runnerFinish = apiResponse.a();
                    if (runnerFinish.Result == 30000) {
                        raceResult = runnerFinish.getRaceResult();
                        certEnable = runnerFinish.getCertEnable();
                        // The notice path from the response is appended to a fixed base address to
                        // form the race rule page.
                        raceRuleUrl = "https://health-marathon.example:4010" + runnerFinish.getNoticeUrl();
                        PlayerProfileInfoObject profileInfo = runnerFinish.getProfileInfo();
                        boolean reachGoal = runnerFinish.getFinishedRace() == 1;
                        raceMarathonResultView.showRaceResult(ResultOutDoorActivity.this.toRaceResult(raceResult), reachGoal);

                        String gender = getString(profileInfo.getGender() == 1 ? R.string.text_5597 : R.string.text_5598);
                        String age = getAgeGroupText(profileInfo.getAgeGroup());

                        raceMarathonResultView.setProfile(user.getProfilePhotoUrl(), user.getNickName(), profileInfo.getJoinNumber(), gender, age, profileInfo.getLocation());


                        MarathonTimeInfoObject timeInfo = runnerFinish.getTimeInfo();
                        raceMarathonResultView.setTimeInfo(runnerFinish.getStartType(), timeInfo.getMarathonTime(), timeInfo.getStartTime(), timeInfo.getEndTime());

                        if (toRaceResult(raceResult) == MarathonEnum.RaceResult.COMPLETE) {
                            MarathonRankInfoObject rankInfo = runnerFinish.getRankInfo();

                            if (marathonStartType == 1) {
                                playMarathonTts(rankInfo.getRank(), rankInfo.getGenderRank(), profileInfo.getGender(), runnerFinish.getNameKO());
                            }

                            if (runnerFinish.getFinishedRace() == 1) {
                                int n2;
                                // Picks the x spacing of the rank graph from the race distance: up
                                // to 7 gives 1, up to 10 gives 2, up to 21.1 gives 5, longer gives
                                // 10. Example: 21.1 gives 5, so entries sit at 5, 10, 15 and so
                                // on.
                                if (runnerFinish.getDistance().floatValue() <= 3.0f || runnerFinish.getDistance().floatValue() <= 5.0f || runnerFinish.getDistance().floatValue() <= 7.0f) {
                                    n2 = 1;
                                } else if (runnerFinish.getDistance().floatValue() <= 10.0f) {
                                    n2 = 2;
                                } else if (runnerFinish.getDistance().floatValue() <= 21.1f) {
                                    n2 = 5;
                                } else {
                                    n2 = 10;
                                }

                                List<Integer> graphRankList = rankInfo.getGraph();
                                ArrayList<ChartEntry> chartValues = new ArrayList<>();
                                for (int i2 = 0; i2 < graphRankList.size(); ++i2) {
                                    chartValues.add(new ChartEntry((i2 + 1) * n2, graphRankList.get(i2).intValue()));
                                }

                                raceMarathonResultView.setRankInfo(gender, gender + " " + age, rankInfo.getTotal(), rankInfo.getRank(), rankInfo.getGenderTotal(), rankInfo.getGenderRank(), rankInfo.getAgeTotal(), rankInfo.getAgeRank(), chartValues);
                            }

                        } else if (toRaceResult(raceResult) == MarathonEnum.RaceResult.NONE) {
                            if (firstAttempt) {
                                firstAttempt = false;
                                showFirstFailDialog();
                            } else {
                                showRetryFailDialog();
                            }

                        } else {
                            playFinishVoice();
                        }

                        // visitMode chooses the cheer-up source: visiting runners see the
                        // competition's messages, others their friend cheer-ups.
                        visitMode = runnerFinish.getVisitMode() == 1;
                        if (visitMode) {
                            loadCheerUpMessages(exercise.getCourseIndex());
                        } else {
                            loadCheerUpList();
                        }
                    }
                }
            }

            @Override
            public void a(@NonNull fh.b_2<ResRunnerFinish> call, @NonNull Throwable t) {
                waitingDialog.dismissDialog();
            }
        });
    }

    /**
     * Codes 3, 4 and 5 are complete, disqualification and elimination; any other code, including 0
     * before a response, is NONE.
     */
    private MarathonEnum.RaceResult toRaceResult(int result) {
        switch (result) {
            case 3:
                return MarathonEnum.RaceResult.COMPLETE;
            case 4:
                return MarathonEnum.RaceResult.DISQUALIFICATION;
            case 5:
                return MarathonEnum.RaceResult.ELIMINATION;
            default:
                return MarathonEnum.RaceResult.NONE;
        }
    }

    /**
     * One shared view serves every distance marker: its label is set to the number first, then it
     * is rendered to a bitmap for this point.
     */
    private void showDistanceMarker(LatLng latLng, int km) {
        distanceMarkerText.setText(String.valueOf(km));

        g_2 markerOptions = new g_2()
                .I(9)
                .G(latLng)
                .B(k5.b_2.a(CommonUtil.viewToBitmap(getContext(), distanceMarkerView)));
        googleMap.a(markerOptions);
    }

    /**
     * Inflated with no parent because the views are only rendered to bitmaps, never attached to
     * the layout.
     */
    private void inflateMarkers() {
        startMarkerView = LayoutInflater.from(getContext()).inflate(R.layout.view_google_map_start_marker, null);
        finishMarkerView = LayoutInflater.from(getContext()).inflate(R.layout.view_google_map_finish_marker, null);
        distanceMarkerView = LayoutInflater.from(getContext()).inflate(R.layout.view_google_map_distance_marker, null);

        distanceMarkerText = distanceMarkerView.findViewById(R.id.tvDistanceMarker);
    }

    /**
     * Draws one two-point segment in its own colour so colour can change along the route.
     * routeLine is replaced by each new segment, so only the first segment, while it is still
     * null, moves the camera to the route start.
     */
    private void drawRouteSegment(LatLng latLng1, LatLng latLng2, int color) {
        if (this.routeLine == null) {
            i5.a_2 camera = i5.b_2.a(new CameraPosition.Builder()
                    .c(latLng1)
                    .a(0)
                    .e(15)
                    .b());
            googleMap.i(camera);
        }

        this.routeLine = googleMap.b(new j_2()
                .k(latLng1, latLng2)
                .I(17.0F)
                .n(color)
                .G(true)
                .o(false));

        this.routeLine.e(new k_2());
        this.routeLine.b(new k_2());

        this.routeLine.c(2);
        this.routeLine.f(3);
    }

    /**
     * Bottom sheet prefilled with the run's distance in the chosen unit and its calories. Applying
     * the edit updates the record, changes the edit label and sets confirmed, so saving needs no
     * further confirmation.
     */
    private void showIndoorRecordDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dlg_indoor_record, null);

        EditText etDist = layout.findViewById(R.id.etDistance);

        TextView tvUnit = layout.findViewById(R.id.tvDistanceUnit);
        if (mileUnit) {
            etDist.setText(LocationUtil.format(LocationUtil.UNIT.DISTANCE_MILE, exercise.getDistance()));
            tvUnit.setText(R.string.text_42);
        } else {
            etDist.setText(LocationUtil.format(LocationUtil.UNIT.DISTANCE_KM, exercise.getDistance()));
            tvUnit.setText(R.string.text_41);
        }

        EditText etCal = layout.findViewById(R.id.etCalorie);
        etCal.setText(LocationUtil.format(LocationUtil.UNIT.CALORIE, exercise.getCalorie()));

        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.dismissDialog(dialog);
            }
        };

        Button btnCancel = layout.findViewById(R.id.btnNegative);
        btnCancel.setOnClickListener(cancelListener);

        Button btnUpdate = layout.findViewById(R.id.btnPositive);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String distStr = etDist.getText().toString().trim();
                String calStr = etCal.getText().toString().trim();

                applyManualRecord(distStr, calStr);
                modifyText.setText(R.string.text_5138);
                confirmed = true;

                CommonUtil.dismissDialog(dialog);
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });


        dialog.setContentView(layout);
        dialog.show();
        CommonUtil.expandDialog(dialog);
    }

    /**
     * Empty input or a lone "." counts as 0; miles are converted to kilometres through
     * LocationUtil.mileToKm before saving, since the exercise stores kilometres. The result panel
     * and shoe list are then refreshed to show the new values.
     */
    private void applyManualRecord(String distStr, String calStr) {

        AnalyticsLogger.logEvent("버튼선택", "기록_수정");

        double tempDis = 0f;
        if (!StringUtil.isEmpty(distStr) && !distStr.equals(".")) {
            tempDis = Double.parseDouble(distStr);
        }

        double dis;
        if (mileUnit) {
            dis = Double.parseDouble(LocationUtil.mileToKm(tempDis));
        } else {
            dis = tempDis;
        }

        double tempCal = 0.f;
        if (!(StringUtil.isEmpty(calStr)) && !calStr.equals(".")){
            tempCal = Double.parseDouble(calStr);
        }

        double cal = tempCal;

        updateDistanceCalorie(dis, cal);
        setupRecordResult();
        diaryView.refreshShoesList();
    }

    /**
     * Updates the exercise, the user's totals and the shoes inside one transaction, applying only
     * the difference between old and new values. Example: totals of 100 km, old distance 5 km and
     * new 6 km give 101 km. On any exception the transaction ends without being marked successful
     * and the in-memory exercise keeps its old values.
     */
    private void updateDistanceCalorie(double dis, double cal) {
        DatabaseHelper db = dbManager.getHelper();

        try {
            db.beginTransaction();

            ContentValue cv = new ContentValue();
            cv.put("distance", dis);
            cv.put("calorie", cal);
            dbManager.updateObjectNeedPostProcessing(exercise, exercise.getId(), cv);

            user = getUser();
            ContentValue uv = new ContentValue();
            double d = user.getTotalDistance() - exercise.getDistance() + dis;
            uv.put("totalDistance", d);
            double c = user.getTotalCalorie() - exercise.getCalorie() + cal;
            uv.put("totalCalorie", c);
            dbManager.updateObjectNeedPostProcessing(user, user.getId(), uv);

            if (exercise.getShoesId() > 0) {
                Shoes fetchShoes = ShoesUtil.getShoes(getContext(), exercise.getShoesId());
                if (fetchShoes != null) {
                    ContentValue sv = new ContentValue();
                    double trainingDistance = fetchShoes.getTrainingDistance() - exercise.getDistance() + dis;
                    sv.put("trainingDistance", trainingDistance);
                    dbManager.updateObjectNeedPostProcessing(fetchShoes, fetchShoes.getId(), sv);
                    shoes.setTrainingDistance(trainingDistance);

                    diaryView.refreshShoesList();
                }
            }

            db.setTransactionSuccessful();

            // The in-memory exercise changes only after the database work, because the total and
            // shoe adjustments above read the old distance and calories from it.
            exercise.setDistance(dis);
            exercise.setCalorie(cal);

        } catch (Exception e) {
            LogUtil.debug("modify record fail  " + e.toString());
        } finally {
            db.endTransaction();
        }
    }

}
