/*
 * Starts EndExerciseVoicePlayService with two voice files under Robolectric's ShadowMediaPlayer,
 * which is told that each file lasts 1000 ms. The test then steps the main looper clock to watch
 * playback move from one file to the next. The same MediaPlayer is reused for the second file, and
 * after the last one ends the service stops itself and drops its player.
 */
package com.lorrario.rundayfree.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** After a run the service speaks the end-of-run voice files one after another, then stops itself. */
@RunWith(RobolectricTestRunner.class)
public class EndExerciseVoicePlayServiceTest {

    @Test
    public void theEndOfRunVoicesPlayInTurnAndTheServiceThenStops() {
        List<String> files = Arrays.asList("/voice/end_1.m4a", "/voice/end_2.m4a");
        for (String file : files) {
            // The shadow player knows only data sources given media info; here each lasts 1000 ms
            // with no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every player the service creates so that the test can inspect it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        EndExerciseVoicePlayService service = Robolectric.buildService(EndExerciseVoicePlayService.class,
                EndExerciseVoicePlayService.createIntent(activity, new ArrayList<>(files), false)).create().startCommand(0, 1).get();
        // Runs the posted work so the first file is prepared and playing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DataSource.toDataSource(files.get(0)), shadowOf(players.get(0)).getDataSource());
        assertTrue(players.get(0).isPlaying());

        // Advancing by one file's length ends the first file, and the service loads the second
        // into the same player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(DataSource.toDataSource(files.get(1)), shadowOf(players.get(0)).getDataSource());
        assertFalse(shadowOf(service).isStoppedBySelf());

        // After the second file's length the service has stopped itself and cleared its player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(service.getVoicePlayer());
    }
}
