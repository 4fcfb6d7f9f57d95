package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import cc.q_2;
import dc.a_2;
import dc.b_2;

import java.util.Arrays;

public final class FlaggedValues extends a_2 {
  public static final Parcelable.Creator<FlaggedValues> CREATOR = new FlaggedValuesCreator();
  public boolean flag;
  public int[] values;

  /**
   * Keeps the caller's array itself, so later changes to it show through in values, equals and
   * hashCode.
   */
  public FlaggedValues(boolean flag, int[] values) {
    this.flag = flag;
    this.values = values;
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object instanceof FlaggedValues) {
      FlaggedValues values = (FlaggedValues) object;
      // Arrays.equals compares elements, and two null arrays also count as equal.
      if (q_2.a(this.flag, values.flag) && Arrays.equals(this.values, values.values)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public final int hashCode() {
    return q_2.b(flag, Arrays.hashCode(values));
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int pos = b_2.a(parcel);
    b_2.c(parcel, 1, flag);
    b_2.o(parcel, 2, values, false);
    b_2.b(parcel, pos);
  }
}
