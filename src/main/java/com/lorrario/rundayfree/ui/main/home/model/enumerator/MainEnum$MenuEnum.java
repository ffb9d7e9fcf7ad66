/*
 * Menu entries, each pairing a fragment tag with a Korean label kept for logging. The tag lets a
 * fragment name be mapped back to its menu entry, and a fixed subset of entries is classed as
 * side-menu items.
 */
package com.lorrario.rundayfree.ui.main.home.model.enumerator;

import androidx.annotation.Nullable;

public enum MainEnum$MenuEnum {
    PLAN("home_frag", "달리기플랜"),
    RECORD("record_frag", "기록"),
    MARATHON("marathon_frag", "마라톤"),
    CHALLENGE("challenge_frag", "챌린지"),
    CREW("crew_frag", "커뮤니티"),
    MARKET("market_frag", ""),
    STRETCHING("stretching_frag", "스트레칭"),
    STRENGTH("weight_frag", "근력훈련"),
    TIP("tip_list_frag", "팁"),
    CAFE("", "공식커뮤니티"),
    REMOVE_AD("", "광고제거"),
    FIT_DAY("", "핏데이앱실행"),

    FEED("", ""),
    SNS_FEED("sns_feed_frag", ""),

    BRIDGE_FRAG("bridge_frag", ""),
    BOTTOM_MENU("bottom_menu_frag", ""),

    EXERCISE_FEED("feed_frag", ""),
    BADGE("badge_frag", ""),

    /**
     * Shares "home_frag" with PLAN, so getMenuEnum never returns this entry for that tag; PLAN
     * comes first in declaration order.
     */
    FRIEND_LIST("home_frag", "친구"),
    FRIEND_INVITE("", ""),
    SETTING("", "설정"),
    HElP("", ""),
    ;
    public final String fragmentName;
    public final String analyticsValue; // 로그용

    MainEnum$MenuEnum(String className, String analyticsValue) {
        fragmentName = className;
        this.analyticsValue = analyticsValue;
    }

    @Nullable
    public static MainEnum$MenuEnum getMenuEnum(@Nullable String fragmentName) {
        // Scans in declaration order and returns the first match, so an empty tag resolves to
        // CAFE, the first entry with an empty name.
        for (MainEnum$MenuEnum menuEnum : MainEnum$MenuEnum.values()) {
            // equals is called on the stored name, so a null argument matches nothing and yields
            // null.
            if (menuEnum.fragmentName.equals(fragmentName))
                return menuEnum;
        }

        return null;
    }

    public static boolean isSideMenu(MainEnum$MenuEnum menuEnum) {
        // A null argument throws NullPointerException here, because switching on a null enum does
        // that.
        switch (menuEnum) {
            case EXERCISE_FEED:
            case FRIEND_LIST:
            case FRIEND_INVITE:
            case SETTING:
            case HElP:
                return true;
        }
        return false;
    }
}
