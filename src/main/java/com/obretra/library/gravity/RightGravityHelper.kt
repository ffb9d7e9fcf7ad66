/*
 * Stateless singleton helper that SlideGravity.RIGHT hands out.
 */
package com.obretra.library.gravity

object RightGravityHelper : GravityHelper()
