/*
 * Keeps a list of subscriber objects. For each event it scans every subscriber's public methods by
 * reflection for annotated one-argument methods that accept the event, then invokes them in turn.
 * getInstance and the static post both use the one static instance.
 */
package com.lorrario.rundayfree.common.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import event.EventSubscriber;

/**
 * The app's event bus. Objects register and receive posted events through their public
 * {@link EventSubscriber} methods whose one parameter type matches the event. Delivery runs on the
 * main thread: at once when posted from it, otherwise queued to it.
 */
public class EventBus {

    private static final String TAG = "EventBus";

    private static final EventBus instance = new EventBus();

    /**
     * A copy-on-write list: delivery walks a snapshot, so a handler may register or unregister
     * without disturbing the event in progress.
     */
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    private Handler mainHandler;

    public static EventBus getInstance() {
        return instance;
    }

    public static void post(Object event) {
        instance.publish(event);
    }

    /** Registering the same object twice has no further effect. */
    public void register(Object subscriber) {
        // Membership uses equals, so objects that compare equal count as one subscriber.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return subscribers.contains(subscriber);
    }

    public void publish(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread handlers run before publish returns. From other threads they run
            // later, after publish has returned.
            deliver(event);
        } else {
            synchronized (this) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
            mainHandler.post(() -> deliver(event));
        }
    }

    private void deliver(Object event) {
        for (Object subscriber : subscribers) {
            for (Method method : subscriberMethods(subscriber, event)) {
                // Each call is caught on its own, so one failing handler does not stop the rest.
                try {
                    method.invoke(subscriber, event);
                } catch (InvocationTargetException e) {
                    Log.e(TAG, "subscriber " + method + " failed", e.getCause());
                } catch (IllegalAccessException e) {
                    Log.e(TAG, "subscriber " + method + " not accessible", e);
                }
            }
        }
    }

    private static List<Method> subscriberMethods(Object subscriber, Object event) {
        List<Method> methods = new ArrayList<>();
        for (Method method : subscriber.getClass().getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            // isInstance matches subtypes, so a method taking a supertype also gets the event. A
            // null event matches nothing and reaches no one, and a subscriber with two matching
            // methods gets both calls.
            if (params.length == 1 && params[0].isInstance(event)
                    && method.isAnnotationPresent(EventSubscriber.class)) {
                methods.add(method);
            }
        }
        return methods;
    }
}
