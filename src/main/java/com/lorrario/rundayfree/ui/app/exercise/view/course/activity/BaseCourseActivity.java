/*
 * Base for course-selection screens: it loads each course's run count from the local database into
 * a map keyed by course id, and offers helpers that read a single count, the minimum or the total
 * from that map. loadCourseData asks the account manager for record counts when the device is
 * online and treats an offline device as loaded; either way the subclass's refreshData runs, and a
 * failed load shows a retry dialog. initRecordStamp and reloadOnFailure follow the same pattern
 * and end in the onStampInitComplete and onSaveComplete hooks. accountManager is created in
 * onCreate, so loads may only start after super.onCreate.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.course.activity;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.lorrario.rundayfree.common.db.table.CourseState;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.RecordStampInitRequest;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AccountManager;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import app.network.ApiClient;

import app.version.ApiResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public abstract class BaseCourseActivity extends BaseActivity {
    /**
     * Created in onCreate; loadCourseData and reloadOnFailure dereference it, so they must not run
     * before super.onCreate.
     */
    AccountManager accountManager;

    /**
     * Runs after every load attempt, whether it succeeded or failed, so the subclass always
     * rebuilds its view from the local database.
     */
    protected abstract void refreshData();

    /**
     * Runs only after the server accepted the stamp reset and the local stamps for the plan were
     * cleared; it does nothing by default.
     */
    protected void onStampInitComplete() {

    }

    protected void onSaveComplete() {

    }

    protected int getCourseCount(int cid, HashMap<Integer, CourseState> courseStates) {
        // A null or empty map, or an id with no row, gives 0, so a course that was never run
        // counts as zero.
        return (courseStates == null || courseStates.isEmpty() || !courseStates.containsKey(cid)) ? 0 : courseStates.get(cid).getCount();
    }

    /**
     * Always returns a new, non-null map, and it is empty when the database gives no rows. If one
     * course id appears twice in the list, the later row wins.
     */
    protected HashMap<Integer, CourseState> loadCourseStates(int planIndex) {
        HashMap<Integer, CourseState> courseStates = new HashMap<>();
        List<CourseState> list = this.dbManager.getAllPlanCourse(planIndex);
        if (list != null && !list.isEmpty()) {
            for (CourseState state : list) {
                courseStates.put(state.getCourseId(), state);
            }
        }
        return courseStates;
    }

    protected int getMinCount(int num, HashMap<Integer, CourseState> courseStates) {
        int minCount = -1;
        // Takes the minimum only when the map has exactly num entries, that is, when every course
        // in the plan has a row. Example: num 3 with counts {2,5,1} gives 1, but only two rows
        // gives 0. The value -1 means no count has been seen yet.
        if (!(courseStates == null || courseStates.isEmpty() || courseStates.size() != num)) {
            Iterator it = courseStates.keySet().iterator();
            while (it.hasNext()) {
                CourseState state = courseStates.get((Integer) it.next());
                if (minCount < 0 || minCount > state.getCount()) {
                    minCount = state.getCount();
                }
            }
        }
        return minCount == -1 ? 0 : minCount;
    }

    /**
     * Sums the count of every row, so null or empty gives 0.
     */
    protected int getTotalCount(HashMap<Integer, CourseState> courseStates) {
        int totalCount = 0;
        if (!(courseStates == null || courseStates.isEmpty())) {
            Iterator it = courseStates.keySet().iterator();
            while (it.hasNext()) {
                totalCount += courseStates.get((Integer) it.next()).getCount();
            }
        }
        return totalCount;
    }

    protected void loadCourseData(final int index) {
        if (AppUtil.isNetworkConnected(this.getContext())) {
            this.accountManager.requestRecordCount(index, result -> handleLoadResult(index, result));
        } else {
            // Offline counts as a successful load: the screen refreshes from local data and no
            // retry dialog appears.
            handleLoadResult(index, true);
        }
    }

    private void handleLoadResult(final int index, Object result) {
        // The account manager callback must deliver a Boolean, because it is cast here.
        boolean loaded = (Boolean) result;
        // Refreshing before the dialog means the list still shows local data when the server load
        // failed.
        refreshData();
        if (!loaded) {
            showRetryDialog(index, true);
        }
    }

    protected void initRecordStamp(final int planIndex) {
        RecordStampInitRequest request = new RecordStampInitRequest(this.getActivity(),
                this.user.getLSeq(),
                this.user.getAccessToken(),
                planIndex);
        ApiClient.obtain(this.getActivity()).initRecordStamp(request, new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // On a network failure only the not-connected dialog appears, and no local stamp
                // data changes.
                BaseCourseActivity.this.notConnectDialog();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Local stamps are cleared only after the server reports success; any other result
                // goes to the shared error handling, and the hook does not run.
                if (response.body().isSuccess()) {
                    BaseCourseActivity.this.dbManager.initStamp(planIndex);
                    BaseCourseActivity.this.onStampInitComplete();
                } else {
                    BaseCourseActivity.this.checkCommonError(BaseCourseActivity.this.user, response.body(), null, null);
                }
            }
        });
    }

    /**
     * reload chooses what a retry repeats: true runs loadCourseData again, false runs
     * reloadOnFailure again.
     */
    private void showRetryDialog(final int index, final boolean reload) {
        popupManager.createDialog(1040, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
            }

            @Override
            public void onNegative(AlertDialog dialog) {
                // The negative button is the retry path; the positive button and the back key only
                // close the dialog.
                super.onNegative(dialog);
                if (reload) {
                    loadCourseData(index);
                } else {
                    reloadOnFailure(index);
                }
            }
        }, new MaterialDialog.BackCallBack() {
            @Override
            public void doBackKeyClick() {
            }
        }).show();
    }

    protected void reloadOnFailure(final int index) {
        // Offline, the server request is skipped and onSaveComplete runs directly, so the screen
        // still reloads local states.
        if (AppUtil.isNetworkConnected(this.getContext())) {
            this.accountManager.requestRecordStamp(index, result -> handleSaveResult(index, result));
            return;
        }
        onSaveComplete();
    }

    private void handleSaveResult(final int index, Object result) {
        boolean saved = (Boolean) result;
        // The hook runs first, as in handleLoadResult, and then a failure opens the retry dialog
        // with reload set to false, so a retry repeats this request.
        onSaveComplete();
        if (!saved) {
            showRetryDialog(index, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that it exists when subclass onCreate methods call loadCourseData after
        // super.onCreate.
        this.accountManager = new AccountManager(this, false);
    }
}
