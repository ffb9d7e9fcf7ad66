/*
 * Shows a vertical step-up progress gauge whose artwork depends on a course type, a locked flag
 * and a record mode, and whose filled part grows with the distance run against a goal. The
 * constructor reads a colour and the two flags from XML attributes, inflates the layout and picks
 * the images. setStepUpType changes the course and rebuilds all four image backgrounds through the
 * per-layer selector methods. setGoalDistance should be called before setDistance, because
 * setDistance at once sizes the fill image from the distance, the goal and the height of the
 * full-progress artwork.
 */
package com.lorrario.rundayfree.ui.common.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.app.challenge.model.StepUpType;

import logging.Logger;

public class cStepUpProgressView extends RelativeLayout
{
    ImageView progressFullImage;
    ImageView progressImage;
    ImageView progressBgImage;
    ImageView progressTreeImage;
    TextView distanceText1;
    TextView distanceText2;

    Drawable fullDrawable;
    Drawable noneDrawable;
    Drawable bgDrawable;
    Drawable treeDrawable;
    /**
     * Chooses the lock variant of the artwork when recordMode is false; the selectors check
     * recordMode first, so recordMode wins when both flags are set.
     */
    boolean locked;
    boolean recordMode;
    /**
     * Replaced in the constructor by the attribute colour, or by the color_7460d9 resource when
     * that attribute is absent; this value stays only if reading the attributes throws.
     */
    int progressColor = 0xFFE1E1E1;

    /**
     * Starts as NONE, which falls to the default branch of every selector, so the 63building
     * artwork is shown until setStepUpType runs.
     */
    private StepUpType stepUpType  = StepUpType.NONE;

    public cStepUpProgressView( Context context, AttributeSet attr )
    {
        super( context, attr );

        // Attributes are read by index into attrIdSet235; each index below maps to one field, so
        // reordering the styleable would silently swap the values.
        final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes( attr, R.styleable.attrIdSet235, 0, 0 );

        try
        {
            progressColor = styledAttributes.getColor( 6, ContextCompat.getColor( getContext(), R.color.color_7460d9 ) );
            fullDrawable = styledAttributes.getDrawable( 3 );
            noneDrawable = styledAttributes.getDrawable( 2 );
            bgDrawable = styledAttributes.getDrawable( 4 );
            treeDrawable = styledAttributes.getDrawable( 5 );
            locked = styledAttributes.getBoolean( 0, false );
            recordMode = styledAttributes.getBoolean( 1, false );
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }

        // Runs after the attributes are read, so the text colour and the image choice already see
        // progressColor, locked and recordMode.
        initViews();
    }

    private void initViews()
    {
        final LayoutInflater inflater = LayoutInflater.from( getContext() );
        // Attaches the inflated layout to this view, so the lookups below search its children.
        final View view = inflater.inflate( R.layout.progress_stepup, this, true );

        progressFullImage = view.findViewById( R.id.imgProgressFull );
        progressImage = view.findViewById( R.id.imgProgress );
        progressBgImage = view.findViewById( R.id.imgProgressBG );
        progressTreeImage = view.findViewById( R.id.imgProgressTree );
        distanceText1 = view.findViewById( R.id.tvDistance1 );
        distanceText2 = view.findViewById( R.id.tvDistance2 );

        distanceText1.setTextColor( progressColor );
        distanceText2.setTextColor( progressColor );

        // Must follow the findViewById calls, since it sets backgrounds on those image views.
        updateProgressImages();

        // Field initialisers run before this constructor body, so backgroundHeight is still 0 here
        // and the fill image starts with zero height until updateProgressLayout resizes it.
        LinearLayout.LayoutParams fillParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, backgroundHeight );
        progressImage.setLayoutParams( fillParams );
    }

    /**
     * Rebuilds all four layers from the current stepUpType, locked and recordMode; only initViews
     * and setStepUpType call it.
     */
    private void updateProgressImages()
    {
        progressFullImage.setBackground( getDrawableProgressFull() );
        progressImage.setBackground( getDrawableProgressNone() );
        progressBgImage.setBackground( getDrawableProgressBG() );
        progressTreeImage.setBackground( getDrawableProgressTress() );
        // The tree layer is hidden unless the current type's treeUse flag is set, even though a
        // drawable is still assigned.
        progressTreeImage.setVisibility( stepUpType.treeUse ? VISIBLE : GONE );
    }

    /**
     * Selects the background artwork. For example, COURSE_BURJ_KHALIFA with recordMode false and
     * locked true gives the burj_khalifa lock image, and with recordMode true gives the record
     * image whatever locked is.
     */
    private Drawable getDrawableProgressBG()
    {
        int resId = 0;

        switch( stepUpType )
        {
            case COURSE_BURJ_KHALIFA :
                resId = recordMode ? R.drawable.img_record_progress_bg_burj_khalifa : ( locked ? R.drawable.img_stepup_progress_bg_burj_khalifa_lock : R.drawable.img_stepup_progress_bg_burj_khalifa );
                break;
            case COURSE_CUPNOODLE :
                resId = recordMode ? R.drawable.img_record_progress_bg_noodle_tower : ( locked ? R.drawable.img_stepup_progress_bg_noodle_tower_lock : R.drawable.img_stepup_progress_bg_noodle_tower );
                break;
            case COURSE_EUGENE :
                // COURSE_EUGENE has no record-specific background, so record mode reuses the
                // normal step-up image.
                if( recordMode )
                    resId = R.drawable.img_stepup_progress_bg_eugene_tower;
                else
                    resId = locked ? R.drawable.img_stepup_progress_bg_eugene_tower_lock : R.drawable.img_stepup_progress_bg_eugene_tower;
                break;
            case COURSE_APT_TTAM :
                resId = recordMode ? R.drawable.img_record_progress_bg_ttam_apt : ( locked ? R.drawable.img_stepup_progress_bg_ttam_apt_lock : R.drawable.img_stepup_progress_bg_ttam_apt );
                break;
            case COURSE_APT_ORUGIO :
                resId = recordMode ? R.drawable.img_record_progress_bg_orugio_apt : ( locked ? R.drawable.img_stepup_progress_bg_orugio_apt_lock : R.drawable.img_stepup_progress_bg_orugio_apt );
                break;
            case COURSE_APT_APRO :
                resId = recordMode ? R.drawable.img_record_progress_bg_apro_apt : ( locked ? R.drawable.img_stepup_progress_bg_apro_apt_lock : R.drawable.img_stepup_progress_bg_apro_apt );
                break;
            case COURSE_PETRONAS_TWIN_TOWER :
                resId = recordMode ? R.drawable.img_record_progress_bg_petronas_twin_tower : ( locked ? R.drawable.img_stepup_progress_bg_petronas_twin_tower_lock : R.drawable.img_stepup_progress_bg_petronas_twin_tower );
                break;
            case COURSE_LANDMARK72 :
                resId = recordMode ? R.drawable.img_record_progress_bg_landmark72 : ( locked ? R.drawable.img_stepup_progress_bg_landmark72_lock : R.drawable.img_stepup_progress_bg_landmark72 );
                break;
            case COURSE_LOTTE_WORLD_TOWER :
                resId = recordMode ? R.drawable.img_record_progress_bg_lotte_world_tower : ( locked ? R.drawable.img_stepup_progress_bg_lotte_world_tower_lock : R.drawable.img_stepup_progress_bg_lotte_world_tower );
                break;
            case COURSE_ONE_WTC :
                resId = recordMode ? R.drawable.img_record_progress_bg_one_wtc : ( locked ? R.drawable.img_stepup_progress_bg_one_wtc_lock : R.drawable.img_stepup_progress_bg_one_wtc );
                break;
            case COURSE_SHANGHAI_TOWER :
                resId = recordMode ? R.drawable.img_record_progress_bg_shanghai_tower : ( locked ? R.drawable.img_stepup_progress_bg_shanghai_tower_lock : R.drawable.img_stepup_progress_bg_shanghai_tower );
                break;
            // Covers COURSE_63BUILDING, NONE and any type without its own case.
            default :
                resId = recordMode ? R.drawable.img_record_progress_bg_63building : ( locked ? R.drawable.img_stepup_progress_bg_63building_lock : R.drawable.img_stepup_progress_bg_63building );
                break;
        }

        return ContextCompat.getDrawable( getContext(), resId );
    }

    /**
     * Selects the full-progress artwork with the same recordMode-then-locked rule as the
     * background. Its intrinsic height later sets the scale for the fill bar.
     */
    private Drawable getDrawableProgressFull()
    {
        int resId = 0;

        switch( stepUpType )
        {
            case COURSE_BURJ_KHALIFA :
                resId = recordMode ? R.drawable.img_record_progress_full_burj_khalifa : ( locked ? R.drawable.img_stepup_progress_full_burj_khalifa_lock : R.drawable.img_stepup_progress_full_burj_khalifa );
                break;
            case COURSE_CUPNOODLE:
                resId = recordMode ? R.drawable.img_record_progress_full_noodle_tower : ( locked ? R.drawable.img_stepup_progress_full_noodle_tower_lock : R.drawable.img_stepup_progress_full_noodle_tower );
                break;
            case COURSE_EUGENE:
                if( recordMode )
                    resId = R.drawable.img_stepup_progress_full_eugene_tower;
                else
                    resId = locked ? R.drawable.img_stepup_progress_full_eugene_tower_lock : R.drawable.img_stepup_progress_full_eugene_tower;
                break;
            case COURSE_APT_TTAM :
                resId = recordMode ? R.drawable.img_record_progress_full_ttam_apt : ( locked ? R.drawable.img_stepup_progress_full_ttam_apt_lock : R.drawable.img_stepup_progress_full_ttam_apt );
                break;
            case COURSE_APT_ORUGIO :
                resId = recordMode ? R.drawable.img_record_progress_full_orugio_apt : ( locked ? R.drawable.img_stepup_progress_full_orugio_apt_lock : R.drawable.img_stepup_progress_full_orugio_apt );
                break;
            case COURSE_APT_APRO :
                resId = recordMode ? R.drawable.img_record_progress_full_apro_apt : ( locked ? R.drawable.img_stepup_progress_full_apro_apt_lock : R.drawable.img_stepup_progress_full_apro_apt );
                break;
            case COURSE_PETRONAS_TWIN_TOWER :
                resId = recordMode ? R.drawable.img_record_progress_full_petronas_twin_tower : ( locked ? R.drawable.img_stepup_progress_full_petronas_twin_tower_lock : R.drawable.img_stepup_progress_full_petronas_twin_tower );
                break;
            case COURSE_LANDMARK72 :
                resId = recordMode ? R.drawable.img_record_progress_full_landmark72 : ( locked ? R.drawable.img_stepup_progress_full_landmark72_lock : R.drawable.img_stepup_progress_full_landmark72 );
                break;
            case COURSE_LOTTE_WORLD_TOWER :
                resId = recordMode ? R.drawable.img_record_progress_full_lotte_world_tower : ( locked ? R.drawable.img_stepup_progress_full_lotte_world_tower_lock : R.drawable.img_stepup_progress_full_lotte_world_tower );
                break;
            case COURSE_ONE_WTC :
                resId = recordMode ? R.drawable.img_record_progress_full_one_wtc : ( locked ? R.drawable.img_stepup_progress_full_one_wtc_lock : R.drawable.img_stepup_progress_full_one_wtc );
                break;
            case COURSE_SHANGHAI_TOWER :
                resId = recordMode ? R.drawable.img_record_progress_full_shanghai_tower : ( locked ? R.drawable.img_stepup_progress_full_shanghai_tower_lock : R.drawable.img_stepup_progress_full_shanghai_tower );
                break;
            default :
                resId = recordMode ? R.drawable.img_record_progress_full_63building : ( locked ? R.drawable.img_stepup_progress_full_63building_lock : R.drawable.img_stepup_progress_full_63building );
                break;
        }

        return ContextCompat.getDrawable( getContext(), resId );
    }

    /**
     * Selects the unfilled bar image. All courses share one lock image, and only five courses have
     * their own artwork; every other type falls to the generic default.
     */
    private Drawable getDrawableProgressNone()
    {
        int resId = 0;

        switch( stepUpType )
        {
            case COURSE_EUGENE:
                if( recordMode )
                    resId = R.drawable.img_stepup_progress_none_eugene_tower;
                else
                    resId = locked ? R.drawable.img_stepup_progress_none_lock : R.drawable.img_stepup_progress_none_eugene_tower;
                break;
            case COURSE_APT_APRO:
                resId = recordMode ? R.drawable.img_stepup_progress_none_apro : ( locked ? R.drawable.img_stepup_progress_none_lock : R.drawable.img_stepup_progress_none_apro );
                break;
            case COURSE_APT_ORUGIO:
                resId = recordMode ? R.drawable.img_stepup_progress_none_orugio : ( locked ? R.drawable.img_stepup_progress_none_lock : R.drawable.img_stepup_progress_none_orugio );
                break;
            case COURSE_63BUILDING:
                resId = recordMode ? R.drawable.img_record_progress_none_63building : ( locked ? R.drawable.img_stepup_progress_none_lock : R.drawable.img_stepup_progress_none_63building );
                break;
            case COURSE_CUPNOODLE:
                resId = recordMode ? R.drawable.img_stepup_progress_none_noodle_tower : ( locked ? R.drawable.img_stepup_progress_none_lock : R.drawable.img_stepup_progress_none_noodle_tower );
                break;
            default:
                resId = recordMode ? R.drawable.img_stepup_progress_none : ( locked ? R.drawable.img_stepup_progress_none_lock : R.drawable.img_stepup_progress_none );
                break;
        }

        return ContextCompat.getDrawable( getContext(), resId );
    }

    /**
     * Selects the tree overlay. Locked is not checked here, and COURSE_EUGENE uses the same tree
     * in both modes.
     */
    private Drawable getDrawableProgressTress()
    {
        int resId = 0;

        switch( stepUpType )
        {
            case COURSE_EUGENE:
                resId = R.drawable.img_stepup_progress_eugene_tower_tree;
                break;
            case COURSE_APT_APRO:
                resId = recordMode ? R.drawable.img_record_progress_apro_apt_tree : R.drawable.img_stepup_progress_apro_apt_tree;
                break;
            case COURSE_APT_ORUGIO:
                resId = recordMode ? R.drawable.img_record_progress_orugio_apt_tree : R.drawable.img_stepup_progress_orugio_apt_tree;
                break;
            case COURSE_APT_TTAM:
                resId = recordMode ? R.drawable.img_record_progress_ttam_apt_tree : R.drawable.img_stepup_progress_ttam_apt_tree;
                break;
            case COURSE_63BUILDING:
                resId = recordMode ? R.drawable.img_record_progress_tree : R.drawable.img_stepup_progress_tree;
                break;
            default:
                // Other types get a transparent colour drawable; updateProgressImages hides the
                // view anyway when treeUse is false.
                resId = android.R.color.transparent;
                break;
        }

        return ContextCompat.getDrawable( getContext(), resId );
    }

    /**
     * invalidate redraws the view, and requestLayout remeasures it so that new layout params on
     * the fill image take effect.
     */
    public void refresh()
    {
        invalidate();
        requestLayout();
    }

    /**
     * The result depends only on step, which StepUpType.getType maps to a course type before the
     * images are rebuilt. If getType throws, the trace is printed and the previous type and images
     * stay.
     */
    public void setStepUpType( int progress, int step, final String distance1, final String unit1, final String distance2, final String unit2 )
    {
        try
        {
            stepUpType = StepUpType.getType( step );
            updateProgressImages();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Set from the full-progress artwork in updateProgressLayout, and used as the pixel height
     * that stands for reaching the goal.
     */
    int backgroundHeight = 0;
    int goalDistance = 0;
    double distance = 0;

    /**
     * Re-reads the artwork height each time, so a course change is picked up at the next distance
     * update. It then resizes the fill image and redraws.
     */
    public void updateProgressLayout()
    {
        // getIntrinsicHeight returns -1 for a drawable with no intrinsic size, which would make
        // every computed height negative.
        backgroundHeight = progressFullImage.getBackground().getIntrinsicHeight();

        int measureDistance = getMeasureDistance();
        // Truncates toward zero, so 1234.9 is shown as "1234".
        distanceText1.setText( String.valueOf( ( int )distance ) );

        // A zero result still yields a one-pixel fill rather than a zero-height view.
        int height = measureDistance == 0 ? 1 : measureDistance;
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, height );
        // Bottom gravity is honoured only when the fill image's parent is a LinearLayout, where it
        // pins the bar to the bottom so that it rises as the ratio grows.
        param.gravity = Gravity.BOTTOM;
        progressImage.setLayoutParams( param );

        progressImage.invalidate();
        refresh();
    }

    /**
     * The new distance is logged and applied at once; the goal must already be set for the height
     * to be meaningful.
     */
    public void setDistance( double distance )
    {
        Logger.log( "updateDistance distance = " + distance );
        this.distance = distance;
        updateProgressLayout();
    }

    /**
     * Only stores the flag; the images change at the next setStepUpType call, since that is what
     * triggers updateProgressImages.
     */
    public void setLocked( boolean locked )
    {
        this.locked = locked;
    }

    /**
     * Height = backgroundHeight × distance / goalDistance, truncated to int. For example, a 400 px
     * background with 1500 of a 5000 goal gives 120 px. No clamping is done, so 6000 of 5000 gives
     * 480 px, taller than the artwork.
     */
    public int getMeasureDistance()
    {
        // If goalDistance is 0, a positive distance gives Infinity, which the int cast turns into
        // Integer.MAX_VALUE, while a zero distance gives NaN, which casts to 0.
        double rateRun = ( distance / ( double )goalDistance );
        double baseHeight = ( double )backgroundHeight;
        double measureDistance = ( baseHeight * rateRun );

        Logger.log( "updateDistance measureDistance = " + measureDistance + "/" + backgroundHeight );
        return ( int )measureDistance;
    }

    /**
     * Truncates to int, so 4999.9 becomes 4999. Nothing is redrawn until the next setDistance or
     * updateProgressLayout call.
     */
    public void setGoalDistance( double goalDistance )
    {
        this.goalDistance = ( int )goalDistance;
    }
}
