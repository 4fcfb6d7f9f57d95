/*
 * Wraps one byte array as a SafeParcelable that is compared and hashed by the array's contents
 * rather than its identity, and written as field 1 for ByteArrayHolderCreator to read back.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class ByteArrayHolder extends AbstractSafeParcelable {
    public byte[] payload;

    public ByteArrayHolder(byte[] bArr) {
        this.payload = bArr;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof ByteArrayHolder) && Arrays.equals(this.payload, ((ByteArrayHolder) obj).payload);
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode is wrapped once more by Objects.hashCode, so a null payload gives 31 and
        // {1} gives 31 + 32 = 63.
        return Objects.hashCode(Integer.valueOf(Arrays.hashCode(this.payload)));
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeByteArray(parcel, 1, this.payload, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    public static final Parcelable.Creator<ByteArrayHolder> CREATOR = new ByteArrayHolderCreator();
}
