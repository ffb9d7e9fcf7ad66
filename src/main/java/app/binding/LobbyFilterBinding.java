/*
 * Gives typed access to the lobby filter row. inflate creates the row unattached and hands it to
 * bind, which finds four required children in order and throws on the first that is missing.
 * FragmentRoomBinding calls bind directly on the included row, so the same checks apply there.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrario.rundayfree.R;

/**
 * Binds R.layout.lobby_filter, the lobby's filter row (included in fragment_room): the filter button with its icon and text, and the reload icon.
 */
public final class LobbyFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llRankFilter;

  @NonNull
  public final ImageView ivFilterIcon;

  @NonNull
  public final TextView filterText;

  @NonNull
  public final ImageView filterIconWrapper;

  private LobbyFilterBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llRankFilter, @NonNull ImageView ivFilterIcon, @NonNull TextView filterText, @NonNull ImageView filterIconWrapper) {
    this.rootView = rootView;
    this.llRankFilter = llRankFilter;
    this.ivFilterIcon = ivFilterIcon;
    this.filterText = filterText;
    this.filterIconWrapper = filterIconWrapper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LobbyFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the row's own root, which bind needs. With attachToParent true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.lobby_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LobbyFilterBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still holding its id. If filterText is missing, the
    // message names filterText and filterIconWrapper is not searched.
    missingId: {
      id = R.id.llRankFilter;
      // Only children beneath the root are searched, so the root's own id never matches.
      LinearLayout llRankFilter = ViewBindings.findChildViewById(rootView, id);
      if (llRankFilter == null) {
        break missingId;
      }
      id = R.id.ivFilterIcon;
      ImageView ivFilterIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFilterIcon == null) {
        break missingId;
      }
      id = R.id.filterText;
      TextView filterText = ViewBindings.findChildViewById(rootView, id);
      if (filterText == null) {
        break missingId;
      }
      id = R.id.filterIconWrapper;
      ImageView filterIconWrapper = ViewBindings.findChildViewById(rootView, id);
      if (filterIconWrapper == null) {
        break missingId;
      }
      // The root cast requires a LinearLayout root; any other root type throws ClassCastException,
      // including when the row is bound as an include.
      return new LobbyFilterBinding((LinearLayout) rootView, llRankFilter, ivFilterIcon, filterText, filterIconWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
