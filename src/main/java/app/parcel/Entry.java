package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import cc.q_2;
import dc.a_2;
import dc.b_2;

/**
 * rank, token and status travel as fields 1 to 3. rank is a primitive, so a parcel without field 1
 * gives rank 0 in EntryCreator.
 */
public final class Entry extends a_2 {
  public static final Parcelable.Creator<Entry> CREATOR = new EntryCreator();
  public int rank;
  public Token token;
  public Status3 status;

  public Entry(int rank, Token token, Status3 status) {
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
      if (q_2.a(rank, bundle.rank)
          && q_2.a(token, bundle.token)
          && q_2.a(status, bundle.status)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public final int hashCode() {
    // The hash covers all three fields equals checks; a mutated rank changes it.
    return q_2.b(rank, token, status);
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int pos = b_2.a(parcel);
    b_2.n(parcel, 1, rank);
    b_2.u(parcel, 2, token, flags, false);
    b_2.u(parcel, 3, status, flags, false);
    b_2.b(parcel, pos);
  }
}
