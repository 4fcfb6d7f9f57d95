/*
 * Packs a status code, a message, a critical flag and an errors string into a safe-parcel object
 * as fields 1 to 4, with value equality over all four.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * A status sent as fields 1 to 4 (code, message, critical, errors), the numbers StatusCreator
 * reads.
 */
public final class Status2 extends AbstractSafeParcelable {
  public static final Parcelable.Creator<Status2> CREATOR = new StatusCreator();
  public int code;
  public String message;
  public boolean critical;
  public String errors;

  public Status2(int code, String message, boolean critical, String errors) {
    this.code = code;
    this.message = message;
    this.critical = critical;
    this.errors = errors;
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object instanceof Status2) {
      Status2 status = (Status2) object;
      // Primitives compare with ==, and the strings with Objects.equal, which treats two nulls as
      // equal.
      return code == status.code
          && Objects.equal(message, status.message)
          && critical == status.critical
          && Objects.equal(errors, status.errors);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Hashes the same four values that equals compares, with code and critical boxed for the
    // varargs call.
    return Objects.hashCode(code, message, critical, errors);
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int pos = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, code);
    SafeParcelWriter.writeString(parcel, 2, message, false);
    // writeInt and writeBoolean always write their field, while a null string is dropped because
    // writeNull is false.
    SafeParcelWriter.writeBoolean(parcel, 3, critical);
    SafeParcelWriter.writeString(parcel, 4, errors, false);
    SafeParcelWriter.finishObjectHeader(parcel, pos);
  }
}
