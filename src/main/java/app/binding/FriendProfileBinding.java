/*
 * Wraps the friend_profile_frag layout, whose LinearLayout root holds one required RecyclerView,
 * giving callers a typed field for that list. inflate creates the view tree and passes it to bind,
 * which looks up the list by id and throws a NullPointerException naming friend_profile_lv if it
 * is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;

public final class FriendProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView friendProfileList;

  private FriendProfileBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView friendProfileList) {
    this.rootView = rootView;
    this.friendProfileList = friendProfileList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated root, not the parent, reaches bind. Attachment
    // happens afterwards and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.friend_profile_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.friend_profile_lv;
      RecyclerView friendProfileList = ViewBindings.findChildViewById(rootView, id);
      if (friendProfileList == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after the list has been found.
      return new FriendProfileBinding((LinearLayout) rootView, friendProfileList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
