/*
 * Holds an in-order list of fragments with optional titles and icon ids for a tabbed ViewPager,
 * and inflates the custom tab views that show those titles. Fragments are added through
 * addFragment, and the pager reads them back by position through getCount, getItem and
 * getPageTitle. createTabView builds one tab's view from the same title.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.model.FragmentItem;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * Positions are list order, so the first added fragment is page 0.
     */
    List<FragmentItem> fragmentItems = new ArrayList<>();
    @LayoutRes
    int tabLayoutRes = R.layout.view_tab;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The behavior value is passed through to FragmentPagerAdapter unchanged.
     */
    public TabPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    public void addFragment(Fragment fragment){
        // Tabs added without a title get an empty string rather than null.
        fragmentItems.add(new FragmentItem(fragment, ""));
    }

    public void addFragment(Fragment fragment, String title){
        fragmentItems.add(new FragmentItem(fragment, title));
    }

    public void addFragment(Fragment fragment, String title, int idIcon){
        fragmentItems.add(new FragmentItem(fragment, title, idIcon));
    }

    public int getIconResId(int position) {
        // Out-of-range positions throw from the list.
        return fragmentItems.get(position).getIconId();
    }

    public View createTabView(Context context, int position) {
        // Uses Typeface.NORMAL as the default style.
        return createTabView(context, position, Typeface.NORMAL);
    }

    public int getCount() {
        return fragmentItems.size();
    }

    public Fragment getItem(int position) {
        return fragmentItems.get(position).getFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentItems.get(position).getTitle();
    }

    public View createTabView(Context context, int position, int style) {
        View view;
        // Inflated with no parent, so the caller attaches it, typically as a tab's custom view.
        view = LayoutInflater.from(context).inflate(R.layout.view_tab, null);
        TextView textView = view.findViewById(R.id.text_01);
        // Keeps the current font family and changes only its style, such as bold.
        textView.setTypeface(textView.getTypeface(), style);
        textView.setText(getPageTitle(position));

        return view;
    }
}
