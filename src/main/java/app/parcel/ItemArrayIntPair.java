/*
 * Bundles an array of ImageCardData with an int count as a SafeParcelable; equality and hashing
 * compare the array element by element plus the int, and writeToParcel emits the array as field 1
 * and the int as field 2 for ItemArrayIntPairCreator.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class ItemArrayIntPair extends AbstractSafeParcelable {
    /**
     * Nothing in this class ties count to items.length; both are kept, compared and written as
     * given.
     */
    public int count;
    public ImageCardData[] items;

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
            return Arrays.equals(this.items, itemArrayIntPair.items) && Objects.equal(this.count, itemArrayIntPair.count);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // With items null, Arrays.hashCode gives 0, so the result is 31 * (31 + 0) + count, for
        // example 961 + 5 = 966 when count is 5.
        return Objects.hashCode(Integer.valueOf(Arrays.hashCode(this.items)), Integer.valueOf(this.count));
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeTypedArray(parcel, 1, this.items, i, false);
        SafeParcelWriter.writeInt(parcel, 2, this.count);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    public static final Parcelable.Creator<ItemArrayIntPair> CREATOR = new ItemArrayIntPairCreator();
}
