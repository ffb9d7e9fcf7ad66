/*
 * Carries the training setup for a plan lobby: the plan and course IDs, an interval plan ID with
 * its interval course IDs, a personal marathon course and its target pace, lists of target times
 * and training rates, and an overall target pace. It implements Parcelable so it can travel
 * through a Parcel. writeToParcel and the Parcel constructor, which CREATOR reaches, must handle
 * the same fields in the same order: five ints, the marathon pace, two lists, the target pace,
 * then the interval course list.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.smartplan;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrario.rundayfree.network.BaseResponse;

import java.util.ArrayList;

public class ResPeldeDexTrainingLobby extends BaseResponse implements Parcelable
{
    public int getCourseID()
    {
        return courseID;
    }

    public ArrayList<Integer> getIntervalCourseID()
    {
        return intervalCourseID;
    }

    public int getIntervalPlanID()
    {
        return intervalPlanID;
    }

    public int getPersonalMarathonCourseID()
    {
        return personalMarathonCourseID;
    }

    public double getPersonalMarathonTargetPace()
    {
        return personalMarathonTargetPace;
    }

    public int getPlanGoal()
    {
        return planGoal;
    }

    public int getPlanID()
    {
        return planID;
    }

    public double getTargetPace()
    {
        return targetPace;
    }

    public ArrayList<Integer> getTargetTime()
    {
        return targetTime;
    }

    public ArrayList<Double> getTrainingRate()
    {
        return trainingRate;
    }

    private int planGoal;

    private int planID;

    private int courseID;
    private int intervalPlanID;
    private int personalMarathonCourseID;   // 개인 마라톤 코스ID

    private ArrayList<Integer> targetTime;
    private ArrayList<Double> trainingRate;

    private double targetPace;
    private ArrayList<Integer> intervalCourseID;     // 인터벌 코스ID

    // 개인 마라톤 목표 페이스
    private double personalMarathonTargetPace;



    // 읽는 순서는 writeToParcel과 같아야 한다
    protected ResPeldeDexTrainingLobby(Parcel in)
    {
        // Each read consumes the next value in the parcel, so reading out of order shifts every
        // later field. For example, reading targetPace before the lists would pull bytes that were
        // written for targetTime.
        planGoal = in.readInt();
        planID = in.readInt();



        courseID = in.readInt();

        intervalPlanID = in.readInt();
        personalMarathonCourseID = in.readInt();

        personalMarathonTargetPace = in.readDouble();

        // readArrayList gives back null when writeList stored a null list, so these fields can
        // still be null after unparceling. The elements come back as boxed Integer and Double
        // values.
        targetTime = in.readArrayList(Integer.class.getClassLoader());
        trainingRate = in.readArrayList(Double.class.getClassLoader());

        targetPace = in.readDouble();

        intervalCourseID = in.readArrayList(Integer.class.getClassLoader());
    }

    @Override
    public String toString()
    {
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
     * Android looks up this static CREATOR field to rebuild instances, and createFromParcel hands
     * the parcel to the constructor above.
     */
    public static final Creator<ResPeldeDexTrainingLobby> CREATOR = new Creator<ResPeldeDexTrainingLobby>()
    {
        @Override
        public ResPeldeDexTrainingLobby createFromParcel(Parcel in)
        {
            return new ResPeldeDexTrainingLobby(in);
        }

        @Override
        public ResPeldeDexTrainingLobby[] newArray(int size)
        {
            return new ResPeldeDexTrainingLobby[size];
        }
    };

    @Override
    public int describeContents()
    {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Keep this order in step with the Parcel constructor. toString lists the fields in a
        // different order, which has no effect on the parcel.
        dest.writeInt(planGoal);
        dest.writeInt(planID);

        dest.writeInt(courseID);

        dest.writeInt(intervalPlanID);

        dest.writeInt(personalMarathonCourseID);

        dest.writeDouble(personalMarathonTargetPace);

        dest.writeList(targetTime);
        dest.writeList(trainingRate);

        dest.writeDouble(targetPace);
        dest.writeList(intervalCourseID);
    }



}
