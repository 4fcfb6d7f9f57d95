/*
 * Rebuilds a Policy from a SafeParcel-encoded Parcel. The object header gives the end offset, then
 * each field header is read and dispatched by its id until that offset is reached, and the
 * collected values go to the Policy constructor in id order. Ids 1 and 4 hold Rule objects, 2 and
 * 3 strings, and 5 a PendingIntent.
 */
package app.parcel;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ActionRequestCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new Policy[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // End offset of this object's payload; reading must stop exactly there, which ensureAtEnd
        // checks after the loop.
        int E = SafeParcelReader.validateObjectHeader(parcel);
        Rule rule = null;
        String str = null;
        String str2 = null;
        Rule rule2 = null;
        PendingIntent pendingIntent = null;
        // Fields are matched by id, not by position, so their order on the wire does not matter;
        // if an id repeats, the later value overwrites the earlier one, and fields never seen stay
        // null.
        while (parcel.dataPosition() < E) {
            int u = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(u)) {
                case 1:
                    rule = (Rule) SafeParcelReader.createParcelable(parcel, u, Rule.CREATOR);
                    break;
                case 2:
                    str = SafeParcelReader.createString(parcel, u);
                    break;
                case 3:
                    str2 = SafeParcelReader.createString(parcel, u);
                    break;
                case 4:
                    rule2 = (Rule) SafeParcelReader.createParcelable(parcel, u, Rule.CREATOR);
                    break;
                case 5:
                    pendingIntent = (PendingIntent) SafeParcelReader.createParcelable(parcel, u, PendingIntent.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, u);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, E);
        return new Policy(rule, str, str2, rule2, pendingIntent);
    }
}
