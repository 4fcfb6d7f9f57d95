/*
 * A parcelable pair of an int count and a TextEntry array, written as SafeParcel fields 1 and 2
 * and read back by EntryBundleCreator, which must use the same field ids. equals and hashCode
 * compare the array element by element, so two bundles with equal entries in separate arrays
 * match.
 */
package app.parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class EntryBundle extends AbstractSafeParcelable
{
    public static final Parcelable.Creator<EntryBundle> CREATOR = new EntryBundleCreator();
    public int count;
    public TextEntry[] entries;

    public EntryBundle(int count, TextEntry[] entries)
    {
        this.count = count;
        this.entries = entries;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj instanceof EntryBundle)
        {
            EntryBundle embundle = (EntryBundle)obj;
            // Arrays.equals treats two null arrays as equal, but a null array and an empty one as
            // different.
            return Objects.equal(count, embundle.count) && Arrays.equals(entries, embundle.entries);
        } else
        {
            return false;
        }
    }

    @Override
    public final int hashCode()
    {
        return Objects.hashCode(count, Arrays.hashCode(entries));
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, count);
        // With false, a null array writes no field, and the reader then leaves its array null.
        SafeParcelWriter.writeTypedArray(parcel, 2, entries, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
