/*
 * Rebuilds a ParcelFileResponse from a parcel. Field 2 is the int code and field 3 a descriptor
 * decoded through ParcelFileDescriptor.CREATOR, matching ParcelFileResponse.writeToParcel.
 */
package wearable;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import d5.SafeParcelReader;

public final class ParcelFileResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.M(parcel);
        int i = 0;
        // Stays null when field 3 is absent, which the response's @Nullable field allows; code
        // likewise defaults to 0.
        ParcelFileDescriptor parcelFileDescriptor = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.D(parcel);
            int v = SafeParcelReader.v(header);
            if (v != 2) {
                if (v != 3) {
                    // Field numbers other than 2 and 3 go to L.
                    SafeParcelReader.L(parcel, header);
                } else {
                    parcelFileDescriptor = SafeParcelReader.o(parcel, header, ParcelFileDescriptor.CREATOR);
                }
            } else {
                i = SafeParcelReader.F(parcel, header);
            }
        }
        SafeParcelReader.u(parcel, end);
        return new ParcelFileResponse(i, parcelFileDescriptor);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ParcelFileResponse[i];
    }
}
