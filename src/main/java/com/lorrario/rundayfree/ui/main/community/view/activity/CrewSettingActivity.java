/*
 * Hosts a crew's settings as a stack of CrewSettingItemFragment pages, starting at the SETTING
 * page. The crew detail object arrives as a parcelable extra. Menu keys from the fragments either
 * open the edit, member sign-up or leader screens or push the alarm page. When the edit or member
 * screen returns, the detail is fetched again and pushed into every fragment, and a leader
 * delegation result is passed up to the caller before closing.
 */
package com.lorrario.rundayfree.ui.main.community.view.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorrario.rundayfree.module.main.community.view.fragment.CrewSettingItemFragment;
import com.lorrario.rundayfree.network.retrofit.api.CommunityApiManager;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.ResCrewDetail;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.data.CrewDetailObject;
import com.lorrario.rundayfree.ui.common.view.activity.FragmentTabActivity;

import k.d;
import k.l;

public class CrewSettingActivity extends FragmentTabActivity {
	/**
	 * Shared with every fragment and with the child screens, and replaced as a whole when
	 * reloadCrewDetail succeeds.
	 */
	CrewDetailObject crewDetail;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without the detail extra no fragment can be built, so the screen closes right away.
		if (crewDetail == null) {
			finish();

			return;
		}

		setRootFragment(CrewSettingItemFragment.newInstance("SETTING", this, crewDetail));
	}

	@Override
	protected void setData() {
		Intent intent = getIntent();

		if (intent != null) {
			crewDetail = intent.getParcelableExtra("extra_crew_detail_object");
		}
	}

	@Override
	public void onMenuSelected(String value) {
		// Keys not listed here are ignored.
		switch (value) {
			case "CREW_INFO":
				openEditCrew();

				break;
			case "CREW_MANAGEMENT_MEMBER":
				openSignManagement();

				break;
			case "CREW_DELEGATION_LEADER":
				openLeaderManagement();

				break;
			case "CREW_ALARM":
				pushFragment(CrewSettingItemFragment.newInstance(value, this, crewDetail));

				break;
		}
	}

	private void openEditCrew() {
		Intent editIntent = new Intent(getActivity(), CrewEditActivity.class);

		editIntent.putExtra("extra_crew_detail_object", crewDetail);

		startActivityForResult(editIntent, 8017);
	}

	private void openLeaderManagement() {
		Intent leaderIntent = new Intent(getActivity(), CrewManagementLeaderActivity.class);

		leaderIntent.putExtra("extra_crew_id", crewDetail.getCrewID());

		startActivityForResult(leaderIntent, 8015);
	}

	private void openSignManagement() {
		Intent signIntent = new Intent(getActivity(), CrewManagementSignActivity.class);

		signIntent.putExtra("extra_crew_id", crewDetail.getCrewID());
		signIntent.putExtra("extra_is_auto_join", crewDetail.getAutoJoin());

		startActivityForResult(signIntent, 8016);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The edit screen triggers a reload only on result 9005 and member management on any
		// result; leader management with 9004 forwards that code to this screen's caller and
		// closes.
		if (requestCode == 8017 && resultCode == 9005) {
			reloadCrewDetail();
		} else if (requestCode == 8016) {
			reloadCrewDetail();
		} else if (requestCode == 8015 && resultCode == 9004) {
			setResult(resultCode);

			finish();
		}
	}

	private void reloadCrewDetail() {
		CommunityApiManager.getInstance(getContext()).getCrewDetail(user.getUid(), user.getAccessToken(),
				user.getLSeq(), crewDetail.getCrewID(), new d<ResCrewDetail>() {
					@Override
					public void a(k.b<ResCrewDetail> call, l<ResCrewDetail> response) {
						if (response.d()) {
							ResCrewDetail res = response.a();

							if (res.getResult() == 30000) {
								crewDetail = res.getCrewInfo();

								// Every hosted fragment must be a CrewSettingItemFragment, or the
								// cast throws; each one receives the same new detail object.
								for (Fragment fragment : getFragments()) {
									((CrewSettingItemFragment)fragment).updateCrewDetail(crewDetail);
								}
							}
						}
					}

					@Override
					public void a(k.b<ResCrewDetail> call, Throwable t) {

					}
				});
	}
}
