/*
 * Groups running, walking and stepup TrainingInfo values as bare public fields, with no parent
 * class.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

public class RecordTrainingInfo {
    /**
     * Fully qualified so that it picks the model TrainingInfo over the one in this package.
     */
    public com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.TrainingInfo running;
    public com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.TrainingInfo walking;
    public com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.TrainingInfo stepup;
}
