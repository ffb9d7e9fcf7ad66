/*
 * Maps one background-music row for ORMLite: a required voice name plus price, number, file path,
 * size, and purchase, download, premium, upgrade and version state. ORMLite creates instances with
 * the no-argument constructor and fills the annotated fields. The string constants give column
 * names for building queries. toString prints only the download, upgrade and version state.
 */
package com.lorrario.rundayfree.common.db.table;

import com.j256.ormlite.field.DatabaseField;

public class BgmTable extends BaseTable {
	public static final String NAME = "voiceName";
	public static final String PRICE = "price";
	public static final String NUM = "num";
	public static final String PATH = "path";
	public static final String SIZE = "size";
	public static final String PURCHASE = "isPurchase";
	public static final String VERSION = "version";
	public static final String DOWNLOAD = "isDownLoaded";
	public static final String PREMIUM = "premium";
	public static final String UPGRADE = "isUpgrade";

	/**
	 * No-argument constructor that ORMLite needs to create instances when it reads rows.
	 */
	public BgmTable() {
	}

	/*
	 * 보이스
	 */
	@DatabaseField(canBeNull = false)
	private String voiceName;

	@DatabaseField
	private int price;

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	@DatabaseField
	private int num;

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	@DatabaseField
	private String path;

	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	@DatabaseField
	private int size;

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * Defaults to false, so a newly built row counts as unpurchased until setPurchase(true) is
	 * called.
	 */
	@DatabaseField
	private boolean isPurchase = false;

	public boolean isPurchase() {
		return isPurchase;
	}

	public void setPurchase(boolean isPurchase) {
		this.isPurchase = isPurchase;
	}

	/**
	 * Also false for a new row; it changes only through setDownLoaded.
	 */
	@DatabaseField
	private boolean isDownLoaded = false;

	public void setDownLoaded(boolean isDownLoaded) {
		this.isDownLoaded = isDownLoaded;
	}

	public boolean isDownLoaded() {
		return isDownLoaded;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getVoiceName() {
		return voiceName;
	}

	public void setVoiceName(String voiceName) {
		this.voiceName = voiceName;
	}

	public boolean isPremium() {
		return isPremium;
	}

	public void setPremium(boolean isPremium) {
		this.isPremium = isPremium;
	}

	public boolean isUpgrade() {
		return isUpgrade;
	}

	/**
	 * This setter is named setIsUpgrade rather than setUpgrade, so callers must use that exact
	 * name.
	 */
	public void setIsUpgrade(boolean isUpgrade) {
		this.isUpgrade = isUpgrade;
	}

	/**
	 * For a downloaded, non-upgraded row at version 0 it returns a dash line, then "isDownLoaded :
	 * true", "isUpgrade : false" and "version : 0", each on its own line.
	 */
	@Override
	public String toString() {

		String isDownloadedStr = "isDownLoaded : "+isDownLoaded;
		String isUpgradeStr="isUpgrade : "+isUpgrade;
		String versionStr = "version : "+version;

		return "------------------\n"+isDownloadedStr+"\n"+isUpgradeStr+"\n"+versionStr;
	}
	
	@DatabaseField
	private boolean isPremium = false;

	@DatabaseField
	private boolean isUpgrade = false;

	/**
	 * Starts at 0 for a new row and changes only through setVersion.
	 */
	@DatabaseField
	private int version = 0;

}
