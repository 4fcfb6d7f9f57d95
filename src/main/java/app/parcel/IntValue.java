/*
 * Parcelable wrapper for one int, written as SafeParcel field 1 and read back by IntValueCreator.
 * Equality and hash depend only on that value, so two instances holding the same int are equal and
 * hash alike.
 */
package app.parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;

public final class IntValue extends AbstractSafeParcelable
{
    public static final Parcelable.Creator<IntValue> CREATOR = new IntValueCreator();
    public int value;

    public IntValue(int value)
    {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj instanceof IntValue)
        {
            IntValue tvalue = (IntValue)obj;
            return Objects.equal(value, tvalue.value);
        } else
        {
            return false;
        }
    }

    @Override
    public final int hashCode()
    {
        return Objects.hashCode(value);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Field id 1 must match the case in IntValueCreator, because a different id would be
        // skipped there and read back as zero.
        SafeParcelWriter.writeInt(parcel, 1, value);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
