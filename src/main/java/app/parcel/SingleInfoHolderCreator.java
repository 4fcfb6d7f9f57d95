/*
 * Decodes a SingleInfoHolder by reading field 1 as a nested EntryBundle through
 * EntryBundle.CREATOR and skipping any other id until the object's end offset.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SingleInfoHolderCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new SingleInfoHolder[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        EntryBundle entryBundle = null;
        int E = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < E) {
            int u = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(u)) {
                case 1:
                    entryBundle = (EntryBundle) SafeParcelReader.createParcelable(parcel, u, EntryBundle.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, u);
                    break;
            }
        }
        // Fails if the position is not exactly at the end recorded in the header; a missing field
        // 1 simply yields a holder with a null bundle.
        SafeParcelReader.ensureAtEnd(parcel, E);
        return new SingleInfoHolder(entryBundle);
    }
}
