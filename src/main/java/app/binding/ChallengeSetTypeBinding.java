/*
 * Binds the challenge_set_type_frag layout. inflate builds the view tree, and bind checks five
 * children by ID. bind returns an object with typed, non-null fields for those children plus the
 * ConstraintLayout root, or throws a NullPointerException naming the first ID it did not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;

public final class ChallengeSetTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final RecyclerView rvGoalType;

  @NonNull
  public final TextView tvGuide;

  @NonNull
  public final NestedScrollView vgContent;

  @NonNull
  public final LinearLayout vgTitle;

  /**
   * Called only from bind, after all five lookups have returned non-null views.
   */
  private ChallengeSetTypeBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnNext,
      @NonNull RecyclerView rvGoalType, @NonNull TextView tvGuide,
      @NonNull NestedScrollView vgContent, @NonNull LinearLayout vgTitle) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.rvGoalType = rvGoalType;
    this.tvGuide = tvGuide;
    this.vgContent = vgContent;
    this.vgTitle = vgTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengeSetTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the method can attach the tree itself; parent is still
    // passed so the root gets layout params that match it.
    View root = inflater.inflate(R.layout.challenge_set_type_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeSetTypeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order btnNext, rvGoalType, tvGuide, vgContent, vgTitle, and id tracks the
    // current one. The error therefore names the first missing ID in that order, not every missing
    // one.
    missingId: {
      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.rvGoalType;
      RecyclerView rvGoalType = ViewBindings.findChildViewById(rootView, id);
      if (rvGoalType == null) {
        break missingId;
      }

      id = R.id.tvGuide;
      TextView tvGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvGuide == null) {
        break missingId;
      }

      id = R.id.vgContent;
      NestedScrollView vgContent = ViewBindings.findChildViewById(rootView, id);
      if (vgContent == null) {
        break missingId;
      }

      id = R.id.vgTitle;
      LinearLayout vgTitle = ViewBindings.findChildViewById(rootView, id);
      if (vgTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ChallengeSetTypeBinding((ConstraintLayout) rootView, btnNext, rvGoalType, tvGuide,
          vgContent, vgTitle);
    }
    // Resolves the failed id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
