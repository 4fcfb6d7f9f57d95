/*
 * Builds an IntStringPair by scanning field headers up to the end offset from the object header,
 * reading id 1 as an int and id 2 as a string and skipping the rest.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IntStringPairCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new IntStringPair[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // With neither field present the result has code 0 and a null message.
        String str = null;
        int E = SafeParcelReader.validateObjectHeader(parcel);
        int i = 0;
        while (parcel.dataPosition() < E) {
            int u = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(u)) {
                case 1:
                    i = SafeParcelReader.readInt(parcel, u);
                    break;
                case 2:
                    str = SafeParcelReader.createString(parcel, u);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, u);
                    break;
            }
        }
        // Throws if the reads overshot or fell short of the recorded end, so a size mismatch fails
        // here rather than spilling into the next object.
        SafeParcelReader.ensureAtEnd(parcel, E);
        return new IntStringPair(i, str);
    }
}
