/*
 * Serialises Item as an empty safe-parcel object. Its CREATOR accepts any fields inside the object
 * but drops them and returns a new Item. writeToParcel opens and closes an object header with
 * nothing between.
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
public final class Item extends AbstractSafeParcelable {
  public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
    @Override
    public Item createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      while (parcel.dataPosition() < end) {
        SafeParcelReader.skipUnknownField(parcel, SafeParcelReader.readHeader(parcel));
      }
      // Fails if the skipped fields overran the object's recorded end.
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new Item();
    }

    @Override
    public Item[] newArray(int size) {
      return new Item[size];
    }
  };

  /** With no fields of its own, every instance equals every other. */
  @Override
  public final boolean equals(Object object) {
    return object instanceof Item;
  }

  @Override
  public final int hashCode() {
    return Item.class.getName().hashCode();
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // beginObjectHeader leaves a size slot and returns its position, and finishObjectHeader writes
    // the length back into that slot.
    SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel));
  }
}
