/*
 * Wraps the dlg_room_info layout; its binding exposes only the ConstraintLayout root, because no
 * child view is looked up. inflate creates the view and passes it to bind, which checks for null
 * and casts.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorrario.rundayfree.R;

public final class DlgRoomInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private DlgRoomInfoBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgRoomInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgRoomInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dlg_room_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgRoomInfoBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else would dereference rootView, and casting null succeeds.
    // This check is what turns a null argument into an immediate NullPointerException instead of a
    // binding that holds null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DlgRoomInfoBinding((ConstraintLayout) rootView);
  }
}
