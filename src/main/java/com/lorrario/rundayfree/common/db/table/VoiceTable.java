/*
 * Maps one voice pack row: a required name, a number, size, price, purchase, download and upgrade
 * flags, and an integer version, with plain getters and setters. The flags start false and version
 * starts at 0 on new objects. ORMLite replaces these with stored values when it reads rows through
 * the implicit no-arg constructor.
 */
package com.lorrario.rundayfree.common.db.table;

import com.j256.ormlite.field.DatabaseField;

public class VoiceTable extends BaseTable {
	/**
	 * NAME holds voiceName, and PURCHASE, DOWNLOAD and UPGRADE hold the is-prefixed flag columns.
	 * These constants must follow the field names, which ORMLite uses as column names.
	 */
	public static final String NAME = "voiceName";
	public static final String NUM = "num";
	public static final String SIZE = "size";
	public static final String PRICE = "price";
	public static final String PURCHASE = "isPurchase";
	public static final String DOWNLOAD = "isDownLoaded";
	public static final String VERSION = "version";
	public static final String UPGRADE = "isUpgrade";

	/**
	 * canBeNull=false makes voiceName NOT NULL, so saving a VoiceTable before setVoiceName is
	 * called fails.
	 */
	@DatabaseField(canBeNull = false)
	private String voiceName;

	@DatabaseField
	private int num;

	@DatabaseField
	private int size;

	@DatabaseField
	private int price;

	@DatabaseField
	private boolean isPurchase = false;

	@DatabaseField
	private boolean isDownLoaded = false;

	@DatabaseField
	private boolean isUpgrade = false;

	@DatabaseField
	private int version = 0;

	public int getNum() {
		return num;
	}

	public int getPrice() {
		return price;
	}

	public int getSize() {
		return size;
	}

	public int getVersion() {
		return version;
	}

	public String getVoiceName() {
		return voiceName;
	}

	public boolean isDownLoaded() {
		return isDownLoaded;
	}

	public boolean isPurchase() {
		return isPurchase;
	}

	public boolean isUpgrade() {
		return isUpgrade;
	}

	public void setDownLoaded(boolean downLoaded) {
		isDownLoaded = downLoaded;
	}

	public void setIsUpgrade(boolean isUpgrade) {
		this.isUpgrade = isUpgrade;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setPurchase(boolean purchase) {
		isPurchase = purchase;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setVoiceName(String voiceName) {
		this.voiceName = voiceName;
	}
}
