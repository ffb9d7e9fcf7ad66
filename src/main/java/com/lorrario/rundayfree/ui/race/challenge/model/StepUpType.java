/*
 * Lists the step-up courses, each with an integer index, a display name and a treeUse flag, and
 * maps an index back to its constant.
 */
package com.lorrario.rundayfree.ui.race.challenge.model;

public enum StepUpType {
    /**
     * NONE holds index -1 and an empty name and serves as the fallback for lookups that find no
     * match.
     */
    NONE(-1, "", false),
    COURSE_63BUILDING(0, "63\ube4c\ub529", true),
    COURSE_LANDMARK72(1, "\ub79c\ub4dc\ub9c8\ud06c72", false),
    COURSE_PETRONAS_TWIN_TOWER(2, "\ud398\ud2b8\ub85c\ub098\uc2a4\ud2b8\uc708\ud0c0\uc6cc", false),
    COURSE_ONE_WTC(3, "\uc81c1\uc138\uacc4\ubb34\uc5ed\uc13c\ud130", false),
    COURSE_LOTTE_WORLD_TOWER(4, "\ub86f\ub370\uc6d4\ub4dc\ud0c0\uc6cc", false),
    COURSE_SHANGHAI_TOWER(5, "\uc0c1\ud558\uc774\ud0c0\uc6cc", false),
    COURSE_BURJ_KHALIFA(6, "\ubd80\ub974\uc988\ud560\ub9ac\ud30c", false),
    COURSE_APT_TTAM(7, "\ub540\uc544\ud30c\ud2b8", true),
    COURSE_APT_ORUGIO(8, "\uc624\ub974\uc9c0\uc624", true),
    COURSE_APT_APRO(9, "\uc55e\uc73c\ub85c\ub9ac\ubc84\ud30c\ud06c", true),
    COURSE_CUPNOODLE(10, "\uc624\ub69c\uae30\ucef5\ub204\ub4e4", true);

    public final int courseIndex;
    public final String courseName;
    public final boolean treeUse;

    StepUpType(int courseIndex, String courseName, boolean treeUse){
        this.courseIndex = courseIndex;
        this.courseName = courseName;
        this.treeUse = treeUse;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose courseIndex
     * matches. Any unknown index, such as 11 or -5, yields NONE, and so does -1, because NONE
     * itself holds that index.
     */
    public static StepUpType getType(int courseIndex){
        for (StepUpType type : StepUpType.values()) {
            if(courseIndex == type.courseIndex) {
                return type;
            }
        }
        return StepUpType.NONE;
    }
}
