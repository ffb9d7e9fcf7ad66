/*
 * Rebuilds a NodeStatusResult from a parcel whose layout matches LabelResult's: an int in field 2
 * and a string in field 3, passed to the constructor in that order.
 */
package wearable;

import android.os.Parcel;
import android.os.Parcelable;

import d5.SafeParcelReader;

public final class NodeStatusResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.M(parcel);
        int i = 0;
        String str = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.D(parcel);
            int v = SafeParcelReader.v(header);
            if (v == 2) {
                i = SafeParcelReader.F(parcel, header);
            } else if (v != 3) {
                SafeParcelReader.L(parcel, header);
            } else {
                str = SafeParcelReader.p(parcel, header);
            }
        }
        SafeParcelReader.u(parcel, end);
        return new NodeStatusResult(i, str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new NodeStatusResult[i];
    }
}
