/*
 * Checks a single-choice list adapter: each row shows a RadioItem's title, with a checkbox set for
 * the selected item. With a listener, tapping an unchecked row only reports the item, and the
 * caller moves the check with selectItem. Without a listener, the tap moves the check itself. A
 * tap on the checked row does nothing.
 */
package app.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import setting.RadioItem;

@RunWith(RobolectricTestRunner.class)
public class TitledRadioAdapterTest {

    private final List<RadioItem> clicked = new ArrayList<>();
    /**
     * English starts selected, so row 1 is the checked row at first.
     */
    private final List<RadioItem> languages = Arrays.asList(
            new RadioItem("ko", "Korean", false),
            new RadioItem("en", "English", true),
            new RadioItem("ja", "Japanese", false));

    /**
     * Lays the list out at 480x800, large enough that all three rows exist as child views, so
     * getChildAt(row) matches the adapter position.
     */
    private RecyclerView show(TitledRadioAdapter adapter) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        relayout(list);
        return list;
    }

    /**
     * Called again after a selection change so that the rebound rows show the new check state
     * before they are read.
     */
    private void relayout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private boolean isChecked(RecyclerView list, int row) {
        return ((CheckBox) list.getChildAt(row).findViewById(R.id.vCheckBox)).isChecked();
    }

    @Test
    public void showsTitlesAndChecksTheCurrentChoice() {
        RecyclerView list = show(new TitledRadioAdapter(RuntimeEnvironment.getApplication(), languages, clicked::add));

        assertEquals("English", ((TextView) list.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());
        assertFalse(isChecked(list, 0));
        assertTrue(isChecked(list, 1));
    }

    @Test
    public void aTapReportsTheRowAndTheCheckMovesOnlyWhenTheCallerSelectsIt() {
        TitledRadioAdapter adapter = new TitledRadioAdapter(RuntimeEnvironment.getApplication(), languages, clicked::add);
        RecyclerView list = show(adapter);

        // The checked row ignores taps.
        list.getChildAt(1).performClick();
        assertTrue(clicked.isEmpty());

        list.getChildAt(2).performClick();
        assertEquals(1, clicked.size());
        assertEquals("ja", clicked.get(0).getKey());
        // The check stays on English after the tap because only the listener was told; the adapter
        // waits for selectItem.
        assertTrue(isChecked(list, 1));

        adapter.selectItem(clicked.get(0));
        relayout(list);
        assertFalse(isChecked(list, 1));
        assertTrue(isChecked(list, 2));
    }

    @Test
    public void withoutAListenerATapMovesTheCheckItself() {
        // A null listener makes the adapter handle selection on its own.
        RecyclerView list = show(new TitledRadioAdapter(RuntimeEnvironment.getApplication(), languages, null));

        list.getChildAt(0).performClick();
        relayout(list);
        assertTrue(isChecked(list, 0));
        assertFalse(isChecked(list, 1));
    }
}
