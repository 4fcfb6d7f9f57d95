/*
 * Rebuilds a Label from a parcel by reading string field 1 as the title and field 2 as the
 * subtitle until the object's end offset.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class LabelCreator implements Parcelable.Creator<Label> {
  @Override
  public final Label createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // Both start null, so a parcel holding only field 2 yields a Label with a null title.
    String title = null;
    String subtitle = null;

    while (parcel.dataPosition() < end) {
      int position = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(position)) {
        case 1:
          title = SafeParcelReader.createString(parcel, position);
          break;
        case 2:
          subtitle = SafeParcelReader.createString(parcel, position);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, position);
      }
    }

    // Throws if the read position did not stop exactly at end.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new Label(title, subtitle);
  }

  @Override
  public final Label[] newArray(int size) {
    return new Label[size];
  }
}
