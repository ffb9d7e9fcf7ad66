/*
 * Holds a distance as one scaled number and converts it for display. DistanceConverter divides by
 * the units per meter, kilometer or mile, and convertDistance picks kilometers or miles from a
 * flag.
 */
package units

/**
 * A distance in centimeters, as its callers scale kilometers by 100 * 1000: Distance(5.0 * 100 * 1000)
 * is 5 km. fromCentimeters takes the same scaled value.
 */
data class Distance(val value: Double) : Comparable<Distance> {

    operator fun plus(other: Distance) = Distance(value + other.value)

    operator fun minus(other: Distance) = Distance(value - other.value)

    override fun compareTo(other: Distance): Int = value.compareTo(other.value)

    companion object {
        @JvmStatic
        fun fromCentimeters(value: Double) = Distance(value)
    }
}

object DistanceConverter {

    private const val UNITS_PER_METER = 100.0

    private const val UNITS_PER_KM = 100.0 * 1000.0

    /**
     * A mile is 160934.4 units, so Distance(500000.0) gives 5.0 km but about 3.107 miles.
     */
    private const val UNITS_PER_MILE = 100.0 * 1609.344

    fun toMeters(distance: Distance): Double = distance.value / UNITS_PER_METER

    fun toKm(distance: Distance): Double = distance.value / UNITS_PER_KM

    fun toMiles(distance: Distance): Double = distance.value / UNITS_PER_MILE

    /** Kilometers when isKmUnit, otherwise miles. */
    fun convertDistance(distance: Distance, isKmUnit: Boolean): Double =
        if (isKmUnit) toKm(distance) else toMiles(distance)
}

/**
 * Lets callers write distance.toKm() instead of going through the converter.
 */
fun Distance.toKm(): Double = DistanceConverter.toKm(this)
