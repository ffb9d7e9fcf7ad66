/*
 * Shows a screen for sharing a marathon record: it reads the running data, plan id and marathon id
 * from the launching intent, asks the marathon API for share hashtags for that marathon, and lays
 * each returned tag out as a padded label in a flex layout. The confirm button passes the same
 * running data and ids on to the image gallery in record-share mode and then closes; the close
 * button and back also close. Each of these exits goes through finish, which deletes the file
 * whose path the running data carries.
 */
package com.lorrario.rundayfree.ui.race.marathon.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.network.retrofit.marathon.MarathonApiClient;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.ResShareHashTag;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.main.record.image.gallery.view.activity.ImageGalleryActivity;
import com.lorrario.rundayfree.util.FileUtil;
import com.lorrario.rundayfree.util.StringUtil;

import api.ApiCall;
import api.ApiCallback;
import api.ApiResponse;

import java.util.List;

import runningdata.RunningData;

import listener.SingleClickListener;

/**
 * DESC: 마라톤 기록 공유
 */

public class MarathonRecordShareActivity extends BaseActivity {

    /**
     * Bound in initUI; the hashtag response callback adds tag views here, so initUI has to run
     * before loadHashTags.
     */
    FlexboxLayout hashTagLayout;

    RunningData runningData;
    /**
     * Both ids default to -1 when the launching intent lacks them and are forwarded unchanged to
     * the gallery; targetId is also the marathon id sent with the hashtag request.
     */
    int planId;
    int targetId;

    /**
     * Builds one TextView per tag with the text "# " plus the tag name, an 8dp right and bottom
     * margin, and 15dp left/right and 8dp top/bottom padding, so neighbouring tags keep gaps when
     * the flex layout wraps them. A null list adds nothing, and an empty list loops zero times.
     */
    private void addHashTags(List<ResShareHashTag.TagList> list) {
        if (list == null) return;
        int btPadding = dpToPx(8);
        int borderPadding = dpToPx(15);
        ViewGroup.MarginLayoutParams params = null;
        TextView tv = null;
        for (int i = 0; i < list.size(); i++) {
            tv = new TextView(getContext());
            tv.setBackground(getResources().getDrawable(R.drawable.bg_f0_17));
            tv.setText(String.format("# %s", list.get(i).getTagName()));
            tv.setTextColor(getResources().getColor(R.color.color_55));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, btPadding, btPadding);
            tv.setLayoutParams(params);
            tv.setPadding(borderPadding, btPadding, borderPadding, btPadding);
            hashTagLayout.addView(tv);
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: at density 2.625, 8dp gives
     * 21.0 + 0.5 = 21.5, cast to 21, and 15dp gives 39.375 + 0.5 = 39.875, cast to 39.
     */
    private int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    //  override methods
    ///////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected int setLayout() {
        return R.layout.race_marathon_record_share_act;
    }

    @Override
    protected boolean useTopBar() {
        return false;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            runningData = intent.getParcelableExtra("extra_sticker_running_data");
            planId = intent.getIntExtra("extra_plan_id", -1);
            targetId = intent.getIntExtra("extra_marathon_id", -1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must come first because the response callback started by loadHashTags writes into
        // hashTagLayout.
        initUI();
        loadHashTags();
    }

    private void openImageGallery() {
        Intent intent = new Intent(getActivity(), ImageGalleryActivity.class);
        intent.putExtra("extra_select_type", ImageGalleryActivity.ESelectType.RECORD_SHARE.ordinal());
        intent.putExtra("extra_running_data_obj", runningData);
        intent.putExtra("extra_plan_id", planId);
        intent.putExtra("extra_target_id", targetId);
        startActivity(intent);
    }

    private void loadHashTags() {
        MarathonApiClient.getInstance(getContext()).getShareHashTag(user.getUid(), user.getAccessToken(), user.getLSeq(), targetId, new ApiCallback<ResShareHashTag>() {
            @Override
            public void onSuccess(ApiCall<ResShareHashTag> call, ApiResponse<ResShareHashTag> response) {
                // Tags are added only for a successful HTTP response whose Result is 30000; any
                // other result, and onFailure, leave the tag area empty with no message.
                if (response.isSuccessful()) {
                    ResShareHashTag res = response.body();
                    switch (res.Result) {
                        case 30000:
                            addHashTags(res.getTagList());
                            break;
                    }
                }
            }

            @Override
            public void onFailure(ApiCall<ResShareHashTag> call, Throwable t) {
            }
        });
    }

    private void initUI() {
        hashTagLayout = (FlexboxLayout) findViewById(R.id.fbHashTag);

        // 닫기 버튼
        findViewById(R.id.ivClose).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        // 확인 버튼
        findViewById(R.id.btMarathonRecordShare).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The gallery is started before finish so the running data and ids go out in its
                // intent; finish then runs the file cleanup below.
                openImageGallery();
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // The file is removed only when running data arrived and its path is non-empty; close,
        // confirm and back all end up here.
        if (runningData != null && !StringUtil.isEmpty(runningData.getFilePath())) {
            FileUtil.deleteFile(runningData.getFilePath());
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
