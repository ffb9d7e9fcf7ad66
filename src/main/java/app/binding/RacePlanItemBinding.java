/*
 * Declares the data-binding holder for the race_plan_item layout: a frame container, two image
 * views, a list container and a title text view. Its inflate overloads delegate to
 * ViewDataBinding.inflateInternal, which creates the concrete binding for that layout. The class
 * itself is abstract and only sets fields from its constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorrario.rundayfree.R;

public abstract class RacePlanItemBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final TextView titleText;

  /**
   * The three leading parameters go straight to ViewDataBinding; the view arguments are stored as
   * given, without null checks.
   */
  protected RacePlanItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameContainer, ImageView firstImage, ImageView secondImage,
      LinearLayout listContainer, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameContainer = frameContainer;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.listContainer = listContainer;
    this.titleText = titleText;
  }

  @NonNull
  public static RacePlanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplies DataBindingUtil's default component, so callers need not use the deprecated
    // overload below.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RacePlanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<RacePlanItemBinding>inflateInternal(inflater, R.layout.race_plan_item, parent, attachToParent, component);
  }
}
