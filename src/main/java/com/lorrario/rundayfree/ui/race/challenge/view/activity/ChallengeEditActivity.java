/*
 * Hosts one challenge editing fragment in the flSettingInfo container: the settings list when the
 * intent's edit type is 0, otherwise the info edit form, both built from the challenge id and the
 * setting object parsed from intent JSON. The activity acts as their ChallengeEditCallback,
 * setting the title and reacting to setting-item taps. A chosen cover image path, or null to reset
 * it, reaches the open fragment as fragment result "CHALLENGE_PHOTO" under the key "coverImg". A
 * result for request 8009 is passed back to the caller and the screen closes.
 */
package com.lorrario.rundayfree.ui.race.challenge.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import callback.ChallengeEditCallback;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.ResChallengeSetting;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.main.record.image.gallery.view.activity.ImageGalleryActivity;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.JsonUtil;
import com.lorrario.rundayfree.util.StringUtil;

import fragment.ChallengeInfoEditFragment;
import fragment.ChallengeSettingListFragment;

public class ChallengeEditActivity extends BaseActivity implements ChallengeEditCallback  {
    int challengeId;
    // 설정 화면 fragment 관리
    FragmentManager fragmentManager;
    // 기존 챌린지 설정 데이터
    public ResChallengeSetting challengeSetting;
    // 0: 설정 항목 화면, 그 외: 정보 수정 화면
    int editType = 0;

    @Override
    public void setTitleText(String msg) {
        setTitle(msg);
    }

    protected void showFragment(Fragment fragment) {
        // replace leaves only one fragment in the container, and commit schedules the change
        // rather than applying it at once.
        fragmentManager.beginTransaction().replace(R.id.flSettingInfo, fragment).commit();
    }

    // 커버 이미지 선택 팝업
    public void showImagePicker(int reqCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        String[] imagePicker = new String[]{getString(R.string.text_5216), getString(R.string.text_5217)};
        // Item 0 clears the cover by sending a null path straight to the fragment; item 1 opens
        // the gallery with reqCode, and onActivityResult passes the gallery result on only when
        // reqCode is 8006 or 8007.
        builder.setItems(imagePicker, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: // 기본 선택
                        Bundle result = new Bundle();
                        // 사진 초기화
                        result.putString("coverImg", null);
                        // 수정중인 fragment에 값 send
                        fragmentManager.setFragmentResult("CHALLENGE_PHOTO", result);
                        break;
                    case 1: // 갤러리에서 선택
                        Intent gallery = new Intent(getActivity(), ImageGalleryActivity.class);
                        gallery.putExtra("extra_select_type", ImageGalleryActivity.ESelectType.CHALLENGE_PROFILE.ordinal());
                        startActivityForResult(gallery, reqCode);
                        break;
                }
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 8009 always closes this screen, passing its data back only when it returned
        // RESULT_OK.
        if (requestCode == 8009) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
            }
            finish();
        } else if (requestCode == 8006 || requestCode == 8007) {
            // A gallery result is forwarded only when it is RESULT_OK with a non-empty file path;
            // otherwise no fragment result is sent and the cover stays as it was.
            if (resultCode == RESULT_OK && data != null) {
                String filePath = data.getStringExtra("extra_change_profile_image_path"); // 수정할 챌린지 사진의 file path
                if (!StringUtil.isEmpty(filePath)) {
                    Bundle result = new Bundle();
                    result.putString("coverImg", filePath);
                    fragmentManager.setFragmentResult("CHALLENGE_PHOTO", result);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusColor(R.color.color_f7f8fc);
        setBackButton(true);

        fragmentManager = getSupportFragmentManager();
        // editType, challengeId and challengeSetting are read here, so setData must have filled
        // them; while editType is still 0 the settings list is shown.
        if (editType == 0) {
            showFragment(ChallengeSettingListFragment.newInstance(challengeId, challengeSetting, this));
        } else {
            setTitle(R.string.text_6540);
            showFragment(ChallengeInfoEditFragment.newInstance(challengeId, challengeSetting, this));
        }

        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!CommonUtil.isClickable()) {
            return false;
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return false;
    }

    @Override
    protected int setLayout() {
        return R.layout.challenge_setting_info_frag;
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
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing id becomes -1, and a missing edit type selects the settings list.
            challengeId = intent.getIntExtra("extra_challenge_id", -1);
            String challengeData = intent.getStringExtra("extra_setting_object");
            challengeSetting = JsonUtil.getInstance().fromJson(challengeData, ResChallengeSetting.class);
            editType = intent.getIntExtra("extra_edit_info", 0);
        }
    }
    // 변경할 항목 선택 시작
    @Override
    public void onSettingItemClick(String tag) {
        switch (tag) {
            case "CHALLENGE_DEFULT_INFO":
            case "CHALLENGE_DATE":
                // The basic-info and date tags end editing here with result code 8034 and no data,
                // leaving the next step to the caller; the photo tag opens the picker with request
                // 8007.
                setResult(8034);
                finish();
                break;
            case "CHALLENGE_PHOTO":
                showImagePicker(8007);
                break;
            default:
                break;
        }
    }

}
