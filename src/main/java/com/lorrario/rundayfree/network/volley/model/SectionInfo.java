/*
 * Holds one section of a run: index, type, location count, distance, calorie and pace, all public
 * and starting at zero.
 */
package com.lorrario.rundayfree.network.volley.model;

public class SectionInfo {
	public int sectionIndex = 0;
	public int sectionType = 0;
	public int locationCount = 0;
	public double distance = 0.0;
	public double calorie = 0.0;
	public double pace = 0.0;
	
	public double getCalorie() {
		return calorie;
	}

	public double getDistance() {
		return distance;
	}

	public int getLocationCount() {
		return locationCount;
	}

	public double getPace() {
		return pace;
	}

	public int getSectionType() {
		return sectionType;
	}

	public void setCalorie(double calorie) {
		this.calorie = calorie;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setLocationCount(int locationCount) {
		this.locationCount = locationCount;
	}

	public void setPace(double pace) {
		this.pace = pace;
	}

	/**
	 * The index can be set here or directly, but no getter reads it; callers read the public
	 * field.
	 */
	public void setSectionIndex(int sectionIndex) {
		this.sectionIndex = sectionIndex;
	}

	public void setSectionType(int sectionType) {
		this.sectionType = sectionType;
	}

	/**
	 * Sets all six fields at once; the no-argument constructor keeps every field at zero.
	 */
	public SectionInfo(int sectionIndex, int sectionType, int locationCount,
			double distance, double calorie, double pace) {
		super();
		this.sectionIndex = sectionIndex;
		this.sectionType = sectionType;
		this.locationCount = locationCount;
		this.distance = distance;
		this.calorie = calorie;
		this.pace = pace;
	}

	public SectionInfo() {
		
	}
}
