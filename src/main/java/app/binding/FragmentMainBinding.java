/*
 * Binds the fragment_main layout to its ConstraintLayout root and to a ttamBottomNavigationView
 * found by R.id.navMainView. Unlike the child fields, mainLayout is not looked up: bind casts the
 * root itself, so mainLayout and getRoot() return the same object. inflate only creates and
 * optionally attaches the tree before delegating to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;
import com.lordezo.staticview.ttamBottomNavigationView;

public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final ttamBottomNavigationView navMain;

  private FragmentMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mainLayout, @NonNull ttamBottomNavigationView navMain) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.navMain = navMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    missingId: {
      // Taken from the root directly, so no id is assigned before it. The only failure path is
      // navMainView, which then becomes the reported id; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.navMainView;
      ttamBottomNavigationView navMain = ViewBindings.findChildViewById(rootView, id);
      if (navMain == null) {
        break missingId;
      }

      // The root is passed twice, once as the binding root and once as mainLayout.
      return new FragmentMainBinding((ConstraintLayout) rootView, mainLayout, navMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
