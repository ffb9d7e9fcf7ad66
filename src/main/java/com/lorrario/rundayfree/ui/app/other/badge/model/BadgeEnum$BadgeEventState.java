package com.lorrario.rundayfree.ui.app.other.badge.model;

/**
 * User actions listed as badge events, with Korean labels.
 */
public enum BadgeEnum$BadgeEventState {
        RUN,            // 달리기
        ADD_FRIEND,     // 친구추가
        CHEER_UP,       // 친구응원
        RECORD_SHARE;   // 기록공유
    }
