/*
 * Rebuilds an EntryBundle from a SafeParcel. It reads the object header to find where the object
 * ends, then loops over fields until the parcel position reaches that end, keeping field 1 as the
 * count and field 2 as the TextEntry array. Fields missing from the parcel keep their defaults,
 * zero and null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class EntryBundleCreator
    implements Parcelable.Creator
{

    public EntryBundleCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int end = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader(parcel);
        TextEntry entries[] = null;
        int i = 0;
        do
        {
            // Stops once the position reaches end, and ensureAtEnd throws if the last field ran
            // past it.
            if(parcel.dataPosition() < end == false)
            {
                com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd(parcel, end);
                return new EntryBundle(i, entries);
            }
            int header = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader(parcel);
            switch(com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId(header))
            {
            case 1: 
                i = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt(parcel, header);
                break;
            case 2:
                entries = (TextEntry[])com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createTypedArray(parcel, header, TextEntry.CREATOR);
                break;
            default:
                // Unknown ids are skipped by their stored size, so extra fields from a newer
                // writer can still be read.
                com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField(parcel, header);
                break;
            }
        } while(true);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new EntryBundle[size];
    }
}
