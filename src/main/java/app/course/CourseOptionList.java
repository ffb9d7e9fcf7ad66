/*
 * Builds the list of course choices for one run mode. Each of modes 701, 702 and 703 gets a fixed
 * set of CourseOption entries, and each entry pairs a localized text read through
 * AppUtilKt.getLocalizedText with a number.
 */
package app.course;

import android.content.Context;

import com.lorrario.rundayfree.common.util.AppUtilKt;

import java.util.ArrayList;

import app.option.CourseOption;

/**
 * 러닝 모드별 코스 옵션 목록
 */
public class CourseOptionList {


    /**
     * Package-private, and left null for any other run mode, so getCourseOptions can return null.
     */
    ArrayList<CourseOption> courseOptions;


    public CourseOptionList(Context context, int runMode) {

        switch (runMode) {
            case 701:
                courseOptions = new ArrayList<>();
                courseOptions.add(new CourseOption(AppUtilKt.getLocalizedText(context,7036), 5));
                courseOptions.add(new CourseOption(AppUtilKt.getLocalizedText(context,7037), 6));
                break;

            // Modes 702 and 703 share the same three texts (7033 to 7035) but pair them with 7 to
            // 9 and with 10 to 12.
            case 702:
                courseOptions = new ArrayList<>();
                courseOptions.add(new CourseOption(AppUtilKt.getLocalizedText(context,7033), 7));
                courseOptions.add(new CourseOption(AppUtilKt.getLocalizedText(context,7034), 8));
                courseOptions.add(new CourseOption(AppUtilKt.getLocalizedText(context,7035), 9));
                break;

            case 703:
                courseOptions = new ArrayList<>();
                courseOptions.add(new CourseOption(AppUtilKt.getLocalizedText(context,7033), 10));
                courseOptions.add(new CourseOption(AppUtilKt.getLocalizedText(context,7034), 11));
                courseOptions.add(new CourseOption(AppUtilKt.getLocalizedText(context,7035), 12));
                break;

            default:
                break;

        }
    }

    public ArrayList<CourseOption> getCourseOptions() {
        return courseOptions;
    }

}
