/*
 * Read-only holder for one voice entry: the IDs P_ID1 to P_ID5, a group, a check type, a time,
 * P_Con, a distance, a count value, a voice-off value, a priority and a feedback string ID. P_Dist
 * is the only float; every other field is an int, so P_Time holds no fractional part, unlike
 * Training's float M_Time. Nothing in the class assigns these fields, so any value that is never
 * set reads as 0.
 */
package com.lorrario.rundayfree.common.json.model.pmarathon;

public class PersonalMarathonVoice {
    int P_ID1;
    int P_ID2;
    int P_ID3;
    int P_ID4;
    int P_ID5;

    int P_Group;
    int P_CheckType;
    int P_Time;
    int P_Con;
    float P_Dist;
    int P_CntValue;
    int P_VoiceOff;
    int P_Priority;
    int String_ID_RunFeedback;

    public int getP_CheckType() {
        return P_CheckType;
    }

    public int getP_CntValue() {
        return P_CntValue;
    }

    public int getP_Con() {
        return P_Con;
    }

    public float getP_Dist() {
        return P_Dist;
    }

    public int getP_Group() {
        return P_Group;
    }

    public int getP_ID1() {
        return P_ID1;
    }

    public int getP_ID2() {
        return P_ID2;
    }

    public int getP_ID3() {
        return P_ID3;
    }

    public int getP_ID4() {
        return P_ID4;
    }

    public int getP_ID5() {
        return P_ID5;
    }

    public int getP_Priority() {
        return P_Priority;
    }

    public int getP_Time() {
        return P_Time;
    }

    public int getP_VoiceOff() {
        return P_VoiceOff;
    }

    public int getString_ID_RunFeedback() {
        return String_ID_RunFeedback;
    }
}
