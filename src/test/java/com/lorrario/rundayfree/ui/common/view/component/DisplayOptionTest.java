/*
 * Checks DisplayOptionFactory.create: ids 0, 5 and -1 all give the one shared NoneOption instance,
 * and for id 1 the subtitle is text_178 when the second argument is true and text_41 when it is
 * false.
 */
package com.lorrario.rundayfree.ui.common.view.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.lorrario.rundayfree.R;

import org.junit.Test;

public class DisplayOptionTest {

    @Test
    public void idsOutsideOneToFourShowNothing() {
        for (int id : new int[]{0, 5, -1}) {
            assertSame(DisplayOption.NoneOption.INSTANCE, DisplayOption.DisplayOptionFactory.create(id, true));
        }
    }

    @Test
    public void distanceSubtitleFollowsTheUnit() {
        assertEquals(R.string.text_178, (int) DisplayOption.DisplayOptionFactory.create(1, true).getSubtitleRes());
        assertEquals(R.string.text_41, (int) DisplayOption.DisplayOptionFactory.create(1, false).getSubtitleRes());
    }
}
