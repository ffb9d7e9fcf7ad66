/*
 * Context wrapper whose base is the given context re-wrapped for the app language stored in
 * AppConfig.
 */
package app.locale;

import android.content.Context;
import android.content.ContextWrapper;

import com.lorrario.rundayfree.common.util.AppUtils;

import app.prefs.AppConfig;

public class LocaleContextWrapper extends ContextWrapper {
  public LocaleContextWrapper(Context base) {
    super(base);
  }

  public static LocaleContextWrapper wrapWithLocale(Context baseContext) {
      // The saved language is read from the original context before the parameter is replaced by
      // the locale-wrapped context.
      baseContext = AppUtils.LocaleUtils.wrapContextWithLocale(baseContext, AppConfig.getAppLanguage(baseContext));
      return new LocaleContextWrapper(baseContext);
  }
}
