/*
 * Rebuilds an AccountInfo from a safe-parcel by walking the fields between the object header and
 * the end that header records.
 */
package app.parcel;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Builds AccountInfo from field 1, the number AccountInfo.writeToParcel writes.
 */
public final class AccountInfoCreator implements Parcelable.Creator<AccountInfo> {
  @Override
  public final AccountInfo createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // Stays null when field 1 is absent, and AccountInfo is then built with a null account.
    Account account = null;
    while (parcel.dataPosition() < end) {
      int position = SafeParcelReader.readHeader(parcel);
      if (SafeParcelReader.getFieldId(position) == 1) {
        account = SafeParcelReader.createParcelable(parcel, position, Account.CREATOR);
      } else {
        // Other ids are skipped by their recorded size, so extra fields do not derail the loop.
        SafeParcelReader.skipUnknownField(parcel, position);
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new AccountInfo(account);
  }

  @Override
  public final AccountInfo[] newArray(int size) {
    return new AccountInfo[size];
  }
}
