package com.jetbrains.thinclient

/**
 * The client's flow bundles that the app extension filters read: absent, each filter decides on its first comparison.
 */
internal object ThinClientId {
  private var bundles: Array<CodeWithMeGuestBundle>? = null

  fun guestBundles(): Array<CodeWithMeGuestBundle>? = bundles
}
