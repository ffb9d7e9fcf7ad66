/*
 * Binds the item_live_room layout. inflate builds the tree, and bind resolves nine child views by
 * ID into typed, non-null fields next to the ConstraintLayout root, two of them custom view
 * classes from a separate view package. The object is constructed only after every lookup
 * succeeds. Otherwise bind throws a NullPointerException naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;
import com.lordezo.staticview.NumberOfParticipantsView;
import com.lordezo.staticview.ttamMultiProfileView;

public final class LiveRoomItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLock;

  /**
   * Holds a ttamMultiProfileView rather than an ImageView. The layout element with this ID must be
   * of that class, or the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ttamMultiProfileView ivProfile;

  @NonNull
  public final LinearLayout llRoomStartTimeAndUserInfo;

  @NonNull
  public final RelativeLayout rlLock;

  @NonNull
  public final AppCompatTextView tvDefaultKeyword;

  @NonNull
  public final AppCompatTextView tvSelectKeyword;

  @NonNull
  public final AppCompatTextView tvStartTime;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Typed as NumberOfParticipantsView, so the layout element with ID vNumberOfParticipants must be
   * that custom view.
   */
  @NonNull
  public final NumberOfParticipantsView vNumberOfParticipants;

  /**
   * Private; reached only from bind, once each of the nine views has been found.
   */
  private LiveRoomItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivLock,
      @NonNull ttamMultiProfileView ivProfile, @NonNull LinearLayout llRoomStartTimeAndUserInfo,
      @NonNull RelativeLayout rlLock, @NonNull AppCompatTextView tvDefaultKeyword,
      @NonNull AppCompatTextView tvSelectKeyword, @NonNull AppCompatTextView tvStartTime,
      @NonNull AppCompatTextView tvTitle, @NonNull NumberOfParticipantsView vNumberOfParticipants) {
    this.rootView = rootView;
    this.ivLock = ivLock;
    this.ivProfile = ivProfile;
    this.llRoomStartTimeAndUserInfo = llRoomStartTimeAndUserInfo;
    this.rlLock = rlLock;
    this.tvDefaultKeyword = tvDefaultKeyword;
    this.tvSelectKeyword = tvSelectKeyword;
    this.tvStartTime = tvStartTime;
    this.tvTitle = tvTitle;
    this.vNumberOfParticipants = vNumberOfParticipants;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRoomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attachToRoot false so parent only informs its layout params.
    // addView is called separately, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_live_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveRoomItemBinding bind(@NonNull View rootView) {
    int id;
    // id records the lookup under way, so the error path after this labeled block can report the
    // exact view that was not found.
    missingId: {
      id = R.id.ivLock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      // A null result here stops all later lookups, leaving id at R.id.ivProfile.
      ttamMultiProfileView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.llRoomStartTimeAndUserInfo;
      LinearLayout llRoomStartTimeAndUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (llRoomStartTimeAndUserInfo == null) {
        break missingId;
      }

      id = R.id.rlLock;
      RelativeLayout rlLock = ViewBindings.findChildViewById(rootView, id);
      if (rlLock == null) {
        break missingId;
      }

      id = R.id.tvDefaultKeyword;
      AppCompatTextView tvDefaultKeyword = ViewBindings.findChildViewById(rootView, id);
      if (tvDefaultKeyword == null) {
        break missingId;
      }

      id = R.id.tvSelectKeyword;
      AppCompatTextView tvSelectKeyword = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectKeyword == null) {
        break missingId;
      }

      id = R.id.tvStartTime;
      AppCompatTextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vNumberOfParticipants;
      NumberOfParticipantsView vNumberOfParticipants = ViewBindings.findChildViewById(rootView, id);
      if (vNumberOfParticipants == null) {
        break missingId;
      }

      // Runs only when every check passed. The cast requires the layout root to be a
      // ConstraintLayout.
      return new LiveRoomItemBinding((ConstraintLayout) rootView, ivLock, ivProfile,
          llRoomStartTimeAndUserInfo, rlLock, tvDefaultKeyword, tvSelectKeyword, tvStartTime,
          tvTitle, vNumberOfParticipants);
    }
    // For instance, if only rlLock were missing, the first three lookups succeed and id becomes
    // R.id.rlLock. The fourth lookup returns null, and the message ends in id/rlLock.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
