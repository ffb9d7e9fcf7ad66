/*
 * Binding for a layout whose root is a RelativeLayout. inflate makes the view tree and bind wraps
 * an existing one; either way only the root is exposed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorrario.rundayfree.R;

/**
 * Holds the exercise_start_frag_lululemon root, a RelativeLayout. The fragment looks its child
 * views up itself.
 */
public final class ExerciseStartLululemonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ExerciseStartLululemonBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExerciseStartLululemonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned root is the layout's own view, then adds it by
    // hand. parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.exercise_start_frag_lululemon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExerciseStartLululemonBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the view is not a RelativeLayout.
    return new ExerciseStartLululemonBinding((RelativeLayout) rootView);
  }
}
