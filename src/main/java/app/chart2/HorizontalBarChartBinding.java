/*
 * Wraps the horizontal_bar_chart layout, whose root view is itself the horizontal bar chart, so
 * the binding's root and its chart field hold the same object; callers get an instance through
 * inflate or bind.
 */
package app.chart2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.HorizontalBarChart;

import com.lorrario.rundayfree.R;

public final class HorizontalBarChartBinding implements ViewBinding {

  @NonNull
  private final HorizontalBarChart rootView;

  @NonNull
  public final HorizontalBarChart chart;

  private HorizontalBarChartBinding(
      @NonNull HorizontalBarChart rootView,
      @NonNull HorizontalBarChart chart) {
    this.rootView = rootView;
    this.chart = chart;
  }

  @Override
  @NonNull
  public HorizontalBarChart getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalBarChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view afterwards, so when attachToParent is true the parent
    // must be non-null.
    View root = inflater.inflate(R.layout.horizontal_bar_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalBarChartBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout root must be a HorizontalBarChart, otherwise this cast throws ClassCastException.
    HorizontalBarChart chart = (HorizontalBarChart) rootView;

    return new HorizontalBarChartBinding(chart, chart);
  }
}
