package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ByteArrayHolderCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new ByteArrayHolder[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int E = SafeParcelReader.E(parcel);
        // Stays null when id 1 is absent. ByteArrayHolder.equals then matches only another holder
        // with a null payload.
        byte[] bArr = null;
        while (parcel.dataPosition() < E) {
            int u = SafeParcelReader.u(parcel);
            // Id 1 must match ByteArrayHolder.writeToParcel.
            switch (SafeParcelReader.m(u)) {
                case 1:
                    bArr = SafeParcelReader.b(parcel, u);
                    break;
                default:
                    SafeParcelReader.D(parcel, u);
                    break;
            }
        }
        SafeParcelReader.l(parcel, E);
        return new ByteArrayHolder(bArr);
    }
}
