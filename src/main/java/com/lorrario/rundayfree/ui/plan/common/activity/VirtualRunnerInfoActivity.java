/*
 * Shows a read-only profile of one virtual runner, looked up by ID. A caller builds the launch
 * intent with createIntent, and setData turns the ID into a Runner through the app's
 * MatchDataStore. onCreate finds the views with initUI and then fills them in bindRunnerInfo. Text
 * fields come from runner values passed through NetworkUtil.getStringByKey, and numeric fields are
 * formatted directly. Back and the home button both close the screen.
 */
package com.lorrario.rundayfree.ui.plan.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.json.model.pmarathon.Runner;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.main.community.view.component.PhotoView;
import com.lorrario.rundayfree.ui.plan.common.component.VirtualRunnerInfoItemVIew;
import com.lorrario.rundayfree.ui.plan.model.schedule.MatchDataStore;
import com.lorrario.rundayfree.util.NetworkUtil;

public class VirtualRunnerInfoActivity extends BaseActivity {

    private PhotoView profilePhoto;
    private TextView nicknameView;
    private TextView introView;
    private VirtualRunnerInfoItemVIew genderItem;
    private VirtualRunnerInfoItemVIew ageItem;
    private VirtualRunnerInfoItemVIew bodyItem;
    private VirtualRunnerInfoItemVIew personalityItem;
    private VirtualRunnerInfoItemVIew hobbyItem;

    private MatchDataStore runnerRepository;
    private Runner runner;

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected int setLayout() {
        return R.layout.virtual_runner_info_act;
    }

    /**
     * The extra key must match the one setData reads.
     */
    public static Intent createIntent(Activity activity, int runnerID) {
        return new Intent(activity, VirtualRunnerInfoActivity.class)
                .putExtra("extra_runner_id", runnerID);
    }

    @Override
    protected void setData() {
        runnerRepository = mAppData.getMatchDataStore();

        Intent intent = getIntent();
        if (intent != null) {
            // When the extra is absent the value is -1, and it is still passed to getRunner;
            // whatever getRunner returns becomes runner.
            int runnerID = intent.getIntExtra("extra_runner_id", -1);
            runner = runnerRepository.getRunner(runnerID);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.text_5496);
        setBackButton(true);

        // initUI must come before bindRunnerInfo, which uses the view fields. bindRunnerInfo also
        // needs runner, which only setData assigns.
        initUI();

        bindRunnerInfo();
    }

    private void bindRunnerInfo() {
        profilePhoto.setImgPhotoCircle(NetworkUtil.getStringByKey(getContext(), runner.getProfile_Img()));
        nicknameView.setText(NetworkUtil.getStringByKey(getContext(), runner.getString_ID_Name()));
        // isMale chooses between two string resources, and there is no third case.
        genderItem.setValue(getString(runner.isMale() ? R.string.text_51 : R.string.text_52));
        ageItem.setValue(runner.getAge() + "");
        // Height and weight are joined with a slash and no units, so 175 and 68 give "175/68".
        bodyItem.setValue(runner.getHeight() + "/" + runner.getWeight());
        personalityItem.setValue(NetworkUtil.getStringByKey(getContext(), runner.getString_ID_Personality()));
        hobbyItem.setValue(NetworkUtil.getStringByKey(getContext(), runner.getString_ID_Hobby()));
        introView.setText(NetworkUtil.getStringByKey(getContext(), runner.getString_ID_SelfIntroduction()));
    }

    private void initUI() {
        profilePhoto = (PhotoView) findViewById(R.id.pvProfile);
        nicknameView = (TextView) findViewById(R.id.tvNickname);
        introView = (TextView) findViewById(R.id.tvSelfIntroduction);
        genderItem = (VirtualRunnerInfoItemVIew) findViewById(R.id.infoGender);
        ageItem = (VirtualRunnerInfoItemVIew) findViewById(R.id.infoAge);
        bodyItem = (VirtualRunnerInfoItemVIew) findViewById(R.id.infoBody);
        personalityItem = (VirtualRunnerInfoItemVIew) findViewById(R.id.infoPersonality);
        hobbyItem = (VirtualRunnerInfoItemVIew) findViewById(R.id.infoHobby);
    }

    @Override
    public void onBackPressed() {
        // This closes the screen without calling super.onBackPressed.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // This returns false even when home was handled.
        return false;
    }
}
