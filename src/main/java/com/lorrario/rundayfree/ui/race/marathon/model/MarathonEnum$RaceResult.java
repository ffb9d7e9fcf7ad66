/*
 * Possible finishing outcomes of a race, including NONE.
 */
package com.lorrario.rundayfree.ui.race.marathon.model;

// 완주 여부
public enum MarathonEnum$RaceResult
{
    ELIMINATION,
    DISQUALIFICATION,
    COMPLETE,
    NONE,
}
