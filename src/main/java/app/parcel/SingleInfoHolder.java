package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import dc.a_2;
import dc.b_2;
import cc.q_2;

/**
 * Wraps one EntryBundle under id 1. Equality and hash rest on that bundle alone.
 */
public final class SingleInfoHolder extends a_2 {
    public EntryBundle info;

    public SingleInfoHolder(EntryBundle entryBundle) {
        this.info = entryBundle;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof SingleInfoHolder) {
            return q_2.a(this.info, ((SingleInfoHolder) obj).info);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return q_2.b(this.info);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int header = b_2.a(parcel);
        // The flags argument is passed on to the nested bundle. Id 1 must match
        // SingleInfoHolderCreator.
        b_2.u(parcel, 1, this.info, i, false);
        b_2.b(parcel, header);
    }

    public static final Parcelable.Creator<SingleInfoHolder> CREATOR = new SingleInfoHolderCreator();
}
