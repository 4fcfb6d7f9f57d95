/*
 * Decodes a DetailedCardData by reading field headers until the end offset from the object header,
 * routing each id 1 to 8 into a local, then passing the locals to the constructor in field order.
 * Unknown ids are skipped, and a field that never appears leaves its local at null, or 0 for the
 * kind.
 */
package app.parcel;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class DetailedCardDataCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new DetailedCardData[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        String str3 = null;
        ActionCard actionCard = null;
        int E = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        String str2 = null;
        PendingIntent pendingIntent = null;
        // Local names do not follow field ids: bitmap3 holds field 3 (left image) and bitmap2
        // field 4 (right image); likewise str2 is field 2, str field 5 and str3 field 6.
        Bitmap bitmap2 = null;
        Bitmap bitmap3 = null;
        int i = 0;
        while (parcel.dataPosition() < E) {
            int u = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(u)) {
                case 1:
                    i = SafeParcelReader.readInt(parcel, u);
                    break;
                case 2:
                    str2 = SafeParcelReader.createString(parcel, u);
                    break;
                case 3:
                    bitmap3 = (Bitmap) SafeParcelReader.createParcelable(parcel, u, Bitmap.CREATOR);
                    break;
                case 4:
                    bitmap2 = (Bitmap) SafeParcelReader.createParcelable(parcel, u, Bitmap.CREATOR);
                    break;
                case 5:
                    str = SafeParcelReader.createString(parcel, u);
                    break;
                case 6:
                    str3 = SafeParcelReader.createString(parcel, u);
                    break;
                case 7:
                    pendingIntent = (PendingIntent) SafeParcelReader.createParcelable(parcel, u, PendingIntent.CREATOR);
                    break;
                case 8:
                    actionCard = (ActionCard) SafeParcelReader.createParcelable(parcel, u, ActionCard.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, u);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, E);
        // Arguments are ordered as fields 1 to 8, so swapping two locals here would silently swap
        // the images or the texts.
        return new DetailedCardData(i, str2, bitmap3, bitmap2, str, str3, pendingIntent, actionCard);
    }
}
