/*
 * Fills the fields that these requests share: the app version as three ints, a market type, a
 * country code and a language. All of them are read once, when the constructor runs.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.AppConfig;
import com.lorrario.rundayfree.util.CountryUtil;

/**
 * 모든 request 의 base 가 되는 object
 * 각 request 들이 공통적으로 포함할 내용을 정의.
 */

public class RequestBaseV2
{
    int VerClassA;
    int VerClassB;
    int VerClassC;

    int MarketType;

    String CountryCode;
    String Language;

    public RequestBaseV2(AppData appData)
    {
        VerClassA = appData.getVersionMajor();
        VerClassB = appData.getVersionMinor();
        VerClassC = appData.getVersionPatch();
        // A fixed value for every instance, not read from appData.
        MarketType = 29;
        CountryCode = CountryUtil.getCountryCode();
        Language = AppConfig.getLanguage(appData.getContext(), appData.getPreferences());
    }
}
