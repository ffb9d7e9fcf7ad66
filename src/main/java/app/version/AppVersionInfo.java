/*
 * Collects three app version parts, a fixed market type, the country code and the app language in
 * public fields.
 */
package app.version;

import android.content.Context;

import app.prefs.AppConfig;

import com.lorrario.rundayfree.common.util.AppUtils;

public class AppVersionInfo {

    public int VerClassA;
    public int VerClassB;
    public int VerClassC;

    public int MarketType;
    public String CountryCode;
    public String Language;

    public AppVersionInfo(Context context) {
        String appVersion = "3.2.1.2";
        // Of the four parts only the first three are kept, giving 3, 2 and 1; the last part is
        // ignored.
        String[]  ver = appVersion.split("\\.");

        VerClassA = Integer.valueOf(ver[0]);
        VerClassB = Integer.valueOf(ver[1]);
        VerClassC = Integer.valueOf(ver[2]);

        MarketType = 29;

        CountryCode = AppUtils.LocaleUtils.getCountryCode();

        Language = AppConfig.getAppLanguage(context);
    }
}
