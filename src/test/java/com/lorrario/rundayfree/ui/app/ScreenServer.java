/*
 * A JUnit rule that puts a MockWebServer in front of the app. before points the runday.server
 * property at it, and after clears the property. Every request body is stored raw and as JSON,
 * keyed by path, so a later request to the same path overwrites the earlier one. Static helpers
 * idle the main looper until OkHttp calls end, start an activity and settle it, and find the first
 * EditText under a view.
 */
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
    /**
     * Keyed by the request path, query included. The maps are concurrent because the dispatcher
     * writes from the server's threads while the test reads from its own.
     */
    public final Map<String, String> raw = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> sent = new ConcurrentHashMap<>();
    /**
     * A path missing from this map gets the default body. Map.of is immutable, so a test assigns a
     * whole new map rather than putting into this one.
     */
    public Map<String, String> answers = Map.of();

    @Override
    protected void before() throws Throwable {
        androidRetrofit();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = request.getBody().readUtf8();
                raw.put(request.getPath(), body);
                // A body that does not start with '{' is kept as an empty JsonObject, so sent has
                // an entry for every path requested.
                sent.put(request.getPath(), body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject());
                return new MockResponse().setBody(answers.getOrDefault(request.getPath(), "{\"Result\":30000}"));
            }
        });
        server.start();
        // url("/") ends with a slash, which Retrofit requires of a base URL.
        System.setProperty("runday.server", server.url("/").toString());
    }

    /**
     * As on a device, Retrofit hands its answers to the main thread: it picks that platform by the VM's name, once per
     * class loader.
     */
    public static void androidRetrofit() {
        String vm = System.getProperty("java.vm.name");
        // Retrofit chooses its Android platform when the VM name is Dalvik. Building a Builder
        // makes that choice while the name is faked, and finally restores the real name even if
        // the build throws.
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

    /**
     * Lets the server's answers reach the screen: runs the main looper at least 0.6 s, and on while one of the app's
     * calls is still out (up to 10 s, as a loaded machine answers slowly).
     */
    public static void settle() {
        for (int i = 0; i < 1000; i++) {
            // out is sampled before idle and callsOut is checked again after it. A call that
            // starts during the idled work, or one that was still running just before it, keeps
            // the loop going.
            boolean out = callsOut();
            shadowOf(Looper.getMainLooper()).idle();
            // For example, if a call is still running at pass 60 and ends during pass 90, then at
            // pass 91 no OkHttp thread is seen before or after idle. That idle has run the call's
            // posted callback, so the method returns.
            if (i >= 60 && !out && !callsOut()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** OkHttp names the thread that runs a call after the call's address while it runs. */
    private static boolean callsOut() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("OkHttp http")) return true;
        }
        return false;
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // The intent's class is set to screen, so a caller may pass a bare Intent that only
        // carries extras.
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        settle();
        return activity;
    }

    /** The text field inside a search box. */
    public static EditText firstEditText(View view) {
        // Searches depth-first with children in order. The first EditText found wins, and null
        // comes back when there is none.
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
