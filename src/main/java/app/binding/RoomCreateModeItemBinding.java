/*
 * Binds the room_create_mode_item layout to its ConstraintLayout root, two ImageViews and two
 * TextViews. modeLayout is the root itself, cast rather than found, so it and getRoot() are the
 * same object. bind resolves ivModeItem, ivModeItemIcon, tvDescription and tvName in that order
 * and throws a NullPointerException naming the first one missing. inflate only creates the tree
 * and delegates to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;

public final class RoomCreateModeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout modeLayout;

  @NonNull
  public final ImageView modeItem;

  @NonNull
  public final ImageView modeItemIcon;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView name;

  private RoomCreateModeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout modeLayout, @NonNull ImageView modeItem,
      @NonNull ImageView modeItemIcon, @NonNull TextView description, @NonNull TextView name) {
    this.rootView = rootView;
    this.modeLayout = modeLayout;
    this.modeItem = modeItem;
    this.modeItemIcon = modeItemIcon;
    this.description = description;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomCreateModeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.room_create_mode_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomCreateModeItemBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    missingId: {
      // No id is set for the root cast, so a failure can only report one of the four child ids. A
      // root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout modeLayout = (ConstraintLayout) rootView;

      id = R.id.ivModeItem;
      ImageView modeItem = ViewBindings.findChildViewById(rootView, id);
      if (modeItem == null) {
        break missingId;
      }

      id = R.id.ivModeItemIcon;
      ImageView modeItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (modeItemIcon == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      // description and name are both TextViews, so exchanging their lookups or constructor
      // arguments would compile and bind the wrong text.
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new RoomCreateModeItemBinding((ConstraintLayout) rootView, modeLayout, modeItem,
          modeItemIcon, description, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
