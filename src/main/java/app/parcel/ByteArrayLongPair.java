/*
 * Pairs a byte array with a long as a SafeParcelable value: equality compares the array contents
 * and the long, the hash mixes both, and writeToParcel emits them as fields 1 and 2, which
 * ByteArrayLongPairCreator decodes and FileArrayHolder stores as an array.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class ByteArrayLongPair extends AbstractSafeParcelable {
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
            return Arrays.equals(this.data, byteArrayLongPair.data) && Objects.equal(this.timestamp, byteArrayLongPair.timestamp);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(Integer.valueOf(Arrays.hashCode(this.data)), Long.valueOf(this.timestamp));
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // A null data array is left out of the parcel, while the long on the next line is written
        // every time, so a decoded pair may have null data but still carries the timestamp.
        SafeParcelWriter.writeByteArray(parcel, 1, this.data, false);
        SafeParcelWriter.writeLong(parcel, 2, this.timestamp);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    public static final Parcelable.Creator<ByteArrayLongPair> CREATOR = new ByteArrayLongPairCreator();
}
