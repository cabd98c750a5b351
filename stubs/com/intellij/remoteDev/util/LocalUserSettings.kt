// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.remoteDev.util

/** The name this machine's user goes by in remote sessions; the system's user name until one is set. */
object LocalUserSettings {
  @Volatile
  var userName: String = System.getProperty("user.name")
}
