/*
 * Rebuilds a FileArrayHolder by reading field 1 as a typed array whose elements are each created
 * by ByteArrayLongPair.CREATOR; other ids are skipped, and the parcel must end exactly at the
 * object's recorded end.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FileArrayHolderCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new FileArrayHolder[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int E = SafeParcelReader.validateObjectHeader(parcel);
        ByteArrayLongPair[] pairArr = null;
        while (parcel.dataPosition() < E) {
            int u = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(u)) {
                case 1:
                    // The cast holds because createTypedArray allocates through the creator's
                    // newArray, which makes a ByteArrayLongPair[].
                    pairArr = (ByteArrayLongPair[]) SafeParcelReader.createTypedArray(parcel, u, ByteArrayLongPair.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, u);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, E);
        return new FileArrayHolder(pairArr);
    }
}
