/*
 * Shows the crew-created confirmation and finishes with RESULT_OK. The result carries the crew id
 * from the launching intent and a flag telling whether the user chose to invite friends. The
 * complete button sets the flag to true; the close icon and the back key both set it to false, so
 * the caller can tell the two exits apart.
 */
package com.lorrario.rundayfree.ui.main.crew.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

public class CrewCreateCompleteActivity extends BaseActivity {

    ImageView closeButton;      // 창 닫기 버튼

    Button completeButton;      // 친구 초대 버튼

    /**
     * Stays -1 when the intent lacks extra_crew_id and is returned unchanged in the result.
     */
    int crewId;                  // 크루 아이디

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected boolean useTopBar() {
        return false;
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            crewId= intent.getIntExtra("extra_crew_id", -1);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.crew_create_complete_act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The top-bar back button is turned off; the close, complete and back-key exits handled
        // here all go through finishWithResult.
        setBackButton(false);
        initUI();
    }

    @Override
    public void onBackPressed() {
        finishWithResult(false);
    }

    /**
     * 결과값을 반환하며 엑티비티 종료
     */
    private void finishWithResult(boolean isFriednInvite){
        // A new intent is built on each call with just these two extras, so the result carries
        // none of the launching intent's other extras.
        Intent intent= new Intent();
        intent.putExtra("extra_friend_invite",isFriednInvite);
        intent.putExtra("extra_crew_id",crewId);
        setResult(RESULT_OK,intent);
        finish();
    }


    /**
     * 닫기 버튼 초기화
     */
    private void initCloseButton(){
        closeButton= findViewById(R.id.ivClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(false);
            }
        });
    }

    /**
     * 크루에 친구 초대 버튼 초기화
     */
    private void initCompleteButton(){
        completeButton= findViewById(R.id.btCrewCreateComplete);
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(true);
            }
        });
    }

    /**
     * UI 초기화
     */
    private void initUI(){
        initCloseButton();
        initCompleteButton();
    }
}
