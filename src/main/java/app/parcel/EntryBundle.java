package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class EntryBundle extends dc.a_2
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
            // An empty entries array and a null one are unequal.
            return cc.q_2.a(count, embundle.count) && Arrays.equals(entries, embundle.entries);
        } else
        {
            return false;
        }
    }

    @Override
    public final int hashCode()
    {
        // The hash uses the same two inputs as equals.
        return cc.q_2.b(count, Arrays.hashCode(entries));
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        int start = dc.b_2.a(parcel);
        // Field numbers 1 and 2 must match the cases in EntryBundleCreator.
        dc.b_2.n(parcel, 1, count);
        dc.b_2.z(parcel, 2, entries, i, false);
        dc.b_2.b(parcel, start);
    }
}
