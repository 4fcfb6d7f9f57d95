/*
 * Carries a boolean and an int array as safe-parcel fields 1 and 2, read back by
 * FlaggedValuesCreator; equality compares the array by content, and the hash uses Arrays.hashCode
 * to match.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;

public final class FlaggedValues extends AbstractSafeParcelable {
  public static final Parcelable.Creator<FlaggedValues> CREATOR = new FlaggedValuesCreator();
  public boolean flag;
  public int[] values;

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
      // Arrays.equals treats two nulls as equal but null and an empty array as different; {1,2}
      // equals another {1,2} but not null.
      if (Objects.equal(this.flag, values.flag) && Arrays.equals(this.values, values.values)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public final int hashCode() {
    return Objects.hashCode(flag, Arrays.hashCode(values));
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int pos = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeBoolean(parcel, 1, flag);
    // A null array is omitted and reads back as null, while an empty array is written with length
    // 0 and reads back empty.
    SafeParcelWriter.writeIntArray(parcel, 2, values, false);
    SafeParcelWriter.finishObjectHeader(parcel, pos);
  }
}
