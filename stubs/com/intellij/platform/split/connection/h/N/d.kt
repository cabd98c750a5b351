// Stand-in of the host's split-connection code (the host cannot be had here; the names are the host's own obfuscated
// ones): how the wire statistics are gathered. Only the members the project calls.
package com.intellij.platform.split.connection.h.N

/** Off, or counted for each protocol entity. */
enum class d { Off, PerEntity }
