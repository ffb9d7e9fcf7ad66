/*
 * Resolves eight child views under a ConstraintLayout root into typed fields: two image buttons, a
 * PhotoView, a menu RecyclerView, two text views, and a FrameLayout and a LinearLayout container.
 * Only bind is offered, so callers inflate the layout themselves and pass in its root. bind either
 * returns the holder or throws, naming the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

/**
 * Holds no state beyond the view references, so binding the same root twice gives two holders over
 * the same views.
 */
public final class ProfileMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView alarmButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final PhotoView profileImage;

  @NonNull
  public final RecyclerView menuList;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final TextView profileText;

  @NonNull
  public final FrameLayout alarmContainer;

  @NonNull
  public final LinearLayout profileContainer;

  private ProfileMenuBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView alarmButton,
      @NonNull ImageView closeButton, @NonNull PhotoView profileImage,
      @NonNull RecyclerView menuList, @NonNull TextView nicknameText,
      @NonNull TextView profileText, @NonNull FrameLayout alarmContainer,
      @NonNull LinearLayout profileContainer) {
    this.rootView = rootView;
    this.alarmButton = alarmButton;
    this.closeButton = closeButton;
    this.profileImage = profileImage;
    this.menuList = menuList;
    this.nicknameText = nicknameText;
    this.profileText = profileText;
    this.alarmContainer = alarmContainer;
    this.profileContainer = profileContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The ids are searched among rootView's children, and the cast further down requires rootView
   * itself to be a ConstraintLayout; that cast runs only after all eight lookups succeed.
   */
  @NonNull
  public static ProfileMenuBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so a missing view can be named in the error.
    int id;
    // The eight lookups run from btnAlram to vgProfile, and the first null breaks here to the
    // throw with id left at that lookup. For example, with pvProfile missing, the message names
    // pvProfile, and rvMenuItem onward are never searched.
    missingId: {
      id = R.id.btnAlram;
      ImageView alarmButton = ViewBindings.findChildViewById(rootView, id);
      if (alarmButton == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.pvProfile;
      PhotoView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.rvMenuItem;
      RecyclerView menuList = ViewBindings.findChildViewById(rootView, id);
      if (menuList == null) {
        break missingId;
      }

      id = R.id.tvNickname;
      TextView nicknameText = ViewBindings.findChildViewById(rootView, id);
      if (nicknameText == null) {
        break missingId;
      }

      id = R.id.tvProfile;
      TextView profileText = ViewBindings.findChildViewById(rootView, id);
      if (profileText == null) {
        break missingId;
      }

      id = R.id.vgAlarm;
      FrameLayout alarmContainer = ViewBindings.findChildViewById(rootView, id);
      if (alarmContainer == null) {
        break missingId;
      }

      id = R.id.vgProfile;
      LinearLayout profileContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileContainer == null) {
        break missingId;
      }

      return new ProfileMenuBinding((ConstraintLayout) rootView, alarmButton, closeButton,
          profileImage, menuList, nicknameText, profileText, alarmContainer, profileContainer);
    }
    // getResourceName turns the numeric id into its package:type/name form so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
