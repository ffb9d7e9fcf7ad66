/*
 * Collects stateless helpers used across the app: weight and height unit conversion, BMI and
 * cadence arithmetic, time and date formatting, input validation, network and service checks, and
 * file and resource handling. Some helpers have app-wide side effects. They schedule or cancel the
 * repeating local-push alarm, wipe on-disk data, the database and preferences before relaunching
 * the intro screen, or kill and restart the process. The only reassigned static state is a shared
 * waiting dialog with a reference count: each showWaitingDialog should be matched by one
 * hideWaitingDialog, and dismissWaitingDialog clears both at once.
 */
package com.lorrario.rundayfree.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorrario.rundayfree.common.db.MintyDatabaseManager;
import com.lorrario.rundayfree.common.db.table.Location;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.dialog.popup.WaitingDialog;
import com.lorrario.rundayfree.common.service.LocalPushService;
import com.lorrario.rundayfree.ui.intro.IntroActivity;
import com.lorrario.rundayfree.ui.intro.SplashActivity;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.prefs.AppConfig;
import app.prefs.MintyPreferenceManager;

import logging.Logger;

@SuppressLint("SimpleDateFormat")
public class AppUtil {

    /**
     * No locale or time zone is given, so the device defaults apply to both shared formatters when
     * parsing and formatting.
     */
    public static final SimpleDateFormat dotDateFormat = new SimpleDateFormat("yyyy.MM.dd");

    public static final SimpleDateFormat dashDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Returns null rather than throwing when the package lookup fails, so callers must handle a
     * null version name.
     */
    public static String getAppVersionName(Context context) {
        String appVersionName;
        try {
            appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("err NameNotFoundException -> " + e.toString());
            appVersionName = null;
        }
        return appVersionName;
    }

    /**
     * Metric weights pass through as kilograms, while imperial ones are first multiplied by 2.205
     * into pounds. The int cast then drops any fraction, e.g. 80 kg imperial gives 176.4, which
     * rounds to 176.
     */
    public static int roundWeight(boolean isMetric, float weight) {
        float roundedWeight;
        if (isMetric) {
            roundedWeight = roundToOneDecimal(weight);
        } else {
            // Convert kilograms to pounds
            roundedWeight = roundToTwoDecimal(weight * 2.205F);
        }
        return (int) roundedWeight;
    }

    public static String formatWeight(boolean isMetric, float weight) {
        return roundWeight(isMetric, weight) + "";
    }
    /**
     * A whole number of inches is built first and then scaled, e.g. 5 feet 9 inches is 69 inches,
     * or 175.26 cm.
     */
    public static float feetInchesToCm(int feet, int inches) {
        int totalInches = feet * 12 + inches; // feet to inches
        return totalInches * 2.54f;           // inches to cm
    }


    public static boolean isValidPassword(String password) {
        // 최소 8자리
        // 최대 16자리
        // 영문자, 숫자와 허용된 특수문자만 사용 가능
        String pattern = "^[a-zA-Z0-9!@" + "#$%^&*()_+\\-=\\[\\]{};':\"\\\\|,.<>\\/?~`+" + "$]{8,16}$";
        Matcher m = Pattern.compile(pattern).matcher(password);
        return m.matches();
    }

    /**
     * Matches by fully qualified class name against every entry ActivityManager reports as
     * running. On recent Android that list holds only the calling app's own services.
     */
    public static <T> boolean isServiceRunning(Context context, Class<T> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName componentName = new ComponentName(context, serviceClass);
        String serviceClassName = componentName.getClassName();

        for (ActivityManager.RunningServiceInfo runningService : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClassName.equals(runningService.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null and empty input return false before the platform email pattern is tried.
     */
    public static boolean isValidEmail(CharSequence email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
    }

    public static void killApp() {
        Process.killProcess(Process.myPid());
    }

    /**
     * Builds a new formatter on each call so the UTC zone setting never leaks into a shared
     * instance. The output uses a 24-hour clock.
     */
    public static String formatUtc(Date date) {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(date);
    }

    /**
     * The locale follows the app's language setting, not the device. "ko" selects Korean and
     * anything else selects US English, which changes month and weekday names in the output.
     */
    public static String formatDate(Context context, String format, Date date) {
        String locale = AppConfig.getAppLanguage(context);
        SimpleDateFormat sdf = locale.equals("ko") ? new SimpleDateFormat(format, new Locale("ko", "KR")) : new SimpleDateFormat(format, new Locale("en", "US"));
        return sdf.format(date);
    }

    /**
     * When isLocalTypeSupport is true, the app language is ignored and the device default locale
     * is used instead.
     */
    public static String formatDateLocalized(Context context, String format, Date date, boolean isLocalTypeSupport) {
        String locale = AppConfig.getAppLanguage(context);
        SimpleDateFormat sdf = isLocalTypeSupport ? new SimpleDateFormat(format) : (locale.equals("ko") ? new SimpleDateFormat(format, new Locale("ko", "KR")) : new SimpleDateFormat(format, new Locale("en", "US")));
        return sdf.format(date);
    }

    /**
     * Printing into a StringWriter yields the same multi-line trace that printStackTrace writes to
     * stderr, including any causes.
     */
    public static String stackTraceToString(Exception e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return sw.toString();
    }

    /**
     * Scales by the display density factor, e.g. 16 dp on a density of 2.0 gives 32 px.
     */
    public static float dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return dp * metrics.density;
    }

    /**
     * Rebuilds the PendingIntent with the same service component and request code 0 as
     * startLocalPush. Extras take no part in PendingIntent matching, so this cancels the alarm
     * set there whatever push_value it carried.
     */
    public static void cancelLocalPush(Context context) {
        Logger.debug("releaseAlarm()");
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, LocalPushService.class);
        PendingIntent pi = PendingIntent.getService(context, 0, intent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_IMMUTABLE : 0);
        am.cancel(pi);
    }

    /**
     * Files on disk go first, then the database manager is reset, then every preference store.
     * Afterwards the app holds no user data, but the activity is still running, so callers
     * normally restart, as clearAndRestart does.
     */
    public static void resetAppData(Activity activity) {
        AppUtil.deleteAppData(activity);
        MintyDatabaseManager.getInstance(activity).reset();
        MintyPreferenceManager.resetAll();
    }

    /**
     * finishAffinity closes every activity of this task below and including the caller. NEW_TASK
     * with CLEAR_TOP then launches IntroActivity as a fresh root.
     */
    public static void restartToIntro(Activity activity) {
        ActivityCompat.finishAffinity(activity);
        Intent intent = new Intent(activity, IntroActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    private static float roundToOneDecimal(float number) {
        return Math.round(number * 10 / 10.0);
    }


    private static float roundToTwoDecimal(float number) {
        return Math.round(number * 100 / 100.0);
    }

    /**
     * Wipes data before restarting, so IntroActivity starts against empty storage and preferences.
     */
    public static void clearAndRestart(Activity context) {
        AppUtil.resetAppData(context);
        AppUtil.restartToIntro(context);
    }

    /**
     * Tries three checks in turn and returns true on the first that succeeds. A failing check is
     * sent to Crashlytics and the next is tried, so false means none reported a connection.
     */
    public static boolean isNetworkConnected(Context context) {

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networksCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            // This check counts only Wi-Fi or cellular transports on the active network. Other
            // transports fall through to the later checks.
            if (networksCapabilities != null && (networksCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networksCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))) {
                return true;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // isDefaultNetworkActive reports whether the default network's radio is currently
            // active, so it can catch a connection the capability check missed.
            if (cm.isDefaultNetworkActive()) {
                return true;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // The last check uses the legacy per-type NetworkInfo API, testing mobile before Wi-Fi. A
        // null entry means the device lacks that network type.
        try {
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mMobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo mWifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mMobile != null && mMobile.isConnected()) {
                return true;
            } else if (mWifi != null && mWifi.isConnected()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * The single waiting dialog shared by all callers. It is non-null only while at least one show
     * is unmatched.
     */
    private static WaitingDialog dialog;

    /**
     * Counts outstanding showWaitingDialog calls, so overlapping operations keep one dialog until
     * the last of them hides it.
     */
    private static Integer dialogCount = 0;

    /**
     * Dismisses regardless of how many shows are pending and zeroes the count, so later hides only
     * clamp at zero.
     */
    public static void dismissWaitingDialog() {
        if (dialog != null) {
            dialog.dismissDialog();
            dialog = null;
        }
        dialogCount = 0;
    }

    /**
     * A destroyed context is neither counted nor used. Only the first counted call creates and
     * shows the dialog, and later calls just raise the count.
     */
    public static void showWaitingDialog(Context context) {

        Logger.debug("dialog count : " + dialogCount);
        synchronized (dialogCount) {
            if (!AppUtils.isContextDestroyed(context)) {
                dialogCount++;
                if (dialog == null) {
                    dialog = new WaitingDialog(context);
                    dialog.showDialog();
                }
            }
        }
    }

    /**
     * The count is decremented first, so the dialog closes only on the hide that brings it from 1
     * to 0, e.g. after two shows only the second hide dismisses it.
     */
    public static void hideWaitingDialog() {
        Logger.debug("dialog count : " + dialogCount);
        synchronized (dialogCount) {
            --dialogCount;
            // An extra hide with nothing pending is absorbed by clamping the count back to 0.
            if (dialogCount < 0) {
                dialogCount = 0;
                return;
            } else if (dialogCount == 0) {
                if (dialog != null) {
                    dialog.dismissDialog();
                    dialog = null;
                }
            }
        }
    }


    /**
     * Only an Activity that is not finishing gets the popup. Any other context, or a finishing
     * activity, silently shows nothing.
     */
    public static void showPopupDialog(Context context) {

        if (!(context instanceof Activity)) return;

        if (((Activity) context).isFinishing()) {
        } else {
            new PopupManager(context).createDialog(60, new MaterialDialog.ButtonCallback() {

                @Override
                public void onPositive(final AlertDialog dialog) {
                    super.onPositive(dialog);

                }

            }, new MaterialDialog.BackCallBack() {
                @Override
                public void doBackKeyClick() {
                }
            }).show();
        }
    }


    @SuppressLint("UnspecifiedImmutableFlag")
    public static void startLocalPush(Context context, long modifyTime, boolean reset) {
        Logger.debug("startLocalPush()");
        Intent intent = new Intent(context, LocalPushService.class);
        intent.putExtra("push_value", modifyTime);
        Logger.debug("last time ; " + TextUtil.formatDateTime(modifyTime));
        // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent, so the
        // service sees the newest push_value. FLAG_IMMUTABLE is added only from Android 12, where
        // a mutability flag is required.
        PendingIntent pintent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_IMMUTABLE : 0));
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // When the service is not running, the alarm is always (re)armed. The RTC type uses
        // wall-clock time and does not wake a sleeping device.
        if (!isServiceRunning(context, LocalPushService.class)) {
            // The first fire is 12 hours after modifyTime, repeating every 12 hours, e.g. a
            // modifyTime of T fires at T+12h, T+24h, and so on.
            am.setRepeating(AlarmManager.RTC, modifyTime + AlarmManager.INTERVAL_HOUR * 12, AlarmManager.INTERVAL_HOUR * 12, pintent);
        } else {
            Logger.debug("alreay startLocalPush()");
            // With the service already running and reset false, the existing alarm is left
            // untouched.
            if (reset) {
                Logger.debug("reset");
                am.cancel(pintent);
                am.setRepeating(AlarmManager.RTC, modifyTime + AlarmManager.INTERVAL_HOUR * 12, AlarmManager.INTERVAL_HOUR * 12, pintent);
            }
        }
    }

    /**
     * Inverse of the kilogram-to-pound factor used in roundWeight, e.g. 176 lbs is about 79.8 kg.
     */
    public static float lbsToKg(int lbs) {
        return lbs / 2.205F;
    }


    /**
     * A null dir means the app cache directory. Files are deleted at every depth, but the
     * directories themselves are left in place.
     */
    public static void deleteFilesRecursively(Context context, File dir) {
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (dir == null) return;
        File[] listFiles = dir.listFiles();
        try {
            // Any exception, including a null listing, ends the loop at this level and is
            // swallowed, so the remaining entries there are skipped.
            for (int i = 0; i < listFiles.length; i++) {
                if (listFiles[i].isDirectory()) {
                    deleteFilesRecursively(context, listFiles[i]);
                } else {
                    listFiles[i].delete();
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Walks the app data directory, taken as the parent of the cache directory, and deletes every
     * child except lib and files.
     */
    public static void deleteAppData(Context context) {
        File cache = context.getCacheDir();
        File appDir = new File(cache.getParent());

        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String childName : children) {
                if (!childName.equals("lib") && !childName.equals("files")) {
                    File dataFile = new File(appDir, childName);

                    // Inside shared_prefs every file but app_pref.xml is removed, so that one
                    // preference file survives the wipe.
                    if (childName.equals("shared_prefs")) {
                        String[] prefFileNames = dataFile.list();
                        for (int j = 0; j < prefFileNames.length; j++) {
                            if (!prefFileNames[j].equals("app_pref.xml")) {
                                FileUtil.deleteDirectory(new File(dataFile, prefFileNames[j]));
                                Logger.debug("**************** File " + "/data/data/APP_PACKAGE/" + childName + "/" + prefFileNames[j] + " DELETED *******************");
                            }
                        }
                    } else {
                        FileUtil.deleteDirectory(dataFile);
                        Logger.debug("**************** File " + "/data/data/APP_PACKAGE/" + childName + " DELETED *******************");
                    }
                }
            }
        }
    }


    /**
     * Hours are not capped, while minutes and seconds wrap at 60. For example, 3,725,000 ms gives
     * "01:02:05", and 65,000 ms drops the hour field to give "01:05".
     */
    public static String formatDuration(long durationMillis) {
        long hours = TimeUnit.MILLISECONDS.toHours(durationMillis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(durationMillis) % TimeUnit.HOURS.toMinutes(1);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(durationMillis) % TimeUnit.MINUTES.toSeconds(1);
        Logger.debug("convertTime : " + hours + ":" + minutes + ":" + seconds + " / " + durationMillis);
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Returns the same fields as formatDuration as {hours, minutes, seconds}, e.g. 3,725,000 ms
     * gives {1, 2, 5}.
     */
    public static long[] splitDuration(long durationMillis) {
        long hours = TimeUnit.MILLISECONDS.toHours(durationMillis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(durationMillis) % TimeUnit.HOURS.toMinutes(1);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(durationMillis) % TimeUnit.MINUTES.toSeconds(1);
        return new long[]{hours, minutes, seconds};
    }


    /**
     * Without a context the process just exits. Otherwise a toast is shown and SplashActivity is
     * launched before System.exit(0) ends the current process.
     */
    public static void restartAfterError(Context context) {


        if (null == context) {
            System.exit(0);
            return;
        }
        Intent intent = new Intent(context, SplashActivity.class);
        Toast.makeText(context, "비정상 종료 되어 재시작 합니다.", Toast.LENGTH_SHORT).show();
        // CLEAR_TASK with NEW_TASK discards the old back stack, so the relaunch starts from the
        // splash screen alone.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        System.exit(0);
    }

    /**
     * Both formats use the device locale. A parse failure is printed and yields an empty string
     * rather than an exception.
     */
    public static String convertDateFormat(String date, String inputDateFormat, String outputDateFormat) {

        String convertedDate = "";
        SimpleDateFormat inputSdf = new SimpleDateFormat(inputDateFormat);
        SimpleDateFormat outputSdf = new SimpleDateFormat(outputDateFormat);
        try {
            Date d = inputSdf.parse(date);
            convertedDate = outputSdf.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

    /**
     * Height is taken in centimetres and weight in kilograms, e.g. 175 cm and 70 kg give 70 /
     * 3.0625 = 22.857, then round(228.57) / 10 = 22.9.
     */
    public static float calculateBmi(float height, float weight) {
        // Calculate BMI using the formula BMI = weight / (height in m * height in m) and round to the first decimal place
        double heightInMeters = height / 100.0;
        return Math.round((float) (weight / (heightInMeters * heightInMeters)) * 10) / 10.0f;
    }

    /**
     * Both standards map four bands to the same four localized texts, but the Asian cut-offs are
     * lower. For example, a BMI of 22.9 lands in the third band under the Asian standard and the
     * second under the other.
     */
    public static String getBmiCategory(Context context, boolean isAsian, float bmi) {
        // Determine the BMI category based on the selected standard and BMI value
        String bmiCategory = "";
        if (isAsian) {
            if (bmi <= 18.4) {
                bmiCategory = AppUtilKt.getLocalizedText(context, 100042);
            } else if (bmi < 22.9) {
                bmiCategory = AppUtilKt.getLocalizedText(context, 100043);
            } else if (bmi < 24.9) {
                bmiCategory = AppUtilKt.getLocalizedText(context, 100040);
            } else {
                bmiCategory = AppUtilKt.getLocalizedText(context, 100041);
            }
        } else {
            if (bmi <= 18.5) {
                bmiCategory = AppUtilKt.getLocalizedText(context, 100042);
            } else if (bmi < 24.9) {
                bmiCategory = AppUtilKt.getLocalizedText(context, 100043);
            } else if (bmi < 29.9) {
                bmiCategory = AppUtilKt.getLocalizedText(context, 100040);
            } else {
                bmiCategory = AppUtilKt.getLocalizedText(context, 100041);
            }
        }

        return bmiCategory;
    }

    public static int calculateCadence(long currentTimestamp, int currentTotalSteps, long previousTimestamp, int previousTotalSteps, int nextStep) {

        // Cadence is the step difference divided by the elapsed time passed through
        // millisToMinutes, truncated to int and then clamped to 0..250.
        DebugLogger.debug("insertLocation cadence : " + currentTimestamp + "/" + currentTotalSteps + "/" + previousTimestamp + "/" + previousTotalSteps);

        //걸음 분당 케이던스
        int cadence = (int) ((currentTotalSteps - previousTotalSteps) / AppUtils.PaceUtils.millisToMinutes(currentTimestamp - previousTimestamp));
        //최대
        if (cadence > 250) {
            cadence = 250;
        }
        //최소
        if (cadence < 0) {
            cadence = 0;
        }
        // The upper clamp caps outliers from short intervals, and the lower clamp catches a
        // falling step total.
        return cadence;
    }

    /**
     * Both dates are formatted to yyyy-MM-dd and parsed back, which strips the time of day so only
     * calendar days are compared.
     */
    public static int daysFromToday(Date pastDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        String pastDateString = sdf.format(new Date(pastDate.getTime()));
        String todayString = sdf.format(new Date());

        Date pastDay = null;
        Date todayDate = null;
        try {
            pastDay = sdf.parse(pastDateString);
            todayDate = sdf.parse(todayString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Past minus today gives a negative count for past dates, e.g. three days ago returns -3,
        // and a future date returns a positive count.
        long diff = pastDay.getTime() - todayDate.getTime();
        return (int) (diff / (24 * 60 * 60 * 1000));
    }
    /**
     * getIdentifier returns 0 for an unknown name, and the getDrawable call that follows then
     * throws Resources.NotFoundException.
     */
    public static Drawable getDrawableByName(Context context, String imageName) {
        int resourceId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        return context.getResources().getDrawable(resourceId);
    }

    /**
     * Same lookup as getDrawableByName, but any failure is logged and null is returned instead of
     * an exception.
     */
    public static Drawable getDrawableSafe(Context context, String imageName) {
        // Drawable 변수 초기화
        Drawable drawable = null;
        try {
            drawable = ContextCompat.getDrawable(context, context.getResources().getIdentifier(imageName, "drawable", context.getPackageName()));
        } catch (Exception e) {
            Logger.debug(e.toString());

        }
        return drawable;
    }

    /**
     * Returns {cm, 0} for metric and {feet, inches} otherwise, e.g. 175 cm is about 68.9 inches,
     * which rounds to 69 and splits into {5, 9}.
     */
    public static int[] heightToFeetInches(boolean isMetric, float heightInCm) {
        int[] result = new int[2];
        if (isMetric) {
            result[0] = (int) roundToOneDecimal(heightInCm);
        } else {
            int totalInches = (int) roundToTwoDecimal(heightInCm / 2.54f);
            int feet = totalInches / 12;
            int inches = Math.round(totalInches - (feet * 12));
            result[0] = feet;
            result[1] = inches;
        }
        return result;
    }

    /**
     * Imperial heights render with a zero-padded inch field, e.g. {5, 9} becomes 5'09", while
     * metric shows only the centimetre number.
     */
    public static String formatHeightFeetInches(boolean isMetric, float heightInCm) {
        int[] heightArray = heightToFeetInches(isMetric, heightInCm);
        String heightString;
        if (isMetric) {
            heightString = heightArray[0] + "";
        } else {
            String inches = padZero(heightArray[1]);
            heightString = heightArray[0] + "'" + inches + "\"";
        }
        return heightString;
    }

    private static String padZero(int value) {
        if (value < 10) {
            return "0" + value;
        }
        return "" + value;
    }


    public static String formatMillisHms(float millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int totalSeconds = (int) (millis / 1000);
        // The modulo strips whole hours from the total minutes, e.g. 7,500,000 ms gives 2 hours
        // and 125 % 120 = 5 minutes, so the result is "02:05:00".
        int minutes = hours > 0 ? totalSeconds / 60 % (hours * 60) : totalSeconds / 60;
        int seconds = totalSeconds % 60;
        // format the time string
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * 초를 "시간, 분, 초"로 나눠 int 배열로 반환
     * @param seconds 입력 초
     * @return int[3] {시간, 분, 초}
     */
    public static int[] splitSeconds(int seconds) {
        int[] splittedData = new int[3];
        // For example, 3725 seconds gives 62 total minutes, which splits into {1, 2, 5}.
        int totalMinutes = seconds / 60;
        int hours = totalMinutes / 60;
        int restSeconds = seconds % 60;
        int minutes = totalMinutes % 60;
        splittedData[0] = hours;
        splittedData[1] = minutes;
        splittedData[2] = restSeconds;
        return splittedData;
    }

    /**
     * Points must be in time order. The threshold starts at 60,000 and advances one minute each
     * time a point's time exceeds it, so the result is the step count of the last point that
     * crossed a threshold, or 0 if none did.
     */
    public static int getStepCountOneMinute(List<Location> points) {
        int finalStepCount = 0;
        int timestamp = 1000 * 60;
        for (Location point: points) {
            if (point.getTime() > timestamp) {
                timestamp = timestamp + 1000*60;
                finalStepCount = point.getStepCount();
            } else {
                continue;
            }
        }
        return finalStepCount;
    }

    public static int toTotalSeconds(int hour, int minute, int seconds) {

        return seconds + (minute * 60) + (hour * 60 * 60);
    }


    /**
     * Same arithmetic as formatMillisHms, but the hour field is omitted when it is zero, e.g.
     * 65,000 gives "01:05".
     */
    public static String formatElapsed(float elapsedTime) {
        int hours = (int) (elapsedTime / (1000 * 60 * 60));
        int minutes = (int) (elapsedTime / 1000 / 60);
        if (hours > 0) {
            minutes = minutes % (hours * 60);
        }
        int seconds = (int) (elapsedTime / 1000) % 60;

        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) :
                String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * The includeHours flag only decides whether the leading field is unpadded, e.g. 65,000 ms
     * gives "1:05" when true and "01:05" when false. The hour field appears whenever hours are
     * non-zero.
     */
    public static String formatTime(int milliseconds, boolean includeHours) {
        int hours = milliseconds / (60 * 60 * 1000);
        int minutes = milliseconds / 1000 / 60;
        if (hours > 0) {
            minutes = minutes % (hours * 60);
        }
        int seconds = (milliseconds / 1000) % 60;

        if (hours > 0) {
            if (includeHours) {
                return String.format("%d:%02d:%02d", hours, minutes, seconds);
            } else {
                return String.format("%02d:%02d:%02d", hours, minutes, seconds);
            }
        } else {
            if (includeHours) {
                return String.format("%d:%02d", minutes, seconds);
            } else {
                return String.format("%02d:%02d", minutes, seconds);
            }
        }
    }

    /**
     * Returns 0 when parsing fails or yields null, so 0 also stands for unparseable input.
     */
    public static long parseTimeMillis(String timeString, SimpleDateFormat dateFormat) {
        long startTime = 0;
        try {
            Date startDate = dateFormat.parse(timeString);
            if (startDate != null) {
                startTime = startDate.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return startTime;
    }


    /**
     * 초를 입력 받아 H:MM:ss 형태 문자로 변환하는 함수
     *
     * @param seconds 입력 초
     * @return {H}:{MM}:{ss} 형태 변환 문자
     */
    public static String formatSecondsHms(int seconds) {
        int totalMinutes = seconds / 60;
        int hours = totalMinutes / 60;
        int restSeconds = seconds % 60;
        int minutes = totalMinutes % 60;
        // For example, 3725 seconds gives "1:02:05", and the hour field is always present, even at
        // zero.
        return String.format("%d:%02d:%02d", hours, minutes, restSeconds);
    }


    /**
     * Duration is in seconds. The short form is digits only, while the long form appends localized
     * unit labels after each number.
     */
    public static String formatDurationLocalized(Context context, int duration, boolean isShort) {
        int hours = duration / 3600;
        int minutes = duration / 60;
        if (hours > 0) {
            minutes = minutes % (hours * 60);
        }
        int seconds = duration % 60;

        if (isShort) {
            if (hours > 0) {
                return String.format("%02d:%02d:%02d", hours, minutes, seconds);
            } else {
                return String.format("%02d:%02d", minutes, seconds);
            }
        } else {
            String hoursString = AppUtilKt.getLocalizedText(context, 170);
            String minutesString = AppUtilKt.getLocalizedText(context, 167);
            String secondsString = AppUtilKt.getLocalizedText(context, 346);

            // The unit labels are joined into the format pattern itself, so a label containing a
            // percent sign would be read as a format specifier.
            if (hours > 0) {
                return String.format("%02d" + hoursString + " %02d" + minutesString + " %02d" + secondsString, hours, minutes, seconds);
            } else {
                return String.format("%02d" + minutesString + " %02d" + secondsString, minutes, seconds);
            }
        }
    }
}
