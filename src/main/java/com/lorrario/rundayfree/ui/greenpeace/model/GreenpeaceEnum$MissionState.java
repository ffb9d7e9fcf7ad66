/*
 * Mission progress states, declared in order LOCK, ING, FINISH.
 */
package com.lorrario.rundayfree.ui.greenpeace.model;

public enum GreenpeaceEnum$MissionState {
        LOCK,
        ING,
        FINISH
    }
