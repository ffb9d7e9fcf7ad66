/*
 * Maps integer platform codes to app types; any code that no constant carries falls back to NONE
 * instead of failing.
 */
package com.lorrario.rundayfree.ui.plan.model

enum class AppType(val value: Int) {
    NONE(0),
    ANDROID(1),
    IOS(2),
    WEAR_OS(3),
    WATCH_OS(4);

    companion object {
        @JvmStatic
        fun getType(value: Int): AppType = fromValue(value)

        fun fromValue(value: Int): AppType = values().firstOrNull {
            it.value == value
        } ?: NONE
    }
}
