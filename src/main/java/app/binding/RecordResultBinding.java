/*
 * Data-binding implementation for a layout whose root LinearLayout holds six RecordResultItemView
 * children, keyed vgResult1 to vgResult6. The public constructor has mapBindings walk the tree
 * into a seven-slot array. Slot 0 is the root layout, and slots 1 to 6 come from the id table
 * built in the static block. The binding declares no variables or expressions, so its dirty flags
 * only track whether a rebind is pending, and executeBindings merely clears them.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.app.record.component.RecordResultItemView;

public class RecordResultBinding extends ViewRecordResultBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts as -1, with all bits set, so a binding is pending from creation; the constructor's
     * invalidateAll then sets it to 1.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final LinearLayout resultsLayout;

    public RecordResultBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private RecordResultBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecordResultItemView) bindings[1], (RecordResultItemView) bindings[2], (RecordResultItemView) bindings[3], (RecordResultItemView) bindings[4], (RecordResultItemView) bindings[5], (RecordResultItemView) bindings[6]);
        resultsLayout = (LinearLayout)bindings[0];
        // Clears the root's layout tag used by mapBindings, after which setRootTag stores this
        // binding on root.
        resultsLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports true for every id without storing anything, as the class holds no variable
        // fields to set.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vgResult1, 1);
        sViewsWithIds.put(R.id.vgResult2, 2);
        sViewsWithIds.put(R.id.vgResult3, 3);
        sViewsWithIds.put(R.id.vgResult4, 4);
        sViewsWithIds.put(R.id.vgResult5, 5);
        sViewsWithIds.put(R.id.vgResult6, 6);
    }
}
