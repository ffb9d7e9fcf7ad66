/*
 * Carries one course's data between Android components as a Parcelable: sequence, name, memo, a
 * list of checkpoint flags, pace, distance, label, count, height and level. The Parcel constructor
 * and writeToParcel must read and write these ten fields in the same order and with matching
 * types, or every field after a mismatch is read wrongly. clear resets an instance to the same
 * state the no-argument constructor gives, so it can be reused.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CourseData implements Parcelable {
	private int sequence;
	private String name;
	private String memo;
	private ArrayList<Boolean> checkpoints;
	private double pace;
	private double distance;
	private String label;
	private int count;
	private int height;
	private int level;
	protected CourseData(Parcel in) {
		sequence = in.readInt();
		name = in.readString();
		memo = in.readString();
		// readArrayList returns null when a null list was written, so checkpoints can round-trip
		// as null.
		checkpoints = in.readArrayList(Boolean.class.getClassLoader());
		pace = in.readDouble();
		distance = in.readDouble();
		label = in.readString();
		count = in.readInt();
		height = in.readInt();
		level = in.readInt();
	}
	public CourseData(){}
	public void clear() {
		sequence = 0;
		name = null;
		memo = null;
		checkpoints = null;
		pace = 0.0;
		distance = 0.0;
		label = null;
		count = 0;
		height = 0;
		level = 0;
	}
	
	public String getLabel() {  return label;  }
	public String getMemo() {  return memo;  }
	public int getCount() {  return count;  }
	@Override
	public int describeContents() {
		return 0;
	}

	public int getSequence() {
		return sequence;
	}

	public String getName() {
		return name;
	}

	public double getDistance() {
		return distance;
	}

	public int getHeight() {
		return height;
	}

	public double getPace() {
		return pace;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes to it are seen by this object.
	 */
	public ArrayList<Boolean> getCheckpoints() {
		return checkpoints;
	}
	
	public int getLevel() {
		return level;
	}

	public void setLabel(String label) {  this.label = label;  }
	public void setMemo(String memo) {  this.memo = memo;  }
	public void setCount(int count) {  this.count = count;  }
	
	public void setHeight(int height) {
		this.height = height;
	}
	
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setDistance(double distance) {
		this.distance = distance;
	}
	
	public void setPace(double pace) {
		this.pace = pace;
	}
	
	public void setCheckpoints(ArrayList<Boolean> checkpoints) {
		this.checkpoints = checkpoints;
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(sequence);
		dest.writeString(name);
		dest.writeString(memo);
		dest.writeList(checkpoints);
		dest.writeDouble(pace);
		dest.writeDouble(distance);
		dest.writeString(label);
		dest.writeInt(count);
		dest.writeInt(height);
		dest.writeInt(level);
	}
	
	/**
	 * Android uses CREATOR to rebuild single instances and arrays from a Parcel.
	 */
	public static final Creator<CourseData> CREATOR = new Creator<CourseData>() {
		@Override
		public CourseData createFromParcel(Parcel in) {
			return new CourseData(in);
		}

		@Override
		public CourseData[] newArray(int size) {
			return new CourseData[size];
		}
	};
}
