/*
 * Inflates or wraps the challenge category screen layout and exposes its next button, category
 * list, scrolling content and title group as typed fields. Callers either use inflate, which
 * inflates the layout and passes the new root to bind, or call bind on a view they already hold.
 * bind looks up each child by id and throws if one is absent, so a returned instance holds all
 * four views.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;

public final class ChallengeSetCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final RecyclerView rvCategory;

  @NonNull
  public final NestedScrollView vgContent;

  @NonNull
  public final LinearLayout vgTitle;

  private ChallengeSetCategoryBinding(@NonNull ConstraintLayout layout, @NonNull Button btnNext,
      @NonNull RecyclerView rvCategory, @NonNull NestedScrollView vgContent,
      @NonNull LinearLayout vgTitle) {
    this.rootLayout = layout;
    this.btnNext = btnNext;
    this.rvCategory = rvCategory;
    this.vgContent = vgContent;
    this.vgTitle = vgTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ChallengeSetCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout parameters from
    // parent, and makes the return value the inflated root rather than parent, which is what bind
    // needs.
    View root = inflater.inflate(R.layout.challenge_set_category_frag, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeSetCategoryBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup stores that view's id and breaks out, skipping the rest. Only the first
    // missing view, in lookup order, is ever reported.
    missingId: {
      Button btnNext = ViewBindings.findChildViewById(rootView, R.id.btnNext);
      if (btnNext == null) {
        id = R.id.btnNext;
        break missingId;
      }

      RecyclerView rvCategory = ViewBindings.findChildViewById(rootView, R.id.rvCategory);
      if (rvCategory == null) {
        id = R.id.rvCategory;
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

      // The root itself must be a ConstraintLayout; any other root type fails this cast with
      // ClassCastException instead of the missing-view error.
      return new ChallengeSetCategoryBinding((ConstraintLayout) rootView, btnNext, rvCategory,
          vgContent, vgTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
