/*
 * Callback with only success and failure outcomes, and failures are logged by default.
 */
package billing.callback

import logging.Logger

abstract class SimpleFailureListener : FailureListener {

    abstract fun onSuccess()

    override fun onFailure(msg: String, code: Int) {
        Logger.log(msg)
    }

}
