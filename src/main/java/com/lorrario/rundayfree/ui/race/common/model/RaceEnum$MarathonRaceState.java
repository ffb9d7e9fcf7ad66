/*
 * Lists the race phases from days before the race through the race itself to its end, without
 * codes.
 */
package com.lorrario.rundayfree.ui.race.common.model;

public enum RaceEnum$MarathonRaceState {
    BEFORE_RACE_FEW_DAYS, BEFORE_RACE_D_DAY,
    START_RACE_BROADCASTING, START_RACE_NO_BROADCASTING, END_RACE;
}
