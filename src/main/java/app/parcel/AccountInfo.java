package app.parcel;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import cc.q_2;
import dc.a_2;
import dc.b_2;

public final class AccountInfo extends a_2 {
  public Account account;
  public static final Parcelable.Creator<AccountInfo> CREATOR = new AccountInfoCreator();

  public AccountInfo(Account account) {
    this.account = account;
  }

  @Override
  public final boolean equals(Object object) {
    // && binds tighter than ||, so this is identity, or else same type and matching account.
    return this == object || object instanceof AccountInfo
        && q_2.a(account, ((AccountInfo) object).account);
  }

  @Override
  public final int hashCode() {
    // The hash depends only on account, matching equals.
    return q_2.b(account);
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int pos = b_2.a(dest);
    b_2.u(dest, 1, account, flags, false);
    b_2.b(dest, pos);
  }
}
