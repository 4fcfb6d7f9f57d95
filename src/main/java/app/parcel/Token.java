package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import cc.q_2;
import dc.a_2;
import dc.b_2;

/**
 * Key and value pair, sent as fields 1 and 2. TokenCreator reads them back under the same numbers.
 */
public final class Token extends a_2 {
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
      if (q_2.a(key, token.key) && q_2.a(value, token.value)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public final int hashCode() {
    // The hash uses key and value, the same pair that equals compares.
    return q_2.b(key, value);
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int pos = b_2.a(dest);
    b_2.w(dest, 1, key, false);
    b_2.w(dest, 2, value, false);
    b_2.b(dest, pos);
  }
}
