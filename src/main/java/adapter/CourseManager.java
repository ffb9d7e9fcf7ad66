/*
 * Hands ViewPager2 its pages by index from a list given at construction. The page count is the
 * list size, and page n is element n.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * Pages a fixed list of step fragments in a ViewPager2, in list order.
 */
public class CourseManager extends FragmentStateAdapter {

	private final List<? extends Fragment> fragments;

	public CourseManager(@NonNull FragmentActivity activity, @NonNull List<? extends Fragment> fragments) {
		super(activity);
		this.fragments = fragments;
	}

	@NonNull
	@Override
	public Fragment createFragment(int position) {
		// Position must be below getItemCount. The same instance comes back every time for that
		// index.
		return fragments.get(position);
	}

	@Override
	public int getItemCount() {
		return fragments.size();
	}
}
