/*
 * Builds a map of named screen fragments at construction, each newly created, and keeps the host
 * activity's support FragmentManager to look up the fragment shown in the main navigation
 * container. The context must be a BaseActivity, or the constructor's cast throws.
 */
package app.prefs;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.challenge.ChallengeFragment;
import com.lorrario.rundayfree.ui.app.crew.CrewFragment;
import com.lorrario.rundayfree.ui.app.other.friend.view.fragment.UserFeedFragment;
import com.lorrario.rundayfree.ui.app.other.stretching.fragment.ExerciseStartFragment;
import com.lorrario.rundayfree.ui.app.other.stretching.fragment.LululemonExerciseStartFragment;
import com.lorrario.rundayfree.ui.app.other.tip.view.fragment.TipListFragment;
import com.lorrario.rundayfree.ui.app.record.RecordFragment;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import java.util.HashMap;

public class FragmentCache {

	@Nullable private HashMap<String, Fragment> fragments = null;
	private final FragmentManager fragmentManager;

	public FragmentCache(Context context) {
		this.fragmentManager = ((BaseActivity) context).getSupportFragmentManager();
		initFragments();
	}

	/**
	 * Keys that are null or empty are skipped. A null fragment, as for "market_frag", is still
	 * stored, so a lookup of that key yields null.
	 */
	private void addFragment(final String moveFragment, Fragment fragment) {
		if(!TextUtil.isNullOrEmpty(moveFragment)) {
			fragments.put(moveFragment, fragment);
		}
	}

	private void initFragments() {
		if(fragments == null) {
			fragments = new HashMap<>();
		}
		addFragment("record_frag", RecordFragment.newInstance());
		addFragment("challenge_frag", ChallengeFragment.newInstance());
		addFragment("crew_frag", CrewFragment.newInstance());
		addFragment("market_frag", null);
		addFragment("tip_list_frag", TipListFragment.newInstance());
		addFragment("stretching_frag", LululemonExerciseStartFragment.newInstance(0));
		addFragment("weight_frag", ExerciseStartFragment.newInstance(1));
		addFragment("feed_frag", UserFeedFragment.newInstance());
	}

	@Nullable
	public Fragment getMainFragment() {
		// Reads the fragment manager's current state, not the map. It returns null when nothing is
		// attached to that container.
		return fragmentManager.findFragmentById(R.id.navFragmentMain);
	}
}
