/*
 * Wraps a millisecond count in a comparable value type with arithmetic operators, and mirrors the
 * same conversions as static functions for Java code holding raw longs. Arithmetic follows Long
 * rules: overflow wraps without error and dividing by a zero time throws ArithmeticException.
 */
package time

/**
 * A time in milliseconds: a duration, or a point in time counted from the epoch.
 * ElapsedTime(5) * 1000 is five seconds.
 */
data class ElapsedTime(val value: Long) : Comparable<ElapsedTime> {

    constructor(value: Int) : this(value.toLong())

    operator fun plus(other: ElapsedTime) = ElapsedTime(value + other.value)

    operator fun minus(other: ElapsedTime) = ElapsedTime(value - other.value)

    /**
     * ElapsedTime(1500) * 3 is 4500 ms; the Int factor is widened to Long before multiplying.
     */
    operator fun times(factor: Int) = ElapsedTime(value * factor)

    /** How many times other fits in this, rounded down. */
    operator fun div(other: ElapsedTime) = ElapsedTime(value / other.value)

    override fun compareTo(other: ElapsedTime): Int = value.compareTo(other.value)

    fun toMillis(): Long = value

    /** Whole seconds, e.g. 2999 ms gives 2. */
    fun toSeconds(): Long = value / 1000

    /** The same operations on plain millisecond counts. */
    companion object {
        @JvmStatic
        fun fromMillis(milli: Long) = ElapsedTime(milli)

        @JvmStatic
        fun toLong(millis: Long): Long = millis

        @JvmStatic
        fun multiply(millis: Long, factor: Int): Long = millis * factor

        @JvmStatic
        fun compare(millis: Long, other: Long): Int = millis.compareTo(other)

        /** Whole seconds in the count, e.g. 2999 gives 2. */
        @JvmStatic
        fun toInt(millis: Long): Int = (millis / 1000).toInt()

        /** Whole seconds in the time. */
        @JvmStatic
        fun toSeconds(time: ElapsedTime): Long = time.value / 1000
    }
}

/** The member functions, for the files that import them by name. */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun ElapsedTime.toMillis(): Long = toMillis()

/**
 * Inside these extensions the call resolves to the member, since members win over extensions, so
 * neither function calls itself.
 */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun ElapsedTime.toSeconds(): Long = toSeconds()
