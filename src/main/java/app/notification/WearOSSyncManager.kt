/*
 * Sends purchase-related messages from the phone to a paired watch over the Wearable message
 * layer. Targets are either a node id passed in or the first currently reachable node advertising
 * a fixed capability name, found with a suspending lookup. Sending is fire-and-forget: results
 * show up only in log listeners, never to the caller.
 */
package app.notification

import android.content.Context
import com.google.android.gms.wearable.CapabilityClient
import com.google.android.gms.wearable.MessageClient
import com.google.android.gms.wearable.Node
import com.google.android.gms.wearable.Wearable
import kotlinx.coroutines.tasks.await
import logging.Logger

class WearOSSyncManager(context: Context) {
    private val capabilityClient: CapabilityClient = Wearable.getCapabilityClient(context)
    private val messageClient: MessageClient = Wearable.getMessageClient(context)

    private suspend fun findWearOS() : Node? {
        // runCatching turns both a failed capability query and an empty node set (first() throws
        // NoSuchElementException) into null, so callers simply return without sending.
        val mResult = runCatching {
            // only nodes that are currently reachable
            capabilityClient.getCapability("verify_remote_runday_wear_app", CapabilityClient.FILTER_REACHABLE).await().nodes.first()
        }
        if (mResult.isSuccess) {
            Logger.log("findWearOS: ${mResult.getOrNull()}")
        }
        mResult.exceptionOrNull()?.printStackTrace()

        return mResult.getOrNull()
    }

    fun sendMessage(wearOSNodeId: String, path: String, data: ByteArray) {
        // Returns at once; success or failure is only logged by these listeners, and no caller can
        // await it.
        messageClient.sendMessage(wearOSNodeId, path, data).apply {
            addOnSuccessListener {
                Logger.log("sendEmail: success ($data) to $wearOSNodeId")
            }
            addOnFailureListener {
                it.printStackTrace()
                Logger.log("sendEmail: fail ($data) to $wearOSNodeId")
            }
        }
    }

    suspend fun sendPurchaseEvent(nodeId: String?, email: String) {
        // A non-null nodeId skips the capability lookup, and this return leaves sendPurchaseEvent
        // itself, not just the let block.
        nodeId?.let {
            sendMessage(nodeId, "/purchase", email.toByteArray())
            return
        }

        val wearOSNode = findWearOS() ?: return
        sendMessage(wearOSNode.id, "/purchase", email.toByteArray())
    }

    suspend fun sendPurchaseSuccessEvent() {
        val wearOSNode = findWearOS() ?: return
        // The payload is empty, so the path alone carries the event.
        sendMessage(wearOSNode.id, "/purchase-success", ByteArray(0))
    }

    companion object
}
