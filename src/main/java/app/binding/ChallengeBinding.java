/*
 * Holds typed references to the views of a challenge screen whose root is a NestedScrollView, so
 * callers reach each view through a final field instead of repeated id lookups. bind must receive
 * a view already inflated from a layout that contains every listed id. It resolves them in a fixed
 * order and either builds the binding from the results or throws on the first id it cannot find.
 * getRoot hands back the same root that was passed to bind.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;

public final class ChallengeBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout challengeLayout;

  @NonNull
  public final LinearLayout myChallengeLayout;

  @NonNull
  public final LinearLayout rootLayout;

  /**
   * This is not looked up by id: bind fills it with the root view itself, so scrollView and
   * getRoot() refer to the same object.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final RelativeLayout inviteChallengeLayout;

  @NonNull
  public final RecyclerView challengeList;

  @NonNull
  public final RecyclerView inviteChallengeList;

  @NonNull
  public final RecyclerView myChallengeList;

  @NonNull
  public final TextView challengeInviteText;

  @NonNull
  public final TextView challengeJoinText;

  @NonNull
  public final TextView challengeJoinedText;

  @NonNull
  public final TextView emptyText;

  private ChallengeBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout challengeLayout, @NonNull LinearLayout myChallengeLayout,
      @NonNull LinearLayout rootLayout, @NonNull NestedScrollView scrollView,
      @NonNull RelativeLayout inviteChallengeLayout, @NonNull RecyclerView challengeList,
      @NonNull RecyclerView inviteChallengeList, @NonNull RecyclerView myChallengeList,
      @NonNull TextView challengeInviteText, @NonNull TextView challengeJoinText,
      @NonNull TextView challengeJoinedText, @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.challengeLayout = challengeLayout;
    this.myChallengeLayout = myChallengeLayout;
    this.rootLayout = rootLayout;
    this.scrollView = scrollView;
    this.inviteChallengeLayout = inviteChallengeLayout;
    this.challengeList = challengeList;
    this.inviteChallengeList = inviteChallengeList;
    this.myChallengeList = myChallengeList;
    this.challengeInviteText = challengeInviteText;
    this.challengeJoinText = challengeJoinText;
    this.challengeJoinedText = challengeJoinedText;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengeBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. When a break leaves the labeled block, it still
    // names the view that was not found, which is what the error message reports.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss, so the order decides which id is
      // reported. If both llMyChallenge and tvEmpty are absent, the exception names llMyChallenge
      // and the later lookups never run.
      id = R.id.llChallenge;
      LinearLayout challengeLayout = ViewBindings.findChildViewById(rootView, id);
      if (challengeLayout == null) {
        break missingId;
      }

      id = R.id.llMyChallenge;
      LinearLayout myChallengeLayout = ViewBindings.findChildViewById(rootView, id);
      if (myChallengeLayout == null) {
        break missingId;
      }

      id = R.id.llRoot;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      // The root is cast rather than searched for. A root that is not a NestedScrollView fails
      // here with ClassCastException, but only after the three layout lookups above have
      // succeeded.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.rlInviteChallenge;
      RelativeLayout inviteChallengeLayout = ViewBindings.findChildViewById(rootView, id);
      if (inviteChallengeLayout == null) {
        break missingId;
      }

      id = R.id.rvChallenge;
      RecyclerView challengeList = ViewBindings.findChildViewById(rootView, id);
      if (challengeList == null) {
        break missingId;
      }

      id = R.id.rvInviteChallenge;
      RecyclerView inviteChallengeList = ViewBindings.findChildViewById(rootView, id);
      if (inviteChallengeList == null) {
        break missingId;
      }

      id = R.id.rvMyChallenge;
      RecyclerView myChallengeList = ViewBindings.findChildViewById(rootView, id);
      if (myChallengeList == null) {
        break missingId;
      }

      id = R.id.tvChallengeInvite;
      TextView challengeInviteText = ViewBindings.findChildViewById(rootView, id);
      if (challengeInviteText == null) {
        break missingId;
      }

      id = R.id.tvChallengeJoin;
      TextView challengeJoinText = ViewBindings.findChildViewById(rootView, id);
      if (challengeJoinText == null) {
        break missingId;
      }

      id = R.id.tvChallengeJoined;
      TextView challengeJoinedText = ViewBindings.findChildViewById(rootView, id);
      if (challengeJoinedText == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // Reached only when every lookup returned a non-null view, so each @NonNull field of the new
      // binding is filled.
      return new ChallengeBinding((NestedScrollView) rootView, challengeLayout, myChallengeLayout,
          rootLayout, scrollView, inviteChallengeLayout, challengeList, inviteChallengeList,
          myChallengeList, challengeInviteText, challengeJoinText, challengeJoinedText, emptyText);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the
    // NullPointerException message points at the layout id that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
