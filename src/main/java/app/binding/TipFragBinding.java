/*
 * Binds the tip_frag layout, a LinearLayout root holding one RecyclerView exposed as tipList.
 * inflate always takes a parent argument and delegates to bind, which requires that RecyclerView
 * to be present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;

public final class TipFragBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView tipList;

  private TipFragBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView tipList) {
    this.rootView = rootView;
    this.tipList = tipList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TipFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached even when attachToParent is true, so the view is added exactly once, by
    // addView below.
    View root = inflater.inflate(R.layout.tip_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TipFragBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tip_list;
      RecyclerView tipList = ViewBindings.findChildViewById(rootView, id);
      if (tipList == null) {
        break missingId;
      }

      // The RecyclerView is bound as found; this binding sets no adapter or layout manager, so its
      // user must set them.
      return new TipFragBinding((LinearLayout) rootView, tipList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
