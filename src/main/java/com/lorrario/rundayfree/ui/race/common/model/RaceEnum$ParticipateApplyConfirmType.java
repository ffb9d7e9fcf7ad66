/*
 * Names the four fields confirmed when applying to take part, without attached codes.
 */
package com.lorrario.rundayfree.ui.race.common.model;

public enum RaceEnum$ParticipateApplyConfirmType {
    NAME, BIRTHDAY, USER_NUM, PHONE;


}
