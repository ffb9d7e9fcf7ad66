/*
 * Holds one workout session as an ORMLite-mapped row and as an Android Parcelable. ORMLite turns
 * each @DatabaseField field into a column named after the field. Most getters and setters read or
 * write one field directly. getCalorie, getUserStartTime, getAppType and isRalmeDexExercise
 * instead derive their result. To pass an instance between components, writeToParcel writes a
 * fixed subset of fields in a fixed order, and CREATOR rebuilds the object with the Parcel
 * constructor, which reads that same order back. Fields outside that subset, such as the Date
 * fields, user, height and targetId, come back at their declared defaults after a parcel round
 * trip.
 */
package com.lorrario.rundayfree.common.db.table;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.ui.app.exercise.model.AppType;
import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

public class Exercise extends BaseTable implements Parcelable {
    // ---- Exercise 관련 -------------------------------------------------------
    public static final String TARGET_ID = "targetID";
    /**
     * String constants whose values spell column names of this table, so other code can name a
     * column without repeating the literal. COURSE_ID has no matching field declared in this
     * class.
     */
    public static final String COURSE_TYPE = "courseType";
    public static final String COURSE_NAME = "courseName";
    public static final String COURSE_ID = "courseId";
    public static final String COURSE_INDEX = "courseIndex";

    public static final String IS_COMPLETE = "isCompleteExercise";
    public static final String IS_NORMAL_COMPLETE = "isNormalCompleteExercise";
    public static final String EVENT_START_TIME = "eventStartTime";
    public static final String START_TIME = "startTime";
    public static final String END_TIME = "endTime";

    public static final String TYPE = "exerciseType";
    public static final String PLAN_ID = "planId";
    public static final String RUN_PACE = "runPace";
    public static final String WALK_PACE = "walkPace";
    public static final String TRAINING_UID = "trainingUID";
    public static final String GRANT_TRAINING_UID = "grantTrainingUID";

    public static final String GOAL_DISTANCE = "goalDistance";
    public static final String GOAL_TIME = "goalTime";
    public static final String GOAL_STEP = "goalStep";

    public static final String STEP_COUNT = "stepCount";
    public static final String DISTANCE = "distance";
    public static final String RUNNING_TIME = "runningTime";
    public static final String PACE = "pace";
    public static final String CALORIE = "calorie";
    public static final String LOCATION_COUNT = "locationCount";

    public static final String SHOES_UUTC = "shoesUutc";
    public static final String UUTC = "uutc";
    public static final String SHOES_ID = "shoesId";
    public static final String SHOSE_NAME = "shoesName";
    public static final String GRADE = "grade";
    public static final String USER_FLOOR = "userFloor";
    public static final String GOAL_FLOOR = "goalFloor";
    public static final String USE_WATCH = "useWatch";
    public static final String SECTION_INDEX = "sectionIndex";

    public static final String CADENCE = "cadence";
    public static final String MAX_CADENCE = "maxCadence";
    public static final String AVG_HEARTRATE = "avgHeartRate";
    public static final String MAX_HEARTRATE = "maxHeartRate";

    public static final String APP_TYPE = "appType";

    public static final String DEVICE_INFO = "deviceInfo";
    public static final String ROOM_ID = "roomId";

    public static final String MAX_ALTITUDE = "maxAltitude";
    public static final String TOTAL_ALTITUDE = "totalAltitude";

    public static final String USING_WATCH_APP = "usingWatchApp";

    // ---- 기타
    public static final String USER_FOREIGN_KEY = "user_userId";
    public static final String ID = "id";
    public static final String USER = "user";


    /**
     * Persisted but not written to the parcel, so a parceled copy always has targetId 0.
     */
    @DatabaseField
    private int targetId;

    /**
     * Every field left without an initializer starts at Java's default (0, 0.0, false or null). A
     * fresh row therefore stores those values until a setter runs.
     */
    @DatabaseField
    private int courseType = 0;
    @DatabaseField
    private String courseName;
    @DatabaseField
    private String courseEngName;
    @DatabaseField
    private int courseIndex;
    @DatabaseField
    private int sectionIndex;

    /**
     * Stored in the database only; writeToParcel skips it.
     */
    @DatabaseField
    private double height;

    /**
     * Foreign reference to a User row, matched on User's userId column. With foreignAutoRefresh,
     * ORMLite loads the full User whenever this Exercise is read, not just its key. The user is
     * not parceled, so it is null on the receiving side.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, foreignColumnName = "userId")
    private User user;

    /**
     * Both completion flags are stored as booleans in the database, but travel through the parcel
     * as single bytes.
     */
    @DatabaseField
    private boolean isCompleteExercise = false;
    @DatabaseField
    private boolean isNormalCompleteExercise = false;
    @DatabaseField
    private long runningTime = 0;
    @DatabaseField
    private double distance;
    @DatabaseField
    private double pace = 0;
    @DatabaseField
    private double calorie = 0;
    @DatabaseField
    private int locationCount;

    /**
     * exerciseType and planId start at 1 rather than 0, so an Exercise built with the no-arg
     * constructor already carries type 1 and plan 1.
     */
    @DatabaseField
    private int exerciseType = 1;
    @DatabaseField
    private int planId = 1;
    @DatabaseField
    private double runPace = 0;
    @DatabaseField
    private double walkPace = 0;
    @DatabaseField
    private long trainingUID = 0;
    /**
     * Persisted only; it is absent from both writeToParcel and the Parcel constructor.
     */
    @DatabaseField
    private long grantTrainingUID = 0;

    @DatabaseField
    private long goalTime = 0;
    @DatabaseField
    private double goalDistance = 0;
    @DatabaseField
    private int goalStep = 0;

    @DatabaseField
    private int stepCount = 0;
    /**
     * footStepSpeed and heartBeatCount have getters or columns here but are not parceled.
     */
    @DatabaseField
    private double footStepSpeed;
    @DatabaseField
    private int heartBeatCount;

    /**
     * shoesUutc starts as null while uutc and shoesName start as empty strings. A null check on
     * one does not cover the others.
     */
    @DatabaseField
    private String shoesUutc;
    @DatabaseField
    private String uutc = "";
    @DatabaseField
    private long shoesId;
    @DatabaseField
    private String shoesName = "";
    /**
     * grade starts at -1 instead of 0, so a row whose grade was never set reads back as -1.
     */
    @DatabaseField
    private int grade = -1;
    @DatabaseField
    private int userFloor;
    /**
     * goalFloor defaults to 1 while userFloor defaults to 0.
     */
    @DatabaseField
    private int goalFloor = 1;

    @DatabaseField
    private int cadence;
    @DatabaseField
    private int maxCadence;
    @DatabaseField
    private int avgHeartRate;
    @DatabaseField
    private int maxHeartRate;

    /**
     * useWatch is persisted but has no accessor here and is not parceled. usingWatchApp, by
     * contrast, is both persisted and parceled.
     */
    @DatabaseField
    private boolean useWatch;
    @DatabaseField
    private boolean usingWatchApp = false;

    @DatabaseField
    private double maxAltitude;
    @DatabaseField
    private double totalAltitude;

    /*******************************************************************************
     *                               For Parcelable
     ******************************************************************************/
    @Override
    public int describeContents() {
        // Zero tells Android the parcel contains no special objects such as file descriptors.
        return 0;
    }

    boolean isCheck = false;
    @DatabaseField
    private String deviceInfo;
    @DatabaseField
    private int roomId;
    /**
     * Stored as the raw int; getAppType converts it to AppType on every read, while setAppType
     * accepts the raw int.
     */
    @DatabaseField
    private int appType;

    /**
     * All four Date fields are persisted by ORMLite but not parceled, so they are null after a
     * parcel round trip.
     */
    @DatabaseField
    private Date startTime;
    @DatabaseField
    private Date endTime;
    @DatabaseField
    private Date eventStartTime;
    @DatabaseField
    private Date userStartTime;

    public Exercise() {
        super();
    }

    /**
     * Delegates the int-to-enum conversion to AppType.getType each time. Changing the stored int
     * therefore changes the returned type immediately.
     */
    public AppType getAppType() {
        return AppType.getType(appType);
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public int getCadence() {
        return cadence;
    }

    /**
     * Masks NaN as 0 without touching the field. For example, a calorie set to 0.0/0.0 reads back
     * as 0 here, but toString and writeToParcel still carry NaN.
     */
    public double getCalorie() {
        return Double.isNaN(calorie) ? 0 : calorie;
    }

    public String getCourseEngName() {
        return courseEngName;
    }

    public int getCourseIndex() {
        return courseIndex;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getCourseType() {
        return courseType;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public double getDistance() {
        return distance;
    }

    public Date getEndTime() {
        return endTime;
    }

    public Date getEventStartTime() {
        return eventStartTime;
    }

    public int getExerciseType() {
        return exerciseType;
    }

    public double getFootStepSpeed() {
        return footStepSpeed;
    }

    public double getGoalDistance() {
        return goalDistance;
    }

    public int getGoalFloor() {
        return goalFloor;
    }

    public int getGoalStep() {
        return goalStep;
    }

    public long getGoalTime() {
        return goalTime;
    }

    public int getGrade() {
        return grade;
    }

    public long getGrantTrainingUID() {
        return grantTrainingUID;
    }

    public double getHeight() {
        return height;
    }

    public int getLocationCount() {
        return locationCount;
    }

    public double getMaxAltitude() {
        return maxAltitude;
    }

    public int getMaxCadence() {
        return maxCadence;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public double getPace() {
        return pace;
    }

    public int getPlanId() {
        return planId;
    }

    public int getRoomId() {
        return roomId;
    }

    public double getRunPace() {
        return runPace;
    }

    public long getRunningTime() {
        return runningTime;
    }

    public int getSectionIndex() {
        return sectionIndex;
    }

    public long getShoesId() {
        return shoesId;
    }

    public String getShoesName() {
        return shoesName;
    }

    public String getShoesUutc() {
        return shoesUutc;
    }

    public Date getStartTime() {
        return startTime;
    }

    public int getStepCount() {
        return stepCount;
    }

    public int getTargetId() {
        return targetId;
    }

    public double getTotalAltitude() {
        return totalAltitude;
    }

    public long getTrainingUID() {
        return trainingUID;
    }

    /**
     * Returns the empty string for a fresh instance unless setUUTC replaced it, possibly with
     * null.
     */
    public String getUUTC() {
        return uutc;
    }

    public User getUser() {
        return user;
    }

    public int getUserFloor() {
        return userFloor;
    }

    public Date getUserStartTime() {
        // Falls back to startTime while userStartTime is null. For example, if userStartTime was
        // never set and startTime is 09:00, this returns the 09:00 Date.
        return userStartTime == null ? startTime : userStartTime;
    }

    public double getWalkPace() {
        return walkPace;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isCompleteExercise() {
        return isCompleteExercise;
    }

    public boolean isNormalCompleteExercise() {
        return isNormalCompleteExercise;
    }

    public boolean isRalmeDexExercise() {
        // True only for a positive roomId. The default 0, or any negative value, gives false;
        // roomId 3 gives true.
        return roomId > 0;
    }

    public boolean isUsingWatchApp() {
        return usingWatchApp;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public void setCadence(int cadence) {
        this.cadence = cadence;
    }

    /**
     * Stores the value unchanged, including NaN; only getCalorie substitutes 0.
     */
    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCompleteExercise(boolean completeExercise) {
        isCompleteExercise = completeExercise;
    }

    public void setCourseEngName(String courseEngName) {
        this.courseEngName = courseEngName;
    }

    public void setCourseIndex(int courseIndex) {
        this.courseIndex = courseIndex;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setEventStartTime(Date eventStartTime) {
        this.eventStartTime = eventStartTime;
    }

    public void setExerciseType(int exerciseType) {
        this.exerciseType = exerciseType;
    }

    public void setFootStepSpeed(double footStepSpeed) {
        this.footStepSpeed = footStepSpeed;
    }

    public void setGoalDistance(double goalDistance) {
        this.goalDistance = goalDistance;
    }

    public void setGoalFloor(int goalFloor) {
        this.goalFloor = goalFloor;
    }

    public void setGoalStep(int goalStep) {
        this.goalStep = goalStep;
    }

    public void setGoalTime(long goalTime) {
        this.goalTime = goalTime;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setGrantTrainingUID(long grantTrainingUID) {
        this.grantTrainingUID = grantTrainingUID;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setLocationCount(int locationCount) {
        this.locationCount = locationCount;
    }

    public void setMaxAltitude(double maxAltitude) {
        this.maxAltitude = maxAltitude;
    }

    public void setMaxCadence(int maxCadence) {
        this.maxCadence = maxCadence;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public void setNormalCompleteExercise(boolean normalCompleteExercise) {
        isNormalCompleteExercise = normalCompleteExercise;
    }

    public void setPace(double pace) {
        this.pace = pace;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setRunPace(double runPace) {
        this.runPace = runPace;
    }

    public void setRunningTime(long runningTime) {
        this.runningTime = runningTime;
    }

    public void setSectionIndex(int sectionIndex) {
        this.sectionIndex = sectionIndex;
    }

    public void setShoesId(long shoesId) {
        this.shoesId = shoesId;
    }

    public void setShoesName(String shoesName) {
        this.shoesName = shoesName;
    }

    public void setShoesUutc(String shoesUutc) {
        this.shoesUutc = shoesUutc;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public void setTotalAltitude(double totalAltitude) {
        this.totalAltitude = totalAltitude;
    }

    public void setTrainingUID(long trainingUID) {
        this.trainingUID = trainingUID;
    }

    /**
     * Overwrites the empty-string default, so passing null makes getUUTC return null.
     */
    public void setUUTC(String UUTC) {
        this.uutc = UUTC;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUserFloor(int userFloor) {
        this.userFloor = userFloor;
    }

    public void setUserStartTime(Date userStartTime) {
        this.userStartTime = userStartTime;
    }

    public void setUsingWatchApp(boolean usingWatchApp) {
        this.usingWatchApp = usingWatchApp;
    }

    public void setWalkPace(double walkPace) {
        this.walkPace = walkPace;
    }

    /**
     * Builds a multi-line text dump of selected fields between dashed lines. runningTime is
     * formatted through AppUtil.formatDuration. The other values use plain string concatenation,
     * so a null Date prints as "null" and a NaN calorie prints as "NaN".
     */
    @Override
    public String toString() {
        String id = "ID : " + this.id;
        String uid = "UID : " + this.trainingUID;
        String walkPace = "walkPace : " + this.walkPace;
        String runPace = "runPace : " + this.runPace;
        String isNormalComplete = "normalcomplete : " + this.isNormalCompleteExercise;
        String distance = "distance : " + this.distance;
        String pace = "pace : " + this.pace;
        String calorie = "calorie : " + this.calorie;
        String locationCount = "locationCount : " + this.locationCount;
        String runTime = "runTIme : " + AppUtil.formatDuration(this.runningTime);
        String startTime = "startTime : " + this.startTime;
        String endTime = "endTime : " + this.endTime;
        String uutc = "uutc : " + this.uutc;

        return "-------------------\n" + id + "\n" + uid + "\n" + walkPace + "\n" + runPace + "\n" + isNormalComplete + "\n" + distance + "\n" +
                pace + "\n" + calorie + "\n" + locationCount + "\n" + runTime + "\n" + startTime + "\n" + endTime + "\n" + uutc + "\n---------------";
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them; any mismatch in order or type
     * shifts every later read. Field initializers run before this body, so fields not read here
     * keep their declared defaults, such as grantTrainingUID 0 and startTime null.
     */
    protected Exercise(Parcel in) {
        this.id = in.readInt();
        this.courseName = in.readString();
        this.courseIndex = in.readInt();
        this.courseType = in.readInt();

        // Any nonzero byte decodes as true, matching the 1 written for true.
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
        this.goalStep = in.readInt();

        this.uutc = in.readString();
        this.shoesId = in.readLong();
        this.shoesUutc = in.readString();
        this.shoesName = in.readString();
        this.grade = in.readInt();

        // goalFloor is read before userFloor, mirroring the write order; swapping only one side
        // would exchange the two values.
        this.goalFloor = in.readInt();
        this.userFloor = in.readInt();
        this.stepCount = in.readInt();

        this.cadence = in.readInt();
        this.maxCadence = in.readInt();
        this.avgHeartRate = in.readInt();
        this.maxHeartRate = in.readInt();

        // Read near the end, after the heart-rate ints, because that is where writeToParcel places
        // it.
        this.usingWatchApp = (in.readByte() != 0);

        this.appType = in.readInt();
        this.deviceInfo = in.readString();
        this.roomId = in.readInt();

        this.maxAltitude = in.readDouble();
        this.totalAltitude = in.readDouble();
    }

    /**
     * Defines the wire order the Parcel constructor depends on. Adding, removing or reordering a
     * write needs the same change at the same position in the constructor. The flags argument is
     * not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.courseName);
        dest.writeInt(this.courseIndex);
        dest.writeInt(this.courseType);

        // Booleans are written as one byte each, 1 for true and 0 for false.
        dest.writeByte((byte) (this.isCompleteExercise ? 1 : 0));
        dest.writeByte((byte) (this.isNormalCompleteExercise ? 1 : 0));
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
        dest.writeInt(this.goalStep);

        dest.writeString(this.uutc);
        dest.writeLong(this.shoesId);
        dest.writeString(this.shoesUutc);
        dest.writeString(this.shoesName);
        dest.writeInt(this.grade);

        dest.writeInt(this.goalFloor);
        dest.writeInt(this.userFloor);
        dest.writeInt(this.stepCount);

        dest.writeInt(this.cadence);
        dest.writeInt(this.maxCadence);
        dest.writeInt(this.avgHeartRate);
        dest.writeInt(this.maxHeartRate);

        // Same 1/0 byte encoding as the completion flags above.
        dest.writeByte((byte) (this.usingWatchApp ? 1 : 0));

        dest.writeInt(this.appType);
        dest.writeString(this.deviceInfo);
        dest.writeInt(this.roomId);

        dest.writeDouble(this.maxAltitude);
        dest.writeDouble(this.totalAltitude);
    }

    /**
     * Android locates this public static CREATOR field to rebuild instances. createFromParcel
     * hands the Parcel to the protected constructor, and newArray returns an array of nulls of the
     * requested size.
     */
    public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {
        @Override
        public Exercise createFromParcel(Parcel in) {
            return new Exercise(in);
        }

        @Override
        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }
    };
}
