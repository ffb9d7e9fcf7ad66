/*
 * Catalogues the record-sharing templates, each pairing a numeric index with a layout resource and
 * a selected-state icon. Every subclass is instantiated once into the companion's types list, and
 * findType looks entries up there by index. Templates that implement ActivityFlags work out their
 * icon from three booleans each time selectedIcon is read. findType writes those booleans onto the
 * shared instance before returning it, so the icon a caller sees depends on the most recent
 * findType call for that index.
 */
package com.lorrario.rundayfree.ui.app.record.image.edit.model

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.lorrario.rundayfree.R
import kotlin.reflect.full.isSubclassOf

/**
 * index is the only key findType matches on. The values are not contiguous: 1–7, 9–12, 16–18, 24,
 * 31–35 and 41 are used, so asking for any other number (8, for example) finds nothing.
 */
sealed class ShareRecordType(val index: Int) {

    abstract val layoutRes: Int
    abstract val selectedIcon: Int

    /**
     * These flags are mutable state on shared instances. Implementers read them inside the
     * selectedIcon getter instead of caching a value, so changing a flag changes the next icon
     * read.
     */
    interface ActivityFlags {
        var walk: Boolean
        var hiking: Boolean
        var trailRunning: Boolean
    }

    class Record01 : ShareRecordType(1) {
        @DrawableRes
        override val selectedIcon = R.drawable.img_share_record01_selected

        @LayoutRes
        override val layoutRes = R.layout.view_share_record_01
    }

    /**
     * Only walk affects this icon; hiking and trailRunning are stored but never read.
     */
    class Record02 : ShareRecordType(2), ActivityFlags {
        @get:DrawableRes
        override val selectedIcon: Int
            get() = if (walk) R.drawable.img_share_record02_walk_selected
            else R.drawable.img_share_record02_selected

        @LayoutRes
        override val layoutRes = R.layout.view_share_record_02

        override var walk = false

        override var hiking = false

        override var trailRunning = false
    }

    /**
     * walk is checked before hiking, so walk=true together with hiking=true still gives the walk
     * icon. trailRunning is not consulted.
     */
    class Record03 : ShareRecordType(3), ActivityFlags {
        @get:DrawableRes
        override val selectedIcon: Int
            get() = when {
                walk -> R.drawable.img_share_record03_walk_selected
                hiking -> R.drawable.img_share_record19_hiking_selected
                else -> R.drawable.img_share_record03_selected
            }

        @LayoutRes
        override val layoutRes: Int = R.layout.view_share_record_03

        override var walk = false

        override var hiking = false

        override var trailRunning = false
    }

    class Record04 : ShareRecordType(4) {
        @DrawableRes
        override val selectedIcon = R.drawable.img_share_record04_selected

        @LayoutRes
        override val layoutRes = R.layout.view_share_record_04
    }

    /**
     * As with Record02, only walk changes the icon.
     */
    class Record05 : ShareRecordType(5), ActivityFlags {
        @get:DrawableRes
        override val selectedIcon: Int
            get() = if (walk) R.drawable.img_share_record05_walk_selected
            else R.drawable.img_share_record05_selected

        @LayoutRes
        override val layoutRes = R.layout.view_share_record_05

        override var walk = false

        override var hiking = false

        override var trailRunning = false
    }

    /**
     * walk takes priority. Otherwise either hiking or trailRunning picks the hiking icon: for
     * example, walk=false and trailRunning=true yields img_share_record17_hiking_selected.
     */
    class Record06 : ShareRecordType(6), ActivityFlags {
        @get:DrawableRes
        override val selectedIcon: Int
            get() = when {
                walk -> R.drawable.img_share_record06_walk_selected
                hiking || trailRunning -> R.drawable.img_share_record17_hiking_selected
                else -> R.drawable.img_share_record06_selected
            }

        @LayoutRes
        override val layoutRes = R.layout.view_share_record_06

        override var walk = false

        override var trailRunning = false

        override var hiking = false
    }

    class Record07 : ShareRecordType(7) {
        @DrawableRes
        override val selectedIcon = R.drawable.img_share_record07_selected

        @LayoutRes
        override val layoutRes = R.layout.view_share_record_07
    }

    class Record09 : ShareRecordType(9) {
        @DrawableRes
        override val selectedIcon = R.drawable.img_share_record09_selected

        @LayoutRes
        override val layoutRes = R.layout.view_share_record_09
    }

    class Record10 : ShareRecordType(10) {
        @DrawableRes
        override val selectedIcon = R.drawable.img_share_record10_selected

        @LayoutRes
        override val layoutRes = R.layout.view_share_record_10
    }

    /**
     * Same priority as Record06: walk first, then hiking or trailRunning, then the default icon.
     */
    class Record11 : ShareRecordType(11), ActivityFlags {
        @get:DrawableRes
        override val selectedIcon: Int
            get() = when {
                walk -> R.drawable.img_share_record11_walk_selected
                hiking || trailRunning -> R.drawable.img_share_record16_hiking_selected
                else -> R.drawable.img_share_record11_selected
            }

        @LayoutRes
        override val layoutRes = R.layout.view_share_record_11

        override var walk = false

        override var trailRunning = false

        override var hiking = false
    }

    /**
     * walk and hiking both map to the walk icon; trailRunning alone leaves the default icon.
     */
    class Record12 : ShareRecordType(12), ActivityFlags {
        @get:DrawableRes
        override val selectedIcon: Int
            get() = if (walk || hiking ) R.drawable.img_share_record12_walk_selected
            else R.drawable.img_share_record12_selected

        @LayoutRes
        override val layoutRes = R.layout.view_share_record_12

        override var walk = false

        override var hiking = false

        override var trailRunning = false
    }

    class Record24 : ShareRecordType(24) {
        @DrawableRes
        override val selectedIcon = R.drawable.img_share_record24_selected

        @LayoutRes
        override val layoutRes = R.layout.view_share_record_09
    }
    class ContactRecord01 : ShareRecordType(16) {
        @DrawableRes
        override val selectedIcon = R.drawable.img_share_record_ontact_01_selected

        @LayoutRes
        override val layoutRes = R.layout.view_share_marathon_record_04
    }
    class ContactRecord02 : ShareRecordType(17) {
        @DrawableRes
        override val selectedIcon = R.drawable.img_share_record_ontact_02_selected

        @LayoutRes
        override val layoutRes = R.layout.view_share_marathon_record_05
    }
    class ContactRecord03 : ShareRecordType(18) {
        @DrawableRes
        override val selectedIcon = R.drawable.img_share_record_ontact_03_selected

        @LayoutRes
        override val layoutRes = R.layout.view_share_marathon_record_06
    }

    class StepUpRecord01 : ShareRecordType(31) {
        @DrawableRes
        override val selectedIcon = R.drawable.img_share_record_stepup_01_selected

        @LayoutRes
        override val layoutRes = R.layout.view_share_record_stepup_01
    }

    class StepUpRecord02 : ShareRecordType(32) {
        @DrawableRes
        override val selectedIcon = R.drawable.img_share_record07_selected

        @LayoutRes
        override val layoutRes = R.layout.view_share_record_stepup_02
    }

    class StepUpRecord03 : ShareRecordType(33) {
        @DrawableRes
        override val selectedIcon = R.drawable.img_share_record_stepup_03_selected

        @LayoutRes
        override val layoutRes = R.layout.view_share_record_stepup_03
    }

    class StepUpRecord04 : ShareRecordType(34) {
        @DrawableRes
        override val selectedIcon = R.drawable.img_share_record_stepup_04_selected

        @LayoutRes
        override val layoutRes = R.layout.view_share_record_stepup_04
    }

    class StepUpRecord05 : ShareRecordType(35) {
        @DrawableRes
        override val selectedIcon = R.drawable.img_share_record_stepup_05_selected

        @LayoutRes
        override val layoutRes = R.layout.view_share_record_stepup_05
    }

    class AltitudeRecord : ShareRecordType(41) {
        @DrawableRes
        override val selectedIcon = R.drawable.img_share_record15_hiking_selected

        @LayoutRes
        override val layoutRes = R.layout.view_share_altitude_record_01
    }

    /**
     * Every subclass here is a class rather than an object, so objectInstance is null and
     * newInstance() calls its no-argument constructor. The list holds exactly one shared instance
     * per subclass, used by every caller.
     */
    companion object {

        // One instance of every subclass, built when the class is loaded
        val types: List<ShareRecordType> =
            ShareRecordType::class.sealedSubclasses
                .filter { it.isSubclassOf(ShareRecordType::class) }
                .map { it.objectInstance ?: it.java.newInstance() }

        /**
         * Returns the first entry whose index equals the argument, or null when none does. Because
         * apply runs on the nullable result, a null match makes the safe cast null too, so no
         * flags are set. A matching type without ActivityFlags, such as Record01, ignores all
         * three booleans. A matching ActivityFlags type has all three overwritten on the shared
         * instance, so findType(11, false, false, true) returns Record11 with icon
         * img_share_record16_hiking_selected. Any earlier reference to that Record11 now shows the
         * same icon.
         */
        @JvmStatic
        fun findType(
            index: Int,
            isWalk: Boolean,
            isHiking: Boolean,
            isTrailRunning: Boolean,
        ): ShareRecordType? {
            return types
                .find { it.index == index }
                .apply {
                    (this as? ActivityFlags)?.let {
                        it.walk = isWalk
                        it.hiking = isHiking
                        it.trailRunning = isTrailRunning
                    }
                }
        }
    }
}
