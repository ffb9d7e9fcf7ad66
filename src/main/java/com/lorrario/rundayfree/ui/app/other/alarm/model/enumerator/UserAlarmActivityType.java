/*
 * Maps the integer activity codes carried by a UserAlarmActivityObject to enum constants, a
 * notification icon, a localized title and a localized body. Each static method switches on
 * object.getType() on its own, so a code can be handled by one method and not another: 601 to 605
 * get a title and body here but no constant, and getEnum sends them to ETC. Text comes from
 * AppUtilKt.getLocalizedText keyed by a number, and brace tokens in the template are then replaced
 * with fields of the object, with null fields becoming empty strings.
 */
package com.lorrario.rundayfree.ui.app.other.alarm.model.enumerator;

import android.content.Context;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.user.data.UserAlarmActivityObject;
import com.lorrario.rundayfree.common.util.AppUtilKt;

/**
 * Each constant holds the server code it stands for. getEnum is the reverse lookup but is written
 * as its own switch, so a new constant also needs a case there, or its code maps to ETC.
 */
public enum UserAlarmActivityType {
    FRIEND_REQ(201),
    FRIEND_ACCEPT(202),
    FRIEND_RUNNING_START(203),
    FRIEND_RUNNING_CHEER_UP(204),
    FRIEND_RUNNING_RECORD_CHEER_UP(205),

    ADD_FUNCTION(301),
    ADD_PLAN(302),
    ETC(303),

    BADGE_TAKE(606),

    SMART_PLAN_SERVICE_OPEN(801),
    SMART_PLAN_INCOMPLETE_TRAINING1(802),
    SMART_PLAN_INCOMPLETE_TRAINING2(803),
    SMART_PLAN_RECREATE_TRAINING1(804),
    SMART_PLAN_RECREATE_TRAINING2(805),
    SMART_PLAN_RESULT_PLAN(806);

    int type;


    UserAlarmActivityType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Only codes 201 and 202 switch to the friends drawable; every other code, known or unknown,
     * keeps the default notification icon.
     */
    public static int getIcon(UserAlarmActivityObject object) {
        int type = object.getType();

        int iconResId = R.drawable.ic_notification_default;

        switch (type) {
            case 201:
            case 202:
                iconResId = R.drawable.ic_notification_friends;
                break;
        }

        return iconResId;
    }

    /**
     * Each case returns directly, so the empty title is reached only for codes with no case, such
     * as 203 to 205, 303 or any unknown code.
     */
    public static String getTitle(Context context, UserAlarmActivityObject object) {
        int type = object.getType();
        String title = "";

        switch (type) {
            case 201:
                return AppUtilKt.getLocalizedText(context, 5405);

            case 202:
                return AppUtilKt.getLocalizedText(context, 5406);

            // For 301 the template's {69} token is filled with the object's title, or removed when
            // the title is null.
            case 301:
                return AppUtilKt.getLocalizedText(context, 5403).replace("{69}", object.getTitle() != null ? object.getTitle() : "");

            case 302:
                return AppUtilKt.getLocalizedText(context, 5404);

            case 601:
                return AppUtilKt.getLocalizedText(context, 7393);

            case 602:
                return AppUtilKt.getLocalizedText(context, 7394);

            case 603:
            case 604:
                return AppUtilKt.getLocalizedText(context, 7395);

            case 605:
                return AppUtilKt.getLocalizedText(context, 7397);

            case 606:
                return AppUtilKt.getLocalizedText(context, 6032);

            case 801:
                return AppUtilKt.getLocalizedText(context, 6285);

            case 802:
                // For 802 the {191} token takes the message text rather than the title.
                return AppUtilKt.getLocalizedText(context, 6286).replace("{191}", object.getMsg() != null ? object.getMsg() : "");

            case 803:
                return AppUtilKt.getLocalizedText(context, 6287);

            case 804:
                return AppUtilKt.getLocalizedText(context, 6288);

            case 805:
                return AppUtilKt.getLocalizedText(context, 6289);

            case 806:
                return AppUtilKt.getLocalizedText(context, 6290);
        }

        return title;
    }

    /**
     * Unlike getTitle, each case here only picks a template and breaks out to the shared
     * substitution step at the end.
     */
    public static String getContent(Context context, UserAlarmActivityObject object) {
        int type = object.getType();
        String msg = "";

        switch (type) {
            case 201:
                msg = AppUtilKt.getLocalizedText(context, 5412);
                break;

            case 202:
                msg = AppUtilKt.getLocalizedText(context, 5414);
                break;

            case 301:
                msg = AppUtilKt.getLocalizedText(context, 5407);
                break;

            case 302:
                msg = AppUtilKt.getLocalizedText(context, 5411);
                break;

            case 601:
                msg = AppUtilKt.getLocalizedText(context, 7398);
                break;

            case 602:
                msg = AppUtilKt.getLocalizedText(context, 7399);
                break;

            case 603:
                msg = AppUtilKt.getLocalizedText(context, 7400);
                break;

            case 604:
                msg = AppUtilKt.getLocalizedText(context, 7401);
                break;

            case 605:
                msg = AppUtilKt.getLocalizedText(context, 7402);
                break;

            case 606:
                msg = AppUtilKt.getLocalizedText(context, 6033);
                break;

            case 801:
                msg = AppUtilKt.getLocalizedText(context, 6291);
                break;

            case 802:
                msg = AppUtilKt.getLocalizedText(context, 6292);
                break;

            case 803:
                msg = AppUtilKt.getLocalizedText(context, 6293);
                break;

            case 804:
                msg = AppUtilKt.getLocalizedText(context, 6294);
                break;

            case 805:
                msg = AppUtilKt.getLocalizedText(context, 6295);
                break;

            case 806:
                msg = AppUtilKt.getLocalizedText(context, 6296);
                break;

            default:
                // unknown types show the server message as is
                return object.getMsg();
        }


        // Every template runs through the same chain, and a token that is absent from a template
        // is left alone. {13} takes the sender nickname; {70}, {71}, {0} and {192} all take the
        // message; {117} and {118} take the title. Null fields become empty strings, because
        // String.replace throws on a null replacement. For example, a 201 template containing {13}
        // with a null nickname comes back with that token removed.
        return msg.replace("{13}", object.getFromNickname() == null ? "" : object.getFromNickname())
                .replace("{70}", object.getMsg() == null ? "" : object.getMsg())
                .replace("{71}", object.getMsg() == null ? "" : object.getMsg())
                .replace("{0}", object.getMsg() == null ? "" : object.getMsg())
                .replace("{117}", object.getTitle() == null ? "" : object.getTitle())
                .replace("{118}", object.getTitle() == null ? "" : object.getTitle())
                .replace("{192}", object.getMsg() != null ? object.getMsg() : "");
    }

    /**
     * Starts from ETC, so 303 itself and any code without a case, such as 601 to 605 or 999,
     * return ETC. This method never returns null.
     */
    public static UserAlarmActivityType getEnum(int type) {
        UserAlarmActivityType alarmActivityType = ETC;

        switch (type) {
            case 201:
                alarmActivityType = FRIEND_REQ;
                break;
            case 202:
                alarmActivityType = FRIEND_ACCEPT;
                break;

            case 203:
                alarmActivityType = FRIEND_RUNNING_START;
                break;

            case 204:
                alarmActivityType = FRIEND_RUNNING_CHEER_UP;
                break;

            case 205:
                alarmActivityType = FRIEND_RUNNING_RECORD_CHEER_UP;
                break;

            case 301:
                alarmActivityType = ADD_FUNCTION;
                break;

            case 302:
                alarmActivityType = ADD_PLAN;
                break;

            case 606:
                alarmActivityType = BADGE_TAKE;
                break;

            case 801:
                alarmActivityType = SMART_PLAN_SERVICE_OPEN;
                break;

            case 802:
                alarmActivityType = SMART_PLAN_INCOMPLETE_TRAINING1;
                break;

            case 803:
                alarmActivityType = SMART_PLAN_INCOMPLETE_TRAINING2;
                break;

            case 804:
                alarmActivityType = SMART_PLAN_RECREATE_TRAINING1;
                break;

            case 805:
                alarmActivityType = SMART_PLAN_RECREATE_TRAINING2;
                break;

            case 806:
                alarmActivityType = SMART_PLAN_RESULT_PLAN;
                break;
        }

        return alarmActivityType;
    }

}
