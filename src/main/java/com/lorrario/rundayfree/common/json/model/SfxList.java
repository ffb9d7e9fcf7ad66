package com.lorrario.rundayfree.common.json.model;

public class SfxList {

	int S_ID;
	String S_Lang;// 언어 key
	String S_Name;// 효과음 제목
	String S_Route;// 실제 파일 상세 명
	boolean S_Basic;//basic 버전에서 선택 가능한 효과음인지 여부
	String S_TitleString;//sound list title
	int S_Price;//price of the sound
	String dir;

	/**
	 * Leaves every field at its Java default: 0, false or null.
	 */
	public SfxList()
	{
	}

	/**
	 * Sets everything except dir, which only setDir writes.
	 */
	public SfxList(int s_ID, String s_Lang, String s_Name, String s_Route, boolean s_Basic, String s_TitleString, int s_Price) {
		S_ID          = s_ID;
		S_Lang        = s_Lang;
		S_Name        = s_Name;
		S_Route       = s_Route;
		S_Basic       = s_Basic;
		S_TitleString = s_TitleString;
		S_Price       = s_Price;
	}


	public String getS_Route() {
		return S_Route;
	}


	public void setDir(String dir) {
		this.dir = dir;
	}


}
