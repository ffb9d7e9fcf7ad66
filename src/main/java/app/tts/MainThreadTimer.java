/*
 * Runs a repeating daemon java.util.Timer and posts each tick to the Android main looper, so the
 * TickListener runs on the UI thread instead of the timer's background thread. schedule starts the
 * timer, and cancel stops it and drops the reference.
 */
package app.tts;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

public class MainThreadTimer {
    Timer timer;
    public void schedule(long delay, long interval, TickListener listener){
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // deliver each tick on the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if(listener != null) {
                            listener.run();
                        }
                    }
                });
            }
        }, delay, interval);
    }

    public void cancel() {
        if(timer != null) {
            timer.cancel();
            // purge drops the cancelled tasks, and nulling the field makes a second cancel call do
            // nothing.
            timer.purge();
            timer = null;
        }
    }

    public interface TickListener {
        void run();
    }
}
