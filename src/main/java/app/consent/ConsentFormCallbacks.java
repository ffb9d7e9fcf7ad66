/*
 * Listener for a finished consent-form load; the FormError passed to it may be null.
 */
package app.consent;

import androidx.annotation.Nullable;

public interface ConsentFormCallbacks {
    interface ConsentFormListener {
        void onFormLoaded(@Nullable FormError formError);
    }
}
