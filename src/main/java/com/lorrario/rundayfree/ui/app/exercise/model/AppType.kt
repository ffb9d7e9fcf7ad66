/*
 * Maps integer platform codes to enum constants. Any unmatched code, such as 7, resolves to NONE
 * rather than failing.
 */
package com.lorrario.rundayfree.ui.app.exercise.model

enum class AppType(val value: Int) {
    NONE(0),
    ANDROID(1),
    IOS(2),
    WEAR_OS(3),
    WATCH_OS(4)
    ;

    companion object {
        @JvmStatic
        fun getType(value: Int): AppType = fromValue(value)

        fun fromValue(value: Int): AppType {
            return values().firstOrNull { it.value == value } ?: NONE
        }
    }
}
