/*
 * Rebuilds a Channel from a parcel by reading fields until the parcel position reaches the end
 * value from M. It routes field numbers 2, 3 and 4 to token, node id and path, matching what
 * Channel.writeToParcel wrote.
 */
package wearable;

import android.os.Parcel;
import android.os.Parcelable;

import d5.SafeParcelReader;

public final class ChannelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.M(parcel);
        String str = null;
        String str2 = null;
        String str3 = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.D(parcel);
            int v = SafeParcelReader.v(header);
            if (v == 2) {
                str = SafeParcelReader.p(parcel, header);
            } else if (v == 3) {
                str2 = SafeParcelReader.p(parcel, header);
            } else if (v != 4) {
                SafeParcelReader.L(parcel, header);
            } else {
                str3 = SafeParcelReader.p(parcel, header);
            }
        }
        SafeParcelReader.u(parcel, end);
        return new Channel(str, str2, str3);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Channel[i];
    }
}
