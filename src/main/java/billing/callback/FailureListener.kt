/*
 * Shared failure callback that takes a message and a billing response code.
 */
package billing.callback

interface FailureListener {
    fun onFailure(msg: String, code: Int)
}
