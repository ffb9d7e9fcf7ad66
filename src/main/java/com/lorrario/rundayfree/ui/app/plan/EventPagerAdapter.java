/*
 * Supplies a BannerFragment page for each event. setEvents swaps the list and notifies the pager.
 * A page position maps back to an event by modulo. Only the current page's fragment is resumed.
 */
package com.lorrario.rundayfree.ui.app.plan;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.EventListObject;

import java.util.List;

/**
 * A {@link FragmentStatePagerAdapter} that repeats the event banners
 * so the pager can be scrolled in a loop.
 */
public class EventPagerAdapter extends FragmentStatePagerAdapter {
    private List<EventListObject> events;
    public static int LOOP_COUNT= 1000;

    public EventPagerAdapter(FragmentManager fm, List<EventListObject> events) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.events= events;
    }

    public void setEvents(List<EventListObject> events) {
        this.events= events;
        notifyDataSetChanged();
    }

    /**
     * A null or empty list gives 0 pages, and a single event gives 1 page with no repetition. n
     * events give n × LOOP_COUNT pages, so 3 events give 3000.
     */
    @Override
    public int getCount() {
        return ((events != null) && (events.size() > 0) )
                ? ((events.size() == 1)? 1: (events.size() * LOOP_COUNT))
                : 0;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Folds the position back into the list. Example: position 2501 with 3 events selects
        // index 2.
        int i= (events != null && events.size() > 0)? (position % events.size()): position;
        return BannerFragment.newInstance(events.get(i));
    }
}
