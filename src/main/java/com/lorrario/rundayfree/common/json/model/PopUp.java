/*
 * Popup definition made of int ids for type, title and body plus a list of button numbers. It is
 * built only through the five-argument constructor and read through getters.
 */
package com.lorrario.rundayfree.common.json.model;

import java.util.List;

public class PopUp {
	int Po_ID;//팝업아이디
	int Po_Type;//타입
	int Po_Title;//제목
	int Po_Data;//상세
	List<Integer> Po_Button;//버튼의문구번호
	
	/**
	 * Stores the button list by reference, so later changes to the caller's list show through
	 * getPo_Button.
	 */
	public PopUp(int id, int type, int title, int data, List<Integer> list)
	{
		Po_ID       = id;
		Po_Type    = type;
		Po_Title   = title;
		Po_Data    = data;
		Po_Button = list;
	}

	public List<Integer> getPo_Button() {
		return Po_Button;
	}

	public int getPo_Data() {
		return Po_Data;
	}

	public int getPo_ID() {
		return Po_ID;
	}

	public int getPo_Title() {
		return Po_Title;
	}

	public int getPo_Type() {
		return Po_Type;
	}
}
