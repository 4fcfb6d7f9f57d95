package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Equality and hashCode use only value, so two instances holding the same int compare equal and
 * hash alike.
 */
public final class IntValue extends dc.a_2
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
        // Field number 1 must match case 1 in IntValueCreator, or the value reads back as 0.
        dc.b_2.n(parcel, 1, value);
        dc.b_2.b(parcel, start);
    }
}
