/*
 * Response carrying the phone authentication date, already typed as a Date, beside the base
 * response fields.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.user;

import com.lorrario.rundayfree.network.BaseResponse;

import java.util.Date;

public class ResUserReadAuthed extends BaseResponse {

    Date phoneAuthedDate;

    public Date getPhoneAuthedDate() {
        return phoneAuthedDate;
    }
}
