/*
 * Gathers top-level helpers shared by the app's screens: formatters that turn zero, negative or
 * invalid numbers into placeholder strings; intent, dialog and back-press helpers; Retrofit
 * adapters that send an ApiResponse to success, failure or error lambdas; and localized text
 * lookup. The text lookup reads a JSON table from preferences and falls back to string resources
 * named text_N. Several helpers read global state through MintyApplication.getInstance() and
 * RundayUtil unit settings, so they need the application instance to exist first. The pace helpers
 * at the end work from an average pace the caller has already computed. The JvmName annotation
 * fixes the Java-visible class name as AppUtilKt.
 */
@file:JvmName("AppUtilKt")

package com.lorrario.rundayfree.common.util

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.util.DisplayMetrics
import android.util.LruCache
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.MintyApplication
import com.lorrario.rundayfree.common.db.table.Location
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog
import com.lorrario.rundayfree.common.dialog.popup.PopupManager
import com.lorrario.rundayfree.common.dialog.popup.WaitingDialog
import com.lorrario.rundayfree.common.json.model.CourseModule
import com.lorrario.rundayfree.common.json.model.PlanModule
import com.lorrario.rundayfree.ui.app.BaseActivity
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.component.json.keyword.RKeywordItem
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.component.json.keyword.TableRoomKeyword
import com.lorrario.rundayfree.ui.common.model.SkinObject

import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Queue
import java.util.function.Supplier

import kotlin.math.sqrt

import app.course.PlanCourseManager
import app.prefs.MintyPreferenceManager
import app.version.ApiResponse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import units.Distance
import time.ElapsedTime
import units.DistanceConverter

/**
 * Zero and negative values give the placeholder, so 0 gives "--" and 5 gives "5".
 */
fun Int.toStringOrDefault(invalidString: String = "--"): String {
    if (this <= 0) return invalidString
    return this.toString()
}

/**
 * Maps NaN and both infinities to 0.0 and passes finite values through unchanged.
 */
val Double.nanToZero: Double
    get() {
        return if (this.isNaN() || this.isInfinite()) 0.0 else this
    }

/**
 * Decodes with NO_WRAP and reads the bytes as UTF-8; malformed Base64 makes Base64.decode throw
 * IllegalArgumentException.
 */
fun String.decodeBase64(): String {
    return Base64.decode(this, Base64.NO_WRAP).toString(StandardCharsets.UTF_8)
}

/**
 * Kotlin's toByteArray defaults to UTF-8, so this round-trips with decodeBase64.
 */
fun String.encodeBase64(): String {
    return Base64.encodeToString(this.toByteArray(), Base64.NO_WRAP)
}

/**
 * A null input returns null through the elvis return inside parse. The pattern has no zone, so the
 * device's default time zone applies. parse(String) need not consume the whole text, so anything
 * after the seconds is ignored, while an unparseable prefix is logged and gives null.
 */
fun parseIsoDateTime(s: String?): Date? {
    val format: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
    return try {
        format.parse(s ?: return null)
    } catch (e: ParseException) {
        e.printStackTrace()
        null
    }
}

/**
 * serializeSpecialFloatingPointValues lets NaN and infinite doubles be written; without it Gson
 * throws on them.
 */
fun createGson(): Gson = GsonBuilder().serializeSpecialFloatingPointValues().create()

/**
 * Linear scan on T_PlanT; the first match wins and null means no plan has that id.
 */
fun findPlanById(planList: List<PlanModule>, planId: Int): PlanModule? =
    planList.firstOrNull { it.T_PlanT == planId }

fun TableRoomKeyword.findKeywordById(keywordID: Int): RKeywordItem? =
    keywordList.firstOrNull { it.R_Keyword_ID == keywordID }

/**
 * Uses only the first entry with the id. Its name is a text number, resolved through
 * getLocalizedText; no match gives an empty string.
 */
fun TableRoomKeyword.getKeywordName(context: Context, keywordID: Int): String {
    val matched = keywordList.filter { it.R_Keyword_ID == keywordID }
    return if (matched.isNotEmpty()) context.getLocalizedText(matched[0].R_Keyword_Name) else ""
}

fun <T> findFirst(list: List<T>, predicate: (T) -> Boolean): T? = list.firstOrNull(predicate)

// Replaces the first element matching the predicate, or appends the value when none matches
fun <T> List<T>.replaceOrAdd(newValue: T, predicate: (T) -> Boolean): List<T> {
    // Works on a copy, so the receiver list is left unchanged; only the first match is replaced
    // and any later duplicates stay.
    val list = this.toMutableList()
    val index = list.indexOfFirst(predicate)
    if (index != -1) {
        list[index] = newValue
    } else {
        list.add(newValue)
    }
    return list
}

/**
 * A null birthDate is treated as now, which gives an age of 0.
 */
fun calculateAge(birthDate: Date?): Int {
    val birthCalendar = Calendar.getInstance().apply { time = birthDate ?: Date() }
    val today = Calendar.getInstance()

    val currentYear = today.get(Calendar.YEAR)
    val currentMonth = today.get(Calendar.MONTH)
    val currentDay = today.get(Calendar.DAY_OF_MONTH)

    val birthYear = birthCalendar.get(Calendar.YEAR)
    val birthMonth = birthCalendar.get(Calendar.MONTH)
    val birthDay = birthCalendar.get(Calendar.DAY_OF_MONTH)

    val age = currentYear - birthYear

    // Packs month and day into one comparable number (month times 100 plus day), which works
    // because a day never reaches 100. For example, a birthday of 515 against today's 514 has not
    // passed, so one year is taken off. A birthday that falls today counts as passed.
    val birthdayHasPassedThisYear = (birthMonth * 100 + birthDay) <= (currentMonth * 100 + currentDay)

    return if (birthdayHasPassedThisYear) age else age - 1
}


/**
 * requireContext throws IllegalStateException if the fragment is not attached.
 */
fun Fragment.showPopupForFragment(
    resId: Int,
    onPositive: (() -> Unit)? = null,
    onNegative: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null,
    cancelable: Boolean = true
) {
    PopupManager(requireContext())
        .showDialogWithCallbacks(resId, onPositive, onNegative, onCancel, cancelable)
}

fun Activity.showPopup(
    resId: Int,
    onPositive: (() -> Unit)? = null,
    onNegative: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null,
    cancelable: Boolean = true
) {
    PopupManager(this)
        .showDialogWithCallbacks(resId, onPositive, onNegative, onCancel, cancelable)
}

/**
 * Wraps the optional lambdas in a MaterialDialog.ButtonCallback, where a null lambda becomes a
 * no-op. A null onCancel is replaced by an empty lambda before it reaches createDialog.
 */
fun PopupManager.showDialogWithCallbacks(
    resId: Int,
    onPositive: (() -> Unit)?,
    onNegative: (() -> Unit)?,
    onCancel: (() -> Unit)?,
    cancelable: Boolean
) {
    createDialog(resId,
        object : MaterialDialog.ButtonCallback() {
            override fun onPositive(dialog: AlertDialog?) {
                onPositive?.invoke()
            }

            override fun onNegative(dialog: AlertDialog?) {
                onNegative?.invoke()
            }
        },
        onCancel?.let { { it() } } ?: {},
        cancelable
    ).show()
}


/**
 * If no installed app handles the URI, startActivity throws ActivityNotFoundException to the
 * caller.
 */
fun Context.openUrl(url: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.setData(Uri.parse(url))
    startActivity(intent)
}

/**
 * startActivityIfNeeded launches only when another activity would handle the intent; its Boolean
 * result is not used here.
 */
fun Activity.openUrlForResult(url: String, requestCode: Int) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.setData(Uri.parse(url))
    startActivityIfNeeded(intent, requestCode)
}

/**
 * A positive requestCode starts through the host activity, so the result arrives there rather than
 * at this fragment. Zero or negative codes start plainly, with no result.
 */
fun <T> Fragment.startActivityFromFragment(nextClass: Class<T>, bundle: Bundle, requestCode: Int) {
    val intent = Intent(this.requireContext(), nextClass).putExtras(bundle)
    if (requestCode > 0) {
        requireActivity().startActivityIfNeeded(intent, requestCode)
    } else {
        startActivity(intent)
    }
}

/**
 * Sends plain text through a system chooser whose title is the app name.
 */
fun BaseActivity.shareText(subject: String, text: String) {
    val shareIntent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtras(bundleOf(
            Intent.EXTRA_SUBJECT to subject,
            Intent.EXTRA_TEXT to text
        ))
    }
    startActivity(Intent.createChooser(shareIntent, getString(R.string.app_name)))
}

/**
 * Same rule as the fragment variant: only positive request codes ask for a result.
 */
fun <T> BaseActivity.startActivityWithRequest(nextClass: Class<T>, bundle: Bundle, requestCode: Int, ) {
    val intent = Intent(this, nextClass).putExtras(bundle)
    if (requestCode > 0) {
        startActivityIfNeeded(intent, requestCode)
    } else {
        startActivity(intent)
    }
}

/**
 * Matches installed package names case-insensitively; when none matches, it opens the store page
 * through a market URI with openUrl.
 */
fun BaseActivity.openAppOrMarket(pkg: String) {
    val isInstalled = packageManager.getInstalledApplications(0)
        .any { it.packageName.equals(pkg, ignoreCase = true) }
    if (isInstalled) {
        val launch = packageManager.getLaunchIntentForPackage(pkg)
        startActivity(launch)
    } else {
        openUrl("market://details?id=$pkg")
    }
}

/**
 * Always a plain start; it never goes through the result launcher.
 */
fun <T> BaseActivity.startActivityPlain(nextClass: Class<T>, bundle: Bundle) {
    startActivityMaybeForResult(nextClass, bundle, false)
}

/**
 * With forResult set, the intent goes to BaseActivity's startForResult launcher, and nothing
 * starts when that launcher is null because of the safe call.
 */
fun <T> BaseActivity.startActivityMaybeForResult(
    nextClass: Class<T>,
    bundle: Bundle,
    forResult: Boolean
) {
    val intent = Intent(this, nextClass).putExtras(bundle)
    if (forResult) {
        startForResult?.launch(intent)
    } else {
        startActivity(intent)
    }
}

fun Activity.showToast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

fun Context.showToast(@StringRes resId: Int) {
    Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT).show()
}

/**
 * From Android O on, a service started from the background must be a foreground service, and the
 * service has to call startForeground soon after it starts.
 */
fun Context.startServiceCompat(serviceIntent: Intent) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        startForegroundService(serviceIntent)
    } else {
        startService(serviceIntent)
    }
}

/**
 * width and height are fractions of the screen, so 0.9 on a 1080 px wide screen gives 972 px; zero
 * or a negative value means WRAP_CONTENT. The receiver is cast to Activity, so any other Context
 * throws ClassCastException. The dialog's window must already exist because of the non-null
 * assertions.
 */
fun Context.resizeDialog(mAlertDialog: AlertDialog, width: Float, height: Float): AlertDialog {
    val metrics: DisplayMetrics = AppUtils.getDisplayMetrics(this as Activity)
    val params = WindowManager.LayoutParams()
    params.copyFrom(mAlertDialog.window!!.attributes)
    params.width = if (width > 0f) (metrics.widthPixels * width).toInt() else WindowManager.LayoutParams.WRAP_CONTENT
    params.height = if (height > 0f) (metrics.heightPixels * height).toInt() else WindowManager.LayoutParams.WRAP_CONTENT
    mAlertDialog.window!!.attributes = params
    return mAlertDialog
}

/**
 * Loads domainUrl and fileName joined as one URL, shows the bitmap and saves it under pathSplash
 * through FileUtil. When the load is cleared, the skin's splash drawable is shown instead. The
 * isDestroyed check returns early because Glide refuses to start a load for a destroyed activity.
 * Any exception is reported to Crashlytics together with the three path parts.
 */
fun Activity.glideGet(
    domainUrl: String,
    fileName: String,
    pathSplash: String,
    skinObject: SkinObject,
    image: ImageView
) {
    try {
        if (this.isDestroyed) return
        Glide.with(this).asBitmap()
            .load(domainUrl + fileName)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    image.setImageBitmap(resource)
                    FileUtil.saveBitmap(resource, fileName, pathSplash)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    image.setImageResource(skinObject.splashDrawable)
                }
            })
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
        FirebaseCrashlytics.getInstance()
            .log("UtilKt glideGet : " + domainUrl + " / " + fileName + " / " + pathSplash)
    }
}

// View
fun View.setViewHeight(height: Int) {
    // Assigning layoutParams again makes the view request a new layout, so the new height takes
    // effect.
    var layout = this.getLayoutParams()
    layout.height = height
    this.layoutParams = layout
}

/**
 * The callback is registered without a lifecycle owner and is always enabled, so it replaces the
 * default back handling for as long as the dispatcher lives.
 */
fun AppCompatActivity.addBackPressedCallback(callback: VoidCallback) {
    this.onBackPressedDispatcher.addCallback(enabled = true) {
        callback.run()
    }
}

/**
 * Tied to viewLifecycleOwner, so it is removed when the fragment's view is destroyed. Calling it
 * before the view exists throws IllegalStateException.
 */
fun Fragment.addFragmentBackPressedCallback(callback: VoidCallback) {
    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            callback.run()
        }
    })
}

/**
 * When the condition is false, the callback disables itself, re-dispatches the back press so the
 * next callback or the default behaviour runs, and then re-enables itself. Without disabling,
 * onBackPressed would call this same callback again.
 */
fun Fragment.addConditionalBackCallback(condition: Supplier<Boolean>, callback: VoidCallback) {
    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (condition.get()) {
                callback.run()
            } else {
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        }
    })
}

/**
 * Polls until the queue is empty and skips null results; elements that the action adds are drained
 * in the same loop.
 */
fun <T> Queue<T>.drainQueue(action: (T) -> Unit) {
    while (this.isNotEmpty()) {
        this.poll()?.let(action)
    }
}

/**
 * Animates the rotation property in degrees through the given values, in order.
 */
fun View.rotateView(duration: Long, vararg values: Float) {
    ObjectAnimator.ofFloat(this, "rotation", *values).apply {
        setDuration(duration)
        start()
    }
}

/**
 * Builds a Retrofit Callback. Transport failures run onError in the scope's own context, and
 * responses are handled on Main. body() is null for non-2xx responses, so those arrive at onError
 * as a bare Throwable. Otherwise, isSuccess chooses between onSuccess and onFailure with the
 * Result code. Nothing runs if the scope has been cancelled.
 */
fun <T : ApiResponse> handleNetwork(
    scope: CoroutineScope,
    onSuccess: suspend (T) -> Unit,
    onFailure: (suspend (Int) -> Unit)? = null,
    onError: (suspend (Throwable) -> Unit)? = null
): Callback<T> =
    object : Callback<T> {
        override fun onFailure(call: Call<T>, t: Throwable) {
            t.printStackTrace()
            scope.launch {
                onError?.invoke(t)
            }
        }

        override fun onResponse(call: Call<T>, response: Response<T>) {
            scope.launch(Dispatchers.Main) {
                val result = response.body()
                when {
                    result == null -> {
                        onError?.invoke(Throwable())
                    }

                    result.isSuccess -> {
                        onSuccess(result)
                    }

                    else -> {
                        onFailure?.invoke(result.Result)
                    }
                }
            }
        }
    }

/**
 * Synchronous counterpart to handleNetwork. A non-2xx status or a null body goes to onError with
 * the HTTP message. Exceptions thrown by onSuccess or onFailure are also caught and sent to
 * onError.
 */
fun <T : ApiResponse> Response<T>.handleResponse(
    onSuccess: (T) -> Unit,
    onFailure: ((Int) -> Unit)? = null,
    onError: ((Throwable) -> Unit)? = null
) {
    try {
        if (this.isSuccessful) {
            val result = this.body()
            if (result != null) {
                when {
                    result.isSuccess  -> onSuccess(result)
                    else -> onFailure?.invoke(result.Result)
                }
                return
            }
        }
        onError?.invoke(Throwable("Response Error: ${this.message()}"))
    } catch (e: Throwable) {
        onError?.invoke(e)
    }
}

/**
 * Shows a WaitingDialog and runs block on the IO dispatcher in lifecycleScope under withTimeout.
 * On timeout, onTimeout runs on that IO thread and the result is null; any other Exception is
 * printed and also gives null. The dialog is dismissed in finally from the IO thread, whether the
 * block succeeds or fails.
 */
suspend fun <T> FragmentActivity.loading(
    timeout: ElapsedTime = ElapsedTime(10) * 1000,
    onTimeout: () -> Unit = {},
    block: suspend () -> T
): T? {
    val loadingDialog = WaitingDialog(this)
    loadingDialog.showDialog()

    return lifecycleScope.async(Dispatchers.IO) {
        try {
            withTimeout(timeout.toMillis()) {
                block()
            }
        } catch (e: TimeoutCancellationException) {
            onTimeout()
            null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            loadingDialog.dismissDialog()
        }
    }.await()
}


/**
 * Values at or below Distance(1000.0) show "--"; larger ones are converted with
 * DistanceConverter.toKm and formatted in miles or km, depending on useMile.
 */
fun Distance.formatDistanceOrDash(useMile: Boolean): String {
    return if (this <= Distance(100 * 0.01 * 1000)) "--"
        else LocationUtil.formatDistance(useMile, DistanceConverter.toKm(this))
}
/**
 * Zero or negative time gives the placeholder; otherwise the milliseconds go to
 * AppUtil.formatDuration.
 */
fun ElapsedTime.formatDurationOrDefault(invalidTimeString: String = "--"): String {
    return if (this <= ElapsedTime(0) * 1000) invalidTimeString else AppUtil.formatDuration(this.toMillis())
}

/** A timer text: mm:ss, or hh:mm:ss from one hour on. */
fun ElapsedTime.formatElapsedTime(): String = AppUtil.formatDuration(maxOf(toMillis(), 0L))

/**
 * Inside with, this is the application, used for the unit settings; this@formatPaceString is the
 * pace value itself.
 */
fun Double.formatPaceString(): String {
    return with(MintyApplication.getInstance()) {
        LocationUtil.formatPaceOrSpeed(
            RundayUtil.isDistanceUnitMile(this),
            RundayUtil.isPaceUnitMile(this),
            this@formatPaceString
        )
    }
}

/**
 * Non-positive values give the pace-style placeholder; others are formatted to 2 decimals by
 * AppUtils.formatValue.
 */
fun Double.formatDecimalOrDefault(invalidString: String = "-'--''"): String {
    return if (this <= 0.0) invalidString else AppUtils.formatValue(this, 2)
}

/**
 * Only when the distance unit setting is mile does the value pass through LocationUtil.mileToKm;
 * otherwise it is returned as is.
 */
fun Double.toDisplaySpeed(): Double =
        if (RundayUtil.isDistanceUnitMile(MintyApplication.getInstance())) LocationUtil.mileToKm(this)
        else this

/**
 * Same unit check as toDisplaySpeed, but converted with mileToKmRounded to 2 decimals.
 */
fun Double.toDisplayDistance(): Double =
    if (RundayUtil.isDistanceUnitMile(MintyApplication.getInstance())) LocationUtil.mileToKmRounded(this, 2)
    else this

/**
 * Groups thousands, so 1234567 gives "1,234,567"; zero or negative gives "0" if visibleZero is
 * set, otherwise "--".
 */
fun formatCountOrDash(value: Long, visibleZero: Boolean): String {
    if (value <= 0) {
        return if (visibleZero) "0" else "--"
    }
    return try {
        DecimalFormat("###,###").format(value)
    } catch (e: Exception) {
        e.printStackTrace()
        "--"
    }
}

suspend fun getBitmapFromURL(imageUrl: String): Bitmap? {
    return withContext(Dispatchers.IO) {
        AppUtils.downloadBitmap(imageUrl)
    }
}

/**
 * PNG is lossless, so the quality argument of 100 has no effect; the compression runs on IO.
 */
suspend fun Bitmap.toByteArray(): ByteArray {
    return withContext(Dispatchers.IO) {
        val stream = ByteArrayOutputStream()
        compress(Bitmap.CompressFormat.PNG, 100, stream)
        stream.toByteArray()
    }
}

/**
 * Uses the same Gson settings as createGson, so NaN and infinite fields serialize.
 */
fun <T> T.toJsonString(): String {
    val gson: Gson = GsonBuilder().serializeSpecialFloatingPointValues().create()
    return gson.toJson(this)
}

/**
 * Malformed JSON throws JsonSyntaxException to the caller.
 */
fun <T : ApiResponse> String.fromJsonOrThrow(dataClass: Class<T>): T {
    return Gson().fromJson(this, dataClass)
}

/**
 * Any failure during parsing gives null.
 */
fun <T : ApiResponse> String.fromJsonOrNull(dataClass: Class<T>): T? {
    return runCatching { Gson().fromJson(this, dataClass) }.getOrNull()
}

/**
 * Layer 2 maps to 3, 3 to 4 and every other value to 1.
 */
fun mapLayerToType(tMapLayer: Int): Int {
    return when (tMapLayer) {
        2 -> 3
        3 -> 4
        else -> 1
    }
}

/**
 * The receiver is a drawable resource id, resolved against the application instance.
 */
fun Int.getDrawableById(): Drawable? {
    return ContextCompat.getDrawable(MintyApplication.getInstance(), this)
}

/**
 * The cache is keyed by URL and checked first. On a miss, the image is downloaded and decoded on
 * IO, and only a non-null bitmap is cached. Any exception gives null.
 */
suspend fun loadBitmapFromURL(url: String, cache: LruCache<String, Bitmap>?): Bitmap? {
    cache?.get(url)?.let { return it }

    return withContext(Dispatchers.IO) {
        try {
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.doInput = true
            conn.connect()
            BitmapFactory.decodeStream(conn.inputStream)?.also { bitmap ->
                cache?.put(url, bitmap)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

/**
 * mapType 4 with a size under 30 centers the map on the bounds at zoom 18. Otherwise the bounds
 * are fitted with 180 px padding for the full map or 70 px if not. A bounds update can only be
 * applied once the map view has been laid out.
 */
fun createCameraUpdate(
    mapType: Int,
    bounds: LatLngBounds,
    size: Int,
    isFullMap: Boolean
): CameraUpdate {
    return if (mapType == 4 && size < 30) {
        CameraUpdateFactory.newLatLngZoom(bounds.center, 18f)
    } else {
        if (isFullMap) {
            CameraUpdateFactory.newLatLngBounds(bounds, 180)
        } else {
            CameraUpdateFactory.newLatLngBounds(bounds, 70)
        }
    }
}

/**
 * Colors one pace against the run's range, where a larger pace value is slower. With avg 6, best 4
 * and worst 10, maxPace is 7.5 and minPace is 4.6. In fixed mode, a pace at or below 4.12 is blue,
 * one below 4.6 is green-teal, one below 7.5 is yellow, and anything slower is orange. In gradient
 * mode, a pace of 4.3 gives (0,204,255), 6 gives (123,255,0) and 9 gives (255,102,0).
 */
fun paceColor(
    avgPace: Double,
    bestPace: Double,
    worstPace: Double,
    pace: Double,
    isColorFix: Boolean
): Int {
    val maxPace = avgPace + 0.25 * (worstPace - avgPace)
    val minPace = avgPace - 0.7 * (avgPace - bestPace)

    return if (isColorFix) {
        when {
            pace < minPace -> {
                if (pace <= (bestPace + (minPace - bestPace) * 0.2)) Color.rgb(
                    0,
                    0,
                    255
                ) else Color.rgb(0, 158, 115)
            }

            pace < maxPace -> Color.rgb(255, 255, 0)
            else -> Color.rgb(213, 94, 0)
        }
    } else {
        when {
            pace < minPace -> {
                val clampedPace = pace.coerceAtLeast(bestPace)
                val r = 0
                val g = (255 - ((minPace - clampedPace) / (minPace - bestPace) * 255 * 0.4)).toInt()
                val b = 255
                Color.rgb(r, g, b)
            }

            pace < maxPace -> {
                val clampedPace = pace
                val r = (255 - ((maxPace - clampedPace) / (maxPace - minPace) * 255)).toInt()
                val g = 255
                val b = 0
                Color.rgb(r, g, b)
            }

            else -> {
                val clampedPace = pace.coerceAtMost(worstPace)
                val r = 255
                val g = (255 * ((worstPace - clampedPace) / (worstPace - maxPace))).toInt()
                val b = 0
                Color.rgb(r, g, b)
            }
        }
    }
}

/**
 * planId must match a plan, or the non-null assertion throws NullPointerException. Each course is
 * cloned into a new list; if a clone fails, the courses already cloned are returned.
 */
fun getCourseModulesForPlan(courseData: PlanCourseManager, planId: Int): List<CourseModule> {
    val result = arrayListOf<CourseModule>()
    val planModule = findPlanById(courseData.planList, planId)
    val courseList = courseData.getCourseListByKey(planModule!!.T_PlanKey)
    if (courseList.isNotEmpty()) {
        try {
            courseList.forEach { course ->
                result.add(course.clone())
            }
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
        }
    }

    return result
}

/**
 * Throws IllegalArgumentException when no raw resource has this name.
 */
fun Context.getRawResourceId(rawFileName: String): Int {
    return findRawResourceId(rawFileName)
        ?: throw IllegalArgumentException("raw 폴더에 ${rawFileName}이 존재하지 않습니다.")
}

/**
 * getIdentifier returns 0 for an unknown name, which becomes null here, as does any exception.
 */
fun Context.findRawResourceId(rawFileName: String): Int? {
    val id = runCatching {
        applicationContext.resources.getIdentifier(rawFileName, "raw", packageName)
    }.getOrNull()
    return id?.takeIf { it > 0 }
}

/**
 * Same as findTextResourceId, but throws IllegalArgumentException when the string is missing.
 */
fun Context.getTextResIdOrThrow(textNum: Int): Int {
    return findTextResourceId(textNum)
        ?: throw IllegalArgumentException("text_${textNum}이 존재하지 않습니다")
}

/**
 * Looks up a string resource named text_ followed by the number, so 12 looks up text_12.
 */
fun Context.findTextResourceId(textNum: Int): Int? {
    val id = runCatching {
        applicationContext.resources.getIdentifier("text_$textNum", "string", packageName)
    }.getOrNull()
    return id?.takeIf { it > 0 }
}

/**
 * Any failure, including a missing resource, is printed and gives an empty string.
 */
private fun Context.getTextFallback(textNum: Int): String {
    return try {
        val resId = getTextResIdOrThrow(textNum)
        this.applicationContext.getString(resId)
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

/**
 * Negative numbers give an empty string. The JSON table is read from preferences and parsed in
 * full on each call. A missing table, a missing entry or an empty entry falls back to the text_N
 * string resource. Any exception gives an empty string.
 */
fun Context.getLocalizedText(textNum: Int): String {
    if (textNum < 0) return ""

    return try {
        val prefix = "app_pref"
        val key = getString(R.string.app_string_data_table)

        val jsonString = MintyPreferenceManager.getInstance(this)
            .getString2(prefix, key, null)
            ?: return applicationContext.getTextFallback(textNum)

        // JSON 파싱
        val gson = Gson()
        // The entry is keyed by the decimal text number. With a table holding key 12 and textNum
        // 12, this gives the quoted JSON string, which fromJson turns back into plain text. A
        // missing key serializes as null, which fromJson returns as null, so the fallback is used.
        val textJson = gson.toJson(jsonObjectToMap(JSONObject(jsonString))[textNum.toString()])

        if (textJson.isEmpty()) {
            applicationContext.getTextFallback(textNum)
        } else {
            gson.fromJson<String?>(textJson, object : TypeToken<String>() {}.type)
                ?.takeIf { it.isNotEmpty() } ?: applicationContext.getTextFallback(textNum)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}


/**
 * A detached fragment has no context and gets an empty string.
 */
fun Fragment.getFragmentText(textNum: Int): String {
    return this.context?.getLocalizedText(textNum) ?: ""
}

/**
 * Converts nested arrays and objects recursively and keeps the other values, including
 * JSONObject.NULL, as they are.
 */
@Throws(JSONException::class)
fun jsonArrayToList(array: JSONArray): List<Any> {
    return (0 until array.length()).map { index ->
        val value = array.get(index)
        when (value) {
            is JSONArray -> jsonArrayToList(value)
            is JSONObject -> jsonObjectToMap(value)
            else -> value
        }
    }
}

@Throws(JSONException::class)
fun jsonObjectToMap(`object`: JSONObject): Map<String, Any> {
    // HashMap does not keep the JSON key order.
    val map = HashMap<String, Any>()
    val keys = `object`.keys()
    while (keys.hasNext()) {
        val key = keys.next()
        val value = `object`.get(key)
        map[key] = when (value) {
            is JSONArray -> jsonArrayToList(value)
            is JSONObject -> jsonObjectToMap(value)
            else -> value
        }
    }
    return map
}


/**
 * The normalized id 96 gives 2.5 and 97 gives 2.0; every other id gives 1.0.
 */
fun getPlanRatio(planId: Int): Double {
    return when (normalizePlanId(planId)) {
        96 -> 2.5
        97 -> 2.0
        else -> 1.0
    }
}

fun normalizePlanId(planID: Int): Int {
    // An id that isCustomCourse accepts keeps its last two decimal digits, for example 1296
    // becomes 96.
    return if (RundayUtil.isCustomCourse(planID)) planID % 100 else planID
}

/**
 * Population standard deviation around the given average, not the list's own mean; an empty list
 * gives 0.0 divided by 0, which is NaN.
 */
private fun List<Double>.standardDeviation(avgPace: Double): Double {
    val sum = this.sumOf { Math.pow(it - avgPace, 2.0) }
    return sqrt((sum) / this.size)
}

/**
 * Computes one pace for each pair of neighbouring locations. The first tenth of them take the raw
 * pace; after that, each pace is adjusted against the previous one with adjustWithTolerance. A
 * location is kept while its pace stays at or below the average plus three standard deviations;
 * for example, an average of 6 with a deviation of 0.5 keeps paces up to 7.5. An empty list or a
 * single location gives an empty result.
 */
fun filterPaceOutliers(locationList: List<Location>, avgPace: Double): List<Location> {
    val outputList = mutableListOf<Double>()

    var previousPace = avgPace
    // Integer division, so 25 locations put the start at index 2, and indexes up to and including
    // it keep the raw pace.
    val adjustmentStartIndex = locationList.size / 10
    val safeStartIndex = if (adjustmentStartIndex < 0) 0 else adjustmentStartIndex

    locationList.forEachIndexed { i, _ ->
        if (i < locationList.lastIndex) {
            val currentPace = AppUtils.PaceUtils.calculateCurrentPace(locationList[i], locationList[i + 1])
            previousPace = if (i > safeStartIndex)
                AppUtils.PaceUtils.adjustWithTolerance(previousPace, currentPace)
            else
                currentPace
            outputList.add(previousPace)
        }
    }

    // outputList has one entry fewer than locationList, which is why the filter below checks the
    // index first.
    val standardDeviation = outputList.standardDeviation(avgPace)
    val threshold = avgPace + 3 * standardDeviation

    // The last location has no pace of its own and is never kept
    return locationList.filterIndexed { index, _ ->
        index < locationList.lastIndex && outputList[index] <= threshold
    }
}
