/*
 * Captures everything an app-open ad load needs and performs the load when run, so the load can be
 * posted to another thread. run turns the request into its internal form with getInternalRequest,
 * passes it and the other fields to a new zzbdr, and calls zza on it.
 */
package ads;

import android.content.Context;

import com.google.android.gms.internal.ads.zzbdr;
import com.google.android.gms.internal.ads.zzcaf;

import request.AdRequest;

public final class AppOpenAdLoadRunnable implements Runnable {
  public final Context context;
  public final String adUnitId;
  public final AdRequest request;
  public final int adType;
  public final AppOpenAd.LoadCallback listener;

  
  public AppOpenAdLoadRunnable(
    Context context, String adUnitId, AdRequest request, int adType,
    AppOpenAd.LoadCallback listener) {
    this.context = context;
    this.adUnitId = adUnitId;
    this.request = request;
    this.adType = adType;
    this.listener = listener;
  }

  @Override
  public final void run() {
    Context context = this.context;
    String adUnitId = this.adUnitId;
    AdRequest request = this.request;
    int adType = this.adType;
    AppOpenAd.LoadCallback listener = this.listener;
    try {
      new zzbdr(context, adUnitId, request.getInternalRequest(), adType, listener).zza();
    } catch (IllegalStateException e) {
      // An IllegalStateException from the load is reported to zzcaf under the tag AppOpenAd.load
      // instead of escaping run, while any other exception still propagates to the caller.
      zzcaf.zza(context).zzd(e, "AppOpenAd.load");
    }
  }
}
