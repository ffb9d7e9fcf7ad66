/*
 * Carries one run's figures between screens as a Parcelable and formats each figure as display
 * text. The constructor fixes the measured values; setters fill in the course name, subtitle,
 * climb and map fields, and may overwrite distance, pace and calorie. Parcel reading and writing
 * must list the same fields in the same order, and the title bitmap is in neither, so it is null
 * after unparcelling. The text getters convert km to miles when isMile is set, and use
 * LocationUtil and AppUtil for the formats.
 */
package model;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.LocationUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The figures of one run as the share screens print them. Distance is in km and pace in minutes
 * per km; the texts convert them when the user runs in miles.
 */
public class RunningData implements Parcelable {

	private final Date startTime;
	private final long runningTime;
	private double distance;
	private double pace;
	private double calorie;
	private final int heartRate;
	private final boolean isMile;
	private final int steps;
	private final String businessLogoFileName;
	private final double maxAltitude;
	/**
	 * Stays 0 until setTotalAltitude is called; getAltitudeText then falls back to maxAltitude.
	 */
	private double totalAltitude;
	private String courseName;
	private String subTitle;
	private boolean hasMapImage;
	private String mapImagePath;
	/** Downloaded title art; not passed between screens. */
	private transient Bitmap titleBitmap;

	public RunningData(Date startTime, long runningTime, double distance, double pace, double calorie, int heartRate,
					   boolean isMile, int steps, String businessLogoFileName, double maxAltitude) {
		this.startTime = startTime;
		this.runningTime = runningTime;
		this.distance = distance;
		this.pace = pace;
		this.calorie = calorie;
		this.heartRate = heartRate;
		this.isMile = isMile;
		this.steps = steps;
		this.businessLogoFileName = businessLogoFileName;
		this.maxAltitude = maxAltitude;
	}

	protected RunningData(Parcel in) {
		// -1 is written for a null start time, so any negative value comes back as null.
		long start = in.readLong();
		startTime = start < 0 ? null : new Date(start);
		runningTime = in.readLong();
		distance = in.readDouble();
		pace = in.readDouble();
		calorie = in.readDouble();
		heartRate = in.readInt();
		isMile = in.readByte() != 0;
		steps = in.readInt();
		businessLogoFileName = in.readString();
		maxAltitude = in.readDouble();
		totalAltitude = in.readDouble();
		courseName = in.readString();
		subTitle = in.readString();
		hasMapImage = in.readByte() != 0;
		mapImagePath = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Same field order as the Parcel constructor: start time, figures, unit flag, steps, logo,
		// altitudes, texts, then map fields.
		dest.writeLong(startTime == null ? -1 : startTime.getTime());
		dest.writeLong(runningTime);
		dest.writeDouble(distance);
		dest.writeDouble(pace);
		dest.writeDouble(calorie);
		dest.writeInt(heartRate);
		dest.writeByte((byte) (isMile ? 1 : 0));
		dest.writeInt(steps);
		dest.writeString(businessLogoFileName);
		dest.writeDouble(maxAltitude);
		dest.writeDouble(totalAltitude);
		dest.writeString(courseName);
		dest.writeString(subTitle);
		dest.writeByte((byte) (hasMapImage ? 1 : 0));
		dest.writeString(mapImagePath);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<RunningData> CREATOR = new Creator<RunningData>() {
		@Override
		public RunningData createFromParcel(Parcel in) {
			return new RunningData(in);
		}

		@Override
		public RunningData[] newArray(int size) {
			return new RunningData[size];
		}
	};

	public void setDistanceValue(double distance) {
		this.distance = distance;
	}

	public void setPaceValue(double pace) {
		this.pace = pace;
	}

	public void setCalorieValue(double calorie) {
		this.calorie = calorie;
	}

	public void setTotalAltitude(double totalAltitude) {
		this.totalAltitude = totalAltitude;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	/** The plan goal or the race's title, shown above the course name. */
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setMapImage(boolean hasMapImage) {
		this.hasMapImage = hasMapImage;
	}

	public void setMapImagePath(String mapImagePath) {
		this.mapImagePath = mapImagePath;
	}

	public void setTitleBitmap(Bitmap titleBitmap) {
		this.titleBitmap = titleBitmap;
	}

	public Bitmap getTitleBitmap() {
		return titleBitmap;
	}

	/** The subtitle when there is one, else the course name. */
	public String getTitle() {
		// A null or empty subtitle falls back to the course name.
		if (subTitle != null && !subTitle.isEmpty())
			return subTitle;
		return getCourseName();
	}

	public String getCourseName() {
		// Never null, so callers can print it directly.
		return courseName == null ? "" : courseName;
	}

	public String getBusinessLogoFileName() {
		return businessLogoFileName;
	}

	public String getDate() {
		// Year, month and day joined by dots in the default time zone; empty when there is no
		// start time.
		return startTime == null ? "" : new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(startTime);
	}

	/** 0 for Sunday to 6 for Saturday, the day of the run. */
	public int getDayIndex() {
		Calendar calendar = Calendar.getInstance();
		if (startTime != null)
			calendar.setTime(startTime);
		// DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so a Wednesday (4) gives 3.
		return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	public double getDistance() {
		return distance;
	}

	public double getPaceValue() {
		return pace;
	}

	public int getSteps() {
		return steps;
	}

	public boolean hasMapImage() {
		return hasMapImage;
	}

	public String getMapImagePath() {
		return mapImagePath;
	}

	public String getTimeText(Context context) {
		return AppUtil.formatDuration(runningTime);
	}

	public String getDistanceText(Context context) {
		return LocationUtil.formatDistance(isMile, distance) + AppUtilKt.getLocalizedText(context, isMile ? 42 : 41);
	}

	public String getSpeedText(Context context) {
		// runningTime is in milliseconds: 10 km in 3,000,000 ms is 0.833 h, so 12.00, or 7.46 in
		// miles; a zero time gives 0.
		double hours = runningTime / 3600000.0;
		double speed = hours > 0 ? distance / hours : 0;
		if (isMile)
			speed = speed * 0.621371;
		return String.format(Locale.US, "%.2f", speed) + AppUtilKt.getLocalizedText(context, isMile ? 182 : 181);
	}

	public String getPaceText() {
		return LocationUtil.formatPaceOrSpeed(isMile, false, pace);
	}

	public String getCaloriesText() {
		return LocationUtil.formatValue(LocationUtil.UNIT.CALORIE, calorie);
	}

	/** The climb of the run, or its highest point when no climb was recorded. */
	public String getAltitudeText() {
		// E.g. no recorded climb and a high point of 85.6 prints "86".
		return String.format(Locale.US, "%.0f", totalAltitude > 0 ? totalAltitude : maxAltitude);
	}

	public String getHeartRateText(Context context) {
		// Zero or a negative value prints "-" instead of a number.
		return heartRate > 0 ? String.valueOf(heartRate) : "-";
	}
}
