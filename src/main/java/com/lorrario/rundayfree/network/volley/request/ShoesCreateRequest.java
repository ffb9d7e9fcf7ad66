/*
 * Builds on SyncVersionRequest, so it carries ID and an LSeq kept as passed, plus UUTC, shoesName,
 * regDate and two distances. In the constructor's parameters baseDistance comes before
 * trainingDistance, the reverse of the field order, so swapped arguments would silently swap the
 * two values.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class ShoesCreateRequest extends SyncVersionRequest
{
    double trainingDistance;
    double baseDistance;
    String shoesName;
    String regDate;
    String UUTC;
    public ShoesCreateRequest(AppData appData, String ID, String LSeq, String AT, String UUTC, String shoesName, String regDate, double baseDistance, double trainingDistance)
    {
        super(appData, ID, LSeq, AT);
        this.UUTC = UUTC;
        this.shoesName = shoesName;
        this.regDate = regDate;
        this.baseDistance = baseDistance;
        this.trainingDistance = trainingDistance;
    }
}
