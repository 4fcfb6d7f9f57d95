/*
 * Bundles two Rule values, two strings and a PendingIntent into a safe-parcel object written as
 * fields 1 to 5, with value equality over all five. Because Rule instances always compare equal,
 * equality between two policies turns on the strings, the intent, and which rules are null.
 */
package app.parcel;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Two rules, two texts and an intent, sent as fields 1 to 5, the numbers ActionRequestCreator
 * reads.
 */
public final class Policy extends AbstractSafeParcelable {
  public static final Parcelable.Creator<Policy> CREATOR = new ActionRequestCreator();
  public Rule rule;
  public String name;
  public String summary;
  public Rule secondaryRule;
  public PendingIntent intent;

  /**
   * Any argument may be null, and equals, hashCode and writeToParcel all tolerate nulls.
   */
  public Policy(Rule rule, String name, String summary, Rule secondaryRule, PendingIntent intent) {
    this.rule = rule;
    this.name = name;
    this.summary = summary;
    this.secondaryRule = secondaryRule;
    this.intent = intent;
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object instanceof Policy) {
      Policy policy = (Policy) object;
      // Objects.equal treats two nulls as equal.
      return Objects.equal(rule, policy.rule)
          && Objects.equal(name, policy.name)
          && Objects.equal(summary, policy.summary)
          && Objects.equal(secondaryRule, policy.secondaryRule)
          && Objects.equal(intent, policy.intent);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Hashes the same five fields that equals compares, so equal policies hash alike.
    return Objects.hashCode(rule, name, summary, secondaryRule, intent);
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int pos = SafeParcelWriter.beginObjectHeader(parcel);
    // writeNull is false throughout, so a null member is left out and the reader keeps its
    // default.
    SafeParcelWriter.writeParcelable(parcel, 1, rule, flags, false);
    SafeParcelWriter.writeString(parcel, 2, name, false);
    SafeParcelWriter.writeString(parcel, 3, summary, false);
    SafeParcelWriter.writeParcelable(parcel, 4, secondaryRule, flags, false);
    SafeParcelWriter.writeParcelable(parcel, 5, intent, flags, false);
    SafeParcelWriter.finishObjectHeader(parcel, pos);
  }
}
