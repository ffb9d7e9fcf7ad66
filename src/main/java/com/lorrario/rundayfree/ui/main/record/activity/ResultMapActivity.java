/*
 * Shows one recorded exercise as a route on a map. The exercise id and average pace come from the
 * launching intent in setData or from saved state. LoadLocationsTask reads that exercise's
 * locations from the database off the UI thread, stores them in locations and then runs initMap
 * again. initMap gives the MapView a callback that stores the received map object in googleMap and
 * posts routeTask. routeTask draws one coloured segment per pair of consecutive points, start and
 * finish markers and whole-unit distance markers, then fits the camera to the collected points. It
 * draws nothing while locations is null or empty.
 */
package com.lorrario.rundayfree.ui.main.record.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.db.table.Location;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.LogUtil;

import i5.a_2;
import i5.c_2;
import i5.d_2;

import java.util.List;

import k5.b_2;
import k5.g_2;
import k5.i_2;
import k5.j_2;
import k5.k_2;

public class ResultMapActivity extends BaseActivity {

    // 수신 데이터
    int exerciseId; // 운동 기록 ID
    /**
     * Read from the intent extra "avgPace" with 0 as the default, and passed to
     * CommonUtil.Pace.getPaceColor as the reference pace when each segment is coloured.
     */
    double avgPace; // 평균 페이스
    /**
     * Filled in onPostExecute of LoadLocationsTask and cleared in onDestroy; routeTask returns
     * without drawing while it is null or empty.
     */
    List<Location> locations; // 노선 정보들

    // 맵 데이터
    MapView mapView; // layout에 있는 맵 컴포넌트 레퍼런스
    /**
     * Assigned only inside the callback registered in initMap, so routeTask, drawPolyline and
     * showDistanceMarker must run after that callback.
     */
    c_2 googleMap; // MapView에서 받아오는 지도 객체
    /**
     * Holds the most recently drawn segment; drawPolyline treats null as "no segment drawn yet"
     * and moves the camera to the first point once.
     */
    i_2 routePolyline = null; // polyline 객체
    /**
     * Saved and restored through the "zoomLevel" key; when a restored bundle lacks that key,
     * Bundle.getFloat returns 0, which replaces the 17 default.
     */
    float zoomLevel = 17f; // 기본 줌 레벨



    // 거리표시 데이터
    View startMarkerView;
    View finishMarkerView;
    /**
     * Reused for every distance marker: showDistanceMarker rewrites distanceText and passes this
     * same view through CommonUtil.viewToBitmap each time with the new text.
     */
    View distanceMarkerView;
    TextView distanceText;
    // 가장 최근에 show시킨 거리를 저장한다.
    int lastDistance = 0;

    // 마일/킬로미터 사용 여부
    boolean useMile;


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring before initMap and loadLocations makes the database query use the saved
        // exerciseId.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
        setTitle(R.string.text_129);
        setBackButton(true);
        initMap();
        loadLocations();
    }

    @Override
    protected void onDestroy() {
        // Clearing locations makes any routeTask that runs after this point return without
        // drawing.
        locations = null;
        if (mapView != null) {
            routePolyline = null;
            mapView.c();
            // onPause and onResume check for null, so after this they no longer call into the
            // MapView.
            mapView = null;
        }
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Rejected clicks return false before the item is checked; every path returns false,
        // including after finish() for the home button.
        if (!CommonUtil.isClickAllowed()) return false;
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) mapView.d();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mapView != null) {
            mapView.e();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only id and zoomLevel go into the saved state; avgPace and locations are not part of it.
        outState.putInt("id", exerciseId);
        outState.putFloat("zoomLevel", zoomLevel);
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if(intent != null){
            Bundle bundle = intent.getExtras();
            // avgPace is read directly; the same extras bundle then goes to restoreState, so the
            // launcher must put the exercise under "id" and may set "zoomLevel".
            avgPace = intent.getDoubleExtra("avgPace", 0);

            if (bundle != null) restoreState(bundle);
        }

        // Miles are used only when the stored distance-unit setting is exactly "1"; any other
        // value, including the "0" default, means kilometres.
        useMile = pm.getString("setting_pref", getString(R.string.setting_distance_unit), "0").equals("1");
    }

    @Override
    protected int setLayout() {
        return R.layout.result_map_act;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected Activity useActivityStack() {
        return null;
    }

    // 바뀔 수 있는 데이터를 복구함
    private void restoreState(Bundle savedInstanceState) {
        // Bundle.getFloat and getInt return 0 for a missing key, so a bundle without "id" makes
        // the query use exercise 0.
        zoomLevel = savedInstanceState.getFloat("zoomLevel");
        exerciseId = savedInstanceState.getInt("id");
    }


    // DB에서 위치 정보 로드
    private void loadLocations(){
        LoadLocationsTask task = new LoadLocationsTask();
        task.execute();
    }

    // 비동기로 위치 정보 데이터베이스 조회
    private class LoadLocationsTask extends AsyncTask<Void, Integer, String> {

        private List<Location> loaded;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("");
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Loaded off the UI thread and handed to locations in onPostExecute on the UI thread.
            loaded = dbManager.getAllLocationExerciseID(exerciseId);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // mapView is null once the activity has been destroyed.
            if (mapView == null) return;
            // locations is assigned here before initMap runs again, so the callback from this
            // second run posts routeTask with the data present.
            locations = loaded;
            initMap();
            hideProgressDialog("");
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            LogUtil.log("LapTimeTask onCancelled");
        }
    }


    private void inflateMarkers() {
        startMarkerView = LayoutInflater.from(getContext()).inflate(R.layout.view_google_map_start_marker, null);
        finishMarkerView = LayoutInflater.from(getContext()).inflate(R.layout.view_google_map_finish_marker, null);
        distanceMarkerView = LayoutInflater.from(getContext()).inflate(R.layout.view_google_map_distance_marker, null);
        distanceText = distanceMarkerView.findViewById(R.id.tvDistanceMarker);

    }


    // 지도 초기화
    private void initMap() {
        // Runs twice per activity instance, from onCreate and from onPostExecute; each run
        // inflates new marker views and registers a new callback.
        mapView = findViewById(R.id.result_map);
        mapView.b(Bundle.EMPTY);
        MapsInitializer.initialize(this);
        inflateMarkers();
        // googleMap stays null until this callback runs, which is why all drawing is started from
        // inside it.
        mapView.a(new d_2() {
            @Override
            public void a(c_2 map) {
                googleMap = map;
                // Calls this activity's onResume again, repeating super.onResume and the
                // mapView.e() call made there.
                onResume();
                googleMap.h().a(false);
                googleMap.h().e(false);
                googleMap.j(false);
                runOnUiThread(routeTask);

            }
        });

    }

    // 경로와 마커를 지도에 그린다.
    private Runnable routeTask = new Runnable() {
        @Override
        public void run() {
            // A callback that arrives before loading finishes finds locations null and draws
            // nothing; the later callback from onPostExecute does the drawing.
            if (locations == null || locations.isEmpty()) return;
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            int size = locations.size();
            if(size > 1) {
                // -1 means no valid pace has been seen yet; the first non-negative pace seeds the
                // value, and CommonUtil.Pace.average then combines it with each later pace.
                double oldPaceSum = -1;
                // Loops over segments, not points: with 4 locations, i runs 0 to 2 for the pairs
                // (0,1), (1,2) and (2,3).
                for (int i = 0; i < size - 1; i++) {

                    // 두 점을 선언
                    Location location1 = locations.get(i);
                    Location location2 = locations.get(i + 1);

                    LatLng point1 = new LatLng(location1.getLattitude(),
                            location1.getLongitude());
                    LatLng point2 = new LatLng(location2.getLattitude(),
                            location2.getLongitude());


                    // Each segment adds its first point and only the last segment also adds its
                    // second, so every location enters the bounds exactly once.
                    builder.include(point1);
                    // 바운더리 안에 point2가 있도록함
                    // 마지막 구간에서만 추가함
                    if(i==(size - 2)){
                        builder.include(point2);
                    }

                    // 시작점과 끝점에 새롭게 마커를 올린다.
                    g_2 markerOptions;
                    // With exactly 2 locations, i is both 0 and size-2, but the else-if means only
                    // the start marker is placed.
                    if(i==0) {
                        markerOptions = new g_2()
                                .I(6.0f)
                                .G(point1)
                                .B(b_2.a(CommonUtil.viewToBitmap(getContext(), startMarkerView)));
                        googleMap.a(markerOptions);
                    }
                    else if(i==(size-2)){
                        markerOptions = new g_2()
                                .I(6.0f)
                                .G(point2)
                                .B(b_2.a(CommonUtil.viewToBitmap(getContext(), finishMarkerView)));
                        googleMap.a(markerOptions);
                    }

                    // 거리 표시 (km / mile)
                    double realDistance = location2.getRealDistance();
                    // Divides by the kilometres-per-mile factor, so 3.2 becomes about 1.99.
                    if(useMile) realDistance /= 1.609344000000865;
                    // The cast truncates to whole units, so 1.99 gives 1.
                    int realDistanceInt = (int)realDistance;

                    // 첫 번째 distance는 무시한다.
                    if(lastDistance != realDistanceInt) {
                        // lastDistance starts at 0 and is never reset, so a marker is placed at a
                        // segment's end point each time the whole-unit value changes; distances
                        // 0.4, 0.9 and 1.2 give a single marker labelled 1 at the third point.
                        lastDistance = realDistanceInt;
                        showDistanceMarker(point2, realDistanceInt);
                    }

                    // 페이스 판단
                    double currentPace = CommonUtil.Pace.getPace(location1, location2);
                    // A negative pace leaves oldPaceSum unchanged, and the segment takes the
                    // colour of the current running value, which is still -1 if no valid pace came
                    // before it.
                    if (currentPace < 0)
                        drawPolyline(point1, point2, CommonUtil.Pace.getPaceColor(avgPace, oldPaceSum));
                    else {
                        if (oldPaceSum == -1) oldPaceSum = currentPace;
                        oldPaceSum = CommonUtil.Pace.average(oldPaceSum, currentPace);
                        drawPolyline(point1, point2, CommonUtil.Pace.getPaceColor(avgPace, oldPaceSum));

                    }

                }
            }else{ // 트랙의 위치가 1개일 때
                // With a single location no segment is drawn; the point gets the finish marker
                // view and the camera is placed on it before the bounds step below.
                Location location = locations.get(0);
                LatLng latLng = new LatLng(location.getLattitude(),
                        location.getLongitude());
                builder.include(latLng);
                g_2 markerOptions = new g_2()
                        .I(6.0f)
                        .G(latLng)
                        .B(b_2.a(CommonUtil.viewToBitmap(getContext(), finishMarkerView)));
                googleMap.a(markerOptions);

                a_2 cameraUpdate = i5.b_2.a
                        (new CameraPosition.Builder()
                                .target(latLng)
                                .a(0.0f)
                                .e(15f)
                                .b());
                googleMap.i(cameraUpdate);
            }
            // Polyline들이 화면에 다 보이게 조정
            a_2 boundsUpdate =
                    i5.b_2.b(builder.a(), 20);

            // boundsUpdate, built from every included point with 20 as its second argument, is
            // applied inside the callback passed to googleMap.l rather than immediately.
            googleMap.l(new c_2.b_2() {
                @Override
                public void a() {
                    googleMap.i(boundsUpdate);
                }
            });
        }
    };



    private void showDistanceMarker(LatLng centerPoint, int markerText) {

        // Concatenating with "" turns the int into its decimal text, so 3 becomes "3".
        distanceText.setText(markerText + "");
        g_2 circleMakerOptions = new g_2()
                .I(9f)
                .G(centerPoint)
                .B(b_2.a(CommonUtil.viewToBitmap(getContext(), distanceMarkerView)));

        googleMap.a(circleMakerOptions);
    }



    // 폴리 라인을 그린다.
    private void drawPolyline(LatLng point1, LatLng point2, int color) {

        // Only the first segment moves the camera onto its start point; routePolyline is non-null
        // for every later call.
        if(routePolyline == null) {
            a_2 cameraUpdate = i5.b_2.a
                    (new CameraPosition.Builder()
                            .target(point1)
                            .a(0.0f)
                            .e(15f)
                            .b());
            googleMap.i(cameraUpdate);
        }
        // Each call adds a separate two-point line with its own colour, so n locations give n-1
        // lines and routePolyline keeps only the last one.
        routePolyline = googleMap.b
                (new j_2().k(point1, point2).I(17f).n(color).G(true).o(false));
        routePolyline.e(new k_2());
        routePolyline.b(new k_2());
        routePolyline.c(2);
        routePolyline.f(3f);
    }
}
