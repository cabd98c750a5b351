// Stand-in of the host's split-connection code (the host cannot be had here; the names are the host's own obfuscated
// ones): the states of the wire under a client's session. Only the members the project calls.
package com.intellij.platform.split.connection.h

/** A state of the wire under a client's session. */
sealed interface n

/** No wire is attached yet. */
object g : n {
  override fun toString() = "Idle"
}

/** The wire is attached and carries the session. */
object s : n {
  override fun toString() = "Connected"
}

/** The wire was lost; the session waits for the next one. */
class l : n {
  override fun toString() = "Lost"
}

/** The wire was closed. */
object o : n {
  override fun toString() = "Closed"
}

/** The wire failed for good; [u] gives why. */
class c(private val cause: Throwable?) : n {
  fun u(): Throwable? = cause

  override fun toString() = "Failed($cause)"
}
