/*
 * Feeds a ViewPager from a list of SlidingPagerItem objects, each of which creates its page
 * fragment and supplies a title, an icon id and a count. getLabel and getValue expose the count
 * text and icon id through ItemLabelSource. Lookups for titles, icons and page instances log
 * exceptions and fall back to an empty title, icon 0 or a null page.
 */
package app.ui.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import app.locale.ItemLabelSource;

import com.lorrario.rundayfree.ui.common.item.SlidingPagerItem;

import java.util.List;

import logging.Logger;

public class SlidingPagerAdapter extends FragmentStatePagerAdapter implements ItemLabelSource {

    /**
     * Raw list; each element is cast to SlidingPagerItem on access.
     */
    private List items;

    public <T extends SlidingPagerItem> SlidingPagerAdapter(FragmentManager fm,
                                                            List<T> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public String getLabel(int position) {
        // Clamps to a short badge: negative counts show "0", 99 and above show "99+", and 5 shows
        // "5".
        int count = ((SlidingPagerItem) items.get(position)).getCount();
        if (count < 0) {
            return "0";
        } else if (count >= 99) {
            return "99+";
        } else {
            return String.valueOf(count);
        }
    }

    @Override
    public int getValue(int position) {
        int type = 0;

        try {
            // Stays 0 if the lookup throws, such as for an out-of-range position.
            type = ((SlidingPagerItem) items.get(position)).getIconId();
        } catch (Exception e) {
            Logger.log(e.toString());
        }

        return type;
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Fragment getItem(int position) {
        if (items != null) {
            // Asks the item for a new fragment; the state pager calls this when it needs a page.
            return ((SlidingPagerItem) items.get(position)).createFragment();
        } else {
            return null;
        }
    }

    // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged()
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title = "";

        try {
            title = ((SlidingPagerItem) items.get(position)).getTitle();
        } catch (Exception e) {
            Logger.log(e.toString());
        }

        return title;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = null;
        try {
            // A failure here is logged and null is returned to the pager in place of the page.
            fragment = (Fragment) super.instantiateItem(container, position);
        } catch (Exception e) {
            Logger.log(e.toString());
        }

        return fragment;
    }
}
