/*
 * Handles the case where the overlay data cannot be used. zzk passes that message to n1_2.a, sets
 * the inherited overlayState to 4 and finishes the wrapped activity at once.
 */
package app.ads.overlay;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.internal.util.n1_2;

public final class AdOverlayFinishActivity extends CapabilityEvent{

    public AdOverlayFinishActivity(Activity activity) {
        super(activity);
    }

    @Override
    public final void zzk(@Nullable Bundle bundle) {
        n1_2.a("AdOverlayParcel is null or does not contain valid overlay type.");
        this.overlayState = 4;
        this.activity.finish();
    }
}
