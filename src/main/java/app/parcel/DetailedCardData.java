package app.parcel;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import dc.a_2;
import dc.b_2;
import cc.q_2;

/**
 * Eight-field card whose extra is a nested ActionCard. All eight fields take part in equals and
 * hashCode.
 */
public final class DetailedCardData extends a_2 {
    public String caption;
    public PendingIntent contentIntent;
    public String description;
    public ActionCard extra;
    public Bitmap leftImage;
    public String label;
    public int kind;
    public Bitmap rightImage;

    /**
     * Constructor order matches id order 1 to 8, with leftImage before rightImage.
     */
    public DetailedCardData(int i, String str, Bitmap bitmap, Bitmap bitmap2, String str2, String str3, PendingIntent pendingIntent, ActionCard actionCard) {
        this.kind = i;
        this.label = str;
        this.leftImage = bitmap;
        this.rightImage = bitmap2;
        this.caption = str2;
        this.description = str3;
        this.contentIntent = pendingIntent;
        this.extra = actionCard;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof DetailedCardData) {
            DetailedCardData detailedCardData = (DetailedCardData) obj;
            // Each field is compared only to its counterpart, so swapping leftImage and rightImage
            // gives an unequal object.
            return q_2.a(this.kind, detailedCardData.kind) && q_2.a(this.label, detailedCardData.label) && q_2.a(this.leftImage, detailedCardData.leftImage) && q_2.a(this.rightImage, detailedCardData.rightImage) && q_2.a(this.caption, detailedCardData.caption) && q_2.a(this.description, detailedCardData.description) && q_2.a(this.contentIntent, detailedCardData.contentIntent) && q_2.a(this.extra, detailedCardData.extra);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return q_2.b(this.kind, this.label, this.leftImage, this.rightImage, this.caption, this.description, this.contentIntent, this.extra);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Ids must match DetailedCardDataCreator's cases. The flags argument is passed to both
        // bitmaps, the intent and the nested ActionCard.
        int header = b_2.a(parcel);
        b_2.n(parcel, 1, this.kind);
        b_2.w(parcel, 2, this.label, false);
        b_2.u(parcel, 3, this.leftImage, i, false);
        b_2.u(parcel, 4, this.rightImage, i, false);
        b_2.w(parcel, 5, this.caption, false);
        b_2.w(parcel, 6, this.description, false);
        b_2.u(parcel, 7, this.contentIntent, i, false);
        b_2.u(parcel, 8, this.extra, i, false);
        b_2.b(parcel, header);
    }

    public static final Parcelable.Creator<DetailedCardData> CREATOR = new DetailedCardDataCreator();
}
