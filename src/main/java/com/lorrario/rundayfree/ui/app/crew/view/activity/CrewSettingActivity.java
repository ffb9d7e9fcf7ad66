/*
 * Hosts the crew settings fragments for a CrewDetailObject taken from the intent, and maps
 * navigation tags either to other activities or to a nested settings fragment. onCreate finishes
 * at once if no detail is set when super.onCreate returns; otherwise it shows the root "SETTING"
 * fragment. Returning from the edit or sign-management screens reloads the detail from the server
 * and pushes it to the hosted fragments. A successful leader change is passed back to the caller,
 * and this screen then closes.
 */
package com.lorrario.rundayfree.ui.app.crew.view.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.crew.feed.CrewSettingFragment;
import app.network.CommunityApiClient;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewDetail;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewDetailObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseSettingActivity;

import java.util.Iterator;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

/**
 * 그룹홈의 설정을 제어 하는 액티비티, {@link app.crew.feed.CrewSettingFragment}를 포함한다. */
public class CrewSettingActivity
    extends BaseSettingActivity {
    /**
     * 그룹홈 정보 유지 객체 */
    CrewDetailObject crewDetail;

    /**
     * 그룹 정보 수정으로 이동 */
    private void openCrewEdit() {
        Intent intent = new Intent(this.getActivity(), CrewEditActivity.class);
        // The whole detail object goes to the edit screen; onActivityResult reloads it only when
        // the result is RESULT_CODE_CREW_MODIFY.
        intent.putExtra("extra_crew_detail_object", this.crewDetail);
        this.startActivityForResult(intent, REQUEST_CODE_CREW_MODIFY);
    }

    /**
     * 대표 관리로 이동 */
    private void openLeaderManagement() {
        Intent intent = new Intent(this.getActivity(), CrewManagementLeaderActivity.class);
        intent.putExtra("extra_crew_id", this.crewDetail.getCrewID());
        this.startActivityForResult(intent, REQUEST_CODE_CREW_CHANGE_LEADER);
    }

    /**
     * 가입 관리로 이동 */
    private void openSignManagement() {
        Intent intent = new Intent(this.getActivity(), CrewManagementSignActivity.class);
        intent.putExtra("extra_crew_id", this.crewDetail.getCrewID());
        // The sign-management screen receives the crew id together with the current auto-join
        // flag.
        intent.putExtra("extra_is_auto_join", this.crewDetail.getAutoJoin());
        this.startActivityForResult(intent, REQUEST_CODE_CREW_MANAGEMENT_SIGN);
    }

    /**
     * 그룹 홈 정보를 갱신 하는 메소드 */
    private void loadCrewDetail() {
        // Uses the crew id of the stored detail, so crewDetail must be set before this is called.
        CommunityApiClient.create(this.getContext()).getCrewDetail(this.user.getUid(), this.user.getAccessToken(), this.user.getLSeq(), this.crewDetail.getCrewID(), new Callback<ResCrewDetail>(){

            @Override
            public void onFailure(Call<ResCrewDetail> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<ResCrewDetail> call, Response<ResCrewDetail> response) {
                if (response.isSuccessful()) {
                    ResCrewDetail resCrewDetail = response.body();
                    if (resCrewDetail.Result == 30000) {
                        // Replaces the stored detail so later navigation passes the updated
                        // object.
                        CrewSettingActivity.this.crewDetail = resCrewDetail.getCrewInfo();
                        Iterator<Fragment> iterator = CrewSettingActivity.this.getFragments().iterator();
                        while (iterator.hasNext()) {
                            // Assumes every fragment returned by getFragments is a
                            // CrewSettingFragment.
                            CrewSettingFragment crewSettingFragment = (CrewSettingFragment)iterator.next();
                            crewSettingFragment.updateCrewDetail(CrewSettingActivity.this.crewDetail);
                        }
                    }
                }
            }

        });
    }

    @Override
    public void onNavigate(String tag) {
        // Tags not listed here do nothing.
        switch (tag) {
            case "CREW_MANAGEMENT_MEMBER": {
                this.openSignManagement();
                break;
            }
            case "CREW_ALARM": {
                // Alarm settings stay in this activity on the back stack, so Back returns to the
                // settings list.
                this.replaceFragmentWithBackStack(CrewSettingFragment.newInstance(tag, this, this.crewDetail));
                break;
            }
            case "CREW_DELEGATION_LEADER": {
                this.openLeaderManagement();
                break;
            }
            case "CREW_INFO": {
                this.openCrewEdit();
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The edit screen triggers a reload only with its modify result code, while sign
        // management reloads for any result code.
        if (requestCode == REQUEST_CODE_CREW_MODIFY && resultCode == RESULT_CODE_CREW_MODIFY) {
            this.loadCrewDetail();
        } else if (requestCode == REQUEST_CODE_CREW_MANAGEMENT_SIGN) {
            this.loadCrewDetail();
        } else if (requestCode == REQUEST_CODE_CREW_CHANGE_LEADER && resultCode == RESULT_CODE_CHANGE_LEADER) {
            // Forwards the leader-change result code to the caller before closing.
            this.setResult(resultCode);
            this.finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.crewDetail == null) {
            this.finish();
            return;
        }
        // The root fragment is added without a back stack entry.
        this.replaceFragment(CrewSettingFragment.newInstance("SETTING", this, this.crewDetail));
    }

    @Override
    protected void setData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            // crewDetail stays null if the extra is missing, which makes onCreate finish.
            this.crewDetail = intent.getParcelableExtra("extra_crew_detail_object");
        }
    }
}
