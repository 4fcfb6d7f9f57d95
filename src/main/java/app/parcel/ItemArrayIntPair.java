package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import dc.a_2;
import dc.b_2;
import cc.q_2;

import java.util.Arrays;

public final class ItemArrayIntPair extends a_2 {
    public int count;
    public ImageCardData[] items;

    /**
     * The constructor takes items before count, which is also the id order: items 1, count 2.
     */
    public ItemArrayIntPair(ImageCardData[] imageCardDataArr, int i) {
        this.items = imageCardDataArr;
        this.count = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ItemArrayIntPair) {
            ItemArrayIntPair itemArrayIntPair = (ItemArrayIntPair) obj;
            // Arrays.equals compares elements with ImageCardData.equals, so element content
            // decides, not array identity.
            return Arrays.equals(this.items, itemArrayIntPair.items) && q_2.a(this.count, itemArrayIntPair.count);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return q_2.b(Integer.valueOf(Arrays.hashCode(this.items)), Integer.valueOf(this.count));
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int header = b_2.a(parcel);
        // The flags argument is passed on to each nested element. Ids must match
        // ItemArrayIntPairCreator.
        b_2.z(parcel, 1, this.items, i, false);
        b_2.n(parcel, 2, this.count);
        b_2.b(parcel, header);
    }

    public static final Parcelable.Creator<ItemArrayIntPair> CREATOR = new ItemArrayIntPairCreator();
}
