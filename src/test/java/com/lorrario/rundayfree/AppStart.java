package com.lorrario.rundayfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.pluginapi.config.GlobalConfigProvider;
import org.robolectric.shadows.ShadowActivity;
import server.ReplacementServer;

/**
 * The start: launches the manifest's launcher activity through the Application, lets the app run its own
 * start chain, and for each screen that comes up prints its activity and visible texts and saves a
 * screenshot under target/start/. Run by the README's start command, not by `mvn test`.
 */
@RunWith(AppStart.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    static final String SERVER_PROPERTY = "runday.server";
    static final String APPLICATION = "com.lorrario.rundayfree.common.MintyApplication";
    static final int MAX_SCREENS = Integer.getInteger("start.screens", 12);
    static final long WAIT_MS = Long.getLong("start.wait", 8000);
    /**
     * The user's steps, in order, done when a screen waits for the user: {@code id} taps that view, {@code id=text}
     * types into it, {@code ok} presses the shown dialog's positive button. The default joins as a new runner:
     * Splash's start, Login's new account, the terms, the join form with its birth date, the profile's height and
     * weight.
     */
    static final String TAPS = System.getProperty("start.taps", "btnRundayStart,llLoginNew,cbCompleteAgree,btnTerm,ok,"
            + "etEmail=runner@example.com,etPw=running12,etRePw=running12,etNickname=runner,rbMale,flBirth,ok,btJoin,ok,"
            + "llHeight,ok,llWeight,ok,user_setting_ok_bt");

    /** Starts with a plain Application while the manifest's Application class is not in the build yet. */
    public static class Runner extends RobolectricTestRunner {
        static {
            startServer();
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass, defaultInjector().bind(GlobalConfigProvider.class, Runner::globalConfig).build());
        }

        /**
         * Starts the replacement server (stubs/server) and points the app's servers at it through runday.server,
         * unless runday.server already names one.
         */
        static void startServer() {
            String given = System.getProperty(SERVER_PROPERTY);
            if (given != null && !given.isEmpty()) {
                return;
            }
            try {
                String url = new ReplacementServer().start();
                System.setProperty(SERVER_PROPERTY, url);
                System.out.println("[start] replacement server " + url);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        static Config globalConfig() {
            try {
                Class.forName(APPLICATION, false, Runner.class.getClassLoader());
                return new Config.Builder().build();
            } catch (ClassNotFoundException e) {
                System.out.println("[start] " + APPLICATION + " is not in the build yet: a plain Application stands in");
                return new Config.Builder().setApplication(Application.class).build();
            }
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application " + app.getClass().getName());
        prepareDevice(app);
        com.lorrario.rundayfree.ui.app.ScreenServer.androidRetrofit();
        if (Boolean.getBoolean("start.log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            intent = main.setClassName(app, found.get(0).activityInfo.name);
        }
        File out = new File("target/start");
        out.mkdirs();
        List<String> taps = new ArrayList<>(Arrays.asList(TAPS.split(",")));
        Screen top = launch(new ShadowActivity.IntentForResult(intent, -1), null);
        int screen = 0;
        try {
            while (top != null && screen < MAX_SCREENS) {
                ShadowActivity.IntentForResult next = waitForNext(top.activity);
                if (next != null) {
                    if (!top.shown) {
                        top.shown = show(++screen, top.activity, out);
                    }
                    Screen parent = top.activity.isFinishing() ? close(top) : top;
                    if (parent == top) {
                        top.controller.pause();
                    }
                    top = launch(next, parent);
                } else if (top.activity.isFinishing()) {
                    if (!top.shown) {
                        top.shown = show(++screen, top.activity, out);
                    }
                    top = returnTo(close(top), top);
                } else {
                    show(++screen, top.activity, out);
                    top.shown = true;
                    if (!tap(top.activity, taps)) {
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            System.out.println("[start] stopped: " + e);
            e.printStackTrace(System.out);
            if (top != null) {
                show(++screen, top.activity, out);
            }
        }
    }

    /** One started activity, the one below it, and the start request that made it. */
    private static class Screen {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Screen parent;
        ShadowActivity.IntentForResult request;
        boolean shown;
    }

    /** A device as the app expects it: its requested permissions granted and GPS on. */
    private static void prepareDevice(Application app) throws Exception {
        String[] requested = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (requested != null) {
            shadowOf(app).grantPermissions(requested);
        }
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }


    private static Screen launch(ShadowActivity.IntentForResult request, Screen parent) {
        String name = request.intent.getComponent().getClassName();
        Class<? extends Activity> type;
        try {
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("[start] " + name + " is not in the build yet");
            return null;
        }
        Screen screen = new Screen();
        screen.parent = parent;
        screen.request = request;
        screen.controller = Robolectric.buildActivity(type, request.intent).setup();
        screen.activity = screen.controller.get();
        return screen;
    }

    /** Ends a finishing activity's life cycle and gives back the screen below it. */
    private static Screen close(Screen screen) {
        try {
            screen.controller.pause().stop().destroy();
        } catch (RuntimeException e) {
            System.out.println("[start] closing " + screen.activity.getClass().getSimpleName() + ": " + e);
        }
        return screen.parent;
    }

    /** Hands a finished screen's result to the screen that asked for it, as Android does, and resumes it. */
    private static Screen returnTo(Screen parent, Screen finished) {
        if (parent == null) {
            System.out.println("[start] the app closed its last screen");
            return null;
        }
        ShadowActivity done = shadowOf(finished.activity);
        if (finished.request.requestCode >= 0) {
            System.out.println("[start] result " + done.getResultCode() + " to " + parent.activity.getClass().getSimpleName());
            shadowOf(parent.activity).receiveResult(finished.request.intent, done.getResultCode(), done.getResultIntent());
        }
        parent.controller.resume();
        return parent;
    }

    /**
     * The user's part: does the next steps of start.taps while the screen offers them, until one starts or closes
     * a screen. Returns whether any step was done.
     */
    private static boolean tap(Activity activity, List<String> taps) throws InterruptedException {
        boolean done = false;
        while (!taps.isEmpty() && !activity.isFinishing() && shadowOf(activity).peekNextStartedActivityForResult() == null) {
            String step = taps.get(0).trim();
            String name = step.contains("=") ? step.substring(0, step.indexOf('=')) : step;
            if (step.equals("ok")) {
                if (!pressPositive()) break;
            } else {
                int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
                View view = id == 0 ? null : activity.findViewById(id);
                if (view == null || !view.isShown()) break;
                if (view instanceof TextView && step.contains("=")) {
                    view.requestFocus();
                    ((TextView) view).setText(step.substring(step.indexOf('=') + 1));
                } else {
                    view.performClick();
                }
            }
            System.out.println("[start] " + (step.contains("=") ? "type " : "tap ") + step);
            taps.remove(0);
            done = true;
            settle();
        }
        return done;
    }

    /** Presses the positive button of the dialog on top, if one shows. */
    private static boolean pressPositive() {
        List<Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (!dialog.isShowing()) continue;
            try {
                View button = (View) dialog.getClass().getMethod("getButton", int.class)
                        .invoke(dialog, DialogInterface.BUTTON_POSITIVE);
                if (button != null && button.isShown()) {
                    List<String> texts = new ArrayList<>();
                    collectTexts(dialog.getWindow().getDecorView(), texts);
                    System.out.println("[start] dialog " + texts);
                    button.performClick();
                    return true;
                }
            } catch (ReflectiveOperationException e) {
                // no buttons of its own: a waiting dialog
            }
        }
        return false;
    }

    /** Lets the app answer a step: runs the main looper a while, giving server replies time to come. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    /**
     * Runs the main looper while the app works, until it starts another activity, finishes the current one, or the
     * time is up.
     */
    private static ShadowActivity.IntentForResult waitForNext(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null) {
                return next;
            }
            if (activity.isFinishing()) {
                return null;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static boolean show(int screen, Activity activity, File out) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("[start] screen " + screen + ": " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("[start]   " + text);
        }
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(out, String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("[start]   screenshot " + file.getPath());
        return true;
    }

    private static void collectTexts(View view, List<String> texts) {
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
