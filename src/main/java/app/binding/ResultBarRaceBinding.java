/*
 * Binds the result bar-race screen: a LinearLayoutCompat root holding a BarChartRace chart, a
 * ConstraintLayout under the iv_empty id, an image under iv_empty_chart and an error text. inflate
 * builds the tree from result_bar_race_frag and passes it to bind. bind resolves the four children
 * in order and throws naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;
import com.lordezo.chart.bar_race.BarChartRace;

public final class ResultBarRaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final BarChartRace chart;

  /**
   * This view is found under the iv_empty id. The assignment in bind casts it to ConstraintLayout,
   * so a view of another type there raises ClassCastException.
   */
  @NonNull
  public final ConstraintLayout emptyView;

  @NonNull
  public final AppCompatImageView emptyChartImage;

  @NonNull
  public final AppCompatTextView errorText;

  private ResultBarRaceBinding(@NonNull LinearLayoutCompat rootView, @NonNull BarChartRace chart,
      @NonNull ConstraintLayout emptyView, @NonNull AppCompatImageView emptyChartImage,
      @NonNull AppCompatTextView errorText) {
    this.rootView = rootView;
    this.chart = chart;
    this.emptyView = emptyView;
    this.emptyChartImage = emptyChartImage;
    this.errorText = errorText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ResultBarRaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.result_bar_race_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResultBarRaceBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error message.
    int id;
    // Any null lookup leaves the block with id set to that view. For example, a missing
    // tv_error_text is reported only after the chart and both empty views were found.
    missingId: {
      id = R.id.bar_chart;
      BarChartRace chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ConstraintLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.iv_empty_chart;
      AppCompatImageView emptyChartImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyChartImage == null) {
        break missingId;
      }

      id = R.id.tv_error_text;
      AppCompatTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      // The root is cast last, after all four children are found.
      return new ResultBarRaceBinding((LinearLayoutCompat) rootView, chart, emptyView,
          emptyChartImage, errorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
