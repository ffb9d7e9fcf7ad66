/*
 * Maps event ids to plan kinds: 42 gives MARATHON, 101 gives GREEN_PEACE, any other id BASE; each
 * kind carries its content type number.
 */
package com.lorrario.rundayfree.ui.common.model;

public enum PlanEnum {
    BASE(1),
    MARATHON(2),
    CHALLENGE(3),
    GREEN_PEACE(4);

    int contentType;

    PlanEnum(int contentType){
        this.contentType = contentType;
    }

    public static PlanEnum getPlanEnum(int eventId){
        switch (eventId){
            case 42 :
                return MARATHON;
            case 101 :
                return GREEN_PEACE;
        }
        return BASE;
    }

    public int getContentType() {
        return contentType;
    }
}
