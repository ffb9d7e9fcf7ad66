/*
 * Shows the profile of one virtual runner looked up by id. createIntent stores the id. setData
 * takes the runner cache from mAppData, reads the id and fetches the Runner. onCreate then sets
 * the title and back button, looks up the views in initUI and fills them in bindData. bindData
 * reads the views and the runner together, so it needs initUI to have run and runner to be
 * non-null.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.json.model.pmarathon.Runner;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.app.exercise.component.VirtualRunnerInfoItemVIew;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

import app.course.RunnerDataCache;

public class VirtualRunnerInfoActivity extends BaseActivity {

    private RunnerDataCache dataManager;
    private Runner          runner;

    private PhotoView profilePhoto;
    private TextView  nicknameText;
    private TextView  selfIntroText;
    private VirtualRunnerInfoItemVIew genderInfo;
    private VirtualRunnerInfoItemVIew ageInfo;
    private VirtualRunnerInfoItemVIew bodyInfo;
    private VirtualRunnerInfoItemVIew personalityInfo;
    private VirtualRunnerInfoItemVIew hobbyInfo;


    public static Intent createIntent(Activity activity, int runnerId) {
        return new Intent(activity, VirtualRunnerInfoActivity.class)
                .putExtra("extra_runner_id", runnerId);
    }

    /**
     * Every text field except age and body goes through getLocalizedText, so the Runner getters
     * used here supply values that are resolved into display text at bind time.
     */
    private void bindData() {
        // getDrawableSafe turns the runner's profile image value into the drawable shown in the
        // circular photo view.
        profilePhoto.setImgPhotoCircle(AppUtil.getDrawableSafe(getContext(), runner.getProfile_Img()));
        nicknameText.setText(AppUtilKt.getLocalizedText(getContext(), runner.getString_ID_Name()));

        // isMale only chooses which of the two fixed values is handed to getLocalizedText.
        genderInfo.setValue(AppUtilKt.getLocalizedText(this, runner.isMale() ? 51 : 52));
        // Appending an empty string turns the int age into text for setValue.
        ageInfo.setValue(runner.getAge() + "");
        // Joined with a slash, so a runner with height 170 and weight 65 shows 170/65.
        bodyInfo.setValue(runner.getHeight() + "/" + runner.getWeight());
        personalityInfo.setValue(AppUtilKt.getLocalizedText(getContext(), runner.getString_ID_Personality()));
        hobbyInfo.setValue(AppUtilKt.getLocalizedText(getContext(), runner.getString_ID_Hobby()));

        selfIntroText.setText(AppUtilKt.getLocalizedText(getContext(), runner.getString_ID_SelfIntroduction()));

    }
    /**
     * UI Init
     * */
    private void initUI() {

        // Only view lookups happen here; bindData must run after this, as onCreate arranges.
        profilePhoto        = findViewById(R.id.pvProfile);
        nicknameText        = findViewById(R.id.tvNickname);
        selfIntroText       = findViewById(R.id.tvSelfIntroduction);

        genderInfo          = findViewById(R.id.infoGender);
        ageInfo             = findViewById(R.id.infoAge);
        bodyInfo            = findViewById(R.id.infoBody);
        personalityInfo     = findViewById(R.id.infoPersonality);
        hobbyInfo           = findViewById(R.id.infoHobby);
    }

    @Override
    protected int setLayout() {
        return R.layout.virtual_runner_info_act;
    }

    @Override
    protected void setData() {
        // The cache has to be fetched before the lookup below, which calls getRunner on it.
        dataManager = mAppData.getHelper();

        Intent intent = getIntent();
        if (intent != null) {
            // When the extra is missing, -1 is passed to getRunner unchanged.
            int runnerId = intent.getIntExtra("extra_runner_id", -1);
            runner = dataManager.getRunner(runnerId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.text_5496);
        setBackButton(true);

        initUI();
        bindData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return menuSingleClickListener.handleClick(() -> {
            if (item.getItemId() == android.R.id.home) {
                finish();
            }
            return false;
        });
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    public void onBackPressedCallback() {
        finish();
    }
}
