/*
 * Pairs an int code with a label string and writes them as fields 2 and 3. LabelResultCreator
 * reads the same numbers back and leaves label null when field 3 is absent.
 */
package wearable;

import android.os.Parcel;
import android.os.Parcelable;

import d5.AbstractSafeParcelable;
import d5.SafeParcelWriter;

public final class LabelResult extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LabelResult> CREATOR = new LabelResultCreator();
    public final int code;
    public final String label;

    public LabelResult(int i, String str) {
        this.code = i;
        this.label = str;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int a = SafeParcelWriter.a(parcel);
        SafeParcelWriter.t(parcel, 2, this.code);
        SafeParcelWriter.E(parcel, 3, this.label, false);
        SafeParcelWriter.b(parcel, a);
    }
}
