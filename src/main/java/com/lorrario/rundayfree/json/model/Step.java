/*
 * Describes one step as a name, a time, a training type, and optionally a list of Training entries
 * and an ExerciseMedia, and implements Parcelable for passing between Android components.
 * Parceling covers only name, time and trainingType, so a Step rebuilt through CREATOR has null
 * trainingList and exerciseMedia.
 */
package com.lorrario.rundayfree.json.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Step implements Parcelable {
    private String name;
    private float  time;
    private int trainingType;
    private String sectionImg;
    private List<Training> trainingList;
    private ExerciseMedia exerciseMedia;

    public ExerciseMedia getExerciseMedia() {
        return exerciseMedia;
    }

    // Getter 및 setter 메소드들
    public String getName() {
        return name;
    }

    public float getTime() {
        return time;
    }

    public List<Training> getTrainingList() {
        return trainingList;
    }

    public int getTrainingType() {
        return trainingType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public void setTrainingType(int trainingType) {
        this.trainingType = trainingType;
    }


    public Step() {

    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order string, float, int must match the reads in Step(Parcel); reordering one
        // side misreads every later value.
        dest.writeString(this.name);
        dest.writeFloat(this.time);
        dest.writeInt(this.trainingType);
    }


    /**
     * Neither list-taking constructor sets trainingType, which stays 0 until setTrainingType is
     * called.
     */
    public Step(String name, float time, List<Training> trainingList, ExerciseMedia exerciseMedia) {
        this.name = name;
        this.time = time;
        this.trainingList = trainingList;
        this.exerciseMedia = exerciseMedia;
    }

    public Step(String name, float time, List<Training> trainingList) {
        this.name = name;
        this.time = time;
        this.trainingList = trainingList;
    }


    /**
     * Reads in the same order writeToParcel wrote; sectionImg is neither written nor read.
     */
    protected Step(Parcel in) {
        this.name = in.readString();
        this.time = in.readFloat();
        this.trainingType = in.readInt();
    }

    public static final Parcelable.Creator<Step> CREATOR = new Parcelable.Creator<Step>() {
        @Override
        public Step createFromParcel(Parcel source) {
            return new Step(source);
        }

        @Override
        public Step[] newArray(int size) {
            return new Step[size];
        }
    };
}
