/*
 * Describes a grading table for a course and turns a grade number into display text. CourseType
 * maps an int course ID to a known course kind by linear search, with NONE as the fallback. Both
 * static formatters branch on that type, return "--" for negative grades or unknown courses, and
 * pull localized strings by ID through AppUtilKt for the fixed texts.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model;

import android.content.Context;

import com.lorrario.rundayfree.common.util.AppUtilKt;

import java.util.List;

public class GradeTableData
{
    int titleStringID;
    int gradeTypeStringID;
    int postfixStringID;
    int referenceStringID;
    int courseID;
    int feedbackTimeInterval;

    int gender;

    List<Integer> limit;
    List<Integer> grade;

    int age;

    public enum CourseType
    {
        /**
         * NONE is returned for every course ID without a match.
         */
        NONE            (-1),
        ELEMENTARY_SCHOOL_STUDENT (701),
        MIDDLE_SCHOOL_STUDENT(702),
        HIGH_SCHOOL_STUDENT (703),
        POLICE_OFFICER(704),
        SOLDIER(705),
        PUBLIC_SOLDIER(706),
        ;

        public final int courseId;

        CourseType(int courseId) {
            this.courseId = courseId;
        }
        /**
         * Scans values() in order and returns the first type whose ID matches, so 704 gives
         * POLICE_OFFICER and 700 gives NONE.
         */
        public static CourseType getType(int courseId){
            for(CourseType type : values()){
                if(type.courseId == courseId) return type;
            }
            return NONE;
        }
    }

    /**
     * Builds the full grade text: school courses insert the grade into text 7038 at {31}, police
     * into text 7048 at {33}, and soldier courses map 99 and 0 to fixed texts 7018 and 7063 and
     * put other grades into text 7062 at {34}. Example: course 705 with grade 3 gives text 7062
     * with {34} replaced by "3".
     */
    public static String getStrGrade(Context context, int courseId, int grade){
        // Negative grades return before the course lookup, so -1 gives "--" for any course ID.
        if(grade < 0) return "--";
        CourseType courseType = CourseType.getType(courseId);
        switch (courseType){
            case ELEMENTARY_SCHOOL_STUDENT:
            case MIDDLE_SCHOOL_STUDENT:
            case HIGH_SCHOOL_STUDENT:
                return AppUtilKt.getLocalizedText(context,7038).replace("{31}", grade +"");

            case POLICE_OFFICER:
                return AppUtilKt.getLocalizedText(context,7048).replace("{33}", grade +"");

            case SOLDIER:
            case PUBLIC_SOLDIER:
                switch (grade){
                    case 99: return AppUtilKt.getLocalizedText(context,7018);
                    case 0: return AppUtilKt.getLocalizedText(context,7063);

                    default:
                        return AppUtilKt.getLocalizedText(context,7062).replace("{34}", grade +"");
                }

        }

        // Reached only for NONE, that is any course ID outside 701 to 706.
        return "--";
    }

    /**
     * Same branching as getStrGrade, but school and police courses return the bare number, and
     * only soldier courses still use localized text for 99 and 0. Example: course 702 with grade 5
     * gives "5".
     */
    public static String getStrSimpleGrade(Context context, int courseId, int grade){
        if(grade < 0) return "--";
        CourseType courseType = CourseType.getType(courseId);
        switch (courseType){
            case ELEMENTARY_SCHOOL_STUDENT:
            case MIDDLE_SCHOOL_STUDENT:
            case HIGH_SCHOOL_STUDENT:
            case POLICE_OFFICER:
                return "" + grade;

            case SOLDIER:
            case PUBLIC_SOLDIER:
                switch (grade){
                    case 99: return AppUtilKt.getLocalizedText(context,7018);
                    case 0: return AppUtilKt.getLocalizedText(context,7063);
                    default:
                        return "" + grade;
                }
        }
        // Unknown course IDs end here with "--".
        return "--";
    }

    public int getFeedbackTimeInterval() {
        return feedbackTimeInterval;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Returns the stored list itself, null until set.
     */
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
