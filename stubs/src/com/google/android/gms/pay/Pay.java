/*
 * Hands back a client that ignores the activity, whereas the library's client works for it.
 */
package com.google.android.gms.pay;

import android.app.Activity;

/**
 * Stand-in for Google Pay's wallet API (play-services-pay, served by no public registry), with
 * only the members the app calls. Its client answers that the wallet is not available.
 */
public final class Pay {
  private Pay() {}

  public static PayClient getClient(Activity activity) {
    return new PayClient();
  }
}
