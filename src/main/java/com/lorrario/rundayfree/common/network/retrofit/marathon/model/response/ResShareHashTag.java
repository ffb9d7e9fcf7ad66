/*
 * Holds a list of hashtag names for sharing.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import app.version.ApiResponse;

import java.util.List;

public class ResShareHashTag extends ApiResponse {
    /**
     * Public, unlike most fields here, so code anywhere can replace the list directly.
     */
    public List<TagList> tagList;

    public List<TagList> getTagList() {
        return tagList;
    }

    /**
     * A non-static inner class wrapping one tag name, so each instance needs an enclosing
     * ResShareHashTag.
     */
    public class TagList {
        String tagName;

        public String getTagName() {
            return tagName;
        }
    }
}
