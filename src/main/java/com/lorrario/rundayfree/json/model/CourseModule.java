/*
 * Carries one course's settings as many mostly numeric fields with plain getters and setters, plus
 * three progress values (a completion flag and two counters) that start at false and zero. Only a
 * few methods compute anything: getOpentime parses the stored open-time text, the two getT_Dist
 * overloads read elements of the distance list, and getLocationString hands the location number to
 * TimeUtil.getString. List fields are stored and returned by reference, and clone makes a shallow
 * copy, so a clone shares those lists with its source.
 */
package com.lorrario.rundayfree.json.model;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrario.rundayfree.util.TimeUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CourseModule implements Cloneable{

    private int T_CName;                //코스 이름 언어 번호 T_CName
    private int T_CTime;
    private int T_Cal;                  //소모 칼로리
    public String T_Course_Web;
    public int T_Ctype;                 //운동 형태
    /**
     * Read only through getT_Dist, which indexes into this list; it stays null until setT_Dist
     * runs, and until then both getT_Dist overloads throw NullPointerException.
     */
    private List<Float> T_Dist;                 //목표 거리
    public String T_DownloadKey;
    public String T_EDM_BGM_File;
    public int T_EDM_BGM_Type;
    public int T_EDM_Interval_Type;
    private double T_Elevel;
    private int T_Floor;
    private int T_Group;

    private int T_ID;                   //코스 ID
    private String T_Icon;
    public String T_IconName;

    private List<Integer> T_ItvCount;
    private int T_ItvTime;
    private int T_Level;                //코스 레벨

    private int T_Level_Etc;
    private int T_Level_Kor;
    private int T_Location;             // 코스 위치 T_Location
    private int T_LockKey;
    private int T_Name;                 //코스 이름 언어 번호
    private int T_NameS;                //코스 이름 언어 번호

    private int T_Name_Rc;
    private int T_Name_mi;
    private String T_Opentime;
    private int T_Order;
    public String T_ProgressBgL;
    public String T_ProgressBgN;
    public String T_ProgressFullL;
    public String T_ProgressFullN;
    public String T_ProgressL;
    public String T_ProgressN;
    private String T_Remote_File = null;    //코스 파일 파일 이름
    /**
     * Starts as the empty string rather than null, so getT_File returns non-null text unless
     * setT_File(null) is called.
     */
    private String T_File = "";             //코스 파일 파일 이름
    private double T_Stair;


    private List<String> T_Str;
    private int T_Time;
    private int T_Type;                 //코스 타입

    private int T_WTime;
    private int T_ltvLevel;
    private List<String> T_trn;
    /**
     * Progress state with defaults false, 0 and 0; the setters accept any value, including
     * negatives, with no checks.
     */
    private boolean isComplete = false;
    private int count = 0;
    private int cycle_count = 0;

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public int getCount() {
        return count;
    }

    public int getCycle_count() {
        return cycle_count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCycle_count(int cycle_count) {
        this.cycle_count = cycle_count;
    }

    /**
     * The location number goes straight to TimeUtil.getString with the caller's context, and
     * whatever text that helper gives for this number is returned unchanged.
     */
    public String getLocationString(Context context) {
        return TimeUtil.getString(context, T_Location);
    }

    // 코스 오픈 시간
    @Nullable
    public Date getOpentime() {
        // A new formatter on each call means no SimpleDateFormat parsing state is shared between
        // threads. The pattern expects a four-digit year, month and day, a literal T, then 24-hour
        // hours, minutes and seconds, read in the default time zone.
        DateFormat dateFormat  = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

        Date date = null;
        try {
            // DateFormat.parse reads from the start of the text and ignores anything after a
            // match, and the default lenient mode rolls over out-of-range fields, so a month of 13
            // becomes January of the following year.
            date = dateFormat.parse(T_Opentime);
        } catch (Exception e) {
            // A null T_Opentime makes parse throw, as does text that does not match from its
            // start; both cases end here as a null result instead of an exception.
            return null;
        }

        return date;
    }

    @Nullable
    public String getRemoteFile() {
        return T_Remote_File;
    }

    public int getT_CName() {
        return T_CName;
    }

    public int getT_CTime() {
        return T_CTime;
    }

    public int getT_Cal() {
        return T_Cal;
    }

    public String getT_Course_Web() {
        return T_Course_Web;
    }

    public int getT_Ctype() {
        return T_Ctype;
    }

    public float getT_Dist() {
        // Returns the first distance; an empty list throws IndexOutOfBoundsException, and a null
        // element fails with NullPointerException when it is unboxed to float.
        return T_Dist.get(0);
    }

    /**
     * pos must lie between 0 and size minus 1; for a list of three distances, pos 3 throws
     * IndexOutOfBoundsException.
     */
    public float getT_Dist(int pos) {
        return T_Dist.get(pos);
    }

    public String getT_DownloadKey() {
        return T_DownloadKey;
    }

    public String getT_EDM_BGM_File() {
        return T_EDM_BGM_File;
    }

    public int getT_EDM_BGM_Type() {
        return T_EDM_BGM_Type;
    }

    public int getT_EDM_Interval_Type() {
        return T_EDM_Interval_Type;
    }

    public double getT_Elevel() {
        return T_Elevel;
    }

    public String getT_File() {
        return T_File;
    }

    public int getT_Floor() {
        return T_Floor;
    }

    public int getT_Group() {
        return T_Group;
    }

    public int getT_ID() {
        return T_ID;
    }

    public String getT_Icon() {
        return T_Icon;
    }

    public String getT_IconName() {
        return T_IconName;
    }

    /**
     * Returns the stored list itself, so callers that add or remove entries change this course's
     * data; the same holds for getT_Str and getT_trn.
     */
    public List<Integer> getT_ItvCount() {
        return T_ItvCount;
    }

    public int getT_ItvTime() {
        return T_ItvTime;
    }

    public int getT_Level() {
        return T_Level;
    }

    public int getT_Level_Etc() {
        return T_Level_Etc;
    }

    public int getT_Level_Kor() {
        return T_Level_Kor;
    }

    public int getT_Location() {
        return T_Location;
    }

    public int getT_LockKey() {
        return T_LockKey;
    }

    public int getT_Name() {
        return T_Name;
    }

    public int getT_NameS() {
        return T_NameS;
    }

    public int getT_Name_Rc() {
        return T_Name_Rc;
    }

    public int getT_Name_mi() {
        return T_Name_mi;
    }

    public String getT_Opentime() {
        return T_Opentime;
    }

    public int getT_Order() {
        return T_Order;
    }

    public String getT_ProgressBgL() {
        return T_ProgressBgL;
    }

    public String getT_ProgressBgN() {
        return T_ProgressBgN;
    }

    public String getT_ProgressFullL() {
        return T_ProgressFullL;
    }

    public String getT_ProgressFullN() {
        return T_ProgressFullN;
    }

    public String getT_ProgressL() {
        return T_ProgressL;
    }

    public String getT_ProgressN() {
        return T_ProgressN;
    }

    public String getT_Remote_File() {
        return T_Remote_File;
    }

    public double getT_Stair() {
        return T_Stair;
    }

    public List<String> getT_Str() {
        return T_Str;
    }

    public int getT_Time() {
        return T_Time;
    }

    public int getT_Type() {
        return T_Type;
    }

    public int getT_WTime() {
        return T_WTime;
    }

    public int getT_ltvLevel() {
        return T_ltvLevel;
    }

    public List<String> getT_trn() {
        return T_trn;
    }

    public void setT_CName(int t_CName) {
        T_CName = t_CName;
    }

    public void setT_CTime(int t_CTime) {
        T_CTime = t_CTime;
    }

    public void setT_Cal(int t_Cal) {
        T_Cal = t_Cal;
    }

    public void setT_Course_Web(String t_Course_Web) {
        T_Course_Web = t_Course_Web;
    }

    public void setT_Ctype(int t_Ctype) {
        T_Ctype = t_Ctype;
    }

    /**
     * Stores the caller's list without copying, so later changes made through the caller's
     * reference show up in getT_Dist results.
     */
    public void setT_Dist(List<Float> t_Dist) {
        T_Dist = t_Dist;
    }

    public void setT_DownloadKey(String t_DownloadKey) {
        T_DownloadKey = t_DownloadKey;
    }

    public void setT_EDM_BGM_File(String t_EDM_BGM_File) {
        T_EDM_BGM_File = t_EDM_BGM_File;
    }

    public void setT_EDM_BGM_Type(int t_EDM_BGM_Type) {
        T_EDM_BGM_Type = t_EDM_BGM_Type;
    }

    public void setT_EDM_Interval_Type(int t_EDM_Interval_Type) {
        T_EDM_Interval_Type = t_EDM_Interval_Type;
    }

    public void setT_Elevel(double t_Elevel) {
        T_Elevel = t_Elevel;
    }

    public void setT_File(String t_File) {
        T_File = t_File;
    }

    public void setT_Floor(int t_Floor) {
        T_Floor = t_Floor;
    }

    public void setT_Group(int t_Group) {
        T_Group = t_Group;
    }

    public void setT_ID(int t_ID) {
        T_ID = t_ID;
    }

    public void setT_Icon(String t_Icon) {
        T_Icon = t_Icon;
    }

    public void setT_IconName(String t_IconName) {
        T_IconName = t_IconName;
    }

    public void setT_ItvCount(List<Integer> t_ItvCount) {
        T_ItvCount = t_ItvCount;
    }

    public void setT_ItvTime(int t_ItvTime) {
        T_ItvTime = t_ItvTime;
    }

    public void setT_Level(int t_Level) {
        T_Level = t_Level;
    }

    public void setT_Level_Etc(int t_Level_Etc) {
        T_Level_Etc = t_Level_Etc;
    }

    public void setT_Level_Kor(int t_Level_Kor) {
        T_Level_Kor = t_Level_Kor;
    }

    public void setT_Location(int t_Location) {
        T_Location = t_Location;
    }

    public void setT_LockKey(int t_LockKey) {
        T_LockKey = t_LockKey;
    }

    public void setT_Name(int t_Name) {
        T_Name = t_Name;
    }

    public void setT_NameS(int t_NameS) {
        T_NameS = t_NameS;
    }

    public void setT_Name_Rc(int t_Name_Rc) {
        T_Name_Rc = t_Name_Rc;
    }

    public void setT_Name_mi(int t_Name_mi) {
        T_Name_mi = t_Name_mi;
    }

    public void setT_Opentime(String t_Opentime) {
        T_Opentime = t_Opentime;
    }

    public void setT_Order(int t_Order) {
        T_Order = t_Order;
    }

    public void setT_ProgressBgL(String t_ProgressBgL) {
        T_ProgressBgL = t_ProgressBgL;
    }

    public void setT_ProgressBgN(String t_ProgressBgN) {
        T_ProgressBgN = t_ProgressBgN;
    }

    public void setT_ProgressFullL(String t_ProgressFullL) {
        T_ProgressFullL = t_ProgressFullL;
    }

    public void setT_ProgressFullN(String t_ProgressFullN) {
        T_ProgressFullN = t_ProgressFullN;
    }

    public void setT_ProgressL(String t_ProgressL) {
        T_ProgressL = t_ProgressL;
    }

    public void setT_ProgressN(String t_ProgressN) {
        T_ProgressN = t_ProgressN;
    }

    public void setT_Remote_File(String t_Remote_File) {
        T_Remote_File = t_Remote_File;
    }

    public void setT_Stair(double t_Stair) {
        T_Stair = t_Stair;
    }

    public void setT_Str(List<String> t_Str) {
        T_Str = t_Str;
    }

    public void setT_Time(int t_Time) {
        T_Time = t_Time;
    }

    public void setT_Type(int t_Type) {
        T_Type = t_Type;
    }

    public void setT_WTime(int t_WTime) {
        T_WTime = t_WTime;
    }

    public void setT_ltvLevel(int t_ltvLevel) {
        T_ltvLevel = t_ltvLevel;
    }

    public void setT_trn(List<String> t_trn) {
        T_trn = t_trn;
    }

    @Override
    public @NonNull CourseModule clone() throws CloneNotSupportedException {
       // super.clone copies each field value, so primitives and the progress flag and counters are
       // independent in the copy, but the four List fields point at the same list objects in both.
       // Because the class implements Cloneable, Object.clone does not raise
       // CloneNotSupportedException here.
       return (CourseModule) super.clone();
    }
}
