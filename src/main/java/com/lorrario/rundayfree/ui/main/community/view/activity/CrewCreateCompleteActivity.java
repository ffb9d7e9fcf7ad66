/*
 * Shows the crew-created confirmation and ends through finishWithResult on every exit this code
 * handles: the close icon, the back key and the create button. Each exit returns RESULT_OK with
 * the crew id received in the launch Intent and a flag that is true only for the create button.
 */
package com.lorrario.rundayfree.ui.main.community.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

public class CrewCreateCompleteActivity extends BaseActivity
{
    int         crewId;
    ImageView   closeButton;
    Button      createButton;

    @Override
    protected Activity useActivityStack()
    {
        return this;
    }

    @Override
    protected int setLayout()
    {
        return R.layout.crew_create_complete_act;
    }

    @Override
    protected boolean useTopBar()
    {
        return false;
    }

    @Override
    protected void setData()
    {
        Intent intent = getIntent();

        if (intent != null)
        {
            // Falls back to -1 when the extra is absent; that value is passed back to the caller
            // unchanged.
            crewId = intent.getIntExtra("extra_crew_id", -1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The back button is off and there is no top bar, so the close icon and the back key are
        // the ways out besides the create button.
        setBackButton(false);

        initUI();
    }

    private void initUI()
    {
        bindCloseButton();
        bindCreateButton();
    }

    private void bindCloseButton()
    {
        closeButton = findViewById(R.id.ivClose);
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finishWithResult(false);
            }
        });
    }

    private void bindCreateButton()
    {
        createButton = findViewById(R.id.btCrewCreateComplete);
        createButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finishWithResult(true);
            }
        });
    }

    /**
     * friendInvite is true only from the create button; the close icon and back pass false.
     */
    private void finishWithResult(boolean friendInvite)
    {
        Intent intent = new Intent();
        intent.putExtra("extra_friend_invite", friendInvite);
        intent.putExtra("extra_crew_id", crewId);

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed()
    {
        finishWithResult(false);
    }
}
