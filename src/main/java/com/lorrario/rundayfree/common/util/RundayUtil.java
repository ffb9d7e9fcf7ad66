/*
 * Static helpers that the app's screens and services share for exercise plans and user settings.
 * Settings are read through MintyPreferenceManager from named stores such as "setting_pref",
 * "app_pref" and "openudid_prefs". Most plan checks first pass the stored plan id through
 * AppUtilKt.normalizePlanId and then switch on the result, so callers can pass the raw id kept on
 * an Exercise. Course names and titles are resolved through PlanCourseManager and
 * AppUtilKt.getLocalizedText. Any failure in goal checks and title building is caught and turned
 * into a default value or an empty string, so UI code gets a result even when course data is
 * missing.
 */
package com.lorrario.rundayfree.common.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.ExerciseState;
import com.lorrario.rundayfree.common.MintyApplication;
import com.lorrario.rundayfree.common.db.MintyDatabaseManager;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.db.table.PeldeDexTable;
import com.lorrario.rundayfree.common.db.table.User;
import com.lorrario.rundayfree.common.json.model.CourseModule;
import com.lorrario.rundayfree.common.json.model.level.UserLevel;
import com.lorrario.rundayfree.common.json.model.level.UserLevelGroup;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.TogetherPeopleInfo;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.FreeRunningActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.MarathonRunningActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.PersonalMarathonRunningActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.RunningActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.StepUpRunningActivity;
import com.lorrario.rundayfree.ui.app.other.setting.watch.WatchConnectType;
import com.lorrario.rundayfree.ui.common.model.SerializedList;
import com.lorrario.rundayfree.ui.common.model.SkinObject;
import com.lorrario.rundayfree.ui.common.model.UserData;

import app.course.PlanCourseManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import app.prefs.AppConfig;
import app.prefs.AppSession;
import app.prefs.MintyPreferenceManager;

import logging.Logger;

import app.model.TogetherPerson;

public class RundayUtil {

    /**
     * A null context yields false, so callers without a context treat ads as still shown.
     * Otherwise the flag is read from "setting_pref" under the key stored in the setting_remove_ad
     * string resource, and defaults to false.
     */
    public static boolean isAdRemoved(@Nullable Context context) {
        if (context == null) {
            return false;
        }

        return MintyPreferenceManager.getInstance(context).getBoolean("setting_pref", context.getString(R.string.setting_remove_ad), false);
    }

    /**
     * Distance units, each tied to the string resource that getUnitName resolves into a display
     * label.
     */
    public enum Unit {
        METER(R.string.text_5096),
        KILO_METER(R.string.text_41),
        MILE(R.string.text_5206);

        /**
         * Resource id read by getUnitName. It is package-visible, so only code in this package
         * reads it directly.
         */
        int resStrId;

        Unit(int id) {
            resStrId = id;
        }

    }

    /**
     * The pace unit is stored as a string, and only the value "1" means miles. A missing entry
     * falls back to "0", so the default is the non-mile unit.
     */
    public static boolean isPaceUnitMile(Context context) {
        String value = MintyPreferenceManager.getInstance(context).getString2("setting_pref",
                context.getString(R.string.setting_pace_unit), "0");

        return value.equals("1");
    }

    /**
     * Reads from the "app_pref" store rather than "setting_pref", so keys written by the settings
     * screens are not visible here.
     */
    public static String getAppPref(@NonNull Context context, String pref_key, String defValue) {
        return MintyPreferenceManager.getInstance(context).getString2("app_pref",
                pref_key, defValue);
    }

    /**
     * The id is created lazily and then persisted, so every later call returns the same value
     * until the preference is cleared. A stored empty string counts as missing and is replaced by
     * a new AppUtils.generateUuid value.
     */
    public static String getDeviceUuid(Context context) {
        String deviceUuid;

        String uuidKey = context.getString(R.string.pref_device_uuid);
        deviceUuid = MintyPreferenceManager.getInstance(context).getString2("openudid_prefs", uuidKey, null);

        if (deviceUuid == null || deviceUuid.isEmpty()) {
            deviceUuid = AppUtils.generateUuid();
            MintyPreferenceManager.getInstance(context).putStringPref(
                    "openudid_prefs", uuidKey, deviceUuid);

        }

        return deviceUuid;
    }


    /**
     * Resolves the label through the enum's resStrId. For example, KILO_METER yields the text of
     * R.string.text_41.
     */
    public static String getUnitName(Context context, Unit unitObject) {
        return context.getString(unitObject.resStrId);
    }

    /**
     * Plan ids above 1000 count as custom courses. 1000 itself is not custom, and 1005 is.
     * getCourseTitle and getCourseNameFor use this to send custom plans to getCourseName.
     */
    public static boolean isCustomCourse(int planId) {
        return planId > 1000;
    }

    /**
     * Same storage convention as isPaceUnitMile: "1" means miles, and a missing value defaults to
     * "0".
     */
    public static boolean isDistanceUnitMile(Context context) {
        String value = MintyPreferenceManager.getInstance(context).getString2("setting_pref",
                context.getString(R.string.setting_distance_unit), "0");

        return value.equals("1");
    }


    /**
     * Returns an encoded string and never decodes it here. The ad-free check decides which of the
     * two strings is returned.
     */
    public static String getSnsUrl(Context context) {

        if (AppConfig.isAdFree(context)) {
            return "aHR0cHM6Ly9jYWZlLm5hdmVyLmNvbS9oYW5iaXRmaXRuZXNz";
        }

        AppConfig.isPremiumEnabled(context);
        return "aHR0cHM6Ly93d3cuZmFjZWJvb2suY29tL0V2ZXJ5ZGF5LVJ1bkZpdC0xMTA2ODU0MjA1MjAyNjkv";
    }

    /**
     * Whole numbers print without decimals, and anything else is rounded to one decimal place. For
     * example, 5.0 gives "5" and 5.46 gives "5.5". String.format uses the default locale, so the
     * decimal separator can differ between devices.
     */
    public static String formatNumber(double number) {
        long l = (long) number;
        if (number == l)
            return String.format("%d", l);
        else
            return String.format("%.1f", number);
    }

    /**
     * Values of one million or more are truncated to an integer string, so "1234567.8" becomes
     * "1234567". Smaller values come back unchanged. Text that is not numeric is also returned
     * unchanged, because the parse exception is swallowed.
     */
    public static String capNumberString(String numberStr) {
        try {

            double number = Double.parseDouble(numberStr);
            if (number >= (1000 * 1000)) {
                return ((int) number) + "";
            }
        } catch (Exception e) {

        }
        return numberStr;
    }

    /**
     * Distances of 1,000,000 or more are clamped to 999999. For example, 1234567 gives 999999, and
     * 999999.5 is returned as is.
     */
    public static double capDistance(double distance) {
        double maxDistance = 999999;
        return (distance >= 1000 * 1000) ? maxDistance : distance;
    }

    /**
     * Uses the application instance rather than a caller context, so it can be called from code
     * that has no Context of its own.
     */
    public static String getDistanceUnitLabel() {
        Context context = MintyApplication.getInstance();
        return AppUtilKt.getLocalizedText(context, isDistanceUnitMile(context) ? 178 : 41);
    }

    public static String getDefaultUnitLabel() {
        return AppUtilKt.getLocalizedText(MintyApplication.getInstance(), 41);
    }

    /**
     * Static cache filled on the first getSkinObjects call. It is public, so it can be replaced or
     * cleared from outside.
     */
    public static ArrayList<SkinObject> skinObjects;

    /**
     * Builds the list only once, with one type-1 entry for each AppConfig.splashBackgrounds
     * drawable and no splash text (-1). Every later call returns the same list instance, so
     * changes made by one caller are seen by all.
     */
    public static ArrayList<SkinObject> getSkinObjects() {

        if (skinObjects == null) {
            skinObjects = new ArrayList<>();

            SkinObject skinObject;
            for (int i = 0; i < AppConfig.splashBackgrounds.length; i++) {

                skinObject = new SkinObject();
                skinObject.type = 1;
                skinObject.splashDrawable = AppConfig.splashBackgrounds[i];
                skinObject.splashText = -1;
                skinObjects.add(skinObject);
            }
        }

        return skinObjects;
    }

    public static User getUser(Context context) {
        return AppSession.getInstance(context).getUser();
    }

    /**
     * Builds a new UserData on every call instead of caching one.
     */
    public static UserData getUserData(Context context) {
        return new UserData(context);
    }

    /**
     * Each call builds a new boxed list, so the isInStateList checks below copy the array every time.
     */
    public static List<Integer> getStateListA() {
        return Arrays.stream(ExerciseState.activeCodes).boxed().collect(Collectors.toList());
    }

    /**
     * Same pattern as getStateListA, built from ExerciseState.restCodes.
     */
    public static List<Integer> getStateListB() {
        return Arrays.stream(ExerciseState.restCodes).boxed().collect(Collectors.toList());
    }

    public static List<Integer> getStateListC() {
        return Arrays.stream(ExerciseState.finishCodes).boxed().collect(Collectors.toList());
    }

    public static List<Integer> getStateListD() {
        return Arrays.stream(ExerciseState.stopCodes).boxed().collect(Collectors.toList());
    }

    public static List<Integer> getStateListE() {
        return Arrays.stream(ExerciseState.walkCodes).boxed().collect(Collectors.toList());
    }

    /**
     * The list holds only plan 96. A new list is built on each call.
     */
    public static List<Integer> getMarathonStateList() {
        return Arrays.stream(new int[]{96}).boxed().collect(Collectors.toList());
    }

    /**
     * The plan id is normalized first, while the course id is compared as passed. Plans 5, 7 and
     * 16 always count as distance courses, and plan 17 counts only for virtual-run courses. For
     * plans 96 to 99, only the matching distance FreeRunType counts; for example, plan 99 needs
     * FREE_RUN_DISTANCE. Any other plan returns false.
     */
    public static boolean isFreeRunDistanceCourse(int planId, int courseId) {
        switch (AppUtilKt.normalizePlanId(planId)) {
            case 5:
            case 7:
            case 16:
                return true;
            case 17: {
                return isVirtualRun(MintyApplication.getInstance(), planId, courseId);
            }
            case 96:
                return courseId == RunEnum.FreeRunType.FREE_HIKING_DISTANCE.getValue();
            case 97:
                return courseId == RunEnum.FreeRunType.FREE_TRAIL_RUN_DISTANCE.getValue();
            case 98:
                return courseId == RunEnum.FreeRunType.FREE_WALK_DISTANCE.getValue();
            case 99:
                return courseId == RunEnum.FreeRunType.FREE_RUN_DISTANCE.getValue();
        }
        return false;
    }

    /**
     * Only plan 98 with the FREE_WALK_STEPS course counts as a step-goal course.
     */
    public static boolean isFreeWalkStepsCourse(int planId, int courseId) {
        switch (AppUtilKt.normalizePlanId(planId)) {
            case 98:
                return courseId == RunEnum.FreeRunType.FREE_WALK_STEPS.getValue();
        }
        return false;
    }

    /**
     * Plan 4 is always a time course. For plan 95 and plans 96 to 99, only the time variant of the
     * course id counts.
     */
    public static boolean isFreeRunTimeCourse(int planId, int courseId) {
        switch (AppUtilKt.normalizePlanId(planId)) {
            case 4:
                return true;

            case 95:
                return courseId == RunEnum.FreeStepUpType.FREE_STEPUP_TIME.getValue();

            case 96:
                return courseId == RunEnum.FreeRunType.FREE_HIKING_TIME.getValue();

            case 97:
                return courseId == RunEnum.FreeRunType.FREE_TRAIL_RUN_TIME.getValue();

            case 98:
                return courseId == RunEnum.FreeRunType.FREE_WALK_TIME.getValue();

            case 99:
                return courseId == RunEnum.FreeRunType.FREE_RUN_TIME.getValue();
        }
        return false;
    }

    /**
     * This repeats the plan 95 branch of isFreeRunTimeCourse on its own.
     */
    public static boolean isFreeStepUpTime(int planId, int courseId) {
        switch (AppUtilKt.normalizePlanId(planId)) {
            case 95:
                return courseId == RunEnum.FreeStepUpType.FREE_STEPUP_TIME.getValue();
        }
        return false;
    }

    /**
     * Unlike isInStateListD and isInStateListE, the id is normalized before the lookup.
     */
    public static boolean isInStateListA(int planId) {
        int normalizedPlanId = AppUtilKt.normalizePlanId(planId);
        return RundayUtil.getStateListA().contains(normalizedPlanId);
    }

    public static boolean isInStateListB(int planId) {
        int normalizedPlanId = AppUtilKt.normalizePlanId(planId);
        return RundayUtil.getStateListB().contains(normalizedPlanId);
    }

    public static boolean isInStateListC(int planId) {
        int normalizedPlanId = AppUtilKt.normalizePlanId(planId);
        return RundayUtil.getStateListC().contains(normalizedPlanId);
    }

    /**
     * Compares the raw plan id, not the normalized one, so only exact ids match.
     * isInStateListE does the same.
     */
    public static boolean isInStateListD(int planId) {
        return RundayUtil.getStateListD().contains(planId);
    }

    public static boolean isInStateListE(int planId) {
        return RundayUtil.getStateListE().contains(planId);
    }

    /**
     * Time goals are met when running time reaches the goal time, and distance goals when distance
     * reaches the goal distance. For plans 96 to 99, the stored course type decides between time,
     * distance and steps, by comparing its ordinal; any other type returns defValue. Plans not
     * listed also return defValue. Any exception is recorded to Crashlytics along with the
     * exercise serialized by Gson, and then defValue is returned.
     */
    public static boolean isGoalReached(Context context, Exercise exercise, final boolean defValue) {
        try {
            int planId = AppUtilKt.normalizePlanId(exercise.getPlanId());
            switch (planId) {

                case 4:
                    return exercise.getRunningTime() < exercise.getGoalTime() ? false: true;

                case 95:
                    if (exercise.getCourseIndex() == RunEnum.FreeStepUpType.FREE_STEPUP_TIME.getValue()) {
                        return exercise.getRunningTime() < exercise.getGoalTime() ? false : true;
                    }
                    return exercise.getRunningTime() < exercise.getGoalTime() ? false : true;

                case 5:
                case 7:
                    return exercise.getDistance() >= exercise.getGoalDistance() ? true : false;

                case 17: {
                    if (isVirtualRun(context, exercise.getPlanId(), exercise.getCourseIndex())) {
                        return exercise.getDistance() >= exercise.getGoalDistance() ? true : false;
                    }
                    // For a non-virtual plan 17, the goal is met once running time passes 70% of
                    // the table's target time scaled by 1000. For example, a target of 600 makes
                    // the threshold 420000.
                    PeldeDexTable table = MintyDatabaseManager.getInstance(context).getObject(new PeldeDexTable(), exercise);
                    return table.getTargetTime() * 1000 * 0.7 < exercise.getRunningTime() ? true : false;
                }
                case 16:
                case 18:
                    return exercise.getDistance() >= exercise.getGoalDistance() ? true : false;

                case 96:
                case 97:
                case 98:
                case 99: {
                    int courseType = exercise.getCourseType();
                    if (courseType == RunEnum.CourseType.TIME.ordinal()) {
                        return exercise.getRunningTime() < exercise.getGoalTime() ? false : true;
                    }
                    if (courseType == RunEnum.CourseType.DISTANCE.ordinal()) {
                        return (exercise.getDistance() >= exercise.getGoalDistance()) ? true : false;
                    }
                    if (courseType == RunEnum.CourseType.STEPS.ordinal()) {
                        return exercise.getStepCount() < exercise.getGoalStep() ? false : true;
                    }
                    return defValue;
                }
            }
        } catch (Exception ex){
            FirebaseCrashlytics.getInstance().recordException(ex);
            FirebaseCrashlytics.getInstance().log("exercise : " + (exercise == null ? "Exercise Null" : new Gson().toJson(exercise)));
            return defValue;
        }
        return defValue;
    }

    /**
     * Plan 16 counts directly. Plan 17 counts only when isVirtualRun finds a VRUN course, which
     * needs a course lookup.
     */
    public static boolean isPersonalMarathon(Context context, Exercise exercise) {
        if (AppUtilKt.normalizePlanId(exercise.getPlanId()) == 16 || isVirtualRun(context, exercise.getPlanId(), exercise.getCourseIndex())) {
            return true;
        } else {
            return false;
        }
    }


    public static boolean isPlanType7(int planId) {
        return AppUtilKt.normalizePlanId(planId) == 7;
    }

    /**
     * Returns false for three cases: an exercise whose plan is in state list C, one already
     * completed, and one where isRalmeDexExercise is true. Everything else can be resumed.
     */
    public static boolean isResumable(@NonNull Exercise exercise) {

        final boolean isTimePlan = RundayUtil.isInStateListC(exercise.getPlanId());

        boolean isAirRun = exercise.isRalmeDexExercise();
        boolean isCompleteExercise = exercise.isCompleteExercise();

        if (isTimePlan || isCompleteExercise || isAirRun) {
            return false;
        }

        return true;
    }

    /**
     * Only plan 17 is checked. It looks up the plan's key, takes the course list entry at index
     * courseId and maps its T_Group value to a TrainingGroup by position. A group value outside
     * the enum range, or a course id outside the list, throws instead of returning false.
     */
    public static boolean isVirtualRun(Context context, int planId, int courseId) {

        if (AppUtilKt.normalizePlanId(planId) == 17) {
            PlanCourseManager courseManager = new PlanCourseManager(context);
            CourseModule module = courseManager.getCourseListByKey(courseManager.findPlanByType(planId).T_PlanKey).get(courseId);

            RunEnum.TrainingGroup group = RunEnum.TrainingGroup.values()[module.getT_Group()];

            switch (group) {

                case VRUN:
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    public static boolean isMarathonPlan(int planId) {
        switch (AppUtilKt.normalizePlanId(planId)) {
            case 42:
                return true;
        }
        return false;
    }

    /**
     * The plan id is compared raw, without normalizing, so only exactly 99 matches. The device
     * type is then mapped through WatchConnectType to decide whether the watch counts as another
     * watch type.
     */
    public static boolean isOtherWatchFreeRun(int planId, int deviceType) {
        boolean isFreeRun = planId == 99;
        WatchConnectType connectType = WatchConnectType.getType(deviceType);
        return isFreeRun && WatchConnectType.isOtherWatchType(connectType);
    }

    /**
     * Every comparison uses the normalized id. The virtual-run lookup runs only when none of the
     * ids match, because || stops at the first true result.
     */
    public static boolean isMapRequired(Context context, Exercise exercise) {
        int planId = exercise.getPlanId();
        return AppUtilKt.normalizePlanId(planId) == 5
                || AppUtilKt.normalizePlanId(planId) == 7
                || AppUtilKt.normalizePlanId(planId) == 16
                || AppUtilKt.normalizePlanId(planId) == 42
                || isVirtualRun(context, exercise.getPlanId(), exercise.getCourseIndex())
                ;
    }

    /**
     * Same structure as isMapRequired, with a wider set of plan ids. A plan 17 exercise is tracked
     * only when it is a virtual run.
     */
    public static boolean isTrackedExercise(Context context, Exercise exercise) {
        int planId = exercise.getPlanId();
        return AppUtilKt.normalizePlanId(planId) == 4
                || AppUtilKt.normalizePlanId(planId) == 5
                || AppUtilKt.normalizePlanId(planId) == 99
                || AppUtilKt.normalizePlanId(planId) == 96
                || AppUtilKt.normalizePlanId(planId) == 97
                || AppUtilKt.normalizePlanId(planId) == 16
                || AppUtilKt.normalizePlanId(planId) == 42
                || AppUtilKt.normalizePlanId(planId) == 98
                || AppUtilKt.normalizePlanId(planId) == 7
                || AppUtilKt.normalizePlanId(planId) == 18
                || AppUtilKt.normalizePlanId(planId) == 95
                || isVirtualRun(context, exercise.getPlanId(), exercise.getCourseIndex());
    }

    /**
     * Null or empty input gives an empty SerializedList, never null. Each entry keeps only its uid
     * and nickname.
     */
    public static List<TogetherPerson> toTogetherPeople(List<TogetherPeopleInfo> infos) {

        SerializedList<TogetherPerson> list = new SerializedList<>();

        if (infos != null && infos.size() > 0) {


            for (TogetherPeopleInfo info : infos) {
                list.add(new TogetherPerson(info.getUid(), info.getNickname()));
            }
        }

        return list;
    }

    /**
     * Reverse of toTogetherPeople, with the same rule that null or empty input gives an empty
     * list.
     */
    public static SerializedList<TogetherPeopleInfo> toTogetherPeopleInfos(List<TogetherPerson> list) {

        SerializedList<TogetherPeopleInfo> infos = new SerializedList<>();

        if (list != null && list.size() > 0) {

            for (TogetherPerson person : list) {
                infos.add(new TogetherPeopleInfo(person.getUid(), person.getNickname()));
            }
        }

        return infos;
    }

    /**
     * Null and empty lists count as equal to each other. Otherwise the sizes must match, and every
     * uid in list1 must appear somewhere in list2, so order does not matter. For example, uids
     * [3,5] and [5,3] match, while [3,5] and [3,7] fail when 5 is not found.
     */
    public static boolean isSamePeopleList(List<TogetherPerson> list1, List<TogetherPerson> list2) {

        if (list1 == null || list1.size() < 1) {
            if (list2 == null || list2.size() < 1) {
                return true;
            } else {
                return false;
            }
        }

        if (list2 == null || list2.size() < 1) {
            return false;
        }

        if (list1.size() != list2.size()) {
            return false;
        }

        boolean isSame = false;

        for (int i = 0; i < list1.size(); i++) {

            isSame = false;
            for (int j = 0; j < list2.size(); j++) {

                if (list1.get(i).getUid() == list2.get(j).getUid()) {
                    isSame = true;
                    break;
                }
            }

            if (!isSame) {
                return isSame;
            }
        }

        return isSame;

    }

    /**
     * Picks the running screen from the normalized plan id, with a default branch, so an intent is
     * always created. Only marathon plan 42 adds extras: the target id as the marathon id and the
     * course index as the competition id.
     */
    public static void startRunningActivity(Context context, Exercise exercise) {

        Intent intent = null;
        switch (AppUtilKt.normalizePlanId(exercise.getPlanId())) {

            case 4:
            case 5:
            case 7:
                intent = new Intent(context, FreeRunningActivity.class);
                break;
            case 42:
                intent = new Intent(context, MarathonRunningActivity.class);
                intent.putExtra("extra_marathon_id", exercise.getTargetId());
                intent.putExtra("extra_competition_id", exercise.getCourseIndex());
                break;
            case 16:
                intent = new Intent(context, PersonalMarathonRunningActivity.class);
                break;
            case 18:
            case 95:
                intent = new Intent(context, StepUpRunningActivity.class);
                break;
            case 17: {

                if (isVirtualRun(context, exercise.getPlanId(), exercise.getCourseIndex())) {
                    intent = new Intent(context, PersonalMarathonRunningActivity.class);
                } else {
                    intent = new Intent(context, RunningActivity.class);
                }
            }
            break;

            case 96:
            case 97:
            case 99:
                intent = new Intent(context, FreeRunningActivity.class);
                break;
            case 98: {
                intent = new Intent(context, FreeRunningActivity.class);
            }
            break;

            default:
                intent = new Intent(context, RunningActivity.class);
                break;
        }
        // Every launch from here is flagged as a restore, so the opened screen picks up the stored
        // exercise instead of starting fresh.
        intent.putExtra("restore", true);
        context.startActivity(intent);
    }

    public static boolean getAppPrefBoolean(@NonNull Context context, String pref_key, boolean boolValue) {
        return MintyPreferenceManager.getInstance(context).getBoolean("app_pref", pref_key, boolValue);
    }

    /**
     * Marathon plans show the course name stored on the exercise. All other plans build a title
     * from the plan and course ids.
     */
    public static String getExerciseTitle(Context context, Exercise exercise) {

        int planId = exercise.getPlanId();
        int courseId = exercise.getCourseIndex();
        return RundayUtil.isMarathonPlan(planId) ? exercise.getCourseName() : RundayUtil.getCourseTitle(context, planId, courseId);
    }

    public static PlanCourseManager getCourseManager(Context context) {
        return new PlanCourseManager(context);
    }

    /**
     * Uses the application instance and creates a new PlanCourseManager on each call.
     */
    public static int adjustCourseId(int level, int userLevel) {
        return getCourseManager(MintyApplication.getInstance()).adjustCourseId(level, userLevel);
    }


    /**
     * Returns whatever PlanCourseManager.getCourse gives. Callers such as getCourseNameFor check
     * for null only in some branches.
     */
    @Nullable
    private static CourseModule getCourseModule(Context context, int planId, int courseId) {

        PlanCourseManager manager = getCourseManager(context);

        return manager.getCourse(planId, courseId);


    }

    /**
     * Membership is decided on the normalized id, so raw ids that normalize to these values also
     * count.
     */
    public static boolean isWalkingPlan(int planId) {
        switch (AppUtilKt.normalizePlanId(planId)) {
            case 1:
            case 3:
            case 20:
            case 2:
            case 19:
            case 17:
            case 6:
            case 15:
                return true;
            default:
                return false;
        }
    }


    /**
     * The switch uses the raw plan id. Because of the fall-through, a plan checks its own course
     * ids and then those of every case after it. For example, plan 1099 with course 120401 returns
     * the 1204 text, while plan 1304 with course 100501 matches nothing and goes to the course
     * lookup.
     */
    public static String getCourseName(Context context, int planId, int courseId, boolean isAlias) {
        // each plan also checks the course ids of the plans below it
        switch (planId) {
            case 1005:
                if (courseId == 100501) {
                    return AppUtilKt.getLocalizedText(context, 1088);
                }
                if (courseId == 100502) {
                    return AppUtilKt.getLocalizedText(context, 1090);
                }
                // fall through
            case 1099:
                if (courseId == RunEnum.FreeRunType.FREE_RUN.getValue()) {
                    return AppUtilKt.getLocalizedText(context, 1091);
                }
                if (courseId == 1004) {
                    return AppUtilKt.getLocalizedText(context, 1095);
                }
                // fall through
            case 1104:
                if (courseId == 110401) {
                    return AppUtilKt.getLocalizedText(context, 1092);
                }
                // fall through
            case 1304:
                if (courseId == 130401) {
                    return AppUtilKt.getLocalizedText(context, 1186);
                }
                // fall through
            case 1204:
                if (courseId == 120401) {
                    return AppUtilKt.getLocalizedText(context, 1099);
                }
                if (courseId == 120402) {
                    return AppUtilKt.getLocalizedText(context, 1102);
                }
                if (courseId == 120403) {
                    return AppUtilKt.getLocalizedText(context, 1107);
                }
                break;
        }
        // Reached for every id the switch does not match. If the course is not found, this line
        // throws, and the exception reaches the caller.
        CourseModule course = new PlanCourseManager(context).getCourse(planId, courseId);

        return AppUtilKt.getLocalizedText(context, isAlias ? course.getT_Name_Rc() : course.getT_Name());

    }

    /**
     * The switch uses the raw plan id, not the normalized one. Plan 17 takes its name from its
     * course module, and custom plans use the alias form of getCourseName. Unknown standard plans
     * share the same default text as plan 99. Any exception, such as a missing course module,
     * yields an empty string.
     */
    public static String getCourseTitle(Context context, int planId, int courseId) {

        try {

            String courseName = "";
            switch (planId) {

                case 1:
                    courseName = AppUtilKt.getLocalizedText(context, 176);
                    break;
                case 2:
                    courseName = AppUtilKt.getLocalizedText(context, 193);
                    break;
                case 3:
                    courseName = AppUtilKt.getLocalizedText(context, 200190);
                    break;
                case 4:
                    courseName = AppUtilKt.getLocalizedText(context, 220000);
                    break;
                case 5:
                    courseName = AppUtilKt.getLocalizedText(context, 220001);
                    break;
                case 6:
                    courseName = AppUtilKt.getLocalizedText(context, 450);
                    break;
                case 7:
                    courseName = AppUtilKt.getLocalizedText(context, 5005);
                    break;
                case 11:
                    courseName = AppUtilKt.getLocalizedText(context, 7081);
                    break;
                case 12:
                    courseName = AppUtilKt.getLocalizedText(context, 7082);
                    break;
                case 13:
                    courseName = AppUtilKt.getLocalizedText(context, 7083);
                    break;
                case 15:
                    courseName = AppUtilKt.getLocalizedText(context, 7438);
                    break;
                case 16:
                    courseName = AppUtilKt.getLocalizedText(context, 6048);
                    break;
                case 17:
                    courseName = AppUtilKt.getLocalizedText(context, getCourseModule(context, planId, courseId).getT_Name());
                    break;
                case 18:
                    courseName = AppUtilKt.getLocalizedText(context, 700);
                    break;
                case 19:
                    courseName = AppUtilKt.getLocalizedText(context, 2000);
                    break;
                case 20:
                    courseName = AppUtilKt.getLocalizedText(context, 2037);
                    break;
                case 21:
                    courseName = AppUtilKt.getLocalizedText(context, 2127);
                    break;
                case 42:
                    courseName = AppUtilKt.getLocalizedText(context, 5760);
                    break;
                case 95:
                    courseName = AppUtilKt.getLocalizedText(context, 2105);
                    break;
                case 96:
                    courseName = AppUtilKt.getLocalizedText(context, 1140);
                    break;
                case 97:
                    courseName = AppUtilKt.getLocalizedText(context, 1141);
                    break;
                case 98:
                    courseName = AppUtilKt.getLocalizedText(context, 6602);
                    break;
                case 99:
                    courseName = AppUtilKt.getLocalizedText(context, 288);
                    break;

                default:
                    if (RundayUtil.isCustomCourse(planId)) {
                        courseName = getCourseName(context, planId, courseId, true);
                    } else {
                        courseName = AppUtilKt.getLocalizedText(context, 288);
                    }
                    break;
            }


            return courseName;
        } catch (Exception ex) {

        }
        return "";
    }

    /**
     * Only levels 1, 2, 19 and 20 have titles. Any other level returns an empty string instead of
     * throwing.
     */
    public static String getLevelTitle(Context context, int level) {

        int resId;
        switch (level) {
            case 1:
                resId = R.string.user_beginner_course_index;
                break;
            case 2:
                resId = R.string.user_upgrade_course_index;
                break;
            case 19:
                resId = R.string.user_50min_course_index;
                break;
            case 20:
                resId = R.string.user_nice_walking_course_index;
                break;
            default:
                return "";
        }


        return context.getString(resId);
    }

    /**
     * Reads the distance unit setting once and passes it on, so the caller does not have to supply
     * it.
     */
    public static String getExerciseCourseName(Context context, Exercise exercise) {
        boolean isMileUnit = isDistanceUnitMile(context);
        return getCourseNameFor(context, exercise, isMileUnit);
    }


    /**
     * The course is looked up once, before the switch, and may be null. Only the plan 95 and plans
     * 96 to 99 branches handle null; elsewhere the resulting exception is swallowed and an empty
     * string is returned. The switch uses the raw plan id.
     */
    public static String getCourseNameFor(Context context, Exercise exercise, boolean isMile) {
        try {

            int planId = exercise.getPlanId();
            int courseId = exercise.getCourseIndex();

            Logger.d("getCourseNameRecord planId: " + planId + ", courseId : " + courseId);
            CourseModule course = getCourseModule(context, planId, courseId);
            switch (planId) {
                case 1:
                case 2:
                case 4:
                case 6:
                case 7:
                case 11:
                case 12:
                case 13:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21: {
                    return AppUtilKt.getLocalizedText(context, course.getT_Name_Rc());
                }
                // The plan's text keeps a {44} placeholder that is replaced with the course's own
                // name.
                case 3: {
                    return AppUtilKt.getLocalizedText(context, 5140).replace("{44}", AppUtilKt.getLocalizedText(context, course.getT_Name_Rc()));
                }
                case 5: {
                    if (isMile) {
                        return AppUtilKt.getLocalizedText(context, course.getT_Name_mi());
                    }
                    return AppUtilKt.getLocalizedText(context, course.getT_Name_Rc());
                }
                case 42: {
                    return exercise.getCourseName();
                }
                // A FREE_STEPUP course returns the name as it is, and FREE_STEPUP_TIME fills {0}
                // with the formatted goal time. Any other course id breaks out to the
                // custom-course and default handling below.
                case 95: {
                    String stepeupCourseName = "";
                    if (course != null) {
                        stepeupCourseName = AppUtilKt.getLocalizedText(context, course.getT_Name_Rc());
                    } else {
                        stepeupCourseName = AppUtilKt.getLocalizedText(context, 288);
                    }

                    if (courseId == RunEnum.FreeStepUpType.FREE_STEPUP.getValue()) {
                        return stepeupCourseName;
                    } else if (courseId == RunEnum.FreeStepUpType.FREE_STEPUP_TIME.getValue()) {
                        return stepeupCourseName.replace("{0}", AppUtil.formatDuration(exercise.getGoalTime()));
                    }
                    break;
                }
                case 96:
                case 97:
                case 98:
                case 99: {
                    String freeRunCourseName;
                    if (course != null) {
                        freeRunCourseName = AppUtilKt.getLocalizedText(context, course.getT_Name_Rc());
                    } else {
                        freeRunCourseName = AppUtilKt.getLocalizedText(context, 288);
                    }

                    // Distance courses fill {0} with the goal distance formatted in the chosen
                    // unit and {1} with that unit's label. For example, a 5 km goal in metric
                    // fills {0} with LocationUtil's km value and {1} with the text_41 string.
                    if (courseId == RunEnum.FreeRunType.FREE_HIKING_DISTANCE.getValue()
                            || courseId == RunEnum.FreeRunType.FREE_TRAIL_RUN_DISTANCE.getValue()
                            || courseId == RunEnum.FreeRunType.FREE_RUN_DISTANCE.getValue()
                            || courseId == RunEnum.FreeRunType.FREE_WALK_DISTANCE.getValue()) {

                        LocationUtil.UNIT unit = isMile ? LocationUtil.UNIT.DISTANCE_MILE : LocationUtil.UNIT.DISTANCE_KM;
                        String unitStr = context.getString(isMile ? R.string.text_42 : R.string.text_41);
                        return freeRunCourseName.replace("{0}", LocationUtil.formatValue(unit, exercise.getGoalDistance()))
                                .replace("{1}", unitStr);
                    }

                    if (courseId == RunEnum.FreeRunType.FREE_HIKING_TIME.getValue()
                            || courseId == RunEnum.FreeRunType.FREE_TRAIL_RUN_TIME.getValue()
                            || courseId == RunEnum.FreeRunType.FREE_RUN_TIME.getValue()
                            || courseId == RunEnum.FreeRunType.FREE_WALK_TIME.getValue()) {

                        return freeRunCourseName.replace("{0}", AppUtil.formatDuration(exercise.getGoalTime()));
                    }

                    if (courseId == RunEnum.FreeRunType.FREE_RUN_STEPS.getValue()
                            || courseId == RunEnum.FreeRunType.FREE_WALK_STEPS.getValue()) {
                        return freeRunCourseName.replace("{0}", String.valueOf(exercise.getGoalStep()));
                    }
                    return freeRunCourseName;
                }
                default:
                    break;
            }

            // Custom plans resolve their name through getCourseName without the alias. Every other
            // plan that reaches this point gets the shared default text.
            if (RundayUtil.isCustomCourse(planId)) {
                return getCourseName(context, planId, courseId, false);
            } else if (RundayUtil.isOtherWatchFreeRun(planId, courseId)) {
                return AppUtilKt.getLocalizedText(context, 288);
            }
            return AppUtilKt.getLocalizedText(context, 288);
        } catch (Exception ex) {
        }
        return "";
    }

    public static String formatTitleNumberPlaceholder() {
        return null;
    }

    // Binary search over the levels by their minimum pace; returns the 1-based level or -1 without levels.
    public static int getUserLevel(RunEnum.UserLevelType type, List<UserLevel> levels, int pace) {
        if (levels != null && levels.size() > 0) {
            // The pace is split into minutes and seconds and then rejoined as total seconds. For
            // example, a result of {6, 30} gives 390.
            int[] minSec = LocationUtil.toMinutesSeconds(pace);
            int paceValue = minSec[0] * 60 + minSec[1];
            int high = levels.size() - 1;
            int low = 0;
            int mid = 0;
            // Levels must be ordered with decreasing minimum pace. The search stops at the first
            // level whose minimum is at or below the pace while the previous level's minimum is
            // above it. For example, with minimums [420, 360, 300] and a pace of 390, index 1
            // matches and level 2 is returned. A pace of 500 gives level 1, and 250 ends the loop
            // at the last index and gives level 3.
            while (low <= high) {
                mid = (low + high) / 2;
                boolean atLeastMin = paceValue >= levels.get(mid).getUserPaceMin(type);
                boolean belowPrevious = mid == 0 || paceValue < levels.get(mid - 1).getUserPaceMin(type);
                if (atLeastMin && belowPrevious) {
                    break;
                }
                if (!atLeastMin) {
                    low = mid + 1;
                    continue;
                }
                high = mid - 1;
            }
            // If the loop ends without a break, mid still holds the last index probed, so the
            // result is always between 1 and levels.size().
            return mid + 1;
        }
        return -1;
    }

    /**
     * Both ends of each group's range are inclusive, and the first group that matches wins. Null
     * is returned when no group covers the level.
     */
    public static UserLevelGroup findUserLevelGroup(int level, List<UserLevelGroup> groups) {
        for (UserLevelGroup group : groups) {
            List<Integer> levelGroupRange = group.getLevelGroupRange();
            if (level >= levelGroupRange.get(0) && level <= levelGroupRange.get(1)) {
                return group;
            }
        }
        return null;
    }

    /**
     * Decodes the chosen image with a 2 MiB limit (2,097,152 bytes) and then writes it as a JPEG.
     * The file name includes a timestamp down to milliseconds, so repeated saves do not overwrite
     * each other. The returned value is the path of the saved file.
     */
    public static String saveRunImage(String selectedImagePath) {

        //사용자선택사진확대/축소
        long sizeBytes = 1024L * 1024 * 2;
        Bitmap imageBitmap = AppUtils.decodeResizedBitmap(selectedImagePath, sizeBytes);


        //파일로 저장한다.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss_SSS");
        Date d = new Date();
        String tempFileName = "runday_" + format.format(d);

        return FileUtil.saveJpeg(imageBitmap, "data/data/com.lorrario.rundayfree/files/image/" + tempFileName).getPath();
    }
}
