/*
 * Shows a paged list of crews that can be narrowed with a filter picked in a single-choice dialog,
 * and opens a crew's home screen on tap or the crew search screen from the menu. onCreate binds
 * the filter row and the list views, then requests the first page at offset 0. The first
 * successful response builds the adapter and attaches an endless-scroll listener to the scroll
 * view, and later responses append to that adapter. Changing the filter bumps filterGeneration,
 * drops the adapter and requests offset 0 again, so responses issued under the earlier filter are
 * discarded when they arrive.
 */
package com.lorrario.rundayfree.ui.main.crew.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.ResCrewList;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.data.CrewObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.EndlessScrollListener;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.CommonUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import adapter.CrewListAdapter;
import api.ApiService;
import callback.DataCallback;
import callback.ItemClickListener;

/**
 * 크루 목록 액티비티
 */
public class CrewListActivity extends BaseActivity implements ItemClickListener<CrewObject> {

    RecyclerView crewRecyclerView;

    NestedScrollView scrollView;

    LinearLayout filterLayout;

    CrewListAdapter adapter;

    /**
     * Labels for the filter dialog; selectedFilter indexes into this array and filterText shows
     * the chosen entry.
     */
    String[] filterItems;

    TextView filterText;

    /**
     * Zero-based index into filterItems, starting at 0; the request sends it plus one, so the
     * first entry goes out as 1.
     */
    int selectedFilter;
    /**
     * Incremented on every real filter change; each request remembers the value it started with
     * and its response is used only while the two still match.
     */
    int filterGeneration;

    @Override
    protected int setLayout() {
        return R.layout.crew_list_act;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected void setData() {
        filterItems = getResources().getStringArray(R.array.crew_list_filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // UI 초기화
        setTitle(R.string.text_5435);
        setBackButton(true);

        // Views must be bound before the first request, because its response callback sets an
        // adapter on crewRecyclerView and a listener on scrollView.
        initUI();

        // 크루 리스트 요청
        requestCrewList(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.crew_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When CommonUtil.isClickAllowed returns false the tap is dropped without finishing or
        // navigating.
        if(!CommonUtil.isClickAllowed()) {
            return false;
        }

        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
            case R.id.crew_search: // 크루 검색 화면으로 이동
                openCrewSearch();
                break;
        }
        // Returns false even after handling home or search, so the tap is not reported as
        // consumed.
        return false;
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    private void initUI() {
        // 필터 관련 뷰 바인드
        bindFilterViews();

        // 크루 리스트 뷰 바인드
        bindListViews();
    }

    /** 크루 리스트 아이템 클릭 콜백 **********************************************************************************/
    @Override
    public void onClick(CrewObject item) {
        // 크루 홈 화면으로 이동
        openCrewHome(item);
    }

    /** API Call 요청 메서드 *****************************************************************************************/

    /**
     * 크루 리스트 요청
     *
     * @param nextOffset 다음 페이지 요청 값
     */
    private void requestCrewList(final int nextOffset) {
        // Example: a request goes out at generation 0, then the user picks another filter, making
        // it 1; when the old response arrives 0 != 1, so its page is not appended to the new list.
        final int generation = filterGeneration;
        // Sends the filter as selectedFilter + 1, the offset and a page size of 25, the same 25
        // given to the EndlessScrollListener below.
        ApiService.getInstance(getContext())
                .getCrewList(user.getUid(), user.getAccessToken(), user.getLSeq(),
                        selectedFilter + 1, nextOffset, 25,
                        new Callback<ResCrewList>() {
                    @Override
                    public void onResponse(Call<ResCrewList> call, Response<ResCrewList> response) {
                        // An HTTP error or a stale generation leaves the list unchanged, and
                        // onFailure does nothing either, so a failed page is not retried here.
                        if (response.isSuccessful() && generation == filterGeneration) {
                            ResCrewList data = response.body();
                            // Only Result 30000 counts as success; any other code is dropped
                            // without a message.
                            if(data.Result == 30000) { // 요청 성공
                                // A null adapter means this is the first page since start or since
                                // a filter change, so the list and scroll listener are built;
                                // otherwise the page is appended.
                                if(adapter == null) {
                                    showCrewList(data.getCrewList());
                                } else {
                                    adapter.addItems(data.getCrewList());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResCrewList> call, Throwable t) {
                    }
                });
    }

    /** 뷰 바인드 메서드 ***********************************************************************************************/

    /**
     * 필터 텍스트 & 필터 레이아웃 바인드
     */
    private void bindFilterViews() {
        filterText = (TextView) findViewById(R.id.tvFilter);
        filterLayout = (LinearLayout) findViewById(R.id.llCrewFilter);
        filterLayout.setVisibility(View.VISIBLE);
        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 필터 선택 다이얼로그 표시
                showFilterDialog(getString(R.string.text_5389), filterItems, selectedFilter, new DataCallback() {
                    @Override
                    public void onConveyData(Object item) {
                        int selected = (Integer) item;
                        LogUtil.log("uiCrewFilte : " + selected);

                        // Picking the filter that is already selected does nothing, so no reload
                        // happens.
                        if(selectedFilter != selected) {
                            selectedFilter = selected;
                            filterGeneration++;
                            filterText.setText(filterItems[selectedFilter]);
                            // Clearing and nulling the adapter sends the next response through
                            // showCrewList, which builds a new adapter and a new scroll listener
                            // for the new filter.
                            if(adapter != null) {
                                adapter.clear();
                                adapter = null;
                                crewRecyclerView.setAdapter(null);
                            }

                            // 데이터 다시 요청
                            requestCrewList(0);
                        }
                    }
                });
            }
        });
    }

    /**
     * 크루 리스트 관련 View 바인드
     */
    private void bindListViews() {
        scrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        crewRecyclerView = (RecyclerView) findViewById(R.id.rvCrew);
        crewRecyclerView.setHasFixedSize(true);
        crewRecyclerView.setNestedScrollingEnabled(true);
        // With no item animator, appended pages appear without animation.
        crewRecyclerView.setItemAnimator(null);
    }

    /** 기타 메서드 ****************************************************************************************************/

    /**
     * 크루 리스트 표출
     *
     * @param crewList 크루객체 리스트
     */
    private void showCrewList(List<CrewObject> crewList) {
        // A null page becomes an empty list so an adapter is still created and later pages can be
        // appended to it.
        if(crewList == null) {
            crewList = new ArrayList<>();
        }

        adapter = new CrewListAdapter(getContext(), crewList, R.layout.crew_list_item);
        adapter.setOnItemClickListener(this);
        crewRecyclerView.setAdapter(adapter);
        // The listener goes on the NestedScrollView that holds the list, and whatever currentPage
        // it reports is used directly as the next request offset.
        scrollView.setOnScrollChangeListener(new EndlessScrollListener((LinearLayoutManager) crewRecyclerView.getLayoutManager(), 25) {
            @Override
            public void onLoadMore(int currentPage) {
                LogUtil.log("onLoadMore : " + currentPage);
                requestCrewList(currentPage);
            }
        });
    }

    /**
     * 크루 홈 화면 이동
     *
     * @param crew 크루객체
     */
    private void openCrewHome(CrewObject crew) {
        Intent intent = new Intent(getActivity(), CrewHomeActivity.class);
        // The crew is identified to the next screen only by its ID under the "extra_crew_id" key.
        intent.putExtra("extra_crew_id", crew.getCrewID());
        startActivity(intent);
    }

    /**
     * 크루 검색 화면 이동
     */
    private void openCrewSearch() {
        Intent intent = new Intent(getActivity(), CrewSearchActivity.class);
        startActivity(intent);
    }

    /**
     * Pre-checks the entry at selected; tapping any entry passes its index to callback and then
     * dismisses, while the negative button only dismisses without calling back.
     */
    public void showFilterDialog(String title, final String[] items, int selected, final DataCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setSingleChoiceItems(items, selected, new DialogInterface.OnClickListener() {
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
}
