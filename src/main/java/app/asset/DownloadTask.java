/*
 * Runs as an AsyncTask. doInBackground fetches each file over HTTP from the server URL built for
 * its path. Events reach the listener on the main thread through onProgressUpdate, tagged
 * "progress", "item" or "unzip". A running byte count carries across files, so each file's
 * progress continues from the bytes already read. Any IOException, including a cancel in the
 * middle of a read, stops the whole request and the task reports failure.
 */
package app.asset;

import android.content.Context;
import android.os.AsyncTask;

import com.lorrario.rundayfree.common.network.retrofit.RetrofitApiBase;
import com.lorrario.rundayfree.common.respatch.model.ResDownloadFile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import logging.Logger;

/**
 * Downloads the resource files of one AssetVersionManager request in order, each to its local
 * destination folder. A ".zip" file is unpacked into that folder. Progress covers the bytes of the
 * whole request; a file whose size the server does not give counts as the bytes read so far.
 */
public class DownloadTask extends AsyncTask<Void, Object, Boolean> {

    public interface DownloadTaskListener {
        void onProgress(String fileName, int curPos, int totalSize, int percent);

        /** version is the resource version of the file that has just been saved. */
        void onItemComplete(String type, int version);

        void onUnzipComplete(String type, int fileCount);

        void onSuccess();

        void onError();
    }

    private final Context context;
    private final Map<String, ResDownloadFile> files;
    private final DownloadTaskListener listener;

    public DownloadTask(Context context, Map<String, ResDownloadFile> files, DownloadTaskListener listener) {
        this.context = context;
        this.files = files;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Files go in the map's key iteration order, and the index i gives each file its slot in
        // the percent.
        List<String> types = new ArrayList<>(files.keySet());
        long done = 0;
        for (int i = 0; i < types.size(); i++) {
            // Checked before each file, so a cancel between files stops without starting the next
            // one.
            if (isCancelled()) return false;
            String type = types.get(i);
            ResDownloadFile file = files.get(type);
            try {
                File dest = new File(file.getLocalDestPath(), file.getFileName());
                // Adds this file's bytes, so the next file's progress starts after them.
                done += download(file, dest, done, i, types.size());
                // Sent after the file is written but before any unzip, so onItemComplete can
                // arrive without onUnzipComplete when unpacking then fails.
                publishProgress("item", type, file.getVersion());
                if (file.getFileName().toLowerCase().endsWith(".zip")) {
                    // The archive unpacks into the same folder it was saved in, and the zip file
                    // itself stays there.
                    int count = unzip(dest, new File(file.getLocalDestPath()));
                    publishProgress("unzip", type, count);
                }
            } catch (IOException e) {
                Logger.logError("DownloadTask " + type + " : " + e);
                return false;
            }
        }
        return true;
    }

    private long download(ResDownloadFile file, File dest, long doneBefore, int index, int count) throws IOException {
        File folder = dest.getParentFile();
        // Creates the destination folder and any missing parents before the file stream opens.
        if (folder != null && !folder.exists()) folder.mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(RetrofitApiBase.serverUrl(file.getUrlFilePath())).openConnection();
        try {
            // Any status other than 200, including redirects, ends the request as an error.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + file.getUrlFilePath());
            }
            // This is -1 when the server sends no length, which keeps this file's share of the
            // percent at zero.
            long length = connection.getContentLength();
            long read = 0;
            try (InputStream in = new BufferedInputStream(connection.getInputStream());
                 OutputStream out = new FileOutputStream(dest)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Turns a cancel into an IOException, so doInBackground returns false through
                    // its catch.
                    if (isCancelled()) throw new IOException("cancelled");
                    out.write(buffer, 0, n);
                    read += n;
                    // Each file takes an equal share of the percent.
                    double fileShare = length > 0 ? (double) read / length : 0;
                    // Example: with 4 files, the third (index 2) half read gives (2 + 0.5) * 100 /
                    // 4 = 62.5, cast to 62.
                    int percent = (int) ((index + fileShare) * 100 / count);
                    // With no known length the total grows with the bytes read, so the reported
                    // total is never below the current count.
                    long total = doneBefore + Math.max(length, read);
                    publishProgress("progress", file.getFileName(), (int) (doneBefore + read), (int) total, percent);
                }
            }
            return read;
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Returns the number of files written.
     */
    static int unzip(File zip, File folder) throws IOException {
        int count = 0;
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(folder, entry.getName());
                // Canonical paths resolve ".." and links, so an entry such as "../x" that would
                // land outside the folder aborts the whole unzip.
                String basePath = folder.getCanonicalPath();
                String outPath = out.getCanonicalPath();
                if (!outPath.equals(basePath) && !outPath.startsWith(basePath + File.separator)) {
                    throw new IOException("Zip entry outside destination: " + entry.getName());
                }
                // Directory entries only create folders and are not counted.
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Creates the folders for entries whose parent directories have no entry of their
                // own.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) os.write(buffer, 0, n);
                }
                count++;
            }
        }
        return count;
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        // With no listener every event is dropped.
        if (listener == null) return;
        String kind = (String) values[0];
        if (kind.equals("progress")) {
            listener.onProgress((String) values[1], (Integer) values[2], (Integer) values[3], (Integer) values[4]);
        } else if (kind.equals("item")) {
            listener.onItemComplete((String) values[1], (Integer) values[2]);
        } else {
            listener.onUnzipComplete((String) values[1], (Integer) values[2]);
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // AsyncTask calls this only when the task was not cancelled, so a cancelled task reports
        // neither success nor error here.
        if (listener == null) return;
        if (success) listener.onSuccess();
        else listener.onError();
    }
}
