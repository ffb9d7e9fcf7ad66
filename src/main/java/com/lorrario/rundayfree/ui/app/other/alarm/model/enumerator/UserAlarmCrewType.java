/*
 * Maps crew notification codes 101 to 109 to enum constants and builds the crew alarm text.
 * getContent with the object unpacks its type, sender nickname and crew title and passes them to
 * the four-argument overload. That overload picks a localized template by code, then fills {13}
 * with the nickname and {64} with the crew title. The title is the object's crew title, unchanged
 * and not localized.
 */
package com.lorrario.rundayfree.ui.app.other.alarm.model.enumerator;

import android.content.Context;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.user.data.UserAlarmCrewObject;
import com.lorrario.rundayfree.common.util.AppUtilKt;

public enum UserAlarmCrewType {
    CREW_INVITE(101),
    CREW_NEW_FEED(102),
    CREW_MY_FEED_REPLY(103),
    CREW_MY_FEED_LIKE(104),
    CREW_SIGN(105),
    CREW_SIGN_REQ(106),
    CREW_SIGN_ACCEPT(107),
    CREW_LEADER(108),
    CREW_RUNNING_SCHEDULE(109);

    int type;

    UserAlarmCrewType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static String getTitle(UserAlarmCrewObject object) {
        return object.getCrewTitle();
    }


    public static String getContent(Context context, UserAlarmCrewObject object) {
        int type = object.getType();

        return getContent(context, type, object.getFromNickname(), object.getCrewTitle());
    }

    /**
     * Codes without a case, including 109, leave msg as the empty string, so the replacements run
     * on "" and the result is empty.
     */
    public static String getContent(Context context, int type, String fromNickName, String crewTitle) {
        String msg = "";

        switch (type) {
            case 101:
                msg = AppUtilKt.getLocalizedText(context, 5415);
                break;

            case 102:
                msg = AppUtilKt.getLocalizedText(context, 5416);
                break;

            case 103:
                msg = AppUtilKt.getLocalizedText(context, 5417);
                break;

            case 104:
                msg = AppUtilKt.getLocalizedText(context, 5418);
                break;

            case 105:
                msg = AppUtilKt.getLocalizedText(context, 5419);
                break;

            case 106:
                msg = AppUtilKt.getLocalizedText(context, 5420);
                break;

            case 107:
                msg = AppUtilKt.getLocalizedText(context, 5421);
                break;

            case 108:
                msg = AppUtilKt.getLocalizedText(context, 5422);
                break;
        }

        // A null nickname or crew title is swapped for an empty string, because String.replace
        // throws on a null replacement; the token then simply disappears from the text.
        return msg.replace("{13}", fromNickName == null ? "" : fromNickName)
                .replace("{64}", crewTitle == null ? "" : crewTitle);
    }

    /**
     * Returns null for any code outside 101 to 109, unlike the activity lookup, which falls back
     * to ETC, so callers must check the result.
     */
    public static UserAlarmCrewType getEnum(int type) {
        UserAlarmCrewType alarmType = null;

        switch (type) {
            case 101:
                alarmType = CREW_INVITE;
                break;
            case 102:
                alarmType = CREW_NEW_FEED;
                break;
            case 103:
                alarmType = CREW_MY_FEED_REPLY;
                break;
            case 104:
                alarmType = CREW_MY_FEED_LIKE;
                break;
            case 105:
                alarmType = CREW_SIGN;
                break;
            case 106:
                alarmType = CREW_SIGN_REQ;
                break;
            case 107:
                alarmType = CREW_SIGN_ACCEPT;
                break;
            case 108:
                alarmType = CREW_LEADER;
                break;
            case 109:
                alarmType = CREW_RUNNING_SCHEDULE;
                break;
        }

        return alarmType;
    }
}
