/*
 * Plain data holder for app-wide settings, filled from JSON by Gson and then read through the
 * getters. Most fields map to JSON keys of the same name. The two payment fields use
 * @SerializedName to take differently named keys. Several getters do not return the raw field:
 * they swap a null or non-positive value for a fixed fallback, so callers get a usable value even
 * when a key was absent. Setters write fields directly, with no checks.
 */
package com.lorrario.rundayfree.common.json;

import com.google.gson.annotations.SerializedName;

import com.lorrario.rundayfree.common.json.model.NoticeObj;

public class SystemSetting {
	/**
	 * Gson fills this from the key named in the annotation, not from the field name.
	 * getWatchPaymentsType replaces a null here with a fixed product string.
	 */
	@SerializedName("Watch_Payments_Type")
	private String watchPaymentsType;//Watch) 결제 Product ID
	@SerializedName("isWatchPay")
	private boolean isWatchPay;//Watch) 결제 사용 유무
	public String wearosStrDate;//Watch) 웨어러블 sync 체크 시간


	/**
	 * Starts false and changes only through setUccChallenge or deserialization.
	 */
	boolean isUccChallenge = false;
	public NoticeObj notice;
	public int cheerUpFriendCount = 0;
	public boolean isTooltipEnalbe = false;
	boolean isAdmobEnable;
	boolean isAdFacebookEnable;
	/**
	 * These four period fields hold the raw value, which is 0 when unset. Each of their getters
	 * replaces any value of 0 or less with its own default, so callers never see a non-positive
	 * period from them.
	 */
	int periodStartPoint;
	int periodSyncData;
	int periodDistanceMyRank;
	int periodDistanceRankSync;
	/**
	 * Unlike the period fields above, personalMarathonTimeGap and periodFeedWriting are returned
	 * unchanged, so they can be 0 or negative.
	 */
	int personalMarathonTimeGap;
	int periodFeedWriting;
	public String pushPopupDate;


	/**
	 * Location defaults used until a setter or deserialization replaces them.
	 */
	public String locationProvider = "gps";
	public int locationProviderOS = 33;
	public float gpsUpdateAccuracy = 25f;
	public boolean useRalmedex = false;
	public int RalmedexRoomList = 0;
	/**
	 * Set only by the constructor or setSystemChecking.
	 */
	boolean SystemChecking ;

	/**
	 * The constructor sets only SystemChecking. Every other field keeps its declared initializer
	 * or the Java default.
	 */
	public SystemSetting(boolean systemChecking) {
		this.SystemChecking = systemChecking;
	}

	public int getCheerUpFriendCount() {
		return cheerUpFriendCount;
	}

	public float getGpsUpdateAccuracy()
	{
		return gpsUpdateAccuracy;
	}

	public String getLocationProvider() {
		return locationProvider;
	}

	public int getLocationProviderOS(){
		return locationProviderOS;
	}

	public NoticeObj getNotice() {
		return notice;
	}

	public int getPeriodDistanceMyRank() {
		// For example, 0 or -5 gives 50, while 30 gives 30.
		return periodDistanceMyRank <= 0 ? 50 : periodDistanceMyRank;
	}

	public int getPeriodDistanceRankSync() {
		// For example, 0 gives 100, while 250 gives 250.
		return periodDistanceRankSync <= 0 ? 100 : periodDistanceRankSync;
	}

	public int getPeriodFeedWriting() {
		return periodFeedWriting;
	}

	public int getPeriodStartPoint() {
		// For example, -1 gives 500, while 120 gives 120.
		return periodStartPoint <= 0 ? 500 : periodStartPoint;
	}

	public int getPeriodSyncData() {
		// For example, 0 gives 10, while 3 gives 3.
		return periodSyncData <= 0 ? 10 : periodSyncData;
	}

	public int getPersonalMarathonTimeGap() {
		return personalMarathonTimeGap;
	}

	public String getPushPopupDate() {
		return pushPopupDate;
	}

	public int getRalmedexRoomList() {
		return RalmedexRoomList;
	}

	public String getWatchPaymentsType() {
		// Only null triggers the fallback. Any non-null stored value is returned as it is.
		return watchPaymentsType == null ? "Watch_Basic_Product" : watchPaymentsType;
	}

	public String getWearosStrDate() {
		return wearosStrDate;
	}

	public boolean isAdFacebookEnable() {
		return isAdFacebookEnable;
	}

	public boolean isAdmobEnable() {
		return isAdmobEnable;
	}

	public boolean isSystemChecking() {
		return SystemChecking;
	}

	public boolean isTooltipEnalbe() {
		return isTooltipEnalbe;
	}

	public boolean isUccChallenge()
	{
		return isUccChallenge;
	}

	public boolean isUseRalmedex() {
		return useRalmedex;
	}

	public boolean isWatchPay() {
		return isWatchPay;
	}

	public void setAdFacebookEnable(boolean adFacebookEnable) {
		isAdFacebookEnable = adFacebookEnable;
	}

	public void setAdmobEnable(boolean admobEnable) {
		isAdmobEnable = admobEnable;
	}

	public void setCheerUpFriendCount(int cheerUpFriendCount) {
		this.cheerUpFriendCount = cheerUpFriendCount;
	}

	public void setGpsUpdateAccuracy(float gpsUpdateAccuracy) {
		this.gpsUpdateAccuracy = gpsUpdateAccuracy;
	}

	public void setLocationProvider(String locationProvider) {
		this.locationProvider = locationProvider;
	}

	public void setLocationProviderOS(int locationProviderOS){
		this.locationProviderOS = locationProviderOS;
	}

	public void setNotice(NoticeObj notice) {
		this.notice = notice;
	}

	public void setPeriodDistanceMyRank(int periodDistanceMyRank) {
		this.periodDistanceMyRank = periodDistanceMyRank;
	}

	public void setPeriodDistanceRankSync(int periodDistanceRankSync) {
		this.periodDistanceRankSync = periodDistanceRankSync;
	}

	public void setPeriodFeedWriting(int periodFeedWriting) {
		this.periodFeedWriting = periodFeedWriting;
	}

	public void setPeriodStartPoint(int periodStartPoint) {
		this.periodStartPoint = periodStartPoint;
	}

	public void setPeriodSyncData(int periodSyncData) {
		this.periodSyncData = periodSyncData;
	}

	public void setPersonalMarathonTimeGap(int personalMarathonTimeGap) {
		this.personalMarathonTimeGap = personalMarathonTimeGap;
	}

	public void setPushPopupDate(String pushPopupDate) {
		this.pushPopupDate = pushPopupDate;
	}

	public void setRalmedexRoomList(int ralmedexRoomList) {
		RalmedexRoomList = ralmedexRoomList;
	}

	public void setSystemChecking(boolean systemChecking) {
		SystemChecking = systemChecking;
	}

	public void setTooltipEnalbe(boolean tooltipEnalbe) {
		isTooltipEnalbe = tooltipEnalbe;
	}

	public void setUccChallenge(boolean uccChallenge)
	{
		isUccChallenge = uccChallenge;
	}

	public void setUseRalmedex(boolean useRalmedex) {
		this.useRalmedex = useRalmedex;
	}

	public void setWatchPay(boolean watchPay) {
		isWatchPay = watchPay;
	}

	public void setWatchPaymentsType(String watchPaymentsType) {
		this.watchPaymentsType = watchPaymentsType;
	}

	public void setWearosStrDate(String wearosStrDate) {
		this.wearosStrDate = wearosStrDate;
	}
}
