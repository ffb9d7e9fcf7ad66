/*
 * Shows a list of music folders or tracks from MusicLibrary and lets the user pick one as the
 * music source stored in the "music_set_pref" preferences. newInstance packs the settings into
 * arguments; onViewCreated reads them, loads the list into items and reads the saved path into
 * selectedPath, and onActivityCreated, which the fragment lifecycle calls after onViewCreated,
 * attaches MusicAdapter to the ListView. The adapter draws one row per item, checks the row whose
 * path matches selectedPath, and on a tap saves that row's path, records the mode under "key" and
 * closes the host activity.
 */
package music.select;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import logging.Logger;
import app.media.MusicLibrary;
import music.MusicFolder;
import app.prefs.MintyPreferenceManager;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;

import java.util.List;

public class MusicSelectFragment extends Fragment {

    private boolean showFolder = true;
    private MusicLibrary musicLoader;
    private MintyPreferenceManager prefs;
    /**
     * Picks the preference keys: 3 uses the single folder_path, 4 uses the walk or run path chosen
     * by subType; any other value saves nothing on a tap but still closes the activity.
     */
    private int folderValue;
    /**
     * Read only when folderValue is 4: 1 picks the walk_* keys, 2 the run_* keys; otherwise it
     * stays 0.
     */
    private int subType;
    private ListView listView;
    /**
     * 0 lists folders and 1 lists tracks; in mode 4 it also makes the saved *_folder_key flag true
     * for 0 and false otherwise.
     */
    private int valuesType;
    private ArrayAdapter<MusicFolder> adapter;
    /**
     * Null until onViewCreated loads it, and stays null if loading throws or valuesType is neither
     * 0 nor 1; getCount treats null as an empty list.
     */
    private List<MusicFolder> items;
    /**
     * Null when no mode branch matched, empty when nothing was saved; compared with each row's
     * path to set its checkbox.
     */
    private String selectedPath;


    /**
     * A folderValue of 3 or 4 picks the preference keys. subType is read back only when
     * folderValue is 4.
     */
    public static MusicSelectFragment newInstance(int folderValue, int subType, int valuesType, boolean showFolder) {
        MusicSelectFragment f = new MusicSelectFragment();

        // Supply index input as an argument.
        Bundle args = new Bundle();
        // These keys must match those read in onViewCreated, which falls back to 3, 1, 0 and true
        // when a key is missing.
        args.putInt("folder_value", folderValue);
        args.putInt("select_folder_value", subType);
        args.putInt("values", valuesType);
        args.putBoolean("folder", showFolder);
        f.setArguments(args);

        return f;
    }

    /**
     * For folderValue 4 with a subType other than 1 or 2, or any folderValue other than 3 or 4,
     * selectedPath is left unchanged.
     */
    private void loadSavedPath() {
        if (folderValue == 3) {
            selectedPath = prefs.getString2("music_set_pref", "folder_path", "");
        } else if (folderValue == 4) {
            if (subType == 1) {
                selectedPath = prefs
                        .getString2("music_set_pref", "walk_path", "");
            } else if (subType == 2) {
                selectedPath = prefs.getString2("music_set_pref", "run_path", "");
            }
        }
    }

    /**
     * For example, folderValue 4, subType 2, valuesType 1 writes the tapped track's path to
     * run_path and false to run_folder_key.
     */
    private void saveSelectedPath(int position) {
        if (folderValue == 3) {
            prefs.putStringPref("music_set_pref", "folder_path", items.get(position).getPath());
        } else if (folderValue == 4) {
            if (subType == 1) {
                if (valuesType == 0) {
                    Logger.log("MintyPreferenceManager.MUSIC_SET_PREF, SetMusicSubActivity.USE_WALK_FOLDER, true");
                    prefs.putStringPref("music_set_pref", "walk_path", items.get(position).getPath());
                    prefs.putBoolean("music_set_pref", "walk_folder_key", true);
                } else {
                    Logger.log("MintyPreferenceManager.MUSIC_SET_PREF, SetMusicSubActivity.USE_WALK_FOLDER, false");
                    prefs.putStringPref("music_set_pref", "walk_path", items.get(position).getPath());
                    prefs.putBoolean("music_set_pref", "walk_folder_key",false);
                }


            } else if (subType == 2) {
                if(valuesType == 0) {
                    prefs.putStringPref("music_set_pref", "run_path", items.get(position).getPath());
                    prefs.putBoolean("music_set_pref", "run_folder_key", true);
                } else{
                    prefs.putStringPref("music_set_pref", "run_path", items.get(position).getPath());
                    prefs.putBoolean("music_set_pref",  "run_folder_key", false);
                }
            }
        }


    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView = (ListView) getView().findViewById(R.id.music_select_lv);
        // The adapter reads the fragment's items field directly instead of ArrayAdapter's own
        // storage, so the list loaded in onViewCreated appears without any add or
        // notifyDataSetChanged call.
        adapter = new MusicAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.pager_item, container, false);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle b = getArguments();
        musicLoader = new MusicLibrary(getActivity());
        prefs = MintyPreferenceManager.getInstance();

        // Without arguments no field is set: items stays null, so the list shows no rows, and
        // selectedPath is not loaded.
        if (b != null) {
            try {
                folderValue = b.getInt("folder_value", 3);
                showFolder = b.getBoolean("folder", true);
                // subType is read only in mode 4, so a value passed with any other mode is
                // ignored.
                if (folderValue == 4) {
                    subType = b.getInt("select_folder_value", 1);
                }
                valuesType = b.getInt("values", 0);
                if(valuesType == 0) {//Folder
                    items = musicLoader.loadFolders();
                }
                else if(valuesType == 1){ //Songs
                    items = musicLoader.loadTracks();
                }
            }  catch (Exception e){
                Logger.log(e.toString());
            }

            loadSavedPath();
        }
    }

    private class MusicAdapter extends ArrayAdapter<MusicFolder> {

        public MusicAdapter(Context context) {
            // Resource 0 is passed because getView inflates music_item itself and never uses
            // ArrayAdapter's resource.
            super(context, 0);
        }

        @Override
        public int getCount() {
            // Returning 0 before a list is loaded also keeps the ListView from calling getView on
            // a null list.
            if (items == null) {
                return 0;
            }

            return items.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder h = null;
            final MusicFolder item = items.get(position);
            // Only new rows inflate music_item and cache their views in a ViewHolder tag; recycled
            // rows reuse the cached views.
            if (convertView == null) {
                h = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) getActivity()
                        .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.music_item, null);
                h.container = (LinearLayout) convertView.findViewById(R.id.music_item_ll);
                h.title = (TextView) convertView.findViewById(R.id.music_item_title_tv);
                h.content = (TextView) convertView.findViewById(R.id.music_item_content_tv);
                h.option = (TextView) convertView.findViewById(R.id.music_item_option_tv);
                h.checkBox = (CheckBox) convertView.findViewById(R.id.music_item_cb);
                // The checkbox only displays the selection; making it non-clickable leaves the tap
                // to the row container's listener.
                h.checkBox.setClickable(false);
                convertView.setTag(h);
            } else {
                h = (ViewHolder) convertView.getTag();
            }

            // The listener is replaced on every bind because a recycled row gets a new position
            // each time.
            h.container.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    saveSelectedPath(position);

                    // Records the mode that made the choice under "key"; modes other than 3 and 4
                    // write nothing.
                    if (folderValue == 3) {
                        prefs.putInt("music_set_pref", "key", 3);
                    } else if (folderValue == 4) {
                        prefs.putInt("music_set_pref", "key", 4);
                    }

                    getActivity().finish();
                }
            });

            h.title.setText(item.getTitle());
            h.content.setText(AppUtil.formatDuration(item.getDuration()));

            int trackCount = item.getCount();

            // INVISIBLE keeps the label's space in the row when the item has no tracks.
            if(trackCount == 0){
                h.option.setVisibility(View.INVISIBLE);
            } else {
                h.option.setVisibility(View.VISIBLE);
            }
            // The text is set even while hidden, so a recycled row never shows a stale count once
            // it becomes visible again.
            h.option.setText(trackCount + " " + AppUtilKt.getLocalizedText(this.getContext(), 102));
            // Every mode branch applies one rule: checked only when selectedPath is non-empty and
            // equals this item's path; setting false explicitly clears a check left on a recycled
            // row.
            if (folderValue == 3) {
                if (!TextUtil.isNullOrEmpty(selectedPath) && selectedPath.equals(item.getPath())) {
                    h.checkBox.setChecked(true);
                } else {
                    h.checkBox.setChecked(false);
                }
            } else if (folderValue == 4) {
                if (subType == 1) {

                    if (!TextUtil.isNullOrEmpty(selectedPath) && selectedPath.equals(item.getPath())) {
                        h.checkBox.setChecked(true);
                    } else {
                        h.checkBox.setChecked(false);
                    }
                } else {

                    if (!TextUtil.isNullOrEmpty(selectedPath) && selectedPath.equals(item.getPath())) {
                        h.checkBox.setChecked(true);
                    } else {
                        h.checkBox.setChecked(false);
                    }
                }

            }

            return convertView;
        }

    }

    private class ViewHolder {
        LinearLayout container;
        TextView title;
        TextView content;
        TextView option;
        CheckBox checkBox;
    }

}
