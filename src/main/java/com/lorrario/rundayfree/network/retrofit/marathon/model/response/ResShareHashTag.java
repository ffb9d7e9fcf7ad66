/*
 * Holds the hashtags offered for sharing as a list of TagList items, each wrapping one tag name.
 * The list field is public, so it can also be read or replaced directly.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.BaseResponse;

import java.util.List;

/**
 * 공유하기 : 해시태그 조회
 */
@SuppressWarnings("unused")
public class ResShareHashTag extends BaseResponse {

    public List<TagList> tagList;

    public List<TagList> getTagList() {
        return tagList;
    }

    public class TagList {

        String tagName;

        public String getTagName() {
            return tagName;
        }

    }

}
