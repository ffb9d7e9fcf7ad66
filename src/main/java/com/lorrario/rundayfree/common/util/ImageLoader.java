/*
 * Loads drawable resources into ImageViews, decoding off the main thread with AsyncTask and
 * keeping decoded bitmaps in a process-wide LruCache keyed by the resource id as text. Each
 * pending load installs an AsyncDrawable placeholder that holds a weak reference to its task, so a
 * view's current task can be found from the view itself. A new request for a different id cancels
 * that task, and a finished task sets its bitmap only if the view still points to it. This keeps
 * recycled views from showing a stale image.
 */
package com.lorrario.rundayfree.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.collection.LruCache;

import java.lang.ref.WeakReference;

import logging.Logger;

public class ImageLoader {
    private Context context;
    /**
     * Static, so every ImageLoader instance shares the one cache, which initCache builds only on
     * first use.
     */
    private static LruCache<String, Bitmap> memoryCache = null;
    private static ImageLoader instance = null;

    public ImageLoader(Context context) {
        this.context = context;
        initCache();
    }

    /**
     * Returns false when the view is already loading the same resource. A pending load for a
     * different resource is cancelled and true is returned.
     */
    private static boolean shouldStartLoad(int resourceId, ImageView imageView) {
        final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
        if (bitmapWorkerTask != null) {
            if (bitmapWorkerTask.resourceId != resourceId) {
                bitmapWorkerTask.cancel(true);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * An inner class, so it decodes through the enclosing loader's context and cache.
     */
    class BitmapWorkerTask extends AsyncTask<Integer, Integer, Bitmap> {
        private final WeakReference<ImageView> imageViewReference;

        private int resourceId = 0;

        private ImageView imageView;
        public BitmapWorkerTask(ImageView imageView) {
            this.imageViewReference = new WeakReference<ImageView>(imageView);
            this.imageView = imageView;
        }

        /*
         * 백그라운드 스레드에서 이미지 디코딩
         */
        @Override
        protected Bitmap doInBackground(Integer... params) {
            // The resource id is recorded here, and shouldStartLoad compares it to decide whether
            // a later request is a duplicate.
            this.resourceId = params[0];
            Bitmap img = decodeBitmap(context.getResources(), resourceId, imageView);
            if (img != null) {
                // Only successful decodes are cached, so a failed id is retried on the next
                // request.
                putCache(String.valueOf(resourceId), img);
            }
            return img;
        }

        /*
         * 메인(UI) 스레드에서 결과를 ImageView의 이미지 설정
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A cancelled task never touches the view.
            if (isCancelled()) {
                bitmap = null;
            }

            if (imageViewReference != null && bitmap != null) {
                final ImageView imageView = imageViewReference.get();
                final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

                // The view's placeholder must still reference this task. Otherwise a newer request
                // owns the view and this result is dropped.
                if (this == bitmapWorkerTask && imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }
    static class AsyncDrawable extends BitmapDrawable {
        private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

        public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
            super(res, bitmap);
            bitmapWorkerTaskReference = new WeakReference<>(bitmapWorkerTask);
        }

        public BitmapWorkerTask getBitmapWorkerTask() {
            return bitmapWorkerTaskReference.get();
        }
    }

    /**
     * Decodes at full size with inSampleSize 1 and density scaling turned off, so the bitmap keeps
     * the resource's pixel dimensions.
     */
    private Bitmap decodeBitmap(final Resources res, final int resId, ImageView imageView) {
        final int reqWidth = imageView.getWidth();
        final int reqHeight = imageView.getHeight();
        BitmapFactory.Options options = new BitmapFactory.Options();

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        wm.getDefaultDisplay().getMetrics(dm);

        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        options.inScaled = false;
        options.inPurgeable = true;

        options.inDensity = dm.densityDpi;

        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Returns null for a null view or when the current drawable is not an AsyncDrawable, meaning
     * no load is pending for that view.
     */
    private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }
        return null;
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            return new ImageLoader(context);
        }
        return instance;
    }

    private void initCache() {
        if (memoryCache == null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int memoryClass = activityManager.getMemoryClass();
            // getMemoryClass is in megabytes, and the limit is one eighth of it in bytes, e.g. 256
            // MB gives 33,554,432 bytes. sizeOf counts bitmap bytes so the two units match.
            int cacheSize = 1024 * 1024 * memoryClass / 8;

            Logger.debug("LRU CACHE SIZE : " + cacheSize / (1024 * 1024) + "MB");

            memoryCache = new LruCache<String, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount();
                }
            };
        }
    }

    public void putCache(String key, Bitmap bitmap) {
        // An existing entry is kept and the new bitmap ignored, so the first decode for a key
        // wins.
        if (getCache(key) == null) {
            memoryCache.put(key, bitmap);
        }
    }

    public Bitmap getCache(String key) {
        return memoryCache.get(key);
    }

    /**
     * A cache hit is set immediately. Otherwise placeholder is shown while decoding
     * runs. AsyncTask.execute must be called from the main thread.
     */
    public void loadBitmap(int resourceId, ImageView imageView, Bitmap placeholder) {

        Bitmap cached = getCache(String.valueOf(resourceId));
        if (cached != null) {
            imageView.setImageBitmap(cached);
            Logger.debug("already load");
            return;
        }

        if (ImageLoader.shouldStartLoad(resourceId, imageView)) {
            BitmapWorkerTask task = new BitmapWorkerTask(imageView);
            // The placeholder is set on the view before the task starts. onPostExecute then finds
            // this task through the view and accepts its result.
            final AsyncDrawable asyncDrawable = new AsyncDrawable(context.getResources(), placeholder, task);
            imageView.setImageDrawable(asyncDrawable);
            task.execute(resourceId);
            Logger.debug("new load");
        }
    }
}
