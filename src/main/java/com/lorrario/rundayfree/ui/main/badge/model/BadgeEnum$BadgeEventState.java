package com.lorrario.rundayfree.ui.main.badge.model;

/**
 * 배지 획득 이벤트 영역
 */

public enum BadgeEnum$BadgeEventState {
    /**
     * The areas in which earning a badge is triggered: run, friend, cheer, share.
     */
    RUN, ADD_FRIEND, CHEER_UP, RECORD_SHARE // 달리기 기록, 친구 추가, 응원 보내기, 기록 공유
}
