/*
 * Holds a priority, an enabled flag, a name and summary, a Policy and a Metadata object,
 * serialised as safe-parcel fields 1 to 6 for SettingsCreator. equals and hashCode cover all six
 * members, which lets PhotoSet compare its tag array element by element.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class Settings extends AbstractSafeParcelable {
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
      // priority and enabled are boxed for Objects.equal and compared by value; a Settings with
      // priority 3 matches another with priority 3.
      if (Objects.equal(this.priority, settings.priority)
          && Objects.equal(this.enabled, settings.enabled)
          && Objects.equal(this.name, settings.name)
          && Objects.equal(this.summary, settings.summary)
          && Objects.equal(this.policy, settings.policy)
          && Objects.equal(this.metadata, settings.metadata)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public final int hashCode() {
    return Objects.hashCode(priority, enabled, name, summary, policy, metadata);
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int pos = SafeParcelWriter.beginObjectHeader(parcel);
    // The int and boolean are always written, even as 0 or false, while strings and nested objects
    // are omitted when null; keep these numbers in step with SettingsCreator.
    SafeParcelWriter.writeInt(parcel, 1, priority);
    SafeParcelWriter.writeBoolean(parcel, 2, enabled);
    SafeParcelWriter.writeString(parcel, 3, name, false);
    SafeParcelWriter.writeString(parcel, 4, summary, false);
    SafeParcelWriter.writeParcelable(parcel, 5, policy, flags, false);
    SafeParcelWriter.writeParcelable(parcel, 6, metadata, flags, false);
    SafeParcelWriter.finishObjectHeader(parcel, pos);
  }
}
