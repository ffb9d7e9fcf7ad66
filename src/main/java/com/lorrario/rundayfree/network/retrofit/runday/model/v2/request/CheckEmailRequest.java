/*
 * Request carrying only an email string beyond what RequestBase sets up from the context.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

import com.lorrario.rundayfree.network.RequestBase;

public class CheckEmailRequest extends RequestBase {
    String email;

    public CheckEmailRequest(Context context, String email) {
        super(context);
        this.email = email;
    }
}
