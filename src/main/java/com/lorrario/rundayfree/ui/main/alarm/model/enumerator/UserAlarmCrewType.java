package com.lorrario.rundayfree.ui.main.alarm.model.enumerator;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.user.data.UserAlarmCrewObject;

/**
 * 크루 알람
 *
 * 101 : CREW_INVITE => 크루가입 권유
 * 102 : CREW_NEW_FEED => 크루 새 글
 * 103 : CREW_MY_FEED_REPLY => 글에 달린 댓글
 * 104 : CREW_MY_FEED_LIKE => 글 좋아요누름
 * 105 : CREW_SIGN => 크루 가입됐을 때
 * 106 : CREW_SIGN_REQ => 크루 가입요청을 받음
 * 107 : CREW_SIGN_ACCEPT => 크루 가입 수락됨
 * 108 : CREW_LEADER => 크루 리더 권한 받음
 * 109 : CREW_RUNNING_SCHEDULE => 크루 러닝스케쥴
 */

public enum UserAlarmCrewType {
    CREW_INVITE(101),
    CREW_NEW_FEED(102),
    CREW_MY_FEED_REPLY(103),
    CREW_MY_FEED_LIKE(104),
    CREW_SIGN(105),
    CREW_SIGN_REQ(106),
    CREW_SIGN_ACCEPT(107),
    CREW_LEADER(108),
    CREW_RUNNING_SCHEDULE(109);     // 크루 러닝스케쥴

    /**
     * Server code. getEnum matches on its own switch, not this field, so keep the two in step when
     * adding a constant.
     */
    int type;

    UserAlarmCrewType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns null for any code outside 101–109, unlike the activity enum, which falls back to
     * ETC. Callers must check.
     */
    public static UserAlarmCrewType getEnum(int type) {
        switch (type) {
            case 101:       // 초대
                return CREW_INVITE;

            case 102:       // 새글
                return CREW_NEW_FEED;

            case 103:       // 댓글
                return CREW_MY_FEED_REPLY;

            case 104:       // 좋아요
                return CREW_MY_FEED_LIKE;

            case 105:       // 크루 가입
                return CREW_SIGN;

            case 106:       // 크루 가입 요청
                return CREW_SIGN_REQ;

            case 107:       // 크루 가입 수락
                return CREW_SIGN_ACCEPT;

            case 108:       // 크루 리더 권한 받음
                return CREW_LEADER;

            case 109:       // 러닝스케쥴
                return CREW_RUNNING_SCHEDULE;

            default:
                return null;

        }
    }

    public static String getTitle(@NonNull UserAlarmCrewObject object) {
        return object.getCrewTitle();
    }

    public static String getContent(@NonNull Context context, @NonNull UserAlarmCrewObject object) {
        return getContent(context, object.getType(), object.getFromNickname(), object.getCrewTitle());
    }

    /**
     * Overload for callers that hold the raw fields instead of an object. Code 109 has no case, so
     * like unknown codes it gives "".
     */
    public static String getContent(@NonNull Context context, int type, String fromNickname, String crewTitle) {
        String content = "";

        switch (type) {
            case 101:       // 크루 초대
                content = context.getString(R.string.text_5415);
                break;

            case 102:       // 새글
                content = context.getString(R.string.text_5416);
                break;

            case 103:       // 댓글
                content = context.getString(R.string.text_5417);
                break;

            case 104:       // 좋아요
                content = context.getString(R.string.text_5418);
                break;

            case 105:       // 크루 가입
                content = context.getString(R.string.text_5419);
                break;

            case 106:       // 크루 가입 요청
                content = context.getString(R.string.text_5420);
                break;

            case 107:       // 크루 가입 수락
                content = context.getString(R.string.text_5421);
                break;

            case 108:       // 크루 리더 권한 받음
                content = context.getString(R.string.text_5422);
                break;

            default:
                return "";
        }

        // {13} takes the sender nickname and {64} the crew title. Null values become "" so replace
        // never gets a null argument.
        return content.replace("{13}",
                (fromNickname == null) ? "" : fromNickname).replace("{64}",
                (crewTitle == null) ? "" : crewTitle);
    }
}
