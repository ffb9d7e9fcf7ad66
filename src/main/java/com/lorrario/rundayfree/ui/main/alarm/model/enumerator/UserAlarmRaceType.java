package com.lorrario.rundayfree.ui.main.alarm.model.enumerator;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.user.data.UserAlarmRaceObject;

/**
 * 챌린지 알람 타입
 *
 * 701 : CHALLENGE_OPEN_RUNDAY => Runday 챌린지 오픈
 * 702 : CHALLENGE_OPEN_PARTNER => 메이트 챌린지 오픈
 * 703 : CHALLENGE_START_PARTNER => 메이트 챌린지 시작
 * 704 : CHALLENGE_JOIN_PARTNER => 메이트 챌린지 참여하기
 * 705 : CHALLENGE_END_RUNDAY => Runday  챌린지 결과
 * 706 : CHALLENGE_END_PARTNER => 메이트 챌린지 결과
 * 710 : CHALLENGE_INVITE_FAMILY
 *
 * 720 : CHALLENGE_ADD_NOTICE => 공지등록될 때
 * 721 : CHALLENGE_NEW_FEED => 피드등록될 때
 * 722 : CHALLENGE_COMMENT_OF_MY_FEED => 내 피드 댓글 달릴 때
 * 723 : CHALLENGE_LIKE_OF_MY_FEED => 내 피드 좋아요 눌릴 때
 * 724 : CHALLENGE_JOIN_MY_CHALLENGE => 내 챌린지에 참여할 때
 * 725 : CHALLENGE_CERTIFICATION => 챌린지 인증시
 * 726 : CHALLENGE_WAKE_UP
 * 727 : CHALLENGE_END => 챌린지 종료
 * 728 : CHALLENGE_CHANGE_DATE => 챌린지 기간변경
 */

public enum UserAlarmRaceType {
    CHALLENGE_OPEN_RUNDAY(701),
    CHALLENGE_OPEN_PARTNER(702),
    CHALLENGE_START_PARTNER(703),
    CHALLENGE_JOIN_PARTNER(704),
    CHALLENGE_END_RUNDAY(705),
    CHALLENGE_END_PARTNER(706),
    CHALLENGE_INVITE_FAMILY(710),

    CHALLENGE_ADD_NOTICE(720),
    CHALLENGE_NEW_FEED(721),
    CHALLENGE_COMMENT_OF_MY_FEED(722),
    CHALLENGE_LIKE_OF_MY_FEED(723),
    CHALLENGE_JOIN_MY_CHALLENGE(724),
    CHALLENGE_CERTIFICATION(725),
    CHALLENGE_WAKE_UP(726),
    CHALLENGE_END(727),
    CHALLENGE_CHANGE_DATE(728),
    ;

    int type;

    UserAlarmRaceType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Scans values() and compares the stored code, so a new constant resolves without further
     * changes. Returns null when nothing matches.
     */
    @Nullable
    public static UserAlarmRaceType getEnum(int type) {
        for (UserAlarmRaceType enumType : values()) {
            if (enumType.type == type) {
                return enumType;
            }
        }

        return null;
    }

    /**
     * Turns the two-character sequence backslash-n from the server into a real line break. The
     * title must be non-null.
     */
    public static String getTitle(@NonNull UserAlarmRaceObject object) {
        return object.getTitle().replace("\\n", "\n");
    }

    /**
     * Types with a case build text from a local template. All other known types use the server
     * message, and unknown codes give "".
     */
    public static String getContent(@NonNull Context context, @NonNull UserAlarmRaceObject object) {
        String content = "";

        // A null enum in the switch below would throw, so unknown codes return the empty string
        // first.
        UserAlarmRaceType type = UserAlarmRaceType.getEnum(object.getType());
        if (type == null) {
            return content;
        }

        switch (type) {
            case CHALLENGE_ADD_NOTICE:         // 공지등록될 때
                content = context.getString(R.string.text_6585);
                break;

            case CHALLENGE_CHANGE_DATE:        // 기간변경
                content = context.getString(R.string.text_6548);
                break;

            case CHALLENGE_NEW_FEED:        // 피드등록될 때
                // String.replace throws on a null replacement, so the challenge and its nickname
                // must be present for this and the other nickname cases.
                content = context.getString(R.string.text_6586).replace("{0}",
                        object.getChallenge().getNickName());
                break;

            case CHALLENGE_COMMENT_OF_MY_FEED:     // 내 피드 댓글 달릴 때
                // {0} is the commenter's nickname and {2} the server message, which must be
                // non-null here.
                content = context.getString(R.string.text_6587).replace("{0}",
                        object.getChallenge().getNickName()).replace("{2}",
                        object.getMsg());
                break;

            case CHALLENGE_LIKE_OF_MY_FEED:         // 내 피드 좋아요 눌릴 때
                content = context.getString(R.string.text_6588).replace("{0}",
                        object.getChallenge().getNickName());
                break;

            case CHALLENGE_JOIN_MY_CHALLENGE:      // 내 챌린지에 참여할 때
                content = context.getString(R.string.text_6589).replace("{0}",
                        object.getChallenge().getNickName());
                break;

            case CHALLENGE_CERTIFICATION:      //  챌린지 인증시
                content = context.getString(R.string.text_6590).replace("{0}",
                        object.getChallenge().getNickName());
                break;

            default:
                // 그 외 타입은 서버 메시지의 이스케이프된 줄바꿈만 변환해서 사용
                return  object.getMsg().replace("\\n", "\n");
        }

        return content;
    }
}
