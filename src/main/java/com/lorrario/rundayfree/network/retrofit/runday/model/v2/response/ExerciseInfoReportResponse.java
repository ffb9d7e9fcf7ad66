package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

/**
 * Reuses the upload response unchanged, so it also carries peldeDexID and trainingUID.
 */
public class ExerciseInfoReportResponse extends ExerciseInfoUpLoadResponse {
}
