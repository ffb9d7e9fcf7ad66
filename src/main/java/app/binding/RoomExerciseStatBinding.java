/*
 * Binds the room exercise statistics layout, a LinearLayoutCompat root holding four StatsView
 * children for calorie, distance, pace and time. inflate builds the tree from
 * room_exercise_stat_frag and hands it to bind. bind looks up each StatsView by id and either
 * returns the binding or throws naming the first absent id.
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

public final class RoomExerciseStatBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * This is not a child: bind sets it to the root view itself, so statsLayout and getRoot() are
   * the same object.
   */
  @NonNull
  public final LinearLayoutCompat statsLayout;

  @NonNull
  public final StatsView calorieStats;

  @NonNull
  public final StatsView distanceStats;

  @NonNull
  public final StatsView paceStats;

  @NonNull
  public final StatsView timeStats;

  private RoomExerciseStatBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat statsLayout, @NonNull StatsView calorieStats,
      @NonNull StatsView distanceStats, @NonNull StatsView paceStats,
      @NonNull StatsView timeStats) {
    this.rootView = rootView;
    this.statsLayout = statsLayout;
    this.calorieStats = calorieStats;
    this.distanceStats = distanceStats;
    this.paceStats = paceStats;
    this.timeStats = timeStats;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomExerciseStatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the new root for bind, while the parent still sets its layout
    // params. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.room_exercise_stat_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomExerciseStatBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayoutCompat fails with
      // ClassCastException before a missing StatsView could be reported.
      LinearLayoutCompat statsLayout = (LinearLayoutCompat) rootView;

      // Lookups stop at the first null: with vDistance and vTime both absent, the error names
      // vDistance.
      id = R.id.vCalorie;
      StatsView calorieStats = ViewBindings.findChildViewById(rootView, id);
      if (calorieStats == null) {
        break missingId;
      }

      id = R.id.vDistance;
      StatsView distanceStats = ViewBindings.findChildViewById(rootView, id);
      if (distanceStats == null) {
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

      return new RoomExerciseStatBinding((LinearLayoutCompat) rootView, statsLayout, calorieStats,
          distanceStats, paceStats, timeStats);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
