/*
 * Badge enums: the user actions treated as badge events, and the two badge group kinds.
 */
package com.lorrario.rundayfree.ui.app.other.badge.model;

public class BadgeEnum {
    /**
     * User actions listed as badge events, with Korean labels.
     */
    public enum BadgeEventState {
            RUN,            // 달리기
            ADD_FRIEND,     // 친구추가
            CHEER_UP,       // 친구응원
            RECORD_SHARE;   // 기록공유
        }

    /**
     * Compared by ordinal in bindHeader, so the constant order matters.
     */
    public enum BadgeGroupType {
            /**
             * NORMAL has ordinal 0 and UNIQUE has 1.
             */
            NORMAL,         // 이미 획득한 경우 ‘{0}/{1}’로 표시
            UNIQUE;
        }
}
