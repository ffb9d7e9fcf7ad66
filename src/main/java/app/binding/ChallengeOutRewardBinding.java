/*
 * Binds a screen with a title bar, explanatory text and a TTAMWebView, inflated from
 * challenge_out_reward_act with a RelativeLayout root. inflate builds the view tree and hands it
 * to bind. bind resolves each required child id in order and throws naming the first one not
 * found; otherwise it returns a binding that keeps both the root and the found views. bind can
 * also be called directly on a view inflated elsewhere.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.view.component.TTAMWebView;

public final class ChallengeOutRewardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * This is not found by id: bind assigns the root view itself, so titleBar and getRoot() are the
   * same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView explanationText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TTAMWebView webView;

  private ChallengeOutRewardBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backButton, @NonNull RelativeLayout titleBar,
      @NonNull LinearLayout titleLayout, @NonNull TextView explanationText,
      @NonNull TextView titleText, @NonNull View dividerView, @NonNull TTAMWebView webView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleBar = titleBar;
    this.titleLayout = titleLayout;
    this.explanationText = explanationText;
    this.titleText = titleText;
    this.dividerView = dividerView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengeOutRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attach, so the inflated root gets no layout params from a
    // parent and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChallengeOutRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new root rather than the parent, which is what
    // bind needs. The parent, when given, still supplies layout params, and the root is attached
    // by hand below. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.challenge_out_reward_act, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeOutRewardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.ivBack;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The cast happens after the ivBack lookup, so a root that is not a RelativeLayout fails
      // with ClassCastException only if ivBack was found first.
      RelativeLayout titleBar = (RelativeLayout) rootView;

      id = R.id.llTitle;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tvExplanation;
      TextView explanationText = ViewBindings.findChildViewById(rootView, id);
      if (explanationText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.webView;
      TTAMWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ChallengeOutRewardBinding((RelativeLayout) rootView, backButton, titleBar,
          titleLayout, explanationText, titleText, dividerView, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
