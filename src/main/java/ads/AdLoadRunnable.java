/*
 * Bundles a context, ad unit id, ad type and load callback into final fields, so that one ad load
 * can be handed to an executor as a Runnable.
 */
package ads;

import android.content.Context;

import config.AdConfiguration;

public final class AdLoadRunnable implements Runnable {
  public final Context context;
  public final String adUnitId;
  public final int adType;
  public final AppOpenAd.LoadCallback listener;

  
  public AdLoadRunnable(
    Context context, String adUnitId, AdConfiguration adConfiguration, int adType, AppOpenAd.LoadCallback listener) {
    this.context = context;
    this.adUnitId = adUnitId;
    this.adType = adType;
    this.listener = listener;
  }

  @Override
  public final void run() {
    throw null;
  }
}
