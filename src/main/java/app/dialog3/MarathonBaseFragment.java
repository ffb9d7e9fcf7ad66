/*
 * Base for marathon broadcast pages: it holds the race window and an elapsed-time counter that a
 * one-second main-thread timer advances, classifies a moment against that window, and keeps the
 * hosting broadcast activity between attach and detach. Becoming visible passes the refresh flag
 * to the activity, and becoming hidden stops the timer. On resume, if the start plus counted time
 * has reached the race end, the timer stops and a time-up dialog closes the activity once
 * confirmed.
 */
package app.dialog3;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.tts.MainThreadTimer;

import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.ui.app.marathon.model.MarathonEnum.MarathonState;
import com.lorrario.rundayfree.ui.app.marathon.view.activity.MarathonBroadcastActivity;

import java.util.Date;

import base.BaseFragment;

public abstract class MarathonBaseFragment extends BaseFragment {

    protected int currentState = -1;
    protected Date raceStart;
    protected Date raceEnd;
    /**
     * Milliseconds added to raceStart in onResume to get the current race time; each tick adds
     * 1000.
     */
    protected long elapsedMillis;
    protected int marathonId;

    MarathonBroadcastActivity activity;
    MainThreadTimer timer;
    boolean userVisible;
    boolean needsInit;

    /**
     * Timer target: advances the counter by one second and hands the new total to the overridable
     * onTick(long) hook.
     */
    private void onTick() {
        elapsedMillis += 1000;
        onTick(elapsedMillis);
    }

    protected void onTick(long time) {
    }

    @Override
    protected void initState() {
        super.initState();

        timer = new MainThreadTimer();
        // The counter is reset every time state is initialised, and a new timer replaces the old
        // one.
        elapsedMillis = -1;
    }

    /**
     * Only raises a flag here; overriding fragments decide what starting means.
     */
    public void requestStart() {
        needsInit = true;
    }

    protected void onConfirmClose() {
        finishActivity();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            // Refresh is enabled according to isVisibleOnResume, which is true unless overridden.
            notifyVisibility(isVisibleOnResume());
        } else {
            // Hiding stops the timer, so no ticks accumulate while the page is off-screen.
            stopTimer();
            onHidden();
        }
    }

    /**
     * Example with a 10:00–12:00 race: 09:58 (at least 60 s early) gives BEFORE_RACE_1MIN,
     * 09:59:30 gives STANDBY, 10:03 gives RACE, 10:05 up to just before 12:00 gives
     * AFTER_RACE_5MIN, and 12:00 or later, or any null date, gives END.
     */
    protected MarathonState getRaceState(Date date) {
        if (date == null || raceStart ==null || raceEnd == null) {
            return MarathonState.END;
        }

        long currentTime = date.getTime();
        long raceStartTime = raceStart.getTime();
        long raceEndTime = raceEnd.getTime();

        if (currentTime < raceStartTime) {
            if (currentTime <= raceStartTime - 60000L) {
                return MarathonState.BEFORE_RACE_1MIN;
            }
            return MarathonState.STANDBY;
        } else if (currentTime >= raceStartTime && currentTime < raceEndTime) {
            if (currentTime >= raceStartTime + 300000L) {
                return MarathonState.AFTER_RACE_5MIN;
            }
            return MarathonState.RACE;
        }
        return MarathonState.END;
    }

    protected boolean isVisibleOnResume() {
        return true;
    }

    public void onHidden() {
    }

    public void finishActivity() {
        Activity activity = this.activity;
        if (activity != null) {
            activity.finish();
        }
    }

    protected void notifyVisibility(boolean isVisible) {
        if (activity != null) {
            activity.setRefreshEnabled(isVisible);
        }
    }

    protected void showTimeUpDialog() {
        // Pressing the positive button runs onConfirmClose, which finishes the activity unless
        // overridden.
        popupManager.createDialog(1152, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                onConfirmClose();
            }
        }, null, false).show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a MarathonBroadcastActivity is kept; for other contexts activity stays null, so
        // finishActivity and notifyVisibility do nothing.
        if (context instanceof MarathonBroadcastActivity) {
            activity = (MarathonBroadcastActivity) context;
        }

        if (needsInit) {
            needsInit = false;
            requestStart();
        }
    }

    @Override
    public void onDetach() {
        // Cleared before detaching so later finish or refresh calls become no-ops.
        activity = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without both bounds there is no end time to compare against.
        if (raceStart == null || raceEnd == null) {
            return;
        }
        // 경과 시간이 종료 시각에 도달했으면 타이머를 멈추고 timeup 팝업 호출
        long raceTime = raceStart.getTime() + elapsedMillis;
        if (raceTime >= raceEnd.getTime()) {
            stopTimer();
            showTimeUpDialog();
        }
    }

    protected void startTimer() {
        // Cancelling first keeps repeated calls from running two tick streams.
        stopTimer();

        if (timer != null) {
            // The first tick fires at once, then every 1000 ms.
            timer.schedule(0L, 1000L, this::onTick);
        }
    }

    protected void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ticks stop along with the view they would update.
        stopTimer();
    }
}
