package billing.callback

import logging.Logger2

/**
 * By default a failure is only logged; the code is ignored.
 */
abstract class SimpleFailureListener : FailureListener {

    abstract fun onSuccess()

    override fun onFailure(msg: String, code: Int) {
        Logger2.log(msg)
    }

}
