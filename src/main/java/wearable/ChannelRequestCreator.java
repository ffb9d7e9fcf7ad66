/*
 * Rebuilds a ChannelRequest from a parcel. Field 2 is a nested Channel decoded through
 * Channel.CREATOR, and fields 3, 4 and 5 are ints passed as the request's second to fourth
 * constructor arguments.
 */
package wearable;

import android.os.Parcel;
import android.os.Parcelable;

import d5.SafeParcelReader;

public final class ChannelRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.M(parcel);
        Channel channel = null;
        int i = 0;
        int i2 = 0;
        // Absent fields keep these defaults, so a parcel without field 2 yields a request whose
        // channel is null and whose ints are 0.
        int i3 = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.D(parcel);
            int v = SafeParcelReader.v(header);
            if (v != 2) {
                if (v != 3) {
                    if (v != 4) {
                        if (v != 5) {
                            // Numbers other than 2 to 5 go to L.
                            SafeParcelReader.L(parcel, header);
                        } else {
                            i3 = SafeParcelReader.F(parcel, header);
                        }
                    } else {
                        i2 = SafeParcelReader.F(parcel, header);
                    }
                } else {
                    i = SafeParcelReader.F(parcel, header);
                }
            } else {
                channel = SafeParcelReader.o(parcel, header, Channel.CREATOR);
            }
        }
        SafeParcelReader.u(parcel, end);
        return new ChannelRequest(channel, i, i2, i3);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ChannelRequest[i];
    }
}
