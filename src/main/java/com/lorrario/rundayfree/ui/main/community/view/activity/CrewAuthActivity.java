/*
 * Runs a phone verification screen for crew features. A valid number typed into the phone field
 * arms the send control; sending asks CrewApi for a code and, on result 30000, locks the number
 * and starts a three-minute countdown. The complete button needs both the sent-code flag and the
 * community checkbox, and tapping it submits the entered code to CrewApi. A successful check
 * either opens CrewEditActivity and forwards its result, when the caller marked this as crew
 * creation, or returns RESULT_OK at once. The flags authVerified and communityAgreed, plus the
 * single authTimer, tie these callbacks together.
 */
package com.lorrario.rundayfree.ui.main.community.view.activity;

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
import com.lorrario.rundayfree.AppConfig;
import com.lorrario.rundayfree.common.popup.callback.CallBack;
import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.api.CrewApi;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import java.util.regex.Pattern;

import k.b;
import k.d;
import k.l;

public class CrewAuthActivity extends BaseActivity
{
    boolean isCrewCreate; // 크루 만들기에서 온 경우 true, 아니면 false

    EditText    phoneNumberInput;
    EditText    authNumberInput;

    // 인증 번호 요청 | 재전송
    TextView    sendAuthButton;

    // 인증 시간 표시
    TextView    timerText;
    // 인증 에러시 표시되는 메시지
    TextView    authErrorText;

    // 약관 동의
    CheckBox    communityCheckBox;
    TextView    privateTermsText;
    TextView    communityTermsText;

    Button      completeButton;

    // 인증 번호가 발송되어 유효 시간 내이면 true
    boolean     authVerified;
    // 약관까지 동의하면 true
    boolean     communityAgreed;

    /**
     * Holds at most one countdown; startAuthTimer and cancelAuthTimer replace or clear it, so a
     * replaced timer cannot later fire onFinish.
     */
    CountDownTimer authTimer;

    @Override
    protected Activity useActivityStack()
    {
        return this;
    }

    @Override
    protected int setLayout()
    {
        return R.layout.crew_auth_act;
    }

    @Override
    protected boolean useTopBar()
    {
        return true;
    }

    @Override
    protected void setData()
    {
        Intent intent = getIntent();

        if (intent != null)
        {
            // Defaults to false when the extra is missing, so a successful check then ends this
            // screen directly instead of opening crew edit.
            isCrewCreate = intent.getBooleanExtra("extra_is_crew_create", false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setBackButton(true);

        initUI();
    }

    private void initUI()
    {
        bindPhoneViews();
        bindTermsViews();
    }

    private void bindPhoneViews()
    {
        phoneNumberInput = findViewById(R.id.etPhoneNumber);
        phoneNumberInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Each keystroke re-checks the whole number, so the send control switches on and
                // off as the input becomes valid or invalid.
                String phoneNumber = phoneNumberInput.getText().toString();

                if (isValidPhoneNumber(phoneNumber))
                {
                    setSendButtonEnabled(true);
                }
                else
                {
                    setSendButtonEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        sendAuthButton = findViewById(R.id.tvBtnAuthSend);

        authNumberInput = findViewById(R.id.etAuthNumber);

        timerText = findViewById(R.id.tvTime);

        authErrorText = findViewById(R.id.tvErrorAuthNumber);

        completeButton = findViewById(R.id.btAuthComplete);
        // updateCompleteButton enables this button only when a code has been sent and the terms
        // box is checked.
        completeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String authNumber = authNumberInput.getText().toString();
                verifyAuthNumber(authNumber);
            }
        });
    }

    private void bindTermsViews()
    {
        communityCheckBox = findViewById(R.id.cbCommunity);
        communityCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Stores the checkbox state, then re-evaluates the complete button, so unchecking
                // disables it again.
                communityAgreed = isChecked;
                updateCompleteButton();
            }
        });

        privateTermsText = findViewById(R.id.tvPrivateTerms);
        privateTermsText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        privateTermsText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The {Lang} placeholder is replaced with the value from AppConfig.getLanguage,
                // picking the page for that language.
                showWebViewPopup(getString(R.string.text_5433), "https://service.example:2911/RunDayAOSService/Runday/Terms/community_personal_{Lang}.html".replace("{Lang}", AppConfig.getLanguage(getContext(),pm)));
            }
        });

        communityTermsText = findViewById(R.id.tvCommunityTerms);
        communityTermsText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        communityTermsText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showWebViewPopup(getString(R.string.text_5434), "https://service.example:2911/RunDayAOSService/Runday/Terms/community_terms_{Lang}.html".replace("{Lang}", AppConfig.getLanguage(getContext(),pm)));
            }
        });

        ellipsizeText(privateTermsText, 18);
        ellipsizeText(communityTermsText, 18);
    }


    private void updateCompleteButton()
    {
        // Both conditions are needed: unchecking the box or the timer running out each disables
        // the button again.
        completeButton.setEnabled(communityAgreed && authVerified);
    }

    private void setSendButtonEnabled(boolean enabled)
    {
        // Enabling attaches the click listener and disabling removes it, so the dimmed colour and
        // the lack of any action always go together.
        if (enabled)
        {
            sendAuthButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_7460d9));
            sendAuthButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Hides the wrong-code message from an earlier attempt before a new code is
                    // requested.
                    authErrorText.setVisibility(View.GONE);
                    String phoneNumber = phoneNumberInput.getText().toString();
                    requestAuthNumber(phoneNumber);
                }
            });
        }
        else
        {
            sendAuthButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ccc7e4));
            sendAuthButton.setOnClickListener(null);
        }
    }

    private static boolean isValidPhoneNumber(String phoneNumber)
    {
        // Accepts 10 or 11 digits: 01, then 0, 1 or 6 to 9, then three or four digits, then four
        // digits. For example 01012345678 matches, while 02012345678 or a number with hyphens does
        // not.
        String phoneNumberRegex = "^01(?:0|1|[6-9])(?:\\d{3}|\\d{4})\\d{4}$";

        if (Pattern.matches(phoneNumberRegex, phoneNumber))
        {
            return true;
        }

        return false;
    }

    private void verifyAuthNumber(String authNumber)
    {
        CrewApi.getInstance(getContext()).verifyAuth(user.getUid(), user.getAccessToken(),
                user.getLSeq(), authNumber, new d<BaseResponse>()
                {

                    @Override
                    public void a(b<BaseResponse> call, l<BaseResponse> response)
                    {
                        // The body's result code is read only when response.d() is true; any
                        // result other than the three below leaves the screen unchanged.
                        if (response.d())
                        {
                            int result = response.a().getResult();
                            switch(result)
                            {
                                case 26000:
                                    showAuthExpiredDialog();
                                    break;

                                case 26001:
                                    showWrongAuthNumberDialog();
                                    // The inline error stays visible until the next send request
                                    // hides it.
                                    authErrorText.setVisibility(View.VISIBLE);
                                    break;

                                case 30000:
                                    // 크루 만들기의 인증일 경우 crew edit 로 간다
                                    if (isCrewCreate)
                                    {
                                        // The timer is cancelled before leaving, so its onFinish
                                        // cannot show the expired dialog or unlock the phone field
                                        // afterwards.
                                        cancelAuthTimer();
                                        openCrewEdit();
                                    }
                                    else
                                    {
                                        // 그 외의 인증은 여기서 끝
                                        cancelAuthTimer();
                                        // The caller gets RESULT_OK with no data Intent.
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                    break;
                            }
                        }
                    }

                    @Override
                    public void a(b<BaseResponse> call, Throwable t)
                    {

                    }
                });
    }

    private void requestAuthNumber(String phoneNumber)
    {
        CrewApi.getInstance(getContext()).requestAuth(user.getUid(), user.getAccessToken(),
                user.getLSeq(), phoneNumber, new d<BaseResponse>()
                {

                    @Override
                    public void a(b<BaseResponse> call, l<BaseResponse> response)
                    {
                        if (response.d())
                        {
                            // 인증번호를 보냄
                            if (response.a().getResult() == 30000)
                            {
                                // Set once the code is sent, not when it is checked; the server's
                                // verify result decides success, while this flag only gates the
                                // complete button until the countdown ends.
                                authVerified = true;
                                updateCompleteButton();

                                // Locking the field keeps the number that received the code from
                                // being edited while that code is valid.
                                setFieldEnabled(phoneNumberInput, false);
                                setSendButtonEnabled(false);

                                timerText.setVisibility(View.VISIBLE);

                                startAuthTimer(3);
                            }
                            else
                            {
                                // Any result other than 30000 closes the screen without setting a
                                // result.
                                Toast.makeText(getContext(), "인증 번호 발송 실패", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    }

                    @Override
                    public void a(b<BaseResponse> call, Throwable t)
                    {

                    }
                });
    }

    public void startAuthTimer(int minute)
    {
        // Cancelling first keeps two countdowns from writing to timerText at once.
        cancelAuthTimer();
        // With minute 3 the total is 3 * 60 * 1000 + 1000 = 181000 ms; a tick just after start
        // reports slightly less, which truncates to 180 s and shows 03:00.
        authTimer = new CountDownTimer(minute * 60 * 1000 + 1000, 1000) // 1000 밀리 세컨드를 남겨놓는다.
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                // Whole seconds are truncated, e.g. 125400 ms gives 125 s, 2 minutes and 5
                // seconds, shown as 02:05.
                int seconds = (int)(millisUntilFinished / 1000);
                int mins = seconds / 60;
                int secs = seconds % 60;
                timerText.setText(String.format("%02d", mins) + ":" + String.format("%02d", secs));
            }

            @Override
            public void onFinish()
            {
                // Resets to the state before sending: the flag is cleared, the phone field
                // unlocked and the send control re-armed so a new code can be requested.
                timerText.setText("00:00");
                // 인증 만료
                authVerified = false;
                updateCompleteButton();
                // 필드 활성화
                setFieldEnabled(phoneNumberInput, true);
                setSendButtonEnabled(true);

                showAuthExpiredDialog();
            }
        }.start();
    }

    private void cancelAuthTimer()
    {
        if (authTimer != null)
        {
            authTimer.cancel();
            // Nulling the field makes later calls, such as onDestroy after a successful check,
            // skip the cancel.
            authTimer = null;
        }
    }

    private void showAuthExpiredDialog(){
        popupManager.createDialog(1055).show();
    }

    private void showWrongAuthNumberDialog()
    {
        popupManager.createDialog(1054).show();
    }

    private void openCrewEdit()
    {
        Intent intent = new Intent(getActivity(), CrewEditActivity.class);
        // Request code 8009 is matched in onActivityResult.
        startActivityForResult(intent, 8009);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            case 8009:
            {
                // 개설 완료
                if (resultCode == RESULT_OK)
                {
                    // Forwards CrewEditActivity's data Intent unchanged to this screen's caller.
                    setResult(RESULT_OK, data);
                    finish();
                }
                // 개설 취소
                else
                {
                    // Finishing without setResult leaves the caller with Android's default
                    // RESULT_CANCELED.
                    finish();
                }
            }
            break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back closes without a result, like the toolbar home button; onDestroy then stops the
        // timer.
        finish();
    }

    @Override
    protected void onDestroy()
    {
        cancelAuthTimer();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
            {
                finish();
                break;
            }
        }
        // Returns false even after finishing for the home item.
        return false;
    }

    // webpopup 표시
    public void showWebViewPopup(String title, String url)
    {
        popupManager.showWebView(title, url, getString(R.string.text_1), new CallBack<Dialog>()
        {
            @Override
            public void onCallBack(Dialog dialog)
            {
                // The callback closes the web view dialog it is handed.
                dialog.dismiss();
            }
        });
    }

    private void ellipsizeText(TextView textView, int length)
    {
        // Text longer than length keeps its first length - 3 characters plus "...", e.g. with 18 a
        // 25-character title becomes 15 characters plus "...", 18 in total. length must be at
        // least 3, or substring gets a negative end.
        if (textView.getText().length() > length)
        {
            String ellipsize = textView.getText().toString().substring(0, length - 3) + "...";
            textView.setText(ellipsize);
        }
    }

    private void setFieldEnabled(View view, boolean enabled)
    {
        if (enabled)
        {
            phoneNumberInput.setTextColor(ContextCompat.getColor(getContext(), R.color.color_00));
        }
        else
        {
            phoneNumberInput.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ea));
        }
        // Without focus the field cannot be typed into; passing true restores editing.
        view.setFocusableInTouchMode(enabled);
        view.setFocusable(enabled);
    }
}
