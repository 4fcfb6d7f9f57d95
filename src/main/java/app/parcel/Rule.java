/*
 * Gives Rule a safe-parcel form with no fields. The creator skips everything between the object
 * header and its end and returns a new Rule, and writeToParcel writes a bare header. Policy embeds
 * two of these, and any two compare equal.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * A nested parcelable whose own fields are not known here: it travels as an empty object, and
 * reading skips any fields it holds.
 */
public final class Rule extends AbstractSafeParcelable {
  public static final Parcelable.Creator<Rule> CREATOR = new Parcelable.Creator<Rule>() {
    @Override
    public Rule createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      while (parcel.dataPosition() < end) {
        // Each iteration reads one field header and jumps past its payload.
        SafeParcelReader.skipUnknownField(parcel, SafeParcelReader.readHeader(parcel));
      }
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new Rule();
    }

    @Override
    public Rule[] newArray(int size) {
      return new Rule[size];
    }
  };

  /** With no fields of its own, every instance equals every other. */
  @Override
  public final boolean equals(Object object) {
    return object instanceof Rule;
  }

  @Override
  public final int hashCode() {
    // One hash for the class, consistent with equals treating every Rule as equal.
    return Rule.class.getName().hashCode();
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel));
  }
}
