package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

/**
 * 기능적으로는 동일..
 * 함수명만 다르게 하고 기능은 모두 업로드를 따라간다.
 */

public class ExerciseInfoReportRequest extends ExerciseInfoUpLoadRequest {
}
