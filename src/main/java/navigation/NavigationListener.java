/*
 * Callback contract from a settings fragment to whatever hosts it.
 */
package navigation;

/**
 * The host of a settings fragment: opens the screen or runs the action the fragment names, and
 * shows the fragment's title.
 */
public interface NavigationListener {

	void onNavigate(String target);

	void updateTitle(String title);
}
