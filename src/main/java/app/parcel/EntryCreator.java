/*
 * Reconstructs an Entry by scanning field headers up to the end offset from validateObjectHeader
 * and decoding fields 1 to 3 to match Entry.writeToParcel.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class EntryCreator implements Parcelable.Creator<Entry> {
  @Override
  public final Entry[] newArray(int size) {
    return new Entry[size];
  }

  @Override
  public final Entry createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // rank defaults to 0 and the objects to null, so a parcel without those fields gives Entry(0,
    // null, null).
    int rank = 0;
    Token token = null;
    Status2 status = null;
    while (parcel.dataPosition() < end) {
      int position = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(position)) {
        case 1:
          rank = SafeParcelReader.readInt(parcel, position);
          break;
        case 2:
          // Nested Token and Status2 are read through their own CREATOR, so their inner field
          // numbers are set by those classes.
          token = SafeParcelReader.createParcelable(parcel, position, Token.CREATOR);
          break;
        case 3:
          status = SafeParcelReader.createParcelable(parcel, position, Status2.CREATOR);
          break;
        default:
          // Skipping by header size lets unknown numbers pass without disturbing the fields after
          // them.
          SafeParcelReader.skipUnknownField(parcel, position);
      }
    }

    // Fails if the loop ended anywhere other than exactly at the object's end offset.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new Entry(rank, token, status);
  }
}
