/*
 * Holds the id set for one spoken feedback message. The main id, and in the walk form the three
 * pace ids, are shifted by INDEX_NUM. The two distance ids are fixed in both forms. Which
 * constructor is used decides the TTSFeedValue that getValue reports.
 */
package com.lorrario.rundayfree.ui.common.model;

public class TTSFeedObject {
    /**
     * An instance constant, not static. It is added to every caller-supplied id, so a main id of 5
     * is stored as 900005.
     */
    final int INDEX_NUM = 900000;
    TTSFeedValue value = TTSFeedValue.HALF_FEED;
    int mainId;
    int paceId1;
    int paceId2;
    int paceId3;
    int distanceId1;
    int distanceId2;

    /**
     * Half-feed form: only mainId is offset. The pace ids are fixed at 900042 to 900044 and the
     * distance ids at 900028 and 900029. These are the same distance ids that the walk constructor
     * uses.
     */
    public TTSFeedObject(int mainId) {
        value = TTSFeedValue.HALF_FEED;
        this.mainId = mainId + INDEX_NUM;
        this.paceId1 = 900042;
        this.paceId2 = 900043;
        this.paceId3 = 900044;
        this.distanceId1 = 900028;
        this.distanceId2 = 900029;
    }

    public int getDistanceId1() {
        return distanceId1;
    }

    public int getDistanceId2() {
        return distanceId2;
    }

    public int getMainId() {
        return mainId;
    }

    public int getPaceId1() {
        return paceId1;
    }

    public int getPaceId2() {
        return paceId2;
    }

    public int getPaceId3() {
        return paceId3;
    }

    public TTSFeedValue getValue() {
        return value;
    }

    /**
     * Walk form: each of the four caller ids gets INDEX_NUM added, for example pace ids 42, 43 and
     * 44 become 900042, 900043 and 900044. There is no overflow check, so inputs near
     * Integer.MAX_VALUE wrap to negative ids.
     */
    public TTSFeedObject(int mainId, int paceId1, int paceId2, int paceId3) {
        value = TTSFeedValue.WALK_FEED;
        this.mainId = mainId + INDEX_NUM;
        this.paceId1 = paceId1 + INDEX_NUM;
        this.paceId2 = paceId2 + INDEX_NUM;
        this.paceId3 = paceId3 + INDEX_NUM;
        this.distanceId1 = 900028;
        this.distanceId2 = 900029;
    }

    public enum TTSFeedValue {
        HALF_FEED,
        WALK_FEED
    }
}
