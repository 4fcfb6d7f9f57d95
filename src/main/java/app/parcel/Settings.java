package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import cc.q_2;
import dc.a_2;
import dc.b_2;

/**
 * Fields 1 to 6 must match the cases in SettingsCreator. priority and enabled are primitives, so
 * when they are absent, SettingsCreator's defaults 0 and false apply.
 */
public final class Settings extends a_2 {
  public static final Parcelable.Creator<Settings> CREATOR = new SettingsCreator();
  public int priority;
  public boolean enabled;
  public String name;
  public String summary;
  public Policy policy;
  public Metadata metadata;

  public Settings(int priority, boolean enabled, String name, String summary, Policy policy,
      Metadata metadata) {
    this.priority = priority;
    this.enabled = enabled;
    this.name = name;
    this.summary = summary;
    this.policy = policy;
    this.metadata = metadata;
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object instanceof Settings) {
      Settings settings = (Settings) object;
      if (q_2.a(this.priority, settings.priority)
          && q_2.a(this.enabled, settings.enabled)
          && q_2.a(this.name, settings.name)
          && q_2.a(this.summary, settings.summary)
          && q_2.a(this.policy, settings.policy)
          && q_2.a(this.metadata, settings.metadata)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public final int hashCode() {
    // The hash covers the same six fields that equals compares, so equal settings hash alike.
    return q_2.b(priority, enabled, name, summary, policy, metadata);
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int pos = b_2.a(parcel);
    // priority and enabled go first, as numbers 1 and 2; renumbering them breaks reading in
    // SettingsCreator.
    b_2.n(parcel, 1, priority);
    b_2.c(parcel, 2, enabled);
    b_2.w(parcel, 3, name, false);
    b_2.w(parcel, 4, summary, false);
    b_2.u(parcel, 5, policy, flags, false);
    b_2.u(parcel, 6, metadata, flags, false);
    b_2.b(parcel, pos);
  }
}
