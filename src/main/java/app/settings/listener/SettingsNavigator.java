/*
 * MainSettingsPage sends every tapped row key except LOGIN_OUT here, through the inherited
 * onNavigate.
 */
package app.settings.listener;

import navigation.NavigationListener;

/**
 * The settings screen: opens the page a setting row names, shows the page title, and restarts
 * the app in a newly chosen language.
 */
public interface SettingsNavigator extends NavigationListener {

	void onLanguageChanged(String languageCode);
}
