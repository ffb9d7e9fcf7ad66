package app.notification

import android.content.Context
import ug.a
import logging.Logger2
import v5.b_2
import v5.m_2
import v5.o_2
import v5.q_2

class WearOSSyncManager(context: Context) {
    private val capabilityClient: b_2 = q_2.a(context)
    private val messageClient: m_2 = q_2.b(context)

    /**
     * Any exception in the lookup returns null, so callers skip sending instead of failing.
     */
    private suspend fun findWearOS() : o_2? {
        val mResult = runCatching {
            // 1: only nodes that are currently reachable
            capabilityClient.b("verify_remote_runday_wear_app", 1).a().y().first()
        }
        if (mResult.isSuccess) {
            Logger2.log("findWearOS: ${mResult.getOrNull()}")
        }
        mResult.exceptionOrNull()?.printStackTrace()

        return mResult.getOrNull()
    }

    /**
     * Returns before delivery; the result is only logged. "$data" prints the array reference, not
     * its contents.
     */
    fun sendMessage(wearOSNodeId: String, path: String, data: ByteArray) {
        messageClient.b(wearOSNodeId, path, data).apply {
            addOnSuccessListener {
                Logger2.log("sendEmail: success ($data) to $wearOSNodeId")
            }
            addOnFailureListener {
                it.printStackTrace()
                Logger2.log("sendEmail: fail ($data) to $wearOSNodeId")
            }
        }
    }

    /**
     * A known nodeId skips the lookup; the return leaves the whole function. The email goes as
     * UTF-8 bytes.
     */
    suspend fun sendPurchaseEvent(nodeId: String?, email: String) {
        nodeId?.let {
            sendMessage(nodeId, "/purchase", email.toByteArray())
            return
        }

        val wearOSNode = findWearOS() ?: return
        sendMessage(wearOSNode.id, "/purchase", email.toByteArray())
    }

    suspend fun sendPurchaseSuccessEvent() {
        val wearOSNode = findWearOS() ?: return
        // Empty payload: the path alone carries the event.
        sendMessage(wearOSNode.id, "/purchase-success", ByteArray(0))
    }

    companion object
}
