/*
 * Holds one background-music entry. Only the file name and run type have getters; the other fields
 * are reachable only through deserialization or reflection.
 */
package com.lorrario.rundayfree.common.json.model;

public class Bgm {

	private String B_Artist;//음악가수
	String B_FileName;//파일명
	int B_ID;//아이디
	String B_MName;//곡명
	int B_RunType;//음악타입

	public String getB_FileName() {
		return B_FileName;
	}
	public int getB_RunType() {
		return B_RunType;
	}
}
