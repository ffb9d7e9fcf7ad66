/*
 * Wraps an already inflated view tree whose root is a ConstraintLayout, exposing four children
 * found by ID as typed, non-null fields. It offers no inflate method, only bind, so the caller
 * must supply the view. Binding fails with a NullPointerException naming the first ID that is not
 * found.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;

public final class RankFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRankFilter;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final LinearLayout llRankFilter;

  @NonNull
  public final TextView tvRankFilter;

  /**
   * Private, so bind is the only way to obtain an instance, and it passes only non-null views.
   */
  private RankFilterBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivRankFilter,
      @NonNull ImageView ivRefresh, @NonNull LinearLayout llRankFilter,
      @NonNull TextView tvRankFilter) {
    this.rootView = rootView;
    this.ivRankFilter = ivRankFilter;
    this.ivRefresh = ivRefresh;
    this.llRankFilter = llRankFilter;
    this.tvRankFilter = tvRankFilter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RankFilterBinding bind(@NonNull View rootView) {
    int id;
    // ivRankFilter, ivRefresh, llRankFilter and tvRankFilter are checked in that order. id keeps
    // the one being checked so the error below can name it.
    missingId: {
      id = R.id.ivRankFilter;
      ImageView ivRankFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivRankFilter == null) {
        break missingId;
      }

      id = R.id.ivRefresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.llRankFilter;
      LinearLayout llRankFilter = ViewBindings.findChildViewById(rootView, id);
      if (llRankFilter == null) {
        break missingId;
      }

      id = R.id.tvRankFilter;
      TextView tvRankFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvRankFilter == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new RankFilterBinding((ConstraintLayout) rootView, ivRankFilter, ivRefresh,
          llRankFilter, tvRankFilter);
    }
    // Reached only after a break. The failed id becomes a resource name such as
    // package:id/ivRefresh in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
