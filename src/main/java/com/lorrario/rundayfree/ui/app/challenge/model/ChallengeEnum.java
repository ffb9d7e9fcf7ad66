/*
 * Groups the enum sets the challenge model uses: participation state, payment mode, goal category,
 * reward kind and screen display type. The outer class holds no state and only serves as a
 * namespace for these nested enums.
 */
package com.lorrario.rundayfree.ui.app.challenge.model;

public class ChallengeEnum {
    public enum Participant {
        NONE_PARTICIPANT,
        PARTICIPANT,
        PARTICIPANT_PAYMENT,
        INVITE_PARTICIPANT
    }

    public enum ChallengePayment {
        FREE,
        WEB_PAYMENT,
        SUBSCRIBE
    }

    public enum ChallengeCategory {
        DISTANCE,
        DISTANCE_SINGLE,    // 단일 거리
        TIME,
        CALORIE,
        PACE,
        PLAY_COUNT,
        ALTITUDE,
        ALTITUDE_SINGLE,    // 단일 고도
        RUN,
        WALK,
        STEP;
    }

    public enum RewardType {
        TOTAL,
        EXTERNAL_LINK,
        STICKER,
        BADGE,
        CERTIFICATION;
    }

    public enum UIDisplayType {
        PARTICIPATE_APPLY,
        MAKE_PAYMENT,
        PARTICIPATE_DIM,
        NONE_PARTICIPATE_DIM,
        NONE;
    }
}
