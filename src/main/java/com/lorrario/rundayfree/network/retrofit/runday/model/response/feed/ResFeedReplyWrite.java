package com.lorrario.rundayfree.network.retrofit.runday.model.response.feed;

import com.lorrario.rundayfree.network.BaseResponse;

/**
 * 피드의 댓글 작성시 필요한 댓글 ID를 전달 받기위한 Model 정보
 */
public class ResFeedReplyWrite extends BaseResponse {

    int replyID;

    /**
     * 댓글 ID를 Return 하여 주는 Method
     *
     * @return int : ReplyID
     */
    public int getReplyID() {
        // This defaults to 0 when no reply ID was assigned.
        return replyID;
    }
}
