/*
 * Names the two race kinds, MARATHON and CHALLENGE, without attached codes.
 */
package com.lorrario.rundayfree.ui.race.common.model;

public enum RaceEnum$RaceType {
    MARATHON, CHALLENGE;
}
