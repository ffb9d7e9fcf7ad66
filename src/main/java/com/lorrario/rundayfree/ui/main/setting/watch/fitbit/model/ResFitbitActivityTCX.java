/*
 * Binds a TCX XML document with Simple XML; strict = false on each root lets unmapped elements
 * through. The activity Id and its laps are read from under Activities/Activity. Each lap holds
 * tracks, each track holds track points, and each point holds positions. getTrackPoint exposes
 * only the points of the first track of the first lap.
 */
package com.lorrario.rundayfree.ui.main.setting.watch.fitbit.model;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Transient;

@Root(name = "TrainingCenterDatabase", strict = false)
public class ResFitbitActivityTCX {

	/**
	 * Simple XML skips transient fields, so these two are never bound.
	 */
	@Transient
	private String activities;

	@Transient
	private String activity;

	@Path("Activities/Activity")
	@Element(name = "Id")
	private String id;

	/**
	 * inline makes each Lap a direct child of Activity, with no wrapper element around the list.
	 */
	@Path("Activities/Activity")
	@ElementList(entry = "Lap", inline = true)
	private List<Lap> laps;

	/**
	 * When points are found, this returns the parsed list itself rather than a copy, so changes to
	 * it reach this object. An empty level at any depth gives a new empty list, and later laps and
	 * tracks are never read.
	 */
	public List<TrackPoint> getTrackPoint() {
		List<TrackPoint> tracks = new ArrayList<>();

		if (!laps.isEmpty()) {
			List<Track> trackList = laps.get(0).tracks;
			if (!trackList.isEmpty()) {
				List<TrackPoint> trackPoints = trackList.get(0).trackPoints;
				if (!trackPoints.isEmpty()) {
					tracks = trackPoints;
				}
			}
		}

		return tracks;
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
		@Element(name = "AltitudeMeters")
		private double altitudeMeter;

		@Element(name = "DistanceMeters")
		private double distanceMeter;

		@ElementList(inline = true, name = "Position")
		private List<Position> positions;

		@Element(name = "Time")
		private String time;

		public double getAltitudeMeter() {
			return altitudeMeter;
		}

		public double getDistanceMeter() {
			return distanceMeter;
		}

		/**
		 * Reads only the first Position, so each point must have at least one.
		 */
		public double getLatitudeDegree() {
			return positions.get(0).latitudeDegree;
		}

		public double getLongitudeDegree() {
			return positions.get(0).longitudeDegree;
		}

		public String getTime() {
			return time;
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
