/*
 * Hosts the settings screen for either a challenge or a crew, chosen by the int extra_setting_type
 * that setData reads and compares against SettingType ordinals. In challenge mode it fetches the
 * challenge setting and shows a ChallengeSettingFragment. In crew mode it shows a
 * CrewSettingFragment for the parcelable crew detail from the intent. Fragments report taps
 * through onNavigate with action strings, which open edit or management screens for result.
 * onActivityResult then reloads data, and deleting a challenge or changing the leader finishes
 * this activity with a result for its caller.
 */
package com.lorrario.rundayfree.ui.app.challenge.view.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.network.CommunityApiClient;

import app.challenge.fragment.ChallengeSettingFragment;

import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.ResChallengeSetting;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewDetail;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewDetailObject;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewEditActivity;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewManagementLeaderActivity;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewManagementSignActivity;
import com.lorrario.rundayfree.ui.common.view.activity.BaseSettingActivity;

import app.crew.feed.CrewSettingFragment;

import java.util.Date;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import app.version.ApiResponse;

import logging.Logger;

public class ChallengeSettingActivity extends BaseSettingActivity {
    /**
     * Holds the last successful challenge-setting response and is serialized to JSON when
     * launching the edit screen; it is null until the first load finishes.
     */
    ResChallengeSetting challengeSetting;
    /**
     * Holds an ordinal of SettingType, or -1 when the extra is missing, in which case every
     * mode-specific branch is skipped.
     */
    int settingType;
    int challengeId;
    /**
     * Used only in crew mode and replaced after each successful loadCrewDetail.
     */
    CrewDetailObject crewDetail;



    /**
     * The caller receives result code 8035 with extra_is_delete; the only call passes true, after
     * the server confirms the withdrawal.
     */
    private void finishWithDelete(boolean isDelete) {
        Intent intent = new Intent();
        intent.putExtra("extra_is_delete", isDelete);
        setResult(8035, intent);
        finish();
    }

    /**
     * Identical to the challenge branch of openEditSetting except that extra_edit_info is 1
     * instead of 0; both use REQUEST_CODE_CHALLENGE_MODIFY, so onActivityResult handles them
     * alike.
     */
    private void openChallengeDateEdit() {

        if(settingType == SettingType.CHALLENGE.ordinal()) {
            Intent intent = new Intent(getActivity(), ChallengeEditActivity.class);
            intent.putExtra("extra_challenge_id", challengeId);
            intent.putExtra("extra_setting_object", AppUtilKt.createGson().toJson(challengeSetting));
            intent.putExtra("extra_edit_info", 1);
            startActivityForResult(intent, REQUEST_CODE_CHALLENGE_MODIFY);
        }
    }

    private void openEditSetting(){
        if(settingType == SettingType.CHALLENGE.ordinal()) {
            Intent intent = new Intent(getActivity(), ChallengeEditActivity.class);
            intent.putExtra("extra_challenge_id", challengeId);
            intent.putExtra("extra_setting_object", AppUtilKt.createGson().toJson(challengeSetting));
            intent.putExtra("extra_edit_info", 0);
            startActivityForResult(intent, REQUEST_CODE_CHALLENGE_MODIFY);

        }else if(settingType == SettingType.CREW.ordinal()) {
            Intent intent = new Intent(getActivity(), CrewEditActivity.class);
            intent.putExtra("extra_crew_detail_object", crewDetail);
            startActivityForResult(intent, REQUEST_CODE_CREW_MODIFY);
        }
    }

    /**
     * Uses the current crewDetail's id; in the CREW_DELEGATION_LEADER path that object may predate
     * the reload started just before.
     */
    private void openCrewLeaderManagement() {
        if(settingType == SettingType.CREW.ordinal()) {
            Intent intent = new Intent(getActivity(), CrewManagementLeaderActivity.class);
            intent.putExtra("extra_crew_id", crewDetail.getCrewID());
            startActivityForResult(intent, REQUEST_CODE_CREW_CHANGE_LEADER);
        }
    }

    private void openCrewSignManagement() {
        if(settingType == SettingType.CREW.ordinal()) {
            Intent intent = new Intent(getActivity(), CrewManagementSignActivity.class);
            intent.putExtra("extra_crew_id", crewDetail.getCrewID());
            intent.putExtra("extra_is_auto_join", crewDetail.getAutoJoin());
            startActivityForResult(intent, REQUEST_CODE_CREW_MANAGEMENT_SIGN);
        }
    }

    /**
     * Withdraws from the challenge, signed with the user's credentials and a formatted current
     * timestamp. Only an HTTP success whose Result is 30000 finishes with the delete flag;
     * anything else, including failure, leaves the screen open without feedback.
     */
    private void deleteChallenge() {
        final String secOfYear = AppUtils.formatDateTime(new Date());
        CommunityApiClient.create(getContext())
                .withdrawChallenge(user.getUid(),
                        user.getAccessToken(),
                        user.getLSeq(),
                        challengeId,
                        secOfYear,
                        new Callback<ApiResponse>() {
                            @Override
                            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                                if(response.isSuccessful() && response.body().Result == 30000) {
                                    finishWithDelete(true);
                                }
                            }



                            @Override
                            public void onFailure(Call<ApiResponse> call, Throwable t) {
                            }
                        });
    }


    /**
     * A null, unsuccessful or failed response is ignored and leaves the current fragment as it is.
     */
    private void loadChallengeSetting() {
        CommunityApiClient.create(this)
                .getChallengeSetting(user.getUid(),
                        user.getAccessToken(),
                        user.getLSeq(),
                        challengeId,
                        AppUtils.formatDateTime(new Date()),
                        new Callback<ResChallengeSetting>() {
                            @Override
                            public void onResponse(Call<ResChallengeSetting> call, Response<ResChallengeSetting> response) {
                                ResChallengeSetting res = response.body();
                                if(res != null && res.isSuccess()) handleLoadedSetting(res);
                            }



                            @Override
                            public void onFailure(Call<ResChallengeSetting> call, Throwable t) {
                            }
                        });
    }

    private void handleLoadedSetting(ResChallengeSetting res) {
        challengeSetting = res;

        // A fresh fragment is built from the new data instead of updating the existing one, so a
        // reload after editing redraws the whole list.
        replaceFragment(ChallengeSettingFragment.newInstance("SETTING", challengeId, challengeSetting, this));
    }

    /**
     * Uses crewDetail's current id, so crewDetail must already be non-null. On success the new
     * object is pushed to every current fragment, each cast to CrewSettingFragment, so this must
     * run only while all fragments are of that type.
     */
    private void loadCrewDetail() {
        CommunityApiClient.create(getContext())
                .getCrewDetail(
                        user.getUid(),
                        user.getAccessToken(),
                        user.getLSeq(),
                        crewDetail.getCrewID(),
                        new Callback<ResCrewDetail>() {
                            @Override
                            public void onResponse(Call<ResCrewDetail> call, Response<ResCrewDetail> response) {
                                if (response.isSuccessful()) {
                                    ResCrewDetail res = response.body();
                                    if (res.Result == 30000) {
                                        crewDetail = res.getCrewInfo();
                                        for(Object fragment : getFragments()) {
                                            ((CrewSettingFragment) fragment).updateCrewDetail(crewDetail);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ResCrewDetail> call, Throwable t) {
                            }
                        }
                );
    }

    @Override
    public void onNavigate(String action) {
        switch(action) {
            case "CHALLENGE_DELETE":
                confirmDeleteChallenge();
                break;

            case "CHALLENGE_DATE":
                openChallengeDateEdit();
                break;

            case "CHALLENGE_INFO":
            case "CREW_INFO":
                openEditSetting();
                break;

            case "CREW_MANAGEMENT_MEMBER":
                openCrewSignManagement();
                break;

            case "CREW_ALARM":
                replaceFragmentWithBackStack(CrewSettingFragment.newInstance(action, this, crewDetail));
                break;

            case "CREW_DELEGATION_LEADER":
                // The reload is asynchronous, so the leader screen is launched before it
                // completes.
                loadCrewDetail();
                openCrewLeaderManagement();
                break;

        }
    }

    /**
     * Only the ordinals are used, compared with the int from extra_setting_type, so reordering the
     * constants changes which number selects each mode.
     */
    public enum SettingType {
        CREW,
        CHALLENGE;

    }
    /**
     * Shows confirmation dialog 1215; only the positive button calls deleteChallenge, and the
     * negative one adds nothing beyond the base callback.
     */
    private void confirmDeleteChallenge() {
        popupManager.createDialog(
                1215,
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                        deleteChallenge();
                    }

                    @Override
                    public void onNegative(AlertDialog dialog) {
                        super.onNegative(dialog);
                    }
                }
        ).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 8034 from the edit screen triggers a reload; any other result leaves
        // the data unchanged.
        if(requestCode == REQUEST_CODE_CHALLENGE_MODIFY && resultCode == 8034) {
            loadChallengeSetting();

        }else if(requestCode == REQUEST_CODE_CREW_MODIFY && resultCode == RESULT_CODE_CREW_MODIFY) {
            if(settingType == SettingType.CREW.ordinal()) loadCrewDetail();

        }else if(requestCode == REQUEST_CODE_CREW_MANAGEMENT_SIGN) {
            if(settingType == SettingType.CREW.ordinal()) loadCrewDetail();

        }else if(requestCode == REQUEST_CODE_CREW_CHANGE_LEADER && resultCode == RESULT_CODE_CHANGE_LEADER) {
            // Passes the leader-change result code on to this activity's caller before closing.
            setResult(resultCode);
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // settingType must already be set by setData here, since every branch below depends on it.
        Logger.log("onOptionsItemSelected : " + settingType);
        if(settingType == SettingType.CHALLENGE.ordinal()) {
            loadChallengeSetting();
        }else if(settingType == SettingType.CREW.ordinal()) {

            // Crew mode needs the parcelable from the intent, so the screen closes without it; the
            // return keeps the fragment from being built with null.
            if(crewDetail == null) {
                finish();
                return;
            }
            Fragment fragment = CrewSettingFragment.newInstance("SETTING", this, crewDetail);
            replaceFragment(fragment);
        }
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();

        if (intent != null) {
            settingType = intent.getIntExtra("extra_setting_type", -1);

            if(settingType == SettingType.CHALLENGE.ordinal()) {
                challengeId = intent.getIntExtra("extra_challenge_id", -1);
            }else if(settingType == SettingType.CREW.ordinal()) {
                crewDetail = intent.getParcelableExtra("extra_detail_object");
            }
        }
    }
}
