/*
 * Maps a user profile row: identity and login data, body measurements, first-use and download
 * flags, running totals, the selected shoe id, eight pace test values and account tokens. Most
 * members are plain accessors. The email and password getters are different: on each call they
 * read an account encryption mode from preferences and turn the stored string back into text. The
 * login-state getter and setter store a BaseActivity.LOGIN_TYPE as its ordinal. Setters store
 * values exactly as given, so any encoding for storage must be done before setEmailAdress or setPw
 * is called.
 */
package com.lorrario.rundayfree.common.db.table;

import android.util.Base64;

import crypto.CryptoUtil;

import com.lorrario.rundayfree.common.MintyApplication;
import com.lorrario.rundayfree.common.network.retrofit.auth.model.response.ResKeyGet;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

import app.prefs.MintyPreferenceManager;

public class User extends BaseTable {
	/**
	 * Shoes joins to users through this constant, and StrengthCourseTable joins to the same userId
	 * column.
	 */
	public static final String USER_ID = "userId";
	public static final String NICK_NAME = "nickName";
	public static final String NAME = "name";
	public static final String STRING_BIRTHDAY = "sBirthDay";
	public static final String BIRTHDAY = "birthDay";
	public static final String WEIGHT = "weight";
	public static final String IS_MALE = "isMale";
	/**
	 * Several constants are named differently from the columns they hold: COURSE_INDEX holds
	 * now_course_index, TIME holds totalRunningtime, and PACE holds totalAvgPace.
	 */
	public static final String COURSE_INDEX = "now_course_index";
	public static final String TIME = "totalRunningtime";
	public static final String DISTANCE = "totalDistance";
	public static final String PACE = "totalAvgPace";
	public static final String HEIGHT = "height";
	public static final String BMI = "bmi";
	public static final String CALORIE = "totalCalorie";


	public static final String COLUMN_Pp_Pace_FR = "Pp_Pace_FR";// 초보자페이스_빠른
	public static final String COLUMN_Pp_Pace_NR = "Pp_Pace_NR";// 초보자페이스_중간
	public static final String COLUMN_Pp_Pace_UR = "Pp_Pace_UR";// 초보자페이스_느린
	public static final String COLUMN_Pp_Pace_FW = "Pp_Pace_FW";// 평상시페이스_빠른
	public static final String COLUMN_Pp_Pace_NW = "Pp_Pace_NW";// 평상시페이스_중간
	public static final String COLUMN_Pp_Pace_UW = "Pp_Pace_UW";// 평상시페이스_느린
	public static final String COLUMN_Pp_Pace_SR = "Pp_Pace_SR";// 고수페이스_빠른
	public static final String COLUMN_Pp_Pace_SW = "Pp_Pace_SW";// 고수페이스_중간


	public static final String IS_PREMIUM = "isPremium";
	public static final String IS_FIRST_APP = "isFirstApp";
	public static final String IS_FIRST_RUN = "isFirstRun";
	public static final String IS_FIRST_Stretching = "isFirstStretching";
	public static final String IS_FIRST_Muscle = "isFirstMuscle";
	public static final String IS_FIRST_SHOES = "isFirstShoes";
	public static final String IS_BASE_VOICE_DOWNLOAD = "isBaseVoiceDownload";
	public static final String IS_BASE_MUSIC_DOWNLOAD = "isBaseMusicDownload";
	public static final String LAST_RUN_DATE = "lastRunDate";
	public static final String IS_COURSE_CREATED = "is_course_created";
	public static final String RUN_COUNT = "runCount";
	public static final String AT = "accessToken";
	public static final String LSEQ = "lseq";
	public static final String UID = "uid";
	public static final String FIREBASE_UID = "firebaseUid";
	public static final String SHOES_ID = "use_shoes_id";


	public static final String LOGIN_STATE  = "loginState"; // 로그인 상태
	/**
	 * LOGIN_TYPE_2 holds the loginType column, which is separate from loginState; nothing in this
	 * class links the two values.
	 */
	public static final String LOGIN_TYPE_2 = "loginType";  // 로그인 유형
	public static final String EMAIL_ADDRESS = "emailAdress";
	public static final String EMAIL_COMPLETE = "isEmailComplete";
	public static final String PASSWORD = "pw";
	public static final String LAST_EXERCISE_ID = "lastExerciseId";
	public static final String PHOTO_URL = "profilePhotoUrl";


	/**
	 * unique=true means inserting a second row with an existing userId fails, and other tables
	 * reference users by this value.
	 */
	@DatabaseField(columnName = USER_ID, unique = true)
	private String userId;

	@DatabaseField
	private String nickName;

	@DatabaseField
	private String name;

	@DatabaseField
	private String sBirthDay;

	/**
	 * Stored separately from the text form sBirthDay; setting one does not update the other.
	 */
	@DatabaseField
	private Date birthDay;

	@DatabaseField
	private float weight;

	@DatabaseField
	private boolean isMale = false;

	@DatabaseField
	private float height;

	@DatabaseField
	private float bmi;

	//앱설치 유무
	@DatabaseField
	private boolean isFirstApp = true;
	//첫 런닝
	@DatabaseField
	private boolean isFirstRun = false;
	//첫 스트레칭
	@DatabaseField
	private boolean isFirstStretching = false;
	//첫 벌근 운동
	@DatabaseField
	private boolean isFirstMuscle = false;
	//첫 기본 음성 다운로드
	@DatabaseField
	private boolean isBaseVoiceDownload = false;

	@DatabaseField
	private boolean isBaseMusicDownload = false;
	//마지막 런닝 날짜
	@DatabaseField
	private Date lastRunDate = null;

	/**
	 * The course index starts at 1 on a new User object, not 0.
	 */
	@DatabaseField
	private int now_course_index = 1;

	@DatabaseField
	private boolean isPremium = false;

	/*************************************************
	 * 유저 코스 리스트 정보
	 *************************************************/
	@DatabaseField
	private boolean is_course_created;

	/*************************************************
	 * 유저 러닝 정보
	 *************************************************/
	@DatabaseField
	private int lastExerciseId;

	@DatabaseField
	private double totalDistance;

	@DatabaseField
	private double totalCalorie;

	@DatabaseField
	private long totalRunningtime;

	@DatabaseField
	private int runCount = 0;

	@DatabaseField
	private int use_shoes_id;

	//기초페이스테스트
	@DatabaseField
	private double Pp_Pace_FR;//초보자페이스_빠른

	@DatabaseField
	private double Pp_Pace_NR;//초보자페이스_중간

	@DatabaseField
	private double Pp_Pace_UR;//초보자페이스_느린

	@DatabaseField
	private double Pp_Pace_FW;//평상시페이스_빠른

	@DatabaseField
	private double Pp_Pace_NW;//평상시페이스_중간

	@DatabaseField
	private double Pp_Pace_UW;//평상시페이스_느린

	@DatabaseField
	private double Pp_Pace_SR;//고수페이스_빠른

	@DatabaseField
	private double Pp_Pace_SW;//고수페이스 중간


	/**
	 * A raw int with no enum mapping, unlike loginState below, which setLoginState writes as an
	 * enum ordinal.
	 */
	@DatabaseField
	private int loginType = 0;
	@DatabaseField
	private int loginState = 0;

	/**
	 * Held in the form that the accountencrypt preference mode requires: as given in mode 0,
	 * Base64 text in mode 1, and Base64 ciphertext in any other mode. getEmailAdress reverses
	 * this.
	 */
	@DatabaseField
	private String emailAdress = "";
	@DatabaseField
	private boolean isEmailComplete = false;

	/**
	 * Follows the same storage rule as emailAdress, and getPw reverses it.
	 */
	@DatabaseField
	private String pw = "";

	@DatabaseField
	private String accessToken = "";

	@DatabaseField
	private String lseq = "";

	/**
	 * Defaults to -1 on a new object until it is set.
	 */
	@DatabaseField
	private long uid = -1;

	@DatabaseField
	private String firebaseUid = "";

	@DatabaseField
	private String profilePhotoUrl;

	public String getAccessToken() {
		return accessToken;
	}

	public Date getBirthDay() {
		return birthDay;
	}

	public float getBmi() {
		return bmi;
	}

	// 저장 방식(0: 평문, 1: 인코딩, 그 외: 암호화)에 따라 복원
	public String getEmailAdress() {
		String ret = "";
		// The mode is read from "accountencrypt" in "user_pref" on every call, defaulting to 0.
		// Changing that preference changes how values already stored are decoded, because nothing
		// here rewrites the stored column.
		int encryptType = MintyPreferenceManager.getInstance(MintyApplication.instance).getInt("user_pref", "accountencrypt", 0);
		if(encryptType == 0){
			ret = emailAdress;
		}else if(1 == encryptType){
			// In mode 1 the column holds Base64 text, which is decoded through
			// AppUtils.CryptoUtils.
			ret = AppUtils.CryptoUtils.decodeBase64(emailAdress);
		}else{
			// The key object is parsed from JSON kept under "res_key_get" in "setting_pref". The
			// stored value is Base64 ciphertext, decoded with Base64.DEFAULT.
			ret = CryptoUtil.decrypt(AppUtilKt.createGson().fromJson(MintyPreferenceManager.getInstance(MintyApplication.instance).getString2(
					"setting_pref", "res_key_get", ""), ResKeyGet.class), Base64.decode(emailAdress, Base64.DEFAULT));
		}
		return ret;
	}

	public String getFirebaseUid() {
		return firebaseUid;
	}

	public float getHeight() {
		return height;
	}

	public String getLSeq() {
		return lseq;
	}

	public int getLastExerciseId() {
		return lastExerciseId;
	}

	public Date getLastRunDate() {
		return lastRunDate;
	}

	public BaseActivity.LOGIN_TYPE getLoginState(){
		// GUEST_MODE is returned when loginState matches no constant's ordinal, such as a negative
		// value. A new User has loginState 0, so this returns the first declared LOGIN_TYPE
		// constant.
		BaseActivity.LOGIN_TYPE loginType = BaseActivity.LOGIN_TYPE.GUEST_MODE;
		// A linear scan comparing ordinals. It gives the same result as indexing values() by
		// loginState when that value is in range, and falls back to GUEST_MODE instead of throwing
		// when it is not.
		for (BaseActivity.LOGIN_TYPE type : BaseActivity.LOGIN_TYPE.values()) {
			if(type.ordinal() == loginState){
				loginType = type;
				break;
			}
		}
		return loginType;
	}

	public int getLoginType(){
		return loginType;
	}

	public String getName() {
		return name;
	}

	public String getNickName() {
		return nickName;
	}

	public int getNow_course_index() {
		return now_course_index;
	}

	public double getPp_Pace_FR() {
		return Pp_Pace_FR;
	}

	public double getPp_Pace_FW() {
		return Pp_Pace_FW;
	}

	public double getPp_Pace_NR() {
		return Pp_Pace_NR;
	}

	public double getPp_Pace_NW() {
		return Pp_Pace_NW;
	}

	public double getPp_Pace_SR() {
		return Pp_Pace_SR;
	}

	public double getPp_Pace_SW() {
		return Pp_Pace_SW;
	}

	public double getPp_Pace_UR() {
		return Pp_Pace_UR;
	}

	public double getPp_Pace_UW() {
		return Pp_Pace_UW;
	}

	public String getProfilePhotoUrl() {
		return profilePhotoUrl;
	}

	/**
	 * Uses the same three-way decode as getEmailAdress and the same preference: mode 0 returns pw
	 * unchanged, mode 1 Base64-decodes it, and any other mode decrypts it with the key object
	 * stored under "res_key_get".
	 */
	public String getPw() {
		String ret = "";
		int encryptType = MintyPreferenceManager.getInstance(MintyApplication.instance).getInt("user_pref", "accountencrypt", 0);
		if(encryptType == 0){
			ret = pw;
		}else if(1 == encryptType){
			ret = AppUtils.CryptoUtils.decodeBase64(pw);
		}else{
			// The stored text is Base64-decoded with Base64.DEFAULT to get the ciphertext bytes,
			// which are then decrypted with the parsed ResKeyGet.
			ret = CryptoUtil.decrypt(AppUtilKt.createGson().fromJson(MintyPreferenceManager.getInstance(MintyApplication.instance).getString2(
					"setting_pref", "res_key_get", ""), ResKeyGet.class), Base64.decode(pw, Base64.DEFAULT));
		}
		return ret;
	}

	public int getRunCount() {
		return runCount;
	}

	/**
	 * totalAvgPace is declared near the end of the class but is still a persisted column, the one
	 * PACE names.
	 */
	public double getTotalAvgPace() {
		return totalAvgPace;
	}

	public double getTotalCalorie() {
		return totalCalorie;
	}

	public double getTotalDistance() {
		return totalDistance;
	}

	public long getTotalRunningtime() {
		return totalRunningtime;
	}

	public long getUid() {
		return uid;
	}

	public int getUse_shoes_id() {
		return use_shoes_id;
	}

	public String getUserId() {
		return userId;
	}

	public float getWeight() {
		return weight;
	}

	public String getsBirthDay() {
		return sBirthDay;
	}

	public boolean isBaseMusicDownload() {
		return isBaseMusicDownload;
	}

	public boolean isBaseVoiceDownload() {
		return isBaseVoiceDownload;
	}

	public boolean isEmailComplete() {
		return isEmailComplete;
	}

	public boolean isFirstApp() {
		return isFirstApp;
	}

	public boolean isFirstMuscle() {
		return isFirstMuscle;
	}

	public boolean isFirstRun() {
		return isFirstRun;
	}

	public boolean isFirstStretching() {
		return isFirstStretching;
	}

	public boolean isIs_course_created() {
		return is_course_created;
	}

	public boolean isMale() {
		return isMale;
	}

	public boolean isPremium() {
		return isPremium;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setBaseMusicDownload(boolean baseMusicDownload) {
		isBaseMusicDownload = baseMusicDownload;
	}

	public void setBaseVoiceDownload(boolean baseVoiceDownload) {
		isBaseVoiceDownload = baseVoiceDownload;
	}

	public void setBirthDay(Date birthDay) {
		this.birthDay = birthDay;
	}

	public void setBmi(float bmi) {
		this.bmi = bmi;
	}

	public void setEmailAdress(String emailAdress) {
		// Stored as given, while getEmailAdress decodes according to the current mode, so a caller
		// must pass the value already in that mode's form.
		this.emailAdress = emailAdress;
	}

	public void setFirstApp(boolean firstApp) {
		isFirstApp = firstApp;
	}

	public void setFirstMuscle(boolean firstMuscle) {
		isFirstMuscle = firstMuscle;
	}

	public void setFirstRun(boolean firstRun) {
		isFirstRun = firstRun;
	}

	public void setFirstStretching(boolean firstStretching) {
		isFirstStretching = firstStretching;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public void setIsEmailComplete(boolean emailComplete) {
		isEmailComplete = emailComplete;
	}

	public void setIs_course_created(boolean is_course_created) {
		this.is_course_created = is_course_created;
	}

	public void setLSeq(String lseq) {
		this.lseq = lseq;
	}

	public void setLastExerciseId(int lastExerciseId) {
		this.lastExerciseId = lastExerciseId;
	}

	public void setLastRunDate(Date date) {
		this.lastRunDate = date;
	}

	public void setLoginState(BaseActivity.LOGIN_TYPE loginType) {
		// Stores the enum's ordinal, so reordering or inserting LOGIN_TYPE constants changes which
		// login type existing rows map back to in getLoginState.
		this.loginState = loginType.ordinal();
	}

	public void setMale(boolean male) {
		isMale = male;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setNow_course_index(int now_course_index) {
		this.now_course_index = now_course_index;
	}

	public void setPp_Pace_FR(double pp_Pace_FR) {
		Pp_Pace_FR = pp_Pace_FR;
	}

	public void setPp_Pace_FW(double pp_Pace_FW) {
		Pp_Pace_FW = pp_Pace_FW;
	}

	public void setPp_Pace_NR(double pp_Pace_NR) {
		Pp_Pace_NR = pp_Pace_NR;
	}

	public void setPp_Pace_NW(double pp_Pace_NW) {
		Pp_Pace_NW = pp_Pace_NW;
	}

	public void setPp_Pace_SR(double pp_Pace_SR) {
		Pp_Pace_SR = pp_Pace_SR;
	}

	public void setPp_Pace_SW(double pp_Pace_SW) {
		Pp_Pace_SW = pp_Pace_SW;
	}

	public void setPp_Pace_UR(double pp_Pace_UR) {
		Pp_Pace_UR = pp_Pace_UR;
	}

	public void setPp_Pace_UW(double pp_Pace_UW) {
		Pp_Pace_UW = pp_Pace_UW;
	}

	public void setPremium(boolean premium) {
		isPremium = premium;
	}

	public void setProfilePhotoUrl(String profilePhotoUrl) {
		this.profilePhotoUrl = profilePhotoUrl;
	}

	public void setPw(String pw) {
		// Stored as given; getPw decodes it by the current mode, just as getEmailAdress does for
		// the email.
		this.pw = pw;
	}

	public void setRunCount(int runCount) {
		this.runCount = runCount;
	}

	public void setTotalAvgPace(double totalAvgPace) {
		this.totalAvgPace = totalAvgPace;
	}

	public void setTotalCalorie(double totalCalorie) {
		this.totalCalorie = totalCalorie;
	}

	public void setTotalDistance(double totalDistance) {
		this.totalDistance = totalDistance;
	}

	public void setTotalRunningtime(long totalRunningtime) {
		this.totalRunningtime = totalRunningtime;
	}

	public void setUse_shoes_id(int use_shoes_id) {
		this.use_shoes_id = use_shoes_id;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	//평균페이스
	@DatabaseField
	private double totalAvgPace;

	@Override
	public String toString() {
		// Lists the email, login state, email-complete flag and four running totals, one per line
		// under a dashed header. The email is printed in its stored form, not decoded.
		String debugStr = "------------------\n";

		debugStr += "EMAIL : " + emailAdress + "\n"
				+ "LOGINSTATE : " + loginState + "\n"
				+ "AUTH : " + isEmailComplete + "\n"
				+ "distance : " + totalDistance + "\n"
				+ "pace : " + totalAvgPace + "\n"
				+ "calorie : " + totalCalorie + "\n"
				+ "time : " + totalRunningtime + "\n";

		return debugStr;
	}

}
