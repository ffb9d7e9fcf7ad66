/*
 * Draws a live exercise route on a Google map hosted in a MapView, driven by repeated updateMap
 * calls that each carry the newest location and covered distance. The map arrives asynchronously
 * in init; until then googleMap is null, so adding markers or the polyline does nothing and is
 * retried on the next update. Each update places the start and position markers once, extends one
 * polyline, drops a numbered marker whenever the whole-unit distance changes, and follows the user
 * with the camera unless the map was touched recently. pause, resume and destroy forward lifecycle
 * calls to the MapView and gate updates and the blinking position icon through isRunning.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.component

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.binding.ExerciseMapBinding
import app.tts.MainThreadTimer

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.util.AppUtils
import com.lorrario.rundayfree.common.util.RundayUtil
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.LocationUIData
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.MapData
import units.DistanceConverter
import kotlin.math.floor

class ExerciseMapView @JvmOverloads constructor(
    context : Context, attrs : AttributeSet? = null, defStyleAttr : Int = 0
)
    : ConstraintLayout(context, attrs, defStyleAttr)
{

    /**
     * Inflated with attachToParent true, so the map layout becomes this view's child as soon as
     * the instance is constructed.
     */
    private val binding = ExerciseMapBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Created on first use: when the position marker is first added, or when destroy cancels it.
     */
    private val timerHelper: MainThreadTimer by lazy { MainThreadTimer() }

    private var startMarker : Marker? = null

    /**
     * Set in setMarkerView during init, so they exist before any updateMap; they serve only as
     * templates rendered to bitmaps for marker icons.
     */
    private lateinit var vStartMarker : View
    private lateinit var vDistanceMarker : View
    private lateinit var tvDistanceMarker : TextView

    private var line : Polyline? = null
    private var googleMap: GoogleMap? = null

    private val myPositionIcon01:BitmapDescriptor
    private val myPositionIcon02:BitmapDescriptor

    /**
     * Chooses miles or kilometres for distance markers; it is read on each update, so setMileUse
     * affects only later markers.
     */
    private var mileUse = RundayUtil.isDistanceUnitMile(context)

    /**
     * Together with lastTouchedTime, this suspends camera following for 5000 ms after the last
     * touch-down on the map.
     */
    private var onTouch = false
    private var lastTouchedTime = 0L

    private var myPositionMarker: Marker? = null

    /**
     * Starts true and becomes false after pause or destroy, which makes updateMap return early and
     * stops the icon swaps.
     */
    var isRunning : Boolean = true
        private set

    fun destroy(){
        // Cleared before the timer stops, so a tick that still runs skips the icon swap while the
        // map is torn down.
        isRunning = false
        stopChangeMarkerTimer()
        this.removeMap()
    }


    fun pause(){
        isRunning = false
        binding.mapView.onPause()
    }

    fun resume(){
        isRunning = true
        binding.mapView.onResume()
    }


    /**
     * The whole-unit distance of the last distance marker; starting at 0 means no marker is added
     * until the distance reaches 1.
     */
    private var defineDistance = 0
    private var isMyPositionTag = false
    /**
     * Latest position, used by the my-position button to recenter; null until the first update.
     */
    private var myLat : LatLng? = null
    /**
     * Earlier route points; when present, the first becomes the start marker and all of them seed
     * the polyline ahead of the current point.
     */
    private val restoreLocations = arrayListOf<LocationUIData>()

    fun updateMap(mapData : MapData) {

        if(false == isRunning) return

        val location = mapData.location
        val latLng = LatLng(location.latitude, location.longitude)
        myLat = latLng

        val cameraPosition = CameraPosition.Builder()
            .target(latLng)
            .bearing(0.0f)
            .zoom(18f)
            .tilt(30f)
            .build()
        val cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition)

        // The first placement uses moveCamera to jump instantly; if the map is not ready, the safe
        // call leaves startMarker null and this block runs again next time.
        if(null == startMarker){

            var startLatLng = latLng
            if(restoreLocations.isNotEmpty()){
                restoreLocations[0].let {
                    startLatLng = LatLng(it.latitude, it.longitude)
                }
            }

            //시작점 마커 추가 및 시작점 position 이동
            val startPosition = MarkerOptions()
                .position(startLatLng)
                .icon(
                    BitmapDescriptorFactory.fromBitmap(AppUtils.viewToBitmap(context, vStartMarker))
                )
            startMarker = googleMap?.addMarker(startPosition)
            googleMap?.moveCamera(cameraUpdate)
        }


        if(null == myPositionMarker){
            val markerOption = MarkerOptions()
                .position(latLng)
                .icon(
                    BitmapDescriptorFactory.fromResource(R.drawable.icon_map_p)
                )
            myPositionMarker = googleMap?.addMarker(markerOption)
            // The blinking timer starts only after the marker exists, because each tick acts on
            // myPositionMarker.
            startChangeMarkerTimer()

        }else{
            myPositionMarker?.setPosition(latLng)
        }

        if(null == line){

            //폴리라인 추가
            googleMap?.let {googleMap ->


                val polylineOptions = PolylineOptions()
                    .width(17f)
                    .color(Color.parseColor("#ff5565"))
                    .visible(true)
                    .geodesic(false)

                val line = googleMap.addPolyline(polylineOptions)

                line?.let {line ->
                    val polyLineLatLngList = line.points


                    // Restored points go in before the current one, so the line runs in order from
                    // the start.
                    restoreLocations.forEach {
                        val locateLatLng = LatLng(it.latitude, it.longitude)
                        polyLineLatLngList.add(locateLatLng)
                    }

                    polyLineLatLngList.add(latLng)
                    line.points = polyLineLatLngList

                    line.width = 3f
                    this.line = line


                }
            }
        }else{
            // Distance markers are checked only once a polyline exists, so the update that creates
            // the line adds none.
            val isKmUnit = mileUse.not()
            val pathDistance = DistanceConverter.convertDistance(mapData.distance, isKmUnit)
            // Flooring yields one marker per whole unit: 0.9 gives 0 (no marker), 1.2 gives marker
            // 1, 1.8 stays 1, and 2.05 gives marker 2.
            val tempDistance = floor(pathDistance).toInt()
            if(defineDistance != tempDistance){

                defineDistance = tempDistance
                addDistanceMarker(latLng, defineDistance)
            }

            // The point list is read, appended to and assigned back through the points setter, so
            // the drawn line gains the new vertex.
            var polyLineLatLngList: MutableList<LatLng> = line!!.points
            polyLineLatLngList.add(latLng)
            line?.points = polyLineLatLngList

        }


        val checkTime = System.currentTimeMillis()
        // Example: after a touch at 10000 ms, an update at 13000 does not move the camera, while
        // one at 15001 animates and clears onTouch.
        if(false ==  onTouch || checkTime > (lastTouchedTime + 5000)) {
            onTouch = false
            googleMap?.animateCamera(cameraUpdate)
        }
    }

    fun setMileUse(mileUse : Boolean) {
        this.mileUse = mileUse
    }

    init {
        MapsInitializer.initialize(context)
        binding.mapView.let{
            it.onCreate(Bundle.EMPTY)

            // Runs once the map is ready; every gesture is turned off, so the map moves only from
            // code or the button.
            it.getMapAsync {googleMap ->
                this.googleMap = googleMap

                googleMap.apply {

                    this.isMyLocationEnabled = false
                    this.uiSettings.isCompassEnabled = false
                    this.uiSettings.isZoomControlsEnabled = false
                    this.uiSettings.isMapToolbarEnabled = false
                    this.uiSettings.isRotateGesturesEnabled = false
                    this.uiSettings.isScrollGesturesEnabled = false
                    this.uiSettings.isZoomGesturesEnabled = false
                }
                binding.myPositionButton.setOnClickListener {

                    // Uses the same camera settings as updateMap and does nothing before the first
                    // location arrives.
                    myLat?.let {
                        val cameraPositionBuilder = CameraPosition.Builder().apply {
                            bearing(0f)
                            zoom(18f)
                            tilt(30f)
                            target(it)
                        }

                        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPositionBuilder.build()))
                    }
                }
            }

            val options = GoogleMapOptions()
                .mapToolbarEnabled(true)

        }

        // Loaded once and reused on every icon swap.
        myPositionIcon01 = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_p)
        myPositionIcon02 = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_p2)


        // 사용자가 지도를 터치한 시각을 기록해 잠시 카메라 자동 이동을 멈춤
        binding.touchLayer.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                lastTouchedTime = System.currentTimeMillis()
                onTouch = true
            }
            // Returning false leaves the touch unconsumed; only the time of touch-down is
            // recorded.
            false
        }
        setMarkerView()
    }

    //마커뷰 세팅
    private fun setMarkerView() {

        //시작 마커 뷰 가져오기
        val iFlater = LayoutInflater.from(context)
        vStartMarker = iFlater.inflate(R.layout.view_google_map_start_marker, null)

        //디스턴스 마커 뷰 가져오기
        val distanceInflater = LayoutInflater.from(context)
        vDistanceMarker = distanceInflater.inflate(R.layout.view_google_map_distance_marker, null)
        // The non-null assertion throws during construction if the distance layout lacks this id.
        tvDistanceMarker = vDistanceMarker.findViewById<TextView>(R.id.tvDistanceMarker)!!

    }

    //디스턴스 마커 등록
    private fun addDistanceMarker(latLng: LatLng, distance: Int) {
        // The one shared template view is relabelled right before each render, so each marker is
        // drawn with the current number.
        tvDistanceMarker.text = distance.toString()

        val bitmapDescriptor =  MarkerOptions().position(latLng).icon(
            BitmapDescriptorFactory.fromBitmap(AppUtils.viewToBitmap(context, vDistanceMarker))
        )

        googleMap?.addMarker(bitmapDescriptor)

    }
    private fun startChangeMarkerTimer(){

        // Any earlier schedule on the same helper is cancelled first, so repeated starts do not
        // stack.
        stopChangeMarkerTimer()

        // 1초마다 내 위치 마커 아이콘을 번갈아 바꿈
        timerHelper.schedule(0, 1000){
            myPositionMarker?.let {
                if(isRunning){
                    // Flips between the two preloaded icons on each tick while running; when
                    // paused, the icon stays as it is.
                    if(isMyPositionTag){
                        it.setIcon(myPositionIcon01)
                        isMyPositionTag = false
                    }else{
                        it.setIcon(myPositionIcon02)
                        isMyPositionTag = true
                    }
                }
            }
        }
    }

    private fun stopChangeMarkerTimer(){
        timerHelper.cancel()
    }

    private fun removeMap(){
        googleMap?.let {
            // Removes all markers and the polyline from the map before the MapView itself is
            // destroyed.
            it.clear()
        }

        binding.mapView.removeAllViews()
        binding.mapView.onDestroy()
    }
}
