/*
 * A plain View used as a sized, coloured rectangle; it draws nothing besides its background. The
 * caller asks computeIntensityValue for a height and getDrawableForSdk for a fill, hands both with
 * a width to applyLayout, and then switches between showHighlightBackground and
 * showNormalBackground as the selected step changes. No state is kept between these calls; each
 * reads only its arguments and the display density.
 */
package graph;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.lorrario.rundayfree.common.util.RundayUtil;

/**
 * One bar of a course's step graph on the ready and run screens. The caller gives the bar's width
 * (the step's time on the screen's scale); its height and colour come from the step's training
 * type (the first training's M_SecType), so harder steps stand taller. The selected step is shown
 * opaque, the others faded.
 */
public class ExerciseGraphView extends View {

    /** Training types 1 to MAX_LEVEL rise in height; other types draw at the lowest level. */
    private static final int MAX_LEVEL = 5;

    /**
     * Indexed by level - 1; levelOf keeps every index between 0 and 4.
     */
    private static final int[] LEVEL_COLORS = {
            Color.rgb(0xa7, 0xaa, 0xd0), // level 1
            Color.rgb(0x93, 0x84, 0xfd),
            Color.rgb(0x74, 0x60, 0xd9),
            Color.rgb(0x50, 0x3c, 0xb4),
            Color.rgb(0x2f, 0x30, 0x4c), // level 5
    };

    private static final int EDM_WALKING_COLOR = Color.rgb(0x00, 0xd2, 0x6d);

    public ExerciseGraphView(Context context) {
        super(context);
    }

    /**
     * Any type outside the range, such as 0 or 6, maps to 1, so LEVEL_COLORS is never indexed out
     * of range.
     */
    private static int levelOf(int trainingType) {
        return trainingType >= 1 && trainingType <= MAX_LEVEL ? trainingType : 1;
    }

    /**
     * The bar height in px for the type, out of maxHeightDp: a level-5 step takes the whole height
     * and a level-1 step a fifth of it.
     */
    public int computeIntensityValue(int trainingType, float maxHeightDp) {
        float maxHeightPx = maxHeightDp * getResources().getDisplayMetrics().density;
        // E.g. maxHeightDp 50 at density 2 gives 100 px; type 3 gives round(100 * 3 / 5) = 60 px,
        // and type 0 gives 20 px.
        return Math.round(maxHeightPx * levelOf(trainingType) / MAX_LEVEL);
    }

    /**
     * The bar's fill: its level's colour, or the EDM walking colour on EDM walking plans.
     */
    public Drawable getDrawableForSdk(int trainingType, int planId) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // Checked first, so on such plans the training type has no effect on the colour.
        if (RundayUtil.isInStateListC(planId)) {
            drawable.setColor(EDM_WALKING_COLOR);
        } else {
            drawable.setColor(LEVEL_COLORS[levelOf(trainingType) - 1]);
        }
        return drawable;
    }

    /**
     * Sizes the bar for a LinearLayout row, standing on the row's bottom. A bar that follows
     * another (withGap) keeps 1 dp of space on its left so that neighbouring bars stay apart.
     */
    public void applyLayout(int width, int height, Drawable drawable, boolean withGap) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.gravity = Gravity.BOTTOM;
        if (withGap) {
            // 1 dp in px, rounded: a density of 2.75 gives 3 px.
            params.leftMargin = Math.round(getResources().getDisplayMetrics().density);
        }
        setLayoutParams(params);
        setBackground(drawable);
        // Every new layout starts faded; the caller highlights the selected bar after this.
        showNormalBackground();
    }

    public void showHighlightBackground() {
        setAlpha(1f);
    }

    public void showNormalBackground() {
        setAlpha(0.4f);
    }
}
