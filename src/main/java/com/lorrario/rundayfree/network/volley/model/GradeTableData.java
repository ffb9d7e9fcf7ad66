/*
 * Holds one grade table entry with a course id, string resource ids, age, gender, a feedback
 * interval and two integer lists, and offers two static helpers that turn a grade number into
 * display text. Both helpers return "--" for a negative grade or an unmatched type id, and
 * otherwise choose their output by type id.
 */
package com.lorrario.rundayfree.network.volley.model;

import android.content.Context;

import com.lorrario.rundayfree.R;

import java.util.List;

public class GradeTableData {
	int courseID;
	String title;
	int referenceStringID;
	
	int titleStringID;
	int postfixStringID;
	
	int age;
	int feedbackTimeInterval;
	int gender;
						
	int gradeTypeStringID;
	
	List<Integer> grade; 
	
	List<Integer> limit;
	
	/**
	 * Builds full text by placing the grade into a resource string template, e.g. type 702 with
	 * grade 5 takes text_7038 and replaces "{31}" with "5".
	 */
	public static String getStrGrade(Context context, int gradeTypeStringID, int dgrRes){
		if(dgrRes < 0)
			return "--";
		String strGrade = "--";
		switch(gradeTypeStringID){
		// Ids 701 and 702 have no statements of their own and fall through to the 703 branch.
		case 701:
		case 702:
		case 703:
			strGrade = context.getString(R.string.text_7038).replace("{31}", dgrRes + "");
			break;
		case 704:
			strGrade = context.getString(R.string.text_7048).replace("{33}", dgrRes + "");
			break;
		case 705:
			// For type 705, grade 0 and grade 99 each map to their own fixed string; any other
			// grade, e.g. 12, fills "{34}" in text_7062 with "12".
			if(dgrRes == 0 )
				strGrade = context.getString(R.string.text_7063);
			else if(dgrRes == 99)
				strGrade = context.getString(R.string.text_7018);
			else
				strGrade = context.getString(R.string.text_7062).replace("{34}", dgrRes + "");
			break;
		}
		return strGrade;
	}
	
	/**
	 * Same rules as getStrGrade, except that types 701 to 704 and ordinary 705 grades give the
	 * bare number, e.g. grade 5 gives "5".
	 */
	public static String getStrSimpleGrade(Context context, int gradeTypeStringID, int dgrRes){
		if(dgrRes < 0)
			return "--";
		String strGrade = "--";
		switch(gradeTypeStringID){
		case 701:
		case 702:
		case 703:
		case 704:
			strGrade = dgrRes + "";
			break;
		case 705:
			// The values 0 and 99 still map to the same fixed strings as in getStrGrade.
			if(dgrRes == 0 )
				strGrade = context.getString(R.string.text_7063);
			else if(dgrRes == 99)
				strGrade = context.getString(R.string.text_7018);
			else
				strGrade = dgrRes + "";
			break;
		}
		return strGrade;
	}
	
	public int getFeedbackTimeInterval() {
		return feedbackTimeInterval;
	}
	
	public int getGender() {
		return gender;
	}
	
	public List<Integer> getGrade() {
		return grade;
	}
	
	public int getGradeTypeStringID() {
		return gradeTypeStringID;
	}
	
	public List<Integer> getLimit() {
		return limit;
	}
	 
	public int getPostfixStringID() {
		return postfixStringID;
	}
	
	public int getReferenceStringID() {
		return referenceStringID;
	}
	
	public int getTitleStringID() {
		return titleStringID;
	}
}
