/*
 * Immutable row for a single-choice list. selected is fixed at construction, so changing the
 * choice means building new items rather than updating these.
 */
package setting;

/**
 * One choice of a single-choice settings list: the value stored when chosen (key), the text shown
 * (title), and whether it is the current choice.
 */
public class RadioItem {

    private final String key;
    private final String title;
    private final boolean selected;

    public RadioItem(String key, String title, boolean selected) {
        this.key = key;
        this.title = title;
        this.selected = selected;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }
}
