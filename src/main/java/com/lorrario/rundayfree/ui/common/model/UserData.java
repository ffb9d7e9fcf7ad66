/*
 * Collects the values a workout screen needs about its user: the current hour, the stored body
 * weight, music playlists for walk and run segments, and display titles for the music choice and
 * the active shoes. Playlists come from three places: built-in BGM lists parsed by GsonParser,
 * folders and tracks scanned by MusicLibrary, and selections stored in MintyPreferenceManager
 * under "music_set_pref". Loaded lists are cached in fields; init fills them, reset clears them,
 * and updateContext resets before rebinding. Several getters write preferences back when a stored
 * selection cannot be found, so reading can change stored settings.
 */
package com.lorrario.rundayfree.ui.common.model;

import android.content.Context;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.Shoes;
import com.lorrario.rundayfree.common.json.GsonParser;
import com.lorrario.rundayfree.common.json.model.BgmList;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.common.util.ShoesManager;
import com.lorrario.rundayfree.common.util.AppUtilKt;

import app.media.MusicLibrary;

import music.MusicFolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.prefs.AppSession;
import app.prefs.AppConfig;
import app.prefs.MintyPreferenceManager;

import logging.Logger;

public class UserData {

    /**
     * Replaced by updateContext. The parser and library are rebound alongside it.
     */
    private Context mContext;
    private GsonParser gsonParser;
    private MusicLibrary musicLibrary;
    private MintyPreferenceManager preferenceManager;
    /**
     * Cached lists below are null until loaded. The walk, run and folder lists are also null when
     * no stored selection matched.
     */
    private List<BgmList> bgmList;
    private ArrayList<String> baseWalkList;
    private ArrayList<String> baseRunList;
    /**
     * getFolderMusicList only assigns this on a match or on the fallback. A value from an earlier
     * call survives a later miss until reset clears it.
     */
    private ArrayList<String> folderMusicList;
    private ArrayList<String> walkMusicList;
    private ArrayList<String> runMusicList;
    /**
     * Refreshed only by getWeight; setWeight writes the preference but leaves this field
     * unchanged.
     */
    public double weight = 0;
    public double calorie, distance, nowpace, avgpace, runAvgPace;
    /**
     * time holds the hour of day, 0 to 23, set by updateNowTime during init.
     */
    public int time, trainingType;
    public long runningTime;

    /**
     * Formats the current instant with the "HH" pattern in the default time zone and parses it
     * back, so 14:37 gives 14.
     */
    private void updateNowTime() {
        long now = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        time = Integer.parseInt(sdf.format(new Date(now)));
    }

    /**
     * Loads nothing yet. Lists are fetched lazily by the getters or eagerly by init, and the
     * preference manager is a shared instance.
     */
    public UserData(Context context) {
        this.mContext = context;
        gsonParser = new GsonParser(mContext);
        preferenceManager = MintyPreferenceManager.getInstance(mContext);
        musicLibrary = new MusicLibrary(mContext);
    }


    /**
     * Lazy load of built-in list type 4. If the parser returns null, the next call tries again
     * because the cache check sees null.
     */
    public ArrayList<String> getBaseRunList() {
        if (baseRunList == null) {
            baseRunList = gsonParser.getBgmTypeList(4);
        }
        return baseRunList;
    }

    /**
     * Same lazy pattern as getBaseRunList, using built-in list type 2.
     */
    public ArrayList<String> getBaseWalkList() {
        if (baseWalkList == null) {
            baseWalkList = gsonParser.getBgmTypeList(2);
        }
        return baseWalkList;
    }

    public List<BgmList> getBgmList() {
        if (bgmList == null) {
            bgmList = gsonParser.getBgmList();
        }
        return bgmList;
    }

    /**
     * Returns the tracks of the folder whose path equals the stored folder_path. Without a match
     * it uses the first scanned folder. Any exception is logged and the current field value,
     * possibly null, is returned.
     */
    public ArrayList<String> getFolderMusicList() {
        String currentMusicPath;
        try {
            ArrayList<MusicFolder> folderList = musicLibrary.loadFolders();
            currentMusicPath = preferenceManager.getString2("music_set_pref", "folder_path", "");
            for (MusicFolder folder : folderList) {
                if (folder.getPath().equals(currentMusicPath)) {
                    folderMusicList = folder.getMusicList();
                    break;
                }
            }
            if (folderMusicList == null) {
                Logger.debug("getFolderMusicList NULL");
                // Fallback scans folders a second time. With no folders at all, get(0) throws, and
                // the catch leaves the field null.
                folderMusicList = musicLibrary.loadFolders().get(0).getMusicList();
            }
        } catch (Exception e) {
            Logger.debug(e.toString());
        }
        return folderMusicList;
    }

    /**
     * Builds the label for the current music mode. The stored "key" picks the mode unless
     * planBgmType forces mode 0 or 6.
     */
    public String getMusicTitle(int planBgmType) {
        int planCode = preferenceManager.getInt("user_pref", "user_select_plan", -1);
        int musicKey = preferenceManager.getInt("music_set_pref", "key", 1);

        musicKey = preferenceManager.getInt("music_set_pref", "key", 1);
        // the plan's music type overrides the stored music mode
        switch (planBgmType) {
            case 0:
                musicKey = 0;
                break;
            case 6:
                musicKey = 6;
                break;
        }

        // Modes 0 and 6 return fixed localized text. Modes 1 and 4 append a track count. Mode 3
        // uses the selected folder. Any other key, such as 2 or 5, returns an empty string.
        switch (musicKey) {
            case 0:
                return AppUtilKt.getLocalizedText(mContext, 266);
            case 1:
                // Count is base walk size plus base run size, a null list counting 0. With 10 and
                // 12 tracks the result is label, space, 22, then a space and the suffix, except
                // that Korean omits that second space.
                return AppUtilKt.getLocalizedText(mContext, 89) + ' ' + ((getBaseWalkList() == null ? 0 : getBaseWalkList().size()) + (getBaseRunList() == null ? 0 : getBaseRunList().size())) +
                        (AppConfig.getAppLanguage(mContext).equals(Locale.KOREA.getLanguage()) ? "" : " ") + AppUtilKt.getLocalizedText(mContext, 102);
            // If the stored folder is gone, the mode is reset to 0 and the path cleared before
            // returning the mode-0 label. An exception here breaks out to the final empty-string
            // return.
            case 3:
                try {
                    ArrayList<MusicFolder> folderList = musicLibrary.loadFolders();
                    String currentMusicPath = preferenceManager.getString2("music_set_pref", "folder_path", "");
                    MusicFolder folder = null;
                    for (MusicFolder musicFolder : folderList) {
                        if (musicFolder.getPath().equals(currentMusicPath)) {
                            folder = musicFolder;
                            break;
                        }
                    }
                    if (folder != null) {
                        return folder.getTitle() + ' ' + folder.getCount() +
                                (AppConfig.getAppLanguage(mContext).equals(Locale.KOREA.getLanguage()) ? "" : " ") + AppUtilKt.getLocalizedText(mContext, 102);
                    } else {
                        Logger.debug("PATH NULL");
                        preferenceManager.putString("music_set_pref", "folder_path", "");
                        preferenceManager.putInt("music_set_pref", "key", 0);
                        return AppUtilKt.getLocalizedText(mContext, 266);
                    }
                } catch (Exception e) {

                }
                break;
            case 4:
                // Calling the walk and run getters here re-resolves their selections and may clear
                // walk_path or run_path as a side effect.
                return AppUtilKt.getLocalizedText(mContext, 224) + ' ' + ((getWalkMusicList() == null ? 0 : getWalkMusicList().size()) + (getRunMusicList() == null ? 0 : getRunMusicList().size())) +
                        (AppConfig.getAppLanguage(mContext).equals(Locale.KOREA.getLanguage()) ? "" : " ") + AppUtilKt.getLocalizedText(mContext, 102);

            case 6:
                return AppUtilKt.getLocalizedText(mContext, 2136);

            default:
                return "";
        }
        // Reached only when mode 3 throws.
        return "";
    }

    /**
     * Folder mode takes the first folder whose path equals run_path. Track mode keeps run_path
     * only if a library track equals it.
     * Otherwise the built-in run list is used if downloaded. Any miss clears run_path and returns
     * null.
     */
    public ArrayList<String> getRunMusicList() {
        // Mode flags and the path are read before the try, so preference failures are not caught
        // here.
        boolean isUseMusic, isUseFolder;
        String currentMusicPath;
        isUseMusic = preferenceManager.getBoolean("music_set_pref", "run_music_key", false);
        isUseFolder = preferenceManager.getBoolean("music_set_pref", "run_folder_key", false);
        currentMusicPath = preferenceManager.getString2("music_set_pref", "run_path", "");
        try {
            if (isUseMusic) {
                if (isUseFolder) {
                    ArrayList<MusicFolder> folderList = musicLibrary.loadFolders();
                    MusicFolder runFolder = null;
                    for (MusicFolder folder : folderList) {
                        if (folder.getPath().equals(currentMusicPath)) {
                            runFolder = folder;
                            break;
                        }
                    }
                    if (runFolder != null) {
                        runMusicList = runFolder.getMusicList();
                    } else {
                        runMusicList = null;
                    }
                } else {
                    // The break exits only the inner loop, so every folder is still scanned; the
                    // result is unchanged because any match equals the stored path. An empty
                    // run_path leaves path empty and yields null.
                    ArrayList<MusicFolder> folderList = musicLibrary.loadFolders();
                    String path = "";
                    for (MusicFolder folder : folderList) {
                        for (String mPath : folder.getMusicList()) {
                            if (mPath.equals(currentMusicPath)) {
                                path = mPath;
                                break;
                            }
                        }
                    }
                    if (!path.isEmpty()) {
                        ArrayList<String> list = new ArrayList<>();
                        list.add(path);
                        runMusicList = list;
                    } else {
                        runMusicList = null;
                    }
                }
            } else {
                // Built-in music is offered only once the user's base music is marked as
                // downloaded.
                if (AppSession.getInstance(mContext).getUser().isBaseMusicDownload()) {
                    runMusicList = getBaseRunList();
                } else {
                    runMusicList = null;
                }
            }
            // On an exception this check is skipped, and the field keeps whatever it last held.
            if (runMusicList == null) {
                Logger.debug("RUN MUSIC PATH NULL");
                preferenceManager.putString("music_set_pref", "run_path", "");
            }
        } catch (Exception e) {
            Logger.error("getRunMusicList err : " + e.toString());
        }
        return runMusicList;
    }

    /**
     * Labels the shoes currently in use with their total distance, base plus training. With no
     * shoes in use, fixed text 72 is returned instead.
     */
    public String getShoesTitle(boolean isMile) {
        Shoes shoes = ShoesManager.getUsedShoes(mContext);
        if (shoes == null) {
            return AppUtilKt.getLocalizedText(mContext, 72);
        }
        double totalDistance = shoes.getBaseDistance() + shoes.getTrainingDistance();
        String distanceTitle = "";
        if (isMile) {
            distanceTitle = shoes.getName() + " " + LocationUtil.formatValue(LocationUtil.UNIT.DISTANCE_MILE, totalDistance) + AppUtilKt.getLocalizedText(mContext, 42);
        } else {
            // Formats with one decimal in the default locale. For example, base 100 plus training
            // 25.04 gives "125.0", followed by localized unit text 41.
            distanceTitle = shoes.getName() + " " + String.format("%.1f", totalDistance) + AppUtilKt.getLocalizedText(mContext, 41);
        }

        return distanceTitle;
    }

    /**
     * Mirrors getRunMusicList using the walk_music_key, walk_folder_key and walk_path preferences
     * and the built-in walk list. On a miss it clears walk_path and returns null.
     */
    public ArrayList<String> getWalkMusicList() {
        boolean isUseMusic, isUseFolder;
        String currentMusicPath;
        isUseMusic = preferenceManager.getBoolean("music_set_pref", "walk_music_key", false);
        isUseFolder = preferenceManager.getBoolean("music_set_pref", "walk_folder_key", false);
        currentMusicPath = preferenceManager.getString2("music_set_pref", "walk_path", "");
        try {
            if (isUseMusic) {
                if (isUseFolder) {
                    ArrayList<MusicFolder> folderList = musicLibrary.loadFolders();
                    MusicFolder walkFolder = null;
                    for (MusicFolder folder : folderList) {
                        if (folder.getPath().equals(currentMusicPath)) {
                            walkFolder = folder;
                            break;
                        }
                    }
                    if (walkFolder != null) {
                        walkMusicList = walkFolder.getMusicList();
                    } else {
                        walkMusicList = null;
                    }
                } else {
                    ArrayList<MusicFolder> folderList = musicLibrary.loadFolders();
                    String path = "";
                    for (MusicFolder folder : folderList) {
                        for (String mPath : folder.getMusicList()) {
                            if (mPath.equals(currentMusicPath)) {
                                path = mPath;
                                break;
                            }
                        }
                    }
                    if (!path.isEmpty()) {
                        ArrayList<String> list = new ArrayList<>();
                        list.add(path);
                        walkMusicList = list;
                    } else {
                        walkMusicList = null;
                    }
                }
            } else {
                if (AppSession.getInstance(mContext).getUser().isBaseMusicDownload()) {
                    walkMusicList = getBaseWalkList();
                } else {
                    walkMusicList = null;
                }
            }
            if (walkMusicList == null) {
                preferenceManager.putString("music_set_pref", "walk_path", "");
                Logger.debug("WALK MUSIC PATH NULL");
            }
        } catch (Exception e) {
            Logger.error("getWalkMusicList err : " + e.toString());
        }
        return walkMusicList;
    }

    /**
     * The preference key is read from a string resource and defaults to 0 when unset. The value is
     * stored into the weight field as well as returned.
     */
    public double getWeight() {
        weight = preferenceManager.getFloat("setting_pref", mContext.getString(R.string.setting_weight), 0);
        return weight;
    }

    /**
     * Base lists are loaded before the walk and run getters so those getters reuse the cache.
     * Passing true also re-resolves the stored music selections, which can clear stale paths in
     * preferences.
     */
    public void init(boolean isNewEnterFolder) {
        updateNowTime();
        getWeight();
        getBgmList();
        getBaseWalkList();
        getBaseRunList();

        if (isNewEnterFolder) {
            getFolderMusicList();
            getWalkMusicList();
            getRunMusicList();
        }
    }

    /**
     * Clears only the list caches. Weight and time keep their values.
     */
    public void reset() {
        bgmList = null;
        baseWalkList = null;
        baseRunList = null;
        folderMusicList = null;
        walkMusicList = null;
        runMusicList = null;
    }


    public void setWeight(float weight) {
        preferenceManager.putFloat("setting_pref", mContext.getString(R.string.setting_weight), weight);
    }

    /**
     * Reset comes first so that no list loaded through the old context is served afterwards. The
     * parser and library are rebound rather than recreated, and the preference manager keeps the
     * instance obtained in the constructor.
     */
    public void updateContext(Context context) {
        reset();
        this.mContext = context;
        gsonParser.updateContext(context);
        musicLibrary.init(context);
    }
}
