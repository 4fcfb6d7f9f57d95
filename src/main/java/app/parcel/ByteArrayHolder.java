package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import dc.a_2;
import dc.b_2;
import cc.q_2;

import java.util.Arrays;

public final class ByteArrayHolder extends a_2 {
    public byte[] payload;

    public ByteArrayHolder(byte[] bArr) {
        this.payload = bArr;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Holders with equal bytes are equal even when they hold separate arrays. Two null
        // payloads are also equal.
        return (obj instanceof ByteArrayHolder) && Arrays.equals(this.payload, ((ByteArrayHolder) obj).payload);
    }

    @Override
    public final int hashCode() {
        return q_2.b(Integer.valueOf(Arrays.hashCode(this.payload)));
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int header = b_2.a(parcel);
        // Id 1 must match the case in ByteArrayHolderCreator.
        b_2.g(parcel, 1, this.payload, false);
        b_2.b(parcel, header);
    }

    public static final Parcelable.Creator<ByteArrayHolder> CREATOR = new ByteArrayHolderCreator();
}
