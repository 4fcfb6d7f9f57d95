/*
 * Reads the field-1 byte array written by ByteArrayHolder.writeToParcel and wraps it in a new
 * ByteArrayHolder; any other field id is skipped by its length.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ByteArrayHolderCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new ByteArrayHolder[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int E = SafeParcelReader.validateObjectHeader(parcel);
        // Stays null when field 1 is absent, which is what the writer produces for a null payload
        // because it passes false for writing nulls.
        byte[] bArr = null;
        while (parcel.dataPosition() < E) {
            int u = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(u)) {
                case 1:
                    bArr = SafeParcelReader.createByteArray(parcel, u);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, u);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, E);
        return new ByteArrayHolder(bArr);
    }
}
