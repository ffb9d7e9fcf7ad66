package com.lorrario.rundayfree.ui.common.view.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.lorrario.rundayfree.R;

import org.junit.Test;

public class DisplayOptionTest {

    @Test
    public void createMapsIdsOneToFourAndEverythingElseToNone() {
        assertEquals(new DisplayOption.DistanceOption(false), DisplayOption.DisplayOptionFactory.create(1, false));
        assertSame(DisplayOption.SpeedOption.INSTANCE, DisplayOption.DisplayOptionFactory.create(2, true));
        assertSame(DisplayOption.CountOption.INSTANCE, DisplayOption.DisplayOptionFactory.create(3, true));
        assertSame(DisplayOption.TimeOption.INSTANCE, DisplayOption.DisplayOptionFactory.create(4, true));
        for (int id : new int[]{0, 5, -1}) {
            assertSame(DisplayOption.NoneOption.INSTANCE, DisplayOption.DisplayOptionFactory.create(id, true));
        }
        assertNull(DisplayOption.NoneOption.INSTANCE.getTitleRes());
    }

    @Test
    public void distanceSubtitleFollowsTheUnit() {
        assertEquals(R.string.text_178, (int) DisplayOption.DisplayOptionFactory.create(1, true).getSubtitleRes());
        assertEquals(R.string.text_41, (int) DisplayOption.DisplayOptionFactory.create(1, false).getSubtitleRes());
    }
}
