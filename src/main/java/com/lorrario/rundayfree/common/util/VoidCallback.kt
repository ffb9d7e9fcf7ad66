/*
 * Declares a single-method functional interface that takes and returns nothing.
 */
package com.lorrario.rundayfree.common.util

fun interface VoidCallback {
    fun run()
}
