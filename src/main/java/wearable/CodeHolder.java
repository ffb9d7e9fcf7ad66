/*
 * Wraps a single int code as a safe parcelable, writing it as field 2 between the SafeParcelWriter
 * a and b calls; CodeHolderCreator is its reader.
 */
package wearable;

import android.os.Parcel;
import android.os.Parcelable;

import d5.AbstractSafeParcelable;
import d5.SafeParcelWriter;

public final class CodeHolder extends AbstractSafeParcelable {
    public static final Parcelable.Creator<CodeHolder> CREATOR = new CodeHolderCreator();
    public final int code;

    public CodeHolder(int i) {
        this.code = i;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int a = SafeParcelWriter.a(parcel);
        SafeParcelWriter.t(parcel, 2, this.code);
        SafeParcelWriter.b(parcel, a);
    }
}
