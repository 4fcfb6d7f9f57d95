/*
 * Wraps one Account as a safe-parcelable value; equality and hash code depend only on that
 * account, and writeToParcel stores it as field 1.
 */
package app.parcel;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class AccountInfo extends AbstractSafeParcelable {
  public Account account;
  public static final Parcelable.Creator<AccountInfo> CREATOR = new AccountInfoCreator();

  public AccountInfo(Account account) {
    this.account = account;
  }

  @Override
  public final boolean equals(Object object) {
    return this == object || object instanceof AccountInfo
        && Objects.equal(account, ((AccountInfo) object).account);
  }

  @Override
  public final int hashCode() {
    return Objects.hashCode(account);
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // The returned position goes to finishObjectHeader, which fills in the object's length once
    // the field is written; a null account is omitted because writeNull is false.
    int pos = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeParcelable(dest, 1, account, flags, false);
    SafeParcelWriter.finishObjectHeader(dest, pos);
  }
}
