/*
 * Abstract data-binding base for the rank_list_item layout, holding its three TextViews and the
 * bindable ChallengerItem they display. setItem is left to subclasses. The inflate overloads
 * create the view through ViewDataBinding and cast the result to this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorrario.rundayfree.R;

public abstract class RankListItemBinding extends ViewDataBinding {

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView scoreText;

  /**
   * Backing field for the item variable; subclasses write it in setItem and read it when binding
   * the texts.
   */
  @Bindable
  protected challenge.ChallengerItem mItem;

  protected RankListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView detailText, TextView nameText, TextView scoreText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailText = detailText;
    this.nameText = nameText;
    this.scoreText = scoreText;
  }

  public abstract void setItem(@Nullable challenge.ChallengerItem item);

  @NonNull
  public static RankListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the globally set default DataBindingComponent, which is null unless one has been
    // registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RankListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the view-binding classes, attachToRoot goes straight to the inflater. The cast
    // assumes the binding created for this layout is a subclass of this type.
    return (RankListItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.rank_list_item, root, attachToRoot, component);
  }
}
