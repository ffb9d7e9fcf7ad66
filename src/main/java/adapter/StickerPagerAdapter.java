/*
 * Builds sticker tab pages on demand for a FragmentStatePagerAdapter. Every page gets the same
 * plan id, target id and callbacks; only its position differs.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.sticker2.StickerFragment;
import app.ui.callback.BitmapCallback;
import app.ui.callback.TextCallback;

/**
 * The sticker tabs of the share image editor: one StickerFragment per tab, told its position so
 * that tab 0 lists the record templates and tab 1 the other stickers.
 */
public class StickerPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The page count comes from this value alone, not from any list, so it must match the tabs
     * shown.
     */
    private final int tabCount;
    private final int planId;
    private final int targetId;
    private final TextCallback callback;
    private final BitmapCallback listener;

    public StickerPagerAdapter(FragmentManager fm, int tabCount, int planId, int targetId,
                               TextCallback callback, BitmapCallback listener) {
        super(fm);
        this.tabCount = tabCount;
        this.planId = planId;
        this.targetId = targetId;
        this.callback = callback;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A new fragment is made on each call, so pages never share an instance.
        return StickerFragment.newInstance(position, planId, targetId, callback, listener);
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
