// Stand-in of the host's split-connection code (the host cannot be had here; the names are the host's own obfuscated
// ones). Only the members the project calls.
package com.intellij.platform.split.connection.u

/** How the host names a connection in its usage events: by the parameters it was opened with. */
object Q {
  fun u(parameters: Any): String = parameters.toString()
}
