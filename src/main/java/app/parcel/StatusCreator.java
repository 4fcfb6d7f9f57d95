/*
 * Builds a Status2 from a parcel: field 1 is read as an int code, 2 as a message string, 3 as a
 * critical flag and 4 as an errors string, and these are passed to the constructor in that order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StatusCreator implements Parcelable.Creator<Status2> {
  @Override
  public final Status2 createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // Defaults of 0, null, false and null cover fields absent from the parcel; a repeated number
    // keeps its last value.
    int code = 0;
    String message = null;
    boolean critical = false;
    String errors = null;
    while (parcel.dataPosition() < end) {
      int position = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(position)) {
        case 1:
          code = SafeParcelReader.readInt(parcel, position);
          break;
        case 2:
          message = SafeParcelReader.createString(parcel, position);
          break;
        case 3:
          critical = SafeParcelReader.readBoolean(parcel, position);
          break;
        case 4:
          errors = SafeParcelReader.createString(parcel, position);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, position);
      }
    }

    // Throws unless reading ended exactly at end.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new Status2(code, message, critical, errors);
  }

  @Override
  public final Status2[] newArray(int size) {
    return new Status2[size];
  }
}
