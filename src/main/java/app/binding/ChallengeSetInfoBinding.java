/*
 * Wraps the view tree of the challenge_set_info_frag layout and exposes eleven of its descendants
 * as typed, non-null public fields, with the ConstraintLayout root available through getRoot.
 * inflate creates the tree and hands it to bind. bind looks up each child by ID in a fixed order
 * and calls the private constructor only after every lookup has succeeded, so a built object never
 * holds a null view. If an ID is not found, binding stops with a NullPointerException naming that
 * ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;
import com.lorrario.rundayfree.ui.common.view.component.UserInputView;

public final class ChallengeSetInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final LinearLayout coverImgContainer;

  @NonNull
  public final PhotoView pvCoverImg;

  @NonNull
  public final RelativeLayout rlNoneCoverImg;

  @NonNull
  public final TextView tvCover;

  @NonNull
  public final UserInputView vDescription;

  @NonNull
  public final UserInputView vSubject;

  @NonNull
  public final UserInputView vSummary;

  @NonNull
  public final NestedScrollView vgContent;

  @NonNull
  public final FrameLayout vgCoverImg;

  @NonNull
  public final LinearLayout vgTitle;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument
   * before passing it here.
   */
  private ChallengeSetInfoBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnNext,
      @NonNull LinearLayout coverImgContainer, @NonNull PhotoView pvCoverImg,
      @NonNull RelativeLayout rlNoneCoverImg, @NonNull TextView tvCover,
      @NonNull UserInputView vDescription, @NonNull UserInputView vSubject,
      @NonNull UserInputView vSummary, @NonNull NestedScrollView vgContent,
      @NonNull FrameLayout vgCoverImg, @NonNull LinearLayout vgTitle) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.coverImgContainer = coverImgContainer;
    this.pvCoverImg = pvCoverImg;
    this.rlNoneCoverImg = rlNoneCoverImg;
    this.tvCover = tvCover;
    this.vDescription = vDescription;
    this.vSubject = vSubject;
    this.vSummary = vSummary;
    this.vgContent = vgContent;
    this.vgCoverImg = vgCoverImg;
    this.vgTitle = vgTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengeSetInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is always inflated with attachToRoot false, but passing parent still lets the
    // inflater build layout params that suit it. Attaching happens separately below, so when
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.challenge_set_info_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeSetInfoBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress. When a lookup fails and control leaves the
    // labeled block, the code after the block still knows which view was missing.
    int id;
    missingId: {
      id = R.id.btnNext;
      // A null result breaks out of missingId at once, so the views after it are never searched.
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.coverImgContainer;
      LinearLayout coverImgContainer = ViewBindings.findChildViewById(rootView, id);
      if (coverImgContainer == null) {
        break missingId;
      }

      id = R.id.pvCoverImg;
      PhotoView pvCoverImg = ViewBindings.findChildViewById(rootView, id);
      if (pvCoverImg == null) {
        break missingId;
      }

      id = R.id.rlNoneCoverImg;
      RelativeLayout rlNoneCoverImg = ViewBindings.findChildViewById(rootView, id);
      if (rlNoneCoverImg == null) {
        break missingId;
      }

      id = R.id.tvCover;
      TextView tvCover = ViewBindings.findChildViewById(rootView, id);
      if (tvCover == null) {
        break missingId;
      }

      id = R.id.vDescription;
      UserInputView vDescription = ViewBindings.findChildViewById(rootView, id);
      if (vDescription == null) {
        break missingId;
      }

      id = R.id.vSubject;
      UserInputView vSubject = ViewBindings.findChildViewById(rootView, id);
      if (vSubject == null) {
        break missingId;
      }

      id = R.id.vSummary;
      UserInputView vSummary = ViewBindings.findChildViewById(rootView, id);
      if (vSummary == null) {
        break missingId;
      }

      id = R.id.vgContent;
      NestedScrollView vgContent = ViewBindings.findChildViewById(rootView, id);
      if (vgContent == null) {
        break missingId;
      }

      id = R.id.vgCoverImg;
      FrameLayout vgCoverImg = ViewBindings.findChildViewById(rootView, id);
      if (vgCoverImg == null) {
        break missingId;
      }

      id = R.id.vgTitle;
      LinearLayout vgTitle = ViewBindings.findChildViewById(rootView, id);
      if (vgTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view. The cast assumes the layout root is a
      // ConstraintLayout; any other root class throws ClassCastException here.
      return new ChallengeSetInfoBinding((ConstraintLayout) rootView, btnNext, coverImgContainer,
          pvCoverImg, rlNoneCoverImg, tvCover, vDescription, vSubject, vSummary, vgContent,
          vgCoverImg, vgTitle);
    }
    // Reached only through a break. getResourceName turns the last tried id into a name of the
    // form package:id/entry. For example, if both vSubject and vSummary were absent, lookups stop
    // at vSubject, so the message names only that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
