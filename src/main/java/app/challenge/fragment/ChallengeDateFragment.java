/*
 * Lets the user change a challenge's start and end dates and sends the new period to the server.
 * onCreate parses the setting passed as JSON in the arguments, stores the two original date
 * strings, fills two LiveData holders with the parsed dates and decides whether the start date is
 * locked. onCreateView builds the rows from the original strings. onViewCreated then observes the
 * holders, so the parsed dates and every later picker choice pass through setStartDate or
 * setEndDate into the fields, the labels and the next button. On confirmation the formatted dates
 * are written into the setting and submitted; on success the host activity receives the setting
 * and the listener navigates on.
 */
package app.challenge.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.User;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.ReqChallengeUpdateUccAuth;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.ResChallengeSetting;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeSettingPeriodObject;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.ui.app.challenge.view.activity.ChallengeEditActivity;
import com.lorrario.rundayfree.ui.app.exercise.component.PeldeDexInnerSetView;

import app.network.CommunityApiClient;
import app.version.ApiResponse;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import logging.Logger;
import util.SingleClickListener;
import navigation.NavigationListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 날짜 수정 시 사용되는 프래그먼트
 */
public class ChallengeDateFragment extends Fragment {

    /**
     * Packs the id and the setting, serialized with the shared Gson, into the arguments. The
     * listener is held only in a field and not in the arguments, so a fragment recreated from its
     * arguments has none.
     */
    public static ChallengeDateFragment newInstance(int challengeId, ResChallengeSetting setting, NavigationListener listener) {

        final ChallengeDateFragment fragment = new ChallengeDateFragment();

        final Bundle args = new Bundle(1);
        args.putInt("param_challenge_id", challengeId);
        args.putString("param_setting_object", AppUtilKt.createGson().toJson(setting));
        fragment.setArguments(args);
        fragment.dateListener = listener;
        return fragment;
    }

    /**
     * Date-only pattern in the device's default locale. It parses the server's date strings and
     * formats picked dates, so change checks compare text in this one form.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Host activity, set in onAttach only when the context is a ChallengeEditActivity;
     * submitPeriod writes the saved setting back into it.
     */
    ChallengeEditActivity challengeActivity;
    /**
     * 팝업창을 관리한다.
     */
    private PopupManager popupManager;

    /**
     * Receives the end date parsed in onCreate or chosen in the picker. It is observed against the
     * view lifecycle, so values reach setEndDate only while the views exist.
     */
    private final MutableLiveData<Date> endDateLiveData = new MutableLiveData<>();

    /**
     * Start-date counterpart of endDateLiveData, fed by onCreate and onStartDatePicked and
     * observed into setStartDate.
     */
    private final MutableLiveData<Date> startDateLiveData = new MutableLiveData<>();

    private int challengeId;

    /**
     * 챌린지 설정 값들을 저장한다.
     */
    private ResChallengeSetting challengeSetting;

    /**
     * 화면 이동과 제목 설정을 위한 리스너
     */
    private NavigationListener dateListener;

    private PeldeDexInnerSetView startDateView;

    private PeldeDexInnerSetView endDateView;

    private Button nextButton;

    /**
     * Start date string exactly as received. It is shown first and compared with the formatted
     * current start date to detect a change.
     */
    private String originalStartDate;

    private String originalEndDate;

    /**
     * 시작일 하루 전이 이미 지났으면 시작일을 바꿀 수 없다.
     */
    private boolean isStartDateLocked = true;

    /**
     * Current start date, replaced by setStartDate. It holds the moment of construction until the
     * observer delivers the parsed original.
     */
    @NonNull
    private Date startDate = new Date();

    @NonNull
    private Date endDate = new Date();

    /**
     * Logged-in user whose uid, access token and LSeq authenticate the update request.
     */
    private User user;

    public ChallengeDateFragment() {}

    /**
     * A click asks for confirmation only when the start is before the end; otherwise it shows the
     * cannot-change dialog. Confirming copies both dates, formatted as yyyy-MM-dd, into the
     * setting's period and then submits. The button starts enabled here, but updateNextButton
     * disables it once the parsed originals are delivered and still match.
     */
    private void setupNextButton(View view) {

        nextButton = view.findViewById(R.id.btnNext);
        nextButton.setEnabled(true);
        nextButton.setText(AppUtilKt.getFragmentText(this, 6036));
        nextButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(startDate.before(endDate)) {
                    popupManager.createDialog(1220, new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(AlertDialog dialog) {
                            super.onPositive(dialog);
                            challengeSetting.period.startdate = dateFormat.format(startDate);
                            challengeSetting.period.enddate = dateFormat.format(endDate);
                            submitPeriod();
                        }
                    }).show();
                } else {
                    showCannotChangeDialog();
                }


            }
        });
    }

    /**
     * Applies a date delivered by endDateLiveData: it stores the date, shows its text and
     * re-evaluates the next button.
     */
    private void setEndDate(Date date) {
        this.endDate = date;
        String dateString = this.dateFormat.format(date);
        this.endDateView.setValue(dateString);
        updateNextButton();
    }

    private void setStartDate(@NonNull Date date) {
        this.startDate = date;
        String dateString = this.dateFormat.format(date);
        this.startDateView.setValue(dateString);
        updateNextButton();
    }

    /**
     * Enables the button only when at least one date differs from its original string. Because it
     * compares formatted text, the time of day a picker adds is ignored.
     */
    private void updateNextButton() {
        boolean isStartDateSame = dateFormat.format(startDate).equals(originalStartDate);
        boolean isEndDateSame = dateFormat.format(endDate).equals(originalEndDate);

        boolean enabled = !isStartDateSame || !isEndDateSame;
        nextButton.setEnabled(enabled);
    }

    /**
     * Passes days - 1 to AppUtils.addToDate with Calendar.DATE, so the given date counts as the
     * first of the days; a count of 365 passes 364.
     */
    private Date addDays(Date date, int days) {
        return AppUtils.addToDate(date, Calendar.DATE, days - 1);
    }

    /**
     * When the start is locked, the start row shows an info text, drops its click handler and uses
     * a muted colour; otherwise it opens the start picker. The end row is always clickable. Both
     * rows show the original strings until the observers deliver parsed dates.
     */
    private void initViews(View createFrag) {

        this.startDateView = createFrag.findViewById(R.id.vStartDate);
        if(isStartDateLocked) {
            this.startDateView.setInfo(AppUtilKt.getFragmentText(this, 6544));
            this.startDateView.setOnClickListener(null);
            this.startDateView.setValueTextColor(R.color.color_ccc7e4);
        } else {
            this.startDateView.setInfo("");
            this.startDateView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    showStartDatePicker();
                }
            });
            this.startDateView.setValueTextColor(R.color.color_00);
        }
        this.startDateView.setValue(originalStartDate);

        this.endDateView = createFrag.findViewById(R.id.vEndDate);
        this.endDateView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showEndDatePicker();
            }
        });
        this.endDateView.setValue(originalEndDate);

        // Bind next button
        setupNextButton(createFrag);
    }

    /**
     * Calendar.getInstance starts at the current time, and set replaces only year, month and day,
     * so the date keeps the current time of day. The month is zero-based, as DatePicker delivers
     * it. The value goes into the LiveData so that it reaches setEndDate through the observer.
     */
    private void onEndDatePicked(DatePicker datePicker, int yyyy, int month, int day) {
        final Calendar newDate = Calendar.getInstance();
        newDate.set(yyyy, month, day);
        endDateLiveData.setValue(newDate.getTime());
    }

    /**
     * Same steps as onEndDatePicked, for the start date.
     */
    private void onStartDatePicked(DatePicker datePicker, int yyyy, int month, int day) {
        final Calendar newDate = Calendar.getInstance();
        newDate.set(yyyy, month, day);
        startDateLiveData.setValue(newDate.getTime());
    }

    /**
     * Sends the whole setting, whose period was just overwritten, under the period field, together
     * with the user's credentials and the current timestamp. On success the host's setting is
     * replaced and the listener navigates with CHALLENGE_DATE. Result 28002 shows its own dialog;
     * other results and network failures change nothing.
     */
    private void submitPeriod() {
        ReqChallengeUpdateUccAuth reqChallengeUpdateUcc
            = new ReqChallengeUpdateUccAuth(getContext(), user.getUid(), user.getAccessToken(), user.getLSeq()
                , AppUtils.formatDateTime(new Date())
                , challengeId, "period", this.challengeSetting);

        CommunityApiClient.create(getActivity())
            .updateChallenge(reqChallengeUpdateUcc, new Callback<ApiResponse>() {
                @Override
                public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                    if (response.body().isSuccess()) {
                        challengeActivity.setting = challengeSetting;
                        dateListener.onNavigate("CHALLENGE_DATE");
                    } else if(response.body().Result == 28002) {
                        popupManager.createDialog(1221).show();
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                }
            });
    }

    /**
     * Opens at the current end date. The earliest selectable day is now when the start is locked,
     * otherwise the chosen start; the latest is addDays(startDate, 365).
     */
    private void showEndDatePicker() {
        int year = AppUtils.getYear(this.endDate);
        int month = AppUtils.getMonthIndex(this.endDate);
        int dayOfMonth = AppUtils.getDayOfMonth(this.endDate);

        final DatePickerDialog picker = new DatePickerDialog(getContext(),
                (datePicker, pickedYear, pickedMonth, pickedDay) -> onEndDatePicked(datePicker, pickedYear, pickedMonth, pickedDay), year, month, dayOfMonth);

        // A locked start may already lie in the past, so the present is used as the lower bound
        // instead.
        Date now = isStartDateLocked ? new Date() : startDate;
        long minDate = now.getTime();
        long maxDate = addDays(startDate, 365).getTime();
        picker.getDatePicker().setMinDate(minDate);
        picker.getDatePicker().setMaxDate(maxDate);
        picker.show();
    }

    /**
     * Shows the dialog only while the fragment is attached.
     */
    private void showCannotChangeDialog() {
        if(isAdded()) {
            popupManager.createDialog(1237).show();
        }
    }

    /**
     * Reached only when the start is unlocked. The bounds run from now to addDays(now, 30) and
     * ignore the current end date, so a start picked after the end leads the next button to the
     * cannot-change dialog.
     */
    private void showStartDatePicker() {
        int year = AppUtils.getYear(this.startDate);
        int month = AppUtils.getMonthIndex(this.startDate);
        int dayOfMonth = AppUtils.getDayOfMonth(this.startDate);

        final DatePickerDialog picker = new DatePickerDialog(getContext(),
            (datePicker, pickedYear, pickedMonth, pickedDay) -> onStartDatePicked(datePicker, pickedYear, pickedMonth, pickedDay), year, month, dayOfMonth);

        Date now = new Date();
        long minDate = now.getTime();
        long maxDate = addDays(new Date(), 30).getTime();
        picker.getDatePicker().setMinDate(minDate);
        picker.getDatePicker().setMaxDate(maxDate);
        picker.show();
    }

    /**
     * Only a ChallengeEditActivity host is kept; with any other host challengeActivity stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof ChallengeEditActivity)
            this.challengeActivity = (ChallengeEditActivity)context;
    }

    /**
     * isStartDateLocked becomes true when the day before the start is already past. Example: a
     * start two days ahead gives a day before that is still one day ahead, so the start stays
     * editable; a start today gives yesterday, so it locks. If either parse throws, the exception
     * is printed and the lock keeps its default of true.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.challengeId = getArguments().getInt("param_challenge_id");
        this.challengeSetting = AppUtilKt.createGson().fromJson(getArguments().getString("param_setting_object"), ResChallengeSetting.class);

        ChallengeSettingPeriodObject periodObject = this.challengeSetting.period;
        this.originalStartDate = periodObject.startdate;
        this.originalEndDate = periodObject.enddate;

        user = RundayUtil.getUser(getContext());

        popupManager = new PopupManager(getContext());

        Logger.log("resChallengeSetting : " + getArguments().getString("param_setting_object"));
        try {
            this.startDateLiveData.setValue(this.dateFormat.parse(this.originalStartDate));
            this.endDateLiveData.setValue(this.dateFormat.parse(this.originalEndDate));
            if(this.startDateLiveData.getValue() != null)
                this.isStartDateLocked = AppUtils.addToDate(this.startDateLiveData.getValue(), Calendar.DATE, -1).before(new Date());
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Updates the host title before inflating, so the title changes even though the rows are
     * filled only afterwards.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (dateListener != null) {
            dateListener.updateTitle(AppUtilKt.getFragmentText(this, 6540));
        }

        View createFrag = inflater.inflate(R.layout.challenge_set_date_frag, container, false);

        initViews(createFrag);

        return createFrag;
    }

    /**
     * Registering here rather than in onCreate means the values set in onCreate are delivered only
     * now that the views exist, and picks arrive only while the view is alive.
     */
    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        this.startDateLiveData.observe(getViewLifecycleOwner(), this::setStartDate);

        this.endDateLiveData.observe(getViewLifecycleOwner(), this::setEndDate);
    }

}
