/*
 * Lists six ready-screen setting item kinds, identified only by name and ordinal.
 */
package com.lorrario.rundayfree.ui.race.common.model;

public enum RaceEnum$ReadySettingItemType {
    CHEER_UP, MI_BAND, OUTDOOR,
    VOICE_COACHING, TRAINING_LEVEL, STEP_UP;
}
