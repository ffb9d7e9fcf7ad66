/*
 * Reads music entries from the device's external MediaStore audio collection, either as a flat
 * track list or grouped into folders, and caches each result in a field. loadTracks() copies the
 * path, title and duration of each row. loadFolders() splits each path into folder and file name,
 * sorts by folder, and merges consecutive entries of the same folder into one MusicFolder holding
 * the file paths, their count and their summed duration. A cached list is returned only when it is
 * non-empty, so an empty result triggers a new query on the next call.
 */
package app.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;

import music.MusicFolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicLibrary {
    ArrayList<MusicFolder> audioFiles = new ArrayList<>();
    ArrayList<MusicFolder> folders = new ArrayList<>();

    Context context;
    ContentResolver resolver;

    public MusicLibrary(Context context) {
        init(context);
    }

    public ArrayList<MusicFolder> loadTracks() throws Exception {
        // Any earlier non-empty result is returned as is, so rows added to the media store since
        // then are not picked up.
        if(audioFiles.size() > 0) {
            return audioFiles;
        }

        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION
        };

        Cursor cursor = resolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0",
                null,
                null
        );

        boolean isNext = cursor.moveToFirst();
        while(isNext) {
            String data = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));

            audioFiles.add(new MusicFolder(data, title, 0, duration));

            isNext = cursor.moveToNext();
        }
        cursor.close();
        return audioFiles;
    }

    public ArrayList<MusicFolder> loadFolders() throws Exception {
        if (folders.size() > 0) {
            return folders;
        }

        // This local list shadows the field of the same name, so building folders never alters the
        // loadTracks cache.
        List<MusicFolder> audioFiles = new ArrayList<>();

        String[] projection = {
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION
        };

        // From Android Q on, the sort order drops the LOCALIZED collation and titles sort with
        // plain ASC.
        String sortOrder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Audio.Media.TITLE + " ASC" : MediaStore.Audio.Media.TITLE + " COLLATE LOCALIZED ASC";
        Cursor cursor = resolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0",
                null,
                sortOrder
        );

        if (cursor != null && cursor.getCount() > 0) {
            String data;
            String title;
            String displayName;
            String[] splits;
            long duration;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Column 0 is DATA and column 4 is DURATION, matching the order of the projection
                // above.
                data = cursor.getString(0);
                splits = data.split("/");
                // For /a/Music/x.mp3 the file name is x.mp3 and the full path is kept as the
                // title. Removing /x.mp3 leaves /a/Music as the folder.
                displayName = splits[splits.length - 1];
                title = data;
                duration = cursor.getLong(4);
                data = data.replace("/" + displayName, "");
                audioFiles.add(new MusicFolder(data, title, displayName, 0, duration));
                cursor.moveToNext();
            }
        }
        cursor.close();

        // Sorting by folder in descending order puts the entries of one folder next to each other,
        // which the grouping loop below relies on.
        Collections.sort(audioFiles, (MusicFolder obj1, MusicFolder obj2) -> {
            return obj2.getFolder().compareTo(obj1.getFolder());
        });

        ArrayList<String> list = null;
        long firstDuration = 0;
        if (audioFiles.size() > 0) {
            String currentFolder = "";
            for (MusicFolder audioFile: audioFiles) {
                // Folder names are compared ignoring case; a match adds the file's duration and
                // path to the open group.
                if (currentFolder.equalsIgnoreCase(audioFile.getFolder())) {
                    firstDuration += audioFile.getDuration();
                    list.add(audioFile.getPath());
                } else {
                    // A new folder closes the previous group. Its name is the last path segment
                    // and its path gets a trailing slash, so /a/Music becomes /a/Music/ named
                    // Music.
                    if (list != null && list.size() > 0) {
                        String[] folderSplits = currentFolder.split("/");
                        String displayName = folderSplits[folderSplits.length - 1];
                        folders.add(new MusicFolder(
                                currentFolder + "/",
                                displayName,
                                list.size(),
                                firstDuration,
                                list
                        ));
                    }

                    list = new ArrayList<>();
                    currentFolder = audioFile.getFolder();
                    firstDuration = audioFile.getDuration();
                    list.add(audioFile.getPath());
                }
            }

            // The last group is never closed inside the loop, so it is added here.
            if (list != null && list.size() > 0) {
                String[] folderSplits = currentFolder.split("/");
                String displayName = folderSplits[folderSplits.length - 1];
                folders.add(new MusicFolder(
                        currentFolder + "/",
                        displayName,
                        list.size(),
                        firstDuration,
                        list
                ));
            }
        }

        return folders;
    }

    public void init(Context context) {
        this.context = context;
        resolver = context.getContentResolver();
    }
}
