/*
 * Binds the room exercise section layout. Its ConstraintLayout root holds pause and section
 * navigation buttons, two side containers each with a HoloCircularProgressBar plus time and title
 * texts, a cRingProgressView with StatsView panels, and a content text. inflate builds the tree
 * from room_exercise_section_frag and passes it to bind. bind resolves all eighteen child ids in a
 * fixed order and either returns a binding whose final fields point at those views or throws
 * naming the first id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.view.component.HoloCircularProgressBar;
import com.lorrario.rundayfree.ui.common.view.component.StatsView;
import com.lorrario.rundayfree.ui.common.view.component.cRingProgressView;

public final class RoomExerciseSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is typed as AppCompatTextView even though its id is btn_pause, so the layout must declare
   * a view of that class there or bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatTextView pauseButton;

  @NonNull
  public final ImageButton nextButton;

  @NonNull
  public final ImageButton previousButton;

  @NonNull
  public final ConstraintLayout nextSectionContainer;

  /**
   * The next* progress bar, time and title fields are bound to the ids ending in 1, and the
   * previous* ones to the ids ending in 2. Renaming layout ids must keep each trio on the same
   * side.
   */
  @NonNull
  public final HoloCircularProgressBar nextProgressBar;

  @NonNull
  public final HoloCircularProgressBar previousProgressBar;

  @NonNull
  public final ConstraintLayout previousSectionContainer;

  /**
   * ringProgress is a child found by the ringProgress id like any other; its companion StatsView,
   * ringStats, comes from the separate ring_stat id.
   */
  @NonNull
  public final cRingProgressView ringProgress;

  @NonNull
  public final StatsView ringStats;

  @NonNull
  public final StatsView sectionInfo1;

  @NonNull
  public final StatsView sectionInfo2;

  @NonNull
  public final AppCompatTextView nextTimeText;

  @NonNull
  public final AppCompatTextView previousTimeText;

  @NonNull
  public final AppCompatTextView nextTitleText;

  @NonNull
  public final AppCompatTextView previousTitleText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final LinearLayoutCompat infoLayout;

  private RoomExerciseSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView pauseButton, @NonNull ImageButton nextButton,
      @NonNull ImageButton previousButton, @NonNull ConstraintLayout nextSectionContainer,
      @NonNull HoloCircularProgressBar nextProgressBar,
      @NonNull HoloCircularProgressBar previousProgressBar,
      @NonNull ConstraintLayout previousSectionContainer, @NonNull cRingProgressView ringProgress,
      @NonNull StatsView ringStats, @NonNull StatsView sectionInfo1,
      @NonNull StatsView sectionInfo2, @NonNull AppCompatTextView nextTimeText,
      @NonNull AppCompatTextView previousTimeText, @NonNull AppCompatTextView nextTitleText,
      @NonNull AppCompatTextView previousTitleText, @NonNull TextView contentText,
      @NonNull LinearLayout buttonLayout, @NonNull LinearLayoutCompat infoLayout) {
    this.rootView = rootView;
    this.pauseButton = pauseButton;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
    this.nextSectionContainer = nextSectionContainer;
    this.nextProgressBar = nextProgressBar;
    this.previousProgressBar = previousProgressBar;
    this.previousSectionContainer = previousSectionContainer;
    this.ringProgress = ringProgress;
    this.ringStats = ringStats;
    this.sectionInfo1 = sectionInfo1;
    this.sectionInfo2 = sectionInfo2;
    this.nextTimeText = nextTimeText;
    this.previousTimeText = previousTimeText;
    this.nextTitleText = nextTitleText;
    this.previousTitleText = previousTitleText;
    this.contentText = contentText;
    this.buttonLayout = buttonLayout;
    this.infoLayout = infoLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomExerciseSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachToRoot stays false so the call returns
    // the section root, which bind needs. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.room_exercise_section_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomExerciseSectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each child's class is checked when the generic result of findChildViewById is assigned to
    // its typed local. An id placed on a view of another class therefore fails with
    // ClassCastException rather than with the missing-id error.
    missingId: {
      // Order matters for reporting: if both btnSectionPre and vg_section_info were absent, the
      // search stops at btnSectionPre and the message names it.
      id = R.id.btn_pause;
      AppCompatTextView pauseButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseButton == null) {
        break missingId;
      }

      id = R.id.btnSectionNext;
      ImageButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.btnSectionPre;
      ImageButton previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.next_section_container;
      ConstraintLayout nextSectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (nextSectionContainer == null) {
        break missingId;
      }

      id = R.id.pbFancyItem1;
      HoloCircularProgressBar nextProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (nextProgressBar == null) {
        break missingId;
      }

      id = R.id.pbFancyItem2;
      HoloCircularProgressBar previousProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (previousProgressBar == null) {
        break missingId;
      }

      id = R.id.prev_section_container;
      ConstraintLayout previousSectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (previousSectionContainer == null) {
        break missingId;
      }

      id = R.id.ringProgress;
      cRingProgressView ringProgress = ViewBindings.findChildViewById(rootView, id);
      if (ringProgress == null) {
        break missingId;
      }

      id = R.id.ring_stat;
      StatsView ringStats = ViewBindings.findChildViewById(rootView, id);
      if (ringStats == null) {
        break missingId;
      }

      id = R.id.section_info1;
      StatsView sectionInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (sectionInfo1 == null) {
        break missingId;
      }

      id = R.id.section_info2;
      StatsView sectionInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (sectionInfo2 == null) {
        break missingId;
      }

      id = R.id.tvFancyItemTime1;
      AppCompatTextView nextTimeText = ViewBindings.findChildViewById(rootView, id);
      if (nextTimeText == null) {
        break missingId;
      }

      id = R.id.tvFancyItemTime2;
      AppCompatTextView previousTimeText = ViewBindings.findChildViewById(rootView, id);
      if (previousTimeText == null) {
        break missingId;
      }

      id = R.id.tvFancyItemTitle1;
      AppCompatTextView nextTitleText = ViewBindings.findChildViewById(rootView, id);
      if (nextTitleText == null) {
        break missingId;
      }

      id = R.id.tvFancyItemTitle2;
      AppCompatTextView previousTitleText = ViewBindings.findChildViewById(rootView, id);
      if (previousTitleText == null) {
        break missingId;
      }

      id = R.id.tvSectionContent;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      // buttonLayout and infoLayout use different classes, LinearLayout and LinearLayoutCompat,
      // and each must match the class declared for its id in the layout.
      id = R.id.vg_section_btn;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.vg_section_info;
      LinearLayoutCompat infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeed. The root is cast to ConstraintLayout last,
      // so a root of another type passes every search before failing here.
      return new RoomExerciseSectionBinding((ConstraintLayout) rootView, pauseButton, nextButton,
          previousButton, nextSectionContainer, nextProgressBar, previousProgressBar,
          previousSectionContainer, ringProgress, ringStats, sectionInfo1, sectionInfo2,
          nextTimeText, previousTimeText, nextTitleText, previousTitleText, contentText,
          buttonLayout, infoLayout);
    }
    // id still holds the value of the failed lookup, because each step assigns it before searching
    // and nothing changes it after the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
