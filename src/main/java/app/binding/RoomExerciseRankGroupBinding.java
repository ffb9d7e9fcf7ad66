/*
 * Gives typed access to one rank row. inflate creates it detached and calls bind, which finds six
 * required children in a fixed order and throws on the first one absent. The profile photo is
 * typed as PhotoView, so the view with that id must be that class.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

/**
 * Binds R.layout.room_exercise_rank_group, one ranked runner: rank or medal, photo, nickname,
 * record and the expand arrow. Every view is required.
 */
public final class RoomExerciseRankGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvRank;

  @NonNull
  public final ImageView ivRankMedal;

  @NonNull
  public final PhotoView ivProfile;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final ImageView ivExpand;

  private RoomExerciseRankGroupBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvRank,
      @NonNull ImageView ivRankMedal, @NonNull PhotoView ivProfile, @NonNull TextView tvNickname,
      @NonNull TextView tvRecord, @NonNull ImageView ivExpand) {
    this.rootView = rootView;
    this.tvRank = tvRank;
    this.ivRankMedal = ivRankMedal;
    this.ivProfile = ivProfile;
    this.tvNickname = tvNickname;
    this.tvRecord = tvRecord;
    this.ivExpand = ivExpand;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomExerciseRankGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the row root itself, which bind requires. The parent only
    // supplies layout params here, and addView attaches the row when asked.
    View root = inflater.inflate(R.layout.room_exercise_rank_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomExerciseRankGroupBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id first, so a break carries the failing id to the throw. If tvNickname
    // is missing, the message names tvNickname, and tvRecord and ivExpand are not looked up.
    missingId: {
      id = R.id.tvRank;
      TextView tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }
      id = R.id.ivRankMedal;
      ImageView ivRankMedal = ViewBindings.findChildViewById(rootView, id);
      if (ivRankMedal == null) {
        break missingId;
      }
      id = R.id.ivProfile;
      // The generic lookup casts to the assigned type, so a view with this id of another class
      // throws ClassCastException here rather than returning null.
      PhotoView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }
      id = R.id.tvNickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }
      id = R.id.tvRecord;
      TextView tvRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }
      id = R.id.ivExpand;
      ImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }
      // Reached only when all six lookups succeeded. The root must be a ConstraintLayout or the
      // cast throws.
      return new RoomExerciseRankGroupBinding((ConstraintLayout) rootView, tvRank, ivRankMedal,
          ivProfile, tvNickname, tvRecord, ivExpand);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
