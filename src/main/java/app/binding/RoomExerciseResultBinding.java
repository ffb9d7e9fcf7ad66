/*
 * Inflates or wraps the room_exercise_result_frag layout and gathers eight required children: a
 * button, an animation view, four text views, a result view and an inner ConstraintLayout. inflate
 * defers to bind, which searches for them one by one in a fixed order beneath the root. It leaves
 * the labelled block at the first null and reports that id by resource name. When every lookup
 * succeeds, the root is cast to ConstraintLayout and every reference is stored in a final field,
 * so the binding never changes after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.app.record.component.RecordResultView;

public final class RoomExerciseResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatButton completeButton;

  @NonNull
  public final LottieAnimationView completeAnimation;

  @NonNull
  public final AppCompatTextView messageText;

  @NonNull
  public final AppCompatTextView mainMessage;

  @NonNull
  public final AppCompatTextView subMessage;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final RecordResultView resultView;

  /**
   * A nested ConstraintLayout found under the root, separate from the root field even though both
   * share a type.
   */
  @NonNull
  public final ConstraintLayout completeLayout;

  private RoomExerciseResultBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatButton completeButton,
      @NonNull LottieAnimationView completeAnimation, @NonNull AppCompatTextView messageText,
      @NonNull AppCompatTextView mainMessage, @NonNull AppCompatTextView subMessage,
      @NonNull AppCompatTextView titleText, @NonNull RecordResultView resultView,
      @NonNull ConstraintLayout completeLayout) {
    this.root = root;
    this.completeButton = completeButton;
    this.completeAnimation = completeAnimation;
    this.messageText = messageText;
    this.mainMessage = mainMessage;
    this.subMessage = subMessage;
    this.titleText = titleText;
    this.resultView = resultView;
    this.completeLayout = completeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static RoomExerciseResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which bind
    // needs. Attaching is then done by addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.room_exercise_result_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomExerciseResultBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides which id is reported. If both tv_message_main and v_result are absent,
    // the break happens at tv_message_main and v_result is never searched.
    missingId: {
      id = R.id.btn_complete;
      AppCompatButton completeButton = ViewBindings.findChildViewById(rootView, id);
      if (completeButton == null) {
        break missingId;
      }

      id = R.id.lottie_complete;
      LottieAnimationView completeAnimation = ViewBindings.findChildViewById(rootView, id);
      if (completeAnimation == null) {
        break missingId;
      }

      id = R.id.tv_message;
      AppCompatTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.tv_message_main;
      AppCompatTextView mainMessage = ViewBindings.findChildViewById(rootView, id);
      if (mainMessage == null) {
        break missingId;
      }

      id = R.id.tv_message_sub;
      AppCompatTextView subMessage = ViewBindings.findChildViewById(rootView, id);
      if (subMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.v_result;
      RecordResultView resultView = ViewBindings.findChildViewById(rootView, id);
      if (resultView == null) {
        break missingId;
      }

      id = R.id.vg_complete;
      ConstraintLayout completeLayout = ViewBindings.findChildViewById(rootView, id);
      if (completeLayout == null) {
        break missingId;
      }

      // The cast runs only after all eight lookups pass, so a root of another type surfaces as a
      // ClassCastException rather than the missing-view message.
      return new RoomExerciseResultBinding((ConstraintLayout) rootView, completeButton,
          completeAnimation, messageText, mainMessage, subMessage, titleText, resultView,
          completeLayout);
    }
    // getResourceName turns the int id back into its package:id/name form for the message. It
    // relies on id still holding the value of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
