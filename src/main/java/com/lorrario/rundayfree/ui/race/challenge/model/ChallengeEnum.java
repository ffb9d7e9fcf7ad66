/*
 * Groups five challenge enums as nested types of one holder class that has no members of its own:
 * the payment form, the measured category, the UI display type, the participation state and the
 * reward kind. Callers reach them as ChallengeEnum.ChallengePayment and so on.
 */
package com.lorrario.rundayfree.ui.race.challenge.model;

public class ChallengeEnum {
    public enum ChallengePayment {
        FREE,
        WEB_PAYMENT, // 챌린지 결제 형태가 PAYMENT 인 경우, Web 결제 진행
        SUBSCRIBE
    }

    public enum ChallengeCategory{
        DISTANCE,
        DISTANCE_SINGLE,
        TIME,
        CALORIE,
        PACE,
        PLAY_COUNT,
        ALTITUDE,
        ALTITUDE_SINGLE,
        RUN,
        WALK,
    }

    public enum UIDisplayType {
        PARTICIPATE_APPLY,
        MAKE_PAYMENT,
        PARTICIPATE_DIM,
        NONE_PARTICIPATE_DIM,
        NONE,
    }

    public enum Participant {
        NONE_PARTICIPANT,
        PARTICIPANT,
        PARTICIPANT_PAYMENT,
        INVITE_PARTICIPANT,
    }

    public enum RewardType{
        TOTAL, // 전체 리워드
        EXTERNAL_LINK, // 외부 링크
        STICKER,

        BADGE,
        CERTIFICATION // 완주 수료증
    }
}
