/*
 * Wraps a keyword list item whose LinearLayout root holds a single TextView. inflate inflates the
 * item layout and passes the root to bind, which finds the text view by id and throws if it is
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;

public final class RoomInfoKeywordItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView tvKeyword;

  private RoomInfoKeywordItemBinding(@NonNull LinearLayout layout,
      @NonNull TextView tvKeyword) {
    this.rootLayout = layout;
    this.tvKeyword = tvKeyword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static RoomInfoKeywordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the item root itself; parent, often a list container, only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.room_info_keyword_item, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomInfoKeywordItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup, so the error message can only name tvKeyword.
      TextView tvKeyword = ViewBindings.findChildViewById(rootView, R.id.tvKeyword);
      if (tvKeyword == null) {
        id = R.id.tvKeyword;
        break missingId;
      }

      // The root must be a LinearLayout; another root type makes this cast throw
      // ClassCastException.
      return new RoomInfoKeywordItemBinding((LinearLayout) rootView, tvKeyword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
