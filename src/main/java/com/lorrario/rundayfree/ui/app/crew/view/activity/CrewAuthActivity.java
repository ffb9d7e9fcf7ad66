/*
 * Collects a phone number, asks the community API to send an authentication number to it, and
 * verifies the number the user types back. A number passing isValidPhoneNumber enables the send
 * button. A successful send locks the phone field and starts a three-minute countdown. Together
 * with the terms checkbox, it also enables the complete button. Completing calls verifyAuthNumber.
 * On success the activity either returns RESULT_OK to its caller or, for crew creation, opens
 * CrewEditActivity and relays that screen's result. When the countdown ends, the send step unlocks
 * for another request.
 */
package com.lorrario.rundayfree.ui.app.crew.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import app.version.ApiResponse;

import java.util.regex.Pattern;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import app.prefs.AppConfig;

import app.network.CommunityApiClient;

import listener.ItemClickListener;

public class CrewAuthActivity extends BaseActivity {

    /**
     * Read from the intent in setData, defaulting to false; it picks what a successful
     * verification leads to.
     */
    boolean isCrewCreate;
    EditText phoneNumberInput;
    TextView sendAuthButton;
    EditText authNumberInput;
    TextView timeText;
    TextView authErrorText;
    CheckBox communityCheckBox;
    TextView privateTermsText;
    TextView communityTermsText;
    Button completeButton;

    /**
     * True from a successful send until the countdown finishes; it means a number was sent, not
     * that it was verified.
     */
    boolean isAuthSent;
    boolean isCommunityChecked;
    /**
     * Null whenever no countdown is running; cancelTimer keeps it that way.
     */
    CountDownTimer timer;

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
        Intent intent = getIntent();
        if (intent != null)
        {
            isCrewCreate = intent.getBooleanExtra("extra_is_crew_create", false);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.crew_auth_act;
    }

    private static boolean isValidPhoneNumber(String s)
    {
        // Accepts 10 or 11 digits: "01", one of 0, 1 or 6 to 9, then three or four digits, then
        // four. For example, "01012345678" matches, but "0101234567a" and "02012345678" do not.
        String rule = "^01(?:0|1|[6-9])(?:\\d{3}|\\d{4})\\d{4}$";
        if (Pattern.matches(rule, s))
        {
            return true;
        }

        return false;
    }

    /**
     * Nulling after cancel lets this be called repeatedly, from startCountdown, the success path
     * and onDestroy.
     */
    private void cancelTimer()
    {
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
    }

    private void updateCompleteButton()
    {
        // Both the terms checkbox and a pending sent number are required, so either one turning
        // false disables the button again.
        completeButton.setEnabled(isCommunityChecked && isAuthSent);
    }

    private void requestVerifyAuthNumber(String authNumber)
    {
        // The code the user typed is sent as is; the reply's Result decides between the timeout
        // dialog, the error dialog plus inline error text, and the success path.
        CommunityApiClient.create(getContext()).verifyAuthNumber(user.getUid(), user.getAccessToken(), user.getLSeq(), authNumber, new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    switch (response.body().Result) {
                        case 26000: { // 인증 제한시간 초과 (3분)
                            showTimeoutDialog();
                            break;
                        }
                        case 26001: { // 잘못된 인증번호
                            showAuthErrorDialog();
                            authErrorText.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 30000: { // 성공
                            // Both branches stop the countdown first, so its onFinish cannot show
                            // a timeout dialog after a successful verification.
                            if (isCrewCreate)
                            {
                                cancelTimer();
                                startCrewEditActivity();
                            }
                            else
                            {
                                cancelTimer();

                                setResult(RESULT_OK);
                                finish();
                            }
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

            }
        });
    }

    private void requestAuthNumber(String phone)
    {
        CommunityApiClient.create(getContext()).sendAuthNumber(user.getUid(), user.getAccessToken(), user.getLSeq(), phone, new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    // Only Result 30000 counts as sent; any other result shows a toast and closes
                    // the screen.
                    if (response.body().Result == 30000)
                    {
                        isAuthSent = true;

                        updateCompleteButton();
                        // Locking the phone field and the send button keeps the number fixed while
                        // the sent code is pending; onFinish unlocks both.
                        setFieldEditable(phoneNumberInput, false);
                        setSendButtonEnabled(false);
                        timeText.setVisibility(View.VISIBLE);

                        // 카운트 다운 핸들러
                        startCountdown(3);
                    }
                    else
                    {
                        Toast.makeText(getContext(), "인증 번호 발송 실패", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

            }
        });
    }

    private void setSendButtonEnabled(boolean isEnabled)
    {
        if (isEnabled)
        {
            sendAuthButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_7460d9));
            // The listener is attached only while enabled and removed otherwise, so the grey
            // colour and a dead click always go together.
            sendAuthButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    authErrorText.setVisibility(View.GONE);
                    // Clearing the error text first hides a failure from an earlier attempt before
                    // the new request.
                    requestAuthNumber(phoneNumberInput.getText().toString());
                }
            });
        }
        else {
            sendAuthButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ccc7e4));
            sendAuthButton.setOnClickListener(null);
        }
    }

    /**
     * Focusability is set on the given view, but the colour change always targets
     * phoneNumberInput.
     */
    private void setFieldEditable(View view, boolean isEditable)
    {
        if (isEditable)
        {
            phoneNumberInput.setTextColor(ContextCompat.getColor(getContext(), R.color.color_00));
        }
        else {
            phoneNumberInput.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ea));
        }
        view.setFocusableInTouchMode(isEditable);
        view.setFocusable(isEditable);
    }

    private void ellipsizeText(TextView textView, int maxLength)
    {
        int len = textView.getText().length();
        if (len > maxLength)
        {
            // Keeps maxLength characters in total, including the dots: with maxLength 18, a
            // 25-character text becomes its first 15 characters plus "...".
            textView.setText(textView.getText().toString().substring(0, maxLength - 3) + "...");
        }
    }

    private void showTimeoutDialog()
    {
        popupManager.createDialog(1055).show();
    }

    private void showAuthErrorDialog()
    {
        popupManager.createDialog(1054).show();
    }

    private void startCrewEditActivity()
    {
        Intent intent = new Intent(getActivity(), CrewEditActivity.class);
        // Request code 8009 is matched in onActivityResult, which relays the edit screen's
        // outcome.
        startActivityForResult(intent, 8009);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 8009 : {
                if (resultCode == RESULT_OK) {
                    // The edit screen's data is passed through unchanged to this activity's
                    // caller; any other result just closes this screen without a result of its
                    // own.
                    setResult(RESULT_OK, data);
                    finish();
                }
                else {
                    finish();
                }
                break;
            }
        }
    }

    private void initUI()
    {
        TextView titleTextView = findViewById(R.id.tvCrewCreateTitle);
        titleTextView.setText(AppUtilKt.getLocalizedText(this, 5236));

        findPhoneViews();
        findTermsViews();
    }

    private void findPhoneViews() {
        phoneNumberInput = findViewById(R.id.etPhoneNumber);
        phoneNumberInput.setHint(AppUtilKt.getLocalizedText(this, 5395));
        phoneNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Checked on every change, so the send button turns on only once the whole number
                // matches and turns off again as soon as it stops matching.
                if (isValidPhoneNumber(phoneNumberInput.getText().toString()))
                {
                    setSendButtonEnabled(true);
                }
                else {
                    setSendButtonEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        sendAuthButton = findViewById(R.id.tvBtnAuthSend);
        sendAuthButton.setText(AppUtilKt.getLocalizedText(this, 5241));

        authNumberInput = findViewById(R.id.etAuthNumber);
        authNumberInput.setHint(AppUtilKt.getLocalizedText(this, 5396));

        timeText = findViewById(R.id.tvTime);

        authErrorText = findViewById(R.id.tvErrorAuthNumber);
        authErrorText.setText(AppUtilKt.getLocalizedText(this, 5239));

        completeButton = findViewById(R.id.btAuthComplete);
        completeButton.setText(AppUtilKt.getLocalizedText(this, 6379));
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entered text is sent without a local format check; the server's Result code
                // handles a wrong or expired number.
                requestVerifyAuthNumber(authNumberInput.getText().toString());
            }
        });
    }

    private void findTermsViews() {
        communityCheckBox = findViewById(R.id.cbCommunity);
        communityCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                // Kept in a field because updateCompleteButton is also called from the network and
                // timer callbacks, which do not see the checkbox event.
                isCommunityChecked = isChecked;
                updateCompleteButton();
            }
        });

        TextView termsTextView = findViewById(R.id.tvTerms);
        termsTextView.setText(AppUtilKt.getLocalizedText(this, 5432));

        privateTermsText = findViewById(R.id.tvPrivateTerms);
        privateTermsText.setText(AppUtilKt.getLocalizedText(this, 5433));
        privateTermsText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        privateTermsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTermsPopup(AppUtilKt.getLocalizedText(context, 5433), AppConfig.replaceLangTag(getContext(), "http://popup.service.example/terms/community_personal_{Lang}.html"));
            }
        });

        communityTermsText = findViewById(R.id.tvCommunityTerms);
        communityTermsText.setText(AppUtilKt.getLocalizedText(this, 5434));
        communityTermsText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        communityTermsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTermsPopup(AppUtilKt.getLocalizedText(context, 5434), AppConfig.replaceLangTag(getContext(), "http://popup.service.example/terms/community_terms_{Lang}.html"));
            }
        });

        // Runs after the localized texts are set, so it trims those texts to 18 characters.
        ellipsizeText(privateTermsText, 18);
        ellipsizeText(communityTermsText, 18);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackButton(true);

        initUI();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a running countdown from calling onFinish, which updates views and
        // shows a dialog after the screen is gone.
        cancelTimer();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item does anything here, and it closes the screen; the lambda returns
        // false in every case.
        return menuSingleClickListener.onSingleClick(() -> {
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    break;
            }
            return false;
        });
    }

    public void startCountdown(int minute)
    {
        // Time Ticker
        cancelTimer();
        // Total length is minutes plus one extra second at 1-second ticks; for 3 minutes that is
        // 181000 ms.
        timer = new CountDownTimer(1000 * 60 * minute + 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Milliseconds left are split into minutes and seconds for display: 125000 ms
                // gives 125 s, then min 2 and sec 5, shown as "02:05".
                int sec = (int)(millisUntilFinished / 1000);
                int min = sec / 60;
                sec = sec % 60;
                timeText.setText(String.format("%02d", min) + ":" + String.format("%02d", sec));
            }

            @Override
            public void onFinish() {
                timeText.setText("00:00");

                // Expiry reverses what a successful send did: the complete button turns off, and
                // the phone field and send button turn back on so a new number can be requested.
                isAuthSent = false;
                updateCompleteButton();

                setFieldEditable(phoneNumberInput, true);
                setSendButtonEnabled(true);

                showTimeoutDialog();
            }
        }.start();
    }

    public void showTermsPopup(String title, String url)
    {
        // The dialog's only button just dismisses it, with no further action.
        popupManager.showWebView(title, url, AppUtilKt.getLocalizedText(this, 1), new ItemClickListener<Dialog>() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressedCallback() {
        finish();
    }
}
