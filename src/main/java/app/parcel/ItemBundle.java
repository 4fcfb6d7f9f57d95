/*
 * Parcelable holder for an array of Item, stored as SafeParcel field 1 and read by
 * ItemBundleCreator. Equality compares the arrays element by element, and hashCode wraps the array
 * hash so equal bundles hash alike.
 */
package app.parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class ItemBundle extends AbstractSafeParcelable
{
    public static final Parcelable.Creator<ItemBundle> CREATOR = new ItemBundleCreator();
    public Item[] items;

    public ItemBundle(Item[] items)
    {
        this.items = items;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj instanceof ItemBundle)
        {
            ItemBundle embundle = (ItemBundle)obj;
            return Arrays.equals(items, embundle.items);
        } else
        {
            return false;
        }
    }

    @Override
    public final int hashCode()
    {
        // Arrays.hashCode returns zero for a null array, so a bundle with no array still hashes
        // without throwing.
        return Objects.hashCode(Arrays.hashCode(items));
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // With false, a null array writes no field, and the reader then leaves items null.
        SafeParcelWriter.writeTypedArray(parcel, 1, items, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
