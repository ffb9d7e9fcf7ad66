/*
 * Gives each content fragment shared helpers and the two unit settings, and fixes the order of its
 * setup hooks. onAttach fills every field from the attaching context. In the fragment lifecycle
 * onAttach comes before onCreate, so readArguments, initState and the view hooks can already use
 * prefs, the database helper, the plan course manager and the user. Subclasses override these
 * hooks rather than the lifecycle methods.
 */
package base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.MintyDatabaseManager;
import com.lorrario.rundayfree.common.db.table.User;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;

import app.course.PlanCourseManager;
import app.prefs.AppSession;
import app.prefs.MintyPreferenceManager;

/**
 * Base of the app's content fragments. In order: readArguments() and initState() in onCreate, the
 * layout of getLayoutId() inflated in onCreateView (0 leaves the view to the subclass), then
 * initViews() and onViewReady() in onViewCreated.
 */
public abstract class BaseFragment extends Fragment {

	public Context context;
	protected MintyPreferenceManager prefs;
	// The fragments read the popup manager and the signed-in user under either name.
	public PopupManager popupManager;
	protected PopupManager dialogFactory;
	protected User user;
	public User userSession;
	protected MintyDatabaseManager dbHelper;
	protected PlanCourseManager planCourseManager;
	/** Distance in miles, and speed instead of pace, as set in the unit settings. */
	protected boolean useMile;
	protected boolean showSpeed;

	@LayoutRes
	protected abstract int getLayoutId();

	/**
	 * Looks up and sets up the views of the layout.
	 */
	protected abstract void initViews(View view);

	/**
	 * Reads the fragment arguments.
	 */
	protected void readArguments() {
	}

	/**
	 * Sets up the fields the views need, such as settings read from the preferences.
	 */
	protected void initState() {
	}

	/**
	 * Called once the views are set up.
	 */
	protected void onViewReady() {
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		this.context = context;
		prefs = MintyPreferenceManager.getInstance(context);
		// Both names point at one PopupManager, and both user names at one User; each attach makes
		// a new manager and reads the user again from AppSession.
		popupManager = dialogFactory = new PopupManager(context);
		user = userSession = AppSession.getInstance(context).getUser();
		dbHelper = MintyDatabaseManager.getInstance(context);
		planCourseManager = new PlanCourseManager(context);
		// Only the stored string "1" turns a setting on. A missing entry falls back to "0", and
		// any other value, such as "2", also gives false. The key is a string resource read
		// through the attaching context.
		useMile = prefs.getString("setting_pref", context.getString(R.string.setting_distance_unit), "0").equals("1");
		showSpeed = prefs.getString("setting_pref", context.getString(R.string.setting_pace_unit), "0").equals("1");
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readArguments();
		initState();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		int layoutId = getLayoutId();
		// With 0 the default Fragment view is used, which is null unless a layout was given to the
		// Fragment constructor; with a null view onViewCreated, and so initViews, is never called.
		if (layoutId == 0)
			return super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(layoutId, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		onViewReady();
	}
}
