/*
 * Static helpers for an Android running app. They cover number, distance and date formatting,
 * calendar arithmetic, pace from recorded Location rows, AES encryption with server-issued keys,
 * locale switching, bitmap decoding, view teardown, gzip and GPX export. Most methods are
 * stateless and independent. A few static fields (format, screenWidth, animationType) are shared
 * by every caller in the process. Image loading runs decodeResizedBitmap → calculateSampleSize →
 * getExifRotation → rotateBitmap → scaleBitmap. A GpxWriter is built with its file, points and
 * handler, then startWriting queues one background write that reports back through the handler.
 */
package com.lorrario.rundayfree.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.exifinterface.media.ExifInterface;
import androidx.lifecycle.Lifecycle;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.Location;
import com.lorrario.rundayfree.common.dialog.spinnerdatepicker.DateTimeUtils;
import com.lorrario.rundayfree.common.json.GsonParser;
import com.lorrario.rundayfree.common.json.model.Country;
import com.lorrario.rundayfree.common.json.model.CourseModule;
import com.lorrario.rundayfree.common.network.retrofit.auth.model.response.ResKeyGet;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.data.SmartPlanObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.PopupData;

import helper.LocationSettingsHelper;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import logging.Logger;

/**
 * Static fields here live for the whole process, so a value written by one screen is what the next
 * caller reads.
 */
public class AppUtils {

    /**
     * Allows at most two fraction digits and drops trailing zeros, e.g. 1.5 → "1.5" and 10.0 →
     * "10".
     */
    static DecimalFormat format = new DecimalFormat("#.##");
    /**
     * Holds the width from the most recent getScreenWidth call; each call overwrites it.
     */
    static int screenWidth = 0;
    static int count = 0;
    private static long lastTime = 0L;
    /**
     * Holds the type from the last startViewAnimation call that matched a case; stays -1 until one
     * does.
     */
    static int animationType = -1;

    /**
     * Reads the activity's default display, so the activity must already have its window manager.
     */
    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Goes through the shared pattern field, so every caller gets the same "#.##" rules and
     * DecimalFormat's default half-even rounding.
     */
    public static String formatDecimal(double value) {
        return format.format(value);
    }

    public static boolean isLifecycleActive(Lifecycle lifecycle) {
        // Only CREATED, STARTED and RESUMED count as active; a null lifecycle, INITIALIZED and
        // DESTROYED all give false.
        return lifecycle != null && (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED && lifecycle.getCurrentState() != Lifecycle.State.DESTROYED);
    }

    public static double randomDouble(double min, double max) {
        // A new Random is built on every call, and nextDouble lies in [0, 1), so the result lies
        // in [min, max).
        Random r = new Random();
        return min + (max - min) * r.nextDouble();
    }

    public static int randomInt(int min, int max) {
        Random r = new Random();
        // Both ends are included: min 3, max 5 gives nextInt(3), i.e. 0..2, shifted to 3..5. If
        // max is below min the bound is not positive and nextInt throws IllegalArgumentException.
        return r.nextInt((max - min) + 1) + min;
    }

    public static <T> ArrayList<T> toArrayList(List<T> list) {
        // Shallow copy: the elements are shared with the source list, and a null list makes addAll
        // throw.
        ArrayList<T> result = new ArrayList<>();
        result.addAll(list);
        return result;
    }

    public static String getBuildTags() {
        // Returns Build.TAGS, the signing tags of the running system build.
        return Build.TAGS;
    }

    public static String formatWholeCount(double dis) {
        String result = "";
        try {
            // Floors before casting, so 1234.9 becomes 1234 and then "1,234"; zero or negative
            // values come back as "--" from formatCount. Any exception is logged and "" is
            // returned.
            result = formatCount((int)Math.floor(dis));
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        return result;

    }

    public static String formatValue(double dis, int scale) {
        // Floors to the scale first, then picks the form: scale ≤ 0 gives a grouped whole number,
        // e.g. (1234.5, 0) → "1,234"; a positive scale gives plain Double text, e.g. (3.789, 1) →
        // "3.7". A result of zero or less becomes "--".
        dis = floorToScale(dis, scale);
        if (scale <= 0) {
            // The floored value already has no fraction here, so the int cast only narrows it to a
            // whole count.
            return formatLongOrDash((int) dis);
        } else {
            return formatDoubleOrDash(dis);
        }
    }

    @Deprecated
    private static String formatDoubleOrDash(double value) {
        String dis;
        // Positive values use Double.toString, so there is no grouping and very small values come
        // out in exponent form, e.g. 0.0001 → "1.0E-4".
        if (value > 0) {
            dis = String.valueOf(value);
        } else {
            dis = "--";
        }
        return dis;
    }

    @Deprecated
    private static String formatLongOrDash(long value) {
        String dis;
        // Only positive counts reach formatCount's grouping; zero and negatives give "--".
        if (value > 0) {
            dis = formatCount(value);
        } else {
            dis = "--";
        }
        return dis;
    }

    public static boolean hasAesKeys(ResKeyGet serverKeys) {
        // Checks only the primary IV and key; the second pair used by the secondary AES methods is
        // not checked. A null serverKeys throws NullPointerException.
        return !TextUtil.isNullOrEmpty(serverKeys.getAesIV()) && !TextUtil.isNullOrEmpty(serverKeys.getAesKey());
    }

    public static String formatRelativeTime(Context context, Date date, SimpleDateFormat inSdf) {
        String time = "";

        // A null date gives an empty string rather than a relative label.
        if(date == null) {
            return time;
        }

        long duration = System.currentTimeMillis() - date.getTime();
        // Integer division truncates, so 119 s counts as 1 minute in the next branch. A date in
        // the future gives a negative duration and lands in the under-a-minute branch.
        long seconds = duration / 1000;

        if(seconds < 60) {
            time = AppUtilKt.getLocalizedText(context, 5473);
        } else {
            long minutes = seconds / 60;

            if(minutes < 60) {
                // The localized template's {81} token is replaced with the minute count. For
                // example, 125 minutes ago gives seconds 7500, then minutes 125, which skips this
                // branch; hours is 2, so the next branch fills {82} with "2".
                time = AppUtilKt.getLocalizedText(context, 5474).replace("{81}", "" + minutes);
            } else {
                long hours = minutes / 60;

                if(hours < 24) {
                    time = AppUtilKt.getLocalizedText(context, 5475).replace("{82}", "" + hours);
                } else {
                    // Anything a day or older falls back to the caller's absolute date format.
                    time = inSdf.format(date);
                }
            }
        }

        return time;
    }

    public static String formatDistance(boolean isInchOrMile, double disKiloMeter) {
        // One fraction digit by default; see formatNumber for when the digit is dropped.
        return formatDistanceWithScale(isInchOrMile, disKiloMeter, 1);
    }
    public static String formatDistanceWithScale(boolean isInchOrMile, double disKiloMeter, int scale) {
        if (isInchOrMile) {
            // Converts kilometres to miles when the flag is set, e.g. 10 km → 6.21371 → "6.2".
            disKiloMeter *= 0.621371;
        }
        return formatNumber(disKiloMeter, scale);
    }

    public static String formatNumber(double disKiloMeter, int scale) {
        // Thousands grouping is always on; fraction digits are added only when the truncated
        // fraction at the requested scale is non-zero.
        String pattern = "###,###";
        int intScale = (int) Math.pow(10, scale);
        // Shifts the fraction into whole digits and keeps only those below the point. At scale 1,
        // 5.04 → 50 % 10 = 0 gives pattern "###,###" and "5". 5.37 → 53 % 10 = 3 gives "###,###.#"
        // and "5.4", rounded by DecimalFormat.
        int intDis = ((int) (disKiloMeter * intScale)) % intScale;

        if (intDis != 0 && scale > 0) {
            for (int i = 0; i < scale; i++) {
                if (i == 0) {
                    pattern += ".";
                }
                pattern += "#";
            }
        }
        Logger.debug("#### pattern : " + pattern);
        DecimalFormat myFormatter = new DecimalFormat(pattern);
        return myFormatter.format(disKiloMeter);
    }

    public static double floorToScale(double disKiloMeter, int scale) {
        // new BigDecimal(double) keeps the exact binary value, and ROUND_FLOOR goes toward
        // negative infinity. So 2.675 at scale 2 gives 2.67, and -1.25 at scale 1 gives -1.3.
        return new BigDecimal(disKiloMeter).setScale(scale, BigDecimal.ROUND_FLOOR).doubleValue();
    }

    public static double roundToScale(double disKiloMeter, int scale) {
        // Half-up is applied to the exact binary value. 2.675 is stored slightly below that value,
        // so scale 2 gives 2.67, not 2.68.
        return new BigDecimal(disKiloMeter).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static int divideByRatio(double divident, double a, double b) {
        // Same as divident * b / a, truncated toward zero, e.g. (100, 4, 2) → 100 / 2 = 50. If a
        // is 0 the quotient is infinite and the int cast clamps it to Integer.MAX_VALUE.
        return (int)(divident / (a / b));
    }

    public static double floorDecimal(double number, int precision){
        double d = Math.pow(10, precision);
        // Multiply, floor, divide: (3.789, 2) → 378.9 → 378 → 3.78. Negative numbers move toward
        // negative infinity, e.g. -3.781 → -3.79.
        return Math.floor((number * d)) / d;
    }

    public static double roundDecimal(double number, int precision){
        int d = (int)Math.pow(10, precision);
        // Math.round rounds half toward positive infinity, so (2.5, 0) → 3 and (-2.5, 0) → -2.
        return (double)Math.round(number * d) / d;
    }

    @Deprecated
    private static String formatCount(long count) {
        String result = "--";
        // Groups thousands for positive counts only, e.g. 1234567 → "1,234,567"; zero and below
        // give "--".
        if (count > 0) {
            String pattern = "###,###";
            DecimalFormat myFormatter = new DecimalFormat(pattern);
            result = myFormatter.format(count);
        }
        return result;
    }

    public static String formatDateTime(Date date) {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        // Uses the default locale and time zone, with a new formatter on every call.
        SimpleDateFormat mSDF = new SimpleDateFormat(pattern);
        return mSDF.format(date);
    }

    public static Date getStartOfMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        // Moves to day 1 of the same month; the time fields are then zeroed below. Milliseconds
        // are not touched and keep the input's value.
        cal.set(year, month, cal.getActualMinimum(Calendar.DATE));
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        return cal.getTime();
    }

    public static Date getEndOfMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        // getActualMaximum follows the month's length, so a leap-year February ends on the 29th.
        cal.set(year, month, cal.getActualMaximum(Calendar.DATE));
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        return cal.getTime();
    }

    public static Date getStartOfWeek(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int day = cal.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday as 1, so Wednesday (4) moves -3 days back to Sunday. The time of
        // day is unchanged.
        int diff = (day - 1) * -1;

        cal.add(Calendar.DATE, diff);
        return cal.getTime();
    }

    public static Date getEndOfWeek(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int day = cal.get(Calendar.DAY_OF_WEEK);
        // Saturday is 7, so Wednesday (4) moves +3 days forward to Saturday.
        int diff = 7 - day;

        cal.add(Calendar.DATE, diff);
        return cal.getTime();
    }

    public static String formatMonthRange(Date date, SimpleDateFormat sdf) {
        Date start = getStartOfMonth(date);
        Date end = getEndOfMonth(date);
        // Joins the two bounds with "~" in the caller's format.
        return sdf.format(start) + "~" + sdf.format(end);
    }

    public static String formatWeekRange(Date date, SimpleDateFormat sdf) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        String saturday = sdf.format(cal.getTime());
        cal.add(Calendar.DATE, -7);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        String lastSunday = sdf.format(cal.getTime());
        Date start = getStartOfWeek(date);
        Date end = getEndOfWeek(date);

        // The returned range is Sunday~Saturday of the week containing date, taken from
        // getStartOfWeek and getEndOfWeek.
        return sdf.format(start) + "~" + sdf.format(end);
    }

    public static Date addToDate(Date date, int type, int count) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // type is a Calendar field constant such as Calendar.DATE or Calendar.YEAR, and a negative
        // count subtracts. Calendar clamps overflow, so the 31st plus one month lands on the last
        // day of a shorter month.
        cal.add(type, count);
        return cal.getTime();
    }

    public static int getDayOfMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    public static int getYear(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.YEAR);
    }

    public static int getMonthIndex(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar months are zero-based, so January returns 0 and December 11.
        return cal.get(Calendar.MONTH);
    }

    public static Bitmap rotateBitmap(Bitmap src, int rotation) {
        Bitmap bitmap = src;
        // A zero rotation or a null source returns src unchanged.
        if (rotation != 0 && src != null) {
            Matrix matrix = new Matrix();
            // Rotates about the centre; createBitmap sizes the result to hold the rotated image,
            // so 90 or 270 swaps width and height.
            matrix.setRotate(rotation, (float) src.getWidth() / 2, (float) src.getHeight() / 2);
            try {
                Bitmap converted = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
                // createBitmap may hand back the same instance, and recycling it would destroy the
                // result. When a new bitmap is made, src is recycled, so callers must not touch
                // the original afterwards.
                if (src != converted) {
                    src.recycle();
                    bitmap = converted;
                } else {
                    bitmap = src;
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                // When memory runs out, the unrotated source is returned, still usable.
                bitmap = src;
            }
        }
        return bitmap;
    }

    /*
     * @:param filepath = 회전을 얻고자 하는 파일 경로
     * @:return orientation = 회전 정보 반환 (0, 90, 180, 270)
     * */
    public static int getExifRotation(String filepath)
    {
        ExifInterface exif = null;
        int orientation = 0;
        try
        {
            // A file that can't be read leaves exif null and the result 0.
            exif = new ExifInterface(filepath);
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        if (exif != null)
        {
            // A missing tag reads as ORIENTATION_NORMAL, which matches no case below and gives 0.
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (exifOrientation != -1)
            {
                // Only pure rotations are mapped; mirrored and transposed orientations also give
                // 0.
                switch (exifOrientation)
                {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        orientation = 90;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        orientation = 180;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        orientation = 270;
                        break;
                }
            }
        }
        return orientation;
    }

    public static int getScreenWidth(Context context) {

        // Goes through the default display of the context's window manager; the width is also
        // stored in the shared screenWidth field.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);

        screenWidth = size.x;

        return screenWidth;
    }

    public static void startViewAnimation(Activity activity, View view, int type) {
        // 1 and 2 slide in from the right and left, 4 fades in and 5 fades out. Any other type, 3
        // included, starts nothing and leaves animationType as it was.
        switch (type) {
            case 1:
                // 오른쪽 애니메이션
                view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_right));
                AppUtils.animationType = type;
                break;
            case 2:
                // 왼쪽 애니메이션
                view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_left));
                AppUtils.animationType = type;
                break;
            case 4:
                // 표시
                view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in));
                AppUtils.animationType = type;
                break;
            case 5:
                // 비표시
                view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_out));
                AppUtils.animationType = type;
                break;
            default:
                break;
        }
    }

    public static String generateUuid() {
        UUID uuid = UUID.randomUUID();
        // Random v4 UUID with dashes removed and upper-cased: 32 hex characters.
        return uuid.toString().replaceAll("-", "").toUpperCase();
    }

    /**
     * Pace here means minutes per kilometre, built from distance and time deltas between recorded
     * points.
     */
    public static class PaceUtils {
        public static double speedToPace(double speedM, float timeSec) {
            double speedMpM = speedM / timeSec;
            // Although the parameter is named speedM, it is a distance in metres; dividing by
            // seconds gives m/s. 16.666666666667 is 1000/60, so the result is minutes per km. For
            // example, 1000 m in 300 s → 3.333 m/s → 5.0.
            return 16.666666666667 / speedMpM;

        }

        public static double calculateCurrentPace(Location beforeLocation, Location currentLocation) {
            double pace = 0.0;
            // The difference is taken from the previous point, or from the start when there is
            // none; getRealDistance values are treated as kilometres.
            float distance = (float) currentLocation.getRealDistance() - (beforeLocation == null ? 0.0f : (float) beforeLocation.getRealDistance());
            // To Meter
            distance = distance * 1000;
            // Times are in milliseconds, so the seconds are worked out below.
            long time = currentLocation.getRealExerciseTime() - (beforeLocation == null ? 0L : beforeLocation.getRealExerciseTime());

            if (distance > 0f && time > 0L) {
                float timeSec = (float) time / 1000f;
                // m/s to km/h
                float speed = distance / timeSec * 3.6f;

                // Only speeds strictly between 1 and 41 km/h give a pace; anything else, or zero
                // distance or time, leaves 0.0. For example, 0.05 km over 15000 ms → 50 m in 15 s
                // → 12 km/h → pace 5.0.
                if (speed > 1f && speed < 41f) {
                    pace = speedToPace(distance, timeSec);
                }
            }

            return pace;
        }

        public static double adjustWithTolerance(double speed, double pace) {
            // Nudges speed toward pace by a share of the gap: under 1 → gap/5, under 10 → gap/12,
            // under 20 → gap/24, otherwise a flat 0.3. Speed 6 and pace 5 gives a gap of 1, adjust
            // 1/12 ≈ 0.083, result ≈ 5.917. Equal inputs return speed unchanged.
            double diff = speed > pace ? speed - pace : pace - speed;
            double adjust = 0.3;
            if (diff < 1)
                adjust = diff / 5.0;
            else if (diff < 10)
                adjust = diff / 12.0;
            else if (diff < 20)
                adjust = diff / 24.0;
            return speed > pace ? speed - adjust : speed + adjust;
        }

        public static double millisToMinutes(long millisec) {
            long minutes = TimeUnit.MILLISECONDS.toMinutes(millisec);
            // Whole seconds left over after the whole minutes; sub-second milliseconds are
            // dropped. 90500 ms → 1 min 30 s → 1.5.
            long seconds = TimeUnit.MILLISECONDS.toSeconds(millisec) % TimeUnit.MINUTES.toSeconds(1);

            double result = 0.0;
            if (minutes != 0 || seconds != 0) {
                result = (double) minutes;
                if (seconds > 0) {
                    result += (double) seconds / 60.;
                }
            } else {
                // Under one second both parts are zero, and the value returned is seconds, not
                // minutes: 500 ms → 0.5.
                result = ((double) millisec / 1000.0);
            }
            return result;
        }
    }

    public static Bitmap downloadBitmap(String url) {
        HttpURLConnection connection = null;
        Bitmap bitmap = null;
        try {
            URL requestUrl = new URL(url);
            // Blocking network I/O on the calling thread, so this must run off the Android main
            // thread.
            connection = (HttpURLConnection) requestUrl.openConnection();
            connection.setDoInput(true);
            connection.connect();
            // decodeStream returns null for data it can't decode, and an IOException also leaves
            // null.
            bitmap = BitmapFactory.decodeStream(connection.getInputStream());
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static class CryptoUtils {
        /**
         * Two lowercase hex digits per byte; Formatter prints negative bytes as unsigned, so
         * (byte) -1 → "ff".
         */
        public static String bytesToHex(byte[] bytes) {
            StringBuilder stringBuilder = new StringBuilder(bytes.length * 2);
            for(byte b: bytes) {
                stringBuilder.append(String.format("%02x", b));
            }
            return stringBuilder.toString();
        }

        public static byte[] hexToBytes(String s) {
            // Inverse of bytesToHex: each character pair becomes one byte, e.g. "0aff" → {10, -1}.
            // An odd-length string throws at charAt(i+1).
            int len = s.length();
            byte[] data = new byte[len / 2];
            for (int i = 0; i < len; i += 2) {
                data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                        + Character.digit(s.charAt(i+1), 16));
            }
            return data;
        }

        public static String decryptAes(ResKeyGet serverKeys, String accessToken, String feed) {
            // Decrypts with the primary pair. The key bytes are the first five characters of
            // accessToken followed by aesKey, and the IV is aesIV's UTF-8 bytes. The input is
            // NO_WRAP Base64 and the plaintext is read as UTF-16LE, matching encryptAes. Any
            // failure returns null.
            String result = "";
            String aesIV = serverKeys.getAesIV();
            String aesKey = serverKeys.getAesKey();

            String aesKeyConcat = "";
            try {
                if (!TextUtil.isNullOrEmpty(accessToken)) {
                    // substring(0, 5) throws for a token shorter than five characters; the catch
                    // below turns that into null.
                    aesKeyConcat = accessToken.substring(0, 5) + aesKey;
                }

                byte[] originalData;                    // 원본
                IvParameterSpec iv = new IvParameterSpec(aesIV.getBytes("UTF-8"));
                // AES needs a 16-, 24- or 32-byte key and the IV needs 16 bytes; other lengths
                // make init throw, which also ends in null.
                SecretKeySpec skeySpec = new SecretKeySpec(aesKeyConcat.getBytes("UTF-8"), "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
                byte[] feedBytesOrigin = feed.getBytes();
                byte[] feedBytes = Base64.decode(feedBytesOrigin, Base64.NO_WRAP);
                originalData = cipher.doFinal(feedBytes);
                result = new String(originalData, "UTF-16LE");
            } catch (Exception e) {
                Logger.error(e.toString());
                // Only whether the IV and key are present is logged, as "***" or empty, never
                // their values.
                FirebaseCrashlytics.getInstance().log("AesIV : " + (TextUtil.isNullOrEmpty(aesIV) ? "" : "***") + ", AesKey : " + (!TextUtil.isNullOrEmpty(aesKey) ? "***" : ""));
                FirebaseCrashlytics.getInstance().recordException(e);
                result = null;
            }

            return result;
        }

        public static String encryptAes(ResKeyGet serverKeys, String accessToken, String info) {
            // Mirror of decryptAes: the same key and IV build, with UTF-16LE plaintext, CBC with
            // PKCS5 padding, and NO_WRAP Base64 output. Failure returns null.
            String result = "";


            String aesIV = serverKeys.getAesIV();
            String aesKey = serverKeys.getAesKey();

            String aesKeyConcat = "";
            try {
                if (!TextUtil.isNullOrEmpty(accessToken)) {
                    aesKeyConcat = accessToken.substring(0, 5) + aesKey;
                }

                byte[] infoBytes;                   // 데이터 형식(바이트)
                infoBytes = info.getBytes("UTF-16LE");

                IvParameterSpec iv;                     // 16byte 초기화 벡터
                iv = new IvParameterSpec(aesIV.getBytes("UTF-8"));

                SecretKeySpec skeySpec;                    // 암호화 키
                skeySpec = new SecretKeySpec(aesKeyConcat.getBytes("UTF-8"), "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
                byte[] encrypted;                           // 암호화 데이터

                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

                encrypted = cipher.doFinal(infoBytes);
                String convertStr = Base64.encodeToString(encrypted, Base64.NO_WRAP);
                Logger.debug("encrypted convertStr: " + convertStr + "/" + encrypted.length);
                result = convertStr;
            } catch (Exception e) {
                Logger.error(e.toString());
                FirebaseCrashlytics.getInstance().log("AesIV : " + (TextUtil.isNullOrEmpty(aesIV) ? "" : "***") + ", AesKey : " + (!TextUtil.isNullOrEmpty(aesKey) ? "***" : ""));
                FirebaseCrashlytics.getInstance().recordException(e);
                result = null;
            }

            return result;
        }

        public static String encryptSecondaryAes(ResKeyGet serverKeys, String info) {
            // Uses the second IV and key as they are, with no token prefix, and gives lowercase
            // hex, not Base64. Only decryptSecondaryAes reads this output back. Failure returns
            // null.
            String result;

            String aesIV = serverKeys.getAesIV2();
            String aesKey = serverKeys.getAesKey2();

            byte[] infoBytes;                   // 데이터 형식(바이트)
            IvParameterSpec iv;                     // 16byte 초기화 벡터
            SecretKeySpec skeySpec;                    // 암호화 키
            try {
                infoBytes = info.getBytes("UTF-16LE");
                iv = new IvParameterSpec(aesIV.getBytes("UTF-8"));
                skeySpec = new SecretKeySpec(aesKey.getBytes("UTF-8"), "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
                byte[] encrypted; // 암호화 데이터

                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
                encrypted = cipher.doFinal(infoBytes);
                Logger.debug("encrypted length: " + encrypted.length);
                String convertStr = bytesToHex(encrypted);
                Logger.debug("encrypted convertStr: " + convertStr);
                result = convertStr;
            } catch (Exception e) {
                Logger.error(e.toString());
                FirebaseCrashlytics.getInstance().log("AesIV : " + (TextUtil.isNullOrEmpty(aesIV) ? "" : "***") + ", AesKey : " + (TextUtil.isNullOrEmpty(aesKey) ? "" : "***"));
                FirebaseCrashlytics.getInstance().recordException(e);
                result = null;
            }

            return result;
        }

        public static String decryptSecondaryAes(ResKeyGet serverKeys, String feed) {
            // Inverse of encryptSecondaryAes: hex to bytes, decrypt with the second pair, then
            // decode as UTF-16LE; null on any failure.
            String result = "";
            String aesIV = serverKeys.getAesIV2();
            String aesKey = serverKeys.getAesKey2();

            try {
                IvParameterSpec iv;                     // 16byte 초기화 벡터
                iv = new IvParameterSpec(aesIV.getBytes("UTF-8"));

                SecretKeySpec skeySpec;                    // 암호화 키
                skeySpec = new SecretKeySpec(aesKey.getBytes("UTF-8"), "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
                byte[] feedBytes = hexToBytes(feed);
                result = new String(cipher.doFinal(feedBytes), "UTF-16LE");
            } catch (Exception e) {
                Logger.error(e.toString());
                FirebaseCrashlytics.getInstance().log("AesIV : " + (TextUtil.isNullOrEmpty(aesIV) ? "" : "***") + ", AesKey : " + (TextUtil.isNullOrEmpty(aesKey) ? "" : "***"));
                FirebaseCrashlytics.getInstance().recordException(e);
                result = null;
            }

            return result;

        }

        public static String decodeBase64(String str) {
            // null gives "". Undecodable Base64 is reported to Crashlytics and also gives "", so
            // callers can't tell it from empty input.
            String result = "";
            if (str == null) {
                return result;
            }
            try {
                byte [] parsed = Base64.decode(str, Base64.DEFAULT);
                result = new String(parsed, StandardCharsets.UTF_8);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log("Exception decryptBase64 " + str);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            return result;
        }

        public static String encodeBase64(String str) {
            if (str == null) {
                return "";
            }
            // Base64.DEFAULT adds line breaks and a trailing newline; decodeBase64 accepts that
            // form. getBytes uses the platform charset, which is UTF-8 on Android.
            return Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
        }
    }

    /**
     * Reads the JVM default Locale. wrapContextWithLocale replaces that default, so later checks
     * here see the language it chose, with the country kept.
     */
    public static class LocaleUtils {

        public static boolean isKorea() {
            // Compares the default country with the constant's country code, so only an exact
            // match counts.
            return getCountryCode().equals(Locale.KOREA.getCountry());
        }

        public static boolean isJapan() {
            return getCountryCode().equals(Locale.JAPAN.getCountry());
        }

        public static boolean isChina() {
            return getCountryCode().equals(Locale.CHINA.getCountry());
        }

        public static boolean isAsianCountry() {
            return isKorea() || isJapan() || isChina();
        }

        public static String getLanguageCode() {
            return Locale.getDefault().getLanguage();
        }

        public static String getCountryCode() {
            return Locale.getDefault().getCountry();
        }

        public static String getCountryName(Context context) {
            // The country list is parsed anew on every call. The first entry whose alpha-2 or
            // alpha-3 code matches, ignoring case, wins; "None" if nothing matches.
            for (Country country : new GsonParser(context).getCountryList()) {
                String code = getCountryCode();
                if (code.equalsIgnoreCase(country.getAlpha2()) || code.equalsIgnoreCase(country.getAlpha3())) {
                    return country.getCountry();
                }
            }
            return "None";
        }

        public static Locale getLocaleFor(String code) {
            Locale keyLocale;
            // Maps the Korean, Japanese and Chinese language codes to those languages and anything
            // else to English, keeping the current default country. So "ja" on a device set to
            // country US gives ja_US, and "fr" gives en_US.
            if (code.equals(Locale.KOREA.getLanguage())) {
                keyLocale = Locale.KOREAN;
            } else if (code.equals(Locale.JAPAN.getLanguage())) {
                keyLocale = Locale.JAPANESE;
            } else if (code.equals(Locale.CHINA.getLanguage())) {
                keyLocale = Locale.CHINESE;
            } else {
                keyLocale = Locale.ENGLISH;
            }
            return new Locale(keyLocale.getLanguage(), getCountryCode());
        }

        @RequiresApi(api = Build.VERSION_CODES.N)
        private static void addLocales(Configuration configuration, Locale newLocale) {
            // A LinkedHashSet keeps insertion order and drops duplicates, so newLocale comes first
            // and the device's other locales follow once each.
            Set<Locale> set = new LinkedHashSet<>();
            set.add(newLocale);

            LocaleList localeList = LocaleList.getDefault();
            for (int i = 0; i < localeList.size(); i++) {
                set.add(localeList.get(i));
            }

            Locale[] locales = set.toArray(new Locale[set.size()]);
            configuration.setLocales(new LocaleList(locales));
        }

        public static Context wrapContextWithLocale(Context baseContext, String newLang) {
            Context contextResult;
            Locale usedLocale = getLocaleFor(newLang);
            // Sets the JVM default first, so default-locale formatting and the locale checks above
            // follow the new language.
            Locale.setDefault(usedLocale);
            Resources resources = baseContext.getResources();
            // Works on a copy so the live configuration changes only through updateConfiguration
            // below.
            Configuration configuration = new Configuration(resources.getConfiguration());

            // Locale lists exist only from API 24; older devices get just the single locale set
            // below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                addLocales(configuration, usedLocale);
            }

            configuration.setLocale(usedLocale);
            configuration.locale = usedLocale;

            // The returned context carries the new locale for callers that build views from it.
            contextResult = baseContext.createConfigurationContext(configuration);
            // Also changes the base context's existing Resources in place, so resources already
            // taken from it show the new language too.
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            Logger.error("updateResources : " + configuration.locale.getLanguage());
            return contextResult;
        }
    }

    /*======================================================================================================================
 *
 *  Drawable
 *
 * =====================================================================================================================*/

    public static Bitmap viewToBitmap(Context context, View view) {
        // The context is cast to Activity, so any other kind of context throws ClassCastException.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Raw pixel counts carry no MeasureSpec mode bits, which is the UNSPECIFIED mode, so the
        // view measures at its own wanted size.
        view.measure(displaymetrics.widthPixels, displaymetrics.heightPixels);
        view.layout(0, 0, displaymetrics.widthPixels, displaymetrics.heightPixels);

        view.buildDrawingCache();
        // The bitmap is sized from the measured size, not the screen-sized layout; a zero measured
        // size makes createBitmap throw.
        Bitmap viewBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(viewBitmap);
        view.draw(canvas);
        return viewBitmap;
    }

/*======================================================================================================================
    *
    *  Date
    *
    * =====================================================================================================================*/

    public static boolean isFourteenOrOlder(Date date) {
        // Midnight at the start of today, in the default time zone.
        Date today = getToday();

        // create date at 00:00:00, set date format
        Date checkDate = AppUtils.truncateToDay(date);

        // 14 years before today at 00:00:00
        Date fourteenYearsAgo = AppUtils.addToDate(today, Calendar.YEAR, -14);

        // one day after that, so that the day itself is included
        Date limitDate = AppUtils.addToDate(fourteenYearsAgo, Calendar.DAY_OF_MONTH, 1);

        // True when the birth date is on or before the same calendar day 14 years ago. Born
        // exactly 14 years before today passes; born one day later equals limitDate and fails.
        return checkDate.before(limitDate);
    }

    public static int daysBetween(Date date1, Date date2) {
        long msDiff = date2.getTime() - date1.getTime();
        // Truncates toward zero: 36 hours → 1 day, a 23-hour span → 0, and date2 before date1
        // gives a negative count.
        long daysDiff = TimeUnit.MILLISECONDS.toDays(msDiff);
        return (int) daysDiff;
    }

    public static Date truncateToDay(Date date) {
        String dateFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date result = null;
        try {
            // Round-trips through a yyyy-MM-dd string to drop the time in the default time zone; a
            // parse failure returns null.
            result = sdf.parse(sdf.format(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Date addDaysStartOfDay(Date initDate, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(initDate);
        // Adds the days first, then zeroes every time field down to milliseconds.
        cal.add(Calendar.DATE, days);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    public static Date getToday() {
        // Midnight at the start of the current day in the default time zone, milliseconds
        // included.
        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        return now.getTime();
    }

    public static class SortComparators {
        public static Comparator<CourseModule> getCourseModuleComparator() {
            // Ascending by T_ID.
            return (item1, item2) -> compareCourseIds(item1, item2);
        }

        public static Comparator<SmartPlanObject> getSmartPlanComparator() {
            // Descending by training count: the arguments are swapped, so a plan with 5 sorts
            // before one with 3.
            return (item1, item2) -> compareTrainingCounts(item1, item2);
        }

        public static Comparator<CourseModule> getCourseModuleIdComparator() {
            // Same ordering as getCourseModuleComparator.
            return (item1, item2) -> compareCourseModuleIds(item1, item2);
        }

        public static Comparator<CourseModule> getCourseDistanceComparator() {
            // Ascending by distance; Float.compare puts NaN after every number.
            return (item1, item2) -> compareCourseDistances(item1, item2);
        }

        public static Comparator<PopupData> getPopupOrderComparator() {
            // Ascending by the popup's order value.
            return (item1, item2) -> comparePopupOrder(item1, item2);
        }

        private static int compareCourseIds(CourseModule course1, CourseModule course2) {
            return Integer.compare(course1.getT_ID(), course2.getT_ID());
        }

        private static int compareTrainingCounts(SmartPlanObject plan1, SmartPlanObject plan2) {
            return Integer.compare(plan2.getTrainingCount(), plan1.getTrainingCount());
        }

        private static int compareCourseModuleIds(CourseModule item1, CourseModule item2) {
            return Integer.compare(item1.getT_ID(), item2.getT_ID());
        }

        private static int compareCourseDistances(CourseModule item1, CourseModule item2) {
            return Float.compare(item1.getT_Dist(), item2.getT_Dist());
        }

        private static int comparePopupOrder(PopupData item1, PopupData item2) {
            return Integer.compare(item1.getOrder(), item2.getOrder());
        }
    }

    public static Date parseDate(String text, SimpleDateFormat sdf) {
        Date result = null;
        try {
            // Returns null when parsing fails. SimpleDateFormat.parse(String) reads from the start
            // and ignores extra text after a match.
            result = sdf.parse(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isNetworkConnected(Context context) {
        return LocationSettingsHelper.isNetworkConnected(context);
    }

    public static boolean isNetworkRoaming(Context context) {
        return LocationSettingsHelper.isNetworkRoaming(context);
    }

    /**
     * Joins the hex text of every signing certificate of this app; a missing package is reported
     * and gives "".
     */
    public static String getAppSignatures(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String hash = "";
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES
            );

            Signature[] signatures = packageInfo.signatures;

            for (Signature signature: signatures) {
                hash += signature.toCharsString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return hash.trim();
    }

    public static void hideKeyboard(Context context, EditText editText) {
        // The EditText must be attached to a window, because its window token tells the input
        // method which window to hide for.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static byte[] gzipCompress(byte[] uncompressedData) {
        byte[] result = new byte[]{};
        // The output buffer starts at the input's length, which avoids regrowth for data that
        // doesn't compress.
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream(uncompressedData.length);
             GZIPOutputStream gzipOS = new GZIPOutputStream(bos)) {
            gzipOS.write(uncompressedData);
            // You need to close it before using bos
            gzipOS.close();
            // Nothing is copied out until the trailer is written; try-with-resources then closes
            // both streams again, which has no further effect.
            result = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static byte[] gzipDecompress(byte[] compressedData) {
        // Returns an empty array on any IOException, including non-gzip or truncated input, so
        // callers can't tell failure from empty content.
        byte[] result = new byte[]{};
        try (ByteArrayInputStream bis = new ByteArrayInputStream(compressedData);
             ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            try (GZIPInputStream gis = new GZIPInputStream(bis)) {
                byte[] buffer = new byte[1024];
                int len;
                // Copies in 1 KB chunks until read reports end of stream with -1.
                while((len = gis.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                result = bos.toByteArray();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void dismissDialogSafely(Dialog dialog) {
        try {
            // Only dismisses a dialog that is showing; anything thrown, for example when its
            // window is already gone, is printed and dropped.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Bitmap decodeResizedBitmap(String pathName, long size) {
        // Two-pass decode: bounds only, then a sampled decode, rotation, and a downscale if above
        // 2 MiB. A 4000x3000 file halves to 2000x1500, then 1000x750, then 500x375, giving sample
        // 8. That decodes to about 750,000 ARGB bytes, so no further scaling.
        final BitmapFactory.Options options = new BitmapFactory.Options();

        // 이렇게 옵션을 true로 하고 디코딩하면 이미지에 대한 사항을 미리 알 수 있게 된다.
        options.inJustDecodeBounds = true;

        // 이때 디코딩을 해주어야 option 를 얻을 수 있다.
        BitmapFactory.decodeFile(pathName, options);

        // 적당한 inSampleSize값을 얻기위해 함수로 구현한다.
        options.inSampleSize = calculateSampleSize(options, 800, 1280);
        // Must be reset before the second decode, or it returns bounds only and no pixels.
        options.inJustDecodeBounds = false;

        int rotation = getExifRotation(pathName);
        Bitmap bitmapOrig = BitmapFactory.decodeFile(pathName, options);
        // rotateBitmap recycles bitmapOrig when it makes a rotated copy, so only the returned
        // bitmap is used afterwards.
        Bitmap bitmapOrigRotated = AppUtils.rotateBitmap(bitmapOrig, rotation);
        Logger.debug("resize : " + (bitmapOrigRotated.getAllocationByteCount() > 2 * 1024 * 1024));
        if(bitmapOrigRotated.getAllocationByteCount() > 2 * 1024 * 1024) {
            // The rate scales each side, so the byte count drops by its square: 4 MiB → rate 0.5 →
            // each side halved → about 1 MiB.
            bitmapOrigRotated = scaleBitmap(bitmapOrigRotated, (float)(2 * 1024 * 1024) /bitmapOrigRotated.getAllocationByteCount());
        }
        Logger.debug("resize : " + bitmapOrigRotated.getAllocationByteCount());

        return bitmapOrigRotated;
    }

    public static Bitmap scaleBitmap(Bitmap bm, float rate) {
        // Sides are truncated to int, and a rate that gives a zero side makes createScaledBitmap
        // throw. The source is not recycled here.
        return Bitmap.createScaledBitmap(bm, (int) (bm.getWidth() * rate), (int) (bm.getHeight() * rate), true);
    }

    // 이미지 크기가 maxWidth x maxHeight 안에 들어올 때까지 절반씩 줄여 inSampleSize 값을 구하는 함수
    private static int calculateSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        int oriWidth = options.outWidth;
        int oriHeight = options.outHeight;
        int reSize = 1;

        // Width and height halve together, so the result is always a power of two; a bitmap
        // already within 800x1280 gives 1.
        while(maxWidth < oriWidth || maxHeight < oriHeight) {
            oriWidth /= 2;
            oriHeight /= 2;
            reSize *= 2;
        }
        return reSize;
    }

    public static void expandBottomSheet(BottomSheetDialog dialog) {
        if (dialog != null) {
            // The listener runs on every show, after the dialog's window and sheet views exist.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {

                    View bottomSheet = dialog.getWindow()
                            .findViewById(R.id.touch_outside);
                    // touch_outside is the view where BottomSheetDialog handles taps outside the
                    // sheet; clearing its click listener stops those taps from cancelling the
                    // dialog.
                    bottomSheet.setOnClickListener(null);

                    bottomSheet = dialog.getWindow()
                            .findViewById(R.id.design_bottom_sheet);
                    // The touch listener returns false, so touches still reach the sheet's normal
                    // handling.
                    bottomSheet.setOnTouchListener( new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                }
            });

            try {
                // Reads the dialog's private "behavior" field by reflection. If the field isn't
                // there, the exception is printed and the sheet keeps its default dragging.
                Field mBehaviorField = dialog.getClass().getDeclaredField("behavior");
                mBehaviorField.setAccessible(true);
                final BottomSheetBehavior behavior = (BottomSheetBehavior) mBehaviorField.get(dialog);
                // Opens fully expanded, and the callback snaps it back to expanded whenever a drag
                // starts, so the sheet can't be dragged down to close. setBottomSheetCallback
                // replaces any callbacks already set.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }
                });

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isActivityDead(Activity activity) {
        // null counts as dead, and isDestroyed turns true once onDestroy has run.
        return (activity == null || activity.isDestroyed());

    }

    public static boolean isContextDestroyed(Context context) {
        Activity activity;
        // Unwraps one ContextWrapper layer; a base that isn't an Activity, such as the application
        // context, reports false.
        if (!(context instanceof Activity) && context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (!(baseContext instanceof Activity)) {
                return false;
            }
            activity = (Activity) baseContext;
        } else {
            // A null context reaches here, and a null activity counts as dead, so it reports true.
            activity = (Activity) context;
        }
        return isActivityDead(activity);
    }

    public static void releaseActivity(Activity activity) {
        if (activity != null) {
            // Releases only while the activity is not finishing.
            boolean isFinishing = activity.isFinishing();
            // 직접해제
            if (!isFinishing) {
                LocationSettingsHelper.release(activity);
            }
        }
    }

    public static void releaseViewTree(View view) {
        if (view == null) {
            return;
        }

        // Backgrounds are cleared on every view, before the children are visited.
        view.setBackgroundDrawable(null);

        // if viewgroup, loop to child & remove all childrens
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup)view;

            // need to clear all child when view is an adapter not supporting removeAllViews
            if (view instanceof AdapterView) {
                int childCount = viewGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = viewGroup.getChildAt(i);
                    releaseViewTree(child);
                }
            }
            else {
                // Children are released before removeAllViews, while their indices are still
                // valid.
                int childCount = viewGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = viewGroup.getChildAt(i);
                    releaseViewTree(child);
                }
                viewGroup.removeAllViews();
            }
        }

        // release Drawable inside image view
        if (view instanceof ImageView) {
            ((ImageView)view).setImageDrawable(null);
            ((ImageView)view).setBackground(null);
        }
    }

    public static boolean isPackageInstalled(Context context,String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // The name is trimmed first, and a null name throws. Any found package counts as
            // installed; the enabled flag is only logged.
            PackageInfo info = packageManager.getPackageInfo(packageName.trim(), PackageManager.GET_META_DATA);
            ApplicationInfo appInfo = info.applicationInfo;
            Logger.debug("package install"+appInfo.enabled);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.debug("package not install");
            return false;
        }
    }

    /**
     * Writes the points as a GPX 1.1 file with per-point heart rate and cadence extensions, on one
     * background thread. The handler gets what = 1 after the closing tags are written and what = 0
     * on any exception.
     */
    public static class GpxWriter {
        /**
         * Static, so all GpxWriter instances share it and only one file write runs at a time in
         * the process, even though each writer has its own executor.
         */
        protected static final Object LOCK = new Object();
        /**
         * One worker with a queue of 128; further tasks are handed to IgnoreRejectedHandler and
         * dropped.
         */
        private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS
                , new LinkedBlockingQueue<>(128)
                , new IgnoreRejectedHandler());
        private File file;
        private List<Location> locations;
        private Handler handler;

        public GpxWriter(File file, List<Location> locations, Handler handler) {
            this.file = file;
            // Held by reference, not copied; the worker reads the list when the task runs.
            this.locations = locations;
            this.handler = handler;
        }

        private String formatTrackPoint(Location location) {
            // Times are written in GMT with a literal "Z", after DateTimeUtils.toLocalMillis
            // converts the stored time.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            String tp = "";
            // Latitude, longitude and altitude are written exactly as the Location getters return
            // them.
            tp += "<trkpt lat=\"" + location.getLattitude() + "\" lon=\"" + location.getLongitude() + "\">\n";
            tp += "<ele>" + location.getAltitude() + "</ele>\n";
            tp += "<time>" + sdf.format(DateTimeUtils.toLocalMillis(location.getTime(), null)) + "</time>\n";

            tp += "<extensions>\n" +
                    "<ns3:TrackPointExtension>\n" +
                    "<ns3:hr>" + location.getHeartBeatCount() + "</ns3:hr>\n" +
                    "<ns3:cad>" + location.getCadence() + "</ns3:cad>\n" +
                    "</ns3:TrackPointExtension>\n" +
                    "</extensions>\n";

            tp += "</trkpt>\n";

            return tp;
        }

        /**
         * Inner class, so it reads the outer writer's file, locations and handler fields.
         */
        class GpxWriteTask implements Runnable {
            @Override
            public void run() {
                synchronized (LOCK) {
                    BufferedWriter buff = null;
                    try {
                        File parent = file.getParentFile();
                        // Parent folders are created only when the file doesn't exist yet.
                        if (!file.exists() && parent != null && !parent.exists()) {
                            parent.mkdirs();
                        }
                        {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

                            Logger.debug("locationList size : " + locations.size());
                            // FileWriter truncates any existing file and writes in the platform
                            // charset, which is UTF-8 on Android and matches the XML header.
                            buff = new BufferedWriter(new FileWriter(file));
                            for (int i = 0; i < locations.size(); i++) {
                                // The header goes out with the first point, using that point's
                                // time as the metadata time and the file name as the track name.
                                // An empty list writes nothing and sends no message.
                                if (i == 0) {
                                    buff.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n" +
                                            "<gpx version=\"1.1\" creator=\"Runday\" \n" +
                                            "xsi:schemaLocation=\"http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/11.xsd\" \n" +
                                            "xmlns:ns3=\"http://www.garmin.com/xmlschemas/TrackPointExtension/v1\"\n" +
                                            "xmlns=\"http://www.topografix.com/GPX/1/1\"\n" +
                                            "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n" +
                                            "xmlns:ns2=\"http://www.garmin.com/xmlschemas/GpxExtensions/v3\">\n" +
                                            "<metadata>\n" +
                                            "<link href=\"https://www.runday.co.kr\">\n" +
                                            "<text>Runday</text>\n" +
                                            "</link>\n" +
                                            "<time>" + sdf.format(DateTimeUtils.toLocalMillis(locations.get(0).getTime(), null)) + "</time>\n" +
                                            "</metadata>\n" +
                                            "<trk>\n" +
                                            "<name>" + file.getName() + "</name>\n" +
                                            "<type>running</type>\n" +
                                            "<trkseg>\n");
                                }

                                buff.write(formatTrackPoint(locations.get(i)));

                                // 마지막 아이템
                                if (i == locations.size() - 1) {
                                    buff.write("</trkseg>\n" +
                                            "</trk>\n" +
                                            "</gpx>");
                                    // Success is signalled from inside the loop at the last index,
                                    // after the closing tags are written.
                                    handler.sendEmptyMessage(1);
                                    Logger.debug("Finished writing");
                                }

                            }
                        }
                    } catch (Exception e) {
                        Logger.error("GpxRunnable : " + e.toString());
                        handler.sendEmptyMessage(0);
                    } finally {
                        try {
                            // Errors from flushing or closing are swallowed, so they never reach
                            // the handler.
                            buff.flush();
                            buff.close();
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }

        public void startWriting() {
            // A null file queues nothing and sends no message.
            if (file != null) {
                executor.execute(new GpxWriteTask());
            }
        }

        class IgnoreRejectedHandler implements RejectedExecutionHandler {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {

            }
        }
    }
}
