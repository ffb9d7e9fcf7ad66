/*
 * Binds the exercise start screen: a RelativeLayout root holding a background image, a start
 * button, the ibRemoveAd image, and title and content texts. inflate creates the tree from
 * exercise_start_frag and passes it to bind. bind resolves each required child in turn and fails
 * on the first missing one. The resulting fields give callers direct access to those views without
 * casts.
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

public final class ExerciseStartBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final Button startButton;

  /**
   * This is not a separate child: bind assigns the root itself here, so layout and getRoot()
   * return the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final ImageView removeAdImage;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView title;

  private ExerciseStartBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull Button startButton,
      @NonNull RelativeLayout layout, @NonNull ImageView removeAdImage,
      @NonNull TextView content, @NonNull TextView title) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.startButton = startButton;
    this.layout = layout;
    this.removeAdImage = removeAdImage;
    this.content = content;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExerciseStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.exercise_start_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExerciseStartBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error message.
    int id;
    // Checks run in field order. The first null lookup jumps past the return with id set to that
    // view's id, so only one missing view is ever reported, even when several are absent.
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

      // This field needs no lookup. A root that is not a RelativeLayout throws ClassCastException
      // here, before the remaining ids are checked.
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

      id = R.id.tvTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ExerciseStartBinding((RelativeLayout) rootView, backgroundImage, startButton,
          layout, removeAdImage, content, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
