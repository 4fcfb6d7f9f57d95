package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FlaggedValuesCreator implements Parcelable.Creator<FlaggedValues> {
  @Override
  public final FlaggedValues createFromParcel(Parcel parcel) {
    // When absent, flag stays false and values null. values is field 2, matching
    // FlaggedValues.writeToParcel.
    int end = SafeParcelReader.E(parcel);
    boolean flag = false;
    int[] values = null;
    while (parcel.dataPosition() < end) {
      int position = SafeParcelReader.u(parcel);
      switch (SafeParcelReader.m(position)) {
        case 1:
          flag = SafeParcelReader.n(parcel, position);
          break;
        case 2:
          values = SafeParcelReader.d(parcel, position);
          break;
        default:
          // Any number other than 1 and 2 lands here.
          SafeParcelReader.D(parcel, position);
      }
    }

    SafeParcelReader.l(parcel, end);
    return new FlaggedValues(flag, values);
  }

  @Override
  public final FlaggedValues[] newArray(int size) {
    return new FlaggedValues[size];
  }
}
