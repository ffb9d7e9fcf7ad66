/*
 * A pager item whose fragment is a MusicSelectFragment built from the four folder and value
 * settings given at construction. Title, icon and colors go to SlidingPagerItem.
 */
package com.lorrario.rundayfree.ui.common.item;

import androidx.fragment.app.Fragment;

import music.select.MusicSelectFragment;

public class MusicPagerItem extends SlidingPagerItem {

    private final int mFolderValue;
    private final int mSelectFolderValue;
    private final int mValue;
    private final boolean mUseFolder;

    public MusicPagerItem(CharSequence title, int iconId, int indicatorColor, int dividerColor,
            int folderValue, int selectFolderValue, int value, boolean useFolder) {
        super(title, iconId, indicatorColor, dividerColor);

        mFolderValue = folderValue;
        mSelectFolderValue = selectFolderValue;
        mValue = value;
        mUseFolder = useFolder;

    }

    /**
     * Builds a new fragment on every call from the stored final values, so repeated calls give
     * separate instances with the same arguments.
     */
    @Override
    public Fragment createFragment() {
        return MusicSelectFragment
                .newInstance(mFolderValue, mSelectFolderValue, mValue, mUseFolder);
    }

}
