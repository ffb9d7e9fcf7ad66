/*
 * Rebuilds an IdToken from a safe-parcel encoded Parcel. It reads the object header to learn where
 * the object ends, then reads field headers until that position, keeping fields 1 and 2 as strings
 * and skipping every other field id. Finally it checks that reading stopped exactly at the end.
 */
package app.credential;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.IdToken;

import safeparcel.SafeParcelReader;

public final class IdTokenCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      String secondValue = null;
      String firstValue = null;

      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         int fieldId = SafeParcelReader.getFieldId(header);
         if (fieldId != 1) {
            if (fieldId != 2) {
               SafeParcelReader.skipUnknownField(parcel, header);
            } else {
               secondValue = SafeParcelReader.createString(parcel, header);
            }
         } else {
            firstValue = SafeParcelReader.createString(parcel, header);
         }
      }

      SafeParcelReader.ensureAtEnd(parcel, end);
      // Field 1 goes to the constructor first. A field missing from the parcel stays null.
      return new IdToken(firstValue, secondValue);
   }

   @Override
   public final Object[] newArray(int size) {
      return new IdToken[size];
   }
}
