/*
 * Base RecyclerView adapter that records views through weak references, so the record does not
 * keep views alive, and later passes each one to AppUtils.releaseViewTree. Subclasses call
 * trackView as they create views; releaseViews is called when the list is torn down.
 */
package app.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.common.util.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class WeakViewAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    private List<WeakReference<View>> attachedViews = new ArrayList<>();

    protected void trackView(View view) {
        attachedViews.add(new WeakReference<>(view));
    }

    public void releaseViews() {
        for (WeakReference<View> weakView : attachedViews) {
            View item = weakView.get();
            // A collected view yields null from get(), and that null is passed on as is.
            AppUtils.releaseViewTree(item);
        }
    }
}
