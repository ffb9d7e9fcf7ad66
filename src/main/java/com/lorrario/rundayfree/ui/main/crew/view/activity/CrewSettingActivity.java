/*
 * Hosts the crew settings pages for one crew, whose detail object arrives in the intent; without
 * it the screen closes at once. The root page is a SETTING fragment, and each selected setting
 * either pushes another page or starts the edit, leader-delegation or member-management screen for
 * a result. When those screens report back, the crew detail is reloaded from the server and handed
 * to every page fragment, or, after a delegation result, that result is passed up and this screen
 * closes.
 */
package com.lorrario.rundayfree.ui.main.crew.view.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.ResCrewDetail;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.data.CrewDetailObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseSettingActivity;

import fh.b_2;
import fh.d_2;
import fh.u_2;

import api.ApiService;

import fragment.CrewSettingPageFragment;

public class CrewSettingActivity extends BaseSettingActivity {

    CrewDetailObject crewDetail;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If crewDetail is still null after super.onCreate, the activity finishes before adding
        // any page; the launch methods below dereference it.
        if(crewDetail == null){
            finish();
            return;
        }
        setRootFragment(CrewSettingPageFragment.newInstance("SETTING",  this, crewDetail));
    }

    @Override
    protected void setData() {
        Intent i = getIntent();
        if(i != null){
            crewDetail  = i.getParcelableExtra("extra_crew_detail_object");
        }
    }

    @Override
    public void onSettingSelected(String type) {
        // Only CREW_ALARM stays inside this activity as a new page; unknown type strings match no
        // case and do nothing.
        switch(type){
            case "CREW_ALARM":
                addFragment(CrewSettingPageFragment.newInstance(type, CrewSettingActivity.this, crewDetail));
                break;
            case "CREW_INFO":
                openCrewEdit();
                break;
            case "CREW_DELEGATION_LEADER":
                openLeaderDelegation();
                break;
            case "CREW_MANAGEMENT_MEMBER":
                openMemberManagement();
                break;
        }
    }

    /**
     * The whole detail object is passed under the same key this activity reads it from; request
     * code 8017 is matched in onActivityResult.
     */
    private void openCrewEdit(){
        Intent i = new Intent(getActivity(), CrewEditActivity.class);
        i.putExtra("extra_crew_detail_object", crewDetail);
        startActivityForResult(i, 8017);
    }

    private void openLeaderDelegation() {
        Intent i = new Intent(getActivity(), CrewManagementLeaderActivity.class);
        i.putExtra("extra_crew_id", crewDetail.getCrewID());
        startActivityForResult(i, 8015);
    }

    private void openMemberManagement() {
        Intent i = new Intent(getActivity(), CrewManagementSignActivity.class);
        i.putExtra("extra_crew_id", crewDetail.getCrewID());
        // Member management also receives the crew's auto-join setting alongside the id.
        i.putExtra("extra_is_auto_join", crewDetail.getAutoJoin());
        startActivityForResult(i, 8016);
    }

    /**
     * Re-fetches the detail by crew id; a failed call keeps the old detail.
     */
    private void loadCrewDetail() {
        ApiService.getInstance(getContext()).getCrewDetail(user.getUid(), user.getAccessToken(), user.getLSeq(), crewDetail.getCrewID(), new d_2<ResCrewDetail>() {
            @Override
            public void a(b_2<ResCrewDetail> call, Throwable t) {

            }

            @Override
            public void b(b_2<ResCrewDetail> call, u_2<ResCrewDetail> response) {
                if(response.e()){
                    ResCrewDetail result = response.a();
                    if(result.Result == 30000){
                        crewDetail = result.getCrewInfo();

                        // Every page fragment is cast to CrewSettingPageFragment, so only that
                        // fragment type may be added as a page here.
                        for (Fragment f : getPageFragments()) {
                            ((CrewSettingPageFragment)f).updateCrewDetail(crewDetail);
                        }

                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Edit (8017) reloads only when resultCode is 9005; member management (8016) reloads for
        // any result; delegation (8015) with 9004 forwards that code to the caller and closes this
        // screen.
        if(requestCode == 8017 && resultCode == 9005){
            loadCrewDetail();
        }
        else if(requestCode == 8016 ){
            loadCrewDetail();
        }
        else if(requestCode == 8015 && resultCode == 9004){
            setResult(resultCode);
            finish();
        }
    }


}
