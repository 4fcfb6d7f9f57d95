/*
 * Groups a Header, a Body and an Entry into one safe-parcelable value, written as fields 1, 2 and
 * 3 and read back by BundleCreator under the same numbers. Equality and hash code are both taken
 * over all three members, each compared with its own equals, so the two stay consistent.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class Bundle2 extends AbstractSafeParcelable {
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
      if (Objects.equal(header, bundle.header)
          && Objects.equal(body, bundle.body)
          && Objects.equal(entry, bundle.entry)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public final int hashCode() {
    return Objects.hashCode(header, body, entry);
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // Each part is written as a nested parcelable inside this object's header; a null part is
    // omitted and reads back as null.
    int pos = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeParcelable(dest, 1, header, flags, false);
    SafeParcelWriter.writeParcelable(dest, 2, body, flags, false);
    SafeParcelWriter.writeParcelable(dest, 3, entry, flags, false);
    SafeParcelWriter.finishObjectHeader(dest, pos);
  }
}
