package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data;

/** 사용법칙 정보 **/
public class RaceAbusingCheckObject {
    /** 구간속도 : m/sec */
    float sectionSpeed = 1.6f;

    /** 러닝 스톱 반복 횟수 */
    int runStopRepeat = 5;
    /** 러닝 스톱 구분 시간 : m/sec*/
    int runStop = 30;

    /** 케이던스 : m/min */
    int cadence = 200;
    /** 보폭 : (보폭 = 총거리 / 걸음수) */
    int stepLength = 2;
    /** 걸음수/막대 갯수 : (걸음수 / 거리) */
    float stepCountDistance = 0.5f;
    /** 걸음수/Pace : (걸음수 / Pace) */
    float stepCountAvg = 1.3f;
    /** 페이스/속도 최소 : (거리 / 총시간) */
    float speedAvgMin = 0.8f;
    /** 페이스/속도 최대 : (거리 / 총시간) */
    float speedAvgMax = 1.2f;
    /** 평균 심박수 : */
    int heartRateAvg = 120;
    /** 최대 심박수 : */
    int heartRateMax = 150;
    /** 최대 심박수 대기시간 : */
    int heartRateWaitingTime = 5*60;

    /**
     * Defaults come from field initializers and there are no setters, so these values hold unless
     * assigned from outside.
     */
    public int getCadence() {
        return cadence;
    }

    public int getHeartRateAvg() {
        return heartRateAvg;
    }

    public int getHeartRateMax() {
        return heartRateMax;
    }

    /**
     * Default is 5*60 = 300.
     */
    public int getHeartRateWaitingTime() {
        return heartRateWaitingTime;
    }

    public int getRunStop() {
        return runStop;
    }

    public int getRunStopRepeat() {
        return runStopRepeat;
    }

    public float getSectionSpeed() {
        return sectionSpeed;
    }

    /**
     * Default range is speedAvgMin 0.8 to speedAvgMax 1.2; keep min below max when changing
     * either.
     */
    public float getSpeedAvgMax() {
        return speedAvgMax;
    }

    public float getSpeedAvgMin() {
        return speedAvgMin;
    }

    public float getStepCountAvg() {
        return stepCountAvg;
    }

    public float getStepCountDistance() {
        return stepCountDistance;
    }

    public int getStepLength() {
        return stepLength;
    }
}
