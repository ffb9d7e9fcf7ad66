/*
 * Binds the room_setting_item layout, whose ConstraintLayout root doubles as contentLayout and
 * holds a single required title text view. inflate creates the root and passes it to bind, which
 * throws naming tvSettingTitle when that view is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;

public final class RoomSettingItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView titleText;

  private RoomSettingItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomSettingItemBinding bind(@NonNull View rootView) {
    // Only one child is required, so the error text is resolved inside the block at its single
    // failure point and carried out in this string.
    String missingId;
    missingId: {
      // The root is cast before the lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before the title check. contentLayout and getRoot then return the same
      // view.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, R.id.tvSettingTitle);
      if (titleText == null) {
        missingId = rootView.getResources().getResourceName(R.id.tvSettingTitle);
        break missingId;
      }
      return new RoomSettingItemBinding((ConstraintLayout) rootView, contentLayout, titleText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RoomSettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate paths, the layout root rather than parent reaches bind; a true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.room_setting_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
