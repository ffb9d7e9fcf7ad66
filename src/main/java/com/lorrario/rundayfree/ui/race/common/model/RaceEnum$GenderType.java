/*
 * Lists the gender choices TOTAL, MALE and FEMALE with no attached codes.
 */
package com.lorrario.rundayfree.ui.race.common.model;

public enum RaceEnum$GenderType {
    TOTAL, MALE, FEMALE;
}
