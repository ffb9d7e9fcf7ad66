/*
 * Binds a start screen with the same views as ExerciseStartBinding plus a guide text, all under a
 * RelativeLayout root. inflate builds the tree from its own layout resource and passes it to bind.
 * bind resolves six children in order and throws on the first missing id. Callers then reach each
 * view through the final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;

public final class ExerciseStartGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final Button startButton;

  /**
   * This refers to the root view itself rather than a child, so it and getRoot() are the same
   * object.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final ImageView removeAdImage;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView guide;

  @NonNull
  public final TextView title;

  private ExerciseStartGuideBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull Button startButton,
      @NonNull RelativeLayout layout, @NonNull ImageView removeAdImage,
      @NonNull TextView content, @NonNull TextView guide, @NonNull TextView title) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.startButton = startButton;
    this.layout = layout;
    this.removeAdImage = removeAdImage;
    this.content = content;
    this.guide = guide;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExerciseStartGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only lends layout params. Attaching happens through
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.exercise_start_frag_lululemon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExerciseStartGuideBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error message.
    int id;
    // A null lookup breaks to the error path with id naming that view. For example, a layout
    // lacking both tvGuide and tvTitle reports tvGuide, which is checked first.
    missingId: {
      id = R.id.exercise_start_bg_iv;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.exercise_start_bt;
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      // The root is cast here, after the first two lookups. A root of another type raises
      // ClassCastException at this point instead of the missing-view error.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.ibRemoveAd;
      ImageView removeAdImage = ViewBindings.findChildViewById(rootView, id);
      if (removeAdImage == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tvGuide;
      TextView guide = ViewBindings.findChildViewById(rootView, id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ExerciseStartGuideBinding((RelativeLayout) rootView, backgroundImage,
          startButton, layout, removeAdImage, content, guide, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
