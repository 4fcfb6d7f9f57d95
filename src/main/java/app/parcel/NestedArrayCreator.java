/*
 * Builds a NestedArray from the typed Entry array in field 2, with each element decoded by
 * Entry.CREATOR; every other field id, field 1 included, is skipped by its recorded size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class NestedArrayCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new NestedArray[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int E = SafeParcelReader.validateObjectHeader(parcel);
        Entry[] entryArr = null;
        while (parcel.dataPosition() < E) {
            int u = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(u)) {
                // Only id 2 is read; if it is absent the NestedArray gets a null array.
                case 2:
                    entryArr = (Entry[]) SafeParcelReader.createTypedArray(parcel, u, Entry.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, u);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, E);
        return new NestedArray(entryArr);
    }
}
