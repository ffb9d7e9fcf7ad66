/*
 * Inflates or wraps the room_exercise_rank_item_expand layout and keeps typed references to three
 * StatsView children bound to vCalorie, vPace and vTime. bind checks them in that order and stops
 * at the first one missing, so the exception names that id and later ones are never searched. With
 * all three present, it casts the root to LinearLayoutCompat and builds a binding that never
 * changes.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.view.component.StatsView;

public final class RoomExerciseRankItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat root;

  @NonNull
  public final StatsView calorieStats;

  @NonNull
  public final StatsView paceStats;

  @NonNull
  public final StatsView timeStats;

  private RoomExerciseRankItemBinding(@NonNull LinearLayoutCompat root,
      @NonNull StatsView calorieStats, @NonNull StatsView paceStats, @NonNull StatsView timeStats) {
    this.root = root;
    this.calorieStats = calorieStats;
    this.paceStats = paceStats;
    this.timeStats = timeStats;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return root;
  }

  @NonNull
  public static RoomExerciseRankItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, so the parent supplies layout params only. addView
    // attaches the view when asked, and parent must be non-null in that case.
    View root = inflater.inflate(R.layout.room_exercise_rank_item_expand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomExerciseRankItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup. After a break out of this block, it still holds the id
    // whose lookup came back null.
    missingId: {
      id = R.id.vCalorie;
      StatsView calorieStats = ViewBindings.findChildViewById(rootView, id);
      if (calorieStats == null) {
        break missingId;
      }

      id = R.id.vPace;
      StatsView paceStats = ViewBindings.findChildViewById(rootView, id);
      if (paceStats == null) {
        break missingId;
      }

      id = R.id.vTime;
      StatsView timeStats = ViewBindings.findChildViewById(rootView, id);
      if (timeStats == null) {
        break missingId;
      }

      // The cast runs only after all three lookups succeed, so a root of another type raises
      // ClassCastException instead of the missing-view message.
      return new RoomExerciseRankItemBinding((LinearLayoutCompat) rootView, calorieStats, paceStats,
          timeStats);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
