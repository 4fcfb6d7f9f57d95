package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IntStringPairCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new IntStringPair[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        String str = null;
        int E = SafeParcelReader.E(parcel);
        // An absent id 1 leaves the code at 0, and an absent id 2 leaves the message null.
        int i = 0;
        while (parcel.dataPosition() < E) {
            int u = SafeParcelReader.u(parcel);
            // Case labels must match the ids in IntStringPair.writeToParcel: 1 for code, 2 for
            // message.
            switch (SafeParcelReader.m(u)) {
                case 1:
                    i = SafeParcelReader.w(parcel, u);
                    break;
                case 2:
                    str = SafeParcelReader.g(parcel, u);
                    break;
                default:
                    SafeParcelReader.D(parcel, u);
                    break;
            }
        }
        SafeParcelReader.l(parcel, E);
        return new IntStringPair(i, str);
    }
}
