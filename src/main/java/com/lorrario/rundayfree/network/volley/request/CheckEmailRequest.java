/*
 * Wraps one email string over RequestBaseV2 and stores it exactly as passed, with no validation
 * here.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class CheckEmailRequest extends RequestBaseV2 {
    String email;

    public CheckEmailRequest(AppData appData, String email) {
        super(appData);
        this.email = email;
    }
}
