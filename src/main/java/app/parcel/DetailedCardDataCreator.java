package app.parcel;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class DetailedCardDataCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new DetailedCardData[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        String str3 = null;
        ActionCard actionCard = null;
        // Absent ids leave objects null and kind 0. A repeated id keeps the last value read.
        int E = SafeParcelReader.E(parcel);
        String str = null;
        String str2 = null;
        PendingIntent pendingIntent = null;
        Bitmap bitmap2 = null;
        Bitmap bitmap3 = null;
        int i = 0;
        while (parcel.dataPosition() < E) {
            int u = SafeParcelReader.u(parcel);
            // Cases mirror DetailedCardData.writeToParcel: 1 kind, 2 label, 3 leftImage, 4
            // rightImage, 5 caption, 6 description, 7 contentIntent, 8 extra.
            switch (SafeParcelReader.m(u)) {
                case 1:
                    i = SafeParcelReader.w(parcel, u);
                    break;
                case 2:
                    str2 = SafeParcelReader.g(parcel, u);
                    break;
                case 3:
                    bitmap3 = (Bitmap) SafeParcelReader.f(parcel, u, Bitmap.CREATOR);
                    break;
                case 4:
                    bitmap2 = (Bitmap) SafeParcelReader.f(parcel, u, Bitmap.CREATOR);
                    break;
                case 5:
                    str = SafeParcelReader.g(parcel, u);
                    break;
                case 6:
                    str3 = SafeParcelReader.g(parcel, u);
                    break;
                case 7:
                    pendingIntent = (PendingIntent) SafeParcelReader.f(parcel, u, PendingIntent.CREATOR);
                    break;
                case 8:
                    actionCard = (ActionCard) SafeParcelReader.f(parcel, u, ActionCard.CREATOR);
                    break;
                default:
                    SafeParcelReader.D(parcel, u);
                    break;
            }
        }
        SafeParcelReader.l(parcel, E);
        // bitmap3 (id 3) must come before bitmap2 (id 4); swapping them flips left and right
        // images.
        return new DetailedCardData(i, str2, bitmap3, bitmap2, str, str3, pendingIntent, actionCard);
    }
}
