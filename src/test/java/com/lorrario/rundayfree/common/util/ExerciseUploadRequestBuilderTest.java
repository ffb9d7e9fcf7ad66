/*
 * Saves exercises, with their location or pressure samples, through MintyDatabaseManager and has
 * ExerciseUploadRequestBuilder build upload requests from them. The track comes back inside the
 * request as Base64 of gzipped JSON, which track() undoes to check the points. The checks cover
 * the goal, running time, distance and floor values, the new uutc written back to the stored
 * exercise, and the shoes fields left at their defaults.
 */
package com.lorrario.rundayfree.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.lorrario.rundayfree.common.db.MintyDatabaseManager;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.db.table.Location;
import com.lorrario.rundayfree.common.db.table.Pressure;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.ExerciseInfoUpLoadRequest;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;

import app.prefs.AppSession;
import app.prefs.MintyPreferenceManager;

/** The upload request the app builds from a saved run before it encrypts and sends it. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseUploadRequestBuilderTest {

    private Context context;
    /**
     * Taken in openThisTestsDatabase and reset again after each test.
     */
    private MintyDatabaseManager db;

    @Before
    public void openThisTestsDatabase() {
        context = RuntimeEnvironment.getApplication();
        // Reset before the instance is kept, so each test starts with no saved runs.
        MintyDatabaseManager.getInstance(context).reset();
        db = MintyDatabaseManager.getInstance(context);
    }

    @After
    public void forgetIt() {
        db.reset();
        MintyPreferenceManager.resetAll();
    }

    /**
     * Saves a run for the session's user lasting 600,000 ms, from 1,000,000 to 1,600,000 ms.
     */
    private Exercise saved(int planId, int courseType) {
        Exercise exercise = new Exercise();
        exercise.setUser(AppSession.getInstance(context).getUser());
        exercise.setPlanId(planId);
        exercise.setCourseType(courseType);
        exercise.setStartTime(new Date(1_000_000L));
        exercise.setEndTime(new Date(1_600_000L));
        db.addObject(exercise);
        return exercise;
    }

    private static JsonArray track(ExerciseInfoUpLoadRequest request) {
        // Reverses the request's encoding: Base64 text, then gzip, then a UTF-8 JSON array of
        // points.
        byte[] json = AppUtils.gzipDecompress(Base64.decode(request.getCompressTrack(), Base64.DEFAULT));
        return JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonArray();
    }

    @Test
    public void aTimedFreeWalkIsSentWithItsTrackGoalAndANewUutc() {
        // The course type is the ordinal of RunEnum.CourseType.TIME.
        Exercise walk = saved(98, RunEnum.CourseType.TIME.ordinal());
        walk.setGoalTime(1_800_000L);
        for (int i = 0; i < 2; i++) {
            Location point = new Location();
            point.setExercise(walk);
            point.setLattitude(37.5 + i);
            // Two points one second apart, at latitudes 37.5 and 38.5.
            point.setTime(1_000_000L + i * 1000);
            db.addObject(point);
        }

        ExerciseInfoUpLoadRequest request = new ExerciseUploadRequestBuilder(context).buildRequest(walk, false);

        // The goal time of 1,800,000 ms is sent in seconds, as 1800.
        assertEquals(1800, request.getTargetValue());
        // No stored running time: the time between start and end is sent.
        assertEquals(600_000, request.getRunningTime());
        JsonArray points = track(request);
        assertEquals(2, points.size());
        // The second point's latitude appears under lat in the track JSON.
        assertEquals(38.5, points.get(1).getAsJsonObject().get("lat").getAsDouble(), 1e-9);
        // The uutc made for the upload is kept on the saved run.
        assertTrue(request.getUUTC().startsWith(RundayUtil.getDeviceUuid(context) + "@"));
        assertEquals(request.getUUTC(), db.getExercise(walk.getId()).getUUTC());
        // No shoes are attached, so both shoes fields hold their defaults.
        assertEquals(0L, request.getShoesUID());
        assertEquals("", request.getShoesUUTC());
    }

    @Test
    public void stairRunsSendKilometresFloorsAndThePressureTrack() {
        Exercise stairs = saved(18, 0);
        stairs.setDistance(2500);
        stairs.setGoalDistance(300.7);
        stairs.setGoalFloor(40);
        Pressure sample = new Pressure();
        sample.setExercise(stairs);
        // The sample's real distance is 1500 m.
        sample.setRealDistance(1500);
        db.addPressureList(Arrays.asList(sample));

        ExerciseInfoUpLoadRequest request = new ExerciseUploadRequestBuilder(context).buildRequest(stairs, false);

        // Distance is stored in metres and sent in kilometres: 2500 m becomes 2.5.
        assertEquals(2.5, request.getDistance(), 1e-9);
        // The distance goal of 300.7 is sent as the whole number 300, cut rather than rounded.
        assertEquals(300, request.getTargetValue());
        assertEquals(40, request.getTargetFloor());
        // The pressure samples form the track, with a real distance of 1500 m sent as 1.5 km.
        assertEquals(1.5, track(request).get(0).getAsJsonObject().get("distance").getAsDouble(), 1e-9);

        Exercise timed = saved(4, 0);
        timed.setGoalTime(1_200_000L);
        // Here the goal time is sent unchanged as 1,200,000, unlike the timed walk above whose
        // goal went out in seconds.
        assertEquals(1_200_000, new ExerciseUploadRequestBuilder(context).buildRequest(timed, false).getTargetValue());
    }
}
