/*
 * Exposes an analytics measurement API as plain Java methods over one zzef delegate held in a
 * final field. An instance comes either from the constructor, given a ready delegate, or from
 * create, which gets one through static zzef calls. Each instance method hands its arguments
 * straight to a single delegate method and returns that result unchanged, adding no checks of its
 * own. The @Size and @WorkerThread annotations state limits and threading for lint tooling and are
 * not enforced at runtime.
 */
package app.analytics;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.annotation.Size;
import androidx.annotation.WorkerThread;

import com.google.android.gms.internal.measurement.zzef;

import java.util.List;
import java.util.Map;

import measurementevents.EventInterceptor;

public class MeasurementClient {

    /**
     * Set once in the constructor; every public instance method forwards through it, so it must
     * not be null when those methods run.
     */
    private final zzef delegate;

    public MeasurementClient(final zzef delegate) {
        this.delegate = delegate;
    }

    /** Listener registered through {@link #setEventInterceptor}. */
    public interface InterceptorListener extends EventInterceptor {}

    /**
     * The annotation lists the permissions lint expects the app to declare before this factory is
     * called.
     */
    @RequiresPermission(
            allOf = {
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.WAKE_LOCK
            })
    @NonNull
    public static MeasurementClient create(
            @NonNull final Context context,
            @NonNull final String appId,
            @NonNull final String appInstanceId,
            @Nullable final String appVersion,
            @NonNull final Bundle param
    ) {
        // The client is not built here with new; it is whatever zzd returns on the object made by
        // the static zzg from the five arguments.
        return zzef.zzg(context, appId, appInstanceId, appVersion, param).zzd();
    }

    public void setUserId(@NonNull @Size(min = 1) final String userId) {
        delegate.zzv(userId);
    }

    /**
     * The event id is declared as 1 to 24 characters; only lint reads that limit.
     */
    public void logEvent(
            @NonNull @Size(max = 24, min = 1) final String eventId,
            @Nullable final String callerId,
            @Nullable final Bundle param
    ) {
        delegate.zzw(eventId, callerId, param);
    }

    public void removeUserProperty(@NonNull @Size(min = 1) final String key) {
        delegate.zzx(key);
    }

    public long getTimestamp() {
        return delegate.zzb();
    }

    @Nullable
    public String getAppInstanceId() {
        return delegate.zzk();
    }

    @Nullable
    public String getAppId() {
        return delegate.zzm();
    }

    @NonNull
    @WorkerThread
    public List<Bundle> getConditionalUserProperties(
            @Nullable final String callerId,
            @Nullable @Size(max = 23, min = 1) final String prefix
    ) {
        return delegate.zzq(callerId, prefix);
    }

    @Nullable
    public String getCurrentScreenName() {
        return delegate.zzn();
    }

    @Nullable
    public String getCurrentScreenClass() {
        return delegate.zzo();
    }

    @Nullable
    public String getGmpAppId() {
        return delegate.zzp();
    }

    @WorkerThread
    public int getMaxUserProperties(@NonNull @Size(min = 1) final String appId) {
        // Also marked for use off the main thread.
        return delegate.zza(appId);
    }

    @NonNull
    @WorkerThread
    public Map<String, Object> getUserProperties(
            @Nullable final String callerId,
            @Nullable @Size(max = 24, min = 1) final String name,
            final boolean canClear
    ) {
        return delegate.zzr(callerId, name, canClear);
    }

    public void logEventInternal(
            @NonNull final String callerId,
            @NonNull final String eventId,
            @NonNull final Bundle param
    ) {
        delegate.zzz(callerId, eventId, param);
    }

    @Nullable
    public void setConditionalUserProperty(@NonNull final Bundle bundle) {
        // Shares zzc with removeConditionalUserProperty and differs only in passing false; the
        // returned value is discarded here.
        delegate.zzc(bundle, false);
    }

    @Nullable
    public Bundle removeConditionalUserProperty(@NonNull final Bundle bundle) {
        // Same call as setConditionalUserProperty but with true, and the result is returned to the
        // caller.
        return delegate.zzc(bundle, true);
    }

    public void setEventInterceptor(@NonNull final InterceptorListener listener) {
        delegate.zzC(listener);
    }

    public void setDefaultEventParameters(@NonNull final Bundle param) {
        delegate.zzE(param);
    }

    public void setConsent(@NonNull final Bundle bundle) {
        delegate.zzF(bundle);
    }

    public void setCurrentScreen(
            @NonNull final Activity activity,
            @Nullable @Size(max = 36, min = 1) final String name,
            @Nullable @Size(max = 36, min = 1) final String className
    ) {
        delegate.zzH(activity, name, className);
    }

    public void setUserProperty(
            @NonNull final String eventId,
            @NonNull final String eventName,
            @NonNull final Object param
    ) {
        // Passes a fixed true as the fourth argument, so callers cannot choose that flag.
        delegate.zzO(eventId, eventName, param, true);
    }

    public final void setDataCollectionEnabled(final boolean enabled) {
        delegate.zzI(enabled);
    }
}
