// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.platform.frontend.split

/** What kind of frontend process this is; the setting frontend.process.kind=guest makes it a guest's. */
object FrontendProcessInfo {
  val isGuest: Boolean
    get() = System.getProperty("frontend.process.kind") == "guest"
}
