/*
 * Runs AssetVersionManager against a MockWebServer whose dispatcher answers the version-list
 * request with one zipped Splash image entry, and the zip request with an archive built in memory.
 * The manager reports its progress as Handler messages on the main looper. The test records each
 * msg.what in statuses and each ResDownloadStatus payload in progress, and waitFor drains the
 * looper until a given code appears. checkVersion runs before downloadSplash, and a second
 * checkVersion after the download reports a different code than the first.
 */
package com.lorrario.rundayfree.common.respatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorrario.rundayfree.common.network.retrofit.RetrofitApiBase;
import com.lorrario.rundayfree.common.respatch.model.ResDownloadStatus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.asset.AssetVersionManager;
import app.prefs.MintyPreferenceManager;

/** The resource patch: the asset host's version list, then the splash resources it lists, fetched and unpacked. */
@RunWith(RobolectricTestRunner.class)
public class ResourceDownloadTest {

    private final MockWebServer server = new MockWebServer();
    private final List<Integer> statuses = new ArrayList<>();
    /**
     * A relative path, so it resolves against the working directory the tests run in.
     */
    private final File images = new File("data/data/com.lorrario.rundayfree/files/image/");

    @After
    public void stop() throws Exception {
        System.clearProperty(RetrofitApiBase.SERVER_PROPERTY);
        server.shutdown();
        // The unpacked files are removed so that a later run starts with nothing downloaded.
        new File(images, "bg_1.png").delete();
        new File(images, "bg_2.png").delete();
        // Stored asset versions are cleared too, since they change what checkVersion reports.
        MintyPreferenceManager.resetAll();
    }

    /**
     * Builds a zip in memory in which each entry holds its own name as its content.
     */
    private static byte[] zip(String... names) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes());
                out.closeEntry();
            }
        }
        // Read only after try-with-resources has closed the stream, so the zip's central directory
        // has been written.
        return bytes.toByteArray();
    }

    /**
     * Polls for about ten seconds, idling the main looper each round so that queued handler
     * messages are delivered, then fails with the list of codes seen.
     */
    private void waitFor(int status) throws Exception {
        for (int i = 0; i < 1000 && !statuses.contains(status); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("status " + status + " in " + statuses, statuses.contains(status));
    }

    @Test
    public void theListedSplashImagesAreFetchedUnpackedAndNotFetchedAgain() throws Exception {
        byte[] images = zip("bg_1.png", "bg_2.png");
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any \w+ segments in the version-list path match, so the check does not depend on
                // which folder or suffix the manager puts in that path.
                if (request.getPath().matches("/assets/app/\\w+/AssetVersionInfo_\\w+\\.json")) {
                    // One entry: version 2 of the IMAGE resource, a zip named splash.zip in
                    // /common/, for the Splash scene.
                    return new MockResponse().setBody("[{\"ID\":1,\"Version\":2,\"DownloadType\":\"zip\",\"DownloadScene\":\"Splash\","
                            + "\"ResourceType\":\"IMAGE\",\"FileName\":\"splash.zip\",\"DownloadDirectory\":\"/common/\"}]");
                }
                // The zip's URL is built from the entry's DownloadDirectory and FileName under
                // /assets/app.
                if (request.getPath().equals("/assets/app/common/splash.zip")) {
                    return new MockResponse().setBody(new Buffer().write(images));
                }
                // Any other request gets 404, which would show up as an expected status never
                // arriving.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        System.setProperty(RetrofitApiBase.SERVER_PROPERTY, server.url("/").toString());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ResDownloadStatus> progress = new ArrayList<>();
        // The handler runs on the main looper, so statuses grows only while waitFor idles it.
        AssetVersionManager manager = new AssetVersionManager(activity, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                statuses.add(msg.what);
                // Only some messages carry a ResDownloadStatus; the others add just a code.
                if (msg.obj instanceof ResDownloadStatus) progress.add((ResDownloadStatus) msg.obj);
            }
        });

        manager.checkVersion();
        waitFor(102);
        // downloadSplash is called only after the version check has reported 102.
        manager.downloadSplash();
        waitFor(105);

        assertTrue(new File(this.images, "bg_2.png").isFile());
        // The archive itself is deleted once it has been unpacked.
        assertFalse(new File(this.images, "splash.zip").exists());
        // The entry's Version, 2, is stored under its ResourceType in app_pref.
        assertEquals(2, MintyPreferenceManager.getInstance(activity).getInt("app_pref", "IMAGE", 0));
        // The last progress message reports 100 percent.
        assertEquals(100, progress.get(progress.size() - 1).getPercent());

        // Earlier codes are cleared so that the wait below sees only the second check's report.
        statuses.clear();
        manager.checkVersion();
        // With version 2 now stored, the same list brings 103 rather than 102.
        waitFor(103);
    }
}
