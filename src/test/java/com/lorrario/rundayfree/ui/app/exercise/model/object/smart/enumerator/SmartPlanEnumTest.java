/*
 * Checks that PlanCourse.getEnum answers a goal code it does not know, here 7, with MARATHON_5K.
 */
package com.lorrario.rundayfree.ui.app.exercise.model.object.smart.enumerator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SmartPlanEnumTest {

    @Test
    public void unknownGoalsFallBackTo5k() {
        assertEquals(SmartPlanEnum.PlanCourse.MARATHON_5K, SmartPlanEnum.PlanCourse.getEnum(7));
    }
}
