/*
 * Tab kinds whose ordinals GreenpeaceMainActivity uses as tab identifiers.
 */
package com.lorrario.rundayfree.ui.greenpeace.model;

public enum GreenpeaceEnum$TabType {
        PERSONAL,
        CREW,
        GROUP
    }
