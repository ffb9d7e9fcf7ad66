/*
 * Holds the inputs for a request that creates a challenge. It carries the five values passed up to
 * ReqChallengeBase, plus the challenge's category, goal, limit, date range, texts, cover image
 * name and an optional file. A companion object holds one string key constant for each challenge
 * field.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge

import android.content.Context
import java.io.File

/**
 * As a data class, its generated equals, hashCode and toString cover every constructor property,
 * including context and file. The file is nullable, and callers may leave out coverImage.
 */
data class ReqChallengeCreateUccAuth(val context: Context,
                                      val UID: Long,
                                      val AT: String,
                                      val LSeq: String,
                                      val localDate: String,
                                      val categoryIdx: Int,
                                      val goalType: Int,
                                      val goalCond: Int,
                                      val goalValue: Double,
                                      val limitValue: Double,
                                      val startDate: String,
                                      val endDate: String,
                                      val subject: String,
                                      val contents: String,
                                      val summary: String,
                                      val coverImage: String = "",
                                      val file: File?)
    : ReqChallengeBase(context, UID, AT, LSeq, localDate) {

    /**
     * These are compile-time string constants, so each one is inlined at every place it is
     * referenced.
     */
    companion object {
        const val CATEGORY_IDX_PARAM = "category_idx"
        const val GOAL_TYPE_PARAM = "goal_type"
        const val GOAL_COND_PARAM = "goal_cond"
        const val GOAL_VALUE_PARAM = "goal_value"
        const val LIMIT_VALUE_PARAM = "limit_value"
        const val START_DATE_PARAM = "sdate"
        const val END_DATE_PARAM = "edate"
        const val SUBJECT_PARAM = "subject"
        const val CONTENTS_PARAM = "contents"
        const val SUMMARY_PARAM = "summary"
        const val COVER_IMAGE_PARAM = "coverImage"
        const val FILE_PARAM = "file"
    }

}
