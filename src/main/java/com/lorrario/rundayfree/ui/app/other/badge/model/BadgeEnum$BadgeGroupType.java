package com.lorrario.rundayfree.ui.app.other.badge.model;

/**
 * Compared by ordinal in bindHeader, so the constant order matters.
 */
public enum BadgeEnum$BadgeGroupType {
        NORMAL,         // 이미 획득한 경우 ‘{0}/{1}’로 표시
        UNIQUE;
    }
