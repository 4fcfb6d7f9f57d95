/*
 * Builds a FlaggedValues from a parcel, decoding field 1 as the boolean and field 2 as the int
 * array, and skipping any other number.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FlaggedValuesCreator implements Parcelable.Creator<FlaggedValues> {
  @Override
  public final FlaggedValues createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // Defaults apply when a field is absent: false for the flag and null for the array, so an
    // object written with a null array comes back with null.
    boolean flag = false;
    int[] values = null;
    while (parcel.dataPosition() < end) {
      int position = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(position)) {
        case 1:
          flag = SafeParcelReader.readBoolean(parcel, position);
          break;
        case 2:
          values = SafeParcelReader.createIntArray(parcel, position);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, position);
      }
    }

    SafeParcelReader.ensureAtEnd(parcel, end);
    return new FlaggedValues(flag, values);
  }

  @Override
  public final FlaggedValues[] newArray(int size) {
    return new FlaggedValues[size];
  }
}
