// Stand-in of the host's split-connection code (the host cannot be had here; the names are the host's own obfuscated
// ones). Only the members the project calls.
package com.intellij.platform.split.connection.u.u

/** A failed connection attempt that trying again at the same address does not mend. */
class N(message: String?) : Exception(message)
