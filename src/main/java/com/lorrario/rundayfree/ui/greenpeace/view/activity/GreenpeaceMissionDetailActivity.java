/*
 * Shows the detail screen for one mission. setData stores the event, tab and mission ids, the
 * challenge-ended flag and the distance unit. onCreate looks up every view and then sends the
 * mission detail request that uses those ids. When the response succeeds with result 30000, the
 * callback fills the title, the status badge and image, the distance texts, the join count and
 * description, and the first reward with its completion date. Any other outcome leaves the layout
 * as inflated.
 */
package com.lorrario.rundayfree.ui.greenpeace.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.network.retrofit.challenge.model.response.greenpeace.ResMissionDetail;
import com.lorrario.rundayfree.network.retrofit.challenge.model.response.greenpeace.data.RewardObject;
import com.lorrario.rundayfree.network.retrofit.service.ChallengeService;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.greenpeace.model.GreenpeaceEnum;
import com.lorrario.rundayfree.util.DistanceFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GreenpeaceMissionDetailActivity extends BaseActivity {
    RelativeLayout curMissionLayout;
    ImageView missionImage;
    ImageView blurImage;
    TextView statusText;
    TextView curDistanceText;
    TextView myDistanceText;
    TextView myUnitText;
    TextView totalDistanceText;
    TextView joinCountText;
    TextView descriptionText;

    TextView gainDateText;
    ImageView rewardImage;

    int eventId;
    int tabId;
    int missionId;

    String title;
    float progress;
    boolean challengeEnded;
    boolean distanceInMiles;

    //------------------------ Life-Cycle -----------------------------
    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to -1, and these values go unchanged into the mission
            // detail request.
            eventId = intent.getIntExtra("extra_event_id", -1);
            tabId = intent.getIntExtra("extra_tab_id", -1);
            missionId = intent.getIntExtra("extra_mission_id", -1);
            challengeEnded = intent.getBooleanExtra("extra_challenge_end", false);
        }

        // Only the stored value "1" selects miles; any other value, including the "0" passed as
        // the last argument, keeps kilometres.
        String pref = pm.getString("setting_pref", getContext().getString(R.string.setting_distance_unit), "0");
        this.distanceInMiles = pref.equals("1");
    }

    @Override
    protected int setLayout() {
        return R.layout.greenpeace_mission_detail_act;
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
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns false even after finishing on the home button, so the item is reported as not
        // consumed.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton(true);
        setTitle("");

        // Views are looked up before the request starts because the response callback writes into
        // all of them.
        initMissionViews();
        initDistanceViews();
        initJoinViews();
        initRewardViews();

        loadMissionDetail();
    }

    // view 초기화 관련 함수들
    private void initMissionViews() {
        curMissionLayout = findViewById(R.id.rlCurMission);
        missionImage = findViewById(R.id.ivMission);
        blurImage = findViewById(R.id.ivBlur);
        statusText = findViewById(R.id.tvMissionStatus);
    }

    private void initDistanceViews() {
        curDistanceText = findViewById(R.id.tvMissionCurDistance);
        totalDistanceText = findViewById(R.id.tvMissionTotalDistance);
        myDistanceText = findViewById(R.id.tvMyDistance);
        myUnitText = findViewById(R.id.tvMyUnit);
    }

    private void initJoinViews() {
        joinCountText = findViewById(R.id.tvJoinCount);
        descriptionText = findViewById(R.id.tvDescription);
    }

    private void initRewardViews() {
        rewardImage = findViewById(R.id.ivReward);
        gainDateText = findViewById(R.id.tvGainDate);
    }

    // data 업데이트 관련 함수들
    private void updateMissionState(String imageUrl, int stateVal) {
        // The server state is compared with the enum's declaration position, so FINISH must stay
        // at the index the server sends. A finished mission takes priority over an ended
        // challenge, and only an unfinished mission in a running challenge gets the other
        // background and text.
        if (stateVal == GreenpeaceEnum.MissionState.FINISH.ordinal()) {
            statusText.setBackground(context.getResources().getDrawable(R.drawable.bg_0000_ff_24));
            statusText.setText(R.string.text_7404);
        } else if (challengeEnded) {
            statusText.setBackground(context.getResources().getDrawable(R.drawable.bg_0000_ff_24));
            statusText.setText(getString(R.string.text_160));
        } else {
            statusText.setBackground(context.getResources().getDrawable(R.drawable.bg_7460d9_16));
            statusText.setText(R.string.text_7405);
        }

        // Every successful load swaps the blur placeholder for the real mission image, whatever
        // the state.
        blurImage.setVisibility(View.GONE);
        missionImage.setVisibility(View.VISIBLE);
        // The server sends a path, which is appended to the fixed image host.
        Glide.with(getActivity())
                .load("https://images.example:2941" + imageUrl)
                .into(missionImage);
    }

    private void loadMissionDetail() {
        ChallengeService
                .getInstance(getContext())
                .getMissionDetail(user.getUid(), user.getAccessToken(), user.getLSeq(), eventId, tabId, missionId, new Callback<ResMissionDetail>() {
                    @Override
                    public void onResponse(Call<ResMissionDetail> call, Response<ResMissionDetail> response) {
                        if (response.isSuccessful()) {
                            ResMissionDetail missionDetail = response.body();
                            // Only result 30000 updates the screen; other codes, unsuccessful HTTP
                            // responses and failures leave every view untouched.
                            if (missionDetail.getResult() == 30000) {
                                title = missionDetail.getTitle();
                                setTitle(title);

                                progress = (float) (missionDetail.getCurDistance()/missionDetail.getMaxDistance());

                                updateMissionState(missionDetail.getImageUrl(), missionDetail.getMissionState());
                                updateDistance(missionDetail.getCurDistance(), missionDetail.getMaxDistance(), missionDetail.getMyDistance());

                                updateJoinInfo(missionDetail.getJoinCount(), missionDetail.getContent());

                                // Only the first reward is shown, and an empty reward list leaves
                                // the reward views as laid out.
                                if (!missionDetail.getRewards().isEmpty()) {
                                    updateReward(missionDetail.getRewards().get(0), missionDetail.getCompleteDate());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResMissionDetail> call, Throwable t) {

                    }
                });
    }

    /**
     * All three values use the same unit flag. The total gets a leading slash and the unit suffix,
     * giving "/" + formatted total + "km", while the user's distance shows its unit in a separate
     * view.
     */
    private void updateDistance(double current, double total, double my) {
        curDistanceText.setText(DistanceFormatter.format(this.distanceInMiles, current));
        myDistanceText.setText(DistanceFormatter.format(this.distanceInMiles, my));

        String unit = distanceInMiles ? "mi" :"km";
        totalDistanceText.setText("/"+DistanceFormatter.format(this.distanceInMiles, total) + unit);
        myUnitText.setText(unit);
    }

    private void updateJoinInfo(int joinCount, String description) {
        // The {111} placeholder in the resource text is replaced with the join count, so a count
        // of 42 appears as "42" in the sentence.
        joinCountText.setText(getString(R.string.text_7349).replace("{111}", joinCount+""));
        descriptionText.setText(description);
    }

    private void updateReward(RewardObject rewardObject, Date gainDate) {
        // A non-null completion date means the reward was gained, so it gets the highlight color
        // and the date; null gets the muted color and a fixed text.
        if (gainDate != null) {
            gainDateText.setTextColor(getActivity().getResources().getColor(R.color.color_7460d9));
            // Formats as year.month.day with the device's default locale and time zone, and the
            // result replaces the {112} placeholder.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            String date = getString(R.string.text_7352).replace("{112}", sdf.format(gainDate));
            gainDateText.setText(date);
        } else {
            gainDateText.setTextColor(getActivity().getResources().getColor(R.color.color_9a93bf));
            gainDateText.setText(getString(R.string.text_7351));
        }

        // The reward image loads in both branches, from the host plus the reward's image path.
        Glide.with(getActivity())
                .load("https://images.example:2941" + rewardObject.getImageUrl())
                .into(rewardImage);
    }
}
