/*
 * Shows the route of one finished run on a map view, colouring each segment by pace and adding
 * start, finish, best-pace and whole-distance markers. onCreate restores the exercise id, builds
 * the map and starts a background task that reads that exercise's locations from the database.
 * When the task finishes, setupMap runs again, and its map-ready callback posts drawRouteTask.
 * drawRouteTask reads the shared fields locations, avgPace, useMiles, colorBlindFix and
 * mapLayerType. Picking a map type from the menu rebuilds the map, and flipping the colour switch
 * clears it and redraws the route.
 */
package com.lorrario.rundayfree.ui.app.record.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.Location;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;

import logging.Logger;

/**
 * 달린 후 경로 지도에 표시
 */
public class ResultMapActivity extends BaseActivity {

    /**
     * Written on a background thread by LocationLoadTask and read on the UI thread by
     * drawRouteTask; null before loading finishes and again after onDestroy.
     */
    List<Location> locations;
    /**
     * Comes from the "id" key, either in the intent extras or in saved state, and selects which
     * exercise's locations are loaded.
     */
    int exerciseId;
    MapView mapView;
    /**
     * Stays null until the first onMapReady, so the colour switch listener checks it before
     * redrawing.
     */
    GoogleMap googleMap;

    TextView slowLabel;
    TextView fastLabel;
    TextView fixColorLabel;

    ImageView gaugeImage;

    Switch fixColorSwitch;

    View startMarkerView;
    View finishMarkerView;
    View bestMarkerView;
    View distanceMarkerView;

    TextView distanceText;

    /**
     * Defaults to 0.0 when the intent has no "avgPace" extra; used as the outlier filter's
     * reference, the starting value for smoothed pace and an input to the segment colour.
     */
    double avgPace; // 평균 페이스

    /**
     * True only when the distance unit preference holds "1"; the default "0" keeps kilometres.
     */
    boolean useMiles; // 마일 단위 사용 여부

    /**
     * Holds the last segment added; drawSegment moves the camera only while this is still null, so
     * that happens once for the first segment.
     */
    Polyline polyline = null;
    /**
     * Saved and restored under "zoomLevel".
     */
    float zoomLevel = 17.0f;

    /**
     * Mirrors the colour-fix preference; picks the gauge image and is passed to paceColor for
     * every segment.
     */
    boolean colorBlindFix = false;

    private MenuItem mapMenuItem;   // 맵 관련 아이템
    private MenuItem mapLayerMenuItem;

    /**
     * One of the GoogleMap map type constants, taken from the intent and changed by the menu; it
     * drives setMapType, the layer menu title and how drawRouteTask times its final camera move.
     */
    private int mapLayerType = GoogleMap.MAP_TYPE_NORMAL;  // 지도 종류

    /**
     * Last whole distance unit that got a marker; starting at 0, together with the zero check in
     * showDistanceMarker, leaves the first partial unit unmarked.
     */
    int lastDistance = 0;

    /**
     * State is restored before loading because loadLocations queries by exerciseId. The first
     * setupMap call runs before any locations exist, so its route draw does nothing; the task's
     * onPostExecute calls setupMap again.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }

        setTitle(AppUtilKt.getLocalizedText(this, 131));

        setBackButton(true);

        // 맵생성 및 경로 표시
        setupMap();

        // 위치정보를 읽어온다.
        loadLocations();
    }

    @Override
    protected int setLayout() {
        return R.layout.result_map_act;
    }

    @Override
    protected Activity useActivityStack() {
        return null;
    }

    /**
     * A back press just finishes this screen.
     */
    @Override
    public void onBackPressedCallback() {
        finish();
    }

    /**
     * Used for both saved state and intent extras. Missing keys give the Bundle defaults, 0.0f and
     * 0.
     */
    private void restoreState(final Bundle savedInstanceState) {
        zoomLevel = savedInstanceState.getFloat("zoomLevel");
        exerciseId = savedInstanceState.getInt("id");
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
    }

    /**
     * Writes the same two keys restoreState reads, so a recreated activity reloads the same
     * exercise.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("id", exerciseId);
        outState.putFloat("zoomLevel", zoomLevel);
    }

    /**
     * 새로 데이터를 전달 받은 경우
     */
    @Override
    protected void setData() {

        // Reads avgPace and mapLayerType straight from the intent, then the extras bundle through
        // restoreState, so the exercise id must be sent under "id".
        final Intent intent = getIntent();

        if (intent != null) {

            final Bundle bundle = intent.getExtras();
            avgPace = intent.getDoubleExtra("avgPace", 0.0);
            mapLayerType = intent.getIntExtra("mapLayerType", GoogleMap.MAP_TYPE_NORMAL);

            if (bundle != null) {
                restoreState(bundle);
            }
        }

        // 단위
        useMiles = pm.getString("setting_pref", getString(R.string.setting_distance_unit), "0").equals("1");
    }

    /**
     * ON OPTONS ITEM SELECTED
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // The result is whatever menuSingleClickListener.onSingleClick returns around this lambda.
        // Each of the three map-type items sets mapLayerType, relabels the layer item and calls
        // setupMap, which rebuilds the map and redraws from the already loaded locations.
        return menuSingleClickListener.onSingleClick(() -> {
            item.getItemId();

            switch (item.getItemId()) {

                case R.id.record_menu_map_normal:

                    mapLayerType = GoogleMap.MAP_TYPE_NORMAL;     // 일반 지도 모드

                    // mapLayerMenuItem is assigned in onCreateOptionsMenu, so these branches rely
                    // on the menu having been created first.
                    mapLayerMenuItem.setTitle(getMapLayerTitle());      // menu str change

                    setupMap();

                    break;

                case R.id.record_menu_map_satellite:

                    mapLayerType = GoogleMap.MAP_TYPE_HYBRID;     // 위성 지도 모드

                    mapLayerMenuItem.setTitle(getMapLayerTitle());      // menu str change

                    setupMap();

                    break;

                case R.id.record_menu_map_terrain:

                    mapLayerType = GoogleMap.MAP_TYPE_TERRAIN;      // 지형 지도 모드

                    mapLayerMenuItem.setTitle(getMapLayerTitle());      // menu str change

                    setupMap();

                    break;

                // The toolbar home button closes the screen like a back press.
                case android.R.id.home:
                    finish();
                    break;

                default:
                    break;
            }

            return false;
        });
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu paramMenu) {

        //메뉴
        final MenuInflater inflater = getMenuInflater();
        // Both map items are forced visible here, and the layer item's title is set from the
        // current mapLayerType.
        inflater.inflate(R.menu.record_menu, paramMenu);

        mapMenuItem = paramMenu.findItem(R.id.record_menu_map);
        mapLayerMenuItem = paramMenu.findItem(R.id.record_menu_map_string);

        mapMenuItem.setVisible(true);
        mapLayerMenuItem.setVisible(true);

        mapLayerMenuItem.setTitle(getMapLayerTitle());

        return true;
    }

    /**
     * 맵 지도 종류 문자열 가져오기
     *
     * @return 지도 종류 문자열
     */
    private String getMapLayerTitle() {

        // Any map type not listed, such as satellite-only, falls back to the normal-map title.
        switch (mapLayerType) {

            case GoogleMap.MAP_TYPE_NORMAL:
                return getString(R.string.text_1180); // 일반지도

            case GoogleMap.MAP_TYPE_TERRAIN:
                return getString(R.string.text_1181); // 지형지도

            case GoogleMap.MAP_TYPE_HYBRID:

                return getString(R.string.text_1182); // 위성지도

            default:
                return getString(R.string.text_1180); // 일반지도
        }
    }


    // 위치 정보 로드
    private void loadLocations() {
        // A new task is started on each call; it shows a progress dialog until the locations are
        // read.
        new LocationLoadTask().execute();
    }

    /**
     * 위치 정보를 읽는 태스크
     */
    private class LocationLoadTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected String doInBackground(final Void... params) {

            // The query runs off the UI thread and stores its result in the shared field; the
            // returned String is always null and unused.
            locations = dbManager.getAllLocationExerciseID(exerciseId);

            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            Logger.log("LapTimeTask onCancelled");
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            // Rebuilding the map here is what gets the route drawn, since the map-ready callback
            // now finds locations filled in.
            setupMap();

            hideProgressDialog("");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the query starts and hidden in onPostExecute.
            showProgressDialog("");
        }
    }

    /**
     * 마커들 생성
     */
    private void inflateMarkers() {
        // The marker views are never attached to a window; each is turned into a bitmap with
        // viewToBitmap at the moment a marker is added.
        startMarkerView = LayoutInflater.from(getContext()).inflate(R.layout.view_google_map_start_marker, null);
        finishMarkerView = LayoutInflater.from(getContext()).inflate(R.layout.view_google_map_finish_marker, null);
        bestMarkerView = LayoutInflater.from(getContext()).inflate(R.layout.view_google_map_best_marker, null);
        distanceMarkerView = LayoutInflater.from(getContext()).inflate(R.layout.view_google_map_distance_marker, null);

        // One text view is shared by all distance markers, so its text is set just before each
        // bitmap is taken.
        distanceText = distanceMarkerView.findViewById(R.id.tvDistanceMarker);
    }


    /**
     * 맵 설정
     */
    private void setupMap() {
        // Every call hands the map view a fresh onCreate with an empty bundle, reattaches the
        // switch listener, reinflates the marker views and requests the map again.
        mapView = findViewById(R.id.result_map);
        mapView.onCreate(Bundle.EMPTY);

        MapsInitializer.initialize(this);

        // 저속/고속, 색보정 표시
        slowLabel = findViewById(R.id.tvSlow);
        fastLabel = findViewById(R.id.tvFast);
        fixColorLabel = findViewById(R.id.tvFixColor);

        slowLabel.setText(AppUtilKt.getLocalizedText(this, 1196));
        fastLabel.setText(AppUtilKt.getLocalizedText(this, 1195));
        fixColorLabel.setText(AppUtilKt.getLocalizedText(this, 679));

        gaugeImage = findViewById(R.id.ivMapGauge);

        // 색보정
        fixColorSwitch = findViewById(R.id.btnFixColor);
        // The switch starts from the stored preference, which defaults to off.
        colorBlindFix = pm.getBoolean("setting_pref", getString(R.string.setting_map_color_fix), false);
        fixColorSwitch.setChecked(colorBlindFix);

        if (colorBlindFix) {
            gaugeImage.setImageResource(R.drawable.img_map_gauge_color_blindness);
        } else {
            gaugeImage.setImageResource(R.drawable.img_map_gauge);
        }

        // Persists the new choice, swaps the gauge legend, and when a map already exists, clears
        // it and redraws so every segment is recoloured.
        fixColorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {

                colorBlindFix = isChecked;
                pm.putBoolean("setting_pref", getString(R.string.setting_map_color_fix), colorBlindFix);

                // 이미지 등 설정 변경
                if (colorBlindFix) {
                    gaugeImage.setImageResource(R.drawable.img_map_gauge_color_blindness);
                } else {
                    gaugeImage.setImageResource(R.drawable.img_map_gauge);
                }

                if (googleMap != null) {
                    // Clearing removes all markers and polylines first, so the redraw does not
                    // stack new segments over old ones.
                    googleMap.clear();
                    runOnUiThread(drawRouteTask);
                }
            }
        });

        // 마커 생성
        inflateMarkers();

        // 맵 표시
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap map) {

                googleMap = map;

                // Calling onResume here forwards to mapView.onResume, because mapView is set by
                // now.
                onResume();

                googleMap.getUiSettings().setCompassEnabled(false);
                googleMap.getUiSettings().setZoomControlsEnabled(false);
                googleMap.setMapType(mapLayerType);  // 지도 종류 설정
                googleMap.setBuildingsEnabled(true);
                googleMap.setIndoorEnabled(true);


                // Centres on the first raw location at zoom 15 before drawing; with no locations
                // the camera is left as it is.
                if (locations != null && !locations.isEmpty()) {

                    final Location startLocation = locations.get(0);

                    final LatLng start = new LatLng(startLocation.getLattitude(), startLocation.getLongitude());

                    final CameraPosition pos = new CameraPosition.Builder()
                            .target(start)
                            .bearing(0)
                            .zoom(15)
                            .build();

                    final CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(pos);

                    googleMap.moveCamera(cameraUpdate);
                }

                // Posted on the UI thread, so the map calls inside drawRouteTask run there.
                runOnUiThread(drawRouteTask);

            }
        });

    }

    /**
     * 루트 그리기 태스크
     */
    private Runnable drawRouteTask = new Runnable() {

        @Override
        public void run() {

            // 루트 그리기
            if (locations != null && !locations.isEmpty()) {

                final LatLngBounds.Builder builder = new LatLngBounds.Builder();

                // 전체 트랙 갯수
                int total;

                // 도로주행의 주행경로 기록
                List<Location> paceFilterLocations = AppUtilKt.filterPaceOutliers(locations, avgPace);
                total = paceFilterLocations.size();

                // At least two filtered points are needed for one segment; with zero or one, the
                // else branch marks only the first raw location.
                if (total > 1) {

                    double previousPace;

                    // Minimum starts at 50 and maximum at 1, so real paces replace them; only a
                    // smoothed pace above 3.0 and below the current minimum can become the best.
                    double minAvgPace = 50.0;
                    double maxAvgPace = 1.0;

                    // 최고 페이스 지점 인덱스
                    int bestIndex = 0;

                    final List<Double> trackPace = new ArrayList<>();

                    // 현재 페이스
                    double currentPace = avgPace;

                    // 보정 없이 사용할 앞부분 구간 수 (최대 10)
                    int paceDepthCount = total / 10;

                    // Leading segments use raw pace without smoothing: total / 10, capped at 10.
                    // For example, 57 points give 5 raw segments, and 250 points give 25, capped
                    // to 10.
                    if (paceDepthCount > 10) {
                        paceDepthCount = 10;
                    }

                    // 마지막 트랙 아이디
                    final int endTrack = total - 1;

                    // 기존 페이스 구하기
                    for (int i = 0; i < endTrack; i++) {

                        // 현재 레코드
                        final Location currentLocation = paceFilterLocations.get(i);
                        // Each pass handles the segment from point i to i + 1 over total - 1
                        // passes; every current point is added to the bounds, and the last pass
                        // also adds the final point.
                        final LatLng currentLap = new LatLng(currentLocation.getLattitude(), currentLocation.getLongitude());
                        builder.include(currentLap);

                        // 다음 레코드
                        final Location nextLocation = paceFilterLocations.get(i + 1);
                        final LatLng nextLap = new LatLng(nextLocation.getLattitude(), nextLocation.getLongitude());

                        if (i == endTrack - 1) {
                            builder.include(nextLap);
                        }

                        // 시작 지점
                        if (i == 0) {
                            // 출발 지점
                            final MarkerOptions favoriteMarker = new MarkerOptions()
                                    .zIndex(6)
                                    .position(currentLap)
                                    .icon(BitmapDescriptorFactory.fromBitmap(AppUtils.viewToBitmap(getContext(), startMarkerView)));
                            // Start goes on the first point and finish on the last point through
                            // an else-if, so with exactly two points the single pass adds only the
                            // start marker.
                            googleMap.addMarker(favoriteMarker);

                        } else if (i == endTrack - 1) {
                            // 도착 지점
                            final MarkerOptions favoriteMarker = new MarkerOptions()
                                    .zIndex(6)
                                    .position(nextLap)
                                    .icon(BitmapDescriptorFactory.fromBitmap(AppUtils.viewToBitmap(getContext(), finishMarkerView)));
                            googleMap.addMarker(favoriteMarker);
                        }

                        // 거리 표시 마커
                        double currentDistanceP = nextLocation.getRealDistance();
                        if (useMiles) {
                            // Divides by the kilometre-per-mile factor, so markers count whole
                            // miles instead of whole kilometres.
                            currentDistanceP = currentDistanceP / 1.609344000000865;
                        }

                        // DISTANCE CHECK
                        int currentDistance = (int) currentDistanceP;
                        // Truncation marks each new whole unit once: distances 2.97 then 3.02 give
                        // 2 then 3, so a marker labelled 3 is placed at the second point.
                        if (lastDistance != currentDistance) {
                            lastDistance = currentDistance;
                            showDistanceMarker(nextLap, currentDistance);
                        }

                        // Pace of this one segment. Past the raw leading part, it is blended into
                        // the running pace with adjustWithTolerance, and the running pace starts
                        // from avgPace.
                        previousPace = AppUtils.PaceUtils.calculateCurrentPace(currentLocation, nextLocation);

                        if (paceDepthCount <= i) {
                            currentPace = AppUtils.PaceUtils.adjustWithTolerance(currentPace, previousPace);

                            if (currentPace < minAvgPace && currentPace > 3.0) {
                                minAvgPace = currentPace;
                                bestIndex = i;
                            }
                            if (currentPace > maxAvgPace) {
                                maxAvgPace = currentPace;
                            }

                            // trackPace gets exactly one entry per segment in both branches, so
                            // the second loop can index it by i.
                            trackPace.add(currentPace);
                        } else {
                            trackPace.add(previousPace);
                        }
                    }

                    // A second pass is needed because colours depend on the minimum and maximum
                    // paces, which are known only after the first pass.
                    for (int i = 0; i < endTrack; i++) {

                        final Double currentPaceDouble = trackPace.get(i);

                        // 현재 레코드
                        final Location currentLocation = paceFilterLocations.get(i);
                        final LatLng currentLap = new LatLng(currentLocation.getLattitude(), currentLocation.getLongitude());

                        // 다음 레코드
                        final Location nextLocation = paceFilterLocations.get(i + 1);
                        final LatLng nextLap = new LatLng(nextLocation.getLattitude(), nextLocation.getLongitude());

                        // 베스트 기록
                        if (i == bestIndex) {
                            // 베스트 기록
                            final MarkerOptions favoriteMarker = new MarkerOptions()
                                    .zIndex(6)
                                    .position(currentLap)
                                    .icon(BitmapDescriptorFactory.fromBitmap(AppUtils.viewToBitmap(getContext(), bestMarkerView)));
                            googleMap.addMarker(favoriteMarker);
                        }

                        // Colour is chosen from this segment's pace against the average and the
                        // observed range, with the colour-blind variant when the switch is on.
                        int color = AppUtilKt.paceColor(avgPace, minAvgPace, maxAvgPace, currentPaceDouble, colorBlindFix);

                        drawSegment(currentLap, nextLap, color);
                    }
                } else {
                    // 출발지점만 개념상 표시
                    final Location currentLocation = locations.get(0);
                    final LatLng currentLatlng = new LatLng(currentLocation.getLattitude(), currentLocation.getLongitude());
                    builder.include(currentLatlng);

                    final MarkerOptions favoriteMarker = new MarkerOptions()
                            .zIndex(6)
                            .position(currentLatlng)
                            .icon(BitmapDescriptorFactory.fromBitmap(AppUtils.viewToBitmap(getContext(), finishMarkerView)));
                    googleMap.addMarker(favoriteMarker);

                    // 해당 부분으로 이동
                    final CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                            .target(currentLatlng)
                            .bearing(0)
                            .zoom(15)
                            .build());

                    googleMap.moveCamera(cameraUpdate);
                }

                // The builder holds at least one point in either branch, so build has something to
                // bound.
                final LatLngBounds bounds = builder.build();
                // The final framing camera update is built from the map type, the bounds and the
                // filtered point count.
                final CameraUpdate cameraUpdate = AppUtilKt.createCameraUpdate(mapLayerType, bounds, total, true);

                // 해당 지역 확대
                if (mapLayerType == GoogleMap.MAP_TYPE_HYBRID) {

                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            googleMap.moveCamera(cameraUpdate);
                        }
                    }, 1500);
                } else {

                    googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

                        @Override
                        public void onMapLoaded() {

                            googleMap.moveCamera(cameraUpdate);
                        }
                    });
                }
            }


        }
    };


    private void showDistanceMarker(final LatLng coordinate, int distance) {


        // Zero means no whole unit has been covered yet, so no marker is placed.
        if (distance == 0) {
            return;
        }

        // TEXT
        distanceText.setText(distance + "");

        // 거리 표시 핀 추가
        final MarkerOptions favoriteMarker = new MarkerOptions()
                .zIndex(9)
                .position(coordinate)
                .icon(BitmapDescriptorFactory.fromBitmap(AppUtils.viewToBitmap(getContext(), distanceMarkerView)));
        // zIndex 9 keeps distance pins above the start, finish and best markers at 6.
        googleMap.addMarker(favoriteMarker);
    }

    /**
     * 개별 구간 그리기
     *
     * @param startPoint 그리기 시작
     */

    private void drawSegment(final LatLng startPoint, final LatLng endPoint, final int color) {

        // Each segment is its own polyline, so every segment can carry its own colour. Only the
        // first segment since onDestroy, or since the activity started, moves the camera to its
        // start.
        if (polyline == null) {
            final CameraPosition pos = new CameraPosition.Builder().target(startPoint).bearing(0).zoom(15).build();
            final CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(pos);
            googleMap.moveCamera(cameraUpdate);
        }

        // Width 17 set in the options is replaced by setWidth(3) below, and joint type 2 is
        // JointType.ROUND in the Maps library.
        polyline = googleMap.addPolyline(new PolylineOptions().add(startPoint, endPoint).width(17.0f).color(color).visible(true).geodesic(false));
        polyline.setStartCap(new RoundCap());
        polyline.setEndCap(new RoundCap());
        polyline.setJointType(2);
        polyline.setWidth(3);

    }

    /**
     * 실행 리줌
     */
    @Override
    public void onResume() {
        // The map view needs its own lifecycle calls; the null check covers resumes that come
        // before setupMap has run.
        super.onResume();

        if (null != mapView) {
            mapView.onResume();
        }
    }

    /**
     * 실행 일시 정지
     */
    @Override
    public void onPause() {
        // Forwards the pause to the map view when one exists.
        super.onPause();

        if (null != mapView) {
            mapView.onPause();
        }
    }

    /**
     * 생명 주기 끝남.
     */
    @Override
    protected void onDestroy() {
        // Drops the loaded locations and the segment reference, then destroys the map view before
        // the base class cleanup.
        locations = null;

        if (null != mapView) {
            polyline = null;
            mapView.onDestroy();
            mapView = null;
        }

        super.onDestroy();
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }
}
