/*
 * Robolectric tests, run with native graphics, of the detail screen of a run that is also held on
 * the server reached through the Runners rule. openUploadedRun() joins and selects a test account,
 * uploads a run, stores a matching Exercise that carries the returned training id, and starts the
 * detail screen through ScreenServer. storedRun() reads the current month's training list back
 * from the server, so the tests check what the screen sent rather than what it shows. Every click
 * that calls the server is followed by ScreenServer.settle() before the next step or read-back.
 * The share test chains the gallery, crop, edit and share screens, each started from the intent
 * its predecessor fired.
 */
package com.lorrario.rundayfree.ui.app.record.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.lorrario.rundayfree.AppStart;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.MintyDatabaseManager;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.ui.app.Runners;
import com.lorrario.rundayfree.ui.app.ScreenServer;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.prefs.AppSession;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.ui.app.record.image.crop.view.ImageCropActivity;
import com.lorrario.rundayfree.ui.app.record.image.edit.view.activity.ImageEditActivity;
import com.lorrario.rundayfree.ui.app.record.image.gallery.view.activity.ImageGalleryActivity;
import com.lorrario.rundayfree.ui.app.record.image.sns.ui.ImageSnsActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The detail of an uploaded run: its diary's edits are kept on the server, deleting it there takes it away, and it is
 * shared as an image of a photo from the device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadedRecordTest {

    @Rule
    public final Runners runners = new Runners();

    /**
     * The pattern quotes the key names and writes the year and the unpadded month, which builds
     * the JSON body of this month's list request. It returns the first training of the list, or
     * null once the list is empty, and the delete test relies on that null.
     */
    private JsonObject storedRun() throws Exception {
        String month = new SimpleDateFormat("\"'selectYear'\":yyyy,\"'selectMonth'\":M").format(new Date());
        JsonObject monthly = runners.call("ann", "/RunDayAOSService/RequestUnitUniqueTrainingList_Monthly_V2", month);
        return monthly.getAsJsonArray("trainingList").isEmpty() ? null : monthly.getAsJsonArray("trainingList").get(0).getAsJsonObject();
    }

    /** Ann's run of today, uploaded and stored as the record tab stores it after the download; its detail opened. */
    private RecordSubActivity openUploadedRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        runners.join("ann");
        runners.use("ann");
        // The start is 1600000 ms ago, the same spacing that RecordSubActivityTest uses, so the
        // run ends about now and falls in the current month that storedRun() asks for.
        Date start = new Date(System.currentTimeMillis() - 1600000L);
        // The run holds one section covering all 5.0 km at pace 5.0, and 1500000 ms of running
        // time. The start is written down to microseconds.
        long id = runners.upload("ann", "{\"planId\":99,\"courseIndex\":1001,\"distance\":5.0,\"runningTime\":1500000,\"section\":[{\"distance\":5.0,\"pace\":5.0}],\"startTime\":\""
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS").format(start) + "\"}");
        // The run as the record tab stores it after the download.
        Exercise run = new Exercise();
        run.setUser(AppSession.getInstance(app).getUser());
        run.setPlanId(99);
        run.setCourseIndex(1001);
        run.setDistance(5.0);
        run.setRunningTime(1500000L);
        run.setStartTime(start);
        run.setEndTime(new Date());
        run.setCompleteExercise(true);
        // Both training ids are set to the server's id, which ties the local row to the uploaded
        // record that the memo, weather and delete calls act on.
        run.setTrainingUID(id);
        run.setGrantTrainingUID(id);
        MintyDatabaseManager.getInstance(app).addObject(run);
        return ScreenServer.start(RecordSubActivity.class, new Intent().putExtra("id", run.getId()));
    }

    @Test
    public void memoAndWeatherAreKeptOnTheServerAndDeletingTheRecordRemovesIt() throws Exception {
        RecordSubActivity screen = openUploadedRun();

        screen.findViewById(R.id.tvMemo).performClick();
        Dialog memo = ShadowDialog.getLatestDialog();
        ((EditText) memo.findViewById(R.id.etMemo)).setText("easy morning run");
        memo.findViewById(R.id.btnPositive).performClick();
        // The memo save must reach the server before the weather dialog opens, so that each
        // read-back sees both edits.
        ScreenServer.settle();
        screen.findViewById(R.id.llWeather).performClick();
        Dialog weather = ShadowDialog.getLatestDialog();
        ((CheckBox) ((ViewGroup) weather.findViewById(R.id.llWeather)).findViewWithTag("2")).setChecked(true);
        ((EditText) weather.findViewById(R.id.etTemperature)).setText("18");
        weather.findViewById(R.id.btnPositive).performClick();
        ScreenServer.settle();
        assertEquals("easy morning run", storedRun().get("memo").getAsString());
        assertEquals(2, storedRun().get("weather").getAsInt());
        assertEquals(18, storedRun().get("temp").getAsInt());

        // Delete asks for confirmation first. Only the positive button of that AlertDialog removes
        // the record, and the screen then finishes.
        shadowOf(screen).clickMenuItem(R.id.record_menu_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenServer.settle();
        assertEquals(null, storedRun());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aDownloadedRecordKeepsTheTimeOfEachSection() throws Exception {
        // The downloaded row's first section is expected to take its running time from the
        // uploaded section: 5 km at 5 min a km gives 1500000 ms.
        RecordSubActivity screen = openUploadedRun();

        // 5 km at 5'00'' a km, the section as the run uploaded it.
        assertEquals(1500000, MintyDatabaseManager.getInstance(screen).getAllOSectionExercise(screen.getIntent().getIntExtra("id", -1)).get(0).getRunningTime());
    }

    /**
     * Takes the intent that the "from" screen started, checks its target class, and starts that
     * screen from it through ScreenServer. getNextStartedActivity consumes the intent, so each
     * started screen can be followed only once.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return ScreenServer.start(screen, intent);
    }

    /**
     * A test view is never laid out by a window. measure(0, 0) and layout() to a 1080x1920 frame
     * make the RecyclerView bind its first rows, and without that findViewHolderForAdapterPosition
     * returns null.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void aRecordIsSharedAsAnImageOfAPhotoCroppedAndGivenASticker() throws Exception {
        // A 300x200 red JPEG at quality 90 in the cache directory serves as the device photo.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Bitmap red = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The photo's path is handed to AppStart.Photos. The read permission is granted, and that
        // provider is created under the MediaStore authority, so the gallery's media queries reach
        // it.
        AppStart.Photos.path = photo.getPath();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        Robolectric.buildContentProvider(AppStart.Photos.class).create(MediaStore.AUTHORITY);
        RecordSubActivity record = openUploadedRun();

        shadowOf(record).clickMenuItem(R.id.record_menu_share);
        ImageGalleryActivity gallery = next(record, ImageGalleryActivity.class);
        laidOut(gallery.findViewById(R.id.rvGallery)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.flSelectPhoto).performClick();
        // The crop intent is only peeked here, so next() can still consume it. It is kept for
        // receiveResult below.
        Intent cropIntent = shadowOf(gallery).peekNextStartedActivity();
        ImageCropActivity crop = next(gallery, ImageCropActivity.class);
        // Five settles give the crop screen time to load the photo before its check item is
        // clicked.
        for (int i = 0; i < 5; i++) ScreenServer.settle();
        shadowOf(crop).clickMenuItem(R.id.check);
        // Robolectric does not pass a finished screen's result back on its own, so the crop's
        // result intent is handed to the gallery by hand.
        shadowOf(gallery).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        ImageEditActivity edit = next(gallery, ImageEditActivity.class);
        // Picks the first sticker, and settles so that it is applied before the editor saves.
        laidOut(edit.findViewById(R.id.rvSticker)).findViewHolderForAdapterPosition(0).itemView.performClick();
        ScreenServer.settle();
        shadowOf(edit).clickMenuItem(R.id.check);
        ImageSnsActivity share = next(edit, ImageSnsActivity.class);
        // The share screen gets the saved image's path, and the file must hold data.
        assertTrue(new File(share.getIntent().getStringExtra("extra_image_path")).length() > 0);
    }
}
