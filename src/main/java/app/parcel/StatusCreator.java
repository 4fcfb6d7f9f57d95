package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Builds Status2 from fields 1 to 4: code, message, critical, errors. Absent fields give 0, null,
 * false and null.
 */
public final class StatusCreator implements Parcelable.Creator<Status2> {
  @Override
  public final Status2 createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.E(parcel);
    int code = 0;
    String message = null;
    boolean critical = false;
    String errors = null;
    while (parcel.dataPosition() < end) {
      int position = SafeParcelReader.u(parcel);
      switch (SafeParcelReader.m(position)) {
        case 1:
          code = SafeParcelReader.w(parcel, position);
          break;
        case 2:
          message = SafeParcelReader.g(parcel, position);
          break;
        case 3:
          critical = SafeParcelReader.n(parcel, position);
          break;
        case 4:
          errors = SafeParcelReader.g(parcel, position);
          break;
        default:
          SafeParcelReader.D(parcel, position);
      }
    }

    SafeParcelReader.l(parcel, end);
    // Arguments are matched by position, in the order code, message, critical, errors.
    return new Status2(code, message, critical, errors);
  }

  @Override
  public final Status2[] newArray(int size) {
    return new Status2[size];
  }
}
