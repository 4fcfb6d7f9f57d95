package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class Record extends dc.a_2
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
            // payload is compared by content; equality uses the same five fields as hashCode.
            return cc.q_2.a(name, rec.name) && cc.q_2.a(title, rec.title) && cc.q_2.a(enabled, rec.enabled) && Arrays.equals(payload, rec.payload) && cc.q_2.a(level, rec.level);
        } else
        {
            return false;
        }
    }

    @Override
    public final int hashCode()
    {
        // Arrays.hashCode ties the hash to payload content, as equals does.
        return cc.q_2.b(name, title, enabled, Arrays.hashCode(payload), level);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        // Fields are numbered 1 to 5 in declaration order, and a reader has to use the same
        // numbers.
        int start = dc.b_2.a(parcel);
        dc.b_2.w(parcel, 1, name, false);
        dc.b_2.w(parcel, 2, title, false);
        dc.b_2.c(parcel, 3, enabled);
        dc.b_2.g(parcel, 4, payload, false);
        dc.b_2.n(parcel, 5, level);
        dc.b_2.b(parcel, start);
    }
}
