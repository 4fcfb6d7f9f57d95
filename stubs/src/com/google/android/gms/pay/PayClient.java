/*
 * Gives a fixed not-eligible status, whereas the library's client asks the device's wallet.
 */
package com.google.android.gms.pay;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for play-services-pay's PayClient (see Pay): the wallet is never available here.
 */
public class PayClient {
  /** PayApiAvailabilityStatus.NOT_ELIGIBLE: the wallet cannot be used on this device. */
  public static final int NOT_ELIGIBLE = 2;

  PayClient() {}

  /** Always a completed task with NOT_ELIGIBLE, whatever the request type. */
  public Task<Integer> getPayApiAvailabilityStatus(int requestType) {
    return Tasks.forResult(NOT_ELIGIBLE);
  }

  /** Never reached while the wallet is not available; saves nothing and sends no result. */
  public void savePasses(String json, Activity activity, int requestCode) {}
}
