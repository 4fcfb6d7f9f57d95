/*
 * Decodes an IntentBytes object from a SafeParcel stream: id 1 is an int, id 2 a PendingIntent and
 * id 4 an array of byte arrays, passed to the constructor in that order.
 */
package app.parcel;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IntentBytesCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new IntentBytes[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        byte[][] bArr = null;
        PendingIntent pendingIntent = null;
        int i = 0;
        int E = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < E) {
            int u = SafeParcelReader.readHeader(parcel);
            // No case handles id 3, so a field with that id lands in default and is skipped by its
            // size, like any unrecognised id.
            switch (SafeParcelReader.getFieldId(u)) {
                case 1:
                    i = SafeParcelReader.readInt(parcel, u);
                    break;
                case 2:
                    pendingIntent = (PendingIntent) SafeParcelReader.createParcelable(parcel, u, PendingIntent.CREATOR);
                    break;
                case 4:
                    bArr = SafeParcelReader.createByteArrayArray(parcel, u);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, u);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, E);
        // Fields that never appeared arrive here as 0 and nulls.
        return new IntentBytes(i, pendingIntent, bArr);
    }
}
