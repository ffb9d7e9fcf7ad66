/*
 * Stateless singleton helper that SlideGravity.LEFT hands out.
 */
package com.obretra.library.gravity

object LeftGravityHelper : GravityHelper()
