/*
 * Rebuilds a TextEntry from a SafeParcel by reading fields until the end given by the object
 * header. It keeps field 1 as the name, field 2 as the timestamp and field 3 as the label, and
 * skips any other id. Because it dispatches on field id, the fields may arrive in any order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class TextEntryCreator
    implements Parcelable.Creator
{

    public TextEntryCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int end = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader(parcel);
        // These are the defaults for absent fields: the strings stay null and the timestamp stays
        // zero.
        String type = null;
        long timeVal = 0L;
        String wordVal = null;
        do
        {
            if(parcel.dataPosition() < end == false)
            {
                com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd(parcel, end);
                // The argument order matches the constructor, which stores the third value as
                // label.
                return new TextEntry(type, timeVal, wordVal);
            }
            int header = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader(parcel);
            switch(com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId(header))
            {
            case 1: 
                type = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createString(parcel, header);
                break;
            case 2:
                timeVal = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readLong(parcel, header);
                break;
            case 3:
                wordVal = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createString(parcel, header);
                break;
            default:
                // Skipping uses the stored field size, so extra fields from a newer writer do not
                // break parsing.
                com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField(parcel, header);
                break;
            }
        } while(true);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new TextEntry[i];
    }
}
