/*
 * Wraps the StepUp list of Training entries, readable only through its getter.
 */
package com.lorrario.rundayfree.common.json.model;

import java.util.List;

public class StepupTraining {
    List<Training> StepUp;

    public List<Training> getStepUp() {
        return StepUp;
    }
}
