/*
 * Static helpers for files on Android: finding app folders, creating or checking files in them,
 * reading and writing text, saving bitmaps to files or the shared gallery, deleting trees and
 * reading text over HTTP. Lookup runs in two layers: resolveFile splits a relative path into a
 * folder part and a name, and passes the folder part to resolveFolder. resolveFolder picks a base
 * directory by FolderType and applies FolderMode, and resolveFile then applies FileMode to the
 * file. getFolder, getFile and getExternalGpxFile call these two methods with fixed arguments. The
 * class keeps no state.
 */
package com.lorrario.rundayfree.common.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import logging.Logger;

public class FileUtil {
    /**
     * Used by resolveFolder: EXISTED_ONLY gives null for a missing folder, CREATE_IF_NEEDED makes
     * the folder with its parents, and CREATE_WITH_DELETE returns the folder as it is, without
     * checking or deleting it.
     */
    public enum FolderMode {
        EXISTED_ONLY,
        CREATE_IF_NEEDED,
        CREATE_WITH_DELETE
    }

    /**
     * Used by resolveFile: EXISTED_ONLY gives null for a missing file, CREATE_IF_NEEDED makes an
     * empty file only when none exists, and CREATE_WITH_DELETE replaces any existing file with an
     * empty one.
     */
    public enum FileMode {
        EXISTED_ONLY,
        CREATE_IF_NEEDED,
        CREATE_WITH_DELETE
    }

    /**
     * Selects the base directory in resolveFolder. FOLDER_INTERNAL_GPX maps to the cache
     * directory, FOLDER_EXTERNAL_ROOT and FOLDER_EXTERNAL_FILES both map to the external files
     * directory, and FOLDER_OHTER uses the given name itself.
     */
    public enum FolderType {

        /* 내부폴더 */
        FOLDER_INTERNAL_ROOT,
        FOLDER_INTERNAL_GPX,
        FOLDER_INTERNAL_FILES,

        /* 외부폴더 */
        FOLDER_EXTERNAL_ROOT,
        FOLDER_EXTERNAL_GPX,
        FOLDER_EXTERNAL_FILES,

        /* etc */
        FOLDER_OHTER
    }


    /**
     * Built from the package name, not from a Context directory method. The trailing "/" lets
     * resolveFolder append a name by plain concatenation.
     */
    public static String getInternalRootPath(Context context) {
        return "/data/data/" + context.getPackageName() + "/";
    }

    /**
     * The trailing "/" lets names be concatenated directly, as resolveFolder does for
     * FOLDER_EXTERNAL_ROOT.
     */
    public static String getExternalRootPath(Context context) {
        File externalFilesDir = context.getExternalFilesDir(null);
        return externalFilesDir.getAbsolutePath() + "/";
    }

    public static boolean fileExists(File file) {
        return file.exists();
    }

    /**
     * The file at a picked image path, or null for an empty path (nothing picked).
     */
    public static File toFile(String path) {
        return (path == null || path.isEmpty()) ? null : new File(path);
    }

    /**
     * Reads the EXIF rotation from the file before decoding and applies it to the decoded bitmap.
     * A missing file, or any exception while reading, decoding or rotating, gives null instead of
     * an exception.
     */
    public static Bitmap loadOrientedBitmap(String filePath) {
        try {
            File file = new File(filePath);
            if (!file.exists())
                return null;

            int exifRotation = AppUtils.getExifRotation(filePath);
            Bitmap srcBitmap = BitmapFactory.decodeFile(filePath);

            return AppUtils.rotateBitmap(srcBitmap, exifRotation);
        }
        catch(Exception err) {
            return null;
        }
    }

    /**
     * Sizes the buffer from file.length(), fills it with a single read and turns the bytes into a
     * String with the platform default charset. If the file cannot be opened, the IOException
     * propagates; if it cannot be closed, the error is only printed.
     */
    public static String readFile(File file) throws IOException {
        byte[] buffer = new byte[(int)file.length()];
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            fis.read(buffer);
        } finally {
            if(fis != null)
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return new String(buffer);
    }

    public static String readTextFile(String textFileFullName) throws IOException {
        return readFile(new File(textFileFullName));
    }

    /**
     * Registers a file that is already written as a JPEG image row in the shared MediaStore. The
     * bucket fields come from the parent folder: for a parent "/sdcard/Pictures/runday" the bucket
     * name is "runday" and the bucket id is the hashCode of the lowercased parent path, so files
     * in one folder share a bucket.
     */
    public static void addToMediaStore(Context context, File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.TITLE, "Runday");
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "App Image");
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpg");
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        File parent = file.getParentFile();
        String path = parent.toString().toLowerCase();
        String name = parent.getName().toLowerCase();
        values.put(MediaStore.Images.ImageColumns.BUCKET_ID, path.hashCode());
        values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
        values.put("_size", file.length());
        values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
        ContentResolver cr = context.getContentResolver();
        cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Deletes depth first: plain files and subfolders go before the folder itself, because a
     * folder can only be deleted once it is empty. A missing path returns at once. When listFiles
     * gives null, as it does for a plain file, only the final delete runs. Delete results are not
     * reported.
     */
    public static void deletePathRecursively(String dirPath) {
        File dir = new File(dirPath);
        if(!dir.exists()) return;

        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deletePathRecursively(file.getAbsolutePath());
                }
                else {
                    file.delete();
                }
            }
        }
        dir.delete();
    }

    /**
     * Goes through writeTextToFile, so any existing content is replaced.
     */
    public static File writeTextToPath(String text, String filePath) throws IOException {
        return writeTextToFile(text, new File(filePath));
    }

    /**
     * Sizes the buffer from available(), fills it with one read and decodes the bytes with the
     * platform default charset. Exceptions from opening the asset propagate to the caller.
     */
    public static String readAsset(Context context, String assetName) throws Exception {
        InputStream myInput = context.getResources().getAssets().open(assetName);
        int size = myInput.available();

        byte[] buffer = new byte[size];
        myInput.read(buffer);
        myInput.close();
        return new String(buffer);
    }

    /**
     * Resolves filePath under the gpx folder of the external files directory and creates missing
     * folders and an empty file: "runs/a.gpx" gives <external files>/gpx/runs/a.gpx. Returns null
     * when the path is blank or creation fails.
     */
    public static File getExternalGpxFile(Context cxt, String filePath) {
        FolderType folderType = FolderType.FOLDER_EXTERNAL_GPX;
        FileMode newFileMode = FileMode.CREATE_IF_NEEDED;
        return getFile(cxt, filePath, folderType, newFileMode);
    }

    /**
     * Deletes the children before the folder so the folder is empty when its own delete runs. The
     * result is only that of the delete on rootFile; failures on children are not reported.
     */
    public static boolean deleteFileTree(Context cxt, File rootFile) {
        // 폴더면 재귀호출
        if (rootFile.isDirectory()) {
            File[] childFileList = rootFile.listFiles();
            for (File childFile : childFileList) {
                deleteFileTree(cxt, childFile);
            }
        }
        // 파일이면 삭제
        return rootFile.delete();

    }

    /**
     * Unlike deleteFileTree, this stops at the first child that cannot be deleted and returns
     * false, leaving that folder and any children not yet visited in place. A null path gives
     * false.
     */
    public static boolean deleteDirectory(File path) {

        if(path == null) return false;

        if( path.isDirectory())
        {
            String[] children = path.list();
            for(int i = 0; i < children.length; i++)
            {
                boolean success = deleteDirectory(new File(path, children[i]));
                if (!success)
                {
                    return false;
                }
            }
        }
        return path.delete();
    }

    /**
     * A missing file gives false, the same as a failed delete.
     */
    public static boolean deleteIfExists(File filePath) {
        return filePath.exists() ? filePath.delete() : false;
    }

    /**
     * DataFileLog calls this to clear its log file before it writes.
     */
    public static boolean deleteFile(String filePath) {
        File deleteFile = new File(filePath);
        return deleteIfExists(deleteFile);
    }

    /**
     * Removes the MediaStore image rows whose DATA column equals filePath and logs how many rows
     * the resolver deleted.
     */
    public static void deleteImageFromMediaStore(Context context, String filePath) {
        String filter[] = { filePath };
        Logger.log("FileUtil deleteImageToStorage : " + context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + " = ?", filter));
    }

    /**
     * Passes an empty name, so resolveFolder returns the base folder of folderType itself; for
     * FOLDER_OHTER that gives null.
     */
    public static File getFolder(Context cxt, FolderType folderType, FolderMode folderMode) {
        return resolveFolder(cxt, "", folderType, folderMode);
    }

    /**
     * rootFolderName is appended to the ROOT base paths, which end in "/". The other bases take it
     * as a child, with or without a leading "/": a cache dir of "/x/cache" plus "maps" or "/maps"
     * gives "/x/cache/maps". FOLDER_OHTER uses the name as the whole path.
     */
    public static File resolveFolder(Context cxt, String rootFolderName, FolderType folderType, FolderMode folderMode) {
        File result;
        File targetFolder = null;

        // Each case builds targetFolder from a base directory and rootFolderName; a blank name, as
        // judged by TextUtil.isBlank, selects the base alone.
        switch (folderType) {

            /* Internal Folders */
            case FOLDER_INTERNAL_ROOT :
                if(TextUtil.isBlank(rootFolderName)) {
                    targetFolder = new File(getInternalRootPath(cxt));
                }
                else {
                    targetFolder = new File(getInternalRootPath(cxt) + rootFolderName);
                }
                break;
            case FOLDER_INTERNAL_GPX :
                if(TextUtil.isBlank(rootFolderName)) {
                    targetFolder = cxt.getCacheDir();
                }
                else {
                    targetFolder = new File(cxt.getCacheDir(), rootFolderName);
                }
                break;
            case FOLDER_INTERNAL_FILES :
                if(TextUtil.isBlank(rootFolderName)) {
                    targetFolder = cxt.getFilesDir();
                }
                else {
                    targetFolder = new File(cxt.getFilesDir(), rootFolderName);
                }
                break;

            /* External Folders */
            case FOLDER_EXTERNAL_ROOT :
                if(TextUtil.isBlank(rootFolderName)) {
                    targetFolder = new File(getExternalRootPath(cxt));
                }
                else {
                    targetFolder = new File(getExternalRootPath(cxt) + rootFolderName);
                }
                break;
            case FOLDER_EXTERNAL_GPX :
                    // The gpx folder sits directly under the external files directory, and a name
                    // that is not blank nests under it.
                    if(TextUtil.isBlank(rootFolderName)) {
                        targetFolder = new File(getExternalRootPath(cxt), "gpx");
                    }
                    else {
                        File gpxcacheDir = new File(getExternalRootPath(cxt), "gpx");
                        targetFolder = new File(gpxcacheDir, rootFolderName);
                    }
                    break;
            case FOLDER_EXTERNAL_FILES :
                if(TextUtil.isBlank(rootFolderName)) {
                    targetFolder = new File(getExternalRootPath(cxt));
                }
                else {
                    File externalFileDir = new File(getExternalRootPath(cxt));
                    targetFolder = new File(externalFileDir, rootFolderName);
                }
                break;

            /* etc */
            case FOLDER_OHTER :
                // With no base directory, a blank name has nothing to resolve, so null is returned
                // before any FolderMode handling.
                if(TextUtil.isBlank(rootFolderName)) {
                    return null;
                }
                else {
                    targetFolder = new File(rootFolderName);
                }
                break;
        }

        /* 폴더 존재 여부 확인 */
        if (targetFolder != null) {
            // Only whether the folder exists is handled here; files inside it are left to
            // resolveFile.
            switch (folderMode) {
                case EXISTED_ONLY :
                    if (targetFolder.exists()) result = targetFolder;
                    else {
                        Logger.logWithTag("TAG", "Directory is not Exists");
                        return null;
                    }
                    break;

                case CREATE_IF_NEEDED :
                    // exists() is checked first so mkdirs(), which returns false for a folder that
                    // is already there, runs only for a missing folder; mkdirs also creates any
                    // missing parents.
                    if (targetFolder.exists()
                            || targetFolder.mkdirs()) {
                        result = targetFolder;
                    }
                    else {
                        Logger.logWithTag("TAG", "Create not Directory");
                        return null;
                    }
                    break;

                case CREATE_WITH_DELETE :
                    // Returned without checking that it exists, so creating a file inside it later
                    // can fail.
                    result = targetFolder;
                    break;
                default:
                    return null;
            }
        }
        else {
            result = null;
        }
        return result;
    }

    /**
     * Folders along the path are always created as needed; fileMode decides only how the file
     * itself is handled.
     */
    public static File getFile(Context cxt, String filePath, FolderType folderType, FileMode fileMode) {
        return resolveFile(cxt, filePath, folderType, FolderMode.CREATE_IF_NEEDED, fileMode);
    }

    /**
     * Returns null when filePath is blank, when the folder cannot be resolved under newFolderMode,
     * or when the file step under newFileMode fails.
     */
    public static File resolveFile(Context cxt, String filePath, FolderType folderType, FolderMode newFolderMode, FileMode newFileMode) {
        File result;
        File targetFolder;
        File targetFile;

        if(TextUtil.isBlank(filePath)) return null;

        /* 파일 이름을 제외한 나머지 경로 추출(+ targetFolder 체크) */
        if(filePath.contains("/")
                && filePath.substring(0,filePath.lastIndexOf("/")).length() > 0) {
            targetFolder = resolveFolder(cxt, filePath.substring(0,filePath.lastIndexOf("/")), folderType, newFolderMode);
        }
        else {
            targetFolder = getFolder(cxt, folderType, newFolderMode);
        }
        /* 전체 경로 설정 */
        if (targetFolder != null) {
            // The file name is a child of the folder, with or without the leading "/" kept from
            // the split.
            String fileName = filePath.contains("/")
                    ? filePath.substring(filePath.lastIndexOf("/")) : filePath;
            targetFile = new File(targetFolder, fileName);
            Logger.logWithTag("TAG", "path --> " + targetFile.getPath());
        }
        else {
            return null;
        }
        /* 파일 존재 여부 확인 */
        switch (newFileMode) {
            case EXISTED_ONLY :
                if (targetFile.exists()) {
                    result = targetFile;
                }
                else {
                    Logger.logWithTag("TAG", "file is not Exists");
                    return null;
                }
                break;
            case CREATE_IF_NEEDED :
                /* 없으면 생성 */
                if (targetFile.exists()) result = targetFile;
                else {
                    try {
                        targetFile.createNewFile();
                        result = targetFile;
                    } catch (IOException e) {
                        Logger.logWithTag("TAG", "CREATE_IF_NEEDED--> Create not file");
                        return null;
                    }
                }
                break;
            case CREATE_WITH_DELETE :
                /* 있으면 삭제 후 생성 */
                if (targetFile.exists()) {
                    targetFile.delete();
                    Logger.logWithTag("TAG", "CREATE_ONLY--> file delete");
                }
                try {
                    targetFile.createNewFile();
                    result = targetFile;
                } catch (IOException e) {
                    Logger.logWithTag("TAG", "CREATE_ONLY--> Create not file");
                    return null;
                }
                break;

            default:
                return null;
        }
        return result;
    }

    /**
     * On Android Q and later, inserts the image through MediaStore with the relative path
     * Pictures/runday and writes it through the resolver's output stream, with no direct file
     * path. Earlier versions write the JPEG into the public Pictures/runday folder and then
     * register it with addToMediaStore. Both write at quality 100; an IOException is printed, not
     * thrown.
     */
    public static void saveBitmapToGallery(Context context, Bitmap bitmap, String strFilename) {
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                ContentValues contentValues = new ContentValues();

                contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, strFilename);
                contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/runday");

                Uri uri = context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                Logger.log("#1234567 aa : " + uri.toString());

                OutputStream outputStream =
                        context.getContentResolver().openOutputStream(uri);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.close();

            } else {
                String imagesDir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).toString() + "/runday";
                File file = new File(imagesDir);
                if (!file.exists()) {
                    file.mkdirs();
                }

                File image = new File(imagesDir, strFilename);
                OutputStream fOut = new FileOutputStream(image);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.close();

                addToMediaStore(context, image);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The format follows the text after the last ".": exactly "jpg" or "jpeg" gives JPEG and
     * anything else gives PNG. The match is case-sensitive, so "a.JPG" is written as PNG, and a
     * name with no "." is compared whole. A non-null folderName becomes the parent of fileName.
     * Write errors are printed and the File is still returned.
     */
    public static File saveBitmap(Bitmap bmp, String fileName, String folderName) {

        String extension = fileName.substring(fileName.lastIndexOf(".")+1);
        File file = new File(fileName);
        if( null!=folderName ) file = new File(folderName, fileName);
        if( !file.getParentFile().exists() ) file.getParentFile().mkdirs();

        FileOutputStream out = null;
        try {
            file.createNewFile();
            out = new FileOutputStream(file);
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
            if( extension.equals("jpg") || extension.equals("jpeg") ) compressFormat = Bitmap.CompressFormat.JPEG;
            bmp.compress(compressFormat, 90, out);
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * Appends ".jpg" to the path, creates missing parent folders and writes JPEG at quality 90.
     * Write errors are printed and the File is still returned.
     */
    public static File saveJpeg(Bitmap bmp, String pathNameNoExt) {
        FileOutputStream out = null;
        String pathName = pathNameNoExt+".jpg";
        File file = new File(pathName);
        if( !file.getParentFile().exists() ) file.getParentFile().mkdirs();

        try {
            file.createNewFile();
            out = new FileOutputStream(file);
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
            bmp.compress(compressFormat, 90, out);
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if( bmp.isRecycled() ) bmp.recycle();
        }

        return file;
    }

    /**
     * Appends ".png" and writes PNG. PNG compression is lossless, so the quality value of 90 has
     * no effect.
     */
    public static File savePng(Bitmap bmp, String pathNameNoExt) {
        FileOutputStream out = null;
        String pathName = pathNameNoExt+".png";
        File file = new File(pathName);
        if( !file.getParentFile().exists() ) file.getParentFile().mkdirs();

        try {
            file.createNewFile();
            out = new FileOutputStream(file);
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
            bmp.compress(compressFormat, 90, out);
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * A malformed URL throws MalformedURLException, which is an IOException.
     */
    public static String downloadTextFromUrl(
            final String downloadUrl
    ) throws IOException {

        URL url = new URL( downloadUrl );

        return readTextFromUrl(url);
    }

    /**
     * The connection is cast to HttpURLConnection, so the URL must use http or https. The body is
     * read as UTF-8 and lines are joined without separators, so "a\nb" comes back as "ab".
     */
    public static String readTextFromUrl(URL url) throws IOException {

        StringBuilder sb = new StringBuilder();

        BufferedReader br = null;
        try {
            URLConnection uc = (HttpURLConnection)url.openConnection();

            br = new BufferedReader( new InputStreamReader(uc.getInputStream(),"UTF-8") );
            String line ;
            while( (line=br.readLine()) != null ) {
                sb.append(line);
            }
        } finally {
            if( null!=br ) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();
    }

    /**
     * FileOutputStream truncates an existing file, so the text replaces its content, encoded with
     * the platform default charset. A failure to open or write propagates; a failure to close is
     * only printed.
     */
    public static File writeTextToFile(
            String newFileText
            ,File newFile
    ) throws IOException {

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(newFile);

            byte[] newDataByteArray = newFileText.getBytes();
            fos.write(newDataByteArray);
        } finally {
            if( null!=fos ) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return newFile;
    }

}
