/*
 * Holds app-wide constants and static helpers for the app language and feature switches. The
 * language is a two-letter code stored under "app_pref". When it is empty, the device language is
 * mapped to English, Japanese or Korean and saved, so later calls return the stored value.
 * getLanguageCode, replaceLangTag and getLanguageFilePath all build on that stored code, while the
 * ad and premium checks rest on the device locale.
 */
package app.prefs;

import android.content.Context;
import android.os.Environment;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.MintyApplication;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.TextUtil;

import java.util.Locale;

public class AppConfig {

	public final static boolean debugEnabled = true;

	private static final String externalDataDir = Environment.getExternalStorageDirectory() + "/Android/data/com.lorrario.rundayfree/files";

	public static final String imageDir = externalDataDir + "/Image/";
	public static final String moviesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/runday/";

	public static String marathonServerHost = "";



	public static String getAppLanguage(Context context) {
		MintyPreferenceManager preferenceManager = MintyPreferenceManager.getInstance(context);
		return loadLanguage(context, preferenceManager);
	}

	public static String loadLanguage(Context context, MintyPreferenceManager preferenceManager) {
		String curLangCode = preferenceManager.getString2("app_pref", "app_language", "");
		if(TextUtil.isNullOrEmpty(curLangCode)) {
			// Any device language other than English or Japanese becomes Korean. Saving it means
			// the device locale is read again only if the preference is emptied.
			curLangCode = normalizeLanguage(AppUtils.LocaleUtils.getLanguageCode());
			preferenceManager.putStringPref("app_pref", "app_language", curLangCode);
		}
		return curLangCode;
	}

	/**
	 * Compares against the language codes of Locale.US and Locale.JAPAN, so "ja" returns "ja"
	 * while "fr" returns Korean's "ko". A null argument throws a NullPointerException.
	 */
	public static String normalizeLanguage(String languageCode) {
		if (languageCode.equals(Locale.US.getLanguage())) {
			return Locale.US.getLanguage();
		} else if(languageCode.equals(Locale.JAPAN.getLanguage())) {
			return Locale.JAPAN.getLanguage();
		} else {
			return Locale.KOREA.getLanguage();
		}
	}

	/**
	 * Maps the stored two-letter code to a three-letter one: "ko" gives "kor", "ja" gives "jpn"
	 * and anything else "eng". Each check reads the preference again, so it can take up to two
	 * reads.
	 */
	public static String getLanguageCode(Context context) {
		String languageCode = "eng";
		if(isKorean(context)) {
			languageCode = "kor";
		} else if(isJapanese(context)) {
			languageCode = "jpn";
		}
		return languageCode;
	}

	public static String replaceLangTag(Context context, String url) {
		MintyPreferenceManager preferenceManager = MintyPreferenceManager.getInstance(context);
		String curLangCode = loadLanguage(context, preferenceManager);
		// Every "{Lang}" is replaced with the stored two-letter code, so ".../{Lang}/x" becomes
		// ".../ja/x" for Japanese.
		url = url.replace("{Lang}", curLangCode);
		return url;
	}

	public static boolean isSupported(Context context) {
		return true;
	}

	public static boolean isKorean(Context context) {
		return getAppLanguage(context).equals(Locale.KOREA.getLanguage());
	}

	public static boolean isJapanese(Context context) {
		return getAppLanguage(context).equals(Locale.JAPAN.getLanguage());
	}

	/**
	 * Removes underscores and appends ".m4a" if it is missing, then prefixes the three-letter
	 * code. For example, "run_start" with Japanese becomes ".../language/jpn_runstart.m4a".
	 */
	public static String getLanguageFilePath(String fileName) {
		if (fileName.contains("_")) {
			fileName = fileName.replaceAll("_", "");
		}
		if (!fileName.endsWith(".m4a")) {
			fileName = fileName + ".m4a";
		}
		return "data/data/com.lorrario.rundayfree/files/language/" + getLanguageCode(MintyApplication.getInstance()) + "_" + fileName;
	}

	public static boolean isAdFree(Context context) {
		return AppUtils.LocaleUtils.isKorea();
	}

	public static boolean isAdmobEnabled(Context context) {
		// Ads need both the stored switch, keyed by a string resource and false when unset, and a
		// non-Korean device locale.
		boolean isAdmobEnabled = MintyPreferenceManager.getInstance(context).getBoolean("app_pref", context.getString(R.string.app_admob_enable), false);
		if(isAdmobEnabled) {
			return !AppUtils.LocaleUtils.isKorea();
		}
		return false;
	}

	public static boolean isPremiumEnabled(Context context) {
		// Depends only on the device locale, not on the stored app language.
		if(AppUtils.LocaleUtils.isJapan()) {
			return true;
		}
		return false;
	}

	public static String serverUrl = "https://api.sample-service.example:2951";

	public static int[] splashBackgrounds = {
			R.drawable.img_splash_bg_1,
			R.drawable.img_splash_bg_2,
			R.drawable.img_splash_bg_3,
			R.drawable.img_splash_bg_4,
	};

}
