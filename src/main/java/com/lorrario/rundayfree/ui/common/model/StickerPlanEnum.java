/*
 * Maps an int plan type to a sticker category, each constant carrying a fixed int content type
 * from 1 to 8. getPlanEnum picks the category by asking RundayUtil about the plan type and falls
 * back to BASE.
 */
package com.lorrario.rundayfree.ui.common.model;

import com.lorrario.rundayfree.common.util.RundayUtil;

public enum StickerPlanEnum {
    BASE(1),
    MARATHON(2),
    CHALLENGE(3),
    STEPUP(4),
    BUSINESS(5),
    WALK(6),
    HIKING(7),
    TRAIL_RUNNING(8);

    int contentType;

    StickerPlanEnum(int contentType) {
        this.contentType = contentType;
    }

    /**
     * The checks run in order and the first match wins, so a plan type that passes one of the
     * RundayUtil checks never reaches the literal 96 or 97 tests. Any unmatched value, including
     * negatives, yields BASE. CHALLENGE is never returned by this method.
     */
    public static StickerPlanEnum getPlanEnum(int planType) {
        StickerPlanEnum stickerPlanEnum = BASE;
        if (RundayUtil.isInStateListA(planType)) {
            stickerPlanEnum = WALK;
        } else if (RundayUtil.isInStateListB(planType)) {
            stickerPlanEnum = STEPUP;
        } else if (RundayUtil.isCustomCourse(planType)) {
            stickerPlanEnum = BUSINESS;
        } else if (RundayUtil.isMarathonPlan(planType)) {
            stickerPlanEnum = MARATHON;
        } else if (planType == 96) {
            stickerPlanEnum = HIKING;
        } else if (planType == 97) {
            stickerPlanEnum = TRAIL_RUNNING;
        }
        return stickerPlanEnum;
    }

    public int getContentType() {
        return contentType;
    }
}
