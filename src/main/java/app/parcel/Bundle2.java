package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import cc.q_2;
import dc.a_2;
import dc.b_2;

/**
 * Wraps three nested parcelables as fields 1 to 3. BundleCreator reads each back through its own
 * CREATOR under the same number.
 */
public final class Bundle2 extends a_2 {
  public Header header;
  public Body body;
  public Entry entry;

  public static final Parcelable.Creator<Bundle2> CREATOR = new BundleCreator();

  public Bundle2(Header header, Body body, Entry entry) {
    this.header = header;
    this.body = body;
    this.entry = entry;
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object instanceof Bundle2) {
      Bundle2 bundle = (Bundle2) object;
      if (q_2.a(header, bundle.header)
          && q_2.a(body, bundle.body)
          && q_2.a(entry, bundle.entry)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public final int hashCode() {
    return q_2.b(header, body, entry);
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // Renumbering header, body or entry here without changing BundleCreator puts them into the
    // wrong fields.
    int pos = b_2.a(dest);
    b_2.u(dest, 1, header, flags, false);
    b_2.u(dest, 2, body, flags, false);
    b_2.u(dest, 3, entry, flags, false);
    b_2.b(dest, pos);
  }
}
