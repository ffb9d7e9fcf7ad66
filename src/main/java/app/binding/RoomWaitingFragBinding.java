/*
 * Gives typed access to the fifteen child views of the room_waiting_frag layout and to its
 * ConstraintLayout root. Apart from calling bind on an existing view, inflate is the only entry
 * point. It always takes a parent, so callers that want the view unattached pass null and false.
 * bind looks each view up by ID in a fixed order and, only if all are present, hands them to the
 * private constructor in one step, so a binding never exists with some views missing. The
 * RoomTimerButton, RoomChatEditText and RoomModeButton lookups require the view in the layout to
 * be of exactly that class or a subclass.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.component.RoomChatEditText;
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.component.RoomModeButton;
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.component.RoomTimerButton;

public final class RoomWaitingFragBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnScrollDown;

  @NonNull
  public final RoomTimerButton btnTimer;

  @NonNull
  public final CoordinatorLayout clBottomSheet;

  @NonNull
  public final RoomChatEditText etChat;

  @NonNull
  public final FragmentContainerView fcActiveZone;

  @NonNull
  public final AppCompatImageView ivHandlebar;

  @NonNull
  public final LinearLayoutCompat llBottomSheet;

  @NonNull
  public final RelativeLayout llChat;

  @NonNull
  public final RecyclerView rvChatZone;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tvRoomKeyword1;

  @NonNull
  public final AppCompatTextView tvRoomKeyword2;

  @NonNull
  public final AppCompatTextView tvRoomTitle;

  @NonNull
  public final RoomModeButton userStateButton;

  @NonNull
  public final LinearLayoutCompat vgSubTitle;

  private RoomWaitingFragBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btnScrollDown, @NonNull RoomTimerButton btnTimer,
      @NonNull CoordinatorLayout clBottomSheet, @NonNull RoomChatEditText etChat,
      @NonNull FragmentContainerView fcActiveZone, @NonNull AppCompatImageView ivHandlebar,
      @NonNull LinearLayoutCompat llBottomSheet, @NonNull RelativeLayout llChat,
      @NonNull RecyclerView rvChatZone, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView tvRoomKeyword1, @NonNull AppCompatTextView tvRoomKeyword2,
      @NonNull AppCompatTextView tvRoomTitle, @NonNull RoomModeButton userStateButton,
      @NonNull LinearLayoutCompat vgSubTitle) {
    this.rootView = rootView;
    this.btnScrollDown = btnScrollDown;
    this.btnTimer = btnTimer;
    this.clBottomSheet = clBottomSheet;
    this.etChat = etChat;
    this.fcActiveZone = fcActiveZone;
    this.ivHandlebar = ivHandlebar;
    this.llBottomSheet = llBottomSheet;
    this.llChat = llChat;
    this.rvChatZone = rvChatZone;
    this.toolbar = toolbar;
    this.tvRoomKeyword1 = tvRoomKeyword1;
    this.tvRoomKeyword2 = tvRoomKeyword2;
    this.tvRoomTitle = tvRoomTitle;
    this.userStateButton = userStateButton;
    this.vgSubTitle = vgSubTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomWaitingFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens once, below. attachToParent true
    // with a null parent throws from addView.
    View root = inflater.inflate(R.layout.room_waiting_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomWaitingFragBinding bind(@NonNull View rootView) {
    int id;
    // Fifteen lookups run in the order the fields are declared. id always holds the ID being
    // searched, so the exception after the block names whichever view was the first one not found.
    missingId: {
      id = R.id.btnScrollDown;
      AppCompatImageButton btnScrollDown = ViewBindings.findChildViewById(rootView, id);
      if (btnScrollDown == null) {
        break missingId;
      }

      id = R.id.btn_timer;
      // The generic lookup is cast to the declared type at this assignment. If btn_timer names a
      // view that is not a RoomTimerButton, this line throws ClassCastException rather than taking
      // the missing-view path.
      RoomTimerButton btnTimer = ViewBindings.findChildViewById(rootView, id);
      if (btnTimer == null) {
        break missingId;
      }

      id = R.id.cl_bottom_sheet;
      CoordinatorLayout clBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (clBottomSheet == null) {
        break missingId;
      }

      id = R.id.et_chat;
      // The same type rule applies: any view with this ID that is not a RoomChatEditText fails the
      // cast here.
      RoomChatEditText etChat = ViewBindings.findChildViewById(rootView, id);
      if (etChat == null) {
        break missingId;
      }

      id = R.id.fc_active_zone;
      // Only the container view is bound; this binding holds no reference to any fragment placed
      // inside it.
      FragmentContainerView fcActiveZone = ViewBindings.findChildViewById(rootView, id);
      if (fcActiveZone == null) {
        break missingId;
      }

      id = R.id.iv_handlebar;
      AppCompatImageView ivHandlebar = ViewBindings.findChildViewById(rootView, id);
      if (ivHandlebar == null) {
        break missingId;
      }

      id = R.id.ll_bottom_sheet;
      // The lookup searches the whole subtree under rootView, so views nested inside
      // cl_bottom_sheet are still found from the root.
      LinearLayoutCompat llBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (llBottomSheet == null) {
        break missingId;
      }

      id = R.id.llChat;
      // The field type and name differ in style here: llChat is a RelativeLayout, and the IDs
      // switch between camelCase and snake_case. Match views by the R.id constant, not the field
      // name, when editing the layout.
      RelativeLayout llChat = ViewBindings.findChildViewById(rootView, id);
      if (llChat == null) {
        break missingId;
      }

      id = R.id.rv_chat_zone;
      RecyclerView rvChatZone = ViewBindings.findChildViewById(rootView, id);
      if (rvChatZone == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_room_keyword1;
      AppCompatTextView tvRoomKeyword1 = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomKeyword1 == null) {
        break missingId;
      }

      id = R.id.tv_room_keyword2;
      AppCompatTextView tvRoomKeyword2 = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomKeyword2 == null) {
        break missingId;
      }

      id = R.id.tv_room_title;
      AppCompatTextView tvRoomTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomTitle == null) {
        break missingId;
      }

      id = R.id.user_state_button;
      // The view with this ID must be a RoomModeButton, or the cast fails here.
      RoomModeButton userStateButton = ViewBindings.findChildViewById(rootView, id);
      if (userStateButton == null) {
        break missingId;
      }

      id = R.id.vg_sub_title;
      LinearLayoutCompat vgSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (vgSubTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the layout's root is not a ConstraintLayout.
      // The arguments follow the constructor order, which matches the lookup order.
      return new RoomWaitingFragBinding((ConstraintLayout) rootView, btnScrollDown, btnTimer,
          clBottomSheet, etChat, fcActiveZone, ivHandlebar, llBottomSheet, llChat, rvChatZone,
          toolbar, tvRoomKeyword1, tvRoomKeyword2, tvRoomTitle, userStateButton, vgSubTitle);
    }
    // Reached only through a break. getResourceName yields the ID's full resource name for the
    // message; if the timer button were missing, for example, it would end in id/btn_timer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
