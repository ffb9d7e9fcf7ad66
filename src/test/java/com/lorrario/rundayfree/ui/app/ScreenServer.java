package com.lorrario.rundayfree.ui.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's servers on this machine for screen tests (the test class needs
 * {@code @Config(instrumentedPackages = "retrofit2")}): each path answers from {@link #answers}, else
 * Result 30000, and what the app sent is kept by path.
 */
public class ScreenServer extends ExternalResource {

    private final MockWebServer server = new MockWebServer();
    public final Map<String, String> raw = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> sent = new ConcurrentHashMap<>();
    public Map<String, String> answers = Map.of();

    @Override
    protected void before() throws Throwable {
        androidRetrofit();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = request.getBody().readUtf8();
                raw.put(request.getPath(), body);
                sent.put(request.getPath(), body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject());
                return new MockResponse().setBody(answers.getOrDefault(request.getPath(), "{\"Result\":30000}"));
            }
        });
        server.start();
        System.setProperty("runday.server", server.url("/").toString());
    }

    /**
     * As on a device, Retrofit hands its answers to the main thread: it picks that platform by the VM's name, once per
     * class loader.
     */
    public static void androidRetrofit() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new retrofit2.Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    @Override
    protected void after() {
        System.clearProperty("runday.server");
        try {
            server.shutdown();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Lets the server's answers reach the screen. */
    public static void settle() {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        settle();
        return activity;
    }

    /** The text field inside a search box. */
    public static EditText firstEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
