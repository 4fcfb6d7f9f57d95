/*
 * Rebuilds an ItemArrayIntPair by reading field 1 as a typed array of ImageCardData, each element
 * decoded by ImageCardData.CREATOR, and field 2 as the int, skipping unknown ids and ending at the
 * object's recorded length.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ItemArrayIntPairCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new ItemArrayIntPair[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // An absent field 1 leaves items null rather than an empty array, and an absent field 2
        // leaves count 0.
        ImageCardData[] imageCardDataArr = null;
        int E = SafeParcelReader.validateObjectHeader(parcel);
        int i = 0;
        while (parcel.dataPosition() < E) {
            int u = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(u)) {
                case 1:
                    imageCardDataArr = (ImageCardData[]) SafeParcelReader.createTypedArray(parcel, u, ImageCardData.CREATOR);
                    break;
                case 2:
                    i = SafeParcelReader.readInt(parcel, u);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, u);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, E);
        return new ItemArrayIntPair(imageCardDataArr, i);
    }
}
