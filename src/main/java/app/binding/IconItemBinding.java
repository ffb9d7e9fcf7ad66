/*
 * Holds the five views of an icon row as public final fields, set once through the protected
 * constructor by a subclass that also passes the binding component, root view and local field
 * count up to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class IconItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView betaIcon;

  @NonNull
  public final ImageView dropdownIcon;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView newIcon;

  @NonNull
  public final TextView title;

  /**
   * Callers must pass the views in this parameter order, because each field is assigned straight
   * from its matching parameter.
   */
  protected IconItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView betaIcon, ImageView dropdownIcon, ImageView icon, ImageView newIcon,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.betaIcon = betaIcon;
    this.dropdownIcon = dropdownIcon;
    this.icon = icon;
    this.newIcon = newIcon;
    this.title = title;
  }
}
