/*
 * Wraps one list of Training entries, returned as stored and null until assigned.
 */
package com.lorrario.rundayfree.json.model;

import java.util.List;

public class StepupTraining {
    List<Training> StepUp;

    public List<Training> getStepUp() {
        return StepUp;
    }
}
