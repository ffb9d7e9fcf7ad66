/*
 * Binds a layout with no variables or observed fields, so every update hook is empty and nothing
 * is ever pending.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the layout bottom_menu_overlay_sub_item: a root view with no bound variables.
 */
public class BottomMenuOverlaySubItemBinding extends ViewDataBinding {

  public BottomMenuOverlaySubItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // There are 0 observed local fields. The root's own tag is cleared before setRootTag stores
    // this binding on it, so the binding can be found again from the root view.
    super(bindingComponent, root, 0);
    root.setTag(null);
    setRootTag(root);
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
