package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import dc.a_2;
import dc.b_2;
import cc.q_2;

/**
 * Parcelable pair of an int and a string. Field ids 1 and 2 written here are the same ids
 * IntStringPairCreator reads back.
 */
public final class IntStringPair extends a_2 {
    public int code;
    public String message;

    public IntStringPair(int i, String str) {
        this.code = i;
        this.message = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof IntStringPair) {
            IntStringPair intStringPair = (IntStringPair) obj;
            return q_2.a(this.code, intStringPair.code) && q_2.a(this.message, intStringPair.message);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return q_2.b(this.code, this.message);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Ids must match the creator's case labels, 1 for code and 2 for message. The value
        // returned here goes to the closing call, and every field write sits between the two.
        int header = b_2.a(parcel);
        b_2.n(parcel, 1, this.code);
        b_2.w(parcel, 2, this.message, false);
        b_2.b(parcel, header);
    }

    public static final Parcelable.Creator<IntStringPair> CREATOR = new IntStringPairCreator();
}
