package com.lorrario.rundayfree.ui.main.badge.model;

/**
 * 배지 그룹 타입
 */

public enum BadgeEnum$BadgeGroupType {
    /**
     * Compared by ordinal to the server's group type, so NORMAL must stay first.
     */
    NORMAL, UNIQUE
}
