/*
 * Gives the app one access point to its preference files. getPreferences opens a file by name once
 * and caches it, the typed getters return a default on any failure, and the setters write with
 * commit. Fixed helpers keep the device registration id and an int list in user_pref, and screen
 * flags in setting_pref. The login email and password go in app_pref, both encrypted with key info
 * read from setting_pref. resetAll wipes most cached files and drops the singleton, so the next
 * getInstance starts over.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrario.rundayfree.common.network.retrofit.auth.model.response.ResKeyGet;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.TextUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import logging.Logger;
import crypto.CryptoUtil;

/**
 * Singleton over named SharedPreferences files, opened lazily and cached in a static map that
 * every instance shares. The files use MODE_PRIVATE, so only this app can read them.
 */
public class MintyPreferenceManager {
    /**
     * Null until the first getInstance call, and set back to null by resetAll.
     */
    private static MintyPreferenceManager instance = null;

    /**
     * Static, so cached files outlive any one instance. initPreferenceMap creates it and resetAll
     * sets it to null.
     */
    private static HashMap<String, SharedPreferences> preferenceMap = null;
    private final int mode = Context.MODE_PRIVATE;

    /**
     * Null after the no-argument constructor. getPreferences needs it only for names not yet in
     * the map.
     */
    private Context context;

    private MintyPreferenceManager(){

    }

    /**
     * Creates the shared map only when it is missing, so an existing cache is kept.
     */
    private MintyPreferenceManager(Context context){
        this.context = context;
        initPreferenceMap();
    }

    /**
     * An instance created here has no context until setContext is called. Until then
     * getPreferences returns null for any name not already cached.
     */
    public static MintyPreferenceManager getInstance(){
        if(instance == null){
            instance = new MintyPreferenceManager();
            Logger.log("MintyPreferenceManager create instance");
        }
        return instance;
    }

    /**
     * The context is used only on first creation. Later calls return the existing instance and
     * ignore the argument.
     */
    public static MintyPreferenceManager getInstance(Context context){
        if(instance == null){
            instance = new MintyPreferenceManager(context);
            Logger.log("MintyPreferenceManager create instance");
        }
        return instance;
    }

    /**
     * Only files opened after this call use the new context. Files already in the map keep the
     * SharedPreferences they were opened with.
     */
    public void setContext(Context context){
        this.context = context;
    }

    private void initPreferenceMap(){
        if(preferenceMap == null){
            preferenceMap = new HashMap<>();
        }
    }

    /**
     * Resets only files already opened through getPreferences; files not opened this run are left
     * untouched. "app_pref" is skipped, "setting_pref" is pruned item by item, and everything else
     * is cleared. Afterwards the map and instance are dropped, so the next getInstance builds a
     * fresh manager.
     */
    public static void resetAll() {
        if(preferenceMap == null || preferenceMap.isEmpty()){
            // Nothing was opened, so there is nothing to clear and only the singleton is dropped.
            instance = null;
            return;
        }

        Set<String> keys = preferenceMap.keySet();
        for(String key : keys){
            // app_pref holds the stored email and password, so a reset keeps the login details.
            if(key.equals("app_pref")){
                continue;
            }

            SharedPreferences pref = preferenceMap.get(key);
            if(key.equals("setting_pref")){
                Map<String,?> items = pref.getAll();
                Logger.log("pref reset before: "+key+"/"+items.size());
                Set<String> keyset = items.keySet();
                // Every item is tested, so for example main_refresh and res_key_get are both
                // removed. With res_key_get gone, saveEncryptedEmail writes nothing until key info
                // is stored again.
                for(String itemKey : keyset){
                    // Items whose key contains one of these substrings survive the reset, e.g.
                    // "bgm_version" or any key containing "kor".
                    if(itemKey.contains("kor") ||
                            itemKey.contains("eng") ||
                            itemKey.contains("jpn") ||
                            itemKey.contains("bgm_version") ||
                            itemKey.contains("location_term")){
                        Logger.log("not remove : "+itemKey);
                        continue;
                    }

                    // commit writes synchronously, so each removal reaches disk before the next
                    // one starts.
                    pref.edit().remove(itemKey).commit();
                }
            }else {
                // Every other opened file, such as user_pref with dvc_regid, is emptied entirely.
                pref.edit().clear().commit();
                Logger.log("pref reset : " + key);
            }
        }

        // Clearing the map drops the cached handles, so files are opened again from the context
        // the next time they are used.
        preferenceMap.clear();
        preferenceMap = null;

        // Code that still holds the old manager can read and write, because getPreferences
        // recreates the map.
        instance = null;
    }

    /**
     * Returns null for a null or empty name, and also when opening the file throws. Callers get
     * null rather than an exception.
     */
    public SharedPreferences getPreferences(String key){
        SharedPreferences pref = null;
        // Recreates the map when resetAll has cleared it.
        initPreferenceMap();
        Set<String> keys = preferenceMap.keySet();

        try {
            if (!TextUtil.isNullOrEmpty(key)) {
                // A name opened before returns the same cached object, so repeated calls skip
                // getSharedPreferences.
                for (String k : keys) {
                    if (k.equals(key)) {
                        pref = preferenceMap.get(key);
                    }
                }
                if (pref == null) {
                    // The first open of a name adds it to the shared map, and only names in that
                    // map are touched by resetAll.
                    pref = context.getSharedPreferences(key, mode);
                    preferenceMap.put(key, pref);
                }
            }
        }catch (Exception e){
            Logger.logError(e.toString());
        }
        return pref;
    }

    /**
     * Any failure, including a null preference file, yields defaultValue instead of throwing.
     */
    public String getString(String prefName, String itemName, String defaultValue){
        try{
            return getPreferences(prefName).getString(itemName, defaultValue);
        }catch (Exception e){
            Logger.logError("pref does not exit ->"+prefName+"/"+itemName);
            return defaultValue;
        }
    }

    /**
     * Behaves exactly like getString.
     */
    public String getString2(String prefName, String itemName, String defaultValue){
        try{
            return getPreferences(prefName).getString(itemName, defaultValue);
        }catch (Exception e){
            Logger.logError("pref does not exit ->"+prefName+"/"+itemName);
            return defaultValue;
        }
    }

    /**
     * A stored value of another type makes SharedPreferences throw ClassCastException, which is
     * caught here. For example, a string stored under itemName yields defaultValue.
     */
    public int getInt(String prefName, String itemName, int defaultValue){
        try{
            return getPreferences(prefName).getInt(itemName, defaultValue);
        }catch (Exception e){
            Logger.logError("pref does not exit ->"+prefName+"/"+itemName);
            return defaultValue;
        }
    }

    public long getLong(String prefName, String itemName, long defaultValue){
        try{
            return getPreferences(prefName).getLong(itemName, defaultValue);
        }catch (Exception e){
            Logger.logError("pref does not exit ->"+prefName+"/"+itemName);
            return defaultValue;
        }
    }

    public float getFloat(String prefName, String itemName, float defaultValue){
        try{
            return getPreferences(prefName).getFloat(itemName, defaultValue);
        }catch (Exception e){
            Logger.logError("pref does not exit ->"+prefName+"/"+itemName);
            return defaultValue;
        }
    }


    public boolean getBoolean(String prefName, String itemName, boolean defaultValue){
        try{
            return getPreferences(prefName).getBoolean(itemName, defaultValue);
        }catch (Exception e){
            Logger.logError("pref does not exit ->"+prefName+"/"+itemName);
            return defaultValue;
        }
    }

    /**
     * Unlike the getters, the setters catch nothing, so a null from getPreferences surfaces here
     * as an exception.
     */
    public void putString(String prefName, String itemName, String value){
        SharedPreferences pref = getPreferences(prefName);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(itemName, value);
        editor.commit();
    }

    /**
     * Same as putString.
     */
    public void putStringPref(String prefName, String itemName, String value){
        SharedPreferences pref = getPreferences(prefName);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(itemName, value);
        editor.commit();
    }

    public void putInt(String prefName, String itemName, int value){
        SharedPreferences pref = getPreferences(prefName);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(itemName, value);
        editor.commit();
    }

    public void putLong(String prefName, String itemName, long value){
        SharedPreferences pref = getPreferences(prefName);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(itemName, value);
        editor.commit();
    }

    public void putFloat(String prefName, String itemName, float value){
        SharedPreferences pref = getPreferences(prefName);
        SharedPreferences.Editor editor = pref.edit();
        editor.putFloat(itemName, value);
        editor.commit();
    }

    public void putBoolean(String prefName, String itemName, boolean value){
        SharedPreferences pref = getPreferences(prefName);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(itemName, value);
        editor.commit();
    }

    public void removePref(String prefName, String itemName){
        SharedPreferences pref = getPreferences(prefName);
        // pref.edit() sits outside the try, so only failures in remove and commit are caught and
        // logged.
        SharedPreferences.Editor editor = pref.edit();
        try{
            editor.remove(itemName);
            editor.commit();
        }catch (Exception e){
            Logger.logError("pref does not exit "+e.toString());
        }
    }

    /**
     * These helpers go through the static instance rather than this. After resetAll they fail
     * until getInstance runs again.
     */
    public String getDeviceRegId() {
        // Returns "" when no id has been saved.
        return instance.getString2("user_pref", "dvc_regid", "");
    }

    public void setDeviceRegId(String regId) {
        instance.putString("user_pref", "dvc_regid", regId);
        // Every new registration id also sets app_Vercode to 0.
        instance.putInt("user_pref", "app_Vercode", 0);
    }

    /**
     * Keeps a JSON int array under key in user_pref, e.g. "[3,5]". Adding 5 writes nothing; adding
     * 7 stores "[3,5,7]".
     */
    public void addToIntList(String key, int newNum) {

        // A missing key yields "", which leaves the list empty, so the first add stores, for
        // example, "[7]".
        String pref = instance.getString2("user_pref", key, "");

        ArrayList<Integer> list = new ArrayList<Integer>();

        if(!pref.isEmpty()) {
            Type type = new TypeToken<List<Integer>>() {}.getType();
            // Gson builds an ArrayList for a List type, which is what lets this cast succeed.
            list = (ArrayList<Integer>)new Gson().fromJson(pref, type);
        }

        // indexOf boxes newNum and compares by value, so only a number not yet present is appended
        // at the end and written back.
        if(list.indexOf(newNum) == -1) {
            list.add(newNum);
            instance.putString("user_pref", key, new Gson().toJson(list));
        }
    }

    public void setMainRefresh(boolean isRefresh) {
        // Stored as main_refresh in setting_pref. resetAll removes it because the key contains
        // none of the kept substrings.
        instance.putBoolean("setting_pref", "main_refresh", isRefresh);
    }

    public void setMainMoveFragment(String tag) {
        // Written to the same file as main_refresh, and resetAll removes it too.
        instance.putString("setting_pref", "main_move_fragment", tag);
    }

    /**
     * Returns the stored string as-is, without decrypting. Returns "" when nothing is saved.
     */
    public String getUserEmail() {
        return instance.getString2("app_pref", "user_email", "");
    }

    /**
     * Like getUserEmail, returns the Base64 text saved by saveEncryptedPassword, or "" when
     * nothing is saved.
     */
    public String getUserPass() {
        return instance.getString2("app_pref", "user_pass", "");
    }

    public void saveEncryptedPassword(String plainPassword){
        Gson gson = AppUtilKt.createGson();
        // Key info is read as JSON from res_key_get in setting_pref, the same source
        // saveEncryptedEmail uses.
        String resKeyJson = instance.getString("setting_pref", "res_key_get", "");
        ResKeyGet keyInfo = gson.fromJson(resKeyJson, ResKeyGet.class);
        // Without AES keys in the stored key info, nothing is written and the old value stays.
        if(AppUtils.hasAesKeys(keyInfo)){
            String encryptedPassword = "";
            // A null or empty password skips encryption, so "" is stored. Base64.DEFAULT output
            // contains line breaks, and decoding must accept them.
            if (!TextUtil.isNullOrEmpty(plainPassword)){
                // encrypted with the stored key info, saved as Base64
                encryptedPassword = Base64.encodeToString(CryptoUtil.encrypt(keyInfo, plainPassword), Base64.DEFAULT);
            }
            instance.putString("app_pref", "user_pass", encryptedPassword);
        }
    }

    public void saveEncryptedEmail(String plainEmail){
        Gson gson = AppUtilKt.createGson();
        String resKeyJson = instance.getString("setting_pref", "res_key_get", "");
        ResKeyGet keyInfo = gson.fromJson(resKeyJson, ResKeyGet.class);
        // Gson returns null for the empty default, so without stored key info nothing is written.
        if(null == keyInfo)
            return;
        // When key info is present but has no AES keys, nothing is written either.
        if(AppUtils.hasAesKeys(keyInfo)){
            String encryptedEmail = "";
            // An empty email stores "", which clears the saved value rather than keeping it.
            if (!TextUtil.isNullOrEmpty(plainEmail)){
                // encrypted with the stored key info, saved as Base64
                encryptedEmail = Base64.encodeToString(CryptoUtil.encrypt(keyInfo, plainEmail), Base64.DEFAULT);
            }
            instance.putString("app_pref", "user_email", encryptedEmail);
        }
    }
}
