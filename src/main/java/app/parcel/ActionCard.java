/*
 * Holds the nine values of a card (three texts, a label, two PendingIntents, an icon, an image
 * array and a status) and serialises them as safe-parcel fields 1 to 9, which ActionCardCreator
 * reads back by the same numbers. Equality and hashing cover every field and compare the image
 * array by content, so two cards built from distinct but element-wise equal arrays are equal and
 * hash alike.
 */
package app.parcel;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;

public final class ActionCard extends AbstractSafeParcelable {
  public static final Parcelable.Creator<ActionCard> CREATOR = new ActionCardCreator();
  public String title;
  public String subtitle;
  public String description;
  public PendingIntent contentIntent;
  public String label;
  public PendingIntent secondaryIntent;
  public Bitmap icon;
  public Bitmap[] images;
  public Status2 status;

  public ActionCard(String title, String subtitle, String description, PendingIntent contentIntent,
      String label, PendingIntent secondaryIntent, Bitmap icon, Bitmap[] images, Status2 status) {
    this.title = title;
    this.subtitle = subtitle;
    this.description = description;
    this.contentIntent = contentIntent;
    this.label = label;
    this.secondaryIntent = secondaryIntent;
    this.icon = icon;
    this.images = images;
    this.status = status;
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object instanceof ActionCard) {
      ActionCard card = (ActionCard) object;
      if (Objects.equal(this.title, card.title)
          && Objects.equal(this.subtitle, card.subtitle)
          && Objects.equal(this.description, card.description)
          && Objects.equal(this.contentIntent, card.contentIntent)
          && Objects.equal(this.label, card.label)
          && Objects.equal(this.secondaryIntent, card.secondaryIntent)
          && Objects.equal(this.icon, card.icon)
          && Arrays.equals(this.images, card.images)
          && Objects.equal(this.status, card.status)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public final int hashCode() {
    // Arrays.hashCode is folded in instead of the array reference so the hash agrees with the
    // Arrays.equals check in equals; a null images array hashes to 0.
    return Objects.hashCode(title, subtitle, description, contentIntent, label, secondaryIntent, icon,
        Arrays.hashCode(images), status);
  }

  @Override
  public final void writeToParcel(Parcel parcel, int n) {
    // Fields are written in number order between the object header and finishObjectHeader; because
    // writeNull is false everywhere, any null member is omitted and comes back as null on the
    // reading side. Renumbering a field here without the same change in ActionCardCreator would
    // put values into the wrong members.
    int n2 = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeString(parcel, 1, this.title, false);
    SafeParcelWriter.writeString(parcel, 2, this.subtitle, false);
    SafeParcelWriter.writeString(parcel, 3, this.description, false);
    SafeParcelWriter.writeParcelable(parcel, 4, this.contentIntent, n, false);
    SafeParcelWriter.writeString(parcel, 5, this.label, false);
    SafeParcelWriter.writeParcelable(parcel, 6, this.secondaryIntent, n, false);
    SafeParcelWriter.writeParcelable(parcel, 7, this.icon, n, false);
    SafeParcelWriter.writeTypedArray(parcel, 8, this.images, n, false);
    SafeParcelWriter.writeParcelable(parcel, 9, this.status, n, false);
    SafeParcelWriter.finishObjectHeader(parcel, n2);
  }
}
