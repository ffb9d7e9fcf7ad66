/*
 * Shows the user's exercise records as a header with period totals, a calendar, and a list of the
 * records for one month read from the local database. Monthly totals come from a server request;
 * its training list goes to the AccountManager, whose handler, syncHandler, reloads the local
 * lists when it gets message 7. Edit mode opens a toolbar action mode with a delete item. Checked
 * records are deleted on the server when possible, then locally one by one, and finishDeletion
 * ends the batch through deleteHandler or by subtracting the deleted sums from the user totals. A
 * watch sync manager, or a server device lookup, starts a background device sync that reports to
 * mainHandler on the main thread.
 */
package com.lorrario.rundayfree.ui.app.record;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdResultCallback;

import analytics.Analytics;

import app.binding.FragmentRecordBinding;

import callback.AdCallback;

import com.google.gson.Gson;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.ContentValue;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.db.table.PersonalMarathonTable;
import com.lorrario.rundayfree.common.db.table.Shoes;
import com.lorrario.rundayfree.common.db.table.PeldeDexTable;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.record.ReqTrainingListMonthly;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.DeleteTrainingResult;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.ExerciseInfoListDeleteRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.GetDeviceConnectRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.ExerciseInfoDeleteListResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.GetDeviceConnectResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.ResExerciseMonthlyList;
import com.lorrario.rundayfree.common.util.AccountManager;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.common.util.ShoesManager;
import com.lorrario.rundayfree.ui.app.BaseFragment;
import com.lorrario.rundayfree.ui.app.record.activity.RecordSubActivity;
import com.lorrario.rundayfree.ui.app.record.calendar.view.component.CalendarRView;

import logging.Logger;
import util.SingleClickListener;


import app.samsung.health.SamsungExerciseSync;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import listener.CalendarChangeListener;

import app.network.ApiClient;

import app.prefs.AppConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import watch.sync.WatchSync;
import watch.sync.WatchSyncFactory;

/**
 * 기록 프래그먼트
 */
public class RecordFragment extends BaseFragment implements CalendarChangeListener {

    // [SECTION] View references
    private FragmentRecordBinding binding;

    // [SECTION] State
    @Nullable private Calendar selectedCalendar;
    /**
     * True only between onCreateActionMode and onDestroyActionMode; closeActionMode and
     * onBackPressedInEdit read it to tell whether an action mode still has to be finished.
     */
    private boolean actionModeShown = false;
    /**
     * Read while binding rows to show or hide the check boxes, and by the row click listener,
     * which opens a record only when this is false.
     */
    private boolean editMode = false;
    /**
     * Running sums for the current deletion batch; deleteExerciseLocally adds each removed
     * record's values, and the sums go back to zero when the batch ends, either on the offline
     * path of finishDeletion or on message 7 in deleteHandler.
     */
    private double deletedDistance = 0;
    private double deletedPace = 0;
    private double deletedCalorie = 0;
    private long deletedTime = 0;
    /**
     * Number of records removed locally in the current batch; when it reaches the size of the
     * index queue, finishDeletion runs for the whole batch.
     */
    private int deletedCount = 0;
    /**
     * Cycles from 1 to 4 with the header arrows and is passed to every database query; 2, 3 and 4
     * pick the running, walking and stepup totals, and 1 adds running and walking together.
     */
    private int periodType = 1;
    /**
     * Filled on the first row view holder and indexed by Calendar.DAY_OF_WEEK minus one, so
     * Sunday, which Calendar numbers 1, reads index 0.
     */
    private String[] dayAbbreviations;

    // [SECTION] Data collections
    private List<Exercise> exercises;
    /**
     * Records for the current periodType from getRecordObject; they mark running days on the
     * calendar and decide whether the sync menu item shows, and a null query result becomes an
     * empty list.
     */
    private List<Exercise> monthlyExercises;
    /**
     * Last successful monthly server response; header totals and the month info line read it and
     * fall back to zeros or skip the line while it is null.
     */
    private ResExerciseMonthlyList monthlyList;

    // [SECTION] Menu items
    private MenuItem editMenuItem;
    /**
     * Both menu items stay null until onCreateOptionsMenu runs, so the visibility helpers check
     * for null before touching them.
     */
    private MenuItem syncMenuItem;

    // [SECTION] Adapter & Managers
    private RecordAdapter adapter;
    /**
     * Set by startActionMode and finished by closeActionMode or the deletion paths; it is not
     * cleared when the mode ends.
     */
    private ActionMode actionMode;
    private AccountManager trainingLoader;
    private ProgressDialog progressDialog;
    /**
     * Null when WatchSyncFactory has no manager for this session; initViews then falls back to the
     * server device lookup.
     */
    @Nullable private WatchSync deviceSyncManager;

    // [SECTION] Handlers
    private final Handler calendarHandler = new Handler(new Handler.Callback() {
        // Any message reloads the month held in selectedCalendar, which loadMonthlyRecords sets on
        // each request, so posting here repeats the last monthly request; the handler uses the
        // looper of the thread that created the fragment, and returning false lets the Handler's
        // own handleMessage run as well.
        @Override
        public boolean handleMessage(Message message) {
            if (selectedCalendar != null) {
                loadMonthlyRecords(selectedCalendar.getTime());
            }
            return false;
        }
    });

    /**
     * Given to requestCommonInfo when records are deleted online; on message 7 it ends the batch
     * the same way as the offline path of finishDeletion: it hides the waiting dialog, clears the
     * sums, repeats the monthly request, closes the action mode and leaves edit mode.
     */
    private final Handler deleteHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 7) {
                AppUtil.hideWaitingDialog();
                deletedDistance = 0;
                deletedPace = 0;
                deletedCalorie = 0;
                deletedTime = 0;
                deletedCount = 0;
                calendarHandler.sendEmptyMessage(0);
                if (actionMode != null) {
                    actionMode.finish();
                }
                setEditMode(false);
                adapter.notifyDataSetChanged();
            }
            return false;
        }
    });

    /**
     * Bound to the main looper so the worker threads that run device sync can post to it, and the
     * sync manager is given it through setHandler. Message 1 dismisses the progress dialog and
     * reloads local records; message 2 dismisses it and repeats the monthly request if the user is
     * logged in.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    reloadRecords();
                    break;
                case 2:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    reloadMonthlyAfterSync();
                    break;
            }
        }
    };

    /**
     * Set as the AccountManager's handler in initViews; message 7 hides the waiting dialog and
     * reloads the local lists and the calendar marks.
     */
    private final Handler syncHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 7) {
                AppUtil.hideWaitingDialog();
                reloadRecords();
            }
            return false;
        }
    });

    // [SECTION] Lifecycle
    @Override
    protected void loadData() {
        // Gives exercises an empty list before initViews, so the list exists even when the
        // database manager is null.
        exercises = new ArrayList<>();
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // loadRecords must run before the adapter is built, because loadExercisesForMonth can
        // replace exercises with a new list from the database and the adapter keeps whichever list
        // reference it receives.
        setToolbarTitle(AppUtilKt.getFragmentText(this, 1078));
        periodType = 1;
        trainingLoader = new AccountManager(activity, false);
        trainingLoader.setHandler(syncHandler);
        loadRecords();
        binding.rvRecord.setNestedScrollingEnabled(false);
        adapter = new RecordAdapter(exercises);
        binding.rvRecord.setAdapter(adapter);
        setupAdButton();

        // 웨어러블 기기 동기화 설정
        deviceSyncManager = WatchSyncFactory.create(activity, appSession);
        if (deviceSyncManager != null) {
            deviceSyncManager.loadDeviceConnect(() -> startDeviceSync());
        } else {
            connectDevice(this::startDeviceSync);
        }
        // Requests the server totals for the month of today's date on first display.
        loadMonthlyRecords(new Date());
    }

    @Override
    protected boolean isAppBarVisible() {
        return true;
    }

    @Override
    protected boolean hasBackButton() {
        return false;
    }

    @Override
    protected boolean isBottomBarVisible() {
        return false;
    }

    @Override
    protected boolean isStatusBarVisible() {
        return true;
    }

    @Override
    protected boolean usesAsyncLoad() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // [SECTION] CalendarChangeListener
    @Override
    public void onCalendarDateChanged(Calendar calendar) {
        // Loads the picked date's month from the database, hands the new list to the adapter
        // because the old reference was cleared, and posts the refresh to a later turn of this
        // thread's looper rather than notifying inside the calendar callback.
        loadExercisesForMonth(calendar.getTime());
        adapter.setExercises(exercises);
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onCalendarMonthChanged(Calendar calendar) {
        // Month changes go to the server, while a picked day only requeries the local database.
        loadMonthlyRecords(calendar.getTime());
    }

    // [SECTION] Menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.record_menu, menu);
        // Kept so updateEditMenuVisibility and updateSyncMenuVisibility can toggle the items after
        // every reload.
        editMenuItem = menu.findItem(R.id.record_menu_edit);
        syncMenuItem = menu.findItem(R.id.record_menu_sync);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action is routed through menuSingleClickListener; handleMenuAction always returns
        // false.
        return menuSingleClickListener.handle(() -> handleMenuAction(item));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentRecordBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();
        super.onCreateView(inflater, container, savedInstanceState);
        Analytics.logScreen(requireActivity(), "기록");
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 백버튼 처리 - 조건에 따라 활성화/비활성화
        AppUtilKt.addConditionalBackCallback(this, this::onBackPressedInEdit, () -> {});
    }

    // [SECTION] Helpers
    private boolean handleMenuAction(MenuItem item) {
        // Edit enters edit mode. Sync needs a network connection: it requests today's month and
        // then calls refreshAndSync, so a logged-in user gets two monthly requests for the same
        // month, while a logged-out user gets one request plus a reload from the database.
        int menuId = item.getItemId();
        if (menuId == R.id.record_menu_edit) {
            setEditMode(true);
        } else if (menuId == R.id.record_menu_sync) {
            if (AppUtil.isNetworkConnected(activity)) {
                loadMonthlyRecords(new Date());
                refreshAndSync();
            } else {
                activity.notConnectDialog();
            }
        }
        return false;
    }

    /**
     * finish leads to onDestroyActionMode, which clears actionModeShown before calling
     * setEditMode(false); that nested call finds the flag false, returns false here and stops the
     * chain.
     */
    private boolean closeActionMode() {
        if (actionModeShown) {
            actionMode.finish();
            return true;
        }
        return false;
    }

    /**
     * The popup reports a boolean; only true, with the activity still attached, triggers a new
     * visibility check. The last call sets the initial state.
     */
    private void setupAdButton() {
        binding.btnRemoveAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupManager.showRemoveAdPopup(activity, new AdCallback() {
                    @Override
                    public void onConveyData(Object o) {
                        boolean success = (boolean) o;
                        if (success && activity != null) {
                            updateAdVisibility();
                        }
                    }
                });
            }
        });
        updateAdVisibility();
    }

    private void updateAdVisibility() {
        // Runs on the UI thread so it can be called from the popup callback. The button is hidden
        // first and shown again only when neither the ad-free configuration nor the removed-ad
        // flag is set.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean hasAdRemoved = RundayUtil.isAdRemoved(activity);
                binding.btnRemoveAd.setVisibility(View.GONE);
                if (!AppConfig.isAdFree(activity) && !hasAdRemoved) {
                    binding.btnRemoveAd.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Called once per record of the server list. It adds the record to the batch sums, takes its
     * distance off its shoe, deletes the related rows and then the record, and when the count
     * reaches the queue size, such as on the third call for three checked rows, it hands the queue
     * to finishDeletion.
     */
    private void deleteExerciseLocally(Exercise record, List<Integer> queue) {
        deletedCount++;
        deletedDistance = deletedDistance + record.getDistance();
        deletedPace = deletedPace + record.getPace();
        deletedCalorie = deletedCalorie + record.getCalorie();
        deletedTime = deletedTime + record.getRunningTime();
        // 기록을 삭제하기 전에 shoes정보에서 누적합산된 것에서 뺀다.
        if (record.getShoesId() > 0) { // 신발지정값이 있을 때
            Shoes shoes = ShoesManager.getShoesById(activity, record.getShoesId());
            if (shoes != null) {
                // 신발의 거리 DB업데이트
                ContentValue values = new ContentValue();
                values.put("trainingDistance", shoes.getTrainingDistance() - record.getDistance());
                if (dbManager != null) {
                    dbManager.updateObject(shoes, shoes.getId(), values);
                }
            }
        }
        if (dbManager != null) {
            // The related rows keyed by this record are removed before the exercise row itself.
            dbManager.deleteObject(new PeldeDexTable(), record);//해당 기록만 삭제
            dbManager.deleteObject(new PersonalMarathonTable(), record);//해당 기록만 삭제
            dbManager.deleteExerciseDialy(record.getId());
            dbManager.deleteObject(record, record.getId());
        }
        if (deletedCount == queue.size()) {
            finishDeletion(queue);
        }
    }

    /**
     * Requeries both local lists and then gives the calendar header the new running days.
     */
    private void reloadRecords() {
        loadRecords();
        adapter.refreshHeader();
    }

    /**
     * selectedCalendar keeps this date so calendarHandler can repeat the request. Year and month
     * are formatted and parsed into ints; a date in the third month gives "03", parsed to 3.
     */
    private void loadMonthlyRecords(Date date) {
        selectedCalendar = Calendar.getInstance();
        selectedCalendar.setTime(date);
        ReqTrainingListMonthly req = new ReqTrainingListMonthly(
                this.activity,
                this.user.getEmailAdress(),
                Integer.parseInt(new SimpleDateFormat("yyyy").format(selectedCalendar.getTime())),
                Integer.parseInt(new SimpleDateFormat("MM").format(selectedCalendar.getTime())),
                this.user.getUid(),
                this.user.getAccessToken(),
                this.user.getLSeq());
        Logger.debug("okhttp req ReqTrainingListMonthly");
        ApiClient.obtain(this.activity).getMonthlyExerciseList(req, new Callback<ResExerciseMonthlyList>() {
            /**
             * 요청 실패 처리.
             */
            @Override
            public void onFailure(Call<ResExerciseMonthlyList> call, Throwable t) {
                // Any transport failure only shows the not-connected dialog; monthlyList keeps its
                // previous value.
                activity.notConnectDialog();
            }

            /**
             * 응답 결과 처리.
             */
            @Override
            public void onResponse(Call<ResExerciseMonthlyList> call, Response<ResExerciseMonthlyList> response) {
                ResExerciseMonthlyList resExerciseMonthly = response.body();

                Logger.debug("okhttp res ReqTrainingListMonthly : " + new Gson().toJson(resExerciseMonthly));
                // On success the response is stored for the header and its trainingList is handed
                // to syncExercises; otherwise the body is passed to the common error popup.
                if (response.body().isSuccess()) {
                    monthlyList = response.body();
                    trainingLoader.syncExercises(false, response.body().trainingList);
                } else {
                    popupManager.checkCommonError(null, user, response.body(), null, null);
                }
            }
        });
    }

    /**
     * The action mode is started on the activity's toolbar, so nothing happens while the fragment
     * has no activity.
     */
    private void startActionMode() {
        if (activity == null) {
            return;
        }
        actionMode = activity.getToolbar().startActionMode(new ActionMode.Callback() {
            /**
             * 액션 모드 항목 클릭 처리.
             */
            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                // Only the delete item acts; returning false leaves the action mode open until
                // deletion or cancelling ends it.
                if (menuItem.getItemId() == R.id.record_menu_delete) {
                    deleteSelectedRecords();
                }
                return false;
            }

            /**
             * 액션 모드 생성 처리.
             */
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                // Inflates the same record menu as the toolbar and shows only the delete item in
                // it.
                actionModeShown = true;
                actionMode.getMenuInflater().inflate(R.menu.record_menu, menu);
                menu.findItem(R.id.record_menu_delete).setVisible(true);
                menu.findItem(R.id.record_menu_sync).setVisible(false);
                menu.findItem(R.id.record_menu_edit).setVisible(false);
                return true;
            }

            /**
             * 액션 모드 종료 처리.
             */
            @Override
            public void onDestroyActionMode(ActionMode actionMode) {
                // The flag is cleared before setEditMode(false) so closeActionMode does not finish
                // the mode a second time.
                actionModeShown = false;
                setEditMode(false);
            }

            /**
             * 액션 모드 준비 처리.
             */
            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }
        });
        // The close button is looked up in the activity after the mode starts; leaving edit mode
        // through it also finishes the action mode through closeActionMode.
        activity.findViewById(R.id.action_mode_close_button).setOnClickListener(new View.OnClickListener() {
            /**
             * 클릭 이벤트 처리.
             */
            @Override
            public void onClick(View view) {
                setEditMode(false);
            }
        });
        // The title is taken from the localized text table.
        actionMode.setTitle(AppUtilKt.getLocalizedText(activity, 21));
    }

    /**
     * The queue holds ascending row indices; reversing it removes from the end first so earlier
     * indices stay valid. For [1, 4], row 4 goes first and then row 1, whereas removing 1 first
     * would move row 4 to index 3.
     */
    private void finishDeletion(List<Integer> queue) {
        if (!queue.isEmpty()) {
            Collections.reverse(queue); // 역순으로 정렬
        }
        for (Integer index : queue) { // 삭제함
            Logger.debug("visible key : " + index);
            // intValue makes this the remove-by-index overload rather than remove-by-object.
            exercises.remove(index.intValue());
        }
        // 서버 연결 시 기록을 업데이트함
        if (AppUtil.isNetworkConnected(activity) && trainingLoader.isLoggedIn()) {
            // Online and logged in, the server totals are requested and the batch ends when
            // deleteHandler receives message 7.
            trainingLoader.requestCommonInfo(deleteHandler, false, false);
        } else {
            // Offline or unlinked, the accumulated values of the deleted records are subtracted
            // from the user totals, and the average pace is taken again from what is left. This
            // happens only when some distance was deleted.
            if (deletedDistance > 0) {
                ContentValue value = new ContentValue();
                Logger.debug("user DISTANCE/delete DISTANCE : " + user.getTotalDistance() + "/" + deletedDistance);
                Logger.debug("user PACE/delete PACE : " + user.getTotalAvgPace() + "/" + deletedPace);
                Logger.debug("user CALORIE/delete CALORIE : " + user.getTotalCalorie() + "/" + deletedCalorie);
                Logger.debug("user TIME/delete TIME : " + user.getTotalRunningtime() + "/" + deletedTime);
                value.put("totalDistance", user.getTotalDistance() - deletedDistance);
                // Pace is the remaining time in minutes over the remaining distance: total 10 and
                // 3,600,000 ms minus deleted 2 and 600,000 ms gives 3,000,000 / 60000 = 50 minutes
                // over 8, so 6.25. It is 0 when the deleted distance reaches the total, so there
                // is no division by zero or by a negative value.
                value.put("totalAvgPace", user.getTotalDistance() > deletedDistance ? (user.getTotalRunningtime() - deletedTime) / 60000d / (user.getTotalDistance() - deletedDistance) : 0d);
                value.put("totalCalorie", user.getTotalCalorie() - deletedCalorie);
                value.put("totalRunningtime", user.getTotalRunningtime() - deletedTime);
                if (dbManager != null) {
                    dbManager.updateObject(user, user.getId(), value);
                }
            }
            // Same end-of-batch steps as message 7 in deleteHandler, run here directly because no
            // server call is waited on.
            deletedDistance = 0;
            deletedPace = 0;
            deletedCalorie = 0;
            deletedTime = 0;
            deletedCount = 0;
            calendarHandler.sendEmptyMessage(0);
            if (actionMode != null) {
                actionMode.finish();
            }
            setEditMode(false);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears or sets the check flag on every record of the current month list; the rows show it on
     * their next bind.
     */
    private void setAllChecked(boolean checked) {
        for (Exercise exercise : exercises) {
            exercise.setCheck(checked);
        }
    }

    /**
     * Rows start at adapter position 1 because position 0 is the header, so this rebinds every
     * record row and their check boxes follow editMode. Entering edit mode disables calendar
     * clicks and opens the action mode; leaving it enables them, unchecks every record and closes
     * any open action mode.
     */
    private void setEditMode(boolean mode) {
        editMode = mode;
        adapter.notifyItemRangeChanged(1, exercises.size());
        if (mode) { // 편집모드가 되면 선택메뉴와 삭제 메뉴로 변환
            adapter.setClickEnable(false);
            startActionMode();
        } else {
            adapter.setClickEnable(true);
            setAllChecked(false);     //아이템 체크를 모두 해제
            closeActionMode();  //액션모드가 열려 있으면 닫는다.
        }
    }

    private void loadRecords() {
        // The assignment happens only when dbManager exists; a null query result becomes an empty
        // list so the later size checks work.
        if (dbManager != null && (monthlyExercises = dbManager.getRecordObject(new Exercise(), periodType)) == null) {
            monthlyExercises = Collections.emptyList();
        }
        // Always reloads the month of today's date, whatever day the calendar shows.
        loadExercisesForMonth(new Date());
        updateSyncMenuVisibility();
    }

    /**
     * The old list is emptied in place before it is replaced, so an adapter still holding that
     * reference sees no rows. The month range comes from the given date, and without a database
     * manager exercises stays as the cleared list.
     */
    private void loadExercisesForMonth(Date date) {
        if (exercises != null && !exercises.isEmpty()) {
            exercises.clear();
        }
        Date startDate = AppUtils.getStartOfMonth(date);
        Date endDate = AppUtils.getEndOfMonth(date);
        if (dbManager != null) {
            exercises = dbManager.getAllObjectMonth(new Exercise(), startDate, endDate, periodType);
        }
        updateEditMenuVisibility();
    }

    /**
     * Only the record id is passed; the detail screen is opened with request code 13.
     */
    private void openRecordDetail(Exercise exercise) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", exercise.getId());
        AppUtilKt.startActivityFromFragment(this, RecordSubActivity.class, bundle, 13);
    }

    /**
     * Logged-in users refresh from the server; others reload only the local database.
     */
    private void refreshAndSync() {
        if (trainingLoader.isLoggedIn()) {
            loadMonthlyRecords(new Date());
        } else {
            reloadRecords();
        }
    }

    /**
     * Reached from message 2 of mainHandler; no request is made unless the user is logged in.
     */
    private void reloadMonthlyAfterSync() {
        if (!trainingLoader.isLoggedIn()) {
            return;
        }
        loadMonthlyRecords(new Date()); // 동기화 후 1회 갱신
    }

    private void updateEditMenuVisibility() {
        if (editMenuItem != null) {
            // The edit item shows only when the current month list has at least one record.
            if (exercises != null && exercises.size() > 0) {
                editMenuItem.setVisible(true);
            } else {
                editMenuItem.setVisible(false);
            }
        }
    }

    private void updateSyncMenuVisibility() {
        if (syncMenuItem != null) {
            // The sync item follows the period list rather than the month list.
            if (monthlyExercises != null && monthlyExercises.size() > 0) {
                syncMenuItem.setVisible(true);
            } else {
                syncMenuItem.setVisible(false);
            }
        }
    }

    /**
     * Collects the adapter index of every checked row and a fresh copy of each checked record read
     * back from the database by id. A row whose lookup returns nothing is still in the index queue
     * but not in the server list. With nothing checked, edit mode just ends.
     */
    private void deleteSelectedRecords() {
        List<Integer> queue = new ArrayList<>(); // 삭제 큐를 생성
        List<Exercise> serverDeleteList = new ArrayList<>();// 서버 삭제 요청 리스트

        for (int i = 0; i < exercises.size(); i++) {
            Exercise record = exercises.get(i);
            if (record.isCheck()) {
                queue.add(i);
                List singleRecordList = dbManager.getAllObjectWithColumn(new Exercise(), "id", Integer.valueOf(record.getId()));
                if (singleRecordList.size() > 0) {
                    serverDeleteList.add((Exercise) singleRecordList.get(0));
                }
            }
        }

        if (queue.size() < 1) {
            setEditMode(false);
        } else {
            confirmDelete(serverDeleteList, queue);
        }
    }

    /**
     * Dialog 25 asks for confirmation; the negative button and the back key both leave edit mode,
     * and only the positive button goes on to deletion.
     */
    private void confirmDelete(List<Exercise> serverList, List<Integer> queue) {
        popupManager.createDialog(25, new MaterialDialog.ButtonCallback() {
            /**
             * 부정 버튼 클릭 처리.
             */
            @Override
            public void onNegative(AlertDialog alertDialog) {
                super.onNegative(alertDialog);
                setEditMode(false); // 아니오 클릭시 취소한다.
            }

            /**
             * 긍정 버튼 클릭 처리.
             */
            @Override
            public void onPositive(AlertDialog alertDialog) {
                super.onPositive(alertDialog);
                deleteRecordsFromServer(serverList, queue);
            }
        }, new MaterialDialog.BackCallBack() {
            /**
             * 백 버튼 클릭 처리.
             */
            @Override
            public void doBackKeyClick() {
                setEditMode(false); // back버튼을 클릭하면 취소한다.
            }
        }).show();
    }

    /**
     * Records whose trainingUID is 0 are not sent to the server. When logged in with at least one
     * id, local deletion waits for the server response; otherwise it runs at once for every record
     * of the server list.
     */
    private void deleteRecordsFromServer(List<Exercise> serverList, List<Integer> queue) {
        Analytics.logEvent("버튼선택", "기록_삭제");
        List<Long> trainingUIDList = new ArrayList<>(); // 서버에 전송하기 위한 trainingUID리스트를 생성
        for (Exercise serverItem : serverList) {
            Long trainingUID = serverItem.getTrainingUID();
            if (trainingUID != 0) {
                trainingUIDList.add(trainingUID);
                Logger.debug("delete UID :" + trainingUID);
            }
        }

        if (trainingLoader.isLoggedIn() && trainingUIDList.size() > 0) {
            ExerciseInfoListDeleteRequest resExerciseDelete = new ExerciseInfoListDeleteRequest(this.activity, user.getEmailAdress()
                    , user.getLSeq(), user.getAccessToken(), trainingUIDList);
            Logger.debug("okhttp req ExerciseInfoListDeleteRequest");
            ApiClient.obtain(this.activity).deleteExerciseInfoList(resExerciseDelete, new Callback<ExerciseInfoDeleteListResponse>() {
                /**
                 * 요청 실패 처리.
                 */
                @Override
                public void onFailure(Call<ExerciseInfoDeleteListResponse> call, Throwable t) {
                    // A transport failure shows only the not-connected dialog, so no local
                    // deletion happens on this path.
                    activity.notConnectDialog();
                }

                /**
                 * 응답 결과 처리.
                 */
                @Override
                public void onResponse(Call<ExerciseInfoDeleteListResponse> call, Response<ExerciseInfoDeleteListResponse> response) {
                    // Each result is compared with 30000 only to choose the log line; local
                    // deletion below runs for every record whatever the outcome.
                    if (response.body().isSuccess()) {
                        for (DeleteTrainingResult deleteTrainingResult : response.body().deleteResultList) {
                            if (30000 == deleteTrainingResult.getDeleteResult()) {
                                Logger.debug("server delete success : " + deleteTrainingResult.getTrainingUID());
                            } else {
                                Logger.debug("server delete fail UID : " + deleteTrainingResult.getTrainingUID());
                            }
                        }
                    } else {
                        Logger.debug("server delete fail");
                    }

                    // 서버 연결 여부와 상관없이 항목 아이템을 삭제함.
                    for (Exercise serverItem : serverList) {
                        deleteExerciseLocally(serverItem, queue);
                    }
                }
            });

        } else { // 서버 미연동이거나 서버 삭제 대상이 없을 때
            for (Exercise serverItem : serverList) {
                deleteExerciseLocally(serverItem, queue);
            }
        }
    }

    /**
     * Refreshes the user from the session before building the request. When the result is 30000,
     * missing dates become empty strings, which are stored as 0, and parsed dates are stored as
     * epoch milliseconds, together with the device type and both tokens, in user_pref; the
     * callback then runs. A parse failure skips the rest, including the callback.
     */
    private void connectDevice(@Nullable WatchSync.SyncCallback callback) {
        user = appSession.getUser();
        GetDeviceConnectRequest req = new GetDeviceConnectRequest(this.activity, user.getLSeq(), user.getAccessToken());
        Logger.debug("okhttp req GetDeviceConnectRequest");
        ApiClient.obtain(activity).getDeviceConnect(req, new Callback<GetDeviceConnectResponse>() {
            @Override
            public void onFailure(Call<GetDeviceConnectResponse> call, Throwable t) {
                popupManager.createDialog(21, null, null).show();
            }

            @Override
            public void onResponse(Call<GetDeviceConnectResponse> call, Response<GetDeviceConnectResponse> response) {
                try {
                    Logger.debug("okhttp res GetDeviceConnectRequest");
                    GetDeviceConnectResponse res = response.body();
                    if (res.Result == 30000) {
                        if (res.connectDate == null) {
                            res.connectDate = "";
                        }
                        if (res.updateDate == null) {
                            res.updateDate = "";
                        }
                        long connectDate = 0;
                        long updateDate = 0;
                        if (!res.connectDate.equals("")) {
                            connectDate = WatchSync.DATE_FORMAT.parse(res.connectDate).getTime();
                        }
                        if (!res.updateDate.equals("")) {
                            updateDate = WatchSync.DATE_FORMAT.parse(res.updateDate).getTime();
                        }

                        prefs.putString("user_pref", activity.getString(R.string.pref_connect_type), res.connectDevice);
                        prefs.putString("user_pref", activity.getString(R.string.pref_access_token), res.token1);
                        prefs.putString("user_pref", activity.getString(R.string.pref_token_secret), res.token2);
                        prefs.putLong("user_pref", activity.getString(R.string.pref_connect_date), connectDate);
                        prefs.putLong("user_pref", activity.getString(R.string.pref_current_update_date), updateDate);

                        Logger.info("getDeviceConnect : " + updateDate);

                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Factory used to create the fragment without arguments.
     */
    public static RecordFragment newInstance() {
        return new RecordFragment();
    }

    /**
     * The Samsung manager reports its connection result through a listener, which starts the
     * progress dialog and the sync thread only on success; any other manager gets a progress
     * dialog that cannot be cancelled and a sync on a new thread right away.
     */
    private void startDeviceSync() {
        if (deviceSyncManager == null) return;
        if (deviceSyncManager instanceof SamsungExerciseSync) { // 연결 결과를 콜백으로 받아 동기화한다
            ((SamsungExerciseSync) deviceSyncManager).setListener(this::startSyncWithProgress);
            return;
        }
        progressDialog = ProgressDialog.show(activity, AppUtilKt.getLocalizedText(activity, 606), AppUtilKt.getLocalizedText(activity, 100062), true);
        progressDialog.setCancelable(false);
        new Thread(this::syncDevice).start();
    }

    /**
     * 달력 아이템 변환.
     */
    private Calendar toCalendar(Exercise exercise) {
        // Builds a Calendar from the record's start time so its weekday and day of month can be
        // read.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(exercise.getStartTime());
        return calendar;
    }

    /**
     * 소요 시간 텍스트.
     */
    private String getDurationText(Exercise exercise) {
        // With a positive running time, marathon plans show end minus start and other plans the
        // running time; with none, end minus start is used. Any exception, such as a missing time,
        // gives an empty string. A record from one hour to one hour and 45 minutes shows 2,700,000
        // ms formatted.
        try {
            if (exercise.getRunningTime() > 0) {
                return RundayUtil.isMarathonPlan(exercise.getPlanId()) ? AppUtil.formatDuration(exercise.getEndTime().getTime() - exercise.getStartTime().getTime()) : AppUtil.formatDuration(exercise.getRunningTime());
            }
            return AppUtil.formatDuration(exercise.getEndTime().getTime() - exercise.getStartTime().getTime());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 거리 텍스트.
     */
    private String getDistanceText(Exercise exercise) {
        // Plans in list B show the value rounded to no decimals with their own unit text; other
        // plans use the km or mile formatter and unit text chosen by distanceUnitSetting.
        LocationUtil.UNIT unit = distanceUnitSetting ? LocationUtil.UNIT.DISTANCE_MILE : LocationUtil.UNIT.DISTANCE_KM;
        Logger.debug("getRecordInfo2 distance : " + exercise.getDistance());
        return (RundayUtil.isInStateListB(exercise.getPlanId()) ? AppUtils.formatValue(exercise.getDistance(), 0) : LocationUtil.formatValue(unit, exercise.getDistance())) + " " + (RundayUtil.isInStateListB(exercise.getPlanId()) ? AppUtilKt.getLocalizedText(activity, 5096) : AppUtilKt.getFragmentText(this, distanceUnitSetting ? 42 : 41));
    }

    /**
     * 페이스 또는 걸음 수.
     */
    private String getPaceOrStepText(Exercise exercise) {
        // Plans in list A or B and plan 96 show a step count, with "--" when fewer than one step
        // is stored. Other plans compute pace from the distance times 1000, so 5.2 is passed as
        // 5200, and the running time; the unit suffix is added only when paceUnitSetting is set.
        if (RundayUtil.isInStateListB(exercise.getPlanId()) || RundayUtil.isInStateListA(exercise.getPlanId()) || exercise.getPlanId() == 96) {
            int stepCount = exercise.getStepCount();
            if (stepCount < 1) {
                return "-- " + AppUtilKt.getLocalizedText(activity, 721);
            }
            return AppUtilKt.formatCountOrDash(stepCount, false) + " " + AppUtilKt.getFragmentText(this, 721);
        }
        double paceValue = LocationUtil.calculatePaceFromSpeed((float) (exercise.getDistance() * 1000), exercise.getRunningTime());
        String formatPaceOrSpeed = LocationUtil.formatPaceOrSpeed(distanceUnitSetting, paceUnitSetting, paceValue);
        String pace = formatPaceOrSpeed;
        return paceUnitSetting ? pace + activity.getString(distanceUnitSetting ? R.string.text_182 : R.string.text_181) : pace;
    }

    // [SECTION] Sync

    private void startSyncWithProgress(boolean success) {
        // A failed connection result leaves the screen as it is, without a dialog or a sync.
        if (success) {
            progressDialog = ProgressDialog.show(activity, AppUtilKt.getLocalizedText(activity, 606), AppUtilKt.getLocalizedText(activity, 100062), true);
            progressDialog.setCancelable(false);
            new Thread(this::syncInBackground).start();
        }
    }

    /**
     * Runs on a worker thread: the manager gets mainHandler, syncs, and message 1 is sent once
     * startSync returns so the main thread dismisses the dialog and reloads local records.
     */
    private void syncInBackground() {
        deviceSyncManager.setHandler(mainHandler);
        deviceSyncManager.startSync();
        mainHandler.sendEmptyMessage(1);
    }

    /**
     * Same steps as syncInBackground, started from startDeviceSync for managers other than the
     * Samsung one.
     */
    private void syncDevice() {
        deviceSyncManager.setHandler(mainHandler);
        deviceSyncManager.startSync();
        mainHandler.sendEmptyMessage(1);
    }

    // [SECTION] Edit mode and back press

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving edit mode here makes sure no action mode or checked state outlives the view.
        onBackPressedInEdit();
    }

    /**
     * Returns false when neither flag is set so the back press goes elsewhere; otherwise edit mode
     * ends and the press is consumed.
     */
    public boolean onBackPressedInEdit() {
        if (!actionModeShown && !editMode) {
            return false;
        }
        setEditMode(false);
        return true;
    }

    public void resetEditState() {
        // Repeats the last monthly request, leaves edit mode and redraws the whole list.
        calendarHandler.sendEmptyMessage(0);
        setEditMode(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * 기록 어댑터.
     */
    private class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Adapter position 0 is the header and positions 1 to n map to list index position minus
         * one, so three records give a count of four.
         */
        private final int TYPE_HEADER = 0;
        private final int TYPE_ITEM = 1;
        /**
         * Each holder field keeps only the most recently created holder of its type; refreshHeader
         * and setClickEnable act on that header holder.
         */
        private ExerciseViewHolder itemHolder;
        private HeaderViewHolder headerHolder;
        private RecyclerView.ViewHolder currentHolder;

        List<Exercise> exerciseList;
        /**
         * Scratch totals overwritten by buildMonthInfo each time it builds the month line.
         */
        long totalTime = 0;
        double totalDistance = 0;
        double totalCalorie = 0;
        double totalSteps = 0;

        /**
         * 생성자
         */
        public RecordAdapter(List<Exercise> exerciseList) {
            this.exerciseList = exerciseList;
        }

        /**
         * 헤더 새로고침
         */
        public void refreshHeader() {
            // Does nothing before the header holder exists; the header constructor reads
            // monthlyExercises itself.
            if (headerHolder != null) {
                headerHolder.calendarView.setRunningDay(monthlyExercises);
            }
        }

        /**
         * 클릭 활성화 설정
         */
        public void setClickEnable(boolean enable) {
            // Locks or unlocks calendar clicks; edit mode locks them so the list cannot change
            // under the checked rows.
            if (headerHolder != null) {
                headerHolder.calendarView.setClickEnable(enable);
            }
        }

        /**
         * 달리기 데이터 설정
         */
        public void setExercises(List<Exercise> exercises) {
            // Only swaps the reference; the caller triggers the redraw.
            this.exerciseList = exercises;
        }

        @Override
        public int getItemCount() {
            // The extra row is the header, present even when the list is empty.
            return exerciseList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            } else {
                return TYPE_ITEM;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The header draws totals; any other row binds the record at position minus one.
            if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).bindTotals();
            } else {
                ((ExerciseViewHolder) holder).bindExercise(exerciseList.get(position - 1));
            }
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            // The header is inflated from record_header and kept in headerHolder; all other types
            // use record_item.
            if (viewType == TYPE_HEADER) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.record_header, parent, false);
                headerHolder = new HeaderViewHolder(v);
                viewHolder = headerHolder;
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.record_item, parent, false);
                itemHolder = new ExerciseViewHolder(v, parent.getContext());
                viewHolder = itemHolder;
            }
            currentHolder = viewHolder;
            return viewHolder;
        }

        /**
         * 기록 항목 뷰 홀더
         */
        class ExerciseViewHolder extends RecyclerView.ViewHolder {
            /**
             * A recycled row: the listeners set in the constructor act on whichever record was
             * bound last.
             */
            private final Context context;
            CheckBox checkBox;
            TextView dateView;
            TextView dayValueView;
            TextView planNameView;
            TextView runningInfoView;
            ImageView syncIcon;
            ImageView otherTypeIcon;
            ImageView ralmedexIcon;
            Exercise exercise;
            View rootView;

            ExerciseViewHolder(View itemView, Context context) {
                super(itemView);
                this.context = context;
                rootView = itemView;
                checkBox = (CheckBox) itemView.findViewById(R.id.cbRecord);
                // Writes to the bound record; bindExercise sets the record before setChecked, so
                // the listener fired by setChecked updates the new record and not the previous
                // one.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        exercise.setCheck(isChecked);
                    }
                });
                dateView = (TextView) itemView.findViewById(R.id.tvRecordDay);
                dayValueView = (TextView) itemView.findViewById(R.id.tvRecordDayValue);
                planNameView = (TextView) itemView.findViewById(R.id.tvRecordPlanName);
                runningInfoView = (TextView) itemView.findViewById(R.id.tvRecordRunningInfo);
                syncIcon = (ImageView) itemView.findViewById(R.id.ivSync);
                otherTypeIcon = (ImageView) itemView.findViewById(R.id.ivOtherType);
                ralmedexIcon = (ImageView) itemView.findViewById(R.id.ivRalmedex);
                // Outside edit mode a click first goes through the full-screen ad request, and the
                // detail screen opens only when the result is an Exercise.
                itemView.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        if (!editMode) {
                            requestFullScreenAd(activity.getString(R.string.facebook_record_Interstitial_id), exercise, new AdResultCallback() {
                                @Override
                                public void onResult(Object o) {
                                    if (o instanceof Exercise) {
                                        openRecordDetail((Exercise) o);
                                    }
                                }
                            });
                        }
                    }
                });
                // Shared across rows, so the array is read from resources only once.
                if (dayAbbreviations == null) {
                    dayAbbreviations = getResources().getStringArray(R.array.day_abbreviation);
                }
            }

            /**
             * Watch-app records get the watchOS icon, or the Wear OS icon for WEAR_OS and NONE;
             * records from other watches get the generic icon. res stays -1 otherwise, and since
             * resource ids are positive the res > 0 test hides the icon in that case.
             */
            private void bindWatchIcon(@NonNull Exercise exercise) {
                boolean isWatchCourse = exercise.isUsingWatchApp();
                boolean isOtherWatchRun = RundayUtil.isOtherWatchFreeRun(exercise.getPlanId(), exercise.getCourseIndex());
                int res = -1;
                if (isWatchCourse) {
                    switch (exercise.getAppType()) {
                        case WATCH_OS:
                            res = R.drawable.ic_smartwatch_watch_os;
                            break;
                        case WEAR_OS:
                        case NONE:
                            res = R.drawable.ic_smartwatch_wear_os;
                            break;
                        default:
                            break;
                    }
                } else if (isOtherWatchRun) {
                    res = R.drawable.ic_smartwatch_etc;
                }
                otherTypeIcon.setVisibility(res > 0 ? View.VISIBLE : View.GONE);
                if (res > 0) {
                    otherTypeIcon.setImageDrawable(ContextCompat.getDrawable(context, res));
                }
            }

            /**
             * Sets the row from the record: check box shown only in edit mode, marker icon for
             * that record type, sync icon when trainingUID is 0, then weekday, day of month, check
             * state, watch icon, the info line and the title.
             */
            private void bindExercise(Exercise exercise) {
                this.exercise = exercise;
                if (editMode) {
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    checkBox.setVisibility(View.GONE);
                }
                if (exercise.isRalmeDexExercise()) {
                    ralmedexIcon.setVisibility(View.VISIBLE);
                } else {
                    ralmedexIcon.setVisibility(View.GONE);
                }
                if (exercise.getTrainingUID() == 0) {
                    syncIcon.setVisibility(View.VISIBLE);
                } else {
                    syncIcon.setVisibility(View.GONE);
                }
                dateView.setText(dayAbbreviations[toCalendar(exercise).get(Calendar.DAY_OF_WEEK) - 1]);
                dayValueView.setText("" + toCalendar(exercise).get(Calendar.DAY_OF_MONTH));
                checkBox.setChecked(exercise.isCheck());
                bindWatchIcon(exercise);
                // The info line joins duration, distance, and pace or steps, separated by slashes.
                runningInfoView.setText(String.format(Locale.getDefault(), "%s / %s / %s", getDurationText(exercise), getDistanceText(exercise), getPaceOrStepText(exercise)));
                String planName = RundayUtil.getExerciseTitle(activity, exercise);
                planNameView.setText(planName);
            }
        }

        /**
         * 헤더 뷰 홀더
         */
        class HeaderViewHolder extends RecyclerView.ViewHolder {
            /**
             * Builds the calendar and the period totals; created once by the adapter, and
             * refreshHeader and setClickEnable use the last instance.
             */
            TextView distanceView;
            TextView distanceUnitView;
            TextView paceTitleView;
            TextView timeView;
            TextView paceView;
            TextView paceUnitView;
            TextView calorieView;
            CalendarRView calendarView;
            TextView emptyView;
            LinearLayout monthAnalyticsLayout;
            TextView monthNameView;
            TextView monthInfoView;
            ImageView nextMonthButton;
            ImageView prevMonthButton;

            /**
             * 생성자
             */
            HeaderViewHolder(View v) {
                super(v);
                distanceView = (TextView) v.findViewById(R.id.tvRecordDistance);
                distanceUnitView = (TextView) v.findViewById(R.id.tvRecordDistanceUnit);
                paceTitleView = (TextView) v.findViewById(R.id.tvRecordPaceTitle);
                timeView = (TextView) v.findViewById(R.id.tvRecordTime);
                paceView = (TextView) v.findViewById(R.id.tvRecordPace);
                paceUnitView = (TextView) v.findViewById(R.id.tvRecordPaceUnit);
                calorieView = (TextView) v.findViewById(R.id.tvRecordCalorie);
                calendarView = (CalendarRView) v.findViewById(R.id.calendarRView);
                // The fragment receives day and month changes from the calendar.
                calendarView.setCalendarChangeListener(RecordFragment.this);
                calendarView.setRunningDay(monthlyExercises);
                calendarView.setLlCalendar(0);
                emptyView = (TextView) v.findViewById(R.id.tvRecordEmpty);
                monthAnalyticsLayout = (LinearLayout) v.findViewById(R.id.llMonthAnalytics);
                monthNameView = (TextView) v.findViewById(R.id.tvRecordMonthName);
                monthInfoView = (TextView) v.findViewById(R.id.tvRecordMonthRunningInfo);
                nextMonthButton = (ImageView) v.findViewById(R.id.ivRecordMoveRight);
                prevMonthButton = (ImageView) v.findViewById(R.id.ivRecordMoveLeft);
                ((TextView) v.findViewById(R.id.tvRecordTitle)).setText(AppUtilKt.getLocalizedText(activity, 5134));
                emptyView.setText(AppUtilKt.getLocalizedText(activity, 5198));
                ((TextView) v.findViewById(R.id.tvTotalTime)).setText(AppUtilKt.getLocalizedText(activity, 33));
                ((TextView) v.findViewById(R.id.tvTotalCalorie)).setText(AppUtilKt.getLocalizedText(activity, 35));
                // Sets the toolbar title for the period in force when the header is created.
                setPeriodTitle(periodType);
                nextMonthButton.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        // Next goes 1 to 2 to 3 to 4 and wraps back to 1; after the slide
                        // animation the title is reset and the database lists reload for the new
                        // period.
                        periodType = periodType + 1;
                        if (periodType > 4) {
                            periodType = 1;
                        }
                        AppUtils.startViewAnimation(activity, binding.rvRecord, 1);
                        // Reads the same periodType field updated above.
                        setPeriodTitle(outerAdapter().outerFragment().periodType);
                        reloadRecords();
                    }
                });
                prevMonthButton.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        // Previous goes the other way, so 1 wraps to 4, with animation direction
                        // 2.
                        periodType = periodType - 1;
                        if (periodType < 1) {
                            periodType = 4;
                        }
                        AppUtils.startViewAnimation(activity, binding.rvRecord, 2);
                        setPeriodTitle(outerAdapter().outerFragment().periodType);
                        reloadRecords();
                    }
                });
            }

            /**
             * 총계 표시.
             */
            private void bindTotals() {
                // Periods 2, 3 and 4 take running, walking and stepup totals from
                // totalTrainingInfo, and any other period adds running and walking; with no server
                // response all values are zero.
                double totalDistance, totalSteps;
                long totalTime;
                double totalCalorie;
                if (monthlyList != null) {
                    if (periodType == 2) {
                        totalDistance = monthlyList.totalTrainingInfo.running.distance;
                        totalTime = monthlyList.totalTrainingInfo.running.time;
                        totalCalorie = monthlyList.totalTrainingInfo.running.calorie;
                        totalSteps = monthlyList.totalTrainingInfo.running.step;
                    } else if (periodType == 3) {
                        totalDistance = monthlyList.totalTrainingInfo.walking.distance;
                        totalTime = monthlyList.totalTrainingInfo.walking.time;
                        totalCalorie = monthlyList.totalTrainingInfo.walking.calorie;
                        totalSteps = monthlyList.totalTrainingInfo.walking.step;
                    } else if (periodType == 4) {
                        totalDistance = monthlyList.totalTrainingInfo.stepup.distance;
                        totalTime = monthlyList.totalTrainingInfo.stepup.time;
                        totalCalorie = monthlyList.totalTrainingInfo.stepup.calorie;
                        totalSteps = monthlyList.totalTrainingInfo.stepup.step;
                    } else {
                        totalDistance = monthlyList.totalTrainingInfo.running.distance + monthlyList.totalTrainingInfo.walking.distance;
                        totalTime = monthlyList.totalTrainingInfo.running.time + monthlyList.totalTrainingInfo.walking.time;
                        totalCalorie = monthlyList.totalTrainingInfo.running.calorie + monthlyList.totalTrainingInfo.walking.calorie;
                        totalSteps = monthlyList.totalTrainingInfo.running.step + monthlyList.totalTrainingInfo.walking.step;
                    }
                } else {
                    totalDistance = 0;
                    totalTime = 0;
                    totalCalorie = 0;
                    totalSteps = 0;
                }
                bindSummary(totalDistance, totalSteps, totalTime, totalCalorie);
                // Totals are drawn first, then the empty label and month line.
                updateEmptyState();
            }

            /**
             * 거리 표시.
             */
            private void bindDistance(double distance) {
                // Period 4 shows the distance times 1000 capped at 999999 with no decimals, so
                // 1.2345 shows as 1234.5 rounded; the other periods use the mile or km formatter
                // chosen by distanceUnitSetting.
                if (periodType == 4) {
                    double distance2Temp = distance * 1000;
                    if (distance2Temp > 999999) {
                        distance2Temp = 999999;
                    }
                    distanceView.setText(AppUtils.formatValue(distance2Temp, 0));
                    distanceUnitView.setText(R.string.text_1076);
                } else if (distanceUnitSetting) {
                    distanceView.setText(LocationUtil.formatValue(LocationUtil.UNIT.DISTANCE_MILE, distance));
                    distanceUnitView.setText(R.string.text_5057);
                } else {
                    distanceView.setText(LocationUtil.formatValue(LocationUtil.UNIT.DISTANCE_KM, distance));
                    distanceUnitView.setText(R.string.text_5056);
                }
            }

            /**
             * 빈 상태 업데이트.
             */
            private void updateEmptyState() {
                // The empty label shows when the month has no records. With records, the month
                // line fills the {205} placeholder with the calendar's month plus one, since
                // Calendar.MONTH counts from 0, and the totals text is added only when a server
                // response exists.
                if (exercises != null && exercises.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                if (exercises.size() == 0) {
                    monthAnalyticsLayout.setVisibility(View.GONE);
                } else {
                    monthAnalyticsLayout.setVisibility(View.VISIBLE);
                    String str = AppUtilKt.getLocalizedText(activity, 2047).replace("{205}", "%d");
                    monthNameView.setText(String.format(str, calendarView.getmThisMonthCalendar().get(Calendar.MONTH) + 1));
                    if (monthlyList != null) {
                        monthInfoView.setText(buildMonthInfo());
                    }
                }
            }

            /**
             * 러닝 페이스 표시.
             */
            private void bindRunningPace(double distance, long time) {
                // The unit label shows only when paceUnitSetting is set, with mile or km text
                // chosen by distanceUnitSetting; the value is capped by capNumberString.
                paceTitleView.setText(AppUtilKt.getLocalizedText(activity, 5552));
                paceUnitView.setVisibility(paceUnitSetting ? View.VISIBLE : View.GONE);
                if (distanceUnitSetting && paceUnitSetting) {
                    paceUnitView.setText(R.string.text_182);
                } else if (paceUnitSetting) {
                    paceUnitView.setText(R.string.text_181);
                }
                paceView.setText(RundayUtil.capNumberString(LocationUtil.formatPaceFromDuration(distanceUnitSetting, paceUnitSetting, distance, time)));
            }

            /**
             * 워킹 페이스 표시.
             */
            private void bindWalkingPace(double stepCount) {
                // Only periods 3 and 4 reach here from bindSummary, and each sets its own title;
                // the pace unit is hidden and the value is the step count.
                if (periodType == 4) {
                    paceTitleView.setText(AppUtilKt.getLocalizedText(activity, 1074));
                } else if (periodType == 3) {
                    paceTitleView.setText(R.string.text_1077);
                }
                paceUnitView.setVisibility(View.GONE);
                paceView.setText(String.valueOf(AppUtils.formatWholeCount(RundayUtil.capDistance(stepCount))));
            }

            /**
             * 기간 타이틀 설정.
             */
            public void setPeriodTitle(int type) {
                // Each period has its own toolbar title, and both arrows stay visible for every
                // type.
                if (type == 1) {
                    activity.setToolBarTitle(AppUtilKt.getLocalizedText(activity, 1083));
                    nextMonthButton.setVisibility(View.VISIBLE);
                    prevMonthButton.setVisibility(View.VISIBLE);
                } else if (type == 2) {
                    activity.setToolBarTitle(AppUtilKt.getLocalizedText(activity, 1078));
                    nextMonthButton.setVisibility(View.VISIBLE);
                    prevMonthButton.setVisibility(View.VISIBLE);
                } else if (type == 3) {
                    activity.setToolBarTitle(AppUtilKt.getLocalizedText(activity, 1079));
                    nextMonthButton.setVisibility(View.VISIBLE);
                    prevMonthButton.setVisibility(View.VISIBLE);
                } else {
                    activity.setToolBarTitle(AppUtilKt.getLocalizedText(activity, 1080));
                    nextMonthButton.setVisibility(View.VISIBLE);
                    prevMonthButton.setVisibility(View.VISIBLE);
                }
            }

            /**
             * 요약 표시.
             */
            private void bindSummary(double totalDistance, double totalSteps, long totalTime, double totalCalorie) {
                // totalTime is treated as seconds and multiplied by 1000 for the formatter, so
                // 3600 shows one hour. Periods 1 and 2 show pace and the rest show steps.
                bindDistance(totalDistance);
                timeView.setText(AppUtil.formatDuration(totalTime * 1000));
                if (periodType == 1 || periodType == 2) {
                    // The pace is computed from kilometres; for the mile setting the pace formatter converts them.
                    bindRunningPace(totalDistance, totalTime);
                } else {
                    bindWalkingPace(totalSteps);
                }
                calorieView.setText(AppUtils.formatWholeCount(totalCalorie));
            }

            /**
             * 월간 정보 문자열 생성.
             */
            private String buildMonthInfo() {
                // Periods choose monthlyTrainingInfo values as in bindTotals. Values are then
                // capped: period 4 distance at 999999, other distances above 1000 become 999.99,
                // calories at 99999 and steps at 999999, so 1234.5 reads as 999.99. Period 4 shows
                // distance as a whole number with its own unit.
                if (periodType == 2) {
                    totalDistance = monthlyList.monthlyTrainingInfo.running.distance;
                    totalTime = monthlyList.monthlyTrainingInfo.running.time;
                    totalCalorie = monthlyList.monthlyTrainingInfo.running.calorie;
                    totalSteps = monthlyList.monthlyTrainingInfo.running.step;
                } else if (periodType == 3) {
                    totalDistance = monthlyList.monthlyTrainingInfo.walking.distance;
                    totalTime = monthlyList.monthlyTrainingInfo.walking.time;
                    totalCalorie = monthlyList.monthlyTrainingInfo.walking.calorie;
                    totalSteps = monthlyList.monthlyTrainingInfo.walking.step;
                } else if (periodType == 4) {
                    totalDistance = monthlyList.monthlyTrainingInfo.stepup.distance;
                    totalTime = monthlyList.monthlyTrainingInfo.stepup.time;
                    totalCalorie = monthlyList.monthlyTrainingInfo.stepup.calorie;
                    totalSteps = monthlyList.monthlyTrainingInfo.stepup.step;
                } else {
                    totalDistance = monthlyList.monthlyTrainingInfo.running.distance + monthlyList.monthlyTrainingInfo.walking.distance;
                    totalTime = monthlyList.monthlyTrainingInfo.running.time + monthlyList.monthlyTrainingInfo.walking.time;
                    totalCalorie = monthlyList.monthlyTrainingInfo.running.calorie + monthlyList.monthlyTrainingInfo.walking.calorie;
                    totalSteps = monthlyList.monthlyTrainingInfo.running.step + monthlyList.monthlyTrainingInfo.walking.step;
                }
                if (periodType == 4) {
                    if (totalDistance > 999999) {
                        totalDistance = 999999;
                    }
                } else if (totalDistance > 1000) {
                    totalDistance = 999.99;
                }
                if (totalCalorie > 99999) totalCalorie = 99999;
                if (totalSteps > 999999) totalSteps = 999999;
                String distanceUnit = AppUtilKt.getLocalizedText(activity, periodType == 4 ? 5096 : distanceUnitSetting ? 182 : 41);
                String distanceText = LocationUtil.formatValue(distanceUnitSetting ? LocationUtil.UNIT.DISTANCE_MILE : LocationUtil.UNIT.DISTANCE_KM, RundayUtil.capDistance(totalDistance)) + distanceUnit;
                if (periodType == 4) {
                    distanceText = (int) RundayUtil.capDistance(totalDistance) + distanceUnit;
                }
                // Pace uses the distance after the cap.
                String pace = LocationUtil.formatPaceFromDuration(distanceUnitSetting, paceUnitSetting, (float) totalDistance, totalTime);
                if (paceUnitSetting) {
                    pace += AppUtilKt.getLocalizedText(RecordFragment.this.activity, !distanceUnitSetting ? 181 : 182);
                }
                String calorieText = AppUtils.formatWholeCount(RundayUtil.capDistance(totalCalorie)) + AppUtilKt.getLocalizedText(RecordFragment.this.activity, 168);
                String stepText = AppUtils.formatWholeCount(RundayUtil.capDistance(totalSteps)) + AppUtilKt.getLocalizedText(RecordFragment.this.activity, 1075);
                // Periods 1 and 2 show pace as the third part; the others show steps.
                if (periodType == 1 || periodType == 2) {
                    return String.format(Locale.getDefault(), "%s / %s / %s / %s", distanceText, AppUtil.formatDuration(totalTime * 1000), pace, calorieText);
                } else {
                    return String.format(Locale.getDefault(), "%s / %s / %s / %s", distanceText, AppUtil.formatDuration(totalTime * 1000), stepText, calorieText);
                }
            }

            /**
             * Gives the header's click listeners a path to the adapter and on to the fragment.
             */
            private RecordAdapter outerAdapter() {
                return RecordAdapter.this;
            }
        }

        /**
         * Returns the enclosing fragment, used by the header to read periodType.
         */
        private RecordFragment outerFragment() {
            return RecordFragment.this;
        }
    }
}
