/*
 * Pairs an int rank with a Token and a Status2, writing them as fields 1 to 3 for EntryCreator;
 * equality and hash code cover all three.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class Entry extends AbstractSafeParcelable {
  public static final Parcelable.Creator<Entry> CREATOR = new EntryCreator();
  public int rank;
  public Token token;
  public Status2 status;

  public Entry(int rank, Token token, Status2 status) {
    this.rank = rank;
    this.token = token;
    this.status = status;
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object instanceof Entry) {
      Entry bundle = (Entry) object;
      // Objects.equal takes objects, so rank is boxed into an Integer and compared by value; ranks
      // 5 and 5 match even if the boxes are different objects.
      if (Objects.equal(rank, bundle.rank)
          && Objects.equal(token, bundle.token)
          && Objects.equal(status, bundle.status)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public final int hashCode() {
    return Objects.hashCode(rank, token, status);
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int pos = SafeParcelWriter.beginObjectHeader(parcel);
    // The int is written even when it is 0, unlike the two nested objects, which are omitted when
    // null.
    SafeParcelWriter.writeInt(parcel, 1, rank);
    SafeParcelWriter.writeParcelable(parcel, 2, token, flags, false);
    SafeParcelWriter.writeParcelable(parcel, 3, status, flags, false);
    SafeParcelWriter.finishObjectHeader(parcel, pos);
  }
}
