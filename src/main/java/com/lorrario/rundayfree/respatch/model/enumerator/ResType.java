package com.lorrario.rundayfree.respatch.model.enumerator;

/**
 * Lists resource kinds, each paired with a string equal to its constant name, so getValue matches
 * name(); renaming a constant leaves its string unchanged, and the two would then differ.
 */
public enum ResType {
    Bgm("Bgm"),
    Term("Term"),
    Feedback("Feedback"),
    Phase("Phase"),
    TrainingPlan_Beginner("TrainingPlan_Beginner"),
    TrainingPlan_30min("TrainingPlan_30min"),
    TrainingPlan_TTS("TrainingPlan_TTS"),
    TrainingPlan_LSD("TrainingPlan_LSD"),
    TrainingPlan_50min("TrainingPlan_50min"),
    TrainingPlan_NiceWalking("TrainingPlan_NiceWalking"),
    SplashBG("SplashBG"),
    ;

    String value;

    ResType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
