/*
 * Reuses every field and setter of ExerciseInfoUpLoadRequest unchanged, under a type of its own.
 */
package com.lorrario.rundayfree.network.volley.request;

public class ExerciseInfoReportRequest extends ExerciseInfoUpLoadRequest {
}
