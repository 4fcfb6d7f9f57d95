/*
 * Decodes an ImageCardData by reading each field header up to the object's end offset and routing
 * ids 1 to 9 into locals, skipping any other id, then checking that the parcel stopped exactly at
 * the end. Absent fields stay null, or 0 for the two ints.
 */
package app.parcel;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ImageCardDataCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new ImageCardData[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        String str = null;
        int E = SafeParcelReader.validateObjectHeader(parcel);
        String str2 = null;
        String str3 = null;
        String str4 = null;
        Bitmap bitmap = null;
        Bitmap bitmap2 = null;
        PendingIntent pendingIntent = null;
        // i receives field 9 (priority) and i2 field 1 (kind); the string locals likewise run
        // backwards, str4 being field 2 and str field 8.
        int i = 0;
        int i2 = 0;
        // Each pass reads one field header, so a field repeated in the parcel keeps the last value
        // read.
        while (parcel.dataPosition() < E) {
            int u = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(u)) {
                case 1:
                    i2 = SafeParcelReader.readInt(parcel, u);
                    break;
                case 2:
                    str4 = SafeParcelReader.createString(parcel, u);
                    break;
                case 3:
                    bitmap2 = (Bitmap) SafeParcelReader.createParcelable(parcel, u, Bitmap.CREATOR);
                    break;
                case 4:
                    str3 = SafeParcelReader.createString(parcel, u);
                    break;
                case 5:
                    str2 = SafeParcelReader.createString(parcel, u);
                    break;
                case 6:
                    bitmap = (Bitmap) SafeParcelReader.createParcelable(parcel, u, Bitmap.CREATOR);
                    break;
                case 7:
                    pendingIntent = (PendingIntent) SafeParcelReader.createParcelable(parcel, u, PendingIntent.CREATOR);
                    break;
                case 8:
                    str = SafeParcelReader.createString(parcel, u);
                    break;
                case 9:
                    i = SafeParcelReader.readInt(parcel, u);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, u);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, E);
        // Reorders the locals into constructor order, which places field 8 (str) sixth, field 6
        // (bitmap) seventh and field 7 eighth.
        return new ImageCardData(i2, str4, bitmap2, str3, str2, str, bitmap, pendingIntent, i);
    }
}
