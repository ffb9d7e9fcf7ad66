/*
 * Holds one user's exercise record: start and end times, running time, distance, pace and
 * calories, targets such as goal time, distance and floor, course data, shoes and watch use.
 * ORMLite persists every annotated field, and the user link joins on the User table's userId
 * column rather than its id. The same object can be passed between Android components as a
 * Parcelable, but only a subset of its fields travel, in one fixed order. Most getters return
 * fields as stored, but calories turn NaN into 0 and the user start time falls back to the start
 * time.
 */
package com.lorrario.rundayfree.common.db.table;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrario.rundayfree.common.util.AppUtil;
import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

/**
 * Description : 운동 단위 정보를 담는 테이블
 */
public class RecordItem extends BaseTable implements Parcelable {

    /**
     * Column names for queries; most equal a field name, while IS_COMPLETE maps to the
     * isCompleteExercise column.
     */
    public static final String ID = "id";


    public static final String START_TIME = "startTime";

    public static final String END_TIME = "endTime";

    public static final String DISTANCE = "distance";

    public static final String CALORIE = "calorie";

    public static final String PACE = "pace";

    public static final String RUN_PACE = "runPace";

    public static final String WALK_PACE = "walkPace";

    public static final String IS_COMPLETE = "isCompleteExercise";

    /**
     * Joined on the User table's userId column, not its id, and refreshed by ORMLite whenever this
     * row is read.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, foreignColumnName = "userId")
    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Repeats the field initializers for most fields: counters and paces 0, exerciseType and
     * planId 1, grade -1, goalFloor 1, uutc and shoesName empty, and both completion flags false.
     * Dates, course data and the shoe id are left null or zero. ORMLite needs this no-argument
     * constructor to build the rows it reads.
     */
    public RecordItem() {
        isCompleteExercise = false;
        isNormalCompleteExercise = false;
        runningTime = 0;
        pace = 0;
        calorie = 0;
        exerciseType = 1;
        planId = 1;
        runPace = 0;
        walkPace = 0;
        trainingUID = 0;
        grantTrainingUID = 0;
        goalTime = 0;
        goalDistance = 0;
        uutc = "";
        shoesName = "";
        grade = -1;
        stepCount = 0;
        goalFloor = 1;
        usingWatchApp = false;
    }

    // People 관련 멤버변수 start
    @DatabaseField  private Date startTime;

    @DatabaseField  private Date endTime;

    @DatabaseField  private String courseName;

    @DatabaseField  private String courseEngName;

    /**
     * targetId and courseIndex hold course data; courseIndex travels in the parcel, but targetId
     * does not.
     */
    @DatabaseField  private int targetId;

    @DatabaseField  private int courseIndex;

    /**
     * Read through getUserStartTime, which falls back to startTime while this is null.
     */
    @DatabaseField  private Date userStartTime;

    @DatabaseField  private Date eventStartTime;

    //현재 섹션의 정복 완료 여부 저장
    @DatabaseField  private boolean isCompleteExercise = false;

    //현재 섹션이 정상적으로 완료되었는지 여부 저장
    @DatabaseField  private boolean isNormalCompleteExercise = false;

    //섹션 횟수 인덱스 Count
    @DatabaseField  private int sectionIndex = 0;

    //현재 섹션의 시간
    @DatabaseField      private long runningTime = 0;

    //현재 섹션의 거리
    @DatabaseField      private double distance = 0;

    //현재 섹션의 평속
    @DatabaseField      private double pace = 0d;

    //현재 섹션의 칼로리
    @DatabaseField      private double calorie = 0d;

    //위치정보 갯수
    @DatabaseField      private int locationCount;

    //메인 그라데이션의 운동타입
    @DatabaseField    private int exerciseType = 1;

    @DatabaseField      private int planId = 1;

    //달린속도
    @DatabaseField      private double runPace = 0;

    //걸 속도
    @DatabaseField      private double walkPace = 0;

    /**
     * Both training uids start at 0; grantTrainingUID is stored in the database but not in the
     * parcel, so a copy read from a parcel has it at 0.
     */
    @DatabaseField  private long trainingUID = 0;

    @DatabaseField  private long grantTrainingUID = 0;

    @DatabaseField  private long goalTime = 0;

    @DatabaseField  private double goalDistance = 0;

    /**
     * uutc and shoesName start as empty strings, while shoesUutc and both course names start as
     * null.
     */
    @DatabaseField  private String uutc = "";

    @DatabaseField  private long shoesId;

    public String getShoesUutc() {
        return shoesUutc;
    }

    public void setShoesUutc(String shoesUutc) {
        this.shoesUutc = shoesUutc;
    }

    @DatabaseField  private String shoesUutc;
    @DatabaseField  private String shoesName = "";

    /**
     * grade starts at -1 and goalFloor at 1, set both here and in the constructor.
     */
    @DatabaseField  private int grade = -1;

    @DatabaseField  private int stepCount = 0;

    @DatabaseField  private int goalFloor = 1;

    public void setCalorie(double Calorie) {
        this.calorie = Calorie;
    }

    public void setLocationCount(int locationCount) {
        this.locationCount = locationCount;
    }

    public void setRunningTime(long runningTime) {
        this.runningTime = runningTime;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public Date getEventStartTime() {
        return eventStartTime;
    }

    public void setEventStartTime(Date eventStartTime) {
        this.eventStartTime = eventStartTime;
    }

    //   People 멤버변수명 getter start

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseTitle) {
        this.courseName = courseTitle;
    }

    public int getTargetId() {
        return targetId;
    }
    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public int getCourseIndex() {
        return courseIndex;
    }

    public void setCourseIndex(int courseIndex) {
        this.courseIndex = courseIndex;
    }

    public boolean isCompleteExercise() {
        return isCompleteExercise;
    }

    public void setCompleteExercise(boolean completeExercise) {
        this.isCompleteExercise = completeExercise;
    }

    public int getSectionIndex() {
        return sectionIndex;
    }

    public void setSectionIndex(int currentIndex) {
        this.sectionIndex = currentIndex;
    }

    public int getLocationCount() {
        return locationCount;
    }

    public long getRunningTime() {
        return runningTime;
    }

    public double getDistance() {return distance;}

    public double getPace() {
        return pace;
    }

    public void setPace(double pace) {
        this.pace = pace;
    }

    public double getCalorie() {
        // A NaN calorie is reported as 0, but the field keeps NaN, so toString and writeToParcel
        // still print or send NaN.
        return Double.isNaN(calorie) ? 0 : calorie;
    }

    public int getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(int exerciseType) {
        this.exerciseType = exerciseType;
    }

    public void setRunPace(double runPace) {
        this.runPace = runPace;
    }

    public void setWalkPace(double walkPace) {
        this.walkPace = walkPace;
    }

    public void setNormalCompleteExercise(boolean isNormalCompleteExercise) {
        this.isNormalCompleteExercise = isNormalCompleteExercise;
    }

    public boolean isNormalCompleteExercise() {
        return isNormalCompleteExercise;
    }

    public String getCourseEngName() {
        return courseEngName;
    }

    public void setCourseEngName(String courseEngName) {
        this.courseEngName = courseEngName;
    }

    //People 멤버변수명 getter end

    //landFree Body start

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

    public Date getUserStartTime() {
        // Returns startTime when no separate user start time was stored; both may be null.
        return (userStartTime!=null)?userStartTime:startTime;
    }

    public void setUserStartTime(Date userStartTime) {
        this.userStartTime = userStartTime;
    }


    public double getRunPace() {
        return runPace;
    }

    public double getWalkPace() {
        return walkPace;
    }

    public void setTrainingUID(long UID) {
        this.trainingUID = UID;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public long getTrainingUID() {
        return trainingUID;
    }

    public long getGrantTrainingUID() {
        return grantTrainingUID;
    }

    public void setGrantTrainingUID(long trainingUID) {
        this.grantTrainingUID = trainingUID;
    }


    public long getGoalTime() {
        return goalTime;
    }

    public void setGoalTime(long goalTime) {
        this.goalTime = goalTime;
    }

    public double getGoalDistance() {
        return goalDistance;
    }

    public void setGoalDistance(double goalDistance) {
        this.goalDistance = goalDistance;
    }

    /**
     * These accessors use the upper-case UUTC spelling, while the column is named uutc.
     */
    public void setUUTC(String uutc) {
        this.uutc = uutc;
    }

    public String getUUTC() {
        return uutc;
    }


    public String getShoesName() {
        return shoesName;
    }

    public void setShoesName(String shoesName) {
        this.shoesName = shoesName;
    }

    //landFree body end
    public int getGoalFloor() {
        return goalFloor;
    }

    public void setGoalFloor(int goalFloor) {
        this.goalFloor = goalFloor;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }



    public double getFootStepSpeed() {
        return footStepSpeed;
    }

    public void setFootStepSpeed(double footStepSpeed) {
        this.footStepSpeed = footStepSpeed;
    }

    public int getHeartBeatCount() {
        return heartBeatCount;
    }

    public void setHeartBeatCount(int heartBeatCount) {
        this.heartBeatCount = heartBeatCount;
    }

    public int getUserFloor() {
        return userFloor;
    }

    public void setUserFloor(int userFloor) {
        this.userFloor = userFloor;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public long getShoesId() {
        return shoesId;
    }

    public void setShoesId(long shoesId) {
        this.shoesId = shoesId;
    }

    public boolean isUsingWatchApp() {
        return usingWatchApp;
    }

    public void setUsingWatchApp(boolean usingWatchApp) {
        this.usingWatchApp = usingWatchApp;
    }

    @DatabaseField      private double height;
    //사용자가 입력한 층수
    @DatabaseField      private int userFloor;

    @DatabaseField      private int heartBeatCount;

    @DatabaseField      private double footStepSpeed;

    @DatabaseField      private boolean useWatch;

    @DatabaseField      private boolean usingWatchApp;

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Writes only a subset of fields. user, all four dates, courseEngName, targetId,
     * grantTrainingUID, stepCount, height, heartBeatCount, footStepSpeed and useWatch are left
     * out, so a copy read back has null dates and initializer values for the rest.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The order of these writes is a format shared with RecordItem(Parcel), and each read
        // there must match the type and position used here. For example, the long trainingUID is
        // the 16th value and goalTime the 17th. A new field must go in at the same place in both
        // methods, or every later value is read from the wrong bytes.
        dest.writeInt(this.id);
        dest.writeString(this.courseName);
        dest.writeInt(this.courseIndex);
        // Booleans go out as one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.isCompleteExercise ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNormalCompleteExercise ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sectionIndex);
        dest.writeLong(this.runningTime);
        dest.writeDouble(this.distance);
        dest.writeDouble(this.pace);
        dest.writeDouble(this.calorie);
        dest.writeInt(this.locationCount);
        dest.writeInt(this.exerciseType);
        dest.writeInt(this.planId);
        dest.writeDouble(this.runPace);
        dest.writeDouble(this.walkPace);
        dest.writeLong(this.trainingUID);
        dest.writeLong(this.goalTime);
        dest.writeDouble(this.goalDistance);
        dest.writeString(this.uutc);
        dest.writeLong(this.shoesId);
        dest.writeString(this.shoesUutc);
        dest.writeString(this.shoesName);
        dest.writeInt(this.grade);
        dest.writeInt(this.goalFloor);
        dest.writeInt(this.userFloor);
        // usingWatchApp is written last, so a field appended after it must also be read after it
        // in the constructor.
        dest.writeByte(this.usingWatchApp ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds a RecordItem from a parcel written by writeToParcel, reading in the same order.
     * Field initializers still run first, so fields that are not parcelled keep their declared
     * values, for example stepCount 0, while the dates and courseEngName stay null.
     */
    protected RecordItem(Parcel in) {
        this.id = in.readInt();
        this.courseName = in.readString();
        this.courseIndex = in.readInt();
        this.isCompleteExercise = in.readByte() != 0;
        this.isNormalCompleteExercise = in.readByte() != 0;
        this.sectionIndex = in.readInt();
        this.runningTime = in.readLong();
        this.distance = in.readDouble();
        this.pace = in.readDouble();
        this.calorie = in.readDouble();
        this.locationCount = in.readInt();
        this.exerciseType = in.readInt();
        this.planId = in.readInt();
        this.runPace = in.readDouble();
        this.walkPace = in.readDouble();
        this.trainingUID = in.readLong();
        this.goalTime = in.readLong();
        this.goalDistance = in.readDouble();
        this.uutc = in.readString();
        this.shoesId = in.readLong();
        this.shoesUutc = in.readString();
        this.shoesName = in.readString();
        this.grade = in.readInt();
        this.goalFloor = in.readInt();
        this.userFloor = in.readInt();
        this.usingWatchApp = in.readByte()!=0;
    }

    /**
     * Lets Android rebuild RecordItem objects and arrays from parcels; createFromParcel delegates
     * to the Parcel constructor, and newArray returns an array of nulls for the caller to fill.
     */
    public static final Parcelable.Creator<RecordItem> CREATOR = new Parcelable.Creator<RecordItem>() {
        @Override
        public RecordItem createFromParcel(Parcel source) {
            return new RecordItem(source);
        }

        @Override
        public RecordItem[] newArray(int size) {
            return new RecordItem[size];
        }
    };

    @Override
    public String toString() {
        // Each line is one label and value, such as "distance : 5.2", framed by dashed lines; only
        // some of the fields are printed.
        String id = "ID : " +this.id;
        String uid = "UID : "+this.trainingUID;

        //server
        String walkPace = "walkPace : "+this.walkPace;
        String runPace = "runPace : "+this.runPace;
        String normalcomplete = "normalcomplete : "+this.isNormalCompleteExercise;

        // landfree
        String distance = "distance : "+this.distance;
        String pace =   "pace : "+this.pace;
        String calorie =   "calorie : "+this.calorie;
        String locationCount =   "locationCount : "+this.locationCount;
        // runningTime is formatted through AppUtil.formatDuration, while the other values print
        // raw, including a NaN calorie or null dates.
        String run_time = "runTIme : "+ AppUtil.formatDuration(this.runningTime);
        String start_time = "startTime : "+this.startTime;
        String end_time = "endTime : "+this.endTime;
        String uutc = "uutc : "+this.uutc;
        return  "-------------------\n"+
                id+"\n"+
                uid+"\n"+
                walkPace+"\n"+
                runPace+"\n"+
                normalcomplete+"\n"+
                distance+"\n"+
                pace+"\n"+
                calorie+"\n"+
                locationCount+"\n"+
                run_time+"\n"+
                start_time+"\n"+
                end_time+"\n"+
                uutc+"\n"+
                "---------------";
    }
}
