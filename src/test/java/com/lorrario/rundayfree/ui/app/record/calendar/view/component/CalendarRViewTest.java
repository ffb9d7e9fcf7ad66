/*
 * Robolectric test of CalendarRView, the record list's month grid. Given a list of runs, the view
 * stamps the days that have a run and fills a 42-cell grid from a Sunday. Its previous button
 * moves back one month, reports the change to the CalendarChangeListener and sets a new title. The
 * listener stores clones of the calendars it receives, so later changes to the instance the view
 * passes do not alter what was recorded.
 */
package com.lorrario.rundayfree.ui.app.record.calendar.view.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.Exercise;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import listener.CalendarChangeListener;
import model.CalendarDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The record list's calendar: the run days it stamps and the month it moves to. */
@RunWith(RobolectricTestRunner.class)
public class CalendarRViewTest {

    /**
     * Reads a grid cell through the GridView's adapter, so the test sees the cell's data without a
     * laid-out view.
     */
    private static CalendarDay cell(CalendarRView view, int position) {
        return (CalendarDay) ((GridView) view.findViewById(R.id.gv_calendar)).getAdapter().getItem(position);
    }

    @Test
    public void stampsTheDaysWithRunsAndMovesBackAMonth() {
        CalendarRView view = new CalendarRView(RuntimeEnvironment.getApplication(), null);
        List<Calendar> months = new ArrayList<>();
        view.setCalendarChangeListener(new CalendarChangeListener() {
            @Override public void onCalendarDateChanged(Calendar calendar) { }
            @Override public void onCalendarMonthChanged(Calendar calendar) { months.add((Calendar) calendar.clone()); }
        });
        Calendar today = Calendar.getInstance();
        // The run lies on the 1st of this month at 07:30. Only its day is expected to be stamped,
        // whatever its time.
        Calendar first = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1, 7, 30);
        Exercise run = new Exercise();
        run.setStartTime(first.getTime());
        view.setRunningDay(Collections.singletonList(run));

        // Six weeks from Sunday; a month starting on Sunday still opens with a week of the last month.
        GridView grid = view.findViewById(R.id.gv_calendar);
        assertEquals(42, grid.getAdapter().getCount());
        // The number of cells before the 1st. For a month that starts on a Wednesday (DAY_OF_WEEK
        // 4), lead is 3 and cells 0 to 2 belong to last month. For a month that starts on a
        // Sunday, lead is 7, because a full week of last month comes first.
        int lead = first.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : first.get(Calendar.DAY_OF_WEEK) - 1;
        assertTrue(cell(view, lead).isCurrentMonth());
        assertTrue(cell(view, lead).hasStamp());
        // The 2nd has no run, so it has no stamp. The cell before lead belongs to the previous
        // month.
        assertFalse(cell(view, lead + 1).hasStamp());
        assertFalse(cell(view, lead - 1).isCurrentMonth());

        view.getPreviousButton().performClick();
        // The expected month after one press of the previous button. Calendar.add rolls January
        // back to December of the year before.
        Calendar before = (Calendar) first.clone();
        before.add(Calendar.MONTH, -1);
        assertEquals(1, months.size());
        assertEquals(before.get(Calendar.MONTH), months.get(0).get(Calendar.MONTH));
        // The title is the year, a dot and the two-digit month, with the month count starting at
        // 1, as in "%d.%02d".
        assertEquals(String.format("%d.%02d", before.get(Calendar.YEAR), before.get(Calendar.MONTH) + 1),
                ((TextView) view.findViewById(R.id.tv_calendar_title)).getText().toString());
    }
}
