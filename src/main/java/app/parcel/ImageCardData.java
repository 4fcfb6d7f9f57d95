package app.parcel;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import dc.a_2;
import dc.b_2;
import cc.q_2;

/**
 * Nine-field card with two ints, four strings, two bitmaps and a PendingIntent, each written under
 * its own id from 1 to 9.
 */
public final class ImageCardData extends a_2 {
    public PendingIntent action;
    public String detail;
    public String footer;
    public Bitmap largeIcon;
    public String label;
    public int kind;
    public int priority;
    public String summary;
    public Bitmap smallIcon;

    /**
     * Constructor order differs from id order. Footer comes sixth here but is id 8, and smallIcon
     * comes seventh but is id 6, so creators must map by id, not position.
     */
    public ImageCardData(int i, String str, Bitmap bitmap, String str2, String str3, String str4, Bitmap bitmap2, PendingIntent pendingIntent, int i2) {
        this.kind = i;
        this.label = str;
        this.largeIcon = bitmap;
        this.summary = str2;
        this.detail = str3;
        this.footer = str4;
        this.smallIcon = bitmap2;
        this.action = pendingIntent;
        this.priority = i2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ImageCardData) {
            ImageCardData imageCardData = (ImageCardData) obj;
            // Every field takes part in equality, and hashCode must list the same nine.
            return q_2.a(this.kind, imageCardData.kind) && q_2.a(this.label, imageCardData.label) && q_2.a(this.largeIcon, imageCardData.largeIcon) && q_2.a(this.summary, imageCardData.summary) && q_2.a(this.detail, imageCardData.detail) && q_2.a(this.footer, imageCardData.footer) && q_2.a(this.smallIcon, imageCardData.smallIcon) && q_2.a(this.action, imageCardData.action) && q_2.a(this.priority, imageCardData.priority);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return q_2.b(this.kind, this.label, this.largeIcon, this.summary, this.detail, this.footer, this.smallIcon, this.action, this.priority);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Ids must match ImageCardDataCreator's cases. The two bitmaps and the action receive the
        // flags argument.
        int header = b_2.a(parcel);
        b_2.n(parcel, 1, this.kind);
        b_2.w(parcel, 2, this.label, false);
        b_2.u(parcel, 3, this.largeIcon, i, false);
        b_2.w(parcel, 4, this.summary, false);
        b_2.w(parcel, 5, this.detail, false);
        b_2.u(parcel, 6, this.smallIcon, i, false);
        b_2.u(parcel, 7, this.action, i, false);
        b_2.w(parcel, 8, this.footer, false);
        b_2.n(parcel, 9, this.priority);
        b_2.b(parcel, header);
    }

    public static final Parcelable.Creator<ImageCardData> CREATOR = new ImageCardDataCreator();
}
