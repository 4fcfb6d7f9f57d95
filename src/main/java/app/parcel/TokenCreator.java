/*
 * Decodes a Token from a parcel, taking field 1 as the key and field 2 as the value, and skipping
 * other numbers by their header size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class TokenCreator implements Parcelable.Creator<Token> {
  @Override
  public final Token createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // Absent fields stay null, so an empty object gives Token(null, null).
    String key = null;
    String value = null;

    while (parcel.dataPosition() < end) {
      int position = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(position)) {
        case 1:
          key = SafeParcelReader.createString(parcel, position);
          break;
        case 2:
          value = SafeParcelReader.createString(parcel, position);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, position);
      }
    }

    // Checks that reading stopped exactly at the object's end offset.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new Token(key, value);
  }

  @Override
  public final Token[] newArray(int size) {
    return new Token[size];
  }
}
