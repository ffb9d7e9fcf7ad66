/*
 * Data record for one exercise entry: a movie path, an int description id, a name, an int type and
 * a list of integers. Every field has a plain getter and setter.
 */
package com.lorrario.rundayfree.common.json.model;

import java.util.List;

public class ExerciseMedia
{
	String moviePath;
	int St_Description;
	String St_Name;
	/**
	 * getSt_SQC returns this list by reference, and setSt_SQC stores the caller's list without
	 * copying it.
	 */
	List<Integer> St_SQC;
	int St_Type;
	public String getMoviePath()
	{
		return moviePath;
	}

	public int getSt_Description()
	{
		return St_Description;
	}

	public String getSt_Name()
	{
		return St_Name;
	}

	public List<Integer> getSt_SQC()
	{
		return St_SQC;
	}

	public int getSt_Type()
	{
		return St_Type;
	}

	public void setMoviePath(String moviePath)
	{
		this.moviePath = moviePath;
	}

	public void setSt_Description(int st_Description)
	{
		St_Description = st_Description;
	}

	public void setSt_Name(String st_Name)
	{
		St_Name = st_Name;
	}

	public void setSt_SQC(List<Integer> st_SQC)
	{
		St_SQC = st_SQC;
	}

	public void setSt_Type(int st_Type)
	{
		St_Type = st_Type;
	}
}
