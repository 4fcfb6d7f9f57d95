package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class ItemBundle extends dc.a_2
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
            // Arrays.equals compares elements, not array identity; two null arrays are equal.
            return Arrays.equals(items, embundle.items);
        } else
        {
            return false;
        }
    }

    @Override
    public final int hashCode()
    {
        // The hash comes from array contents, so it agrees with equals.
        return cc.q_2.b(Arrays.hashCode(items));
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        int start = dc.b_2.a(parcel);
        // Field 1 matches case 1 in ItemBundleCreator.
        dc.b_2.z(parcel, 1, items, i, false);
        dc.b_2.b(parcel, start);
    }
}
