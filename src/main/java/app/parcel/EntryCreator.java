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
    // rank starts at 0 and token and status at null, so these are the values for fields absent
    // from the parcel.
    int end = SafeParcelReader.E(parcel);
    int rank = 0;
    Token token = null;
    Status3 status = null;
    while (parcel.dataPosition() < end) {
      int position = SafeParcelReader.u(parcel);
      switch (SafeParcelReader.m(position)) {
        case 1:
          rank = SafeParcelReader.w(parcel, position);
          break;
        case 2:
          // Nested Token and Status3 are read through their own CREATOR, so their inner field
          // numbers are set by those classes.
          token = SafeParcelReader.f(parcel, position, Token.CREATOR);
          break;
        case 3:
          status = SafeParcelReader.f(parcel, position, Status3.CREATOR);
          break;
        default:
          SafeParcelReader.D(parcel, position);
      }
    }

    SafeParcelReader.l(parcel, end);
    return new Entry(rank, token, status);
  }
}
