/*
 * Describes one difficulty setting: an ID, a string ID, a low value, a middle minimum and maximum,
 * a high value and a list of Pickup_Value integers. The class only stores and returns these
 * values; it never checks that MiddleRange_Min is no larger than MiddleRange_Max or that the
 * ranges are ordered.
 */
package com.lorrario.rundayfree.common.json.model.pmarathon;

import java.util.List;

public class Difficulty {
    int String_ID_Difficulty;
    int Difficulty_ID;
    int LowRange;
    int MiddleRange_Min;
    int MiddleRange_Max;
    int HighRange;
    List<Integer> Pickup_Value;

    public int getDifficulty_ID() {
        return Difficulty_ID;
    }

    public int getHighRange() {
        return HighRange;
    }

    public int getLowRange() {
        return LowRange;
    }

    public int getMiddleRange_Max() {
        return MiddleRange_Max;
    }

    public int getMiddleRange_Min() {
        return MiddleRange_Min;
    }

    public List<Integer> getPickup_Value() {
        return Pickup_Value;
    }

    public int getString_ID_Difficulty() {
        return String_ID_Difficulty;
    }
}
