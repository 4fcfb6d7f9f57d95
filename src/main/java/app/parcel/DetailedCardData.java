/*
 * Carries a card's content across a Parcel: an int kind, a label, caption and description, two
 * bitmaps, a PendingIntent and a nested ActionCard. equals and hashCode cover all eight fields,
 * and writeToParcel writes them as field ids 1 to 8 in the same order as the constructor's
 * parameters, which DetailedCardDataCreator reads back by id.
 */
package app.parcel;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.Objects;

public final class DetailedCardData extends AbstractSafeParcelable {
    public String caption;
    public PendingIntent contentIntent;
    public String description;
    public ActionCard extra;
    public Bitmap leftImage;
    public String label;
    public int kind;
    public Bitmap rightImage;

    /**
     * Parameter order matches the field ids written in writeToParcel, so argument k is field k;
     * the creator relies on this mapping when it calls this constructor.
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
            return Objects.equal(this.kind, detailedCardData.kind) && Objects.equal(this.label, detailedCardData.label) && Objects.equal(this.leftImage, detailedCardData.leftImage) && Objects.equal(this.rightImage, detailedCardData.rightImage) && Objects.equal(this.caption, detailedCardData.caption) && Objects.equal(this.description, detailedCardData.description) && Objects.equal(this.contentIntent, detailedCardData.contentIntent) && Objects.equal(this.extra, detailedCardData.extra);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Objects.hashCode hashes the eight values as one array, with kind boxed, so a null field
        // contributes 0 instead of throwing.
        return Objects.hashCode(this.kind, this.label, this.leftImage, this.rightImage, this.caption, this.description, this.contentIntent, this.extra);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // beginObjectHeader reserves room for the object length, which finishObjectHeader fills in
        // once all fields are written; the reader uses that length to find where this object ends
        // and to skip it whole when nested.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.kind);
        SafeParcelWriter.writeString(parcel, 2, this.label, false);
        // Nullable fields pass false for writing nulls, so a null value is omitted entirely and
        // decodes as null; the flags i are passed through to the nested Parcelables.
        SafeParcelWriter.writeParcelable(parcel, 3, this.leftImage, i, false);
        SafeParcelWriter.writeParcelable(parcel, 4, this.rightImage, i, false);
        SafeParcelWriter.writeString(parcel, 5, this.caption, false);
        SafeParcelWriter.writeString(parcel, 6, this.description, false);
        SafeParcelWriter.writeParcelable(parcel, 7, this.contentIntent, i, false);
        SafeParcelWriter.writeParcelable(parcel, 8, this.extra, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    public static final Parcelable.Creator<DetailedCardData> CREATOR = new DetailedCardDataCreator();
}
