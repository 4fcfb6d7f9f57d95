/*
 * Parcelable entry of a name, a long timestamp and a label, written as SafeParcel fields 1, 2 and
 * 3 and read back by TextEntryCreator. All three fields take part in equals and hashCode, so an
 * EntryBundle holding these compares its arrays by entry content.
 */
package app.parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;

public final class TextEntry extends AbstractSafeParcelable
{
    public static final Parcelable.Creator<TextEntry> CREATOR = new TextEntryCreator();
    public String name;
    public long timestamp;
    public String label;

    /**
     * The third argument becomes label, so callers pass name, timestamp and label in that order,
     * matching the parcel field order.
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
            return Objects.equal(name, tryEntry.name) && Objects.equal(timestamp, tryEntry.timestamp) && Objects.equal(label, tryEntry.label);
        } else
        {
            return false;
        }
    }

    @Override
    public final int hashCode()
    {
        return Objects.hashCode(name, timestamp, label);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, name, false);
        // The timestamp sits between the two strings as field 2, and the creator relies on these
        // ids rather than on the write order.
        SafeParcelWriter.writeLong(parcel, 2, timestamp);
        SafeParcelWriter.writeString(parcel, 3, label, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
