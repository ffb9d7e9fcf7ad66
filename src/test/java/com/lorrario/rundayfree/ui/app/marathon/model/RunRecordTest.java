package com.lorrario.rundayfree.ui.app.marathon.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The race finish record travels to the result screen inside an Intent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RunRecordTest {

    @Test
    public void survivesAParcelRoundTrip() {
        RunRecord record = new RunRecord(7, 3, 120, 10.5f, 3_600_000, 342, 11.25f, "runner", null, 1_700_000_000_000L);

        Parcel parcel = Parcel.obtain();
        record.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        RunRecord copy = RunRecord.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(7, copy.getId());
        assertEquals(3, copy.getRank());
        assertEquals(120, copy.getScore());
        assertEquals(10.5f, copy.getDistance(), 0);
        assertEquals(3_600_000, copy.getDuration());
        assertEquals(342, copy.getPace());
        assertEquals(11.25f, copy.getAverageSpeed(), 0);
        assertEquals("runner", copy.getName());
        assertNull(copy.getMemo());
        assertEquals(1_700_000_000_000L, copy.getTimestamp());
    }
}
