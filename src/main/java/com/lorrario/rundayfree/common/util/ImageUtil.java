/*
 * Fetches one image off the main thread, writes it to a local file, decodes it, then passes the
 * bitmap to the UI thread, or the skin's drawable if none was decoded. The file name is appended
 * as it stands to both the URL and the folder path, so both must end with a separator.
 */
package com.lorrario.rundayfree.common.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.lorrario.rundayfree.ui.common.model.SkinObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import logging.Logger;

/**
 * Splash image download: the banner image is fetched once into its banner folder, so later starts
 * read it from there.
 */
public class ImageUtil {

    /**
     * Downloads imageUrl + imageName into savePath on a background thread, then shows it in
     * imageView. When the download fails, the skin's own splash drawable is shown instead.
     */
    public static void downloadSplashImage(final Activity activity, final String imageUrl, final String imageName,
                                           final String savePath, final SkinObject skin, final ImageView imageView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(savePath + imageName);
                Bitmap bitmap = null;
                try {
                    File folder = new File(savePath);
                    if (!folder.exists()) {
                        // mkdirs also creates missing parents. Its result is not checked, so a
                        // failure surfaces as an exception from the FileOutputStream below.
                        folder.mkdirs();
                    }
                    // Any network or protocol error here goes to the catch block, before any file
                    // has been opened.
                    InputStream in = new URL(imageUrl + imageName).openStream();
                    try {
                        OutputStream out = new FileOutputStream(file);
                        try {
                            // Copies in 8 KB chunks. read returns -1 only at end of stream, and
                            // only the bytes actually read are written.
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                        } finally {
                            // The nested finally blocks close the output before the input, even
                            // when the copy throws.
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                    // decodeFile returns null for data it cannot decode, which leads to the same
                    // fallback as a failed download.
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                } catch (Exception e) {
                    Logger.debug("downloadSplashImage fail : " + e);
                    // A partly written file would be taken for a finished one on the next start.
                    file.delete();
                }

                // The inner Runnable can capture only effectively final variables, and bitmap is
                // reassigned, so it is copied here.
                final Bitmap result = bitmap;
                // An ImageView may be changed only on the UI thread, so the result is posted
                // there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            imageView.setImageBitmap(result);
                        } else if (skin != null) {
                            imageView.setImageResource(skin.splashDrawable);
                        }
                    }
                });
            }
        }).start();
    }
}
