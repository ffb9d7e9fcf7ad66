/*
 * Decides which downloadable asset packages are out of date and downloads them in batches. A
 * per-language version list in JSON is fetched from the server by checkVersion, or read from the
 * saved local copy by needsUpdate. parseVersionInfo compares each entry's version with the number
 * stored in preferences under its resource type, and sorts the outdated entries into three maps
 * keyed by resource type: splash, plan-select and course-select. downloadSplash, downloadPlan and
 * downloadCourse hand a subset of those maps to a DownloadTask, whose callbacks record finished
 * items in preferences, prune the maps and report progress and results to the Handler as integer
 * message codes. One of the two parse paths has to run before the download methods, because the
 * maps start out null.
 */
package app.asset;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.RetrofitApiBase;
import com.lorrario.rundayfree.common.respatch.model.ResDownloadFile;
import com.lorrario.rundayfree.common.respatch.model.ResDownloadStatus;
import com.lorrario.rundayfree.common.respatch.model.ResVersionInfo;
import com.lorrario.rundayfree.common.respatch.model.enumerator.ResDownSceneType;
import com.lorrario.rundayfree.common.respatch.model.enumerator.ResType;
import com.lorrario.rundayfree.common.util.FileUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import app.prefs.AppConfig;
import app.prefs.MintyPreferenceManager;

import logging.Logger;

/**
 * Asset 관련 다운로드 Version 관리를 위한 Class
 */
public class AssetVersionManager {
    Context context;
    /**
     * This map and the other two below hold pending downloads keyed by resource type. They are
     * rebuilt on every parse and shrink as items finish.
     */
    HashMap<String, ResDownloadFile> planFiles;
    HashMap<String, ResDownloadFile> splashFiles;
    MintyPreferenceManager prefs;
    HashMap<String, ResDownloadFile> courseFiles;
    Handler handler;
    /**
     * This is the one task currently running; startDownload cancels it before replacing it.
     */
    DownloadTask downloadTask;
    /**
     * {Country} is replaced with AppConfig.getLanguageCode, so the remote file and the saved local
     * copy share the same name.
     */
    final String versionFileName = "AssetVersionInfo_{Country}.json";
    private CompleteListener completeListener;
    /**
     * When set, the next parse first writes 0 as the stored version of every listed type, so any
     * entry whose version is above 0 is queued. parseVersionInfo then clears the flag.
     */
    boolean forceUpdate;

    /**
     * The handler may be null; sendStatus and sendMessage then drop the message.
     */
    public AssetVersionManager(Activity activity, Handler handler) {
        this.context = activity;
        this.handler = handler;
        prefs = MintyPreferenceManager.getInstance(activity);
    }
    /**
     * Returns null instead of throwing when the download fails, and fetchVersionInfo treats that
     * like an empty response (status 100).
     */
    private String readUrlToString(String urlString) {
        String resultString = null;
        try {
            resultString = FileUtil.downloadTextFromUrl(urlString);
        } catch (IOException e) {
            Logger.log("url : " + urlString + " / urlFileReadToString" + " Fail");
            e.printStackTrace();
        }
        return resultString;
    }
    /**
     * Creates the folder if needed and writes to filePath + fileName, so filePath must end with a
     * separator. On an IOException it deletes the path given as filePath and returns false.
     */
    private boolean writeStringToFile(String str, String filePath, String fileName) {
        boolean isResult = false;
        try {
            Logger.debug("writeStringToFile : " + str + ";;;;;" + filePath + ";;;" + fileName);
            File folder = new File(filePath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            FileUtil.writeTextToPath(str, filePath + fileName);
            isResult = true;
        } catch (IOException e) {
            e.printStackTrace();
            FileUtil.deleteFile(filePath);
        }
        return isResult;
    }

    private void startDownload(HashMap<String, ResDownloadFile> resourceInfo) {
        cancelDownload();
        // The task works on a shallow copy because onItemComplete removes finished keys from
        // splashFiles, planFiles and courseFiles. downloadSplash passes splashFiles itself, so
        // without the copy the task's own map would shrink while the task runs.
        final HashMap<String, ResDownloadFile> copyInfo = (HashMap<String, ResDownloadFile>) resourceInfo.clone();
        downloadTask = new DownloadTask(context, copyInfo, new DownloadTask.DownloadTaskListener() {
            // Progress is forwarded as message 104, carrying the file name, percent, item order
            // and item count.
            @Override
            public void onProgress(String fileName, int order, int totalCnt, int percent) {
                Message msg = new Message();
                msg.what = 104;
                msg.obj = new ResDownloadStatus(fileName, percent, order, totalCnt);
                sendMessage(msg);
            }

            @Override
            public void onItemComplete(String type, int order) {
                Logger.log("ResourceDownload completeItem keyType : " + type);
                // Stores the reported order under the resource-type key, which is the same key
                // parseVersionInfo compares versions against. The type is then dropped from all
                // three pending maps, so the missing checks stop listing it.
                prefs.putInt("app_pref", type, order);
                if (splashFiles != null) splashFiles.remove(type);
                if (planFiles != null) planFiles.remove(type);
                if (courseFiles != null) courseFiles.remove(type);
            }

            @Override
            public void onUnzipComplete(String type, int fileCount) {
                Logger.log("ResourceDownload completeUnZipInfo keyType : " + type + ", fileCount : " + fileCount);
                // For the phase package, the unzipped file count divided by 6 (integer division)
                // is saved as the group size. For example, both 30 and 31 files give 5.
                if (type.equalsIgnoreCase(ResType.Phase.getValue())) {
                    int size = fileCount / 6;
                    Logger.log("phase_group_size : " + size);
                    prefs.putInt("app_pref", context.getString(R.string.app_phase_max_group_size), size);
                }

                // Reads from copyInfo rather than the shared maps, because onItemComplete may
                // already have removed the type there. The downloaded archive is then deleted.
                ResDownloadFile info = copyInfo.get(type);
                deleteFile(info);
            }

            @Override
            public void onSuccess() {
                Logger.log("ResourceDownload onSuccess");
                sendStatus(105);
                // The listener is cleared after it fires, so it runs at most once per
                // setCompleteListener call.
                if (completeListener != null) {
                    completeListener.onComplete();
                    completeListener = null;
                }
            }

            @Override
            public void onError() {
                Logger.log("ResourceDownload onError");
                sendStatus(106);
            }
        });
        // Runs on the shared thread pool, so the task does not queue behind other AsyncTasks on
        // the serial default executor.
        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
    }


    /**
     * Writes 0 as the stored version for each listed type. As a result, the comparison in
     * parseVersionInfo treats every one of them as outdated unless its listed version is 0 or
     * less.
     */
    private void saveVersionInfo(List<ResVersionInfo> list) {
        for (ResVersionInfo info : list) {
            prefs.putInt("app_pref", info.getResourceType(), 0);
        }
        prefs.getInt("app_pref", context.getString(R.string.app_resource_version), 0);
    }

    private String readFileToString(String filePath) {
        String resultString = null;
        try {
            resultString = FileUtil.readTextFile(filePath);
        } catch (IOException e) {
            Logger.log("path : " + filePath + " / readFileToString" + " Fail");
            e.printStackTrace();
        }
        return resultString;
    }

    /**
     * Removes the file at localDestPath + fileName. A null entry is ignored, and any exception is
     * only printed.
     */
    private void deleteFile(@Nullable ResDownloadFile info) {
        try {
            if (info != null)
                FileUtil.deleteFile(info.getLocalDestPath() + info.getFileName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true on failure. Any exception, including one from malformed JSON, is caught and
     * reported as true.
     */
    private boolean parseVersionInfo(String jsonString) {
        boolean hasError = false;
        try {
            // The three maps are emptied first so that a parse reflects only the current list. A
            // parse that fails partway can leave them partly filled.
            if (splashFiles == null) {
                splashFiles = new HashMap<>();
            } else {
                splashFiles.clear();
            }

            if (planFiles == null) {
                planFiles = new HashMap<>();
            } else {
                planFiles.clear();
            }

            if (courseFiles == null) {
                courseFiles = new HashMap<>();
            } else {
                courseFiles.clear();
            }

            List<ResVersionInfo> tmpResVersionInfos = AppUtilKt.createGson().fromJson(jsonString, new TypeToken<List<ResVersionInfo>>() {
            }.getType());
            if (forceUpdate) {
                saveVersionInfo(tmpResVersionInfos);
                forceUpdate = false;
            }

            for (ResVersionInfo info : tmpResVersionInfos) {
                // Only entries newer than the stored version are queued. For example, with 3
                // stored, a listed 4 is queued and a listed 3 is not. A type that was never stored
                // reads as 0.
                if (info.getVersion() > prefs.getInt("app_pref", info.getResourceType(), 0)) {
                    String destPath = "";
                    // Background music and images get their own folders; every other type,
                    // including phase, goes to the language folder.
                    if (info.getResourceType().equalsIgnoreCase(ResType.Bgm.getValue())) destPath = "data/data/com.lorrario.rundayfree/files/bgm/";
                    else if (info.getResourceType().equalsIgnoreCase(ResType.IMAGE.getValue())) destPath = "data/data/com.lorrario.rundayfree/files/image/";
                    else destPath = "data/data/com.lorrario.rundayfree/files/language/";

                    // The phase package always goes to the plan map, whatever its download scene.
                    // Other types are placed by scene, and an entry with an unmatched scene is
                    // skipped.
                    if (info.getResourceType().equalsIgnoreCase(ResType.Phase.getValue())) {
                        planFiles.put(info.getResourceType(), new ResDownloadFile(info.getVersion(), "https://res.example/assets/app" + info.getDownloadDirectory() + info.getFileName(), destPath, info.getFileName()));
                    } else {
                        if (info.getDownloadScene().equals(ResDownSceneType.SPLASH.getValue())) {
                            splashFiles.put(info.getResourceType(), new ResDownloadFile(info.getVersion(), "https://res.example/assets/app" + info.getDownloadDirectory() + info.getFileName(), destPath, info.getFileName()));
                        } else if (info.getDownloadScene().equals(ResDownSceneType.PlanSelect.getValue())) {
                            planFiles.put(info.getResourceType(), new ResDownloadFile(info.getVersion(), "https://res.example/assets/app" + info.getDownloadDirectory() + info.getFileName(), destPath, info.getFileName()));
                        } else if (info.getDownloadScene().equals(ResDownSceneType.CourseSelect.getValue())) {
                            courseFiles.put(info.getResourceType(), new ResDownloadFile(info.getVersion(), "https://res.example/assets/app" + info.getDownloadDirectory() + info.getFileName(), destPath, info.getFileName()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hasError = true;
        }
        return hasError;
    }

    private void fetchVersionInfo(VersionCheckListener listener) {
        // Runs on a new plain thread, so the listener's complete() is called off the main thread;
        // results reach the UI only through the Handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String localFileName = versionFileName.replace("{Country}", AppConfig.getLanguageCode(context));
                String fileUrl = "https://res.example/assets/app/" + AppConfig.getLanguageCode(context) + "/" + localFileName;
                String readedText = readUrlToString(RetrofitApiBase.serverUrl(fileUrl));
                // Null or blank text gives status 100, a parse failure gives 109, and a failure to
                // save the copy gives 101. The listener runs only when both the parse and the save
                // succeed.
                if (readedText == null || readedText.trim().length() < 1) {
                    sendStatus(100);
                } else {
                    // PARSE DOWNLOAD INFORMATION
                    if (parseVersionInfo(readedText)) {
                        sendStatus(109);
                    } else {
                        // needsUpdate later reads this saved copy, so the version check can be
                        // repeated without the network.
                        boolean writed = writeStringToFile(readedText, "data/data/com.lorrario.rundayfree/files/json/", localFileName);
                        if (writed) {
                            if (listener != null) listener.complete();
                        } else {
                            sendStatus(101);
                        }
                    }
                }
            }
        }).start();
    }

    private void sendStatus(int what) {
        if (handler != null) handler.sendEmptyMessage(what);
    }

    private void sendMessage(Message msg) {
        if (handler != null) handler.sendMessage(msg);
    }


    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void cancelDownload() {
        if (downloadTask != null) {
            // cancel(true) allows the running task to be interrupted. The reference is cleared, so
            // a second call does nothing.
            downloadTask.cancel(true);
            downloadTask = null;
        }
    }

    /**
     * Returns true when no course download is pending for this type, and also before any parse has
     * built the map.
     */
    public boolean isCourseMissing(String type) {
        boolean isMiss = true;
        if (courseFiles != null) {
            isMiss = !courseFiles.containsKey(type);
        }
        return isMiss;
    }

    public void checkVersion() {
        fetchVersionInfo(new VersionCheckListener() {
            @Override
            public void complete() {
                // Status 102 means at least one splash download is pending; 103 means none is.
                if (splashFiles.size() > 0) sendStatus(102);
                else sendStatus(103);
            }
        });
    }

    /**
     * Follows the same rule as isCourseMissing, applied to the plan-select entries.
     */
    public boolean isPlanMissing(String type) {
        boolean isMiss = true;
        if (planFiles != null) {
            isMiss = !planFiles.containsKey(type);
        }
        return isMiss;
    }

    /**
     * 버전업 필요한 상태 체크
     *
     * @return false : 데이터 체크 에러, true : 정상 상태
     */
    public boolean needsUpdate() {
        // Reads the local copy that fetchVersionInfo saved for the current language; nothing is
        // fetched from the network.
        String localFileName = versionFileName.replace("{Country}", AppConfig.getLanguageCode(context));
        String localName = "data/data/com.lorrario.rundayfree/files/json/" + localFileName;
        String readedText = readFileToString(localName);
        if (TextUtil.isNullOrEmpty(readedText)) {
            return false;
        }
        // PARSE DOWNLOAD INFORMATION FROM FILE
        boolean hasError = parseVersionInfo(readedText);
        return !hasError;
    }

    public void downloadCourse(String type) {
        if (type != null) {
            HashMap<String, ResDownloadFile> downloadList = new HashMap<>();
            // Queues only this one course entry. If it is not pending, an empty map still goes to
            // startDownload, which cancels any running task. courseFiles must already have been
            // built by a parse.
            ResDownloadFile course = courseFiles.get(type);
            if (course != null) downloadList.put(type, course);
            startDownload(downloadList);
        }
    }

    public void downloadPlan(String type) {
        if (type != null) {
            HashMap<String, ResDownloadFile> downloadList = new HashMap<>();
            ResDownloadFile plan = planFiles.get(type);
            if (plan != null) downloadList.put(type, plan);
            // The TTS training plan also pulls in the phase package when that package is pending,
            // so both download in the same task.
            if (type.equals(ResType.TrainingPlan_TTS.getValue())) {
                ResDownloadFile phase = planFiles.get(ResType.Phase.getValue());
                if (phase != null) downloadList.put(ResType.Phase.getValue(), phase);
            }
            startDownload(downloadList);
        }
    }

    public void downloadSplash() {
        // Passes the live splashFiles map; startDownload copies it before the task uses it.
        startDownload(splashFiles);
    }

    /***
     * handler 연결 메소드
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public interface VersionCheckListener {
        void complete();
    }

    public interface CompleteListener {
        void onComplete();
    }

    public void setCompleteListener(CompleteListener completeListener) {
        this.completeListener = completeListener;
    }
}
