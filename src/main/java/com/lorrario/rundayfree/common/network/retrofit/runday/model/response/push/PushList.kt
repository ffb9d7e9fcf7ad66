/*
 * Holds three push flags from a response as Ints and turns each into a Boolean where only exactly
 * 1 counts as on, so 0 or 2 gives false.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.push

data class PushList (
    val isAgreeAd: Int,
    val isUseFriendPush: Int,
    val isUseBasicPush: Int){

    fun useAgreeAd(): Boolean {
        return isAgreeAd == 1
    }

    fun useFriendPush(): Boolean {
        return isUseFriendPush == 1
    }

    fun useBasicPush(): Boolean {
        return isUseBasicPush == 1
    }

    /**
     * True only when each of the three flags equals 1.
     */
    fun useAllPush(): Boolean {
        return useAgreeAd() && useFriendPush() && useBasicPush()
    }
}
