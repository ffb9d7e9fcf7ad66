/*
 * Verifies a phone number before a crew step. A valid number enables the send button. A successful
 * send locks the number field and starts a three-minute countdown. The complete button turns on
 * only once a code has been sent and the community checkbox is ticked. Pressing complete posts the
 * typed code to the server. On success the screen either opens CrewEditActivity, when the intent
 * asked for crew creation, and passes on its result, or returns RESULT_OK directly. The flags
 * isAuthSent and isCommunityChecked are the shared state that updateCompleteButton reads. The
 * timer is cancelled on success and in onDestroy.
 */
package com.lorrario.rundayfree.ui.main.crew.view.activity;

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
import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.util.CommonUtil;

import fh.b_2;
import fh.d_2;
import fh.u_2;

import java.util.regex.Pattern;

import api.ApiService;
import listener.ItemClickListener;
import language.LanguageUtil;

public class CrewAuthActivity extends BaseActivity {

    /**
     * Read from the intent in setData; it decides whether successful verification opens
     * CrewEditActivity or returns at once.
     */
    boolean isCrewCreate;           // 크루 생성 여부


    EditText phoneNumberInput;          // 전화번호를 입력하는 폼
    EditText authNumberInput;           // 인증번호를 입력하는 폼
    TextView sendAuthButton;            // 인증번호를 발송하는 버튼
    TextView timeText;                  // 남은 시간을 표시하는 폼
    TextView errorAuthNumberText;       // 전화번호 인증 에러 메세지
    TextView privateTermsText;          // 개인정보 이용에 대한 동의
    TextView communityTermsText;        // 이용약관
    CheckBox communityCheckBox;         // 커뮤니티 동의 체크 박스
    Button authCompleteButton;          // 인증 완료를 누르는 버튼

    /**
     * Null when no countdown is running; cancelTimer and startAuthTimer keep at most one instance
     * alive.
     */
    CountDownTimer timer;               // 남은 시간을 카운트 할 타이머

    /**
     * Set on a successful send and cleared when the countdown ends; it is one of the two inputs to
     * updateCompleteButton.
     */
    boolean isAuthSent;          // 인증 번호가 발송 되었는지 체크
    boolean isCommunityChecked;  // 커뮤니티 동의가 선택되었는지 체크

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
        // Defaults to false when the extra is absent, so the screen then acts as plain
        // verification.
        Intent intent = getIntent();
        if (intent != null) {
            isCrewCreate = intent.getBooleanExtra("extra_is_crew_create", false);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.crew_auth_act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton(true);
        initUI();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before teardown so that its callbacks no longer update this screen's
        // views.
        cancelTimer();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling setResult, so the caller receives the default canceled result.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When CommonUtil.isClickAllowed rejects the tap, the item is left unhandled and false is
        // returned.
        if (!CommonUtil.isClickAllowed()) {
            return false;
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return false;
    }

    /**
     * 타이머 해제
     */
    private void cancelTimer(){
        // The null check lets this run whether or not a timer exists; nulling the field records
        // that none is running.
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
    }

    private void initPhoneInput(){
        phoneNumberInput= findViewById(R.id.etPhoneNumber);
        phoneNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Re-validates the whole field on every change, so the send button's color and
                // listener follow the current text.
                if(isValidPhoneNumber(phoneNumberInput.getText().toString())){
                    setSendButtonEnabled(true);
                }else{
                    setSendButtonEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        sendAuthButton= findViewById(R.id.tvBtnAuthSend);
        authNumberInput= findViewById(R.id.etAuthNumber);
        timeText= findViewById(R.id.tvTime);
        errorAuthNumberText= findViewById(R.id.tvErrorAuthNumber);
        authCompleteButton= findViewById(R.id.btAuthComplete);

        // The enabled state of this button is driven by updateCompleteButton; a click submits the
        // code text as typed.
        authCompleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyAuthNumber(authNumberInput.getText().toString());
            }
        });
    }

    private void initTermsViews(){
        communityCheckBox= findViewById(R.id.cbCommunity);
        communityCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Stores the checkbox state in the shared flag and re-evaluates the complete
                // button.
                isCommunityChecked=b;
                updateCompleteButton();
            }
        });

        // 이용 약관 관련
        privateTermsText= findViewById(R.id.tvPrivateTerms);
        // The underline marks the label as a link; the community terms label below gets the same
        // styling.
        privateTermsText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        privateTermsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the terms address by putting the current language code in place of the
                // {Lang} placeholder.
                showTermsWebView(getString(R.string.text_5433),"http://popup.service.example/terms/community_personal_{Lang}.html".replace("{Lang}", LanguageUtil.getLanguageCode(getContext(),pm)));
            }
        });


        communityTermsText= findViewById(R.id.tvCommunityTerms);
        communityTermsText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        communityTermsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTermsWebView(getString(R.string.text_5434), "http://popup.service.example/terms/community_terms_{Lang}.html".replace("{Lang}", LanguageUtil.getLanguageCode(getContext(),pm)));
            }
        });
        // Runs after the labels are filled from the layout and trims each one to at most 18
        // characters.
        ellipsizeText(privateTermsText,18);
        ellipsizeText(communityTermsText,18);
    }

    private void initUI(){
        initPhoneInput();
        initTermsViews();
    }

    /*
     * 핸드폰 번호 양식이 올바른지 체크한다.
     * @param target : 핸드폰 번호
     * @return 핸드폰이 올바른 형식이면 true, 아니면 false
     */
    private static boolean isValidPhoneNumber(String target) {
        // Accepts digits only: 01, then 0, 1 or 6–9, then 3 or 4 digits, then 4 digits. For
        // example, 01012345678 (11 digits) matches, while 010-1234-5678 fails because of the
        // hyphens.
        String phoneNumberPattern = "^01(?:0|1|[6-9])(?:\\d{3}|\\d{4})\\d{4}$";

        if(Pattern.matches(phoneNumberPattern,target)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 크루 정보 수집 엑티비티를 엶
     */
    private void startCrewEditActivity(){
        // Request code 8009 is matched in onActivityResult, which passes a RESULT_OK outcome on to
        // this screen's caller.
        startActivityForResult(new Intent(getActivity(),CrewEditActivity.class),8009);
    }

    /**
     * 인증번호가 전송되었고, 커뮤니티 동의에 체크되었다면
     * 인증완료 버튼 활성화
     */
    private void updateCompleteButton(){
        // Both flags must be true. For example, after the countdown clears isAuthSent, the button
        // turns off even if the box stays ticked.
        authCompleteButton.setEnabled(isCommunityChecked&&isAuthSent);
    }

    /**
     * 문자로 전송된 인증번호를 서버로 전송한다.
     * @param authNumber : 문자로 받은 인증번호
     */
    private void verifyAuthNumber(String authNumber){
        // Sends the user's uid, access token and LSeq together with the code. Only responses for
        // which response.e() is true are examined, and result codes other than the three handled
        // ones change nothing.
        ApiService.getInstance(getContext()).checkAuthNumber(user.getUid(), user.getAccessToken(), user.getLSeq(), authNumber, new d_2<BaseResponse>() {
            @Override
            public void b(b_2<BaseResponse> call, u_2<BaseResponse> response) {
                if(response.e()){
                    switch (response.a().Result){
                        case 26000:         // 인증 번호 일치하지 않음
                            showAuthNumberMismatchDialog();
                            break;
                        case 26001:         // 인증번호 재요청 필요
                            showAuthRequestLimitDialog();
                            // Shows the error text; it is hidden again the next time the send
                            // button is pressed.
                            errorAuthNumberText.setVisibility(View.VISIBLE);
                            break;
                        case 30000:         // 인증 성공했으므로
                            if(isCrewCreate){   // 크루 생성인 경우 크루 정보를 업데이트 해야 하므로 크루 정보 수집 액티비티 이동
                                cancelTimer(); // 카운팅을 중지함.
                                startCrewEditActivity();
                            }else{              // 크루 생성이 아니라면 호출된 엑티비티로 정보를 넘김
                                cancelTimer(); // 카운팅을 중지함.
                                // No data is attached, so the caller only sees RESULT_OK.
                                setResult(RESULT_OK);
                                finish();
                            }
                            break;
                    }
                }
            }

            @Override
            public void a(b_2<BaseResponse> call, Throwable t) {

            }
        });
    }

    /**
     * 인증번호를 요청한다.
     * @param phoneNumber : 전송할 핸드폰 번호
     */
    private void requestAuthNumber(String phoneNumber){
        ApiService.getInstance(getContext()).sendAuthNumber(user.getUid(), user.getAccessToken(), user.getLSeq(), phoneNumber, new d_2<BaseResponse>() {
            @Override
            public void b(b_2<BaseResponse> call, u_2<BaseResponse> response) {
                if(response.e()){
                    // Result 30000 is the only success path; any other result shows a failure
                    // toast and closes the screen.
                    switch (response.a().Result){
                        case 30000:
                            isAuthSent=true;
                            updateCompleteButton();
                            // Locks the number and blocks resending while the code is pending; the
                            // countdown's onFinish re-enables both.
                            setInputEnabled(phoneNumberInput,false);
                            setSendButtonEnabled(false);
                            timeText.setVisibility(View.VISIBLE);
                            // Three minutes; startAuthTimer replaces any countdown that is already
                            // running.
                            startAuthTimer(3);
                            break;
                        default:
                            Toast.makeText(getContext(),"인증 번호 발송 실패",Toast.LENGTH_SHORT).show();
                            finish();
                            break;
                    }
                }
            }

            @Override
            public void a(b_2<BaseResponse> call, Throwable t) {

            }
        });
    }

    /**
     * 인증번호 전송 버튼 활성화 여부
     * @param active : 활성화 여부
     */
    private void setSendButtonEnabled(boolean active){
        // Enabling attaches the click listener and disabling removes it; the text color is the
        // only visual sign of the state.
        if(active){
            sendAuthButton.setTextColor(ContextCompat.getColor(getContext(),R.color.color_7460d9));
            sendAuthButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides any earlier request-limit error before a new code is requested.
                    errorAuthNumberText.setVisibility(View.GONE);
                    requestAuthNumber(phoneNumberInput.getText().toString());
                }
            });
        }else{
            sendAuthButton.setTextColor(ContextCompat.getColor(getContext(),R.color.color_ccc7e4));
            sendAuthButton.setOnClickListener(null);
        }
    }

    /**
     * 인풋의 비활서화 상태에서 입력은 막으면서 텍스트 색상은 변경하기 위한 설정 메소드
     * @param view : 영향을 주는 뷰
     * @param enable : 입력기능 활성화 여부
     */
    private void setInputEnabled(View view,boolean enable){
        if(enable){
            phoneNumberInput.setTextColor(ContextCompat.getColor(getContext(),R.color.color_00));
        }else{
            phoneNumberInput.setTextColor(ContextCompat.getColor(getContext(),R.color.color_ea));
        }
        view.setFocusableInTouchMode(enable);
        view.setFocusable(enable);
    }

    /**
     * 텍스트가 최대 표시 갯수를 넘으면 말줄임표로 줄인다.
     * @param text : 변경대상 텍스트 뷰
     * @param maxCount : 최대 표시 갯수
     */
    private void ellipsizeText(TextView text, int maxCount){
        // Keeps maxCount-3 characters plus three dots. For example, with maxCount 18 a
        // 25-character label becomes 15 characters plus "...", 18 in total. A maxCount below 3
        // would make substring throw.
        if(text.getText().length() > maxCount){
            text.setText(text.getText().toString().substring(0,maxCount-3) + "...");
        }
    }

    /**
     * 인증번호 불일치하다고 띄운다.
     */
    private void showAuthNumberMismatchDialog(){
        // Dialog 1055 is also shown by the countdown's onFinish.
        popupManager.createDialog(1055).show();
    }

    /**
     * 인증번호 요청 제한 다이얼로그를 띄운다.
     */
    private void showAuthRequestLimitDialog(){
        popupManager.createDialog(1054).show();
    }

    /**
     * 약관 웹뷰를 띄움.
     */
    public void showTermsWebView(String title, String url){
        // The button labeled with text_1 only dismisses the web-view dialog.
        popupManager.showWebView(title,url,getString(R.string.text_1), new ItemClickListener<Dialog>() {
            @Override
            public void onClick(Dialog target) {
                target.dismiss();
            }
        });
    }

    /**
     * 제한 시간 동작 타이머
     */
    public void startAuthTimer(int timeLimit){
        cancelTimer();
        // Adds one second to the limit. For timeLimit 3 the duration is 3*60*1000+1000 = 181000
        // ms, with a tick every 1000 ms.
        timer= new CountDownTimer(timeLimit*60*1000+1000,1000){

            @Override
            public void onFinish() {
                timeText.setText("00:00");
                // Expiry undoes a send: it clears isAuthSent, unlocks the number field and
                // re-enables sending so that a new code can be requested.
                isAuthSent=false;
                updateCompleteButton();
                setInputEnabled(phoneNumberInput,true);
                setSendButtonEnabled(true);

                showAuthNumberMismatchDialog(); // 타이머가 끝난 경우 인증번호 불일치를 띄워줌.
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Converts the remaining milliseconds to mm:ss. For example, 125400 ms gives count
                // 125, minute 2 and second 5, shown as 02:05.
                int count= (int)(millisUntilFinished/1000);
                int minute= (int)(count/60);
                int second= count%60;
                timeText.setText(String.format("%02d",minute)+":"+String.format("%02d",second));
            }
        }.start();
    }

    /**
     * 엑티비티 결과 처리
     * @param requestCode : 요청 코드
     * @param resultCode : 결과 코드
     * @param data : 전달받은 데이터
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 8009 is handled. An OK result is passed upward with CrewEditActivity's
        // data, and any other result still closes this screen.
        switch (requestCode){
            case 8009:
                if(resultCode== Activity.RESULT_OK){
                    setResult(RESULT_OK,data);
                    finish();
                }else{
                    // 생성한게 아니므로 이전 화면으로 이동
                    finish();
                }
        }
    }
}
