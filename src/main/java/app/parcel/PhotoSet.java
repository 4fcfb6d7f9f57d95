/*
 * Bundles an array of Photo items, a cover and a thumbnail Bitmap, and an array of Settings,
 * written as fields 1 to 4 and read by PhotoSetCreator. Both arrays are compared with
 * Arrays.equals and hashed with Arrays.hashCode, so two sets built from different array objects
 * with equal elements are equal and share a hash. Each Settings element is compared through its
 * own equals over all six of its fields.
 */
package app.parcel;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;

public final class PhotoSet extends AbstractSafeParcelable {
  public Photo[] items;
  public Bitmap cover;
  public Bitmap thumbnail;
  public Settings[] tags;

  public static final Parcelable.Creator<PhotoSet> CREATOR = new PhotoSetCreator();

  public PhotoSet(Photo[] items, Bitmap cover, Bitmap thumbnail, Settings[] tags) {
    this.items = items;
    this.cover = cover;
    this.thumbnail = thumbnail;
    this.tags = tags;
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object instanceof PhotoSet) {
      PhotoSet set = (PhotoSet) object;
      if (Arrays.equals(this.items, set.items)
          && Objects.equal(this.cover, set.cover)
          && Objects.equal(this.thumbnail, set.thumbnail)
          && Arrays.equals(this.tags, set.tags)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public final int hashCode() {
    return Objects.hashCode(
        Arrays.hashCode(items),
        cover,
        thumbnail,
        Arrays.hashCode(tags));
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int pos = SafeParcelWriter.beginObjectHeader(parcel);
    // Arrays go through writeTypedArray so each element is written by its own writeToParcel; null
    // arrays and bitmaps are omitted.
    SafeParcelWriter.writeTypedArray(parcel, 1, items, flags, false);
    SafeParcelWriter.writeParcelable(parcel, 2, cover, flags, false);
    SafeParcelWriter.writeParcelable(parcel, 3, thumbnail, flags, false);
    SafeParcelWriter.writeTypedArray(parcel, 4, tags, flags, false);
    SafeParcelWriter.finishObjectHeader(parcel, pos);
  }
}
