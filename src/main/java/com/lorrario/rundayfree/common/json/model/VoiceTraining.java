/*
 * Wraps the Run list of Training entries; the field is public as well as reachable through its
 * getter and setter.
 */
package com.lorrario.rundayfree.common.json.model;

import java.util.List;

public class VoiceTraining {
    public List<Training> Run;

    public List<Training> getRun() {
        return Run;
    }

    public void setRun(List<Training> run) {
        Run = run;
    }

}
