/*
 * Filters taps by time for both views and menu items. Every entry point goes through allow, which
 * compares the current elapsedRealtime with the last accepted tap in lastClickTime; views get
 * onSingleClick(View), menu handlers the Action form under its alias names, and all of them share
 * one timestamp per instance.
 */
package util;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops taps coming within {@link #MIN_CLICK_INTERVAL} ms of the last one
 * it let through, so a quick repeated tap does not run an action twice.
 * Views override {@link #onSingleClick(View)}; menus pass their handler to {@link #onSingleClick(Action)}.
 */
public class SingleClickListener implements View.OnClickListener {

	public static final long MIN_CLICK_INTERVAL = 600;

	private long lastClickTime;

	/**
	 * A menu handler; its result is what onOptionsItemSelected returns.
	 */
	public interface Action {
		boolean run();
	}

	@Override
	public final void onClick(View v) {
		if (allow())
			onSingleClick(v);
	}

	/**
	 * Called for a tap that is not a repeat.
	 */
	public void onSingleClick(View v) {
	}

	/**
	 * Runs the action unless it repeats the last one too soon; a dropped tap returns false.
	 */
	public boolean onSingleClick(Action action) {
		// && skips the action on a dropped tap, so it never runs and the menu gets false.
		return allow() && action.run();
	}

	// The screens call the menu guard under these names too.
	public boolean onMenuClick(Action action) { return onSingleClick(action); }

	public boolean onMenuItemClick(Action action) { return onSingleClick(action); }

	public boolean handleClick(Action action) { return onSingleClick(action); }

	public boolean handle(Action action) { return onSingleClick(action); }

	public boolean execute(Action action) { return onSingleClick(action); }

	public boolean runSingleClick(Action action) { return onSingleClick(action); }

	public boolean onClick(Action action) { return onSingleClick(action); }

	private boolean allow() {
		long now = SystemClock.elapsedRealtime();
		// A zero timestamp means no tap yet, so the first one always passes; dropped taps leave
		// the timestamp alone, so taps at 1000, 1400 and 1700 ms run the first and the last.
		if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL)
			return false;
		lastClickTime = now;
		return true;
	}
}
