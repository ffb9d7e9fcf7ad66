/*
 * Carries one session's settings (mode, distance, level, pace, floor, step) as a Parcelable, so it
 * can travel in a Bundle or Intent. CREATOR rebuilds it through the protected Parcel constructor.
 * Fields a constructor does not set stay at 0.
 */
package app.course;

import android.os.Parcel;
import android.os.Parcelable;

public class RunSessionParams implements  Parcelable{

    public static final Parcelable.Creator<RunSessionParams> CREATOR = new Parcelable.Creator<RunSessionParams>() {

        @Override
        public RunSessionParams createFromParcel(Parcel source) {
            return new RunSessionParams(source);
        }

        @Override
        public RunSessionParams[] newArray(int size) {
            return new RunSessionParams[size];
        }
    };


    private int mode;
    private double distance; //자유러닝 거리 설정값
    private int level;
    private double pace; //목표 고정페이스값
    private int floor;
    private int step;

    public RunSessionParams(){

    }

    /// Setters/Getters
    public int getMode(){
        return mode;
    }
    public int getStep(){
        return step;
    }
    public int getFloor(){
        return floor;
    }
    public double getPace(){
        return pace;
    }
    @Override
    public int describeContents() {
        // 0 because the parcel holds only primitive values and no file descriptors.
        return 0;
    }
    public int getLevel(){
        return level;
    }
    public double getDistance(){
        return distance;
    }

    public void setMode(int mode){
        this.mode = mode;
    }
    public void setStep(int step){
        this.step = step;
    }
    public void setFloor(int floor){
        this.floor = floor;
    }
    public void setPace(double pace){
        this.pace = pace;
    }
    public void setLevel(int level){
        this.level = level;
    }
    public void setDistance(double distance){
        this.distance = distance;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order mode, distance, level, pace, floor, step must match the reads in
        // RunSessionParams(Parcel). Swapping two writes would hand every later field the wrong
        // value.
        dest.writeInt(this.mode );
        dest.writeDouble(this.distance );
        dest.writeInt(this.level );
        dest.writeDouble(this.pace);
        dest.writeInt(this.floor );
        dest.writeInt(this.step );

    }

    /**
     * Sets only mode and pace; distance, level, floor and step keep 0.
     */
    public RunSessionParams(int mode, double pace){
        this.mode = mode;
        this.pace = pace;
    }

    /**
     * Like the two-argument form but also sets level.
     */
    public RunSessionParams(int mode, int level, double pace){
        this.mode = mode;
        this.level = level;
        this.pace = pace;
    }


    /**
     * Reads in the same order writeToParcel writes.
     */
    protected RunSessionParams(Parcel in) {
        this.mode = in.readInt();
        this.distance = in.readDouble();
        this.level = in.readInt();
        this.pace = in.readDouble();
        this.floor = in.readInt();
        this.step = in.readInt();
    }
}
