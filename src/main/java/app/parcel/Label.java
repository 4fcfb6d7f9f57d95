/*
 * Holds a title and a subtitle, either of which may be null, written as string fields 1 and 2 for
 * LabelCreator; equality and hash code use both strings.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class Label extends AbstractSafeParcelable {
  public String title;
  public String subtitle;

  public static final Parcelable.Creator<Label> CREATOR = new LabelCreator();

  /**
   * Leaves both strings null; ActionCardBuilder starts from this and fills in only the subtitle.
   */
  public Label() {}

  public Label(String title, String subtitle) {
    this.title = title;
    this.subtitle = subtitle;
  }

  /**
   * Static, so it takes the target label as an argument; a null label throws NullPointerException.
   */
  public static void setSubtitle(Label label, String subtitle) {
    label.subtitle = subtitle;
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object instanceof Label) {
      Label label = (Label) object;
      if (Objects.equal(title, label.title) && Objects.equal(subtitle, label.subtitle)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public final int hashCode() {
    return Objects.hashCode(title, subtitle);
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int pos = SafeParcelWriter.beginObjectHeader(dest);
    // Null strings are omitted rather than written, and come back as null.
    SafeParcelWriter.writeString(dest, 1, title, false);
    SafeParcelWriter.writeString(dest, 2, subtitle, false);
    SafeParcelWriter.finishObjectHeader(dest, pos);
  }
}
