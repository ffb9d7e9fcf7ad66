/*
 * Serves as the base record for a crew entry, holding cover image, ID, title, location, member
 * count and owner flag, each with a plain getter and setter. CrewMemberObject and
 * CrewSummaryRankObject extend it with their own fields. isOwner stays a raw int here, unlike the
 * boolean owner getters in the detail classes.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data;

public class CrewObject {

    String coverImage;
    int crewID;
    String title;
    String location1;
    int memberCount;
    int isOwner;

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public int getCrewID() {
        return crewID;
    }

    public String getTitle() {
        return title;
    }

    public String getLocation1() {
        return location1;
    }

    public void setCrewID(int crewID) {
        this.crewID = crewID;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLocation1(String location1) {
        this.location1 = location1;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getIsOwner() {
        return isOwner;
    }

    public void setIsOwner(int isOwner) {
        this.isOwner = isOwner;
    }
}
