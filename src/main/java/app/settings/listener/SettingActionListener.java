/*
 * Both callbacks default to no-ops, so an implementer overrides only the ones it needs.
 */
package app.settings.listener;

/**
 * Actions on the rows of a settings list, by row key: a tap, or a new value (a switch's Boolean,
 * a seek bar's Integer, a chosen item).
 */
public interface SettingActionListener {

	default void onItemClick(String key) {
	}

	default void onValueChanged(String key, Object value) {
	}
}
