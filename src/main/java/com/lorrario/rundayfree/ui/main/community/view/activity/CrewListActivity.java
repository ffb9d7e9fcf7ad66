/*
 * Shows a paged list of crews narrowed by one of the labels in R.array.crew_list_filter, and opens
 * a crew's home screen when a row is tapped. onCreate requests page 0. The first successful reply
 * builds the adapter and an endless-scroll listener in setupList, and that listener's onLoadMore
 * requests more pages, which are appended to the adapter. Choosing a different filter bumps
 * filterGeneration, drops the adapter and reloads from page 0. loadCrews ignores replies whose
 * captured generation no longer matches, so pages fetched for an old filter never reach the new
 * list.
 */
package com.lorrario.rundayfree.ui.main.community.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.core.callback.listener.ChoiceCallback;
import com.lorrario.rundayfree.core.callback.listener.ItemClickListener;
import com.lorrario.rundayfree.core.feature.community.view.adapter.CrewListAdapter;
import com.lorrario.rundayfree.network.retrofit.api.CrewApi;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.ResCrewList;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.data.CrewObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.EndlessScrollListener;
import com.lorrario.rundayfree.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CrewListActivity extends BaseActivity implements ItemClickListener<CrewObject> {

  LinearLayout filterLayout;

  NestedScrollView scrollView;
  RecyclerView crewRecyclerView;
  CrewListAdapter adapter;

  TextView filterText;
  String[] filterLabels;
  /**
   * Position of the chosen label in filterLabels. It starts at 0 and is sent to the server as
   * filterIndex + 1, so label 0 goes out as 1.
   */
  int filterIndex;
  /**
   * Incremented on every real filter change, and each request remembers the value it started with.
   * Example: page 2 is requested under generation 0, the user then switches filter so the field
   * becomes 1, and the page-2 reply is discarded when it arrives.
   */
  int filterGeneration;

  /**
   * Called from a reply only while no adapter exists, which is the first page after start-up or
   * after a filter change. A null list is replaced by an empty one so the adapter always gets a
   * list.
   */
  private void setupList(List<CrewObject> crews) {
    if (crews == null) {
      crews = new ArrayList<>();
    }
    adapter = new CrewListAdapter(getContext(), crews, R.layout.crew_list_item);
    adapter.setItemClickListener(this);
    crewRecyclerView.setAdapter(adapter);
    // A new listener instance replaces any earlier one, so paging state from a previous filter
    // does not carry over. Its 25 matches the page size requested in loadCrews.
    scrollView.setOnScrollChangeListener(new EndlessScrollListener((LinearLayoutManager) crewRecyclerView
        .getLayoutManager(), 25) {
      @Override
      public void onLoadMore(int page) {
        LogUtil.log("onLoadMore : " + page);
        loadCrews(page);
      }
    });
  }

  private void loadCrews(int page) {
    // Captured before the request so the callback can compare it with the field when the reply
    // comes back.
    final int generation = filterGeneration;
    CrewApi.getInstance(getContext())
        .getCrewList(user.getUid(), user.getAccessToken(), user.getLSeq(), filterIndex + 1, page, 25, new Callback<ResCrewList>() {
          @Override
          public void onResponse(Call<ResCrewList> call, Response<ResCrewList> response) {
            if (response.isSuccessful() && generation == filterGeneration) {
              ResCrewList res = response.body();
              if (res.getResult() == 30000) {
                // No adapter means this is the first page for the current filter, so the list is
                // built from it; otherwise the page is appended to the rows already shown.
                if (adapter == null) {
                  setupList(res.getCrewList());
                } else {
                  adapter.addItems(res.getCrewList());
                }
              }
            }
          }

          @Override
          public void onFailure(Call<ResCrewList> call, Throwable t) {

          }
        });
  }

  private void openCrewSearch() {
    Intent intent = new Intent(getActivity(), CrewSearchActivity.class);
    startActivity(intent);
  }

  private void openCrewHome(CrewObject crew) {
    Intent intent = new Intent(getActivity(), CrewHomeActivity.class);
    intent.putExtra("extra_crew_id", crew.getCrewID());
    startActivity(intent);
  }

  private void initFilter() {
    filterText = findViewById(R.id.tvFilter);

    filterLayout = findViewById(R.id.llCrewFilter);
    filterLayout.setVisibility(View.VISIBLE);
    filterLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // filterLabels must already be filled by setData when the user taps, because it supplies
        // both the dialog entries and the label text set after a choice.
        showFilterDialog(getString(R.string.text_5389), filterLabels, filterIndex, new ChoiceCallback() {

          @Override
          public void onConveyData(Object data) {
            int index = (int) data;
            LogUtil.log("uiCrewFilte : " + index);
            if (filterIndex == index) {
              // 현재 선택된 필터와 일치한다면 아무일도 없게.
              return;
            }
            filterIndex = index;
            // Bumping the generation here makes any reply still in flight for the previous filter
            // be ignored.
            filterGeneration++;
            filterText.setText(filterLabels[index]);
            // The old adapter is cleared and detached before the reload. The next successful reply
            // then goes through setupList and starts a fresh list instead of appending to the old
            // filter's rows.
            if (adapter != null) {
              adapter.clear();
              adapter = null;
              crewRecyclerView.setAdapter(null);
            }
            loadCrews(0);
          }
        });
      }
    });
  }

  private void initRecyclerView() {
    scrollView = findViewById(R.id.nestedScrollView);
    crewRecyclerView = findViewById(R.id.rvCrew);
    crewRecyclerView.setHasFixedSize(true);
    crewRecyclerView.setNestedScrollingEnabled(true);
    crewRecyclerView.setItemAnimator(null);
  }

  private void initUI() {
    initFilter();
    initRecyclerView();
  }

  @Override
  public void onBackPressed() {
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.text_5435);
    setBackButton(true);
    initUI();
    // Page numbering starts at 0; later pages come only from the scroll listener created in
    // setupList.
    loadCrews(0);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.crew_search, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;
      case R.id.crew_search:
        openCrewSearch();
        break;
    }
    return false;
  }

  @Override
  protected void setData() {
    // initFilter's dialog and the label text both index into this array, so it has to be loaded
    // before the filter row is tapped.
    filterLabels = getResources().getStringArray(R.array.crew_list_filter);
  }

  @Override
  public void onItemClick(CrewObject crew) {
    openCrewHome(crew);
  }

  /**
   * Picking an entry passes its index to the callback and then closes the dialog. The negative
   * button only closes the dialog, so the callback never fires on cancel.
   */
  public void showFilterDialog(String title, String[] labels, int selected, final ChoiceCallback callback) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setTitle(title);
    builder.setSingleChoiceItems(labels, selected, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
          callback.onConveyData(which);
        }
        dialog.dismiss();
      }
    });
    builder.setNegativeButton(R.string.text_2, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    AlertDialog dialog = builder.create();
    dialog.show();
  }

  @Override
  protected int setLayout() {
    return R.layout.crew_list_act;
  }

  @Override
  protected boolean useTopBar() {
    return true;
  }

  @Override
  protected Activity useActivityStack() {
    return this;
  }
}
