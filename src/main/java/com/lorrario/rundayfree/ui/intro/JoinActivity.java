/*
 * Runs the sign-up form where a new user enters an email, a password with confirmation, a
 * nickname, a gender and a birth date, and submits them to the server. Each input's listener
 * validates it as it changes and records the outcome in one slot of validFlags (0 email, 1
 * password, 2 confirmation, 3 nickname, 4 gender, 5 birth date). Email and nickname are also
 * checked for duplicates on the server when their field loses focus. The form is sent only when
 * every slot is true: a confirm popup leads to requestSignUp, and its success hands over to
 * AccountManager.signIn. AccountManager reports back through messageHandler, which on code 7 syncs
 * the shoe list and then opens the profile or main screen.
 */
package com.lorrario.rundayfree.ui.intro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.dialog.popup.PopUpObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.CheckEmailRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.CheckNicknameRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.SignUpRequest;
import com.lorrario.rundayfree.common.util.AccountManager;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.ShoesManager;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.MainActivity;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import app.version.ApiResponse;

import app.prefs.MintyPreferenceManager;

import app.network.ApiClient;

import callback.AdCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import analytics.Analytics;

import logging.Logger;
import util.SingleClickListener;

public class JoinActivity extends BaseActivity {

    /**
     * Six slots, one per input, each false until that input passes its check; submitJoin needs
     * every slot true, and buildErrorMessage reads them to list the failing inputs.
     */
    boolean[] validFlags; //이메일, 비밀번호, 닉네임, 생년월일 등 플래그 확인
    /**
     * Preset to 1 January 1990 in initBirthPicker, replaced by the picker's result, and formatted
     * with requestDateFormat when the form is submitted.
     */
    Calendar birthCalendar; // 생년월일 Date
    TextView errMsgTv, pwErrMsgTv, rePwErrMsgTv, nicknameErrMsgTv, tvGenderErr;
    EditText etEmail, etPw, etRePw, etNickname;
    ImageView ivRemoveEmail, ivRemovePw, ivRemoveNickname, ivRemoveRePw;
    RadioGroup rgGender;
    FrameLayout flBirth;
    TextView tvBirth;
    TextView birthErrMsgTv;
    /**
     * Passed as the emailAuth argument of requestSignUp; setData sets it to 1.
     */
    int signUpType;

    final int startStep = 1;
    final int endStep = 2;

    final int noneState = 0;
    final int defaultStep = 1, secondStep = 2, thirdStep = 3, fourthStep = 4, fifthStep = 5;
    /**
     * Latest text of the two password fields, kept so the confirmation watcher can compare against
     * the password without reading the other field.
     */
    String password = "", rePassword = ""; // 비밀번호, 비밀번호 확인
    final int ageLimit = 14;
    int currentYear;

    /**
     * The display format shows a date as 1990.01.01 in tvBirth, while requestDateFormat turns the
     * same date into 1990-01-01 for the sign-up request.
     */
    SimpleDateFormat displayDateFormat = new SimpleDateFormat("yyyy.MM.dd");
    SimpleDateFormat requestDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    AccountManager accountManager;
    /**
     * Read from the isAgreeAD intent extra in initViews, with a default of false, and sent as 1 or
     * 0 in the sign-up request.
     */
    private boolean agreedToAd = false;
    // AccountManager 에서 보내는 결과 처리
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only codes 7, 5 and 8 are handled and any other code is ignored; returning false
            // lets the Handler's own handleMessage run after this callback.
            switch (msg.what) {
                case 7:
                    // Code 7 does not leave the screen at once: the shoe list is fetched first,
                    // only its onComplete moves on, and onError keeps the user here with a popup.
                    ShoesManager resource = new ShoesManager(JoinActivity.this);
                    resource.fetchShoesList(new ShoesManager.ShoesSyncCallback() {
                        @Override
                        public void onError() {
                            popupManager.showShoesErrorPopup(JoinActivity.this);
                        }

                        @Override
                        public void onComplete() {
                            goToNextScreen();
                        }
                    });
                    break;

                case 5:
                    // Code 5 empties the four text fields before showing the no-connection dialog.
                    clearInputs();
                    notConnectDialog();
                    break;
                case 8:
                    // Code 8 carries an ApiResponse in msg.obj, which is handed to the shared
                    // error handling.
                    checkCommonError(null, (ApiResponse) msg.obj, null, null);
                    break;
            }

            return false;
        }
    });

    // 생년월일 유효성 체크
    private void validateBirth() {
        // Slot 5 follows AppUtils.isFourteenOrOlder on the picked date. A date that fails it
        // shows message 100150 and blocks submission.
        if (!AppUtils.isFourteenOrOlder(birthCalendar.getTime())) {
            validFlags[5] = false;
            setErrorText(birthErrMsgTv, AppUtilKt.getLocalizedText(JoinActivity.this, 100150));
        } else {
            validFlags[5] = true;
            setErrorText(birthErrMsgTv, "");
        }
    }

    // 값 입력 안됨 에러
    private void checkEmptyError(String text, TextView textView) {
        // Sets the required-field message (575) only when the text is null or empty; a non-empty
        // field keeps whatever error it already shows.
        if (!TextUtil.isNullOrEmpty(text)) {
            return;
        }
        setErrorText(textView, AppUtilKt.getLocalizedText(this, 575));
    }

    /**
     * Maps a failed server result code to the field it concerns, shows that field's message and
     * clears that field's flag, so submitting stays blocked until the user edits the field again.
     * Null input does nothing, and unlisted codes go to checkCommonError. For example, result
     * 21006 puts message 100328 under the nickname and sets slot 3 to false.
     */
    private void handleCheckResult(ApiResponse api) {
        if(api == null)
            return;

        switch (api.Result) {
            case 10401:
            case 21000:
                setErrorText(errMsgTv, AppUtilKt.getLocalizedText(this, 100329));
                validFlags[0] = false;
                break;
            case 10409:
                setErrorText(errMsgTv, AppUtilKt.getLocalizedText(this, 476));
                validFlags[0] = false;
                break;
            case 10404:
            // Both codes point at the password, so slot 1 is cleared, not slot 0.
            case 10405:
                setErrorText(pwErrMsgTv, AppUtilKt.getLocalizedText(this, 100330));
                validFlags[1] = false;
                break;
            case 21006:
                setErrorText(nicknameErrMsgTv, AppUtilKt.getLocalizedText(this, 100328));
                validFlags[3] = false;
                break;
            case 21016:
                setErrorText(nicknameErrMsgTv, AppUtilKt.getLocalizedText(this, 619));
                validFlags[3] = false;
                break;
            default:
                checkCommonError(null, api, null, null);
                break;
        }
    }

    /**
     * Returns true only if all six slots are true; the all-false array left by setData returns
     * false.
     */
    private boolean allFlagsValid() {
        for (boolean flag : validFlags) {
            if (!flag) {
                return false;
            }
        }
        return true;
    }

    /**
     * Calls mAppData.finishAllActivities before starting the next screen and finishes itself at
     * the end. On the app's first run the profile setup screen opens; otherwise the main-refresh
     * preference is set to false and the main screen opens.
     */
    private void goToNextScreen() {
        mAppData.finishAllActivities();

        if (user.isFirstApp()) {
            startActivity(new Intent(this, UserInfoProfileActivity.class));
        } else {
            MintyPreferenceManager.getInstance(this).setMainRefresh(false);
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    // 이메일 중복 API
    private void checkEmailDuplicate(final String email) {
        // Runs when the email field loses focus. A successful response changes nothing, so slot 0
        // keeps the true value its text watcher set; only a failed result goes to
        // handleCheckResult, and a network failure shows the no-connection dialog.
        CheckEmailRequest request = new CheckEmailRequest(this, email);
        ApiClient.obtain(this).checkEmail(request, new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                notConnectDialog();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (!response.body().isSuccess()) {
                    handleCheckResult(response.body());
                }
            }
        });
    }

    // 닉네임 중복 API
    private void checkNicknameDuplicate(final String nickname) {
        // Same flow as checkEmailDuplicate, for the nickname and slot 3; a success leaves the flag
        // untouched.
        CheckNicknameRequest request = new CheckNicknameRequest(this, nickname);
        ApiClient.obtain(this).checkNickname(request, new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                notConnectDialog();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (!response.body().isSuccess()) {
                    handleCheckResult(response.body());
                }

            }
        });
    }

    // 회원가입 요청을 보냅니다.
    private void requestSignUp(
            final int emailAuth,
            final String email,
            final String password,
            final String nickname,
            final String birth,
            final int gender,
            final String fbid,
            final String googleToken) {

        // agreedToAd is sent as 1 when the user agreed and 0 otherwise.
        SignUpRequest request = new SignUpRequest(this, emailAuth, email, password, nickname, birth, gender, fbid, googleToken, agreedToAd ? 1 : 0);
        Logger.log("okhttp SignUpRequest");
        ApiClient.obtain(this).signUp(request, new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                notConnectDialog();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                Gson gson = new Gson();
                Logger.log("okhttp SignUpRes : " + gson.toJson(response.body()));
                if (response.body().isSuccess()) {
                    // On success, the push popup date saved under app_pref is copied into
                    // setting_pref, with an empty string when none was saved, before signing in.
                    String pushPopupDate = pm.getString2("app_pref",
                            getString(R.string.pushPopupDate), "");

                    // setting pref 에 push 팝업 기간 값 설정하기
                    pm.putString("setting_pref",
                            getString(R.string.savePushPopupDate), pushPopupDate);

                    // The sign-in outcome comes back to messageHandler, because onCreate
                    // registered it on accountManager.
                    accountManager.signIn(false, 1, 0, email, password, fbid, googleToken);
                } else {
                    // A failed sign-up maps its result code onto field errors, the same way the
                    // duplicate checks do.
                    handleCheckResult(response.body());
                }
            }
        });
    }

    // 입력값 모두 삭제
    private void clearInputs() {
        // Setting empty text fires each field's watcher, so these four fields get their flags
        // cleared and show the empty-field message, as if the user had erased them.
        etEmail.setText("");
        etPw.setText("");
        etRePw.setText("");
        etNickname.setText("");
    }

    // 회원가입 버튼 클릭
    private void submitJoin() {
        // The form is read only when all six slots are true; otherwise the invalid-info popup
        // lists what is wrong.
        if (allFlagsValid()) {
            String email = etEmail.getText().toString();
            String pw = etPw.getText().toString();
            String nickname = etNickname.getText().toString();
            // rbMale maps to 1 and any other checked button to 2; slot 4 becomes true only after a
            // button is checked, so an unchecked group cannot reach this line.
            int gender = rgGender.getCheckedRadioButtonId() == R.id.rbMale ? 1 : 2;

            // A picked date of 3 May 1995, for example, becomes 1995-05-03 here.
            String birth = requestDateFormat.format(birthCalendar.getTime());
            showSignUpConfirm(email, pw, nickname, birth, gender);
        } else {
            showInvalidInfoPopup();
        }
    }

    private void setBirthText(String text) {
        // Empty text shows placeholder 26 in the lighter color; buildErrorMessage later compares
        // tvBirth with the same placeholder to tell whether any date was picked.
        if (TextUtil.isNullOrEmpty(text)) {
            tvBirth.setText(AppUtilKt.getLocalizedText(this, 26));
            tvBirth.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ccc7e4));
        } else {
            tvBirth.setText(text);
            tvBirth.setTextColor(ContextCompat.getColor(getContext(), R.color.color_7460d9));
        }
    }

    // 에러 메시지
    private void setErrorText(TextView textView, String text) {
        // Empty text hides the view with GONE so it takes no space, and any other text makes it
        // visible.
        if (TextUtil.isNullOrEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
        textView.setText(text);

    }

    private void initViews() {
        // The ad agreement arrives as an extra on the starting intent; without it, agreedToAd
        // stays false.
        if (getIntent() != null) {
            agreedToAd = getIntent().getBooleanExtra("isAgreeAD", false);
        }

        if (null != toolbar) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f5f6fa));
        }
        initEmailViews();
        initPwViews();
        initNicknameViews();
        initGenderViews();
        // initBirthPicker creates birthCalendar, which submitJoin and the picker listener later
        // rely on.
        initBirthPicker();

        ((RadioButton) findViewById(R.id.rbMale)).setText(AppUtilKt.getLocalizedText(this, 51));
        ((RadioButton) findViewById(R.id.rbFemale)).setText(AppUtilKt.getLocalizedText(this, 52));
        ((Button) findViewById(R.id.btJoin)).setText(AppUtilKt.getLocalizedText(this, 247));
        ((TextView) findViewById(R.id.tvLoginDescription)).setText(AppUtilKt.getLocalizedText(this, 571));
        ((TextView) findViewById(R.id.tvLogin)).setText(AppUtilKt.getLocalizedText(this, 470));

        findViewById(R.id.btJoin).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Connectivity is checked before validation, so an offline tap shows the dialog
                // without touching flags or popups.
                if (AppUtil.isNetworkConnected(JoinActivity.this)) {
                    submitJoin();
                } else {
                    notConnectDialog();
                }
            }
        });
        findViewById(R.id.llLogin).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Sets RESULT_CODE_GO_LOGIN as this activity's result before closing, so the
                // calling activity can act on it.
                setResult(RESULT_CODE_GO_LOGIN);
                finishScreen();
            }
        });
    }

    private void showSignUpConfirm(
            final String email,
            final String password,
            final String nickname,
            final String birth,
            final int gender) {

        PopUpObject popUpObj = popupManager.getObj(1027);
        // Fills the {26} token in the message of popup 1027 with the entered email.
        popUpObj.setMessage(popUpObj.getMessage().replace("{26}", email));
        popupManager.createDialog(popUpObj, new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
            }

            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                // Only the positive button sends the request, with signUpType as emailAuth and
                // empty fbid and googleToken; the negative button just closes the popup.
                requestSignUp(
                        signUpType,
                        email,
                        password,
                        nickname,
                        birth,
                        gender,
                        "",
                        ""
                );
            }
        }).show();
    }

    private void showInvalidInfoPopup() {
        PopUpObject popUpObj = popupManager.getObj(34);
        // The {35} token in popup 34 gets the bracketed list from buildErrorMessage, and building
        // that list also marks the failing inputs on screen.
        popUpObj.setMessage(popUpObj.getMessage().replace("{35}", buildErrorMessage()));
        // Both buttons only run the default callbacks, and the back key callback below does
        // nothing.
        popupManager.createDialog(popUpObj, new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
            }

            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
            }
        }, new MaterialDialog.BackCallBack() {
            @Override
            public void doBackKeyClick() {
                // back(x)
            }
        }).show();
    }

    /**
     * Joins the two parts with a slash unless the first part is empty: "" and "A" give "A", while
     * "A" and "B" give "A/B".
     */
    private String appendMessage(String originalMsg, String additionalMsg) {
        if (TextUtil.isNullOrEmpty(originalMsg)) {
            return additionalMsg;
        }
        return originalMsg + "/" + additionalMsg;
    }

    /**
     * Builds the text for popup 34 and, as a side effect, marks each failing input on screen. The
     * two password slots share one label, so a bad password and a bad confirmation add it only
     * once. With only slots 0 and 4 false, the result is "(" + text 360 + "/" + text 27 + ")";
     * with no slot false, it is empty.
     */
    private String buildErrorMessage() {
        String result = "";

        if (!validFlags[0]) {
            result = appendMessage(result, AppUtilKt.getLocalizedText(this, 360));
            // Only an empty field gets message 575 here; a field with invalid text keeps the
            // message its watcher set.
            checkEmptyError(etEmail.getText().toString(), errMsgTv);
        }
        if (!validFlags[1] || !validFlags[2]) {
            result = appendMessage(result, AppUtilKt.getLocalizedText(this, 242));
            checkEmptyError(etPw.getText().toString(), pwErrMsgTv);
            checkEmptyError(etRePw.getText().toString(), rePwErrMsgTv);
        }
        if (!validFlags[3]) {
            result = appendMessage(result, AppUtilKt.getLocalizedText(this, 343));
            checkEmptyError(etNickname.getText().toString(), nicknameErrMsgTv);
        }
        if (!validFlags[4]) {
            result = appendMessage(result, AppUtilKt.getLocalizedText(this, 27));
            // Gender has no text to check, so its error view is simply shown.
            tvGenderErr.setVisibility(View.VISIBLE);
        }
        if (!validFlags[5]) {
            result = appendMessage(result, AppUtilKt.getLocalizedText(this, 26));
            // A label still showing the placeholder means no date was ever picked, so the
            // required-field message is shown; a picked but too-recent date already shows 100150
            // from validateBirth.
            if (tvBirth.getText().toString().equals(AppUtilKt.getLocalizedText(this, 26))) {
                setErrorText(birthErrMsgTv, AppUtilKt.getLocalizedText(this, 575));
            }
        }

        if (TextUtil.isNullOrEmpty(result)) {
            return "";
        }
        return "(" + result + ")";
    }


    private void initBirthPicker() {
        flBirth = (FrameLayout) findViewById(R.id.flBirth);
        tvBirth = (TextView) findViewById(R.id.tvBirth);
        birthErrMsgTv = (TextView) findViewById(R.id.tvBirthErrMsg);

        //get current date and time
        birthCalendar = Calendar.getInstance();
        // Read before the year is overwritten, so it holds the current year; it is used later only
        // in a log line.
        currentYear = birthCalendar.get(Calendar.YEAR);
        // Starts the picker at 1 January 1990 (MONTH is zero-based, so 0 is January), with the
        // time of day left at the current time. The label still shows the placeholder, and slot 5
        // stays false until the user picks a date.
        birthCalendar.set(Calendar.YEAR, 1990);
        birthCalendar.set(Calendar.MONTH, 0);
        birthCalendar.set(Calendar.DAY_OF_MONTH, 1);

        setBirthText(""); // 생년월일

        flBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at the current birthCalendar; its result replaces
                // birthCalendar, is shown as for example 1990.01.01, and then decides slot 5.
                popupManager.showBirth(birthCalendar, new AdCallback() {
                    @Override
                    public void onConveyData(Object obj) {
                        Logger.log("todayYear : " + currentYear);
                        birthCalendar = (Calendar) obj;
                        setBirthText(displayDateFormat.format(birthCalendar.getTime()));
                        validateBirth();
                    }
                });
            }
        });
    }

    private void initEmailViews() {
        errMsgTv = (TextView) findViewById(R.id.tvEmailErrMsg);
        etEmail = (EditText) findViewById(R.id.etEmail);
        ivRemoveEmail = (ImageView) findViewById(R.id.ivRemoveEmail);

        etEmail.setHint(AppUtilKt.getLocalizedText(JoinActivity.this, 360));

        // 포커스 아웃 시 유효성 검증
        etEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // b is false when focus leaves the field; the server check runs only if the format
                // has already passed, so a malformed address is never sent.
                if (!b && validFlags[0]) {
                    checkEmailDuplicate(etEmail.getText().toString());
                }
            }
        });

        // 입력 값 실시간 체크
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence changedText, int i, int i1, int i2) {
                if (changedText.length() > 0) {
                    ivRemoveEmail.setVisibility(View.VISIBLE);
                } else {
                    ivRemoveEmail.setVisibility(View.GONE);
                }

                // Empty text shows 575, a valid address clears the error and sets slot 0, and
                // anything else shows 476. Retyping after a failed duplicate check sets slot 0
                // true again for any valid format, and the next focus loss checks it again.
                if (TextUtil.isNullOrEmpty(changedText)) {
                    setErrorText(errMsgTv, AppUtilKt.getLocalizedText(context, 575));
                    validFlags[0] = false;
                } else if (AppUtil.isValidEmail(changedText.toString())) {
                    setErrorText(errMsgTv, "");
                    validFlags[0] = true;
                } else {
                    setErrorText(errMsgTv, AppUtilKt.getLocalizedText(context, 476));
                    validFlags[0] = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ivRemoveEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing through setText runs the watcher, which hides this icon and flags the
                // field as empty.
                etEmail.setText("");
            }
        });
    }

    private void initGenderViews() {
        rgGender = (RadioGroup) findViewById(R.id.rgGender);
        tvGenderErr = (TextView) findViewById(R.id.tvGenderErr);
        rgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any change of checked button sets slot 4 true and hides the gender error;
                // INVISIBLE keeps the view's space, unlike the GONE used by setErrorText.
                validFlags[4] = true;
                tvGenderErr.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void initNicknameViews() {
        nicknameErrMsgTv = (TextView) findViewById(R.id.tvNicknameErrMsg);
        etNickname = (EditText) findViewById(R.id.etNickname);
        ivRemoveNickname = (ImageView) findViewById(R.id.ivRemoveNickname);

        etNickname.setHint(AppUtilKt.getLocalizedText(JoinActivity.this, 343));
        etNickname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Same focus-loss rule as email: the duplicate check runs only for a nickname that
                // already passed the length check.
                if (!b && validFlags[3]) {
                    checkNicknameDuplicate(etNickname.getText().toString());
                }
            }
        });
        etNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence changedText, int i, int i1, int i2) {
                if (changedText.length() > 0) {
                    ivRemoveNickname.setVisibility(View.VISIBLE);
                } else {
                    ivRemoveNickname.setVisibility(View.GONE);
                }

                if (TextUtil.isNullOrEmpty(changedText.toString())) {
                    setErrorText(nicknameErrMsgTv, AppUtilKt.getLocalizedText(context, 575));
                    validFlags[3] = false;
                } else {
                    // String length counts UTF-16 chars, so "a" fails with 100331 and "ab" passes.
                    if (changedText.toString().length() < 2) {
                        setErrorText(nicknameErrMsgTv, AppUtilKt.getLocalizedText(context, 100331));
                        validFlags[3] = false;
                    } else {
                        setErrorText(nicknameErrMsgTv, "");
                        validFlags[3] = true;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ivRemoveNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etNickname.setText("");
            }
        });
    }

    private void initPwViews() {
        pwErrMsgTv = (TextView) findViewById(R.id.tvPwErrMsg);
        rePwErrMsgTv = (TextView) findViewById(R.id.tvRePwErrMsg);
        etPw = (EditText) findViewById(R.id.etPw);
        etRePw = (EditText) findViewById(R.id.etRePw);
        ivRemovePw = (ImageView) findViewById(R.id.ivRemovePw);
        ivRemoveRePw = (ImageView) findViewById(R.id.ivRemoveRePw);

        etPw.setHint(AppUtilKt.getLocalizedText(JoinActivity.this, 242));
        etPw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etPw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence changedText, int i, int i1, int i2) {
                if (changedText.length() > 0) {
                    ivRemovePw.setVisibility(View.VISIBLE);
                } else {
                    ivRemovePw.setVisibility(View.GONE);
                }

                // Stored so the confirmation watcher always compares against the current password.
                password = changedText.toString();
                if (TextUtil.isNullOrEmpty(password)) {
                    setErrorText(pwErrMsgTv, AppUtilKt.getLocalizedText(context, 575));
                    validFlags[1] = false;
                } else if (AppUtil.isValidPassword(changedText.toString())) {
                    setErrorText(pwErrMsgTv, "");
                    validFlags[1] = true;
                } else {
                    setErrorText(pwErrMsgTv, AppUtilKt.getLocalizedText(context, 100330));
                    validFlags[1] = false;
                }

                // Any password edit empties the confirmation field, which fires its watcher, sets
                // slot 2 false and shows 575, so the user must retype the confirmation to match
                // the new password.
                etRePw.setText("");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etRePw.setHint(AppUtilKt.getLocalizedText(JoinActivity.this, 245));
        etRePw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etRePw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence changedText, int i, int i1, int i2) {
                if (changedText.length() > 0) {
                    ivRemoveRePw.setVisibility(View.VISIBLE);
                } else {
                    ivRemoveRePw.setVisibility(View.GONE);
                }

                rePassword = changedText.toString();
                if (TextUtil.isNullOrEmpty(rePassword)) {
                    setErrorText(rePwErrMsgTv, AppUtilKt.getLocalizedText(context, 575));
                    validFlags[2] = false;
                } else {
                    // A match alone is not enough: slot 2 becomes true only if the shared text
                    // also passes isValidPassword. A match on an invalid password clears this
                    // field's message and leaves the password field's own error to explain.
                    if (password.equals(rePassword)) {
                        setErrorText(rePwErrMsgTv, "");
                        validFlags[2] = false;
                        if (AppUtil.isValidPassword(rePassword)) {
                            validFlags[2] = true;
                        }
                    } else {
                        // A mismatch shows 477 and clears slot 2.
                        setErrorText(rePwErrMsgTv, AppUtilKt.getLocalizedText(context, 477));
                        validFlags[2] = false;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ivRemovePw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etPw.setText("");
            }
        });

        ivRemoveRePw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etRePw.setText("");
            }
        });
    }

    private void finishScreen() {
        // Shared exit used by the back press, the toolbar home item and the login link.
        finish();
    }

    @Override
    public void onBackPressedCallback() {
        finishScreen();
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton(true);
        initViews();

        // accountManager is created after the views, and messageHandler must be set on it before
        // signIn runs, because sign-in results arrive through that handler.
        accountManager = new AccountManager(this, true);
        accountManager.setHandler(messageHandler);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The home item closes the screen, and the callback returns false for every item.
        return menuSingleClickListener.onMenuClick(() -> {
            switch (item.getItemId()) {
                case android.R.id.home:
                    finishScreen();
                    break;
            }
            return false;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen view is logged on every resume, not only on first creation.
        Analytics.logScreen(this, "신규계정생성");
    }

    @Override
    protected void setData() {
        // All six flags start false, so an untouched form cannot be submitted; the watchers write
        // into this array, so it must exist before any field changes.
        validFlags = new boolean[6];
        signUpType = 1;
    }

    @Override
    protected int setLayout() {
        return R.layout.join_act;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }
}
