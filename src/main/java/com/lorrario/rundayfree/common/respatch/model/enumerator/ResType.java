/*
 * Resource kinds, each carrying a string that currently equals the constant's name. Editing a
 * string here changes getValue but not name(), so code that compares one against the other would
 * then disagree.
 */
package com.lorrario.rundayfree.common.respatch.model.enumerator;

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
    IMAGE("IMAGE"),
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
