/*
 * Rebuilds an ActionCard from a safe parcel by walking its field headers until the object's end
 * and dispatching on field numbers 1 to 9, matching the numbers ActionCard.writeToParcel uses.
 */
package app.parcel;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ActionCardCreator implements Parcelable.Creator<ActionCard> {
  @Override
  public final ActionCard[] newArray(int size) {
    return new ActionCard[size];
  }

  @Override
  public final ActionCard createFromParcel(Parcel parcel) {
    // validateObjectHeader returns the end offset of this object's data, which bounds the loop so
    // data after this object is not consumed.
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // Each member starts null, so a field absent from the parcel, such as one written as null,
    // yields null in the result; if a number appears twice, the later value wins.
    String title = null;
    String subtitle = null;
    String description = null;
    PendingIntent contentIntent = null;
    String label = null;
    PendingIntent secondaryIntent = null;
    Bitmap icon = null;
    Bitmap[] images = null;
    Status2 status = null;
    while (parcel.dataPosition() < end) {
      int position = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(position)) {
        case 1:
          title = SafeParcelReader.createString(parcel, position);
          break;
        case 2:
          subtitle = SafeParcelReader.createString(parcel, position);
          break;
        case 3:
          description = SafeParcelReader.createString(parcel, position);
          break;
        case 4:
          contentIntent = SafeParcelReader
              .createParcelable(parcel, position, PendingIntent.CREATOR);
          break;
        case 5:
          label = SafeParcelReader.createString(parcel, position);
          break;
        case 6:
          secondaryIntent = SafeParcelReader
              .createParcelable(parcel, position, PendingIntent.CREATOR);
          break;
        case 7:
          icon = SafeParcelReader.createParcelable(parcel, position, Bitmap.CREATOR);
          break;
        case 8:
          images = SafeParcelReader.createTypedArray(parcel, position, Bitmap.CREATOR);
          break;
        case 9:
          status = SafeParcelReader.createParcelable(parcel, position, Status2.CREATOR);
          break;
        default:
          // Unknown field numbers are skipped using the size in their header, so data carrying
          // extra fields still parses.
          SafeParcelReader.skipUnknownField(parcel, position);
      }
    }

    // Throws if reading did not stop exactly at the object's end, which signals a size mismatch in
    // some field.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new ActionCard(title, subtitle, description, contentIntent, label, secondaryIntent, icon, images, status);
  }
}
