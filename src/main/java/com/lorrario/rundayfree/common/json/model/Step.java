/*
 * Holds one workout step: a name, a float time, an int type, a list of Training entries and an
 * ExerciseMedia. It implements Android's Parcelable, so a Step can be written to a Parcel and
 * rebuilt from one. CREATOR rebuilds a Step through the protected Parcel constructor, which must
 * read values in the same order that writeToParcel writes them.
 */
package com.lorrario.rundayfree.common.json.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Step implements Parcelable {
    private String name;
    private float time;
    private int trainingType;

    private List<Training> trainingList;
    private String sectionImg;
    private ExerciseMedia exerciseMedia;

    public Step() {
    }

    /**
     * Parcelable requires a public static CREATOR; createFromParcel hands the Parcel to the
     * protected constructor, and newArray sizes typed arrays.
     */
    public static final Creator<Step> CREATOR = new Creator<Step>() {
        @Override
        public Step createFromParcel(Parcel source) {
            return new Step(source);
        }

        @Override
        public Step[] newArray(int size) {
            return new Step[size];
        }
    };

    public ExerciseMedia getExerciseMedia() {
        return exerciseMedia;
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeFloat(time);
        dest.writeInt(trainingType);
    }

    /**
     * Reads a String, a float and an int in the order writeToParcel wrote them; changing one side
     * without the other misreads every later value.
     */
    protected Step(Parcel in) {
        this.name = in.readString();
        this.time = in.readFloat();
        this.trainingType = in.readInt();
    }

    public Step(String name, float time, List<Training> trainingList, ExerciseMedia exerciseMedia) {
        this.name = name;
        this.time = time;
        this.trainingList = trainingList;
        this.exerciseMedia = exerciseMedia;
    }

    /**
     * Leaves exerciseMedia null and trainingType at 0.
     */
    public Step(String name, float time, List<Training> trainingList) {
        this.name = name;
        this.time = time;
        this.trainingList = trainingList;
    }

}
