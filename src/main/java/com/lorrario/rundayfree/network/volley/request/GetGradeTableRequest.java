/*
 * Extends RequestBaseV2 directly, so it carries no LSeq or AT. It adds courseId, gender, age and
 * grade ints, which are stored without validation.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class GetGradeTableRequest extends RequestBaseV2
{
    public GetGradeTableRequest(AppData appData, int courseID, int gender, int age, int grade) {
        super(appData);
        this.courseId = courseID;
        this.gender = gender;
        this.age = age;
        this.grade = grade;

    }

    int courseId;
    int gender;
    int age;
    int grade;
}
