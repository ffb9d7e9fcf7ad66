package app.consent;

import androidx.annotation.RecentlyNonNull;

/**
 * Called with a non-null FormError when a consent form fails to load.
 */
public interface ConsentFormErrorListener {
    void onConsentFormLoadFailure(@RecentlyNonNull FormError formError);
}
