/*
 * Simple XML mapping of a TCX document. strict=false lets unknown elements pass, and the @Path
 * fields read Id and the inline Lap list under Activities/Activity. Each Lap nests Tracks of
 * Trackpoints that carry time, altitude, distance and a Position list. getTrackPoint reduces all
 * this to the points of the first track of the first lap.
 */
package com.lorrario.rundayfree.ui.app.other.setting.watch.fitbit.model;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Transient;

@Root(name = "TrainingCenterDatabase", strict = false)
public class ResFitbitActivityTCX {

    @Transient
    private String activities;

    @Transient
    private String activity;

    @Path("Activities/Activity")
    @Element(name = "Id")
    private String id;

    @Path("Activities/Activity")
    @ElementList(entry = "Lap", inline = true)
    private List<Lap> laps;

    /**
     * Returns the stored point list of the first Track in the first Lap. If there is no lap, no
     * track or no point, it returns a new empty list instead. Later laps and tracks are ignored.
     */
    public List<TrackPoint> getTrackPoint() {
        List<TrackPoint> trackPoints = new ArrayList<>();

        if (!laps.isEmpty()) {
            List<Track> tracks = laps.get(0).tracks;
            if (!tracks.isEmpty()) {
                if (!tracks.get(0).trackPoints.isEmpty()) {
                    trackPoints = tracks.get(0).trackPoints;
                }
            }
        }

        return trackPoints;
    }

    @Root(name = "Lap", strict = false)
    public static class Lap {

        @Element(name = "Intensity")
        private String intensity;

        @ElementList(entry = "Track", inline = true)
        private List<Track> tracks;
    }

    @Root(name = "Track", strict = false)
    public static class Track {

        @ElementList(inline = true, name = "Trackpoint")
        private List<TrackPoint> trackPoints;

    }

    @Root(name = "Trackpoint", strict = false)
    public static class TrackPoint {

        @Element(name = "Time")
        private String time;

        @Element(name = "AltitudeMeters")
        private double altitudeMeter;

        @Element(name = "DistanceMeters")
        private double distanceMeter;

        @ElementList(inline = true, name = "Position")
        private List<Position> positions;

        public String getTime() {
            return time;
        }

        public double getAltitudeMeter() {
            return altitudeMeter;
        }

        public double getDistanceMeter() {
            return distanceMeter;
        }


        /**
         * Reads only the first Position, so the trackpoint must have at least one; otherwise
         * get(0) throws IndexOutOfBoundsException.
         */
        public double getLatitudeDegree() {
            return positions.get(0).latitudeDegree;
        }

        public double getLongitudeDegree() {
            return positions.get(0).longitudeDegree;
        }
    }

    @Root(name = "Position", strict = false)
    public static class Position {
        @Element(name = "LatitudeDegrees")
        private double latitudeDegree;

        @Element(name = "LongitudeDegrees")
        private double longitudeDegree;
    }

}
