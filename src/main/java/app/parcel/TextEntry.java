package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class TextEntry extends dc.a_2
{
    public static final Parcelable.Creator<TextEntry> CREATOR = new TextEntryCreator();
    public String name;
    public long timestamp;
    public String label;

    /**
     * The third argument is stored as label; TextEntryCreator passes field 3 here.
     */
    public TextEntry(String name, long timestamp, String name2)
    {
        this.name = name;
        this.timestamp = timestamp;
        label = name2;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj instanceof TextEntry)
        {
            TextEntry tryEntry = (TextEntry)obj;
            // All three fields count, the same inputs as hashCode, so entries differing only in
            // timestamp are unequal.
            return cc.q_2.a(name, tryEntry.name) && cc.q_2.a(timestamp, tryEntry.timestamp) && cc.q_2.a(label, tryEntry.label);
        } else
        {
            return false;
        }
    }

    @Override
    public final int hashCode()
    {
        return cc.q_2.b(name, timestamp, label);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        int start = dc.b_2.a(parcel);
        // Numbers 1, 2 and 3 must match the cases in TextEntryCreator.
        dc.b_2.w(parcel, 1, name, false);
        dc.b_2.s(parcel, 2, timestamp);
        dc.b_2.w(parcel, 3, label, false);
        dc.b_2.b(parcel, start);
    }
}
