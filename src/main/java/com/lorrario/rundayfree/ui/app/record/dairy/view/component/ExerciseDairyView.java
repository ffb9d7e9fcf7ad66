/*
 * Shows an exercise diary panel and collects its entries: a perceived-difficulty rating from a
 * seek bar, weather and temperature, one pair of shoes, the friends who ran along, and a memo.
 * Every entry except the rating is edited in its own bottom-sheet dialog, opened from onClick.
 * Each dialog works on a pending copy (selectedWeatherCheckBox, pendingShoes, a copied friend
 * list) and writes the view's fields only when its apply button is pressed. The matching update
 * methods then redraw the icon and text, and the listener is told. Public setters load saved
 * values into the same fields and redraw without notifying the listener, and getters hand the
 * values back to the host.
 */
package com.lorrario.rundayfree.ui.app.record.dairy.view.component;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.MintyDatabaseManager;
import com.lorrario.rundayfree.common.db.table.Shoes;
import com.lorrario.rundayfree.common.db.table.User;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.RunDayFriendsInfo;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.RunDayTrainingFriendsInfo;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.GetFriendsListRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.GetFriendsListResponse;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.ShoesManager;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import app.adapter.FriendListAdapter;
import app.adapter.FriendSelectedAdapter;
import app.listener.OnFriendCheckedListener;
import app.model.TogetherPerson;
import app.network.ApiClient;
import app.prefs.AppSession;
import app.prefs.MintyPreferenceManager;
import adapter.ShoesAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 설명 : 운동일지 정보를 표시하거나 입력한다.
 */
public class ExerciseDairyView extends FrameLayout implements View.OnClickListener {

    /**
     * Read from the view's styled attribute. Preview mode only changes the wording shown for an
     * empty shoes or friends entry; every other behaviour is the same in both modes.
     */
    private static final int    DISPLAY_MODE_EDIT = 0;
    private static final int    DISPLAY_MODE_PREVIEW = 1;

    Context context;
    Activity activity;
    AppSession session;
    MintyPreferenceManager prefs;
    MintyDatabaseManager database;
    User user;
    /**
     * Stays 0 (edit) when the view is built without an AttributeSet, because initFields only reads
     * the attribute when attrs is non-null.
     */
    int displayMode; // 0 : edit, 1 : preview

    boolean isDistanceUnitMile;

    /**
     * Optional: every callback site checks it for null, so without a listener the view still keeps
     * and shows its own state.
     */
    ExerciseDairyListener listener;

    TextView evaluationResultText;
    IndicatorSeekBar evaluationSeekBar;
    ImageView weatherIcon;
    ImageView shoesIcon;
    ImageView friendIcon;
    TextView weatherText;
    TextView shoesText;
    TextView friendText;
    TextView memoText;
    LinearLayout weatherLayout;
    LinearLayout shoesLayout;
    LinearLayout friendLayout;
    /**
     * Maps a seek-bar thumb index to a localized text id. The evaluation field below holds that
     * index, or -1 while no rating has been chosen.
     */
    int[] evaluationValues;
    int evaluation;

    // 기온, 날씨
    final int sunIndex = 0;
    final int moonIndex = 1;
    final int sunWeather = 0;
    final int moonWeather = 1;
    final int cloudWeather = 2;
    final int rainWeather = 3;
    final int snowWeather = 4;

    /**
     * Holds -1 when no weather is set, otherwise the integer tag of the chosen checkbox.
     * temperature uses -999 for unset, and any value below -99 is displayed and edited as unset.
     * selectedWeatherCheckBox only carries the in-dialog choice while the weather dialog is open.
     */
    int weather;
    int temperature;
    CheckBox selectedWeatherCheckBox;

    // 신발 정보
    List<Shoes> shoesList;
    Shoes selectedShoes;
    Shoes pendingShoes;

    // 함께한 친구
    List<TogetherPerson> selectedFriends;

    // 메모
    String memo;

    public ExerciseDairyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Fields must be set before views: the update methods called from initViews read displayMode,
     * shoesList and the -1/-999 sentinels. If the views came first, weather would still be 0 and
     * updateWeatherIcon would pick the sun image instead of the unset image.
     */
    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        initFields(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false and then added explicitly, so the layout gets this
        // FrameLayout's layout params but is attached as a single child.
        View view = inflater.inflate(R.layout.view_exercise_dairy, this, false);
        this.addView(view);

        // 운동일지 표시 문구 설정
        TextView diaryTitleText = view.findViewById(R.id.tvExerciseDairyTitle);
        // Every label takes its text from a localized text id rather than from the layout, so the
        // same id table drives the whole panel.
        diaryTitleText.setText(AppUtilKt.getLocalizedText(context, 5059));
        diaryTitleText = view.findViewById(R.id.tvEvaluationResultTitle);
        diaryTitleText.setText(AppUtilKt.getLocalizedText(context, 5060));
        diaryTitleText = view.findViewById(R.id.tvEvaluationEasy);
        diaryTitleText.setText(AppUtilKt.getLocalizedText(context, 5061));
        diaryTitleText = view.findViewById(R.id.tvEvaluationNormal);
        diaryTitleText.setText(AppUtilKt.getLocalizedText(context, 5063));
        diaryTitleText = view.findViewById(R.id.tvEvaluationHard);
        diaryTitleText.setText(AppUtilKt.getLocalizedText(context, 5065));
        diaryTitleText = view.findViewById(R.id.tvWeatherTitle);
        diaryTitleText.setText(AppUtilKt.getLocalizedText(context, 5066));
        diaryTitleText = view.findViewById(R.id.tvShoesTitle);
        diaryTitleText.setText(AppUtilKt.getLocalizedText(context, 5070));
        diaryTitleText = view.findViewById(R.id.tvFriendRunnerTitle);
        diaryTitleText.setText(AppUtilKt.getLocalizedText(context, 5071));
        diaryTitleText = view.findViewById(R.id.tvMemoTitle);
        diaryTitleText.setText(AppUtilKt.getLocalizedText(context, 5075));

        // 항목(체감 난이도, 날씨, ..) 설정
        initEvaluation(view);
        initWeather(view);
        initShoes(view);
        initFriend(view);
        initMemo(view);
    }

    private void initFields(@NonNull Context context, @Nullable AttributeSet attrs) {
        this.context = context;
        // The cast throws ClassCastException unless the view is inflated with an Activity context.
        // The activity is needed later to skip showing the friends dialog once the screen is
        // finishing.
        this.activity = (Activity) context;
        this.session = AppSession.getInstance(context);
        this.prefs = MintyPreferenceManager.getInstance(context);
        this.database = MintyDatabaseManager.getInstance(context);
        this.user = session.getUser();

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.exerciseDairyViewAttrs);
            this.displayMode = ta.getInt(0, DISPLAY_MODE_EDIT);
        }

        // 거리 단위
        this.isDistanceUnitMile = prefs.getString("setting_pref",
                context.getString(R.string.setting_distance_unit), "0").equals("1");

        // Sentinels meaning "not entered": -1 for rating and weather, -999 for temperature.
        // Getters return them as they are, so the host must treat these values as empty.
        this.evaluation = -1;
        this.weather = -1;
        this.temperature = -999;

        // Relies on database and user being assigned above, since getShoesList queries by the
        // current user's id.
        this.shoesList = getShoesList();

        this.selectedFriends = new ArrayList<>();
        this.memo = "";
    }

    private void initEvaluation(View view) {
        // 평가 결과 값
        evaluationValues = getResources().getIntArray(R.array.evaluation_value);

        evaluationResultText = view.findViewById(R.id.tvEvaluationResult);
        evaluationResultText.setVisibility(View.GONE);

        evaluationSeekBar = view.findViewById(R.id.evaluationSeekbar);
        // Until a rating is chosen, the thumb is drawn with the tick drawable and the result text
        // is hidden, so an unrated diary looks unselected rather than set to the first value.
        evaluationSeekBar.setProgress(0f);
        evaluationSeekBar.setThumbDrawable(ContextCompat.getDrawable(getContext(), R.drawable.seekbar_tick));
        evaluationSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // The thumb position is used directly as an array index, so evaluation_value must
                // have at least as many entries as the seek bar has ticks.
                int seekIndex = seekParams.thumbPosition;
                evaluation = seekIndex;
                evaluationResultText.setText(AppUtilKt.getLocalizedText(context, evaluationValues[seekIndex]));
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                // Runs the swap to the real thumb and shows the result text only on the first
                // touch; later touches find the text already visible.
                if (evaluationResultText.getVisibility() != View.VISIBLE) {
                    evaluationSeekBar.setThumbDrawable(ContextCompat.getDrawable(getContext(), R.drawable.seekbar_thumb));
                    evaluationResultText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // The listener is told once the finger lifts, not on every step while dragging,
                // and receives the last thumb index stored by onSeeking.
                if (listener != null)
                    listener.onEvaluationChanged(getiEvaluation());
            }
        });
    }

    private void initWeather(View view) {
        weatherLayout = view.findViewById(R.id.llWeather);
        weatherLayout.setOnClickListener(this);
        weatherIcon = view.findViewById(R.id.ivWeather);
        weatherText = view.findViewById(R.id.tvWeather);

        // Draws the initial unset state (-1 weather, -999 temperature) until a setter or the
        // dialog provides values.
        updateWeatherIcon();
        updateTemperatureText();
    }

    private void initShoes(View view) {
        shoesLayout = view.findViewById(R.id.llShoes);
        shoesLayout.setOnClickListener(this);
        shoesIcon = view.findViewById(R.id.ivShoes);
        shoesText = view.findViewById(R.id.tvShoes);
        shoesText.setText(AppUtilKt.getLocalizedText(context, 72));

        // updateShoesText replaces the default text set just above, choosing between the preview
        // and edit wording from displayMode.
        updateShoesIcon();
        updateShoesText();
    }

    private void initFriend(View view) {
        friendLayout = view.findViewById(R.id.llFriendRunner);
        friendLayout.setOnClickListener(this);
        friendIcon = view.findViewById(R.id.ivFriendRunner);
        friendText = view.findViewById(R.id.tvFriendRunner);

        updateFriendIcon();
        updateFriendText();
    }

    private void initMemo(View view) {
        memoText = view.findViewById(R.id.tvMemo);
        memoText.setOnClickListener(this);

        updateMemoText();

        // 두 줄 이상 텍스트가 보여질 경우 스크롤 동작이 가능하도록 한다.
        memoText.setMovementMethod(new ScrollingMovementMethod());
        // Asking the parent not to intercept keeps an enclosing scroll container from taking the
        // gesture, so a long memo can scroll inside its own TextView. Returning false leaves the
        // touch to the TextView's own scrolling and click handling.
        memoText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    /**
     * 날씨 정보를 선택하는 다이얼로그를 보여준다.
     */
    private void showWeatherDialog() {
        final BottomSheetDialog dlgWeather = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        // Keeps the keyboard hidden when the sheet opens, even though the sheet contains a
        // temperature field.
        dlgWeather.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View view = inflater.inflate(R.layout.dlg_weather, null);

        TextView title = view.findViewById(R.id.tvDlgWeatherTitle);
        title.setText(AppUtilKt.getLocalizedText(context, 5066));
        title = view.findViewById(R.id.tvDlgTemperatureTitle);
        title.setText(AppUtilKt.getLocalizedText(context, 5068));

        // 날씨 리스트
        LinearLayout weatherListContainer = view.findViewById(R.id.llWeather);
        // Only CheckBox children are weather choices. Each must carry a tag that parses as an int,
        // because the tag becomes the stored weather value.
        int weatherCount = weatherListContainer.getChildCount();
        for (int i = 0; i < weatherCount; i++) {
            View item = weatherListContainer.getChildAt(i);
            if (item instanceof CheckBox) {
                final CheckBox cb = (CheckBox) item;

                // 현재 설정된 날씨가 있다면 체크한다.
                if (weather > -1 && weather == Integer.parseInt(cb.getTag().toString())) {
                    cb.setChecked(true);
                    selectedWeatherCheckBox = cb;
                }

                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        // Keeps at most one box checked. Checking box B while A is selected calls
                        // A.setChecked(false); that nested callback sees A's own id, so it sets
                        // the field to null. Control then returns here and stores B. Unchecking
                        // the selected box itself also clears the field. This relies on the boxes
                        // having distinct ids.
                        if (selectedWeatherCheckBox != null) {
                            if (selectedWeatherCheckBox.getId() == compoundButton.getId()) {
                                selectedWeatherCheckBox = null;
                            } else {
                                selectedWeatherCheckBox.setChecked(false);
                                selectedWeatherCheckBox = (CheckBox) compoundButton;
                            }
                        } else {
                            selectedWeatherCheckBox = (CheckBox) compoundButton;
                        }
                    }
                });
            }
        }

        // 기온 설정
        final EditText temperatureEdit = view.findViewById(R.id.etTemperature);
        // An unset temperature (-999) opens as an empty field; anything from -99 upward is shown
        // as its number.
        String strTemperature = temperature >= -99 ? temperature + "" : "";
        temperatureEdit.setText(strTemperature);
        temperatureEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtil.isNullOrEmpty(s)) {
                    return;
                }
                // Widens the field by one em when the text starts with a minus sign: "-5" allows 3
                // ems, while "25" allows 2.
                if (s.toString().charAt(0) == '-') {
                    temperatureEdit.setMaxEms(3);
                } else {
                    temperatureEdit.setMaxEms(2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 취소
        final Button cancelButton = (Button) view.findViewById(R.id.btnNegative);
        cancelButton.setText(AppUtilKt.getLocalizedText(context, 2));
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel drops the in-dialog choice and leaves the stored weather and temperature
                // untouched.
                selectedWeatherCheckBox = null;
                AppUtils.dismissDialogSafely(dlgWeather);
            }
        });

        // 적용
        final Button confirmButton = (Button) view.findViewById(R.id.btnPositive);
        confirmButton.setText(AppUtilKt.getLocalizedText(context, 5069));
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset first so that applying with every box unchecked stores -1, which shows the
                // unset icon.
                weather = -1;
                if (selectedWeatherCheckBox != null) {
                    weather = Integer.parseInt(selectedWeatherCheckBox.getTag().toString());
                    selectedWeatherCheckBox = null;
                }
                updateWeatherIcon();

                String temperatureText = temperatureEdit.getText().toString().trim();
                // An empty field or a lone "-" means no temperature and stores -999. Any other
                // text is parsed as an int, e.g. "-7" becomes -7 and is then shown as -7 with the
                // unit.
                if (TextUtil.isNullOrEmpty(temperatureText) || temperatureText.equals("-")) {
                    temperature = -999;
                } else {
                    temperature = Integer.parseInt(temperatureText);
                }
                updateTemperatureText();
                AppUtils.dismissDialogSafely(dlgWeather);

                if (listener != null) {
                    // Both values are reported together on every apply, even if only one of them
                    // changed.
                    listener.onWeatherChanged(getiWeather(), getiTemperature());
                }
            }
        });

        // Clearing the pending checkbox on any dismissal (cancel, apply, swipe or back) makes the
        // next dialog start only from the stored weather value.
        dlgWeather.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                selectedWeatherCheckBox = null;
            }
        });

        dlgWeather.setContentView(view);
        dlgWeather.show();
        AppUtils.expandBottomSheet(dlgWeather);
    }

    private void showMemoDialog() {
        final BottomSheetDialog dlgMemo = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        dlgMemo.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View view = inflater.inflate(R.layout.dlg_memo, null);

        TextView title = view.findViewById(R.id.tvDlgMemoTitle);
        title.setText(AppUtilKt.getLocalizedText(context, 5075));

        // 메모 입력
        final EditText memoEdit = view.findViewById(R.id.etMemo);
        memoEdit.setHint(AppUtilKt.getLocalizedText(context, 5077));
        // Opens with the stored memo, so editing continues from the current text; cancel leaves
        // memo unchanged.
        memoEdit.setText(memo);

        // 취소
        final Button cancelButton = (Button) view.findViewById(R.id.btnNegative);
        cancelButton.setText(AppUtilKt.getLocalizedText(context, 2));
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.dismissDialogSafely(dlgMemo);
            }
        });

        // 적용
        final Button confirmButton = (Button) view.findViewById(R.id.btnPositive);
        confirmButton.setText(AppUtilKt.getLocalizedText(context, 5069));
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before storing, so a memo of only spaces becomes empty and
                // updateMemoText falls back to the hint text.
                memo = memoEdit.getText().toString().trim();
                updateMemoText();
                AppUtils.dismissDialogSafely(dlgMemo);

                if (listener != null) {
                    listener.onMemoChanged(getStrMemo());
                }
            }
        });

        dlgMemo.setContentView(view);
        dlgMemo.show();
        AppUtils.expandBottomSheet(dlgMemo);
    }

    /**
     * 신발 정보를 선택하는 다이얼로그를 보여준다.
     */
    private void showShoesDialog() {
        // Starting from the current selection lets a tap on the already-selected row toggle it
        // off. It also means apply on an empty list keeps the current shoes.
        pendingShoes = selectedShoes;

        final BottomSheetDialog dlgShoes = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        dlgShoes.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View view = inflater.inflate(R.layout.dlg_shoes, null);

        TextView title = view.findViewById(R.id.tvDlgShoesTitle);
        title.setText(AppUtilKt.getLocalizedText(context, 441));

        // 0 tells ShoesAdapter that no row is marked.
        int selectedShoesId = (selectedShoes == null) ? 0 : selectedShoes.getId();
        final ListView lvShoes = view.findViewById(R.id.lvShoes);
        final TextView tvShoesEmpty = view.findViewById(R.id.tvShoesEmpty);
        if (shoesList != null && shoesList.size() > 0) {
            final ShoesAdapter adapter = new ShoesAdapter(context, shoesList, selectedShoesId, isDistanceUnitMile, true);
            lvShoes.setAdapter(adapter);
            lvShoes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View selectedView, int i, long l) {
                    Shoes shoes = shoesList.get(i);
                    // Toggles the row. Tapping an unselected row makes it pending and marks it;
                    // tapping the pending row again clears it and marks none. For example, with B
                    // pending, tapping B leaves nothing pending, and then tapping C makes C
                    // pending.
                    if (pendingShoes == null || pendingShoes.getId() != shoes.getId()) {
                        pendingShoes = shoes;
                        adapter.setSelectedShoesId(shoes.getId());
                    } else {
                        pendingShoes = null;
                        adapter.setSelectedShoesId(0);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            // With no shoes, the list is hidden in favour of the empty message and no row can be
            // picked.
            lvShoes.setVisibility(View.GONE);
            tvShoesEmpty.setVisibility(View.VISIBLE);
        }

        // 취소
        final Button cancelButton = (Button) view.findViewById(R.id.btnNegative);
        cancelButton.setText(AppUtilKt.getLocalizedText(context, 2));
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingShoes = null;
                AppUtils.dismissDialogSafely(dlgShoes);
            }
        });

        // 적용
        final Button confirmButton = (Button) view.findViewById(R.id.btnPositive);
        confirmButton.setText(AppUtilKt.getLocalizedText(context, 5069));
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the pending row, which may be null to clear the shoes. The listener then
                // receives getSelectShoesId, which is 0 for no shoes.
                selectedShoes = pendingShoes;
                pendingShoes = null;
                updateShoesIcon();
                updateShoesText();
                AppUtils.dismissDialogSafely(dlgShoes);

                if (listener != null) {
                    listener.onShoesChanged(getSelectShoesId());
                }
            }
        });

        dlgShoes.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clears the dialog choice on any dismissal. Apply has already copied it into
                // selectedShoes before the dialog closes.
                pendingShoes = null;
            }
        });

        dlgShoes.setContentView(view);
        dlgShoes.show();
        AppUtils.expandBottomSheet(dlgShoes);
    }

    /**
     * API 요청을 통해, 친구 목록 정보를 가져와서 친구를 선택하는 다이얼로그를 보여준다.
     */
    private void requestFriendsList() {
        // A fresh list is built on every request, so checked flags set in an earlier dialog never
        // carry over to a new one.
        final List<TogetherPerson> friendList = new ArrayList<>();

        // The request is built from the session user's sequence, access token and nickname, so a
        // logged-in user must be present.
        GetFriendsListRequest request = new GetFriendsListRequest(context, user.getLSeq(), user.getAccessToken(), user.getNickName());
        ApiClient.obtain(context).getFriendsList(request, new Callback<GetFriendsListResponse>() {
            @Override
            public void onFailure(Call<GetFriendsListResponse> call, Throwable t) {
                // On a network failure, a popup is shown instead of the friends dialog; the
                // selection is not changed.
                new PopupManager(context).createDialog(21, null, null).show();
            }

            @Override
            public void onResponse(Call<GetFriendsListResponse> call, Response<GetFriendsListResponse> response) {
                final GetFriendsListResponse result = response.body();
                // When the server reports no success, nothing is shown and the current selection
                // stays as it was.
                if (result.isSuccess()) {
                    List<RunDayTrainingFriendsInfo> trainingFriendsList = result.trainingFriendsList;
                    List<RunDayFriendsInfo> friendsList = result.friendsList;
                    List<RunDayFriendsInfo> secretFriendsList = result.secretFriendsList;

                    // Merges the three server lists in order (training friends, friends, secret
                    // friends) into one list. There is no de-duplication by UID, so a person
                    // present in two lists appears twice.
                    if (trainingFriendsList != null && trainingFriendsList.size() > 0) {
                        for (RunDayTrainingFriendsInfo friend : trainingFriendsList) {
                            friendList.add(new TogetherPerson(friend.getUID(), friend.getProfileImage(), friend.getNickname()));
                        }
                    }
                    if (friendsList != null && friendsList.size() > 0) {
                        for (RunDayFriendsInfo friend : friendsList) {
                            friendList.add(new TogetherPerson(friend.getUID(), friend.getProfileImage(), friend.getNickname()));
                        }
                    }
                    if (secretFriendsList != null && secretFriendsList.size() > 0) {
                        for (RunDayFriendsInfo friend : secretFriendsList) {
                            friendList.add(new TogetherPerson(friend.getUID(), friend.getProfileImage(), friend.getNickname()));
                        }
                    }

                    // The response can arrive after the screen has started closing; the dialog is
                    // only built while the activity is still alive.
                    if (!activity.isFinishing()) {
                        showFriendsDialog(friendList);
                    }
                }
            }
        });
    }

    /**
     * 친구 선택 다이얼로그를 보여준다.
     * @param friendList 친구 목록
     */
    private void showFriendsDialog(final List<TogetherPerson> friendList) {
        // The dialog edits a copy of the selection, so cancel leaves selectedFriends as it was.
        // The copy holds the same TogetherPerson objects, not clones.
        final List<TogetherPerson> selectedList = copySelectedFriends();
        // The API list holds new objects, so previous choices are found by UID and marked checked
        // before the adapter draws the list.
        markCheckedFriends(friendList, selectedList);

        final BottomSheetDialog dlgFriends = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        dlgFriends.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View view = inflater.inflate(R.layout.dlg_together_people, null);

        final FriendSelectedAdapter selectedAdapter = new FriendSelectedAdapter(getContext(), selectedList);
        final FriendListAdapter friendAdapter = new FriendListAdapter(getContext(), friendList);

        final TextView friendCountText = view.findViewById(R.id.tvFriendCount);
        friendCountText.setText(selectedList.size() + "");
        final TextView title = view.findViewById(R.id.tvDlgTogetherFriendTitle);
        title.setText(AppUtilKt.getLocalizedText(context, 5071));

        // 친구 수 단위
        final TextView friendCountUnitText = view.findViewById(R.id.tvFriendCountUnit);
        friendCountUnitText.setText(AppUtilKt.getLocalizedText(context, 5136));

        // 닉네임 검색
        final EditText nicknameEdit = view.findViewById(R.id.etFriendNickname);
        nicknameEdit.setHint(AppUtilKt.getLocalizedText(context, 520));
        final ImageView removeNicknameButton = view.findViewById(R.id.ivRemoveFriendNickname);
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing alone does not filter; only clearing the text restores the full list
                // immediately. Filtering waits for the search key.
                if (s.length() > 0) {
                    removeNicknameButton.setVisibility(View.VISIBLE);
                } else {
                    removeNicknameButton.setVisibility(View.GONE);
                    filterFriends(friendList, friendAdapter, "");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        nicknameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action applies the filter; it consumes that action
                // and lets any other action through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtils.hideKeyboard(getContext(), nicknameEdit);

                    String text = nicknameEdit.getText().toString().trim();
                    filterFriends(friendList, friendAdapter, text);
                    return true;
                }
                return false;
            }
        });
        removeNicknameButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties the search box and shows the whole friend list again.
                nicknameEdit.setText("");
                filterFriends(friendList, friendAdapter, "");
            }
        });

        // 선택된 친구 목록
        final RecyclerView selectRecyclerView = view.findViewById(R.id.rvSelectFriends);
        selectRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        selectRecyclerView.setAdapter(selectedAdapter);
        selectedAdapter.setOnCheckedChangeListener(new OnFriendCheckedListener<TogetherPerson>() {
            @Override
            public void onCheckedChanged(TogetherPerson friend, boolean isChecked) {
                // 목록에서 제거
                int selectedIndex = selectedAdapter.indexOf(friend);
                if (selectedIndex > -1) {
                    selectedList.remove(selectedIndex);
                    selectedAdapter.notifyItemRemoved(selectedIndex);
                }

                // 친구 목록의 체크 상태 갱신
                int friendIndex = -1;
                for (int i = 0; i < friendList.size(); i++) {
                    if (friendList.get(i).getUid() == friend.getUid()) {
                        friendIndex = i;
                        break;
                    }
                }
                if (friendIndex > -1) {
                    friendList.get(friendIndex).setChecked(isChecked);
                    friendAdapter.notifyDataSetChanged();
                }

                friendCountText.setText(selectedList.size() + "");
            }
        });

        // 친구 목록
        final RecyclerView friendRecyclerView = view.findViewById(R.id.rvFriends);
        final TextView friendEmptyText = view.findViewById(R.id.tvFriendEmpty);
        friendEmptyText.setText(AppUtilKt.getLocalizedText(context, 5155));
        // With no friends returned, the list is hidden and the empty message is shown instead; no
        // check listener is attached.
        if (friendList != null && friendList.size() > 0) {
            friendRecyclerView.setAdapter(friendAdapter);

            // 목록 전체에서 터치가 동작하도록 부모의 터치 가로채기를 막는다.
            friendRecyclerView.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    // On touch down, the parent is asked not to intercept, so the bottom sheet
                    // does not drag while the list is scrolled; on touch up, interception is
                    // allowed again. The event is still passed to the list's own onTouchEvent and
                    // always reported as handled.
                    switch (event.getAction())
                    {
                        case MotionEvent.ACTION_DOWN:
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }

                    v.onTouchEvent(event);
                    return true;
                }
            });
            friendAdapter.setOnCheckedChangeListener(new OnFriendCheckedListener<TogetherPerson>() {
                @Override
                public void onCheckedChanged(TogetherPerson togetherPerson, boolean isChecked) {
                    // A newly checked friend is inserted at the front of the selected strip, and
                    // the strip scrolls to show it. An unchecked friend is removed at whatever
                    // position the selected adapter reports.
                    if (isChecked) {
                        selectedList.add(0, togetherPerson);
                        selectedAdapter.notifyItemInserted(0);
                        selectRecyclerView.scrollToPosition(0);
                    } else {
                        int selectedFriendIndex = selectedAdapter.indexOf(togetherPerson);
                        if (selectedFriendIndex > -1) {
                            selectedList.remove(selectedFriendIndex);
                            selectedAdapter.notifyItemRemoved(selectedFriendIndex);
                        }
                    }

                    // The count always reflects the copied list, e.g. two preselected friends plus
                    // one newly checked shows 3.
                    friendCountText.setText(selectedList.size() + "");
                }
            });
        } else {
            friendRecyclerView.setVisibility(View.GONE);
            friendEmptyText.setVisibility(View.VISIBLE);
        }

        // 취소
        final Button cancelButton = (Button) view.findViewById(R.id.btnNegative);
        cancelButton.setText(AppUtilKt.getLocalizedText(context, 2));
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.dismissDialogSafely(dlgFriends);
            }
        });

        // 적용
        final Button confirmButton = (Button) view.findViewById(R.id.btnPositive);
        confirmButton.setText(AppUtilKt.getLocalizedText(context, 5069));
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply adopts the dialog's copied list as the view's selection, then redraws and
                // reports the same list object to the listener.
                selectedFriends = selectedList;
                updateFriendIcon();
                updateFriendText();
                AppUtils.dismissDialogSafely(dlgFriends);

                if (listener != null) {
                    listener.onFriendsChanged(getSelectFriendList());
                }
            }
        });

        dlgFriends.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });

        // Shown only after the content is set. expandBottomSheet is called afterwards, once the
        // sheet exists on screen.
        dlgFriends.setContentView(view);
        dlgFriends.show();
        AppUtils.expandBottomSheet(dlgFriends);
    }

    /**
     * 친구 리스트에서 이름으로 조회하는 메소드
     * @param friendList 기존 친구 리스트
     * @param adapter 설정된 adapter
     * @param text 조회 텍스트
     */
    public void filterFriends(final List<TogetherPerson> friendList, FriendListAdapter adapter, String text) {
        // Empty text restores the full list. Otherwise the match is a case-insensitive substring
        // on the nickname, so "run" matches "MorningRunner". The full list itself is never
        // modified, so clearing the search can always restore it.
        if (text.length() == 0) {
            adapter.setItems(friendList);
        } else {
            String lowerText = text.toLowerCase();
            List<TogetherPerson> filteredList = new ArrayList<>();
            for (int i = 0; i < friendList.size(); i++) {
                if (friendList.get(i).getNickname().toLowerCase().contains(lowerText)) {
                    filteredList.add(friendList.get(i));
                }
            }
            adapter.setItems(filteredList);
        }
        adapter.notifyDataSetChanged();
    }

    private void updateWeatherIcon() {
        int weatherRes = R.drawable.img_select_weather;
        // -1 shows the "non" image for no weather. Values 0 to 4 each have their own selected
        // image, and any other value falls back to the generic selection image.
        if (weather != -1) {
            switch (weather) {
                case 0 : weatherRes = R.drawable.img_weather_sun_selected; break;
                case 1 : weatherRes = R.drawable.img_weather_moon_selected; break;
                case 2 : weatherRes = R.drawable.img_weather_cloud_selected; break;
                case 3 : weatherRes = R.drawable.img_weather_rain_selected; break;
                case 4 : weatherRes = R.drawable.img_weather_snow_selected; break;
                default : weatherRes = R.drawable.img_select_weather; break;
            }
        } else {
            weatherRes = R.drawable.img_select_weather_non;
        }
        weatherIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), weatherRes));
    }

    private void updateTemperatureText() {
        String unit = AppUtilKt.getLocalizedText(context, 5067);
        // A temperature of -99 or more is shown with the localized unit, e.g. 25 gives "25" plus
        // the unit. The -999 sentinel, or anything lower than -99, shows "-" plus the unit.
        if (temperature >= -99) {
            weatherText.setText(temperature + unit);
        } else {
            weatherText.setText("-" + unit);
        }
    }

    private void updateFriendIcon() {
        int friendRes;
        // A null list and an empty list both mean no friends were selected.
        if (selectedFriends != null && selectedFriends.size() > 0) {
            friendRes = R.drawable.img_select_friends;
        } else {
            friendRes = R.drawable.img_select_friends_non;
        }
        friendIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), friendRes));
    }

    private void updateFriendText() {
        String text;
        // The localized text carries a "{41}" placeholder for the count: three friends turns it
        // into a string with 3 in that place. In preview mode an empty selection shows the same
        // text with 0; in edit mode it shows the prompt text instead.
        if (selectedFriends != null && selectedFriends.size() > 0) {
            text = AppUtilKt.getLocalizedText(context, 5073);
            text = text.replace("{41}", "" + selectedFriends.size());
            friendText.setText(text);
        } else {
            if (displayMode == DISPLAY_MODE_PREVIEW) {
                text = AppUtilKt.getLocalizedText(context, 5073);
                text = text.replace("{41}", "0");
                friendText.setText(text);
            } else {
                text = AppUtilKt.getLocalizedText(context, 5072);
                friendText.setText(text);
            }
        }
    }

    private void updateShoesIcon() {
        int shoesRes;
        if (selectedShoes != null) {
            shoesRes = R.drawable.img_select_running_shoes;
        } else {
            shoesRes = R.drawable.img_select_running_shoes_non;
        }
        shoesIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), shoesRes));
    }

    private void updateShoesText() {
        // With no shoes, preview mode and edit mode use different localized texts; otherwise the
        // label is the name that ShoesManager gives for the selected shoes.
        if (selectedShoes == null) {
            if (displayMode == DISPLAY_MODE_PREVIEW) {
                String text = AppUtilKt.getLocalizedText(context, 5079);
                shoesText.setText(text);
            } else {
                String text = AppUtilKt.getLocalizedText(context, 72);
                shoesText.setText(text);
            }
        } else {
            String text = ShoesManager.getShoesName(getContext(), selectedShoes);
            shoesText.setText(text);
        }
    }

    private void updateMemoText() {
        String text;
        // An empty or null memo shows the same localized hint that the memo dialog uses for its
        // input field.
        if (TextUtil.isNullOrEmpty(memo)) {
            text = AppUtilKt.getLocalizedText(context, 5077);
        } else {
            text = memo;
        }
        memoText.setText(text);
    }

    private List<Shoes> getShoesList() {
        // Sorts the list returned by the database in place. A null list is returned unchanged and
        // leaves the shoes dialog showing its empty message.
        List<Shoes> list = database.getAllObjectShoes(user.getUserId());
        if (list != null) {
            Collections.sort(list, new Comparator<Shoes>() {
                DateFormat shoesFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                @Override
                public int compare(Shoes first, Shoes second) {
                    try {
                        if (first.getRegDate().equals("") && second.getRegDate().equals("")) {
                            return 0;
                        } else if (first.getRegDate().equals("")) {
                            return -1;
                        } else if (second.getRegDate().equals("")) {
                            return 1;
                        }
                        return shoesFormatter.parse(first.getRegDate()).compareTo(shoesFormatter.parse(second.getRegDate()));
                    } catch (ParseException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            });
            // Reversing the ascending order puts the newest shoes first and undated ones last. For
            // example, undated A, older B and newer C sort to [A, B, C] and become [C, B, A].
            Collections.reverse(list);
            Iterator<Shoes> iter = list.iterator();
            while (iter.hasNext()) {
                // Entries whose shoesId is below 1 are dropped after sorting, so they never appear
                // in the dialog and cannot be found by findShoesById.
                if (iter.next().getShoesId() < 1) {
                    iter.remove();
                }
            }
        }
        return list;
    }

    /**
     * Matches on getShoesId and returns the first hit, or null when the id is absent or the list
     * is null or empty.
     */
    private Shoes findShoesById(long id) {
        if (shoesList == null || shoesList.isEmpty()) {
            return null;
        }
        for (Shoes shoes : shoesList) {
            if (shoes.getShoesId() == id) {
                return shoes;
            }
        }
        return null;
    }

    // 기존 선택된 친구 복사
    private List<TogetherPerson> copySelectedFriends() {
        List<TogetherPerson> selectedList = new ArrayList<>();
        if (selectedFriends != null && selectedFriends.size() > 0) {
            for (TogetherPerson person : selectedFriends) {
                selectedList.add(person);
            }
        }
        return selectedList;
    }

    /**
     * 선택 다이얼로그에서 기존에 선택되어있던 사용자가 있다면 checked 상태로 변경
     * @param friendList 친구 목록
     * @param selectedList 기존에 선택된 친구 목록
     */
    private void markCheckedFriends(List<TogetherPerson> friendList, List<TogetherPerson> selectedList) {
        // For each previously selected person, only the first friend with the same UID is checked.
        // Flags are only ever set to true here, which is enough because the friend list is rebuilt
        // on every request.
        for (TogetherPerson selected : selectedList) {
            for (TogetherPerson friend : friendList) {
                if (selected.getUid() == friend.getUid()) {
                    friend.setChecked(true);
                    break;
                }
            }
        }
    }

    public ExerciseDairyListener getDiaryListener() {
        return listener;
    }

    public List<TogetherPerson> getSelectFriendList() {
        return selectedFriends;
    }

    public Shoes getSelectShoes() {
        return selectedShoes;
    }

    /**
     * Returns 0 when no shoes are chosen, which is the value the listener receives for a cleared
     * selection.
     */
    public long getSelectShoesId() {
        if (selectedShoes == null) {
            return 0;
        }
        return selectedShoes.getShoesId();
    }

    public String getStrMemo() {
        return memo;
    }

    /**
     * Returns -1 when no rating has been chosen, otherwise the thumb index into evaluationValues.
     */
    public int getiEvaluation() {
        return evaluation;
    }

    /**
     * Returns -999 when no temperature was entered.
     */
    public int getiTemperature() {
        return temperature;
    }

    public int getiWeather() {
        return weather;
    }

    /**
     * Replaces the list that the shoes dialog and setSelectShoes read from; selectedShoes keeps
     * whatever object it already holds.
     */
    public void reloadShoesList() {
        shoesList = getShoesList();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. The memo opens from the memo text itself, and the friends entry
        // opens only after its network request returns.
        int viewId = view.getId();
        if (viewId == R.id.llWeather) {
            showWeatherDialog();
        } else if (viewId == R.id.llShoes) {
            showShoesDialog();
        } else if (viewId == R.id.llFriendRunner) {
            requestFriendsList();
        } else if (viewId == R.id.tvMemo) {
            showMemoDialog();
        }
    }

    public void setDiaryListener(ExerciseDairyListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the caller's list reference as it is. A null list is accepted and drawn the same as
     * an empty one.
     */
    public void setSelectFriendList(List<TogetherPerson> selectedFriendList) {
        this.selectedFriends = selectedFriendList;
        updateFriendIcon();
        updateFriendText();
    }

    public void setSelectShoes(long shoesId) {
        // An id of 0 or less leaves the current selection as it was, while an unknown positive id
        // clears it to null. Both cases still redraw the icon and text.
        if (shoesId > 0) {
            selectedShoes = findShoesById(shoesId);
        }
        updateShoesIcon();
        updateShoesText();
    }

    public void setStrMemo(String memo) {
        this.memo = memo;
        updateMemoText();
    }

    public void setiEvaluation(int evaluation) {
        // A negative value resets to the unrated look: hidden text, progress 0 and the tick thumb.
        // Otherwise the index is capped at the last entry of evaluationValues, so 9 with five
        // values becomes 4.
        if (evaluation > -1) {
            if (evaluationResultText.getVisibility() != VISIBLE) {
                evaluationSeekBar.setThumbDrawable(ContextCompat.getDrawable(getContext(), R.drawable.seekbar_thumb));
                evaluationResultText.setVisibility(VISIBLE);
            }
            if (evaluation >= evaluationValues.length) {
                evaluation = evaluationValues.length - 1;
            }
            // Converts the index into seek-bar progress. With 5 ticks and index 3: 3*2 + (100/5)*3
            // = 6 + 60 = 66. The division is integer, so 3 ticks gives 33 per step. The listener
            // is not notified from here.
            int progress = (evaluation * 2) + ((100 / evaluationSeekBar.getTickCount()) * evaluation);
            evaluationSeekBar.setProgress(progress);
            evaluationResultText.setText(AppUtilKt.getLocalizedText(context, evaluationValues[evaluation]));
        } else {
            evaluationResultText.setVisibility(GONE);
            evaluationSeekBar.setProgress(0f);
            evaluationSeekBar.setThumbDrawable(ContextCompat.getDrawable(getContext(), R.drawable.seekbar_tick));
        }
    }

    public void setiTemperature(int temperature) {
        // Stores the value without range checks and only redraws; values below -99 are shown as
        // "-".
        this.temperature = temperature;
        updateTemperatureText();
    }

    public void setiWeather(int weather) {
        // Stores the value without checks and only redraws the icon; the listener is not notified.
        this.weather = weather;
        updateWeatherIcon();
    }

    /**
     * Callbacks fire when apply is pressed in the matching dialog, or when the finger lifts from
     * the seek bar. A cleared entry is reported with its sentinel value: -1 for weather or rating,
     * -999 for temperature, 0 for shoes, or an empty memo.
     */
    public interface ExerciseDairyListener {
        void onMemoChanged(String memo);
        void onEvaluationChanged(int eval);
        void onWeatherChanged(int wea, int temp);
        void onShoesChanged(long shoesId);
        void onFriendsChanged(List<TogetherPerson> friendList);
    }
}
