/*
 * Maps a user's shoe record: a name, registration date text, a base distance, total and training
 * distances, and a numeric state. One constructor takes only what a caller knows when registering
 * a shoe, and the other also takes shoesId and trainingDistance. ORMLite uses the no-arg
 * constructor when it rebuilds rows. isCheck is the only field with no column, so it is false on
 * every loaded object.
 */
package com.lorrario.rundayfree.common.db.table;

import com.j256.ormlite.field.DatabaseField;

public class Shoes extends BaseTable {
	public enum State {
		GOOD,
		NORMAL,
		BAD
	}

	public static final String UUTC            = "uutc";
	public static final String SHOES_ID        = "shoesId";
	public static final String NAME            = "name";
	public static final String REG_DATE        = "regDate";
	public static final String BASE_DISTANCE   = "baseDistance";
	public static final String TOTAL_DISTANCE  = "totalDistance";
	public static final String TRAINING_DISTANCE = "trainingDistance";


	@DatabaseField
	double totalDistance;
	@DatabaseField
	double trainingDistance;
	@DatabaseField
	private int stateNum;

	private boolean isCheck = false;

	@DatabaseField
	private long shoesId;

	/**
	 * Joined on User's userId column rather than its generated id, so the linked User must have
	 * userId set. foreignAutoRefresh loads the full User when a shoe row is read.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true, foreignColumnName = User.USER_ID)
	User user;

	@DatabaseField
	String uutc;

	@DatabaseField
	String regDate;

	/**
	 * canBeNull=false makes the column NOT NULL, so the database rejects saving a Shoes whose name
	 * is null.
	 */
	@DatabaseField(canBeNull = false)
	String name;

	@DatabaseField
	double baseDistance;

	public Shoes() {
		//No Arg Constructor
	}

	public Shoes(User user, String uutc, String regDate, String name, double baseDistance) {
		this.user = user;
		this.uutc = uutc;
		this.regDate = regDate;
		this.name = name;
		this.baseDistance = baseDistance;
	}

	public Shoes(User user, long shoesId, String uutc, String regDate, String name, double baseDistance, double trainingDistance) {
		this.user = user;
		this.shoesId = shoesId;
		this.uutc = uutc;
		this.regDate = regDate;
		this.name = name;
		this.baseDistance = baseDistance;
		this.trainingDistance = trainingDistance;
	}

	public double getBaseDistance() {
		return baseDistance;
	}

	public String getName() {
		return name;
	}

	public String getRegDate() {
		// Returns an empty string instead of null for rows with no registration date, so callers
		// can display or compare it directly.
		return regDate == null ? "" : regDate;
	}

	public long getShoesId() {
		return shoesId;
	}

	public double getTotalDistance() {
		return totalDistance;
	}

	public double getTrainingDistance() {
		return trainingDistance;
	}

	public String getUutc() {
		return uutc;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean check) {
		isCheck = check;
	}

	public void setTrainingDistance(double trainingDistance) {
		this.trainingDistance = trainingDistance;
	}

	public void setUutc(String uutc) {
		this.uutc = uutc;
	}
}
