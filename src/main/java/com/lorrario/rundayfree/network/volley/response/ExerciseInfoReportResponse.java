/*
 * Reuses the upload reply unchanged, so a report yields Result and trainingUID.
 */
package com.lorrario.rundayfree.network.volley.response;

public class ExerciseInfoReportResponse extends ExerciseInfoUpLoadResponse {
    
}
