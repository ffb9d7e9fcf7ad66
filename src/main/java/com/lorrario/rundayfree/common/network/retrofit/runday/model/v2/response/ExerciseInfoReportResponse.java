package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

/**
 * Adds nothing. Report replies carry the same trainingUID and peldeDexID as upload replies.
 */
public class ExerciseInfoReportResponse extends ExerciseInfoUpLoadResponse {
}
