package com.lorrario.rundayfree.respatch.model.enumerator;

/**
 * Names download scenes, each carrying the exact string that getValue returns, such as "Splash"
 * for SPLASH.
 */
public enum ResDownSceneType {
    SPLASH("Splash"),
    PlanSelect("PlanSelect"),
    CourseSelect("CourseSelect"),
    ;

    String value;

    ResDownSceneType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
