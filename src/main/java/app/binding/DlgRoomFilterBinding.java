/*
 * Holds typed references to the six child views of the dlg_room_filter layout and to its
 * ConstraintLayout root, so callers can reach them without their own lookups. Either inflate
 * overload inflates the layout and hands the new view to bind. bind can also be called directly on
 * a view inflated elsewhere. It looks up each child by ID and builds the instance through the
 * private constructor. All fields are final and set once, so an instance reflects one view tree
 * for its whole life.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;

public final class DlgRoomFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnFilterClose;

  @NonNull
  public final AppCompatButton btnFilterConfirm;

  @NonNull
  public final RelativeLayout rlFilterTop;

  @NonNull
  public final RecyclerView rvFilterItem;

  @NonNull
  public final ImageView tvFilterRefresh;

  @NonNull
  public final TextView tvFilterTitle;

  private DlgRoomFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnFilterClose, @NonNull AppCompatButton btnFilterConfirm,
      @NonNull RelativeLayout rlFilterTop, @NonNull RecyclerView rvFilterItem,
      @NonNull ImageView tvFilterRefresh, @NonNull TextView tvFilterTitle) {
    this.rootView = rootView;
    this.btnFilterClose = btnFilterClose;
    this.btnFilterConfirm = btnFilterConfirm;
    this.rlFilterTop = rlFilterTop;
    this.rvFilterItem = rvFilterItem;
    this.tvFilterRefresh = tvFilterRefresh;
    this.tvFilterTitle = tvFilterTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgRoomFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is created without parent layout params and left
    // detached, and the caller must add it wherever it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgRoomFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done by hand below, so passing true here would add the view twice. When attachToParent is
    // true the parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.dlg_room_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgRoomFilterBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. When a view is absent, the break leaves id
    // naming the first missing view in this order, and the lookups after it never run.
    missingId: {
      id = R.id.btnFilterClose;
      ImageView btnFilterClose = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterClose == null) {
        break missingId;
      }

      id = R.id.btnFilterConfirm;
      AppCompatButton btnFilterConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterConfirm == null) {
        break missingId;
      }

      id = R.id.rlFilterTop;
      RelativeLayout rlFilterTop = ViewBindings.findChildViewById(rootView, id);
      if (rlFilterTop == null) {
        break missingId;
      }

      id = R.id.rvFilterItem;
      RecyclerView rvFilterItem = ViewBindings.findChildViewById(rootView, id);
      if (rvFilterItem == null) {
        break missingId;
      }

      id = R.id.tvFilterRefresh;
      ImageView tvFilterRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterRefresh == null) {
        break missingId;
      }

      id = R.id.tvFilterTitle;
      TextView tvFilterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with ClassCastException even when every child was found.
      return new DlgRoomFilterBinding((ConstraintLayout) rootView, btnFilterClose, btnFilterConfirm,
          rlFilterTop, rvFilterItem, tvFilterRefresh, tvFilterTitle);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
