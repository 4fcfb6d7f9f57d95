package app.parcel;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import cc.q_2;
import dc.a_2;
import dc.b_2;

import java.util.Arrays;

/**
 * Parcelable card whose nine fields travel as numbered fields 1 to 9. ActionCardCreator must read
 * each number back into the same field.
 */
public final class ActionCard extends a_2 {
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
      // images is compared with Arrays.equals because an array's own equals is identity. Two cards
      // with separate but equal image arrays still match.
      if (q_2.a(this.title, card.title)
          && q_2.a(this.subtitle, card.subtitle)
          && q_2.a(this.description, card.description)
          && q_2.a(this.contentIntent, card.contentIntent)
          && q_2.a(this.label, card.label)
          && q_2.a(this.secondaryIntent, card.secondaryIntent)
          && q_2.a(this.icon, card.icon)
          && Arrays.equals(this.images, card.images)
          && q_2.a(this.status, card.status)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public final int hashCode() {
    // Arrays.hashCode keeps the hash in step with the Arrays.equals check above. Fields are public
    // and mutable, so changing one changes the hash of a card already held in a hash set.
    return q_2.b(title, subtitle, description, contentIntent, label, secondaryIntent, icon,
        Arrays.hashCode(images), status);
  }

  @Override
  public final void writeToParcel(Parcel parcel, int n) {
    // Field numbers here must match the cases in ActionCardCreator, for example images as 8 and
    // status as 9.
    int n2 = b_2.a(parcel);
    b_2.w(parcel, 1, this.title, false);
    b_2.w(parcel, 2, this.subtitle, false);
    b_2.w(parcel, 3, this.description, false);
    b_2.u(parcel, 4, this.contentIntent, n, false);
    b_2.w(parcel, 5, this.label, false);
    b_2.u(parcel, 6, this.secondaryIntent, n, false);
    b_2.u(parcel, 7, this.icon, n, false);
    b_2.z(parcel, 8, this.images, n, false);
    b_2.u(parcel, 9, this.status, n, false);
    b_2.b(parcel, n2);
  }
}
