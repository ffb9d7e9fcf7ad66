/*
 * Three download scenes, each carrying a mixed-case string; getValue returns that string, not
 * name(), so SPLASH gives "Splash".
 */
package com.lorrario.rundayfree.common.respatch.model.enumerator;

public enum ResDownSceneType {

    SPLASH("Splash"),
    PlanSelect("PlanSelect"),
    CourseSelect("CourseSelect");

    String value;
    ResDownSceneType(String value) {
        this.value = value;
    }
    public String getValue() {
        return this.value;
    }
}
