/*
 * Both fields are colour resource ids, not colour values, so callers must resolve them through the
 * resources before drawing.
 */
package uc;

import com.lorrario.rundayfree.R;

/**
 * Colour resources of the lordezo views: baseColor fills the bottom navigation and tints an empty
 * password box, filledColor tints the password boxes once the first one holds a character.
 */
public final class StaticViewColors {
    public static final int baseColor = R.color.color_ee;
    public static final int filledColor = R.color.color_7460d9;

    private StaticViewColors() {
    }
}
