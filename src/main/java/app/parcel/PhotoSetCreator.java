package app.parcel;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class PhotoSetCreator implements Parcelable.Creator<PhotoSet> {
  @Override
  public final PhotoSet createFromParcel(Parcel parcel) {
    // Case numbers mirror PhotoSet.writeToParcel: items 1, cover 2, thumbnail 3, tags 4.
    int end = SafeParcelReader.E(parcel);
    Photo[] items = null;
    Bitmap cover = null;
    Bitmap thumbnail = null;
    Settings[] tags = null;
    // Missing fields stay null, so a PhotoSet can arrive with null arrays or bitmaps. A repeated
    // number overwrites the earlier value.
    while (parcel.dataPosition() < end) {
      int position = SafeParcelReader.u(parcel);
      switch (SafeParcelReader.m(position)) {
        case 1:
          items = SafeParcelReader.j(parcel, position, Photo.CREATOR);
          break;
        case 2:
          cover = SafeParcelReader.f(parcel, position, Bitmap.CREATOR);
          break;
        case 3:
          thumbnail = SafeParcelReader.f(parcel, position, Bitmap.CREATOR);
          break;
        case 4:
          tags = SafeParcelReader.j(parcel, position, Settings.CREATOR);
          break;
        default:
          SafeParcelReader.D(parcel, position);
      }
    }

    SafeParcelReader.l(parcel, end);
    return new PhotoSet(items, cover, thumbnail, tags);
  }

  @Override
  public final PhotoSet[] newArray(int size) {
    return new PhotoSet[size];
  }
}
