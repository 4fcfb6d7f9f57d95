/*
 * Reads an IntValue back from a SafeParcel by walking fields up to the end given by the object
 * header, keeping field 1 and skipping any other.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class IntValueCreator
    implements Parcelable.Creator
{

    public IntValueCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int end = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader(parcel);
        // This is the default when field 1 is absent, so an object with no fields reads back as
        // zero.
        int type = 0;
        do
        {
            // The loop ends only when the position reaches end, and ensureAtEnd then throws if it
            // went past it.
            if(parcel.dataPosition() < end == false)
            {
                com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd(parcel, end);
                return new IntValue(type);
            }
            int header = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader(parcel);
            switch(com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId(header))
            {
            case 1: 
                type = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt(parcel, header);
                break;
            default : 
                // Skipping by the stored field size keeps the position aligned for the next
                // header.
                com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField(parcel, header);
                break;
            }
        } while(true);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new IntValue[size];
    }
}
