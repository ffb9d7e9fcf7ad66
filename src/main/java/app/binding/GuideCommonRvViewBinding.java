/*
 * Abstract data binding base for a layout with a list, a support text and a title, each exposed as
 * a final field. The static inflate methods go through the data binding library, which returns a
 * concrete subclass such as GuideSupportBinding; that subclass supplies the three views to the
 * protected constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;

public abstract class GuideCommonRvViewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvInfo;

  @NonNull
  public final TextView tvSupport;

  @NonNull
  public final TextView tvTitle;

  protected GuideCommonRvViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvInfo, TextView tvSupport, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvInfo = rvInfo;
    this.tvSupport = tvSupport;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static GuideCommonRvViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the process-wide default binding component, which may be null.
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuideCommonRvViewBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root gets no parent layout parameters
    // and the caller must add it to a container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.guide_common_rv_view, null, false, component);
  }
}
