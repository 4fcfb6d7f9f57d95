/*
 * Carries an image card across a Parcel: an int kind and priority, a label, summary, detail and
 * footer text, a large and a small bitmap, and a PendingIntent. equals and hashCode cover all nine
 * fields, writeToParcel assigns them ids 1 to 9, and ImageCardDataCreator reads them back by id;
 * ItemArrayIntPair keeps an array of these.
 */
package app.parcel;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.Objects;

public final class ImageCardData extends AbstractSafeParcelable {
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
     * Constructor order is not id order: footer is the sixth parameter but written as field 8,
     * smallIcon is seventh but field 6, and action is eighth but field 7.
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
            return Objects.equal(this.kind, imageCardData.kind) && Objects.equal(this.label, imageCardData.label) && Objects.equal(this.largeIcon, imageCardData.largeIcon) && Objects.equal(this.summary, imageCardData.summary) && Objects.equal(this.detail, imageCardData.detail) && Objects.equal(this.footer, imageCardData.footer) && Objects.equal(this.smallIcon, imageCardData.smallIcon) && Objects.equal(this.action, imageCardData.action) && Objects.equal(this.priority, imageCardData.priority);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Nine values are hashed as one array with the ints boxed; a null text, bitmap or intent
        // adds 0 to the mix.
        return Objects.hashCode(this.kind, this.label, this.largeIcon, this.summary, this.detail, this.footer, this.smallIcon, this.action, this.priority);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.kind);
        SafeParcelWriter.writeString(parcel, 2, this.label, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.largeIcon, i, false);
        SafeParcelWriter.writeString(parcel, 4, this.summary, false);
        SafeParcelWriter.writeString(parcel, 5, this.detail, false);
        SafeParcelWriter.writeParcelable(parcel, 6, this.smallIcon, i, false);
        SafeParcelWriter.writeParcelable(parcel, 7, this.action, i, false);
        // Footer goes out as field 8 after the bitmaps and intent; the reader matches on the id,
        // so this placement only has to agree with case 8 in the creator.
        SafeParcelWriter.writeString(parcel, 8, this.footer, false);
        SafeParcelWriter.writeInt(parcel, 9, this.priority);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    public static final Parcelable.Creator<ImageCardData> CREATOR = new ImageCardDataCreator();
}
