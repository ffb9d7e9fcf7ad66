/*
 * Wraps an app bar layout whose root is itself the AppBarLayout, and exposes that root and its
 * required toolbar child as fields. Only bind is offered, so callers must already have an inflated
 * view. bind checks that the toolbar exists before building the immutable holder.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.lorrario.rundayfree.R;

public final class AppBarToolbarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Toolbar toolbar;

  private AppBarToolbarBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarToolbarBinding bind(@NonNull View rootView) {
    // The root is the app bar itself, so appBar and rootView end up holding the same object. A
    // root of any other type fails this cast with ClassCastException.
    final AppBarLayout appBar = (AppBarLayout) rootView;

    final Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
    if (toolbar == null) {
      final String missingId =
          rootView.getResources().getResourceName(R.id.toolbar);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new AppBarToolbarBinding((AppBarLayout) rootView, appBar, toolbar);
  }
}
