/*
 * Holds a user level number and five int pace values, one for each RunEnum.UserLevelType case that
 * getUserPaceMin handles.
 */
package com.lorrario.rundayfree.common.json.model.level;

import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum;

public class UserLevel {
    int User_PaceMin;
    int User_PaceMin_5;
    int User_PaceMin_10;
    int User_PaceMin_21;
    int User_PaceMin_42;

    int User_Level;

    public int getUser_Level() {
        return User_Level;
    }

    /**
     * Maps the type to its field: DEFAULT gives User_PaceMin, SMART_5 gives User_PaceMin_5, and so
     * on up to SMART_42. Any other constant falls through to User_PaceMin, and a null type throws
     * NullPointerException at the switch.
     */
    public int getUserPaceMin(RunEnum.UserLevelType type) {
        switch (type) {
            case DEFAULT:
                return User_PaceMin;
            case SMART_5:
                return User_PaceMin_5;
            case SMART_10:
                return User_PaceMin_10;
            case SMART_21:
                return User_PaceMin_21;
            case SMART_42:
                return User_PaceMin_42;
        }

        return User_PaceMin;
    }
}
