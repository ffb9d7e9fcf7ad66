/*
 * Gives Java callers one static call for an ElapsedTime's milliseconds.
 */
package time

/**
 * Reads an ElapsedTime as a plain millisecond count.
 */
object ElapsedTimeConverter {
    @JvmStatic
    fun toMillis(time: ElapsedTime): Long = time.toMillis()
}
