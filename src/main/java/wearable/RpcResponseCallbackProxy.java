/*
 * Binder proxy for the IRpcResponseCallback interface. sendResponse writes a boolean and then a
 * byte array into the parcel from zza() and passes it to zzK as call code 1, so the receiver must
 * read them in that order.
 */
package wearable;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.wearable.zza;
import com.google.android.gms.internal.wearable.zzc;

public final class RpcResponseCallbackProxy extends zza {
    RpcResponseCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.wearable.internal.IRpcResponseCallback");
    }

    public final void sendResponse(boolean z, byte[] bArr) throws RemoteException {
        Parcel parcel = zza();
        zzc.zzc(parcel, z);
        parcel.writeByteArray(bArr);
        zzK(1, parcel);
    }
}
