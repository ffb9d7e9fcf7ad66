/*
 * Gives typed access to the date-setting screen layout: a next button, two PeldeDexInnerSetView
 * rows for end and start, a scrolling content area and a title group. inflate inflates the layout
 * and passes the root to bind; bind can also be called alone on an existing view. A returned
 * instance has every field filled, because bind throws as soon as one child is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.app.exercise.component.PeldeDexInnerSetView;

public final class ChallengeSetDateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final PeldeDexInnerSetView vEndDate;

  @NonNull
  public final PeldeDexInnerSetView vStartDate;

  @NonNull
  public final NestedScrollView vgContent;

  @NonNull
  public final LinearLayout vgTitle;

  /**
   * Private, so bind is the only way to build an instance, and it never passes null here.
   */
  private ChallengeSetDateBinding(@NonNull ConstraintLayout layout, @NonNull Button btnNext,
      @NonNull PeldeDexInnerSetView vEndDate,
      @NonNull PeldeDexInnerSetView vStartDate, @NonNull NestedScrollView vgContent,
      @NonNull LinearLayout vgTitle) {
    this.rootLayout = layout;
    this.btnNext = btnNext;
    this.vEndDate = vEndDate;
    this.vStartDate = vStartDate;
    this.vgContent = vgContent;
    this.vgTitle = vgTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ChallengeSetDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that the returned view is the layout root, not parent;
    // parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.challenge_set_date_frag, parent, false);
    // Attaching by hand requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeSetDateBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. If both date rows are missing, the error names vEndDate, because
    // it is checked before vStartDate.
    missingId: {
      Button btnNext = ViewBindings.findChildViewById(rootView, R.id.btnNext);
      if (btnNext == null) {
        id = R.id.btnNext;
        break missingId;
      }

      PeldeDexInnerSetView vEndDate = ViewBindings.findChildViewById(rootView, R.id.vEndDate);
      if (vEndDate == null) {
        id = R.id.vEndDate;
        break missingId;
      }

      PeldeDexInnerSetView vStartDate = ViewBindings.findChildViewById(rootView, R.id.vStartDate);
      if (vStartDate == null) {
        id = R.id.vStartDate;
        break missingId;
      }

      NestedScrollView vgContent = ViewBindings.findChildViewById(rootView, R.id.vgContent);
      if (vgContent == null) {
        id = R.id.vgContent;
        break missingId;
      }

      LinearLayout vgTitle = ViewBindings.findChildViewById(rootView, R.id.vgTitle);
      if (vgTitle == null) {
        id = R.id.vgTitle;
        break missingId;
      }

      // Arguments are positional. The two PeldeDexInnerSetView arguments would compile in
      // either order, so keep end before start as the constructor declares.
      return new ChallengeSetDateBinding((ConstraintLayout) rootView, btnNext, vEndDate, vStartDate,
          vgContent, vgTitle);
    }
    // Reached only through a break, so id always holds the first id that findChildViewById did not
    // find. getResourceName turns that number into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
