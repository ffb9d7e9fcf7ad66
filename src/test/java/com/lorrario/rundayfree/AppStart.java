/*
 * Runs the whole app in one Robolectric test, acting as device and user at once. start keeps the
 * open screens as a chain of Screen records, the top one linked to those below it. waitForNext
 * runs the looper and device() until the top screen starts another or finishes, and launch, pause,
 * close and returnTo then move the chain as Android's back stack does. When the screen waits, tap
 * takes the next entries of taps, and step turns each into a tap, typing, a key, an alarm, a
 * location fix, a push or an answer. The fields below carry state between steps.
 */
package com.lorrario.rundayfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import server.ReplacementServer;

/**
 * The start: launches the manifest's launcher activity through the Application, lets the app run its own
 * start chain, and for each screen that comes up prints its activity and visible texts and saves a
 * screenshot under target/start/. As a device does, it starts the services the app starts and binds, hands the
 * screens' results back, and posts what the app shows (dialogs, toasts, notifications). Run by the README's start
 * command, not by `mvn test`.
 */
@RunWith(AppStart.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {AppStart.ShadowStartingActivity.class, AppStart.ShadowAlarms.class})
public class AppStart {

    // The system property that the replacement server's address is put under. startServer leaves
    // an address already set there alone.
    static final String SERVER_PROPERTY = "runday.server";
    // Read from the system property start.screens, default 100. show counts every screenshot it
    // takes, shot steps included, and the start loop stops once the count reaches this.
    static final int MAX_SCREENS = Integer.getInteger("start.screens", 100);
    // Wall-clock milliseconds, from start.wait (default 8000), that waitForNext gives a screen to
    // start or finish something before treating it as waiting for the user.
    static final long WAIT_MS = Long.getLong("start.wait", 8000);
    /**
     * The user's steps, in order, done when a screen waits for the user (README, "Start"). The default joins as a new
     * runner: Splash's start, Login's new account, the terms, the join form with its birth date, the profile's height
     * and weight.
     */
    static final String TAPS = System.getProperty("start.taps", "btnRundayStart,llLoginNew,cbCompleteAgree,btnTerm,ok,"
            + "etEmail=runner@example.com,etPw=running12,etRePw=running12,etNickname=runner,rbMale,flBirth,ok,btJoin,ok,"
            + "llHeight,ok,llWeight,ok,user_setting_ok_bt");

    // Its static block runs once, when JUnit loads this runner class. So the server is up and real
    // service binding is on before Robolectric builds the sandbox the test runs in.
    public static class Runner extends RobolectricTestRunner {
        static {
            startServer();
            // Services that the app binds are created and bound for real, as on a device.
            System.setProperty("robolectric.bindRealServices", "true");
        }

        public Runner(Class<?> testClass) throws org.junit.runners.model.InitializationError {
            // Binding GlobalConfigProvider to appClock puts its instrumented packages into every
            // config this runner builds.
            super(testClass, defaultInjector().bind(org.robolectric.pluginapi.config.GlobalConfigProvider.class, Runner::appClock).build());
        }

        /**
         * The app's own classes read the clock that the looper, the alarms and the location fixes move (on a device
         * there is one clock): Robolectric instruments them, which points their System.currentTimeMillis there.
         */
        static Config appClock() {
            // Each top-level directory of the app's sources becomes one package prefix: a
            // directory billing gives billing. Under com only the three listed prefixes are taken,
            // since com. itself would also take in every library class under com. The path is
            // relative, so the run must start from the module's root.
            List<String> packages = new ArrayList<>();
            for (File dir : new File("src/main/java").listFiles(File::isDirectory)) {
                if (dir.getName().equals("com")) {
                    for (String maker : new String[]{"lorrario", "lordezo", "obretra"}) packages.add("com." + maker + ".");
                } else {
                    packages.add(dir.getName() + ".");
                }
            }
            return new Config.Builder().setInstrumentedPackages(packages.toArray(new String[0])).build();
        }

        /**
         * Starts the replacement server (stubs/server) and points the app's servers at it through runday.server,
         * unless runday.server already names one.
         */
        static void startServer() {
            String given = System.getProperty(SERVER_PROPERTY);
            // An address already given wins: no server is started and System.out stays as it is.
            if (given != null && !given.isEmpty()) {
                return;
            }
            try {
                // The user reads the texts and mails the server sends (it prints them): the last one's last word is $sent.
                System.setOut(new java.io.PrintStream(System.out, true) {
                    @Override
                    public void println(String line) {
                        if (line != null && line.matches("\\[server\\] (text|mail) to .*")) {
                            System.setProperty("start.sent", line.substring(line.lastIndexOf(' ') + 1));
                        }
                        super.println(line);
                    }
                });
                // start gives back the address, and the app is pointed at it only after the server
                // has been started.
                String url = new ReplacementServer().start();
                System.setProperty(SERVER_PROPERTY, url);
                System.out.println("[start] replacement server " + url);
            } catch (IOException e) {
                // A static initializer can't throw a checked exception, so the IOException is
                // wrapped; the runner class then fails to load.
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * Activity.startActivityIfNeeded goes to the system without the instrumentation that Robolectric records; on a
     * device it starts the activity for its result as startActivityForResult does, which is what this hands it to.
     */
    @Implements(Activity.class)
    public static class ShadowStartingActivity extends ShadowActivity {
        @RealObject
        private Activity real;

        /** Set when the activity finishes its task's screens below it too (finishAffinity). */
        boolean affinityFinished;

        @Implementation
        protected void finishAffinity() {
            // The flag is set before the real finishAffinity runs; close reads it later to finish
            // the screens below.
            affinityFinished = true;
            super.finishAffinity();
        }

        @Implementation
        protected boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
            // Always answers true, so the app takes the activity as started. The
            // startActivityForResult call is recorded, and waitForNext picks it up like any other
            // start.
            real.startActivityForResult(intent, requestCode, options);
            return true;
        }
    }

    /**
     * Each context has its own AlarmManager, and Robolectric keeps each one's alarms apart; the device's alarm service
     * is one for the whole app, so the start looks at them all.
     */
    @Implements(AlarmManager.class)
    public static class ShadowAlarms extends ShadowAlarmManager {
        /**
         * Every AlarmManager shadow made during the run is kept here and none is removed; alarm()
         * searches all of them for the next alarm due.
         */
        static final List<ShadowAlarms> ALL = new ArrayList<>();

        public ShadowAlarms() {
            ALL.add(this);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final File out = new File("target/start");
    // Splits at commas that are not inside braces. The lookahead rejects a comma followed by a
    // closing brace with no opening brace before it, so a,b={x,y},c gives a, b={x,y} and c. The
    // list is mutable because tap removes each step once it is done.
    private final List<String> taps = new ArrayList<>(Arrays.asList(TAPS.split(",(?![^{]*})")));
    /** The text field typed into last; {@code enter} presses the keyboard's action key there. */
    private TextView typed;
    /** The services the app started or bound, by their component. */
    private final Map<ComponentName, Service> services = new HashMap<>();
    /** The last request the app made of another app (a gallery, a browser, a share), until a step answers it. */
    private ShadowActivity.IntentForResult outside;
    // The screen on top; following parent from here walks down the back stack. It is null once the
    // app has closed its last screen.
    private Screen top;
    // Screenshots taken so far. The count numbers the files and is checked against MAX_SCREENS.
    private int screen;
    // How many toasts device() has already reported, compared with Robolectric's running count to
    // spot new ones.
    private int toasts;
    /** The notifications printed so far: a notification that is posted again the same is printed once. */
    private final Set<String> notifications = new java.util.HashSet<>();
    /** Whether the screen on top was shown after the last step. */
    private boolean fresh;
    /** Where the next location fix is: the runner heads north from here. */
    private double latitude = 37.5, longitude = 127.0;

    @Test
    public void start() throws Exception {
        System.out.println("[start] application " + app.getClass().getName());
        prepareDevice();
        com.lorrario.rundayfree.ui.app.ScreenServer.androidRetrofit();
        // With start.log set, Robolectric's log goes to standard output along with the start's own
        // lines.
        if (Boolean.getBoolean("start.log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // When the package has no launch intent, the first activity in this package that answers
        // MAIN with the launcher category is used; the manifest must declare one.
        if (intent == null) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            intent = main.setClassName(app, found.get(0).activityInfo.name);
        }
        out.mkdirs();
        // Sets the device clock to the host's time, so tick starts with nothing behind and the
        // app's time follows the host's from here on.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Request code -1 marks a start that wants no result: returnTo hands results back only for
        // codes of 0 and up.
        top = launch(new ShadowActivity.IntentForResult(intent, -1), null);
        try {
            // relaunch is tried only when top is null, and only a launch step brings the app back;
            // otherwise an empty chain ends the run. MAX_SCREENS bounds the number of screenshots.
            while ((top != null || relaunch(intent)) && screen < MAX_SCREENS) {
                ShadowActivity.IntentForResult next = waitForNext(top.activity);
                // The top screen started another. It is shown first if it hasn't been, so a screen
                // that moves on by itself still gets a screenshot. Under the new screen, a
                // finishing screen is closed and any other is paused and kept.
                if (next != null) {
                    if (!top.shown) {
                        top.shown = show();
                    }
                    top = launch(next, top.activity.isFinishing() ? close(top) : pause(top));
                } else if (top.activity.isFinishing()) {
                    if (!top.shown) {
                        top.shown = show();
                    }
                    top = returnTo(close(top), top);
                } else {
                    // The screen waits for the user. It is shown again after every round of steps,
                    // and a round in which no step can be done ends the run.
                    top.shown = show();
                    if (!tap()) {
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            System.out.println("[start] stopped: " + e);
            e.printStackTrace(System.out);
            if (top != null) {
                show();
            }
        }
    }

    /** Step {@code launch}: once the app has closed its last screen, the user opens it again from the launcher. */
    private boolean relaunch(Intent launcher) {
        // Only a launch step at the head of the list reopens the app, and it is removed here, not
        // by tap.
        if (taps.isEmpty() || !taps.get(0).trim().equals("launch")) return false;
        System.out.println("[start] step " + taps.remove(0).trim());
        top = launch(new ShadowActivity.IntentForResult(launcher, -1), null);
        return top != null;
    }

    /** One started activity, the one below it, and the start request that made it. */
    private static class Screen {
        /**
         * Drives the activity's life cycle; launch, pause, close and returnTo move it.
         */
        ActivityController<? extends Activity> controller;
        Activity activity;
        /**
         * The screen this one covers, or null at the bottom of the stack.
         */
        Screen parent;
        /**
         * Its start request: returnTo needs the request code and intent to hand a result back.
         */
        ShadowActivity.IntentForResult request;
        /**
         * shown: a screenshot was taken since the screen came to the top. stopped: it is already
         * paused and stopped, so close won't do that again.
         */
        boolean shown, stopped;
    }

    /** A device as the app expects it: its requested permissions granted and GPS on. */
    private void prepareDevice() throws Exception {
        // requestedPermissions is null when the manifest asks for none.
        String[] requested = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (requested != null) {
            shadowOf(app).grantPermissions(requested);
        }
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The device's photo library holds one small photo, for the app's own gallery screen.
        Photos.path = new File(app.getCacheDir(), "photo.jpg").getPath();
        // The path is set before the provider is built, since every query answers with it.
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 120, 0));
        try (FileOutputStream stream = new FileOutputStream(Photos.path)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        // Registered under MediaStore's authority, so the app's queries on MediaStore URIs reach
        // Photos.
        Robolectric.buildContentProvider(Photos.class).create(android.provider.MediaStore.AUTHORITY);
    }

    /** The device's photo library (MediaStore's images): one photo, the file at path. */
    public static class Photos extends android.content.ContentProvider {
        public static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever the URI, projection, selection or order, the answer is one row with only
            // the DATA column, holding path.
            android.database.MatrixCursor photos = new android.database.MatrixCursor(new String[]{android.provider.MediaStore.Images.Media.DATA});
            photos.addRow(new Object[]{path});
            return photos;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Starts the activity the request names on top of {@code parent}. As Android does, a new task clears the screens
     * below it, and a screen brought to the top clears the ones above it and gets the intent.
     */
    private Screen launch(ShadowActivity.IntentForResult request, Screen parent) {
        Intent intent = request.intent;
        // The intent must name its component. waitForNext makes the app's own implicit starts
        // explicit and keeps the others as outside requests, and the launcher intent already names
        // one.
        String name = intent.getComponent().getClassName();
        // With FLAG_ACTIVITY_CLEAR_TASK, close() is called until the chain is empty; each call
        // gives the next screen down that isn't finishing.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (parent != null) parent = close(parent);
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            // FLAG_ACTIVITY_CLEAR_TOP looks down the stack for a screen of the same class. If one
            // is found, the screens above it close, it gets the intent through onNewIntent,
            // restarts and resumes, and no new instance is made. If none matches, a new one starts
            // on top as it would without the flag.
            for (Screen s = parent; s != null; s = s.parent) {
                if (s.activity.getClass().getName().equals(name)) {
                    while (parent != s) parent = close(parent);
                    s.controller.newIntent(intent).restart().resume();
                    s.stopped = false;
                    System.out.println("[start] back to " + s.activity.getClass().getSimpleName());
                    return s;
                }
            }
        }
        Class<? extends Activity> type;
        try {
            // A class name that isn't in the build gives null, which start treats as the app
            // having no screen on top.
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("[start] " + name + " is not in the build");
            return null;
        }
        Screen screen = new Screen();
        screen.parent = parent;
        screen.request = request;
        // setup takes the new activity through create, start and resume until it is visible.
        screen.controller = Robolectric.buildActivity(type, intent).setup();
        screen.activity = screen.controller.get();
        return screen;
    }

    /** A screen that another covers: paused and stopped, as Android does. */
    private static Screen pause(Screen screen) {
        // stopped lets close skip a second pause and stop.
        screen.controller.pause().stop();
        screen.stopped = true;
        return screen;
    }

    /**
     * Ends a finishing activity's life cycle and gives back the screen below it; with finishAffinity, the screens
     * below it end too.
     */
    private static Screen close(Screen screen) {
        // After finishAffinity every screen below is marked finishing too; the recursion at the
        // end then closes them one by one.
        if (((ShadowStartingActivity) Shadow.extract(screen.activity)).affinityFinished) {
            for (Screen below = screen.parent; below != null; below = below.parent) below.activity.finish();
        }
        // A life-cycle callback that throws is printed and the screen is still dropped, so one
        // failing teardown doesn't end the run.
        try {
            if (!screen.stopped) screen.controller.pause().stop();
            screen.controller.destroy();
        } catch (RuntimeException e) {
            System.out.println("[start] closing " + screen.activity.getClass().getSimpleName() + ": " + e);
        }
        // The result is the first screen below that isn't finishing, or null. With A under B under
        // C, and both A and B finishing, closing C closes B, then A, and gives null.
        return screen.parent != null && screen.parent.activity.isFinishing() ? close(screen.parent) : screen.parent;
    }

    /** Hands a finished screen's result to the screen that asked for it, as Android does, and resumes it. */
    private static Screen returnTo(Screen parent, Screen finished) {
        // No screen is left: start then either relaunches on a launch step or stops.
        if (parent == null) {
            System.out.println("[start] the app closed its last screen");
            return null;
        }
        ShadowActivity done = shadowOf(finished.activity);
        // Only a start for a result, with request code 0 or more, gets one back. The code and data
        // are what the finished activity set, RESULT_CANCELED when it set nothing.
        if (finished.request.requestCode >= 0) {
            System.out.println("[start] result " + done.getResultCode() + " to " + parent.activity.getClass().getSimpleName());
            shadowOf(parent.activity).receiveResult(finished.request.intent, done.getResultCode(), done.getResultIntent());
        }
        // The parent was stopped when it was covered, so it is restarted before it resumes.
        parent.controller.restart().resume();
        parent.stopped = false;
        return parent;
    }

    /**
     * The user's part: does the next steps of start.taps while the screen offers them, until one starts or closes
     * a screen. Returns whether any step was done.
     */
    private boolean tap() throws Exception {
        boolean done = false;
        Activity activity = top.activity;
        // Steps go on while some remain, the screen isn't finishing and nothing has asked to
        // start. peek leaves any start request in place for waitForNext to take.
        while (!taps.isEmpty() && !activity.isFinishing() && shadowOf(activity).peekNextStartedActivityForResult() == null) {
            String step = taps.get(0).trim();
            // A step the screen doesn't offer now stays at the head of the list for a later
            // screen.
            if (!step(activity, step)) {
                System.out.println("[start] waits: " + step + " is not on the screen now");
                break;
            }
            // KEY=VALUE steps print as typing, except push: steps, which also contain an equals
            // sign.
            System.out.println("[start] " + (step.contains("=") && !step.startsWith("push:") ? "type " : "step ") + step);
            taps.remove(0);
            // Any step but shot may change the screen, so fresh is cleared and the next shot takes
            // a new screenshot.
            fresh = fresh && step.equals("shot");
            done = true;
            // Each step gets about 300 ms of looper rounds for the app to answer before the next
            // step.
            settle();
        }
        // Nothing was done because a start is already pending; the message says so, and start
        // takes that start on its next pass.
        if (!done && !taps.isEmpty() && shadowOf(activity).peekNextStartedActivityForResult() != null) {
            System.out.println("[start] waits: " + shadowOf(activity).peekNextStartedActivityForResult().intent + " is starting");
        }
        return done;
    }

    /** Does one step (README, "Start"); false when the screen doesn't offer it now. */
    private boolean step(Activity activity, String step) throws Exception {
        // Steps are matched in this order, so ok, back, shot and the other keywords never reach
        // the id lookup below.
        if (step.equals("ok")) return pressPositive();
        // back answers a pending outside request first, as leaving that other app would.
        if (step.equals("back") && outside != null) {
            // The user leaves the other app without choosing anything.
            shadowOf(activity).receiveResult(outside.intent, Activity.RESULT_CANCELED, null);
            outside = null;
            return true;
        }
        if (step.equals("back")) return back(activity);
        // fresh means nothing has changed since the last screenshot, so shot counts as done
        // without writing a second file.
        if (step.equals("shot")) return fresh || show();
        if (step.equals("alarm")) return alarm();
        if (step.equals("pick")) return pick();
        if (step.startsWith("push:")) return push(step.substring(5));
        if (step.equals("notification")) return notification();
        if (step.equals("enter") && typed != null) {
            // The action id comes from the field's imeOptions: a field set to actionSearch sends
            // IME_ACTION_SEARCH to its editor-action listener.
            typed.onEditorAction(typed.getImeOptions() & EditorInfo.IME_MASK_ACTION);
            return true;
        }
        // wait:5 lets 5000 ms pass in rounds of 100 ms.
        if (step.startsWith("wait:")) return run(Long.parseLong(step.substring(5)) * 1000);
        if (step.startsWith("fix:")) return fixes(Integer.parseInt(step.substring(4)));
        // date:N turns the shown picker by N days, back for a negative N.
        if (step.startsWith("date:")) return date(Integer.parseInt(step.substring(5).replace("+", "")));
        // A menu under a dialog can't be tapped, so the step waits.
        if (step.startsWith("menu:")) return !covered(activity) && menu(activity, step.substring(5));
        // @Next taps the shown view whose trimmed text is Next.
        if (step.startsWith("@")) return click(find(activity, null, step.substring(1)));
        // name#2 taps item 2, counted from 0, of the view with id name.
        if (step.contains("#")) return row(find(activity, step.substring(0, step.indexOf('#')), null),
                Integer.parseInt(step.substring(step.indexOf('#') + 1)));
        // Without an equals sign the whole step is an id name and the view is tapped. With one,
        // text is what follows the first equals sign.
        String name = step.contains("=") ? step.substring(0, step.indexOf('=')) : step;
        View view = find(activity, name, null);
        String text = step.substring(step.indexOf('=') + 1);
        // An id that names the text field inside a NumberPicker is taken to mean the wheel itself.
        if (view != null && view.getParent() instanceof NumberPicker) view = (View) view.getParent();
        if (view instanceof NumberPicker && step.contains("=")) return turn((NumberPicker) view, text);
        if (view instanceof SeekBar && step.contains("=")) return drag((SeekBar) view, Integer.parseInt(text));
        // A group given a text is typed into through the first EditText inside it. With none, view
        // becomes null and the step reports that it isn't offered.
        if (view instanceof ViewGroup && step.contains("=")) view = field(view);
        if (view instanceof TextView && step.contains("=")) {
            view.requestFocus();
            // $sent types the last code the server printed, or nothing if there is none. typed
            // keeps the field as the target of a later enter step.
            type((TextView) view, text.equals("$sent") ? System.getProperty("start.sent", "") : text);
            typed = (TextView) view;
            return true;
        }
        return click(view);
    }

    /**
     * Turns a number wheel to the value that it shows as this text (a plain wheel: this number) as a finger does, so
     * that its listener hears of it; false when the wheel has no such value.
     */
    private static boolean turn(NumberPicker wheel, String text) {
        // When displayedValues is set, it holds one label per value from min to max, so value v's
        // label is at v - min. With min 1 and the labels Jan, Feb, the text Feb turns the wheel to
        // 2.
        String[] shown = wheel.getDisplayedValues();
        for (int value = wheel.getMinValue(); value <= wheel.getMaxValue(); value++) {
            // Without labels, the wheel's own formatNumber gives the text, and a plain number of
            // up to 9 digits also matches its value; nine digits keep parseInt inside int's range.
            String label = shown != null ? shown[value - wheel.getMinValue()]
                    : ReflectionHelpers.callInstanceMethod(wheel, "formatNumber", ReflectionHelpers.ClassParameter.from(int.class, value));
            if (label.equals(text) || shown == null && text.matches("\\d{1,9}") && Integer.parseInt(text) == value) {
                // setValueInternal with notify true calls the wheel's value-change listener, as a
                // turn by a finger would.
                ReflectionHelpers.callInstanceMethod(wheel, "setValueInternal", ReflectionHelpers.ClassParameter.from(int.class, value),
                        ReflectionHelpers.ClassParameter.from(boolean.class, true));
                return true;
            }
        }
        System.out.println("[start] the wheel has no " + text);
        return false;
    }

    /** Moves a slider to this value as a drag does: its listener hears the touch, the user's move and the release. */
    private static boolean drag(SeekBar slider, int value) {
        // Start, a progress change marked as from the user and not animated, then stop: the
        // listener's three callbacks in the order a real drag gives them.
        ReflectionHelpers.callInstanceMethod(slider, "onStartTrackingTouch");
        ReflectionHelpers.callInstanceMethod(slider, "setProgressInternal", ReflectionHelpers.ClassParameter.from(int.class, value),
                ReflectionHelpers.ClassParameter.from(boolean.class, true), ReflectionHelpers.ClassParameter.from(boolean.class, false));
        ReflectionHelpers.callInstanceMethod(slider, "onStopTrackingTouch");
        return true;
    }

    /** Whether the window takes every touch, as a dialog does: nothing beneath it can be tapped while it shows. */
    private static boolean modal(View window) {
        // Dialogs use the TYPE_APPLICATION window type, while an activity's own window has the
        // base application type and a pop-up a panel type. So only dialog-type windows whose flags
        // let no touch through count.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        return params.type == WindowManager.LayoutParams.TYPE_APPLICATION && (params.flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)) == 0;
    }

    /** Whether a dialog shows over the screen on top. */
    private static boolean covered(Activity activity) {
        return windows(activity).stream().anyMatch(AppStart::modal);
    }

    /**
     * The windows of the screen on top, topmost first: its dialogs and pop-ups, then the screen itself.
     */
    private static List<View> windows(Activity activity) {
        List<View> windows = new ArrayList<>();
        // WindowManagerGlobal keeps every root view that was added in mViews, read here by
        // reflection; walking it from the end puts the latest window first.
        List<View> all = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        View decor = activity.getWindow().getDecorView();
        for (int i = all.size() - 1; i >= 0; i--) {
            View root = all.get(i);
            // Only shown windows whose context unwraps to this activity count. The decor is
            // skipped here and added last, so it is always the bottom entry.
            if (root != decor && root.isShown() && owner(root.getContext()) == activity) windows.add(root);
        }
        windows.add(decor);
        return windows;
    }

    private static Activity owner(Context context) {
        // Unwraps ContextWrappers until an Activity is reached; a dialog's themed context wraps
        // the activity this way. A plain context at the bottom gives null.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * The shown view with this id name, or showing this text, in the topmost window that has one; null if none, or if
     * it is only beneath a dialog that shows (a device lets no touch through a dialog). Of
     * several, the first on the screen (not on a pager's page beside the shown one), else the first.
     */
    private static View find(Activity activity, String idName, String text) {
        // An id name the app doesn't define gives 0 from getIdentifier, so the step fails at once.
        // A null idName means matching by text, with id 0.
        int id = idName == null ? 0 : activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (idName != null && id == 0) return null;
        boolean covered = false;
        for (View window : windows(activity)) {
            List<View> found = matching(window, id, text, new ArrayList<>());
            // covered is set once a window without a match is modal; a match in any window below
            // it is then refused.
            if (covered && !found.isEmpty()) {
                System.out.println("[start] a dialog shows over " + (idName != null ? idName : text));
                return null;
            }
            for (View view : found) {
                // Of several matches, the first whose visible rectangle is non-empty, that is, on
                // screen; if none is, the first in tree order.
                if (view.getGlobalVisibleRect(new Rect())) return view;
            }
            if (!found.isEmpty()) return found.get(0);
            covered = covered || modal(window);
        }
        return null;
    }

    /** The text field inside a view (a search box). */
    private static View field(View view) {
        if (view instanceof EditText) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static List<View> matching(View view, int id, String text, List<View> found) {
        if (!view.isShown()) return found;
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // A view on a page to the side of the screen (a pager's) isn't under a finger.
        if (at[0] >= view.getRootView().getWidth() || at[0] + Math.max(view.getWidth(), 1) <= 0) return found;
        // With an id, views are matched by id; otherwise by TextView text after trimming. Children
        // are searched even below a match, so found is in tree order, parents first.
        if (id != 0 ? view.getId() == id
                : view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) matching(((ViewGroup) view).getChildAt(i), id, text, found);
        }
        return found;
    }

    /** Empties the field, then types the text as a keyboard does: a letter at a time, where the cursor is. */
    private static void type(TextView field, String text) {
        // Each character goes in through the Editable, so text watchers see one change per
        // character, as with a keyboard. A TextView with no editable text is appended to instead.
        // A selection end of -1 means no cursor, and the character goes at the end.
        field.setText("");
        for (char c : text.toCharArray()) {
            android.text.Editable editable = field.getEditableText();
            if (editable == null) {
                field.append(String.valueOf(c));
            } else {
                int at = field.getSelectionEnd() < 0 ? editable.length() : field.getSelectionEnd();
                editable.replace(at, at, String.valueOf(c));
            }
        }
    }

    /** Taps the view where a finger on it lands: on it, or on the nearest view around it that takes taps. */
    private static boolean click(View view) {
        // Walks up from the view to the first one that has a click listener or is clickable. If
        // there is none, the step isn't offered.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners() || v.isClickable()) {
                // A view that is off takes the tap and does nothing.
                if (v.isEnabled()) v.performClick();
                else System.out.println("[start] the tap lands on a view that is off: nothing happens");
                return true;
            }
        }
        return false;
    }

    /** Taps item N of a list, a tab bar, a pager or a group of views. */
    private boolean row(View list, int n) throws Exception {
        if (list instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) list;
            // An index past the adapter's count means the step isn't offered yet.
            if (recycler.getAdapter() == null || recycler.getAdapter().getItemCount() <= n) return false;
            // Scrolls so the row gets laid out, and settles so its holder is bound before it is
            // looked up.
            recycler.scrollToPosition(n);
            settle();
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(n);
            return holder != null && clickInside(holder.itemView);
        }
        if (list instanceof AdapterView) {
            AdapterView<?> adapter = (AdapterView<?>) list;
            if (adapter.getCount() <= n) return false;
            adapter.setSelection(n);
            settle();
            // An AdapterView's children are only its visible rows, so item n is child n minus the
            // first visible position.
            View child = adapter.getChildAt(n - adapter.getFirstVisiblePosition());
            // performItemClick is false when no item-click listener is set; the row's own
            // clickable views are tried then.
            return adapter.performItemClick(child, n, adapter.getItemIdAtPosition(n)) || child != null && clickInside(child);
        }
        if (list instanceof TabLayout) {
            TabLayout.Tab tab = ((TabLayout) list).getTabAt(n);
            if (tab == null) return false;
            tab.select();
            return true;
        }
        // A ViewPager needs an adapter with more than n pages. ViewPager2 is set to page n with no
        // such check.
        if (list instanceof ViewPager && ((ViewPager) list).getAdapter() != null && ((ViewPager) list).getAdapter().getCount() > n) {
            ((ViewPager) list).setCurrentItem(n);
            return true;
        }
        if (list instanceof androidx.viewpager2.widget.ViewPager2) {
            ((androidx.viewpager2.widget.ViewPager2) list).setCurrentItem(n);
            return true;
        }
        // Any other group: its n-th child, counted from 0.
        return list instanceof ViewGroup && ((ViewGroup) list).getChildCount() > n && clickInside(((ViewGroup) list).getChildAt(n));
    }

    /** Taps a row: the row, if it takes taps, or the first view in it that does. */
    private static boolean clickInside(View view) {
        // Unlike click, only a set click listener counts here, and enabled state isn't checked.
        // Shown children are searched depth-first, and the first match wins.
        if (view.hasOnClickListeners()) {
            view.performClick();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (((ViewGroup) view).getChildAt(i).isShown() && clickInside(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** Taps a menu item: of a toolbar or bottom bar that shows it, else of the screen's options menu. */
    private static boolean menu(Activity activity, String idName) {
        // Bars are searched window by window from the top. A bottom bar that holds the item
        // selects it, which its item-selected listener hears, and a toolbar's item must be visible
        // to be tapped.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (id == 0) return false;
        for (View window : windows(activity)) {
            for (View bar : barsIn(window, new ArrayList<>())) {
                if (bar instanceof BottomNavigationView && ((BottomNavigationView) bar).getMenu().findItem(id) != null) {
                    ((BottomNavigationView) bar).setSelectedItemId(id);
                    return true;
                }
                Menu menu = bar instanceof androidx.appcompat.widget.Toolbar ? ((androidx.appcompat.widget.Toolbar) bar).getMenu()
                        : bar instanceof android.widget.Toolbar ? ((android.widget.Toolbar) bar).getMenu() : null;
                if (menu != null && menu.findItem(id) != null && menu.findItem(id).isVisible()) {
                    menu.performIdentifierAction(id, 0);
                    return true;
                }
            }
        }
        // Tapped when the app acted on it, whatever its handler answers (some answer false after acting).
        return shadowOf(activity).clickMenuItem(id) || shadowOf(activity).peekNextStartedActivityForResult() != null
                || activity.isFinishing();
    }

    private static List<View> barsIn(View view, List<View> bars) {
        // A hidden view and everything under it are skipped; bars are collected depth-first.
        if (!view.isShown()) return bars;
        if (view instanceof BottomNavigationView || view instanceof androidx.appcompat.widget.Toolbar
                || view instanceof android.widget.Toolbar) bars.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) barsIn(((ViewGroup) view).getChildAt(i), bars);
        }
        return bars;
    }

    /** The back key: to the dialog on top, if one shows, else to the screen. */
    private static boolean back(Activity activity) {
        // getShownDialogs also holds dialogs that were dismissed, so isShowing filters them out;
        // only a dialog of this activity takes the key first. The step always reports done.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && owner(dialog.getContext()) == activity) {
                dialog.onBackPressed();
                return true;
            }
        }
        activity.onBackPressed();
        return true;
    }

    /** Turns the date picker that shows on by this many days from the date it shows (the runner still presses ok). */
    private static boolean date(int days) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!(dialog instanceof DatePickerDialog) || !dialog.isShowing()) continue;
            DatePicker picker = ((DatePickerDialog) dialog).getDatePicker();
            // DatePicker months run 0 to 11 and LocalDate's 1 to 12, hence the +1 and -1.
            // LocalDate carries the day over month and year ends.
            LocalDate shown = LocalDate.of(picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()).plusDays(days);
            picker.updateDate(shown.getYear(), shown.getMonthValue() - 1, shown.getDayOfMonth());
            return true;
        }
        return false;
    }

    /** Presses the positive button of the dialog on top, if one shows. */
    private static boolean pressPositive() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the last shown dialog back, so the one shown latest is pressed first.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (!dialog.isShowing()) continue;
            try {
                // getButton is looked up by reflection because the platform's and the support
                // library's AlertDialog share no type that declares it. A dialog without it throws
                // and is passed over.
                View button = (View) dialog.getClass().getMethod("getButton", int.class)
                        .invoke(dialog, DialogInterface.BUTTON_POSITIVE);
                if (button != null && button.isShown()) {
                    System.out.println("[start] dialog " + texts(dialog.getWindow().getDecorView()));
                    // The dialog's texts are printed before the press, while it still shows. The
                    // result is whether the button handled the click.
                    return button.performClick();
                }
            } catch (ReflectiveOperationException e) {
                // no buttons of its own: a waiting dialog
            }
        }
        return false;
    }

    /** Location fixes as the runner moves: one a second, 3.3 m north of the last, while the clocks go on. */
    private boolean fixes(int count) throws Exception {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (int k = 0; k < count; k++) {
            // A second passes before each fix, so fix:3 takes three seconds and moves latitude up
            // by 0.00009 degrees.
            run(1000);
            // 0.00003 degrees of latitude is about 3.3 m, which matches the 3.3 m/s speed with one
            // fix a second.
            latitude += 0.00003;
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            fix.setAccuracy(5);
            fix.setSpeed(3.3f);
            // Both times come from the device clocks, which alarms may have moved ahead of the
            // host's.
            fix.setTime(ShadowSystem.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(fix);
        }
        return true;
    }

    /**
     * The alarm that is due next goes off: the clocks move on to its time, and a repeating one is set for its next
     * time, as the device's alarm service does.
     */
    private boolean alarm() throws Exception {
        ShadowAlarms next = null;
        for (ShadowAlarms alarms : ShadowAlarms.ALL) {
            ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
            // Picks the earliest next alarm across every AlarmManager, by ScheduledAlarm's
            // ordering.
            if (first != null && (next == null || first.compareTo(next.peekNextScheduledAlarm()) < 0)) next = alarms;
        }
        if (next == null) return false;
        // getNextScheduledAlarm removes the alarm from its manager, so it can't go off twice.
        ShadowAlarmManager.ScheduledAlarm due = next.getNextScheduledAlarm();
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // RTC alarms count in wall time and the others in elapsed time since boot, so ahead is
        // measured on the matching clock.
        boolean wall = due.type == AlarmManager.RTC || due.type == AlarmManager.RTC_WAKEUP;
        long ahead = due.triggerAtTime - (wall ? ShadowSystem.currentTimeMillis() : SystemClock.elapsedRealtime());
        if (ahead > 0) {
            // An alarm already due moves no clock. clockAhead grows by the same amount, so later
            // ticks keep the device that far ahead of the host.
            ShadowSystemClock.advanceBy(Duration.ofMillis(ahead));
            clockAhead += ahead;
        }
        System.out.println("[start] alarm goes off " + Duration.ofMillis(Math.max(ahead, 0)) + " later: "
                + (due.operation == null ? due.onAlarmListener : shadowOf(due.operation).getSavedIntent()));
        // A listener alarm is called directly and is never set again.
        if (due.operation == null) {
            due.onAlarmListener.onAlarm();
            return true;
        }
        // A repeating alarm is set again for its scheduled time plus the interval, not now plus
        // the interval: due at T with interval 60000, it next falls at T + 60000. It is set on the
        // application's AlarmManager.
        if (due.interval > 0) manager.setRepeating(due.type, due.triggerAtTime + due.interval, due.interval, due.operation);
        due.operation.send();
        return true;
    }

    /**
     * Answers the request the app made of another app for a picture (a gallery or a file picker): hands back a small
     * image file, as the picker would.
     */
    private boolean pick() throws IOException {
        // Only a pending outside request can be answered. The result goes to the screen on top
        // with RESULT_OK and the file's URI as data, and the request is cleared.
        if (outside == null) return false;
        File file = new File(app.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0, 120, 200));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        shadowOf(top.activity).receiveResult(outside.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        outside = null;
        return true;
    }

    /**
     * The push service hands the app a data message with this one entry (KEY=VALUE): the app's messaging service
     * (the one for FCM's event in the manifest) runs and gets it, as a device delivers one.
     */
    private boolean push(String entry) throws Exception {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // The service is the one the package resolves for the messaging event. service() makes it
        // on first use and shares it with the app's bindings.
        Service service = service(new ComponentName(app, app.getPackageManager().resolveService(event, 0).serviceInfo.name));
        // Split at the first equals sign, so push:type=a=b gives the key type and the value a=b.
        Map<String, String> data = Map.of(entry.substring(0, entry.indexOf('=')), entry.substring(entry.indexOf('=') + 1));
        ((com.google.firebase.messaging.FirebaseMessagingService) service).onMessageReceived(new com.google.firebase.messaging.RemoteMessage(data, null));
        return true;
    }

    /**
     * The user taps the notification the app posted last: it goes away if it cancels itself on a tap, its content
     * intent is sent, and the start follows the screens it opens.
     */
    private boolean notification() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        android.service.notification.StatusBarNotification last = null;
        for (android.service.notification.StatusBarNotification n : manager.getActiveNotifications()) {
            // Of the active notifications that have a content intent, takes the one with the
            // latest when; on a tie, the later one in the list wins.
            if (n.getNotification().contentIntent != null && (last == null || n.getNotification().when >= last.getNotification().when)) last = n;
        }
        if (last == null) return false;
        // With FLAG_AUTO_CANCEL the notification is removed before its intent is sent, as tapping
        // it on a device does.
        if ((last.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) manager.cancel(last.getTag(), last.getId());
        last.getNotification().contentIntent.send();
        return true;
    }

    /** How far the device's clock is ahead of the host's: the time alarms moved it on. */
    private long clockAhead;

    /**
     * Runs the main looper up to the device's time: the host's time, and as far ahead as alarms moved it. The app's
     * time goes as the host's does, as the servers' does.
     */
    private void tick() {
        // behind is how far the device clock trails host time plus the alarms' jumps. At 10000 ms
        // after the start, with alarms adding 60000 and the device at 65000, it is 5000, and the
        // looper runs 5 s of posted work. Otherwise only what is due now runs.
        long behind = System.currentTimeMillis() + clockAhead - ShadowSystem.currentTimeMillis();
        if (behind > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(behind));
        else shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app answer a step: runs the main looper a while, giving server replies time to come. */
    private void settle() throws Exception {
        // Ten rounds of a 30 ms sleep give background threads about 300 ms to post replies; each
        // round runs the looper and the device.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            tick();
            device();
        }
    }

    /** Lets this much time pass, on the app's clock and the wall clock alike, running what the device runs. */
    private boolean run(long ms) throws Exception {
        // Rounds of 100 ms with ms rounded up, so 250 takes three rounds. Real sleep lets host
        // time pass, and tick brings the device clock along.
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(100);
            tick();
            device();
        }
        return true;
    }

    /**
     * Runs the main looper while the app works, until it starts another activity, finishes the current one, or the
     * time is up.
     */
    private ShadowActivity.IntentForResult waitForNext(Activity activity) throws Exception {
        // The deadline is in wall time, not the device's time.
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            tick();
            device();
            // get, unlike peek, takes the request off the shadow's list, so each start is handled
            // once.
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null) {
                // An implicit intent that resolves to an activity of this package is made explicit
                // so that launch can start it.
                ResolveInfo own = next.intent.getComponent() != null ? null : app.getPackageManager().resolveActivity(next.intent, 0);
                if (own != null && own.activityInfo.packageName.equals(app.getPackageName())) {
                    next.intent.setClassName(app, own.activityInfo.name);
                }
                if (next.intent.getComponent() != null) {
                    return next;
                }
                // The system's permission dialog is answered here and the wait goes on; the screen
                // isn't left.
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
                    answerPermissions(activity, next);
                    continue;
                }
                System.out.println("[start] asks another app: " + next.intent);
                // Any other implicit start is for another app. It is kept as outside for pick or
                // back to answer, and the screen keeps waiting.
                outside = next;
            }
            // Null comes back both for a screen that finished without starting another and for one
            // still waiting when time is up; start tells the two apart by isFinishing.
            if (activity.isFinishing()) {
                return null;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** The system's answer to a permission request: each permission as the device has it (all granted). */
    private void answerPermissions(Activity activity, ShadowActivity.IntentForResult request) {
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        // checkSelfPermission gives each permission's state: granted for those prepareDevice
        // granted, denied for a name the manifest doesn't request.
        for (int i = 0; i < names.length; i++) results[i] = app.checkSelfPermission(names[i]);
        System.out.println("[start] permissions " + Arrays.toString(names) + ": " + Arrays.toString(results));
        // The answer comes back with RESULT_OK and the names and results extras, in the shape the
        // system's permission screen returns.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /**
     * What the device does beside the screens: starts the services the app starts (one instance each, shared with
     * the app's bindings), stops the ones it stops, and shows what it posts: toasts and notifications.
     */
    private void device() throws Exception {
        // Drains the services the app started since the last round; each gets onStartCommand with
        // flags 0 and start id 1.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            Service service = service(i.getComponent());
            if (service != null) service.onStartCommand(i, 0, 1);
        }
        // A stopService call removes and destroys the running instance; a component with no
        // running instance is ignored.
        for (Intent i = shadowOf(app).getNextStoppedService(); i != null; i = shadowOf(app).getNextStoppedService()) {
            Service service = services.remove(i.getComponent());
            if (service != null) destroy(service);
        }
        // A service that stopped itself is destroyed and dropped from the map.
        services.values().removeIf(s -> {
            if (!shadowOf(s).isStoppedBySelf()) return false;
            destroy(s);
            return true;
        });
        // The app asks ActivityManager which of its services run (AppUtil.isServiceRunning): the ones running here.
        List<android.app.ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (ComponentName name : services.keySet()) {
            android.app.ActivityManager.RunningServiceInfo info = new android.app.ActivityManager.RunningServiceInfo();
            info.service = name;
            running.add(info);
        }
        // The running list is rebuilt every round from the services map, so getRunningServices
        // reports exactly those services.
        shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
        // Only the latest toast's text is printed, even when several were shown since the last
        // round.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("[start] toast: " + ShadowToast.getTextOfLatestToast());
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // The channel label says whether the notification names a channel and whether that
            // channel was created.
            String channel = n.getChannelId() == null ? "no channel"
                    : manager.getNotificationChannel(n.getChannelId()) != null ? "channel " + n.getChannelId()
                    : "unregistered channel " + n.getChannelId();
            String shown = "[start] notification on " + channel + ": " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
            // The set holds every line printed so far, so a notification posted again with the
            // same channel, title and text prints only once.
            if (notifications.add(shown)) System.out.println(shown);
        }
    }

    /**
     * The running instance of a service, made and created when the app first starts it; one the app bound first is
     * the one Robolectric made for the binding.
     */
    private Service service(ComponentName component) throws Exception {
        // Once made, a service is reused for every later start and push.
        if (services.containsKey(component)) return services.get(component);
        Map<ComponentName, Object> records = records();
        // Robolectric has a record for the component if the app bound the service first; that
        // record's instance is then shared.
        Object record = records.get(component);
        if (record == null) {
            // RealBoundServices$ServiceRecord is private to Robolectric, so it is made and created
            // by reflection. Putting it in records lets a later bind find this same instance.
            Class<?> type = Class.forName("org.robolectric.shadows.RealBoundServices$ServiceRecord");
            record = ReflectionHelpers.callConstructor(type, ReflectionHelpers.ClassParameter.from(ComponentName.class, component));
            ReflectionHelpers.callInstanceMethod(record, "create");
            records.put(component, record);
            System.out.println("[start] service " + component.getShortClassName() + " runs");
        }
        Service service = ReflectionHelpers.getField(record, "service");
        services.put(component, service);
        return service;
    }

    /** The services Robolectric made for the app's bindings, and the ones the start made, by their component. */
    private static Map<ComponentName, Object> records() {
        Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        // The map is Robolectric's own, read by reflection, so puts and removes here change what
        // its bindings see.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(instrumentation, "realBoundServices"), "records");
    }

    /** A stopped service ends; unless the app still binds it, the next start makes a new one, as a device does. */
    private void destroy(Service service) {
        service.onDestroy();
        // The key is rebuilt from the service's class, which matches the component it was started
        // under when that component names this class.
        ComponentName component = new ComponentName(app, service.getClass());
        Map<ComponentName, Object> records = records();
        Object record = records.get(component);
        // The record goes only when no connection remains, so a service that is still bound keeps
        // its instance for the next start.
        if (record != null && ((Set<?>) ReflectionHelpers.getField(record, "connections")).isEmpty()) records.remove(component);
    }

    /** Prints the screen on top (its activity, texts and dialogs) and saves its screenshot; counts the screens. */
    private boolean show() throws Exception {
        Activity activity = top.activity;
        // Every call counts, so a screen shown again gets a new number and a new file.
        screen++;
        fresh = true;
        System.out.println("[start] screen " + screen + ": " + activity.getClass().getName());
        List<View> windows = windows(activity);
        // Windows print from the bottom up: the screen itself with no prefix, then each window
        // over it marked (window).
        for (int i = windows.size() - 1; i >= 0; i--) {
            for (String text : texts(windows.get(i))) {
                System.out.println("[start]   " + (i == windows.size() - 1 ? "" : "(window) ") + text);
            }
        }
        View root = activity.getWindow().getDecorView();
        // Each side is at least 1 pixel, since a bitmap can't be 0 wide or tall before the first
        // layout.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (int i = windows.size() - 2; i >= 0; i--) {
            View window = windows.get(i);
            canvas.save();
            // Each window over the screen is drawn centered on it, bottom one first, and never
            // placed off the left or top: a 900 × 600 dialog over 1080 × 1920 is drawn at (90,
            // 660).
            canvas.translate(Math.max(0, (width - window.getWidth()) / 2f), Math.max(0, (height - window.getHeight()) / 2f));
            window.draw(canvas);
            canvas.restore();
        }
        // Screen 7 of an activity named X is saved as 07-X.png; past 99 the number has three
        // digits.
        File file = new File(out, String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("[start]   screenshot " + file.getPath());
        return true;
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden view and everything under it add nothing. Shown TextViews, buttons included,
        // add their trimmed text when it is non-empty, in tree order.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
