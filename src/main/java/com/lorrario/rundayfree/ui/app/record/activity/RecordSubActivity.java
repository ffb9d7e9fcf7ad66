/*
 * Shows the detail screen for one stored exercise record: a route map colored by pace, the result
 * summary, a diary editor, and extra panels for races, personal marathons and smart training.
 * setData picks the exercise and its diary from the database, then onCreate calls
 * loadExerciseData, which either downloads and applies server detail or goes straight to
 * LapTimeTask; that task loads locations in the background and calls setupViews on the main
 * thread. setupMap requests the map asynchronously, and its callback runs routeDrawTask, which
 * fills routePoints, avgPace and the altitude fields that sharing and the full map screen read
 * later. Diary edits go to the server first when the record has a training UID and otherwise
 * straight to the local database. A rejected server response puts the view back from
 * exerciseDiary.
 */
package com.lorrario.rundayfree.ui.app.record.activity;

import retrofit2.Response;

import retrofit2.Call;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.lorrario.rundayfree.common.db.ContentValue;
import com.lorrario.rundayfree.common.db.DatabaseHelper;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.db.table.ExerciseDialy;
import com.lorrario.rundayfree.common.db.table.Location;
import com.lorrario.rundayfree.common.db.table.PersonalMarathonTable;
import com.lorrario.rundayfree.common.db.table.Pressure;
import com.lorrario.rundayfree.common.db.table.Shoes;
import com.lorrario.rundayfree.common.db.table.PeldeDexTable;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.dialog.tooltip.ToolTipView;
import com.lorrario.rundayfree.common.json.model.CourseModule;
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
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.DeleteTrainingResult;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.FriendCheerUpData;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.RaceRunnerData;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.ExerciseInfoDownLoadRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.ExerciseInfoListDeleteRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.GetAllCheerUpListRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.UpdateEvaluationRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.UpdateMemoRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.UpdateRecodeRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.UpdateTogetherPeopleRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.UpdateTrainingShoesRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.UpdateWeatherRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.DecryptionResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.ExerciseInfoDeleteListResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.ExerciseInfoDownLoadResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.GetAllCheerUpListResponse;
import com.lorrario.rundayfree.common.util.AccountManager;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.FileUtil;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.common.util.ShoesManager;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.exercise.component.PeldeDexResultView;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum;
import com.lorrario.rundayfree.ui.app.marathon.model.MarathonEnum;
import com.lorrario.rundayfree.ui.app.marathon.view.activity.MarathonCertificateActivity;
import com.lorrario.rundayfree.ui.app.marathon.view.activity.MarathonDetailActivity;
import com.lorrario.rundayfree.ui.app.marathon.view.component.RaceMarathonResultView;
import com.lorrario.rundayfree.ui.app.other.alarm.model.data.BasePushRes;
import com.lorrario.rundayfree.ui.app.other.friend.view.adapter.FriendCheerUpAdapter;
import com.lorrario.rundayfree.ui.app.other.race.view.activity.RaceRuleActivity;
import com.lorrario.rundayfree.ui.app.other.setting.watch.WatchConnectType;
import com.lorrario.rundayfree.ui.app.record.analysis.view.activity.AnalysisActivity;
import com.lorrario.rundayfree.ui.app.record.component.RecordResultView;
import com.lorrario.rundayfree.ui.app.record.dairy.view.component.ExerciseDairyView;
import com.lorrario.rundayfree.ui.app.record.image.gallery.view.activity.ImageGalleryActivity;
import com.lorrario.rundayfree.ui.app.record.planpersonal.activity.PersonalMarathonRankActivity;
import com.lorrario.rundayfree.ui.app.record.planpersonal.component.PersonalMarathonResultView;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.cStepUpProgressView;

import analytics.Analytics;

import chartdata.ChartEntry;

import app.media.DownloadWatcher;

import app.model.TogetherPerson;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Callback;

import logging.Logger;

import com.google.android.gms.maps.GoogleMap;

import app.network.ApiClient;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import app.prefs.AppConfig;
import app.prefs.MintyPreferenceManager;

import app.model.ParcelData;

import app.report.dialog.ReportDialogBuilder;

import app.version.ApiResponse;

import app.course.RunnerDataCache;

import model.RunningData;

/**
 * The activity is its own listener for the diary view, the personal-marathon rank click and the
 * race result view. Each registration happens in the matching setup method, and only when that
 * panel is shown: the diary listener for non-marathon records, the rank listener for personal
 * marathons, and the race listener for marathon plans.
 */
public class RecordSubActivity extends BaseActivity
        implements ExerciseDairyView.ExerciseDairyListener,
        PersonalMarathonResultView.RankClickListener,
        RaceMarathonResultView.OnMarathonResultListener {

    /**
     * Static handle set in onCreate and cleared in onDestroy, so it is non-null only between those
     * two calls of the latest instance.
     */
    public static RecordSubActivity instance;
    /**
     * Base path without extension; saveRouteImage deletes and rewrites this name with ".png"
     * appended, so each share replaces the previous route snapshot.
     */
    public static final String MAP_ROUTE_IMG = AppConfig.imageDir + "mapRouteImg";
    // constant
    private final int requestCode = 1000;
    /**
     * True when the record has a non-zero training UID. Set in setData; every diary callback uses
     * it to choose between a server update and a direct local save, and isLoggedOutModeCheck reads
     * it.
     */
    private boolean isServerExercise;
    /**
     * Set in setData and again in LapTimeTask.onPostExecute after the exercise is reloaded. When
     * true, setupMap shows a replacement image instead of the route, and the map tap handler does
     * nothing.
     */
    private boolean isIndoor;

    private String textFirst = "";
    private String textSecond = "";
    private String textThird = "";

    // map
    private GoogleMap googleMap;
    /**
     * Last segment polyline drawn. While it is still null, drawRouteSegment animates the camera to
     * the segment start; every later segment skips that animation.
     */
    private Polyline routePolyline = null;
    /**
     * Kept route points in drawing order, rebuilt on each routeDrawTask run. saveRouteImage draws
     * a snapshot only when this holds at least two points.
     */
    private ArrayList<LatLng> routePoints;
    /**
     * Copy of the color setting as of the last draw. onResume compares it with the current setting
     * and redraws the whole route when they differ.
     */
    private boolean isColorFixed = false;
    /**
     * Passed straight to GoogleMap.setMapType, where 1 is the normal map type and 4 the hybrid
     * one, and to the camera helper. setData takes it from the plan module or falls back to 1.
     * Type 4 gets a delayed camera animation in routeDrawTask instead of waiting for the
     * map-loaded callback.
     */
    private int mapLayerType = 1;

    // map marker view
    private View startMarkerView, finishMarkerView, bestMarkerView;
    /**
     * One reusable view for every distance marker. showDistanceMarker rewrites its text and
     * snapshots it into a bitmap at once, so each marker keeps its own number even though the view
     * is shared.
     */
    private View distanceMarkerView;
    private TextView distanceMarkerText;

    // running data
    private RunningData runningDataObj;
    /**
     * Filled by LapTimeTask, null before that and again after onDestroy, which is why every reader
     * checks for null and empty first.
     */
    private List<Location> locations;
    private List<Pressure> pressures;
    private Exercise exercise;
    /**
     * Stored diary row for the record, or a new unsaved row that carries the exercise id. It stays
     * null for personal-marathon records, whose diary view is hidden. The restore methods treat it
     * as the last accepted state, and only the save methods change it.
     */
    private ExerciseDialy exerciseDiary;
    /**
     * Shoes linked through the diary; changeShoes subtracts this record's distance from them and
     * then replaces this field with the newly chosen shoes.
     */
    private Shoes shoes;
    /**
     * Last accepted list of people for the diary; restoreFriends puts the view back to it and
     * saveFriends replaces it.
     */
    private List<TogetherPerson> selectedFriends;

    // altitude
    private double maxAltitude;
    /**
     * Sum of positive altitude steps computed by routeDrawTask. It is compared with the stored
     * value to decide whether saveAltitude has to write it.
     */
    private double totalAltitude = 0.0;
    /**
     * Point spacing for the climb sum: each point whose index is a multiple of 3 is compared with
     * the point three places earlier.
     */
    private int altitudeStep = 3;

    // marathon
    @Nullable private PersonalMarathonTable personalMarathon;
    /**
     * Set from the runner-finish response. When true, the cheer-up count and dialog use marathon
     * cheer messages instead of the friend cheer-up list.
     */
    private boolean isVisitMode;
    private PlanModule planModule;
    /**
     * Last race result received; shareRecord reads its competition title for the share subtitle.
     */
    private ResRunnerFinish runnerFinish;
    /**
     * Raw result code from the server, mapped by toRaceResult: 3 complete, 4 disqualification, 5
     * elimination, anything else none.
     */
    private int raceResultCode;
    /**
     * Taken from getCertEnable in the race response; onCertificateClick opens the certificate only
     * when this is 1 and the race is complete.
     */
    private int raceFinishCount = 0;
    /**
     * The first retry prompt uses showRetryDialogNoKey, which has only a confirm action; each
     * later one uses showRetryDialog, which also offers cancel.
     */
    private boolean firstRaceAttempt = true;
    /**
     * The race-rule page address built in loadRaceResult from the response's notice path;
     * openRaceRule passes it on unchanged.
     */
    private String raceRuleUrl;

    // smart training
    @Nullable private PeldeDexTable peldeDex;

    // data
    private List<FriendCheerUpData> friendCheerUpList;
    /**
     * Marathon cheer messages, loaded only in visit mode; the header click opens them when the
     * list is non-empty.
     */
    private List<CheerUpObject> cheerUpMsgList;
    /**
     * Local row id of the exercise, from the intent's "id" extra or from the push lookup. Every
     * database read and update of this record is keyed by it.
     */
    private int exerciseId;
    private boolean isMileUnit;  // KM vs Mile
    private boolean isPaceUnitMile;  // min/km vs min/mile
    /**
     * Value of isLoggedOutModeCheck: true when logged in or when the record exists only locally.
     * When it is false, the diary callbacks reset the view to the stored value before the server
     * call.
     */
    private boolean isLoggedOutMode;
    /**
     * Minutes-per-distance average computed in routeDrawTask. It stays 0.0 when the distance is
     * zero and is passed to ResultMapActivity on map tap.
     */
    private double avgPace = 0.0;
    /**
     * Last whole distance unit that got a marker. Starting at 0 means the first marker appears
     * where the cumulative distance first reaches 1.
     */
    private int lastKm = 0;
    private ArrayList<Double> paceList = new ArrayList<>();

    // gpx
    private File gpxFile = null;
    /**
     * Built in setData from the exercise start time; exportGpx uses it to locate or create the
     * export file.
     */
    private String gpxFileName = "";

    // UI
    private ScrollView scrollView;
    private TextView titleText;
    private TextView dateText;
    private ImageView otherTypeImage;
    private View cheerUpView;
    private TextView cheerUpCountText;
    private MapView mapView;
    private RelativeLayout noGpsLayout;
    private ViewGroup replaceMapView;
    private LinearLayout modifyLayout;
    private cStepUpProgressView stepUpProgressView;
    private ViewGroup stepUpView;
    private LinearLayout marathonGuideLayout;
    private TextView raceRecordReportText;
    private Button analysisButton;
    private ExerciseDairyView exerciseDiaryView;
    private PersonalMarathonResultView personalMarathonResultView;
    private RaceMarathonResultView raceMarathonResultView;
    private LinearLayout peldeDexLayout;
    private PeldeDexResultView peldeDexResultView;
    private ImageView certificateImage;
    public RecordResultView recordResultView;
    public ToolTipView toolTipView;

    // menu item
    private MenuItem shareMenuItem;

    // utility
    private DownloadWatcher receiver;
    /**
     * Created in onCreate and used by loadExerciseInfo to check the login state before downloading
     * detail.
     */
    private AccountManager accountManager;
    /**
     * Current background loader; kept so onDestroy can cancel it.
     */
    private LapTimeTask lapTimeTask;

    // Scroll listener
    private ViewTreeObserver.OnScrollChangedListener scrollListener;

    // 경로, 마커, 페이스 색상을 지도에 그린다
    private Runnable routeDrawTask = new Runnable() {
        @Override
        public void run() {
            // Nothing is drawn when there are no locations. setupMap posts this task only when
            // locations exist, and onResume posts it again after a color setting change.
            if (locations != null && !locations.isEmpty()) {
                routePoints = new ArrayList<>();
                LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                List<Location> filteredLocations = new ArrayList<>();
                int size = locations.size();
                // Outlier filtering needs two or more points. With one location, size stays 1 and
                // the single-point branch below is taken.
                if (size > 1) {
                    double distanceMeter = exercise.getDistance() * 1000.0;
                    long runningSeconds = exercise.getRunningTime() / 1000L;
                    if (distanceMeter > 0.0) {
                        // The factor turns metres per second into minutes per kilometre. Example:
                        // 5000 m in 1500 s is 3.333 m/s, and 16.6667 / 3.333 gives 5.0.
                        avgPace = 16.666666666667 / (distanceMeter / runningSeconds);
                    } else {
                        avgPace = 0.0;
                    }
                    // From here on, size counts the kept points and every index below refers to
                    // filteredLocations, not to the raw list.
                    filteredLocations.addAll(AppUtilKt.filterPaceOutliers(locations, avgPace));
                    size = filteredLocations.size();
                }

                // A drawn route needs at least two kept points; fewer fall through to a single
                // marker at the first raw location.
                if (size > 1) {
                    List<Double> segmentPaces = new ArrayList<>();
                    // smoothedPace starts at the route average and, after the warm-up, is moved
                    // toward each new segment pace by adjustWithTolerance.
                    double smoothedPace = avgPace;
                    // 초반 구간은 보정하지 않은 페이스를 사용
                    int warmUpCount = size / 10;
                    if (warmUpCount > 10) {
                        warmUpCount = 10;
                    }
                    int bestIndex = 0;
                    // These start values let the first smoothed pace above 1.0 become the worst.
                    // If no smoothed pace falls between 3.0 and 50.0, bestPace stays 50.0 and
                    // bestIndex stays 0, so the best marker lands on the first point.
                    double worstPace = 1.0;
                    double bestPace = 50.0;
                    int lastIndex = size - 1;
                    totalAltitude = 0.0;

                    // The loop covers segment i to i+1, so it runs size-1 times. Each point enters
                    // the bounds and routePoints as a segment start, and the final point is added
                    // once on the last segment.
                    for (int i = 0; i < lastIndex; i++) {
                        Location location = filteredLocations.get(i);
                        LatLng latLng = new LatLng(location.getLattitude(), location.getLongitude());
                        boundsBuilder.include(latLng);
                        routePoints.add(latLng);

                        Location nextLocation = filteredLocations.get(i + 1);
                        LatLng nextLatLng = new LatLng(nextLocation.getLattitude(), nextLocation.getLongitude());
                        int secondLastIndex = size - 2;
                        // On the last segment the end point is added as well; without this, the
                        // final point would be missing from the bounds and from the share image.
                        if (i == secondLastIndex) {
                            boundsBuilder.include(nextLatLng);
                            routePoints.add(nextLatLng);
                        }

                        // With exactly two points, i is both 0 and the second-last index; this
                        // if/else then adds only the start marker.
                        if (i == 0) {
                            MarkerOptions options = new MarkerOptions().zIndex(6.0F).position(latLng)
                                    .icon(BitmapDescriptorFactory.fromBitmap(AppUtils.viewToBitmap(getContext(), startMarkerView)));
                            googleMap.addMarker(options);
                        } else if (i == secondLastIndex) {
                            MarkerOptions options = new MarkerOptions().zIndex(6.0F).position(nextLatLng)
                                    .icon(BitmapDescriptorFactory.fromBitmap(AppUtils.viewToBitmap(getContext(), finishMarkerView)));
                            googleMap.addMarker(options);
                        }

                        // realDistance is the cumulative distance at the next point. In mile mode
                        // it is divided by kilometres per mile so markers fall on whole miles; for
                        // example 2.3 km becomes about 1.43, which truncates to 1.
                        double realDistance = nextLocation.getRealDistance();
                        if (isMileUnit) {
                            realDistance /= 1.609344000000865;
                        }
                        // Truncation places a marker at the first point that reaches a new whole
                        // unit. For example, points at 0.98 and 1.02 put marker "1" at the 1.02
                        // point.
                        int km = (int) realDistance;
                        if (lastKm != km) {
                            lastKm = km;
                            showDistanceMarker(nextLatLng, lastKm);
                        }

                        // Altitude is accumulated only for plans 96 and 97. For every other plan,
                        // maxAltitude keeps whatever value it already holds and totalAltitude stays 0.
                        if (exercise.getPlanId() == 96 || exercise.getPlanId() == 97) {
                            if (location.getAltitude() > maxAltitude) {
                                maxAltitude = location.getAltitude();
                            }
                            // Example: at i = 3 the altitude is compared with point 0, at i = 6
                            // with point 3. Altitudes 100 then 104 add 4, and a later drop to 101
                            // adds nothing, because only gains count.
                            if (i >= altitudeStep && i % altitudeStep == 0) {
                                Location prevLocation = filteredLocations.get(i - altitudeStep);
                                double altitudeGain = location.getAltitude() - prevLocation.getAltitude();
                                if (altitudeGain > 0.0) {
                                    totalAltitude += altitudeGain;
                                }
                                Logger.debug("[GET ALTITUDE] max : " + maxAltitude + ", total : " + totalAltitude);
                            }
                        }

                        // segmentPaces gets exactly one entry per segment index, raw during
                        // warm-up and smoothed after it, so the coloring loop below can read it by
                        // the same i.
                        double segmentPace = AppUtils.PaceUtils.calculateCurrentPace(location, nextLocation);
                        if (warmUpCount > i) {
                            segmentPaces.add(segmentPace);
                        } else {
                            smoothedPace = AppUtils.PaceUtils.adjustWithTolerance(smoothedPace, segmentPace);
                            // Only smoothed paces above 3.0 can become the best, so a value at or
                            // below 3.0 never moves the best marker.
                            if (smoothedPace < bestPace && smoothedPace > 3.0) {
                                bestPace = smoothedPace;
                                bestIndex = i;
                            }
                            if (smoothedPace > worstPace) {
                                worstPace = smoothedPace;
                            }
                            segmentPaces.add(smoothedPace);
                        }
                    }

                    Logger.debug("PACE DATA || avgPace : " + avgPace + ", bestPace : " + bestPace
                            + ", worstPace : " + worstPace);
                    Logger.debug("PACE DATA || greenPoint : "
                            + (avgPace - (avgPace - bestPace) * 0.7)
                            + " / yellowPoint : "
                            + (avgPace + (worstPace - avgPace) * 0.25));
                    Logger.debug("PACE DATA || locationSize : " + size);

                    // Coloring is a second pass because paceColor needs bestPace and worstPace
                    // from the whole route before any segment can be colored.
                    for (int i = 0; i < lastIndex; i++) {
                        Double segmentPace = segmentPaces.get(i);
                        Location location = filteredLocations.get(i);
                        LatLng startLatLng = new LatLng(location.getLattitude(), location.getLongitude());
                        Location nextLocation = filteredLocations.get(i + 1);
                        LatLng finishLatLng = new LatLng(nextLocation.getLattitude(), nextLocation.getLongitude());
                        // The best marker sits at the start of the segment that set bestPace.
                        if (i == bestIndex) {
                            MarkerOptions options = new MarkerOptions().zIndex(6.0F).position(startLatLng)
                                    .icon(BitmapDescriptorFactory.fromBitmap(AppUtils.viewToBitmap(getContext(), bestMarkerView)));
                            googleMap.addMarker(options);
                        }
                        // The setting is stored in the field so that onResume can later notice a
                        // change and trigger a full redraw.
                        isColorFixed = pm.getBoolean("setting_pref", getString(R.string.setting_map_color_fix), false);
                        int color = AppUtilKt.paceColor(avgPace, bestPace, worstPace, segmentPace, isColorFixed);
                        drawRouteSegment(startLatLng, finishLatLng, color);
                    }

                    // The save and the view refresh happen only when the computed climb differs
                    // from the stored one. For plans other than 96 and 97, totalAltitude is 0 at
                    // this point, so the save happens only when the stored value is non-zero.
                    if (exercise.getTotalAltitude() != totalAltitude) {
                        saveAltitude();
                        // Plan 96 shows the altitude values in the top slots of the result view
                        // and plan 97 in the bottom slots; saveAltitude runs first so the stored
                        // exercise already matches.
                        if (exercise.getPlanId() == 96) {
                            recordResultView.setTopValues(maxAltitude, totalAltitude);
                        } else if (exercise.getPlanId() == 97) {
                            recordResultView.setBottomValues(maxAltitude, totalAltitude);
                        }
                    }
                } else {
                    // Reached with one raw location, or when filtering keeps at most one point.
                    // The first raw location gets the finish marker, and the camera centres on it
                    // at zoom 15.
                    Location location = locations.get(0);
                    LatLng latLng = new LatLng(location.getLattitude(), location.getLongitude());
                    boundsBuilder.include(latLng);
                    routePoints.add(latLng);
                    MarkerOptions options = new MarkerOptions().zIndex(6.0F).position(latLng)
                            .icon(BitmapDescriptorFactory.fromBitmap(AppUtils.viewToBitmap(getContext(), finishMarkerView)));
                    googleMap.addMarker(options);
                    CameraUpdate positionUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).bearing(0.0F).zoom(15.0F).build());
                    googleMap.moveCamera(positionUpdate);
                }

                // Every path above includes at least one point in the builder, which
                // LatLngBounds.Builder.build requires.
                LatLngBounds bounds = boundsBuilder.build();
                final CameraUpdate cameraUpdate = AppUtilKt.createCameraUpdate(mapLayerType, bounds, size, false);
                // For map type 4 the camera moves on a fixed 1.5 s delay and the progress dialog
                // is not hidden here. Every other type waits for the map-loaded callback, which
                // animates the camera and also hides the dialog.
                if (mapLayerType == 4) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            googleMap.animateCamera(cameraUpdate, 2000, null);
                        }
                    }, 1500L);
                } else {
                    googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                        @Override
                        public void onMapLoaded() {
                            googleMap.animateCamera(cameraUpdate, 2000, null);
                            hideProgressDialog("");
                        }
                    });
                }
            }
        }
    };

    /**
     * Receives the GPX outcome. GpxWriter posts to it, and exportGpx sends 1 directly when the
     * file already exists. what 1 opens the share chooser, what 0 only logs, and any other value
     * is ignored.
     */
    private Handler gpxHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            int what = message.what;
            if (what != 0) {
                if (what == 1) {
                    Logger.info("Util.GpxUtil.SUCCESS " + gpxFile.getAbsolutePath());
                    // The FileProvider authority is the package name plus ".provider";
                    // getUriForFile only works when a provider with that authority is declared.
                    // The read-permission flag lets the chosen app open the URI.
                    Uri uriForFile = FileProvider.getUriForFile(getApplicationContext(),
                            getApplicationContext().getPackageName() + ".provider", gpxFile);
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.STREAM", uriForFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, getResources().getText(R.string.app_name)));
                }
            } else {
                Logger.debug("Util.GpxUtil.FAIL");
            }
        }
    };

    /**
     * Uses the grant training UID, not the plain training UID. A successful response stores the
     * list for the cheer-up dialog and shows its size. A network failure opens notConnectDialog,
     * whose confirm action closes the screen.
     */
    private void loadCheerUpList() {
        GetAllCheerUpListRequest request = new GetAllCheerUpListRequest(getActivity(),
                user.getLSeq(),
                user.getAccessToken(),
                exercise.getGrantTrainingUID());

        ApiClient.obtain(getActivity()).getAllCheerUpList(request, new Callback<GetAllCheerUpListResponse>() {
            @Override
            public void onFailure(Call<GetAllCheerUpListResponse> call, Throwable exception) {
                notConnectDialog();
            }

            @Override
            public void onResponse(Call<GetAllCheerUpListResponse> call, Response<GetAllCheerUpListResponse> response) {
                if (response.body().isSuccess()) {
                    friendCheerUpList = response.body().cheerUpList;
                    if(friendCheerUpList != null) {
                        cheerUpCountText.setText("" +friendCheerUpList.size());
                    }
                }
            }
        });
    }

    /**
     * The tooltip shows only when tooltips are enabled in settings and the sub-record tooltip flag
     * is still false. With an indoor record or no locations, only plans 18 and 95 show it. A tap
     * opens the analysis screen on tab 1.
     */
    private void setupToolTip() {
        toolTipView = findViewById(R.id.vToolTip);
        boolean isTooltipEnabled = MintyPreferenceManager.getInstance(RecordSubActivity.this)
                .getBoolean("app_pref", getString(R.string.isTooltipEnalbe), false);
        boolean isSubTooltipShown = MintyPreferenceManager.getInstance(RecordSubActivity.this)
                .getBoolean("app_pref", getString(R.string.app_subrecord_tooltip), false);
        Logger.info("uiToolTip : "+isTooltipEnabled+"/"+isSubTooltipShown);
        if(isTooltipEnabled == true) {
            if(isSubTooltipShown) {
                toolTipView.setVisibility(View.GONE);
            } else {
                toolTipView.setExercise(exercise);
                if (isIndoor || locations == null || locations.isEmpty()) {
                    // 실내 또는 위치 기록이 없으면 tooltip 보이지 않음
                    if(exercise.getPlanId() == 18 || exercise.getPlanId() == 95) {
                        toolTipView.setVisibility(View.VISIBLE);
                        toolTipView.setOnClickListener(view -> openAnalysisTab(view));
                    } else {
                        toolTipView.setVisibility(View.GONE);
                    }
                } else {
                    toolTipView.setVisibility(View.VISIBLE);
                    toolTipView.setOnClickListener(view -> openAnalysisTab(view));
                }
            }
        } else {
            toolTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Per-item result codes are only logged; once the overall response reports success, the local
     * row is deleted, RESULT_OK is set and the screen closes, whatever each item's code was.
     */
    private void deleteExercises(List<Long> deleteUIDs) {
        ExerciseInfoListDeleteRequest request = new ExerciseInfoListDeleteRequest(this,
                user.getEmailAdress(),
                user.getLSeq(),
                user.getAccessToken(),
                deleteUIDs);

        ApiClient.obtain(this).deleteExerciseInfoList(request, new Callback<ExerciseInfoDeleteListResponse>() {

            @Override
            public void onFailure(Call<ExerciseInfoDeleteListResponse> call, Throwable exception) {
                notConnectDialog();
            }

            @Override
            public void onResponse(Call<ExerciseInfoDeleteListResponse> call, Response<ExerciseInfoDeleteListResponse> response) {
                if (response.body().isSuccess()) {
                    for (DeleteTrainingResult result : response.body().deleteResultList) {
                        int resultCode = result.getDeleteResult();
                        if (30000 == resultCode) {
                            Logger.debug("server delete success : " + result.getTrainingUID());
                        } else {
                            Logger.debug("server delete fail UID : " + result.getTrainingUID());
                        }
                    }

                    deleteLocalExercise();
                    setResult(RESULT_OK);
                    RecordSubActivity.this.finish();
                } else {
                    notConnectDialog();
                }
            }
        });
    }

    /**
     * Writes both altitude values to the database and mirrors them into exercise; runningDataObj
     * gets only the total. runningDataObj is built in LapTimeTask before setupViews, so it exists
     * by the time routeDrawTask calls this.
     */
    private void saveAltitude() {
        ContentValue values = new ContentValue();
        values.put("maxAltitude", maxAltitude);
        values.put("totalAltitude", totalAltitude);

        dbManager.updateObject(exercise, exerciseId, values);
        runningDataObj.setTotalAltitude(totalAltitude);
        exercise.setMaxAltitude(maxAltitude);
        exercise.setTotalAltitude(totalAltitude);
    }

    /**
     * The result parameter carries the course index passed by showMarathonReportDialog. The report
     * dialog stays open on failure or on any result code other than 30000; success closes it and
     * shows the short completion dialog.
     */
    private void sendRaceReport(int result, String email, String content, final AlertDialog dialog) {
        String model = Build.MODEL;
        String androidVersion = "" + Build.VERSION.SDK_INT;

        MarathonApiClient.getApi(getContext()).requestRunnerIssueSend(user.getUid(), user.getAccessToken(), user.getLSeq(),
                result, MarathonEnum.RaceIssueReport.Record.getValue(), content, email, model, androidVersion, "3.2.1.2", new Callback<ApiResponse>() {
                    @Override
                    public void onFailure(final Call<ApiResponse> call, final Throwable exception) {
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (response.isSuccessful() && response.body().Result == 30000) {
                            AppUtils.dismissDialogSafely(dialog);
                            showReportCompleteDialog();
                        }
                    }
                });
    }

    /**
     * Replaces this record's old distance and calorie with the new ones in the record, in the
     * user's totals and in the linked shoes, all inside one transaction.
     */
    private void saveDistanceCalorie(double distance, double calorie) {
        // The pace is recomputed from the new distance and the unchanged running time in seconds.
        double pace = LocationUtil.calculatePace(distance, exercise.getRunningTime() / 1000L);

        DatabaseHelper helper = dbManager.getHelper();
        try {
            helper.beginTransaction();

            // record
            ContentValue contentValue = new ContentValue();
            contentValue.put("distance", distance);
            contentValue.put("calorie", calorie);
            dbManager.updateObjectNeedPostProcessing(exercise, exercise.getId(), contentValue);

            // user
            ContentValue userValue = new ContentValue();
            // Each total swaps the old share for the new one. Example: user total 100 km, old
            // record 5 km, edited to 6 km, gives 100 - 5 + 6 = 101 km.
            userValue.put("totalDistance", user.getTotalDistance() - exercise.getDistance() + distance);
            userValue.put("totalCalorie", user.getTotalCalorie() - exercise.getCalorie() + calorie);
            dbManager.updateObjectNeedPostProcessing(user, user.getId(), userValue);

            // shoes
            if (exercise.getShoesId() > 0L) {
                Shoes shoes = ShoesManager.getShoesById(getContext(), exercise.getShoesId());

                if (shoes != null) {
                    ContentValue shoesValue = new ContentValue();
                    shoesValue.put("trainingDistance", shoes.getTrainingDistance() - exercise.getDistance() + distance);
                    dbManager.updateObjectNeedPostProcessing(shoes, shoes.getId(), shoesValue);
                    exerciseDiaryView.reloadShoesList();
                }
            }
            // The in-memory record and runningDataObj change only after this point, so an
            // exception leaves them as they were and only logs the error.
            helper.setTransactionSuccessful();

            // 운동기록 갱신
            runningDataObj.setPaceValue(pace);
            runningDataObj.setDistanceValue(distance);
            runningDataObj.setCalorieValue(calorie);

            exercise.setPace(pace);
            exercise.setDistance(distance);
            exercise.setCalorie(calorie);
        } catch (Exception e) {
            Logger.debug("modify record fail  " + e.toString());
        } finally {
            helper.endTransaction();
        }
    }

    /**
     * The waiting dialog shown here is hidden on network failure and at the end of every response.
     * A successful response fills the race panel, the rank chart and the cheer-up data, or starts
     * a retry prompt when the server has no result yet.
     */
    private void loadRaceResult(int exerciseId, int courseId) {
        AppUtil.showWaitingDialog(getContext());

        MarathonApiClient.getApi(getContext()).requestRunnerFinish(user.getUid(), user.getAccessToken(), user.getLSeq(), exerciseId, courseId, new Callback<ResRunnerFinish>() {
            @Override
            public void onFailure(final Call<ResRunnerFinish> call, final Throwable exception) {
                Logger.debug("### 22onFailure");
                AppUtil.hideWaitingDialog();
            }

            @Override
            public void onResponse(Call<ResRunnerFinish> call, Response<ResRunnerFinish> response) {
                if (response.isSuccessful()) {
                    runnerFinish = response.body();
                    // Only result code 30000 updates anything; any other code leaves the screen as
                    // it was apart from hiding the waiting dialog.
                    if (runnerFinish.Result == 30000) {
                        raceResultCode = runnerFinish.getRaceResult();
                        raceFinishCount = runnerFinish.getCertEnable();
                        // The notice path from the response is appended to a fixed base address
                        // for openRaceRule.
                        raceRuleUrl = "https://api.example:4010" + runnerFinish.getNoticeUrl();
                        PlayerProfileInfoObject profileInfo = runnerFinish.getProfileInfo();

                        MarathonEnum.RaceResult raceResult = toRaceResult(raceResultCode);
                        // NONE means the server holds no result for this race yet, so the user is
                        // asked to upload it again through retryUpload.
                        if (raceResult == MarathonEnum.RaceResult.NONE) {
                            if (firstRaceAttempt) {
                                firstRaceAttempt = false;
                                showRetryDialogNoKey();
                            } else {
                                showRetryDialog();
                            }
                        } else {
                            raceMarathonResultView.setRaceResult(toRaceResult(raceResultCode), runnerFinish.getFinishedRace() == 1);

                            // set profile
                            String gender = profileInfo.getGender() == 1 ? AppUtilKt.getLocalizedText(context, 5597) : AppUtilKt.getLocalizedText(context, 5598);
                            String ageGroup = getAgeGroupText(profileInfo.getAgeGroup());
                            raceMarathonResultView.setProfile(user.getProfilePhotoUrl(), user.getNickName(), profileInfo.getJoinNumber(), gender, ageGroup, profileInfo.getLocation());

                            // The floating certificate button appears once any race result exists;
                            // from then on attachScrollVisibility controls whether it is shown.
                            certificateImage.setVisibility(View.VISIBLE);

                            // set time info
                            MarathonTimeInfoObject timeInfo = runnerFinish.getTimeInfo();
                            raceMarathonResultView.setTimeInfo(runnerFinish.getStartType(), timeInfo.getMarathonTime(),
                                    timeInfo.getStartTime(), timeInfo.getEndTime());

                            // set rank view
                            if (toRaceResult(raceResultCode) == MarathonEnum.RaceResult.COMPLETE) {

                                // The rank chart is filled only for a finished, complete race; a
                                // complete but unfinished race shows no rank data.
                                if (runnerFinish.getFinishedRace() == 1) {

                                    // The x-axis step follows the race distance: up to 7 gives 1,
                                    // up to 10 gives 2, up to 21.1 gives 5, and anything longer
                                    // gives 10. Example: distance 10 with five graph values puts
                                    // points at x = 2, 4, 6, 8, 10.
                                    int range = 10;
                                    if (3f >= runnerFinish.getDistance() || 5f >= runnerFinish.getDistance() || 7f >= runnerFinish.getDistance()) {
                                        range = 1;
                                    } else if (10f >= runnerFinish.getDistance()) {
                                        range = 2;
                                    } else if (21.1f >= runnerFinish.getDistance()) {
                                        range = 5;
                                    }

                                    MarathonRankInfoObject rankInfo = runnerFinish.getRankInfo();
                                    List<Integer> graphList = rankInfo.getGraph();
                                    ArrayList<ChartEntry> rankList = new ArrayList<>();
                                    for (int i = 0; i < graphList.size(); i++) {
                                        rankList.add(new ChartEntry((i + 1) * (range), graphList.get(i).intValue()));
                                    }

                                    raceMarathonResultView.setRankInfo(gender,
                                            gender + " " + ageGroup,
                                            rankInfo.getTotal(), rankInfo.getRank(),
                                            rankInfo.getGenderTotal(), rankInfo.getGenderRank(),
                                            rankInfo.getAgeTotal(), rankInfo.getAgeRank(),
                                            rankList);
                                }
                            } else {
                                // For any result other than complete, sharing is hidden.
                                // shareMenuItem is assigned in onCreateOptionsMenu.
                                shareMenuItem.setVisible(false);
                            }
                            // Visit mode loads marathon cheer messages; otherwise the friend
                            // cheer-up list is loaded, which setupHeader skips for marathon plans.
                            isVisitMode = runnerFinish.getVisitMode() == 1;

                            if (isVisitMode) {
                                loadCheerUpMessages(exercise.getCourseIndex());
                            } else {
                                loadCheerUpList();
                            }
                        }
                    }
                } else {
                    Logger.debug("### 11onFailure");
                }
                AppUtil.hideWaitingDialog();
            }
        });
    }

    /**
     * Same flow as the other update methods: the server is asked first, a successful body saves
     * locally, a rejected one restores the view, and a network failure opens notConnectDialog.
     */
    private void updateEvaluation(final int iEvaluation) {
        UpdateEvaluationRequest request = new UpdateEvaluationRequest(this,
                user.getLSeq(),
                user.getAccessToken(),
                exercise.getTrainingUID(),
                iEvaluation);

        ApiClient.obtain(this).updateEvaluation(request, new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable exception) {
                notConnectDialog();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.body().isSuccess()) {
                    saveEvaluation(iEvaluation);
                } else {
                    restoreEvaluation();
                }
            }
        });
    }

    /**
     * The memo is saved locally only after the server accepts it; a rejection puts the stored memo
     * back into the view.
     */
    private void updateMemo(final String strMemo) {
        UpdateMemoRequest request = new UpdateMemoRequest(this,
                user.getLSeq(),
                user.getAccessToken(),
                exercise.getTrainingUID(),
                strMemo);

        ApiClient.obtain(this).updateMemo(request, new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable exception) {
                notConnectDialog();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.body().isSuccess()) {
                    saveMemo(strMemo);
                } else {
                    restoreMemo();
                }
            }
        });
    }

    /**
     * Records on the user row which shoes were used last, by row id, or 0 when the shoes were
     * cleared.
     */
    private void saveShoesUsage(Shoes usedShoes) {
        ContentValue value = new ContentValue();
        value.put("use_shoes_id", usedShoes == null ? 0 : usedShoes.getId());
        dbManager.updateObject(user, user.getId(), value);
    }

    private void updateFriends(final List<TogetherPerson> friends) {
        UpdateTogetherPeopleRequest request = new UpdateTogetherPeopleRequest(this,
                user.getLSeq(),
                user.getAccessToken(),
                exercise.getTrainingUID(),
                RundayUtil.toTogetherPeopleInfos(friends));

        ApiClient.obtain(this).updateTogetherPeople(request, new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable exception) {
                notConnectDialog();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.body().isSuccess()) {
                    saveFriends(friends);
                } else {
                    restoreFriends();
                }
            }
        });
    }

    /**
     * On success the local record and totals are updated, RESULT_OK tells the caller to refresh,
     * and the exercise is reloaded so the result view shows the stored values. A rejected response
     * changes nothing.
     */
    private void updateDistanceCalorie(final double distance, final double calorie) {
        UpdateRecodeRequest request = new UpdateRecodeRequest(this,
                user.getLSeq(),
                user.getAccessToken(),
                exercise.getTrainingUID(),
                distance,
                calorie);

        ApiClient.obtain(this).updateRecord(request, new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable exception) {
                notConnectDialog();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.body().isSuccess()) {
                    saveDistanceCalorie(distance, calorie);
                    setResult(RESULT_OK);
                    exercise = dbManager.getExercise(exerciseId);
                    recordResultView.setExercise(exercise);
                }
            }
        });
    }

    /**
     * On success saveShoes moves the distance between shoes; a rejection puts the previous shoes
     * back into the view.
     */
    private void updateTrainingShoes(final long shoesId) {
        UpdateTrainingShoesRequest request = new UpdateTrainingShoesRequest(this,
                user.getLSeq(),
                user.getAccessToken(),
                exercise.getTrainingUID(),
                shoesId);

        ApiClient.obtain(this).updateTrainingShoes(request, new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable exception) {
                notConnectDialog();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.body().isSuccess()) {
                    saveShoes(shoesId);
                } else {
                    restoreShoes();
                }
            }
        });
    }

    /**
     * Weather and temperature are sent and saved together, and both are restored together on
     * rejection.
     */
    private void updateWeather(final int weather, final int temperature) {
        UpdateWeatherRequest request = new UpdateWeatherRequest(this,
                user.getLSeq(),
                user.getAccessToken(),
                exercise.getTrainingUID(),
                weather,
                temperature);

        ApiClient.obtain(this).updateWeather(request, new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable exception) {
                notConnectDialog();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.body().isSuccess()) {
                    saveWeather(weather, temperature);
                } else {
                    restoreWeather();
                }
            }
        });
    }

    /**
     * Each restore method copies one stored diary value back into the view, undoing whatever the
     * user picked.
     */
    private void restoreEvaluation() {
        exerciseDiaryView.setiEvaluation(exerciseDiary.getEvaluation());
    }

    private void restoreMemo() {
        exerciseDiaryView.setStrMemo(exerciseDiary.getMemo());
    }

    /**
     * Friends are restored from selectedFriends rather than from the diary row; saveFriends keeps
     * the two equal.
     */
    private void restoreFriends() {
        exerciseDiaryView.setSelectFriendList(selectedFriends);
    }

    private void restoreShoes() {
        exerciseDiaryView.setSelectShoes(exerciseDiary.getShoesId());
    }

    private void restoreWeather() {
        exerciseDiaryView.setiWeather(exerciseDiary.getWeather());
        exerciseDiaryView.setiTemperature(exerciseDiary.getTemp());
    }

    /**
     * addOrUpdateObject also inserts the new diary row that setData creates when none was stored.
     */
    private void saveEvaluation(int iEvaluation) {
        exerciseDiary.setEvaluation(iEvaluation);
        dbManager.addOrUpdateObject(exerciseDiary);
    }

    private void saveMemo(String strMemo) {
        exerciseDiary.setMemo(strMemo);
        dbManager.addOrUpdateObject(exerciseDiary);
    }

    /**
     * Empty input or a lone "." counts as 0. Logged-in users update the server first and save
     * locally only on success; other users save locally right away.
     */
    private void editRecord(String distance, String calorie) {
        Analytics.logEvent("버튼선택", "기록_수정");

        double newDistance = 0, newCalorie = 0;

        if (!TextUtil.isNullOrEmpty(distance) && !distance.equals(".")) {
            newDistance = Double.parseDouble(distance);
        }

        // In mile mode the parsed value, including 0, goes through formatMileAsKm and back to a
        // number, so the database always receives kilometres.
        if (isMileUnit) {
            newDistance = Double.parseDouble(LocationUtil.formatMileAsKm(newDistance));
        }

        if (!TextUtil.isNullOrEmpty(calorie) && !calorie.equals(".")) {
            newCalorie = Double.parseDouble(calorie);
        }

        if (user.getLoginState() == LOGIN_TYPE.LOGIN) {
            updateDistanceCalorie(newDistance, newCalorie);
        } else {    // visit mode
            saveDistanceCalorie(newDistance, newCalorie);
            setResult(RESULT_OK);

            exercise = dbManager.getExercise(exerciseId);
            recordResultView.setExercise(exercise);
        }
    }

    /**
     * Updates both the in-memory list used by restoreFriends and the diary row's people data
     * before saving.
     */
    private void saveFriends(List<TogetherPerson> friends) {
        selectedFriends = friends;
        exerciseDiary.setPeople(RundayUtil.toTogetherPeopleInfos(friends));
        dbManager.addOrUpdateObject(exerciseDiary);
    }

    /**
     * The shoes object comes from the view's current selection, while shoesId is written to the
     * diary. changeShoes moves the record's distance before the diary row is saved.
     */
    private void saveShoes(long shoesId) {
        Shoes newShoes = exerciseDiaryView.getSelectShoes();
        changeShoes(shoes, newShoes);

        exerciseDiary.setShoesId(shoesId);
        dbManager.addOrUpdateObject(exerciseDiary);
        exerciseDiaryView.reloadShoesList();

        setResult(RESULT_OK);
    }

    /**
     * Weather and temperature are set together, so the diary row never holds one without the
     * other.
     */
    private void saveWeather(int weather, int temperature) {
        exerciseDiary.setWeather(weather);
        exerciseDiary.setTemp(temperature);
        dbManager.addOrUpdateObject(exerciseDiary);
    }

    // 구글 맵 마커(시작, 끝, 베스트페이스, 거리)
    private void initMapMarkers() {
        // The marker views are inflated without a parent and used only to render bitmaps. setupMap
        // calls this before requesting the map, so they exist before routeDrawTask runs.
        startMarkerView = LayoutInflater.from(getContext()).inflate(R.layout.view_google_map_start_marker, null);
        finishMarkerView = LayoutInflater.from(getContext()).inflate(R.layout.view_google_map_finish_marker, null);
        bestMarkerView = LayoutInflater.from(getContext()).inflate(R.layout.view_google_map_best_marker, null);

        distanceMarkerView = LayoutInflater.from(getContext()).inflate(R.layout.view_google_map_distance_marker, null);
        distanceMarkerText = distanceMarkerView.findViewById(R.id.tvDistanceMarker);
    }

    /**
     * COMPLETE needs a normally completed record and a loaded personal-marathon row; otherwise
     * only the race and time results are set, as a disqualification.
     */
    private void setupPersonalMarathon() {
        RunEnum.PersonalMarathonResult result;
        if (exercise.isNormalCompleteExercise() && personalMarathon != null) {
            result = RunEnum.PersonalMarathonResult.COMPLETE;

            // set pace chart
            double[] paceList = personalMarathon.getMyPaceList();
            ArrayList<ChartEntry> paceEntries = new ArrayList<>();
            // Chart points are spread evenly over the goal distance. Example: goal 10 with four
            // pace values gives a step of 2.5 and points at 2.5, 5, 7.5 and 10.
            double paceInterval = AppUtils.roundDecimal(exercise.getGoalDistance() / paceList.length, 2);

            for (int i = 0; i < paceList.length; i++) {
                double paceValue = paceList[i];
                paceEntries.add(new ChartEntry((float) paceInterval * (i + 1), (float) paceValue));
            }

            // set rank chart
            int[] rankList = personalMarathon.getMyRankList();
            ArrayList<ChartEntry> rankEntries = new ArrayList<>();
            double rankInterval = AppUtils.roundDecimal(exercise.getGoalDistance() / rankList.length, 2);

            for (int i = 0; i < rankList.length; i++) {
                int rankValue = rankList[i];
                rankEntries.add(new ChartEntry((float) rankInterval * (i + 1), rankValue));
            }

            // set pace result
            personalMarathonResultView.setPaceResult(result, personalMarathon.getTargetPace(), exercise.getPace(), paceEntries);
            // set rank result
            personalMarathonResultView.setRankResult(result, personalMarathon.getRaceDifficulty(), personalMarathon.getMyRank(),
                    personalMarathon.getRunnerList().size(), rankEntries);
        } else {
            // A disqualified record still gets its race result and start and end times set below.
            result = RunEnum.PersonalMarathonResult.DISQUALIFICATION;
        }

        // set race result
        personalMarathonResultView.setRaceResult(result);

        // set time result
        personalMarathonResultView.setTimeResult(result, exercise.getStartTime(), exercise.getEndTime());
    }

    // 스마트 트레이닝 달성 결과 세팅
    private void setupPeldeDex() {
        // Without a loaded smart-training row the result view keeps its default state.
        if (peldeDex != null) {
            boolean isAchieved = peldeDex.getPeldeDexComplete() == 1;
            peldeDexResultView.setResult(isAchieved, peldeDex.getTargetTime(), peldeDex.getTargetPace());
        }
    }

    /**
     * Called from LapTimeTask.onPostExecute, after locations, runningDataObj and the
     * personal-marathon and smart-training rows are loaded. setupToolTip and setupAnalysisButton
     * read locations and isIndoor, which hold their loaded values by then.
     */
    private void setupViews() {
        setupHeader();
        setupMap();
        setupRalmeDexIcon(exercise.isRalmeDexExercise());   // ralmedex icon
        setupWatchIcon(exercise.getPlanId(), exercise.getCourseIndex());
        setupRecordResult();
        setupAnalysisButton();
        setupToolTip();
        setupDiaryView();
        setupPersonalMarathonView();
        setupRaceMarathonView();
        setupPeldeDexView(); // 스마트 트레이닝 결과 view
    }

    /**
     * The file is looked up once and then reused. A file that already has content is shared at
     * once through gpxHandler; otherwise GpxWriter writes it and reports back to the same handler.
     */
    private void exportGpx() {
        if (locations != null && !locations.isEmpty()) {
            if (gpxFile == null) {
                gpxFile = FileUtil.getExternalGpxFile(this, "/" + gpxFileName);
                Logger.debug("gpxFile size : " + gpxFile.length());
                // File.length is 0 for a missing file as well as an empty one, so both cases write
                // the file again.
                if (gpxFile.length() == 0) {
                    new AppUtils.GpxWriter(gpxFile, locations, gpxHandler).startWriting();
                    Logger.debug("new create file--> " + gpxFileName);
                } else {
                    Logger.debug("already create file--> " + gpxFileName);
                    gpxHandler.sendEmptyMessage(1);
                }
            } else {
                Logger.debug("gpxFile size : " + gpxFile.length());
                Logger.debug("already export file--> " + gpxFileName);
                gpxHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Records with a training UID are deleted on the server first and locally only after success.
     * Local-only records are deleted, reported as RESULT_OK and closed at once.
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
                if (exercise.getTrainingUID() > 0) {
                    List<Long> deleteUIDs = new ArrayList<>();
                    deleteUIDs.add(exercise.getTrainingUID());

                    deleteExercises(deleteUIDs);
                } else {
                    deleteLocalExercise();
                    setResult(RESULT_OK);
                    RecordSubActivity.this.finish();
                }
            }
        }, new MaterialDialog.BackCallBack() {
            @Override
            public void doBackKeyClick() {

            }
        }).show();
    }

    private void showReportDialog() {
        popupManager.createDialog(1096).show();
    }

    /**
     * The dialog shows whichever adapter the header click built: marathon messages or friend
     * cheer-ups.
     */
    private void showCheerUpDialog(FriendCheerUpAdapter adapter) {
        final Dialog dialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dlg_ex_like_friends, null);
        view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.dismissDialogSafely(dialog);
            }
        });

        RecyclerView recyclerView = view.findViewById(R.id.rvExLikeFriends);
        recyclerView.setAdapter(adapter);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * The course index is sent as the result argument of the report; the dialog is passed along so
     * sendRaceReport can close it on success.
     */
    private void showMarathonReportDialog(final int courseId) {
        ReportDialogBuilder builder = new ReportDialogBuilder(getContext(), R.layout.dlg_marathon_record_report, user.getEmailAdress());
        final AlertDialog dialog = builder.show();
        builder.setSubmitListener(new ReportDialogBuilder.ReportSubmitListener() {
            @Override
            public void onSubmit(String email, String content) {
                sendRaceReport(courseId, email, content, dialog);
            }
        });
    }

    /**
     * The fields are prefilled in the user's unit, miles or kilometres. Confirm passes the trimmed
     * text to editRecord, which converts miles back to kilometres.
     */
    private void showIndoorEditDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dlg_indoor_record, null);

        final EditText editDistance = view.findViewById(R.id.etDistance);
        TextView distanceUnit = view.findViewById(R.id.tvDistanceUnit);

        if (isMileUnit) {
            editDistance.setText(LocationUtil.formatValue(LocationUtil.UNIT.DISTANCE_MILE, Double.valueOf(exercise.getDistance())));
            distanceUnit.setText(AppUtilKt.getLocalizedText(this, 42));
        } else {
            editDistance.setText(LocationUtil.formatValue(LocationUtil.UNIT.DISTANCE_KM, Double.valueOf(exercise.getDistance())));
            distanceUnit.setText(AppUtilKt.getLocalizedText(this, 41));
        }

        final EditText editCalorie = view.findViewById(R.id.etCalorie);
        editCalorie.setText(LocationUtil.formatValue(LocationUtil.UNIT.CALORIE, Double.valueOf(exercise.getCalorie())));

        Button btnCancel = view.findViewById(R.id.btnNegative);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.dismissDialogSafely(dialog);
            }
        });

        Button btnConfirm = view.findViewById(R.id.btnPositive);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editRecord(editDistance.getText().toString().trim(), editCalorie.getText().toString().trim());
                AppUtils.dismissDialogSafely(dialog);
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });

        dialog.setContentView(view);
        dialog.show();
        AppUtils.expandBottomSheet(dialog);
    }

    /**
     * zIndex 9 keeps distance markers above the start, finish and best markers, which use 6.
     */
    private void showDistanceMarker(LatLng latLng, int distance) {
        distanceMarkerText.setText("" + distance);

        MarkerOptions options = new MarkerOptions().zIndex(9.0F).position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(AppUtils.viewToBitmap(getContext(), distanceMarkerView)));
        googleMap.addMarker(options);
    }

    /**
     * Shown when a logged-out user tries to edit a record that exists on the server; confirm only
     * closes it.
     */
    private void showDiscardDialog() {
        popupManager.createDialog(1012, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * The projection depends on the current camera, so saveRouteImage draws the route as it sits
     * on screen now.
     */
    private Point toScreenPoint(LatLng latLng) {
        return googleMap.getProjection().toScreenLocation(latLng);
    }

    /**
     * Builds the share and summary data. Tracked records keep their stored pace, computed from
     * distance and time only when it is 0. Other records use getPace for plan 15 and getRunPace
     * otherwise.
     */
    private RunningData createRecordData() {
        double pace = exercise.getPace();
        if (RundayUtil.isTrackedExercise(RecordSubActivity.this, exercise)) {
            if (pace == 0) {
                pace = LocationUtil.calculatePace((float) exercise.getDistance(), exercise.getRunningTime() / 1000L);
            }
        } else {
            if (exercise.getPlanId() == 15) {
                pace = exercise.getPace();
            } else {
                pace = exercise.getRunPace();
            }
        }

        String businessLogo;
        // Every plan except 42 needs planModule; requireNonNull throws when setData found no plan
        // module for the plan.
        if (exercise.getPlanId() == 42) {
            businessLogo = null;
        } else {
            PlanModule module = planModule;
            Objects.requireNonNull(module);
            businessLogo = module.T_BusinessLogo;
        }

        // When the stored maximum altitude is 0, the field value is used instead; before
        // routeDrawTask runs, that field is still 0.
        RunningData runningData = new RunningData(exercise.getStartTime(),
                exercise.getRunningTime(),
                exercise.getDistance(),
                pace,
                exercise.getCalorie(),
                0, isMileUnit, exercise.getStepCount(),
                businessLogo,
                exercise.getMaxAltitude() == 0 ? maxAltitude : exercise.getMaxAltitude());

        // Plans above 1000 take the title from the course data; marathon plans use the name stored
        // on the record.
        if (isMarathonPlan() || exercise.getPlanId() > 1000) {
            if (exercise.getPlanId() > 1000) {
                runningData.setCourseName(RundayUtil.getCourseTitle(context, exercise.getPlanId(), exercise.getCourseIndex()));
            } else {
                runningData.setCourseName(exercise.getCourseName());
            }
        }

        // State list B plans replace the course name, set a goal subtitle and use the stored pace,
        // overriding the choices above.
        if (RundayUtil.isInStateListB(exercise.getPlanId())) {
            String courseName = RundayUtil.getExerciseTitle(context, exercise);
            String strGoal = RundayUtil.getExerciseCourseName(context, exercise);

            runningData.setCourseName(courseName);
            runningData.setSubTitle(strGoal);
            runningData.setPaceValue(exercise.getPace());
        }

        return runningData;
    }

    /**
     * Shown when a logged-in user taps edit while offline, since the edit has to go through the
     * server.
     */
    private void showGpxDialog() {
        popupManager.createDialog(1011, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Each segment is its own polyline so every segment can have its own pace color.
     */
    private void drawRouteSegment(LatLng startLatLng, LatLng finishLatLng, int color) {
        if (routePolyline == null) {
            CameraUpdate myPositionCamera = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                    .target(startLatLng)
                    .bearing(0.0F)
                    .zoom(15.0F)
                    .build());

            googleMap.animateCamera(myPositionCamera, 2000, null);
        }

        routePolyline = googleMap.addPolyline(new PolylineOptions().add(startLatLng, finishLatLng)
                .width(17.0F).color(color).visible(true).geodesic(false));

        routePolyline.setStartCap(new RoundCap());
        routePolyline.setEndCap(new RoundCap());
        routePolyline.setJointType(2);
        // The final width of 3 replaces the 17 given in the options.
        routePolyline.setWidth(3.0F);
    }

    private void showHiddenReportDialog() {
        popupManager.createDialog(1165).show();
    }

    /**
     * Cancel and back do nothing beyond closing; confirm sends the race result again through
     * retryUpload.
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
                retryUpload();
            }
        }, new MaterialDialog.BackCallBack() {
            @Override
            public void doBackKeyClick() {

            }
        }).show();
    }

    /**
     * Needs at least two route points. The old snapshot is deleted first, the route lines are
     * drawn on a blank bitmap the size of the map view, and runningDataObj is pointed at the new
     * file so shareRecord can send it.
     */
    private void saveRouteImage() {
        if (routePoints != null && routePoints.size() >= 2) {
            FileUtil.deleteFile(MAP_ROUTE_IMG + ".png");

            Bitmap mapImage = Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mapImage);

            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(getContext(), R.color.color_ff));
            paint.setStrokeWidth(16.0F);
            paint.setDither(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setAntiAlias(true);

            // Each point is projected with the camera as it is now, so the lines match what the
            // map view shows at share time.
            for (int i = 0; i < routePoints.size() - 1; i++) {
                LatLng poiStart = routePoints.get(i);
                LatLng poiFinish = routePoints.get(i + 1);
                canvas.drawLine(toScreenPoint(poiStart).x, toScreenPoint(poiStart).y, toScreenPoint(poiFinish).x, toScreenPoint(poiFinish).y, paint);
            }

            String photoName = MAP_ROUTE_IMG;
            FileUtil.savePng(mapImage, photoName);

            runningDataObj.setMapImage(true);
            runningDataObj.setMapImagePath(photoName + ".png");
        }
    }

    /**
     * Only confirm is handled, and it triggers the same upload retry; clearing the key listener
     * leaves key handling to the dialog's defaults.
     */
    private void showRetryDialogNoKey() {
        Dialog dialog = popupManager.createDialog(1153, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                retryUpload();
            }
        });
        dialog.setOnKeyListener(null);
        dialog.show();
    }

    /**
     * retryUpload sends 3 or 5, which this maps to complete and elimination.
     */
    private MarathonEnum.RaceResult toRaceResult(int code) {
        switch (code) {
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
     * The dialog cannot be cancelled by the user and closes itself after 1000 ms.
     */
    private void showReportCompleteDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dlg_report_complete, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(view)
                .setCancelable(false)
                .show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.dismissDialogSafely(dialog);
            }
        }, 1000);
    }

    // 마라톤 코스 확인
    private boolean isMarathonPlan() {
        try {
            if (RundayUtil.isMarathonPlan(exercise.getPlanId())) {
                return true;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(("PlanId = " + exercise.getPlanId()));
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return false;
    }

    /**
     * Confirm starts exportGpx; cancel only closes the dialog.
     */
    private void showExportDialog() {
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

    /**
     * Always returns false, whichever item was handled.
     */
    private boolean handleMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.record_menu_delete:
                showDeleteDialog();
                break;
            case R.id.record_menu_gpx:
                showExportDialog();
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
     * Truth table: logged in gives true; logged out with a local-only record gives true; logged
     * out with a server record gives false.
     */
    private boolean isLoggedOutModeCheck() {
        return user.getLoginState() == LOGIN_TYPE.LOGIN || !isServerExercise;
    }

    /**
     * Every path except a network failure ends in startLapTimeTask, so the screen is built from
     * local data even when the download or its decryption is skipped. A network failure opens
     * notConnectDialog instead.
     */
    private void loadExerciseInfo(long trainingUid) {
        if (accountManager.isLoggedIn()) {
            ExerciseInfoDownLoadRequest request = new ExerciseInfoDownLoadRequest(this,
                    user.getEmailAdress(),
                    user.getLSeq(),
                    user.getAccessToken(),
                    trainingUid);

            ApiClient.obtain(this).downloadExerciseInfo(request, new Callback<DecryptionResponse>() {

                @Override
                public void onFailure(Call<DecryptionResponse> call, Throwable exception) {
                    notConnectDialog();
                }

                @Override
                public void onResponse(Call<DecryptionResponse> call, Response<DecryptionResponse> response) {
                    if (response.body().isSuccess()) {
                        // load res key
                        ResKeyGet savedResKey = AppUtilKt.createGson()
                                .fromJson(MintyPreferenceManager.getInstance(RecordSubActivity.this).getString2("setting_pref", "res_key_get", ""),
                                        ResKeyGet.class);

                        // When no saved key can be read from preferences, the downloaded detail is
                        // not applied and the screen loads from what is stored.
                        if (savedResKey == null) {
                            startLapTimeTask();
                            return;
                        }

                        // response decrypt
                        String decryptMessage = AppUtils.CryptoUtils.decryptAes(savedResKey, user.getLSeq(), response.body().Data);
                        Logger.debug("exerciseInfoDownLoad : " + user.getLSeq());
                        Logger.debug("exerciseInfoDownLoad : " + decryptMessage);

                        ExerciseInfoDownLoadResponse result = AppUtilKt.createGson().fromJson(decryptMessage, ExerciseInfoDownLoadResponse.class);
                        // Both callbacks continue to LapTimeTask, which reloads the exercise from
                        // the database, so a successful update shows up on screen.
                        accountManager.applyExerciseDetail(result, exercise, new AccountManager.DbUpdateCallback() {
                            @Override
                            public void onSuccess(long trainingUid) {
                                Logger.debug("DB UPDATE SUCCESS : " + trainingUid);
                                startLapTimeTask();
                            }

                            @Override
                            public void onFailure(long trainingUid) {
                                Logger.debug("DB UPDATE FAIL : " + trainingUid);
                                startLapTimeTask();
                            }
                        });
                    } else {
                        startLapTimeTask();
                    }
                }
            });
        } else {
            startLapTimeTask();
        }
    }

    private boolean isPeldeDexPlan() {
        return exercise.getPlanId() == 17;
    }

    /**
     * Cancelling drops the reference too; doInBackground checks isCancelled only at its start, so
     * a load already running still finishes its queries.
     */
    private void cancelLapTimeTask() {
        if (lapTimeTask != null) {
            lapTimeTask.cancel(true);
            lapTimeTask = null;
        }
    }

    /**
     * Opens analysis on its default tab, passing the record id and its stored pace.
     */
    private void openAnalysis(View view) {
        Intent intent = new Intent(getActivity(), AnalysisActivity.class);
        intent.putExtra("extra_exercise_id", exercise.getId());
        intent.putExtra("extra_avg_pace", exercise.getPace());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Without a route (indoor or no locations), only plans 18 and 95 get a click handler; for
     * every other plan the button is hidden.
     */
    private void setupAnalysisButton() {
        analysisButton = findViewById(R.id.btAnalysis);
        analysisButton.setText(AppUtilKt.getLocalizedText(this, 5109));

        if (isIndoor || locations == null || locations.isEmpty()) {
            // 실내 또는 위치 기록이 없으면 버튼을 보이지 않음
            if(exercise.getPlanId() == 18 || exercise.getPlanId() == 95) {
                analysisButton.setOnClickListener(view -> openAnalysis(view));
            } else {
                analysisButton.setVisibility(View.GONE);
            }
        } else {
            analysisButton.setOnClickListener(view -> openAnalysis(view));
        }
    }

    private void onReportClick(View marathonReportView) {
        showMarathonReportDialog(exercise.getCourseIndex());
    }

    /**
     * exerciseDiary is null for personal-marathon records, which is one reason this panel must
     * stay hidden for them.
     */
    private void setupDiaryView() {
        exerciseDiaryView = findViewById(R.id.vExerciseDiary);

        if (isMarathonPlan() || RundayUtil.isPersonalMarathon(this, exercise)) {
            exerciseDiaryView.setVisibility(View.GONE);
        } else {
            exerciseDiaryView.setDiaryListener(this);
            exerciseDiaryView.setiEvaluation(exerciseDiary.getEvaluation());
            exerciseDiaryView.setiWeather(exerciseDiary.getWeather());
            exerciseDiaryView.setiTemperature(exerciseDiary.getTemp());
            exerciseDiaryView.setSelectShoes(exerciseDiary.getShoesId());
            exerciseDiaryView.setStrMemo(exerciseDiary.getMemo());
            exerciseDiaryView.setSelectShoes(exerciseDiary.getShoesId());
            exerciseDiaryView.setSelectFriendList(selectedFriends);
        }
    }

    private void onCertificateClick(View certificateView) {
        onCertificateClick();
    }

    /**
     * Course indexes 0, 10 and 11 each show their own logo; any other index leaves the logo view
     * as it is.
     */
    private void setupStepUpLogo() {
        ImageView logoImage = stepUpView.findViewById(R.id.ivLogo);
        if (exercise.getCourseIndex() == 0) {
            logoImage.setImageResource(R.drawable.img_hanwha_logo);
            logoImage.setVisibility(View.VISIBLE);
        } else if (exercise.getCourseIndex() == 10) {
            logoImage.setImageResource(R.drawable.img_stepup_ottogi_logo);
            logoImage.setVisibility(View.VISIBLE);
        } else if (exercise.getCourseIndex() == 11) {
            logoImage.setImageResource(R.drawable.img_eugene_logo);
            logoImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as openAnalysis but opens the analysis screen on tab 1.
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
     * Sets up the map and its placeholders. The route itself is drawn asynchronously from the
     * map-ready callback, while the placeholder images, the tap handler and the edit handler are
     * set at once.
     */
    private void setupMap() {
        //Map Initialize
        MapsInitializer.initialize(this);
        mapView = findViewById(R.id.record_sub_map);
        noGpsLayout = findViewById(R.id.rlRecordReplaceMapNoGps);
        replaceMapView = findViewById(R.id.vgRecordReplaceMap);
        modifyLayout = findViewById(R.id.llRecordExModify);
        stepUpView = findViewById(R.id.vgStepUp);
        stepUpProgressView = (cStepUpProgressView) findViewById(R.id.cVerticalProgressView);

        // For plan 18 the course's progress image names are reused with the "stepup_" prefix
        // swapped for "record_". Any exception is reported and the screen goes on.
        if (exercise.getPlanId() == 18) {
            try {
                CourseModule courseModule = courseData.getCourse(exercise.getPlanId(), exercise.getCourseIndex());
                stepUpProgressView.setStepUpType(courseModule.getT_ID(), exercise.getCourseIndex(), courseModule.T_ProgressFullN.replace("stepup_", "record_")
                        , courseModule.T_ProgressN.replace("stepup_", "record_") , courseModule.T_ProgressBgN.replace("stepup_", "record_"), "");
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        stepUpProgressView.setGoalDistance(exercise.getGoalDistance());

        // MapView needs its lifecycle forwarded by hand; onCreate must come before getMapAsync.
        mapView.onCreate(Bundle.EMPTY);
        initMapMarkers();

        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                googleMap = map;
                // Calls onResume so the MapView gets its resume and the color check runs now that
                // the map exists.
                onResume();

                googleMap.getUiSettings().setCompassEnabled(false);
                googleMap.getUiSettings().setMapToolbarEnabled(false);
                googleMap.getUiSettings().setZoomControlsEnabled(false);
                googleMap.getUiSettings().setRotateGesturesEnabled(false);
                // Gestures are off because a tap on the overlay opens the full map screen instead.
                googleMap.getUiSettings().setScrollGesturesEnabled(false);

                googleMap.setMapType(mapLayerType);
                googleMap.setBuildingsEnabled(false);

                // A result of 0 means the permission is granted; setMyLocationEnabled requires it,
                // so it is called only in that case.
                if (ContextCompat.checkSelfPermission(RecordSubActivity.this, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                    googleMap.setMyLocationEnabled(false);
                }

                // Without a route the progress dialog is closed here; otherwise the camera starts
                // on the first point and routeDrawTask draws the rest.
                if (isIndoor || locations == null || locations.isEmpty()) {
                    hideProgressDialog("");
                } else {
                    Location currentLocation = locations.get(0);
                    LatLng myPosition = new LatLng(currentLocation.getLattitude(), currentLocation.getLongitude());

                    CameraUpdate myPositionCameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                            .target(myPosition)
                            .bearing(0.0F)
                            .zoom(15.0F)
                            .build());

                    googleMap.moveCamera(myPositionCameraUpdate);
                    runOnUiThread(routeDrawTask);
                }
            }
        });

        // Indoor records show a replacement view: hidden edit controls for the watch free-run
        // case, a fixed image for state list C, and the step-up layout for state list B.
        if (isIndoor) {
            replaceMapView.setVisibility(View.VISIBLE);

            if (RundayUtil.isOtherWatchFreeRun(exercise.getPlanId(), exercise.getCourseIndex())) {
                modifyLayout.setVisibility(View.GONE);
            } else {
                if (RundayUtil.isInStateListC(exercise.getPlanId())) {
                    replaceMapView.setBackgroundResource(R.drawable.img_edm_result);
                } else if (RundayUtil.isInStateListB(exercise.getPlanId())) { // stepUp
                    TextView mapText = findViewById(R.id.tvRecordReplaceMap);
                    mapText.setText("Step Up");

                    modifyLayout.setVisibility(View.GONE);
                    stepUpView.setVisibility(View.VISIBLE);
                    if (exercise.getCourseIndex() == RunEnum.FreeStepUpType.FREE_STEPUP_TIME.getValue()) {
                        replaceMapView.setBackgroundResource(R.drawable.img_stepup_climber_result);
                    } else if (exercise.getCourseIndex() == RunEnum.FreeStepUpType.FREE_STEPUP.getValue()) {
                        replaceMapView.setBackgroundResource(R.drawable.img_stepup_challenge_result);
                    } else {
                        // Step-up courses other than the time and challenge types hide the
                        // replacement image and show the progress bar filled to the record's
                        // distance, with a course logo.
                        replaceMapView.setVisibility(View.GONE);
                        stepUpProgressView.setDistance(exercise.getDistance());
                        setupStepUpLogo();
                    }
                }
            }
        } else {
            if (locations == null || locations.isEmpty()) {
                noGpsLayout.setVisibility(View.VISIBLE);
            }
        }

        // Opens the full route screen only for outdoor records that have locations, passing
        // avgPace and the map type computed here.
        RelativeLayout rlTouch = findViewById(R.id.rlRecordMapTouch);
        rlTouch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isIndoor) {
                    return;
                }

                if (locations != null && !locations.isEmpty()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", exerciseId);

                    Intent myIntent = new Intent(RecordSubActivity.this, ResultMapActivity.class);
                    myIntent.putExtra("avgPace", avgPace);
                    myIntent.putExtra("mapLayerType", mapLayerType);
                    myIntent.putExtras(bundle);
                    startActivity(myIntent);
                }
            }
        });

        // Logged-in users must be online to edit, and logged-out users may edit only records that
        // never reached the server; every other case opens the edit dialog.
        modifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user.getLoginState() == LOGIN_TYPE.LOGIN) {
                    if (!AppUtil.isNetworkConnected(getContext())) {
                        showGpxDialog();
                        return;
                    }
                } else {
                    if (exercise.getTrainingUID() != 0) {
                        showDiscardDialog();
                        return;
                    }
                }

                showIndoorEditDialog();
            }
        });
    }

    /**
     * Relies on exercise having been set by setData and returns early if it is null. The watch
     * type checked first always downloads from the server; otherwise stored locations load
     * locally; without them an online indoor record outside state list B loads locally and the
     * rest download; offline, notConnectDialog opens.
     */
    private void loadExerciseData() {
        if (exercise == null) {
            return;
        }
        if (WatchConnectType.getType(exercise.getCourseIndex()).name.equals(WatchConnectType.FITBIT.name)) {
            loadExerciseInfo(exercise.getTrainingUID());
        } else if (exercise.getLocationCount() > 0) {
            startLapTimeTask();
        } else if (AppUtil.isNetworkConnected(this)) {
            if (isIndoor && !RundayUtil.isInStateListB(exercise.getPlanId())) {
                startLapTimeTask();
            } else {
                loadExerciseInfo(exercise.getTrainingUID());
            }
        } else {
            notConnectDialog();
        }
    }

    /**
     * For marathon plans the race panel, report link and floating certificate button are shown and
     * the race result is requested; for any other plan they are hidden.
     */
    private void setupRaceMarathonView() {
        raceRecordReportText = findViewById(R.id.tvAskRaceRecordReport);
        raceRecordReportText.setText(AppUtilKt.getLocalizedText(this, 5562));
        raceMarathonResultView = findViewById(R.id.vMarathonRaceResult);
        certificateImage = findViewById(R.id.ivFloatingCertificate);
        marathonGuideLayout = findViewById(R.id.llMarathonGuide);

        if (isMarathonPlan()) {
            raceRecordReportText.setVisibility(View.VISIBLE);
            raceMarathonResultView.setVisibility(View.VISIBLE);
            marathonGuideLayout.setVisibility(View.VISIBLE);
            raceRecordReportText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            raceRecordReportText.setOnClickListener(view -> onReportClick(view));
            raceMarathonResultView.setButtonGroup(true);
            raceMarathonResultView.setMarathonViewListener(this);
            certificateImage.setOnClickListener(view -> onCertificateClick(view));
            attachScrollVisibility(certificateImage);
            loadRaceResult(exercise.getTargetId(), exercise.getCourseIndex());
        } else {
            raceRecordReportText.setVisibility(View.GONE);
            raceMarathonResultView.setVisibility(View.GONE);
            marathonGuideLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Removes this record's share from the user's running totals, takes totalAvgPace again from what
     * is left, and removes its share from its shoes. The dependent smart-training, personal-marathon
     * and diary rows are deleted before the exercise row itself.
     */
    private void deleteLocalExercise() {
        ContentValue userValue = new ContentValue();
        userValue.put("totalDistance", user.getTotalDistance() - exercise.getDistance());
        // Example: totals of 50 km and 18,000,000 ms minus a 10 km, 3,600,000 ms record leave
        // 14,400,000 ms, which is 240 min over 40 km, or 6.0. When the record holds the whole
        // total distance or more, the average becomes 0.
        userValue.put("totalAvgPace", user.getTotalDistance() > exercise.getDistance() ? (user.getTotalRunningtime() - exercise.getRunningTime()) / 60000d / (user.getTotalDistance() - exercise.getDistance()) : 0d);
        userValue.put("totalCalorie", user.getTotalCalorie() - exercise.getCalorie());
        userValue.put("totalRunningtime", user.getTotalRunningtime() - exercise.getRunningTime());
        dbManager.updateObject(user, user.getId(), userValue);

        if (exercise.getShoesId() > 0L) {
            Shoes shoes = ShoesManager.getShoesById(getContext(), exercise.getShoesId());
            if (shoes != null) {
                ContentValue shoesValue = new ContentValue();
                shoesValue.put("trainingDistance", shoes.getTrainingDistance() - exercise.getDistance());
                dbManager.updateObject(shoes, shoes.getId(), shoesValue);
            }
        }

        dbManager.deleteObject(new PeldeDexTable(), exercise);
        dbManager.deleteObject(new PersonalMarathonTable(), exercise);
        dbManager.deleteExerciseDialy(exercise.getId());
        dbManager.deleteObject(exercise, exercise.getId());
    }

    /**
     * Watch free-run records get the icon of their connection type; records made with the watch
     * app get the icon of their app type.
     */
    private void setupWatchIcon(int planId, int courseIndex) {
        otherTypeImage = findViewById(R.id.ivOtherType);
        boolean isWearable = RundayUtil.isOtherWatchFreeRun(planId, courseIndex);
        int iconRes = -1;
        if (isWearable) {
            switch (WatchConnectType.getType(courseIndex)) {
                case GARMIN:
                    iconRes = R.drawable.img_wearable_garmin;
                    break;
                case SAMSUNG:
                    iconRes = R.drawable.img_wearable_galaxy;
                    break;
                case APPLE:
                    iconRes = R.drawable.img_wearable_apple;
                    break;
                case FITBIT:
                    iconRes = R.drawable.img_wearable_fitbit;
                    break;
                default:
                    break;
            }
        } else if (exercise.isUsingWatchApp()) {
            switch (exercise.getAppType()) {
                // A NONE app type shows the same icon as WEAR_OS.
                case NONE:
                case WEAR_OS:
                    iconRes = R.drawable.img_wearable_wear_os;
                    break;
                case WATCH_OS:
                    iconRes = R.drawable.img_wearable_watch_os;
                    break;
                default:
                    break;
            }
        }
        // iconRes stays -1 when nothing matched, which hides the icon.
        otherTypeImage.setVisibility(iconRes > 0 ? View.VISIBLE : View.GONE);
        if (iconRes > 0) {
            otherTypeImage.setImageDrawable(ContextCompat.getDrawable(getContext(), iconRes));
        }
    }

    /**
     * Each call creates a new task, because an AsyncTask can run only once; the field then points
     * to the latest one.
     */
    private void startLapTimeTask() {
        Logger.debug("makeLapTime");
        lapTimeTask = new LapTimeTask();
        lapTimeTask.execute();
    }

    /**
     * The rank listener is cleared for other records so a hidden view cannot call back.
     */
    private void setupPersonalMarathonView() {
        personalMarathonResultView = findViewById(R.id.vPersonalMarathonResult);
        if (RundayUtil.isPersonalMarathon(this, exercise)) {
            personalMarathonResultView.setVisibility(View.VISIBLE);
            personalMarathonResultView.setEventListener(this);
            setupPersonalMarathon();
        } else {
            personalMarathonResultView.setVisibility(View.GONE);
            personalMarathonResultView.setEventListener(null);
        }
    }

    /**
     * Marathon shares get the competition title as subtitle, then the route snapshot is saved
     * before the gallery screen opens with runningDataObj.
     */
    private void shareRecord() {
        if (isMarathonPlan()) {
            if (runnerFinish != null && runnerFinish.getCompetition() != null) {
                runningDataObj.setSubTitle(runnerFinish.getCompetition().getTitle(getContext(), pm));
            }
        }
        saveRouteImage();

        boolean isMarathon = isMarathonPlan();
        int targetId = exercise.getTargetId();
        // Example: a marathon with target id -1 sends 1; a non-marathon record sends its target id
        // unchanged.
        int extraTargetId = isMarathon && targetId < 0 ? 1 : targetId;

        Intent intent = new Intent(getActivity(), ImageGalleryActivity.class);
        intent.putExtra("extra_select_type", ImageGalleryActivity.ESelectType.RECORD_SHARE.ordinal());
        intent.putExtra("extra_running_data_obj", runningDataObj);
        intent.putExtra("extra_plan_id", exercise.getPlanId());
        intent.putExtra("extra_course_id", exercise.getCourseIndex());
        intent.putExtra("extra_target_id", extraTargetId);
        startActivity(intent);
    }

    private void setupRecordResult() {
        Logger.info("exerciseInfoDownLoad uiRecordResult : " + AppUtilKt.createGson().toJson(exercise));
        recordResultView = findViewById(R.id.vgRecordResult);
        recordResultView.setExercise(exercise);
    }

    private void openCertificate(int marathonId, int competitionId) {
        Intent intent = new Intent(getContext(), MarathonCertificateActivity.class);
        intent.putExtra("extra_marathon_id", marathonId);
        intent.putExtra("extra_competition_id", competitionId);
        startActivity(intent);
    }

    private void setupRalmeDexIcon(boolean isRalmeDex) {
        if (isRalmeDex) {
            findViewById(R.id.ivRalmedex).setVisibility(View.VISIBLE);
        }
    }

    private void openRaceRule(int competitionId) {
        Intent intent = new Intent(getContext(), RaceRuleActivity.class);
        intent.putExtra("extra_race_rule_url", raceRuleUrl);
        intent.putExtra("extra_marathon_competition_id", competitionId);
        startActivity(intent);
    }

    // 스크롤이 끝에 닿으면 floating view 를 숨긴다
    private void attachScrollVisibility(final View floatingView) {
        scrollView = findViewById(R.id.svRecord);
        if (scrollListener != null) {
            scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        }
        scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (scrollView.getChildAt(0).getBottom()
                        <= scrollView.getHeight() + scrollView.getScrollY() + 40) {
                    floatingView.setVisibility(View.GONE);
                } else {
                    floatingView.setVisibility(View.VISIBLE);
                }
            }
        };
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    /**
     * Sends the race result again, built from the local record, and on success loads the result
     * again. A failure shows the next retry prompt.
     */
    private void retryUpload() {
        String endTime = AppUtil.formatUtc(exercise.getEndTime());
        String startTime = AppUtil.formatUtc(exercise.getUserStartTime() != null ? exercise.getUserStartTime() : exercise.getStartTime());
        // Distance at or above the goal sends 3, which toRaceResult reads as complete; anything
        // shorter sends 5, elimination.
        int raceResult = exercise.getGoalDistance() <= exercise.getDistance() ? 3 : 5;
        // Example: the user start 30 s after the record start gives a gap of 30,000 ms, which is
        // taken off the running time sent.
        long userStartGap = exercise.getUserStartTime() != null
                ? exercise.getUserStartTime().getTime() - exercise.getStartTime().getTime() : 0L;

        MarathonApiClient.getApi(getContext()).requestAppRaceFinish(user.getUid(), user.getAccessToken(), user.getLSeq(),
                exercise.getTargetId(), exercise.getCourseIndex(), raceResult,
                (float) exercise.getPace(), exercise.getStepCount(), (int) exercise.getCalorie(), (float) exercise.getDistance(),
                startTime, endTime,
                exercise.getRunningTime() - userStartGap, new Callback<ApiResponse>() {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable exception) {
                        AppUtil.hideWaitingDialog();
                        if (firstRaceAttempt) {
                            firstRaceAttempt = false;
                            showRetryDialogNoKey();
                        } else {
                            showRetryDialog();
                        }
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        AppUtil.hideWaitingDialog();
                        if (response.isSuccessful() && response.body().Result == 30000) {
                            loadRaceResult(exercise.getTargetId(), exercise.getCourseIndex());
                        }
                    }
                });
    }

    /**
     * The smart-training panel is shown only for plan 17, where LapTimeTask has already tried to
     * load its row.
     */
    private void setupPeldeDexView() {
        peldeDexLayout = findViewById(R.id.llPeldeDex);
        peldeDexResultView = findViewById(R.id.vPeldeDexResultView);
        if (isPeldeDexPlan()) {
            peldeDexLayout.setVisibility(View.VISIBLE);
            setupPeldeDex();
        } else {
            peldeDexLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Failures are ignored; the count stays as it was.
     */
    private void loadCheerUpMessages(int competitionId) {
        MarathonApiClient.getApi(getContext()).requestCheerUpMsgList(user.getUid(), user.getAccessToken(), user.getLSeq(), competitionId, new Callback<ResCheerUpMsgList>() {
            @Override
            public void onFailure(Call<ResCheerUpMsgList> call, Throwable exception) {
            }

            @Override
            public void onResponse(Call<ResCheerUpMsgList> call, Response<ResCheerUpMsgList> response) {
                if (response.isSuccessful()) {
                    ResCheerUpMsgList msgList = response.body();
                    if (msgList.Result == 30000) {
                        cheerUpMsgList = msgList.getMsgList();
                        if (cheerUpMsgList != null) {
                            cheerUpCountText.setText("" + cheerUpMsgList.size());
                        }
                    }
                }
            }
        });
    }

    /**
     * Non-marathon records load the friend cheer-up list here when online; marathon records get
     * their cheer-up data from loadRaceResult instead.
     */
    private void setupHeader() {
        titleText = findViewById(R.id.record_sub_header_title_tv);
        dateText = findViewById(R.id.record_sub_header_title_tv2);
        cheerUpView = findViewById(R.id.vRecordLike);
        cheerUpCountText = cheerUpView.findViewById(R.id.tvExLikeCount);

        String title = RundayUtil.getExerciseTitle(this, exercise);
        titleText.setText(title);
        DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        dateText.setText(format.format(exercise.getStartTime()));

        cheerUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marathon visit mode uses the marathon messages; every other case uses the friend
                // list. A null or empty list opens nothing.
                if (isMarathonPlan() && isVisitMode) {
                    if (cheerUpMsgList != null && cheerUpMsgList.size() > 0) {
                        FriendCheerUpAdapter adapter = new FriendCheerUpAdapter(getContext(),
                                FriendCheerUpAdapter.CheerUpType.MARATHON);
                        adapter.setMarathonCheerUpList(cheerUpMsgList);
                        showCheerUpDialog(adapter);
                    }
                } else if (friendCheerUpList != null && friendCheerUpList.size() > 0) {
                    FriendCheerUpAdapter adapter = new FriendCheerUpAdapter(getContext(),
                            FriendCheerUpAdapter.CheerUpType.BASE);
                    adapter.setCheerUpDataList(friendCheerUpList);
                    showCheerUpDialog(adapter);
                }
            }
        });

        if (!isMarathonPlan() && AppUtil.isNetworkConnected(this)) {
            loadCheerUpList();
        }
    }

    /**
     * Stores the shoes' own shoes id and time value on the exercise row, or 0 and an empty value
     * when cleared; saveShoesUsage stores the row id instead.
     */
    protected void saveExerciseShoes(Exercise targetExercise, Shoes usedShoes) {
        if (usedShoes == null) {
            targetExercise.setShoesId(0L);
            targetExercise.setShoesUutc("");
        } else {
            targetExercise.setShoesId(usedShoes.getShoesId());
            targetExercise.setShoesUutc(usedShoes.getUutc());
        }
        ContentValue value = new ContentValue();
        value.put("shoesId", targetExercise.getShoesId());
        value.put("shoesUutc", targetExercise.getShoesUutc());
        dbManager.updateObject(targetExercise, exerciseId, value);
    }

    /**
     * Moves this exercise's distance from the old shoes to the new ones. Example: for a 5 km
     * exercise, old shoes at 120 km drop to 115 km and new shoes at 40 km rise to 45 km. The shoes
     * field is replaced by newShoes, null when cleared, and it is what gets saved below.
     */
    protected void changeShoes(Shoes oldShoes, Shoes newShoes) {
        if (oldShoes != null) {
            ContentValue shoesOldValue = new ContentValue();
            shoesOldValue.put("trainingDistance", oldShoes.getTrainingDistance() - exercise.getDistance());
            dbManager.updateObject(oldShoes, oldShoes.getId(), shoesOldValue);
        }

        if (newShoes != null) {
            ContentValue shoesNewValue = new ContentValue();
            shoesNewValue.put("trainingDistance", newShoes.getTrainingDistance() + exercise.getDistance());
            dbManager.updateObject(newShoes, newShoes.getId(), shoesNewValue);

            // Only the new shoes object is updated in memory, since it becomes the shoes field
            // below.
            newShoes.setTrainingDistance(newShoes.getTrainingDistance() + exercise.getDistance());
        }
        shoes = newShoes;

        saveExerciseShoes(exercise, shoes);
        saveShoesUsage(shoes);
    }

    @Override
    public void onCertificateClick() {
        // The certificate opens only when the server allows it and the race is complete; otherwise
        // one of two report dialogs is shown.
        if (raceFinishCount == 1) {
            if (toRaceResult(raceResultCode) == MarathonEnum.RaceResult.COMPLETE) {
                openCertificate(exercise.getTargetId(), exercise.getCourseIndex());
            } else {
                showReportDialog();
            }
        } else {
            showHiddenReportDialog();
        }
    }

    @Override
    public void onRankClick() {
        if (personalMarathon != null) {
            ArrayList<RaceRunnerData> runnerList = personalMarathon.getRunnerList();
            RunnerDataCache runnerCache = new RunnerDataCache(getContext());
            ArrayList<ParcelData> rankRunners = new ArrayList<>();
            for (RaceRunnerData data : runnerList) {
                if (data.getBotIndex() == -1) {
                    rankRunners.add(new ParcelData(data.getBotIndex(), data.getPace(), user.getProfilePhotoUrl(),
                            user.getNickName()));
                    continue;
                }
                Runner runner = runnerCache.getRunner(data.getBotIndex());
                rankRunners.add(new ParcelData(data.getBotIndex(), data.getPace(), runner.getProfile_Img(),
                        AppUtilKt.getLocalizedText(getContext(), runner.getString_ID_Name())));
            }
            // Opened for a result with request code 9013.
            startActivityForResult(PersonalMarathonRankActivity.createIntent(getActivity(), rankRunners), 9013);
        }
    }

    @Override
    public void onMemoChanged(String memo) {
        // Nothing happens when the memo is unchanged; otherwise it follows the server-or-local
        // path chosen by isServerExercise.
        if (exerciseDiary.getMemo().equals(memo)) {
            return;
        }
        if (!isLoggedOutMode) {
            restoreMemo();
        }
        if (isServerExercise) {
            updateMemo(memo);
        } else {
            saveMemo(memo);
        }
    }

    @Override
    public void onResultInfoClick() {
        openRaceRule(exercise.getCourseIndex());
    }

    @Override
    public void onEvaluationChanged(int evaluation) {
        // Same flow as the memo: an unchanged value is ignored, and a server record is updated
        // remotely before it is saved.
        if (exerciseDiary.getEvaluation() == evaluation) {
            return;
        }
        if (!isLoggedOutMode) {
            restoreEvaluation();
        }
        if (isServerExercise) {
            updateEvaluation(evaluation);
        } else {
            saveEvaluation(evaluation);
        }
    }

    @Override
    public void onWeatherChanged(int weather, int temperature) {
        // A change in either weather or temperature counts as a change.
        if (exerciseDiary.getWeather() == weather && exerciseDiary.getTemp() == temperature) {
            return;
        }
        if (!isLoggedOutMode) {
            restoreWeather();
        }
        if (isServerExercise) {
            updateWeather(weather, temperature);
        } else {
            saveWeather(weather, temperature);
        }
    }

    /**
     * Buckets by decade: under 20, 20-29, 30-39, 40-49, and 50 or more. Example: 35 returns the
     * third text.
     */
    public String getAgeGroupText(int age) {
        if (age < 20) {
            return AppUtilKt.getLocalizedText(this, 5590);
        }
        if (age < 30) {
            return AppUtilKt.getLocalizedText(this, 5591);
        }
        if (age < 40) {
            return AppUtilKt.getLocalizedText(this, 5592);
        }
        if (age < 50) {
            return AppUtilKt.getLocalizedText(this, 5593);
        }
        return AppUtilKt.getLocalizedText(this, 5594);
    }

    @Override
    public void onInfoClick() {
        moveMarathonDetail(exercise.getTargetId());
    }

    @Override
    public void moveMarathonDetail(int marathonId) {
        Intent intent = new Intent(getActivity(), MarathonDetailActivity.class);
        intent.putExtra("extra_marathon_id", marathonId);
        startActivity(intent);
    }

    /**
     * Confirm closes the whole screen, because without the data it has nothing to show; the back
     * key does nothing.
     */
    @Override
    public void notConnectDialog() {
        notConnectDialog(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                RecordSubActivity.this.finish();
            }
        }, new MaterialDialog.BackCallBack() {
            @Override
            public void doBackKeyClick() {
            }
        });
    }

    @Override
    public void onShoesChanged(long shoesId) {
        // Selecting the shoes already stored does nothing.
        if (exerciseDiary.getShoesId() == shoesId) {
            return;
        }
        if (!isLoggedOutMode) {
            restoreShoes();
        }
        if (isServerExercise) {
            updateTrainingShoes(shoesId);
        } else {
            saveShoes(shoesId);
        }
    }

    @Override
    public void onBackPressedCallback() {
        finish();
    }

    /**
     * loadExerciseData runs last, after the account manager it needs has been created.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(AppUtilKt.getLocalizedText(this, 131));
        setBackButton(true);
        instance = this;
        accountManager = new AccountManager(this);
        loadExerciseData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.record_detail_menu, menu);
        shareMenuItem = menu.findItem(R.id.record_menu_share);
        menu.findItem(R.id.record_menu_delete).setTitle(AppUtilKt.getLocalizedText(this, 5199));
        menu.findItem(R.id.record_menu_gpx).setTitle(AppUtilKt.getLocalizedText(this, 5200));
        return true;
    }

    /**
     * The task is cancelled first so its onPostExecute cannot build views on a destroyed screen;
     * fields holding the map, route and file are cleared afterwards.
     */
    @Override
    protected void onDestroy() {
        cancelLapTimeTask();
        if (mapView != null) {
            routePolyline = null;
            mapView.onDestroy();
            mapView = null;
        }
        gpxHandler = null;
        routeDrawTask = null;
        locations = null;
        gpxFile = null;
        instance = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // menuSingleClickListener wraps the handler so repeated quick taps are filtered.
        return menuSingleClickListener.handleClick(() -> handleMenuItem(item));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        unregisterReceiver(receiver.getReceiver());
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.logScreen(this, "\uae30\ub85d\uc0c1\uc138");
        if (mapView != null) {
            mapView.onResume();
            // A change of the color setting since the last draw clears the map and draws the whole
            // route again.
            if (isColorFixed != pm.getBoolean("setting_pref", getString(R.string.setting_map_color_fix), false)) {
                isColorFixed = pm.getBoolean("setting_pref", getString(R.string.setting_map_color_fix), false);
                googleMap.clear();
                runOnUiThread(routeDrawTask);
            }
        }
        IntentFilter filter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
        registerReceiver(receiver.getReceiver(), filter);
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Push data picks the record by plan and competition id; without it the "id" extra is
            // used. The extra is removed so a later read of this intent no longer sees the push
            // data.
            BasePushRes pushData = (BasePushRes) intent.getParcelableExtra("extra_push_data");
            intent.removeExtra("extra_push_data");
            if (pushData == null) {
                exerciseId = intent.getIntExtra("id", 0);
                exercise = dbManager.getExercise(exerciseId);
            } else {
                Exercise exerciseTable = dbManager.getExerciseTable(pushData.getPlanID(), pushData.getCompetitionID());
                exercise = exerciseTable;
                if (exerciseTable != null) {
                    exerciseId = exerciseTable.getId();
                }
            }
            // With no matching record the screen closes before anything else reads exercise.
            if (exercise == null) {
                finish();
                return;
            }
            // A missing running time is taken as end minus start in milliseconds.
            if (exercise.getRunningTime() == 0L) {
                exercise.setRunningTime(exercise.getEndTime().getTime() - exercise.getStartTime().getTime());
            }
            // Marathon records stored with target id -1 get 1 in the database; the in-memory
            // record keeps -1 until LapTimeTask reloads it.
            if (isMarathonPlan() && exercise.getTargetId() == -1) {
                ContentValue value = new ContentValue();
                value.put("targetID", 1);
                dbManager.updateObject(exercise, exercise.getId(), value);
            }
            // Personal-marathon records get no diary, shoes or friends, because their diary view
            // is hidden.
            if (!RundayUtil.isPersonalMarathon(this, exercise)) {
                exerciseDiary = dbManager.getExerciseDiary(exerciseId);
                if (exerciseDiary == null) {
                    exerciseDiary = new ExerciseDialy();
                    exerciseDiary.setExerciseId(exerciseId);
                }
                shoes = ShoesManager.getShoesById(getContext(), exerciseDiary.getShoesId());
                selectedFriends = RundayUtil.toTogetherPeople(exerciseDiary.getPeople());
            }
            isServerExercise = exercise.getTrainingUID() != 0L;
            isLoggedOutMode = isLoggedOutModeCheck();
            isIndoor = exercise.getExerciseType() == RunEnum.ExerciseType.INDOOR.getValue();
        }
        // Marathon records keep kilometres for both distance and pace, since both flags stay
        // false.
        if (!isMarathonPlan()) {
            isMileUnit = pm.getString2("setting_pref", getString(R.string.setting_distance_unit), "0").equals("1");
            isPaceUnitMile = pm.getString2("setting_pref", getString(R.string.setting_pace_unit), "0").equals("1");
        }
        // The name holds the start time from year to second, separated by underscores, so each
        // record gets its own GPX file.
        gpxFileName = "gpx_" + new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(exercise.getStartTime()) + ".gpx";
        receiver = new DownloadWatcher(this);
        PlanModule module = courseData.findPlanByType(exercise.getPlanId());
        planModule = module;
        if (module == null) {
            mapLayerType = 1;
        } else {
            mapLayerType = AppUtilKt.mapLayerToType(module.T_MAP_Layer);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.record_sub_act;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    public void onFriendsChanged(List<TogetherPerson> friends) {
        if (RundayUtil.isSamePeopleList(selectedFriends, friends)) {
            return;
        }
        if (!isLoggedOutMode) {
            restoreFriends();
        }
        if (isServerExercise) {
            updateFriends(friends);
        } else {
            saveFriends(friends);
        }
    }

    /**
     * Loads the route off the main thread and then builds the screen. onPreExecute shows the
     * progress dialog; onPostExecute closes it after setupViews.
     */
    private class LapTimeTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected String doInBackground(Void... voids) {
            if (isCancelled()) {
                Logger.debug("LapTimeTask doInBackground onCancelled");
            } else {
                locations = dbManager.getAllLocationExerciseID(exerciseId);
                // When no location is stored under the exercise id, locations recorded between the
                // start and end times are used instead.
                if (locations.size() == 0 && exercise.getStartTime() != null
                        && exercise.getEndTime() != null) {
                    locations = dbManager.getAllLocationTime(exercise.getStartTime().getTime(),
                            exercise.getEndTime().getTime());
                }
                pressures = dbManager.getAllPressureExerciseID(exerciseId);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The exercise is reloaded because loadExerciseInfo may have written server detail
            // into the database.
            exercise = dbManager.getExercise(exerciseId);
            if (exercise.getRunningTime() == 0L) {
                exercise.setRunningTime(exercise.getEndTime().getTime() - exercise.getStartTime().getTime());
            }
            runningDataObj = createRecordData();
            isIndoor = exercise.getExerciseType() == RunEnum.ExerciseType.INDOOR.getValue();
            // personalMarathon and peldeDex must be loaded before setupViews, because the
            // result views read them during setup.
            if (RundayUtil.isPersonalMarathon(RecordSubActivity.this, exercise)) {
                personalMarathon = dbManager.getObject(new PersonalMarathonTable(), exercise);
            }
            if (isPeldeDexPlan()) {
                peldeDex = dbManager.getObject(new PeldeDexTable(), exercise);
            }
            setupViews();
            hideProgressDialog("");
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            Logger.debug("LapTimeTask onCancelled");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("");
        }
    }
}
