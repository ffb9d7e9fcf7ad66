/*
 * Pairs a list of strings with one boolean, both set once. The list is kept as passed in, so later
 * changes to it show through getItems.
 */
package data;

import java.util.List;

/**
 * A list of items with one flag that applies to all of them, such as voice file paths and whether
 * they play as an alarm.
 */
public class FlaggedList {
    private final List<String> items;
    private final boolean enabled;

    public FlaggedList(List<String> items, boolean enabled) {
        this.items = items;
        this.enabled = enabled;
    }

    public List<String> getItems() {
        return items;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
