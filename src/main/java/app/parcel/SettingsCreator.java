/*
 * Reads a Settings from a parcel by dispatching each field header's number, 1 to 6, to the
 * matching reader and skipping unknown numbers until the object end.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SettingsCreator implements Parcelable.Creator<Settings> {
  @Override
  public final Settings createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // Defaults for absent fields: a parcel holding only field 3 with name x gives Settings(0,
    // false, x, null, null, null).
    int priority = 0;
    boolean enabled = false;
    String name = null;
    String summary = null;
    Policy policy = null;
    Metadata metadata = null;
    while (parcel.dataPosition() < end) {
      int position = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(position)) {
        case 1:
          priority = SafeParcelReader.readInt(parcel, position);
          break;
        case 2:
          enabled = SafeParcelReader.readBoolean(parcel, position);
          break;
        case 3:
          name = SafeParcelReader.createString(parcel, position);
          break;
        case 4:
          summary = SafeParcelReader.createString(parcel, position);
          break;
        case 5:
          // Nested objects use their own CREATOR, so their inner field numbers are independent of
          // these.
          policy = SafeParcelReader.createParcelable(parcel, position, Policy.CREATOR);
          break;
        case 6:
          metadata = SafeParcelReader.createParcelable(parcel, position,
              Metadata.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, position);
      }
    }

    // ensureAtEnd runs before the result is constructed, so a misread field size is reported
    // rather than silently accepted.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new Settings(priority, enabled, name, summary, policy,
        metadata);
  }

  @Override
  public final Settings[] newArray(int size) {
    return new Settings[size];
  }
}
