/*
 * Times a training session on a one-second java.util.Timer. Each tick posts the total and the
 * current module's elapsed time to EventBus, and with autoStep on it calls playNextStep once
 * module time reaches nextStepTime. All times are wall-clock values cut to whole seconds. Pausing
 * works by saving the elapsed amounts in stop() and subtracting them from the new start time in
 * start(). Call reset() before start() to zero the module clock and load step 0's threshold.
 */
package app.media;

import com.lorrario.rundayfree.common.eventbus.EventBus;
import com.lorrario.rundayfree.common.eventbus.TrainingEvent;
import com.lorrario.rundayfree.common.util.AppUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import logging.Logger;

//트레이닝 모듈 타이머
public class ModuleTimer {
    private Timer timer = null;
    private long startOffset = 0;
    private long totalStoppedTime = 0;
    private long elapsedTime = 0;
    private long moduleStartTime = 0;
    private long moduleStoppedTime = 0;
    private long moduleElapsedTime = 0;
    /**
     * Milliseconds of module time at which the next step plays. A step time of 90.5 seconds
     * becomes 90500.
     */
    private long nextStepTime = 0;


    private StepPlayer stepPlayer;
    private boolean autoStep;

    //stepPlayer, 자동 스텝 재생 여부
    public ModuleTimer(StepPlayer stepPlayer, boolean autoStep) {
        this.stepPlayer = stepPlayer;
        this.autoStep = autoStep;
    }

    //step time 업데이트
    private void updateStepTime(int position){
        if(stepPlayer != null) {
            Float time = stepPlayer.getTrainingTime(position);
            if (time != null){
                nextStepTime = (long) (time * 1000.0f);
            } else {
                Logger.error( "stepPlayer get Training M_time is null");
            }
        } else {
            Logger.error("stepPlayer null");
        }
    }

    //시간 초기화
    public void reset() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.set(Calendar.MILLISECOND, 0);
        moduleStartTime = cal.getTimeInMillis();
        moduleStoppedTime = 0;
        updateStepTime(0);
    }

    //시작
    public void start(Date start) {
        // Ignored while a timer is running, so two starts without a stop schedule only one task.
        if (timer == null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(start);
            cal.set(Calendar.MILLISECOND, 0);
            // Example: start at 10:00:05.700 becomes 10:00:05.000. With totalStoppedTime 30000,
            // startOffset is 09:59:35, so the first tick reports 30 s total.
            startOffset = cal.getTimeInMillis() - totalStoppedTime;
            moduleStartTime = cal.getTimeInMillis() - moduleStoppedTime;
            timer = new Timer();
            // A delay of 0 makes the first tick run at once on the Timer's own thread.
            timer.scheduleAtFixedRate(new TickTask(), 0, 1000);
            Logger.debug("startModuleTimer "+moduleStartTime + "  "+startOffset);
        }
    }

    //중지
    public void stop() {
        if (timer != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            cal.set(Calendar.MILLISECOND, 0);
            long now = cal.getTimeInMillis();
            // Saves the elapsed amounts so the next start() can continue from them.
            totalStoppedTime = now - startOffset;
            moduleStoppedTime = now - moduleStartTime;
            timer.cancel();
            timer.purge();
            timer = null;
            Logger.debug("totalStoppedTime : "+ AppUtil.formatDuration(totalStoppedTime));
            Logger.debug("moduleStoppedTime : "+AppUtil.formatDuration(moduleStoppedTime));
        }
    }

    //중지 시간 설정
    public void setTotalStoppedTime(long time){
        totalStoppedTime = time;
    }

    //초 단위로 타이머
    private class TickTask extends TimerTask {
        @Override
        public void run() {
            if (stepPlayer == null) {
                Logger.error( "stepPlayer null");
                return;
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            cal.set(Calendar.MILLISECOND, 0);
            long now = cal.getTimeInMillis();

            elapsedTime = now - startOffset;
            moduleElapsedTime = now - moduleStartTime;
            EventBus.post(new TrainingEvent.TimeModel(elapsedTime, moduleElapsedTime));
            // At most one step advances per tick. If the new threshold is still behind
            // moduleElapsedTime, the next tick advances again.
            if (autoStep && moduleElapsedTime >= nextStepTime) {
                stepPlayer.playNextStep();
                updateStepTime(stepPlayer.getStepPosition());
            }
        }
    }
}
