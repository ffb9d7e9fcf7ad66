/*
 * Data-binding implementation for a scrolling layout with a title, content text and a
 * RecyclerView. mapBindings collects the views into an array whose slots match viewIdMap, and the
 * private constructor hands them to the superclass. Dirty state lives in dirtyFlags, guarded by
 * synchronizing on this: invalidateAll sets it and requests a rebind, executeBindings clears it,
 * and hasPendingBindings reports whether it is non-zero.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorrario.rundayfree.R;

public class RecyclerDataBindingImpl extends RecyclerDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        // Null because the layout includes no other bound layouts.
        includedLayouts = null;
        // Each id maps to a slot in the array from mapBindings. Slot 0 is the root scroll view, so
        // the ids use slots 1 to 3.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.tvTitle, 1);
        viewIdMap.put(R.id.tvContent, 2);
        viewIdMap.put(R.id.rvInfo, 3);
    }
    // views
    @NonNull
    private final ScrollView rootScroll;

    /**
     * invalidateAll overwrites this in the constructor, so the initial value only matters until
     * construction ends.
     */
    private long dirtyFlags = -1;
    public RecyclerDataBindingImpl(
            @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 sizes the bindings array, so it must exceed the largest slot in viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }
    private RecyclerDataBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow viewIdMap: slot 3 is rvInfo, 2 is tvContent and 1 is tvTitle. A
        // mismatch throws ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootScroll = (android.widget.ScrollView) bindings[0];
        this.rootScroll.setTag(null);
        setRootTag(root);
        // Marks everything dirty and requests the first rebind, so executeBindings runs once even
        // though it writes nothing.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // There are no variables, so 0x1 is the only dirty bit. The field starts at -1,
                // with every bit set.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero bit means a rebind is still pending. After executeBindings clears the
            // field, this returns false.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * No observable fields are tracked, so no change ever marks the binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view is written here. Clearing the flag only makes hasPendingBindings return false.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
