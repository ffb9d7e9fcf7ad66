/*
 * Adds nothing to ExerciseInfoUpLoadRequest and differs from it only by type.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

public class ExerciseInfoReportRequest extends ExerciseInfoUpLoadRequest {

}
