// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide

/** Tracks when the user was last active. */
class IdleTracker {
  @Volatile
  var lastActivity: Long = System.currentTimeMillis()
    private set

  fun restartIdleTimer() {
    lastActivity = System.currentTimeMillis()
  }
}
