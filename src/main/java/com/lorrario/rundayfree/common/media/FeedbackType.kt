/*
 * Names four feedback kinds: Half, Time, Distance and Step.
 */
package com.lorrario.rundayfree.common.media

enum class FeedbackType {
    Half,
    Time,
    Distance,
    Step
}
