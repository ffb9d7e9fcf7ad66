/*
 * Pairs an int code with a boolean flag and writes them as fields 2 and 3, the numbers
 * EnabledFlagCreator reads back into the same constructor positions.
 */
package wearable;

import android.os.Parcel;
import android.os.Parcelable;

import d5.AbstractSafeParcelable;
import d5.SafeParcelWriter;

public final class EnabledFlag extends AbstractSafeParcelable {
    public static final Parcelable.Creator<EnabledFlag> CREATOR = new EnabledFlagCreator();
    public final int code;
    public final boolean enabled;

    public EnabledFlag(int i, boolean z) {
        this.code = i;
        this.enabled = z;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int a = SafeParcelWriter.a(parcel);
        SafeParcelWriter.t(parcel, 2, this.code);
        SafeParcelWriter.g(parcel, 3, this.enabled);
        SafeParcelWriter.b(parcel, a);
    }
}
