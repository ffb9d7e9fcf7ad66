/*
 * Keeps the user's plan, course and goal selections and looks up plan and course data for them.
 * Each selection lives in a field that starts at a sentinel. Its getter reads the "user_pref"
 * preference on a miss, and most setters write straight back, while setPlanId, setCourseId and
 * setSelectedIndex only change memory. Plan, tip, weight, group and course lists come from
 * GsonParser and are cached; clearCache, which updateContext calls, drops some of them. A course
 * lookup goes from getPlanId through findPlanByType and getCourseListByKey to an index or T_ID
 * match, and adjustCourseId turns stored ids into positions within a plan.
 */
package app.course;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorrario.rundayfree.common.json.GsonParser;
import com.lorrario.rundayfree.common.json.model.CourseModule;
import com.lorrario.rundayfree.common.json.model.GroupListModule;
import com.lorrario.rundayfree.common.json.model.PlanModule;
import com.lorrario.rundayfree.common.json.model.Step;
import com.lorrario.rundayfree.common.json.model.Tip;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.RundayUtil;

import app.prefs.MintyPreferenceManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import logging.Logger;

/**
 * 코스/플랜 리소스를 로딩하고 프리퍼런스에 코스/플랜 선택과 관련된 설정을 저장/조회함.<br/>
 * <p/>
 * courseId : 플랜당 코스의 Key 값. planId : 플랜 고유 Key 값. cType : 코스 타입. <br/>
 * goalTime : 자유러닝 시간 설정. goalDistance : 자유러닝 거리 설정. challengeTime : 챌린지 시간. challengeDistance : 챌린지 거리.<br/>
 */
public class PlanCourseManager {
    private int courseId;
    private int planId;
    private int selectedIndex;
    private int courseType;
    private long goalTime;
    private double goalDistance;
    private long challengeTime;
    private float challengeDistance;

    private int goalStep;
    private int goalFloor;

    private Context context;

    private final MintyPreferenceManager prefs;
    private final GsonParser parser;

    /**
     * Holds whichever list findCourse looked up last; each findCourse call overwrites it.
     */
    private List<CourseModule> courseList;
    /**
     * Course lists keyed by T_PlanT and built up by findCourse; null until first use and again
     * after clearCache.
     */
    @Nullable
    private HashMap<Integer, List<CourseModule>> courseListByPlan;
    private List<GroupListModule> groupList;
    private long eventStartTime;
    /**
     * Loaded once from the parser and shared by getPlanList, findPlanByType and findPlanByBridge;
     * clearCache does not reset it.
     */
    private List<PlanModule> planList;
    /**
     * Set only by getRunningList; hasRunList tells whether it has been built since the last
     * clearCache.
     */
    @Nullable
    private List<Step> runList;
    @Nullable
    private List<Step> stepList;
    @Nullable
    private List<Tip> tipList;
    @Nullable
    private List<Step> weightList;

    {
        // -1, or 0 for courseType, goalStep and goalFloor, marks a value not yet read. Getters
        // treat it as a miss, so a stored value equal to the sentinel is read again on every call.
        courseId = -1;
        planId = -1;
        selectedIndex = -1;
        courseType = 0;

        goalTime = -1;
        goalDistance = -1;

        challengeTime = -1;
        challengeDistance = -1;

        goalStep = 0;
        goalFloor = 0;
        eventStartTime = -1;
    }

    public PlanCourseManager(Context context) {
        this.context = context;
        parser = new GsonParser(this.context);
        prefs = MintyPreferenceManager.getInstance(this.context);
    }

    /**
     * Both helpers compare T_ID with id. getCourse uses one for rebuilt ids and the other for ids
     * passed in unchanged.
     */
    private static Boolean hasCourseId(int id, CourseModule course) {
        return (course.getT_ID() == id);
    }

    private static Boolean hasCourseIdMatch(int id, CourseModule course) {
        return (course.getT_ID() == id);
    }


    /**
     * Fills the weight, tip and plan caches. With isRefresh it also rebuilds runList for the
     * stored plan and for the plan-adjusted id from getCourseId.
     */
    public void reload(boolean isRefresh) {
        getWeightList();
        getTipList();
        getPlanList();

        if (isRefresh) {
            getRunningList(getPlanId(), getCourseId());
        }
    }


    public boolean hasRunList() {
        return runList != null;
    }

    public void clearCache() {
        // planList, groupList and the last courseList are not cleared, so they outlive
        // updateContext.
        courseListByPlan = null;
        stepList = null;
        weightList = null;
        runList = null;
        tipList = null;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setChallengeDistance(float challengeDistance) {
        this.challengeDistance = challengeDistance;
        prefs.putFloat("user_pref", "user_select_challengeDistance", this.challengeDistance);
    }

    public void setChallengeTime(long challengeTime) {
        this.challengeTime = challengeTime;
        prefs.putLong("user_pref", "user_select_challengeTime", this.challengeTime);
    }

    /**
     * Memory only: nothing is written here, so a new instance still reads "user_select_course"
     * from preferences.
     */
    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
        prefs.putInt("user_pref", "user_select_course_type", this.courseType);
    }

    public void setGoalDistance(double goalDistance) {
        this.goalDistance = goalDistance;
        // The key follows the planId field as it stands, not getPlanId(), so while planId is still
        // -1 the value goes to the default key. It is stored as a string that getGoalDistance
        // parses back.
        switch (planId) {
            case 98:
                prefs.putStringPref("user_pref", "user_freewalk_goaldistance", String.valueOf(goalDistance));
                break;

            case 96:
                prefs.putStringPref("user_pref", "user_hiking_goaldistance", String.valueOf(goalDistance));
                break;

            case 97:
                prefs.putStringPref("user_pref", "user_trail_goaldistance", String.valueOf(goalDistance));

                break;


            default:

                prefs.putStringPref("user_pref", "user_select_goaldistance", String.valueOf(goalDistance));


        }//end switch
    }

    public void setGoalFloor(int goalFloor) {
        this.goalFloor = goalFloor;
        // One key for every plan, unlike goal time and goal distance.
        prefs.putInt("user_pref", "user_freewalk_goalfloor", this.goalFloor);


    }

    public void setGoalStep(int goalStep) {
        this.goalStep = goalStep;
        prefs.putInt("user_pref", "user_freewalk_goalstep", this.goalStep);
    }

    public void setGoalTime(long goalTime) {
        this.goalTime = goalTime;
        // Same key choice as setGoalDistance: plans 98, 96 and 97 have their own keys, and every
        // other value, including an unloaded planId of -1, uses the default key.
        switch (planId) {
            case 98:
                prefs.putLong("user_pref", "user_freewalk_goaltime", goalTime);
                break;

            case 96:
                prefs.putLong("user_pref", "user_hiking_goaltime", goalTime);
                break;

            case 97:
                prefs.putLong("user_pref", "user_trail_goaltime", goalTime);
                break;


            default:

                prefs.putLong("user_pref", "user_select_goaltime", goalTime);


        }//end switch

    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void updateContext(Context context) {
        // Clearing before the swap makes the next list getters reload through the parser once it
        // holds the new context.
        this.clearCache();
        this.context = context;
        parser.updateContext(context);
    }

    /**
     * 선택된 챌린지 거리. 없으면 -1
     */
    public float getChallengeDistance() {
        // Exact comparison with -1: if nothing is stored, the default -1 comes back and the
        // preference is read again on the next call.
        if (challengeDistance == -1) {
            challengeDistance = prefs.getFloat("user_pref", "user_select_challengeDistance", -1);
            Logger.debug("create challengeDistance pref : " + challengeDistance);
        }
        return challengeDistance;
    }

    /**
     * 선택된 챌린지 시간. 없으면 -1
     */
    public long getChallengeTime() {
        if (challengeTime == -1) {
            challengeTime = prefs.getLong("user_pref", "user_select_challengeTime", -1);
            Logger.debug("create challengeTime pref : " + challengeTime);
        }
        return challengeTime;
    }

    /**
     * 선택된 코스 ID를 플랜별로 보정한 값. 없으면 -1
     */
    public int getCourseId() {
        if (courseId == -1) {
            courseId = prefs.getInt("user_pref", "user_select_course", -1);
            Logger.debug("create CourseId pref : " + courseId);
        }//end if
        // Returns the adjusted id but keeps the raw one in courseId. A stored 403 under plan 4
        // returns 2 here, while getCachedCourseId still returns 403.
        return adjustCourseId(getPlanId(), courseId);
    }


    /**
     * 플랜별 코스 ID를 플랜 내 인덱스로 보정. 보정 결과가 음수면 원래 값을 반환
     */
    public int adjustCourseId(int planId, int cId) {

        // Plan 1 subtracts 1 and plan 2 subtracts 101 with no guard, so plan 2 with cId 50 returns
        // -51. Every plan not listed returns cId unchanged.
        switch (planId) {
            case 1:
                return cId - 1;
            case 2:
                return cId - 101;
            case 4:
            case 5:
            case 6:
            case 7:
            case 11:
            case 12:
            case 13:
            case 15:
            case 16:
            case 18:
            case 19:
                // Each listed plan owns a block of 100 ids starting at planId*100+1: plan 15 with
                // cId 1503 gives 1503 - 1501 = 2.
                int adjusted = cId - (planId * 100 + 1);
                if (adjusted > -1) {
                    return adjusted;
                }
                // 음수면 default 로 넘어가 원래 값을 반환

            default:
                return cId;
        }
    }

    @Nullable
    public List<CourseModule> getCourseListByPlan(int planType) {
        // Returns null when no plan has that T_PlanT. The course list is fetched from the parser
        // on every call, not cached.
        PlanModule plan = this.findPlanByType(planType);
        if (plan == null) {
            return null;
        }
        return this.getCourseListByKey(plan.T_PlanKey);
    }

    public List<CourseModule> getCourseListByKey(String planKey) {
        return parser.getCourseList(planKey);
    }

    /**
     * courseList is loaded for the plan passed and cached per plan by T_PlanT. Plans with
     * T_PlanT above 1000 match courseId against T_ID directly; other plans go through getCourse.
     */
    public CourseModule findCourse(PlanModule plan, int planType, int courseId) {
        // The map is created lazily and filled one plan at a time; a stored list is reused until
        // clearCache.
        if (this.courseListByPlan == null) {
            this.courseListByPlan = new HashMap<>();
        }
        this.courseList = this.courseListByPlan.get(plan.T_PlanT);
        if (this.courseList == null) {
            this.courseList = parser.getCourseList(plan.T_PlanKey);
            this.courseListByPlan.put(plan.T_PlanT, this.courseList);
        }
        if (plan.T_PlanT > 1000) {
            for (CourseModule course : this.courseList) {
                if (course.getT_ID() == courseId) {
                    return course;
                }
            }
            return null;
        }
        return this.getCourse(planType, courseId);
    }

    /**
     * 선택된 코스 모듈을 반환
     */
    public CourseModule getCurrentCourse() {

        // Uses the stored plan and the adjusted course id. With nothing stored the id stays
        // negative, so getCourse rejects it and returns null.
        return getCourse(getPlanId(), getCourseId());
    }

    @Nullable
    public CourseModule getCourse(int planId, int courseId) {

        // Every failure below, whether thrown here or by a lookup, reaches the catch, so callers
        // get null rather than an exception.
        try {
            if (courseId < 0) {
                throw new IllegalArgumentException("코스아이디가 음수. courseId: " + courseId);
            }

            PlanModule plan = findPlanByType(planId);
            if (plan == null) {
                throw new IllegalStateException(String.format("planId=%d, courseId=%d인 플랜모듈이 없음", planId, courseId));
            }

            String planKey = plan.T_PlanKey;

            List<CourseModule> courseList = getCourseListByKey(planKey);
            if (courseList == null || courseList.isEmpty()) {
                throw new IllegalStateException(String.format("planKey=%s를 만족하는 코스가 없음", planKey));
            }

            // Plan 5 sorts its courses with the course module comparator first, so the index
            // lookup below follows that order.
            if (planId == 5) {
                new AppUtils.SortComparators();
                Collections.sort(courseList, AppUtils.SortComparators.getCourseModuleComparator());
            }

            if (RundayUtil.isInStateListE(planId)) {
                // Index mode: with 10 courses, a courseId from 0 to 9 is taken as a position in
                // the list.
                if (courseList.size() - 1 >= courseId) {
                    return courseList.get(courseId);
                }

                // 인덱스 범위를 벗어나면 플랜 기준 PK 로 검색
                if (courseId < 100) {
                    // pkId inverts adjustCourseId's block offset: plan 4 with courseId 50 gives
                    // 451, and adjustCourseId(4, 451) gives back 50.
                    int pkId = planId * 100 + courseId + 1;
                    return AppUtilKt.findFirst(courseList, m -> hasCourseId(pkId, m));
                } else {
                    // A courseId of 100 or more that lies past the end makes get throw
                    // IndexOutOfBoundsException. The catch records it, so the result is null.
                    return courseList.get(courseId);
                }

            } else {
                // Plans outside that list take courseId as the T_ID itself, with no offset.
                return AppUtilKt.findFirst(courseList, m -> hasCourseIdMatch(courseId, m));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // Each key joins the argument with the stored selection, such as "4/4"; getPlanId and
            // getCourseId may read preferences here.
            FirebaseCrashlytics.getInstance().setCustomKey("planId", planId + "/" + getPlanId());
            FirebaseCrashlytics.getInstance().setCustomKey("courseId", courseId + "/" + getCourseId());


            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return null;
    }

    /**
     * 선택된 코스 타입을 반환. 없으면 0
     */
    public int getCourseType() {
        // A stored 0 cannot be told apart from the sentinel, so it is read again on each call.
        if (courseType == 0) {
            courseType = prefs.getInt("user_pref", "user_select_course_type", 0);
            Logger.debug("create cType pref : " + courseType);
        }
        return this.courseType;
    }

    /**
     * 저장된 이벤트 시작 시간. 없으면 -1
     */
    public long getEventStartTime() {
        // No cache check: the preference is read on every call, and the field only mirrors the
        // last read.
        eventStartTime = prefs.getLong("user_pref", "user_select_eventStartTime", -1);
        return eventStartTime;
    }

    @Nullable
    public PlanModule findPlanByBridge(int bridgeId) {
        if (this.planList == null) {
            this.planList = parser.getPlanList();
        }
        // Returns the first plan whose T_Bridge equals bridgeId, or null when none does.
        for (PlanModule plan : this.planList) {
            if (plan.T_Bridge == bridgeId) {
                return plan;
            }
        }
        return null;
    }

    /**
     * 선택된 자유러닝 거리 설정값. 없으면 5.0 (걷기/하이킹/트레일은 1)
     */
    public double getGoalDistance() {
        if (goalDistance == -1) {

            // The key is chosen by the planId field, not getPlanId(). After the first read the
            // value is cached whatever the plan, so a later setPlanId keeps the old distance until
            // setGoalDistance runs; the same holds for getGoalTime.
            switch (planId) {

                case 98://걷기
                    // Values are written with String.valueOf(double), so parseDouble reads them
                    // back; the defaults "1" and "5" parse to 1.0 and 5.0.
                    goalDistance = Double.parseDouble(prefs.getString2("user_pref", "user_freewalk_goaldistance", "1"));
                    break;

                case 96:
                    goalDistance = Double.parseDouble(prefs.getString2("user_pref", "user_hiking_goaldistance", "1"));
                    break;

                case 97:
                    goalDistance = Double.parseDouble(prefs.getString2("user_pref", "user_trail_goaldistance", "1"));
                    break;


                default:
                    goalDistance = Double.parseDouble(prefs.getString2("user_pref", "user_select_goaldistance", "5"));

            }//end switch


            Logger.debug("create getGoalDistacne pref : " + goalDistance);
        }
        return goalDistance;
    }

    public int getGoalFloor() {
        if (goalFloor == 0) {
            goalFloor = prefs.getInt("user_pref", "user_freewalk_goalfloor", 0);
            Logger.debug("create floor pref : " + goalFloor);
        }
        return goalFloor;
    }

    public int getGoalStep() {
        if (goalStep == 0) {
            // Falls back to 5000 when no step goal is stored.
            goalStep = prefs.getInt("user_pref", "user_freewalk_goalstep", 5000);
            Logger.debug("create floor pref : " + goalStep);
        }
        return goalStep;
    }

    /**
     * 선택된 자유러닝 시간 설정값. 없으면 1800000 (걷기/하이킹/트레일은 1200000)
     */
    public long getGoalTime() {
        if (goalTime == -1) {

            switch (planId) {

                case 98:
                    goalTime = prefs.getLong("user_pref", "user_freewalk_goaltime", 1200000);
                    break;

                case 96:
                    goalTime = prefs.getLong("user_pref", "user_hiking_goaltime", 1200000);
                    break;

                case 97:
                    goalTime = prefs.getLong("user_pref", "user_trail_goaltime", 1200000);
                    break;


                default:
                    goalTime = prefs.getLong("user_pref", "user_select_goaltime", 1800000);

            }//end switch

            Logger.debug("create goalTime pref : " + goalTime);
        }
        return goalTime;
    }

    public List<GroupListModule> getGroupList() {
        // Loaded once and kept; clearCache does not reset it.
        if (groupList == null) {
            if (parser == null) {
                return null;
            }
            groupList = parser.getGroupList();
        }
        return groupList;
    }

    /**
     * 보정하지 않은 courseId 를 반환. 없으면 -1.
     */
    public int getCachedCourseId() {
        if (courseId == -1) {
            courseId = prefs.getInt("user_pref", "user_select_course", -1);
            Logger.debug("create CourseId pref : " + courseId);
        }
        return this.courseId;
    }

    /**
     * 선택된 플랜 아이디. 없으면 -1
     */
    public int getPlanId() {
        // Returns -1 while no plan is stored, and reads the preference again on each such call.
        if (planId == -1) {
            planId = prefs.getInt("user_pref", "user_select_plan", -1);
            Logger.debug("create PlanId pref : " + planId);
        }
        return this.planId;
    }

    @Nullable
    public PlanModule findPlanByType(int planId) {
        // The argument is compared with T_PlanT; the first match wins, and the result is null when
        // none matches.
        if (this.planList == null) {
            this.planList = parser.getPlanList();
        }
        for (PlanModule m : planList) {
            if (m.T_PlanT == planId) {
                return m;
            }
        }

        return null;
    }

    /**
     * 전체 플랜 리스트 반환
     */
    public List<PlanModule> getPlanList() {
        if (planList == null) {
            planList = parser.getPlanList();
        }
        return planList;
    }

    public List<Step> getRunningList(int planId, int courseId) {
        // When the plan passes both RundayUtil checks, nothing is built and whatever runList
        // already holds is returned, possibly null.
        if (RundayUtil.isInStateListD(planId) && RundayUtil.isMarathonPlan(planId)) {
        } else {
            try {
                // getCourse returns null instead of throwing, so a failed lookup still reaches
                // parser.getRunList with a null course. An exception from the parser is logged,
                // and runList keeps its earlier value.
                CourseModule course = getCourse(planId, courseId);

                runList = parser.getRunList(course, planId, courseId);
            } catch (Exception e) {
                Logger.error("getRunningList : " + e.toString());
                e.printStackTrace();
            }
        }

        return this.runList;
    }

    public List<Tip> getTipList() {
        // Loaded once and cached until clearCache; getWeightList below follows the same pattern.
        if (this.tipList == null) {
            this.tipList = parser.getTipList();
        }

        return this.tipList;
    }

    public List<Step> getWeightList() {
        if (this.weightList == null) {
            this.weightList = parser.getWeightList();
        }
        return this.weightList;
    }
}
