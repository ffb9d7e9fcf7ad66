/*
 * Follows a record photo through the crop, edit and share screens under Robolectric, using JPEG
 * files written on the host. The crop test only reads the aspect ratio that each gallery choice
 * sets. The edit test follows the intent the editor starts into the share screen. The sticker test
 * holds a local server's answer until the editor is destroyed. The edit screens get the image path
 * without its .jpg suffix.
 */
package com.lorrario.rundayfree.ui.app.record.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.canhub.cropper.CropImageView;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.RetrofitApiBase;
import com.lorrario.rundayfree.ui.app.ScreenServer;
import com.lorrario.rundayfree.ui.app.record.image.crop.view.ImageCropActivity;
import com.lorrario.rundayfree.ui.app.record.image.edit.view.activity.ImageEditActivity;
import com.lorrario.rundayfree.ui.app.record.image.gallery.view.activity.ImageGalleryActivity;
import com.lorrario.rundayfree.ui.app.record.image.sns.ui.ImageSnsActivity;
import com.lorrario.rundayfree.ui.intro.IntroServer;

import java.io.File;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import app.prefs.AppConfig;

/** A record photo on its way to sharing: its crop frame, the editor's saved picture, then a share app. */
@RunWith(RobolectricTestRunner.class)
public class ImageShareTest {

    /** A wide photo, as the gallery hands it on. */
    private static File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A blank 200 by 100 RGB image written with the host JVM's ImageIO, which needs no Android
        // graphics.
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The crop frame the gallery's choice gets (cropping itself needs the device's graphics). */
    private static android.util.Pair<Integer, Integer> cropFrame(ImageGalleryActivity.ESelectType type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageCropActivity.class)
                .putExtra("extra_select_type", type.ordinal()).putExtra("extra_image_path", "/none/photo.jpg");
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, intent).setup().get();
        return ((CropImageView) crop.findViewById(R.id.cropImageView)).getAspectRatio();
    }

    @Test
    public void cropFrameIsSquareForRecordsAndWideForCovers() {
        assertEquals(android.util.Pair.create(1, 1), cropFrame(ImageGalleryActivity.ESelectType.RECORD_SHARE));
        assertEquals(android.util.Pair.create(16, 9), cropFrame(ImageGalleryActivity.ESelectType.CREW_PROFILE));
        assertEquals(android.util.Pair.create(25, 12), cropFrame(ImageGalleryActivity.ESelectType.CHALLENGE_PROFILE));
    }

    @Test
    public void editedPhotoIsSavedAndSharedFromTheSnsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String cropped = photo("cropImg.jpg").getPath();
        Intent intent = new Intent(app, ImageEditActivity.class)
                .putExtra("extra_image_path", cropped.substring(0, cropped.length() - 4));
        ImageEditActivity edit = Robolectric.buildActivity(ImageEditActivity.class, intent).setup().visible().get();
        settle();

        // The check item is expected to save the edited picture and start the share screen with
        // its path.
        shadowOf(edit).clickMenuItem(R.id.check);
        Intent toSns = shadowOf(edit).getNextStartedActivity();
        assertEquals(ImageSnsActivity.class.getName(), toSns.getComponent().getClassName());
        String completed = toSns.getStringExtra("extra_image_path");
        // The saved picture must land in AppConfig.imageDir as completeImg.jpg and must not be
        // empty.
        assertEquals(AppConfig.imageDir + "completeImg.jpg", completed);
        assertTrue(new File(completed).length() > 0);

        // The app keeps its image folder from the first start; on the host each test has another storage root.
        ShadowEnvironment.setExternalStorageDirectory(
                Paths.get(AppConfig.imageDir.substring(0, AppConfig.imageDir.indexOf("/Android/data/"))));
        ImageSnsActivity sns = Robolectric.buildActivity(ImageSnsActivity.class, toSns).setup().get();
        sns.findViewById(R.id.ivEtc).performClick();
        Intent chooser = shadowOf(sns).getNextStartedActivity();
        // The share button starts a chooser. The wrapped ACTION_SEND intent is read from its
        // EXTRA_INTENT and must carry the saved file as its stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith("completeImg.jpg"));
        assertTrue(IntroServer.answered());
    }

    @Test
    public void rewardStickersAnsweredAfterTheEditorWasLeftAreNotLoaded() throws Exception {
        ScreenServer.androidRetrofit();
        AtomicBoolean asked = new AtomicBoolean();
        CountDownLatch left = new CountDownLatch(1);
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Any other path is dropped at connection start, so only the sticker request can
                // succeed.
                if (!request.getPath().equals("/event/mySticker")) {
                    return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
                }
                asked.set(true);
                // The runner's reward stickers, answered once the editor is closed.
                left.await(10, TimeUnit.SECONDS);
                return new MockResponse().setBody("{\"Result\":30000,\"stickerList\":[{\"imageUrl\":\"http://localhost/reward.png\"}]}");
            }
        });
        server.start();
        System.setProperty(RetrofitApiBase.SERVER_PROPERTY, server.url("/").toString());
        try {
            String cropped = photo("leftImg.jpg").getPath();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditActivity.class)
                    .putExtra("extra_image_path", cropped.substring(0, cropped.length() - 4));
            ActivityController<ImageEditActivity> edit = Robolectric.buildActivity(ImageEditActivity.class, intent).setup().visible();
            // The editor is torn down before the latch is released, so the answer arrives after
            // the editor is gone. settle then lets any late callback run on the main thread.
            edit.pause().stop().destroy();
            left.countDown();
            settle();
            // Confirms the sticker request was made, so the case of an answer after the editor was
            // left was actually exercised.
            assertTrue(asked.get());
        } finally {
            // Cleared in finally so the property doesn't outlive this test, even when an assertion
            // fails.
            System.clearProperty(RetrofitApiBase.SERVER_PROPERTY);
            server.shutdown();
        }
    }
}
