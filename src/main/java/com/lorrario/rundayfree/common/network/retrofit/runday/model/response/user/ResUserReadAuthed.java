/*
 * Response carrying the date of phone authentication, null until set.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.user;

import app.version.ApiResponse;

import java.util.Date;

public class ResUserReadAuthed extends ApiResponse
{
    Date phoneAuthedDate;

    public Date getPhoneAuthedDate() { return phoneAuthedDate; }
}
