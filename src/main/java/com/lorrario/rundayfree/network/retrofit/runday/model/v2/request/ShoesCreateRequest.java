/*
 * Holds UUTC, a shoes name, a regDate string and two distances, on top of the ID, LSeq and AT kept
 * by SyncVersionRequest.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class ShoesCreateRequest extends SyncVersionRequest {

    String UUTC;
    String shoesName;
    String regDate;
    /**
     * Both distances are copied as given, with no unit conversion or range check here.
     */
    double baseDistance;
    double trainingDistance;

    public ShoesCreateRequest(Context context, String id, String LSeq, String AT, String UUTC, String shoesName, String regDate, double baseDistance, double trainingDistance) {
        super(context, id, LSeq, AT);
        this.UUTC = UUTC;
        this.shoesName = shoesName;
        this.regDate = regDate;
        this.baseDistance = baseDistance;
        this.trainingDistance = trainingDistance;
    }
}
