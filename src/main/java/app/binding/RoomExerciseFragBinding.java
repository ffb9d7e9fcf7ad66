/*
 * Gives typed access to the room_exercise_frag layout, whose root is a ConstraintLayout. inflate
 * inflates the layout unattached, adds it to parent only when attachToParent is true, and passes
 * it to bind. bind resolves nineteen required child views in a fixed order. The first id that
 * resolves to null stops the lookups and is reported in a NullPointerException. Otherwise all
 * nineteen views go, in the same order, into the private constructor and become public final
 * fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.view.component.StatsView;

public final class RoomExerciseFragBinding implements ViewBinding {
  /**
   * Root of the inflated layout, reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bgLock;

  /**
   * Typed as AppCompatImageButton while btnUnlock is a plain ImageButton, so the view behind each
   * id must be at least that class or bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatImageButton btnLock;

  @NonNull
  public final AppCompatImageButton btnRunMusic;

  @NonNull
  public final ImageButton btnUnlock;

  @NonNull
  public final LinearLayoutCompat llCheerUp;

  @NonNull
  public final LinearLayoutCompat llRunGraph;

  @NonNull
  public final LinearLayout llRunGraphContainer;

  @NonNull
  public final RelativeLayout llRunGraphItem;

  @NonNull
  public final LinearLayoutCompat llRunInfo;

  @NonNull
  public final TabLayout stRun;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tvRunGraphRemainTotalTime;

  @NonNull
  public final AppCompatTextView tvRunGraphRemainTotalTimeTitle;

  @NonNull
  public final TextView tvRunGraphTime;

  /**
   * statView1 and statView2 share the StatsView type and differ only in the ids v_stat_1 and
   * v_stat_2 they are read from.
   */
  @NonNull
  public final StatsView statView1;

  @NonNull
  public final StatsView statView2;

  @NonNull
  public final ConstraintLayout vgRunBottom;

  @NonNull
  public final ConstraintLayout vgRunInfo;

  @NonNull
  public final ViewPager2 vpRun;

  /**
   * Parameter order matches the order in which bind resolves the views. Because several parameters
   * share a type, swapping two of them would still compile and silently cross the fields.
   */
  private RoomExerciseFragBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bgLock, @NonNull AppCompatImageButton btnLock,
      @NonNull AppCompatImageButton btnRunMusic, @NonNull ImageButton btnUnlock,
      @NonNull LinearLayoutCompat llCheerUp, @NonNull LinearLayoutCompat llRunGraph,
      @NonNull LinearLayout llRunGraphContainer, @NonNull RelativeLayout llRunGraphItem,
      @NonNull LinearLayoutCompat llRunInfo, @NonNull TabLayout stRun, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView tvRunGraphRemainTotalTime,
      @NonNull AppCompatTextView tvRunGraphRemainTotalTimeTitle, @NonNull TextView tvRunGraphTime,
      @NonNull StatsView statView1, @NonNull StatsView statView2,
      @NonNull ConstraintLayout vgRunBottom, @NonNull ConstraintLayout vgRunInfo,
      @NonNull ViewPager2 vpRun) {
    this.rootView = rootView;
    this.bgLock = bgLock;
    this.btnLock = btnLock;
    this.btnRunMusic = btnRunMusic;
    this.btnUnlock = btnUnlock;
    this.llCheerUp = llCheerUp;
    this.llRunGraph = llRunGraph;
    this.llRunGraphContainer = llRunGraphContainer;
    this.llRunGraphItem = llRunGraphItem;
    this.llRunInfo = llRunInfo;
    this.stRun = stRun;
    this.toolbar = toolbar;
    this.tvRunGraphRemainTotalTime = tvRunGraphRemainTotalTime;
    this.tvRunGraphRemainTotalTimeTitle = tvRunGraphRemainTotalTimeTitle;
    this.tvRunGraphTime = tvRunGraphTime;
    this.statView1 = statView1;
    this.statView2 = statView2;
    this.vgRunBottom = vgRunBottom;
    this.vgRunInfo = vgRunInfo;
    this.vpRun = vpRun;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false; otherwise parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static RoomExerciseFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching the root, so the explicit addView below
    // is the only attach, and it happens before bind runs.
    View root = inflater.inflate(R.layout.room_exercise_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomExerciseFragBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is overwritten before every lookup, so after a break it holds the id of the first view
    // found missing, and later ids are never looked up.
    missingId: {
      id = R.id.bg_lock;
      ConstraintLayout bgLock = ViewBindings.findChildViewById(rootView, id);
      if (bgLock == null) {
        break missingId;
      }

      id = R.id.btnLock;
      AppCompatImageButton btnLock = ViewBindings.findChildViewById(rootView, id);
      if (btnLock == null) {
        break missingId;
      }

      id = R.id.btnRunMusic;
      AppCompatImageButton btnRunMusic = ViewBindings.findChildViewById(rootView, id);
      if (btnRunMusic == null) {
        break missingId;
      }

      id = R.id.btnUnlock;
      ImageButton btnUnlock = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlock == null) {
        break missingId;
      }

      id = R.id.llCheerUp;
      LinearLayoutCompat llCheerUp = ViewBindings.findChildViewById(rootView, id);
      if (llCheerUp == null) {
        break missingId;
      }

      // For example, if bg_lock through llCheerUp are all found but ll_run_graph is not, the block
      // exits with id equal to R.id.ll_run_graph, and that name appears in the exception message.
      id = R.id.ll_run_graph;
      LinearLayoutCompat llRunGraph = ViewBindings.findChildViewById(rootView, id);
      if (llRunGraph == null) {
        break missingId;
      }

      id = R.id.llRunGraphContainer;
      LinearLayout llRunGraphContainer = ViewBindings.findChildViewById(rootView, id);
      if (llRunGraphContainer == null) {
        break missingId;
      }

      id = R.id.llRunGraphItem;
      RelativeLayout llRunGraphItem = ViewBindings.findChildViewById(rootView, id);
      if (llRunGraphItem == null) {
        break missingId;
      }

      id = R.id.ll_run_info;
      LinearLayoutCompat llRunInfo = ViewBindings.findChildViewById(rootView, id);
      if (llRunInfo == null) {
        break missingId;
      }

      id = R.id.stRun;
      // The assignment type fixes the class expected for stRun; a view of an unrelated class with
      // this id would throw ClassCastException here.
      TabLayout stRun = ViewBindings.findChildViewById(rootView, id);
      if (stRun == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvRunGraphRemainTotalTime;
      AppCompatTextView tvRunGraphRemainTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRunGraphRemainTotalTime == null) {
        break missingId;
      }

      id = R.id.tvRunGraphRemainTotalTimeTitle;
      // Both remaining-time views are declared as AppCompatTextView while tvRunGraphTime is a
      // plain TextView, so a mismatch between the layout and these declared types surfaces here as
      // ClassCastException.
      AppCompatTextView tvRunGraphRemainTotalTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRunGraphRemainTotalTimeTitle == null) {
        break missingId;
      }

      id = R.id.tvRunGraphTime;
      TextView tvRunGraphTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRunGraphTime == null) {
        break missingId;
      }

      id = R.id.v_stat_1;
      StatsView statView1 = ViewBindings.findChildViewById(rootView, id);
      if (statView1 == null) {
        break missingId;
      }

      id = R.id.v_stat_2;
      StatsView statView2 = ViewBindings.findChildViewById(rootView, id);
      if (statView2 == null) {
        break missingId;
      }

      id = R.id.vg_run_bottom;
      ConstraintLayout vgRunBottom = ViewBindings.findChildViewById(rootView, id);
      if (vgRunBottom == null) {
        break missingId;
      }

      id = R.id.vg_run_info;
      ConstraintLayout vgRunInfo = ViewBindings.findChildViewById(rootView, id);
      if (vgRunInfo == null) {
        break missingId;
      }

      // vpRun is a ViewPager2, a different class from the older ViewPager, so the view for this id
      // must be a ViewPager2 or a subclass of it.
      id = R.id.vpRun;
      ViewPager2 vpRun = ViewBindings.findChildViewById(rootView, id);
      if (vpRun == null) {
        break missingId;
      }

      // Casting rootView assumes the layout root is a ConstraintLayout, and the constructor
      // arguments follow the order in which the views were resolved.
      return new RoomExerciseFragBinding((ConstraintLayout) rootView, bgLock, btnLock, btnRunMusic,
          btnUnlock, llCheerUp, llRunGraph, llRunGraphContainer, llRunGraphItem, llRunInfo, stRun,
          toolbar, tvRunGraphRemainTotalTime, tvRunGraphRemainTotalTimeTitle, tvRunGraphTime,
          statView1, statView2, vgRunBottom, vgRunInfo, vpRun);
    }
    // Resolves the int id to a readable package:type/name resource name, so the message identifies
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing fast here means a returned binding always has all nineteen fields non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
