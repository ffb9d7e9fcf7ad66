/*
 * Response type that extends ApiResponse with an optional list of EventListObject banner entries.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response;

import androidx.annotation.Nullable;

import app.version.ApiResponse;

import java.util.List;

@SuppressWarnings("unused")
public class ResEventMainLayout extends ApiResponse {

    @Nullable
    private List<EventListObject> list;

    /**
     * May return null, as the annotation says, so callers must check before iterating.
     */
    @Nullable
    public List<EventListObject> getList() {
        return list;
    }
}
