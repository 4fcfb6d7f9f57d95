/*
 * A key and value string pair, written as fields 1 and 2 and read back by TokenCreator; equality
 * and hash code use both strings, either of which may be null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class Token extends AbstractSafeParcelable {
  public String key;
  public String value;

  public static final Parcelable.Creator<Token> CREATOR = new TokenCreator();

  public Token(String key, String value) {
    this.key = key;
    this.value = value;
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object instanceof Token) {
      Token token = (Token) object;
      if (Objects.equal(key, token.key) && Objects.equal(value, token.value)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public final int hashCode() {
    // Built from the same two members as equals, so equal tokens always hash alike.
    return Objects.hashCode(key, value);
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int pos = SafeParcelWriter.beginObjectHeader(dest);
    // A null key or value is omitted from the parcel and reads back as null.
    SafeParcelWriter.writeString(dest, 1, key, false);
    SafeParcelWriter.writeString(dest, 2, value, false);
    SafeParcelWriter.finishObjectHeader(dest, pos);
  }
}
