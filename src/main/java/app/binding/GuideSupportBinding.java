/*
 * Concrete data binding for the guide support layout, whose root is a ScrollView. The static map
 * ties view ids to array slots; mapBindings fills the array, and the constructor hands slots to
 * the base class as typed views. dirtyFlags tracks whether a rebind is pending. invalidateAll sets
 * it and schedules a rebind, executeBindings clears it, and hasPendingBindings reports it; all
 * three lock on this instance.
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

public class GuideSupportBinding extends GuideCommonRvViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        includedLayouts = null;
        // Values are slots in the array that mapBindings returns; slot 0 is left for the root
        // view.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.tvTitle, 1);
        viewIdMap.put(R.id.rvInfo, 2);
        viewIdMap.put(R.id.tvSupport, 3);
    }
    // views
    @NonNull
    private final ScrollView rootScroll;

    /**
     * Starts with every bit set, so hasPendingBindings is true before the constructor calls
     * invalidateAll.
     */
    private long dirtyFlags = -1;
    public GuideSupportBinding(
            @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 4 is the root slot plus the three mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }
    private GuideSupportBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go out as 2, 3, 1 because the base constructor takes rvInfo, tvSupport, tvTitle in
        // that order, while the map stores tvTitle at 1.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.rootScroll = (android.widget.ScrollView) bindings[0];
        // Clears the tag on the root view before setRootTag records this binding on the root.
        this.rootScroll.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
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
        // The layout declares no variables, so nothing is stored; any id returns true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no field change ever triggers a rebind; the base class was given
        // zero local fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so binding only marks the state clean, making
            // hasPendingBindings false until the next invalidateAll.
            this.dirtyFlags = 0;
        }
    }
}
