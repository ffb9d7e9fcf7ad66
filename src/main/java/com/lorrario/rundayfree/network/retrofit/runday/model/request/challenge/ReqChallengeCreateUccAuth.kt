package com.lorrario.rundayfree.network.retrofit.runday.model.request.challenge

import android.content.Context

import java.io.File

/**
 * [ChallengeType.UCC_AUTH] 를 생성할 때 사용하는 parameters
 * @property COVER_IMAGE_PARAM: 챌린지 사진 file 전송시 사용하는 문자열
 * @property CATEGORY_IDX_PARAM: 카테고리 인덱스 변경시 사용하는 문자열
 * @property GOAL_TYPE_PARAM: 목표 종류 사용하는 문자열
 * @property GOAL_COND_PARAM: 목표 조건 사용하는 문자열
 * @property GOAL_VALUE_PARAM: 목표 값 사용하는 문자열
 * @property LIMIT_VALUE_PARAM: 목표 제한치 사용하는 문자열
 * @property START_DATE_PARAM: 시작 시간 사용하는 문자열
 * @property END_DATE_PARAM: 종료 시간 사용하는 문자열
 * @property SUBJECT_PARAM: 챌린지 제목 사용하는 문자열
 * @property CONTENTS_PARAM: 챌린지 내용 사용하는 문자열
 * @property SUMMARY_PARAM: 목표 요약 사용하는 문자열
 * @property FILE_PARAM: 사용자 사진을 받아오는 문자열
 *
 * @property coverImage: 커버 이미지 (기본값 "")
 */
data class ReqChallengeCreateUccAuth(
    val context: Context,
    override val UID: Long,
    override val AT: String,
    override val LSeq: String,
    val localDate: String,
    val categoryIdx: Int, //---------- 챌린지 카테고리
    val goalType: Int,   //---------- 목표 유형
    val goalCond: Int,    //---------- 목표 조건
    val goalValue: Double,//---------- 목표치
    val limitValue: Double, //---------- 목표 제한
    val startDate: String,  //---------- 시작날짜
    val endDate: String,    //---------- 끝나는 날짜
    val subject: String,   //---------- 챌린지 명
    val contents: String,  //---------- 챌린지 컨텐츠
    val summary: String,   //---------- 챌린지 요약 설명
    val coverImage: String = "",    //---------- 표지 이미지
    val file: File?
) : ReqChallengeBase(context, UID, AT, LSeq, localDate) {

    /**
     * These values are the field names that go into the request; changing a value changes what is
     * sent, while the constant names can change freely.
     */
    companion object {
        /**
         * Unlike the other names, this one is camelCase and must keep its exact spelling.
         */
        const val COVER_IMAGE_PARAM = "coverImage"
        const val CATEGORY_IDX_PARAM = "category_idx"
        const val GOAL_TYPE_PARAM = "goal_type"
        const val GOAL_COND_PARAM = "goal_cond"
        const val GOAL_VALUE_PARAM = "goal_value"
        const val LIMIT_VALUE_PARAM = "limit_value"
        /**
         * The start and end dates go out under the short names "sdate" and "edate".
         */
        const val START_DATE_PARAM = "sdate"
        const val END_DATE_PARAM = "edate"
        const val SUBJECT_PARAM = "subject"
        const val CONTENTS_PARAM = "contents"
        const val SUMMARY_PARAM = "summary"
        /**
         * Used with the nullable file property, so a request can be built without a photo.
         */
        const val FILE_PARAM = "file"
    }
}
