/*
 * Wraps an array of Entry as a safe-parcel object whose only field is number 2, compared element
 * by element.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;

/**
 * An array of entries, sent as field 2, the number NestedArrayCreator reads.
 */
public final class NestedArray extends AbstractSafeParcelable {
  public static final Parcelable.Creator<NestedArray> CREATOR = new NestedArrayCreator();
  public Entry[] entries;

  public NestedArray(Entry[] entries) {
    this.entries = entries;
  }

  @Override
  public final boolean equals(Object object) {
    // Arrays.equals uses each Entry's equals and counts two null arrays as equal.
    return this == object
        || object instanceof NestedArray && Arrays.equals(entries, ((NestedArray) object).entries);
  }

  @Override
  public final int hashCode() {
    // Matches equals: it combines the element hashes and gives zero for a null array.
    return Arrays.hashCode(entries);
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int pos = SafeParcelWriter.beginObjectHeader(parcel);
    // writeTypedArray writes each entry through its own writeToParcel, and a null array is
    // omitted.
    SafeParcelWriter.writeTypedArray(parcel, 2, entries, flags, false);
    SafeParcelWriter.finishObjectHeader(parcel, pos);
  }
}
