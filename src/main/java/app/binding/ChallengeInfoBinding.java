/*
 * Binds the text views of a challenge information block whose root is a LinearLayout, resolving
 * eight required TextView ids under the given root and keeping them in final fields. bind is the
 * only way to build the binding and expects an already inflated view. It stops at the first id it
 * cannot find and throws with that id's resource name; otherwise it returns a binding whose
 * getRoot is the passed view cast to LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;

public final class ChallengeInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView officeTitleText;

  @NonNull
  public final TextView peopleText;

  @NonNull
  public final TextView peopleTitleText;

  @NonNull
  public final TextView uccTitleText;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView inviteCountText;

  @NonNull
  public final TextView openTitleText;

  private ChallengeInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView countText,
      @NonNull TextView officeTitleText, @NonNull TextView peopleText,
      @NonNull TextView peopleTitleText, @NonNull TextView uccTitleText,
      @NonNull TextView infoText, @NonNull TextView inviteCountText,
      @NonNull TextView openTitleText) {
    this.rootView = rootView;
    this.countText = countText;
    this.officeTitleText = officeTitleText;
    this.peopleText = peopleText;
    this.peopleTitleText = peopleTitleText;
    this.uccTitleText = uccTitleText;
    this.infoText = infoText;
    this.inviteCountText = inviteCountText;
    this.openTitleText = openTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengeInfoBinding bind(@NonNull View rootView) {
    // Tracks the id being searched so that, after a break out of the labeled block, the failure
    // message names the missing view rather than a later one.
    int id;
    missingId: {
      // Each lookup is checked right away and a null breaks out, so later ids are never searched
      // once one is missing. The order of these lookups fixes which id the error reports.
      id = R.id.tvChallengeCount;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.tvChallengeOfficeTitle;
      TextView officeTitleText = ViewBindings.findChildViewById(rootView, id);
      if (officeTitleText == null) {
        break missingId;
      }

      id = R.id.tvChallengePeople;
      TextView peopleText = ViewBindings.findChildViewById(rootView, id);
      if (peopleText == null) {
        break missingId;
      }

      id = R.id.tvChallengePeopleTitle;
      TextView peopleTitleText = ViewBindings.findChildViewById(rootView, id);
      if (peopleTitleText == null) {
        break missingId;
      }

      id = R.id.tvChallengeUccTitle;
      TextView uccTitleText = ViewBindings.findChildViewById(rootView, id);
      if (uccTitleText == null) {
        break missingId;
      }

      // The field infoText is bound to the id spelled tvChallnegeInfo; the layout must declare
      // that exact spelling or bind throws here.
      id = R.id.tvChallnegeInfo;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.tvInviteChallengeCount;
      TextView inviteCountText = ViewBindings.findChildViewById(rootView, id);
      if (inviteCountText == null) {
        break missingId;
      }

      id = R.id.tvOpenChallengeTitle;
      TextView openTitleText = ViewBindings.findChildViewById(rootView, id);
      if (openTitleText == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all eight lookups succeed, so a root of
      // another type passes every search and then fails with ClassCastException.
      return new ChallengeInfoBinding((LinearLayout) rootView, countText, officeTitleText,
          peopleText, peopleTitleText, uccTitleText, infoText, inviteCountText, openTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
