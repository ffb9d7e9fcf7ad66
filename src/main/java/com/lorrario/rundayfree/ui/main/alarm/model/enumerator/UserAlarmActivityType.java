/*
 * Turns the server's integer activity-alarm codes into an enum constant, title and body text, and
 * an icon for the alarm list. getTitle, getContent and getIcon switch on the raw code from
 * UserAlarmActivityObject rather than on the enum, so they also handle codes such as 601–605 that
 * have no constant here. getEnum folds every unlisted code into ETC. Titles and contents come from
 * string resources whose placeholders are filled from the object's title, message or sender
 * nickname, with a null field treated as empty. All methods are static and keep no state, so they
 * can be called in any order.
 */
package com.lorrario.rundayfree.ui.main.alarm.model.enumerator;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.user.data.UserAlarmActivityObject;

/**
 * ACTIVITY 알람
 *
 * 201 : FRIEND_REQ => 친구요청
 * 202 : FRIEND_ACCEPT => 친구수락
 * 203 : FRIEND_RUNNING_START => 친구 러닝 시작
 * 204 : FRIEND_RUNNING_CHEER_UP => 친구 응원 하기
 * 205 : FRIEND_RUNNING_RECORD_CHEER_UP => 친구의 러닝 응원하기
 *
 * 301 : ADD_FUNCTION => 기능추가
 * 302 : ADD_PLAN => 제휴 유료 플랜 추가
 * 303 : ETC => 기타
 *
 * 601 ~ 605 : 배지 획득
 * 606 : BADGE_TAKE => 뱃지 획득사실 알려주기
 *
 * 801 ~ 806 : 스마트 플랜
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

    /**
     * 606 is the only badge code with its own constant; getTitle and getContent handle 601–605 by
     * number, but getEnum resolves those codes to ETC.
     */
    BADGE_TAKE(606),

    // 스마트 플랜 추가
    SMART_PLAN_SERVICE_OPEN(801),
    SMART_PLAN_INCOMPLETE_TRAINING1(802),                   //훈련미완료 1
    SMART_PLAN_INCOMPLETE_TRAINING2(803),                   //훈련미완료 2
    SMART_PLAN_RECREATE_TRAINING1(804),                    //재생성 1 - 생성완료
    SMART_PLAN_RECREATE_TRAINING2(805),                     //재생성 2 - 훈련완료
    SMART_PLAN_RESULT_PLAN(806),
    ;

    /**
     * Server code for this constant, set once by the constructor and read through getType;
     * getEnum's switch repeats these values by hand, so the two must stay in step.
     */
    int type;

    UserAlarmActivityType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Picks the title by the object's code. Codes without a case, including 203–205 and 303, give
     * an empty string, never null.
     */
    public static String getTitle(@NonNull Context context, @NonNull UserAlarmActivityObject object) {
        switch (object.getType()) {
            case 201:
                return context.getString(R.string.text_5405);

            case 202:
                return context.getString(R.string.text_5406);

            case 601:
                return context.getString(R.string.text_7393);

            case 602:
                return context.getString(R.string.text_7394);

            case 603:
                return context.getString(R.string.text_7395);

            case 604:
                return context.getString(R.string.text_7395);

            case 605:
                return context.getString(R.string.text_7397);

            case 606:
                return context.getString(R.string.text_6032);

            case 301:
                // String.replace substitutes every "{69}" in the template with the object's title,
                // or with nothing when the title is null.
                return context.getString(R.string.text_5403).replace("{69}",
                        (object.getTitle() != null) ? object.getTitle() : "");

            case 302:
                return context.getString(R.string.text_5404);


            case 801:
                return context.getString(R.string.text_6285);

            case 802:
                // Uses the same pattern, with the server message filling "{191}"; a null message
                // just removes that token.
                return context.getString(R.string.text_6286).replace("{191}",
                        (object.getMsg() != null) ? object.getMsg() : "");

            case 803:
                return context.getString(R.string.text_6287);

            case 804:
                return context.getString(R.string.text_6288);

            case 805:
                return context.getString(R.string.text_6289);

            case 806:
                return context.getString(R.string.text_6290);

            default:
                return "";
        }
    }

    /**
     * Selects a template by code, then fills every known placeholder in the shared chain below. A
     * template that lacks a token is left unchanged by that token's replace, so every case can
     * share the chain.
     */
    public static String getContent(@NonNull Context context, @NonNull UserAlarmActivityObject object) {
        String content = "";

        switch (object.getType()) {
            case 201:       // 친구 요청 받음
                content = context.getString(R.string.text_5412);
                break;

            case 202:       // 친구 요청 수락 받음
                content = context.getString(R.string.text_5414);
                break;

            case 801:       // 서비스 오픈(출시)
                content = context.getString(R.string.text_6291);
                break;

            case 605:
                content = context.getString(R.string.text_7402);
                break;

            case 802:       // 훈련 미완료 1
                content = context.getString(R.string.text_6292);
                break;

            case 803:       // 훈련 미완료 2
                content = context.getString(R.string.text_6293);
                break;

            case 804:       // 재생성 권유 1
                content = context.getString(R.string.text_6294);
                break;

            case 805:       // 재생성 권유 2
                content = context.getString(R.string.text_6295);
                break;

            case 806:       // 스마트 플랜 결과 나온 후
                 content = context.getString(R.string.text_6296);
                 break;

            case 301:       // 기능추가
                content = context.getString(R.string.text_5407);
                break;

            case 302:       // 플랜 추가: 제휴 유료 플랜 추가
                content = context.getString(R.string.text_5411);
                break;

            case 601:       // 획득
                content = context.getString(R.string.text_7398);
                break;

            case 602:       // 획득
                content = context.getString(R.string.text_7399);
                break;

            case 603:       // 획득
                content = context.getString(R.string.text_7400);
                break;

            case 604:       // 획득
                content = context.getString(R.string.text_7401);
                break;

            case 606:       // 뱃지 획득 사실 알려주기
                content = context.getString(R.string.text_6033);
                break;

            // This path skips the placeholder chain and its null handling, so a null message is
            // returned as null here, while every other path returns a non-null string.
            default:
                // 그 외 타입은 서버 메시지를 그대로 사용
                return  object.getMsg();
        }

        // {13} takes the sender nickname; {70}, {71}, {0} and {192} take the message; {117} and
        // {118} take the title; any null field becomes "". For example, a template "{13}: {0}"
        // with nickname "runner" and a null message yields "runner: ".
        return content.replace("{13}",
                (object.getFromNickname() == null) ? "" : object.getFromNickname()).replace("{70}",
                (object.getMsg() == null) ? "" : object.getMsg()).replace("{71}",
                (object.getMsg() == null) ? "" : object.getMsg()).replace("{0}",
                (object.getMsg() == null) ? "" : object.getMsg()).replace("{117}",
                (object.getTitle() == null) ? "" : object.getTitle()).replace("{118}",
                (object.getTitle() == null) ? "" : object.getTitle()).replace("{192}",
                (object.getMsg() == null) ? "" : object.getMsg());
    }

    /**
     * Maps a code to its constant by hand rather than by scanning values(), so a new constant also
     * needs a case here. Codes 203–205 get constants even though getTitle has no text for them.
     */
    public static UserAlarmActivityType getEnum(int type) {
        switch (type) {
            case 201:       // 친구 요청
                return FRIEND_REQ;

            case 202:       // 친구 요청 수락
                return FRIEND_ACCEPT;

            case 203:       // 친구 러닝 시작
                return FRIEND_RUNNING_START;

            case 204:       // 친구가 러닝하는 유저 응원
                return FRIEND_RUNNING_CHEER_UP;

            case 205:       // 친구가 올린 러닝기록 응원
                return FRIEND_RUNNING_RECORD_CHEER_UP;

            case 301:       // 기능 추가
                return ADD_FUNCTION;

            case 302:       // 제휴 유료 플랜 추가
                return ADD_PLAN;

            case 606:       // 뱃지 획득 사실 알려주기
                return BADGE_TAKE;

            case 801:       // 서비스 오픈(출시)
                return SMART_PLAN_SERVICE_OPEN;

            case 802:       // 훈련 미완료 1
                return SMART_PLAN_INCOMPLETE_TRAINING1;

            case 803:       // 훈련 미완료 2
                return SMART_PLAN_INCOMPLETE_TRAINING2;

            case 804:       // 재생성 권유 1
                return SMART_PLAN_RECREATE_TRAINING1;

            case 805:       // 재생성 권유 2
                return SMART_PLAN_RECREATE_TRAINING2;

            case 806:       // 스마트 플랜 결과 나온 후
                return SMART_PLAN_RESULT_PLAN;

            // Every unlisted code lands here, including 303 itself, 601–605 and negative values,
            // so this method never returns null.
            default:
                return ETC;

        }
    }

    /**
     * Only the friend request and accept codes, 201 and 202, get the friends icon; every other
     * code, valid or not, gets the default drawable.
     */
    public static int getIcon(@NonNull UserAlarmActivityObject object) {
        int iconResId;

        switch (object.getType()) {
            case 201:
            case 202:
                iconResId = R.drawable.ic_notification_friends;
                break;

            default:
                iconResId = R.drawable.ic_notification_default;
                break;
        }

        return iconResId;
    }
}
