/*
 * Binds the goal-setting screen layout to twelve typed child views plus its ConstraintLayout root:
 * a next button, three radio buttons and their radio group, two text views, a UserInputView for
 * the goal, a PeldeDexInnerSetView for the limit, the scrolling content and two linear groups.
 * inflate builds the view tree and hands its root to bind; bind searches for each child by id in a
 * fixed order. Either every lookup succeeds and an instance is returned, or a NullPointerException
 * names the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.app.exercise.component.PeldeDexInnerSetView;
import com.lorrario.rundayfree.ui.common.view.component.UserInputView;

public final class ChallengeSetGoalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final Button btnNext;

  /**
   * The three radio buttons are separate fields alongside rgGoalCondition; bind requires each one
   * to exist in the layout.
   */
  @NonNull
  public final RadioButton rbAccumulation;

  @NonNull
  public final RadioButton rbCooperation;

  @NonNull
  public final RadioButton rbSingle;

  @NonNull
  public final RadioGroup rgGoalCondition;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTypeDescription;

  @NonNull
  public final UserInputView vGoal;

  @NonNull
  public final PeldeDexInnerSetView vLimit;

  @NonNull
  public final NestedScrollView vgContent;

  @NonNull
  public final LinearLayout vgGoalCondition;

  @NonNull
  public final LinearLayout vgTitle;

  /**
   * Private; bind is the only caller, and it reaches this constructor only after all twelve
   * lookups have returned non-null views.
   */
  private ChallengeSetGoalBinding(@NonNull ConstraintLayout layout, @NonNull Button btnNext,
      @NonNull RadioButton rbAccumulation, @NonNull RadioButton rbCooperation,
      @NonNull RadioButton rbSingle, @NonNull RadioGroup rgGoalCondition,
      @NonNull TextView tvTitle, @NonNull TextView tvTypeDescription, @NonNull UserInputView vGoal,
      @NonNull PeldeDexInnerSetView vLimit, @NonNull NestedScrollView vgContent,
      @NonNull LinearLayout vgGoalCondition, @NonNull LinearLayout vgTitle) {
    this.rootLayout = layout;
    this.btnNext = btnNext;
    this.rbAccumulation = rbAccumulation;
    this.rbCooperation = rbCooperation;
    this.rbSingle = rbSingle;
    this.rgGoalCondition = rgGoalCondition;
    this.tvTitle = tvTitle;
    this.tvTypeDescription = tvTypeDescription;
    this.vGoal = vGoal;
    this.vLimit = vLimit;
    this.vgContent = vgContent;
    this.vgGoalCondition = vgGoalCondition;
    this.vgTitle = vgTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ChallengeSetGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout root itself, which bind casts; parent, if given, only
    // supplies layout parameters here.
    View root = inflater.inflate(R.layout.challenge_set_goal_frag, parent, false);
    // A true attachToParent with a null parent fails in addView, so callers wanting attachment
    // must pass a container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeSetGoalBinding bind(@NonNull View rootView) {
    int id;
    // Twelve lookups run in order; the first null stops the search. For example, if rbSingle, the
    // fourth, is missing, id becomes R.id.rbSingle and the remaining eight lookups never run.
    missingId: {
      Button btnNext = ViewBindings.findChildViewById(rootView, R.id.btnNext);
      if (btnNext == null) {
        id = R.id.btnNext;
        break missingId;
      }

      RadioButton rbAccumulation = ViewBindings.findChildViewById(rootView, R.id.rbAccumulation);
      if (rbAccumulation == null) {
        id = R.id.rbAccumulation;
        break missingId;
      }

      RadioButton rbCooperation = ViewBindings.findChildViewById(rootView, R.id.rbCooperation);
      if (rbCooperation == null) {
        id = R.id.rbCooperation;
        break missingId;
      }

      RadioButton rbSingle = ViewBindings.findChildViewById(rootView, R.id.rbSingle);
      if (rbSingle == null) {
        id = R.id.rbSingle;
        break missingId;
      }

      RadioGroup rgGoalCondition = ViewBindings.findChildViewById(rootView, R.id.rgGoalCondition);
      if (rgGoalCondition == null) {
        id = R.id.rgGoalCondition;
        break missingId;
      }

      TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tvTitle);
      if (tvTitle == null) {
        id = R.id.tvTitle;
        break missingId;
      }

      // tvTypeDescription and tvTitle share a type, as do vgGoalCondition and vgTitle, so each
      // local must come from its own id.
      TextView tvTypeDescription = ViewBindings.findChildViewById(rootView, R.id.tvTypeDescription);
      if (tvTypeDescription == null) {
        id = R.id.tvTypeDescription;
        break missingId;
      }

      UserInputView vGoal = ViewBindings.findChildViewById(rootView, R.id.vGoal);
      if (vGoal == null) {
        id = R.id.vGoal;
        break missingId;
      }

      PeldeDexInnerSetView vLimit = ViewBindings.findChildViewById(rootView, R.id.vLimit);
      if (vLimit == null) {
        id = R.id.vLimit;
        break missingId;
      }

      NestedScrollView vgContent = ViewBindings.findChildViewById(rootView, R.id.vgContent);
      if (vgContent == null) {
        id = R.id.vgContent;
        break missingId;
      }

      LinearLayout vgGoalCondition = ViewBindings.findChildViewById(rootView, R.id.vgGoalCondition);
      if (vgGoalCondition == null) {
        id = R.id.vgGoalCondition;
        break missingId;
      }

      LinearLayout vgTitle = ViewBindings.findChildViewById(rootView, R.id.vgTitle);
      if (vgTitle == null) {
        id = R.id.vgTitle;
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException. Three
      // RadioButtons, two TextViews and two LinearLayouts sit among the arguments, and a same-type
      // pair swapped here would still compile.
      return new ChallengeSetGoalBinding((ConstraintLayout) rootView, btnNext, rbAccumulation,
          rbCooperation, rbSingle, rgGoalCondition, tvTitle, tvTypeDescription, vGoal, vLimit,
          vgContent, vgGoalCondition, vgTitle);
    }
    // The resource name includes package and type, for example com.lorrario.rundayfree:id/vGoal.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException, not a resource error, when the layout lacks a required
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
