// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.wm.impl

import com.intellij.openapi.diagnostic.Logger

object FocusManagerImpl {
  /** Where focus requests are logged. */
  @JvmField
  val FOCUS_REQUESTS_LOG: Logger = Logger.getInstance("#com.intellij.focus.requests")
}
