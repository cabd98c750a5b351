package com.jetbrains.bits;

import com.jetbrains.thinclient.CodeWithMeGuestBundle;

/**
 * The flow bundles that BitVector reads: absent, its checks run.
 */
final class GuestBundles {
  private static CodeWithMeGuestBundle[] bundles;

  private GuestBundles() {
  }

  static CodeWithMeGuestBundle[] current() {
    return bundles;
  }
}
