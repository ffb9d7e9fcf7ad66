/*
 * Base for challenge-detail tabs: it holds the current challenge detail, push data, a
 * distance-unit flag and typed references to the host activity. onAttach captures the host, and
 * initState reads the unit preference. setChallengeDetail only stores the detail and raises
 * pendingDetailLoad. onActivityCreated then replays it through the same virtual call, so a
 * subclass override can render once its views exist.
 */
package app.challenge.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.jalnorex.BaseJalnoRexActivity;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeDetailObject;
import com.lorrario.rundayfree.ui.app.challenge.view.activity.ChallengeDetailBaseActivity;
import com.lorrario.rundayfree.ui.app.other.alarm.model.data.BasePushRes;

import base.BaseFragment;

public abstract class ChallengeDetailBaseFragment extends BaseFragment {
    protected ChallengeDetailObject challengeDetail;
    protected ChallengeDetailBaseActivity challengeActivity;
    /**
     * True only when the stored unit setting equals "1". A missing value falls back to "0", which
     * leaves it false.
     */
    protected boolean isMileUnit = false;
    protected BaseJalnoRexActivity challengeListener;
    protected boolean pendingDetailLoad;
    protected BasePushRes pushInfo;

    public void setPushInfo(BasePushRes push) {
        pushInfo = push;
    }

    public void setChallengeDetail(ChallengeDetailObject detail) {

        // Marks that a detail arrived before it could be shown, so onActivityCreated knows to
        // replay it.
        pendingDetailLoad = true;
        challengeDetail = detail;
    }

    @Override
    protected void initState() {

        super.initState();
        isMileUnit = prefs
                .getString("setting_pref", context.getString(R.string.setting_distance_unit), "0")
                .equals("1");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // 뷰가 준비되기 전에 받은 상세 정보를 다시 적용
        if (pendingDetailLoad) {
            // Cleared before the replay. An override that renders immediately leaves it false,
            // while one that defers again through this base method sets it back to true.
            pendingDetailLoad = false;
            setChallengeDetail(challengeDetail);
        }
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // Each cast is kept only when the host really is that type; otherwise the field stays null
        // and code using it must expect that.
        if (context instanceof ChallengeDetailBaseActivity) {
            challengeActivity = (ChallengeDetailBaseActivity) context;
        }
        if (context instanceof BaseJalnoRexActivity) {
            challengeListener = (BaseJalnoRexActivity) context;
        }
    }
}
