/*
 * Turns the inflated challenge screen into typed references. inflate builds the view tree and
 * hands it to bind, which looks up each required child in a fixed order and either returns a
 * binding or throws naming the first id it could not find. The two included layouts are bound by
 * their own binding classes, so a failure inside one stops the lookup there. getRoot returns the
 * same root that bind received.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.view.component.CustomSwipeRefreshLayout;

/**
 * Binds the challenge fragment layout. Two of its children are included layouts, each wrapped in
 * its own binding.
 */
public final class FragmentChallengeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton createButton;

  @NonNull
  public final ChallengeBinding contentLayout;

  @NonNull
  public final ChallengeInfoBinding situationLayout;

  @NonNull
  public final CustomSwipeRefreshLayout swipeRefreshLayout;

  private FragmentChallengeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton createButton, @NonNull ChallengeBinding contentLayout,
      @NonNull ChallengeInfoBinding situationLayout,
      @NonNull CustomSwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.createButton = createButton;
    this.contentLayout = contentLayout;
    this.situationLayout = situationLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which bind needs, while the parent is still used to build layout params. Adding the root
    // afterwards gives the same attachment. With attachToParent true, parent must not be null or
    // addView throws.
    View root = inflater.inflate(R.layout.fragment_challenge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChallengeBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error message.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the view that failed. For
    // example, if btnChallengeCreate is found but layoutContent is not, the message names
    // layoutContent.
    missingId: {
      id = R.id.btnChallengeCreate;
      // findChildViewById searches beneath the root's children, not the root itself, and returns
      // null when nothing matches.
      ImageButton createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      // The included layout is fetched as a plain View and handed to a nested bind.
      View contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      // A view missing inside the include throws from ChallengeBinding.bind with its own message,
      // not from this block. That happens before the later ids are checked.
      ChallengeBinding contentLayoutBinding = ChallengeBinding.bind(contentLayout);

      id = R.id.layoutSituation;
      View situationLayout = ViewBindings.findChildViewById(rootView, id);
      if (situationLayout == null) {
        break missingId;
      }
      // Same as above: an error inside this include surfaces before the swipe refresh lookup.
      ChallengeInfoBinding situationLayoutBinding = ChallengeInfoBinding.bind(situationLayout);

      id = R.id.swipeRefreshView;
      CustomSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The fields hold the nested bindings, not the include root views.
      return new FragmentChallengeBinding((ConstraintLayout) rootView, createButton, contentLayoutBinding,
          situationLayoutBinding, swipeRefreshLayout);
    }
    // getResourceName gives the full name, of the form package:id/entry, so the message identifies
    // the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
