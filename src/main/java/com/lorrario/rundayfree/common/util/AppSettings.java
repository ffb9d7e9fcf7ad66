/*
 * Typed access to the app's default SharedPreferences: each getter reads one fixed key with a
 * built-in default, and each setter writes that key back, so a value never stored returns the
 * default shown in its getter. The public gps and pace key fields let callers write those entries
 * through the generic setFloatValue and setLongValue methods. isLocationProviderOs is the
 * exception, reading an int from MintyPreferenceManager's "app_pref" store instead. Every setter
 * except setRemoteConfigEnabled writes with commit, which blocks until the write finishes; that
 * one uses apply, which returns at once.
 */
package com.lorrario.rundayfree.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorrario.rundayfree.R;

import app.prefs.MintyPreferenceManager;

public class AppSettings {
    /**
     * Public so callers can pass these names to setFloatValue or setLongValue. The stored type
     * must match the getter, because SharedPreferences throws ClassCastException when, for
     * example, getFloat finds a long under the key.
     */
    public String gpsUpdateAccuracy = "gps_update_accuracy";
    public String gpsUpdateDistance = "gps_update_distance";
    public String gpsUpdateDistanceMarathon = "gps_update_distance_marathon";
    public String gpsUpdateMinDistance = "gps_update_min_distance";
    public String gpsUpdateTime = "gps_update_time";
    public String gpsUpdateTimeMarathon = "gps_update_time_marathon";
    public String paceResetTime = "pace_reset_time";
    private String adFacebookEnableKey = "ad_facebook_enable";
    private String admobEnableKey = "admob_enable";
    private Context context;
    private String debugDateKey = "debug_date";
    private String debugSettingKey = "debug_setting";
    private String gpsNormalKey = "gps_normal";
    private String kalmanFilterEnableKey = "kalman_filter_enable";
    private String koreaEnableKey = "korea_enable";
    private String providerNetworkEnableKey = "provider_network_enable";
    private String remoteConfigEnableKey = "remote_config_enable";
    private SharedPreferences preferences;

    public AppSettings(Context context) {
        // Keeping the application context rather than the passed one stops this object from
        // holding on to an Activity. Both preference stores are opened from it.
        this.context = context.getApplicationContext();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    public boolean isAdFacebookEnabled() {
        return this.preferences.getBoolean(this.adFacebookEnableKey, false);
    }

    public void setAdFacebookEnabled(boolean enabled) {
        this.preferences.edit().putBoolean(this.adFacebookEnableKey, enabled).commit();
    }

    public boolean isAdmobEnabled() {
        return this.preferences.getBoolean(this.admobEnableKey, false);
    }

    public void setAdmobEnabled(boolean enabled) {
        this.preferences.edit().putBoolean(this.admobEnableKey, enabled).commit();
    }

    public int getDebugDate() {
        return this.preferences.getInt(this.debugDateKey, 20190101);
    }

    public boolean isLocationProviderOs() {
        // True only when a stored int is below 33. An unset key yields the default 33, so the
        // result is false, while a stored 32 gives true.
        return MintyPreferenceManager.getInstance(this.context).getInt("app_pref", this.context.getString(R.string.location_provider_os), 33) < 33;
    }

    public float getGpsUpdateAccuracy() {
        return this.preferences.getFloat(this.gpsUpdateAccuracy, 25.0f);
    }

    public float getGpsUpdateDistance() {
        return this.preferences.getFloat(this.gpsUpdateDistance, 1.0f);
    }

    public float getGpsUpdateDistanceMarathon() {
        return this.preferences.getFloat(this.gpsUpdateDistanceMarathon, 1.0f);
    }

    public float getGpsUpdateMinDistance() {
        return this.preferences.getFloat(this.gpsUpdateMinDistance, 5.0f);
    }

    public long getGpsUpdateTime() {
        return this.preferences.getLong(this.gpsUpdateTime, 1000);
    }

    public long getGpsUpdateTimeMarathon() {
        return this.preferences.getLong(this.gpsUpdateTimeMarathon, 2000);
    }

    public boolean isKalmanFilterEnabled() {
        return this.preferences.getBoolean(this.kalmanFilterEnableKey, true);
    }

    public boolean isKoreaEnabled() {
        return this.preferences.getBoolean(this.koreaEnableKey, true);
    }

    public long getPaceResetTime() {
        return this.preferences.getLong(this.paceResetTime, 3000);
    }

    public boolean isProviderNetworkEnabled() {
        return this.preferences.getBoolean(this.providerNetworkEnableKey, true);
    }

    public boolean isRemoteConfigEnabled() {
        return this.preferences.getBoolean(this.remoteConfigEnableKey, true);
    }

    public void setDebugDate(int date) {
        this.preferences.edit().putInt(this.debugDateKey, date).commit();
    }

    /**
     * Writes any key without checking it against the typed getters. Storing a float under a key
     * that is read with getLong, such as paceResetTime, makes that getter throw.
     */
    public void setFloatValue(String key, float value) {
        this.preferences.edit().putFloat(key, value).commit();
    }

    public void setFloatValueAlt(String key, float value) {
        this.preferences.edit().putFloat(key, value).commit();
    }

    public void setLongValue(String key, long value) {
        this.preferences.edit().putLong(key, value).commit();
    }

    public void setKalmanFilterEnabled(boolean enabled) {
        this.preferences.edit().putBoolean(this.kalmanFilterEnableKey, enabled).commit();
    }

    public void setKoreaEnabled(boolean enabled) {
        this.preferences.edit().putBoolean(this.koreaEnableKey, enabled).commit();
    }

    public void setPaceResetTime(long time) {
        this.preferences.edit().putLong(this.paceResetTime, time).commit();
    }

    public void setProviderNetworkEnabled(boolean enabled) {
        this.preferences.edit().putBoolean(this.providerNetworkEnableKey, enabled).commit();
    }

    public void setRemoteConfigEnabled(boolean enabled) {
        // apply queues the disk write and returns before it finishes, unlike the commit calls
        // elsewhere. Reads through this same preferences object still see the new value at once.
        this.preferences.edit().putBoolean(this.remoteConfigEnableKey, enabled).apply();
    }
}
