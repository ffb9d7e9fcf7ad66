/*
 * Binds the bar_chart_race_frag layout, rooted at a LinearLayoutCompat, to a BarChartRace chart
 * view and an AppCompatTextView for the timer. inflate builds the tree without attaching,
 * optionally adds it to parent, and hands it to bind. bind checks bar_chart before timer_text. id
 * always holds the lookup that failed, so the exception names the first missing child even if both
 * are gone.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;
import com.lordezo.chart.bar_race.BarChartRace;

public final class BarChartRaceFragBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final BarChartRace barChart;

  @NonNull
  public final AppCompatTextView timerText;

  private BarChartRaceFragBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull BarChartRace barChart, @NonNull AppCompatTextView timerText) {
    this.rootView = rootView;
    this.barChart = barChart;
    this.timerText = timerText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static BarChartRaceFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bar_chart_race_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarChartRaceFragBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    missingId: {
      id = R.id.bar_chart;
      // The generic result of findChildViewById is cast to BarChartRace on assignment, so a view
      // with this id but of another class throws ClassCastException, not the missing-id error.
      BarChartRace barChart = ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.timer_text;
      AppCompatTextView timerText = ViewBindings.findChildViewById(rootView, id);
      if (timerText == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so it needs no id and is never the one reported.
      return new BarChartRaceFragBinding((LinearLayoutCompat) rootView, barChart, timerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
