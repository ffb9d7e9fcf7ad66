/*
 * Listener called with a non-null FormError when a consent form fails to load.
 */
package app.consent;

import androidx.annotation.NonNull;

public interface ConsentFormErrorListener {
    void onConsentFormLoadFailure(@NonNull FormError formError);
}
