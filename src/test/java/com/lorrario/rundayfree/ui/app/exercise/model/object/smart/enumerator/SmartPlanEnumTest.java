package com.lorrario.rundayfree.ui.app.exercise.model.object.smart.enumerator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SmartPlanEnumTest {

    @Test
    public void planGoalPicksItsCourseAndUnknownGoalsFallBackTo5k() {
        assertEquals(SmartPlanEnum.PlanCourse.MARATHON_5K, SmartPlanEnum.PlanCourse.getEnum(0));
        assertEquals(SmartPlanEnum.PlanCourse.MARATHON_10K, SmartPlanEnum.PlanCourse.getEnum(1));
        assertEquals(SmartPlanEnum.PlanCourse.MARATHON_HALF, SmartPlanEnum.PlanCourse.getEnum(2));
        assertEquals(SmartPlanEnum.PlanCourse.MARATHON_5K, SmartPlanEnum.PlanCourse.getEnum(7));
    }
}
