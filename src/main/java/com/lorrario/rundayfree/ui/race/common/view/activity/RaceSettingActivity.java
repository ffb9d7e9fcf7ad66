/*
 * Settings screen shared by crews and challenges; the int extra extra_setting_type, compared with
 * SettingType ordinals, picks which flow runs. For a challenge, the setting is fetched from the
 * server before the settings fragment is shown. For a crew, the fragment is built at once from a
 * parcelable crew detail passed in the intent. Taps on setting items come back through
 * onSettingItemClick and open edit or management activities for a result; onActivityResult then
 * reloads data or closes the screen. Deleting a challenge after confirmation finishes with result
 * code 8035 and extra_is_delete set to true.
 */
package com.lorrario.rundayfree.ui.race.common.view.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.ResChallengeSetting;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.ResCrewDetail;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.data.CrewDetailObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseSettingActivity;
import com.lorrario.rundayfree.ui.main.crew.view.activity.CrewEditActivity;
import com.lorrario.rundayfree.ui.main.crew.view.activity.CrewManagementLeaderActivity;
import com.lorrario.rundayfree.ui.main.crew.view.activity.CrewManagementSignActivity;
import com.lorrario.rundayfree.ui.race.challenge.view.activity.ChallengeEditActivity;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.JsonUtil;
import com.lorrario.rundayfree.util.LogUtil;

import api.ApiService;

import crew.CrewSettingPageFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Date;

import challenge.ExtraFactory;

public class RaceSettingActivity extends BaseSettingActivity {
    public enum SettingType {
        CREW, CHALLENGE
    }
    /**
     * Holds a SettingType ordinal rather than the enum; -1 when the extra is missing matches
     * neither type, so no fragment is loaded.
     */
    int settingType;
    int challengeId;
    /**
     * Only set in crew mode, first from the intent and later replaced by each successful reload.
     */
    CrewDetailObject crewDetail;
    /**
     * Filled only by a successful loadChallengeSetting, and serialized into the edit intents.
     */
    ResChallengeSetting challengeSetting;

    private void finishWithResult(boolean isDelete) {
        Intent data = new Intent();
        data.putExtra("extra_is_delete", isDelete);
        // The extra tells the caller whether the challenge was deleted; here it is only ever set
        // to true.
        setResult(8035, data);
        finish();
    }

    /**
     * Opens the same editor as openChallengeInfoEdit with extra_edit_info 1 instead of 0. Both use
     * request code 8034, so either edit triggers a reload when the editor returns 8034.
     */
    private void openChallengeDateEdit() {
        if (settingType == SettingType.CHALLENGE.ordinal()) {
            Intent intent = new Intent(getActivity(), ChallengeEditActivity.class);
            intent.putExtra("extra_challenge_id", challengeId);
            // The setting is passed as Gson JSON, so the editor gets null serialized if the
            // setting has not loaded yet.
            intent.putExtra("extra_setting_object", JsonUtil.getGson().toJson(challengeSetting));
            intent.putExtra("extra_edit_info", 1);
            startActivityForResult(intent, 8034);
        }
    }

    /**
     * Serves both the CHALLENGE_INFO and CREW_INFO items, so it dispatches on settingType to the
     * challenge editor or the crew editor.
     */
    private void openChallengeInfoEdit() {
        if (settingType == SettingType.CHALLENGE.ordinal()) {
            Intent intent = new Intent(getActivity(), ChallengeEditActivity.class);
            intent.putExtra("extra_challenge_id", challengeId);
            intent.putExtra("extra_setting_object", JsonUtil.getGson().toJson(challengeSetting));
            intent.putExtra("extra_edit_info", 0);
            startActivityForResult(intent, 8034);
        } else if (settingType == SettingType.CREW.ordinal()) {
            Intent intent = new Intent(getActivity(), CrewEditActivity.class);
            intent.putExtra("extra_crew_detail_object", crewDetail);
            startActivityForResult(intent, 8017);
        }
    }

    private void openCrewLeaderManagement() {
        if (settingType == SettingType.CREW.ordinal()) {
            Intent intent = new Intent(getActivity(), CrewManagementLeaderActivity.class);
            // The crew id is read from crewDetail when the intent is built, so it uses whatever
            // detail is held at that moment.
            intent.putExtra("extra_crew_id", crewDetail.getCrewID());
            startActivityForResult(intent, 8015);
        }
    }

    private void openCrewSignManagement() {
        if (settingType == SettingType.CREW.ordinal()) {
            Intent intent = new Intent(getActivity(), CrewManagementSignActivity.class);
            intent.putExtra("extra_crew_id", crewDetail.getCrewID());
            intent.putExtra("extra_is_auto_join", crewDetail.getAutoJoin());
            startActivityForResult(intent, 8016);
        }
    }

    private void deleteChallenge() {
        // The request carries the current date formatted by CommonUtil.formatDate. Only an HTTP
        // success whose body has Result 30000 closes the screen; otherwise the screen stays open.
        ApiService
                .getService(getContext())
                .deleteChallenge(
                        user.getUid(),
                        user.getAccessToken(),
                        user.getLSeq(),
                        challengeId,
                        CommonUtil.formatDate(new Date()),
                        new Callback<BaseResponse>() {
                            @Override
                            public void onResponse(
                                    Call<BaseResponse> call,
                                    Response<BaseResponse> response
                            ) {
                                if (response.isSuccessful() && response.body().Result == 30000) {
                                    finishWithResult(true);
                                }
                            }

                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable t) {

                            }
                        }
                );
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log("onOptionsItemSelected : " + settingType);
        // In challenge mode nothing is shown until the asynchronous load returns; a failed load
        // leaves the screen without a fragment.
        if (settingType == SettingType.CHALLENGE.ordinal()) {
            loadChallengeSetting();
        } else if (settingType == SettingType.CREW.ordinal()) {
            // Crew mode cannot build its fragment without the parcelable detail, so a missing
            // detail closes the screen.
            if (crewDetail == null) {
                finish();
                return;
            }
            replaceFragment(
                    CrewSettingPageFragment.newInstance(
                            "SETTING",
                            this,
                            crewDetail
                    )
            );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The challenge editor signals a change by returning 8034, the same value as the request
        // code; the setting is then fetched again and the fragment rebuilt.
        if (
                requestCode == 8034
                        && resultCode == 8034
                ) {
            loadChallengeSetting();
        } else if (requestCode == 8017 && resultCode == 9005) {
            if (settingType == SettingType.CREW.ordinal()) {
                reloadCrewDetail();
            }
        } else if (requestCode == 8016) {
            if (settingType == SettingType.CREW.ordinal()) {
                reloadCrewDetail();
            }
        } else if (
                requestCode == 8015
                        && resultCode == 9004
                ) {
            // Passes the leader-management result code up to this screen's caller and closes.
            setResult(resultCode);
            finish();
        }
    }

    @Override
    protected void setData() {
        Intent data = getIntent();
        if (data != null) {
            settingType = data.getIntExtra("extra_setting_type", -1);
            if (settingType == SettingType.CHALLENGE.ordinal()) {
                challengeId = data.getIntExtra("extra_challenge_id", -1);
            } else if (settingType == SettingType.CREW.ordinal()){
                crewDetail = data.getParcelableExtra("extra_detail_object");
            }
        }
    }

    private void loadChallengeSetting() {
        // Replaces the current fragment with a new one built from the fresh setting, so each
        // reload rebuilds the page instead of updating it.
        ApiService
                .getService(this)
                .getChallengeSetting(
                        user.getUid(),
                        user.getAccessToken(),
                        user.getLSeq(),
                        challengeId,
                        CommonUtil.formatDate(new Date()),
                        new Callback<ResChallengeSetting>() {
                            @Override
                            public void onResponse(
                                    Call<ResChallengeSetting> call,
                                    Response<ResChallengeSetting> response
                            ) {
                                if (response.isSuccessful() && response.body().isSuccess()) {
                                    challengeSetting = response.body();
                                    replaceFragment(
                                            ExtraFactory.create(
                                                    "SETTING",
                                                    challengeId,
                                                    challengeSetting,
                                                    RaceSettingActivity.this
                                            )
                                    );
                                }
                            }

                            @Override
                            public void onFailure(Call<ResChallengeSetting> call, Throwable t) {

                            }
                        }
                );
    }

    private void reloadCrewDetail() {
        ApiService
                .getService(getContext())
                .getCrewDetail(
                        user.getUid(),
                        user.getAccessToken(),
                        user.getLSeq(),
                        crewDetail.getCrewID(),
                        new Callback<ResCrewDetail>() {
                            @Override
                            public void onResponse(
                                    Call<ResCrewDetail> call,
                                    Response<ResCrewDetail> response
                            ) {
                                if (response.isSuccessful()) {
                                    ResCrewDetail crewDetailResponse = response.body();
                                    // Result is read from the body, which must be non-null when
                                    // the response is successful.
                                    if (crewDetailResponse.Result == 30000) {
                                        crewDetail = crewDetailResponse.getCrewInfo();
                                        // Pushes the new detail into every fragment on the list.
                                        // The cast requires that only CrewSettingPageFragment
                                        // instances are on it, which holds in crew mode, where the
                                        // SETTING and CREW_ALARM pages are the only fragments
                                        // added.
                                        for (Fragment f : getFragmentList()) {
                                            ((CrewSettingPageFragment) f).setCrewDetail(crewDetail);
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
    public void onSettingItemClick(String type) {
        switch (type) {
            case "CREW_DELEGATION_LEADER":
                // The reload is asynchronous, so the leader screen is launched with the crew id
                // held before the reload finishes.
                reloadCrewDetail();
                openCrewLeaderManagement();
                break;
            case "CREW_MANAGEMENT_MEMBER":
                openCrewSignManagement();
                break;
            case "CHALLENGE_INFO":
            case "CREW_INFO":
                openChallengeInfoEdit();
                break;
            case "CREW_ALARM":
                // The alarm page is added on top of the settings page rather than replacing it, so
                // both receive detail updates from reloadCrewDetail.
                addFragment(
                        CrewSettingPageFragment.newInstance(
                                type,
                                this,
                                crewDetail
                        )
                );
                break;
            case "CHALLENGE_DATE":
                openChallengeDateEdit();
                break;
            case "CHALLENGE_DELETE":
                showDeleteChallengeDialog();
                // Types not listed here are ignored.
                break;
        }
    }

    private void showDeleteChallengeDialog() {
        // Dialog 1215 from popupManager asks for confirmation; only the positive button starts the
        // delete request, and the negative button just runs the default callback.
        popupManager
                .createDialog(1215,
                        new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onNegative(AlertDialog dialog) {
                                super.onNegative(dialog);
                            }

                            @Override
                            public void onPositive(AlertDialog dialog) {
                                super.onPositive(dialog);
                                deleteChallenge();
                            }
                        })
                .show();
    }
}
