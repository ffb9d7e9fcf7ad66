/*
 * Describes a grade table for a course and turns a grade number into display text. CourseType maps
 * course IDs 701 to 706 onto student, police and soldier types, with NONE for any other ID. The
 * two static methods look up that type and choose text by it: getStrGrade fills a string resource
 * template, while getStrSimpleGrade gives the bare number for most types. The instance fields hold
 * age, gender, grade and limit lists, a feedback interval and string resource IDs, read through
 * getters.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.model;

import android.content.Context;

import com.lorrario.rundayfree.R;

import java.util.List;

public class GradeTableData {

    public enum CourseType {

        NONE(-1),
        // 학생
        ELEMENTARY_SCHOOL_STUDENT(701),
        MIDDLE_SCHOOL_STUDENT(702),
        HIGH_SCHOOL_STUDENT(703),
        POLICE_OFFICER(704),
        SOLDIER(705),
        PUBLIC_SOLDIER(706);

        public final int courseId;

        CourseType(int courseId) {
            this.courseId = courseId;
        }

        /**
         * Searches all values in order and returns the first match. NONE is declared first, so
         * getType(-1) returns NONE, and any unlisted ID, such as 700, also falls back to NONE.
         */
        public static CourseType getType(int courseId) {

            for(CourseType courseType : values()) {
                if(courseType.courseId == courseId) {
                    return courseType;
                }
            }
            return NONE;

        }

    }


    int age;
    int courseID;
    int feedbackTimeInterval;
    int gender;

    List<Integer> grade;
    int gradeTypeStringID;
    List<Integer> limit;
    int postfixStringID;
    int referenceStringID;
    String title;
    int titleStringID;


    // static
    public static String getStrGrade(Context context, int courseId, int grade) {

        // A negative grade shows as "--" before the course type is even looked up.
        if(grade < 0) {
            return "--";
        } else {

            CourseType courseType = CourseType.getType(courseId);
            switch(courseType) {
                case ELEMENTARY_SCHOOL_STUDENT:
                case MIDDLE_SCHOOL_STUDENT:
                case HIGH_SCHOOL_STUDENT:
                    // The three student types share one template. For example, grade 3 replaces
                    // "{31}" with "3".
                    return context.getString(R.string.text_7038).replace("{31}", "" + grade);
                case POLICE_OFFICER:
                    return context.getString(R.string.text_7048).replace("{33}", "" + grade);
                case SOLDIER:
                case PUBLIC_SOLDIER:

                    // For the two soldier types, grades 0 and 99 each map to their own fixed
                    // string. Any other grade fills "{34}" in a third template; for example, grade
                    // 2 fills in "2".
                    if(grade == 0) {
                        return context.getString(R.string.text_7063);
                    }
                    if(grade == 99) {
                        return context.getString(R.string.text_7018);
                    }
                    return context.getString(R.string.text_7062).replace("{34}", "" + grade);
                // Reached for NONE, which covers any course ID outside the six listed types.
                default:
                    return "--";
            }

        }

    }


    public static String getStrSimpleGrade(Context context, int courseId, int grade) {

        if(grade < 0) {
            return "--";
        } else {

            CourseType courseType = CourseType.getType(courseId);
            switch(courseType) {
                case ELEMENTARY_SCHOOL_STUDENT:
                case MIDDLE_SCHOOL_STUDENT:
                case HIGH_SCHOOL_STUDENT:
                case POLICE_OFFICER:
                    // Student and police types show the bare number; for example, grade 5 gives
                    // "5".
                    return "" + grade;
                case SOLDIER:
                case PUBLIC_SOLDIER:

                    // Grades 0 and 99 use the same strings as in getStrGrade, so both methods show
                    // the same text for those soldier grades.
                    if(grade == 0) {
                        return context.getString(R.string.text_7063);
                    }
                    if(grade == 99) {
                        return context.getString(R.string.text_7018);
                    }
                    return "" + grade;
                default:
                    return "--";
            }

        }

    }


    public int getFeedbackTimeInterval() {
        return feedbackTimeInterval;
    }

    public int getGender() {
        return gender;
    }

    public List<Integer> getGrade() {
        return grade;
    }

    public int getGradeTypeStringID() {
        return gradeTypeStringID;
    }

    public List<Integer> getLimit() {
        return limit;
    }

    public int getPostfixStringID() {
        return postfixStringID;
    }

    public int getReferenceStringID() {
        return referenceStringID;
    }

    public int getTitleStringID() {
        return titleStringID;
    }

}
