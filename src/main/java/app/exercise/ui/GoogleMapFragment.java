/*
 * Draws the live run on a Google map: a start marker, a blinking current-position marker, the
 * route polyline and a numbered marker at each whole distance unit. initViews creates the MapView,
 * requests the map asynchronously and inflates the marker views; location updates that arrive
 * before onMapReady stores the map are dropped. onLocationDistanceChanged creates the drawn
 * objects lazily on the first update, extends them afterwards, and keeps the camera on the runner
 * unless the map was touched within the last five seconds. onDestroyView stops the blink timer and
 * releases the map, and pause and resume are forwarded to the MapView.
 */
package app.exercise.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.eventbus.model.LocationObject;
import com.lorrario.rundayfree.common.util.AppUtils;
import app.tts.MainThreadTimer;

import java.util.List;

import logging.Logger;

/**
 * 지도 화면
 */
public class GoogleMapFragment extends LockableFragment implements LocationDistanceListener {
    MapView mapView;
    GoogleMap googleMap;

    TextView distanceText;
    View startMarkerView, distanceMarkerView;
    Marker startMarker;

    /**
     * Null until the first location on a live map; its null state decides between building the
     * route from the restore list and appending a single point.
     */
    Polyline routePolyline;

    Marker currentMarker;
    BitmapDescriptor normalMarkerIcon, altMarkerIcon;
    /**
     * Records which of the two icons currentMarker carries, so toggleMarker can flip it.
     */
    boolean showingAltMarker;
    MainThreadTimer timer;

    ImageButton myPositionButton;
    Activity hostActivity;
    LatLng currentLatLng;
    /**
     * Last integer distance that got a marker; starting at 0 means no marker is drawn for the zero
     * mark.
     */
    int lastWholeDistance = 0;

    /**
     * Set on each touch-down and cleared by the first location update more than 5000 ms after
     * lastTouchTime; while set, the camera stops following.
     */
    boolean touchedRecently;
    long lastTouchTime = 0;

    public static GoogleMapFragment newInstance() {
        return new GoogleMapFragment();
    }

    /**
     * The text is set before the view is rendered to a bitmap, so the marker shows the new number;
     * each call adds a separate marker that is not kept in a field.
     */
    private void updateDistanceMarker(LatLng latLng, int wholeDistance) {
        distanceText.setText("" + wholeDistance);
        MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(AppUtils.viewToBitmap(hostActivity, distanceMarkerView)));
        googleMap.addMarker(markerOptions);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.map_frag;
    }

    @Override
    protected void initViews(View rootView) {
        // MapView.onCreate runs before getMapAsync because MapView needs its lifecycle calls
        // forwarded; onMapReady comes later, so googleMap stays null until then.
        MapsInitializer.initialize(hostActivity);
        mapView = rootView.findViewById(R.id.mapView);
        mapView.onCreate(Bundle.EMPTY);
        mapView.getMapAsync(this::onMapReady);
        GoogleMapOptions options = new GoogleMapOptions();
        options.mapToolbarEnabled(true);

        myPositionButton = rootView.findViewById(R.id.btnMapMyPosition);
        normalMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_p);
        altMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_p2);

        FrameLayout touchLayer = rootView.findViewById(R.id.flMapTouchLayer);
        // Touches are only recorded here, to pause camera following; see onMapTouch.
        touchLayer.setOnTouchListener(this::onMapTouch);

        createMarkers();
    }

    /**
     * Uses the same bearing, zoom and tilt as the follow camera and does nothing before a location
     * has arrived. It is wired only in onMapReady, so taps before the map loads have no effect.
     */
    private void onMyPositionClick(View v) {
        if (currentLatLng != null) {
            CameraPosition.Builder positionBuilder = new CameraPosition.Builder();
            positionBuilder.bearing(0);
            positionBuilder.zoom(18);
            positionBuilder.tilt(30);
            positionBuilder.target(currentLatLng);
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(positionBuilder.build()));
        }
    }

    private void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        if (googleMap != null) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            googleMap.setBuildingsEnabled(true);
            googleMap.setIndoorEnabled(true);
            googleMap.getUiSettings().setCompassEnabled(false);
            googleMap.getUiSettings().setZoomControlsEnabled(false);
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            // Scroll and rotate gestures are off, so the view is moved by the camera updates and
            // the position button.
            googleMap.getUiSettings().setRotateGesturesEnabled(false);
            googleMap.getUiSettings().setScrollGesturesEnabled(false);

            myPositionButton.setOnClickListener(this::onMyPositionClick);
        } else {
            Logger.error("Google Map null");
        }
    }

    private boolean onMapTouch(View v, MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            lastTouchTime = System.currentTimeMillis();
            touchedRecently = true;
        }
        // Returns false so this listener does not consume the touch.
        return false;
    }

    /**
     * Runs on each timer tick; the null checks make ticks before the first marker or after
     * releaseMap do nothing.
     */
    private void toggleMarker() {
        if (mapView != null) {

            if (currentMarker != null) {
                if (showingAltMarker) {
                    currentMarker.setIcon(normalMarkerIcon);
                    showingAltMarker = false;
                } else {
                    currentMarker.setIcon(altMarkerIcon);
                    showingAltMarker = true;
                }
            }
        }
    }

    /**
     * The map references and the objects drawn on the map are cleared so later lifecycle and
     * location callbacks find null and skip the map, or redraw on a new one.
     */
    private void releaseMap() {
        if (mapView != null) {
            if (googleMap != null) {
                googleMap.clear();
                googleMap = null;
            }
            startMarker = null;
            currentMarker = null;
            routePolyline = null;
            showingAltMarker = false;
            mapView.removeAllViews();
            mapView.onDestroy();
            mapView = null;
        }
    }

    private void createMarkers() {
        startMarkerView = LayoutInflater.from(hostActivity).inflate(R.layout.view_google_map_start_marker, null);
        distanceMarkerView = LayoutInflater.from(hostActivity).inflate(R.layout.view_google_map_distance_marker, null);
        distanceText = distanceMarkerView.findViewById(R.id.tvDistanceMarker);
    }

    /**
     * Created lazily and cancelled before rescheduling, so a second call replaces the earlier
     * schedule instead of adding another.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new MainThreadTimer();
        }

        stopTimer();
        timer.schedule(0, 1000, this::toggleMarker);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onLocationDistanceChanged(LocationObject location, double distance) {
        if (googleMap == null) {
            return;
        }
        if (location.getNowLocation() != null) {

            LatLng newLatLng = new LatLng(location.getNowLocation().getLatitude(), location.getNowLocation().getLongitude());
            currentLatLng = newLatLng;

            CameraPosition.Builder positionBuilder = new CameraPosition.Builder();
            positionBuilder.target(newLatLng);
            positionBuilder.bearing(0);
            positionBuilder.zoom(18);
            positionBuilder.tilt(30);
            CameraUpdate update = CameraUpdateFactory.newCameraPosition(positionBuilder.build());

            // Placed once, at the first restored point when a restore list exists, otherwise at
            // this location; the camera jumps there without animation.
            if (startMarker == null) {
                //시작 마커
                LatLng startPos;
                if (location.getRestoreList() != null && !location.getRestoreList().isEmpty())
                    startPos = new LatLng(location.getRestoreList().get(0).getLattitude(), location.getRestoreList().get(0).getLongitude());
                else startPos = newLatLng;

                MarkerOptions startMarkerOption = new MarkerOptions().position(startPos)
                        .icon(BitmapDescriptorFactory.fromBitmap(AppUtils.viewToBitmap(hostActivity, startMarkerView)));
                startMarker = googleMap.addMarker(startMarkerOption);

                googleMap.moveCamera(update);
            }

            // The first marker uses the normal icon, matching showingAltMarker being false, and
            // starts the blink timer.
            if (currentMarker == null) {
                MarkerOptions currentMarkerOption = new MarkerOptions().position(newLatLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_p));

                currentMarker = googleMap.addMarker(currentMarkerOption);
                startTimer();
            } else {
                currentMarker.setPosition(newLatLng);
            }

            // The first route draw replays every restored point in order and then this location,
            // so a resumed run shows its earlier path.
            if (routePolyline == null) {
                PolylineOptions options = new PolylineOptions()
                        .width(17)
                        .color(Color.parseColor("#ff5565"))
                        .visible(true)
                        .geodesic(false);
                routePolyline = googleMap.addPolyline(options);

                List<LatLng> points = routePolyline.getPoints();
                if (location.getRestoreList() != null) {

                    for (com.lorrario.rundayfree.common.db.table.Location p : location.getRestoreList()) {
                        LatLng latLng = new LatLng(p.getLattitude(), p.getLongitude());
                        points.add(latLng);
                    }
                }
                points.add(newLatLng);
                routePolyline.setPoints(points);

                routePolyline.setWidth(3);
            } else {
                // Truncates to whole units; with useMile the value is divided by the
                // kilometres-per-mile factor, e.g. 3.3 becomes 2.05 and so 2. A marker is added
                // only when this integer changes.
                int wholeDistance = (int) distance;
                if (useMile) wholeDistance = (int) (distance / 1.609344000000865);

                if (lastWholeDistance != wholeDistance) {
                    lastWholeDistance = wholeDistance;
                    updateDistanceMarker(newLatLng, wholeDistance);
                }

                List<LatLng> points = routePolyline.getPoints();
                points.add(newLatLng);
                routePolyline.setPoints(points);
            }

            // 터치 후 5초가 지나면 다시 현재 위치를 따라간다
            long currentTime = System.currentTimeMillis();
            // Example: a touch at 10000 ms; an update at 14000 still skips the camera, while one
            // at 15001 clears the flag and animates.
            if(touchedRecently && (currentTime > lastTouchTime + 5000)){
                touchedRecently = false;
            }

            if(!touchedRecently) {
                googleMap.animateCamera(update);
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            hostActivity = (Activity) context;
        }
    }

    @Override
    public void onDestroyView() {
        // The timer stops first so no tick reaches a marker that is being released.
        stopTimer();
        releaseMap();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) mapView.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof Activity) {
            this.hostActivity = activity;
        }
    }
}
