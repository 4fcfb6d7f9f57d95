/*
 * Restores a PhotoSet by looping over field headers to the object end, building arrays 1 and 4
 * with the element CREATORs and bitmaps 2 and 3 with Bitmap.CREATOR.
 */
package app.parcel;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class PhotoSetCreator implements Parcelable.Creator<PhotoSet> {
  @Override
  public final PhotoSet createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // All four start null, so any field not present in the parcel is null in the result.
    Photo[] items = null;
    Bitmap cover = null;
    Bitmap thumbnail = null;
    Settings[] tags = null;
    while (parcel.dataPosition() < end) {
      int position = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(position)) {
        case 1:
          // createTypedArray needs the element creator, here Photo.CREATOR, to rebuild each item
          // in turn.
          items = SafeParcelReader.createTypedArray(parcel, position, Photo.CREATOR);
          break;
        case 2:
          cover = SafeParcelReader.createParcelable(parcel, position, Bitmap.CREATOR);
          break;
        case 3:
          thumbnail = SafeParcelReader.createParcelable(parcel, position, Bitmap.CREATOR);
          break;
        case 4:
          tags = SafeParcelReader.createTypedArray(parcel, position, Settings.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, position);
      }
    }

    // If reading stopped anywhere other than end, this raises an exception instead of returning a
    // partial object.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new PhotoSet(items, cover, thumbnail, tags);
  }

  @Override
  public final PhotoSet[] newArray(int size) {
    return new PhotoSet[size];
  }
}
