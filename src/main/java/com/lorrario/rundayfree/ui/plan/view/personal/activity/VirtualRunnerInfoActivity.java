/*
 * Shows the profile of one virtual marathon runner. setData reads the runner id extra and looks
 * the runner up in the app's MarathonData. initUI then finds the views, and bindRunnerInfo copies
 * the runner's fields into them, so bindRunnerInfo depends on both having run first. The screen is
 * read-only and closes on back or on the toolbar home button.
 */
package com.lorrario.rundayfree.ui.plan.view.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.json.model.pmarathon.Runner;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;
import com.lorrario.rundayfree.ui.plan.component.VirtualRunnerInfoItemVIew;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import pb.MarathonData;

public class VirtualRunnerInfoActivity extends BaseActivity {

    /**
     * The id is the only extra; the runner itself is resolved later from MarathonData in setData.
     */
    public static Intent createIntent(Activity activity, int runnerId) {

        Intent intent = new Intent(activity, VirtualRunnerInfoActivity.class);
        intent.putExtra("extra_runner_id", runnerId);

        return intent;
    }

    private PhotoView profilePhoto;
    private TextView nicknameView;
    private TextView introView;
    private VirtualRunnerInfoItemVIew genderItem;
    private VirtualRunnerInfoItemVIew ageItem;
    private VirtualRunnerInfoItemVIew bodyItem;
    private VirtualRunnerInfoItemVIew personalityItem;
    private VirtualRunnerInfoItemVIew hobbyItem;

    /**
     * Obtained from mAppData in setData and used only to resolve the runner id.
     */
    private MarathonData runnerRepository;

    private Runner runner;

    @Override protected Activity useActivityStack() { return this; }

    @Override protected boolean useTopBar() { return true; }

    @Override protected int setLayout() { return R.layout.virtual_runner_info_act; }

    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setTitle(R.string.text_5496);
        setBackButton(true);

        initUI();
        // Must follow initUI, since bindRunnerInfo writes into the views that initUI looks up.
        bindRunnerInfo();
    }

    @Override public void onBackPressed() { finish(); }

    @Override public boolean onOptionsItemSelected(MenuItem item) {

        // Clicks rejected by CommonUtil.isValidClick are dropped; false is returned even after
        // finishing.
        if (!CommonUtil.isValidClick()) return false;

        if (item.getItemId() == android.R.id.home) {
            // 액션바 닫기 버튼 기능
            finish();
        }

        return false;
    }


    private void initUI() {

        profilePhoto            = findViewById(R.id.pvProfile);
        nicknameView            = findViewById(R.id.tvNickname);
        introView               = findViewById(R.id.tvSelfIntroduction);
        genderItem              = findViewById(R.id.infoGender);
        ageItem                 = findViewById(R.id.infoAge);
        bodyItem                = findViewById(R.id.infoBody);
        personalityItem         = findViewById(R.id.infoPersonality);
        hobbyItem               = findViewById(R.id.infoHobby);
    }

    private void bindRunnerInfo() {

        // The runner stores keys rather than text or images; TimeUtil turns the profile key into a
        // drawable id and the other keys into strings for the current context.
        profilePhoto.setImgPhotoCircle(TimeUtil.getDrawableId(getContext(), runner.getProfile_Img()));
        nicknameView.setText(TimeUtil.getResString(getContext(), runner.getString_ID_Name()));
        // Gender is one of two string resources, chosen by isMale.
        genderItem.setValue(getString(runner.isMale() ? R.string.text_51 : R.string.text_52));
        ageItem.setValue(runner.getAge() + "");
        // Height and weight are joined with a slash, so 175 and 68 become "175/68".
        bodyItem.setValue(runner.getHeight() + "/" + runner.getWeight());
        personalityItem.setValue(TimeUtil.getResString(getContext(), runner.getString_ID_Personality()));
        hobbyItem.setValue(TimeUtil.getResString(getContext(), runner.getString_ID_Hobby()));
        introView.setText(TimeUtil.getResString(getContext(), runner.getString_ID_SelfIntroduction()));
    }

    @Override protected void setData() {

        runnerRepository = mAppData.getMarathonData();

        Intent intent = getIntent();

        if (intent != null) {
            // A missing extra yields -1, which is passed to getRunner unchanged.
            int runnerId = intent.getIntExtra("extra_runner_id", -1);
            runner = runnerRepository.getRunner(runnerId);
        }
    }

}
