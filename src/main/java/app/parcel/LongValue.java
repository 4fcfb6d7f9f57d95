package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Equality and hashCode use only value, so two instances holding the same long compare equal and
 * hash alike.
 */
public final class LongValue extends dc.a_2
{
    public static final Parcelable.Creator<LongValue> CREATOR = new LongValueCreator();
    public long value;

    public LongValue(long value)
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
        if (obj instanceof LongValue)
        {
            LongValue tvalue = (LongValue)obj;
            return cc.q_2.a(value, tvalue.value);
        } else
        {
            return false;
        }
    }

    @Override
    public final int hashCode()
    {
        return cc.q_2.b(value);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        int start = dc.b_2.a(parcel);
        // Field number 1 must match case 1 in LongValueCreator, or the value reads back as 0.
        dc.b_2.s(parcel, 1, value);
        dc.b_2.b(parcel, start);
    }
}
