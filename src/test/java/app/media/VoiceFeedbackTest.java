/*
 * Tests spoken run feedback end to end. A feedback strategy turns run figures into a sequence of
 * voice codes and hands them to a StepPlayer, which plays one audio file per code in turn. The
 * shadow media player records every data source it loads. The test maps each source back to its
 * code by rebuilding the language file path for each candidate code. The builder test compares
 * code strings directly.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum.CourseType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.prefs.AppConfig;
import app.prefs.MintyPreferenceManager;

/** Spoken run feedback: the strategy builds the voice codes and the step player plays their files in turn. */
@RunWith(RobolectricTestRunner.class)
public class VoiceFeedbackTest {

    /**
     * Filled by the media info provider in load order, so its order is the order in which the
     * files were played.
     */
    private final List<DataSource> played = new ArrayList<>();
    private StepPlayer player;

    // 15:30 run, 2.5 km, 6.2 min/km.
    private final VoiceFeedbackData run = new VoiceFeedbackData(930_000L, 2.5, 0, 6.2, 0, 0);

    @Before
    public void playEveryFileBriefly() {
        // Every file claims a 10 ms duration and no preparation delay, so a file completes after a
        // short idle of the paused main looper and the player starts the next one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(10, 0);
        });
        Context context = RuntimeEnvironment.getApplication();
        player = new StepPlayer(context, 1, 0, null);
    }

    @After
    public void release() {
        player.releaseAll();
        MintyPreferenceManager.resetAll();
    }

    private static VoiceFeedbackConfig config(CourseType type) {
        return new VoiceFeedbackConfig(1, 0, type, false, false, false, false);
    }

    /** Lets each file finish so that the next one starts; returns the codes of the files played. */
    private List<String> spoken() {
        // Sixty steps of 20 ms give 1.2 s of looper time, which is enough for the sixteen 10 ms
        // files these tests play.
        for (int i = 0; i < 60; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        List<String> codes = new ArrayList<>();
        for (DataSource source : played) {
            String code = null;
            // Tries each code from 1000 to 6999 and keeps the first whose language file path
            // matches. A source that matches none is recorded as "?", so the list length still
            // equals the number of files played.
            for (int c = 1000; c < 7000 && code == null; c++) {
                if (source.equals(DataSource.toDataSource(AppConfig.getLanguageFilePath(c + ".m4a")))) code = String.valueOf(c);
            }
            codes.add(code == null ? "?" : code);
        }
        return codes;
    }

    @Test
    public void paceFeedbackSpeaksDistanceTimeAndPaceAfterACue() {
        new PaceFeedback(config(CourseType.DISTANCE), player).playFeedback(run);

        List<String> codes = spoken();
        // The opening cue may be either of two files, so either is accepted; the rest is compared
        // in exact order.
        assertTrue(codes.get(0), Arrays.asList("1271", "1272").contains(codes.get(0)));
        // 2.5 km, 15 min 30 s, pace 6 min 12 s; the Korean-only particle 2009 is dropped in English.
        assertEquals(Arrays.asList("2000", "2013", "2052", "2016", "2001",
                "2005", "2026", "2007", "2032", "2008",
                "2010", "2017", "2007", "2023", "2008"), codes.subList(1, codes.size()));
    }

    @Test
    public void mixedCourseFeedbackSpeaksTheCueAsItsOwnFile() {
        new MixedCourseFeedback(config(CourseType.TIME), player).playFeedback(run);

        List<String> codes = spoken();
        assertTrue(codes.get(0), Arrays.asList("1280", "1283").contains(codes.get(0)));
        // Same figures as the pace test, but the first two five-code groups come in swapped order;
        // the last group is unchanged.
        assertEquals(Arrays.asList("2005", "2026", "2007", "2032", "2008",
                "2000", "2013", "2052", "2016", "2001",
                "2010", "2017", "2007", "2023", "2008"), codes.subList(1, codes.size()));
    }

    @Test
    public void hoursStepsAndKoreanParticlesAreSpokenAsCodes() {
        SpeechTextBuilder builder = new SpeechTextBuilder();
        // 1 200 steps, 1 km, 1 h 2 min 5 s.
        assertEquals("2087,2067,2040,2000,2012,2085,2005,2057,2006,2013,2007,2016,2008",
                builder.buildTimeAndDistance(false, 1.0, 1200, 3_725_000L));
        // 13 h: "ten" then "three" hours; no distance yet.
        assertEquals("2005,2066,2059,2006", builder.buildDistanceAndTime(false, false, 0, 0, 13 * 3_600_000L));

        // The same builder gives a different result once the stored language changes, so the
        // language is read at call time.
        MintyPreferenceManager.getInstance(RuntimeEnvironment.getApplication()).putStringPref("app_pref", "app_language", "ko");
        assertEquals("2005,2066,2059,2006,2009", builder.buildDistanceAndTime(false, false, 0, 0, 13 * 3_600_000L));
    }
}
