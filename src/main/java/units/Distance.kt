package units

/**
 * A distance in meters. The callers scale their values themselves, e.g.
 * Distance.fromMeters(0.05 * 100.0 * 1000.0) is 5,000 m.
 */
data class Distance(val value: Double) : Comparable<Distance> {

    operator fun plus(other: Distance) = Distance(value + other.value)

    operator fun minus(other: Distance) = Distance(value - other.value)

    override fun compareTo(other: Distance): Int = value.compareTo(other.value)

    companion object {
        @JvmStatic
        fun fromMeters(value: Double) = Distance(value)
    }
}

object DistanceConverter {

    private const val METERS_PER_KM = 1000.0

    private const val METERS_PER_MILE = 1609.344

    fun toMeters(distance: Distance): Double = distance.value

    fun toKm(distance: Distance): Double = distance.value / METERS_PER_KM

    fun toMiles(distance: Distance): Double = distance.value / METERS_PER_MILE

    /** Kilometers when isKmUnit, otherwise miles. */
    fun convertDistance(distance: Distance, isKmUnit: Boolean): Double =
        if (isKmUnit) toKm(distance) else toMiles(distance)
}

fun Distance.toKm(): Double = DistanceConverter.toKm(this)
