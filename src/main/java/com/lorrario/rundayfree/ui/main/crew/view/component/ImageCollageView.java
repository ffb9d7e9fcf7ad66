/*
 * Lays out a variable number of ImageViews as a collage in a vertical LinearLayout. addImageViews
 * clears the view, builds one horizontal row for up to two images or two rows for more, and
 * returns the new ImageViews in order so the caller can load images into them. Bitmaps handed over
 * through setBitmaps are recycled when the view leaves the window.
 */
package com.lorrario.rundayfree.ui.main.crew.view.component;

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
     * Bitmaps this view takes over once set; each one is recycled on detach.
     */
    List<Bitmap> bitmaps;

    // 이미지가 3개 이상이면 두 줄로 배치
    private ArrayList<LinearLayout> createRows(int imageCount) {
        ArrayList<LinearLayout> imageCollageRows = new ArrayList<>();
        imageCollageRows.add(createRow());
        if (imageCount > 2) {
            imageCollageRows.add(createRow());
        }
        return imageCollageRows;
    }

    private LinearLayout createRow() {
        // Zero height with weight 1 gives every row an equal share of the view's height.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f);
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setLayoutParams(layoutParams);
        return row;
    }

    private ImageView createImageView() {
        // Zero width with weight 1 splits a row's width evenly among its images; the margins are
        // in pixels.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        layoutParams.setMargins(2, 2, 2, 2);
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    public ImageCollageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageCollageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        applyLayout();
    }

    private void applyLayout() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_ff));
        setOrientation(VERTICAL);
        setLayoutParams(lp);
    }

    public ArrayList<ImageView> addImageViews(int imageCount) {

        // Clearing first means each call replaces the previous collage rather than adding to it.
        removeAllViews();

        // A count of zero or less leaves the view empty and returns null, not an empty list.
        if (imageCount > 0) {
            ArrayList<LinearLayout> rows = createRows(imageCount);
            ArrayList<ImageView> imageViews = new ArrayList<>();

            if (rows.size() == 1) {
                for (int i = 0; i < imageCount; i++) {
                    imageViews.add(createImageView());
                    rows.get(0).addView(imageViews.get(imageViews.size() - 1));
                }
            } else if (rows.size() >= 2) {
                // Integer division puts the smaller half on top: for 5 images half is 2, so
                // indices 0 and 1 go to the first row and 2 to 4 to the second; for 3 images it is
                // 1 on top and 2 below.
                int half = imageCount / 2;

                for (int i = 0; i < imageCount; i++) {
                    int rowIdx = 0;

                    if (i < half) {
                        rowIdx = 0;
                    } else {
                        rowIdx = 1;
                    }
                    imageViews.add(createImageView());
                    rows.get(rowIdx).addView(imageViews.get(imageViews.size() - 1));

                }
            }

            for (LinearLayout row : rows) {
                addView(row);
            }

            return imageViews;
        } else return null;

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once detached, these bitmaps can no longer be drawn, so callers must not use them
        // anywhere else afterwards.
        if (bitmaps != null && bitmaps.size() > 0) {
            for (Bitmap b : bitmaps) {
                b.recycle();
            }
        }
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }


}
