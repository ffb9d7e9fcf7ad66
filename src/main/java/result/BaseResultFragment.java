/*
 * Shared base for the result-screen fragments. onCreateView fetches the session, preference and
 * database singletons, builds a popup manager and reads the distance and pace unit settings. It
 * then inflates the subclass's layout and hands it to bindViews, so every field here is already
 * set when a subclass binds its views.
 */
package result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.MintyDatabaseManager;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;

import app.prefs.AppSession;
import app.prefs.MintyPreferenceManager;

public abstract class BaseResultFragment extends Fragment {

    AppSession userSettings;

    MintyPreferenceManager settingPrefs;

    PopupManager popupManager;

    MintyDatabaseManager dbManager;

    boolean imperialDistance;

    boolean imperialPace;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        userSettings = AppSession.getInstance(getContext());
        settingPrefs = MintyPreferenceManager.getInstance(getContext());
        dbManager = MintyDatabaseManager.getInstance(getContext());
        popupManager = new PopupManager(getContext());

        // A stored value of "1" selects imperial units; anything else, including the "0" default
        // when unset, keeps metric. Both flags are read before bindViews so subclass bindings see
        // the chosen units.
        imperialDistance = settingPrefs.getString2("setting_pref", getString(R.string.setting_distance_unit), "0").equals("1");
        imperialPace = settingPrefs.getString2("setting_pref", getString(R.string.setting_pace_unit), "0").equals("1");

        View view = inflater.inflate(getLayoutResId(), container, false);
        bindViews(view);
        return view;
    }

    protected abstract int getLayoutResId();

    protected abstract void bindViews(View view);
}
