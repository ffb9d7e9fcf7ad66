/*
 * Rebuilds a PayloadResult from a parcel, decoding field 2 as the int code and field 3 as a nested
 * NodePayload through its CREATOR.
 */
package wearable;

import android.os.Parcel;
import android.os.Parcelable;

import d5.SafeParcelReader;

public final class PayloadResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.M(parcel);
        int i = 0;
        // Left null, with code left at 0, when the matching field never appears; field numbers
        // other than 2 and 3 go to L.
        NodePayload nodePayload = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.D(parcel);
            int v = SafeParcelReader.v(header);
            if (v != 2) {
                if (v != 3) {
                    SafeParcelReader.L(parcel, header);
                } else {
                    nodePayload = SafeParcelReader.o(parcel, header, NodePayload.CREATOR);
                }
            } else {
                i = SafeParcelReader.F(parcel, header);
            }
        }
        SafeParcelReader.u(parcel, end);
        return new PayloadResult(i, nodePayload);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PayloadResult[i];
    }
}
