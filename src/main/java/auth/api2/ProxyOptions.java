/*
 * Options for the proxy Api that carry a Bundle; the constructor is private, so DEFAULT, holding
 * an empty bundle, is the only instance this class creates.
 */
package auth.api2;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

public final class ProxyOptions implements Api.ApiOptions {

    @NonNull public static final ProxyOptions DEFAULT = new ProxyOptions(new Bundle());
    private final Bundle bundle;

    private ProxyOptions(Bundle bundle) {
        this.bundle = bundle;
    }

    @NonNull
    public final Bundle getBundle() {
        // Returns a new Bundle copied from the stored one, so keys the caller adds or removes do
        // not reach the stored options.
        return new Bundle(bundle);
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ProxyOptions)) {
            return false;
        }
        ProxyOptions options = (ProxyOptions) o;
        // Equality is decided by comparing the two bundles' contents, not their identity.
        return Objects.checkBundlesEquality(bundle, options.bundle);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(bundle);
    }
}
