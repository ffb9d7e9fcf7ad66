/*
 * Turns the lobby screen's inflated tree into typed fields. inflate builds it unattached and calls
 * bind, which looks up ten required children in a fixed order and delegates the included filter
 * row to LobbyFilterBinding.bind. The first missing id aborts the search with a
 * NullPointerException carrying its resource name, so later views are never looked up. The
 * resulting object only holds references and keeps no other state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.lorrario.rundayfree.R;

/**
 * Binds R.layout.fragment_room, the lobby: event banner, filter row, room list and the create button. Every view is required.
 */
public final class FragmentRoomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView roomPageTitle;

  @NonNull
  public final FrameLayout viewBannerRoot;

  @NonNull
  public final ImageView eventBackGround;

  @NonNull
  public final ViewPager bannerPagerVP;

  @NonNull
  public final TextView tvMarathonPager;

  @NonNull
  public final LobbyFilterBinding includeFilter;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RecyclerView roomRecycler;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView btnRoomCreate;

  /**
   * Private, so instances come only from bind, after every reference has been checked non-null.
   */
  private FragmentRoomBinding(@NonNull LinearLayout rootView, @NonNull TextView roomPageTitle, @NonNull FrameLayout viewBannerRoot, @NonNull ImageView eventBackGround, @NonNull ViewPager bannerPagerVP, @NonNull TextView tvMarathonPager, @NonNull LobbyFilterBinding includeFilter, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull RecyclerView roomRecycler, @NonNull TextView tvEmpty, @NonNull TextView btnRoomCreate) {
    this.rootView = rootView;
    this.roomPageTitle = roomPageTitle;
    this.viewBannerRoot = viewBannerRoot;
    this.eventBackGround = eventBackGround;
    this.bannerPagerVP = bannerPagerVP;
    this.tvMarathonPager = tvMarathonPager;
    this.includeFilter = includeFilter;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.roomRecycler = roomRecycler;
    this.tvEmpty = tvEmpty;
    this.btnRoomCreate = btnRoomCreate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's root, which bind needs, while the
    // parent still supplies layout params and addView attaches the root when asked. A true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before searching, so a break leaves id pointing at the missing
    // view. If bannerPagerVP is absent, the message names bannerPagerVP and the remaining six
    // lookups are skipped.
    missingId: {
      id = R.id.roomPageTitle;
      // findChildViewById searches below the root's children, not the root itself, and yields null
      // when no match exists.
      TextView roomPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (roomPageTitle == null) {
        break missingId;
      }
      id = R.id.viewBannerRoot;
      FrameLayout viewBannerRoot = ViewBindings.findChildViewById(rootView, id);
      if (viewBannerRoot == null) {
        break missingId;
      }
      id = R.id.eventBackGround;
      ImageView eventBackGround = ViewBindings.findChildViewById(rootView, id);
      if (eventBackGround == null) {
        break missingId;
      }
      id = R.id.bannerPagerVP;
      ViewPager bannerPagerVP = ViewBindings.findChildViewById(rootView, id);
      if (bannerPagerVP == null) {
        break missingId;
      }
      id = R.id.tvMarathonPager;
      TextView tvMarathonPager = ViewBindings.findChildViewById(rootView, id);
      if (tvMarathonPager == null) {
        break missingId;
      }
      id = R.id.includeFilter;
      // The include is fetched as a plain View because its own binding, not this one, checks the
      // views inside it.
      View includeFilterView = ViewBindings.findChildViewById(rootView, id);
      if (includeFilterView == null) {
        break missingId;
      }
      // LobbyFilterBinding.bind throws its own exception if the filter row lacks a child, before
      // swipeRefreshLayout is checked. The row's root must also be a LinearLayout.
      LobbyFilterBinding includeFilter = LobbyFilterBinding.bind(includeFilterView);
      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }
      id = R.id.roomRecycler;
      RecyclerView roomRecycler = ViewBindings.findChildViewById(rootView, id);
      if (roomRecycler == null) {
        break missingId;
      }
      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }
      id = R.id.btnRoomCreate;
      TextView btnRoomCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnRoomCreate == null) {
        break missingId;
      }
      // The cast to LinearLayout throws ClassCastException if the layout's root has another type.
      return new FragmentRoomBinding((LinearLayout) rootView, roomPageTitle, viewBannerRoot, eventBackGround, bannerPagerVP, tvMarathonPager, includeFilter, swipeRefreshLayout, roomRecycler, tvEmpty, btnRoomCreate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
