/*
 * Carries Photo through a parcel as an empty safe-parcel object. Reading walks the fields inside
 * the object, skips each one by its size and returns a fresh Photo. Writing emits only the object
 * header.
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
public final class Photo extends AbstractSafeParcelable {
  public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
    @Override
    public Photo createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      while (parcel.dataPosition() < end) {
        // Skipping is the only action, so a parcel with fields and one without both give the same
        // result.
        SafeParcelReader.skipUnknownField(parcel, SafeParcelReader.readHeader(parcel));
      }
      // Throws when the last skip did not end exactly at the object's end.
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new Photo();
    }

    @Override
    public Photo[] newArray(int size) {
      return new Photo[size];
    }
  };

  /** With no fields of its own, every instance equals every other. */
  @Override
  public final boolean equals(Object object) {
    return object instanceof Photo;
  }

  @Override
  public final int hashCode() {
    // A constant per class, consistent with equals accepting any Photo.
    return Photo.class.getName().hashCode();
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel));
  }
}
