/*
 * Holds an accumulated distance, a rank, personal and group mission counts with their totals, and
 * a nickname. It can be built through the constructor, or its package-private fields can be set
 * directly by code in the same package or by reflection.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.response.greenpeace.data;

public class EventMyInfoObject {
    double accDistance;
    int rank;
    /**
     * Nothing here keeps a count at or below its total. A caller that turns a count into a ratio
     * must handle a total of 0.
     */
    int personalMission;
    int personalMissionTotal;
    int groupMission;
    int groupMissionTotal;
    String nickname;

    /**
     * nickname is not a parameter, so an object built here keeps a null nickname until something
     * else sets the field.
     */
    public EventMyInfoObject(double accDistance, int rank, int personalMission, int personalMissionTotal, int groupMission, int groupMissionTotal) {
        this.accDistance = accDistance;
        this.rank = rank;
        this.personalMission = personalMission;
        this.personalMissionTotal = personalMissionTotal;
        this.groupMission = groupMission;
        this.groupMissionTotal = groupMissionTotal;
    }

    public double getAccDistance() {
        return accDistance;
    }

    public int getRank() {
        return rank;
    }

    public int getPersonalMission() {
        return personalMission;
    }

    public int getPersonalMissionTotal() {
        return personalMissionTotal;
    }

    public int getGroupMission() {
        return groupMission;
    }

    public int getGroupMissionTotal() {
        return groupMissionTotal;
    }

    public String getNickname() {
        return nickname;
    }
}
