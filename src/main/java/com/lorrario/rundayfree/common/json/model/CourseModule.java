/*
 * Plain data record for a single course, filled by deserialization or through the setters. Most
 * getters return the field directly. The exceptions derive their result: getOpentime parses the
 * stored text into a Date, getLocationString turns the location id into text via AppUtilKt, and
 * getT_Dist picks one entry from the distance list. isComplete and count carry per-instance state
 * next to the course data. clone produces a shallow copy, so any list fields stay shared with the
 * original.
 */
package com.lorrario.rundayfree.common.json.model;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrario.rundayfree.common.util.AppUtilKt;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CourseModule implements Cloneable{
	private int				T_CName				;
	private int				T_CTime				;
	public  String			T_Course_Web		;
	public  int				T_Ctype				;
	/**
	 * Indexed directly by both getT_Dist overloads. It must be non-null and hold an entry at each
	 * index a caller asks for.
	 */
	private List<Float>		T_Dist				;
	public  String			T_DownloadKey		;
    public  String T_EDM_BGM_File;
    public  int T_EDM_BGM_Type;
    public  int T_EDM_Interval_Type;
	private double				T_Elevel			;
	private int				T_Floor				;
	private int				T_Group				;
	private int				T_ID				;
	private String			T_Icon				;
	private int				T_ItvCount			;
	private int				T_ItvTime			;
	private int				T_Level				;
	private int				T_Level_Etc			;
	private int				T_Level_Kor			;
	private int				T_Location			;
	private int				T_LockKey			;
	private int				T_Name				;
	private int				T_NameS				;
	private int				T_Name_Rc			;
	private int				T_Name_mi			;
	private String			T_Opentime			;
	private int				T_Order				;
	public String T_ProgressBgL;
	public String T_ProgressBgN;
	public String T_ProgressFullL;
	public String T_ProgressFullN;
	public String T_ProgressL;
	public String T_ProgressN;
	/**
	 * Starts null, and both getRemoteFile and getT_Remote_File return this same field.
	 */
	private String T_Remote_File = null;
	private double				T_Stair				;
	private int				T_Time				;
	private int				T_WTime				;
	private List<String>		T_trn				;
	/**
	 * Starts as an empty string rather than null, so getT_File returns non-null until setT_File is
	 * passed null.
	 */
	private String T_File = "";
	/**
	 * isComplete and count default to false and 0 and change only through setComplete and
	 * setCount.
	 */
	private boolean isComplete = false;
	private int count = 0;

	public int getCount()
	{
		return count;
	}

	/**
	 * Passes the int location id and the Context to AppUtilKt.getLocalizedText and returns its
	 * text.
	 */
	public String getLocationString(Context ctx)
	{
		return AppUtilKt.getLocalizedText(ctx, T_Location);
	}
	@Nullable
	public Date getOpentime()
	{
		// A new SimpleDateFormat is built on every call, because that class is not thread-safe and
		// must not be shared. The pattern has no zone field, so the text is read in the default
		// time zone.
		DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		try {
			// A null or malformed T_Opentime makes parse throw. The catch turns any such failure
			// into a null result, which callers must handle.
			return dateformat.parse(T_Opentime);
		}
		catch (Exception e ) {return null;}
	}

    /**
     * Returns the same field as getT_Remote_File.
     */
    @Nullable
	public String getRemoteFile()
	{
		return T_Remote_File;
	}

	public int getT_CName()
	{
		return T_CName;
	}

	public int getT_CTime()
	{
		return T_CTime;
	}

	public String getT_Course_Web()
	{
		return T_Course_Web;
	}

	public int getT_Ctype()
	{
		return T_Ctype;
	}

	public float getT_Dist()
	{
		// Returns the first entry, auto-unboxed. It throws if T_Dist is null, empty, or holds null
		// at index 0.
		return T_Dist.get(0);
	}

	public float getT_Dist(int language)
	{
		// The argument is used as a plain list index. For a two-entry list only 0 and 1 are valid,
		// and 2 throws IndexOutOfBoundsException.
		return T_Dist.get(language);
	}

	public String getT_DownloadKey()
	{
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

    public double getT_Elevel()
	{
		return T_Elevel;
	}

	public String getT_File() {
		return T_File;
	}

	public int getT_Floor()
	{
		return T_Floor;
	}

	public int getT_Group()
	{
		return T_Group;
	}

	public int getT_ID()
	{
		return T_ID;
	}

	public String getT_Icon()
	{
		return T_Icon;
	}

	public int getT_ItvCount()
	{
		return T_ItvCount;
	}

	public int getT_ItvTime()
	{
		return T_ItvTime;
	}

	public int getT_Level()
	{
		return T_Level;
	}

	public int getT_Level_Etc()
	{
		return T_Level_Etc;
	}

	public int getT_Level_Kor()
	{
		return T_Level_Kor;
	}

	public int getT_Location()
	{
		return T_Location;
	}

	public int getT_LockKey()
	{
		return T_LockKey;
	}

	public int getT_Name()
	{
		return T_Name;
	}

	public int getT_NameS()
	{
		return T_NameS;
	}

	public int getT_Name_Rc()
	{
		return T_Name_Rc;
	}

	public int getT_Name_mi()
	{
		return T_Name_mi;
	}

	public String getT_Opentime()
	{
		return T_Opentime;
	}

	public int getT_Order()
	{
		return T_Order;
	}

	public String getT_ProgressBgL()
	{
		return T_ProgressBgL;
	}

	public String getT_ProgressBgN()
	{
		return T_ProgressBgN;
	}

	public String getT_ProgressFullL()
	{
		return T_ProgressFullL;
	}

	public String getT_ProgressFullN()
	{
		return T_ProgressFullN;
	}

	public String getT_ProgressL()
	{
		return T_ProgressL;
	}

	public String getT_ProgressN()
	{
		return T_ProgressN;
	}

	public String getT_Remote_File()
	{
		return T_Remote_File;
	}

	public double getT_Stair()
	{
		return T_Stair;
	}

	public int getT_Time()
	{
		return T_Time;
	}

	public int getT_WTime()
	{
		return T_WTime;
	}

	/**
	 * Returns the stored list itself, so any change a caller makes shows up in this object.
	 */
	public List<String> getT_trn()
	{
		return T_trn;
	}

	public boolean isComplete() {
		return isComplete;
	}

	public void setComplete(boolean complete) {
		isComplete = complete;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setT_CName(int t_CName)
	{
		T_CName = t_CName;
	}

	public void setT_CTime(int t_CTime)
	{
		T_CTime = t_CTime;
	}

	public void setT_Course_Web(String t_Course_Web)
	{
		T_Course_Web = t_Course_Web;
	}

	public void setT_Ctype(int t_Ctype)
	{
		T_Ctype = t_Ctype;
	}

	/**
	 * Keeps the caller's list by reference, so later changes to that list change the distances
	 * this object returns.
	 */
	public void setT_Dist(List<Float> t_Dist)
	{
		T_Dist = t_Dist;
	}

	public void setT_DownloadKey(String t_DownloadKey)
	{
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

    public void setT_Elevel(double t_Elevel)
	{
		T_Elevel = t_Elevel;
	}

	public void setT_File(String t_File) {
		T_File = t_File;
	}

	public void setT_Floor(int t_Floor)
	{
		T_Floor = t_Floor;
	}

	public void setT_Group(int t_Group)
	{
		T_Group = t_Group;
	}

	public void setT_ID(int t_ID)
	{
		T_ID = t_ID;
	}

	public void setT_Icon(String t_Icon)
	{
		T_Icon = t_Icon;
	}

	public void setT_ItvCount(int t_ItvCount)
	{
		T_ItvCount = t_ItvCount;
	}

	public void setT_ItvTime(int t_ItvTime)
	{
		T_ItvTime = t_ItvTime;
	}

	public void setT_Level(int t_Level)
	{
		T_Level = t_Level;
	}

	public void setT_Level_Etc(int t_Level_Etc)
	{
		T_Level_Etc = t_Level_Etc;
	}

	public void setT_Level_Kor(int t_Level_Kor)
	{
		T_Level_Kor = t_Level_Kor;
	}

	public void setT_Location(int t_Location)
	{
		T_Location = t_Location;
	}

	public void setT_LockKey(int t_LockKey)
	{
		T_LockKey = t_LockKey;
	}

	public void setT_Name(int t_Name)
	{
		T_Name = t_Name;
	}

	public void setT_NameS(int t_NameS)
	{
		T_NameS = t_NameS;
	}

	public void setT_Name_Rc(int t_Name_Rc)
	{
		T_Name_Rc = t_Name_Rc;
	}

	public void setT_Name_mi(int t_Name_mi)
	{
		T_Name_mi = t_Name_mi;
	}

	public void setT_Opentime(String t_Opentime)
	{
		T_Opentime = t_Opentime;
	}

	public void setT_Order(int t_Order)
	{
		T_Order = t_Order;
	}

	public void setT_ProgressBgL(String t_ProgressBgL)
	{
		T_ProgressBgL = t_ProgressBgL;
	}

	public void setT_ProgressBgN(String t_ProgressBgN)
	{
		T_ProgressBgN = t_ProgressBgN;
	}

	public void setT_ProgressFullL(String t_ProgressFullL)
	{
		T_ProgressFullL = t_ProgressFullL;
	}

	public void setT_ProgressFullN(String t_ProgressFullN)
	{
		T_ProgressFullN = t_ProgressFullN;
	}

	public void setT_ProgressL(String t_ProgressL)
	{
		T_ProgressL = t_ProgressL;
	}

	public void setT_ProgressN(String t_ProgressN)
	{
		T_ProgressN = t_ProgressN;
	}

	public void setT_Remote_File(String t_Remote_File)
	{
		T_Remote_File = t_Remote_File;
	}

	public void setT_Stair(double t_Stair)
	{
		T_Stair = t_Stair;
	}

	public void setT_Time(int t_Time)
	{
		T_Time = t_Time;
	}

	public void setT_WTime(int t_WTime)
	{
		T_WTime = t_WTime;
	}

	public void setT_trn(List<String> t_trn)
	{
		T_trn = t_trn;
	}

	/**
	 * Object.clone copies each field value. Primitives and String references are duplicated, but
	 * T_Dist and T_trn end up as the same list objects in both copies, so mutating one list
	 * affects both. Because the class implements Cloneable, super.clone does not throw here.
	 */
	@NonNull
	@Override public CourseModule clone() throws CloneNotSupportedException
	{
		return (CourseModule) super.clone();
	}
}
