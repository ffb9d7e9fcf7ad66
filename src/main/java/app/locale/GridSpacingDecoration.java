/*
 * Spaces grid items by writing dp margins, converted to pixels with DpUtil, into each item's
 * layout params instead of filling outRect.
 */
package app.locale;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.DpUtil;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration{

    int left;
    int top;
    int right;
    int bottom;

    public GridSpacingDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The base call leaves outRect at zero, so spacing comes only from the margins set below.
        super.getItemOffsets(outRect, view, parent, state);

        // Throws ClassCastException unless the item carries GridLayoutManager params.
        GridLayoutManager.LayoutParams param = (GridLayoutManager.LayoutParams) view.getLayoutParams();

        param.topMargin = DpUtil.dpToPx(0);
        param.bottomMargin = DpUtil.dpToPx(2);
        param.leftMargin = DpUtil.dpToPx(1);
        param.rightMargin = DpUtil.dpToPx(1);

        // Constructor values are dp, converted on every call; e.g. left 4 becomes 4 dp of pixels.
        param.leftMargin = DpUtil.dpToPx(left);
        param.topMargin = DpUtil.dpToPx(top);
        param.rightMargin = DpUtil.dpToPx(right);
        param.bottomMargin = DpUtil.dpToPx(bottom);

        // setLayoutParams requests another layout pass for the item.
        view.setLayoutParams(param);
    }



}
