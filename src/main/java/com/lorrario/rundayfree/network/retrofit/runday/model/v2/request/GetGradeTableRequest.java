/*
 * Extends RequestBase with only a context, and stores four ints, courseId, gender, age and grade,
 * exactly as passed with no range checks.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

import com.lorrario.rundayfree.network.RequestBase;

public class GetGradeTableRequest extends RequestBase {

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
