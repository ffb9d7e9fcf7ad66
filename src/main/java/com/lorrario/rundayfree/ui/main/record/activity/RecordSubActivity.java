/*
 * Shows one saved run in detail and lets the user edit, delete, share or export it. Loading goes
 * from setData, which reads the exercise row and diary, to loadExerciseData. That step may first
 * download and decrypt the server copy, then runs LapTimeTask to read locations and pressures. Its
 * onPostExecute builds every screen section through loadResultViews. The map-ready callback then
 * draws the route with routeDrawTask, and marathon records also fetch the race result from the
 * marathon API. Diary edits, record edits and deletes go to the server first for uploaded records,
 * and then update the same local exercise, diary, shoes and user-total rows.
 */
package com.lorrario.rundayfree.ui.main.record.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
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
import com.lorrario.rundayfree.db.table.Exercise;
import com.lorrario.rundayfree.db.table.ExerciseDialy;
import com.lorrario.rundayfree.db.table.Location;
import com.lorrario.rundayfree.db.table.PersonalMarathonTable;
import com.lorrario.rundayfree.db.table.Pressure;
import com.lorrario.rundayfree.db.table.Shoes;
import com.lorrario.rundayfree.db.table.PeldeDexTable;
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.dialog.tooltip.ToolTipView;
import com.lorrario.rundayfree.json.model.CourseModule;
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
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.DeleteTrainingResult;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.FriendCheerUpData;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.RaceRunnerData;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.ExerciseInfoDownLoadRequest;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.ExerciseInfoListDeleteRequest;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.GetAllCheerUpListRequest;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.UpdateEvaluationRequest;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.UpdateMemoRequest;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.UpdateRecodeRequest;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.UpdateTogetherPeopleRequest;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.UpdateTrainingShoesRequest;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.UpdateWeatherRequest;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.response.DecryptionResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.response.ExerciseInfoDeleteListResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.response.ExerciseInfoDownLoadResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.response.GetAllCheerUpListResponse;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.cStepUpProgressView;
import com.lorrario.rundayfree.ui.main.alarm.model.data.BasePushRes;
import com.lorrario.rundayfree.ui.main.friend.view.adapter.FriendCheerUpAdapter;
import com.lorrario.rundayfree.ui.main.record.analysis.view.activity.AnalysisActivity;
import com.lorrario.rundayfree.ui.main.record.component.RecordResultView;
import com.lorrario.rundayfree.ui.main.record.dairy.view.component.ExerciseDairyView;
import com.lorrario.rundayfree.ui.main.record.image.gallery.view.activity.ImageGalleryActivity;
import com.lorrario.rundayfree.ui.main.record.planpersonal.activity.PersonalMarathonRankActivity;
import com.lorrario.rundayfree.ui.main.record.planpersonal.component.PersonalMarathonResultView;
import com.lorrario.rundayfree.ui.main.setting.watch.WatchConnectType;
import com.lorrario.rundayfree.ui.plan.component.PeldeDexResultView;
import com.lorrario.rundayfree.ui.plan.model.RunEnum;
import com.lorrario.rundayfree.ui.race.common.view.activity.RaceRuleActivity;
import com.lorrario.rundayfree.ui.race.marathon.model.MarathonEnum;
import com.lorrario.rundayfree.ui.race.marathon.view.activity.MarathonCertificateActivity;
import com.lorrario.rundayfree.ui.race.marathon.view.activity.MarathonDetailActivity;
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

import analytics.AnalyticsLogger;

import api.ApiClient;

import chart.ChartEntry;

import config.AppPath;
import config.PreferenceStore;

import download.DownloadReceiver;

import fh.d_2;
import fh.u_2;

import i5.c_2;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import k5.g_2;
import k5.i_2;
import k5.j_2;
import k5.k_2;

import listener.SingleClickListener;

import people.PersonInfo;

import rank.RunnerListItem;

import report.ReportDialog;

import runner.MarathonData;

import running.RunningData;

public class RecordSubActivity extends BaseActivity implements ExerciseDairyView.DiaryListener,
        PersonalMarathonResultView.PersonalMarathonListener, RaceMarathonResultView.MarathonResultListener {

    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy; it is null
     * whenever no instance is alive.
     */
    public static RecordSubActivity instance;

    /**
     * Base path of the shared route snapshot without an extension; exportRouteImage adds ".png"
     * when it deletes the old file and when it records the path in runningData.
     */
    public static final String MAP_ROUTE_IMAGE_PATH = AppPath.ROOT_DIR + "mapRouteImg";

    /**
     * Background load that is in flight; cancelLapTask cancels it and clears this field so
     * onDestroy cannot act on a finished task.
     */
    private LapTimeTask lapTimeTask;
    /**
     * Local row id of the exercise. It comes from the "id" extra or from the exercise found
     * through push data, and LapTimeTask and the edit paths read the row again with it.
     */
    private int exerciseId;
    /**
     * True for indoor records. It is set in setData and again after LapTimeTask reloads the
     * exercise, and it decides whether a route is drawn and whether the analysis button appears.
     */
    private boolean isIndoor;
    /**
     * Read from the distance-unit setting only for non-marathon records, so marathon records stay
     * in kilometres. It changes the distance-marker step and the units of the edit sheet.
     */
    private boolean useMile;
    private boolean useMilePace;

    /** Running result data */
    private Exercise exercise;
    /**
     * GPS points for this record, filled by LapTimeTask. Every route, GPX and analysis step first
     * checks this list for null or empty.
     */
    private List<Location> locations;
    private List<Pressure> pressures;

    private LinearLayout modifyRecordLayout;
    public RecordResultView recordResultView;
    private ExerciseDairyView diaryView;
    private ImageView floatingCertificateView;
    private LinearLayout peldeDexLayout;
    private PeldeDexResultView peldeDexResultView;

    private c_2 googleMap;
    private MapView mapView;
    private RelativeLayout noGpsLayout;
    private ViewGroup replaceMapLayout;

    private ViewGroup stepUpLayout;
    private cStepUpProgressView stepUpProgressView;

    private TextView reportText;
    private Button analysisButton;
    private LinearLayout marathonGuideLayout;
    public ToolTipView toolTipView;

    /** Marathon and personal marathon results */
    private RaceMarathonResultView raceMarathonResultView;
    private PersonalMarathonResultView personalMarathonResultView;
    /**
     * Last marathon result response; shareRecord reads the competition title from it, so it stays
     * null until loadMarathonResult succeeds.
     */
    private ResRunnerFinish runnerFinish;

    private AccountHelper accountHelper;

    private MenuItem shareMenuItem;
    /**
     * True when the record carries a server training UID. Diary changes then go through the server
     * before being saved locally.
     */
    private boolean isUploaded;
    /**
     * Result of isLoggedInUser: false only for an uploaded record viewed while logged out.
     */
    private boolean diaryEditable;
    private List<PersonInfo> friendList;
    /**
     * Diary row for the record, created empty in memory when none is stored. It stays null for
     * personal marathon records, whose diary view is hidden.
     */
    private ExerciseDialy exerciseDiary;
    /**
     * Shoes the diary currently points at. updateShoesDistance uses it as the "before" side of a
     * shoe change.
     */
    private Shoes currentShoes;
    private TextView titleText;
    private TextView dateText;

    private ImageView watchIcon;
    private View likeView;
    private TextView likeCountText;

    /**
     * Set from the race result; it chooses between marathon cheer-up messages and the ordinary
     * cheer-up list.
     */
    private boolean visitMode;
    private List<FriendCheerUpData> cheerUpList;
    private String raceRuleUrl;
    private List<CheerUpObject> marathonCheerUpList;
    private ScrollView scrollView;

    /**
     * Personal marathon row, loaded in LapTimeTask only for personal marathon records;
     * bindMarathonResult treats null as a disqualification.
     */
    @Nullable
    private PersonalMarathonTable personalMarathon;
    /**
     * Row loaded only when isPeldeDex is true; bindPeldeDexResult does nothing while it is null.
     */
    @Nullable
    private PeldeDexTable peldeDex;

    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;
    /** Map data */
    private i_2 routePolyline = null;
    private ArrayList<LatLng> routePoints;
    private File gpxFile = null;
    private String gpxFileName = "";
    /**
     * Whole distance unit of the last distance marker. Starting at 0 means the first marker is
     * drawn when the run passes 1 km (or 1 mile).
     */
    private int lastMarkerDistance = 0;
    /**
     * Raw race result code from the server, turned into an enum by toRaceResult (3 complete, 4
     * disqualified, 5 eliminated).
     */
    private int raceResult;
    /**
     * Certificate flag from the server; onCertificateClick opens a certificate only when it is 1,
     * so it stays 0 until the race result loads.
     */
    private int certEnable = 0;
    /**
     * Whole-run pace in minutes per kilometre, set by routeDrawTask and passed to
     * ResultMapActivity; it is 0 until the route has been drawn.
     */
    private double avgPace;
    /**
     * True until the first "no result yet" or failed upload. Only that first case shows the upload
     * prompt; later ones show the retry prompt.
     */
    private boolean firstAttempt = true;

    /** Data handed over to the share screen */
    private RunningData runningData;
    private final int requestCode = 1000;
    private String tempMemo = "";
    private String tempTitle = "";
    private String tempFileName = "";

    private DownloadReceiver downloadReceiver;

    private View startMarkerView;
    private View finishMarkerView;
    private View distanceMarkerView;
    private TextView distanceMarkerText;

    /**
     * Draws the outdoor route once the map is ready. Each pair of neighbouring points becomes one
     * coloured segment, start and finish markers are placed, distance markers are added each time
     * the run passes a whole km or mile, and the camera is then fitted to all points.
     */
    private Runnable routeDrawTask = new Runnable() {
        @Override
        public void run() {
            // An empty list is also checked before this runs, but onDestroy nulls locations, so
            // the guard matters for a late run.
            if (locations == null || locations.isEmpty()) {
                return;
            }

            Location location;
            Location nextLocation;
            LatLng nowPosition;
            LatLng nextPosition;

            // Rebuilt on every run so exportRouteImage only ever sees the points of the current
            // drawing.
            routePoints = new ArrayList<>();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            int size = locations.size();

            // Two or more points form segments; a single point only gets a finish marker and a
            // fixed camera position.
            if (size > 1) {

                // average pace used as the reference for segment colours
                double distance = exercise.getDistance() * 1000.0;
                // Seconds, to pair with the distance in metres above for a metres-per-second
                // speed.
                long time = exercise.getRunningTime() / 1000L;
                avgPace = 0.0;
                if (distance > 0.0) {
                    // 1000/60 turns metres per second into minutes per kilometre. For example, 5
                    // km in 1500 s is 5000/1500 = 3.33 m/s, and 16.667/3.33 = 5.0 min/km.
                    avgPace = 16.666666666667 / (distance / time);
                } else {
                    avgPace = 0.0;
                }

                // -1 marks "no valid segment pace seen yet"; the first non-negative pace replaces
                // it before any smoothing.
                double globalPace = -1.0;

                // The loop stops one short of the end because each step reads point i and point i
                // + 1.
                for (int i = 0; i < size - 1; i++) {

                    location = locations.get(i);
                    nowPosition = new LatLng(location.getLattitude(), location.getLongitude());
                    builder.include(nowPosition);
                    routePoints.add(nowPosition);

                    nextLocation = locations.get(i + 1);
                    nextPosition = new LatLng(nextLocation.getLattitude(), nextLocation.getLongitude());

                    // Only the last step adds the final point to the bounds and to routePoints,
                    // since every other point is added as the current point on its own step.
                    if (i == size - 2) {
                        builder.include(nextPosition);
                        routePoints.add(nextPosition);
                    }

                    // Start marker on the first point; the finish marker below goes on the last
                    // point on the last step.
                    if (i == 0) {
                        g_2 opt = new g_2()
                                .I(6.0f)
                                .G(nowPosition)
                                .B(k5.b_2.a(CommonUtil.viewToBitmap(getContext(), startMarkerView)));

                        googleMap.a(opt);
                    } else if (i == size - 2) {
                        // With exactly two points, i == 0 is also size - 2, so this branch is
                        // skipped and no finish marker is drawn for them.
                        g_2 opt = new g_2()
                                .I(6.0f)
                                .G(nextPosition)
                                .B(k5.b_2.a(CommonUtil.viewToBitmap(getContext(), finishMarkerView)));

                        googleMap.a(opt);
                    }

                    // Running distance stored with the next point, used for the whole-unit marker
                    // check.
                    double movedDistance = nextLocation.getRealDistance();
                    if (useMile) {
                        // Kilometres per mile; for example, 8.05 km becomes about 5.0 miles, so
                        // markers fall on whole miles.
                        movedDistance /= 1.609344000000865;
                    }

                    // a distance marker at every whole km (or mile)
                    int movedDistanceKM = (int) movedDistance;
                    // For example, running totals of 0.98 and then 1.02 give whole values 0 and
                    // then 1, so one marker labelled 1 goes on the second point.
                    if (lastMarkerDistance != movedDistanceKM) {
                        lastMarkerDistance = movedDistanceKM;
                        drawDistanceMarker(nextPosition, lastMarkerDistance);
                    }
                    // A negative pace means no usable pace for this pair; the segment then keeps
                    // the colour of the current smoothed pace.
                    double paceValue = CommonUtil.Pace.paceBetween(location, nextLocation);

                    // Before any valid pace the smoothed value is still -1, and that value goes to
                    // toColor as it is.
                    if (paceValue < 0.0) {
                        drawRouteSegment(nowPosition, nextPosition, CommonUtil.Pace.toColor(avgPace, globalPace));
                    } else {
                        // Seeding with the first valid pace makes the first smoothing step start
                        // from a real value rather than from -1.
                        if (globalPace == -1.0) {
                            globalPace = paceValue;
                        }
                        globalPace = CommonUtil.Pace.smooth(globalPace, paceValue);
                        drawRouteSegment(nowPosition, nextPosition, CommonUtil.Pace.toColor(avgPace, globalPace));
                    }
                }
            } else {
                // Single-point branch: the finish marker and a camera centred on the point,
                // without bounds fitting.
                Location tmpLocation = locations.get(0);
                LatLng tmpPosition = new LatLng(tmpLocation.getLattitude(), tmpLocation.getLongitude());

                builder.include(tmpPosition);
                routePoints.add(tmpPosition);
                g_2 opt = new g_2()
                        .I(6.0f)
                        .G(tmpPosition)
                        .B(k5.b_2.a(CommonUtil.viewToBitmap(getContext(), finishMarkerView)));

                googleMap.a(opt);

                // Camera target is the only point, with the other builder values 0.0 and 15.0 as
                // given.
                i5.a_2 update = i5.b_2.a(
                        new CameraPosition.Builder()
                                .target(tmpPosition)
                                .a(0.0f)
                                .e(15.0f)
                                .build());

                googleMap.i(update);
            }

            // Camera update built from the bounds of every added point; the second argument is 10
            // for routes of fewer than ten points and 15 otherwise.
            final i5.a_2 cu = i5.b_2.b(builder.build(), size < 10 ? 10 : 15);
            // The camera move waits for this callback; when it fires, the bounds update is applied
            // with 2000 and the progress dialog shown by LapTimeTask is closed.
            googleMap.l(new c_2.b_2() {
                @Override
                public void a() {
                    googleMap.d(cu, 2000, null);
                    hideProgressDialog("");
                }
            });
        }
    };

    /**
     * Receives the result of the GPX writer, and also the message exportGpx posts itself when the
     * file already exists.
     */
    private Handler gpxHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Code 0: writing failed, so it is only logged and no share sheet opens.
                case 0:
                    LogUtil.debug("Util.GpxUtil.FAIL");
                    break;

                // Code 1: the file is ready, so it is offered to other apps through a chooser.
                case 1:
                    LogUtil.info("Util.GpxUtil.SUCCESS " + gpxFile.getAbsolutePath());
                    // Builds a content URI through the app's FileProvider, whose authority is the
                    // package name plus ".provider", instead of exposing a raw file path.
                    Uri fileUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", gpxFile);
                    Intent gpxIntent = new Intent(Intent.ACTION_SEND);
                    gpxIntent.setType("text/plain");
                    gpxIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    // The read grant lets the app picked in the chooser open the content URI.
                    gpxIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(gpxIntent, getResources().getText(R.string.app_name)));
                    break;
            }
        }
    };

    /**
     * Adds one route segment in the given colour. Each segment is a separate map object, and
     * routePolyline keeps only the latest one.
     */
    private void drawRouteSegment(LatLng nowPosition, LatLng nextPosition, int color) {
        // Only for the very first segment, before any segment exists, the camera is moved to its
        // start point.
        if (routePolyline == null) {
            i5.a_2 update = i5.b_2.a(
                    new CameraPosition.Builder()
                            .target(nowPosition)
                            .a(0.0f)
                            .e(15.0f)
                            .build());

            googleMap.d(update, 2000, null);
        }

        // Replacing routePolyline here makes it non-null, so the camera move above happens once
        // per drawing.
        routePolyline = googleMap.b(new j_2()
                .k(nowPosition, nextPosition)
                .I(17.0f)
                .n(color)
                .G(true)
                .o(false));

        routePolyline.e(new k_2());
        routePolyline.b(new k_2());
        routePolyline.c(2);
        routePolyline.f(3.0f);
    }

    /**
     * Labels the shared distance marker view with the whole distance and adds it at the given
     * position.
     */
    private void drawDistanceMarker(LatLng postion, int distance) {
        // The one distanceMarkerView is reused: its text is set and then captured to a bitmap
        // right away, so each marker keeps the label it had when it was captured.
        distanceMarkerText.setText("" + distance);
        g_2 opt = new g_2()
                .I(9.0f)
                .G(postion)
                .B(k5.b_2.a(CommonUtil.viewToBitmap(getContext(), distanceMarkerView)));
        googleMap.a(opt);
    }

    /** Removes the record from the local database */
    private void deleteLocalRecord() {
        // Takes this record's values off the user's running totals, and the average pace again from
        // what is left. The exercise row is deleted last because these lines read from it. For
        // example, a total of 42.0 km with a 5.0 km record becomes 37.0 km.
        ContentValue cv = new ContentValue();
        cv.put("totalDistance", user.getTotalDistance() - exercise.getDistance());
        // Minutes per kilometre over what remains. For example, totals of 42 km and 210 min minus
        // a 5 km, 25 min record give 185/37 = 5.0; if the record covers the whole total or more, 0
        // is stored instead of dividing by zero or a negative.
        cv.put("totalAvgPace", user.getTotalDistance() > exercise.getDistance() ? (user.getTotalRunningtime() - exercise.getRunningTime()) / 60000d / (user.getTotalDistance() - exercise.getDistance()) : 0d);
        cv.put("totalCalorie", user.getTotalCalorie() - exercise.getCalorie());
        cv.put("totalRunningtime", user.getTotalRunningtime() - exercise.getRunningTime());
        dbManager.updateObject(user, user.getId(), cv);

        // A record linked to shoes also takes its distance off those shoes; a shoes id of 0 or
        // less, or a shoe that no longer exists, skips this.
        if (exercise.getShoesId() > 0) {
            Shoes shoes = ShoesUtil.getShoes(getContext(), exercise.getShoesId());
            if (shoes != null) {
                ContentValue cShoes = new ContentValue();
                cShoes.put("trainingDistance", shoes.getTrainingDistance() - exercise.getDistance());
                dbManager.updateObject(shoes, shoes.getId(), cShoes);
            }
        }

        // Linked personal marathon and pelde rows and the diary go before the exercise row.
        dbManager.deleteObject(new PeldeDexTable(), exercise);
        dbManager.deleteObject(new PersonalMarathonTable(), exercise);
        dbManager.deleteExerciseDialy(exercise.getId());
        dbManager.deleteObject(exercise, exercise.getId());
    }

    /** Deletes the records on the server, then locally */
    private void deleteServerRecord(List<Long> deleteTrainingList) {

        // Server delete request made from the user's email, id and token plus the training UIDs to
        // delete.
        ExerciseInfoListDeleteRequest request =
                new ExerciseInfoListDeleteRequest(
                    this,
                    user.getEmailAdress(),
                    user.getLSeq(),
                    user.getAccessToken(),
                    deleteTrainingList);

        // On a failed call only the not-connected dialog appears and nothing is deleted locally.
        ApiClient.getInstance(this).deleteExerciseInfoList(request, new d_2<ExerciseInfoDeleteListResponse>() {
            @Override
            public void a(fh.b_2<ExerciseInfoDeleteListResponse> call, Throwable t) {
                notConnectDialog();
            }

            @Override
            public void b(fh.b_2<ExerciseInfoDeleteListResponse> call, u_2<ExerciseInfoDeleteListResponse> response) {
                // The response as a whole decides the outcome. Each item's code (30000 for
                // success) is only logged, so the local record is removed even if some item
                // failed.
                if (response.a().isSuccess()) {
                    List<DeleteTrainingResult> deleteResultList = response.a().deleteResultList;
                    for (DeleteTrainingResult deleteResult : deleteResultList) {
                        if (30000 == deleteResult.getDeleteResult()) {
                            LogUtil.debug("server delete success : " + deleteResult.getTrainingUID());
                        } else {
                            LogUtil.debug("server delete fail UID : " + deleteResult.getTrainingUID());
                        }
                    }
                    // Deletes locally only after the server accepted the request, then reports
                    // RESULT_OK so the caller can refresh its list.
                    deleteLocalRecord();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    notConnectDialog();
                }
            }
        });
    }

    /** Sends a race record inquiry */
    private void sendRaceReport(int competitionId, String content, String email, final AlertDialog dialog) {
        // Device model and SDK level are sent with the report.
        String deviceModel = Build.MODEL;
        String deviceVersion = "" + Build.VERSION.SDK_INT;
        // The competition id given here is the record's course index (see showReportDialog).
        MarathonApiClient.getInstance(getContext()).reportRaceIssue(user.getUid(), user.getAccessToken(), user.getLSeq(), competitionId, MarathonEnum.RaceIssueReport.Record.getValue(), email, content, deviceModel, deviceVersion, "2.27.4.4", new d_2<BaseResponse>() {
            @Override
            public void b(fh.b_2<BaseResponse> call, u_2<BaseResponse> res) {
                if (res.e()) {
                    // Only Result 30000 closes the report dialog and shows the completion popup;
                    // any other code or a failed call leaves the report dialog open.
                    switch (res.a().Result) {
                        case 30000:
                            CommonUtil.dismiss(dialog);
                            showReportCompleteDialog();
                            break;
                    }
                }
            }

            @Override
            public void a(fh.b_2<BaseResponse> call, Throwable t) {

            }
        });
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    /**
     * Loads the exercise and its diary before the views exist. It finishes the screen when no
     * exercise is found, so later setup can assume a non-null exercise.
     */
    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A push notification can open this screen; it names the record by plan and
            // competition instead of by row id.
            BasePushRes pushData = intent.getParcelableExtra("extra_push_data");

            // Removing the extra means later reads of this intent no longer see the push data.
            intent.removeExtra("extra_push_data");

            // Without push data the row id comes from the "id" extra, with 0 when absent.
            if (pushData == null) {
                exerciseId = intent.getIntExtra("id", 0);
                exercise = dbManager.getExercise(exerciseId);
            } else {
                exercise = dbManager.getExerciseTable(pushData.getPlanID(), pushData.getCompetitionID());

                if (exercise != null) {
                    exerciseId = exercise.getId();
                }
            }


            // No matching row (for example, a push for a record not on this device) closes the
            // screen at once.
            if (exercise == null) {
                this.finish();
                return;
            }

            // A running time of 0 is replaced by end minus start, in milliseconds; this changes
            // only the in-memory object, not the database.
            if (exercise.getRunningTime() == 0) {
                exercise.setRunningTime(exercise.getEndTime().getTime() - exercise.getStartTime().getTime());
            }

            // A marathon record with target -1 is saved with target 1. The in-memory exercise
            // keeps -1 until LapTimeTask reads the row again, which is why shareRecord also maps a
            // negative target to 1.
            if (isMarathon() && exercise.getTargetId() == -1) {
                ContentValue v = new ContentValue();
                v.put("targetID", 1);
                dbManager.updateObject(exercise, exercise.getId(), v);
            }

            // Personal marathon records skip the diary, so exerciseDiary, currentShoes and
            // friendList stay null for them.
            if (!RundayUtil.isPersonalMarathon(this, exercise)) {
                exerciseDiary = dbManager.getExerciseDiary(exerciseId);
                if (exerciseDiary == null) {
                    exerciseDiary = new ExerciseDialy();
                    exerciseDiary.setExerciseId(exerciseId);
                }
                currentShoes = ShoesUtil.getShoes(getContext(), exerciseDiary.getShoesId());
                friendList = RundayUtil.parsePeople(exerciseDiary.getPeople());
            }

            // A non-zero training UID means the server holds a copy of this record.
            isUploaded = exercise.getTrainingUID() != 0;
            // Computed after isUploaded, which isLoggedInUser reads.
            diaryEditable = isLoggedInUser();
            isIndoor = exercise.getExerciseType() == RunEnum.ExerciseType.INDOOR.getValue();
        }

        // Marathon records leave useMile and useMilePace false, so they show kilometres.
        if (!isMarathon()) {
            useMile = pm.getString("setting_pref", getString(R.string.setting_distance_unit), "0").equals("1");
            useMilePace = pm.getString("setting_pref", getString(R.string.setting_pace_unit), "0").equals("1");
        }

        // File name built from the start time, so each record gets its own GPX file, named like
        // gpx_yyyy_MM_dd_HH_mm_ss.gpx.
        gpxFileName = "gpx_" + new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(exercise.getStartTime()) + ".gpx";

        // Created here and registered in onResume, unregistered in onPause, so that pairing must
        // stay balanced.
        downloadReceiver = new DownloadReceiver(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.record_sub_act;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    /**
     * setData has already loaded the exercise when loadExerciseData runs; loadExerciseData returns
     * at once if there is none.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.text_131);
        setBackButton(true);

        // Published for outside access; onDestroy clears it.
        instance = this;

        accountHelper = new AccountHelper(this);

        loadExerciseData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.record_detail_menu, menu);

        // Kept so loadMarathonResult can hide sharing for races that did not complete.
        shareMenuItem = menu.findItem(R.id.record_menu_share);

        return true;
    }

    /**
     * Taps are ignored while CommonUtil.isClickAllowed returns false. This method returns false
     * for every item, including handled ones.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (!CommonUtil.isClickAllowed()) {
            return false;
        }

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.record_menu_delete:
                showDeleteDialog();
                break;
            case R.id.record_menu_gpx:
                showGpxDialog();
                break;
            case R.id.record_menu_share:
                shareRecord();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Opens the gallery screen in share mode with runningData, the plan and course ids and a
     * target id, after saving a route snapshot.
     */
    private void shareRecord() {

        boolean isMarathon = isMarathon();
        if (isMarathon) {
            // Adds the competition title only when a race result with competition data has loaded.
            if (runnerFinish != null && runnerFinish.getCompetition() != null) {
                runningData.setCompetitionTitle(runnerFinish.getCompetition().getTitle(getContext(), pm));
            }
        }

        // Must run before the gallery starts, since it stores the route image path in runningData.
        exportRouteImage();

        int targetId = exercise.getTargetId();
        int marathonId = 0;
        // Mirrors setData's write of target 1 for marathon records whose in-memory target is still
        // negative.
        if (isMarathon && targetId < 0) {
            marathonId = 1;
        } else {
            marathonId = targetId;
        }

        Intent intent = new Intent(getActivity(), ImageGalleryActivity.class);
        intent.putExtra("extra_select_type", ImageGalleryActivity.ESelectType.RECORD_SHARE.ordinal());
        intent.putExtra("extra_running_data_obj", runningData);
        intent.putExtra("extra_plan_id", exercise.getPlanId());
        intent.putExtra("extra_course_id", exercise.getCourseIndex());
        intent.putExtra("extra_target_id", marathonId);
        startActivity(intent);
    }

    /**
     * Saves an edited distance and calorie value for the record. The same difference is applied to
     * the user's totals and to any linked shoes, all inside one transaction.
     */
    private void addLocalRecord(double distance, double calorie) {

        DatabaseHelper helper = dbManager.getHelper();
        try {
            // Opens the transaction so the exercise, user and shoes rows are saved together.
            helper.beginTransaction();

            ContentValue cv = new ContentValue();
            cv.put("distance", distance);
            cv.put("calorie", calorie);
            dbManager.updateObjectNeedPostProcessing(exercise, exercise.getId(), cv);

            ContentValue cvu = new ContentValue();
            // Swaps the record's old values, as read from exercise, for the new ones. For example,
            // a total of 42 km with a record changed from 5 km to 6 km becomes 43 km.
            cvu.put("totalDistance", user.getTotalDistance() - exercise.getDistance() + distance);
            cvu.put("totalCalorie", user.getTotalCalorie() - exercise.getCalorie() + calorie);

            dbManager.updateObjectNeedPostProcessing(user, user.getId(), cvu);

            // Linked shoes get the same difference and the diary view re-reads its shoe list.
            if (exercise.getShoesId() > 0) {
                Shoes shoes = ShoesUtil.getShoes(getContext(), exercise.getShoesId());
                if (shoes != null) {
                    ContentValue cs = new ContentValue();
                    cs.put("trainingDistance", shoes.getTrainingDistance() - exercise.getDistance() + distance);
                    dbManager.updateObjectNeedPostProcessing(shoes, shoes.getId(), cs);

                    diaryView.refreshShoesList();
                }
            }

            // Any exception above is logged and skips this call, so the transaction ends without
            // being marked successful.
            helper.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.debug("modify record fail  " + e.toString());
        } finally {
            helper.endTransaction();
        }
    }

    /** Draws the route onto a bitmap for sharing */
    private void exportRouteImage() {

        // A line needs two points, so indoor records and runs with fewer than two GPS points have
        // no route image.
        if (routePoints == null || routePoints.size() < 2) {
            return;
        }

        String fileName = MAP_ROUTE_IMAGE_PATH + ".png";

        // The stale snapshot is removed first, so a failed save cannot leave an older image at the
        // same path.
        FileUtil.delete(fileName);

        // The bitmap matches the map view's size, so the projected screen points of the route land
        // in the same pixel space.
        Bitmap bitmap = Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();

        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_ff));

        paint.setStrokeWidth(16f);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);

        // Each neighbouring pair of points is projected to screen pixels and joined with a white,
        // round-capped 16 px stroke.
        for (int i = 0; i < routePoints.size() - 1; i++) {

            canvas.drawLine(projectPoint(routePoints.get(i)).x, projectPoint(routePoints.get(i)).y, projectPoint(routePoints.get(i + 1)).x,
                    projectPoint(routePoints.get(i + 1)).y, paint);
        }

        String saveImg = MAP_ROUTE_IMAGE_PATH;
        // saveBitmap gets the path without an extension, while the delete above and the path
        // stored below both add ".png".
        FileUtil.saveBitmap(bitmap, saveImg);

        // Lets the share screen know a route image exists and where it is.
        runningData.setHasRouteImage(true);
        runningData.setRouteImagePath(saveImg + ".png");
    }

    /**
     * Builds the GPX file once and shares it. Later calls reuse the cached gpxFile and go straight
     * to the share step through gpxHandler.
     */
    private void exportGpx() {
        if (locations == null || locations.isEmpty()) {
            return;
        }

        // The first call looks up the file on disk, because a file from an earlier visit may
        // already exist.
        if (gpxFile == null) {

            gpxFile = FileUtil.getFile(this, "/" + gpxFileName);

            LogUtil.debug("gpxFile size : " + gpxFile.length());
            // an empty file has not been written yet
            if (gpxFile.length() == 0L) {
                // The writer reports through gpxHandler (1 success, 0 failure), so sharing starts
                // only after writing ends.
                CommonUtil.GpxWriter gpxWriter = new CommonUtil.GpxWriter(gpxFile, locations, gpxHandler);
                gpxWriter.write();
                LogUtil.debug("new create file--> " + gpxFileName);
            } else {
                LogUtil.debug("already create file--> " + gpxFileName);
                // The file already has content, so sharing starts without writing it again.
                gpxHandler.sendEmptyMessage(1);
            }
        } else {
            LogUtil.debug("gpxFile size : " + gpxFile.length());
            LogUtil.debug("already export file--> " + gpxFileName);
            // Cached file from an earlier export in this screen; it is shared again without
            // checking its size.
            gpxHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Back closes the screen directly, the same as the home button.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Stops the background load and releases the map before clearing the fields that pending
     * callbacks would read.
     */
    @Override
    protected void onDestroy() {

        // Cancelled first so onPostExecute cannot build views for a screen being destroyed.
        cancelLapTask();
        MapView mapView = this.mapView;
        if (mapView != null) {
            // Cleared together with the map so no segment object outlives it.
            routePolyline = null;
            mapView.c();
            this.mapView = null;
        }

        // Clears the handler, route task and GPS list; any later route drawing stops at the
        // empty-list check.
        gpxHandler = null;
        routeDrawTask = null;
        locations = null;
        gpxFile = null;
        instance = null;
        super.onDestroy();
    }

    private void cancelLapTask() {

        if (lapTimeTask != null) {
            lapTimeTask.cancel(true);
            lapTimeTask = null;
        }
    }

    /**
     * Logs the screen view, resumes the map if it exists and registers the download-complete
     * receiver.
     */
    @Override
    public void onResume() {
        super.onResume();

        AnalyticsLogger.logScreen(this, "\uae30\ub85d\uc0c1\uc138");

        // Null until setupMap runs, which is only after LapTimeTask has finished.
        if (mapView != null) {
            mapView.e();
        }

        // Listens for the system download-complete broadcast while the screen is in front.
        IntentFilter downloadFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadReceiver.getReceiver(), downloadFilter);
    }

    /**
     * Undoes the receiver registration made in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();

        unregisterReceiver(downloadReceiver.getReceiver());
    }

    /**
     * The dialog's positive button closes the screen; the back key is given an empty callback.
     */
    @Override
    public void notConnectDialog() {
        notConnectDialog(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                finish();
            }
        }, new MaterialDialog.BackCallBack() {
            @Override
            public void doBackKeyClick() {
            }
        });
    }

    /**
     * Finds and fills every section once the exercise and GPS data are loaded. setupHeader runs
     * first because later cheer-up loads write to the like counter it finds, and
     * setupMarathonViews starts the race-result request.
     */
    private void loadResultViews() {
        setupHeader();
        setupMap();
        setupWatchIcon(exercise.getPlanId(), exercise.getCourseIndex());
        setupRecordResult();
        setupBottomButton();
        setupToolTip();
        setupDiaryView();
        setupPersonalMarathon();
        setupMarathonViews();
        setupPeldeDexView();
    }

    /**
     * Passes the exercise, including any running time filled from end minus start, to the summary
     * view.
     */
    private void setupRecordResult() {
        LogUtil.info("exerciseInfoDownLoad uiRecordResult : " + JsonUtil.getInstance().toJson(exercise));

        recordResultView = (RecordResultView) findViewById(R.id.vgRecordResult);
        recordResultView.setExercise(exercise);
    }

    /**
     * Course indexes 0 and 10 show a course logo in the step-up layout; other courses keep the
     * layout's default.
     */
    private void setupStepUpLogo() {
        ImageView logo = (ImageView) stepUpLayout.findViewById(R.id.ivLogo);
        if (exercise.getCourseIndex() == 0) {
            logo.setImageResource(R.drawable.img_hanwha_logo);
            logo.setVisibility(View.VISIBLE);
        } else if (exercise.getCourseIndex() == 10) {
            logo.setImageResource(R.drawable.img_stepup_ottogi_logo);
            logo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets up the map or the indoor or no-GPS placeholders, and wires the map tap and edit-record
     * buttons. The route is drawn later, from the map-ready callback.
     */
    private void setupMap() {
        // Map services are initialised before the MapView is used.
        MapsInitializer.initialize(this);

        mapView = (MapView) findViewById(R.id.record_sub_map);
        noGpsLayout = (RelativeLayout) findViewById(R.id.rlRecordReplaceMapNoGps);
        replaceMapLayout = (ViewGroup) findViewById(R.id.vgRecordReplaceMap);
        modifyRecordLayout = (LinearLayout) findViewById(R.id.llRecordExModify);
        stepUpLayout = (ViewGroup) findViewById(R.id.vgStepUp);
        stepUpProgressView = (cStepUpProgressView) findViewById(R.id.cVerticalProgressView);

        // Step-up plans load their progress images by course; the names from the course data have
        // "stepup_" swapped for "record_", for example "stepup_bar" to "record_bar".
        if (RundayUtil.isStepUpPlan(exercise.getPlanId())) {
            try {
                // Failures while reading course data are sent to Crashlytics and setup goes on
                // without the images.
                CourseModule data = courseData.getCourseModule(exercise.getPlanId(), exercise.getCourseIndex());
                stepUpProgressView.setProgressImages(data.getT_ID(), exercise.getCourseIndex(),
                        data.T_ProgressFullN.replace("stepup_", "record_"),
                        data.T_ProgressN.replace("stepup_", "record_"),
                        data.T_ProgressBgN.replace("stepup_", "record_"),
                        "");
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        // The goal distance is set for every plan, though the progress view is only shown for
        // indoor step-up records.
        stepUpProgressView.setGoalDistance(exercise.getGoalDistance());

        mapView.b(Bundle.EMPTY);

        // Marker views must exist before routeDrawTask captures them into bitmaps.
        createMarkerViews();

        // Runs when the map is ready: it stores the map, sets its display flags, then draws the
        // route or closes the progress dialog.
        mapView.a(new i5.d_2() {

            @Override
            public void a(c_2 map) {

                googleMap = map;
                // Calls the whole onResume body again now that the map exists, including the map
                // resume and the receiver registration.
                onResume();
                googleMap.h().a(false);
                googleMap.h().b(false);
                googleMap.h().e(false);
                googleMap.h().d(false);
                googleMap.h().c(false);
                googleMap.j(false);

                // This map call is made only when fine location permission is granted.
                if (ContextCompat.checkSelfPermission(RecordSubActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    googleMap.k(false);
                }

                // no route is drawn for indoor runs
                if (!isIndoor && locations != null && !locations.isEmpty()) {
                    // routeDrawTask closes the progress dialog after fitting the camera, so it is
                    // not closed here in this branch.
                    RecordSubActivity.this.runOnUiThread(routeDrawTask);
                } else {
                    // No route will be drawn, so the progress dialog is closed here instead.
                    hideProgressDialog("");
                }
            }
        });

        // Indoor records show a replacement image in place of the map.
        if (isIndoor) {

            replaceMapLayout.setVisibility(View.VISIBLE);

            // Watch records are not editable here, so their edit button is hidden.
            if (RundayUtil.isWatchRecord(exercise.getPlanId(), exercise.getCourseIndex())) {
                modifyRecordLayout.setVisibility(View.GONE);
            } else {
                // EDM plans use their own background image; step-up plans swap the image for the
                // progress layout showing the distance covered.
                if (RundayUtil.isEdmPlan(exercise.getPlanId())) {
                    replaceMapLayout.setBackgroundResource(R.drawable.img_edm_result);
                } else if (RundayUtil.isStepUpPlan(exercise.getPlanId())) {
                    replaceMapLayout.setVisibility(View.GONE);
                    stepUpLayout.setVisibility(View.VISIBLE);

                    stepUpProgressView.setDistance(exercise.getDistance());
                    setupStepUpLogo();
                }
            }
        } else if (locations == null || locations.isEmpty()) {
            // Outdoor record with no GPS points: the no-GPS placeholder is shown.
            noGpsLayout.setVisibility(View.VISIBLE);
        }

        // Tapping the map opens the full-screen result map, but only for outdoor records with
        // points.
        RelativeLayout rlRecordMapTouch = (RelativeLayout) findViewById(R.id.rlRecordMapTouch);
        rlRecordMapTouch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isIndoor) {
                    return;
                }

                if (locations != null && !locations.isEmpty()) {
                    Bundle data = new Bundle();

                    data.putInt("id", exerciseId);

                    Intent intent = new Intent(RecordSubActivity.this, ResultMapActivity.class);
                    // avgPace comes from routeDrawTask and is 0 if the route has not been drawn
                    // yet.
                    intent.putExtra("avgPace", avgPace);
                    intent.putExtras(data);

                    startActivity(intent);
                }
            }
        });

        // Edit rules: a logged-in user needs a network, because the edit goes to the server first;
        // a logged-out user may edit only records that were never uploaded.
        modifyRecordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-in edits are sent with updateRecordRemote, which needs a connection.
                if (user.getLoginState() == BaseActivity.LOGIN_TYPE.LOGIN) {
                    if (!TimeUtil.isNetworkConnected(getContext())) {
                        showNetworkRequiredDialog();
                        return;
                    }
                } else {
                    // records already on the server cannot be edited while logged out
                    if (exercise.getTrainingUID() != 0) {
                        showCannotEditDialog();
                        return;
                    }
                }
                showEditRecordSheet();
            }
        });
    }

    /**
     * Only marathon records (plan 42) show the report link, race result, guide and floating
     * certificate button; the race result is then loaded from the server.
     */
    private void setupMarathonViews() {
        reportText = (TextView) findViewById(R.id.tvAskRaceRecordReport);
        raceMarathonResultView = (RaceMarathonResultView) findViewById(R.id.vMarathonRaceResult);
        floatingCertificateView = (ImageView) findViewById(R.id.ivFloatingCertificate);
        marathonGuideLayout = (LinearLayout) findViewById(R.id.llMarathonGuide);

        if (isMarathon()) {
            reportText.setVisibility(View.VISIBLE);
            raceMarathonResultView.setVisibility(View.VISIBLE);
            marathonGuideLayout.setVisibility(View.VISIBLE);

            reportText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            reportText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showReportDialog(exercise.getCourseIndex());
                }
            });
            // The result view reports its clicks back through the MarathonResultListener methods
            // of this class.
            raceMarathonResultView.setButtonGroup(true);
            raceMarathonResultView.setMarathonViewListener(this);

            floatingCertificateView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    onCertificateClick();
                }
            });

            // The certificate button hides near the end of the page, where the result view's own
            // controls are.
            bindScrollListener(floatingCertificateView);
            // Target id is the marathon and course index is the competition, matching the ids used
            // by openCertificate.
            loadMarathonResult(exercise.getTargetId(), exercise.getCourseIndex());
        } else {
            reportText.setVisibility(View.GONE);
            raceMarathonResultView.setVisibility(View.GONE);
            marathonGuideLayout.setVisibility(View.GONE);
        }
    }

    /** Hides the floating certificate button once the end of the page is reached */
    private void bindScrollListener(View certificateView) {
        scrollView = (ScrollView) findViewById(R.id.svRecord);

        // Removes any earlier listener first, so repeated calls leave only one attached.
        if (scrollChangedListener != null) {
            scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        }
        scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The button is hidden once the content bottom is within 40 px of the visible
                // bottom. For example, content bottom 2000, height 1200 and scrollY 770 give 1970
                // + 40 = 2010, which is at least 2000, so it hides.
                if (scrollView.getChildAt(0).getBottom() <= (scrollView.getHeight() + scrollView.getScrollY()) + 40) {
                    certificateView.setVisibility(View.GONE);
                } else {
                    certificateView.setVisibility(View.VISIBLE);
                }
            }
        };
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    /**
     * Fills the personal marathon view with pace and rank charts for a normally completed run.
     * Without its row, or if the run did not end normally, only the disqualified state and the
     * times are shown.
     */
    private void bindMarathonResult() {

        RunEnum.PersonalMarathonResult result;
        // The charts are drawn only when the stored run completed normally and its personal
        // marathon row exists.
        if (exercise.isNormalCompleteExercise() && personalMarathon != null) {

            result = RunEnum.PersonalMarathonResult.COMPLETE;

            double[] paceArr = personalMarathon.getMyPaceList();
            ArrayList<ChartEntry> dataReady = new ArrayList<>();
            // The goal distance is split evenly over the samples and rounded to two places. For
            // example, 10 km over 3 paces gives 3.33, so the points sit at 3.33, 6.66 and 9.99.
            double distance = CommonUtil.round(exercise.getGoalDistance() / paceArr.length, 2);
            for (int i = 0; i < paceArr.length; i++) {
                dataReady.add(new ChartEntry(((float) distance * (i + 1)), (float) paceArr[i]));
            }

            int[] rankArr = personalMarathon.getMyRankList();
            ArrayList<ChartEntry> rankReady = new ArrayList<>();
            // Rank samples are spaced the same way, but from the length of the rank list.
            double rankDistance = CommonUtil.round(exercise.getGoalDistance() / rankArr.length, 2);
            for (int i = 0; i < rankArr.length; i++) {
                rankReady.add(new ChartEntry(((float) rankDistance * (i + 1)), rankArr[i]));
            }
            personalMarathonResultView.setPaceGraph(result, personalMarathon.getTargetPace(), exercise.getPace(), dataReady);
            // The runner list size is passed as the field size for the rank graph.
            personalMarathonResultView.setRankGraph(result, personalMarathon.getRaceDifficulty(), personalMarathon.getMyRank(), personalMarathon.getRunnerList().size(), rankReady);
        } else {
            result = RunEnum.PersonalMarathonResult.DISQUALIFICATION;
        }

        // The result and times are set in both outcomes; the charts only in the complete case.
        personalMarathonResultView.setRaceResult(result);
        personalMarathonResultView.setRaceTime(result, exercise.getStartTime(), exercise.getEndTime());
    }

    /**
     * Shows whether the target was met (complete flag 1) with the target time and pace; it does
     * nothing when no row was loaded.
     */
    private void bindPeldeDexResult() {
        if (peldeDex != null) {
            peldeDexResultView.showResult(
                    peldeDex.getPeldeDexComplete() == 1,
                    peldeDex.getTargetTime(), peldeDex.getTargetPace()
            );
        }
    }

    /**
     * The view is wired to this screen only for personal marathon records; otherwise its listener
     * is cleared and it is hidden.
     */
    private void setupPersonalMarathon() {
        personalMarathonResultView = (PersonalMarathonResultView) findViewById(R.id.vPersonalMarathonResult);

        if (RundayUtil.isPersonalMarathon(this, exercise)) {

            personalMarathonResultView.setVisibility(View.VISIBLE);
            personalMarathonResultView.setEventListener(this);

            bindMarathonResult();
        } else {
            personalMarathonResultView.setVisibility(View.GONE);
            personalMarathonResultView.setEventListener(null);
        }
    }

    /**
     * The section appears only for plan 17 records and is filled from the row loaded in
     * LapTimeTask.
     */
    private void setupPeldeDexView() {
        peldeDexLayout = (LinearLayout) findViewById(R.id.llPeldeDex);
        peldeDexResultView = (PeldeDexResultView) findViewById(R.id.vPeldeDexResultView);
        if (isPeldeDex()) {
            peldeDexLayout.setVisibility(View.VISIBLE);
            bindPeldeDexResult();
        } else {
            peldeDexLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Marker layouts are inflated once without a parent; routeDrawTask and drawDistanceMarker
     * capture them as bitmaps.
     */
    private void createMarkerViews() {

        startMarkerView = LayoutInflater.from(getContext()).inflate(R.layout.view_google_map_start_marker, null);
        finishMarkerView = LayoutInflater.from(getContext()).inflate(R.layout.view_google_map_finish_marker, null);
        distanceMarkerView = LayoutInflater.from(getContext()).inflate(R.layout.view_google_map_distance_marker, null);
        distanceMarkerText = (TextView) distanceMarkerView.findViewById(R.id.tvDistanceMarker);
    }

    /**
     * Plan id 42 marks a marathon record. Any exception is logged to Crashlytics and the record is
     * treated as not a marathon.
     */
    private boolean isMarathon() {

        try {
            if (exercise.getPlanId() == 42) {
                return true;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().c("PlanId = " + exercise.getPlanId());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Asks for confirmation before deleting. The negative button and the back key do nothing
     * beyond the dialog defaults.
     */
    private void showDeleteDialog() {
        popupManager.createDialog(25, new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
            }

            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);

                // An uploaded record is removed locally only after the server confirms, in
                // deleteServerRecord.
                if (exercise.getTrainingUID() > 0) {
                    // uploaded record: delete on the server first
                    List<Long> uuidList = new ArrayList<>();
                    uuidList.add(exercise.getTrainingUID());
                    deleteServerRecord(uuidList);

                } else {
                    // A record that exists only locally is deleted at once and the caller is told
                    // with RESULT_OK.
                    deleteLocalRecord();
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }, new MaterialDialog.BackCallBack() {
            @Override
            public void doBackKeyClick() {

            }
        }).show();
    }

    /**
     * Before the race result loads, certEnable is 0, so the race-only dialog appears.
     */
    @Override
    public void onCertificateClick() {

        // A certificate opens only when the server allows certificates and the result code is 3
        // (complete); otherwise the no-record dialog appears.
        if (this.certEnable == 1) {
            if (toRaceResult(raceResult) == MarathonEnum.RaceResult.COMPLETE) {
                openCertificate(exercise.getTargetId(), exercise.getCourseIndex());
            } else {
                showNoRecordDialog();
            }
        } else {
            showRaceOnlyDialog();
        }
    }

    /**
     * Builds the rank list for the personal marathon ranking screen. Bot entries take their photo
     * and name from MarathonData; the entry with bot index -1 is the user, shown with the user's
     * photo and nickname.
     */
    @Override
    public void onRankClick() {
        if (personalMarathon != null) {
            ArrayList<RaceRunnerData> data = personalMarathon.getRunnerList();
            MarathonData mData = new MarathonData(getContext());
            Runner runner = null;
            ArrayList<RunnerListItem> list = new ArrayList<>();
            for (RaceRunnerData item : data) {
                // Any index other than -1 is looked up as a bot runner.
                if (item.getBotIndex() != -1) {
                    runner = mData.getRunner(item.getBotIndex());

                    list.add(new RunnerListItem
                            (
                                    item.getBotIndex(),
                                    item.getPace(),
                                    runner.getProfile_Img(),
                                    TimeUtil.getStringByName(getContext(), runner.getString_ID_Name())
                            )
                    );
                } else {
                    // the user's own entry
                    list.add(
                            new RunnerListItem
                                    (
                                            item.getBotIndex(),
                                            item.getPace(),
                                            user.getProfilePhotoUrl(),
                                            user.getNickName()
                                    )
                    );
                }

            }
            Intent intent = PersonalMarathonRankActivity.newIntent(getActivity(), list);
            // Opened with request code 9013.
            startActivityForResult(intent, 9013);
        }
    }

    /**
     * Reads the record's GPS points and pressure samples off the main thread, then builds every
     * view on the main thread. A progress dialog covers the load.
     */
    private class LapTimeTask extends AsyncTask<Void, Integer, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("");
        }

        /**
         * Nothing is loaded if the task was cancelled before it started work.
         */
        @Override
        protected String doInBackground(Void... voids) {
            if (isCancelled()) {
                LogUtil.debug("LapTimeTask doInBackground onCancelled");
            } else {
                // Points are first looked up by exercise id.
                locations = dbManager.getAllLocationExerciseID(exerciseId);
                // If none are linked, it falls back to every point stored between the record's
                // start and end times.
                if (locations.size() == 0)
                    locations = dbManager.getAllLocationTime(exercise.getStartTime().getTime(), exercise.getEndTime().getTime());


                // Pressure samples are read here, on the background thread.
                pressures = dbManager.getAllPressureExerciseID(exerciseId);
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            LogUtil.debug("LapTimeTask onCancelled");
        }

        /**
         * Runs on the main thread; the views are built only after the data above is in place.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Reading the row again picks up changes made since setData, such as the marathon
            // target set to 1 or data written by the server download.
            exercise = dbManager.getExercise(exerciseId);
            if (exercise.getRunningTime() == 0) {
                exercise.setRunningTime(exercise.getEndTime().getTime() - exercise.getStartTime().getTime());
            }

            // Built before loadResultViews because sharing reads runningData and the route export
            // writes into it.
            runningData = buildRunningData();

            // Recomputed from the re-read row, since a server download may have changed the
            // exercise type.
            isIndoor = exercise.getExerciseType() == RunEnum.ExerciseType.INDOOR.getValue();
            // Linked rows are loaded before the views that display them.
            if (RundayUtil.isPersonalMarathon(RecordSubActivity.this, exercise)) {
                personalMarathon = dbManager.getObject(new PersonalMarathonTable(), exercise);
            }

            if (isPeldeDex()) {
                peldeDex = dbManager.getObject(new PeldeDexTable(), exercise);
            }

            // The progress dialog is closed here too; routeDrawTask closes it again once the
            // camera is fitted.
            loadResultViews();

            hideProgressDialog("");
        }
    }

    /** Builds the data object handed to the share screen */
    private RunningData buildRunningData() {

        // Starts from the stored pace and may switch to the run pace or a computed pace below.
        double finalPace = exercise.getPace();
        // Plan 15 keeps the stored pace; other plans that need no calculation use the run pace.
        if (!RundayUtil.needsPaceCalculation(this, exercise)) {
            if (exercise.getPlanId() == 15) {
                finalPace = exercise.getPace();
            } else {
                finalPace = exercise.getRunPace();
            }
        } else {
            double distance = exercise.getDistance() * 1000.0;
            long time = exercise.getRunningTime() / 1000L;
            // Only a missing (0) stored pace is computed, from metres and whole seconds.
            if (finalPace == 0.0) {
                finalPace = CommonUtil.Pace.calculate((float) distance, time);
            }
        }

        // The sixth argument is fixed at 0; the unit flag and step count are copied from this
        // screen.
        RunningData dataObject = new RunningData(exercise.getStartTime(), exercise.getRunningTime(), exercise.getDistance(),
                finalPace, exercise.getCalorie(), 0, useMile, exercise.getStepCount());

        // Plan ids above 1000 take the course name from RundayUtil, and marathon records take the
        // exercise's own course name; other plans get no title here.
        if (isMarathon() || exercise.getPlanId() > 1000) {
            if (exercise.getPlanId() > 1000) {
                dataObject.setTitle(RundayUtil.getCourseName(context,
                        exercise.getPlanId(), exercise.getCourseIndex()));
            } else {
                dataObject.setTitle(exercise.getCourseName());
            }
        }

        // Step-up plans always get a "course / plan" title and the stored pace, replacing anything
        // set above.
        if (RundayUtil.isStepUpPlan(exercise.getPlanId())) {
            dataObject.setTitle(RundayUtil.getCourseTitle(context, exercise)
                    + " / " + RundayUtil.getPlanTitle(context, exercise));

            dataObject.setPace(exercise.getPace());
        }

        return dataObject;
    }

    /**
     * Returns the screen point for a coordinate, as given by the ready map; exportRouteImage uses
     * it to draw the route in the map view's pixels.
     */
    private Point projectPoint(LatLng point) {
        return googleMap.g().a(point);
    }

    /**
     * Fills the plan title and start date and wires the like counter to a cheer-up list dialog.
     * Non-marathon records load their cheer-ups right away; marathon records wait for the race
     * result.
     */
    private void setupHeader() {
        titleText = (TextView) findViewById(R.id.record_sub_header_title_tv);
        dateText = (TextView) findViewById(R.id.record_sub_header_title_tv2);
        likeView = findViewById(R.id.vRecordLike);
        likeCountText = (TextView) likeView.findViewById(R.id.tvExLikeCount);

        String title = RundayUtil.getPlanTitle(this, exercise);
        titleText.setText(title);

        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        dateText.setText(dateFormat.format(exercise.getStartTime()));

        // Which list is shown depends on the record type and visitMode; a missing or empty list
        // opens no dialog.
        likeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Marathon records in visit mode show the marathon cheer-up messages, otherwise
                // the ordinary list.
                if (isMarathon()) {
                    if (visitMode) {
                        if (marathonCheerUpList != null && marathonCheerUpList.size() > 0) {
                            FriendCheerUpAdapter adapter = new FriendCheerUpAdapter(
                                            getContext(), FriendCheerUpAdapter.CheerUpType.MARATHON);
                            adapter.setMarathonCheerUps(marathonCheerUpList);

                            showCheerUpDialog(adapter);
                        }
                    } else {
                        if (cheerUpList != null && cheerUpList.size() > 0) {
                            FriendCheerUpAdapter adapter = new FriendCheerUpAdapter(getContext(), FriendCheerUpAdapter.CheerUpType.BASE);
                            adapter.setCheerUps(cheerUpList);

                            showCheerUpDialog(adapter);
                        }
                    }
                } else {
                    if (cheerUpList != null && cheerUpList.size() > 0) {
                        FriendCheerUpAdapter adapter = new FriendCheerUpAdapter(getContext(), FriendCheerUpAdapter.CheerUpType.BASE);
                        adapter.setCheerUps(cheerUpList);

                        showCheerUpDialog(adapter);
                    }
                }
            }
        });
        // For marathon records loadMarathonResult picks the cheer-up source once visitMode is
        // known.
        if (!isMarathon()) {
            loadCheerUps();
        }
    }

    /**
     * Opens a plain dialog without a title that lists the cheer-ups from the given adapter, with a
     * close button.
     */
    private void showCheerUpDialog(FriendCheerUpAdapter adapter) {
        final Dialog dialog = new Dialog(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dlg_ex_like_friends, null);
        view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtil.dismiss(dialog);
            }
        });

        RecyclerView rvExLikeFriends = (RecyclerView) view.findViewById(R.id.rvExLikeFriends);
        rvExLikeFriends.setAdapter(adapter);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        dialog.show();
    }

    /** Loads the cheer-ups for this record */
    private void loadCheerUps() {
        // Asks the server for the cheer-ups on this record using its grant training UID.
        GetAllCheerUpListRequest request = new GetAllCheerUpListRequest(getActivity(),
                user.getLSeq(), user.getAccessToken(), exercise.getGrantTrainingUID());
        ApiClient.getInstance(getActivity()).getAllCheerUpList(request, new d_2<GetAllCheerUpListResponse>() {
            @Override
            public void b(fh.b_2<GetAllCheerUpListResponse> call, u_2<GetAllCheerUpListResponse> res) {
                // On success the list is stored for the like dialog and its size shown; a null
                // list leaves the counter unchanged.
                if (res.a().isSuccess()) {
                    cheerUpList = res.a().cheerUpList;
                    if (cheerUpList != null) {
                        likeCountText.setText("" + cheerUpList.size());
                    }
                }
            }

            @Override
            public void a(fh.b_2<GetAllCheerUpListResponse> call, Throwable t) {
                // A failed call shows the not-connected dialog, whose positive button closes this
                // screen.
                notConnectDialog();
            }
        });
    }

    /** Loads the marathon cheer-up messages */
    private void loadCheerUpMessages(int planIndex) {
        // Loads marathon cheer-up messages for a competition; they are used only in visit mode.
        MarathonApiClient.getInstance(getContext()).getCheerUpMessages(user.getUid(),
                user.getAccessToken(), user.getLSeq(), planIndex, new d_2<ResCheerUpMsgList>() {

                    @Override
                    public void b(fh.b_2<ResCheerUpMsgList> call, u_2<ResCheerUpMsgList> res) {
                        if (res.e()) {
                            ResCheerUpMsgList response = res.a();

                            // Only Result 30000 stores the messages and updates the counter;
                            // failed calls are ignored.
                            switch (response.Result) {
                                case 30000:
                                    marathonCheerUpList = response.getMsgList();
                                    if (marathonCheerUpList != null) {
                                        likeCountText.setText("" + marathonCheerUpList.size());
                                    }
                                    break;
                            }
                        }
                    }

                    @Override
                    public void a(fh.b_2<ResCheerUpMsgList> call, Throwable t) {

                    }
                });
    }

    /**
     * True when logged in, or for records never uploaded, because those can be changed locally
     * without the server.
     */
    private boolean isLoggedInUser() {
        return user.getLoginState() == BaseActivity.LOGIN_TYPE.LOGIN || !isUploaded;
    }

    /**
     * Plan 17 records have the extra result section loaded in LapTimeTask.
     */
    private boolean isPeldeDex() {
        return exercise.getPlanId() == 17;
    }

    /**
     * Opens the race report form prefilled with the user's email and sends it with the course
     * index as the competition id.
     */
    private void showReportDialog(int courseIndex) {

        ReportDialog reportDialog = new ReportDialog(getContext(), R.layout.dlg_marathon_record_report, user.getEmailAdress());
        final AlertDialog show = reportDialog.show();
        reportDialog.setOnSubmitListener(new ReportDialog.ReportCallback() {
            @Override
            public void onSubmit(String content, String email) {
                // The dialog is passed along so sendRaceReport can close it only after the server
                // accepts the report.
                sendRaceReport(courseIndex, content, email, show);
            }
        });
    }

    /**
     * Bottom sheet for editing distance and calories, prefilled from the record in the user's
     * unit. Confirming saves through modifyRecord and closes the sheet.
     */
    private void showEditRecordSheet() {
        final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dlg_indoor_record, null);
        final EditText etDistance = (EditText) view.findViewById(R.id.etDistance);
        TextView tvDistanceUnit = (TextView) view.findViewById(R.id.tvDistanceUnit);
        // Distance is shown in miles or km to match useMile; modifyRecord converts miles back to
        // km.
        if (useMile) {
            etDistance.setText(LocationUtil.format(LocationUtil.UNIT.DISTANCE_MILE, Double.valueOf(exercise.getDistance())));
            tvDistanceUnit.setText(R.string.text_42);
        } else {
            etDistance.setText(LocationUtil.format(LocationUtil.UNIT.DISTANCE_KM, Double.valueOf(exercise.getDistance())));
            tvDistanceUnit.setText(R.string.text_41);
        }
        final EditText etCalorie = (EditText) view.findViewById(R.id.etCalorie);
        etCalorie.setText(LocationUtil.format(LocationUtil.UNIT.CALORIE, Double.valueOf(exercise.getCalorie())));
        ((Button) view.findViewById(R.id.btnNegative)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.dismiss(dialog);
            }
        });
        ((Button) view.findViewById(R.id.btnPositive)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is trimmed before parsing, so stray spaces do not make the number invalid.
                modifyRecord(etDistance.getText().toString().trim(), etCalorie.getText().toString().trim());
                CommonUtil.dismiss(dialog);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        dialog.setContentView(view);
        dialog.show();
        CommonUtil.expandBottomSheet(dialog);
    }

    /**
     * Parses the edited values and saves them: through the server for a logged-in user, or
     * straight to the local database otherwise.
     */
    private void modifyRecord(String distanceText, String calorieText) {
        AnalyticsLogger.logEvent("\ubc84\ud2bc\uc120\ud0dd", "\uae30\ub85d_\uc218\uc815");
        double calorie = 0.0;
        double distance;
        // An empty field or a lone "." counts as 0 instead of throwing on parse.
        if (!StringUtil.isEmpty(distanceText) && !distanceText.equals(".")) {
            distance = Double.parseDouble(distanceText);
        } else {
            distance = 0.0;
        }
        // A mile entry is converted to km before saving; for example, 3.1 mi becomes about 4.99
        // km.
        if (useMile) {
            distance = Double.parseDouble(LocationUtil.mileToKm(distance));
        }
        if (!StringUtil.isEmpty(calorieText) && !calorieText.equals(".")) {
            calorie = Double.parseDouble(calorieText);
        }
        // Logged-in edits are saved locally only once the server accepts them.
        if (user.getLoginState() == BaseActivity.LOGIN_TYPE.LOGIN) {
            updateRecordRemote(distance, calorie);
        } else {
            // Logged-out edits are saved at once, then the row is read again so the summary shows
            // the stored values.
            addLocalRecord(distance, calorie);
            setResult(RESULT_OK);
            exercise = dbManager.getExercise(exerciseId);
            recordResultView.setExercise(exercise);
        }
    }

    /**
     * Fills the diary (evaluation, weather, shoes, memo, friends) from exerciseDiary, or hides it
     * for marathon and personal marathon records.
     */
    private void setupDiaryView() {
        diaryView = (ExerciseDairyView) findViewById(R.id.vExerciseDiary);
        // This gate must stay, because setData leaves exerciseDiary null for personal marathon
        // records.
        if (isMarathon() || RundayUtil.isPersonalMarathon(this, exercise)) {
            diaryView.setVisibility(View.GONE);
        } else {
            diaryView.setDiaryListener(this);

            diaryView.setiEvaluation(exerciseDiary.getEvaluation());
            diaryView.setiWeather(exerciseDiary.getWeather());
            diaryView.setiTemperature(exerciseDiary.getTemp());
            diaryView.setSelectShoes(exerciseDiary.getShoesId());
            diaryView.setStrMemo(exerciseDiary.getMemo());
            diaryView.setSelectShoes(exerciseDiary.getShoesId());
            diaryView.setSelectFriendList(friendList);
        }
    }

    /**
     * The analysis button needs GPS points. Indoor or GPS-less records hide it, except for plan
     * 18.
     */
    private void setupBottomButton() {
        analysisButton = (Button) findViewById(R.id.btAnalysis);
        // Same visibility rule as the tooltip in setupToolTip.
        if ((isIndoor || locations == null || locations.isEmpty()) && exercise.getPlanId() != 18) {
            analysisButton.setVisibility(View.GONE);
            return;
        }
        analysisButton.setOnClickListener(this::onAnalysisClick);
    }

    /**
     * Opens the analysis screen for this record, with the stored pace as the average.
     */
    private void onAnalysisClick(View v) {
        Intent intent = new Intent(getActivity(), AnalysisActivity.class);
        intent.putExtra("extra_exercise_id", exercise.getId());
        intent.putExtra("extra_avg_pace", exercise.getPace());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Shows the analysis tooltip only when tooltips are on in the app settings, it has not been
     * marked as seen, and the record would also show the analysis button.
     */
    private void setupToolTip() {
        toolTipView = (ToolTipView) findViewById(R.id.vToolTip);
        boolean tooltipEnabled = PreferenceStore.getInstance(this).getBoolean("app_pref", getString(R.string.isTooltipEnalbe), false);
        boolean tooltipShown = PreferenceStore.getInstance(this)
                .getBoolean("app_pref", getString(R.string.app_subrecord_tooltip), false);
        LogUtil.info("uiToolTip : " + tooltipEnabled + "/" + tooltipShown);
        // The two preferences default to false, so by default no tooltip appears.
        if (tooltipEnabled) {
            if (!tooltipShown) {
                toolTipView.setExercise(exercise);
                // Same rule as setupBottomButton, so the tooltip never points at a hidden button.
                if ((isIndoor || locations == null || locations.isEmpty()) && exercise.getPlanId() != 18) {
                    toolTipView.setVisibility(View.GONE);
                    return;
                }
                toolTipView.setVisibility(View.VISIBLE);
                toolTipView.setOnClickListener(this::onToolTipClick);
            } else {
                toolTipView.setVisibility(View.GONE);
            }
        } else {
            toolTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Same as onAnalysisClick but opens the analysis screen on tab index 1.
     */
    private void onToolTipClick(View v) {
        Intent intent = new Intent(getActivity(), AnalysisActivity.class);
        intent.putExtra("extra_tab_index", 1);
        intent.putExtra("extra_exercise_id", exercise.getId());
        intent.putExtra("extra_avg_pace", exercise.getPace());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /** Icon of the watch the record came from */
    private void setupWatchIcon(int planIndex, int courseIndex) {
        watchIcon = (ImageView) findViewById(R.id.ivOtherType);

        // -1 means no icon; resource ids are positive, so res > 0 means one was chosen.
        int res = -1;
        if (RundayUtil.isWatchRecord(planIndex, courseIndex)) {
            WatchConnectType type = WatchConnectType.getType(courseIndex);
            switch (type) {
                case GARMIN:
                    res = R.drawable.img_wearable_garmin;
                    break;
                case SAMSUNG:
                    res = R.drawable.img_wearable_galaxy;
                    break;
                case APPLE:
                    res = R.drawable.img_wearable_apple;
                    break;
                case FITBIT:
                    res = R.drawable.img_wearable_fitbit;
                    break;
                default:
                    break;
            }
        } else if (exercise.isUsingWatchApp()) {
            switch (exercise.getAppType()) {
                // A record from the watch app with app type NONE uses the same icon as WEAR_OS.
                case NONE:
                case WEAR_OS:
                    res = R.drawable.img_wearable_wear_os;
                    break;
                case WATCH_OS:
                    res = R.drawable.img_wearable_watch_os;
                    break;
                default:
                    break;
            }
        }

        // Records with no matching watch type hide the icon.
        watchIcon.setVisibility(res > 0 ? View.VISIBLE : View.GONE);
        if (res > 0) {
            watchIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), res));
        }
    }

    /** Picks how the record's details are loaded */
    private void loadExerciseData() {
        if (exercise == null) {
            return;
        }
        // Decides where the record's details come from. Records of the FITBIT watch type are
        // always fetched from the server; others use local points when they exist. Without points
        // the server is tried only when a network is available, and indoor runs (except plan 18)
        // skip it.
        if (WatchConnectType.getType(exercise.getCourseIndex()).name.equals(WatchConnectType.FITBIT.name)) {
            downloadExerciseInfo(exercise.getTrainingUID());
        } else if (exercise.getLocationCount() > 0) {
            // Local GPS points exist, so no download is needed.
            startLapTimeTask();
        } else if (TimeUtil.isNetworkConnected(this)) {
            // Indoor records other than plan 18 have no route to fetch, so local data is enough.
            if (isIndoor && exercise.getPlanId() != 18) {
                startLapTimeTask();
            } else {
                downloadExerciseInfo(exercise.getTrainingUID());
            }
        } else {
            notConnectDialog();
        }
    }

    /**
     * A new task is made on every call, and the field keeps only the latest one for cancelLapTask.
     */
    private void startLapTimeTask() {
        LogUtil.debug("makeLapTime");
        lapTimeTask = new LapTimeTask();
        lapTimeTask.execute(new Void[0]);
    }

    /**
     * Fetches the record's full data from the server, decrypts it and stores it locally, then runs
     * LapTimeTask in every outcome except a failed call.
     */
    private void downloadExerciseInfo(long trainingUID) {
        // Logged-out users skip the download and use local data.
        if (accountHelper.isLoggedIn()) {
            ExerciseInfoDownLoadRequest request = new ExerciseInfoDownLoadRequest(this, user.getEmailAdress(),
                    user.getLSeq(), user.getAccessToken(), trainingUID);
            ApiClient.getInstance(this).downloadExerciseInfo(request, new d_2<DecryptionResponse>() {
                @Override
                public void a(fh.b_2<DecryptionResponse> call, Throwable t) {
                    notConnectDialog();
                }

                @Override
                public void b(fh.b_2<DecryptionResponse> call, u_2<DecryptionResponse> res) {
                    if (res.a().isSuccess()) {
                        // The decryption key is read from settings as JSON; with no stored key it
                        // cannot decrypt, so local data is used.
                        ResKeyGet keyGet = JsonUtil.getInstance()
                                .fromJson(PreferenceStore.getInstance(RecordSubActivity.this).getString("setting_pref", "res_key_get", ""),
                                ResKeyGet.class);
                        if (keyGet == null) {
                            startLapTimeTask();
                            return;
                        }
                        // The response Data is decrypted with the stored key and the user's id
                        // into the JSON of the download response.
                        String json = CommonUtil.Crypto.decrypt(keyGet, user.getLSeq(), res.a().Data);
                        LogUtil.debug("exerciseInfoDownLoad : " + user.getLSeq());
                        LogUtil.debug("exerciseInfoDownLoad : " + json);
                        ExerciseInfoDownLoadResponse response = JsonUtil.getInstance().fromJson(json, ExerciseInfoDownLoadResponse.class);
                        // LapTimeTask runs after both success and failure, so the screen still
                        // loads if the local update fails.
                        accountHelper.updateExercise(response, exercise, new AccountHelper.ExerciseUpdateListener() {
                            @Override
                            public void onSuccess(long id) {
                                LogUtil.debug("DB UPDATE SUCCESS : " + id);
                                startLapTimeTask();
                            }

                            @Override
                            public void onFailure(long id) {
                                LogUtil.debug("DB UPDATE FAIL : " + id);
                                startLapTimeTask();
                            }
                        });
                    } else {
                        // A response that is not a success also falls back to local data.
                        startLapTimeTask();
                    }
                }
            });
        } else {
            startLapTimeTask();
        }
    }

    /**
     * Moves this record's distance from the old shoes to the new ones, then saves the link on the
     * exercise and as the user's current shoes. For example, old shoes at 100 km and new at 50 km
     * with a 5 km record become 95 km and 55 km.
     */
    protected void updateShoesDistance(Shoes before, Shoes after) {

        if (before != null) {
            ContentValue cs = new ContentValue();
            cs.put("trainingDistance", before.getTrainingDistance() - exercise.getDistance());
            dbManager.updateObject(before, before.getId(), cs);
        }

        if (after != null) {
            ContentValue csa = new ContentValue();
            csa.put("trainingDistance", after.getTrainingDistance() + exercise.getDistance());
            dbManager.updateObject(after, after.getId(), csa);

            // The in-memory new shoes get the same addition, so currentShoes matches its saved
            // row.
            after.setTrainingDistance(after.getTrainingDistance() + exercise.getDistance());
            currentShoes = after;
        }

        // When after is null, currentShoes is not reassigned here.
        updateExerciseShoes(exercise, currentShoes);
        updateUseShoes(currentShoes);
    }

    /**
     * Saves the shoe link on the exercise row: no shoes means shoe id 0 and an empty uutc.
     */
    protected void updateExerciseShoes(Exercise record, Shoes shoes) {

        if (shoes == null) {
            record.setShoesId(0L);
            record.setShoesUutc("");
        } else {
            record.setShoesId(shoes.getShoesId());
            record.setShoesUutc(shoes.getUutc());
        }

        ContentValue cv = new ContentValue();
        cv.put("shoesId", record.getShoesId());
        cv.put("shoesUutc", record.getShoesUutc());

        // The row is addressed by the screen's exerciseId, not by record.getId().
        dbManager.updateObject(record, exerciseId, cv);
    }

    /**
     * After confirmation, exportGpx writes the GPX file or reuses it and opens the share chooser.
     */
    private void showGpxDialog() {
        popupManager.createDialog(1013, new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                exportGpx();
            }
        }).show();
    }

    private void showNoRecordDialog() {
        popupManager.createDialog(1096).show();
    }

    private void showRaceOnlyDialog() {
        popupManager.createDialog(1165).show();
    }

    private void showCannotEditDialog() {
        popupManager.createDialog(1012, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                dialog.dismiss();
            }
        }).show();
    }

    private void showNetworkRequiredDialog() {
        popupManager.createDialog(1011, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Completion popup that cannot be cancelled and closes itself after 1000 ms.
     */
    private void showReportCompleteDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dlg_report_complete, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(view).setCancelable(false).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtil.dismiss(dialog);
            }
        }, 1000L);
    }

    /**
     * The marathon id and competition id go to the certificate screen as separate extras.
     */
    private void openCertificate(int marathonId, int competitionId) {
        Intent intent = new Intent(getContext(), MarathonCertificateActivity.class);
        intent.putExtra("extra_marathon_id", marathonId);
        intent.putExtra("extra_competition_id", competitionId);
        startActivity(intent);
    }

    /* ----------- Listener ----------- */
    @Override
    public void onEvaluationChanged(int eval) {

        // Diary callbacks all follow one pattern: no change means nothing to do. When
        // diaryEditable is false, the view is first reset to the stored value. Uploaded records go
        // to the server and are stored locally only after success; the rest are stored locally at
        // once.
        if (exerciseDiary.getEvaluation() == eval) {
            return;
        }

        // Reset from the stored diary, since diaryEditable is false only for uploaded records
        // viewed while logged out.
        if (!diaryEditable) {
            refreshEvaluationView();
        }

        // isUploaded decides between the server path and local storage.
        if (isUploaded) {
            updateEvaluationRemote(eval);
        } else {
            saveEvaluation(eval);
        }
    }

    @Override
    public void onWeatherChanged(int weather, int temper) {

        // Both weather and temperature must match to count as no change.
        if (exerciseDiary.getWeather() == weather && exerciseDiary.getTemp() == temper) {
            return;
        }

        if (!diaryEditable) {
            refreshWeatherView();
        }

        if (isUploaded) {
            updateWeatherRemote(weather, temper);
        } else {
            saveWeather(weather, temper);
        }
    }

    @Override
    public void onShoesChanged(long shoesID) {

        // Same shoes id means no change, so no distances are moved between shoes.
        if (exerciseDiary.getShoesId() == shoesID) {
            return;
        }

        if (!diaryEditable) {
            refreshShoesView();
        }

        if (isUploaded) {
            updateShoesRemote(shoesID);
        } else {
            saveShoes(shoesID);
        }
    }

    @Override
    public void onMemoChanged(String str) {

        // The memo is compared with equals against the stored memo.
        if (exerciseDiary.getMemo().equals(str)) {
            return;
        }

        if (!diaryEditable) {
            refreshMemoView();
        }

        if (isUploaded) {
            updateMemoRemote(str);
        } else {
            saveMemo(str);
        }
    }

    @Override
    public void onFriendsSelected(List<PersonInfo> pList) {

        // Friend lists are compared with RundayUtil.isSamePeople, not by reference.
        if (RundayUtil.isSamePeople(friendList, pList)) {
            return;
        }

        if (!diaryEditable) {
            refreshFriendsView();
        }

        if (isUploaded) {
            updateFriendsRemote(pList);
        } else {
            saveFriends(pList);
        }
    }

    @Override
    public void onMarathonDetailClick() {
        // The target id is the marathon id for the detail screen.
        openMarathonDetail(exercise.getTargetId());
    }

    @Override
    public void onRaceRuleClick() {
        // Uses the course index as the competition id, plus the rule address loaded by
        // loadMarathonResult.
        openRaceRule(exercise.getCourseIndex());
    }

    /**
     * Maps an age value to one of five labels in ten-year bands: under 20, 20–29, 30–39, 40–49,
     * and 50 or more. For example, 35 gives text_5592.
     */
    public String getAgeGroupText(int ageGroup) {
        if (ageGroup < 20) {
            return getString(R.string.text_5590);
        } else if (ageGroup < 30) {
            return getString(R.string.text_5591);
        } else if (ageGroup < 40) {
            return getString(R.string.text_5592);
        } else if (ageGroup < 50) {
            return getString(R.string.text_5593);
        }
        return getString(R.string.text_5594);
    }

    private void openMarathonDetail(int marathonId) {
        Intent intent = new Intent(getActivity(), MarathonDetailActivity.class);
        intent.putExtra("extra_marathon_id", marathonId);
        startActivity(intent);
    }

    /**
     * raceRuleUrl is null until loadMarathonResult succeeds.
     */
    private void openRaceRule(int index) {
        Intent intent = new Intent(getContext(), RaceRuleActivity.class);
        intent.putExtra("extra_race_rule_url", raceRuleUrl);
        intent.putExtra("extra_marathon_competition_id", index);
        startActivity(intent);
    }

    /**
     * Server race codes 3, 4 and 5 map to complete, disqualification and elimination; anything
     * else means no result yet.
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

    /* ----------- Common ----------- */
    private void refreshEvaluationView() {
        // The refresh methods put the stored diary values back into the view, undoing a change
        // that was not saved.
        diaryView.setiEvaluation(exerciseDiary.getEvaluation());
    }

    private void refreshWeatherView() {
        diaryView.setiWeather(exerciseDiary.getWeather());
        diaryView.setiTemperature(exerciseDiary.getTemp());
    }

    private void refreshShoesView() {
        diaryView.setSelectShoes(exerciseDiary.getShoesId());
    }

    private void refreshMemoView() {
        diaryView.setStrMemo(exerciseDiary.getMemo());
    }

    private void refreshFriendsView() {
        diaryView.setSelectFriendList(friendList);
    }

    /**
     * The save methods update the in-memory diary and then add or update its row, so a diary
     * created in memory by setData is stored on first change.
     */
    private void saveEvaluation(int eval) {
        exerciseDiary.setEvaluation(eval);
        dbManager.addOrUpdateObject(exerciseDiary);
    }

    private void saveWeather(int weather, int temper) {
        exerciseDiary.setWeather(weather);
        exerciseDiary.setTemp(temper);
        dbManager.addOrUpdateObject(exerciseDiary);
    }

    /**
     * Records the chosen shoes as the user's current shoes, or 0 when none.
     */
    private void updateUseShoes(Shoes shoes) {
        ContentValue cv = new ContentValue();
        cv.put("use_shoes_id", (shoes == null) ? 0 : shoes.getId());
        dbManager.updateObject(user, user.getId(), cv);
    }

    /**
     * Reads the new shoes from the diary view and moves the distance before saving the new shoes
     * id in the diary.
     */
    private void saveShoes(long shoesID) {
        Shoes after = diaryView.getSelectShoes();

        // currentShoes is still the old pair here; updateShoesDistance replaces it when the new
        // one is not null.
        updateShoesDistance(currentShoes, after);

        exerciseDiary.setShoesId(shoesID);
        dbManager.addOrUpdateObject(exerciseDiary);

        diaryView.refreshShoesList();
        // Tells the caller that shoe data changed.
        setResult(RESULT_OK);
    }

    private void saveMemo(String memo) {
        exerciseDiary.setMemo(memo);
        dbManager.addOrUpdateObject(exerciseDiary);
    }

    /**
     * friendList is replaced so later isSamePeople checks compare against the saved list.
     */
    private void saveFriends(List<PersonInfo> pList) {
        friendList = pList;
        exerciseDiary.setPeople(RundayUtil.joinPeople(pList));
        dbManager.addOrUpdateObject(exerciseDiary);
    }

    /* ----------- Network ----------- */
    private void updateEvaluationRemote(int eval) {
        // The remote update methods share one flow: send the change with the record's training
        // UID. On success it is saved locally, on a non-success response the view is reset, and on
        // a failed call the not-connected dialog appears.
        UpdateEvaluationRequest req = new UpdateEvaluationRequest(this, user.getLSeq(), user.getAccessToken(),
                exercise.getTrainingUID(), eval);
        ApiClient.getInstance(this).updateEvaluation(req, new d_2<BaseResponse>() {
            @Override
            public void b(fh.b_2<BaseResponse> call, u_2<BaseResponse> res) {
                // Local save only after the server accepts, so local and server copies stay the
                // same.
                if (res.a().isSuccess()) {
                    saveEvaluation(eval);
                } else {
                    refreshEvaluationView();
                }
            }

            @Override
            public void a(fh.b_2<BaseResponse> call, Throwable t) {
                notConnectDialog();
            }
        });
    }

    private void updateWeatherRemote(int weather, int temper) {
        UpdateWeatherRequest req = new UpdateWeatherRequest(this, user.getLSeq(), user.getAccessToken(),
                exercise.getTrainingUID(), weather, temper);
        ApiClient.getInstance(this).updateWeather(req, new d_2<BaseResponse>() {
            @Override
            public void b(fh.b_2<BaseResponse> call, u_2<BaseResponse> res) {
                // Weather and temperature are saved together only after server success.
                if (res.a().isSuccess()) {
                    saveWeather(weather, temper);
                } else {
                    refreshWeatherView();
                }
            }

            @Override
            public void a(fh.b_2<BaseResponse> call, Throwable t) {
                notConnectDialog();
            }
        });
    }

    private void updateShoesRemote(long shoesID) {
        UpdateTrainingShoesRequest req = new UpdateTrainingShoesRequest(this, user.getLSeq(), user.getAccessToken(),
                exercise.getTrainingUID(), shoesID);
        ApiClient.getInstance(this).updateTrainingShoes(req, new d_2<BaseResponse>() {
            @Override
            public void b(fh.b_2<BaseResponse> call, u_2<BaseResponse> res) {
                // saveShoes also moves distance between shoes, so that happens only once the
                // server accepts.
                if (res.a().isSuccess()) {
                    saveShoes(shoesID);
                } else {
                    refreshShoesView();
                }
            }

            @Override
            public void a(fh.b_2<BaseResponse> call, Throwable t) {
                notConnectDialog();
            }
        });
    }

    private void updateMemoRemote(String memo) {
        UpdateMemoRequest req = new UpdateMemoRequest(this, user.getLSeq(), user.getAccessToken(),
                exercise.getTrainingUID(), memo);
        ApiClient.getInstance(this).updateMemo(req, new d_2<BaseResponse>() {
            @Override
            public void b(fh.b_2<BaseResponse> call, u_2<BaseResponse> res) {
                // A rejected memo is reset in the view from the stored diary.
                if (res.a().isSuccess()) {
                    saveMemo(memo);
                } else {
                    refreshMemoView();
                }
            }

            @Override
            public void a(fh.b_2<BaseResponse> call, Throwable t) {
                notConnectDialog();
            }
        });
    }

    private void updateFriendsRemote(List<PersonInfo> pList) {
        UpdateTogetherPeopleRequest req = new UpdateTogetherPeopleRequest(this, user.getLSeq(),
                user.getAccessToken(), exercise.getTrainingUID(), RundayUtil.joinPeople(pList));
        ApiClient.getInstance(this).updateTogetherPeople(req, new d_2<BaseResponse>() {
            @Override
            public void b(fh.b_2<BaseResponse> call, u_2<BaseResponse> res) {
                // The server gets the same joined text that saveFriends stores locally.
                if (res.a().isSuccess()) {
                    saveFriends(pList);
                } else {
                    refreshFriendsView();
                }
            }

            @Override
            public void a(fh.b_2<BaseResponse> call, Throwable t) {
                notConnectDialog();
            }
        });
    }

    /**
     * Sends the edited distance and calories. Only a success response saves them locally and
     * refreshes the summary; a non-success response changes nothing.
     */
    private void updateRecordRemote(double distance, double calorie) {
        UpdateRecodeRequest req = new UpdateRecodeRequest(this, user.getLSeq(), user.getAccessToken(),
                exercise.getTrainingUID(), distance, calorie);
        ApiClient.getInstance(this).updateRecord(req, new d_2<BaseResponse>() {
            @Override
            public void b(fh.b_2<BaseResponse> call, u_2<BaseResponse> res) {
                if (res.a().isSuccess()) {
                    addLocalRecord(distance, calorie);
                    setResult(RESULT_OK);
                    exercise = dbManager.getExercise(exerciseId);
                    recordResultView.setExercise(exercise);
                }
            }

            @Override
            public void a(fh.b_2<BaseResponse> call, Throwable t) {
                notConnectDialog();
            }
        });
    }

    /**
     * Loads the race result, fills the marathon views and picks the cheer-up source. When the
     * server has no result yet, it prompts to upload the run's result.
     */
    private void loadMarathonResult(int runID, int courseID) {
        // A loading indicator stays up until the callback ends, on success or failure.
        TimeUtil.showLoading(getContext());

        MarathonApiClient.getInstance(getContext()).getRaceResult(user.getUid(), user.getAccessToken(), user.getLSeq(), runID, courseID,
                new d_2<ResRunnerFinish>() {
                    @Override
                    public void b(fh.b_2<ResRunnerFinish> call, u_2<ResRunnerFinish> res) {
                        if (res.e()) {
                            runnerFinish = res.a();

                            // Only Result 30000 is handled; other codes just close the loading
                            // indicator.
                            switch (runnerFinish.Result) {
                                case 30000:
                                    raceResult = runnerFinish.getRaceResult();
                                    certEnable = runnerFinish.getCertEnable();
                                    // The rule address is a fixed base address plus the notice
                                    // path from the response.
                                    raceRuleUrl = "https://marathon.example:4010" + runnerFinish.getNoticeUrl();
                                    PlayerProfileInfoObject profileInfo = runnerFinish.getProfileInfo();

                                    // A result of NONE means this run has not been uploaded to the
                                    // race yet.
                                    if (toRaceResult(raceResult) == MarathonEnum.RaceResult.NONE) {
                                        // the race result has not been received yet
                                        if (firstAttempt) {
                                            firstAttempt = false;
                                            showSuccessDialog();
                                        } else {
                                            showRetryDialog();
                                        }
                                    } else {
                                        // The second argument is true when the server marks the
                                        // race as finished.
                                        raceMarathonResultView.setResult(toRaceResult(raceResult), runnerFinish.getFinishedRace() == 1);
                                        String gender;
                                        if (profileInfo.getGender() == 1) {
                                            gender = getString(R.string.text_5597);
                                        } else {
                                            gender = getString(R.string.text_5598);
                                        }
                                        String ageGroup = getAgeGroupText(profileInfo.getAgeGroup());
                                        raceMarathonResultView.setProfile(user.getProfilePhotoUrl(), user.getNickName(), profileInfo.getJoinNumber(),
                                                gender, ageGroup, profileInfo.getLocation());
                                        // Shown only once a real result exists; the scroll
                                        // listener hides it again near the page end.
                                        floatingCertificateView.setVisibility(View.VISIBLE);

                                        MarathonTimeInfoObject timeInfo = runnerFinish.getTimeInfo();
                                        raceMarathonResultView.setTimeInfo(runnerFinish.getStartType(), timeInfo.getMarathonTime(), timeInfo.getStartTime(), timeInfo.getEndTime());

                                        // Rank charts appear only for completed runs in finished
                                        // races; any other result hides the share menu item.
                                        if (toRaceResult(raceResult) == MarathonEnum.RaceResult.COMPLETE) {
                                            if (runnerFinish.getFinishedRace() == 1) {
                                                // graph interval by race distance
                                                int intervel;
                                                // Race distances up to 7 km use a step of 1, up to
                                                // 10 km a step of 2, up to 21.1 km a step of 5, and
                                                // longer races 10.
                                                if (runnerFinish.getDistance().floatValue() <= 3.0f
                                                        || runnerFinish.getDistance().floatValue() <= 5.0f
                                                        || runnerFinish.getDistance().floatValue() <= 7.0f) {
                                                    intervel = 1;
                                                } else if (runnerFinish.getDistance().floatValue() <= 10.0f) {
                                                    intervel = 2;
                                                } else if (runnerFinish.getDistance().floatValue() <= 21.1f) {
                                                    intervel = 5;
                                                } else {
                                                    intervel = 10;
                                                }

                                                MarathonRankInfoObject rankInfo = runnerFinish.getRankInfo();
                                                List<Integer> rank = rankInfo.getGraph();
                                                ArrayList<ChartEntry> strings = new ArrayList<>();
                                                // Rank samples are placed at step multiples; for
                                                // example, a 21.1 km race with four samples puts
                                                // them at 5, 10, 15 and 20.
                                                for (int i = 0; i < rank.size(); i++) {
                                                    strings.add(new ChartEntry(intervel * (i + 1), rank.get(i).intValue()));
                                                }
                                                raceMarathonResultView.setRankInfo(gender, gender + " " + ageGroup, rankInfo.getTotal(),
                                                        rankInfo.getRank(), rankInfo.getGenderTotal(),
                                                        rankInfo.getGenderRank(), rankInfo.getAgeTotal(),
                                                        rankInfo.getAgeRank(), strings);
                                            }
                                        } else {
                                            shareMenuItem.setVisible(false);
                                        }

                                        // Visit mode loads marathon cheer-up messages for the
                                        // competition; otherwise the ordinary cheer-up list.
                                        visitMode = runnerFinish.getVisitMode() == 1;
                                        if (visitMode) {
                                            loadCheerUpMessages(exercise.getCourseIndex());
                                        } else {
                                            loadCheerUps();
                                        }
                                    }
                                    break;
                            }

                        } else {
                            LogUtil.debug("### 11onFailure");
                        }
                        // Closed on every success-callback path, including codes other than 30000.
                        TimeUtil.hideLoading();
                    }

                    @Override
                    public void a(fh.b_2<ResRunnerFinish> call, Throwable t) {
                        LogUtil.debug("### 22onFailure");
                        TimeUtil.hideLoading();
                    }

                });
    }

    /**
     * First-time prompt to upload the race result; accepting uploads it with requestRaceUpload.
     */
    private void showSuccessDialog() {

        Dialog dialog = popupManager.createDialog(1153, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                requestRaceUpload();
            }
        });

        // Clears any key listener set by the popup manager.
        dialog.setOnKeyListener(null);
        dialog.show();
    }

    /**
     * Prompt shown after the first attempt; the positive button uploads again, the negative button
     * and the back key only close it.
     */
    private void showRetryDialog() {
        popupManager.createDialog(1154, new MaterialDialog.ButtonCallback() {

            @Override
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);

            }

            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                requestRaceUpload();
            }
        }, new MaterialDialog.BackCallBack() {

            @Override
            public void doBackKeyClick() {

            }
        }).show();
    }

    /** Uploads the race result */
    private void requestRaceUpload() {
        // Local result code following toRaceResult's numbering.
        int raceResult;
        // The end time is the record date; the start is the user's own start time when set,
        // otherwise the record start.
        String date = TimeUtil.toServerTime(exercise.getEndTime());
        String startTime = TimeUtil.toServerTime(exercise.getUserStartTime() != null ? exercise.getUserStartTime() : exercise.getStartTime());

        // 3: finished the goal distance, 5: eliminated
        if (exercise.getGoalDistance() <= exercise.getDistance()) {
            raceResult = 3;
        } else {
            raceResult = 5;
        }

        // time between the recorded start and the user's actual start is not counted
        long startOffset = exercise.getUserStartTime() != null
                ? exercise.getUserStartTime().getTime() - exercise.getStartTime().getTime()
                : 0L;

        // Uploads the record's target, course, result, pace, steps, calories, distance, times and
        // adjusted running time. For example, a user start 30 s after the record start sends the
        // running time minus 30000 ms.
        MarathonApiClient.getInstance(getContext()).uploadRaceResult(user.getUid(),
                user.getAccessToken(),
                user.getLSeq(),
                exercise.getTargetId(),
                exercise.getCourseIndex(),
                raceResult,
                (float) exercise.getPace(),
                exercise.getStepCount(),
                (int) exercise.getCalorie(),
                (float) exercise.getDistance(),
                startTime,
                date,
                (exercise.getRunningTime() - startOffset),
                new d_2<BaseResponse>() {

                    @Override
                    public void b(fh.b_2<BaseResponse> call, u_2<BaseResponse> res) {

                        // Closes any loading indicator before handling the answer.
                        TimeUtil.hideLoading();

                        if (res.e()) {
                            BaseResponse response = res.a();
                            switch (response.Result) {
                                case 30000:
                                    // On Result 30000 the result is loaded again, which now fills
                                    // the race views.
                                    loadMarathonResult(exercise.getTargetId(), exercise.getCourseIndex());
                                    break;
                            }
                        }
                    }

                    @Override
                    public void a(fh.b_2<BaseResponse> call, Throwable t) {
                        TimeUtil.hideLoading();

                        // A failed upload shows the first-time dialog once and the retry dialog
                        // after that.
                        if (firstAttempt) {
                            firstAttempt = false;
                            showSuccessDialog();
                        } else {
                            showRetryDialog();
                        }
                    }
                });
    }

}
