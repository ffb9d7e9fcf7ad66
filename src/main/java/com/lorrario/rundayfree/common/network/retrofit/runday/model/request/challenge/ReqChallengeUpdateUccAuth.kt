/*
 * Holds the inputs for a request that updates a challenge: the base values passed to
 * ReqChallengeBase, the challenge id, an update type and a ResChallengeSetting that carries the
 * settings.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge

import android.content.Context
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.ResChallengeSetting

/**
 * The settings come as one ResChallengeSetting object rather than as separate fields, so this
 * class holds no date, text or invite values of its own.
 */
data class ReqChallengeUpdateUccAuth(val context: Context,
                                      val UID: Long,
                                      val AT: String,
                                      val LSeq: String,
                                      val localDate: String,
                                      val challengeID: Int,
                                      val updateType: String,
                                      val resChallengeSetting: ResChallengeSetting)
    : ReqChallengeBase(context, UID, AT, LSeq, localDate) {

    companion object {
        const val UPDATE_TYPE_PARAM = "updateType"
        const val CHALLENGE_ID_PARAM = "challengeID"
        const val START_DATE_PARAM = "sdate"
        const val END_DATE_PARAM = "edate"
        const val LOCAL_DATE_PARAM = "localDate"
        const val SUBJECT_PARAM = "subject"
        const val CONTENTS_PARAM = "contents"
        const val SUMMARY_PARAM = "summary"
        const val COVER_IMAGE_PARAM = "coverImage"
        const val FILE_PARAM = "file"
        const val ALLOW_INVITE_PARAM = "allowInviteYesNo"

        /**
         * The three UPDATE_TYPE constants are the named values for updateType, but the constructor
         * does not check that updateType matches one of them.
         */
        const val UPDATE_TYPE_DEFAULT = "defaultInfo"
        const val UPDATE_TYPE_PERIOD = "period"
        const val UPDATE_TYPE_INVITABLE = "invitable"
    }

}
