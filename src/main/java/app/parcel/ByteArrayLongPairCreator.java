/*
 * Decodes a ByteArrayLongPair by walking the field headers up to the object's end offset: id 1
 * fills the byte array, id 2 the long, and any other id is skipped.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ByteArrayLongPairCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new ByteArrayLongPair[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // If neither field appears in the parcel, the result is a pair with null data and
        // timestamp 0.
        long j = 0;
        byte[] bArr = null;
        int E = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < E) {
            int u = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(u)) {
                case 1:
                    bArr = SafeParcelReader.createByteArray(parcel, u);
                    break;
                case 2:
                    j = SafeParcelReader.readLong(parcel, u);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, u);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, E);
        return new ByteArrayLongPair(bArr, j);
    }
}
