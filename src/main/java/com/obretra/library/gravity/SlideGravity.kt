/*
 * Maps each slide direction to its helper; createHelper returns the shared singleton object.
 */
package com.obretra.library.gravity

enum class SlideGravity {
    LEFT { override fun createHelper(): GravityHelper = LeftGravityHelper },
    RIGHT { override fun createHelper(): GravityHelper = RightGravityHelper };
    abstract fun createHelper(): GravityHelper
}
