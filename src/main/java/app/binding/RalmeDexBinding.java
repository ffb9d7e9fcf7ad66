/*
 * Inflates or wraps the fragment_ralmedex layout. It exposes the constraint-layout root twice, as
 * root and as container, plus the bottom navigation view found by id. inflate hands off to bind,
 * which checks the single required child and throws with its resource name if it is absent.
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

public final class RalmeDexBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ttamBottomNavigationView bottomNavigation;

  private RalmeDexBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout container,
      @NonNull ttamBottomNavigationView bottomNavigation) {
    this.root = root;
    this.container = container;
    this.bottomNavigation = bottomNavigation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static RalmeDexBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent lends layout params only. Attaching happens through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_ralmedex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RalmeDexBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view itself serves as the container.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.navLobbyView;
      // Only this lookup can fail, so a missing navLobbyView is the sole path to the exception
      // below. A root that is not a ConstraintLayout fails earlier, at the cast above, with a
      // ClassCastException.
      ttamBottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      return new RalmeDexBinding((ConstraintLayout) rootView, container, bottomNavigation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
