package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

//신고
public class ReqAbusingAuth extends AuthApiRequest {
    int marathonID;  //	int	YES	마라톤ID
    int competitionID;    //	int	YES	구간ID
    String abusingData;//	String	YES	신고사유
    int abusingType;//	int	YES	신고 유형	1. 욕설 2. 성희롱 3. 비방·비하 4. 이모티콘 남용 5. 메시지 도배 6. 광고메시지 7. 불법정보 8. 기타

    /**
     * Parameter order differs from field order: abusingType comes before abusingData, so callers
     * pass the type code first.
     */
    public ReqAbusingAuth(Context context, long userSn, String accessToken, String uuid, int marathonID, int competitionID, int abusingType, String abusingData) {
        super(context, userSn, accessToken, uuid);
        this.marathonID = marathonID;
        this.competitionID = competitionID;
        this.abusingData = abusingData;
        this.abusingType = abusingType;
    }
}
