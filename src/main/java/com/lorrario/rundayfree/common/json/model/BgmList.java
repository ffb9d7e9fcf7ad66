/*
 * Describes one music pack. The constructor sets id, premium flag, name id and pack string, while
 * dir stays null until setDir assigns it.
 */
package com.lorrario.rundayfree.common.json.model;

public class BgmList {

	int BP_ID;//팩아이디
	boolean BP_Premium;//프리미엄팩
	int BP_PName;//팩이름
	String BP_Pack;
	String dir;

	public BgmList(int bP_ID, boolean bP_Premium, int bP_PName, String bP_Pack) {
		BP_ID = bP_ID;
		BP_Premium = bP_Premium;
		BP_PName = bP_PName;
		BP_Pack = bP_Pack;
	}

	public int getBP_PName() {
		return BP_PName;
	}
	public String getBP_Pack() {
		return BP_Pack;
	}
	public String getDir() {
		return dir;
	}
	public boolean isBP_Premium() {
		return BP_Premium;
	}
	public void setDir(String dir) {
		this.dir = dir;
	}
}
