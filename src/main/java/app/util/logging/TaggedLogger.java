/*
 * Wraps android.util.Log with a fixed tag and an optional "[a,b] " prefix on every message. The
 * constructor builds the prefix and finds the lowest level Log.isLoggable allows for the tag.
 * debug and verbose check that level through isLoggable, while info, warn, error and wtf always
 * log. Messages pass through formatMessage, which formats only when arguments are given.
 */
package app.util.logging;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.k_2;

import java.util.Locale;

/**
 * 로그 출력시 태그를 지정할 수 있는 로거
 */
public class TaggedLogger {

    private final String tag;

    private final k_2 tagHelper;

    private final String messagePrefix;

    private final int logLevel;

    public TaggedLogger(@NonNull String logCategory, @NonNull String... logTags) {
        int tagCount = logTags.length;
        if (tagCount == 0) {
            messagePrefix = "";
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append('[');
            for (int i = 0; i < tagCount; ++i) {
                String tagValue = logTags[i];
                // A length above 1 means a tag already follows "[", so tags "net" and "io" give
                // "[net,io] ". An empty first tag adds nothing, so the next tag gets no comma.
                if (builder.length() > 1) {
                    builder.append(",");
                }
                builder.append(tagValue);
            }
            builder.append("] ");
            messagePrefix = builder.toString();
        }

        tag = logCategory;
        tagHelper = new k_2(logCategory);
        // 출력 가능한 가장 낮은 레벨을 찾음. 없으면 ASSERT + 1
        int level;
        for (level = Log.VERBOSE; level <= Log.ASSERT && !Log.isLoggable(tag, level); ++level) {
        }
        // Later level checks use this stored value; Log.isLoggable is not asked again after
        // construction.
        logLevel = level;
    }

    public void debug(@NonNull String message, @NonNull Object... args) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(tag, formatMessage(message, args));
        }
    }

    public void error(@NonNull String message, @NonNull Object... args) {
        Log.e(tag, formatMessage(message, args));
    }

    public void errorWithCause(@NonNull String message, @NonNull Throwable cause, @NonNull Object... args) {
        Log.e(tag, formatMessage(message, args), cause);
    }

    @NonNull
    protected String formatMessage(@NonNull String message, @NonNull Object... args) {
        // Without args the message is used as given, so a "%" in it is not treated as a format
        // code. Locale.US keeps number formatting the same on every device locale.
        if (args != null && args.length > 0) {
            message = String.format(Locale.US, message, args);
        }
        return messagePrefix.concat(message);
    }

    public void info(@NonNull String message, @NonNull Object... args) {
        Log.i(tag, formatMessage(message, args));
    }

    public boolean isLoggable(int level) {
        return logLevel <= level;
    }


    public void verbose(@NonNull String message, @NonNull Object... args) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(tag, formatMessage(message, args));
        }
    }

    public void warn(@NonNull String message, @NonNull Object... args) {
        Log.w(tag, formatMessage(message, args));
    }

    public void wtf(@NonNull Throwable cause) {
        Log.wtf(tag, cause);
    }

    public void wtfWithCause(@NonNull String message, @NonNull Throwable cause, @NonNull Object... args) {
        Log.wtf(tag, formatMessage(message, args), cause);
    }


}
