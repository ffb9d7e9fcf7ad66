/*
 * Binds the room_exercise_map_frag layout, a ConstraintLayout root holding one required
 * ExerciseMapView. inflate creates it unattached, adds it to parent if asked, and calls bind. bind
 * returns the binding, or throws a NullPointerException naming map_view when that view is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.component.ExerciseMapView;

public final class RoomExerciseMapFragBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExerciseMapView mapView;

  private RoomExerciseMapFragBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExerciseMapView mapView) {
    this.rootView = rootView;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomExerciseMapFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, since the view is added with
    // parent.addView.
    View root = inflater.inflate(R.layout.room_exercise_map_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomExerciseMapFragBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the required view if it is missing.
    int id;
    // With a single lookup, any break here means map_view was not found, so id always equals
    // R.id.map_view.
    missingId: {
      id = R.id.map_view;
      ExerciseMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; otherwise it throws
      // ClassCastException.
      return new RoomExerciseMapFragBinding((ConstraintLayout) rootView, mapView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
