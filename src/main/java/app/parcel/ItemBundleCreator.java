/*
 * Rebuilds an ItemBundle from a SafeParcel by reading fields until the end given by the object
 * header. It turns field 1 into an Item array through Item.CREATOR and skips any other id. If
 * field 1 never appears, the bundle gets a null array.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class ItemBundleCreator
    implements Parcelable.Creator
{

    public ItemBundleCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int end = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader(parcel);
        Item items[] = null;
        do
        {
            // ensureAtEnd throws when the last field ran past end, so a malformed object fails
            // here instead of yielding a partial bundle.
            if(parcel.dataPosition() < end == false)
            {
                com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd(parcel, end);
                return new ItemBundle(items);
            }
            int header = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader(parcel);
            switch(com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId(header))
            {
            case 1: 
                items = (Item[])com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createTypedArray(parcel, header, Item.CREATOR);
                break;
            default : 
                com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField(parcel, header);
                break;
            }
        } while(true);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new ItemBundle[size];
    }
}
