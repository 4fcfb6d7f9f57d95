package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import dc.a_2;
import dc.b_2;
import cc.q_2;

import java.util.Arrays;

public final class FileArrayHolder extends a_2 {
    public ByteArrayLongPair[] entries;

    public FileArrayHolder(ByteArrayLongPair[] byteArrayLongPairArr) {
        this.entries = byteArrayLongPairArr;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Arrays.equals compares elements with ByteArrayLongPair.equals, which itself compares
        // byte contents.
        return (obj instanceof FileArrayHolder) && Arrays.equals(this.entries, ((FileArrayHolder) obj).entries);
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode follows element hashes, in line with the element-wise equals.
        return q_2.b(Integer.valueOf(Arrays.hashCode(this.entries)));
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int header = b_2.a(parcel);
        // Id 1 must match FileArrayHolderCreator.
        b_2.z(parcel, 1, this.entries, i, false);
        b_2.b(parcel, header);
    }

    public static final Parcelable.Creator<FileArrayHolder> CREATOR = new FileArrayHolderCreator();
}
