/*
 * Reports an uncaught throwable to the app log and to Firebase Crashlytics. It then passes the
 * throwable on to the handler that was the default when this one was built, skipping over any
 * earlier ExceptionHandler.
 */
package com.lorrario.rundayfree.ui.common.view.component;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import logging.Logger;

/**
 * The app's handler for uncaught exceptions: the exception is logged and reported to crash
 * reporting, then handed on to the handler that was in place before, which ends the process.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler previous;

    public ExceptionHandler() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Each screen installs a new handler; the one it replaces may be an earlier ExceptionHandler,
        // so the platform's handler is kept instead of chaining through all of them.
        previous = current instanceof ExceptionHandler ? ((ExceptionHandler) current).previous : current;
    }

    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
        // The log line carries only the throwable's toString, without its stack trace.
        Logger.logError("uncaughtException : " + throwable);
        FirebaseCrashlytics.getInstance().recordException(throwable);
        // With no earlier default handler, nothing further runs in this method after the report.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
