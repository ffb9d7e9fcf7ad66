/*
 * Adds a fixed bottom gap under every RecyclerView item except the adapter's last one, so spacing
 * appears only between items.
 */
package app.locale;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BottomSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public BottomSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // A view being removed reports NO_POSITION (-1), which never equals the last index, so it
        // also gets the gap; with 5 items, positions 0 to 3 get spacing and 4 gets none.
        if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() -1 ) {
            outRect.bottom = spacing;
        }
    }
}
