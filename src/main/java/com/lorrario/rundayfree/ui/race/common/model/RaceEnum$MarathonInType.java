/*
 * Names two entry points, MAIN_POPUP and RACE_INFO, identified only by name and ordinal.
 */
package com.lorrario.rundayfree.ui.race.common.model;

public enum RaceEnum$MarathonInType {
    MAIN_POPUP, RACE_INFO;
}
