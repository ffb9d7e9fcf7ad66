/*
 * Stores one section of an exercise as an ORMLite row linked by id to its Exercise. It keeps the
 * section's name and its required type, start and end times, running time, distance, pace,
 * calories and location count. It also holds a completion flag and a free-exercise flag. Rows are
 * built through the no-argument constructor and filled by setters, and each read of a row
 * refreshes its linked Exercise.
 */
package com.lorrario.rundayfree.common.db.table;

import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

/**
 * Description : 운동단위별 섹션 운동 데이터를 저장하는 테이블 클래스
 */
public class SectionExercise  extends BaseTable {

    /**
     * Column-name constants for queries. Several differ from their constant names: TIME is
     * "runningTime", AVG_PACE is "pace" and IS_COMPLETE_EXERCISE is "isCompleteSectionExercise".
     * Queries should pass the constant rather than a name inferred from it.
     */
    public static final String TIME = "runningTime";

    public static final String AVG_PACE = "pace";

    public static final String DISTANCE = "distance";

    public static final String CALORIE = "calorie";

    public static final String IS_COMPLETE_EXERCISE = "isCompleteSectionExercise";

    public static final String IS_FREE_EXERCISE = "isFreeExercise";

    public static final String SECTION_NAME = "sectionName";

    public static final String SECTION_TYPE = "sectionType";

    public static final String LOCATION_COUNT = "locationCount";

    @DatabaseField(foreign = true, foreignAutoRefresh = true, foreignColumnName = "id")
    private Exercise exercise;

    //운동 끝나고 너의 섹션기록이야~
    @DatabaseField  private String sectionName;

    //운동타입
    @DatabaseField(canBeNull = false)  private int sectionType;

    /**
     * sectionType, declared just above with canBeNull = false, is a primitive int, so a section
     * whose type was never set stores 0.
     */
    @DatabaseField  private Date startTime;

    @DatabaseField  private Date endTime;

    //위치정보 갯수값
    @DatabaseField  private int locationCount = 0;

    //현재 섹션의 정복 운동 섹션 완료 여부
    @DatabaseField  private boolean isCompleteSectionExercise = false;

    //현재 섹션의 자유 운동 섹션 완료 여부
    @DatabaseField  private boolean isFreeExercise = false;

    //현재 섹션의 시간
    @DatabaseField  private long runningTime = 0;

    //현재 섹션의 거리
    @DatabaseField      private double distance = 0d;

    //현재 섹션의 평속
    @DatabaseField      private double pace = 0d;

    //현재 섹션의 칼로리
    @DatabaseField      private double calorie = 0d;

    /**
     * Leaves every field at its initializer: counts and measures 0, both flags false, and the
     * name, dates and exercise null.
     */
    public SectionExercise() {
    }
    //Getter,Setter 함수 선언부
    public long getRunningTime() {
        return runningTime;
    }

    public void setRunningTime(long runningTime) {
        this.runningTime = runningTime;
    }

    public double getDistance() {

        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setPace(double pace) {

        this.pace = pace;
    }

    public boolean isCompleteSectionExercise() {
        return isCompleteSectionExercise;
    }

    public void setCompleteSectionExercise(boolean completeSectionExercise) {
        isCompleteSectionExercise = completeSectionExercise;
    }

    public boolean isFreeExercise() {
        return isFreeExercise;
    }

    public void setFreeExercise(boolean freeExercise) {
        isFreeExercise = freeExercise;
    }

    public double getPace() {

        return pace;
    }


    public double getCalorie() {
        // A NaN calorie is returned as 0, while the field and toString keep NaN.
        return Double.isNaN(calorie) ? 0 : calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public int getSectionType() {
        return sectionType;
    }

    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public int getLocationCount() {
        return locationCount;
    }

    public void setLocationCount(int locationCount) {
        this.locationCount = locationCount;
    }

    @Override
    public String toString() {
        // Prints id, distance, running time, pace, calorie and location count on one line after a
        // leading newline, for example "id : 3 , distance : 1.5 , ...".
        String id = "id : "+this.id;
        String distance = "distance : "+this.distance;
        String runningTime = "runningTime : "+this.runningTime;
        String pace = "pace : "+this.pace;
        String calorie = "calorie : "+this.calorie;
        String locationCount = "locationCount : "+this.locationCount;
        return "\n"+id+" , "+distance+" , "+runningTime+" , "+pace+" , "+calorie+" , "+locationCount;
    }

    /**
     * Loaded by ORMLite along with the row because of foreignAutoRefresh; on a new section it is
     * null until setExercise runs.
     */
    public Exercise getExercise() {
        return exercise;
    }

    public void setExercise(Exercise exercise) {
        this.exercise = exercise;
    }

}
