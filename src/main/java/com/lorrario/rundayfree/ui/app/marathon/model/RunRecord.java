/*
 * Holds one finished run's results (rank, score, distance, duration, pace, average speed, name,
 * memo and timestamp) and lets them travel between Android components as a Parcelable. Fields are
 * set once, through the full constructor or rebuilt from a Parcel via CREATOR, and only getters
 * read them afterwards.
 */
package com.lorrario.rundayfree.ui.app.marathon.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RunRecord implements Parcelable {

    int id;
    int rank;
    int score;
    float distance;
    int duration;
    int pace;
    float averageSpeed;
    String name;
    String memo;
    long timestamp;



    public RunRecord(int id, int rank, int score, float distance, int duration, int pace, float averageSpeed, String name, String memo, long timestamp) {
        this.id = id;
        this.rank = rank;
        this.score = score;
        this.distance = distance;
        this.duration = duration;
        this.pace = pace;
        this.averageSpeed = averageSpeed;
        this.name = name;
        this.memo = memo;
        this.timestamp = timestamp;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added to one method
     * must go in at the same position in the other, or every later value is read from the wrong
     * offset.
     */
    protected RunRecord(Parcel in) {
        id = in.readInt();
        rank = in.readInt();
        score = in.readInt();
        distance = in.readFloat();
        duration = in.readInt();
        pace = in.readInt();
        averageSpeed = in.readFloat();
        name = in.readString();
        memo = in.readString();
        timestamp = in.readLong();
    }

    public float getDistance() {
        return distance;
    }

    public int getPace() {
        return pace;
    }

    public int getRank() {
        return rank;
    }

    public float getAverageSpeed() {
        return averageSpeed;
    }

    /**
     * Android calls createFromParcel to rebuild a record through the Parcel constructor, and
     * newArray to size arrays of records.
     */
    public static final Creator<RunRecord> CREATOR = new Creator<RunRecord>() {
        @Override
        public RunRecord createFromParcel(Parcel in) {
            return new RunRecord(in);
        }

        @Override
        public RunRecord[] newArray(int size) {
            return new RunRecord[size];
        }
    };

    public String getMemo() {
        return memo;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(rank);
        dest.writeInt(score);
        dest.writeFloat(distance);
        dest.writeInt(duration);
        dest.writeInt(pace);
        dest.writeFloat(averageSpeed);
        dest.writeString(name);
        dest.writeString(memo);
        dest.writeLong(timestamp);
    }
}
