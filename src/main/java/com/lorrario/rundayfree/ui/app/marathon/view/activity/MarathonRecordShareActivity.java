/*
 * Shows a share prompt for a marathon record, using the running data, plan id and marathon id read
 * from the intent. onCreate wires the close and share buttons, then requests the marathon's share
 * hashtags and adds one styled TextView per tag to a flexbox. The share button opens the image
 * gallery in record-share mode with the same data and ids, then finishes this screen. The
 * overridden finish deletes the running data's map image file whenever a path is set.
 */
package com.lorrario.rundayfree.ui.app.marathon.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.marathon.MarathonApiClient;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResShareHashTag;
import com.lorrario.rundayfree.common.util.FileUtil;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.record.image.gallery.view.activity.ImageGalleryActivity;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import util.SingleClickListener;

import model.RunningData;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 마라톤 기록 공유 액티비티
 */

public class MarathonRecordShareActivity extends BaseActivity {
    FlexboxLayout hashTagLayout;

    /**
     * Null when the intent lacks the extra. The finish override checks for that before touching
     * the map image path.
     */
    RunningData runningData;
    int planId;
    int marathonId;

    @Override
    protected int setLayout() {
        return R.layout.race_marathon_record_share_act;
    }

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
            runningData = intent.getParcelableExtra("extra_sticker_running_data");
            // Both ids fall back to -1 when their extras are absent.
            planId = intent.getIntExtra("extra_plan_id", -1);
            marathonId = intent.getIntExtra("extra_marathon_id", -1);
        }
    }

    @Override
    public void onBackPressedCallback() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUI();
        loadShareHashTags();
    }

    private void initUI() {
        hashTagLayout = findViewById(R.id.fbHashTag);

        findViewById(R.id.ivClose).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btMarathonRecordShare).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                openImageGallery();
                finish();
            }
        });
    }

    /**
     * A failed call is ignored, so the tag area simply stays empty.
     */
    private void loadShareHashTags() {
        MarathonApiClient.getApi(getContext()).requestShareHashTag(user.getUid(), user.getAccessToken(), user.getLSeq(), marathonId, new Callback<ResShareHashTag>() {
            @Override
            public void onFailure(Call<ResShareHashTag> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<ResShareHashTag> call, Response<ResShareHashTag> response) {
                if (response.isSuccessful()) {
                    ResShareHashTag resShareHashTag = response.body();
                    // Tags are added only for result code 30000.
                    if (resShareHashTag.Result == 30000) {
                        addHashTags(resShareHashTag.getTagList());
                    }
                }
            }
        });
    }

    private void addHashTags(List<ResShareHashTag.TagList> hashTagList) {
        // A null list adds nothing, and an empty list skips the loop.
        if (hashTagList == null) {
            return;
        }

        // The 8dp value serves as both the right and bottom margin and the vertical padding, while
        // 15dp is the horizontal padding.
        int margin = dpToPx(8);
        int padding = dpToPx(15);
        for (int i = 0; i < hashTagList.size(); i++) {

            TextView textView = new TextView(getContext());
            textView.setBackground(getResources().getDrawable(R.drawable.bg_f0_17));
            // Each tag is shown as "# " followed by its name.
            textView.setText(String.format("# %s", hashTagList.get(i).getTagName()));
            textView.setTextColor(getResources().getColor(R.color.color_55));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, margin, margin);
            textView.setLayoutParams(layoutParams);
            textView.setPadding(padding, margin, padding, margin);
            hashTagLayout.addView(textView);
        }
    }

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel. With density 2.625, 8dp gives
     * 21.0 + 0.5 = 21.5, which becomes 21 px, and 15dp gives 39.375 + 0.5 = 39.875, which becomes
     * 39 px.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) ((float)dp * density + 0.5f);
    }

    private void openImageGallery() {
        Intent intent = new Intent(getActivity(), ImageGalleryActivity.class);
        // The select type is passed as its ordinal int, not as the enum itself.
        intent.putExtra("extra_select_type", ImageGalleryActivity.ESelectType.RECORD_SHARE.ordinal());
        intent.putExtra("extra_running_data_obj", runningData);
        intent.putExtra("extra_plan_id", planId);
        intent.putExtra("extra_target_id", marathonId);
        startActivity(intent);
    }

    @Override
    public void finish() {
        // Runs for every finish call in this class, including close, back and share, so the map
        // image file is deleted on each exit path.
        super.finish();
        if(runningData != null && TextUtil.isNullOrEmpty(runningData.getMapImagePath()) == false){
            FileUtil.deleteFile(runningData.getMapImagePath());
        }
    }
}
