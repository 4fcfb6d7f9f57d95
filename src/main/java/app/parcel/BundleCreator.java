/*
 * Reads a Bundle2 from a parcel by looping over field headers up to the object end and handing
 * each known number to the matching nested CREATOR.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class BundleCreator implements Parcelable.Creator<Bundle2> {

  @Override
  public final Bundle2 createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // Parts missing from the parcel stay null, so a Bundle2 written with a null body comes back
    // with a null body.
    Header header = null;
    Body body = null;
    Entry entry = null;

    while (parcel.dataPosition() < end) {
      int position = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(position)) {
        case 1:
          header = SafeParcelReader.createParcelable(parcel, position, Header.CREATOR);
          break;
        case 2:
          body = SafeParcelReader.createParcelable(parcel, position, Body.CREATOR);
          break;
        case 3:
          entry = SafeParcelReader.createParcelable(parcel, position, Entry.CREATOR);
          break;
        default:
          // Unrecognised numbers are skipped by their size rather than rejected.
          SafeParcelReader.skipUnknownField(parcel, position);
      }
    }

    SafeParcelReader.ensureAtEnd(parcel, end);
    return new Bundle2(header, body, entry);
  }

  @Override
  public final Bundle2[] newArray(int size) {
    return new Bundle2[size];
  }
}
