/*
 * Describes a new shoe entry: UUTC, shoesName, a regDate string and two distances as doubles. It
 * extends SyncVersionRequest, so ID, LSeq and AT are stored unchanged and, unlike
 * RequestBaseSyncV2, an empty LSeq is not replaced with "0".
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class ShoesCreateRequest extends SyncVersionRequest
{
    String UUTC;
    String shoesName;
    String regDate;
    double baseDistance;
    double trainingDistance;

    public ShoesCreateRequest(Context mContext, String ID, String LSeq, String AT, String UUTC, String shoesName, String regDate, double baseDistance, double trainingDistance)
    {
        super(mContext, ID, LSeq, AT);
        this.UUTC = UUTC;
        this.shoesName = shoesName;
        this.regDate = regDate;
        this.baseDistance = baseDistance;
        this.trainingDistance = trainingDistance;
    }
}
