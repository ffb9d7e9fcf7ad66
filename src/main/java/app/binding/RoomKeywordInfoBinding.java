/*
 * Binds the room keyword section: a LinearLayout root holding a keyword title text and a
 * RecyclerView for the keyword items. inflate inflates the layout and passes the root to bind.
 * bind finds the list, then the text, and throws with the first missing id, so a returned instance
 * always has both views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;

public final class RoomKeywordInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Found under the id rcRoomCreateKeywordItem, not under an id matching this field name.
   */
  @NonNull
  public final RecyclerView rvKeyword;

  @NonNull
  public final TextView tvKeyword;

  private RoomKeywordInfoBinding(@NonNull LinearLayout layout,
      @NonNull RecyclerView rvKeyword, @NonNull TextView tvKeyword) {
    this.rootLayout = layout;
    this.rvKeyword = rvKeyword;
    this.tvKeyword = tvKeyword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static RoomKeywordInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the layout root rather than parent; parent only supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.room_keyword_info, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomKeywordInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The list is checked first, so when both views are missing the error names
      // rcRoomCreateKeywordItem.
      RecyclerView rvKeyword = ViewBindings.findChildViewById(rootView, R.id.rcRoomCreateKeywordItem);
      if (rvKeyword == null) {
        id = R.id.rcRoomCreateKeywordItem;
        break missingId;
      }

      TextView tvKeyword = ViewBindings.findChildViewById(rootView, R.id.tvKeyword);
      if (tvKeyword == null) {
        id = R.id.tvKeyword;
        break missingId;
      }

      // The root must be a LinearLayout; any other type makes this cast throw ClassCastException.
      return new RoomKeywordInfoBinding((LinearLayout) rootView, rvKeyword, tvKeyword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
