/*
 * Gathers the static helpers that the running screens and record views share. Most helpers sort an
 * exercise or plan into a category, such as time, distance, step, race or basic courses. Those
 * checks usually first map the plan id through JsonUtil.getPlanType, but the title builders and a
 * few checks switch on the raw plan id. Display titles come from string resources or from
 * CourseModule names loaded through CourseDataManager. Plan ids above 1000 are sent to
 * getPlanTitle. Other helpers read preferences, convert people lists, open the right running
 * screen, judge whether a goal was reached, and keep the lazily built static skin list.
 */
package com.lorrario.rundayfree.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.lorrario.rundayfree.ExerciseState;
import com.lorrario.rundayfree.MintyApplication;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.db.MintyDatabaseManager;
import com.lorrario.rundayfree.db.table.Exercise;
import com.lorrario.rundayfree.db.table.PeldeDexTable;
import com.lorrario.rundayfree.db.table.User;
import com.lorrario.rundayfree.json.model.CourseModule;
import com.lorrario.rundayfree.json.model.level.UserLevel;
import com.lorrario.rundayfree.json.model.level.UserLevelGroup;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.TogetherPeopleInfo;
import com.lorrario.rundayfree.ui.common.model.SerializedList;
import com.lorrario.rundayfree.ui.common.model.SkinObject;
import com.lorrario.rundayfree.ui.common.model.UserData;
import com.lorrario.rundayfree.ui.main.setting.watch.WatchConnectType;
import com.lorrario.rundayfree.ui.plan.model.RunEnum;
import com.lorrario.rundayfree.ui.plan.view.run.activity.FreeRunningActivity;
import com.lorrario.rundayfree.ui.plan.view.run.activity.MarathonRunningActivity;
import com.lorrario.rundayfree.ui.plan.view.run.activity.PersonalMarathonRunningActivity;
import com.lorrario.rundayfree.ui.plan.view.run.activity.RunningActivity;
import com.lorrario.rundayfree.ui.plan.view.run.activity.StepUpRunningActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import common.LanguageType;
import common.LanguageUtil;
import common.UserDatabaseHelper;
import course.CourseDataManager;
import history.RecordData;
import people.PersonInfo;

public class RundayUtil {

    /**
     * Stays null until the first getSkinObjects call fills it. That call then returns this same
     * list to every later caller.
     */
    public static ArrayList<SkinObject> skinObjects;

    /**
     * Ties each distance unit to the string resource that getUnitString resolves for display.
     */
    public enum Unit {
        METER(R.string.text_5096),
        KILO_METER(R.string.text_41),
        MILE(R.string.text_5206);

        int resStrId;
        Unit(int resStrId) {
            this.resStrId = resStrId;
        }
    }

    /**
     * Resolves the unit's string resource in the caller's context, so the label follows that
     * context's locale.
     */
    public static String getUnitString(Context context, Unit unit) {
        return context.getString(unit.resStrId);
    }

    /**
     * Reads the pace-unit setting as a string preference whose key is itself a string resource.
     * Only the value "1" selects miles; a missing setting defaults to "0", which means false.
     */
    public static boolean isPaceInMile(Context context) {
        String unit = LanguageType.getInstance(context).getString("setting_pref", context.getString(R.string.setting_pace_unit), "0");
        boolean ret = unit.equals("1")? true:false;
        return ret;
    }


    /**
     * Uses the same "1" means miles rule as isPaceInMile, but reads the separate distance-unit
     * key. Pace and distance units can therefore differ.
     */
    public static boolean isMileUnit(Context context) {
        String unit = LanguageType.getInstance(context).getString("setting_pref", context.getString(R.string.setting_distance_unit), "0");
        boolean ret = unit.equals("1")? true:false;
        return ret;
    }

    /**
     * Each of these getters builds a new boxed List from the matching ExerciseState int array on
     * every call. A caller may change the returned list without affecting the arrays.
     */
    public static List<Integer> getStateListA(){
        List<Integer> stateListA = Arrays.stream(ExerciseState.highlightIds).boxed().collect(Collectors.toList());
        return stateListA;
    }

    public static List<Integer> getStateListB(){
        List<Integer> stateListB = Arrays.stream(ExerciseState.pausedIds).boxed().collect(Collectors.toList());
        return stateListB;
    }

    public static List<Integer> getStateListC(){
        List<Integer> stateListC = Arrays.stream(ExerciseState.singleIds).boxed().collect(Collectors.toList());
        return stateListC;
    }

    public static List<Integer> getStateListD(){
        List<Integer> stateListD = Arrays.stream(ExerciseState.activeStateIds).boxed().collect(Collectors.toList());
        return stateListD;
    }

    /**
     * Looks up the raw state code in the activeStateIds list without any plan-type mapping, unlike
     * the isInStateList checks below.
     */
    public static boolean isSpecialState(int stateCode){
        boolean isSpecial = getStateListD().contains(stateCode);
        return isSpecial;
    }

    /**
     * Maps the argument through JsonUtil.getPlanType first and then looks for the resulting plan
     * type in the highlightIds list.
     */
    public static boolean isInStateListA(int stateCode){
        boolean isA = getStateListA().contains(JsonUtil.getPlanType(stateCode));
        return isA;
    }

    public static boolean isInStateListC(int planId){
        boolean isC = getStateListC().contains(JsonUtil.getPlanType(planId));
        return isC;
    }

    public static boolean isInStateListB(int planId){
        boolean isB = getStateListB().contains(JsonUtil.getPlanType(planId));
        return isB;
    }

    /**
     * Plan types 98 and 99 count as timed only for their matching free time course type. Plan type
     * 4 is timed whatever the course type. Every other plan type returns false.
     */
    public static boolean isTimeCourse(int planId, int courseType){
        int p = JsonUtil.getPlanType(planId);
        switch (p) {
            case 98 :
                return courseType == RunEnum.FreeRunType.FREE_WALK_TIME.getValue();
            case 99 :
                return  courseType == RunEnum.FreeRunType.FREE_RUN_TIME.getValue();
            case 4 :
                return  true;
            default:
                break;
        }
        return false;
    }

    /**
     * Plan types 5, 7 and 16 are always distance courses, and 98 and 99 only with their distance
     * course type. Plan type 17 is a distance course only when isVrunCourse finds a VRUN module at
     * that course index.
     */
    public static boolean isDistanceCourse(int planId, int courseType){
        int p = JsonUtil.getPlanType(planId);
        switch (p){
            case 98 :
                return courseType == RunEnum.FreeRunType.FREE_WALK_DISTANCE.getValue();
            case 99 :
                return  courseType == RunEnum.FreeRunType.FREE_RUN_DISTANCE.getValue();
            case 5 :
            case 7 :
            case 16:
                return  true;
            case 17:
                // Uses the application context because this method takes no Context. Here
                // courseType is passed on as the course index.
                return  isVrunCourse(MintyApplication.getAppContext(), planId, courseType);
            default:
                break;
        }
        return false;
    }

    /**
     * Only plan type 98 with the free walk steps course type is a step-goal course.
     */
    public static boolean isWalkStepsCourse(int planId, int courseType){
        int p = JsonUtil.getPlanType(planId);
        switch (p) {
            case 98:
                return courseType == RunEnum.FreeRunType.FREE_WALK_STEPS.getValue();
            default:
                break;
        }
        return false;
    }

    /**
     * Compares the raw planId with 99, without mapping it to a plan type. In getExerciseCourseName
     * the second argument is a course index, which is converted with WatchConnectType.getType
     * here.
     */
    public static boolean isOtherWatchConnected(int planId, int watchType) {
        boolean isPlanFreeRun = (planId == 99) ? true:false;
        WatchConnectType watch = WatchConnectType.getType(watchType);
        return isPlanFreeRun && WatchConnectType.isOtherWatchType(watch);
    }

    /**
     * True for plan type 16, or for a plan-type-17 course whose module is in the VRUN group.
     */
    public static boolean isPersonalMarathon(Context context, Exercise exercise) {
        return JsonUtil.getPlanType(exercise.getPlanId()) == 16 || isVrunCourse(context, exercise.getPlanId(), exercise.getCourseIndex());
    }

    /**
     * Race exercises are plan types 5, 7, 16 and 42, plus VRUN courses. The VRUN check loads
     * course data, and it runs only when the cheaper plan-type comparisons all fail.
     */
    public static boolean isRaceExercise(Context context, Exercise exercise) {
        int planId = exercise.getPlanId();

        return JsonUtil.getPlanType(planId) == 5 || JsonUtil.getPlanType(planId) == 7 ||
                JsonUtil.getPlanType(planId) == 16 || JsonUtil.getPlanType(planId) == 42 ||
                isVrunCourse(context, exercise.getPlanId(), exercise.getCourseIndex());
    }

    /**
     * Groups every plan type that isBasicCourse does not cover, except that a VRUN course of plan
     * 17 can count as both.
     */
    public static boolean isSpecialCourse(Context context, Exercise exercise) {
        int p = exercise.getPlanId();
        boolean ret = JsonUtil.getPlanType(p) == 4 ||
                JsonUtil.getPlanType(p) == 5 ||
                JsonUtil.getPlanType(p) == 99 ||
                JsonUtil.getPlanType(p) == 16 ||  // personal marathon
                JsonUtil.getPlanType(p) == 42 ||
                JsonUtil.getPlanType(p) == 98 || // walk & run
                JsonUtil.getPlanType(p) == 7 ||
                JsonUtil.getPlanType(p) == 18 || // step up run
                isVrunCourse(context, exercise.getPlanId(), exercise.getCourseIndex());

        return ret;
    }

    /**
     * Treats null and empty lists as equal to each other. A list with entries never equals a null
     * or empty list.
     */
    public static boolean isSamePeopleList(List<PersonInfo> list1, List<PersonInfo> list2) {
        if (list1 == null || list1.size() < 1) {
            if (list2 == null || list2.size() < 1) {
                return true;
            }
            return false;
        } else {
            if (list2 == null || list2.size() < 1) {
                return false;
            }

            // Equal sizes are required first. The loop below then checks only that each uid of
            // list1 appears somewhere in list2, in any order.
            if (list1.size() != list2.size()) {
                return false;
            }
        }

        boolean ret = true;

        // Nested scan costs O(n·m) comparisons. It stops at the first uid of list1 that has no
        // match in list2.
        for (int i=0; i< list1.size(); i++)
        {
            boolean found = false;

            for (int j=0; j< list2.size(); j++)
            {
                if (list1.get(i).getUid() == list2.get(j).getUid())
                {
                    found = true;
                    break;
                }
            }
            if (!found)
            {
                ret = false;
                break;
            }
        }
        return ret;
    }

    /**
     * Only plan type 17 can be VRUN. The check loads every course module of the plan, keyed by its
     * T_PlanKey, and tests the group of the module at courseIndex.
     */
    public static boolean isVrunCourse(Context context, int planId, int courseIndex){
        if(JsonUtil.getPlanType(planId) == 17) {
            CourseDataManager cdm = new CourseDataManager(context);
            List<CourseModule> list = cdm.getCourseModules(cdm.getPlan(planId).T_PlanKey);
            // courseIndex is used as a zero-based position in the module list. An index outside
            // the list throws, and the exception is not caught here.
            CourseModule module = list.get(courseIndex);
            // The stored group number is read as a TrainingGroup ordinal, so reordering that enum
            // changes which modules count as VRUN.
            RunEnum.TrainingGroup group = RunEnum.TrainingGroup.values()[module.getT_Group()];
            switch (group) {
                case VRUN:
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Always returns a new SerializedList, never null. A null or empty input gives an empty list.
     * Only uid and nickname are carried over.
     */
    public static List<PersonInfo> toPeopleList(List<TogetherPeopleInfo> list) {
        List<PersonInfo> peopleList = new SerializedList<>();
        if (list != null && list.size() > 0) {
            for (TogetherPeopleInfo info : list) {
                peopleList.add(new PersonInfo(info.getUid(), info.getNickname()));
            }
        }
        return peopleList;
    }

    /**
     * Mirror of toPeopleList: each PersonInfo becomes a TogetherPeopleInfo with the same uid and
     * nickname. A null or empty input gives an empty SerializedList.
     */
    public static SerializedList<TogetherPeopleInfo> toTogetherPeopleList(List<PersonInfo> list) {
        SerializedList<TogetherPeopleInfo> peopleList = new SerializedList<>();
        if (list != null && list.size() > 0) {
            for (PersonInfo info : list) {
                peopleList.add(new TogetherPeopleInfo(info.getUid(), info.getNickname()));
            }
        }
        return peopleList;
    }

    /**
     * Whole values print without decimals and all others with one rounded decimal. For example,
     * 5.0 gives "5" and 5.25 gives "5.3". Values beyond the long range clamp in the cast and take
     * the decimal branch. String.format uses the default locale, so the decimal separator can be a
     * comma.
     */
    public static String formatDouble(double value) {
        long longPart = (long) value;
        if (value == longPart) {
            return String.format("%d", longPart);
        } else {
            return String.format("%.1f", value);
        }
    }

    public static boolean isBasicCourse(Context context, Exercise exercise) {
        int p = exercise.getPlanId();
        boolean ret = JsonUtil.getPlanType(p) == 1
                || JsonUtil.getPlanType(p) == 3
                || JsonUtil.getPlanType(p) == 20 // Walking
                || JsonUtil.getPlanType(p) == 2
                || JsonUtil.getPlanType(p) == 19 // 50min
                || JsonUtil.getPlanType(p) == 17 // VRUN
                || JsonUtil.getPlanType(p) == 6
                || JsonUtil.getPlanType(p) == 15;


        return ret;
    }

    /**
     * Switches on the raw plan id, so it serves custom plan ids above 1000. A courseId that
     * matches none of the checks listed from its own case onward ends in the course-module lookup
     * below.
     */
    public static String getPlanTitle(Context context, int planId, int courseId, boolean addWatchPostFix) {

        // each plan falls through to the checks of the plans below it
        switch (planId) {
            // Example: planId 1005 with courseId 110401 misses both checks here and the 1099
            // checks, then matches the 1104 check and returns text_1092.
            case 1005:
                if(courseId == 100501) {
                    return context.getString(R.string.text_1088);
                } else if (courseId == 100502) {
                    return context.getString(R.string.text_1090);
                }
                // fall through
            case 1099:
                if (courseId == RunEnum.FreeRunType.FREE_RUN.getValue()) {
                    return context.getString(R.string.text_1091);
                } else if (courseId == 1004) {
                    return TimeUtil.getText(context, 1095);
                }
                // fall through
            case 1104:
                if(courseId == 110401) {
                    return context.getString(R.string.text_1092);
                }
                // fall through
            case 1204:
                if(courseId == 120401) {
                    return context.getString(R.string.text_1099);
                } else if (courseId == 120402) {
                    return context.getString(R.string.text_1102);
                } else if (courseId == 120403) {
                    return context.getString(R.string.text_1107);
                }
                // Plan 1204, and every plan above it whose courseId matched nothing, leaves the
                // switch for the module lookup.
                break;
            default:
                break;
        }


        // The module can be absent for an unknown plan or course. This method does not catch the
        // resulting exception, while its callers getCourseTitle and getExerciseCourseName do.
        CourseDataManager cdm = new CourseDataManager(context);
        CourseModule module = cdm.getCourseModule(planId, courseId);
        // With addWatchPostFix the module's T_Name_Rc id is used instead of T_Name. Either id is
        // resolved to text through TimeUtil.getText.
        return TimeUtil.getText(context, addWatchPostFix? module.getT_Name_Rc() : module.getT_Name());
    }

    /**
     * Returns the single user record held by UserDatabaseHelper's shared instance.
     */
    public static User getUser(Context context) {
        UserDatabaseHelper userDb = UserDatabaseHelper.getInstance(context);
        User user = userDb.getUser();

        return user;
    }



    public static UserData createUserData(Context context) {
        return new UserData(context);
    }

    public static CourseDataManager getModuleHelper(Context context) {
        return new CourseDataManager(context);
    }

    /**
     * May return null when CourseDataManager has no module for this plan and course pair. Callers
     * that dereference it rely on their own catch blocks.
     */
    @Nullable
    private static CourseModule getCourseModule(Context context, int planId, int courseId) {
        return getModuleHelper(context).getCourseModule(planId, courseId);
    }


    /**
     * Switches on the raw plan id. Any exception in the lookups, such as a missing module, makes
     * the method return an empty string instead of failing.
     */
    public static String getCourseTitle(Context context, int planId, int courseId) {
        try {
            int p = planId;
            String title = "";

            switch (p) {
                case 1005:
                    if(courseId == 100501) {
                        return context.getString(R.string.text_1088);
                    } else if (courseId == 100502) {
                        return context.getString(R.string.text_1090);
                    }
                    // fall through
                case 1099:
                    if(courseId == 1001) {
                        title = context.getString(R.string.text_1091);
                        return title;
                    } else if (courseId == 1004) {
                        title = TimeUtil.getText(context, 1095);

                        return title;
                    }
                    // fall through
                case 1104:
                    // Plans 1005 and 1099 whose course id matched no earlier check end here too.
                    // They get text_288 unless the id is 110401, and they never reach
                    // getPlanTitle's module lookup.
                    if(courseId == 110401) {
                        title = context.getString(R.string.text_1092);
                    } else {
                        title = context.getString(R.string.text_288);
                    }
                    break;
                case 1:
                    title = context.getString(R.string.text_176);
                    break;
                case 2:
                    title = context.getString(R.string.text_193);
                    break;
                case 3:
                    title = context.getString(R.string.text_200190);
                    break;
                case 4:
                    title = context.getString(R.string.text_220000);
                    break;
                case 5:
                    title = context.getString(R.string.text_220001);
                    break;
                case 6:
                    title = context.getString(R.string.text_450);
                    break;
                case 7:
                    title = context.getString(R.string.text_5005);
                    break;
                case 11:
                    title = context.getString(R.string.text_7081);
                    break;
                case 12:
                    title = context.getString(R.string.text_7082);
                    break;
                case 13:
                    title = context.getString(R.string.text_7083);
                    break;
                case 15:
                    title = context.getString(R.string.text_7438);
                    break;
                case 16:
                    title = context.getString(R.string.text_6048);
                    break;
                case 17:
                    // Plan 17 is the only fixed plan whose title comes from its course module, not
                    // from a fixed string.
                    CourseModule module = getCourseModule(context, planId, courseId);
                    title = TimeUtil.getText(context, module.getT_Name());
                    break;
                case 18:
                    title = context.getString(R.string.text_700);
                    break;
                case 19:
                    title = context.getString(R.string.text_2000);
                    break;
                case 20:
                    title = context.getString(R.string.text_2037);
                    break;
                case 21:
                    title = context.getString(R.string.text_2127);
                    break;
                case 42:
                    title = context.getString(R.string.text_5760);
                    break;
                case 98:
                    title = context.getString(R.string.text_6602);
                    break;
                case 99:
                    title = context.getString(R.string.text_288);
                    break;
                default:
                    // Unlisted plan ids above 1000 go to getPlanTitle with the watch postfix,
                    // which selects each module's T_Name_Rc. Unlisted ids of 1000 or less get the
                    // generic text_288 title.
                    if(planId > 1000) {
                        title = getPlanTitle(context, planId, courseId, true);
                    } else {
                        title = context.getString(R.string.text_288);
                    }
                    break;

            }


            return title;

        } catch (Exception e) {

        }

        // Only reached after an exception inside the try block, because every branch above
        // returns.
        return "";
    }

    /**
     * Only plan ids 1, 2, 19 and 20 have a level index name. Any other id gives an empty string.
     */
    public static String getLevelIndexName(Context context, int planId) {

        String ret = "";
        switch (planId) {
            case 1:
                ret = context.getString(R.string.user_beginner_course_index);
                break;
            case 2:
                ret = context.getString(R.string.user_upgrade_course_index);
                break;
            case 19:
                ret = context.getString(R.string.user_50min_course_index);
                break;
            case 20:
                ret = context.getString(R.string.user_nice_walking_course_index);
                break;
            default:
                ret = "";
                break;
        }
        return ret;
    }

    /**
     * Returns a 1-based level, or -1 when levels is null or empty. The binary search needs levels
     * ordered with falling getUserPaceMin values for this type.
     */
    public static int getUserLevel(RunEnum.UserLevelType type, List<UserLevel> levels, int pace) {
        if (levels != null && levels.size() > 0) {
            int[] paceParts = LocationUtil.toMinuteSecond(pace);
            // Splits pace into minutes and seconds with LocationUtil.toMinuteSecond and then
            // counts the total seconds.
            int paceSeconds = paceParts[0] * 60 + paceParts[1];
            int high = levels.size() - 1;
            int low = 0;
            int mid = 0;
            // binary search for the first level whose minimum pace is reached
            while (low <= high) {
                // Worked example with minimums 420, 360 and 300: a pace of 370 seconds first
                // probes index 1. It reaches 360 and is still below 420, so the loop stops and the
                // level is 2.
                mid = (low + high) / 2;
                boolean reached = paceSeconds >= levels.get(mid).getUserPaceMin(type);
                boolean belowPrevious = mid == 0 || paceSeconds < levels.get(mid - 1).getUserPaceMin(type);
                if (reached && belowPrevious) {
                    break;
                }
                // A pace below this level's minimum moves the search to later indices, which have
                // smaller minimums.
                if (!reached) {
                    low = mid + 1;
                    continue;
                }
                // Reached, but the pace is not below the previous minimum, so the match lies at an
                // earlier index. A pace of 500 against the same list ends at index 0, which is
                // level 1.
                high = mid - 1;
            }
            // When nothing matches, the last probed index is used. A pace of 250 against the same
            // list ends at index 2 and gives level 3, the last level.
            return mid + 1;
        }
        return -1;
    }

    /**
     * Each group's range holds an inclusive minimum at index 0 and maximum at index 1. The first
     * group that contains the level wins, and null means no group covers it.
     */
    public static UserLevelGroup findLevelGroup(int level, List<UserLevelGroup> groups) {
        for (UserLevelGroup group : groups) {
            List<Integer> range = group.getLevelGroupRange();
            if (level >= range.get(0).intValue() && level <= range.get(1).intValue()) {
                return group;
            }
        }
        return null;
    }

    /**
     * Plan 42 uses the name stored on the exercise itself. Every other plan uses the generic plan
     * and course title lookup. The check is on the raw plan id, not the mapped plan type.
     */
    public static String getCourseTitle(Context context, Exercise exercise) {
        int p = exercise.getPlanId();
        int courseId = exercise.getCourseIndex();

        if(p == 42) {
            return exercise.getCourseName();
        } else {
            String title = getCourseTitle(context, p, courseId);
            return title;
        }

    }

    /**
     * Same rule as the Exercise overload, applied to a history record's fields.
     */
    public static String getTitleFromRecord(Context context, RecordData recordData) {
        int p = recordData.planId;
        int courseId = recordData.courseIndex;

        if(p == 42) {
            return recordData.courseName;
        } else {
            String title = getCourseTitle(context, p, courseId);
            return title;
        }
    }

    /**
     * Ids above 1000 are the ones the title methods send to getPlanTitle. 1000 itself is not
     * custom.
     */
    public static boolean isCustomPlan(int planId) {
        return planId>1000? true:false;
    }
   public static boolean isPlanSeven(int planId) {return planId==7?true:false;}

    /**
     * Always uses the application context, so the label follows the app-wide locale and the
     * distance-unit setting. The mile label resource here is text_178.
     */
    public static String getDistanceUnitLabel() {
        Context _context = MintyApplication.getAppContext();
        String label = "";
        boolean isMile = isMileUnit(_context);
        label = _context.getString(isMile? R.string.text_178 : R.string.text_41);
        return label;
    }

    /**
     * Builds the fuller name used for exercise records. Any failure, including a null module
     * dereference, returns an empty string.
     */
    public static String getExerciseCourseName(Context context, Exercise exercise) {
        try {
            int planId = exercise.getPlanId();
            int courseIndex = exercise.getCourseIndex();
            LogUtil.log("getCourseNameRecord planId: "+planId+", courseId : "+courseIndex);
            // The module is fetched before the switch, even for branches that never use it. For
            // plans whose module is missing, only the branches that dereference it fall into the
            // catch.
            CourseModule module = getCourseModule(context, planId, courseIndex);

            boolean isMile = RundayUtil.isMileUnit(context);

            switch (planId) {
                case 42 :
                    return exercise.getCourseName();
                case 98 : {
                    int courseType = exercise.getCourseType();
                    // Either the course index or the stored course type can select a branch. The
                    // checks run in the order free, distance, time, steps, and the first match
                    // wins.
                    if (courseIndex == RunEnum.FreeRunType.FREE_WALK.getValue()
                            || courseType == RunEnum.CourseType.FREE.ordinal()) {
                        return TimeUtil.getText(context, 6603);
                    } else if (courseIndex == RunEnum.FreeRunType.FREE_WALK_DISTANCE.getValue()
                            || courseType == RunEnum.CourseType.DISTANCE.ordinal()) {
                        String unit = "";
                        LocationUtil.UNIT u;
                        if(isMile) {
                            u = LocationUtil.UNIT.DISTANCE_MILE;
                            unit = context.getString(R.string.text_42);
                        } else {
                            u = LocationUtil.UNIT.DISTANCE_KM;
                            unit = context.getString(R.string.text_41);
                        }
                        // The goal distance is formatted in the unit chosen by the distance
                        // setting. The unit label is then appended directly, with no space.
                        String goalDistStr = LocationUtil.formatDistance(u, exercise.getGoalDistance());
                        return TimeUtil.getText(context, 2086) + " - " + goalDistStr + unit;
                    } else if (courseIndex == RunEnum.FreeRunType.FREE_WALK_TIME.getValue()
                            || courseType == RunEnum.CourseType.TIME.ordinal()) {
                        return TimeUtil.getText(context, 2085) + " - " + TimeUtil.formatTime(exercise.getGoalTime());
                    } else if (courseIndex == RunEnum.FreeRunType.FREE_WALK_STEPS.getValue()
                            || courseType == RunEnum.CourseType.STEPS.ordinal()) {
                        String stepUnit = TimeUtil.getText(context, 1077);
                        return TimeUtil.getText(context, 2087) + " - " + exercise.getGoalStep() + " " + stepUnit;
                    }
                    // A plan-98 exercise that matches none of the free walk kinds falls back to
                    // the module's own name.
                    return TimeUtil.getText(context, module.getT_Name());
                }
                case 3 : {
                    String title = context.getString(R.string.text_5140);

                    // text_5140 is treated as a template. Its "{44}" placeholder is replaced by
                    // the module's T_Name_Rc text.
                    String courseName = TimeUtil.getText(context, module.getT_Name_Rc());
                    title = title.replace("{44}", courseName);
                    return title;
                }
                // Plan 5 reads a separate mile-specific module name when the distance setting is
                // miles.
                case 5 :
                    if(isMile) {
                        return TimeUtil.getText(context, module.getT_Name_mi());
                    } else {
                        return TimeUtil.getText(context, module.getT_Name_Rc());
                    }


                // Starts from the generic text_288 title and replaces it only for the free run,
                // timed or distance course indices.
                case 99 :

                    String title = context.getString(R.string.text_288);
                    if (courseIndex == RunEnum.FreeRunType.FREE_RUN.getValue()) {
                        title = context.getString(R.string.text_292);
                    } else if (courseIndex == RunEnum.FreeRunType.FREE_RUN_TIME.getValue()) {
                        String goalTimeStr = TimeUtil.formatTime(exercise.getGoalTime());
                        title = context.getString(R.string.text_293) + " - " + goalTimeStr;
                    } else if (courseIndex == RunEnum.FreeRunType.FREE_RUN_DISTANCE.getValue()) {
                        String unit = "";
                        LocationUtil.UNIT u;
                        if(isMile) {
                            u = LocationUtil.UNIT.DISTANCE_MILE;
                            unit = context.getString(R.string.text_42);
                        } else {
                            u = LocationUtil.UNIT.DISTANCE_KM;
                            unit = context.getString(R.string.text_41);
                        }
                        String goalDistStr = LocationUtil.formatDistance(u, exercise.getGoalDistance());
                        title = context.getString(R.string.text_294) + " - " + goalDistStr + unit;
                    } else if (isOtherWatchConnected(planId, courseIndex)) {
                        title = context.getString(R.string.text_288);
                    }
                    return title;
                case 1 :
                case 2 :
                case 4 :
                case 6 :
                case 7 :
                case 11 :
                case 12 :
                case 13 :
                    return TimeUtil.getText(context, module.getT_Name_Rc());
            }

            // A second switch handles plans 15 to 21 in the same way as the module-name group
            // above. A plan id that reaches it has already missed every case of the first switch.
            switch (planId) {
                case 15 :
                case 16 :
                case 17 :
                case 18 :
                case 19 :
                case 20 :
                case 21 :
                    return TimeUtil.getText(context, module.getT_Name_Rc());

            }


            // Custom plans use getPlanTitle without the watch postfix, so they get the module's
            // T_Name. getCourseTitle passes true for the same plans.
            if(planId > 1000) {
                return getPlanTitle(context, planId, courseIndex, false);
            } else if(isOtherWatchConnected(planId, courseIndex)) {
                return context.getString(R.string.text_288);
            } else {
                return context.getString(R.string.text_288);
            }

        } catch (Exception e) {

        }

        return "";

    }

    /**
     * Clamps values of one million or more to 999999. For example, 1234567.8 becomes 999999.
     * Smaller values, including negatives, come back unchanged.
     */
    public static double truncateLargeDouble(double value) {
        if(value >= 1000000) {
            return 999999;
        }
        return value;
    }

    /**
     * Does not clamp. It only drops the fraction of values of one million or more, so "1234567.89"
     * becomes "1234567". Smaller, unparseable or null input comes back as given.
     */
    public static String truncateLargeValue(String valueStr) {
        try {
            double dvalue = Double.parseDouble(valueStr);
            if(dvalue >= 1000000) {
                // The int cast saturates, so values above Integer.MAX_VALUE show as 2147483647.
                return "" + (int)dvalue;
            }
        } catch (Exception e) {

        }

        return valueStr;
    }

    /**
     * Chooses the running screen from the mapped plan type. Plan 17 picks the personal marathon
     * screen only for VRUN courses. Unlisted types use RunningActivity.
     */
    public static void startRunningActivity(Context context, Exercise exercise) {
        Intent intent = null;
        switch (JsonUtil.getPlanType(exercise.getPlanId())) {
            case 4 :
            case 5 :
            case 7 :
            case 98 :
            case 99 :
                intent = new Intent(context, FreeRunningActivity.class);
                break;
            case 42 :
                intent = new Intent(context, MarathonRunningActivity.class);

                // For plan type 42 the marathon screen gets the exercise's target id and its
                // course index, passed as the competition id.
                intent.putExtra("extra_marathon_id", exercise.getTargetId());
                intent.putExtra("extra_competition_id", exercise.getCourseIndex());
                break;
            case 17 :

                if(isVrunCourse(context, exercise.getPlanId(), exercise.getCourseIndex())) {
                    intent = new Intent(context, PersonalMarathonRunningActivity.class);
                } else {
                    intent = new Intent(context, RunningActivity.class);
                }
                break;
            case 16 :
                intent = new Intent(context, PersonalMarathonRunningActivity.class);
                break;
            case 18 :
                intent = new Intent(context, StepUpRunningActivity.class);
                break;
            default:
                intent = new Intent(context, RunningActivity.class);
                break;
        }

        // Every path marks the intent with restore set to true before it starts.
        intent.putExtra("restore", true);
        context.startActivity(intent);
    }

    /**
     * A null context counts as ads not removed. Otherwise the boolean ad setting decides, and it
     * defaults to false.
     */
    public static boolean isAdRemoved(@Nullable Context context) {
        if(context==null)
            return false;
        return LanguageType.getInstance(context).getBoolean("setting_pref", context.getString(R.string.setting_remove_ad), false);
    }

    /**
     * Builds the list only on the first call. It holds one type-1 entry per LanguageUtil splash
     * drawable, in array order, then two type-2 entries. Later calls return the cached list
     * itself, so a caller's changes persist.
     */
    public static ArrayList<SkinObject> getSkinObjects() {
        if(skinObjects == null) {
            skinObjects = new ArrayList<SkinObject>();

            for(int i=0; i<LanguageUtil.splashDrawables.length; i++) {
                SkinObject obj = new SkinObject();
                obj.type = 1;
                obj.splashDrawable = LanguageUtil.splashDrawables[i];
                obj.splashText = -1;
                skinObjects.add(obj);
            }

            // Appends exactly two type-2 entries that share the same splash drawable. Both leave
            // splashText at -1, like the type-1 entries.
            for(int i=0; i<2; i++) {
                SkinObject obj = new SkinObject();
                obj.type = 2;
                obj.splashDrawable = R.drawable.img_splash_underarmour;
                obj.splashText = -1;
                skinObjects.add(obj);
            }
        }
        return skinObjects;
    }

    /**
     * Passes 2,097,152 as decodeBitmap's size argument and writes the result as a JPEG under an
     * image folder in a fixed app files path. It returns the path of the saved file.
     */
    public static String saveImageToFile(String filePath) {
        Bitmap bmp = AppUtil.decodeBitmap(filePath, 2 * 1024 * 1024);
        String baseDir = "data/data/com.lorrario.rundayfree/files";
        // The timestamp includes milliseconds, so two saves normally get distinct names. No
        // extension is added here.
        String fileName = "runday_" + new SimpleDateFormat("yyyyMMdd-HHmmss_SSS").format(new Date());
        File outFile = FileUtil.saveJpeg(bmp, baseDir + "/image/" + fileName);
        return outFile.getPath();
    }

    /**
     * Creates the id on first use and stores it in the preference. Every later call returns the
     * stored value unless the preference is cleared.
     */
    public static String getOpenUdid(Context context) {
        String prefName = "openudid_prefs";
        String keyName = "openudid";
        String udid = LanguageType.getInstance(context).getString(prefName, keyName, null);

        // A stored empty string counts as missing, so a new id is generated and written back.
        if (udid == null || udid.isEmpty()) {
            udid = AppUtil.generateUdid();
            LanguageType.getInstance(context).putString(prefName, keyName, udid);
        }
        return udid;
    }

    /**
     * Returns one of only two values: the default-language value or the value shared by all other
     * languages.
     */
    public static String getLanguageValue(Context context) {
        if (LanguageUtil.isDefaultLanguage(context)) {
            return LanguageUtil.defaultLanguageValue;
        }
        return LanguageUtil.otherLanguageValue;
    }

    /**
     * Judges the goal from the mapped plan type. Types 98 and 99 follow the exercise's course
     * type, 4 checks time, and 5, 7, 16 and 18 check distance. Any type not handled here returns
     * the caller's isComplete flag.
     */
    public static boolean isGoalReached(Context context, Exercise exercise, boolean isComplete) {
        boolean result = true;

        int planId = JsonUtil.getPlanType(exercise.getPlanId());
        switch (planId) {
            case 98 :
            case 99 :
                int courseType = exercise.getCourseType();
                if(courseType == RunEnum.CourseType.TIME.ordinal()) {
                    if(exercise.getRunningTime() < exercise.getGoalTime()) {
                        result = false;
                    }
                } else if(courseType == RunEnum.CourseType.DISTANCE.ordinal()) {
                    // Written as a negated >= comparison, so a NaN distance or goal also counts as
                    // not reached.
                    if(!(exercise.getDistance() >= exercise.getGoalDistance())) {
                        result = false;
                    }
                } else if(courseType == RunEnum.CourseType.STEPS.ordinal()) {
                    if(exercise.getStepCount() < exercise.getGoalStep()) {
                        result = false;
                    }
                } else {
                    // A free walk or free run with no time, distance or step goal has nothing to
                    // measure, so the caller's flag decides.
                    return isComplete;
                }
                return result;
            case 4 :
                if(exercise.getRunningTime() < exercise.getGoalTime()) {
                    result = false;
                }
                return result;
            case 5 :
            case 7 :
                if(!(exercise.getDistance() >= exercise.getGoalDistance())) {
                    result = false;
                }
                return result;
            case 17 :
                if(isVrunCourse(context, exercise.getPlanId(), exercise.getCourseIndex())) {
                    if(!(exercise.getDistance() >= exercise.getGoalDistance())) {
                        result = false;
                    }
                } else {
                    // Non-VRUN plan-17 courses are judged against the target time in the matching
                    // PeldeDexTable row, which is loaded from the database for this exercise.
                    PeldeDexTable peldeDexTable = MintyDatabaseManager.getInstance(context).getObject((new PeldeDexTable()), exercise);

                    // The running time must exceed 70% of the target time after it is scaled by
                    // 1000. For example, a target of 1800 sets the threshold at 1,260,000, and a
                    // running time exactly at the threshold counts as not reached.
                    if (exercise.getRunningTime() > peldeDexTable.getTargetTime() * 1000 * 0.7) {

                    } else {
                        result = false;
                    }
                }
                return result;
            case 16 :
            case 18 :
                if(!(exercise.getDistance() >= exercise.getGoalDistance())) {
                    result = false;
                }
                return result;
            default:
                break;

        }

        // Plan types with no case in the switch use the completion flag from the caller.
        return isComplete;
    }

}
