/*
 * Describes one marathon race as a data holder and derives display values from its stored fields:
 * a localized title, a payment kind, a host kind and a current race state. Most getters return
 * fields unchanged. getTitle, getRacePayment, getHostType and getStatus compute their results, and
 * getStatus also reads the system clock, so repeated calls can return different states. Apart from
 * sortType, nothing in the class assigns its fields.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data;

import android.content.Context;

import com.lorrario.rundayfree.ui.app.other.race.model.RaceEnum.MarathonRaceState;
import com.lorrario.rundayfree.ui.app.other.race.model.RaceEnum.RaceHost;
import com.lorrario.rundayfree.ui.app.other.race.model.RaceEnum.RacePayment;

import java.util.Calendar;
import java.util.Date;

import app.prefs.AppConfig;
import app.prefs.MintyPreferenceManager;

public class RaceMarathonObject
{
	int		marathonID;
	String	detailUrl;
	String	nameKO;
	String	nameEN;
	double	distance;
	Date	startTime;
	Date	endTime;
	Date	applyCloseTime;
	String	noticeUrl;
	String	applyInfoUrl;
	String	officialUrl;
	String	bannerImage;
	String	csPhone;
	String	attendCondition;
	int		hostType;

	int		readyEnableMin;
	int		readyCloseMin;

	int		startType;
	int		timeViewType;
	int		totalPlayerCount;
	int visitMode;
	int userNumberType;

	public int getMarathonID()
	{
		return marathonID;
	}

	public int getTimeViewType()
	{
		return timeViewType;
	}

	public int getTotalPlayerCount()
	{
		return totalPlayerCount;
	}

	public int getUserNumberType()
	{
		return userNumberType;
	}

	public int getVisitMode()
	{
		return visitMode;
	}

	public String getDetailUrl()
	{
		return detailUrl;
	}

	/**
	 * Picks nameKO only when AppConfig reports the language code "kor". Any other code returns
	 * nameEN.
	 */
	public String getTitle(Context context, MintyPreferenceManager appPreference)
	{
		String returnTitle;
		String languageCode = AppConfig.getLanguageCode(context);
		if(languageCode.equals("kor"))
			returnTitle = nameKO;
		else
			returnTitle = nameEN;

		return returnTitle;
	}

	public String getNameEN()
	{
		return nameEN;
	}

	public String getNameKO()
	{
		return nameKO;
	}

	public String getOfficialUrl()
	{
		return officialUrl;
	}

	public int getSortType()
	{
		return sortType;
	}

	public void setSortType(int sortType)
	{
		this.sortType = sortType;
	}

	/**
	 * Starts at -1 and changes only through setSortType.
	 */
	int sortType = -1;

	public double getDistance()
	{
		return distance;
	}

	public Date getEndTime()
	{
		return endTime;
	}

	public Date getApplyCloseTime()
	{
		return applyCloseTime;
	}

	public RacePayment getRacePayment()
	{
		RacePayment racePayment = RacePayment.FREE;

		// Only the exact, case-sensitive string "WebPay" gives WEB_PAYMENT, and every other value
		// stays FREE. A null attendCondition throws NullPointerException here.
		if(attendCondition.equals("WebPay"))
			racePayment = RacePayment.WEB_PAYMENT;

		return racePayment;
	}

	public RaceHost getHostType()
	{
		// hostType is used directly as an ordinal index, so it must be between 0 and the count of
		// RaceHost constants minus one, or the array access throws.
		return RaceHost.values()[hostType];
	}

	public int getReadyEnableMin()
	{
		return readyEnableMin;
	}

	public int getReadyCloseMin()
	{
		return readyCloseMin;
	}

	public Date getStartTime()
	{
		return startTime;
	}

	public String getNoticeUrl()
	{
		return noticeUrl;
	}

	public int getStartType()
	{
		return startType;
	}

	public String getApplyInfoUrl()
	{
		return applyInfoUrl;
	}

	public String getCsPhone()
	{
		return csPhone;
	}

	public String getBannerImage()
	{
		return bannerImage;
	}

	public int getStatus()
	{
		long currentTime = System.currentTimeMillis();
		int raceStatus = 0;

		// This check runs first and is inclusive, so at exactly endTime the race is END_RACE even
		// though it is also past startTime.
		if (currentTime >= endTime.getTime()) {
			raceStatus = MarathonRaceState.END_RACE.ordinal();
		}
		else if (currentTime >= startTime.getTime()) {
			// visitMode 0 selects the not-broadcasting state, and any other value selects
			// broadcasting.
			if (visitMode == 0) {
				raceStatus = MarathonRaceState.START_RACE_NO_BROADCASTING.ordinal();
			}
			else {
				raceStatus = MarathonRaceState.START_RACE_BROADCASTING.ordinal();
			}
		}
		else {
			// D-day when the race falls on today's month and day
			Calendar calendar = Calendar.getInstance();
			// Calendar.getInstance uses the device's default time zone, so month and day are
			// local. For example, a start of 9 May 08:00 with now at 9 May 06:00 gives
			// BEFORE_RACE_D_DAY, while now at 7 May gives BEFORE_RACE_FEW_DAYS.
			calendar.setTimeInMillis(startTime.getTime());
			int raceMonth = calendar.get(Calendar.MONTH);
			int raceDay = calendar.get(Calendar.DAY_OF_MONTH);

			calendar.setTimeInMillis(currentTime);
			int currentMonth = calendar.get(Calendar.MONTH);
			int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

			if((raceMonth == currentMonth) && (raceDay == currentDay)) {
				raceStatus = MarathonRaceState.BEFORE_RACE_D_DAY.ordinal();
			} else {
				raceStatus =  MarathonRaceState.BEFORE_RACE_FEW_DAYS.ordinal();
			}
		}

		// The result is an ordinal, so callers compare it against MarathonRaceState ordinals.
		return raceStatus;
	}
}
