/*
 * Sealed root type for the helper objects that SlideGravity returns.
 */
package com.obretra.library.gravity

sealed class GravityHelper
