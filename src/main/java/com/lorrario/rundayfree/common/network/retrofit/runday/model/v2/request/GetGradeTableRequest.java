/*
 * Extends AppVersionInfo, which is built from the context alone, instead of a sync base, so it has
 * no user sequence or token; the four int fields are stored as given.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

import app.version.AppVersionInfo;

public class GetGradeTableRequest extends AppVersionInfo {
    int courseId;
    int gender;
    int age;
    int grade;

    public GetGradeTableRequest(Context context, int courseId, int gender, int age, int grade) {
        super(context);
        this.courseId = courseId;
        this.gender = gender;
        this.age = age;
        this.grade = grade;
    }
}
