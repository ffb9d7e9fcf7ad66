/*
 * Three plan download kinds; the type holds only the constants, with no behavior.
 */
package com.lorrario.rundayfree.ui.main.home.model.enumerator;

public enum MainEnum$PlanDownloadType {

    NONE,
    ONE_TO_ONE,
    MANY_TO_ONE
}
