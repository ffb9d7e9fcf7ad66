/*
 * Pairs an int code with a NodePayload and writes them as fields 2 and 3, passing the caller's
 * flags on to the payload's own write. PayloadResultCreator decodes the payload through
 * NodePayload.CREATOR.
 */
package wearable;

import android.os.Parcel;
import android.os.Parcelable;

import d5.AbstractSafeParcelable;
import d5.SafeParcelWriter;

public final class PayloadResult extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PayloadResult> CREATOR = new PayloadResultCreator();
    public final int code;
    public final NodePayload payload;

    public PayloadResult(int i, NodePayload nodePayload) {
        this.code = i;
        this.payload = nodePayload;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int a = SafeParcelWriter.a(parcel);
        SafeParcelWriter.t(parcel, 2, this.code);
        SafeParcelWriter.C(parcel, 3, this.payload, i, false);
        SafeParcelWriter.b(parcel, a);
    }
}
