package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import cc.q_2;
import dc.a_2;
import dc.b_2;

public final class Label extends a_2 {
  public String title;
  public String subtitle;

  public static final Parcelable.Creator<Label> CREATOR = new LabelCreator();

  /**
   * Leaves title and subtitle null; ActionCardBuilder starts from this form.
   */
  public Label() {}

  public Label(String title, String subtitle) {
    this.title = title;
    this.subtitle = subtitle;
  }

  /**
   * Changes the given label in place; a null label throws NullPointerException.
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
      if (q_2.a(title, label.title) && q_2.a(subtitle, label.subtitle)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public final int hashCode() {
    return q_2.b(title, subtitle);
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // Numbers 1 and 2 must stay in step with LabelCreator.
    int pos = b_2.a(dest);
    b_2.w(dest, 1, title, false);
    b_2.w(dest, 2, subtitle, false);
    b_2.b(dest, pos);
  }
}
