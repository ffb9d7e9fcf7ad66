/*
 * Binds the dlg_target_select layout, a LinearLayout root holding one NumberPicker exposed as
 * targetPicker. The inflate overloads create the view and route it through bind, which throws a
 * NullPointerException naming the ID if the picker is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;

public final class DlgTargetSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker targetPicker;

  private DlgTargetSelectBinding(@NonNull LinearLayout rootView,
      @NonNull NumberPicker targetPicker) {
    this.rootView = rootView;
    this.targetPicker = targetPicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgTargetSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view detached, with no parent layout params; the caller attaches the returned
    // root wherever it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgTargetSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dlg_target_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgTargetSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.targetPicker;
      // The search covers only the descendants of rootView, so a root that was itself the picker
      // would not match and would take the missing-view path.
      NumberPicker targetPicker = ViewBindings.findChildViewById(rootView, id);
      if (targetPicker == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a LinearLayout, even
      // though the picker was found.
      return new DlgTargetSelectBinding((LinearLayout) rootView, targetPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
