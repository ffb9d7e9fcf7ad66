/*
 * Holds the string keys that feed, challenge, crew, report and user screens use to pass data: ARG_
 * keys for fragment arguments and EXTRA_ keys for intent extras. Sender and receiver match only on
 * the string value, so that value must stay the same on both sides. It also holds a feed count of
 * 10 and three plain enums for feed list view, editor and report kinds.
 */
package com.lorrario.rundayfree.ui.app.challenge.view.feed.model;

public class FeedType {

    public static final String ARG_PARAM_BASE_FEED = "arg_param_base_feed";
    public static final String ARG_PARAM_CHALLENGE_DETAIL = "arg_param_challenge_detail";
    public static final String ARG_PARAM_CHALLENGE_ID = "arg_param_challenge_id";
    public static final String ARG_PARAM_IS_HOST = "arg_param_is_host";

    /**
     * Code matches the string value, not the constant name; for example, EXTRA_CHALLENGE_ID is
     * stored under extra_chanllenge_id, and any Bundle written earlier is read only with that
     * exact string.
     */
    public static final String EXTRA_CHALLENGE_DETAIL_OBJECT = "extra_chanllenge_detail_object";
    public static final String EXTRA_FEED_OBJ = "extra_feed_obj";
    public static final String EXTRA_IS_UCC = "extra_is_ucc";
    public static final String EXTRA_REPLY_OBJ = "extra_reply_obj";
    public static final String EXTRA_FEED_TAG = "extra_feed_tag";
    public static final String EXTRA_FEED_CONTENT = "extra_feed_content";
    public static final String EXTRA_IS_FEED_EDIT = "extra_is_feed_edit";
    public static final String EXTRA_FEED_ID = "extra_feed_id";
    public static final String EXTRA_CHALLENGE_ID = "extra_chanllenge_id";
    public static final String EXTRA_USER_BLOCK = "extra_user_block";
    public static final String EXTRA_WITHDRAWAL = "extra_withdrawal";
    public static final String EXTRA_FEED_TITLE = "extra_feed_title";
    public static final String EXTRA_CHALLENGE_EDATE = "extra_challenge_edate";
    public static final String EXTRA_CHALLENGE_IS_HOST = "extra_challenge_is_host";
    public static final String EXTRA_CREW_NAME = "extra_crew_name";
    public static final String EXTRA_CREW_ID = "extra_crew_id";
    public static final String EXTRA_CREW_IS_GUEST = "extra_crew_is_guest";
    public static final String EXTRA_CREW_IS_OWNER = "extra_crew_is_owner";
    public static final String EXTRA_CREW_JOIN = "extra_crew_join";
    public static final String EXTRA_USER_ID = "extra_user_id";
    public static final String EXTRA_FRIEND_STATUS = "extra_friend_status";
    public static final String EXTRA_FEED_COMMENT_UID = "extra_feed_comment_uid";
    public static final String EXTRA_UID = "extra_uid";
    public static final String EXTRA_CHALLENGE_USE_FEED = "extra_challenge_use_feed";
    public static final String EXTRA_FEED_DETAIL_OBJECT = "extra_feed_detail_object";

    /**
     * Keys for a report: the kind and the id of the thing reported.
     */
    public static final String EXTRA_REPORT_TYPE = "extra_report_type";
    public static final String EXTRA_REPORT_TARGET_ID = "extra_report_target_id";

    // constant
    public static final int TYPE_FEED_LIMIT_COUNT = 10;

    /*
     * view type
     */
    public enum EFeedListViewType {
        /**
         * No codes here; ordinals are HOME_RECENT_FEED 0, FEED_LIST 1 and HOME_NOTICE_FEED 2, so
         * reordering changes any ordinal that is stored or compared.
         */
        HOME_RECENT_FEED(),
        FEED_LIST(),
        HOME_NOTICE_FEED();
    }

    /**
     * feed editor type
     */
    public enum EFeedEditorType {
        /**
         * Ordinals are EDITOR 0, LEADER 1 and MEMBER 2, taken from declaration order.
         */
        EDITOR(),
        LEADER(),
        MEMBER();
    }

    public enum EReportType {
        /**
         * Ordinals run CREW 0 through CHALLENGE 3, and name or ordinal is the only identity a
         * report kind has.
         */
        CREW(),
        FEED(),
        REPLY(),
        CHALLENGE();
    }
}
