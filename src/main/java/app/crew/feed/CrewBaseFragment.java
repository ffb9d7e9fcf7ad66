/*
 * Base for crew screens: it holds the crew detail and joined flag, reads the distance-unit
 * preference into mileUnit, and stores setCrewDetail calls that arrive early so that
 * onActivityCreated can replay them.
 */
package app.crew.feed;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewDetailObject;

import base.BaseFragment;

public abstract class CrewBaseFragment extends BaseFragment {

    protected boolean pendingLoad;
    protected boolean mileUnit;
    boolean joined;
    protected CrewDetailObject crewDetail;

    @Override
    protected void initState() {
        super.initState();
        //마일리지 단위
        String value = prefs.getString("setting_pref", context.getString(R.string.setting_distance_unit), "0");
        // Only a stored "1" sets mileUnit. The default "0" leaves it false.
        mileUnit = value.equals("1");
    }

    /**
     * Only records the values and marks them pending. Subclasses call it when they can't apply the
     * data yet, so the replay in onActivityCreated picks it up.
     */
    public void setCrewDetail(boolean joined, CrewDetailObject crewDetail) {
        pendingLoad = true;
        this.joined = joined;
        this.crewDetail = crewDetail;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (pendingLoad) {
            // Cleared before the replay, so an override that must defer again can set it anew.
            pendingLoad = false;
            setCrewDetail(joined, crewDetail);
        }
    }
}
