/*
 * Inflates or wraps the challenge_bridge_act layout and holds typed references to its list, its
 * scroll view, a nested toolbar binding and its web view. Both inflate overloads hand off to bind.
 * bind looks up each required child by id in a fixed order. It either builds the binding or
 * throws, naming the first id it could not find. The instance never changes once built, and
 * getRoot returns the same view that was passed to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;

public final class ChallengeBridgeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RecyclerView challengeList;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Built as a nested binding over the vgToolBar view, not by holding that view directly.
   */
  @NonNull
  public final AppBarToolbarBinding toolBar;

  @NonNull
  public final WebView webView;

  private ChallengeBridgeBinding(@NonNull LinearLayout root,
      @NonNull RecyclerView challengeList, @NonNull ScrollView scrollView,
      @NonNull AppBarToolbarBinding toolBar, @NonNull WebView webView) {
    this.root = root;
    this.challengeList = challengeList;
    this.scrollView = scrollView;
    this.toolBar = toolBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChallengeBridgeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChallengeBridgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, so the parent only supplies layout params. The addView
    // below does the attaching, and a true flag with a null parent fails there.
    View root = inflater.inflate(R.layout.challenge_bridge_act, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeBridgeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvBridgeChallenge;
      RecyclerView challengeList = ViewBindings.findChildViewById(rootView, id);
      if (challengeList == null) {
        break missingId;
      }

      id = R.id.svBridgeChallenge;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.vgToolBar;
      View vgToolBar = ViewBindings.findChildViewById(rootView, id);
      if (vgToolBar == null) {
        break missingId;
      }
      // The toolbar binding is built before the web view is checked, so anything this call throws
      // surfaces before a missing wvBridgeChallenge would be reported.
      AppBarToolbarBinding toolBar = AppBarToolbarBinding.bind(vgToolBar);

      id = R.id.wvBridgeChallenge;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ChallengeBridgeBinding((LinearLayout) rootView, challengeList, scrollView,
          toolBar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
