/*
 * Names the two marathon list tabs, TOTAL and ATTEND, with no attached codes.
 */
package com.lorrario.rundayfree.ui.race.common.model;

public enum  RaceEnum$MarathonListTabType {
    TOTAL, ATTEND;
}
