/*
 * Maps each kind of run to an ordered list of template indexes and three flags. getStickerList
 * turns the indexes into ShareRecordType values through ShareRecordType.findType, keeping the
 * array's order and passing the same flags for every index.
 */
package com.lorrario.rundayfree.ui.app.record.image.edit.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The record templates that the share editor offers for a kind of run, by ShareRecordType index.
 * Walking, hiking and trail running take the same templates with their own icons, which
 * ShareRecordType.findType picks from the flags.
 */
public enum RunningStickerGroup {
    /**
     * BUSINESS lists exactly the same indexes as BASE, and MARATHON is the BASE list with 16, 17
     * and 18 put in front.
     */
    BASE(new int[]{1, 2, 3, 4, 5, 6, 7, 9, 10, 11, 12, 24}, false, false, false),
    WALK(new int[]{1, 2, 3, 5, 6, 11, 12}, true, false, false),
    HIKING(new int[]{41, 3, 6, 11, 12}, false, true, false),
    TRAIL_RUNNING(new int[]{41, 6, 11}, false, false, true),
    BUSINESS(new int[]{1, 2, 3, 4, 5, 6, 7, 9, 10, 11, 12, 24}, false, false, false),
    STEPUP(new int[]{31, 32, 33, 34, 35}, false, false, false),
    MARATHON(new int[]{16, 17, 18, 1, 2, 3, 4, 5, 6, 7, 9, 10, 11, 12, 24}, false, false, false);

    private final int[] indexes;
    private final boolean walk;
    private final boolean hiking;
    private final boolean trailRunning;

    RunningStickerGroup(int[] indexes, boolean walk, boolean hiking, boolean trailRunning) {
        this.indexes = indexes;
        this.walk = walk;
        this.hiking = hiking;
        this.trailRunning = trailRunning;
    }

    public List<ShareRecordType> getStickerList() {
        List<ShareRecordType> list = new ArrayList<>();
        for (int index : indexes) {
            // Indexes that findType answers with null are skipped, so the list may be shorter than
            // the array, and empty if none match.
            ShareRecordType type = ShareRecordType.findType(index, walk, hiking, trailRunning);
            if (type != null) {
                list.add(type);
            }
        }
        return list;
    }
}
