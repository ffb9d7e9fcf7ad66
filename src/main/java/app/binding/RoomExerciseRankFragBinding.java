/*
 * Gives typed access to a layout holding one required RecyclerView. inflate builds it unattached
 * and passes it to bind, which looks up rvRank and either wraps it with the root or throws naming
 * it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;

/**
 * Binds R.layout.room_exercise_rank_frag: the ranking list of a finished room.
 */
public final class RoomExerciseRankFragBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvRank;

  private RoomExerciseRankFragBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvRank) {
    this.rootView = rootView;
    this.rvRank = rvRank;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomExerciseRankFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the layout's root for bind. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.room_exercise_rank_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomExerciseRankFragBinding bind(@NonNull View rootView) {
    // With a single view there is no labeled block; the failure is thrown inline.
    int id = R.id.rvRank;
    RecyclerView rvRank = ViewBindings.findChildViewById(rootView, id);
    if (rvRank == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a ConstraintLayout or the cast throws.
    return new RoomExerciseRankFragBinding((ConstraintLayout) rootView, rvRank);
  }
}
