/*
 * Shows and stores the result of a finished run. setData (and onCreate, when state was saved)
 * passes the extras to restoreState, which loads the exercise and its related rows from the local
 * database, writes the completion flag and, on first creation, adds the run to the user totals.
 * onCreate then calls saveResultOnce, which updates the challenge record and course progress and
 * uploads the run in encrypted form. A background LoadLocationTask reads the recorded locations
 * and, when done, builds the header, map, record, analysis, tooltip, diary and result panels, plus
 * the RunningData used for sharing. Marathon runs also report the finish to the marathon server,
 * fetch rank, time and profile data with a retry flow, and may speak the rank, while manual record
 * edits, diary changes and shoe changes are written back to the database.
 */
package com.lorrario.rundayfree.ui.app.record.activity;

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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.tts.MarathonTts;
import app.tts.TtsFileSpeaker;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.ContentValue;
import com.lorrario.rundayfree.common.db.DatabaseHelper;
import com.lorrario.rundayfree.common.db.table.ChallengeExercise;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.db.table.ExerciseDialy;
import com.lorrario.rundayfree.common.db.table.Location;
import com.lorrario.rundayfree.common.db.table.PersonalMarathonTable;
import com.lorrario.rundayfree.common.db.table.Shoes;
import com.lorrario.rundayfree.common.db.table.PeldeDexTable;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.dialog.popup.WaitingDialog;
import com.lorrario.rundayfree.common.dialog.tooltip.ToolTipView;
import com.lorrario.rundayfree.common.json.model.PlanModule;
import com.lorrario.rundayfree.common.json.model.pmarathon.Runner;
import com.lorrario.rundayfree.common.network.retrofit.auth.model.response.ResKeyGet;
import com.lorrario.rundayfree.common.network.retrofit.marathon.MarathonApiClient;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResCheerUpMsgList;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResRunnerFinish;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.CheerUpObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.MarathonRankInfoObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.MarathonTimeInfoObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.PlayerProfileInfoObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.FriendCheerUpData;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.GradeTableData;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.RaceRunnerData;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.EncryptionRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.GetAllCheerUpListRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.UpdateRecodeRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.ExerciseInfoReportResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.ExerciseInfoUpLoadResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.GetAllCheerUpListResponse;
import com.lorrario.rundayfree.common.service.EndExerciseVoicePlayService;
import com.lorrario.rundayfree.common.util.AccountManager;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.FileUtil;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.common.util.ShoesManager;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.MainActivity;
import com.lorrario.rundayfree.ui.app.exercise.component.PeldeDexResultView;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.MarathonRunningActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.smart.activity.PeldeDexResultActivity;
import com.lorrario.rundayfree.ui.app.marathon.model.MarathonEnum;
import com.lorrario.rundayfree.ui.app.marathon.model.RunRecord;
import com.lorrario.rundayfree.ui.app.marathon.model.RunnerProfile;
import com.lorrario.rundayfree.ui.app.marathon.view.activity.MarathonCertificateActivity;
import com.lorrario.rundayfree.ui.app.marathon.view.activity.MarathonRecordShareActivity;
import com.lorrario.rundayfree.ui.app.marathon.view.component.RaceMarathonResultView;
import com.lorrario.rundayfree.ui.app.other.friend.view.adapter.FriendCheerUpAdapter;
import com.lorrario.rundayfree.ui.app.other.race.model.RaceEnum;
import com.lorrario.rundayfree.ui.app.other.race.view.activity.RaceRuleActivity;
import com.lorrario.rundayfree.ui.app.record.analysis.view.activity.AnalysisActivity;
import com.lorrario.rundayfree.ui.app.record.component.RecordResultView;
import com.lorrario.rundayfree.ui.app.record.dairy.view.component.ExerciseDairyView;
import com.lorrario.rundayfree.ui.app.record.image.gallery.view.activity.ImageGalleryActivity;
import com.lorrario.rundayfree.ui.app.record.planpersonal.activity.PersonalMarathonRankActivity;
import com.lorrario.rundayfree.ui.app.record.planpersonal.component.PersonalMarathonResultView;
import com.lorrario.rundayfree.ui.common.model.SerializedList;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import app.course.RunnerDataCache;
import app.model.ParcelData;
import app.prefs.AppConfig;
import app.prefs.MintyPreferenceManager;
import app.report.dialog.ReportDialogBuilder;
import app.network.ApiClient;
import app.version.ApiResponse;

import model.RunningData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import chartdata.ChartEntry;

import com.google.android.gms.maps.model.RoundCap;

import grade.GradeTableAdapter;

import logging.Logger;
import util.SingleClickListener;

import analytics.Analytics;

import ads.AdResultCallback;

import app.model.TogetherPerson;

/**
 * Result screen for one finished exercise. It acts as the listener for the diary view (memo,
 * rating, weather, companions, shoes), for the personal-marathon view (rank clicks) and for the
 * race-marathon view (certificate, info and back actions), and routes each event to the database
 * or to another screen.
 */
public class ResultOutDoorActivity extends BaseActivity
    implements ExerciseDairyView.ExerciseDairyListener,
               PersonalMarathonResultView.RankClickListener,
               RaceMarathonResultView.OnMarathonResultListener {

    /**
     * Static reference to the live screen. onCreate sets it and onDestroy clears it, so it is null
     * whenever no instance sits between those two calls.
     */
    public static ResultOutDoorActivity instance = null;
    /**
     * Base path of the route picture written by saveRouteImage. The file on disk is this path plus
     * a .png suffix, which is the form deleted and stored in runningData.
     */
    public static final String MAP_ROUTE_IMAGE_PATH = AppConfig.imageDir + "mapRouteImg";

    /**
     * Row id of the exercise, read by restoreState from the "id" key. Every exercise, diary and
     * location lookup or update on this screen is keyed on it.
     */
    private int exerciseId;
    private PlanModule planModule;
    private boolean useMiles;
    private boolean indoor;
    /**
     * Set after a manual edit or after the exit-confirm dialog is accepted. It lets the OK menu
     * item leave an indoor record without asking again.
     */
    private boolean recordEdited;
    /**
     * Set when the stop-record dialog is confirmed. From then on handleOptionsItem no longer shows
     * that dialog for indoor challenge plans.
     */
    private boolean reportPending;
    /**
     * Set to true on any response to reportExercise. onAskReportClick then shows notice 1178
     * instead of sending the report a second time.
     */
    private boolean reportSent;
    private boolean useMinutePace;
    /**
     * Loaded by restoreState only for personal-marathon or virtual runs.
     * showPersonalMarathonResult and onRankClick read it, and both run only in that case.
     */
    @Nullable
    private PersonalMarathonTable personalMarathonTable;
    @Nullable
    private PeldeDexTable peldeDexTable;
    /**
     * Polyline of the last drawn segment. drawRouteSegment checks it for null so that the camera
     * jumps to the first point only once, before the first segment is added.
     */
    @Nullable
    private Polyline routePolyline = null;
    /**
     * Route points for this exercise, filled off the main thread by LoadLocationTask. Null or
     * empty means there is no GPS route, which hides the analysis button and the tooltip and skips
     * the route drawing.
     */
    @Nullable
    private List<Location> locations;
    /**
     * Shoes linked to the exercise. updateShoesDistance replaces this field when the pair changes,
     * and updateRecordDistanceCalorie keeps its distance in step with the database.
     */
    @Nullable
    private Shoes shoes;
    @Nullable
    private Exercise exercise;
    /**
     * Best and most recent result for this plan and course. Null means none exists yet, so
     * finishSaveTasks inserts a new row instead of updating one.
     */
    @Nullable
    private ChallengeExercise challengeExercise;
    /**
     * Diary row for the run. restoreState creates an empty row if none exists, but only for runs
     * that are not personal marathons.
     */
    @Nullable
    private ExerciseDialy exerciseDiary;
    @Nullable
    private MapView mapView;
    /**
     * File-based speaker, created only in marathon mode by setData. While it is null, speakText
     * does nothing.
     */
    @Nullable
    private TtsFileSpeaker speechPlayer;
    /**
     * Shared by requestMarathonResult and loadMarathonResult. The first failure in either one
     * shows the connection-retry dialog, and every later failure shows the general retry dialog.
     */
    private boolean firstRetry = true;
    /**
     * Set from the server's visit-mode flag. When true in marathon mode, the like counter and the
     * like list use marathon cheer-up messages instead of friend cheer-ups.
     */
    private boolean visitMode;
    /**
     * Certificate flag from the server. onCertificateClick opens the certificate only when this is
     * 1 and the race was completed.
     */
    private int certificateEnabled = 0;
    private String raceNoticeUrl;
    private ResRunnerFinish raceFinishResponse;
    /**
     * Raw race result code from the server, mapped by toRaceResult. It stays 0 until
     * loadMarathonResult succeeds, and 0 maps to NONE.
     */
    private int raceResultCode;
    /**
     * Extra saying the finish was already reported. When true, setupRaceMarathonView fetches the
     * result directly and skips sending the finish through requestMarathonResult.
     */
    private boolean raceFinishSuccess;
    /**
     * Finish data from the extras. requestMarathonResult sends all of its fields, and its id and
     * rank are also the keys for the result lookup.
     */
    private RunRecord raceFinishParam;
    /**
     * Start type from the extras. The spoken rank announcement plays only when it is 1.
     */
    private int marathonStartType;
    @Nullable
    private AccountManager exerciseManager;
    /**
     * Whole kilometre or mile count of the last distance marker drawn, starting from the
     * "defineDistance" extra. drawRouteOnMap adds a marker each time the route's whole-unit count
     * differs from this value.
     */
    private int lastDistance = 0;
    /**
     * Whether the run ended by itself. It feeds the goal check in updateCompleteFlag and, for plan
     * 7, decides whether applyGradeTable assigns a grade at all.
     */
    private boolean autoEnd = false;
    /**
     * Time-limit flag from the extras. After a disqualified or eliminated race result, it adds
     * dialog 1097 to the vibration and sound.
     */
    private boolean marathonTimeOver;
    private TextView likeCountView;
    private int planId;
    private int courseId;
    private int courseType;
    private int courseStep;
    private boolean renew;
    private boolean restore;
    private RunningData runningData;
    private TextView recordEditText;
    private GoogleMap googleMap;
    /**
     * Map type passed to GoogleMap.setMapType and to the camera helper. It comes from the plan
     * module in restoreState and defaults to 1; type 4 also changes the camera animation in
     * drawRouteOnMap.
     */
    private int mapLayerType = 1;
    private float mapZoom;
    public ToolTipView toolTipView;
    private ExerciseDairyView exerciseDiaryView;
    RecordResultView recordResultView;
    /**
     * Every route point in drawing order, appended by drawRouteSegment. saveRouteImage reads it to
     * draw the route picture.
     */
    private ArrayList<LatLng> routePoints;
    /**
     * Average pace in minutes per kilometre, computed in drawRouteOnMap. It stays 0 until the
     * route is drawn, and it is passed to the full map screen.
     */
    private double avgPace = 0.0;
    /**
     * Guard for saveResultOnce. The stop-record and exit-confirm dialog callbacks set it back to
     * false.
     */
    private boolean saving = false;
    /**
     * True when onCreate received saved state. restoreState then skips adding the run to the user
     * totals again.
     */
    private boolean recreated;
    private View startMarker;
    private View finishMarker;
    private View distanceMarkerView;
    private TextView distanceMarkerText;
    private View bestMarker;
    private WaitingDialog waitingDialog;
    private double maxAltitude;
    private double totalAltitude = 0.0;
    /**
     * Spacing of climb samples for plans 96 and 97. At every third point, the rise against the
     * point three positions back is added to the total when it is positive.
     */
    private int altitudeStep = 3;

    /**
     * Companions currently saved in the diary. onFriendsChanged compares new lists against it so
     * that an unchanged list is not written again.
     */
    private List<TogetherPerson> people;
    private List<FriendCheerUpData> friendCheerUps;
    private LoadLocationTask loadLocationTask;
    private GradeTableData gradeTable;
    /**
     * Passed into the upload and report requests. onCreate sets it to true for outdoor runs.
     */
    private boolean uploadOnExit;
    private ScrollView scrollView;
    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    private int targetId;
    /**
     * Run time in whole seconds for plan 7. applyGradeTable computes it, and the grade dialog
     * shows it.
     */
    private int challengeTimeSeconds;
    /**
     * Grade chosen by applyGradeTable, or -1 when no grade was assigned. The grade dialog uses it
     * for its label.
     */
    private int gradeIndex;
    /**
     * Smart-training id returned by a successful upload. A value above 0 makes finishAndNavigate
     * open the smart-training result screen.
     */
    private int peldeDexId;
    private RaceMarathonResultView raceMarathonView;
    private PeldeDexResultView peldeDexView;
    private PersonalMarathonResultView personalMarathonView;
    private List<CheerUpObject> cheerUpMessages;

    /**
     * Receives messages from the AccountManager. For what 5, arg1 selects the login, outing,
     * not-exit or update dialog, and any code not listed is dropped. It returns true for every
     * message.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    if (msg.arg1 == 10421) {
                        showInvalidLoginDialog();
                    } else if (msg.arg1 == 12202) {
                        showOutingDialog();
                    } else if (msg.arg1 == 10459) {
                        showNotExitDialog();
                    }
                    else if (msg.arg1 == 12401) {
                        showUpdateDialog();
                    }
                    break;
            }
            return true;
        }
    });


    /**
     * Server id of the uploaded run. It is 0 until uploadExercise succeeds or onCreate restores it
     * from the stored exercise, and only a value above 0 sends manual edits through the server.
     */
    long trainingUid = 0;


    /**
     * Waits one second and then speaks the rank if the end-of-exercise voice service is idle. If
     * the service still has a player, it schedules itself again one second later; if the service
     * is gone, nothing is spoken.
     */
    private void playRankAnnouncement(int rank, int genderRank, int gender, String team) {
        new Handler().postDelayed(
            new Runnable() {
                @Override
                public void run() {

                    EndExerciseVoicePlayService service =
                        EndExerciseVoicePlayService.getInstance();
                    if (service == null) {
                        return;
                    }

                    // A non-null voice player means end-of-exercise audio is still active, so the
                    // check repeats instead of speaking over it.
                    if (service.getVoicePlayer() == null) {

                        RaceEnum.GenderType genderType;
                        if (gender == 1) {
                            genderType = RaceEnum.GenderType.MALE;
                        } else {
                            genderType = RaceEnum.GenderType.FEMALE;
                        }

                        RunnerProfile profile = new RunnerProfile();
                        profile.setAge(rank);
                        profile.setRank(genderRank);
                        profile.setGender(genderType);
                        // The literal "2020" in the team name is replaced by a fixed phrase before
                        // speaking, so the speech reads that phrase instead of the digits.
                        String teamName = team.replace("2020", "이공 이공");
                        profile.setTeam(teamName);

                        playMarathonVoice(profile);
                    } else {
                        playRankAnnouncement(rank, genderRank, gender, team);
                    }
                }
            }, 1000);
    }

    /**
     * Applies a manual distance and calorie edit inside one database transaction. The exercise
     * row, the user totals and the linked shoes each swap the old run values for the new ones.
     * Example: a stored total of 50 km with a 5 km run edited to 6 km gives 50 - 5 + 6 = 51 km.
     */
    private void updateRecordDistanceCalorie(double accDistance, double accCalorie) {

        // The running time is stored in milliseconds, so dividing by 1000 gives whole seconds for
        // the pace calculation.
        double avgPace = LocationUtil.calculatePaceFromSpeed(
            accDistance,
            exercise.getRunningTime() / 1000);

        DatabaseHelper helper = dbManager.getHelper();
        try {

            helper.beginTransaction();

            ContentValue paramEx = new ContentValue();
            paramEx.put("distance", accDistance);
            paramEx.put("calorie", accCalorie);

            dbManager.updateObjectNeedPostProcessing(exercise, exercise.getId(), paramEx);

            // Read again, as updateUserTotals wrote this run into the stored totals only.
            user = getUser_2();
            ContentValue param = new ContentValue();
            // exercise still holds the old distance and calories at this point, because the
            // in-memory exercise is changed only after the transaction is marked successful.
            double ta = user.getTotalDistance() - exercise.getDistance() + accDistance;
            param.put("totalDistance", ta);
            ta = user.getTotalCalorie() - exercise.getCalorie() + accCalorie;
            param.put("totalCalorie", ta);
            dbManager.updateObjectNeedPostProcessing(user, user.getId(), param);


            // Shoes are adjusted only when the exercise has a pair linked. If that shoe row cannot
            // be found, this step is skipped without error.
            if (exercise.getShoesId() > 0) {

                Shoes shoes = ShoesManager.getShoesById(getContext(), exercise.getShoesId());
                if (shoes != null) {
                    ContentValue paramShoes = new ContentValue();
                    double shoesDistance =
                        shoes.getTrainingDistance() - exercise.getDistance() + accDistance;

                    paramShoes.put("trainingDistance", shoesDistance);
                    dbManager.updateObjectNeedPostProcessing(shoes, shoes.getId(), paramShoes);
                    // Keeps the field copy equal to the stored distance, so a later shoe change
                    // starts from the edited figure.
                    this.shoes.setTrainingDistance(shoesDistance);

                    exerciseDiaryView.reloadShoesList();

                }
            }

            // Reached only when every write above returned normally. Any exception jumps to the
            // catch, which only logs it, and the in-memory updates below are skipped.
            helper.setTransactionSuccessful();
            runningData.setPaceValue(avgPace);
            runningData.setDistanceValue(accDistance);
            runningData.setCalorieValue(accCalorie);

            exercise.setPace(avgPace);
            exercise.setDistance(accDistance);
            exercise.setCalorie(accCalorie);

        } catch (Exception e) {
            Logger.debug("modify record fail  " + e.toString());
        } finally {
            // The transaction is ended on every path, whether or not it was marked successful.
            helper.endTransaction();
        }
    }

    /**
     * Loads the marathon speech group and speaks entry 7022 filled from the runner profile. Each
     * text it produces goes through speakText to the file-based speaker.
     */
    private void playMarathonVoice(RunnerProfile profile) {

        MarathonTts
            .getInstance(getContext())
            .loadGroup(MarathonRunningActivity.MARATHON_TTS_JSON_FILE_NAME)
            .setListener(text -> speakText(text))
            .speakTts(7022, profile);
    }

    /**
     * Builds the RunningData used by the share screens. For tracked runs the stored pace is used,
     * and it is recomputed from distance and time when it is 0. For other runs, plan 15 uses the
     * stored pace and every other plan uses the run pace.
     */
    private RunningData createRunningData() {

        double pace = exercise.getPace();
        if (RundayUtil.isTrackedExercise(this, exercise)) {

            if (pace == 0) {

                pace = LocationUtil.calculatePaceFromSpeed(
                    (float) exercise.getDistance(),
                    exercise.getRunningTime() / 1000);
            }
        } else {

            if (exercise.getPlanId() == 15) {
                pace = exercise.getPace();
            } else {
                pace = exercise.getRunPace();
            }
        }

        String businessLogo = null;

        // Plan 42 has no business logo. Every other plan needs a plan module, and requireNonNull
        // throws if restoreState found none for the plan.
        if (exercise.getPlanId() == 42) {

            businessLogo = null;
        } else {

            Objects.requireNonNull(planModule);

            businessLogo = planModule.T_BusinessLogo;
        }

        RunningData rundata = new RunningData(

            exercise.getStartTime(),
            exercise.getRunningTime(),
            exercise.getDistance(),
            pace,
            exercise.getCalorie(),
            0,
            useMiles,
            exercise.getStepCount(),
            businessLogo,
            exercise.getMaxAltitude());

        // A course name is set only for marathon plans and for plan ids above 1000. The latter
        // take their title from RundayUtil.getCourseTitle with the course index.
        if (isMarathonMode() || exercise.getPlanId() > 1000) {

            if (exercise.getPlanId() > 1000) {

                rundata.setCourseName(
                    RundayUtil.getCourseTitle(
                        context,
                        exercise.getPlanId(),
                        exercise.getCourseIndex()));
            } else {
                rundata.setCourseName(exercise.getCourseName());
            }
        }

        // Plans in state list B overwrite the course name, add a subtitle and use the stored pace,
        // replacing whatever was set above.
        if (RundayUtil.isInStateListB(exercise.getPlanId())) {

            String courseName = RundayUtil.getExerciseTitle(context, exercise);
            String marathonName = RundayUtil.getExerciseCourseName(context, exercise);

            rundata.setCourseName(courseName);
            rundata.setSubTitle(marathonName);

            rundata.setPaceValue(exercise.getPace());
        }

        return rundata;
    }

    /**
     * Exit prompt for indoor challenge plans (dialog 1014). The negative button opens the record
     * editor, and the positive button marks the report as pending and leaves the screen. saving is
     * cleared on both buttons and on back.
     */
    private void showStopRecordDialog() {
        popupManager.createDialog(
            1014,
            new MaterialDialog.ButtonCallback() {
                @Override
                public void onNegative(AlertDialog d) {
                    super.onNegative(d);
                    saving = false;
                    showEditRecordDialog();
                }

                @Override
                public void onPositive(AlertDialog d) {
                    super.onPositive(d);
                    saving = false;
                    reportPending = true;
                    finishAndNavigate(renew, restore, false);
                }
            },
            new MaterialDialog.BackCallBack() {
                @Override
                public void doBackKeyClick() {
                    saving = false;
                }
            }).show();
    }

    /**
     * Exit confirmation for other indoor runs (dialog 32). The negative button opens the record
     * editor. The positive button marks the record as edited, so the prompt does not come back,
     * and leaves the screen.
     */
    private void showExitConfirmDialog() {
        popupManager.createDialog(
            32,
            new MaterialDialog.ButtonCallback() {
                @Override
                public void onNegative(AlertDialog d) {
                    super.onNegative(d);
                    saving = false;
                    showEditRecordDialog();
                }

                @Override
                public void onPositive(AlertDialog d) {
                    super.onPositive(d);
                    saving = false;
                    recordEdited = true;
                    finishAndNavigate(renew, restore, false);
                }
            },
            new MaterialDialog.BackCallBack() {
                @Override
                public void doBackKeyClick() {
                    saving = false;
                }
            }).show();
    }

    private void showMarathonNoticeDialog() {
        popupManager.createDialog(1096).show();
    }

    /**
     * Starts the background location load, which in turn builds every result view. onDestroy
     * cancels it.
     */
    private void startLoadTask() {
        loadLocationTask = new LoadLocationTask();
        loadLocationTask.execute();
    }

    /**
     * Asks before sending the exercise report. Only the positive button calls reportExercise.
     */
    private void showReportDialog() {
        popupManager.createDialog(
            1177,
            new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(AlertDialog d) {
                    super.onPositive(d);
                    reportExercise();
                }
            }).show();
    }

    /**
     * Feedback for a race that ended without completion: a one-second vibration and a sound.
     * SoundPool.load works asynchronously, so the sound is played from the load-complete listener,
     * not right after the load call.
     */
    private void vibrateAndPlayCompletion() {

        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        v.vibrate(1000);

        SoundPool sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

        sp.load(this, R.raw.kor_0001, 1);

        sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundPool.play(sampleId, 1, 1, 0, 0, 1);
            }
        });

        // If the race ran past its time limit, dialog 1097 is shown in addition to the vibration
        // and sound.
        if (marathonTimeOver) {

            popupManager
                .createDialog(1097)
                .show();
        }
    }

    /**
     * The speech rate comes from the settings, with 100 as the default when no value is stored.
     */
    private void initSpeechPlayer() {
        int ttsSpeed =
            pm.getInt(
                "setting_pref",
                getString(R.string.setting_speechRate),
                100);
        speechPlayer = new TtsFileSpeaker(getContext(), ttsSpeed, null);
    }

    /**
     * Normalized plan ids 4 and 5 are the challenge plans. The challenge record methods judge plan
     * 4 by running time and the other by distance.
     */
    private boolean isChallengeType() {
        return AppUtilKt.normalizePlanId(planId) == 4 || AppUtilKt.normalizePlanId(planId) == 5;
    }

    private void showTestDialog() {
        popupManager.createDialog(1178).show();
    }

    /**
     * Any exception during the check, including one from a null exercise, makes the run count as
     * not a marathon.
     */
    private boolean isMarathonMode() {
        try {
            return (RundayUtil.isMarathonPlan(exercise.getPlanId()));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Distance goal check used by the challenge records and by plan 7 grading. The goal is reached
     * when the run's distance is at least the goal distance.
     */
    private boolean isDistanceGoalReached(double accDistance, double goalTime) {
        Logger.debug("####accDistance :  " + accDistance + ", goalTime : " + goalTime);

        return accDistance >= goalTime;
    }


    private boolean isPeldeDexPlan() {

        if (exercise == null) {
            return false;
        }
        return exercise.getPlanId() == 17;
    }

    /**
     * Time goal check for challenge plan 4. The goal is reached when the running time is at least
     * the goal time.
     */
    private boolean isTimeGoalReached(long accTime, long goalTime) {
        Logger.debug("####accTime :  " + accTime + ", goalTime : " + goalTime);
        return accTime >= goalTime;
    }

    private void speakText(String text) {
        if (speechPlayer != null) {
            speechPlayer.speakToFile(text);
        }
    }

    /**
     * Plan 16 and virtual runs count as personal marathons. A null exercise gives false.
     */
    private boolean isPersonalMarathon() {

        if (exercise == null) {
            return false;
        }
        return exercise.getPlanId() == 16
            || RundayUtil.isVirtualRun(context, exercise.getPlanId(), exercise.getCourseIndex());
    }

    /**
     * Analysis needs a GPS route. Plans in state list B are the exception and keep the button even
     * indoors or without points.
     */
    private void setupAnalysisButton() {
        Button analysisButton = findViewById(R.id.btAnalysis);

        analysisButton.setText(AppUtilKt.getLocalizedText(this, 5109));

        boolean analysisUnavailable =
            (indoor || locations == null || locations.isEmpty()) &&
                !RundayUtil.isInStateListB(planId);
        if (analysisUnavailable) {
            analysisButton.setVisibility(View.GONE);
        } else {
            analysisButton.setOnClickListener(this::openAnalysis);
        }
    }

    /**
     * Marathon and personal-marathon results hide the diary. Other runs get the listener and their
     * saved shoe selection, which matches restoreState loading exerciseDiary only for runs that
     * are not personal marathons.
     */
    private void setupExerciseDiary() {
        exerciseDiaryView = findViewById(R.id.vExerciseDiary);

        if (isMarathonMode() || isPersonalMarathon()) {
            exerciseDiaryView.setVisibility(View.GONE);
        } else {
            exerciseDiaryView.setDiaryListener(this);
            exerciseDiaryView.setSelectShoes(exerciseDiary.getShoesId());
            exerciseDiaryView.reloadShoesList();
        }
    }

    /**
     * Builds the map panel. MapsInitializer runs before the MapView is used, and the marker views
     * are inflated before the async map callback, because drawRouteOnMap renders them into
     * markers.
     */
    private void setupMap() {
        MapsInitializer.initialize(this);

        mapView = findViewById(R.id.result_map);
        RelativeLayout rlResultGpsNotice = findViewById(R.id.rlResultReplaceMapNoGps);
        ViewGroup vgResultReplaceMap = findViewById(R.id.vgResultReplaceMap);
        LinearLayout llResultExModify = findViewById(R.id.llResultExModify);
        recordEditText = findViewById(R.id.tvResultExModify);
        // The MapView needs its own onCreate call. Passing an empty bundle means no saved map
        // state is restored.
        mapView.onCreate(Bundle.EMPTY);

        createMapMarkers();

        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                googleMap = map;
                // Calls this activity's onResume so the MapView receives onResume once the map
                // exists. This also logs the screen view a second time.
                onResume();

                googleMap.getUiSettings().setCompassEnabled(false);
                googleMap.getUiSettings().setMapToolbarEnabled(false);
                googleMap.getUiSettings().setZoomControlsEnabled(false);

                googleMap.setMapType(mapLayerType);
                googleMap.setBuildingsEnabled(false);

                // setMyLocationEnabled is called only under the fine-location permission check
                // that the Maps API requires for it.
                if (ContextCompat.checkSelfPermission(
                    ResultOutDoorActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                    googleMap.setMyLocationEnabled(false);
                }

                // For outdoor runs with points, the camera starts on the first point at zoom 15.
                // drawRouteOnMap later animates it to cover the whole route.
                if (!indoor && locations != null && !locations.isEmpty()) {
                    Location loca = locations.get(0);
                    LatLng targetMap = new LatLng(loca.getLattitude(), loca.getLongitude());
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                        new CameraPosition.Builder().target(targetMap).bearing(0).zoom(15).build());

                    googleMap.moveCamera(cameraUpdate);
                }

                drawRouteOnMap();
            }
        });

        // Indoor runs show a replacement picture instead of the map. State list C uses one image;
        // state list B picks its image by course type and hides the record-edit entry.
        if (indoor) {
            vgResultReplaceMap.setVisibility(View.VISIBLE);

            if (RundayUtil.isInStateListC(planId)) {
                vgResultReplaceMap.setBackgroundResource(R.drawable.img_edm_result);
            } else if (RundayUtil.isInStateListB(planId)) {

                if (courseId == RunEnum.FreeStepUpType.FREE_STEPUP_TIME.getValue()) {
                    vgResultReplaceMap.setBackground(
                        ContextCompat.getDrawable(this, R.drawable.img_stepup_climber_result));
                } else {
                    vgResultReplaceMap.setBackground(
                        ContextCompat.getDrawable(this, R.drawable.img_stepup_challenge_result));
                }

                ((TextView) vgResultReplaceMap.findViewById(R.id.tvResultReplaceMap)).setText(
                    "Step Up");

                llResultExModify.setVisibility(View.GONE);
            }
        } else {
            // Outdoor runs without any points show the no-GPS notice over the map.
            if (locations == null || locations.isEmpty()) {
                rlResultGpsNotice.setVisibility(View.VISIBLE);
            }
        }

        RelativeLayout rlResultMapTouch = findViewById(R.id.rlResultMapTouch);

        rlResultMapTouch.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The full map opens only for outdoor runs with points. It receives the
                    // exercise id, the average pace and the map type.
                    if (indoor) {
                        return;
                    }

                    if (locations == null || locations.isEmpty()) {
                        return;
                    }

                    Bundle args = new Bundle();
                    args.putInt("id", exerciseId);

                    Intent intent = new Intent(ResultOutDoorActivity.this, ResultMapActivity.class);

                    // avgPace is still 0 if the route has not been drawn yet.
                    intent.putExtra("avgPace", avgPace);
                    intent.putExtra("mapLayerType", mapLayerType);

                    intent.putExtras(args);

                    startActivity(intent);
                }
            });

        llResultExModify.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showEditRecordDialog();
                }
            });
    }

    /**
     * Fills the title, the date and the like counter. The like view opens the list that matches
     * the current mode, but only after data has arrived.
     */
    private void setupHeader() {
        TextView headerTitle = findViewById(R.id.result_header_title_tv);
        TextView headerDate = findViewById(R.id.result_header_title_tv2);
        View vResultLike = findViewById(R.id.vResultLike);
        likeCountView = vResultLike.findViewById(R.id.tvExLikeCount);

        headerTitle.setText(RundayUtil.getExerciseCourseName(this, exercise));

        // The start time is shown as year/month/day hour:minute in the default locale.
        String date = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(exercise.getStartTime());

        headerDate.setText(date);

        vResultLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marathon runs in visit mode list the server's cheer-up messages, and every other
                // run lists friend cheer-ups. An empty or missing list opens nothing.
                if (isMarathonMode() && visitMode) {
                    if (cheerUpMessages != null && cheerUpMessages.size() > 0) {
                        FriendCheerUpAdapter cheerUpAdapter =
                            new FriendCheerUpAdapter(
                                getContext(),
                                FriendCheerUpAdapter.CheerUpType.MARATHON);

                        cheerUpAdapter.setMarathonCheerUpList(cheerUpMessages);
                        showCheerUpListDialog(cheerUpAdapter);
                    }

                } else {
                    if (friendCheerUps != null && friendCheerUps.size() > 0) {
                        FriendCheerUpAdapter cheerUpAdapter =
                            new FriendCheerUpAdapter(
                                getContext(),
                                FriendCheerUpAdapter.CheerUpType.BASE);

                        cheerUpAdapter.setCheerUpDataList(friendCheerUps);
                        showCheerUpListDialog(cheerUpAdapter);
                    }
                }
            }
        });

        // 마라톤 이 아닌 유산소 기록일경우 기본 좋아요 리스트를 연동한다.
        if (!isMarathonMode()) {
            loadFriendCheerUps();
        }
    }


    /**
     * Shows the given adapter in a dialog without a title, with a close button that dismisses it.
     */
    private void showCheerUpListDialog(FriendCheerUpAdapter cheerUpAdapter) {

        final Dialog dialog = new Dialog(context);
        LayoutInflater li =
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.dlg_ex_like_friends, null);
        v.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.dismissDialogSafely(dialog);
            }
        });

        RecyclerView rvExLikeFriends = v.findViewById(R.id.rvExLikeFriends);

        rvExLikeFriends.setAdapter(cheerUpAdapter);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        dialog.show();
    }

    /**
     * Called from LoadLocationTask.onPostExecute once the locations are loaded, because the map,
     * analysis and tooltip setups read them. The order of the calls below is the order of the
     * panels.
     */
    private void refreshResultViews() {
        setupHeader();
        setupMap();
        setupRecordView();
        setupAskReportText();
        setupAnalysisButton();
        setupTooltip();

        setupExerciseDiary();
        setupPersonalMarathonView();
        setupRaceMarathonView();
        setupPeldeDexView();
    }

    /**
     * 지도에 거리 마커 삽입
     */
    private void showDistanceMarker(LatLng latlng, int distance) {

        // One inflated view serves every distance marker. Its text is set first and then it is
        // rendered into a new bitmap, so each marker keeps its own number.
        distanceMarkerText.setText(String.valueOf(distance));

        MarkerOptions optFrist =
            new MarkerOptions()
                .zIndex(9)
                .position(latlng)
                .icon(
                    BitmapDescriptorFactory.fromBitmap(
                        AppUtils.viewToBitmap(getContext(), distanceMarkerView)));
        googleMap.addMarker(optFrist);
    }

    /**
     * Opens the gallery for sharing the record. In marathon mode the competition title becomes the
     * subtitle and a negative target id is replaced by 1. The route image is saved first so that
     * runningData points to the fresh file.
     */
    private void openShareGallery() {

        // 마라톤모드에서 대회명을 추출한다.
        if (isMarathonMode() && raceFinishResponse != null
            && raceFinishResponse.getCompetition() != null) {

            String courseName = raceFinishResponse.getCompetition().getTitle(
                getContext(),
                pm);

            runningData.setSubTitle(courseName);
        }

        saveRouteImage();
        int targetId = exercise.getTargetId();

        if (isMarathonMode() && targetId < 0) {
            targetId = 1;
        }

        Intent recordShareIntent = new Intent(getActivity(), ImageGalleryActivity.class);
        recordShareIntent.putExtra(
            "extra_select_type",
            ImageGalleryActivity.ESelectType.RECORD_SHARE.ordinal());
        recordShareIntent.putExtra("extra_running_data_obj", runningData);
        recordShareIntent.putExtra("extra_plan_id", exercise.getPlanId());
        recordShareIntent.putExtra("extra_course_id", exercise.getCourseIndex());
        recordShareIntent.putExtra("extra_target_id", targetId);
        startActivity(recordShareIntent);
    }

    /**
     * 레이스 기록보고
     */
    private void showRecordReportDialog(final int courseId) {
        // Report form for a race, prefilled with the user's email. On submit, submitRaceReport
        // receives the dialog so it can close it on success.
        final ReportDialogBuilder builder =
            new ReportDialogBuilder(
                getContext(),
                R.layout.dlg_marathon_record_report,
                user.getEmailAdress());
        final AlertDialog dialog = builder.show();

        builder.setSubmitListener(new ReportDialogBuilder.ReportSubmitListener() {
            @Override
            public void onSubmit(String email, String content) {
                submitRaceReport(courseId, email, content, dialog);
            }
        });
    }

    /**
     * Sends a record issue for the race together with the device model and SDK level. Only a
     * successful response with Result 30000 closes the form and shows the completion notice; any
     * other outcome leaves the form open.
     */
    private void submitRaceReport(int recordReportCourseIndex,
                                  String email, String content, AlertDialog dialog) {

        String deviceModel = Build.MODEL;
        String deviceSdkVersion = (Build.VERSION.SDK_INT) + "";
        String appVersionName = "3.2.1.2";

        MarathonApiClient.getApi(getContext()).requestRunnerIssueSend(
            user.getUid(),
            user.getAccessToken(),
            user.getLSeq(),
            recordReportCourseIndex,
            MarathonEnum.RaceIssueReport.Record.getValue(),
            content,
            email,
            deviceModel,
            deviceSdkVersion,
            appVersionName,
            new Callback<ApiResponse>() {
                @Override
                public void onFailure(
                    @NonNull Call<ApiResponse> call,
                    @NonNull Throwable t) {

                }

                @Override
                public void onResponse(
                    @NonNull Call<ApiResponse> call,
                    @NonNull Response<ApiResponse> response) {

                    ApiResponse result = null;

                    if (response.isSuccessful()) {

                        result = response.body();

                        if (result.Result == 30000) {

                            AppUtils.dismissDialogSafely(dialog);
                            showReportCompleteDialog();
                        }
                    }
                }
            });
    }

    /**
     * Notice that cannot be cancelled by the user and is dismissed automatically after one second.
     */
    private void showReportCompleteDialog() {

        View dlgView = LayoutInflater
            .from(getContext())
            .inflate(R.layout.dlg_report_complete, null, false);

        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
            .setView(dlgView)
            .setCancelable(false)
            .show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                AppUtils.dismissDialogSafely(alertDialog);
            }
        }, 1000);
    }

    /**
     * Fills the personal marathon panel. A normally completed run gets the pace and rank charts.
     * Any other run is shown as a disqualification with only the result and the time.
     */
    private void showPersonalMarathonResult() {

        RunEnum.PersonalMarathonResult result;

        if (exercise.isNormalCompleteExercise()) {
            result = RunEnum.PersonalMarathonResult.COMPLETE;

            /* 페이스 정보*/
            double[] myPace = personalMarathonTable.getMyPaceList();
            ArrayList<ChartEntry> paceList = new ArrayList<ChartEntry>();
            // The chart's x values spread the goal distance evenly over the samples. Example: a
            // goal of 10 with five pace samples gives 2.0, so the points sit at 2, 4, 6, 8 and 10.
            double mtr = AppUtils.roundDecimal((exercise.getGoalDistance() / myPace.length), 2);
            for (int i = 0; i < myPace.length; i++) {
                paceList.add(new ChartEntry((float) mtr * (i + 1), (float) myPace[i]));
            }

            /* 순위 정보*/
            int[] myRank = personalMarathonTable.getMyRankList();
            ArrayList<ChartEntry> rankList = new ArrayList<ChartEntry>();

            // The rank chart uses the same spacing, computed from the number of rank samples.
            double sectionDistance = AppUtils.roundDecimal((exercise.getGoalDistance() / myRank.length), 2);
            for (int i = 0; i < myRank.length; i++) {
                rankList.add(new ChartEntry((float) sectionDistance * (i + 1), myRank[i]));
            }

            // The pace chart shows target and actual pace. The rank chart then adds difficulty,
            // own rank and the field size taken from the runner list.
            personalMarathonView.setPaceResult(
                result,
                personalMarathonTable.getTargetPace(),
                exercise.getPace(),
                paceList);
            personalMarathonView.setRankResult(
                result,
                personalMarathonTable.getRaceDifficulty(),
                personalMarathonTable.getMyRank(),
                personalMarathonTable.getRunnerList().size(),
                rankList);
        } else {

            result = RunEnum.PersonalMarathonResult.DISQUALIFICATION;
        }

        /* 결과 정보*/
        personalMarathonView.setRaceResult(result);

        /* 시간 정보*/
        personalMarathonView.setTimeResult(
            result,
            exercise.getStartTime(),
            exercise.getEndTime());
    }

    /**
     * The panel's listener is set only while the panel is visible and cleared otherwise, so
     * onRankClick fires only for personal marathons.
     */
    private void setupPersonalMarathonView() {
        personalMarathonView =
            (PersonalMarathonResultView) findViewById(R.id.vPersonalMarathonResult);

        if (isPersonalMarathon()) {
            personalMarathonView.setVisibility(View.VISIBLE);
            personalMarathonView.setEventListener(this);
            showPersonalMarathonResult();
        } else {
            personalMarathonView.setVisibility(View.GONE);
            personalMarathonView.setEventListener(null);
        }
    }

    /**
     * The smart-training panel is shown for plan 17 only.
     */
    private void setupPeldeDexView() {
        LinearLayout llPeldeDex = findViewById(R.id.llPeldeDex);

        peldeDexView = (PeldeDexResultView) findViewById(R.id.vPeldeDexResultView);

        if (isPeldeDexPlan()) {

            llPeldeDex.setVisibility(View.VISIBLE);
            showPeldeDexResult();
        } else {
            llPeldeDex.setVisibility(View.GONE);
        }
    }

    private void showPeldeDexResult() {

        // Success means the stored complete flag is exactly 1.
        boolean success = (peldeDexTable.getPeldeDexComplete() == 1);

        peldeDexView.setResult(
            success,
            peldeDexTable.getTargetTime(),
            peldeDexTable.getTargetPace());
    }

    /**
     * The race report uses the course index as the competition id.
     */
    private void openRaceReport(View v) {

        showRecordReportDialog(exercise.getCourseIndex());
    }

    private void openCertificate(int marathonId, int competitionId) {

        Intent intent = new Intent(getContext(), MarathonCertificateActivity.class);
        intent.putExtra("extra_marathon_id", marathonId);
        intent.putExtra("extra_competition_id", competitionId);
        startActivity(intent);
    }

    /**
     * Opens the analysis on its second tab (index 1). FLAG_ACTIVITY_SINGLE_TOP reuses an analysis
     * screen already on top instead of stacking another one.
     */
    private void openPaceAnalysis(View v) {

        Intent intent = new Intent(getActivity(), AnalysisActivity.class);
        intent.putExtra("extra_tab_index", 1);
        intent.putExtra("extra_exercise_id", exercise.getId());
        intent.putExtra("extra_avg_pace", exercise.getPace());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Opens the analysis on its default tab with the exercise id and the stored pace.
     */
    private void openAnalysis(View v) {

        Intent intent = new Intent(getActivity(), AnalysisActivity.class);
        intent.putExtra("extra_exercise_id", exercise.getId());
        intent.putExtra("extra_avg_pace", exercise.getPace());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Once a report has been sent, a notice is shown instead of a second report.
     */
    private void onAskReportClick(View v) {

        if (reportSent) {
            showTestDialog();
        } else {
            showReportDialog();
        }
    }

    /**
     * The exercise flag is stored as a boolean and the smart-training flag as 1 or 0, both from
     * the same goal check. showPeldeDexResult treats exactly 1 as success.
     */
    private void updateCompleteFlag() {
        // The goal check comes from RundayUtil and uses the autoEnd flag. The result is also set
        // on the in-memory exercise, so later steps such as updateUserTotals see the current flag.
        boolean goalReached = RundayUtil.isGoalReached(context, exercise, autoEnd);

        int completeFlag = goalReached ? 1 : 0;

        ContentValue paramEx = new ContentValue();
        paramEx.put("isNormalCompleteExercise", goalReached);
        exercise.setNormalCompleteExercise(goalReached);

        dbManager.updateObject(exercise, exerciseId, paramEx);


        if (isPeldeDexPlan()) {
            paramEx = new ContentValue();

            paramEx.put("peldeDexComplete", completeFlag);
            peldeDexTable.setPeldeDexComplete(completeFlag);

            dbManager.updateObject(peldeDexTable, peldeDexTable.getId(), paramEx);
        }
    }

    /**
     * Hides the floating certificate button near the bottom of the scroll view. Any earlier
     * listener is removed first, so repeated setup does not stack listeners.
     */
    private void setupScrollListener(View ivFloatingCertificate) {

        scrollView = (ScrollView) findViewById(R.id.svRecord);
        if (scrollListener != null) {

            scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        }
        scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Within 40 px of the end, the button hides. Example: content bottom 2000, view
                // height 800 and scroll 1170 give 800 + 1170 + 40 = 2010, which is at least 2000,
                // so the button hides.
                if (scrollView.getChildAt(0).getBottom()
                    <= (scrollView.getHeight() + scrollView.getScrollY() + 40)) {
                    // 끝에 도달했음
                    ivFloatingCertificate.setVisibility(View.GONE);
                } else {
                    ivFloatingCertificate.setVisibility(View.VISIBLE);
                }
            }
        };

        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    /**
     * Underlined report link. Marathon runs open the race report, other outdoor runs open the
     * exercise report, and other indoor runs hide the link.
     */
    private void setupAskReportText() {
        TextView tvAskRaceRecordReport = findViewById(R.id.tvAskRaceRecordReport);

        tvAskRaceRecordReport.setText(AppUtilKt.getLocalizedText(this, 5562));
        tvAskRaceRecordReport.setVisibility(View.VISIBLE);
        tvAskRaceRecordReport.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        if (isMarathonMode()) {
            tvAskRaceRecordReport.setOnClickListener(this::openRaceReport);
        } else if (!indoor) {
            tvAskRaceRecordReport.setOnClickListener(this::onAskReportClick);
        } else {
            tvAskRaceRecordReport.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a separate RunningData for the marathon record share screen. It uses the competition
     * title as the subtitle when the finish response has one, and passes targetId as the marathon
     * id.
     */
    private void openRunningShare() {

        // Pace here is computed from the distance times 1000 and the running time in seconds, not
        // taken from the stored pace.
        double avgPace = LocationUtil.calculatePaceFromSpeed(
            (float) (exercise.getDistance() * 1000),
            exercise.getRunningTime() / 1000);

        RunningData rundata = new RunningData(

            exercise.getStartTime(),
            exercise.getRunningTime(),
            exercise.getDistance(),
            avgPace,
            exercise.getCalorie(),
            0,
            useMiles,
            exercise.getStepCount(),
            "",
            0);

        rundata.setCourseName(exercise.getCourseName());

        if (raceFinishResponse != null && raceFinishResponse.getCompetition() != null) {

            String courseName = raceFinishResponse.getCompetition().getTitle(
                getContext(),
                pm);

            rundata.setSubTitle(courseName);
        }

        Intent intent = new Intent(getContext(), MarathonRecordShareActivity.class);
        intent.putExtra("extra_plan_id", exercise.getPlanId());
        intent.putExtra("extra_marathon_id", targetId);
        intent.putExtra("extra_sticker_running_data", rundata);
        startActivity(intent);
    }

    /**
     * Tooltip that leads to pace analysis. A do-nothing click handler is set first. When the
     * setting read below is false, the tooltip shows and opens the pace tab, unless there is no
     * route and the plan is neither 18 nor 95. When the setting is true, the layout's visibility
     * and the do-nothing handler stay.
     */
    private void setupTooltip() {
        toolTipView = (ToolTipView) findViewById(R.id.vToolTip);

        toolTipView.setExercise(exercise);

        toolTipView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {

            }
        });

        boolean enable = MintyPreferenceManager.getInstance(this).getBoolean("setting_pref",
                                                 getString(R.string.isTooltipEnalbe),
                                                 false);

        if (!enable) {

            // Plans 18 and 95 keep the tooltip even without a route.
            if ((indoor || locations == null || locations.isEmpty())
                && (exercise.getPlanId() != 18
                && exercise.getPlanId() != 95)) {
                toolTipView.setVisibility(View.GONE);
                return;
            }

            toolTipView.setVisibility(View.VISIBLE);
            toolTipView.setOnClickListener(this::openPaceAnalysis);

        }
    }

    /**
     * Panel for marathon runs only. It shows the waiting dialog, which setData creates in marathon
     * mode, until the server answers, and it wires the floating certificate button with its
     * scroll-based hiding.
     */
    private void setupRaceMarathonView() {
        raceMarathonView = (RaceMarathonResultView) findViewById(R.id.vMarathonRaceResult);
        ImageView ivFloatingCertificate = findViewById(R.id.ivFloatingCertificate);
        LinearLayout llMarathonGuide = findViewById(R.id.llMarathonGuide);

        if (isMarathonMode()) {

            raceMarathonView.setVisibility(View.VISIBLE);
            llMarathonGuide.setVisibility(View.VISIBLE);

            raceMarathonView.setButtonGroup(false);
            raceMarathonView.setMarathonViewListener(this);
            waitingDialog.showDialog();

            ivFloatingCertificate.setVisibility(View.VISIBLE);
            ivFloatingCertificate.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    onCertificateClick();
                }
            });

            setupScrollListener(ivFloatingCertificate);

            // If the finish was already reported, only the result is fetched. Otherwise the finish
            // is sent first, and the result is fetched after the server accepts it.
            if (raceFinishSuccess) {
                loadMarathonResult(raceFinishParam.getId(), raceFinishParam.getRank());
            } else {
                requestMarathonResult();
            }
        } else {
            raceMarathonView.setVisibility(View.GONE);
            llMarathonGuide.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the finish data held in raceFinishParam to the marathon server.
     */
    private void requestMarathonResult() {
        MarathonApiClient.getApi(getContext())
            .requestAppRaceFinish(
                user.getUid(),
                user.getAccessToken(),
                user.getLSeq(),
                raceFinishParam.getId(),
                raceFinishParam.getRank(),
                raceFinishParam.getScore(),
                raceFinishParam.getDistance(),
                raceFinishParam.getDuration(),
                raceFinishParam.getPace(),
                raceFinishParam.getAverageSpeed(),
                raceFinishParam.getName(),
                raceFinishParam.getMemo(),
                raceFinishParam.getTimestamp(),
                new Callback<ApiResponse>() {
                    @Override
                    public void onFailure(
                        @NonNull Call<ApiResponse> call,
                        @NonNull Throwable t) {

                        // The waiting dialog closes before any retry prompt appears.
                        ResultOutDoorActivity.this.waitingDialog.dismissDialog();

                        // The first failure offers a connection retry and later failures the
                        // general retry. Both retries call this method again.
                        if (firstRetry) {

                            firstRetry = false;
                            showRetryConnectDialog();
                        } else {
                            showRetryDialog();
                        }
                    }

                    @Override
                    public void onResponse(
                        @NonNull Call<ApiResponse> call,
                        @NonNull Response<ApiResponse> response) {

                        ResultOutDoorActivity.this.waitingDialog.dismissDialog();
                        ApiResponse body;

                        // Only a response for which response.isSuccessful() holds, and whose Result is 30000,
                        // goes on to fetch the result. Any other response leaves the screen
                        // without race data and without a retry prompt.
                        if (response.isSuccessful()) {

                            body = response.body();

                            if (body.Result == 30000) {

                                ResultOutDoorActivity.this.loadMarathonResult(
                                    raceFinishParam.getId(),
                                    raceFinishParam.getRank());
                            }
                        }
                    }
                });
    }


    /**
     * Uses the map's current projection, so the result depends on where the camera is at the time
     * of the call.
     */
    private Point toScreenPoint(LatLng point) {
        return googleMap.getProjection().toScreenLocation(point);
    }

    /**
     * Fitness-test grade dialog, shown for plan 7 only. It is built from the grade table and shows
     * the run time, the grade label for courseStep and gradeIndex, and the table titled for the
     * chosen gender. It cannot be cancelled, so only its close button dismisses it.
     */
    private void showGradeTableDialog(
        final int gradeCourse, int timeSecond, boolean isMale, GradeTableData table) {

        if (planId != 7) {
            return;
        }

        final Dialog dialog = new Dialog(context);
        LayoutInflater li =
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.dlg_test_grade_table, null);
        v.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.dismissDialogSafely(dialog);
            }
        });

        TextView tvTime = (TextView) v.findViewById(R.id.tvTime);
        TextView tvGradeTitle = (TextView) v.findViewById(R.id.tvGradeTitle);
        TextView tvGrade = (TextView) v.findViewById(R.id.tvGrade);
        TextView tvGradeTableTitle = (TextView) v.findViewById(R.id.tvGradeTableTitle);
        TextView tvInfo = (TextView) v.findViewById(R.id.tvInfo);

        RecyclerView rvGrade = (RecyclerView) v.findViewById(R.id.rvGrade);

        GradeTableAdapter adapter = new GradeTableAdapter(
            getContext(),
            gradeCourse,
            table.getGrade(),
            table.getLimit());
        rvGrade.setAdapter(adapter);
        // timeSecond holds whole seconds, while formatElapsed expects milliseconds.
        tvTime.setText(AppUtil.formatElapsed(timeSecond * 1000));
        tvGradeTitle.setText(
            AppUtilKt.getLocalizedText(getContext(), table.getGradeTypeStringID()));
        tvGrade.setText(GradeTableData.getStrGrade(getContext(), courseStep, gradeIndex));
        // The gender picks text 7042 or 7043, which replaces the {32} placeholder in the table
        // title.
        int resID = isMale ? 7042 : 7043;
        tvGradeTableTitle.setText(
            AppUtilKt.getLocalizedText(getContext(), table.getTitleStringID())
                .replace("{32}", AppUtilKt.getLocalizedText(this, resID))
        );
        tvInfo.setText(AppUtilKt.getLocalizedText(getContext(), table.getReferenceStringID()));

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Each diary save changes one field and then writes the whole diary row through
     * addOrUpdateObject.
     */
    private void saveMemo(String memo) {

        exerciseDiary.setMemo(memo);

        dbManager.addOrUpdateObject(exerciseDiary);
    }

    private void saveEvaluation(int evaluation) {

        exerciseDiary.setEvaluation(evaluation);

        dbManager.addOrUpdateObject(exerciseDiary);
    }

    private void saveWeatherTemp(int weather, int temperature) {

        exerciseDiary.setWeather(weather);
        exerciseDiary.setTemp(temperature);

        dbManager.addOrUpdateObject(exerciseDiary);
    }

    /**
     * The list is kept in memory for later comparisons and converted into the stored companion
     * info.
     */
    private void savePeople(List<TogetherPerson> people) {
        this.people = people;
        exerciseDiary.setPeople(RundayUtil.toTogetherPeopleInfos(people));

        dbManager.addOrUpdateObject(exerciseDiary);
    }

    /**
     * Writes the exercise's shoe link. A null pair sets the id to 0 and the uutc to an empty
     * string.
     */
    protected void assignShoes(Exercise exercise, Shoes shoes) {
        if (shoes == null) {
            exercise.setShoesId(0);
            exercise.setShoesUutc("");
        } else {
            exercise.setShoesId(shoes.getShoesId());
            exercise.setShoesUutc(shoes.getUutc());
        }

        ContentValue paramEx = new ContentValue();
        paramEx.put("shoesId", exercise.getShoesId());
        paramEx.put("shoesUutc", exercise.getShoesUutc());

        dbManager.updateObject(exercise, exerciseId, paramEx);
    }

    protected void updateShoesDistance(Shoes oldShoes, Shoes newShoes) {

        if (oldShoes != null) {
            ContentValue paramShoes = new ContentValue();
            // Shoe distances move with the exercise distance. The old pair loses it, and the new
            // pair gains it both in the database and in memory. When newShoes is null, the field
            // shoes is cleared, so no shoes are assigned below.
            double oldShoesDistance = oldShoes.getTrainingDistance() - exercise.getDistance();
            paramShoes.put("trainingDistance", oldShoesDistance);

            dbManager.updateObject(oldShoes, oldShoes.getId(), paramShoes);
        }

        // The new pair gains the run distance in the database, and the same sum is set on the
        // object. Example: 120.0 km plus a 5.0 km run gives 125.0.
        if (newShoes != null) {
            ContentValue paramShoes = new ContentValue();
            double newShoesDistance = newShoes.getTrainingDistance() + exercise.getDistance();
            paramShoes.put("trainingDistance", newShoesDistance);

            dbManager.updateObject(newShoes, newShoes.getId(), paramShoes);
            newShoes.setTrainingDistance(newShoes.getTrainingDistance() + exercise.getDistance());
        }
        shoes = newShoes;

        // After the distances are updated, the exercise is linked to the new pair and the user's
        // pair in use is set to it.
        assignShoes(exercise, shoes);
        saveShoesUsage(shoes);
    }

    /**
     * Stores the chosen pair as the user's shoes in use, with 0 when there is none.
     */
    private void saveShoesUsage(Shoes shoes) {

        ContentValue paramSet = new ContentValue();

        int shoesId = (shoes == null) ? 0 : shoes.getId();
        paramSet.put("use_shoes_id", shoesId);
        dbManager.updateObject(user, user.getId(), paramSet);
    }

    /**
     * The diary view supplies the newly selected pair. The current shoes field is passed as the
     * old pair, whose distance is reduced.
     */
    private void saveShoes(long shoesId) {
        Shoes newShoes = exerciseDiaryView.getSelectShoes();
        updateShoesDistance(shoes, newShoes);

        exerciseDiary.setShoesId(shoesId);
        dbManager.addOrUpdateObject(exerciseDiary);
        exerciseDiaryView.reloadShoesList();


    }

    /**
     * 세부 기록 수정
     */
    private void showEditRecordDialog() {
        // Bottom sheet for editing distance and calories, prefilled in the unit chosen in the
        // settings. Confirming saves through saveManualRecord, changes the edit label and marks
        // the record as edited for the exit flow.
        final BottomSheetDialog dialog =
            new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        LayoutInflater li =
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.dlg_indoor_record, null);
        final EditText etDistance = (EditText) v.findViewById(R.id.etDistance);
        final TextView tvDistanceUnit = (TextView) v.findViewById(R.id.tvDistanceUnit);
        if (useMiles) {
            etDistance.setText(
                LocationUtil.formatValue(
                    LocationUtil.UNIT.DISTANCE_MILE,
                    exercise.getDistance()));
            tvDistanceUnit.setText(R.string.text_42);
        } else {
            etDistance.setText(
                LocationUtil.formatValue(
                    LocationUtil.UNIT.DISTANCE_KM,
                    exercise.getDistance()));
            tvDistanceUnit.setText(R.string.text_41);
        }
        final EditText etCalorie = (EditText) v.findViewById(R.id.etCalorie);
        etCalorie.setText(
            LocationUtil.formatValue(LocationUtil.UNIT.CALORIE, exercise.getCalorie()));
        v.findViewById(R.id.btnNegative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.dismissDialogSafely(dialog);
            }
        });
        v.findViewById(R.id.btnPositive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String distance = etDistance.getText().toString().trim();
                String calorie = etCalorie.getText().toString().trim();
                saveManualRecord(distance, calorie);
                recordEditText.setText(R.string.text_5138);
                recordEdited = true;
                AppUtils.dismissDialogSafely(dialog);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        dialog.setContentView(v);
        dialog.show();
        AppUtils.expandBottomSheet(dialog);
    }

    /**
     * Parses the edited values. Empty text or a lone dot becomes 0, and any other text goes to
     * Double.parseDouble, which throws NumberFormatException for text it cannot read. A distance
     * in miles is converted to kilometres before saving.
     */
    private void saveManualRecord(String distanceText, String calorieText) {
        Analytics.logEvent("버튼선택", "기록_수정");

        double distance = 0;
        if (!TextUtil.isNullOrEmpty(distanceText) && !distanceText.equals(".")) {
            distance = Double.parseDouble(distanceText);
        }
        if (useMiles) {
            distance = Double.parseDouble(LocationUtil.formatMileAsKm(distance));
        }
        double calorie = 0;
        if (!TextUtil.isNullOrEmpty(calorieText) && !calorieText.equals(".")) {
            calorie = Double.parseDouble(calorieText);
        }
        // A logged-in user's uploaded record saves through the server first. Any other record is
        // written straight to the local database.
        if (user.getLoginState() == LOGIN_TYPE.LOGIN && trainingUid > 0) {
            updateRecord(distance, calorie);
        } else {
            updateRecordDistanceCalorie(distance, calorie);
            setupRecordView();
        }
        exerciseDiaryView.reloadShoesList();
    }

    private void updateRecord(double distance, double calorie) {

        // trainingUid is set only by a successful upload, or from the stored record when the screen
        // is recreated. Until then saveManualRecord saves the edit locally instead.
        if (trainingUid > 0) {
            UpdateRecodeRequest request =
                new UpdateRecodeRequest(
                    this,
                    user.getLSeq(),
                    user.getAccessToken(),
                    trainingUid,
                    distance,
                    calorie);

            // The server is updated first. A successful body applies the same edit locally,
            // refreshes the record view and reloads the exercise row; a failed call shows the
            // connection dialog, and an unsuccessful body changes nothing.
            ApiClient.obtain(this).updateRecord(request, new Callback<ApiResponse>() {
                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    notConnectDialog();
                }

                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    if (response.body().isSuccess()) {

                        updateRecordDistanceCalorie(distance, calorie);
                        setupRecordView();

                        exercise = dbManager.getExercise(exerciseId);
                        recordResultView.setExercise(exercise);
                    }
                }
            });
        }
    }

    /**
     * Binds the record panel to the current exercise. It is called again after each edit.
     */
    private void setupRecordView() {
        recordResultView = (RecordResultView) findViewById(R.id.vgRecordResult);
        recordResultView.setExercise(exercise);
    }

    /**
     * Fetches friend cheer-ups for the run's granted training uid and shows how many there are. A
     * failed call shows the connection dialog.
     */
    private void loadFriendCheerUps() {
        GetAllCheerUpListRequest request = new GetAllCheerUpListRequest(
            getActivity(),
            user.getLSeq(),
            user.getAccessToken(),
            exercise.getGrantTrainingUID());

        ApiClient.obtain(getActivity())
            .getAllCheerUpList(request, new Callback<GetAllCheerUpListResponse>() {
                @Override
                public void onFailure(
                    @NonNull Call<GetAllCheerUpListResponse> call,
                    @NonNull Throwable t) {

                    notConnectDialog();
                }

                @Override
                public void onResponse(
                    @NonNull Call<GetAllCheerUpListResponse> call,
                    @NonNull Response<GetAllCheerUpListResponse> response) {

                    GetAllCheerUpListResponse body = response.body();

                    if (body.isSuccess()) {
                        friendCheerUps = body.cheerUpList;

                        if (friendCheerUps != null) {
                            likeCountView.setText(String.valueOf(friendCheerUps.size()));
                        }
                    }
                }
            });
    }

    /**
     * Fetches marathon cheer-up messages for the competition. Only Result 30000 stores them and
     * updates the count, and failed calls are ignored.
     */
    private void loadCheerUpMessages(int courseIndex) {
        MarathonApiClient.getApi(getContext())
            .requestCheerUpMsgList(
                user.getUid(),
                user.getAccessToken(),
                user.getLSeq(),
                courseIndex,
                new Callback<ResCheerUpMsgList>() {
                    @Override
                    public void onFailure(
                        @NonNull Call<ResCheerUpMsgList> call,
                        @NonNull Throwable t) {

                    }

                    @Override
                    public void onResponse(
                        @NonNull Call<ResCheerUpMsgList> call,
                        @NonNull Response<ResCheerUpMsgList> response) {

                        ResCheerUpMsgList body;

                        if (response.isSuccessful()) {

                            body = response.body();

                            if (body.Result == 30000) {

                                cheerUpMessages = body.getMsgList();

                                if (cheerUpMessages != null) {
                                    likeCountView.setText(String.valueOf(cheerUpMessages.size()));
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the race result and fills the marathon panel. With Result 30000 it stores the result
     * code and the certificate flag, builds the rule page address, and sets the result, profile
     * and time info. What follows depends on the mapped result.
     */
    private void loadMarathonResult(int marathonId, int marathonIndex) {

        MarathonApiClient.getApi(getContext())
            .requestRunnerFinish(
                user.getUid(),
                user.getAccessToken(),
                user.getLSeq(),
                marathonId,
                marathonIndex,
                new Callback<ResRunnerFinish>() {
                    @Override
                    public void onFailure(
                        @NonNull Call<ResRunnerFinish> call,
                        @NonNull Throwable t) {

                        ResultOutDoorActivity.this.waitingDialog.dismissDialog();
                    }

                    @Override
                    public void onResponse(
                        @NonNull Call<ResRunnerFinish> call,
                        @NonNull Response<ResRunnerFinish> response) {

                        // The waiting dialog is closed for every response, successful or not.
                        ResultOutDoorActivity.this.waitingDialog.dismissDialog();
                        ResRunnerFinish body;

                        if (response.isSuccessful()) {
                            raceFinishResponse = body = response.body();

                            if (body.Result == 30000) {

                                raceResultCode = body.getRaceResult();

                                certificateEnabled = body.getCertEnable();

                                // 대회 규칙(유의사항) URL
                                raceNoticeUrl = "https://marathon.example:4010" + body.getNoticeUrl();

                                // 마라톤 결과(정상완주,탈선,제한시간오버)
                                raceMarathonView.setRaceResult(
                                    toRaceResult(raceResultCode),
                                    body.getFinishedRace() == 1);

                                // 프로필 정보
                                PlayerProfileInfoObject profile = body.getProfileInfo();

                                String sex;

                                // Gender 1 uses text 5597, and any other value uses 5598.
                                if (profile.getGender() == 1) {
                                    sex = AppUtilKt.getLocalizedText(context, 5597);
                                } else {
                                    sex = AppUtilKt.getLocalizedText(context, 5598);
                                }

                                String age = getAgeGroupLabel(profile.getAgeGroup());

                                raceMarathonView.setProfile(
                                    user.getProfilePhotoUrl(),
                                    user.getNickName(),
                                    profile.getJoinNumber(),
                                    sex,
                                    age,
                                    profile.getLocation());

                                // 기록정보
                                MarathonTimeInfoObject timeInfo = body.getTimeInfo();
                                raceMarathonView.setTimeInfo(
                                    body.getStartType(),
                                    timeInfo.getMarathonTime(),
                                    timeInfo.getStartTime(),
                                    timeInfo.getEndTime());

                                // A completed race may announce the rank and draw the rank chart.
                                // NONE leads to a retry prompt, and disqualification or
                                // elimination gives vibration and sound.
                                if (toRaceResult(raceResultCode) == MarathonEnum.RaceResult.COMPLETE) {

                                    // 순위정보
                                    MarathonRankInfoObject rankInfo = body.getRankInfo();

                                    // The spoken announcement happens only for start type 1.
                                    if (marathonStartType == 1) {
                                        playRankAnnouncement(
                                            rankInfo.getRank(),
                                            rankInfo.getGenderRank(),
                                            profile.getGender(),
                                            body.getNameKO());
                                    }

                                    if (body.getFinishedRace() == 1) {
                                        // 그래프 단계수 설정
                                        int rankGraphStep = 1;

                                        // The chart step depends on the race distance: up to 7
                                        // gives 1, up to 10 gives 2, up to 21.1 gives 5, and
                                        // anything longer gives 10. Example: 21.1 with four rank
                                        // samples plots at 5, 10, 15 and 20.
                                        if (body.getDistance().floatValue() <= 3.0F
                                            || body.getDistance().floatValue() <= 5.0F
                                            || body.getDistance().floatValue() <= 7.0F) {

                                            rankGraphStep = 1;
                                        } else if (body.getDistance().floatValue() <= 10.0F) {
                                            rankGraphStep = 2;
                                        } else if (body.getDistance().floatValue() <= 21.1F) {
                                            rankGraphStep = 5;
                                        } else {
                                            rankGraphStep = 10;
                                        }

                                        // 구간별 순위
                                        List<Integer> rankList = rankInfo.getGraph();

                                        ArrayList<ChartEntry> entries = new ArrayList<>();

                                        for (int i = 0; i < rankList.size(); i++) {
                                            int step = rankGraphStep * (i + 1);
                                            ChartEntry chartEntry =
                                                new ChartEntry(step, rankList.get(i).intValue());
                                            entries.add(chartEntry);
                                        }

                                        raceMarathonView.setRankInfo(
                                            sex,
                                            sex + " " + age,
                                            rankInfo.getTotal(),
                                            rankInfo.getRank(),
                                            rankInfo.getGenderTotal(),
                                            rankInfo.getGenderRank(),
                                            rankInfo.getAgeTotal(),
                                            rankInfo.getAgeRank(),
                                            entries);
                                    }
                                } else if (toRaceResult(raceResultCode)
                                    == MarathonEnum.RaceResult.NONE) {

                                    // Shares the firstRetry flag with requestMarathonResult, so
                                    // only the first failure of either kind offers the connection
                                    // retry.
                                    if (firstRetry) {

                                        firstRetry = false;
                                        showRetryConnectDialog();
                                    } else {

                                        showRetryDialog();
                                    }
                                } else {

                                    vibrateAndPlayCompletion();
                                }

                                // The visit flag decides which cheer-up source fills the like
                                // counter.
                                visitMode = (body.getVisitMode() == 1);

                                if (visitMode) {

                                    loadCheerUpMessages(exercise.getCourseIndex());
                                } else {

                                    loadFriendCheerUps();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Retry prompt 1153. Confirming sends the finish again and then fetches the result. The
     * dialog's key listener is cleared before it is shown.
     */
    private void showRetryConnectDialog() {
        Dialog dlg = popupManager.createDialog(
            1153,
            new MaterialDialog.ButtonCallback() {

                @Override
                public void onPositive(AlertDialog d) {

                    super.onPositive(d);
                    requestMarathonResult();
                }
            });

        dlg.setOnKeyListener(null);
        dlg.show();
    }

    /**
     * General retry prompt 1154. The positive button sends the finish again, the negative button
     * only closes, and back does nothing extra.
     */
    private void showRetryDialog() {

        popupManager.createDialog(
            1154,
            new MaterialDialog.ButtonCallback() {
                @Override
                public void onNegative(AlertDialog d) {
                    super.onNegative(d);
                }

                @Override
                public void onPositive(AlertDialog d) {

                    super.onPositive(d);
                    requestMarathonResult();
                }
            },
            new MaterialDialog.BackCallBack() {
                @Override
                public void doBackKeyClick() {

                }
            }).show();
    }

    private MarathonEnum.RaceResult toRaceResult(int code) {

        MarathonEnum.RaceResult rr;
        switch (code) {
            case 3: //완주
                rr = MarathonEnum.RaceResult.COMPLETE;
                break;
            case 4: //탈선
                rr = MarathonEnum.RaceResult.DISQUALIFICATION;
                break;
            case 5: //제한시간 초과
                rr = MarathonEnum.RaceResult.ELIMINATION;
                break;
            // Any other code, including the initial 0, maps to NONE, which loadMarathonResult
            // treats as needing a retry.
            default:
                rr = MarathonEnum.RaceResult.NONE;
        }
        return rr;
    }

    /**
     * Adds this run's distance, calories and running time to the user totals, and adds one to the
     * run count only for a normally completed run. It relies on the flag that updateCompleteFlag
     * has just written. It then adds the run distance to the linked shoes through
     * updateShoesDistance, with no old pair.
     */
    public void updateUserTotals() {

        ContentValue paramUser = new ContentValue();

        double d = user.getTotalDistance() + exercise.getDistance();
        paramUser.put("totalDistance", d);

        d = user.getTotalCalorie() + exercise.getCalorie();
        paramUser.put("totalCalorie", d);

        long l = user.getTotalRunningtime() + exercise.getRunningTime();
        paramUser.put("totalRunningtime", l);

        if (exercise.isNormalCompleteExercise()) {
            int count = user.getRunCount() + 1;
            paramUser.put("runCount", count);
        }

        dbManager.updateObject(user, user.getId(), paramUser);


        updateShoesDistance(null, shoes);
    }

    /**
     * Stores the climb values computed in drawRouteOnMap and copies the total into runningData.
     * Only plans 96 and 97 accumulate them, so for other plans the values written are still the
     * fields' initial 0.
     */
    private void saveAltitude() {

        ContentValue paramEx = new ContentValue();

        paramEx.put("maxAltitude", maxAltitude);
        paramEx.put("totalAltitude", totalAltitude);

        dbManager.updateObject(exercise, exerciseId, paramEx);

        runningData.setTotalAltitude(totalAltitude);

        exercise.setMaxAltitude(maxAltitude);
        exercise.setTotalAltitude(totalAltitude);
    }

    /**
     * Creates the first challenge record for this plan and course. The recent fields are always
     * filled, and the best fields only when the goal was reached.
     */
    protected void saveChallengeRecord() {

        ChallengeExercise ce = new ChallengeExercise();
        ce.setUser(user);
        ce.setPlanId(planId);
        ce.setCourseId(courseId);
        ce.setRecentExUutc(exercise.getUUTC());
        ce.setRecentExDate(exercise.getStartTime());
        ce.setRecentExTime(exercise.getRunningTime());
        ce.setRecentExDistance(exercise.getDistance());

        // Normalized plan 4 is judged by time, and any other challenge plan by distance.
        boolean reachGoal =
            (AppUtilKt.normalizePlanId(planId) == 4)
                ? isTimeGoalReached(exercise.getRunningTime(), exercise.getGoalTime())
                : isDistanceGoalReached(exercise.getDistance(), exercise.getGoalDistance());

        if (reachGoal) {
            ce.setBestExUutc(exercise.getUUTC());
            ce.setBestExDate(exercise.getStartTime());
            ce.setBestExTime(exercise.getRunningTime());
            ce.setBestExDistance(exercise.getDistance());
        }

        dbManager.addObject(ce);
    }

    /**
     * Updates the existing challenge record. The recent fields always change. The best fields
     * change when the goal is reached and either no best exists yet or the run beats it: a longer
     * distance for the time plan, a shorter time for distance plans. Example: distance goal 5 km,
     * best 30 min; a 5.2 km run in 28 min becomes the new best.
     */
    protected void updateChallengeRecord() {

        ContentValue paramEx = new ContentValue();
        paramEx.put("recentExUutc", exercise.getUUTC());
        paramEx.put("recentExDate", exercise.getStartTime());
        paramEx.put("recentExTime", exercise.getRunningTime());
        paramEx.put("recentExDistance", exercise.getDistance());

        boolean noBestRecord = challengeExercise.getBestExUutc() == null
            || challengeExercise.getBestExUutc().isEmpty();

        boolean bestRecord =
            (AppUtilKt.normalizePlanId(planId) == 4)
                ? (isTimeGoalReached(exercise.getRunningTime(), exercise.getGoalTime())
                && (noBestRecord
                || exercise.getDistance() > challengeExercise.getBestExDistance()))
                : (isDistanceGoalReached(exercise.getDistance(), exercise.getGoalDistance())
                && (noBestRecord
                || exercise.getRunningTime() < challengeExercise.getBestExTime()));

        if (bestRecord) {
            paramEx.put("bestExUutc", exercise.getUUTC());
            paramEx.put("bestExDate", exercise.getStartTime());
            paramEx.put("bestExTime", exercise.getRunningTime());
            paramEx.put("bestExDistance", exercise.getDistance());
        }

        dbManager.updateObject(challengeExercise, challengeExercise.getId(), paramEx);
    }

    /**
     * Post-run bookkeeping, called once from saveResultOnce. It saves the challenge record, then
     * advances course progress for normally completed runs of plans 1, 19 and 2.
     */
    public void finishSaveTasks() {

        if (isChallengeType()) {

            if (challengeExercise == null) {
                saveChallengeRecord();
            } else {
                updateChallengeRecord();
            }
        }

        // 조기종료가 아니라면 완료 수 증가 시킨다
        if (exercise.isNormalCompleteExercise()) {

            if (planId == 1) {
                // The next course is courseId + 1. Plans 1 and 19 pass 24 as the second argument,
                // and plan 2 passes 6.
                exerciseManager.updateCourseIndex(courseId + 1, 24, planId);
            }
            else if (planId == 19) {
                exerciseManager.updateCourseIndex(courseId + 1, 24, planId);
            }
            else if (planId == 2) {
                exerciseManager.updateCourseIndex(
                    courseId + 1,
                    6,
                    planId);
            }
        }

        // Clears the marathon server host held in AppConfig.
        AppConfig.marathonServerHost = "";
    }

    /**
     * Uploads the finished run for logged-in users. The request is turned into JSON, encrypted
     * with the key response stored in preferences and the user's LSeq, and wrapped with the email.
     * Each path ends by hiding the progress dialog that LoadLocationTask showed.
     */
    public void uploadExercise() {

        if (exerciseManager == null) {
           hideProgressDialog("");
            return;
        }


        if (exerciseManager.isLoggedIn()) {

            String strJson =
                AppUtilKt.createGson().toJson(AccountManager.createUploadRequest(this, exercise, uploadOnExit));

            String resKey = MintyPreferenceManager.getInstance(this).getString2("setting_pref",
                                                                      getString(R.string.res_key_get),
                                                                      "");

            ResKeyGet resKeyGet = AppUtilKt.createGson().fromJson(resKey, ResKeyGet.class);

            String reqEncrypted = AppUtils.CryptoUtils.encryptAes(resKeyGet, user.getLSeq(), strJson);


            EncryptionRequest reqEncData =
                new EncryptionRequest(this, user.getEmailAdress(), reqEncrypted);

            ApiClient.obtain(this)
                .uploadExerciseInfo(
                    reqEncData,
                    new Callback<ExerciseInfoUpLoadResponse>() {
                        @Override
                        public void onFailure(
                            @NonNull Call<ExerciseInfoUpLoadResponse> call,
                            @NonNull Throwable t) {
                            Logger.info(t.getMessage());

                            hideProgressDialog("");
                        }

                        @Override
                        public void onResponse(
                            @NonNull Call<ExerciseInfoUpLoadResponse> call,
                            @NonNull Response<ExerciseInfoUpLoadResponse> response) {

                            ExerciseInfoUpLoadResponse resApi = response.body();

                            if (resApi.isSuccess()) {
                                // The returned training uid goes into both uid columns and is kept
                                // for later edits. The smart-training id is kept for navigation.
                                trainingUid = resApi.getTrainingUID();
                                peldeDexId = resApi.getPeldeDexID();

                                if (exercise != null) {
                                    ContentValue paramEx = new ContentValue();
                                    paramEx.put("trainingUID", trainingUid);
                                    paramEx.put("grantTrainingUID", trainingUid);

                                    dbManager.updateObject(exercise, exercise.getId(), paramEx);
                                    Logger.debug("upload/insert UID : " + trainingUid);
                                }

                                if (exerciseManager != null) {
                                    exerciseManager.setCancelled(false);
                                }
                            } else {
                                // Result 10421 switches the stored login state to invalid.
                                if (response.body().Result == 10421) {
                                    mAppData.updateLoginState(LOGIN_TYPE.INVALID_MODE);
                                }
                            }

                            hideProgressDialog("");
                        }
                    },
                    false);
        } else {
            Logger.info("이메일 미인증");
            hideProgressDialog("");
        }
    }

    /**
     * Sends the same kind of encrypted payload as the upload to the report endpoint. Any response,
     * successful or not, marks the report as sent and shows a one-second completion notice. A
     * failed call shows the connection dialog.
     */
    public void reportExercise() {

        String strJson =
            AppUtilKt.createGson().toJson(AccountManager.createUploadRequest(this, exercise, uploadOnExit));

        String resKey = MintyPreferenceManager.getInstance(this).getString2("setting_pref",
                                                                 getString(R.string.res_key_get),
                                                                 "");

        ResKeyGet resKeyGet = AppUtilKt.createGson().fromJson(resKey, ResKeyGet.class);

        String reqEncrypted = AppUtils.CryptoUtils.encryptAes(resKeyGet, user.getLSeq(), strJson);

        EncryptionRequest reqEncData
            = new EncryptionRequest(this, user.getEmailAdress(), reqEncrypted);

        ApiClient.obtain(this)
            .reportExerciseInfo(
                reqEncData,
                new Callback<ExerciseInfoReportResponse>() {
                    @Override
                    public void onFailure(
                        @NonNull Call<ExerciseInfoReportResponse> call,
                        @NonNull Throwable t) {
                        notConnectDialog();
                    }

                    @Override
                    public void onResponse(
                        @NonNull Call<ExerciseInfoReportResponse> call,
                        @NonNull Response<ExerciseInfoReportResponse> response) {

                        reportSent = true;
                        popupManager.showSendComplete(getContext(), null, 1000);
                    }
                });
    }

    /**
     * Leaves the result screen and tells the main screen to refresh. Without renew or restore,
     * marathon plans may select the marathon tab and smart-training runs open their result before
     * this screen finishes. With renew or restore, it opens either the smart-training result or
     * MainActivity and then finishes.
     */
    public void finishAndNavigate(boolean renew, boolean restore, boolean fromResult) {

        MintyPreferenceManager.getInstance(this).setMainRefresh(true);

        if (fromResult) {
            MintyPreferenceManager.getInstance(this).setMainMoveFragment("record_frag");
        }

        if (!renew && !restore) {
            if (RundayUtil.isMarathonPlan(planId)) {
                // The marathon tab is selected only when the stored entry type is RACE_INFO, which
                // is also the default.
                int type = pm.getInt(
                    "app_pref",
                    context.getString(R.string.app_marathon_in_type),
                    RaceEnum.MarathonInType.RACE_INFO.ordinal());

                if (type == RaceEnum.MarathonInType.RACE_INFO.ordinal()) {
                    MintyPreferenceManager.getInstance(this).setMainMoveFragment("marathon_frag");
                }
            } else if (isPeldeDexPlan() && peldeDexId > 0) {
                openPeldeDexResult(peldeDexId);
            }

            finish();
        } else {

            if (isPeldeDexPlan() && peldeDexId > 0) {
                openPeldeDexResult(peldeDexId);
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }

            finish();
        }

        // After finish is called, a completed marathon also opens the record share screen.
        if (isMarathonMode() && toRaceResult(raceResultCode) == MarathonEnum.RaceResult.COMPLETE) {
            openRunningShare();
        }
    }

    private void openPeldeDexResult(int peldeDexId) {

        Intent intent = new Intent(getContext(), PeldeDexResultActivity.class);
        intent.putExtra("extra_smart_training_id", peldeDexId);
        startActivity(intent);
    }


    /**
     * The diary callbacks write only when the value differs from the stored one, so repeated
     * callbacks cause no extra database writes.
     */
    @Override
    public void onMemoChanged(String memo) {

        if (exerciseDiary.getMemo().equals(memo)) {
            return;
        }

        saveMemo(memo);
    }

    @Override
    public void onEvaluationChanged(int evaluation) {

        if (exerciseDiary.getEvaluation() == evaluation) {
            return;
        }

        saveEvaluation(evaluation);
    }

    @Override
    public void onWeatherChanged(int weather, int temperature) {

        if (exerciseDiary.getWeather() == weather && exerciseDiary.getTemp() == temperature) {
            return;
        }

        saveWeatherTemp(weather, temperature);
    }

    @Override
    public void onFriendsChanged(List<TogetherPerson> togetherPersonList) {
        if (RundayUtil.isSamePeopleList(people, togetherPersonList)) {
            return;
        }

        savePeople(togetherPersonList);
    }

    @Override
    public void onShoesChanged(long shoesId) {

        if (exerciseDiary.getShoesId() == shoesId) {
            return;
        }

        saveShoes(shoesId);
    }

    @Override
    public void onInfoClick() {
    }

    @Override
    public void onBackPressedCallback() {
        finishAndNavigate(renew, restore, false);
    }

    /**
     * Opens the certificate for a completed race when the server enables it. An enabled but
     * uncompleted race shows notice 1096, and a disabled certificate shows info 1165.
     */
    @Override
    public void onCertificateClick() {

        if (certificateEnabled == 1) {
            if (toRaceResult(raceResultCode) == MarathonEnum.RaceResult.COMPLETE) {
                openCertificate(exercise.getTargetId(), exercise.getCourseIndex());
            } else {
                showMarathonNoticeDialog();
            }
        } else {
            showMarathonInfoDialog();
        }
    }

    private void showMarathonInfoDialog() {

        popupManager.createDialog(1165).show();
    }

    /**
     * Builds the ranking list for the personal marathon. Bot index -1 is the user, shown with
     * their own photo and nickname, and every other entry takes its name and image from the runner
     * cache. The list opens PersonalMarathonRankActivity with request code 9013.
     */
    @Override
    public void onRankClick() {

        ArrayList<RaceRunnerData>
            runnerList = personalMarathonTable.getRunnerList();

        RunnerDataCache runnerDataCache = new RunnerDataCache(getContext());

        ArrayList<ParcelData> parcelList = new ArrayList<>();

        for (RaceRunnerData runnerName : runnerList) {

            if (runnerName.getBotIndex() == -1) {

                ParcelData parcelData = new ParcelData(
                    runnerName.getBotIndex(),
                    runnerName.getPace(),
                    user.getProfilePhotoUrl(),
                    user.getNickName());

                parcelList.add(parcelData);
            } else {

                Runner bot = runnerDataCache.getRunner(runnerName.getBotIndex());

                String localizedName =
                    AppUtilKt.getLocalizedText(getContext(), bot.getString_ID_Name());

                ParcelData parcelData = new ParcelData(
                    runnerName.getBotIndex(),
                    runnerName.getPace(),
                    bot.getProfile_Img(),
                    localizedName);

                parcelList.add(parcelData);
            }
        }

        Intent intent = PersonalMarathonRankActivity.createIntent(getActivity(), parcelList);
        startActivityForResult(intent, 9013);
    }

    @Override
    public void onResultInfoClick() {

        openRaceRule(exercise.getCourseIndex());
    }

    /**
     * Opens the rule page using the address that loadMarathonResult built. It is null if that call
     * has not succeeded.
     */
    private void openRaceRule(int courseIndex) {

        Intent intent = new Intent(getContext(), RaceRuleActivity.class);
        intent.putExtra("extra_race_rule_url", raceNoticeUrl);
        intent.putExtra("extra_marathon_competition_id", courseIndex);
        startActivity(intent);
    }

    /**
     * Age bracket label in steps of ten: under 20, 20 to 29, 30 to 39, 40 to 49, and 50 or more.
     * Example: 35 gives text 5592.
     */
    public String getAgeGroupLabel(int age) {

        if (age < 20) {
            return AppUtilKt.getLocalizedText(ResultOutDoorActivity.this, 5590);
        } else if (age < 30) {
            return AppUtilKt.getLocalizedText(ResultOutDoorActivity.this, 5591);
        } else if (age < 40) {
            return AppUtilKt.getLocalizedText(ResultOutDoorActivity.this, 5592);
        } else if (age < 50) {
            return AppUtilKt.getLocalizedText(ResultOutDoorActivity.this, 5593);
        } else {
            return AppUtilKt.getLocalizedText(ResultOutDoorActivity.this, 5594);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before anything else, so that restoreState can tell a recreation from the first
        // creation.
        recreated = savedInstanceState != null;
        super.onCreate(savedInstanceState);

        setBackButton(true);
        setTitle(AppUtilKt.getLocalizedText(this, 6655));

        ResultOutDoorActivity.instance = this;

        // restoreState reloads the exercise and rewrites the completion flag; it adds the user
        // totals on the first creation only. When state was saved, this runs in addition to the
        // run that setData makes from the intent extras.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }

        // The manager gets the handler so that its server messages open the login, outing, exit
        // and update dialogs.
        exerciseManager = new AccountManager(this, false);
        exerciseManager.setHandler(handler);

        // The progress dialog opens here and is closed by the upload paths below.
        startLoadTask();

        // finishSaveTasks and uploadExercise run here on the first creation only, after
        // restoreState has already written the completion flag and the user totals.
        if (!indoor) {
            uploadOnExit = true;
        }

        if (savedInstanceState == null) {
            saveResultOnce();
        } else {
            // The id the first upload stored, so edits still reach the server.
            trainingUid = exercise.getTrainingUID();
            hideProgressDialog("");
        }

        // After the full-screen ad reports back, plan 7 shows the grade dialog. The gender comes
        // from the settings and defaults to the user's own.
        showAdFullScreen(getString(R.string.facebook_ex_Interstitial_id),
                         null,
                         new AdResultCallback() {
                             @Override
                             public void onResult(Object result) {
                                 if (planId == 7) {
                                     boolean isMale =
                                         pm.getBoolean("setting_pref",
                                                        "plan_test_ismale",
                                                        user.isMale());
                                     showGradeTableDialog(courseData.getCourseId(),
                                                          challengeTimeSeconds,
                                                          isMale,
                                                          gradeTable);
                                 }
                             }
                         });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.result_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return menuSingleClickListener.handle(() -> handleOptionsItem(item));
    }

    /**
     * Share opens the gallery, home and OK run the exit flow, and other items do nothing; every
     * path returns false. Indoor challenge plans ask to stop the record until a report is pending.
     * Other indoor runs ask for confirmation unless the plan is 18 or 95 or the record was edited,
     * and outdoor runs leave at once.
     */
    private boolean handleOptionsItem(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != android.R.id.home) {
            if (itemId == R.id.record_menu_share) {
                openShareGallery();
                return false;
            }
            if (itemId != R.id.result_menu_ok) {
                return false;
            }
        }

        if (indoor) {
            if (!isChallengeType() || reportPending) {
                if (planId == 18 || planId == 95 || recordEdited) {
                    finishAndNavigate(renew, restore, false);
                } else {
                    showExitConfirmDialog();
                }
            } else {
                showStopRecordDialog();
            }
        } else {
            finishAndNavigate(renew, restore, false);
        }
        return false;
    }

    /**
     * Stops any end-of-exercise voice, cancels the location load, destroys the MapView, releases
     * the speaker and drops references, then clears the static instance.
     */
    @Override
    protected void onDestroy() {

        //음성안내가 재생중이면 중지시킴.
        EndExerciseVoicePlayService service = EndExerciseVoicePlayService.getInstance();
        if (service != null) {
            service.stopPlayback();
        }

        if (loadLocationTask != null) {

            loadLocationTask.cancel(true);
            loadLocationTask = null;
        }

        if (mapView != null) {

            routePolyline = null;
            mapView.onDestroy();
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

        handler = null;
        exerciseManager = null;
        locations = null;

        saving = false;
        ResultOutDoorActivity.instance = null;
        super.onDestroy();
    }

    @Override
    protected int setLayout() {
        return R.layout.result_outdoor_act;
    }

    /**
     * Reads the exercise from the intent extras through restoreState. Marathon mode also creates
     * the waiting dialog and the speaker, which setupRaceMarathonView and playMarathonVoice use.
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

        if (isMarathonMode()) {
            waitingDialog = new WaitingDialog(getContext());
            initSpeechPlayer();
        }
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    /**
     * Passes the pause on to the MapView, which needs these lifecycle calls.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * Passes the resume on to the MapView. The map-ready callback calls this again once the map
     * exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        Analytics.logScreen(this, "달리기결과(실외)");

        if (mapView != null) {
            mapView.onResume();
        }
    }

    /**
     * Saves the keys that restoreState reads back. Keys not written here, such as courseType,
     * defineDistance and the finish-success extra, read back as 0 or false.
     */
    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        Logger.debug("onSaveInstanceState");
        out.putInt("id", exerciseId);
        out.putInt("planId", planId);
        out.putInt("courseId", courseId);
        out.putBoolean("renew", renew);
        out.putBoolean("restore", restore);
        out.putBoolean("autoEnd", autoEnd);
        out.putInt("targetID", targetId);
        out.putBoolean("marathonTimeOver", marathonTimeOver);
        out.putInt("marathonStartType", marathonStartType);
        out.putParcelable("appRaceFinish", raceFinishParam);
    }

    /**
     * Loads everything for the exercise id from a bundle of extras or saved state. It writes the
     * completion flag and, on first creation, adds the run to the user totals.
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
        // Starting value for the distance-marker counter in drawRouteOnMap.
        lastDistance = bundle.getInt("defineDistance");

        marathonTimeOver = bundle.getBoolean("marathonTimeOver");
        raceFinishParam = bundle.getParcelable("appRaceFinish");
        marathonStartType =
            bundle.getInt("marathonStartType");
        raceFinishSuccess =
            bundle.getBoolean("extra_app_race_finish_success", false);

        Logger.debug("plan/course ID : " + planId + "/" + courseId);
        Logger.debug("renew/restore : " + renew + "/" + restore);

        // Loads the exercise row by id and the challenge record by plan and course. The challenge
        // record is null when none exists yet.
        exercise = dbManager.getExercise(exerciseId);
        challengeExercise = dbManager.getCourseTable(new ChallengeExercise(), planId, courseId);

        if (isPersonalMarathon()) {

            personalMarathonTable = dbManager.getObject(new PersonalMarathonTable(), exercise);
        } else {

            // A missing diary row is created and stored at once, so that later diary saves can
            // update it.
            exerciseDiary = dbManager.getExerciseDiary(exerciseId);
            if (exerciseDiary == null) {
                exerciseDiary = new ExerciseDialy();
                exerciseDiary.setExerciseId(exerciseId);

                dbManager.addObject(exerciseDiary);
            }
        }

        // peldeDexTable is loaded only for plan 17. Only then do updateCompleteFlag and
        // showPeldeDexResult read it.
        if (isPeldeDexPlan()) {
            peldeDexTable = dbManager.getObject(new PeldeDexTable(), exercise);
        }

        // If the shoe lookup fails, the exercise JSON and the exception are logged to Crashlytics,
        // and shoes keeps its previous value.
        try {
            shoes = ShoesManager.getShoesById(getContext(), exercise.getShoesId());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("exercise : " + AppUtilKt.createGson().toJson(exercise));
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        people = new SerializedList<>();

        // Marathon runs keep the default kilometre and pace units. Other runs read the unit
        // settings, where "1" means miles or minute pace.
        if (!isMarathonMode()) {
            useMiles =
                pm.getString2(
                        "setting_pref",
                        getString(R.string.setting_distance_unit),
                        "0")
                    .equals("1");

            useMinutePace =
                pm.getString2(
                        "setting_pref",
                        getString(R.string.setting_pace_unit),
                        "0")
                    .equals("1");
        }

        // If reading the type fails, indoor keeps its previous value and the failure is logged.
        try {
            indoor = (exercise.getExerciseType() == RunEnum.ExerciseType.INDOOR.getValue());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("exercise : " + AppUtilKt.createGson().toJson(exercise));
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        updateCompleteFlag();

        // Plans in state list B are kept out of the user totals. A recreated screen added them
        // already.
        if (!recreated && !RundayUtil.isInStateListB(exercise.getPlanId())) {
            updateUserTotals();
        }

        // courseStep comes from courseData and selects the grade label in the grade dialog.
        courseStep = courseData.getCourseId();

        if (planId == 7) {
            applyGradeTable(exercise.getRunningTime());
        }

        // Schedules a local push starting from the current time and stores that time and an end
        // flag in the user preferences.
        long test = System.currentTimeMillis();
        AppUtil.startLocalPush(this, test, true);
        pm.putLong("user_pref", getString(R.string.user_push_time), test);
        pm.putBoolean("user_pref", "alarmEnd", true);


        // The map type comes from the plan module, or is 1 when the plan has none.
        planModule = courseData.findPlanByType(exercise.getPlanId());

        if (planModule == null) {
            mapLayerType = 1;
        } else {
            mapLayerType = AppUtilKt.mapLayerToType(planModule.T_MAP_Layer);
        }
    }

    /**
     * Runs finishSaveTasks and uploadExercise only while saving is false, then leaves saving set.
     */
    private void saveResultOnce() {
        Logger.info("save " + saving);
        if (!saving) {
            saving = true;

            finishSaveTasks();
            uploadExercise();
        }
    }

    /**
     * 체력측정 결과 계산
     */
    private void applyGradeTable(long chTime) {

        // Fitness-test grading for plan 7. The run time is converted to whole seconds. Example: 1
        // h 05 min 30 s gives 3600 + 300 + 30 = 3930.
        if (planId != 7) {
            return;
        }

        gradeTable = mAppData.getGradeTable();

        challengeTimeSeconds = 0;

        long[] times = AppUtil.splitDuration(chTime);
        challengeTimeSeconds = ((int) times[0]) * 3600 + ((int) times[1]) * 60 + ((int) times[2]);

        gradeIndex = -1;
        ContentValue paramEx = new ContentValue();

        // Only runs that ended by themselves are graded. Reaching the distance gives the grade at
        // the first limit not below the time, or the last grade if the time beats no limit.
        // Example: limits 600, 720, 840 with grades 1, 2, 3 and a time of 700 gives grade 2, and a
        // time of 900 gives 3.
        if (autoEnd) {
            if (isDistanceGoalReached(exercise.getDistance(), exercise.getGoalDistance())) {

                List<Integer> gradeList = gradeTable.getGrade();
                List<Integer> limitList = gradeTable.getLimit();

                for (int i = 0; i < limitList.size(); i++) {
                    if (challengeTimeSeconds <= limitList.get(i)) {
                        gradeIndex = gradeList.get(i);
                        break;
                    }
                }

                if (gradeIndex == -1) {
                    gradeIndex = gradeList.get(gradeList.size() - 1);
                }

                paramEx.put("isNormalCompleteExercise", true);
                paramEx.put("grade", gradeIndex);
                exercise.setNormalCompleteExercise(true);
                exercise.setGrade(gradeIndex);
            } else {
                // Missing the distance stores the run as not complete with grade -1.
                paramEx.put("isNormalCompleteExercise", false);
                paramEx.put("grade", -1);
                exercise.setNormalCompleteExercise(false);
                exercise.setGrade(-1);
            }
        }

        // For runs that did not end by themselves, this update carries no values.
        dbManager.updateObject(exercise, exerciseId, paramEx);
    }

    /**
     * Draws the route once the map exists. It filters pace outliers, colors each segment by
     * smoothed pace, places start, finish, best and distance markers, sums climbing for plans 96
     * and 97, and then moves the camera to cover the route.
     */
    private void drawRouteOnMap() {
        if (googleMap != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (indoor || locations == null || locations.isEmpty()) {
                        return;
                    }

                    LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

                    List<Location> simpleList = new ArrayList<>();

                    int listSize = locations.size();
                    if (listSize > 1) {
                        double t_distance = exercise.getDistance() * 1000;
                        long t_elapsedseconds = exercise.getRunningTime() / 1000;
                        // Average pace in minutes per kilometre is 16.667 divided by metres per
                        // second. Example: 5000 m in 1500 s is 3.333 m/s, which gives 5.0 min/km.
                        if (t_distance > 0) {
                            // 분/km 단위 평균 페이스
                            avgPace = 16.666666666667 / (t_distance / t_elapsedseconds);
                        } else {
                            avgPace = 0;
                        }
                        // Points whose pace is far from the average are dropped. From here on,
                        // listSize counts the points kept.
                        simpleList.addAll(AppUtilKt.filterPaceOutliers(locations, avgPace));
                        listSize = simpleList.size();
                    }

                    if (listSize > 1) {
                        List<Double> listPace = new ArrayList<>();
                        // Smoothing starts from the average pace. maxPace and minPace start at 1.0
                        // and 50 so that the first real values replace them.
                        double currentPace = avgPace;
                        double maxPace = 1.0;
                        double minPace = 50;
                        int fastIndex = 0;
                        // For the first range segments, one tenth of the points capped at 10, the
                        // raw segment pace is used; the smoothed pace is used after that.
                        int range = listSize / 10;
                        if (range > 10) {
                            range = 10;
                        }
                        for (int s = 0; s < listSize - 1; ++s) {

                            Location locationStart = simpleList.get(s);
                            final LatLng posStart =
                                new LatLng(locationStart.getLattitude(),
                                           locationStart.getLongitude());

                            boundsBuilder.include(posStart);

                            Location locationEnd = simpleList.get(s + 1);
                            final LatLng posEnd =
                                new LatLng(locationEnd.getLattitude(), locationEnd.getLongitude());

                            // The last segment adds its end point, so the bounds cover every kept
                            // point.
                            if (s == listSize - 2) {
                                boundsBuilder.include(posEnd);
                            }

                            if (s == 0) {
                                MarkerOptions markerStart =
                                    new MarkerOptions()
                                        .zIndex(6)
                                        .position(posStart)
                                        .icon(
                                            BitmapDescriptorFactory.fromBitmap(
                                                AppUtils.viewToBitmap(
                                                    getContext(),
                                                    startMarker)));
                                googleMap.addMarker(markerStart);
                            } else if (s == listSize - 2) {
                                MarkerOptions markerFinish =
                                    new MarkerOptions()
                                        .zIndex(6)
                                        .position(posEnd)
                                        .icon(
                                            BitmapDescriptorFactory.fromBitmap(
                                                AppUtils.viewToBitmap(
                                                    getContext(),
                                                    finishMarker)));
                                googleMap.addMarker(markerFinish);
                            }

                            double dist = locationEnd.getRealDistance();

                            if (useMiles) {
                                dist = dist / 1.609344000000865;
                            }

                            // Whole part of the cumulative distance. Miles divide by 1.609344
                            // first.
                            int defineDistance = (int) dist;

                            if (lastDistance != defineDistance) {

                                lastDistance = defineDistance;

                                showDistanceMarker(posEnd, lastDistance);
                            }

                            // 스탭업고도 플랜일때
                            if (exercise.getPlanId() == 96
                                || exercise.getPlanId() == 97) {

                                if (locationStart.getAltitude() > maxAltitude) {

                                    maxAltitude = locationStart.getAltitude();
                                }

                                // Example with altitudeStep 3: an altitude of 100 at point 0 and
                                // 104 at point 3 adds 4 to the total, while a drop adds nothing.
                                if (s >= altitudeStep && s % altitudeStep == 0) {

                                    Location locationA =
                                        simpleList.get(s - altitudeStep);
                                    double altitudeGain =
                                        locationStart.getAltitude()
                                            - locationA.getAltitude();

                                    if (altitudeGain > 0) {

                                        totalAltitude += altitudeGain;
                                    }
                                    Logger.debug("[GET ALTITUDE] max : " + maxAltitude + ", total : " + totalAltitude);
                                }
                            }


                            double paceSec =
                                AppUtils.PaceUtils.calculateCurrentPace(locationStart, locationEnd);

                            if (range > s) {
                                listPace.add(paceSec);
                            } else {

                                currentPace =
                                    AppUtils.PaceUtils.adjustWithTolerance(currentPace, paceSec);

                                // The best pace is the smallest smoothed value above 3. fastIndex
                                // stays 0 if no segment qualifies.
                                if (currentPace < minPace && currentPace > 3) {
                                    minPace = currentPace;
                                    fastIndex = s;
                                }

                                if (currentPace > maxPace) {
                                    maxPace = currentPace;
                                }

                                listPace.add(currentPace);
                            }
                        }

                        Logger.debug("PACE DATA || avgPace : " + avgPace + ", bestPace : " + minPace +
                                      ", worstPace : " + maxPace);
                        Logger.debug("PACE DATA || greenPoint : " + (avgPace - ((avgPace - minPace) * 0.7)) + " / yellowPoint : " + (avgPace + ((maxPace - avgPace) * 0.25)));
                        Logger.debug("PACE DATA || locationSize : " + listSize);

                        // The second pass colors each segment by comparing its pace with the
                        // average, best and worst. The fixed-color setting is passed on to
                        // paceColor.
                        for (int i = 0; i < listSize - 1; ++i) {
                            double pace = listPace.get(i);
                            Location locationStart = simpleList.get(i);
                            final LatLng posStart =
                                new LatLng(locationStart.getLattitude(),
                                           locationStart.getLongitude());

                            Location locationEnd = simpleList.get(i + 1);
                            final LatLng posEnd =
                                new LatLng(locationEnd.getLattitude(), locationEnd.getLongitude());

                            if (i == fastIndex) {
                                MarkerOptions bestMarkerOption =
                                    new MarkerOptions()
                                        .zIndex(6)
                                        .position(posStart)
                                        .icon(
                                            BitmapDescriptorFactory.fromBitmap(
                                                AppUtils.viewToBitmap(
                                                    getContext(),
                                                    bestMarker)));
                                googleMap.addMarker(bestMarkerOption);
                            }

                            int colorIndex =
                                AppUtilKt.paceColor(
                                    avgPace,
                                    minPace,
                                    maxPace,
                                    pace,
                                    pm.getBoolean("setting_pref",
                                                   getString(R.string.setting_map_color_fix),
                                                   false));

                            drawRouteSegment(posStart, posEnd, colorIndex);
                        }

                        /* 스탭업 고도 값 저장*/
                        saveAltitude();

                        // Plan 96 shows the climb values in the record panel's top slot, and plan
                        // 97 in its bottom slot.
                        if (exercise.getPlanId() == 96) {

                            recordResultView.setTopValues(maxAltitude, totalAltitude);
                        } else if (exercise.getPlanId() == 97) {

                            recordResultView.setBottomValues(maxAltitude, totalAltitude);
                        }

                    } else {
                        // With one point, or fewer than two left after filtering, only a finish
                        // marker is placed at the first raw point.
                        Location location = locations.get(0);
                        final LatLng pos =
                            new LatLng(location.getLattitude(), location.getLongitude());

                        boundsBuilder.include(pos);

                        MarkerOptions markerOptions =
                            new MarkerOptions()
                                .zIndex(6)
                                .position(pos)
                                .icon(BitmapDescriptorFactory.fromBitmap(
                                    AppUtils.viewToBitmap(
                                        getContext(),
                                        finishMarker)));

                        googleMap.addMarker(markerOptions);

                        CameraUpdate cameraUpdate =
                            CameraUpdateFactory.newCameraPosition(
                                new CameraPosition.Builder()
                                    .target(pos)
                                    .bearing(0)
                                    .zoom(15)
                                    .build());
                        googleMap.moveCamera(cameraUpdate);
                    }

                    final LatLngBounds bounds = boundsBuilder.build();
                    final CameraUpdate cameraUpdate =
                        AppUtilKt.createCameraUpdate(mapLayerType, bounds, listSize, false);

                    // Map type 4 animates after 1.5 s over 2 s. Other types animate over 1 s once
                    // the map has loaded, and keep the resulting zoom.
                    if (mapLayerType == 4) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                googleMap.animateCamera(cameraUpdate, 2000, null);
                            }
                        }, 1500);
                    } else {
                        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                            @Override
                            public void onMapLoaded() {
                                if (googleMap != null) {
                                    googleMap.animateCamera(cameraUpdate, 1000, null);
                                    mapZoom = googleMap.getCameraPosition().zoom;
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Adds one colored segment as its own polyline, records its points for saveRouteImage, and
     * moves the camera to the start of the first segment.
     */
    private void drawRouteSegment(LatLng posStart, LatLng posEnd, int color) {
        if (routePolyline == null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                new CameraPosition.Builder().target(posStart).bearing(0).zoom(15).build());
            googleMap.moveCamera(cameraUpdate);
        }

        if (routePoints == null) {
            routePoints = new ArrayList<>();
            routePoints.add(posStart);
        }
        routePoints.add(posEnd);

        routePolyline = googleMap.addPolyline(
            new PolylineOptions().add(posStart, posEnd).width(17).color(color).visible(true).geodesic(false));
        routePolyline.setStartCap(new RoundCap());
        routePolyline.setEndCap(new RoundCap());
        routePolyline.setJointType(2);
        // setWidth after creation replaces the width given in the options.
        routePolyline.setWidth(3.0F);
    }

    /**
     * Inflates the four marker layouts once. drawRouteOnMap and showDistanceMarker render them
     * into bitmaps for each marker.
     */
    private void createMapMarkers() {
        startMarker =
            LayoutInflater.from(getContext())
                .inflate(R.layout.view_google_map_start_marker, null);

        finishMarker =
            LayoutInflater.from(getContext())
                .inflate(R.layout.view_google_map_finish_marker, null);

        bestMarker =
            LayoutInflater.from(getContext())
                .inflate(R.layout.view_google_map_best_marker, null);

        distanceMarkerView =
            LayoutInflater.from(getContext())
                .inflate(R.layout.view_google_map_distance_marker, null);

        distanceMarkerText = distanceMarkerView.findViewById(R.id.tvDistanceMarker);
    }

    /**
     * Draws the recorded route as lines on a bitmap the size of the MapView, using the current
     * camera projection, and saves it as a PNG for sharing. With fewer than two points nothing is
     * written.
     */
    private void saveRouteImage() {
        if (routePoints == null || routePoints.size() < 2) {
            return;
        }

        FileUtil.deleteFile(MAP_ROUTE_IMAGE_PATH + ".png");

        Bitmap bitmap =
            Bitmap.createBitmap(
                mapView.getWidth(),
                mapView.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_ff));
        paint.setStrokeWidth(16f);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);

        for (int i = 0; i < routePoints.size() - 1; i++) {
            LatLng from = routePoints.get(i);
            LatLng to = routePoints.get(i + 1);

            canvas.drawLine(
                toScreenPoint(from).x,
                toScreenPoint(from).y,
                toScreenPoint(to).x,
                toScreenPoint(to).y,
                paint);
        }

        FileUtil.savePng(bitmap, MAP_ROUTE_IMAGE_PATH);
        runningData.setMapImage(true);
        runningData.setMapImagePath(MAP_ROUTE_IMAGE_PATH + ".png");
    }

    /**
     * Loads the exercise's locations in the background, then builds every view and the RunningData
     * on the main thread.
     */
    private class LoadLocationTask extends AsyncTask<Void, Integer, String> {
        public LoadLocationTask() {
        }

        @Override
        protected String doInBackground(Void... params) {
            if (isCancelled()) {
                Logger.debug("LapTimeTask doInBackground onCancelled");
            } else {
                locations = dbManager.getAllLocationExerciseID(exerciseId);

                dbManager.getAllLocationTime(exercise.getStartTime(), exercise.getEndTime());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Views and runningData are built here, on the main thread, once the locations exist.
            refreshResultViews();

            runningData = createRunningData();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            Logger.debug("LapTimeTask onCancelled");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // AsyncTask.execute runs onPreExecute on the calling thread before returning, so this
            // dialog is already up when onCreate goes on to upload. The upload paths in
            // uploadExercise, or onCreate on a recreation, are what hide it.
            showProgressDialog("");
        }
    }
}
