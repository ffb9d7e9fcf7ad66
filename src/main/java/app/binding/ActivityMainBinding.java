/*
 * Holds typed references to the views of the activity_main layout so callers avoid repeated id
 * lookups. Either inflate overload builds the view tree and hands it to bind. bind finds nine
 * children by id in a fixed order, wraps the two included sub-layouts in their own binding objects
 * and passes everything to the private constructor. The first child not found stops the chain with
 * a NullPointerException that names its id. getRoot returns the CoordinatorLayout that bind
 * received.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.lorrario.rundayfree.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView btnLobby;

  @NonNull
  public final TextView btnMain;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView ivMene;

  @NonNull
  public final LinearLayout llMainTab;

  /**
   * Filled from the view with id navMenuView, not an id matching this field's name, after
   * ProfileMenuBinding.bind wraps it inside bind.
   */
  @NonNull
  public final ProfileMenuBinding navMenu;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final RelativeLayout rlMainTab;

  /**
   * Nested binding over the view with id vgToolBar, so that layout's own children are reached
   * through this object rather than through this class.
   */
  @NonNull
  public final AppBarToolbarBinding vgToolBar;

  private ActivityMainBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView btnLobby,
      @NonNull TextView btnMain, @NonNull FrameLayout container, @NonNull ImageView ivMene,
      @NonNull LinearLayout llMainTab, @NonNull ProfileMenuBinding navMenu,
      @NonNull NavigationView navigationView, @NonNull RelativeLayout rlMainTab,
      @NonNull AppBarToolbarBinding vgToolBar) {
    this.rootView = rootView;
    this.btnLobby = btnLobby;
    this.btnMain = btnMain;
    this.container = container;
    this.ivMene = ivMene;
    this.llMainTab = llMainTab;
    this.navMenu = navMenu;
    this.navigationView = navigationView;
    this.rlMainTab = rlMainTab;
    this.vgToolBar = vgToolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with false, so the root is created detached and gets no layout params
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so a given parent only supplies layout params. Attaching
    // is done by addView below, which means a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a failed lookup reports its name.
    int id;
    // Labeled block: each failed lookup breaks out to the throw after it, and only getting through
    // every lookup returns a binding. Because lookups run in this order, with both btnMain and
    // container absent the message names btnMain.
    missingId: {
      id = R.id.btnLobby;
      TextView btnLobby = ViewBindings.findChildViewById(rootView, id);
      if (btnLobby == null) {
        break missingId;
      }

      id = R.id.btnMain;
      TextView btnMain = ViewBindings.findChildViewById(rootView, id);
      if (btnMain == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.ivMene;
      ImageView ivMene = ViewBindings.findChildViewById(rootView, id);
      if (ivMene == null) {
        break missingId;
      }

      id = R.id.llMainTab;
      LinearLayout llMainTab = ViewBindings.findChildViewById(rootView, id);
      if (llMainTab == null) {
        break missingId;
      }

      id = R.id.navMenuView;
      View navMenuView = ViewBindings.findChildViewById(rootView, id);
      if (navMenuView == null) {
        break missingId;
      }
      ProfileMenuBinding navMenu = ProfileMenuBinding.bind(navMenuView);

      id = R.id.navigationView;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.rlMainTab;
      RelativeLayout rlMainTab = ViewBindings.findChildViewById(rootView, id);
      if (rlMainTab == null) {
        break missingId;
      }

      id = R.id.vgToolBar;
      View vgToolBar = ViewBindings.findChildViewById(rootView, id);
      if (vgToolBar == null) {
        break missingId;
      }
      AppBarToolbarBinding binding_vgToolBar = AppBarToolbarBinding.bind(vgToolBar);

      // The cast needs the root passed to bind to be a CoordinatorLayout. Any other root type
      // fails here with a ClassCastException, even after all lookups succeeded.
      return new ActivityMainBinding((CoordinatorLayout) rootView, btnLobby, btnMain, container,
          ivMene, llMainTab, navMenu, navigationView, rlMainTab, binding_vgToolBar);
    }
    // getResourceName turns the numeric id of the failed lookup into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
