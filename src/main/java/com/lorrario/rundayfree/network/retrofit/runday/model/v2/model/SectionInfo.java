/*
 * Mutable record of one section of a run: index, type, location count, distance, calorie and pace.
 * It can be built empty, with every field at zero, or filled in one call by the six-argument
 * constructor. Setters then change single fields.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.model;

public class SectionInfo {
    /**
     * These zero initializers only matter for the no-argument constructor, because the full
     * constructor overwrites all six fields.
     */
    public int sectionIndex = 0;
    public int sectionType = 0;
    public int locationCount = 0;
    public double distance = 0.0;
    public double calorie = 0.0;
    public double pace = 0.0;

    public SectionInfo() {
    }

    public SectionInfo(int sectionIndex, int sectionType,
                    int locationCount, double distance, double calorie, double pace)
    {
        this.sectionIndex = sectionIndex;
        this.sectionType = sectionType;
        this.locationCount = locationCount;
        this.distance = distance;
        this.calorie = calorie;
        this.pace = pace;
    }

    public int getSectionType() {
        return sectionType;
    }

    public double getCalorie() {
        return calorie;
    }

    public double getDistance() {
        return distance;
    }

    public double getPace() {
        return pace;
    }

    public int getLocationCount() {
        return locationCount;
    }

    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setPace(double pace) {
        this.pace = pace;
    }

    public void setLocationCount(int locationCount) {
        this.locationCount = locationCount;
    }

    /**
     * sectionIndex has a setter but no getter, so read it through the public field.
     */
    public void setSectionIndex(int sectionIndex) {
        this.sectionIndex = sectionIndex;
    }
}
