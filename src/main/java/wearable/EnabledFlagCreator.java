/*
 * Rebuilds an EnabledFlag from a parcel, reading field 2 as the int code and field 3 as the
 * boolean, matching EnabledFlag.writeToParcel.
 */
package wearable;

import android.os.Parcel;
import android.os.Parcelable;

import d5.SafeParcelReader;

public final class EnabledFlagCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.M(parcel);
        // A parcel lacking either field yields code 0 or enabled false; other field numbers go to
        // L.
        int i = 0;
        boolean z = false;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.D(parcel);
            int v = SafeParcelReader.v(header);
            if (v == 2) {
                i = SafeParcelReader.F(parcel, header);
            } else if (v != 3) {
                SafeParcelReader.L(parcel, header);
            } else {
                z = SafeParcelReader.w(parcel, header);
            }
        }
        SafeParcelReader.u(parcel, end);
        return new EnabledFlag(i, z);
    }

    @Override
    public final Object[] newArray(int i) {
        return new EnabledFlag[i];
    }
}
