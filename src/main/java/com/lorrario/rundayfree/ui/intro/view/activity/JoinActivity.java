/*
 * Drives a sign-up screen that checks email, password, confirmation, nickname, gender and birth
 * date as the user types, then sends one sign-up request. Each field's listener writes its result
 * into the shared validity array, and the join button reads that array to either show a
 * confirmation popup or a popup naming every failed field. Email and nickname are also checked on
 * the server when their field loses focus, but only once they pass the local rules. Server error
 * codes from those checks and from sign-up go through handleCheckError, which marks the matching
 * field invalid. After a successful sign-up the account is saved through AccountHelper, and the
 * handler given to it in onCreate decides whether to show an error or open the next screen.
 */
package com.lorrario.rundayfree.ui.intro.view.activity;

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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.dialog.popup.PopUpObject;
import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.CheckEmailRequest;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.CheckNicknameRequest;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.SignUpRequest;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.main.home.view.activity.MainAct;
import com.lorrario.rundayfree.util.AccountHelper;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.ShoesUtil;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.StringUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import api.ApiClient;

import listener.SingleClickListener;

import listener.DataCallback;

import settings.LanguageType;

import analytics.AnalyticsLogger;

/**
 * Screen for creating an account; layout, top bar and activity stack come from the BaseActivity
 * hooks at the end of the class.
 */
public class JoinActivity extends BaseActivity {

    /**
     * Current year, read when the birth picker is set up; it is only logged here.
     */
    int todayYear;
    /**
     * Holds the picked birth date, or 1990-01-01 until the user picks one.
     */
    Calendar birthCalendar;
    AccountHelper accountHelper;
    /**
     * One flag per input, created with six entries in setData; an entry is true only while that
     * input passes its checks.
     */
    boolean[] validity;

    /**
     * Sent as the first argument of every sign-up request; setData sets it to 1.
     */
    int joinType;

    TextView pwErrView;
    TextView rePwErrView;
    TextView nicknameErrView;
    TextView emailErrView;
    TextView genderErrView;

    FrameLayout birthLayout;

    TextView birthView;
    TextView birthErrView;

    EditText emailEdit;
    EditText pwEdit;
    EditText rePwEdit;
    EditText nicknameEdit;

    RadioGroup genderGroup;

    ImageView removePwIcon;
    ImageView removeRePwIcon;
    ImageView removeNicknameIcon;
    ImageView removeEmailIcon;

    final int genderMale = 1;
    final int genderFemale = 2;
    // Indices into validity
    final int emailIndex = 0;
    final int pwIndex = 0x1;
    final int rePwIndex = 0x2;
    final int nicknameIndex = 0x3;
    final int genderIndex = 0x4;
    final int birthIndex = 0x5;

    /**
     * Latest text of each password field, kept so the confirmation listener can compare against
     * the password without reading the other EditText.
     */
    String pw = "";
    String rePw = "";
    final int minAge = 14;

    /**
     * Used to show the picked date to the user, for example 1990.01.01.
     */
    SimpleDateFormat dotDateFormat = new SimpleDateFormat("yyyy.MM.dd");
    /**
     * Used for the date sent in the sign-up request, for example 1990-01-01.
     */
    SimpleDateFormat dashDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Setting the text to empty fires each field's TextWatcher, so every field is marked invalid
     * again and shows its required-field error.
     */
    private void clearInputs() {
        emailEdit.setText("");
        pwEdit.setText("");
        rePwEdit.setText("");
        nicknameEdit.setText("");
    }

    /**
     * Runs only after the network check in the join button listener; it never sends anything
     * itself and always ends in one of two popups.
     */
    private void submitJoin() { // 회원가입 버튼 클릭 시
        if (isAllValid()) {
            String email = emailEdit.getText().toString();
            String pw = pwEdit.getText().toString();
            String nickname = nicknameEdit.getText().toString();
            // If no date was picked this would be the 1990-01-01 default, but isAllValid fails
            // first because the birth flag stays false until a date is chosen.
            String birth = dashDateFormat.format(birthCalendar.getTime());
            // Reaching this line means a button was checked, since the gender flag is set only by
            // the group's change listener; any button other than rbMale counts as 2.
            int gender = genderGroup.getCheckedRadioButtonId() == R.id.rbMale ? 1 : 2;
            showSignUpConfirm(email, pw, nickname, birth, gender);
        } else {
            showInvalidInputPopup();
        }
    }

    /**
     * An empty value shows the hint text from R.string.text_26 in the light color;
     * buildInvalidMessage relies on this exact hint text to know no date was picked.
     */
    private void setBirthText(String birth) {
        if (StringUtil.isEmpty(birth)) {
            birthView.setText(getString(R.string.text_26));
            birthView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ccc7e4));
        } else {
            birthView.setText(birth);
            birthView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_7460d9));
        }
    }

    /**
     * Hides the view with GONE for an empty message, so a cleared error takes no space; the text
     * is set either way.
     */
    private void setErrorText(TextView haveErrorView, String msg) {
        if (StringUtil.isEmpty(msg)) {
            haveErrorView.setVisibility(View.GONE);
        } else {
            haveErrorView.setVisibility(View.VISIBLE);
        }
        haveErrorView.setText(msg);
    }

    /**
     * Each init method looks up its own views and attaches its listeners, so they must all run
     * before any of those fields is used.
     */
    private void initViews() {
        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f5f6fa));
        }

        // 이메일 입력부
        initEmail();
        initPassword(); // 비밀번호 입력부
        initNickname(); // 닉네임 입력부
        initGender(); // 성별 입력부
        initBirth(); // 생일선택부
        // SingleClickListener is used for both buttons, so onSingleClick is where the action goes.
        findViewById(R.id.btJoin).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (TimeUtil.isNetworkAvailable(JoinActivity.this)) {
                    submitJoin();
                } else {
                    notConnectDialog();
                }

            }
        });
        findViewById(R.id.llLogin).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Result code 9000 lets the calling screen tell that the user chose to log in
                // instead of signing up.
                setResult(9000);
                finishJoin();
            }
        });
    }

    /**
     * The request is sent only from the positive button; the negative button just closes the
     * dialog.
     */
    private void showSignUpConfirm(final String email, final String pw, final String nickname, final String birth, final int gender) {
        PopUpObject pObj = popupManager.getObj(1027);
        // The popup text from entry 1027 has a {26} placeholder that is replaced by the entered
        // email.
        pObj.setMessage(pObj.getMessage().replace("{26}", email));
        popupManager.createDialog(pObj, new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(AlertDialog uDialog) {
                super.onNegative(uDialog);
            }

            @Override
            public void onPositive(AlertDialog uDialog) {
                super.onPositive(uDialog);
                // The last two arguments are empty strings, and the same values are later passed
                // to saveAccount.
                signUp(joinType, email, pw, nickname, birth, gender, "", "");
            }
        }).show();
    }

    /**
     * Shows popup entry 34 with the list of failed fields put in place of its {35} placeholder;
     * the back-key callback is empty.
     */
    private void showInvalidInputPopup() {
        PopUpObject pObj = popupManager.getObj(34);
        // buildInvalidMessage also turns on the error texts of empty fields, so the inline errors
        // show up together with the popup.
        pObj.setMessage(pObj.getMessage().replace("{35}", buildInvalidMessage()));
        popupManager.createDialog(pObj, new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(AlertDialog uDialog) {
                super.onNegative(uDialog);
            }

            @Override
            public void onPositive(AlertDialog uDialog) {
                super.onPositive(uDialog);
            }
        }, new MaterialDialog.BackCallBack() {
            @Override
            public void doBackKeyClick() {

            }
        }).show();
    }


    /**
     * Joins field names with "/", without a leading separator: with message "" and part A the
     * result is A, then with part B it becomes A/B.
     */
    private String joinMessage(String message, String part) {
        if (StringUtil.isEmpty(message)) {
            return part;
        } else {
            return message + "/" + part;
        }
    }

    /**
     * Walks the fields in screen order and adds the name of each invalid one, so a failed email
     * and gender give "(E/G)", where E and G are the strings for email and gender.
     */
    private String buildInvalidMessage() {
        String message = "";

        if (!validity[emailIndex]) { // 이메일
            message = joinMessage(message, getString(R.string.text_360));
            showRequiredError(emailEdit.getText().toString(), emailErrView);
        }

        // Password and confirmation share one name in the message, so either one failing adds it
        // only once.
        if (!(validity[pwIndex] && validity[rePwIndex])) { // 비밀번호
            message = joinMessage(message, getString(R.string.text_242));
            showRequiredError(pwEdit.getText().toString(), pwErrView);
            showRequiredError(rePwEdit.getText().toString(), rePwErrView);
        }

        if (!validity[nicknameIndex]) { // 닉네임
            message = joinMessage(message, getString(R.string.text_343));
            showRequiredError(nicknameEdit.getText().toString(), nicknameErrView);
        }

        if (!validity[genderIndex]) { // 성별
            message = joinMessage(message, getString(R.string.text_27));
            genderErrView.setVisibility(View.VISIBLE);
        }

        if (!validity[birthIndex]) { // 생년월일
            message = joinMessage(message, getString(R.string.text_26));
            // The required-field error is shown only when the hint text is still displayed; a
            // picked date that fails the age check already has its own error from validateBirth.
            if (birthView.getText().toString().equals(getString(R.string.text_26))) {
                setErrorText(birthErrView, getString(R.string.text_575));
            }
        }

        // With nothing invalid the placeholder is replaced by an empty string instead of "()".
        return StringUtil.isEmpty(message) ? "" : ("(" + message + ")");
    }

    /**
     * The picker opens on the current birthCalendar and sends back a new Calendar, which then
     * replaces the field.
     */
    private void initBirth() {
        birthLayout = (FrameLayout) findViewById(R.id.flBirth);
        birthView = (TextView) findViewById(R.id.tvBirth);
        birthErrView = (TextView) findViewById(R.id.tvBirthErrMsg);

        // The year must be read before the next line moves the calendar to 1990.
        birthCalendar = Calendar.getInstance();
        todayYear = birthCalendar.get(Calendar.YEAR);
        // Month 0 is January, so the default date is 1990-01-01.
        birthCalendar.set(1990, 0, 1);

        // The field starts with the hint text although birthCalendar already holds a date, and the
        // birth flag stays false until a date is picked.
        setBirthText("");
        birthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupManager.showBirth(birthCalendar, new DataCallback() {
                    @Override
                    public void onConveyData(Object object) {
                        LogUtil.log("todayYear : " + todayYear);
                        // The picked Calendar replaces the old one, so the next time the picker
                        // opens it starts on this date.
                        birthCalendar = (Calendar) object;
                        setBirthText(dotDateFormat.format(birthCalendar.getTime()));
                        validateBirth();
                    }
                });
            }
        });
    }

    /**
     * The TextWatcher does the local format check on every change, and losing focus adds the
     * server check.
     */
    private void initEmail() {
        emailErrView = (TextView) findViewById(R.id.tvEmailErrMsg);
        emailEdit = (EditText) findViewById(R.id.etEmail);
        removeEmailIcon = (ImageView) findViewById(R.id.ivRemoveEmail);

        emailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Asks the server only about addresses that pass the local check, so a malformed
                // address never triggers a request.
                if (!hasFocus && validity[emailIndex]) {
                    checkEmail(emailEdit.getText().toString());
                }
            }
        });

        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    removeEmailIcon.setVisibility(View.VISIBLE);
                } else {
                    removeEmailIcon.setVisibility(View.GONE);
                }

                // Order matters: empty text gets the required-field error before the format check,
                // which would otherwise show the invalid-email message.
                if (StringUtil.isEmptyText(s)) {
                    setErrorText(emailErrView, getString(R.string.text_575));
                    validity[emailIndex] = false;
                } else if (TimeUtil.isValidEmail(s.toString())) {
                    setErrorText(emailErrView, "");
                    validity[emailIndex] = true;
                } else {
                    setErrorText(emailErrView, getString(R.string.text_476));
                    validity[emailIndex] = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        removeEmailIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailEdit.setText("");
            }
        });
    }

    /**
     * Gender has no error text of its own until buildInvalidMessage shows genderErrView.
     */
    private void initGender() {
        genderGroup = (RadioGroup) findViewById(R.id.rgGender);
        genderErrView = (TextView) findViewById(R.id.tvGenderErr);

        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any change counts as valid, because a RadioGroup cannot be cleared here once
                // something is checked.
                validity[genderIndex] = true;
                genderErrView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Same pattern as email: the local length check on each change, and the server check on focus
     * loss.
     */
    private void initNickname() {
        nicknameErrView = (TextView) findViewById(R.id.tvNicknameErrMsg);
        nicknameEdit = (EditText) findViewById(R.id.etNickname);
        removeNicknameIcon = (ImageView) findViewById(R.id.ivRemoveNickname);

        nicknameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The server check runs only for nicknames that already pass the local length
                // check.
                if (!hasFocus && validity[nicknameIndex]) {
                    checkNickname(nicknameEdit.getText().toString());
                }
            }
        });


        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    removeNicknameIcon.setVisibility(View.VISIBLE);
                } else {
                    removeNicknameIcon.setVisibility(View.GONE);
                }

                if (StringUtil.isEmpty(s.toString())) {
                    setErrorText(nicknameErrView, getString(R.string.text_575));
                    validity[nicknameIndex] = false;
                } else if (s.toString().length() < 2) {
                    setErrorText(nicknameErrView, getString(R.string.text_100331));
                    validity[nicknameIndex] = false;
                } else {
                    setErrorText(nicknameErrView, "");
                    validity[nicknameIndex] = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        removeNicknameIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nicknameEdit.setText("");
            }
        });
    }

    /**
     * Two fields with a TextWatcher each; the confirmation is valid only if it equals the password
     * and also passes the password rule.
     */
    private void initPassword() {
        pwErrView = (TextView) findViewById(R.id.tvPwErrMsg);
        rePwErrView = (TextView) findViewById(R.id.tvRePwErrMsg);
        pwEdit = (EditText) findViewById(R.id.etPw);
        rePwEdit = (EditText) findViewById(R.id.etRePw);

        removePwIcon = (ImageView) findViewById(R.id.ivRemovePw);
        removeRePwIcon = (ImageView) findViewById(R.id.ivRemoveRePw);

        // Sets both fields to hidden password text; the same type is set again on rePwEdit below.
        pwEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        pwEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    removePwIcon.setVisibility(View.VISIBLE);
                } else {
                    removePwIcon.setVisibility(View.GONE);
                }

                // Kept in the member so the confirmation listener compares against the latest
                // password.
                pw = s.toString();

                if (StringUtil.isEmpty(pw)) {
                    setErrorText(pwErrView, getString(R.string.text_575));
                    validity[pwIndex] = false;
                } else if (TimeUtil.isValidPassword(s.toString())) {
                    setErrorText(pwErrView, "");
                    validity[pwIndex] = true;
                } else {
                    setErrorText(pwErrView, getString(R.string.text_100330));
                    validity[pwIndex] = false;
                }
                // Any change to the password clears the confirmation, which fires its watcher and
                // marks it invalid, so an old confirmation can never stay valid for a changed
                // password.
                rePwEdit.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rePwEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        rePwEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    removeRePwIcon.setVisibility(View.VISIBLE);
                } else {
                    removeRePwIcon.setVisibility(View.GONE);
                }

                // Kept alongside pw so both values are read the same way in the comparison.
                rePw = s.toString();

                if (StringUtil.isEmpty(rePw)) {
                    setErrorText(rePwErrView, getString(R.string.text_575));
                    validity[rePwIndex] = false;
                } else if (pw.equals(rePw)) {
                    setErrorText(rePwErrView, "");
                    validity[rePwIndex] = false;
                    if (TimeUtil.isValidPassword(rePw)) {
                        validity[rePwIndex] = true;
                    }
                } else {
                    setErrorText(rePwErrView, getString(R.string.text_477));
                    validity[rePwIndex] = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        removePwIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwEdit.setText("");
            }
        });

        removeRePwIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rePwEdit.setText("");
            }
        });
    }

    // Receives the results posted by AccountHelper after sign-up
    private Handler handler = new Handler(new Handler.Callback() {
        // Returns false for every case, so the message is not marked as consumed.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Clears all four text fields, which marks them invalid again, before showing the
                // connection dialog.
                case 5:
                    clearInputs();
                    notConnectDialog();
                    break;
                // Opens the next screen only after ShoesUtil's service check completes; on its
                // error a popup is shown and the user stays here.
                case 7:
                    ShoesUtil shoesUtil = new ShoesUtil(JoinActivity.this);
                    shoesUtil.checkService(new ShoesUtil.ServiceCheckCallback() {
                        @Override
                        public void onShoesError() {
                            popupManager.showShoesErrorPopup(JoinActivity.this);
                        }

                        @Override
                        public void onComplete() {
                            goNextScreen();
                        }
                    });
                    break;
                // msg.obj is cast to BaseResponse, so this case needs that type in the message.
                case 8:
                    checkCommonError(null, (BaseResponse) msg.obj, null, null);
                    break;
            }
            return false;
        }
    });


    /**
     * Every way out of this screen (back key, toolbar home, login link) goes through here.
     */
    private void finishJoin() {
        finish();
    }

    /**
     * A failed check sets an error message other than the required-field one, which
     * buildInvalidMessage then leaves alone.
     */
    private void validateBirth() {
        if (!CommonUtil.isAdult(birthCalendar.getTime())) {
            validity[birthIndex] = false;
            setErrorText(birthErrView, getString(R.string.text_100150));
        } else {
            validity[birthIndex] = true;
            setErrorText(birthErrView, "");
        }
    }

    /**
     * Only empty fields get the required-field error; a field with text keeps its current error.
     */
    private void showRequiredError(String str, TextView view) {
        if (StringUtil.isEmpty(str)) {
            setErrorText(view, getString(R.string.text_575));
        }
    }

    /**
     * Called only with responses that are not successful; a null response is ignored.
     */
    private void handleCheckError(BaseResponse res) {
        if (res == null) {
            return;
        }
        switch (res.Result) {
            case 10409:
                setErrorText(emailErrView, getString(R.string.text_476));
                validity[emailIndex] = false;
                break;

            case 10401:
            case 21000:
                setErrorText(emailErrView, getString(R.string.text_100329));
                validity[emailIndex] = false;
                break;

            case 10404:
            case 10405:
                setErrorText(pwErrView, getString(R.string.text_100330));
                validity[pwIndex] = false;
                break;

            case 21006:
                setErrorText(nicknameErrView, getString(R.string.text_100328));
                validity[nicknameIndex] = false;
                break;

            case 21016:
                setErrorText(nicknameErrView, getString(R.string.text_619));
                validity[nicknameIndex] = false;
                break;

            // Codes not tied to a field go to the shared handler and change no validity flag.
            default:
                checkCommonError(null, res, null, null);
                break;
        }

    }

    /**
     * Stops at the first false entry; all six must be true to return true.
     */
    private boolean isAllValid() {
        boolean isAllValid = true;
        for (boolean isValid : validity) {
            isAllValid = isAllValid && isValid;
            if (!isAllValid) {
                break;
            }
        }
        return isAllValid;
    }

    /**
     * Clears app data before choosing the next screen, and finish removes this screen from the
     * back stack.
     */
    private void goNextScreen() {
        mAppData.clearAll();
        // First-run users go to the profile screen; others mark first run as done and go to the
        // main screen.
        if (user.isFirstApp()) {
            startActivity(new Intent(this, UserInfoProfileActivity.class));
        } else {
            LanguageType.getInstance(this).setFirstRun(false);
            startActivity(new Intent(this, MainAct.class));
        }
        finish();
    }


    /**
     * Runs on focus loss; only an error response changes the UI, so a free address shows nothing
     * new.
     */
    private void checkEmail(String email) {
        CheckEmailRequest data = new CheckEmailRequest(JoinActivity.this, email);
        ApiClient.getInstance(JoinActivity.this).checkEmail(data, new Callback<BaseResponse>() {
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                notConnectDialog();
            }

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // A null body or a successful result leaves the field as the local check set it.
                if (response.body() != null && !response.body().isSuccess()) {
                    handleCheckError(response.body());
                }
            }
        });

    }

    /**
     * Same flow as checkEmail, but errors are mapped to the nickname field by their code in
     * handleCheckError.
     */
    private void checkNickname(String nickname) {
        CheckNicknameRequest data = new CheckNicknameRequest(JoinActivity.this, nickname);
        ApiClient.getInstance(JoinActivity.this).checkNickname(data, new Callback<BaseResponse>() {
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                notConnectDialog();
            }

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.body() != null && !response.body().isSuccess()) {
                    handleCheckError(response.body());
                }
            }
        });
    }

    /**
     * uId and fcm go into both the request and saveAccount, so both get the same values.
     */
    private void signUp(int joinType, String email, String pw, String nickname, String birth, int gender, String uId, String fcm) {
        SignUpRequest data = new SignUpRequest(JoinActivity.this, joinType, email, pw, nickname, birth, gender, uId, fcm);
        ApiClient.getInstance(JoinActivity.this).signUp(data, new Callback<BaseResponse>() {
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                notConnectDialog();
            }

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // A response with no body is shown like a connection failure.
                if (response.body() == null) {
                    notConnectDialog();
                } else if (response.body().isSuccess()) {
                    // Nothing here moves to the next screen; that happens only in the handler's
                    // case 7.
                    accountHelper.saveAccount(false, 1, 0, email, pw, uId, fcm);

                } else {
                    handleCheckError(response.body());
                }
            }
        });
    }

    /**
     * Goes through finishJoin, so the back key and the toolbar home button leave the same way.
     */
    @Override
    public void onBackPressed() {
        finishJoin();
    }

    /**
     * initViews must come before the AccountHelper set-up and any listener that uses the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton(true);
        initViews();
        accountHelper = new AccountHelper(JoinActivity.this, true);
        // Connects AccountHelper to this screen's handler, which is how the post-sign-up steps
        // reach this activity.
        accountHelper.setHandler(handler);
    }

    /**
     * Ignores the item while CommonUtil.canHandleOptions says no; returns false even after
     * handling home.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!CommonUtil.canHandleOptions()) {
            return false;
        }

        if (item.getItemId() == android.R.id.home) {
            finishJoin();
        }

        return false;
    }

    /**
     * Reports the screen to analytics each time it comes to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsLogger.sendScreen(this, "\uc2e0\uaddc\uacc4\uc815\uc0dd\uc131");
    }

    /**
     * Sets up state that the listeners and isAllValid read.
     */
    @Override
    protected void setData() {
        // Six entries, one for each index constant from emailIndex to birthIndex; all start false,
        // so nothing is valid until edited.
        validity = new boolean[6];
        joinType = 1;
    }

    /**
     * Layout resource for this screen, supplied to BaseActivity.
     */
    @Override
    protected int setLayout() {
        return R.layout.join_act;
    }

    /**
     * Returning true gives the screen the top bar, whose background initViews colours when it is
     * present.
     */
    @Override
    protected boolean useTopBar() {
        return true;
    }

    /**
     * Returns this activity for BaseActivity's activity stack.
     */
    @Override
    protected Activity useActivityStack() {
        return this;
    }
}
