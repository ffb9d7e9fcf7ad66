/*
 * Holds the short form of a crew record: ID, cover image, title, location, owner flag and member
 * count, each with a plain getter and setter. CrewMemberObject and CrewSummaryRankObject extend it
 * to add per-member or ranking fields.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.data;

/**
 크루 정보(간단한 정보만 담은)를 담은 Object 입니다.
 */

public class CrewObject {

    int crewID;
    String coverImage;
    String title;
    String location1;
    /**
     * isOwner stays a raw int with no boolean getter, unlike CrewDetailObject.getIsOwner, which
     * treats 1 as owner.
     */
    int isOwner, memberCount;

    public int getCrewID() {
        return crewID;
    }

    public void setCrewID(int crewID) {
        this.crewID = crewID;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocation1() {
        return location1;
    }

    public void setLocation1(String location1) {
        this.location1 = location1;
    }

    public int getIsOwner() {
        return isOwner;
    }

    public void setIsOwner(int isOwner) {
        this.isOwner = isOwner;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }
}
