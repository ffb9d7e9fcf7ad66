/*
 * Describes the main screen's menu entries and how to find them. getMenuEnum looks an entry up by
 * fragment tag, and isSideMenu picks out the five side menu entries. PlanDownloadType is a
 * separate plain enum.
 */
package com.lorrario.rundayfree.ui.app.plan.model;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.app.other.badge.view.activity.BadgeMainActivity;
import com.lorrario.rundayfree.ui.app.other.bridge.BridgeActivity;
import com.lorrario.rundayfree.ui.app.other.friend.view.activity.FriendNewActivity;
import com.lorrario.rundayfree.ui.app.other.setting.view.activity.SettingActivity;

public class MainEnum {
    /**
     * Each constant holds a navigation id (-1 when it has none), an optional Activity class, a
     * fragment tag and an analytics label.
     */
    public enum MenuEnum {
        /**
         * home_frag is also FRIEND_LIST's tag; getMenuEnum returns PLAN for it because PLAN is
         * declared first.
         */
        PLAN(R.id.navigationHome, null, "home_frag", "달리기플랜"),
        RECORD(R.id.navigationRecord, null, "record_frag", "기록"),
        MARATHON(R.id.navigationMarathon, null, "marathon_frag", "마라톤"),
        CHALLENGE(R.id.navigationChallenge, null, "challenge_frag", "챌린지"),
        /**
         * Tags are matched exactly as written, so ralmedex_rooom_frag must be used as it stands.
         */
        RALMEDEX_ROOM(R.id.navigationLobby, null, "ralmedex_rooom_frag", "런에어룸"),
        RALMEDEX_SEASON(R.id.navigationSeason, null, "ralmedex_season_frag", "런에어시즌"),
        RALMEDEX_MAP(R.id.navigationMap, null, "ralmedex_map_frag", "런에어지도"),
        RALMEDEX_FEED(R.id.navigationFeed, null, "ralmedex_feed_frag", "런에어피드"),
        CREW(R.id.navigationCrew, null, "crew_frag", "커뮤니티"),
        MARKET(-1, null, "market_frag", ""),
        STRETCHING(R.id.navigationLululemon, null, "stretching_frag", "스트레칭"),
        STRENGTH(R.id.navigationWeight, null, "weight_frag", "근력훈련"),
        TIP(R.id.navigationTip, null, "tip_list_frag", "팁"),
        CAFE(-1, null, "", "공식커뮤니티"),
        REMOVE_AD(-1, null, "", "광고제거"),
        FIT_DAY(-1, null, "", "핏데이앱실행"),
        /**
         * Shares navigationUserFeed with EXERCISE_FEED, but only EXERCISE_FEED has a fragment tag.
         */
        FEED(R.id.navigationUserFeed, null, "", ""),
        SNS_FEED(-1, null, "sns_feed_frag", ""),
        BRIDGE(-1, BridgeActivity.class, "bridge_frag", ""),
        BOTTOM_MENU(-1, null, "bottom_menu_frag", ""),
        EXERCISE_FEED(R.id.navigationUserFeed, null, "feed_frag", ""),
        BADGE(-1, BadgeMainActivity.class, "badge_frag", ""),//배지 Activity
        FRIEND_LIST(-1, FriendNewActivity.class, "home_frag", "친구"),
        FRIEND_INVITE(-1, null, "", ""),//초대하기
        SETTING(-1, SettingActivity.class, "", "설정"),
        HElP(-1, null, "", "");

        @IdRes
        public final int layout;
        /**
         * Null for every entry except BRIDGE, BADGE, FRIEND_LIST and SETTING.
         */
        public final Class<?> tClass;
        public final String analyticsValue, fragmentName;

        MenuEnum(@IdRes int layout, Class<?> tClass, String fragmentName, String analyticsValue) {
            this.layout = layout;
            this.tClass = tClass;
            this.fragmentName = fragmentName;
            this.analyticsValue = analyticsValue;
        }

        @Nullable
        public static MenuEnum getMenuEnum(@Nullable String name) {
            // Returns the first entry in declaration order whose tag equals name; a null name
            // equals no tag, so the result is null.
            for (MenuEnum value : MenuEnum.values()) {
                if (value.fragmentName.equals(name)) {
                    return value;
                }
            }
            return null;
        }

        /**
         * A null argument throws NullPointerException from the switch.
         */
        public static boolean isSideMenu(MenuEnum menuEnum) {
            switch (menuEnum) {
                // Only these five return true; FRIEND_LIST and SETTING carry an Activity class,
                // while EXERCISE_FEED, FRIEND_INVITE and HElP do not.
                case FRIEND_LIST:
                case EXERCISE_FEED:
                case FRIEND_INVITE:
                case HElP:
                case SETTING:
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * NONE is declared first, so its ordinal is 0, and reordering changes every ordinal.
     */
    public enum PlanDownloadType {
        NONE,
        ONE_TO_ONE,
        MANY_TO_ONE
    }
}
