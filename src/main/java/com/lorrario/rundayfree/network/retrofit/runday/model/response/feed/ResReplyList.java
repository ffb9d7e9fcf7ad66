package com.lorrario.rundayfree.network.retrofit.runday.model.response.feed;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.feed.data.FeedReplyObject;

import java.util.List;

/**
 * 피드의 댓글 목록을 전달 받기 위한 Model 정보
 */

public class ResReplyList extends BaseResponse {

    List<FeedReplyObject> replyList;

    /**
     * List<{@link FeedReplyObject}> return
     * @return List<FeedReplyObject>
     */
    public List<FeedReplyObject> getReplyList() {
        // This returns the stored list reference directly. It may be null, so check it before
        // iterating.
        return replyList;
    }
}
