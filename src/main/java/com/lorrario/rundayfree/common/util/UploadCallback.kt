/*
 * Declares a single no-argument onReady hook for upload code to call.
 */
package com.lorrario.rundayfree.common.util

interface UploadCallback {
    fun onReady()
}
