/*
 * Callback contract for per-second countdown ticks and a final completion signal.
 */
package app.media

/**
 * 카운트다운 리스너
 */
interface CountDownListener {
    fun onTick(countDownSeconds: Int)
    fun onFinish()
}
