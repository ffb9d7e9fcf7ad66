/*
 * Gives typed access to the views of the fragment_main_home layout. inflate creates the layout
 * without attaching it, adds it to the parent itself if asked, and hands the root to bind. bind
 * looks up twelve required children by id in a fixed order. It either builds the binding from them
 * or throws, naming the first id it could not find. The root must be a LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

public final class MainHomeFragBinding implements ViewBinding {
  /**
   * The inflated layout root, exposed through getRoot rather than as a public field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout marathonRaceFrame;

  @NonNull
  public final ImageView area;

  @NonNull
  public final ImageView marathonRaceAttend;

  @NonNull
  public final ImageView marathonRaceClose;

  @NonNull
  public final PhotoView profile;

  @NonNull
  public final RelativeLayout eventBanner;

  @NonNull
  public final RecyclerView mainCategory;

  @NonNull
  public final RecyclerView mainPlan;

  @NonNull
  public final NestedScrollView scrollMain;

  @NonNull
  public final TextView indicator;

  @NonNull
  public final TextView notMyPlan;

  @NonNull
  public final ViewPager challengePager;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private MainHomeFragBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout marathonRaceFrame, @NonNull ImageView area,
      @NonNull ImageView marathonRaceAttend, @NonNull ImageView marathonRaceClose,
      @NonNull PhotoView profile, @NonNull RelativeLayout eventBanner,
      @NonNull RecyclerView mainCategory, @NonNull RecyclerView mainPlan,
      @NonNull NestedScrollView scrollMain, @NonNull TextView indicator,
      @NonNull TextView notMyPlan, @NonNull ViewPager challengePager) {
    this.rootView = rootView;
    this.marathonRaceFrame = marathonRaceFrame;
    this.area = area;
    this.marathonRaceAttend = marathonRaceAttend;
    this.marathonRaceClose = marathonRaceClose;
    this.profile = profile;
    this.eventBanner = eventBanner;
    this.mainCategory = mainCategory;
    this.mainPlan = mainPlan;
    this.scrollMain = scrollMain;
    this.indicator = indicator;
    this.notMyPlan = notMyPlan;
    this.challengePager = challengePager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, because the view is added with
   * parent.addView.
   */
  @NonNull
  public static MainHomeFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params for that parent
    // without adding it. The adding happens below, so the child is attached exactly once.
    View root = inflater.inflate(R.layout.fragment_main_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainHomeFragBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup first stores its id, so a break leaves id naming the view that was missing, and
    // reaching the return means all twelve were found.
    missingId: {
      id = R.id.flMarathonRace;
      // findChildViewById takes its FrameLayout type from this assignment, so a view with this id
      // but another class fails with ClassCastException, not with the missing-view error.
      FrameLayout marathonRaceFrame = ViewBindings.findChildViewById(rootView, id);
      if (marathonRaceFrame == null) {
        break missingId;
      }

      // For example, if flMarathonRace is found but ivArea is absent, id is R.id.ivArea when the
      // block exits, and the message names that id.
      id = R.id.ivArea;
      ImageView area = ViewBindings.findChildViewById(rootView, id);
      if (area == null) {
        break missingId;
      }

      id = R.id.ivMarathonRaceAttend;
      ImageView marathonRaceAttend = ViewBindings.findChildViewById(rootView, id);
      if (marathonRaceAttend == null) {
        break missingId;
      }

      id = R.id.ivMarathonRaceClose;
      ImageView marathonRaceClose = ViewBindings.findChildViewById(rootView, id);
      if (marathonRaceClose == null) {
        break missingId;
      }

      id = R.id.pvProfile;
      PhotoView profile = ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.rlEventBanner;
      RelativeLayout eventBanner = ViewBindings.findChildViewById(rootView, id);
      if (eventBanner == null) {
        break missingId;
      }

      id = R.id.rvMainCategory;
      RecyclerView mainCategory = ViewBindings.findChildViewById(rootView, id);
      if (mainCategory == null) {
        break missingId;
      }

      id = R.id.rvMainPlan;
      RecyclerView mainPlan = ViewBindings.findChildViewById(rootView, id);
      if (mainPlan == null) {
        break missingId;
      }

      id = R.id.scMain;
      NestedScrollView scrollMain = ViewBindings.findChildViewById(rootView, id);
      if (scrollMain == null) {
        break missingId;
      }

      id = R.id.tvIndicator;
      TextView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.tvNotMyPlan;
      TextView notMyPlan = ViewBindings.findChildViewById(rootView, id);
      if (notMyPlan == null) {
        break missingId;
      }

      id = R.id.viewPagerChallenge;
      ViewPager challengePager = ViewBindings.findChildViewById(rootView, id);
      if (challengePager == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root class throws
      // ClassCastException here.
      return new MainHomeFragBinding((LinearLayout) rootView, marathonRaceFrame, area,
          marathonRaceAttend, marathonRaceClose, profile, eventBanner, mainCategory, mainPlan,
          scrollMain, indicator, notMyPlan, challengePager);
    }
    // getResourceName turns the int id into its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException instead of returning null, so callers never receive a binding
    // with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
