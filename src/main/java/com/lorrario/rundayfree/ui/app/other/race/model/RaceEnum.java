/*
 * Groups the enumerations used by the race screens as nested types of one holder class. Most are
 * plain constant sets. FloatingType, RaceHost, RaceParticipant and MarathonRaceServerState also
 * carry an explicit int code, read through getValue. That code is kept apart from the constant's
 * declaration position.
 */
package com.lorrario.rundayfree.ui.app.other.race.model;

public class RaceEnum
{
    public enum MarathonListTabType
    {
        TOTAL,
        ATTEND;
    }

    public enum FloatingType
    {
        TOP(0),
        FILTER(1);

        /**
         * Starts at 0, but every constant passes a value to the constructor, which overwrites it,
         * so this initializer never decides what getValue returns.
         */
        int value = 0;

        FloatingType(int val)
        {
            this.value = val;
        }

        public int getValue()
        {
            return value;
        }

    }

    public enum GenderType
    {
        TOTAL,
        MALE,
        FEMALE;
    }

    public enum RaceType
    {
        MARATHON,
        CHALLENGE
    }

    public enum MarathonInType
    {
        MAIN_POPUP,
        RACE_INFO;
    }

    public enum RaceHost
    {
        OFFICIAL(0),
        ALLIANCE(1);

        int value = 0;

        RaceHost(int val)
        {
            this.value = val;
        }

        public int getValue()
        {
            return value;
        }
    }

    public enum RaceParticipant
    {
        /**
         * The codes 0 to 2 happen to match the ordinals here, but getValue still gives the code if
         * the constants are reordered.
         */
        NONE_PARTICIPANT(0),
        PARTICIPANT(1),
        PARTICIPANT_MOLLA(2);

        int value = 0;

        RaceParticipant(int val)
        {
            this.value = val;
        }

        public int getValue()
        {
            return value;
        }
    }

    public enum RacePayment
    {
        FREE,
        WEB_PAYMENT
    }

    public enum MarathonRaceServerState
    {
        /**
         * These codes differ from the ordinals by one because NONE is -1. For example, READY has
         * value 1 but ordinal 2, so use getValue, not ordinal(), for the int code.
         */
        NONE(-1),
        BEFORE_READY(0),
        READY(1),
        RACE(2),
        FINISH(3),
        DISQUALIFICATION(4),
        GIVE_UP(5),
        APPLY_CONFIRM(6),
        ETC(7);

        int value = 0;

        MarathonRaceServerState(int val)
        {
            this.value = val;
        }

        public int getValue()
        {
            return value;
        }
    }

    public enum MarathonRaceState
    {
        BEFORE_RACE_FEW_DAYS,
        BEFORE_RACE_D_DAY,
        START_RACE_BROADCASTING,
        START_RACE_NO_BROADCASTING,
        END_RACE;
    }

    public enum RaceBtnType
    {
        PARTICIPATE_PAYMENT_APPLY,
        PARTICIPATE_PAY,
        PARTICIPATE_APPLY_CONFIRM,
        PARTICIPATE_APPLY,
        READY_DIM,
        READY_ENABLE,
        BROADCASTING,
        DEADLINE,
        PARTICIPATE_WEB_PAYMENT,
        NONE;
    }

    public enum ReadySettingItemType
    {
        CHEER_UP,
        MI_BAND,
        OUTDOOR,
        VOICE_COACHING,
        TRAINING_LEVEL,
        STEP_UP;
    }

    public enum ParticipateApplyConfirmType
    {
        NAME,
        BIRTHDAY,
        USER_NUM,
        PHONE;
    }
}
