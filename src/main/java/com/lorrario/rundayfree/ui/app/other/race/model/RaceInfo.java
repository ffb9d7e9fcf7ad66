/*
 * Holds one race entry's host, kind and display name, plus either a count or public and ended
 * flags with a payment type, filled by one of two constructors and read through getters.
 */
package com.lorrario.rundayfree.ui.app.other.race.model;

import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeEnum;

public class RaceInfo
{
    RaceEnum.RaceHost name; //0이면 공식/ 1이면 동맹
    RaceEnum.RaceType host; //0이면 마라톤 / 1이면 챌린지
    String type;
    int count;
    boolean isPublic;
    boolean isEnded;
    ChallengeEnum.ChallengePayment payment;

    /**
     * The parameter named type is the RaceHost and the one named name is the display string. The
     * second constructor leaves the RaceHost field and count unset, so getHost returns null and
     * getCount returns 0.
     */
    public RaceInfo(RaceEnum.RaceType host, RaceEnum.RaceHost type, int count, String name)
    {
        this.host = host;
        this.name = type;
        this.count = count;
        this.type = name;
    }

    public RaceInfo(RaceEnum.RaceType host, boolean isPublic, boolean isEnded, String type, ChallengeEnum.ChallengePayment payment)
    {
        this.host = host;
        this.type = type;
        this.isPublic = isPublic;
        this.isEnded = isEnded;
        this.payment = payment;
    }

    public RaceEnum.RaceHost getHost()
    {
        return name;
    }

    public String getName()
    {
        return type;
    }

    public ChallengeEnum.ChallengePayment getPayment()
    {
        return payment;
    }

    public int getCount()
    {
        return count;
    }

    public boolean isPublic()
    {
        return isPublic;
    }

    public boolean isEnded()
    {
        return isEnded;
    }
}
