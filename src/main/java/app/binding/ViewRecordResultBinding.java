/*
 * Declares a data-binding class for the view_record_result layout with six RecordResultItemView
 * fields, built on ViewDataBinding instead of the plain ViewBinding pattern. The class is
 * abstract, and its static inflate methods obtain instances through
 * ViewDataBinding.inflateInternal, which receives the layout id, the parent, the attach flag and a
 * binding component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.app.record.component.RecordResultItemView;

public abstract class ViewRecordResultBinding extends ViewDataBinding {
  @NonNull
  public final RecordResultItemView resultItem1;

  @NonNull
  public final RecordResultItemView resultItem2;

  @NonNull
  public final RecordResultItemView resultItem3;

  @NonNull
  public final RecordResultItemView resultItem4;

  @NonNull
  public final RecordResultItemView resultItem5;

  @NonNull
  public final RecordResultItemView resultItem6;

  /**
   * Passes the binding component, root view and local field count straight to ViewDataBinding,
   * then stores the six item views in the given order.
   */
  protected ViewRecordResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecordResultItemView resultItem1, RecordResultItemView resultItem2,
      RecordResultItemView resultItem3, RecordResultItemView resultItem4,
      RecordResultItemView resultItem5, RecordResultItemView resultItem6) {
    super(_bindingComponent, _root, _localFieldCount);
    this.resultItem1 = resultItem1;
    this.resultItem2 = resultItem2;
    this.resultItem3 = resultItem3;
    this.resultItem4 = resultItem4;
    this.resultItem5 = resultItem5;
    this.resultItem6 = resultItem6;
  }

  @NonNull
  public static ViewRecordResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplies DataBindingUtil's default component and delegates to the four-argument overload,
    // which is marked deprecated.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewRecordResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Unlike the view bindings, attaching is left to inflateInternal, which gets attachToParent
    // directly.
    return ViewDataBinding.<ViewRecordResultBinding>inflateInternal(inflater, R.layout.view_record_result, parent, attachToParent, component);
  }
}
