/*
 * Wraps one EntryBundle as a SafeParcelable, with equality and hashing delegated to that bundle,
 * and writes it as nested field 1 for SingleInfoHolderCreator to decode.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.Objects;

public final class SingleInfoHolder extends AbstractSafeParcelable {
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
            return Objects.equal(this.info, ((SingleInfoHolder) obj).info);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Passes the bundle as the single vararg, so the result is 31 plus the bundle's hash, or
        // 31 when it is null.
        return Objects.hashCode(this.info);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, this.info, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    /**
     * Android looks up this public static CREATOR field by name when unparcelling, so it must keep
     * this name.
     */
    public static final Parcelable.Creator<SingleInfoHolder> CREATOR = new SingleInfoHolderCreator();
}
