/*
 * Packs an int code, a PendingIntent and an array of byte arrays into a safe-parcel object with
 * value equality. Field number 3 is not used, so reader and writer must agree on 1, 2 and 4.
 */
package app.parcel;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;

/**
 * A code, an intent and a list of byte arrays, sent as fields 1, 2 and 4, the numbers
 * IntentBytesCreator reads.
 */
public final class IntentBytes extends AbstractSafeParcelable {
  public static final Parcelable.Creator<IntentBytes> CREATOR = new IntentBytesCreator();
  public int code;
  public PendingIntent intent;
  public byte[][] data;

  public IntentBytes(int code, PendingIntent intent, byte[][] data) {
    this.code = code;
    this.intent = intent;
    this.data = data;
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object instanceof IntentBytes) {
      IntentBytes other = (IntentBytes) object;
      // deepEquals compares the inner byte arrays by content, where a plain equals would compare
      // array references.
      return code == other.code
          && Objects.equal(intent, other.intent)
          && Arrays.deepEquals(data, other.data);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // deepHashCode hashes by content to match deepEquals, so equal instances hash alike.
    return Objects.hashCode(code, intent, Arrays.deepHashCode(data));
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int pos = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, code);
    // With writeNull false, a null intent or null data is left out of the parcel entirely.
    SafeParcelWriter.writeParcelable(parcel, 2, intent, flags, false);
    SafeParcelWriter.writeByteArrayArray(parcel, 4, data, false);
    SafeParcelWriter.finishObjectHeader(parcel, pos);
  }
}
