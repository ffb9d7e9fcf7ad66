/*
 * Holds one Date; the getter returns the stored instance, so changing that Date changes this
 * response.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.user;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;

import java.util.Date;

public class ResUserReadAuthed extends BaseResponse {
    Date phoneAuthedDate;

    public Date getPhoneAuthedDate() {
        return phoneAuthedDate;
    }
}
