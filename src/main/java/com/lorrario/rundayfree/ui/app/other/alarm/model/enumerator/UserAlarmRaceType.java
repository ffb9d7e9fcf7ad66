/*
 * Maps challenge notification codes in the 700s to enum constants and turns a UserAlarmRaceObject
 * into display text. getContent first resolves the code through getEnum. Seven of the constants
 * get a localized template, with {0} filled by the challenge nickname and, for comments, {2} by
 * the message; the rest show the server message. Server text carries literal backslash-n pairs,
 * which getTitle and the default branch turn into real line breaks.
 */
package com.lorrario.rundayfree.ui.app.other.alarm.model.enumerator;

import android.content.Context;

import androidx.annotation.Nullable;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.user.data.UserAlarmRaceObject;
import com.lorrario.rundayfree.common.util.AppUtilKt;

public enum UserAlarmRaceType {
    CHALLENGE_OPEN_RUNDAY (701),
    CHALLENGE_OPEN_PARTNER (702),
    CHALLENGE_START_PARTNER (703),
    CHALLENGE_JOIN_PARTNER (704),
    CHALLENGE_END_RUNDAY (705),
    CHALLENGE_END_PARTNER (706),
    CHALLENGE_INVITE_FAMILY (710),
    CHALLENGE_ADD_NOTICE (720),
    CHALLENGE_NEW_FEED (721),
    CHALLENGE_COMMENT_OF_MY_FEED (722),
    CHALLENGE_LIKE_OF_MY_FEED (723),
    CHALLENGE_JOIN_MY_CHALLENGE (724),
    CHALLENGE_CERTIFICATION (725),
    CHALLENGE_WAKE_UP (726),
    CHALLENGE_END (727),
    CHALLENGE_CHANGE_DATE (728);

    int type;

    UserAlarmRaceType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static String getTitle (UserAlarmRaceObject object) {
        // Replaces the two-character sequence of backslash and n with a newline, so "Run\\nDay"
        // shows on two lines.
        return object.getTitle().replace("\\n", "\n");
    }

    public static String getContent (Context context, UserAlarmRaceObject object) {
        UserAlarmRaceType type = UserAlarmRaceType.getEnum(object.getType());

        // A code that no constant carries gives an empty body rather than the raw server message.
        if (type == null) {
            return "";
        }

        switch (type) {
            case CHALLENGE_CHANGE_DATE:
                return AppUtilKt.getLocalizedText(context, 6548);

            case CHALLENGE_NEW_FEED:
                return AppUtilKt.getLocalizedText(context, 6586).replace("{0}", object.getChallenge().getNickName());

            case CHALLENGE_COMMENT_OF_MY_FEED:
                return AppUtilKt.getLocalizedText(context, 6587)
                        .replace("{0}", object.getChallenge().getNickName())
                        .replace("{2}", object.getMsg());

            case CHALLENGE_LIKE_OF_MY_FEED:
                return AppUtilKt.getLocalizedText(context, 6588).replace("{0}", object.getChallenge().getNickName());

            case CHALLENGE_JOIN_MY_CHALLENGE:
                return AppUtilKt.getLocalizedText(context, 6589).replace("{0}", object.getChallenge().getNickName());

            case CHALLENGE_CERTIFICATION:
                return AppUtilKt.getLocalizedText(context, 6590).replace("{0}", object.getChallenge().getNickName());

            case CHALLENGE_ADD_NOTICE:
                return AppUtilKt.getLocalizedText(context, 6585);

            default:
                return object.getMsg().replace("\\n", "\n");
        }
    }

    /**
     * Linear scan over all constants; returns null when no constant carries the code, for example
     * 707.
     */
    @Nullable
    public static UserAlarmRaceType getEnum(int type) {
        for (UserAlarmRaceType enum_type : UserAlarmRaceType.values()) {
            if (enum_type.getType() == type) {
                return enum_type;
            }
        }

        return null;
    }
}
