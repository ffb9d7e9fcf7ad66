/*
 * Holds a context, a list of entries, a Bundle of extras and an optional AdSize in final fields.
 * The constructor stores the references as given, so later changes to that list or bundle show
 * through.
 */
package app.config;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import entry.ListEntry;

import java.util.List;

import ads.AdSize;

public class ComponentConfig {

    private final Context context;
    private final Bundle extras;
    private final List items;
    @Nullable
    private final AdSize callback;

    public ComponentConfig(@NonNull Context context, @NonNull List<ListEntry> items, @NonNull Bundle extras, @Nullable AdSize callback) {
        this.context = context;
        this.items = items;
        this.extras = extras;
        this.callback = callback;
    }
}
