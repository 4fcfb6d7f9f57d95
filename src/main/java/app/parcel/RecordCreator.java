/*
 * Rebuilds a Record from a safe-parcel by reading field headers until the object's recorded end
 * and dispatching on each field id.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Builds Record from fields 1 to 5, the numbers Record.writeToParcel writes.
 */
public final class RecordCreator implements Parcelable.Creator<Record> {
  @Override
  public final Record createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // Defaults for fields missing from the parcel: null strings and payload, false and zero.
    String name = null;
    String title = null;
    boolean enabled = false;
    byte[] payload = null;
    int level = 0;
    while (parcel.dataPosition() < end) {
      int position = SafeParcelReader.readHeader(parcel);
      // Fields may arrive in any order, and a repeated id overwrites the earlier value.
      switch (SafeParcelReader.getFieldId(position)) {
        case 1:
          name = SafeParcelReader.createString(parcel, position);
          break;
        case 2:
          title = SafeParcelReader.createString(parcel, position);
          break;
        case 3:
          enabled = SafeParcelReader.readBoolean(parcel, position);
          break;
        case 4:
          payload = SafeParcelReader.createByteArray(parcel, position);
          break;
        case 5:
          level = SafeParcelReader.readInt(parcel, position);
          break;
        default:
          // Unknown ids are skipped by their recorded size so the loop stays aligned.
          SafeParcelReader.skipUnknownField(parcel, position);
      }
    }
    // Throws if the last field overran the end.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new Record(name, title, enabled, payload, level);
  }

  @Override
  public final Record[] newArray(int size) {
    return new Record[size];
  }
}
