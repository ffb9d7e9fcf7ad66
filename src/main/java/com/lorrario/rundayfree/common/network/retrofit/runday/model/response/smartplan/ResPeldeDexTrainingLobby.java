/*
 * Holds training-page data and lets it cross Android component boundaries as a Parcelable.
 * writeToParcel flattens ten fields in a fixed order, and the Parcel constructor must read them
 * back in exactly that order. CREATOR calls that constructor when the system rebuilds the object.
 * Only the ten fields declared here go into the parcel, so any state kept in ApiResponse does not
 * survive the trip. The getters return stored references, including the three ArrayLists.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan;

import android.os.Parcel;
import android.os.Parcelable;

import app.version.ApiResponse;

import java.util.ArrayList;

// 마라톤 - 트레이닝 페이지 데이터 조회
public class ResPeldeDexTrainingLobby extends ApiResponse implements Parcelable {

    private int planGoal;
    private int planID;
    private int courseID;
    private ArrayList<Integer> targetTime;
    private ArrayList<Double> trainingRate;
    private double targetPace;
    private int intervalPlanID;
    private ArrayList<Integer> intervalCourseID;
    private int personalMarathonCourseID;           // 퍼스널 마라톤 예상 코스 ID
    private double personalMarathonTargetPace;      // 퍼스널 마라톤 목표 페이스


    /**
     * 예상 코스 아이디 getter
     */
    public int getCourseID() {
        return courseID;
    }


    /**
     * 인터벌 코스 아이디 리스트 getter
     */
    public ArrayList<Integer> getIntervalCourseID() {
        return intervalCourseID;
    }


    /**
     * 인터벌 트레이닝 플랜 아이디
     */
    public int getIntervalPlanID() {
        return intervalPlanID;
    }


    /**
     * 마라톤 예상 코스 아이디
     */
    public int getPersonalMarathonCourseID() {
        return personalMarathonCourseID;
    }


    /**
     * 목표 페이스
     */
    public double getPersonalMarathonTargetPace() {
        return personalMarathonTargetPace;
    }


    public int getPlanGoal() {
        return planGoal;
    }

    public int getPlanID() {
        return planID;
    }


    public double getTargetPace() {
        return targetPace;
    }

    public ArrayList<Integer> getTargetTime() {
        return targetTime;
    }

    public ArrayList<Double> getTrainingRate() {
        return trainingRate;
    }



    /**
     * Lists all ten fields, matching what the parcel carries, so a logged value shows everything
     * that will be written.
     */
    @Override
    public String toString() {
        return "ResPeldeDexTrainingLobby{" +
            "planGoal=" + planGoal +
            ", planID=" + planID +
            ", courseID=" + courseID +
            ", targetTime=" + targetTime +
            ", trainingRate=" + trainingRate +
            ", targetPace=" + targetPace +
            ", intervalPlanID=" + intervalPlanID +
            ", intervalCourseID=" + intervalCourseID +
            ", personalMarathonCourseID=" + personalMarathonCourseID +
            ", personalMarathonTargetPace=" + personalMarathonTargetPace +
            '}';
    }



    /**
     * Returns 0 to report that no file descriptors are among the written fields.
     */
    @Override
    public int describeContents() {
        return 0;
    }



    /**
     * The write order here (five ints, a double, two lists, a double, a list) differs from
     * declaration order. The constructor must mirror it exactly, or every later value is read as
     * the wrong type. A null list is written as a marker and comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.planGoal);
        dest.writeInt(this.planID);
        dest.writeInt(this.courseID);
        dest.writeInt(this.intervalPlanID);
        dest.writeInt(this.personalMarathonCourseID);
        dest.writeDouble(this.personalMarathonTargetPace);
        dest.writeList(this.targetTime);
        dest.writeList(this.trainingRate);
        dest.writeDouble(this.targetPace);
        dest.writeList(this.intervalCourseID);
    }

    /**
     * Reads the values in the same sequence writeToParcel wrote them. Adding a field means
     * inserting both the write and the read at matching positions.
     */
    protected ResPeldeDexTrainingLobby(Parcel in) {
        this.planGoal = in.readInt();
        this.planID = in.readInt();
        this.courseID = in.readInt();
        this.intervalPlanID = in.readInt();
        this.personalMarathonCourseID = in.readInt();
        this.personalMarathonTargetPace = in.readDouble();
        // readArrayList returns an untyped ArrayList, so element types rely on what writeList
        // stored, Integer here.
        this.targetTime = in.readArrayList(Integer.class.getClassLoader());
        this.trainingRate = in.readArrayList(Double.class.getClassLoader());
        this.targetPace = in.readDouble();
        this.intervalCourseID = in.readArrayList(Integer.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to build instances from a parcel and to size
     * typed arrays of them.
     */
    public static final Parcelable.Creator<ResPeldeDexTrainingLobby> CREATOR = new Parcelable.Creator<ResPeldeDexTrainingLobby>() {
        @Override
        public ResPeldeDexTrainingLobby createFromParcel(Parcel source) {
            return new ResPeldeDexTrainingLobby(source);
        }

        @Override
        public ResPeldeDexTrainingLobby[] newArray(int size) {
            return new ResPeldeDexTrainingLobby[size];
        }
    };
}
