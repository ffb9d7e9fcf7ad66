/*
 * Gives typed access to the room detail layout. inflate builds it unattached and calls bind, which
 * finds nine required children in a fixed order and throws for the first one missing. The instance
 * only holds those references and the root; it has no other state or behaviour.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrario.rundayfree.R;

/**
 * Binds R.layout.fragment_room_info, the room detail page: title, keywords, members, lock and the enter button. Every view is required.
 */
public final class RoomInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvInfoTitle;

  @NonNull
  public final ImageView btnInfoClose;

  @NonNull
  public final TextView tvRoomTitle;

  @NonNull
  public final TextView tvRoomLock;

  @NonNull
  public final TextView tvMemberCount;

  @NonNull
  public final TextView tvAutoKeyword;

  @NonNull
  public final RecyclerView rvKeyword;

  @NonNull
  public final RecyclerView rvMember;

  @NonNull
  public final LinearLayout llRoomEnter;

  /**
   * Private, so instances come only from bind, after every reference has been checked.
   */
  private RoomInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView tvInfoTitle, @NonNull ImageView btnInfoClose, @NonNull TextView tvRoomTitle, @NonNull TextView tvRoomLock, @NonNull TextView tvMemberCount, @NonNull TextView tvAutoKeyword, @NonNull RecyclerView rvKeyword, @NonNull RecyclerView rvMember, @NonNull LinearLayout llRoomEnter) {
    this.rootView = rootView;
    this.tvInfoTitle = tvInfoTitle;
    this.btnInfoClose = btnInfoClose;
    this.tvRoomTitle = tvRoomTitle;
    this.tvRoomLock = tvRoomLock;
    this.tvMemberCount = tvMemberCount;
    this.tvAutoKeyword = tvAutoKeyword;
    this.rvKeyword = rvKeyword;
    this.rvMember = rvMember;
    this.llRoomEnter = llRoomEnter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this returns the layout's own root, which bind needs, while the
    // parent still supplies layout params. A true attachToParent with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.fragment_room_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomInfoBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each search means a break leaves it naming the missing view. If rvKeyword
    // is absent, the message names rvKeyword, and rvMember and llRoomEnter are skipped.
    missingId: {
      id = R.id.tvInfoTitle;
      // findChildViewById searches below the root's children, not the root itself, and returns
      // null when no match exists.
      TextView tvInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoTitle == null) {
        break missingId;
      }
      id = R.id.btnInfoClose;
      // The close control is an ImageView, so a view with this id of another type throws
      // ClassCastException from the generic lookup.
      ImageView btnInfoClose = ViewBindings.findChildViewById(rootView, id);
      if (btnInfoClose == null) {
        break missingId;
      }
      id = R.id.tvRoomTitle;
      TextView tvRoomTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomTitle == null) {
        break missingId;
      }
      id = R.id.tvRoomLock;
      TextView tvRoomLock = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomLock == null) {
        break missingId;
      }
      id = R.id.tvMemberCount;
      TextView tvMemberCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberCount == null) {
        break missingId;
      }
      id = R.id.tvAutoKeyword;
      TextView tvAutoKeyword = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoKeyword == null) {
        break missingId;
      }
      id = R.id.rvKeyword;
      RecyclerView rvKeyword = ViewBindings.findChildViewById(rootView, id);
      if (rvKeyword == null) {
        break missingId;
      }
      id = R.id.rvMember;
      RecyclerView rvMember = ViewBindings.findChildViewById(rootView, id);
      if (rvMember == null) {
        break missingId;
      }
      id = R.id.llRoomEnter;
      LinearLayout llRoomEnter = ViewBindings.findChildViewById(rootView, id);
      if (llRoomEnter == null) {
        break missingId;
      }
      // The cast fails with ClassCastException if the layout's root is not a LinearLayout.
      return new RoomInfoBinding((LinearLayout) rootView, tvInfoTitle, btnInfoClose, tvRoomTitle, tvRoomLock, tvMemberCount, tvAutoKeyword, rvKeyword, rvMember, llRoomEnter);
    }
    // getResourceName gives the full name, of the form package:id/entry, which the message
    // appends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
