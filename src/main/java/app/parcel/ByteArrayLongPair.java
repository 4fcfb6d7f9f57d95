package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import dc.a_2;
import dc.b_2;
import cc.q_2;

import java.util.Arrays;

public final class ByteArrayLongPair extends a_2 {
    public byte[] data;
    public long timestamp;

    public ByteArrayLongPair(byte[] bArr, long j) {
        this.data = bArr;
        this.timestamp = j;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ByteArrayLongPair) {
            ByteArrayLongPair byteArrayLongPair = (ByteArrayLongPair) obj;
            // Arrays.equals compares byte contents. Plain equals on an array would compare only
            // references.
            return Arrays.equals(this.data, byteArrayLongPair.data) && q_2.a(this.timestamp, byteArrayLongPair.timestamp);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode hashes the contents, matching the content comparison in equals.
        return q_2.b(Integer.valueOf(Arrays.hashCode(this.data)), Long.valueOf(this.timestamp));
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int header = b_2.a(parcel);
        // Ids must match ByteArrayLongPairCreator: 1 for the bytes, 2 for the timestamp.
        b_2.g(parcel, 1, this.data, false);
        b_2.s(parcel, 2, this.timestamp);
        b_2.b(parcel, header);
    }

    public static final Parcelable.Creator<ByteArrayLongPair> CREATOR = new ByteArrayLongPairCreator();
}
