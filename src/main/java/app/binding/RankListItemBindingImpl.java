/*
 * Binding that copies a ChallengerItem's grade, name and score into detailText, nameText and
 * scoreText. setItem and invalidateAll each set a dirty bit and request a rebind. executeBindings
 * later takes and clears the bits under the lock and, if either bit was set, reads the item and
 * writes the three texts. mDirtyFlags is the state these methods share and guard with the lock.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RankListItemBindingImpl extends RankListItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no ID map, mapBindings finds views by their binding tags. Four slots are read: 0 is
        // the root, 1 nameText, 2 detailText and 3 scoreText.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public RankListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RankListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Tags are cleared once mapBindings has read them; setRootTag then stores this binding on
        // the root.
        this.mboundView0.setTag(null);
        this.detailText.setTag(null);
        this.nameText.setTag(null);
        this.scoreText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh flag, separate from the item's 0x1, so the first pass
                // binds the texts even before setItem is called.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ID 1 is the item. Any other ID leaves state untouched and returns false.
        if (1 == variableId) {
            setItem((challenge.ChallengerItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable challenge.ChallengerItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Marks only the item bit. The field is assigned before the lock; listeners are then
            // notified with ID 1 and a rebind is requested.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked step means a setItem that lands while
            // the texts are being written sets a fresh bit and schedules another pass, instead of
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemName = null;
        challenge.ChallengerItem item = mItem;
        java.lang.String itemScore = null;
        java.lang.String itemIGrade = null;

        // Mask 0x3 covers both bits: after setItem the flags are 0x1 and after invalidateAll they
        // are 0x2, and either gives a non-zero result.
        if ((dirtyFlags & 0x3L) != 0) {
                int itemScoreValue = 0;

                // With a null item, name and grade stay null and the score defaults to 0, so
                // scoreText shows "0". An item with score 42 shows "42".
                if (item != null) {
                    // read item.name
                    itemName = item.name;
                    // read item.score
                    itemScoreValue = item.score;
                    // read item.iGrade
                    itemIGrade = item.getIGrade();
                }
                itemScore = java.lang.String.valueOf(itemScoreValue);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailText, itemIGrade);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, itemName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.scoreText, itemScore);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
