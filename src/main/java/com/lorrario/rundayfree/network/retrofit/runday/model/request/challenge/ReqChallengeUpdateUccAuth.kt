/*
 * Request data for a challenge update: it passes the session values (context, UID, AT, LSeq,
 * localDate) to ReqChallengeBase and adds a challenge ID, an update type and a
 * ResChallengeSetting. The companion holds the parameter key strings, grouped by the comments
 * below.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.challenge

import android.content.Context
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.ResChallengeSetting

data class ReqChallengeUpdateUccAuth
constructor(
    val context: Context,
    val UID: Long,
    val AT: String,
    val LSeq: String,
    val localDate: String,
    val challengeID: Int,
    val updateType: String,
    val resChallengeSetting: ResChallengeSetting
) : ReqChallengeBase(context, UID, AT, LSeq, localDate)
{
    companion object
    {
        const val LOCAL_DATE_PARAM = "localDate"
        const val CHALLENGE_ID_PARAM = "challengeID"

        // Define updateType
        const val UPDATE_TYPE_PARAM = "updateType"
        // The three values updateType can take; this class stores updateType as given and does not
        // check it against them.
        const val UPDATE_TYPE_PERIOD = "period"
        const val UPDATE_TYPE_INVITABLE = "invitable"
        const val UPDATE_TYPE_DEFAULT = "defaultInfo"

        // str
        const val SUBJECT_PARAM = "subject"
        const val SUMMARY_PARAM = "summary"
        const val CONTENTS_PARAM = "contents"

        // etc
        const val START_DATE_PARAM = "sdate"
        const val END_DATE_PARAM = "edate"
        const val ALLOW_INVITE_PARAM = "allowInviteYesNo"
        const val COVER_IMAGE_PARAM = "coverImage"
        const val FILE_PARAM = "file"
    }
}
