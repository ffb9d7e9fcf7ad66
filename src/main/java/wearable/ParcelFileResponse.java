/*
 * Pairs an int code with an optional file descriptor and writes them as fields 2 and 3, which
 * ParcelFileResponseCreator reads back.
 */
package wearable;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import d5.AbstractSafeParcelable;
import d5.SafeParcelWriter;

import javax.annotation.Nullable;

public final class ParcelFileResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelFileResponse> CREATOR = new ParcelFileResponseCreator();
    public final int code;
    @Nullable
    public final ParcelFileDescriptor parcelFileDescriptor;

    public ParcelFileResponse(int i, ParcelFileDescriptor parcelFileDescriptor) {
        this.code = i;
        this.parcelFileDescriptor = parcelFileDescriptor;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int a = SafeParcelWriter.a(parcel);
        SafeParcelWriter.t(parcel, 2, this.code);
        // The caller's flags i are passed on because a ParcelFileDescriptor's own writeToParcel
        // reads them; for example, it closes the descriptor when PARCELABLE_WRITE_RETURN_VALUE is
        // set.
        SafeParcelWriter.C(parcel, 3, this.parcelFileDescriptor, i, false);
        SafeParcelWriter.b(parcel, a);
    }
}
