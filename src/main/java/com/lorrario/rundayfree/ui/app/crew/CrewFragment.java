/*
 * Shows a crew screen with two sections, the user's own crews and top crews, plus entry points to
 * create, browse and search crews. initViews looks up the views and binds both sections in their
 * empty state, and each onResume fetches the crew main data and rebinds both sections from the
 * response. Creating a crew first asks the server for the user's authentication state, then opens
 * either an authentication or an edit screen. Results from those screens and from friend
 * invitation come back through handleActivityResult, which can chain on to a friend invite or a
 * crew home screen, and tapping any listed crew opens its home via onClick.
 */
package com.lorrario.rundayfree.ui.app.crew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewMain;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.user.ResUserReadAuthed;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.app.BaseFragment;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewAuthActivity;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewEditActivity;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewHomeActivity;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewListActivity;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewMyListActivity;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewSearchActivity;
import com.lorrario.rundayfree.ui.app.other.friend.view.activity.FriendNewActivity;

import app.crew.adapter.CrewListAdapter;
import util.SingleClickListener;
import app.binding.FragmentMainCrewBinding;
import listener.ItemClickListener;
import app.network.CommunityApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

/**
 * Serves as the item click listener for both crew adapters, so a tap in either list reaches
 * onClick.
 */
public class CrewFragment extends BaseFragment
    implements ItemClickListener<CrewObject> {

  public static CrewFragment newInstance() {
    return new CrewFragment();
  }

  private FragmentMainCrewBinding binding;

  /**
   * Views of the my-crews section, assigned in initMyCrewViews and switched by bindMyCrews between
   * the list and the empty-text state.
   */
  LinearLayout myCrewMoreLayout;
  TextView myCrewTitle;
  ImageView myCrewDetailIcon;
  RecyclerView myCrewRecycler;
  TextView myCrewEmptyText;

  /**
   * Views of the top-crews section, assigned in initTopCrewViews and updated by bindTopCrews.
   */
  LinearLayout topCrewMoreLayout;
  ImageView topCrewDetailIcon;
  RecyclerView topCrewRecycler;

  LinearLayout crewListMoreLayout;

  LinearLayout createCrewButton;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Inflates without attaching to the container and assigns the inherited rootView before the
    // base implementation runs; the same binding root is returned.
    binding = FragmentMainCrewBinding.inflate(inflater, container, false);
    rootView = binding.getRoot();
    super.onCreateView(inflater, container, savedInstanceState);
    return binding.getRoot();
  }

  @Override
  protected void initViews(View v, Bundle savedInstanceState) {
    setToolbarTitle(AppUtilKt.getLocalizedText(activity, 5215));

    ((TextView) v.findViewById(R.id.tvTopCrewDetailTitle))
        .setText(AppUtilKt.getLocalizedText(activity, 5223));
    ((TextView) v.findViewById(R.id.tvMyCrewListEmpty))
        .setText(AppUtilKt.getLocalizedText(activity, 5224));
    ((TextView) v.findViewById(R.id.tvCrewMoreInfo))
        .setText(AppUtilKt.getLocalizedText(activity, 5225));
    ((TextView) v.findViewById(R.id.tvCrewMore))
        .setText(AppUtilKt.getLocalizedText(activity, 5226));

    // These init calls must run before the two bind calls, because binding dereferences the view
    // fields they assign.
    initCreateButton(v);
    initMyCrewViews(v);
    initTopCrewViews(v);
    initCrewListMore(v);

    // Starts both sections empty; real data replaces this only when loadCrewMain succeeds after
    // onResume.
    bindMyCrews(null, 0);
    bindTopCrews(null);
  }

  @Override
  protected boolean isBottomBarVisible() {
    return false;
  }

  @Override
  protected boolean hasBackButton() {
    return false;
  }

  @Override
  protected boolean isStatusBarVisible() {
    return true;
  }

  @Override protected boolean isAppBarVisible() {
    return true;
  }

  @Override
  protected boolean usesAsyncLoad() {
    return false;
  }

  @Override
  protected void loadData() {

  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.crew_search, menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // Routes the selection through menuSingleClickListener and returns whatever that returns.
    return menuSingleClickListener.onSingleClick(() -> handleMenuItem(item));
  }

  /**
   * Returns false in every case, including after opening the search screen.
   */
  private boolean handleMenuItem(MenuItem item) {
    if (item.getItemId() == R.id.crew_search) {
      openCrewSearch();
    }
    return false;
  }

  private void openCrewAuth() {
    Intent intent = new Intent(getActivity(), CrewAuthActivity.class);
    intent.putExtra("extra_is_crew_create", true);
    // Started on the host activity with request code 8009, so Android delivers the result to the
    // activity's onActivityResult rather than to this fragment.
    getActivity().startActivityForResult(intent, 8009);
  }

  private void openCrewEdit() {
    Intent intent = new Intent(getActivity(), CrewEditActivity.class);
    // Shares request code 8009 with openCrewAuth, so handleActivityResult treats results from both
    // screens the same way.
    getActivity().startActivityForResult(intent, 8009);
  }

  private void openCrewHome(int id) {
    Intent intent = new Intent(getActivity(), CrewHomeActivity.class);
    intent.putExtra("extra_crew_id", id);
    startActivity(intent);
  }

  private void openCrewList() {
    Intent intent = new Intent(getActivity(), CrewListActivity.class);
    startActivity(intent);
  }

  private void openMyCrewList() {
    Intent intent = new Intent(getActivity(), CrewMyListActivity.class);
    startActivity(intent);
  }

  private void openCrewSearch() {
    Intent intent = new Intent(getActivity(), CrewSearchActivity.class);
    startActivity(intent);
  }

  private void openFriendInvite(int id) {
    Intent intent = new Intent(getActivity(), FriendNewActivity.class);
    intent.putExtra("extra_is_invite", true);
    intent.putExtra("extra_crew_id", id);
    // Uses request code 8019; a crew id returned from this screen then opens that crew's home.
    getActivity().startActivityForResult(intent, 8019);
  }

  @Override
  public void onClick(CrewObject item) {
    openCrewHome(item.getCrewID());
  }

  @Override
  public void onResume() {
    super.onResume();

    // load my crews
    // load top crews

    loadCrewMain();
  }

  private void loadCrewMain() {
    CommunityApiClient.create(getContext())
        .getCrewMain(user.getUid(), user.getAccessToken(), user.getLSeq(),
            new Callback<ResCrewMain>() {
          @Override
          public void onResponse(Call<ResCrewMain> call, Response<ResCrewMain> response) {
            // Drops the response if the HTTP call was unsuccessful or the fragment's lifecycle is
            // not active, so views are bound only while it is active.
            if (!response.isSuccessful() || !AppUtils.isLifecycleActive(getLifecycle())) {
              return;
            }

            ResCrewMain finalRes = response.body();

            // Binds only when Result equals 30000; any other value leaves both sections as they
            // were.
            if (finalRes.Result == 30000) {
              bindMyCrews(finalRes.getMyList(), finalRes.getMyListCount());
              bindTopCrews(finalRes.getTopCrewList());
            }
          }

          @Override
          public void onFailure(Call<ResCrewMain> call, Throwable t) {
          }
        });
  }

  private void onCreateCrewClicked() {
    CommunityApiClient.create(getContext())
        .getUserAuthed(user.getUid(), user.getAccessToken(), user.getLSeq(),
            new Callback<ResUserReadAuthed>() {
          @Override
          public void onResponse(Call<ResUserReadAuthed> call,
              Response<ResUserReadAuthed> response) {
            if (!response.isSuccessful() || !AppUtils.isLifecycleActive(getLifecycle())) {
              return;
            }

            ResUserReadAuthed res = response.body();

            // Any Result other than 30000 opens neither screen, so the tap does nothing visible.
            if (res.Result == 30000) {
              // without a phone authentication the user has to authenticate first
              if (res.getPhoneAuthedDate() == null) {
                openCrewAuth();
              } else {
                openCrewEdit();
              }
            }
          }

          @Override
          public void onFailure(Call<ResUserReadAuthed> call, Throwable t) {
          }
        });
  }

  /**
   * totalCount feeds only the title and may differ from items.size(); a null or empty list shows
   * the empty text, hides the recycler and removes the more-link listener.
   */
  private void bindMyCrews(List<CrewObject> items, int totalCount) {
    if (items == null || items.size() < 1) {
      myCrewMoreLayout.setOnClickListener(null);

      // Removes the whole parenthesised placeholder, so a template such as "Crews ({53})" becomes
      // "Crews "; the other branch replaces only "{53}", giving "Crews (4)" when totalCount is 4.
      myCrewTitle.setText(
          AppUtilKt.getLocalizedText(activity, 5221).replace("({53})", ""));

      myCrewDetailIcon.setVisibility(View.GONE);
      myCrewRecycler.setVisibility(View.GONE);
      myCrewEmptyText.setVisibility(View.VISIBLE);
    } else {
      // A new listener is set on each bind, replacing the one from the previous bind.
      myCrewMoreLayout.setOnClickListener(new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
          openMyCrewList();
        }
      });

      myCrewTitle.setText(AppUtilKt.getLocalizedText(activity, 5221)
          .replace("{53}", String.valueOf(totalCount)));

      myCrewDetailIcon.setVisibility(View.VISIBLE);
      myCrewEmptyText.setVisibility(View.GONE);
      myCrewRecycler.setVisibility(View.VISIBLE);

      // A new adapter replaces the previous one on every bind, using the square item layout.
      CrewListAdapter adapter =
          new CrewListAdapter(getContext(), items, R.layout.crew_list_square_item, 3);
      adapter.setItemClickListener(this);
      myCrewRecycler.setAdapter(adapter);
    }
  }

  /**
   * Unlike bindMyCrews, the empty branch leaves the recycler visible and keeps any adapter set
   * earlier; only the more-link listener and the detail icon are removed.
   */
  private void bindTopCrews(List<CrewObject> items) {
    if (items == null || items.size() < 1) {
      topCrewMoreLayout.setOnClickListener(null);

      topCrewDetailIcon.setVisibility(View.GONE);
    } else {
      topCrewMoreLayout.setOnClickListener(new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
          openCrewList();
        }
      });

      topCrewDetailIcon.setVisibility(View.VISIBLE);

      // Uses the detail item layout, unlike the my-crews list.
      CrewListAdapter adapter =
          new CrewListAdapter(getContext(), items, R.layout.crew_list_square_detail_item, 6);
      adapter.setItemClickListener(this);
      topCrewRecycler.setAdapter(adapter);
    }
  }

  /**
   * The create button runs onCreateCrewClicked, which makes a network call before any screen
   * opens.
   */
  private void initCreateButton(View v) {
    createCrewButton = v.findViewById(R.id.llCreateCrew);
    createCrewButton.setOnClickListener(new SingleClickListener() {
      @Override
      public void onSingleClick(View v) {
        onCreateCrewClicked();
      }
    });
  }

  /**
   * This link opens the full crew list whether or not top crews were loaded.
   */
  private void initCrewListMore(View v) {
    crewListMoreLayout = v.findViewById(R.id.llCrewListMore);
    crewListMoreLayout.setOnClickListener(new SingleClickListener() {
      @Override
      public void onSingleClick(View v) {
        openCrewList();
      }
    });
  }

  private void initMyCrewViews(View v) {
    myCrewMoreLayout = v.findViewById(R.id.llMyCrewListMore);
    myCrewTitle = v.findViewById(R.id.tvMyCrewTitle);
    myCrewDetailIcon = v.findViewById(R.id.ivMyCrewDetail);

    myCrewRecycler = v.findViewById(R.id.rvMyCrewList);
    // Item animation is turned off, so swapping in a new adapter on each resume redraws without
    // animating.
    myCrewRecycler.setHasFixedSize(true);
    myCrewRecycler.setNestedScrollingEnabled(true);
    myCrewRecycler.setItemAnimator(null);

    myCrewEmptyText = v.findViewById(R.id.tvMyCrewListEmpty);
  }

  private void initTopCrewViews(View v) {
    topCrewMoreLayout = v.findViewById(R.id.llTopCrewListMore);
    topCrewDetailIcon = v.findViewById(R.id.ivTopCrewDetail);

    topCrewRecycler = v.findViewById(R.id.rvTopCrewList);
    topCrewRecycler.setHasFixedSize(true);
    topCrewRecycler.setNestedScrollingEnabled(true);
    topCrewRecycler.setItemAnimator(null);
  }

  /**
   * Acts only on RESULT_OK with non-null data; a missing crew id defaults to -1, which fails the >
   * -1 check and opens nothing.
   */
  public void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 8009
        && resultCode == Activity.RESULT_OK) {

      if (data != null) {
        // With code 8009 and this flag true, the friend invite screen opens instead of the crew
        // home, and its own 8019 result later leads to the crew home.
        boolean isFriendInvite =
            data.getBooleanExtra("extra_friend_invite", false);
        int crewId = data.getIntExtra("extra_crew_id", -1);

        if (crewId > -1) {
          if (isFriendInvite) {
            openFriendInvite(crewId);
          } else {
            openCrewHome(crewId);
          }
        }
      }
    } else if (requestCode == 8019
        && resultCode == Activity.RESULT_OK) {
      if (data != null) {
        int crewId = data.getIntExtra("extra_crew_id", -1);
        if (crewId > -1) {
          openCrewHome(crewId);
        }
      }
    }
  }
}
