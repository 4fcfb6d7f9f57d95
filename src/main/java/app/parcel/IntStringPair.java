/*
 * Pairs an int with a string as a SafeParcelable: equals and hashCode use both values,
 * writeToParcel writes the int as field 1 and the string as field 2, and IntStringPairCreator
 * decodes them.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.Objects;

public final class IntStringPair extends AbstractSafeParcelable {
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
            return Objects.equal(this.code, intStringPair.code) && Objects.equal(this.message, intStringPair.message);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Boxes code and hashes it with message as a two-element array, so a null message still
        // yields a hash.
        return Objects.hashCode(this.code, this.message);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.code);
        // A null message is left out rather than written, and the creator then leaves it null.
        SafeParcelWriter.writeString(parcel, 2, this.message, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    public static final Parcelable.Creator<IntStringPair> CREATOR = new IntStringPairCreator();
}
