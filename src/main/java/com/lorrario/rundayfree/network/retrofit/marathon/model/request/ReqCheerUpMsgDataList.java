/*
 * Request on RequestBase that carries the device language.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.RequestBase;

import language.LanguageUtil;

public class ReqCheerUpMsgDataList extends RequestBase {
    String lang;

    public ReqCheerUpMsgDataList(Context context) {
        super(context);
        // Read once at construction, so a language change made afterwards does not reach a request
        // that is already built.
        lang = LanguageUtil.getLanguage(context);
    }
}
