/*
 * Publishes named events to listeners that run synchronously on the calling thread. add creates
 * each event's queue on first use, and emit walks that queue in the order listeners were added.
 * remove, removeAll and clear take listeners out again. addOnce wraps a listener in OnceListener,
 * which removes itself from this emitter before forwarding the call. Every method except
 * hasListeners returns the emitter, so calls can be chained.
 */
package app.eventbus;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;

/**
 * Listeners are kept per event name in concurrent collections, so adding or removing them from
 * other threads, or during emit, is allowed.
 */
public class EventEmitter {

    /**
     * Keys are added only by add and dropped only by removeAll or clear, so removing every
     * listener of an event leaves an empty queue under its key.
     */
    private ConcurrentMap<String, ConcurrentLinkedQueue<Listener>> listeners;

    /**
     * Receives the emit arguments exactly as passed, on the thread that called emit.
     */
    public interface Listener {
        void call(Object... args);
    }

    /**
     * Also matches a OnceListener wrapping the given listener, so remove(event, original) cancels
     * an addOnce.
     */
    private static boolean isSameListener(Listener listener1, Listener listener2) {
        // The caller's listener comes first and the stored entry second, so only the stored side
        // is unwrapped below.
        if (listener1.equals(listener2))
            return true;
        if (listener2 instanceof OnceListener)
            return listener1.equals(((OnceListener) listener2).listener);
        return false;
    }

    public EventEmitter() {
        listeners = new ConcurrentHashMap<String, ConcurrentLinkedQueue<Listener>>();
    }

    /**
     * An event with no listeners does nothing.
     */
    public EventEmitter emit(final String event, Object... message) {
        // Null if the event was never added, or was dropped by removeAll or clear.
        final ConcurrentLinkedQueue<Listener> eListeners = this.listeners.get(event);
        if (eListeners != null) {
            // The queue's iterator is weakly consistent, so a listener removing itself mid-loop
            // does not throw.
            for (final Listener listener : eListeners) {
                // Every listener gets the same array, and an exception from one skips the rest and
                // leaves emit.
                listener.call(message);
            }
        }

        return this;
    }

    public boolean hasListeners(String event) {
        ConcurrentLinkedQueue<Listener> eListeners = this.listeners.get(event);
        // A key can hold an empty queue after removals, so emptiness is checked as well as
        // presence.
        return eListeners != null && !eListeners.isEmpty();
    }

    public EventEmitter clear() {
        listeners.clear();

        return this;
    }

    public EventEmitter removeAll(String event) {
        listeners.remove(event);
        return this;
    }

    public EventEmitter remove(String event, Listener listener) {
        ConcurrentLinkedQueue<Listener> eListeners = this.listeners.get(event);
        if (eListeners != null) {
            // A linear scan in insertion order, so the earliest matching registration is the one
            // removed.
            for (Iterator<Listener> iter = eListeners.iterator(); iter
                    .hasNext(); ) {
                Listener eLists = iter.next();
                if (isSameListener(listener, eLists)) {
                    iter.remove();
                    // Only the first match is removed; a listener added twice stays registered
                    // once.
                    break;
                }
            }

        }

        return this;
    }

    public EventEmitter add(String event, Listener listener) {
        ConcurrentLinkedQueue<Listener> eListeners = this.listeners.get(event);

        if (eListeners == null) {
            eListeners = new ConcurrentLinkedQueue<EventEmitter.Listener>();
            // If another thread stored a queue first, that queue is used, so no listener is lost
            // to the race.
            ConcurrentLinkedQueue<Listener> rLoad = this.listeners.putIfAbsent(event, eListeners);
            if (rLoad != null) {
                eListeners = rLoad;
            }
        }

        // Duplicates are not checked, so a listener added twice is called twice per emit.
        eListeners.add(listener);

        return this;
    }

    // unregisters itself before forwarding the first call
    private class OnceListener implements Listener {

        /**
         * Kept so the wrapper can remove itself from the queue it was added to.
         */
        public final String eventName;
        public final Listener listener;

        public OnceListener(String eventName, Listener listener) {
            this.eventName = eventName;
            this.listener = listener;
        }

        @Override
        public void call(Object... message) {
            // Removal happens before the call, so an emit of the same event from inside the
            // listener does not reach it again.
            EventEmitter.this.remove(eventName, this);
            listener.call(message);
        }

    }

    /**
     * For example, addOnce("x", l) followed by two emits of "x" calls l only once.
     */
    public EventEmitter addOnce(String event, Listener listener) {
        return this.add(event, new OnceListener(event, listener));
    }
}
