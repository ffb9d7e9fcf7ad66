/*
 * Binds the room profile item layout: a profile photo and a nickname text inside a
 * ConstraintLayout root. inflate inflates the layout and passes the root to bind. bind reuses the
 * root as contentLayout, then finds the photo and the nickname by id, throwing on the first one
 * absent.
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
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

public final class RoomInfoProfileItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Same object as the root: bind passes rootView both as the layout and as this field.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Found under the id tvNickName, not a field-named id.
   */
  @NonNull
  public final AppCompatTextView nickNameText;

  @NonNull
  public final PhotoView profilePhoto;

  /**
   * Parameter order is photo then nickname, unlike the field declarations, so call sites must
   * follow this order.
   */
  private RoomInfoProfileItemBinding(@NonNull ConstraintLayout layout,
      @NonNull ConstraintLayout contentLayout, @NonNull PhotoView profilePhoto,
      @NonNull AppCompatTextView nickNameText) {
    this.rootLayout = layout;
    this.contentLayout = contentLayout;
    this.profilePhoto = profilePhoto;
    this.nickNameText = nickNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static RoomInfoProfileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the layout root as the return value that bind needs.
    View root = inflater.inflate(R.layout.room_info_profile_item, parent, false);
    // A true attachToParent with a null parent fails in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomInfoProfileItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // the root view itself serves as the content layout
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // The photo is found under the id pvProfile.
      PhotoView profilePhoto = ViewBindings.findChildViewById(rootView, R.id.pvProfile);
      if (profilePhoto == null) {
        id = R.id.pvProfile;
        break missingId;
      }

      AppCompatTextView nickNameText = ViewBindings.findChildViewById(rootView, R.id.tvNickName);
      if (nickNameText == null) {
        id = R.id.tvNickName;
        break missingId;
      }

      // The same root reference fills both the rootLayout and contentLayout fields.
      return new RoomInfoProfileItemBinding((ConstraintLayout) rootView, contentLayout, profilePhoto, nickNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
