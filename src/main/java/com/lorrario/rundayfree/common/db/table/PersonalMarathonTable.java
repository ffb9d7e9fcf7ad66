/*
 * Stores one runner's race results for an exercise: target pace, difficulty, final rank, a list of
 * paces and a list of ranks, plus the other runners' data. The two arrays and the runner list are
 * written as Java-serialized blobs. The row links to its Exercise through that table's id column,
 * and ORMLite refreshes the linked Exercise whenever this row is read.
 */
package com.lorrario.rundayfree.common.db.table;

import androidx.annotation.NonNull;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.RaceRunnerData;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

// 개인별 정보를 담고 있는 데이터 입니다.
public class PersonalMarathonTable extends BaseTable {

    /**
     * Column names for queries on the matching fields below.
     */
    static public final String TARGET_PACE = "targetPace";

    static public final String RACE_DIFFICULTY = "raceDifficulty";

    static public final String MY_RANK = "myRank";

    static public final String MY_PACE_LIST = "myPaceList";

    static public final String MY_RANK_LIST = "myRankList";

    static public final String RUNNER_LIST = "runnerList";


    public PersonalMarathonTable() {

    }

    public Exercise getExercise() {
        return exercise;
    }

    @DatabaseField(foreign = true, foreignAutoRefresh = true, foreignColumnName = "id")
    private Exercise exercise;

    /**
     * Kept as one serialized blob, so the database cannot query values inside the array.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private double [] myPaceList;

    @DatabaseField
    private int myRank;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private int [] myRankList;

    @DatabaseField
    private int raceDifficulty;

    @DatabaseField
    private double targetPace;

    /**
     * Serialized the same way as the arrays, which requires every RaceRunnerData element to be
     * Serializable.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<RaceRunnerData> runnerList;

    public
    @NonNull
    double [] getMyPaceList() {
        // A null array, as in a row saved without one, becomes a new empty array, so callers can
        // loop without a null check; anything written into that empty array is not kept.
        return (myPaceList == null)? new double[0] : this.myPaceList;
    }

    public void setMyPaceList(double [] myPaceList) {
        this.myPaceList = myPaceList;
    }

    public int getMyRank() {
        return myRank;
    }

    public void setMyRank(int myRank) {
        this.myRank = myRank;
    }

    public
    @NonNull
    int [] getMyRankList() {
        return (myRankList == null)? new int[0] : this.myRankList;
    }

    public void setMyRankList(int [] myRankList) {
        this.myRankList = myRankList;
    }

    public void setExercise(Exercise exercise) {
        this.exercise = exercise;
    }

    public int getRaceDifficulty() {
        return this.raceDifficulty;
    }

    public void setRaceDifficulty(int raceDifficulty) {
        this.raceDifficulty = raceDifficulty;
    }

    public double getTargetPace() {
        return this.targetPace;
    }

    public void setTargetPace(double targetPace) {
        this.targetPace = targetPace;
    }

    /**
     * Unlike the two array getters, this can return null.
     */
    public ArrayList<RaceRunnerData> getRunnerList() {
        return this.runnerList;
    }

    public void setRunnerList(ArrayList<RaceRunnerData> rankerRaceDataList) {
        this.runnerList = rankerRaceDataList;
    }
}
