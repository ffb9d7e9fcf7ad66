/*
 * Builds a vertical grid of ImageView cells for a collage on a color_ff background. populate
 * clears the view, makes one or two rows of equal height, spreads the requested number of cells
 * across them and returns the cells in row order so the caller can fill them. Bitmaps passed to
 * setBitmaps are recycled when the view is detached, so the view owns them from then on.
 */
package com.lorrario.rundayfree.ui.app.crew.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;

import java.util.ArrayList;
import java.util.List;

public class ImageCollageView extends LinearLayout {

    /**
     * Recycled in onDetachedFromWindow; null or empty means there is nothing to release.
     */
    List<Bitmap> bitmaps;

    public ImageCollageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageCollageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    // one row for up to two images, two rows for more
    private ArrayList<LinearLayout> createRows(int length) {
        ArrayList<LinearLayout> rowList = new ArrayList<>();
        rowList.add(createRow());
        if(length > 2){
            rowList.add(createRow());
        }
        return rowList;
    }

    private LinearLayout createRow() {
        // Height 0 with weight 1 gives each row an equal share of the vertical space.
        LinearLayout.LayoutParams param = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                0,
                1.0f
        );
        LinearLayout rowLayout = new LinearLayout(getContext());
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setLayoutParams(param);

        return rowLayout;
    }

    private ImageView createCell(){
        // Width 0 with weight 1 splits a row evenly among its cells; the margins are raw pixels
        // and leave a thin gap that shows the view's background colour.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                0,
                LayoutParams.MATCH_PARENT,
                1.0f
        );
        param.setMargins(2,2,2,2);

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(param);

        return imageView;
    }

    /**
     * The attribute set is not read; all styling comes from setup.
     */
    private void init(Context context, AttributeSet attrs){
        setup();
    }

    private void setup() {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        this.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_ff));
        this.setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(param);
    }

    public ArrayList<ImageView> populate(int length) {
        // Stays null when length is 0 or negative, so callers must check the result before using
        // it.
        ArrayList<ImageView> cells = null;
        // Old rows and cells are dropped on every call, even when nothing new is built.
        removeAllViews();
        if(length > 0) {
            ArrayList<LinearLayout> rows = createRows(length);
            cells = new ArrayList<>();
            if(rows.size() == 1){
                for(int i = 0; i < length; i++) {
                    cells.add(createCell());
                    rows.get(0).addView(cells.get(cells.size() - 1));
                }
            } else if(rows.size() >= 2){
                // The first row gets the rounded-down half and the second row the rest: 3 images
                // give 1 and 2, and 5 give 2 and 3.
                int firstRowCnt = length / 2;
                int numOfRow = 0;
                for(int i = 0; i < length; i++) {
                    if(i < firstRowCnt){
                        numOfRow = 0;
                    } else {
                        numOfRow = 1;
                    }
                    cells.add(createCell());
                    rows.get(numOfRow).addView(cells.get(cells.size() - 1));
                }
            }
            for(LinearLayout layoutRow : rows){
                addView(layoutRow);
            }
        }
        return cells;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Each stored bitmap is recycled here, so none of them may be drawn again after the view
        // detaches.
        if(bitmaps != null && bitmaps.size() > 0) {
            for(Bitmap bitmap : bitmaps) {
                bitmap.recycle();
            }
        }
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }
}
