/*
 * Binds the room_search_act layout, exposing seven child views and one nested toolbar binding as
 * typed, non-null fields beside the ConstraintLayout root. Both inflate overloads end in bind.
 * bind checks each ID in a fixed order, wraps the vgToolBar subtree with
 * AppBarToolbarBinding.bind, and only then builds the object. The first ID not found makes bind
 * throw a NullPointerException with that ID's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;
import com.lordezo.staticview.ClearEditText;

public final class RoomSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnRoomCreateClose;

  @NonNull
  public final ImageView btnRoomSearch;

  @NonNull
  public final ClearEditText etRoomSearch;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final RelativeLayout rlRoomSearch;

  @NonNull
  public final RecyclerView rvRoomSearch;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Holds a binding object for the toolbar subtree rather than the toolbar view itself.
   */
  @NonNull
  public final AppBarToolbarBinding vgToolBar;

  private RoomSearchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnRoomCreateClose,
      @NonNull ImageView btnRoomSearch, @NonNull ClearEditText etRoomSearch,
      @NonNull LinearLayout llEmpty, @NonNull RelativeLayout rlRoomSearch,
      @NonNull RecyclerView rvRoomSearch, @NonNull TextView tvEmpty,
      @NonNull AppBarToolbarBinding vgToolBar) {
    this.rootView = rootView;
    this.btnRoomCreateClose = btnRoomCreateClose;
    this.btnRoomSearch = btnRoomSearch;
    this.etRoomSearch = etRoomSearch;
    this.llEmpty = llEmpty;
    this.rlRoomSearch = rlRoomSearch;
    this.rvRoomSearch = rvRoomSearch;
    this.tvEmpty = tvEmpty;
    this.vgToolBar = vgToolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the inflater has no container to derive the root's
    // layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; if attachToParent is true, the method attaches the root itself,
    // which needs parent to be non-null.
    View root = inflater.inflate(R.layout.room_search_act, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomSearchBinding bind(@NonNull View rootView) {
    int id;
    // Each failed check breaks out of this labeled block with id still naming the view being
    // searched. This feeds the single error path after the block.
    missingId: {
      id = R.id.btnRoomCreateClose;
      ImageView btnRoomCreateClose = ViewBindings.findChildViewById(rootView, id);
      if (btnRoomCreateClose == null) {
        break missingId;
      }

      id = R.id.btnRoomSearch;
      ImageView btnRoomSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnRoomSearch == null) {
        break missingId;
      }

      id = R.id.etRoomSearch;
      ClearEditText etRoomSearch = ViewBindings.findChildViewById(rootView, id);
      if (etRoomSearch == null) {
        break missingId;
      }

      id = R.id.llEmpty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.rlRoomSearch;
      RelativeLayout rlRoomSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlRoomSearch == null) {
        break missingId;
      }

      id = R.id.rvRoomSearch;
      RecyclerView rvRoomSearch = ViewBindings.findChildViewById(rootView, id);
      if (rvRoomSearch == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.vgToolBar;
      // Looked up as a plain View because only its presence is checked here. The typed access to
      // its contents comes from AppBarToolbarBinding.bind on the next line.
      View vgToolBar = ViewBindings.findChildViewById(rootView, id);
      if (vgToolBar == null) {
        break missingId;
      }
      // Runs only after vgToolBar was found, so the nested bind never receives null.
      AppBarToolbarBinding binding_vgToolBar = AppBarToolbarBinding.bind(vgToolBar);

      // All eight lookups succeeded. The cast throws ClassCastException if the layout root is not
      // a ConstraintLayout.
      return new RoomSearchBinding((ConstraintLayout) rootView, btnRoomCreateClose, btnRoomSearch,
          etRoomSearch, llEmpty, rlRoomSearch, rvRoomSearch, tvEmpty, binding_vgToolBar);
    }
    // For example, if tvEmpty and vgToolBar were both missing, bind stops at tvEmpty, the seventh
    // lookup, so only that ID appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
