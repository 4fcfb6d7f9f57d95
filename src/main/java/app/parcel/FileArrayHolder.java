/*
 * Holds an array of ByteArrayLongPair values as a SafeParcelable, written as one typed array in
 * field 1 for FileArrayHolderCreator to rebuild.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class FileArrayHolder extends AbstractSafeParcelable {
    public ByteArrayLongPair[] entries;

    public FileArrayHolder(ByteArrayLongPair[] byteArrayLongPairArr) {
        this.entries = byteArrayLongPairArr;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Arrays.equals compares element by element through ByteArrayLongPair.equals, so two
        // holders built from separate but equal pairs are equal.
        return (obj instanceof FileArrayHolder) && Arrays.equals(this.entries, ((FileArrayHolder) obj).entries);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(Integer.valueOf(Arrays.hashCode(this.entries)));
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // writeTypedArray writes each element through its own writeToParcel; a null array is
        // omitted because of the false argument.
        SafeParcelWriter.writeTypedArray(parcel, 1, this.entries, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    public static final Parcelable.Creator<FileArrayHolder> CREATOR = new FileArrayHolderCreator();
}
