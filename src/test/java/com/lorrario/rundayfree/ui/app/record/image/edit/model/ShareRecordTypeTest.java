/*
 * Plain JUnit tests of ShareRecordType.findType, which takes a template index and three flags for
 * the run kind, in the order walk, hike and trail. It returns that template's layout and selected
 * icon. Where a template has no icon for a kind, the test comments state which icon it reports
 * instead. findType hands every caller the same instance for an index, so the flags of the latest
 * call decide the icon for all holders. Indexes without a template return null.
 */
package com.lorrario.rundayfree.ui.app.record.image.edit.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.lorrario.rundayfree.R;

import org.junit.Test;

/** The record templates of the share editor, looked up by index with the run kind's flags. */
public class ShareRecordTypeTest {

    @Test
    public void findTypeGivesTemplateAndIconOfRunKind() {
        // Index 2 with the walk flag set gives the Record02 layout and its walking icon.
        ShareRecordType walk = ShareRecordType.findType(2, true, false, false);
        assertEquals(R.layout.view_share_record_02, walk.getLayoutRes());
        assertEquals(R.drawable.img_share_record02_walk_selected, walk.getSelectedIcon());

        // Record02 only knows walking: a hike keeps the running icon.
        assertEquals(R.drawable.img_share_record02_selected,
                ShareRecordType.findType(2, false, true, false).getSelectedIcon());
        // Record06 shows one icon for hiking and trail running.
        assertEquals(R.drawable.img_share_record17_hiking_selected,
                ShareRecordType.findType(6, false, false, true).getSelectedIcon());
        // Record12 takes a hike for a walk.
        assertEquals(R.drawable.img_share_record12_walk_selected,
                ShareRecordType.findType(12, false, true, false).getSelectedIcon());
        // Record24 reuses Record09's layout.
        assertEquals(R.layout.view_share_record_09, ShareRecordType.findType(24, false, false, false).getLayoutRes());
    }

    @Test
    public void everyCallerSharesOneInstancePerIndex() {
        // Both calls ask for index 3. The second clears the walk flag.
        ShareRecordType first = ShareRecordType.findType(3, true, false, false);
        ShareRecordType second = ShareRecordType.findType(3, false, false, false);

        assertSame(first, second);
        // The latest flags win for the instance the first caller still holds.
        assertEquals(R.drawable.img_share_record03_selected, first.getSelectedIcon());
    }

    @Test
    public void unusedIndexGivesNoType() {
        // Index 8 and index 0 have no template, and the walk flag does not change that.
        assertNull(ShareRecordType.findType(8, true, false, false));
        assertNull(ShareRecordType.findType(0, false, false, false));
    }
}
