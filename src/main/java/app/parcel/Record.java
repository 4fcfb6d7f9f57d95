/*
 * Parcelable record of two strings, a flag, a byte payload and an int level, written as SafeParcel
 * fields 1 to 5 in declaration order and read back through RecordCreator. equals compares the
 * payload by content through Arrays.equals, and hashCode uses Arrays.hashCode. So two records with
 * equal bytes in separate arrays are equal and hash alike.
 */
package app.parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class Record extends AbstractSafeParcelable
{
    public static final Parcelable.Creator<Record> CREATOR = new RecordCreator();
    public String name;
    public String title;
    public boolean enabled;
    public byte[] payload;
    public int level;

    public Record(String name, String title, boolean enabled, byte[] payload, int level)
    {
        this.name = name;
        this.title = title;
        this.enabled = enabled;
        this.payload = payload;
        this.level = level;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj instanceof Record)
        {
            Record rec = (Record)obj;
            // Objects.equal accepts null, so records with a null name or title compare without
            // throwing.
            return Objects.equal(name, rec.name) && Objects.equal(title, rec.title) && Objects.equal(enabled, rec.enabled) && Arrays.equals(payload, rec.payload) && Objects.equal(level, rec.level);
        } else
        {
            return false;
        }
    }

    @Override
    public final int hashCode()
    {
        return Objects.hashCode(name, title, enabled, Arrays.hashCode(payload), level);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // The false flags leave null strings and a null payload out of the parcel, so a reader
        // sees those fields as absent.
        SafeParcelWriter.writeString(parcel, 1, name, false);
        SafeParcelWriter.writeString(parcel, 2, title, false);
        SafeParcelWriter.writeBoolean(parcel, 3, enabled);
        SafeParcelWriter.writeByteArray(parcel, 4, payload, false);
        SafeParcelWriter.writeInt(parcel, 5, level);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
