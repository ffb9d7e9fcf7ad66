/*
 * Shows the final screen of crew creation and hands the crew id back to the screen that started
 * it. The id is read from the intent in setData. Each exit goes through finishWithResult and
 * returns RESULT_OK with the id and a flag. The complete button sets the flag to request a friend
 * invite, while the close icon and back press clear it.
 */
package com.lorrario.rundayfree.ui.app.crew.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

/**********************************************************************
 * <PRE>
 * FileName : CrewCreateCompleteActivity
 *
 * 해당 액티비티는 크루 만들기(설정) 과정을 위해 설정을 완료한 후 완료 화면이다
 * </PRE>
 **********************************************************************/
public class CrewCreateCompleteActivity extends BaseActivity {

    /**
     * Defaults to -1 when the intent lacks the extra, and that -1 is then returned unchanged.
     */
    int crewId;
    ImageView closeButton;
    Button completeButton;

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
        if (intent != null)
        {
            crewId = intent.getIntExtra("extra_crew_id", -1);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.crew_create_complete_act;
    }

    /**
     * Both extras go into every result, so the caller always gets the id and finds out whether to
     * invite friends from the boolean alone.
     */
    private void finishWithResult(boolean isFriendInvite)
    {
        Intent intent = new Intent();
        intent.putExtra("extra_friend_invite", isFriendInvite);
        intent.putExtra("extra_crew_id", crewId);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void bindCloseButton()
    {
        closeButton = findViewById(R.id.ivClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithResult(false);
            }
        });
    }

    private void bindCompleteButton()
    {
        completeButton = findViewById(R.id.btCrewCreateComplete);
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithResult(true);
            }
        });
    }

    private void initUI()
    {
        bindCloseButton();
        bindCompleteButton();
    }

    @Override
    public void onBackPressedCallback() {
        // Back press is treated like the close icon, so leaving this way still returns RESULT_OK
        // rather than a cancel.
        finishWithResult(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton(false);
        initUI();
    }
}
